/*
 * Builds the request for creating a club. The constructor fills in the creator, callers add the
 * note, icon and users, and valid checks the minimum content. toMap flattens the fields into
 * string pairs, with the user list nested inside as one JSON string.
 */
package com.zaltavio.hebeizy.group.entities;

import com.zaltavio.hebeizy.group.ClubPresenter;
import com.zaltavio.hebeizy.group.GsonUtils;

import java.util.HashMap;
import java.util.List;

public class CreateClubEntity implements GsonUtils.IGsonEntity {
    public String creator; //创建者ID
    public String clubname; //群组名称
    public String clubtype = "0002";//群组类型，0002是邮件组，0001是在线聊天组
    public String clubnote; //群组描述
    public String icon; //群组头像
    public List<CreateClubMemberEntity> users; //成员名单

    public CreateClubEntity() {
        this("");
    }

    public CreateClubEntity(String clubname) {
        // Reads the current user from ClubPresenter.getPresenter(), so the presenter must be
        // available whenever an instance is built, including through the no-argument constructor.
        this.creator = ClubPresenter.getPresenter().getCurrentUsername();
        this.clubname = clubname;
    }

    public boolean valid() {
        boolean ret = false;
        // The club name is not checked; at least one user is required.
        if (creator != null && users != null && !users.isEmpty()) {
            ret = true;
        }
        return ret;
    }

    public HashMap<String, String> toMap() {
        HashMap<String, String> map = new HashMap<>();
        map.put("creator", creator);
        map.put("clubnote", clubnote);
        map.put("clubname", clubname);
        map.put("clubtype", clubtype);
        map.put("icon", icon);
        map.put("users", GsonUtils.toJson(users));
        return map;
    }

    @Override
    public String toString() {
        return "CreateClubEntity{" +
                "creator='" + creator + '\'' +
                ", clubname='" + clubname + '\'' +
                ", clubtype='" + clubtype + '\'' +
                ", clubnote='" + clubnote + '\'' +
                ", icon='" + icon + '\'' +
                ", users=" + users +
                '}';
    }
}

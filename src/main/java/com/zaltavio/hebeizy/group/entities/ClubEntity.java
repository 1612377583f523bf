/*
 * Models one club parsed from JSON, and can also stand in as a section header in a club list.
 * setHeader rewrites an instance so that clubtype marks it as a header and clubnote records
 * whether it heads the group section or the team section. The is* checks compare clubtype or
 * clubnote against the string constants.
 */
package com.zaltavio.hebeizy.group.entities;

import com.zaltavio.hebeizy.group.GsonUtils;

public class ClubEntity implements GsonUtils.IGsonEntity {
    public static final String TYPE_HEADER = "header";
    public static final String TYPE_TEAM = "0002";
    public static final String TYPE_GROUP = "0001";
    public static final String TYPE_HEADER_MY_GROUP = "group";
    public static final String TYPE_HEADER_MY_TEAM = "team";

    /**
     * Defaults to the team code, so an instance whose type is never set answers true to isTeam.
     */
    public String clubtype = TYPE_TEAM;//小组群组类型，0002是邮件组，0001是在线聊天组, header: 分组
    public String clubid;    //群组ID
    public String clubname;  //群组名称
    public String creattime; //群组创建时间
    public String clubnote; //群组描述，可以是群组id或者 分组类型
    public String icon; //群组头像

    public ClubEntity setHeader(String name, boolean isGroup) {
        clubtype = TYPE_HEADER;
        clubname = name;
        clubnote = isGroup ? TYPE_HEADER_MY_GROUP : TYPE_HEADER_MY_TEAM;
        return this;
    }

    public boolean isGroup() {
        return TYPE_GROUP.equals(clubtype);
    }

    public boolean isTeam() {
        return TYPE_TEAM.equals(clubtype);
    }

    public boolean isHeader() {
        return TYPE_HEADER.equals(clubtype);
    }

    public boolean isTeamHeader() {
        return isHeader() && TYPE_HEADER_MY_TEAM.equals(clubnote);
    }
}

/*
 * Describes one member sent with a create-club request, using the same role codes as
 * ClubMemberEntity but lowercase field names. The constructors default to an empty username and
 * the "0" member role, and each role check is an exact string comparison that a null role never
 * passes.
 */
package com.zaltavio.hebeizy.group.entities;

import com.zaltavio.hebeizy.group.GsonUtils;

public class CreateClubMemberEntity implements GsonUtils.IGsonEntity {
    public static final String ROLE_MEMBER = "0";
    public static final String ROLE_ADMIN = "1";
    public static final String ROLE_CREATOR = "2";

    public String username; //成员用户名
    public String clubrole; //用户角色

    public CreateClubMemberEntity() {
        this("");
    }

    public CreateClubMemberEntity(String username) {
        this(username, ROLE_MEMBER);
    }

    public CreateClubMemberEntity(String username, String role) {
        this.username = username;
        this.clubrole = role;
    }

    public boolean isMember() {
        return ROLE_MEMBER.equals(clubrole);
    }

    public boolean isAdmin() {
        return ROLE_ADMIN.equals(clubrole);
    }

    public boolean isCreator() {
        return ROLE_CREATOR.equals(clubrole);
    }
}

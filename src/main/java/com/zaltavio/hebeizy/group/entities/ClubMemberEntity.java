/*
 * Holds one club member's username and role code. Each role check compares CLUBROLE with "0", "1"
 * or "2" by exact string equality, so a null or unknown role matches none of them.
 */
package com.zaltavio.hebeizy.group.entities;

import com.zaltavio.hebeizy.group.GsonUtils;

public class ClubMemberEntity implements GsonUtils.IGsonEntity {
    public static final String ROLE_MEMBER = "0";
    public static final String ROLE_ADMIN = "1";
    public static final String ROLE_CREATOR = "2";

    public String USERNAME; //成员用户名
    public String CLUBROLE; //用户角色

    /**
     * Chains down to the two-argument constructor, which gives an empty username and the member
     * role.
     */
    public ClubMemberEntity() {
        this("");
    }

    public ClubMemberEntity(String username) {
        this(username, ROLE_MEMBER);
    }

    public ClubMemberEntity(String username, String role) {
        USERNAME = username;
        CLUBROLE = role;
    }

    public boolean isMember() {
        return ROLE_MEMBER.equals(CLUBROLE);
    }

    public boolean isAdmin() {
        return ROLE_ADMIN.equals(CLUBROLE);
    }

    public boolean isCreator() {
        return ROLE_CREATOR.equals(CLUBROLE);
    }
}

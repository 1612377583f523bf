/*
 * Holds a member-list response: a result code where only "1" means success, an error message, and
 * the member entries kept in the field named clubs.
 */
package com.zaltavio.hebeizy.group.entities;

import com.zaltavio.hebeizy.group.GsonUtils;

import java.util.List;

public class ClubMemberListEntity implements GsonUtils.IGsonEntity {
    public String result;
    public String errormsg;
    public List<ClubMemberEntity> clubs;

    public boolean isSuccessful() {
        return "1".equals(result);
    }

    public static ClubMemberListEntity parseJson(String json) {
        return GsonUtils.fromJson(json, ClubMemberListEntity.class);
    }
}

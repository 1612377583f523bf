/*
 * Holds a club-list response. isSuccessful compares the result code with "1", and the two getters
 * filter clubs by type through ClubEntity.isGroup and isTeam.
 */
package com.zaltavio.hebeizy.group.entities;

import com.zaltavio.hebeizy.group.GsonUtils;

import java.util.ArrayList;
import java.util.List;

public class ClubListEntity implements GsonUtils.IGsonEntity {
    public String result;
    public String errormsg;
    public List<ClubEntity> clubs;

    public List<ClubEntity> getGroupList() {
        // The result stays null, not empty, when clubs is null or empty, so callers must
        // null-check it; null entries in clubs are skipped.
        List<ClubEntity> list = null;
        if (clubs != null && !clubs.isEmpty()) {
            list = new ArrayList<>();
            for (ClubEntity entity : clubs) {
                if (entity != null && entity.isGroup())
                    list.add(entity);
            }
        }
        return list;
    }

    public List<ClubEntity> getTeamList() {
        // Filters the same way as getGroupList but keeps team entries, and also returns null for a
        // missing or empty list.
        List<ClubEntity> list = null;
        if (clubs != null && !clubs.isEmpty()) {
            list = new ArrayList<>();
            for (ClubEntity entity : clubs) {
                if (entity != null && entity.isTeam())
                    list.add(entity);
            }
        }
        return list;
    }

    public boolean isSuccessful() {
        return "1".equals(result);
    }

    public static ClubListEntity parseJson(String json) {
        return GsonUtils.fromJson(json, ClubListEntity.class);

    }

}

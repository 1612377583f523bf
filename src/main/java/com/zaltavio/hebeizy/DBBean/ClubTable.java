/*
 * LitePal table of clubs, with a static helper that turns a list of ClubEntity objects into new,
 * unsaved table rows.
 */
package com.zaltavio.hebeizy.DBBean;

import com.zaltavio.hebeizy.group.entities.ClubEntity;

import java.util.ArrayList;
import java.util.List;

import org.litepal.crud.DataSupport;

public class ClubTable extends DataSupport{

    public String clubid;  //社团ID
    public String clubname;  //社团名字
    public String clubtype;  //社团类型
    public String clubnote;
    public String icon;
    public String createtime;



    /**
     * Builds one row per entity in input order, copying fields one to one; an empty list gives an
     * empty result, and nothing is saved to the database here.
     */
    public static List<ClubTable> getClubTableFromEntity(List<ClubEntity> clubEntities){

        List<ClubTable> clubTables = new ArrayList<>();
        clubTables.clear();
        for (int i = 0; i < clubEntities.size(); i++){

            ClubTable club = new ClubTable();
            ClubEntity clubEntity = clubEntities.get(i);
            club.clubid = clubEntity.clubid;
            club.clubname = clubEntity.clubname;
            club.clubtype = clubEntity.clubtype;
            club.clubnote = clubEntity.clubnote;
            club.icon = clubEntity.icon;
            // The entity's field is spelled creattime, so the value is carried across to the
            // differently named column.
            club.createtime = clubEntity.creattime;

            clubTables.add(club);
        }

        return clubTables;

    }
}

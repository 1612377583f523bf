/*
 * Holds a result, an error message and a list of clubs, each club's id, name, note, type, creation
 * time and icon kept as strings.
 */
package com.zaltavio.hebeizy.main.bean;

import java.util.List;

public class ClubBean {

    public List<ClubItem> clubs;
    public String result;
    public String errormsg;

    public static class ClubItem {
        public String clubid;
        public String clubname;

        public String clubnote;
        public String clubtype;
        public String creattime;
        public String icon;
    }
}

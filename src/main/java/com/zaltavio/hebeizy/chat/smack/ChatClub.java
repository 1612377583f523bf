/*
 * Plain data holder for one club's id, name, type, note, owner uid and icon, with tag names for
 * reading those fields from XML.
 */
package com.zaltavio.hebeizy.chat.smack;

/**
 * 群信息
 */
public class ChatClub {

    /**
     * Candidate values for clubType; setClubType does not restrict it to these two.
     */
    public  static  final  int CHATGROUP = 1;
    public  static  final  int CHATTEAM = 2;

    /**
     * Name of the response this object is read from; the XMLTAG_ constants below give one tag per
     * field.
     */
    public static final String BUSSNESS_CLUBRET= "MGetClubInfoRet";
    public static final String XMLTAG_CLUBID="CLUBID";
    public static final String XMLTAG_CLUBNAME="CLUBNAME";
    public static final String XMLTAG_CLUBTYPE="CLUBTYPE";
    public static final String XMLTAG_CLUBNOTE="CLUBNOTE";
    public static final String XMLTAG_ROOTUID="ROOTUID";
    public static final String XMLTAG_ICON="ICON";


    private String clubId;        //群ID
    private String clubName;      //群名
    /**
     * Defaults to 0, which matches neither CHATGROUP nor CHATTEAM until a setter runs.
     */
    private int clubType;
    private String clubNote;      //简介
    private String rootUid;       //群主uid
    private String icon;          //群icon

    
    public String getClubId() {
        return clubId;
    }
    
    public void setClubId(String clubId) {
        this.clubId = clubId;
    }
    
    public String getClubName() {
        return clubName;
    }
    
    public void setClubName(String clubName) {
        this.clubName = clubName;
    }

    public int getClubType() {
        return clubType;
    }

    public void setClubType(int clubType) {
        this.clubType = clubType;
    }

    public String getClubNote() {
        return clubNote;
    }

    public void setClubNote(String clubNote) {
        this.clubNote = clubNote;
    }

    public String getRootUid() {
        return rootUid;
    }

    public void setRootUid(String rootUid) {
        this.rootUid = rootUid;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }
}

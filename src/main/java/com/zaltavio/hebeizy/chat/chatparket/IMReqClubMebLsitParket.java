/*
 * Builds the request for the member list of one club, as XML for IMParket.buildPocket. The
 * constructor takes user, session and club id. toXml writes the common header with a fresh random
 * sequence number, then a body whose only field is CLUBID. setPacketType tags the packet with this
 * class's name for reply handling.
 */
package com.zaltavio.hebeizy.chat.chatparket;

import android.util.Xml;

import java.io.StringWriter;

import org.apache.commons.lang.math.RandomUtils;
import org.xmlpull.v1.XmlSerializer;

/**
 * 请求组内成员列表，报文处理
 */
public class IMReqClubMebLsitParket extends IMParket {
    private final String BUSINESS = "MGetClubUser";
    private final String PACKETTYPE = "IMReqClubMebLsitParket";
    private String uid;
    private String sessionId;
    private String clubId;

    /**
     * 获取群组成员列表
     * @param clubId 群组id
     */
    public IMReqClubMebLsitParket(String uid,String sessionId,String clubId){
        // The arguments arrive as uid, sessionId, clubId and are stored without checks.
        this.uid = uid;
        this.sessionId = sessionId;
        this.clubId = clubId;
    }

    /**
     * Overwrites the base default, so getPacketType reports this request only after this has been
     * called.
     */
    @Override
    public void setPacketType() {
        packetType = PACKETTYPE;
    }

    @Override
    public String toXml() {
        StringWriter writer = new StringWriter();
        try {
            XmlSerializer serializer = Xml.newSerializer();
            serializer.setOutput(writer);
            serializer.startDocument("UTF-8", true);

            serializer.startTag("", "R");

            // HEADER
            serializer.startTag("", "H");

            serializer.startTag("", "F");
            serializer.attribute("", "n", "SOURCE");
            serializer.text("MOBILE");
            serializer.endTag("", "F");

            serializer.startTag("", "F");
            serializer.attribute("", "n", "BUSINESS");
            serializer.text(BUSINESS);
            serializer.endTag("", "F");

            serializer.startTag("", "F");
            serializer.attribute("", "n", "SESSIONID");
            serializer.text(sessionId);
            serializer.endTag("", "F");

            serializer.startTag("", "F");
            serializer.attribute("", "n", "USERID");
            serializer.text(uid);
            serializer.endTag("", "F");

            serializer.startTag("", "F");
            serializer.attribute("", "n", "INDEX");
            // A random number from 0 to 99998, drawn again on each toXml call and not stored
            // through setIndex.
            int index =RandomUtils.nextInt(99999);
            serializer.text(String.valueOf(index));
            serializer.endTag("", "F");

            serializer.endTag("", "H");
            // HEADER

            // BODY
            serializer.startTag("", "B");
            serializer.startTag("", "S");
            // The S section holds a single F element, so the club id alone makes up the query.
            serializer.startTag("", "F");

            serializer.attribute("", "n", "CLUBID");
            serializer.text(clubId);
            serializer.endTag("", "F");

            serializer.endTag("", "S");
            serializer.startTag("", "M");
            serializer.endTag("", "M");
            serializer.endTag("", "B");
            // BODY

            serializer.endTag("", "R");

            serializer.endDocument();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return writer.toString();
    }
}

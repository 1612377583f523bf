/*
 * Builds the request for the logged-in user's club list, as XML for IMParket.buildPocket. Only the
 * user and session vary. The query kind OWN and club kind ALL are fixed in the body, after the
 * common header with a fresh random sequence number. setPacketType sets packetType to this class's
 * name, so a reply can be matched to this request.
 */
package com.zaltavio.hebeizy.chat.chatparket;

import android.util.Xml;

import java.io.StringWriter;

import org.apache.commons.lang.math.RandomUtils;
import org.xmlpull.v1.XmlSerializer;

/**
 * 获取群组列表报文
 */
public class IMReqClubListParket extends IMParket {
    private String uid;
    private String sessionId;
    /**
     * Value that setPacketType copies into packetType; it equals the simple class name.
     */
    private final String PACKETTYPE = "IMReqClubListParket";
    /**
     * Fixed body values, so every instance asks for the same OWN/ALL selection.
     */
    private final String GETTYPE = "OWN";
    private final String CLUBTYPE = "ALL";
    private final String BUSINESS = "MGetClubInfo";
    public IMReqClubListParket(String uid,String sessionId){
        this.uid = uid;
        this.sessionId = sessionId;
    }
    /**
     * This must be called before getPacketType can identify the request; until then the base
     * default "defaultParket" is returned.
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
            // A random number from 0 to 99998, regenerated on each toXml call and not stored
            // through setIndex.
            int index =RandomUtils.nextInt(99999);
            serializer.text(String.valueOf(index));
            serializer.endTag("", "F");

            serializer.endTag("", "H");
            // HEADER

            // BODY
            serializer.startTag("", "B");
            serializer.startTag("", "S");
            // The body has exactly two F elements, both filled from the constants above.
            serializer.startTag("", "F");


            serializer.attribute("", "n", "GETTYPE");
            serializer.text(GETTYPE);
            serializer.endTag("", "F");

            serializer.startTag("", "F");
            serializer.attribute("", "n", "CLUBTYPE");
            serializer.text(CLUBTYPE);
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

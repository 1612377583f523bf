/*
 * Builds the XML report of the city the user logged in from: the common header, then an S section
 * holding CITY, then an empty M section. A null city is written as empty text through
 * IMReqOfflineMsgParket.field.
 */
package com.zaltavio.hebeizy.chat.chatparket;

import android.util.Xml;

import java.io.StringWriter;

import org.apache.commons.lang.math.RandomUtils;
import org.xmlpull.v1.XmlSerializer;

/**
 * 上报本端登录所在城市（MSetLoginSite），另一端可用 MGetLoginSite 查询
 */
public class IMSendLoginLocationParket extends IMParket {
    private final String PACKETTYPE = "IMSendLoginLocationParket";
    private final String BUSINESS = "MSetLoginSite";
    private String uid;
    private String sessionId;
    private String city;

    public IMSendLoginLocationParket(String uid, String sessionId, String city) {
        this.uid = uid;
        this.sessionId = sessionId;
        this.city = city;
        setPacketType();
    }

    @Override
    public void setPacketType() {
        packetType = PACKETTYPE;
    }

    @Override
    public String toXml() {
        // Errors are printed, and the text written up to that point is returned.
        StringWriter writer = new StringWriter();
        try {
            XmlSerializer serializer = Xml.newSerializer();
            serializer.setOutput(writer);
            serializer.startDocument("UTF-8", true);
            serializer.startTag("", "R");
            serializer.startTag("", "H");
            IMReqOfflineMsgParket.field(serializer, "SOURCE", "MOBILE");
            IMReqOfflineMsgParket.field(serializer, "BUSINESS", BUSINESS);
            IMReqOfflineMsgParket.field(serializer, "SESSIONID", sessionId);
            IMReqOfflineMsgParket.field(serializer, "USERID", uid);
            // INDEX is drawn anew on every call, from 0 to 99998, so serializing the same packet
            // twice gives two different INDEX values; the inherited index field is not used here.
            IMReqOfflineMsgParket.field(serializer, "INDEX", String.valueOf(RandomUtils.nextInt(99999)));
            serializer.endTag("", "H");
            serializer.startTag("", "B");
            serializer.startTag("", "S");
            IMReqOfflineMsgParket.field(serializer, "CITY", city);
            serializer.endTag("", "S");
            serializer.startTag("", "M");
            serializer.endTag("", "M");
            serializer.endTag("", "B");
            serializer.endTag("", "R");
            serializer.endDocument();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return writer.toString();
    }
}

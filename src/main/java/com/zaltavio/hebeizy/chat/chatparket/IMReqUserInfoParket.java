/*
 * Builds the XML request for information on several users. The header is the common one, with an
 * INDEX drawn in the constructor. The S section stays empty, and the M section holds one L record
 * with an ID field for each requested uid.
 */
package com.zaltavio.hebeizy.chat.chatparket;

import android.util.Xml;

import java.io.StringWriter;

import org.apache.commons.lang.math.RandomUtils;
import org.xmlpull.v1.XmlSerializer;

/**
 * 请求用户信息（MGetUserInfo，回执 MGetUserInfoRet）：每个用户一条 L 记录，回执为各用户的签名、头像与登录状态
 */
public class IMReqUserInfoParket extends IMParket {
    private final String PACKETTYPE = "IMReqUserInfoParket";
    private final String BUSINESS = "MGetUserInfo";
    private String uid;
    private String sessionId;
    /**
     * Must not be null, since toXml iterates over it; an empty array gives an M section with no L
     * records.
     */
    private String[] uids;

    public IMReqUserInfoParket(String uid, String sessionId, String[] uids) {
        this.uid = uid;
        this.sessionId = sessionId;
        this.uids = uids;
        // Fixed at construction, from 0 to 99998, so every serialization of this packet carries
        // the same INDEX.
        this.index = RandomUtils.nextInt(99999);
        setPacketType();
    }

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
            serializer.startTag("", "H");
            IMReqOfflineMsgParket.field(serializer, "SOURCE", "MOBILE");
            IMReqOfflineMsgParket.field(serializer, "BUSINESS", BUSINESS);
            IMReqOfflineMsgParket.field(serializer, "SESSIONID", sessionId);
            IMReqOfflineMsgParket.field(serializer, "USERID", uid);
            IMReqOfflineMsgParket.field(serializer, "INDEX", String.valueOf(index));
            serializer.endTag("", "H");
            serializer.startTag("", "B");
            serializer.startTag("", "S");
            serializer.endTag("", "S");
            serializer.startTag("", "M");
            // Records follow the array order; a null entry becomes an L record with an empty ID.
            for (String id : uids) {
                serializer.startTag("", "L");
                IMReqOfflineMsgParket.field(serializer, "ID", id);
                serializer.endTag("", "L");
            }
            serializer.endTag("", "M");
            serializer.endTag("", "B");
            serializer.endTag("", "R");
            serializer.endDocument();
        } catch (Exception e) {
            // Any failure is only printed, and the partial text is returned.
            e.printStackTrace();
        }
        return writer.toString();
    }
}

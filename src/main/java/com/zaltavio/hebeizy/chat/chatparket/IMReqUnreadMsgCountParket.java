/*
 * Builds the XML request for unread message counts per conversation. The header matches the
 * offline message request, except that it has no VERSION field and its INDEX is the number drawn
 * in the constructor. The body holds only the user id. All elements go through
 * IMReqOfflineMsgParket.field, so null ids become empty text.
 */
package com.zaltavio.hebeizy.chat.chatparket;

import android.util.Xml;

import java.io.StringWriter;

import org.apache.commons.lang.math.RandomUtils;
import org.xmlpull.v1.XmlSerializer;

/**
 * 请求各会话的未读消息条数（MGetMsgCount，回执 MGetMsgCountRet），登录后用来取离线消息
 */
public class IMReqUnreadMsgCountParket extends IMParket {
    private final String PACKETTYPE = "IMReqUnreadMsgCountParket";
    private final String BUSINESS = "MGetMsgCount";
    private String uid;
    private String sessionId;

    public IMReqUnreadMsgCountParket(String uid, String sessionId) {
        this.uid = uid;
        this.sessionId = sessionId;
        // Drawn once here, from 0 to 99998, so repeated toXml calls on the same packet send the
        // same INDEX.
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
        // Serializer exceptions are printed, and the text written up to that point is returned,
        // which may be incomplete.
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
            // USERID is written twice, once in the header H and again in the body section S.
            IMReqOfflineMsgParket.field(serializer, "USERID", uid);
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

/*
 * Builds the XML request for the offline messages of one conversation that follow a given message
 * id. The constructor turns the numeric chat type into the server's type name and makes sure there
 * is a starting id. toXml then writes a header section H and a body section S, with an empty M
 * section after S. The static field helper writes each value and is shared by the other request
 * packets here.
 */
package com.zaltavio.hebeizy.chat.chatparket;

import android.util.Xml;

import com.zaltavio.hebeizy.chat.smack.ChatMessage;

import java.io.StringWriter;

import org.xmlpull.v1.XmlSerializer;

/**
 * 请求一个会话的离线消息（MGetMsgA，回执 MGetMsgARet）：MESSAGEID 之后、尚未确认收到的消息
 */
public class IMReqOfflineMsgParket extends IMParket {
    private final String PACKETTYPE = "IMReqOfflineMsgParket";
    private final String BUSINESS = "MGetMsgA";

    private String uid;
    private String sessionId;
    private String chatType;
    private String oppsiteId;
    private String maxId;
    private String indexStr;
    private int reqType;

    public IMReqOfflineMsgParket(String uid, String sessionId, int isGroup, String oppsiteId, String maxId,
                                 String minId, String index, int reqType) {
        this.uid = uid;
        this.sessionId = sessionId;
        this.oppsiteId = oppsiteId;
        // GroupChat (1) maps to GROUPCHAT and Chat (0) maps to SINGLECHAT; every other code,
        // including AppChat (2) and TeamChat (3), maps to THIRDCHAT.
        if (isGroup == ChatMessage.ChatType.GroupChat.getDes()) {
            chatType = IMReqHistoryMsgParket.GROUPCHAT;
        } else if (isGroup == ChatMessage.ChatType.Chat.getDes()) {
            chatType = IMReqHistoryMsgParket.SINGLECHAT;
        } else {
            chatType = IMReqHistoryMsgParket.THIRDCHAT;
        }
        // A null or "0" starting id is replaced by IMReqHistoryMsgParket.MIN, so a conversation
        // with no known last message still sends a starting point.
        this.maxId = (maxId == null || "0".equals(maxId)) ? IMReqHistoryMsgParket.MIN : maxId;
        this.indexStr = index;
        // reqType is not written into the XML; it is kept so that code holding this packet can
        // read it back through getReqType.
        this.reqType = reqType;
        setPacketType();
    }

    @Override
    public void setPacketType() {
        packetType = PACKETTYPE;
    }

    @Override
    public String toXml() {
        // If any serializer call throws, the exception is only printed and whatever was already
        // written is returned, so the result can be partial or empty.
        StringWriter writer = new StringWriter();
        try {
            XmlSerializer serializer = Xml.newSerializer();
            serializer.setOutput(writer);
            serializer.startDocument("UTF-8", true);
            serializer.startTag("", "R");
            serializer.startTag("", "H");
            field(serializer, "SOURCE", "MOBILE");
            field(serializer, "BUSINESS", BUSINESS);
            field(serializer, "SESSIONID", sessionId);
            field(serializer, "USERID", uid);
            field(serializer, "INDEX", indexStr);
            field(serializer, "VERSION", version);
            serializer.endTag("", "H");
            serializer.startTag("", "B");
            serializer.startTag("", "S");
            field(serializer, "MSGTYPE", chatType);
            field(serializer, "COMMID", oppsiteId);
            field(serializer, "MESSAGEID", maxId);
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

    /**
     * Writes one F element, with the name in its n attribute and the value as its text. A null
     * value becomes empty text, so the element is always present.
     */
    static void field(XmlSerializer serializer, String name, String value) throws java.io.IOException {
        serializer.startTag("", "F");
        serializer.attribute("", "n", name);
        serializer.text(value == null ? "" : value);
        serializer.endTag("", "F");
    }

    public int getReqType() {
        return reqType;
    }
}

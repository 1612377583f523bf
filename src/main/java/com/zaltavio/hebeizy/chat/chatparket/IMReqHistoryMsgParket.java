/*
 * Builds the request for stored chat history with one contact, group or third party, as XML for
 * IMParket.buildPocket. The constructor normalises its inputs: it maps the chat kind code to PMSG,
 * CMSG or TMSG and replaces missing or zero message ids with the MAX and MIN markers. toXml then
 * writes a header that uses the caller's index and adds VERSION. The body carries the message
 * type, the contact id, a count and the upper message id.
 */
package com.zaltavio.hebeizy.chat.chatparket;

import android.util.Xml;

import com.zaltavio.hebeizy.chat.smack.ChatMessage;

import java.io.StringWriter;

import org.xmlpull.v1.XmlSerializer;

/**
 * 请求服务器端历史消息报文
 */
public class IMReqHistoryMsgParket extends IMParket {
    public static final String SINGLECHAT = "PMSG";
    public static final String GROUPCHAT = "CMSG";
    public static final String THIRDCHAT = "TMSG";

    public static final int ROWNUM = 20;

    public static final String MAX = "MAX";
    public static final String MIN = "MIN";

    public IMReqHistoryMsgParket(String uid, String sessionId, int isGroup, String oppsiteId, String maxId, String minId,
                                 String index, int reqType){
        this.uid = uid;
        this.sessionId = sessionId;
        this.oppsiteId = oppsiteId;
        // isGroup is compared with the codes from ChatMessage.ChatType; a value that matches
        // neither GroupChat nor Chat is treated as TMSG.
        if (isGroup == ChatMessage.ChatType.GroupChat.getDes()) {
            chatType = GROUPCHAT;
        }else if(isGroup == ChatMessage.ChatType.Chat.getDes()){
            chatType = SINGLECHAT;
        }else{
            chatType = THIRDCHAT;
        }
        // A null or "0" maxId becomes MAX. For example, a request made with maxId "0" sends
        // MESSAGEID MAX, while any other id is sent as given.
        if(maxId == null || "0".equals(maxId)){
            this.maxId = MAX;
        }else{
            this.maxId = maxId;
        }
        // The same rule applies to minId: null or "0" is replaced by MIN.
        if (minId == null || "0".equals(minId)) {
            this.minId = MIN;
        }else{
            this.minId = minId;
        }
        // This index is the class's own String field, which hides the inherited int index. The
        // caller's text is sent as INDEX, and getIndex is left unchanged.
        this.index = index;
        this.reqType = reqType;
    }
    /**
     * Although declared below the constructor, the field initialisers run before the constructor
     * body, so the constructor's assignment replaces this "".
     */
    private String maxId = "";

    private String minId = "";


    private String index;

    private String oppsiteId;

    /**
     * Kept for getReqType and setReqType; toXml does not send it.
     */
    private int reqType;

    // 单聊PMSG 群聊CMSG
    private String chatType;

    private String uid;
    private String sessionId;
    private final String PACKETTYPE = "IMReqHistoryMsgParket";
    private final String BUSINESS = "MGetMsgHistory";

    /**
     * Sets packetType to this class's name so the reply is routed to history handling.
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
            // Unlike the other requests, this one uses the caller's string rather than a random
            // number.
            serializer.text(index);
            serializer.endTag("", "F");

            serializer.startTag("", "F");
            // Of these requests, only this one adds a VERSION field, taken from IMParket.version.
            serializer.attribute("", "n", "VERSION");
            serializer.text(version);
            serializer.endTag("", "F");
            serializer.endTag("", "H");
            // HEADER

            // BODY
            serializer.startTag("", "B");
            serializer.startTag("", "S");

            serializer.startTag("", "F");
            serializer.attribute("", "n", "MSGTYPE");
            serializer.text(chatType);
            serializer.endTag("", "F");

            serializer.startTag("", "F");
            serializer.attribute("", "n", "COMMID");
            serializer.text(oppsiteId);
            serializer.endTag("", "F");

            serializer.startTag("", "F");
            serializer.attribute("", "n", "COUNT");
            // COUNT is always sent as the fixed text 10.
            serializer.text("10");
            serializer.endTag("", "F");

            serializer.startTag("", "F");
            serializer.attribute("", "n", "MESSAGEID");
            // MESSAGEID carries maxId, so it is MAX when no upper id was given.
            serializer.text(maxId);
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

    public int getReqType() {
        return reqType;
    }

    public void setReqType(int reqType) {
        this.reqType = reqType;
    }
}

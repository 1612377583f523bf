/*
 * Builds the XML acknowledgement for a chat message, echoing its message id and commid with a
 * fixed success result. The business code is whatever the caller passes as retType, for example
 * one of the three public constants. The layout matches the other packets: an H header, then an S
 * section with result code, result info, message id and commid, then an empty M. A fresh random
 * INDEX is drawn on every toXml call.
 */
package com.zaltavio.hebeizy.chat.chatparket;

import android.util.Xml;

import java.io.StringWriter;

import org.apache.commons.lang.math.RandomUtils;
import org.xmlpull.v1.XmlSerializer;

/**
 * 消息返回xml
 */

public class IMChatRetParket extends IMParket {
    private final String SOURCE="MOBILE";
    /**
     * Written as the BUSINESS header field without any check, so any string passed in is sent as
     * is.
     */
    private String retType;//业务
    private String msgId;
    private String commid;
    private String sessionId;
    private String uid;
    private final String PACKETTYPE="IMChatRetParket";
    /**
     * Values offered for retType, one for each of the three send kinds.
     */
    public static String SENDMSGRET="SendMsgRet";
    public static String SENDGMSGRET="SendGMsgRet";
    public static String SENDTMSGRET="SendTMsgRet";

    public IMChatRetParket(String retType, String msgId, String commid, String sessionId,String uid){
        this.retType=retType;
        this.msgId=msgId;
        this.commid=commid;
        this.sessionId=sessionId;
        this.uid=uid;
    }

    @Override
    public void setPacketType() {
        this.packetType=PACKETTYPE;
    }

    @Override
    public String toXml() {
        StringWriter writer = new StringWriter();
        try {
            XmlSerializer serializer = Xml.newSerializer();
            serializer.setOutput(writer);
            serializer.startDocument("UTF-8",true);
            serializer.startTag("","R");
            serializer.startTag("","H");
            
            serializer.startTag("","F"); //源码
            serializer.attribute("","n","SOURCE");
            serializer.text(SOURCE);
            serializer.endTag("","F");

            serializer.startTag("","F"); // 业务
            serializer.attribute("","n","BUSINESS");
            serializer.text(retType);
            serializer.endTag("","F");

            serializer.startTag("","F"); //会话id
            serializer.attribute("","n","SESSIONID");
            serializer.text(sessionId);
            serializer.endTag("","F");

            serializer.startTag("","F");  //发起人
            serializer.attribute("","n","USERID");
            serializer.text(uid);
            serializer.endTag("","F");

            serializer.startTag("","F");  //index
            serializer.attribute("","n","INDEX");
            // RandomUtils.nextInt(99999) returns 0 to 99998, so two toXml calls on the same object
            // can carry different indexes.
            serializer.text(String.valueOf(RandomUtils.nextInt(99999)));
            serializer.endTag("","F");

            serializer.endTag("","H");

            serializer.startTag("","B");
            serializer.startTag("","S");

            serializer.startTag("","F");
            serializer.attribute("","n","RESULTCODE");
            // The result code is always 0 and the result info always empty, so this packet cannot
            // report a failure.
            serializer.text("0");
            serializer.endTag("","F");

            serializer.startTag("","F");
            serializer.attribute("","n","RESULTINFO");
            serializer.text("");
            serializer.endTag("","F");

            serializer.startTag("","F");
            serializer.attribute("","n","MESSAGEID");
            serializer.text(msgId);
            serializer.endTag("","F");

            serializer.startTag("","F");
            serializer.attribute("","n","COMMID");
            serializer.text(commid);
            serializer.endTag("","F");

            serializer.endTag("","S");
            serializer.startTag("","M");
            serializer.endTag("","M");

            serializer.endTag("","B");
            serializer.endTag("","R");

            serializer.endDocument();

        } catch(Exception e) {
            // The exception is only printed, and whatever the writer already holds is returned,
            // which may be an incomplete document or an empty string.
            e.printStackTrace();
        }
        return writer.toString();
    }
}

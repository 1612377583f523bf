/*
 * Builds the request that fetches the details of one offline message, as XML for
 * IMParket.buildPocket. The constructor stores message id, source id, session, user and message
 * type. toXml writes the common header with the business name MGetMsgAReplay and a fresh random
 * sequence number, then a body of MSGTYPE, MESSAGEID and COMMID. The business name is the same for
 * every message type, so only MSGTYPE tells the kinds apart. setPacketType tags the packet with
 * this class's name.
 */
package com.zaltavio.hebeizy.chat.chatparket;

import android.util.Xml;

import java.io.StringWriter;

import org.apache.commons.lang.math.RandomUtils;
import org.xmlpull.v1.XmlSerializer;

/**
 * 我的消息详情查看
 */
public class IMReqOffLineRetParket extends IMParket{
    private final String PACKETTYPE = "IMReqOffLineRetParket";
    private final String SOURCE= "MOBILE";
    private String uid;
    private String sessionId;
    private String commid;
    private String msgId;
    private String msgType;

    /**
     * 该构造用于离线消息详细查看
     * @param msgType 消息类型,RMSG 是调用离线回复消息接口(查看所有详情), MMSG是调用离线邮件消息接口，PFILE是调用离线文件消息接口
     * @param msgId 消息ID
     * @param commid 消息来源标识（群聊ID，个人ID或空）
     * @param sessionId sessionId
     * @param uid 用户admin
     */
    public IMReqOffLineRetParket(String msgId,String commid,String sessionId,String uid,String msgType){
        // The parameter order is msgId, commid, sessionId, uid, msgType, unlike the uid-first
        // order of the other requests; the values are stored without checks.
        this.msgId = msgId;
        this.commid = commid;
        this.sessionId = sessionId;
        this.uid = uid;
        this.msgType = msgType;
    }
    /**
     * Overwrites the base default so that getPacketType reports this request once this is called.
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
            serializer.text(SOURCE);
            serializer.endTag("", "F");

            serializer.startTag("", "F");
            serializer.attribute("", "n", "BUSINESS");
            // The business name is written as a literal here rather than kept in a field.
            serializer.text("MGetMsgAReplay");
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

            // MSGTYPE comes first in the body, followed by MESSAGEID and COMMID in that fixed
            // order.
            serializer.startTag("", "F");
            serializer.attribute("", "n", "MSGTYPE");
            serializer.text(msgType);
            serializer.endTag("", "F");

            serializer.startTag("", "F");
            serializer.attribute("", "n", "MESSAGEID");
            serializer.text(msgId);
            serializer.endTag("", "F");

            serializer.startTag("", "F");
            serializer.attribute("", "n", "COMMID");
            serializer.text(commid);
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

/*
 * Builds the MGetLoginSite request, which asks for the latest login location of another account.
 * The requester's uid goes in the header USERID, while the account being looked up, otherId, goes
 * in the body's USERID. The same field name therefore carries two different users in one packet. A
 * new random INDEX is drawn on each toXml call.
 */
package com.zaltavio.hebeizy.chat.chatparket;

import android.util.Xml;

import java.io.StringWriter;

import org.apache.commons.lang.math.RandomUtils;
import org.xmlpull.v1.XmlSerializer;

/**
 * 查询指定账号最近登录位置
 */

public class IMGetOtherLoginLocationParket extends IMParket {
    private String uid;
    private String sessionId;
    private String otherId;

    private final String BUSINESS="MGetLoginSite";
    /**
     * Only reaches packetType through setPacketType, which this constructor does not call.
     */
    private final String PACKETTYPE="IMGetOtherLoginLocationParket";

    public IMGetOtherLoginLocationParket(String uid,String sessionId,String otherId){
        this.uid=uid;
        this.sessionId=sessionId;
        this.otherId=otherId;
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
            serializer.text("MOBILE");
            serializer.endTag("","F");

            serializer.startTag("","F"); // 业务
            serializer.attribute("","n","BUSINESS");
            serializer.text(BUSINESS);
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
            // A new value from 0 to 99998 is drawn each time toXml runs.
            serializer.text(String.valueOf(RandomUtils.nextInt(99999)));
            serializer.endTag("","F");

            serializer.endTag("","H");

            serializer.startTag("","B");
            serializer.startTag("","S");
            serializer.startTag("","F");
            // This USERID is the account being queried, not the sender named in the header.
            serializer.attribute("","n","USERID");
            serializer.text(otherId);
            serializer.endTag("","F");
            
            serializer.endTag("","S");
            serializer.startTag("","M");
            serializer.endTag("","M");

            serializer.endTag("","B");
            serializer.endTag("","R");

            serializer.endDocument();

        } catch(Exception e) {
            // Errors are only printed, and any partial output in the writer is returned.
            e.printStackTrace();
        }
        return writer.toString();
    }
}

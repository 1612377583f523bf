/*
 * Builds the MLogout request that ends the session given by sessionId for uid. PACKETTYPE is also
 * written as the BUSINESS header value, so changing it changes both the packet type and the code
 * sent. The body holds an empty S and an empty M. The constructor sets packetType on creation.
 */
package com.zaltavio.hebeizy.chat.chatparket;

import android.util.Xml;

import java.io.StringWriter;

import org.apache.commons.lang.math.RandomUtils;
import org.xmlpull.v1.XmlSerializer;

/**
 * 登出消息XML帮助类
 */

public class IMLogoutParket extends IMParket {
    private String uid;
    private String sessionId;
    
    /**
     * Used both as packetType and as the BUSINESS field, so the two always stay equal.
     */
    private final String PACKETTYPE="MLogout";

    public IMLogoutParket(String uid,String sessionId){
        this.uid=uid;
        this.sessionId=sessionId;
        setPacketType();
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
            serializer.text(PACKETTYPE);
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
            // A new value from 0 to 99998 is drawn on each toXml call.
            serializer.text(String.valueOf(RandomUtils.nextInt(99999)));
            serializer.endTag("","F");

            serializer.endTag("","H");
            
            serializer.startTag("","B");
            serializer.startTag("","S");
            serializer.endTag("","S");
            serializer.startTag("","M");
            serializer.endTag("","M");

            serializer.endTag("","B");
            serializer.endTag("","R");

            serializer.endDocument();

        } catch(Exception e) {
            // The exception is only printed, and whatever the writer holds, possibly a partial
            // document, is returned.
            e.printStackTrace();
        }
        return writer.toString();
    }
}

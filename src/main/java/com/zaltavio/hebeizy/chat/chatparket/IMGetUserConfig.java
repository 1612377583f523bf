/*
 * Builds the MGetUserConfig request for a user's stored settings. Unlike the other packets, its S
 * section is empty and the requested items go in M as a list: one L element per configuration id,
 * each holding a CONFIGID field. The ids come from configIds, so every request asks for the same
 * two settings. A fresh random INDEX is drawn on each call.
 */
package com.zaltavio.hebeizy.chat.chatparket;

import android.util.Xml;

import java.io.StringWriter;

import org.apache.commons.lang.math.RandomUtils;
import org.xmlpull.v1.XmlSerializer;

/**
 * 获取用户配置类
 */
public class IMGetUserConfig extends IMParket {

    private static final String BUSINESS = "MGetUserConfig";

    private String uid;
    private String sessionId;

    /**
     * The array order becomes the order of the L entries, and an id added here is requested with
     * no other change.
     */
    private String configIds[] = {"ClubSetting","ThirdAppSetting"};

    public IMGetUserConfig(String uid, String sessionId) {
        this.uid = uid;
        this.sessionId = sessionId;
    }

    /**
     * Empty, and the constructor does not call it, so packetType is not set by this class.
     */
    @Override
    public void setPacketType() {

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

            serializer.startTag("", "F"); //源码
            serializer.attribute("", "n", "SOURCE");
            serializer.text("MOBILE");
            serializer.endTag("", "F");

            serializer.startTag("", "F"); // 业务
            serializer.attribute("", "n", "BUSINESS");
            serializer.text(BUSINESS);
            serializer.endTag("", "F");

            serializer.startTag("", "F"); //会话id
            serializer.attribute("", "n", "SESSIONID");
            serializer.text(sessionId);
            serializer.endTag("", "F");

            serializer.startTag("", "F");  //发起人
            serializer.attribute("", "n", "USERID");
            serializer.text(uid);
            serializer.endTag("", "F");

            serializer.startTag("", "F");  //index
            serializer.attribute("", "n", "INDEX");
            // Draws a value from 0 to 99998 on every toXml call.
            serializer.text(String.valueOf(RandomUtils.nextInt(99999)));
            serializer.endTag("", "F");

            serializer.endTag("", "H");

            serializer.startTag("", "B");
            serializer.startTag("", "S");

            serializer.endTag("", "S");
            serializer.startTag("", "M");

            // A null or empty array would leave M empty. With the current two ids, the loop always
            // writes two L entries.
            if (configIds != null && configIds.length > 0) {
                for (String configId : configIds) {
                    serializer.startTag("", "L");
                    serializer.startTag("", "F");
                    serializer.attribute("", "n", "CONFIGID");
                    serializer.text(configId);
                    serializer.endTag("", "F");
                    serializer.endTag("", "L");
                }
            }

            serializer.endTag("", "M");

            serializer.endTag("", "B");
            serializer.endTag("", "R");

            serializer.endDocument();

        } catch (Exception e) {
            // Failures are printed only, and the writer's partial content is returned.
            e.printStackTrace();
        }
        return writer.toString();
    }
}

/*
 * Builds the MGetClubFile request, which asks for one file of a club identified by club id and
 * file id. The header carries source, business, session, user and index, and the S section holds
 * CLUBID then FILEID, with an empty M. The index is drawn once in the constructor, so repeated
 * toXml calls on one object send the same INDEX. Most sibling packets draw a new index per call
 * instead.
 */
package com.zaltavio.hebeizy.chat.chatparket;

import android.util.Xml;

import java.io.StringWriter;

import org.apache.commons.lang.math.RandomUtils;
import org.xmlpull.v1.XmlSerializer;

/**
 * 根据群聊天消息的上层消息获取群聊的文件内容
 */
public class IMGetClubFileParket extends IMParket {

    private String mUid;
    private String mSessionId;
    private String mClubId;
    private String mFileId;

    private final String BUSINESS = "MGetClubFile";


    public IMGetClubFileParket(String uid, String sessionId,String clubId,String fileId) {
        this.mUid = uid;
        this.mSessionId = sessionId;
        this.mClubId = clubId;
        this.mFileId = fileId;
        // Sets the inherited index field to a value from 0 to 99998, fixed for the life of this
        // object.
        index = RandomUtils.nextInt(99999);
    }


    /**
     * Leaves packetType unchanged, and the constructor does not call it, so this class never sets
     * a packet type itself.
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
            serializer.text(mSessionId);
            serializer.endTag("", "F");

            serializer.startTag("", "F");  //发起人
            serializer.attribute("", "n", "USERID");
            serializer.text(mUid);
            serializer.endTag("", "F");

            serializer.startTag("", "F");  //index
            serializer.attribute("", "n", "INDEX");
            serializer.text(String.valueOf(index));
            serializer.endTag("", "F");

            serializer.endTag("", "H");

            serializer.startTag("", "B");
            serializer.startTag("", "S");
            serializer.startTag("", "F");
            serializer.attribute("", "n", "CLUBID");
            serializer.text(mClubId);
            serializer.endTag("", "F");

            serializer.startTag("", "F");
            serializer.attribute("", "n", "FILEID");
            serializer.text(mFileId);
            serializer.endTag("", "F");

            serializer.endTag("", "S");
            serializer.startTag("", "M");
            serializer.endTag("", "M");

            serializer.endTag("", "B");
            serializer.endTag("", "R");

            serializer.endDocument();

        } catch (Exception e) {
            // On failure the trace is printed, and the writer's current content, possibly partial,
            // is still returned.
            e.printStackTrace();
        }
        return writer.toString();
    }

}

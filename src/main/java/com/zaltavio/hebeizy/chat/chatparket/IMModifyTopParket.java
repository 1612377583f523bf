/*
 * Builds the request that pins or unpins a conversation for one user session, as XML that
 * IMParket.buildPocket then frames. The constructor stores the target id, its kind code and the
 * set flag. toXml turns the kind code into a message-type string and the flag into SET or CANCEL,
 * and writes them into the body. Before the body comes a header of source, business name, session,
 * user and a random sequence number. toXml draws and records that number again on each call, so
 * every build of the same object carries a different INDEX.
 */
package com.zaltavio.hebeizy.chat.chatparket;

import android.util.Xml;

import java.io.StringWriter;

import org.apache.commons.lang.math.RandomUtils;
import org.xmlpull.v1.XmlSerializer;

/**
 * 修改置顶报文
 */
public class IMModifyTopParket extends IMParket {
    private final String SOURCE = "MOBILE";
    private static final String BUSSINESS = "MModifyTop";

    public static final String SINGLECHAT = "PMSG";
    public static final String GROUPCHAT = "CMSG";
    public static final String THIRDCHAT = "TMSG";

    //置顶id
    private String topId;
    //置顶id的类型 0,单聊，1群聊，2第三方
    private int topIdType;
    //是否置顶true，否则false
    private boolean set;
    private String uid;
    private String sessionId;

    /**
     * 修改置顶
     * @param topId 置顶id
     * @param topIdType 置顶id的类型 0,单聊，1群聊，2第三方
     * @param set true置顶
     */
    public IMModifyTopParket(String topId,int topIdType,boolean set,String uid,String sessionId){
        setTopId(topId);
        // Kept as the raw code; it becomes PMSG, CMSG or TMSG only when toXml runs.
        this.topIdType = topIdType;
        setSet(set);
        this.uid = uid;
        this.sessionId = sessionId;
    }

    /**
     * Left empty, so packetType keeps the base default "defaultParket" for this request.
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
            serializer.startTag("", "F");
            serializer.attribute("", "n", "SOURCE");
            serializer.text("MOBILE");
            serializer.endTag("", "F");
            serializer.startTag("", "F");
            serializer.attribute("", "n", "BUSINESS");
            serializer.text(BUSSINESS);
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
            // RandomUtils.nextInt(99999) yields 0 to 99998; setIndex stores it, so afterwards
            // getIndex returns the number that was sent.
            int index =RandomUtils.nextInt(99999);
            setIndex(index);
            serializer.text(String.valueOf(index));
            serializer.endTag("", "F");
            serializer.endTag("", "H");
            serializer.startTag("", "B");
            serializer.startTag("", "S");
            serializer.startTag("", "F");
            serializer.attribute("", "n", "TOPID");
            serializer.text(getTopId());
            serializer.endTag("", "F");
            serializer.startTag("", "F");
            serializer.attribute("", "n", "TOPIDTYPE");
            // Starts from TMSG, so any code other than 0 or 1, such as 2 or -1, falls through to
            // the third-party type.
            String tidt = THIRDCHAT;
            if (topIdType == 0) {
                tidt = SINGLECHAT;
            }else if(topIdType == 1){
                tidt = GROUPCHAT;
            }
            serializer.text(tidt);
            serializer.endTag("", "F");
            serializer.startTag("", "F");
            serializer.attribute("", "n", "SETTYPE");
            // The boolean is sent as text: true becomes SET and false becomes CANCEL.
            if (isSet()) {
                serializer.text("SET");
            }else{
                serializer.text("CANCEL");
            }
            serializer.endTag("", "F");
            serializer.endTag("", "S");
            // An empty M element follows S inside B, the same body layout the other requests use.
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

    public String getTopId() {
        return topId;
    }

    public void setTopId(String topId) {
        this.topId = topId;
    }

    public boolean isSet() {
        return set;
    }

    public void setSet(boolean set) {
        this.set = set;
    }
}

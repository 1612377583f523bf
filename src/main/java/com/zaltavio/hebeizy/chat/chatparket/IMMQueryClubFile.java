/*
 * Builds the MQueryClubFile request for one club. It sends the club id as the only body field and
 * the caller's session and user ids in the header. The INDEX header value is drawn at random each
 * time toXml runs, so two calls on the same object give different documents. setPacketType has an
 * empty body here.
 */
package com.zaltavio.hebeizy.chat.chatparket;

import android.util.Xml;

import java.io.StringWriter;

import org.apache.commons.lang.math.RandomUtils;
import org.xmlpull.v1.XmlSerializer;

public class IMMQueryClubFile extends IMParket {

    private final String BUSINESS = "MQueryClubFile";

    private String mClubId;
    private String mSessionId;
    private String mUid;

    /**
     * Arguments come as clubId, sessionId, uid, the reverse of the file-packet constructors; all
     * are Strings, so a swap compiles.
     */
    public IMMQueryClubFile(final String clubId, final String sessionId, final String uid) {
        mClubId = clubId;
        mSessionId = sessionId;
        mUid = uid;
    }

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
            serializer.text(BUSINESS);
            serializer.endTag("", "F");

            serializer.startTag("", "F");
            serializer.attribute("", "n", "SESSIONID");
            serializer.text(mSessionId);

            serializer.endTag("", "F");

            serializer.startTag("", "F");
            serializer.attribute("", "n", "USERID");
            serializer.text(mUid);
            serializer.endTag("", "F");

            serializer.startTag("", "F");
            serializer.attribute("", "n", "INDEX");
            // RandomUtils.nextInt(99999) returns 0 to 99998, written without padding, so 42 goes
            // out as "42". Separate requests can draw the same value.
            serializer.text(String.valueOf(RandomUtils.nextInt(99999)));
            serializer.endTag("", "F");

            serializer.endTag("", "H");
            serializer.startTag("", "B");
            serializer.startTag("", "S");

            // CLUBID is the only body field of this request.
            serializer.startTag("", "F");
            serializer.attribute("", "n", "CLUBID");
            serializer.text(mClubId);
            serializer.endTag("", "F");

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

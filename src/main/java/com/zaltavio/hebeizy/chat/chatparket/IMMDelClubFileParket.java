/*
 * Builds the XML request that asks for one file to be deleted from a club. The constructor only
 * stores the user, session and club ids and a ChatFile reference, and toXml reads them when it
 * runs. toXml writes a fixed R document: header H holds the routing fields and body section S
 * holds CLUBID and FILEID. The ChatFile supplies both the INDEX header value and the FILEID, so it
 * must be non-null before toXml is called. setPacketType has an empty body here, so it assigns
 * nothing.
 */
package com.zaltavio.hebeizy.chat.chatparket;

import android.util.Xml;

import com.zaltavio.hebeizy.chat.smack.ChatFile;

import java.io.StringWriter;

import org.xmlpull.v1.XmlSerializer;

public class IMMDelClubFileParket extends IMParket {
    private ChatFile   mChatFile;

    /**
     * Written as the BUSINESS header field, the only header value that is fixed for the whole
     * class rather than taken from the caller.
     */
    private final String BUSINESS = "MDelClubFile";

    private String mClubId;
    private String mUid;
    private String mSessionId;

    /**
     * Arguments come in the order uid, sessionId, clubId, while IMMQueryClubFile takes clubId,
     * sessionId, uid; all three are Strings, so swapping them still compiles.
     */
    public IMMDelClubFileParket(final String uid, final String sessionId, final String clubId, final ChatFile chatFile) {
        mChatFile = chatFile;
        mClubId = clubId;
        mUid = uid;
        mSessionId = sessionId;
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
            // The true argument makes the XML declaration carry standalone="yes".
            serializer.startDocument("UTF-8", true);
            // Layout shared by every request here: root R, header H, then body B; each value is an
            // F element named by its n attribute, with the value as text.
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
            // String.valueOf turns whatever getIndex returns into text, so a number 7 goes out as
            // "7", with no padding.
            serializer.text(String.valueOf(mChatFile.getIndex()));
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
            serializer.text(mChatFile.getFileId());
            serializer.endTag("", "F");

            serializer.endTag("", "S");
            // An empty M element follows S in the body of every request in this package.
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

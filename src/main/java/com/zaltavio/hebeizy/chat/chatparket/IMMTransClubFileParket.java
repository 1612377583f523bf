/*
 * Builds the MTransClubFile request, which names a club and describes a file by its name, size and
 * FILEUID. The constructor keeps the ChatFile reference, and toXml calls its getters only when it
 * runs. Changes made to that object after construction therefore show up in the output. The
 * ChatFile gives the INDEX header value and three of the four body fields, so it must be non-null.
 * setPacketType has an empty body here.
 */
package com.zaltavio.hebeizy.chat.chatparket;

import android.util.Xml;

import com.zaltavio.hebeizy.chat.smack.ChatFile;

import java.io.StringWriter;

import org.xmlpull.v1.XmlSerializer;

public class IMMTransClubFileParket extends IMParket {

    private final String BUSINESS = "MTransClubFile";
    private String mClubId;
    private String mUid;
    private String mSessionId;
    /**
     * Stored by reference, not copied; every ChatFile value is read at toXml time.
     */
    private ChatFile mChatFile;

    /**
     * Same argument order as IMMDelClubFileParket: uid, sessionId, clubId, then the file.
     */
    public IMMTransClubFileParket(final String uid, final String sessionId, final String clubId, ChatFile chatFile) {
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
            // INDEX is the file's own index converted with String.valueOf, so each file carries
            // its own header index.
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
            // FILENAME, FILESIZE and FILEUID go in exactly as the getters return them, with no
            // formatting or checks here.
            serializer.attribute("", "n", "FILENAME");
            serializer.text(mChatFile.getFileName());
            serializer.endTag("", "F");

            serializer.startTag("", "F");
            serializer.attribute("", "n", "FILESIZE");
            serializer.text(mChatFile.getFileSize());
            serializer.endTag("", "F");

            serializer.startTag("", "F");
            serializer.attribute("", "n", "FILEUID");
            // This request sends getFileUid as FILEUID, while the delete request sends getFileId
            // as FILEID; these are different getters.
            serializer.text(mChatFile.getFileUid());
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

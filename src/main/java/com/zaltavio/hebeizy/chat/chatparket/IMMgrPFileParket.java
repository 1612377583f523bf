/*
 * Builds the MMgrPFile request for one DiskFile. The request is tied only to the user and session,
 * not to a club. The constructor keeps the DiskFile reference, and toXml reads seven body fields
 * from it when it runs: REALID, FILENAME, FILESIZE, FILEID, UPPATH, ISDIR and OPETYPE. The header
 * INDEX also comes from the DiskFile. The kind of operation is whatever getOpType returns, and
 * this code writes it without checking its value. setPacketType has an empty body here.
 */
package com.zaltavio.hebeizy.chat.chatparket;

import android.util.Xml;

import com.zaltavio.hebeizy.chat.smack.DiskFile;

import java.io.StringWriter;

import org.xmlpull.v1.XmlSerializer;

public class IMMgrPFileParket extends IMParket {
    /**
     * Held by reference; values are read at toXml time, so later changes to the DiskFile appear in
     * the output.
     */
    private DiskFile diskFile;
    private final String BUSINESS = "MMgrPFile";
    private String mUid;
    private String mSessionId;

    /**
     * The parameter is named chatFile but its type is DiskFile.
     */
    public IMMgrPFileParket(final String uid, final String sessionId, final DiskFile chatFile) {
        diskFile = chatFile;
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
            // String.valueOf turns the DiskFile's index into text, e.g. 3 becomes "3".
            serializer.text(String.valueOf(diskFile.getIndex()));
            serializer.endTag("", "F");

            serializer.endTag("", "H");

            serializer.startTag("", "B");
            serializer.startTag("", "S");

            serializer.startTag("", "F");
            // REALID and FILEID are read from separate getters and both are sent.
            serializer.attribute("", "n", "REALID");
            serializer.text(diskFile.getRealId());
            serializer.endTag("", "F");

            serializer.startTag("", "F");
            serializer.attribute("", "n", "FILENAME");
            serializer.text(diskFile.getFileName());
            serializer.endTag("", "F");

            serializer.startTag("", "F");
            serializer.attribute("", "n", "FILESIZE");
            serializer.text(diskFile.getFileSize());
            serializer.endTag("", "F");

            serializer.startTag("", "F");
            serializer.attribute("", "n", "FILEID");
            serializer.text(diskFile.getFileId());
            serializer.endTag("", "F");


            serializer.startTag("", "F");
            serializer.attribute("", "n", "UPPATH");
            serializer.text(diskFile.getUpPath());
            serializer.endTag("", "F");

            serializer.startTag("", "F");
            serializer.attribute("", "n", "ISDIR");
            // ISDIR is sent as the exact string getIsDir returns; no boolean conversion happens
            // here.
            serializer.text(diskFile.getIsDir());
            serializer.endTag("", "F");

            serializer.startTag("", "F");
            // The field is named OPETYPE on the wire, while the getter is getOpType.
            serializer.attribute("", "n", "OPETYPE");
            serializer.text(diskFile.getOpType());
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

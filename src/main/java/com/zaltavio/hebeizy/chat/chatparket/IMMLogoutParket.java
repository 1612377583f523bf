/*
 * Builds a request whose every value is a literal, so each call to toXml yields the same document.
 * The header writes BUSINESS as "MLogin", SESSIONID as empty text, fixed USERID, INDEX "01" and
 * VERSION "2.0". The body adds a USERID and a LOGININFO field, both also literals. setPacketType
 * sets the inherited packetType to the same text held in PACKETTYPE.
 */
package com.zaltavio.hebeizy.chat.chatparket;

import android.util.Xml;

import java.io.StringWriter;

import org.xmlpull.v1.XmlSerializer;

public class IMMLogoutParket extends IMParket {
    
    private final String PACKETTYPE = "logoutPacket";
    
    /**
     * Takes no arguments and stores nothing, so no caller data reaches the output.
     */
    public IMMLogoutParket() {
        
    }

    @Override
    public void setPacketType() {
        packetType = "logoutPacket";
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
            serializer.text("MLogin");
            serializer.endTag("", "F");
            
            serializer.startTag("", "F");
            serializer.attribute("", "n", "SESSIONID");
            serializer.text("");
            serializer.endTag("", "F");
            
            serializer.startTag("", "F");
            serializer.attribute("", "n", "USERID");
            // The same literal user id text is written here and again in the body.
            serializer.text("userID");
            serializer.endTag("", "F");
            
            serializer.startTag("", "F");
            serializer.attribute("", "n", "INDEX");
            serializer.text("01");
            serializer.endTag("", "F");
            
            serializer.startTag("", "F");
            serializer.attribute("", "n", "VERSION");
            serializer.text("2.0");
            serializer.endTag("", "F");
            
            serializer.endTag("", "H");
            
            serializer.startTag("", "B");
            serializer.startTag("", "S");

            // The body repeats USERID from the header and adds LOGININFO, both fixed strings.
            serializer.startTag("", "F");
            serializer.attribute("", "n", "USERID");
            serializer.text("userID");
            serializer.endTag("", "F");
            
            serializer.startTag("", "F");
            serializer.attribute("", "n", "LOGININFO");
            serializer.text("logoinfo");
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

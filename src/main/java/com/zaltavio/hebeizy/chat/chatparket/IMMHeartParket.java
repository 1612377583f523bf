/*
 * Builds the MHeart request. It carries only the caller's session and user ids plus fixed INDEX
 * "01" and VERSION "2.0" header fields, and its body holds one empty F element. setPacketType sets
 * the inherited packetType to the same text held in PACKETTYPE.
 */
package com.zaltavio.hebeizy.chat.chatparket;

import android.util.Xml;

import java.io.StringWriter;

import org.xmlpull.v1.XmlSerializer;

public class IMMHeartParket extends IMParket {
	private final String PACKETTYPE = "heartPacket";
	
	private String userid;
	private String sessionId;
	
	/**
	 * The first argument is the user id and the second the session id; both are Strings, so a swap
	 * compiles.
	 */
	public IMMHeartParket(String uid,String sessionId) {
		this.sessionId = sessionId;
		this.userid = uid;
		
	}

	@Override
	public void setPacketType() {
		packetType = "heartPacket";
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
			// The business name is a literal here rather than a BUSINESS field.
			serializer.text("MHeart");
			serializer.endTag("", "F");
			
			serializer.startTag("", "F");
			serializer.attribute("", "n", "SESSIONID");
			serializer.text(sessionId);
			serializer.endTag("", "F");
			
			serializer.startTag("", "F");
			serializer.attribute("", "n", "USERID");
			serializer.text(userid);
			serializer.endTag("", "F");
			
			serializer.startTag("", "F");
			serializer.attribute("", "n", "INDEX");
			// INDEX is the same for every call, unlike the club and disk requests, which take it
			// from their file object.
			serializer.text("01");
			serializer.endTag("", "F");
			
			serializer.startTag("", "F");
			// VERSION appears only in this request and the logout request.
			serializer.attribute("", "n", "VERSION");
			serializer.text("2.0");
			serializer.endTag("", "F");
			
			serializer.endTag("", "H");
			
			serializer.startTag("", "B");
			serializer.startTag("", "S");
			
			// This F has no n attribute and no text, leaving S holding one bare element.
			serializer.startTag("", "F");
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

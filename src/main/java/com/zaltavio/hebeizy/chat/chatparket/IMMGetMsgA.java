/*
 * Builds the MGetMsgA request for one conversation. The conversation is named by a message-type
 * code and the other party's id. The constructor turns an integer chat type into one of three
 * codes. toXml writes that code as MSGTYPE and the other party's id as COMMID in the body.
 * Session, user and a caller-supplied index go in the header. setPacketType sets the inherited
 * packetType to the same text held in PACKETTYPE.
 */
package com.zaltavio.hebeizy.chat.chatparket;

import android.util.Xml;

import com.zaltavio.hebeizy.chat.smack.ChatMessage;

import java.io.StringWriter;

import org.xmlpull.v1.XmlSerializer;

public class IMMGetMsgA extends IMParket {
	private final String PACKETTYPE = "IMMGetMsgAParket";
	
	private final String BUSINESS = "MGetMsgA";
	
	/**
	 * These three codes are the only values MSGTYPE can take.
	 */
	public static final String SINGLECHAT = "PMSG";
	public static final String GROUPCHAT = "CMSG";
	public static final String THIRDCHAT="TMSG";
	
	private String sessionId;
	private String uid;
	private String index;
	private String chatType;
	private String oppsiteId;
	
	
	/**
	 * isGroup is matched against the getDes values of ChatMessage.ChatType. A value equal to
	 * GroupChat's gives "CMSG", one equal to Chat's gives "PMSG", and any other integer falls
	 * through to "TMSG".
	 */
	public IMMGetMsgA(String sessionId,String uid,String index,int isGroup,String oppsiteId) {
		this.sessionId = sessionId;
		this.uid = uid;
		// Unlike the club-file requests, the index arrives as a ready-made string and is written
		// unchanged.
		this.index = index;
		this.oppsiteId = oppsiteId;
		
		// GroupChat is tested first, so it wins if both enum constants ever report the same
		// number.
		if(isGroup==ChatMessage.ChatType.GroupChat.getDes()){
			chatType = GROUPCHAT;
		}else if(isGroup==ChatMessage.ChatType.Chat.getDes()){
			chatType = SINGLECHAT;
		}else{
			chatType = THIRDCHAT;
		}
			
	}

	@Override
	public void setPacketType() {
		packetType = "IMMGetMsgAParket";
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
			serializer.text(sessionId);
			serializer.endTag("", "F");
			
			serializer.startTag("", "F");
			serializer.attribute("", "n", "USERID");
			serializer.text(uid);
			serializer.endTag("", "F");
			
			serializer.startTag("", "F");
			serializer.attribute("", "n", "INDEX");
			serializer.text(index);
			serializer.endTag("", "F");
			
			serializer.endTag("", "H");
			
			serializer.startTag("", "B");
			serializer.startTag("", "S");
			
			serializer.startTag("", "F");
			// MSGTYPE holds the code chosen in the constructor and COMMID holds the other party's
			// id.
			serializer.attribute("", "n", "MSGTYPE");
			serializer.text(chatType);
			serializer.endTag("", "F");
			
			serializer.startTag("", "F");
			serializer.attribute("", "n", "COMMID");
			serializer.text(oppsiteId);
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

/*
 * Builds the XML request that sends one chat message, choosing the business code and the recipient
 * field from the message's chat type. toXml writes an R root holding an H header (source,
 * business, session, sender, index) and a B body. The body's S section carries the recipient, the
 * content type and the content, followed by an empty M section. Index and session id are fixed by
 * the constructor, while sender, recipient and content are read from the ChatMessage each time
 * toXml runs.
 */
package com.zaltavio.hebeizy.chat.chatparket;

import android.util.Log;
import android.util.Xml;

import com.google.gson.Gson;
import com.zaltavio.hebeizy.chat.ToUserJson;
import com.zaltavio.hebeizy.chat.smack.ChatMessage;

import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlSerializer;

/**
 * 聊天消息XML构造器
 */

public class IMChatParket extends IMParket{
    /**
     * Stored in packetType by setPacketType, which the constructor calls, so the type is set as
     * soon as the object exists.
     */
    private  final String PACKETTYPE="chatPacket";

    /**
     * One business code per chat type: one-to-one, group, and any other type, which the body then
     * addresses with TOTHIRD.
     */
    private  final String BUSINESS_SENDMSG="MSendMsg";
    private  final String BUSINESS_SENDGMSG="MSendGMsg";
    private  final String BUSINESS_SENDTMSG="MSendTMsg";
    /**
     * Written unchanged as the INDEX header field; here the caller supplies it, whereas most
     * sibling packets draw a random one.
     */
    private  int index;
    private  String sessionId;
    private  ChatMessage message;

    public IMChatParket(ChatMessage message,int index,String sessionId){
        this.message=message;
        this.index=index;
        this.sessionId=sessionId;
        setPacketType();
    }


    @Override
    public String toXml() {
        StringWriter writer = new StringWriter();
        try {
            XmlSerializer serializer = Xml.newSerializer();
            serializer.setOutput(writer);
            serializer.startDocument("UTF-8",true);
            serializer.startTag("","R");
            serializer.startTag("","H");
            
            serializer.startTag("","F"); //源码
            serializer.attribute("","n","SOURCE");
            serializer.text("MOBILE");
            serializer.endTag("","F");

            serializer.startTag("","F"); // 业务
            serializer.attribute("","n","BUSINESS");
            // The same three-way test is repeated for the recipient, so business code and
            // recipient always match: group gives MSendGMsg with TOCLUB, chat gives MSendMsg with
            // TOUSER, and anything else gives MSendTMsg with TOTHIRD.
            if (message.getChatType() == ChatMessage.ChatType.GroupChat.getDes()) {
                serializer.text(BUSINESS_SENDGMSG);
            } else if (message.getChatType() == ChatMessage.ChatType.Chat.getDes()) {
                serializer.text(BUSINESS_SENDMSG);
            } else  {
                serializer.text(BUSINESS_SENDTMSG);
            }
            serializer.endTag("","F");

            serializer.startTag("","F"); //会话id
            serializer.attribute("","n","SESSIONID");
            Log.e("xixi3","IMChatParket toXml()");
            serializer.text(sessionId);
            serializer.endTag("","F");
            
            serializer.startTag("","F");  //发起人
            serializer.attribute("","n","USERID");
            serializer.text(message.getUid());
            serializer.endTag("","F");
            
            serializer.startTag("","F");  //index
            serializer.attribute("","n","INDEX");
            serializer.text(String.valueOf(index));
            serializer.endTag("","F");
            
            serializer.endTag("","H");
            
            serializer.startTag("","B");
            serializer.startTag("","S");
            
            serializer.startTag("","F");
            if (message.getChatType() == ChatMessage.ChatType.GroupChat.getDes()) {
                serializer.attribute("", "n", "TOCLUB");
                serializer.text(message.getGroupId());
            } else if (message.getChatType() == ChatMessage.ChatType.Chat.getDes()) {
                serializer.attribute("", "n", "TOUSER");
                // TOUSER carries a Gson-built JSON array of ToUserJson, and here it always holds
                // exactly one element made from the participant.
                List<ToUserJson> userJsons = new ArrayList<>();
                userJsons.add(new ToUserJson(message.getParticipant()));
                Gson gson = new Gson();
                String touserid = gson.toJson(userJsons);
                Log.e("xixi3","IMChatParket.java To = "+touserid);
                serializer.text(touserid);
            } else {
                //三方应用
                serializer.attribute("", "n", "TOTHIRD");
                serializer.text(message.getParticipant());
            }
            serializer.endTag("","F");

            serializer.startTag("","F");  //内容类型
            serializer.attribute("","n","CONTENTTYPE");
            serializer.text(message.getContentType());
            serializer.endTag("","F");

            serializer.startTag("","F");  //内容
            serializer.attribute("","n","CONTENT");
            // FRIENDS content goes through serializer.text, so XML special characters are escaped.
            // Every other content type is written as a placeholder and filled in after
            // serialization.
            if("FRIENDS".equals(message.getContentType())){
                serializer.text(message.getContent());
            }else{
                // 占位符，序列化后替换为未转义的原始内容
                serializer.text("#temp#");
            }
            serializer.endTag("","F");

            serializer.endTag("","S");
            serializer.startTag("","M");
            serializer.endTag("","M");

            serializer.endTag("","B");
            serializer.endTag("","R");

            serializer.endDocument();

            String xml = writer.toString();
            // String.replace swaps in the content exactly as given, with no escaping. For FRIENDS
            // the serializer has already written the content, so this step does not supply it.
            xml = xml.replace("#temp#", message.getContent());
            return xml;
        } catch(Exception e) {
            // A serializer failure is only printed, and the method then returns an empty string
            // instead of a partial document.
            e.printStackTrace();
        }
        return "";
    }

    @Override
    public void setPacketType() {
        this.packetType=PACKETTYPE;
    }

}

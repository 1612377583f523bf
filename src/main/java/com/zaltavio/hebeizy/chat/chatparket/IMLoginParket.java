/*
 * Builds the MLogin request that opens a session for a user, and defines LogoInfo, which gathers
 * device and app details. The header sends an empty SESSIONID, a fixed INDEX of "01" and a VERSION
 * field of "2.0", which appears in no other packet here. The body repeats the user id and carries
 * the login info string as given. The constructor calls setPacketType, so packetType is set on
 * creation.
 */
package com.zaltavio.hebeizy.chat.chatparket;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Xml;

import com.zaltavio.android.utils.MobileInfoUtils;

import java.io.StringWriter;

import org.xmlpull.v1.XmlSerializer;

/**
 * 登录用XML帮助类
 */

public class IMLoginParket extends IMParket {
    private  String userID;
    private  String pwd;
    /**
     * Written unchanged into LOGININFO, so its format is entirely up to the caller.
     */
    private  String logoinfo;

    private final String PACKETTYPE="loginPacket";

    public IMLoginParket(String userID, String pwd, String logoinfo){
        this.userID = userID;
        this.pwd = pwd;
        this.logoinfo = logoinfo;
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
            serializer.text("MLogin");
            serializer.endTag("","F");

            serializer.startTag("","F"); //会话id
            serializer.attribute("","n","SESSIONID");
            // Sent as an empty SESSIONID element rather than being left out.
            serializer.text("");
            serializer.endTag("","F");

            serializer.startTag("","F");  //发起人
            serializer.attribute("","n","USERID");
            serializer.text(userID);
            serializer.endTag("","F");

            serializer.startTag("","F");  //index
            serializer.attribute("","n","INDEX");
            // The same "01" is sent on every login, unlike the random indexes of other requests.
            serializer.text("01");
            serializer.endTag("","F");

            serializer.startTag("","F");  //version
            serializer.attribute("","n","VERSION");
            serializer.text("2.0");
            serializer.endTag("","F");

            serializer.endTag("","H");

            serializer.startTag("","B");
            serializer.startTag("","S");

            serializer.startTag("","F"); //userid
            serializer.attribute("","n","USERID");
            serializer.text(userID);
            serializer.endTag("","F");

            serializer.startTag("","F"); //loginfo
            serializer.attribute("","n","LOGININFO");
            serializer.text(logoinfo);
            serializer.endTag("","F");

            serializer.endTag("","S");
            serializer.startTag("","M");
            serializer.endTag("","M");

            serializer.endTag("","B");
            serializer.endTag("","R");

            serializer.endDocument();
        } catch(Exception e) {
            // Errors are printed only, and the writer's partial content is still returned.
            e.printStackTrace();
        }
        return writer.toString();
    }

    @Override

    public void setPacketType() {
        this.packetType=PACKETTYPE;
    }
    
    /**
     * Brand, model and OS version are read from MobileInfoUtils once, when the object is created.
     * OS is always "Android", and APPVERSION is filled by the constructor.
     */
    public static class LogoInfo{
        public String OS="Android";
        public String BRAND= MobileInfoUtils.getManufacturer();
        public String MODEL=MobileInfoUtils.getMobileModel();
        public String OSVERSION=MobileInfoUtils.getOSVersion();
        public String APPVERSION;

        public LogoInfo(Context context){
            PackageManager manager = context.getPackageManager();
            PackageInfo info = null;
            try {
                // Flag 0 requests no optional package data, and versionName is part of the basic
                // info. If the lookup throws NameNotFoundException, APPVERSION stays null.
                info = manager.getPackageInfo(context.getPackageName(), 0);
                APPVERSION=info.versionName;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
    }
}

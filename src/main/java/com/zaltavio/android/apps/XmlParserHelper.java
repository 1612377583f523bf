/*
 * Reads the bundled main_config XML resource into a list of AppInstallInfo entries, one per app
 * element. parserConfig walks the pull-parser events and remembers the most recent start tag name,
 * so the text that follows goes to the matching setter. The class is a lazily created singleton
 * that keeps the first Context it was given.
 */
package com.zaltavio.android.apps;

import android.content.Context;
import android.content.res.XmlResourceParser;

import com.surekam.android.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParserException;

public class XmlParserHelper {
    private Context mContext;
    private static XmlParserHelper instance = null;
    /**
     * 主版本号
     * */
    public final String MAINVERSION = "mainversion";
    /**
     * app
     * */
    public final String APP = "app";
    /**
     * 应用id
     * */
    public final String APPID = "appid";
    /**
     * 应用标题
     * */
    public final String TITLE = "title";
    /**
     * 应用图标
     * */
    public final String ICON = "icon";
    /**
     * appschemes
     * */
    public final String INSTALL = "install";
    /**
     * app版本
     * */
    public final String APPVERSION = "appversion";
    /**
     * 排列优先级
     * */
    public final String LOCATION = "location";
    /**
     * 显示风格
     * */
    public final String LINKSTYLE = "linkstyle";
    /**
     * 链接
     * */
    public final String LINK = "link";
    /**
     * 链接配置
     * */
    public final String LINKCONFIG = "linktoconfig";
    /**
     * 页面id
     * */
    public final String PAGEID = "pageid";
    
    
    /**
     * 是否显示
     * */
    public final String SHOWSET = "showset";
    
    /**
     * 应用类型
     * */
    public final String APPTYPE = "apptype";
    
    /**
     * Later calls return the first instance and ignore their context argument.
     */
    public static XmlParserHelper get(Context context){
        if(instance==null) instance = new XmlParserHelper(context);
        return instance;
    }
    protected XmlParserHelper(Context context) {
        mContext = context;
    }
    
    /**
     * Starts a new entry at each app start tag and adds it to the list at the matching end tag, so
     * an app element with no recognised children still yields an entry with default fields.
     */
    public List<AppInstallInfo> parserConfig(){
        List<AppInstallInfo> appInfos = new ArrayList<AppInstallInfo>(0);
        AppInstallInfo appInfo = null;
        String pretag = null;
        // 通过Resources的getXml方法获取资源,返回XmlResourceParser对象
        XmlResourceParser xrp = mContext.getResources().getXml(R.xml.main_config);
        try {
            while (XmlResourceParser.END_DOCUMENT != xrp.getEventType()) {
                int eventType = xrp.getEventType();
                // 读取标签
                if (XmlResourceParser.START_TAG == eventType) {
                    pretag = xrp.getName();
                    if (APP.equals(pretag)) {
                        appInfo = new AppInstallInfo();
                      
                    } 
                }
                // 读取标签结束
                else if (XmlResourceParser.END_TAG == eventType) {
                    // Clearing pretag at every end tag keeps text between elements from being
                    // assigned to the field that just closed.
                    pretag = null;
                    String curtag = xrp.getName();
                    if (APP.equals(curtag)) {
                        appInfos.add(appInfo);
                    } 
                }
                // 读取标签之间的数据
                else if (XmlResourceParser.TEXT == eventType) {
                    // location and pageid go through Integer.parseInt, so non-numeric text there
                    // throws NumberFormatException out of this method. Other recognised tags store
                    // the raw text, and tags such as mainversion, showset or apptype set nothing.
                    String text = xrp.getText();
                    if (APPID.equals(pretag)) {
                        appInfo.setAppid(text);
                    } else if (TITLE.equals(pretag)) {
                        appInfo.setTitle(text);
                    } else if (ICON.equals(pretag)) {
                        appInfo.setIcon(text);
                    } else if (INSTALL.equals(pretag)) {
                        appInfo.setInstall(text);
                    } else if (APPVERSION.equals(pretag)) {
                        appInfo.setAppversion(text);
                    } else if (LOCATION.equals(pretag)) {
                        appInfo.setLocation(Integer.parseInt(text));
                    } else if(LINKSTYLE.equals(pretag)){
                        appInfo.setLinkStyle(text);
                    }else if (LINK.equals(pretag)) {
                        appInfo.setLink(text);
                    }else if (LINKCONFIG.equals(pretag)) {
                        appInfo.setLinkConfig(text);
                    }else if (PAGEID.equals(pretag)) {
                        appInfo.setPageId(Integer.parseInt(text));
                    }
                }
                try {
					// Advancing is the last step of each pass, so every event, including the
					// first, is examined before the parser moves on.
					xrp.next();
				} catch (IOException e) {
					e.printStackTrace();
				}
            }
        } catch (XmlPullParserException e) {
            // A parse error ends the walk, and the method returns the entries completed so far.
            e.printStackTrace();
        } 
        return appInfos;
        
    }
}

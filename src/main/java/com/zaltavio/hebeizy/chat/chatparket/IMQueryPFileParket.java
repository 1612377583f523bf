/*
 * Builds the request that lists one user's personal files a page at a time, as XML for
 * IMParket.buildPocket. The constructor copies the session, user, query kind, id, paging and sort
 * settings into fields. toXml writes them unchanged into the body, after the common header of
 * source, business name, session, user and random sequence number. Nothing is validated, so the
 * caller must pass values the server accepts.
 */
package com.zaltavio.hebeizy.chat.chatparket;

import android.util.Xml;

import java.io.StringWriter;

import org.apache.commons.lang.math.RandomUtils;
import org.xmlpull.v1.XmlSerializer;

/**
 * 查找个人文件列表报文
 */
public class IMQueryPFileParket extends IMParket{
    //GETTYPE 获取的类型
    private String mGetType;
    private String mGetId;
    //PAGEID 获取的起始ID
    private int mPageId;
    //PAGEMAX 获取的最多数量
    private int mPageMax;
    //ORDERBY 排序字段，DATE_UPDATE/NAME
    private String mOrderBy;
    //ORDERTYPE 排序类型，ASC/DESC
    private String mOrderType;
    private final String BUSINESS = "MQueryPFile";
    private String mUid;
    private String mSessionId;

    /**
     * @param sessionId sessionId
     * @param uid 用户admin
     * @param getType 获取的类型
     * @param getId 获取的Id
     * @param pageId 获取的起始Id
     * @param pageMax  获取的最多数量
     * @param orderBy 排序字段
     * @param orderType  排序类型
     */
    public IMQueryPFileParket(String sessionId,String uid,String getType, String getId, int pageId, int pageMax
            , String orderBy, String orderType) {
        // The order here is sessionId then uid, the reverse of the other request classes, so
        // swapping the arguments puts the session into USERID.
        mSessionId = sessionId;
        mUid = uid;
        mGetType = getType;
        mGetId = getId;
        mPageId = pageId;
        mPageMax = pageMax;
        mOrderBy = orderBy;
        mOrderType = orderType;
    }
    /**
     * Empty, so getPacketType returns the base default for this request.
     */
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

            // HEADER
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
            // A new random number from 0 to 99998 on each toXml call. Unlike IMModifyTopParket, it
            // is not passed to setIndex, so getIndex does not report it.
            int index =RandomUtils.nextInt(99999);
            serializer.text(String.valueOf(index));
            serializer.endTag("", "F");

            serializer.endTag("", "H");
            // HEADER

            // BODY
            serializer.startTag("", "B");
            serializer.startTag("", "S");

            serializer.startTag("", "F");
            serializer.attribute("", "n", "GETTYPE");
            serializer.text(mGetType);
            serializer.endTag("", "F");

            serializer.startTag("", "F");
            serializer.attribute("", "n", "GETID");
            serializer.text(mGetId);
            serializer.endTag("", "F");

            serializer.startTag("", "F");
            serializer.attribute("", "n", "PAGEID");
            // The paging ints are written as decimal text, so a page id of 0 is sent as "0".
            serializer.text(String.valueOf(mPageId));
            serializer.endTag("", "F");

            serializer.startTag("", "F");
            serializer.attribute("", "n", "PAGEMAX");
            serializer.text(String.valueOf(mPageMax));
            serializer.endTag("", "F");

            serializer.startTag("", "F");
            serializer.attribute("", "n", "ORDERBY");
            // The sort field and direction are sent as given; no check limits them to
            // DATE_UPDATE/NAME or ASC/DESC.
            serializer.text(mOrderBy);
            serializer.endTag("", "F");

            serializer.startTag("", "F");
            serializer.attribute("", "n", "ORDERTYPE");
            serializer.text(mOrderType);
            serializer.endTag("", "F");

            serializer.endTag("", "S");
            serializer.startTag("", "M");
            serializer.endTag("", "M");
            serializer.endTag("", "B");
            // BODY

            serializer.endTag("", "R");

            serializer.endDocument();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return writer.toString();
    }
}

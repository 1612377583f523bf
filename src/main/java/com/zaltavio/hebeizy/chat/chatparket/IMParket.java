/*
 * Base for the outgoing socket requests. Subclasses produce the XML through toXml, and buildPocket
 * frames it with a text header that carries the byte length. packetType tells response handling
 * which kind of request a reply belongs to, and subclasses may overwrite it in setPacketType.
 */
package com.zaltavio.hebeizy.chat.chatparket;

/**
 * socket报文抽象类
 */
public abstract class IMParket {
    //报文头标识
    private String flag = "ZYIM";
    //报文验证
    private String cncryption = "0000";

    private String remakr = "0000";

    //报文长度
    private int byteNum;

    private String xmlns; //xml版本

    public static final String version = "2.0";

    //流水号
    protected int index;

    private static final String PACKETTYPE = "defaultParket";
    //根据包类型处理接收到的服务器端返回的报文
    public  String packetType = PACKETTYPE;

    public String buildPocket() {
        String pocket = "";
        try {
            // Removes the standalone attribute the serializer adds, so the prolog keeps only the
            // encoding.
            String re = toXml().replaceAll("encoding='UTF-8' standalone='yes'",
                    "encoding='UTF-8'");
            // The length is counted in UTF-8 bytes, not chars. For example, 850 bytes gives "ZYIM
            // 850", 1234 bytes gives "ZYIM1234", and each is followed by the two four-character
            // fields and the XML.
            byteNum = re.getBytes("UTF-8").length;
            // 长度不足4位时补一个空格；10000字节及以上的报文返回空串
            if (byteNum < 10000) {
                if (byteNum < 1000) {
                    pocket = flag + " " + byteNum + cncryption + remakr + re;
                } else {
                    pocket = flag + byteNum + cncryption + remakr + re;
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return pocket;
    }

    public abstract String toXml();

    public  void setIndex(int index){
        this.index = index;
    }

    public int getIndex(){
        return index;
    }

    public String getPacketType(){
        return packetType;
    }

    /**
     * 回来的报文类型，哪一个子类，便多有已经实现，
     * 便于通过instance来获取子类
     */
    public abstract void setPacketType();
}

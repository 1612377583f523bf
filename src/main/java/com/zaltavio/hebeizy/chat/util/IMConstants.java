/*
 * Shared constants for the chat module: server host and port, download and upload endpoints, local
 * storage directories, setting keys and broadcast action names. The directory paths are computed
 * once, when the class is first loaded, from the common data directory. They therefore reflect
 * that directory at that moment.
 */
package com.zaltavio.hebeizy.chat.util;

import com.zaltavio.android.utils.FileUtils;

public class IMConstants {

    /**
     * Action strings for disconnect and connect; a sender and a receiver must use the same
     * constant for the broadcast to match.
     */
    public static final String IM_ACTION_DISCONNECT = "IM_disconnect";
    public static final String IM_ACTION_ONCONNECT = "IM_onconnect";
    /**
     * Host for the chat connection; the picture download endpoint and the group and disk upload
     * endpoints below use the same host on their own port.
     */
    public static final String IMHOST = "chat-server.example";
    public static final String ACCOUNT = "集成平台";
    public static final String CMSG = "CMSG";
    public static final String PMSG = "PMSG";
    /** IM服务器端口（可用系统属性 im.port 指定） */
    public static final int IMPORT = Integer.getInteger("im.port", 6699);


    /**
     * The file id is appended directly after the trailing equals sign, so callers add only the id.
     */
    public static final String IMPIC_BASEURL = "http://chat-server.example:8090/hbmiddleware/appinterface/club/file/download?fileId=";


    /**
     * Each storage path is a subdirectory of the common data directory; this class only builds the
     * path string and never creates the directory.
     */
    public static final String ALB_IMPIC_PATH = FileUtils.getCommonsDataDirectory() + "/IMpic";

    public static final String ALB_IMPIC_THUMBNAIL_PATH = FileUtils.getCommonsDataDirectory() + "/IMpic_thumbNails";


    public static final String ALB_LOCALPIC_PATH = FileUtils.getCommonsDataDirectory() + "/IMLocalPic";

    public static final String ALB_IMFILE_PATH = FileUtils.getCommonsDataDirectory() + "/IMFile";

    public static final String ALB_IMVOICE_PATH = FileUtils.getCommonsDataDirectory() + "/IMVoice";

    public static final String ALB_CUSTOMAVATAR_PATH = FileUtils.getCommonsDataDirectory() + "/IM_CUSTOMAVATAR";

    /**
     * Upload type codes are strings, not ints, so they keep their leading zero.
     */
    public static final String UPLOADTYPE_IMG = "03";
    public static final String UPLOADTYPE_FILE = "04";

    public static final String IM_FILE_UPLOAD_UPLOADDATA = "http://upload-service.example/service/fileService/UploadData";
    public static final String IM_FILE_UPLOAD_CREATETASK = "http://upload-service.example/service/fileService/CreateTaskEx";


    public static final String IM_FILE_UPLOAD_UPLOAD = "http://chat-server.example:8090/hbmiddleware/appinterface/file/groupUpload";
    /**
     * 网盘文件上传
     */
    public static final String IM_FILE_UPLOAD_UPLOADDISK = "http://chat-server.example:8090/hbmiddleware/netDiscUpload.action";

    /**
     * Key strings for the sound and vibration switches; changing a value changes the key it is
     * looked up by.
     */
    public static final String switch_sy = "switch_sy";//声音
    public static final String switch_zhengdong = "switch_zhengdong";//震动
    public static final String switch_qsy = "switch_qsy";//群聊声音
    public static final String switch_qzhengdong = "switch_qzhengdong";//群聊震动

    //设置
    public static final String IM_SCLIENTNOTIFY = "silientnotify";
    public static final String IM_TICKER = "ticker";
    public static final String IM_VIBRATIONNOTIFY = "vibration";
    public static final String IM_LEDNOTIFY = "led";
    public static final String IM_OPENSPEAKER = "openspeak";


    public static final String FOREGROUND = "foregroundService";

}

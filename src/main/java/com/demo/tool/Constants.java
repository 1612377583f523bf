/*
 * Holds the server endpoints, local storage paths and process-wide mutable state that other
 * classes read and update.
 */
package com.demo.tool;

import android.os.Environment;

/**
 * 定义常量
 *
 */
public class Constants {

    /**
     * Every endpoint below is built from this base when the class initializes, so changing it
     * redirects all requests.
     */
    public static  final String BASE_URL = "http://203.0.113.10:9081/dcma/";

    public static final String CHECK_USER_URL = BASE_URL + "CheckDataRightServlet?deviceID=";//检查数据与安卓配置文件
    public static final String CHECK_USER_CONFIG_URL = BASE_URL + "CheckUserDeviServlet?userId=";//根据id生成配置文件
    public static final String CHECK_DATA_URL = BASE_URL + "CheckDataServlet";//检查数据与安卓配置文件
    public static final String GET_NEWS_URL = BASE_URL + "GetNewsletterServlet";//获取app公告管理
    public static final String UPDATA_NEWS_FLAG_URL = BASE_URL + "UpdateNewsFlagServlet";//更新已读消息
    public static final String USER_ACTION_URL = BASE_URL + "UserBehaviorServlet";//用户行为
    public static final String USER_MODULE_URL = BASE_URL + "UserModuleServelt";//用户模块
    public static final String USER_UNIT_URL = BASE_URL + "UserUnitServlet";//用户地区

    public static final String CONFIG_URL = BASE_URL + "UserConfigServlet?deviceID=";

    /**
     * CONFIG_FILE_URL and DATA_FILE_URL end with a slash, so a file name can be appended directly.
     */
    public static final String CONFIG_FILE_URL = BASE_URL + "userConfig/";

    public static final String DATA_FILE_URL = BASE_URL + "dataZip/";

    /**
     * Resolved once when the class loads, from the external storage directory; DATA_PATH and
     * CONFIG_PATH sit beneath it.
     */
    public static final String SDPATH = Environment.getExternalStorageDirectory().getAbsolutePath() + "/TobaccoStatistics/";
    public static final String DATA_PATH = SDPATH + "files/dcma.txt";//数据文件路径
    public static final String CONFIG_PATH = SDPATH + "config/config.txt";//上一次选择的模块和地区配置文件路径

    /**
     * These are non-final statics shared by the whole process, so any class can overwrite them;
     * deviceID starts as null, unlike DEVICE_ID, which starts empty.
     */
    public static String UPDATE_DATE = "";
    public static String UPDATE_TIME = "";
    public static String USER_ID = "";
    public  static String DEVICE_ID = "";
    public static String deviceID;
    //操作类型：点击
    public static String OPERATION_TYPE_CLICK = "C";
    //滑动
    public static String OPERATION_TYPE_SLIDE = "S";
    //用户行为记录文件
    public static String SEETING_INFO = "setting_info";
    //用户行为页面标识0-6 分别为 home industry commercial brand order inside_mgr report_form 即首页，行业，营销中心，品牌，订货，管控，报表
    public static String PAGE_SETTINGS[] = new String[]{"home", "industry", "commercial", "brand", "order", "inside_mgr", "report_form"};

    /**
     * Plain static flags that start false; any class may set or clear them.
     */
    public static boolean isModuleChange = false;//记录模块切换
    public static boolean isUnitChange = false;//记录地区切换
    public static boolean reloadData = false;
}

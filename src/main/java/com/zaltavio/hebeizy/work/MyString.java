/*
 * Holds app-wide string constants: preference keys, broadcast actions, server addresses, folder
 * names and messages shown to the user.
 */
package com.zaltavio.hebeizy.work;

/**
 * Interface fields are implicitly public static final. String literals like these are compile-time
 * constants copied into the classes that use them, so a changed value only takes effect once those
 * classes are recompiled.
 */
public interface MyString {
    String COMPAGENAME = "com.zaltavio.hebeizy";
    String URL_SPHYAPP = "http://203.0.113.22:81/Updatefiles/Weiyi.apk";
    /**
     * 版本号对应的key值
     */
    String APPVEWSON = "appvewson_key";
    /**
     * Another preference key, used the same way as APPVEWSON.
     */
    String HOMEOFPROJECT = "homeofproject_key";
    /**
     * 通知广播的action
     */
    String BROADCASTRECEVIERMINA ="com.zaltavio.hebeizy.broadcastreceviermina";
    /**
     * 通知广播的action  改变密码的特殊关联
     */
    String BROADCASTRECEVIER_LOGINPASSWORDDIALOG ="com.zaltavio.hebeizy.broadcastrecevier_loginpassworddialog";

    /**
     * A shared log tag, so related log lines can be filtered together.
     */
    String LOGGER_TAG = "my_tag";

    /**
     * Broadcast action string; a sender and its receiver must use this same value for the intent
     * to match.
     */
    String BROADCASTRECEVIER_UPDATEGRROPE="com.zaltavio.hebeizy.broadcastrecevier_updategrrope";
    /**
     * 出错报错的sp key
     */
    String CODEERROR_NO = "codeerror_no";

    /**
     * okhttputils出错提示语句
     */

    String OKHTTPUTILS_ONERROR_NETERROR="网络连接不可用，请检查网络！";
    /**
     * Together with the line above and the two below, these give one message for each kind of
     * OkHttpUtils request failure.
     */
    String OKHTTPUTILS_ONERROR_SYSTEMERROR="系统错误！";
    String OKHTTPUTILS_ONERROR_HTERROR="服务器链接错误，请联系管理员！";
    String OKHTTPUTILS_ONERROR_JSONERROR="服务器数据错误，请联系管理员！";

    /**
     * A preference key name.
     */
    String HOMEOFNEWS_BY_MODELID = "homeofnews_by_modelid";
    /**
     * 统一待办的小红点的sp key
     */
    String TONGYIDAIBAN_XHD = "tongyidaiban_xhd";
    /**
     * X5WebView的下载路径
     */
    String X5WEBVIEW_OFFICE_PATH = "x5webview";

    /**
     * CA认证链接地址
     */

    String HOSTIPPORT_CA="portal.example:8091";
    /**
     * 广告页的name的sp——key
     */

    String GUANGGAO_NAME_SPF="guanggao_name_spf";

    /**
     * 程序崩溃 错误日志捕捉的文件夹的地址
     */

    String CRASH_PATH="crash";

    /**
     * 公众号首页  广播接受器的action  -- 用于公众号首页id的置顶
     */
    String BROADCASTRECEVIER_HOMEPAGEFRA_ZHIDING="com.zaltavio.qilian.broadcastrecevier_homepagefra_zhiding";
    /**
     * 密码长期未修改提醒语
     */

    String LOGIN_PASSWORD_MMCQ="密码长期未修改,建议定期更新密码";

    /**
     * 请修改初始密码提醒语
     */

    String LOGIN_PASSWORD_QXG="请修改初始密码";
    /**
     * OA详情用到的网页链接
     */

    String WEBVIEW_URL_ITEMDELETE = "http://portal.example:8090/getTaskStatus";
    /**
     * OA详情退出用到的网页链接
     */

    String WEBVIEW_URL_BACK = "http://portal.example:8090/backToList";

    /**
     * 修改密码后去登录界面的标记
     */
    String IS_XIUGAIMM = "is_xiugaimm";

}

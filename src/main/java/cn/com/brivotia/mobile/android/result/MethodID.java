/*
 * Integer operation codes, 1001 through 1012 and all distinct; InfosecSign puts QR_LOGIN or
 * VERIFY_SIGN into Message.what so a callback can tell which request a result answers.
 */
package cn.com.brivotia.mobile.android.result;

/**
 * Holds only constants; a new operation needs a value not already taken, or handlers switching on
 * what would confuse two operations.
 */
public class MethodID {
    
    /**
     * 注册
     */
    public static final int USER_SIGNUP = 1001;
    
    /**
     * 证书状态查询
     */
    public static final int SYNC_CERT_STATUS = 1002;
    
    /**
     * 种子获取
     */
    public static final int REQUEST_SEED = 1003;
    
    /**
     * 请求证书
     */
    public static final int REQUEST_CERT = 1004;
    
    /**
     * 更新证书
     */
    public static final int UPDATE_CERT = 1005;
    
    /**
     * 种子更新
     */
    public static final int UPDATE_SEED = 1006;
    
    /**
     * 初始化
     */
    public static final int INITIALIZATION = 1007;
    
    /**
     * 二维码登陆
     */
    public static final int QR_LOGIN = 1008;
    
    /**
     * 用户锁定
     */
    public static final int LOCK_USER = 1009;
    
    /**
     * 用户解锁
     */
    public static final int UNLOCK_USER = 1010;
    
    /**
     * 签名验证
     */
    public static final int VERIFY_SIGN = 1011;
    
    /**
     * 令牌状态同步
     */
    public static final int SYNC_TOKEN_STATUS = 1012;
    
}

/*
 * Fixed Chinese message texts that InfosecSign puts into Message.obj beside a matching ResultID
 * code in arg1, such as INVALID_PARAMETER, SIGN_FAILED, OPERATION_SUCCEED and NO_RESULT_CODE.
 */
package cn.com.brivotia.mobile.android.result;

/**
 * Field names pair with ResultID names, but not always exactly: NO_CERT here sits beside
 * NO_CERT_EXIST there, so match them by meaning when adding a code.
 */
public class Resource {
    
    /**
     * 操作成功
     */
    public static final String OPERATION_SUCCEED = "操作成功";
    
    /**
     * 种子写入失败
     */
    public static final String WRITE_SEED_FAILED = "种子写入失败";
    
    /**
     * 导入证书失败
     */
    public static final String IMPORT_CERT_FAILED = "导入证书失败";
    
    /**
     * 签名失败
     */
    public static final String SIGN_FAILED = "签名失败";
    
    /**
     * 创建P10失败
     */
    public static final String CREATE_P10_FAILED = "P10创建失败";
    
    /**
     * 用户尚未注册
     */
    public static final String NOT_SIGNUP = "用户尚未注册";
    
    /**
     * 无效的参数
     */
    public static final String INVALID_PARAMETER = "无效的参数";
    
    /**
     * 没有响应码字段
     */
    public static final String NO_RESULT_CODE = "没有响应码";
    
    /**
     * 证书响应无证书字段
     */
    public static final String NO_CERT_FIELD = "证书响应没有P7B字段";
    
    /**
     * 令牌响应无种子字段
     */
    public static final String NO_SEED_FIELD = "令牌响应没有种子字段";
    
    /**
     * 状态字段不存在
     */
    public static final String NO_STATUE_FIELD = "没有状态字段";
    
    /**
     * 本地没有该用户证书
     */
    public static final String NO_CERT = "没有对应的证书";
    
}

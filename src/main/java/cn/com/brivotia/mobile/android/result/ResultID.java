/*
 * Holds two kinds of result codes. The int constants are what a caller reads from
 * IMSSdk.RESULT_CODE or Message.arg1, where 1111 means success and failures fall in the 2000s. The
 * table turns server result code strings into readable text, and getResult joins a server code
 * with that text. The table is filled once when the class is first loaded, and the code shown only
 * reads it afterwards.
 */
package cn.com.brivotia.mobile.android.result;

import java.util.HashMap;
import java.util.Map;

/**
 * Constants only; DENIAL_OF_SERVICE is what InfosecSign reports for any server result code other
 * than its success code, with the raw code string carried alongside.
 */
public class ResultID {
    
    /**
     * 操作成功
     */
    public static final int OPERATION_SUCCEED = 1111;
    
    /**
     * 拒绝服务
     */
    public static final int DENIAL_OF_SERVICE = 2014;
    
    /**
     * 非法参数
     */
    public static final int INVALID_PARAMETER = 2003;
    
    /**
     * 证书转换失败
     */
    public static final int CERT_TRANSFORM_FAILED = 2004;
    
    /**
     * 密钥转换失败
     */
    public static final int KEY_TRANSFORM_FAILED = 2005;
    
    /**
     * 尚未注册
     */
    public static final int NOT_SIGNUP = 2006;
    
    /**
     * P10创建失败
     */
    public static final int CREATE_P10_FAILED = 2007;
    
    /**
     * 证书写入失败
     */
    public static final int IMPORT_CERT_FAILED = 2008;
    
    /**
     * 种子写入失败
     */
    public static final int WRITE_SEED_FAILED = 2010;

    /**
     * 证书不存在
     */
    public static final int NO_CERT_EXIST = 2011;
    
    /**
     * 签名失败
     */
    public static final int SIGN_FAILED = 2015;
    
    /**
     * 响应信息没有证书字段
     */
    public static final int NO_CERT_FIELD = 2016;
    
    /**
     * 没有结果码
     */
    public static final int NO_RESULT_CODE = 2017;
    
    /**
     * 发生异常
     */
    public static final int EXCEPTION_OCCURED = 2018;
    
    /**
     * 令牌状态字段不存在
     */
    public static final int NO_STATUE_FIELD = 2019;
    
    /**
     * 无种子字段
     */
    public static final int NO_SEED_FIELD = 2020;
    
    /**
     * Keys are the server's string result codes, e.g. RS0009, and values are their Chinese texts;
     * the server success code 000000 that InfosecSign tests for has no entry here.
     */
    private static Map<String, String> messages = new HashMap<String, String>();
    
    static {
        // Entries are grouped by topic rather than sorted, so RS0040 follows RS0019; HashMap.put
        // on a key already present silently replaces its text, so check for an existing key before
        // adding one.
        messages.put("RS0001", "用户名或者注册码为空");
        messages.put("RS0002", "用户信息不存在");
        messages.put("RS0003", "用户不存在");
        messages.put("RS0004", "注册码已经失效");
        messages.put("RS0005", "用户名或者手势口令为空");
        messages.put("RS0006", "无此用户");
        messages.put("RS0007", "用户名为空");
        messages.put("RS0008", "解锁码为空");
        messages.put("RS0009", "错误的解锁码");
        messages.put("RS0010", "令牌处于冻结状态");
        messages.put("RS0011", "令牌处于作废状态");
        messages.put("RS0012", "没有令牌操作权限");
        messages.put("RS0013", "获取种子失败");
        messages.put("RS0014", "用户未审核");
        messages.put("RS0015", "令牌口令为空");
        messages.put("RS0016", "令牌口令验证失败");
        messages.put("RS0017", "挑战令牌为空");
        messages.put("RS0018", "种子值为空");
        messages.put("RS0019", "挑战口令验证失败");
        messages.put("RS0040", "令牌存在待审审核记录");
        
        messages.put("RS0020", "dn值为空");
        messages.put("RS0021", "P10值为空");
        messages.put("RS0022", "证书状态不正确");
        messages.put("RS0023", "证书状态已作废");
        messages.put("RS0041", "证书存在待审核记录");
        messages.put("RS0024", "证书冻结失败");
        messages.put("RS0025", "证书解冻失败");
        messages.put("RS0027", "证书作废失败");
        
        messages.put("RS0028", "随机数值为空");
        messages.put("RS0029", "业务标识为空");
        messages.put("RS0030", "NetSign初始化失败");
        messages.put("RS0031", "业务平台标识符为空");
        messages.put("RS0032", "申请时间为空");
        messages.put("RS0033", "签名信息为空");
        messages.put("RS0034", "证书解析失败");
        messages.put("RS0035", "申请时间超时");
        messages.put("RS0036", "申请时间解析错误");
        messages.put("RS0037", "P7B证书解析失败");
        
        // RS0039 and RS0041 are different keys with the same text, so the text alone does not
        // identify the code; getResult keeps the code in its output, so the two stay
        // distinguishable.
        messages.put("RS0039", "证书存在待审核记录");
        messages.put("RS0026", "证书状态已冻结");
        messages.put("RS0042", "证书未申请");
  
        messages.put("RS0038", "二维码登陆失败");
        
        messages.put("RS0043", "IMEI获取失败");
        messages.put("RS0044", "证书申请回执为空");
        messages.put("RS0045", "空的公钥信息");
        
        messages.put("RS0046", "操作失败");  
        messages.put("RS0047", "该注册码已经在本设备注册");
        messages.put("RS0048", "解锁码无效");
        
        messages.put("RS0049", "动态令牌状态信息不存在");  
        messages.put("RS0050", "用户类型不支持");
        
        
        messages.put("999999", "服务器发生异常");
    }
    
    /**
     * Builds code, colon, text: getResult("RS0009") returns "RS0009:" followed by that entry's
     * text. The code must be one of the keys above. For any other code, including 000000, get
     * returns null and String.concat throws NullPointerException, as it also does for a null
     * argument.
     */
    public static String getResult(String resultcode) {
        
        return resultcode.concat(":").concat(messages.get(resultcode));
    }
    
}

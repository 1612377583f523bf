package com.zaltavio.hebeizy.publiccloud;

/**
 * 描述:返回结果信息
 */
public class ResultInfo {
    /**
     * Holds a result flag and an error message as text.
     */
    public String result;//  返回结果标识
    public String errormsg;//  错误信息
}

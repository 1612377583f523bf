/*
 * Holds compile-time build flags and derives the debug-mode switch from them.
 */
package com.zaltavio.android;

public abstract class AppConfig {

    /**
     * 是否开启该编译版本的调试日志功能
     */
    private static final boolean DEBUG = true;

    /**
     * 是否属于安全评估的版本,默认为 false
     */
    private static final boolean SECURITY_EVALUATION_FLAVOR = false;

    /**
     * 安全评估版本的APP，在生成的时候将使用测试服务地址进行演示，正式使用的时候需要修改该标识位
     */
    public static final boolean USING_TEST_SERVER_FOR_SECURITY_ANALYSIS = false;

    public static boolean isDebugMode() {
        // Debug mode is on when either private flag is true; with DEBUG fixed at true, this always
        // returns true.
        return DEBUG || SECURITY_EVALUATION_FLAVOR;
    }

}

package com.zaltavio.hebeizy.newCms;

/**
 * 单位工具类
 *
 */
public class UnitUtils {
    /**
     * dip 转px 中间 类型向下转型
     *
     * @param dip dp 数值
     * @param density density
     * @return  px 数值
     */
    public static int dip2Pix(int dip, float density) {
        // Casting truncates toward zero: 3 dp at density 1.5 gives 4.5, which becomes 4 px.
        return (int) (dip * density);
    }
}

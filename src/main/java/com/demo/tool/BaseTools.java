/*
 * Static helpers for the screens: reading an asset as text, filling HTML chart templates and
 * loading them into a WebView, plus small date, screen, reflection and file utilities. The three
 * chart loaders share one pattern: compute a y-axis range from the y and oy arrays, replace
 * $-prefixed placeholders in the template with replaceAll, then enable JavaScript and load the
 * result with the assets folder as base URL. Every label placed inside a quoted JavaScript string
 * goes through escapeJs first.
 */
package com.demo.tool;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.webkit.WebSettings;
import android.webkit.WebView;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;

import org.apache.http.util.EncodingUtils;

/**
 * 基础工具类
 * <p/>
 *
 */
public class BaseTools {

    /**
     * 读取页面html
     *
     * @param context
     * @param fileName
     */
    public static final String readHtml(Context context, String fileName) {
        // Stays empty when the asset cannot be opened or read, so callers get an empty string
        // rather than an exception.
        String res = "";
        try {
            //得到assets中的数据流
            InputStream in = context.getResources().getAssets().open(fileName);
            //得到数据的大小
            int length = in.available();
            // The buffer is sized from available() and filled by one read call, so the whole asset
            // is expected to arrive in a single read.
            byte[] buffer = new byte[length];
            //读取数据
            in.read(buffer);
            res = EncodingUtils.getString(buffer, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return res;
    }

    /**
     * 加载gr曲线表html
     *
     * @param html
     * @param x
     * @param y
     * @param oy
     */
    @SuppressLint("SetJavaScriptEnabled")
    public static final void loadChartHtml(String html, WebView webView,
                                           String[] x, String[] y, String[] oy) {

        // Only x[0] is checked; x and oy must be at least as long as y, since every index of y is
        // used to read them.
        if (x[0] == null) {
            return;
        }

        // Y轴最大值 最小值
        float max = 0, min = 0;


        ArrayList<Float> ylist = new ArrayList<Float>();
        ArrayList<Float> olist = new ArrayList<Float>();
        // 取GQ y,oy最小值和最大值

        for (int i = 0; i < y.length; i++) {
            // Points whose y is missing or the text null are left out of the range, and their oy
            // is then ignored as well.
            if (y[i] == null || "null".equals(y[i]) || "".equals(y[i])) {
                continue;
            }
            Log.d("dd", "### oy[i] = " + oy[i]);
            // Writes 0 back into the caller's oy array, so the placeholder below gets 0 instead of
            // null for that point.
            if (oy[i] == null || "".equals(oy[i])) {
                oy[i] = "0";
            }

            ylist.add(Float.parseFloat(y[i]));
            olist.add(Float.parseFloat(oy[i]));
        }

        Collections.sort(ylist);
        Collections.sort(olist);

        // min and max stay 0 when every y is missing; otherwise min is the lower of the two lists'
        // smallest values and max the higher of their largest.
        if (!ylist.isEmpty() && !olist.isEmpty()) {
            if (ylist.get(0) < olist.get(0)) {
                min = ylist.get(0);

            } else {
                min = olist.get(0);

            }

            // 取y,oy最大值
            if (ylist.get(ylist.size() - 1) > olist.get(olist.size() - 1)) {
                max = ylist.get(ylist.size() - 1);

            } else {
                max = olist.get(olist.size() - 1);
            }


        }

        // 计算每条刻度的值
        float _e = (max - min) / 7;

        // 将曲线表坐标数据赋值到html模板中
        for (int i = y.length; i > 0; i--) {
            // Replacing from the highest index down, with the (?!\d) lookahead, keeps $x1 from
            // matching inside $x10. Labels go through quoteReplacement because escapeJs emits
            // backslashes that replaceAll would otherwise read as escapes; an empty label becomes
            // the literal null.
            html = html.replaceAll("\\$x" + i + "(?!\\d)", "".equals(x[i - 1]) ? "null" : Matcher.quoteReplacement(escapeJs(x[i - 1])));
            html = html.replaceAll("\\$y" + i + "(?!\\d)", y[i - 1] == null || "".equals(y[i - 1]) ? "null" : y[i - 1]);
            html = html.replaceAll("\\$oy" + i + "(?!\\d)", oy[i - 1] == null || "".equals(oy[i - 1]) ? "null" : oy[i - 1]);
        }
        // The axis is padded on each side by _e, one seventh of the data range. Example: min 2 and
        // max 9 give _e 1, so $min becomes 1.0 and $max 10.0.
        html = html.replaceAll("\\$min", "" + (min - _e));
        html = html.replaceAll("\\$max", "" + (max + _e));
        webView.getSettings().setAppCacheEnabled(true);
        // LOAD_NO_CACHE makes the WebView load resources without its cache, and JavaScript is
        // enabled for the template's scripts.
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setHorizontalScrollBarEnabled(false); // 是否显示水平滚动条
        webView.setVerticalScrollBarEnabled(false);

        // The assets base URL lets relative references in the template resolve to files in the
        // app's assets folder.
        webView.loadDataWithBaseURL("file:///android_asset", html,
                "text/html", "UTF-8", null);
    }

    /**
     * 加载gr曲线表html
     *
     * @param html
     * @param x
     * @param y
     * @param oy
     */
    @SuppressLint("SetJavaScriptEnabled")
    public static final void loadChartHtml2(String html, WebView webView,
                                            String[] x, String[] y, String[] oy) {

        if (x[0] == null) {
            return;
        }

        // Y轴最大值 最小值
        float max = 0, min = 0;

        ArrayList<Float> ylist = new ArrayList<Float>();
        ArrayList<Float> olist = new ArrayList<Float>();
        // 取GQ y,oy最小值和最大值

        for (int i = 0; i < y.length; i++) {
            if (y[i] == null || "null".equals(y[i]) || "".equals(y[i])) {
                continue;
            }
            ylist.add(Float.parseFloat(y[i]));
            // Unlike loadChartHtml, a missing oy counts as 0 only for the range and the caller's
            // array is left unchanged.
            olist.add(oy[i] == null || "".equals(oy[i]) ? 0f : Float.parseFloat(oy[i]));
        }

        Collections.sort(ylist);
        Collections.sort(olist);

        if (!ylist.isEmpty() && !olist.isEmpty()) {
            if (ylist.get(0) < olist.get(0)) {
                min = ylist.get(0);

            } else {
                min = olist.get(0);

            }

            // 取y,oy最大值
            if (ylist.get(ylist.size() - 1) > olist.get(olist.size() - 1)) {
                max = ylist.get(ylist.size() - 1);

            } else {
                max = olist.get(olist.size() - 1);
            }


        }

        // 计算每条刻度的值
        float _e = (max - min) / 7;

        String xx = null;
        String yy = null;
        String oyy = null;

        // 将曲线表坐标数据赋值到html模板中
        for (int i = 0; i < x.length; i++) {
            // Builds comma-separated lists in x order: labels quoted and escaped, y and oy values
            // inserted as they are, where a null element becomes the text null through
            // concatenation. Example: x {a, b} and y {1, 2} give $xs 'a','b' and $ys 1,2.
            if (i == 0) {
                xx = "'" + escapeJs(x[i]) + "'";
                yy = y[i];
                oyy = oy[i];
            } else {
                xx = xx + ",'" + escapeJs(x[i]) + "'";
                yy = yy + "," + y[i];
                oyy = oyy + "," + oy[i];
            }
        }
        html = html.replaceAll("\\$xs", Matcher.quoteReplacement(xx));
        html = html.replaceAll("\\$ys", yy);
        html = html.replaceAll("\\$oys", oyy);

        html = html.replaceAll("\\$min", "" + (min - _e));
        html = html.replaceAll("\\$max", "" + (max + _e));
        webView.getSettings().setAppCacheEnabled(true);
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setHorizontalScrollBarEnabled(false); // 是否显示水平滚动条
        webView.setVerticalScrollBarEnabled(false);

        webView.loadDataWithBaseURL("file:///android_asset", html,
                "text/html", "UTF-8", null);
    }

    /**
     * 加载gr曲线表html
     *
     * @param html
     * @param x
     * @param y
     * @param oy
     */
    @SuppressLint("SetJavaScriptEnabled")
    public static final void loadChartHtml3(String html, WebView webView,
                                            String[] x, String[] y, String[] oy) {

        if (x[0] == null) {
            return;
        }

        // Y轴最大值 最小值
        float max = 0, min = 0;

        ArrayList<Float> ylist = new ArrayList<Float>();
        ArrayList<Float> olist = new ArrayList<Float>();
        // 取GQ y,oy最小值和最大值

        for (int i = 0; i < y.length; i++) {
            if (y[i] == null || "null".equals(y[i]) || "".equals(y[i])) {
                continue;
            }
            ylist.add(Float.parseFloat(y[i]));
            olist.add(Float.parseFloat(oy[i]));
        }

        Collections.sort(ylist);
        Collections.sort(olist);

        if (!ylist.isEmpty() && !olist.isEmpty()) {
            if (ylist.get(0) < olist.get(0)) {
                min = ylist.get(0);
            } else {
                min = olist.get(0);
            }

            // 取y,oy最大值
            if (ylist.get(ylist.size() - 1) > olist.get(olist.size() - 1)) {
                max = ylist.get(ylist.size() - 1);
            } else {
                max = olist.get(olist.size() - 1);
            }
        }

        // 计算每条刻度的值
        float _e = (max - min) / 7;

        // $ys 与 $oys 不在此处拼接，保持为null
        String yy = null;
        String oyy = null;

        // 将曲线表坐标数据赋值到html模板中
        float sum = 0;
        // Only y values that are present are summed, so missing points add nothing to the total.
        for (int i = 0; i < y.length; i++) {
            if (y[i] == null || "null".equals(y[i]) || "".equals(y[i])) {
                continue;
            }
            sum += Float.parseFloat(y[i]);
        }
        StringBuffer data = null;
        float z;
        float curData;
        for (int i = 0; i < x.length; i++) {
            // Each point becomes its percentage share of the total, rounded half up to two places
            // through BigDecimal. Example: y values 1 and 3 sum to 4 and give 25.0 and 75.0; a
            // missing y counts as 0.
            curData = (y[i] == null || "null".equals(y[i]) || "".equals(y[i])) ? 0f : Float.parseFloat(y[i]);
            z = (curData / sum) * 100;
            BigDecimal b = new BigDecimal(z);
            z = b.setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
            // The label is HTML-encoded because it is shown inside an anchor element, then escaped
            // for the single-quoted JavaScript string that carries it.
            String label = escapeJs(x[i] == null ? null : TextUtils.htmlEncode(x[i]));
            // The first entry starts the buffer and later ones get a leading comma, forming the
            // list of point objects put into $data.
            if (i == 0) {
                data = new StringBuffer("{ name:'<a style=\"font-size:13px;color:#5F5F5F\">" + label
                        + "</a>" + z + "<a style=font-size:12px>%</a>',dataLabels: { enabled: true, useHTML:true, style: { \"color\": '#2087B4', \"fontSize\": '13px' },},y:" + z + " }");
            } else {
                data.append(",{ name:'<a style=\"font-size:13px;color:#5F5F5F\">" + label
                        + "</a>" + z + "<a style=font-size:12px>%</a>',dataLabels: { enabled: true, useHTML:true, style: { \"color\": '#2087B4', \"fontSize\": '13px' },},y:" + z + " }");
            }
        }

        html = html.replaceAll("\\$data", Matcher.quoteReplacement(data.toString()));

        html = html.replaceAll("\\$ys", yy);
        html = html.replaceAll("\\$oys", oyy);

        html = html.replaceAll("\\$min", "" + (min - _e));
        html = html.replaceAll("\\$max", "" + (max + _e));
        webView.getSettings().setAppCacheEnabled(true);
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setHorizontalScrollBarEnabled(false); // 是否显示水平滚动条
        webView.setVerticalScrollBarEnabled(false);

        webView.loadDataWithBaseURL("file:///android_asset", html,
                "text/html", "UTF-8", null);
    }

    /**
     * 转义JavaScript字符串中的特殊字符
     */
    private static String escapeJs(String value) {
        // null is passed through unchanged for the caller to handle.
        if (value == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder(value.length());
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            switch (c) {
                // Backslash is doubled; quotes, angle brackets, ampersand, line breaks and the two
                // Unicode line and paragraph separators become a backslash, the letter u and four
                // uppercase hex digits, so they cannot close the JavaScript string or the
                // surrounding HTML. Example: an apostrophe is written as backslash, u, 0027.
                case '\\':
                    sb.append("\\\\");
                    break;
                case '\'':
                case '"':
                case '<':
                case '>':
                case '&':
                case '\n':
                case '\r':
                case 0x2028:
                case 0x2029:
                    sb.append(String.format("\\u%04X", (int) c));
                    break;
                default:
                    sb.append(c);
            }
        }
        return sb.toString();
    }

    /**
     * 根据年月获取day
     *
     * @param day
     * @param month
     * @param year
     * @return
     */
    public static final String setDate(final int day, final int month,
                                       final int year) {
        String s = "";
        // Returns the next day of month as text, wrapping to 1 only when the given day is the
        // month's last; months are 1-based, and February has 29 days in years divisible by 4 but
        // not by 100, or by 400. Example: day 28 in February gives 29 in a leap year and 1
        // otherwise.
        if ((year % 4 == 0 && year % 100 != 0 || year % 400 == 0)
                && (month == 2)) {
            s = (day + 1 != 30) ? (day + 1 + "") : "1";
        } else if (month == 2) {
            s = (day + 1 != 29) ? (day + 1 + "") : "1";
        } else if (month == 1 || month == 3 || month == 5 || month == 7
                || month == 8 || month == 10 || month == 12) {
            s = (day + 1 != 32) ? (day + 1 + "") : "1";
        } else {
            s = (day + 1 != 31) ? (day + 1 + "") : "1";
        }
        return s;
    }

    /**
     * 获取屏幕宽度
     *
     * @return int像素
     */
    public static final int getWindowsWidth(Activity activity) {
        // Reads the pixel width of the activity's default display, not of any view in it.
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay()
                .getMetrics(dm);

        return dm.widthPixels;
    }

    /**
     * 通过反射获取最大值
     *
     * @param list
     * @param methodName
     * @return
     */
    @SuppressWarnings("rawtypes")
    public static final float getMaxValue(List<?> list, String methodName) {
        float max = 0f;
        try {
            // Each item's public no-argument method named methodName is found through the item's
            // own class, so the list may mix types, but the method must return a String.
            Float[] gqs = new Float[list.size()];
            for (int i = 0; i < list.size(); i++) {
                Object item = list.get(i);
                Class daliyStat = item.getClass();
                Method gq = daliyStat.getMethod(methodName);
                String data = (String) gq.invoke(item);
                float hGq = 0f;
                if (!TextUtils.isEmpty(data)) {
                    hGq = Float.parseFloat(data);
                }
                // Absolute values are stored, so the result is the largest magnitude. Example: -5
                // and 3 give 5.0.
                gqs[i] = Math.abs(hGq);
            }

            max = Collections.max(Arrays.asList(gqs));
        } catch (Exception e) {
            // Any failure ends here with 0 returned, including a missing method, a non-numeric
            // value, or an empty list where Collections.max finds no element.
            e.printStackTrace();
        }

        return max;
    }

    /**
     * <b>删除文件及文件目录</b>
     * <p/>
     *
     * @param file 需要删除的文件或文件目录
     */
    public static void deleteFile(File file) {
        // Children are deleted before their directory because File.delete does not remove a
        // non-empty directory; the results of delete are ignored.
        if (file.exists()) {
            if (file.isFile()) {
                file.delete();
            } else if (file.isDirectory()) {
                File files[] = file.listFiles();
                for (int i = 0; i < files.length; i++) {
                    deleteFile(files[i]);
                }
            }
            file.delete();
        }
    }

}

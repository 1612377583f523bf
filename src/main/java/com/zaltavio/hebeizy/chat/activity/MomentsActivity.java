/*
 * Hosts a WebView for a page URL passed in the launching Intent, or, when the Intent text is not a
 * web URL, shows that text and may start a CA registration or QR-code login. Pages reach native
 * features through two JavaScript bridges: "local_obj" feeds page source back for share summaries,
 * and "hx" offers location, photo picking, QR scanning, shake, extra menu entries, network status,
 * user id and portal commands. Results go back to the page by loading
 * "javascript:hx.<name>.success(...)" or ".fault(...)" URLs. setBridge exposes hx and the user-id
 * user agent only to pages whose scheme and authority match mOwnUrl, and it runs before every
 * navigation and before each back step. Bridge calls arrive off the main thread, so view and
 * WebView updates are handed to the main thread through handler or runOnUiThread.
 */
package com.zaltavio.hebeizy.chat.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebBackForwardList;
import android.webkit.WebChromeClient;
import android.webkit.WebIconDatabase;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.brivotia.mobile.android.IMSSdk;
import cn.com.brivotia.mobile.android.cert.InfosecCert;
import cn.com.brivotia.mobile.android.sign.InfosecSign;
import cn.com.brivotia.mobile.android.user.UserManager;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.tencent.map.geolocation.TencentLocation;
import com.tencent.map.geolocation.TencentLocationListener;
import com.tencent.map.geolocation.TencentLocationManager;
import com.tencent.map.geolocation.TencentLocationRequest;
import com.zaltavio.android.agents.ContextLogonManager;
import com.zaltavio.android.agents.User;
import com.zaltavio.android.utils.NetUtils;
import com.zaltavio.android.utils.ObjectUtils;
import com.zaltavio.android.utils.StringUtils;
import com.zaltavio.hebeizy.DBBean.B_EMPLOYEE;
import com.zaltavio.hebeizy.LaunchProtectLockRunnable;
import com.zaltavio.hebeizy.MySecurityInterceptActivity;
import com.zaltavio.hebeizy.R;
import com.zaltavio.hebeizy.chat.smack.Command;
import com.zaltavio.hebeizy.chat.smack.Content;
import com.zaltavio.hebeizy.deamon.OAAsyncTask;
import com.zaltavio.hebeizy.deamon.OADeamonTaskListener;
import com.zaltavio.hebeizy.deamon.OADeamonTaskResult;
import com.zaltavio.hebeizy.login.LoginActivity;
import com.zaltavio.hebeizy.main.LitePalManager;
import com.zaltavio.hebeizy.main.MainActivity;
import com.zaltavio.hebeizy.main.bean.UserTypeBean;
import com.zaltavio.hebeizy.qrcodescan.CaptureActivity;
import com.zaltavio.hebeizy.utils.DialogUtils;
import com.zaltavio.hebeizy.utils.MyLogUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements TencentLocationListener so it receives the location fixes that getGpsinfoNative asks
 * for, and OnClickListener for the back and more-options buttons in the top bar.
 */
public class MomentsActivity extends MySecurityInterceptActivity implements TencentLocationListener, View.OnClickListener {

    /**
     * The three ids below mark the built-in menu entries that handIntent adds; the menu click
     * handler matches on them, and LOCALID_3 is reached as the final else branch, which opens
     * sharing.
     */
    private static String LOCALID_1 = "LOCALID_1";
    private static String LOCALID_2 = "LOCALID_2";
    private static String LOCALID_3 = "LOCALID_3";
    private WebView mWebView;
    private View mMoreOptions;
    private TextView mContent;
    private ProgressBar mProgressBar;
    /**
     * Set only in handIntent from the launching Intent, so in-page navigation does not change it;
     * copy-link, open-in-browser, share and the download check all use this first URL.
     */
    private String mUrl;
    /**
     * Title from onReceivedTitle; it stays null for work-group launches, where titles are ignored,
     * and then sharing falls back to a default title.
     */
    private String mWebTitle;
    private View mTopBar;
    private TencentLocationRequest mRequest;
    private TencentLocationManager mLocationManager;
    /**
     * Option type values; the menu handler tests only JS and URL, so any other type, including
     * "local", is handled as a built-in entry by id.
     */
    private static String OPTION_TYPE_LOCAL = "local";
    private static String OPTION_TYPE_URL = "URL";
    private static String OPTION_TYPE_JS = "JS";
    private TextView mTitle;
    /**
     * Created on the first addOption call; its contains check relies on Option's equals to skip
     * repeated registrations.
     */
    private List<Option> mOptions;
    private PopupWindow mOptionsPop;
    /**
     * Last non-null favicon from onReceivedIcon; it is put into the extras for the work-circle
     * share target.
     */
    private Bitmap bitmapIcon = null;
    private OptionsAdapter mOptionsAdapter;
    /**
     * Created while the activity is built on the main thread, so Runnables posted from bridge
     * threads and SDK callbacks run on the main thread.
     */
    private Handler handler = new Handler();
    private ClipboardManager mClipboardManager;
    /**
     * Pending callback from the WebView file chooser; onActivityResult hands it one value,
     * possibly null, and then clears it.
     */
    private ValueCallback<Uri> uploadMsg;

    /**
     * Request codes that onActivityResult uses to route each returned result to the right page
     * callback.
     */
    private static int REQUEST_CODE_PICTURE_FOR_WORKGROUP = 1;
    private static int REQUEST_CODE_PICTURE_FOR_UPLOAD = 2;  //提供给网页的照片上传接口
    private static int REQUEST_CODE_QRCODE = 3;
    private static int REQUEST_CODE_SHAKE = 4;
    /**
     * Short page summary that catchContent builds after each page load; it is added to the share
     * extras only when non-empty.
     */
    private String contents;
    /**
     * The work and caregister extras select the CA flow for non-URL scan text; both are compared
     * against "yes".
     */
    private String work;
    private String caregister;
    private String iConUrl;
    /**
     * "0" sends the next location fix back to the page; any other value opens LocationActivity
     * instead. getGpsinfoNative sets it, and the value stays in place across calls.
     */
    private String getGPSInfoDelegate = "0";
    private String mOwnUrl;  // the page the app itself opened (work group, its apps' pages); null for a scanned one
    /**
     * User agent with the client tag and hxUserid, saved once in onCreate so setBridge can put it
     * back after a foreign page cleared it.
     */
    private String mOwnUserAgent;

    /**
     * Both are created on first use by handIntent, caLogin or qrLogin, so CA methods test for null
     * before use.
     */
    private InfosecCert infosecCert;
    private InfosecSign infosecSign;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.moments_activity);
        // Read before handIntent runs at the end of onCreate, because its non-URL branch checks
        // these two extras.
        caregister = getIntent().getStringExtra("caregister");
        work = getIntent().getStringExtra("work");
        MyLogUtils.showLog("扫一扫 MomentsActivity", caregister + "@" + work);

        mWebView = (WebView) findViewById(R.id.webview);

        // The admin-area level is requested so the fix carries administrative fields such as the
        // district that onLocationChanged puts in its label.
        mRequest = TencentLocationRequest.create();
        mRequest.setRequestLevel(TencentLocationRequest.REQUEST_LEVEL_ADMIN_AREA);
        mLocationManager = TencentLocationManager.getInstance(this);

        mTopBar = findViewById(R.id.top_bar);
        // A later setOnClickListener(this) on the same view replaces this listener; both end by
        // calling finish.
        findViewById(R.id.page_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mClipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        mContent = (TextView) findViewById(R.id.textView);
        mMoreOptions = (Button) findViewById(R.id.moreoptions);
        mTitle = (TextView) findViewById(R.id.page_title);
        mProgressBar = (ProgressBar) findViewById(R.id.progressBar);

        findViewById(R.id.page_back).setOnClickListener(this);
        mMoreOptions = findViewById(R.id.moreoptions);
        mMoreOptions.setOnClickListener(this);
        mProgressBar = (ProgressBar) findViewById(R.id.progressBar);

        // The favicon database must be open for onReceivedIcon to deliver icons; getDirs creates
        // the icons folder under the cache dir first.
        WebIconDatabase.getInstance().open(getDirs(getCacheDir().getAbsolutePath() + "/icons/"));
        // local_obj stays registered for every page, unlike hx, and only receives the page source
        // for the share summary.
        mWebView.addJavascriptInterface(new InJavaScriptLocalObj(), "local_obj");

        WebViewClient viewClient = new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                setBridge(url);
                return false;
            }

            @Override
            public void doUpdateVisitedHistory(WebView view, String url,
                                               boolean isReload) {
                super.doUpdateVisitedHistory(view, url, isReload);

            }

            // After each load, a script sends the whole html to local_obj.showSource so
            // catchContent refreshes the summary; on own pages hx.userid is then set to the logged
            // user's id.
            @Override
            public void onPageFinished(WebView view, String url) {
                //获取页面全文，用于截取分享内容
                view.loadUrl("javascript:window.local_obj.showSource('<head>'+" +
                        "document.getElementsByTagName('html')[0].innerHTML+'</head>');");
                super.onPageFinished(view, url);
                // An empty uid triggers restoring the remembered session; uid is then read from
                // the same User object that was fetched before the restore.
                User user = ContextLogonManager.get(MomentsActivity.this).getLoggedUser();
                if (!StringUtils.hasText(user.getUid())) {
                    ContextLogonManager.get(MomentsActivity.this).restoreRememberedLoggedSession();
                }
                String uid = user.getUid();
                if (isOwnPage(url)) {
                    mWebView.loadUrl("javascript:hx.userid = '" + uid + "'");
                }
            }
        };
        // Registered here for the first page; setBridge later keeps or removes it for each
        // navigated URL.
        mWebView.addJavascriptInterface(new JavaScriptObject(), "hx");

        WebChromeClient chromeClient = new WebChromeClient() {
            @Override
            public void onReceivedIcon(WebView view, Bitmap icon) {
                super.onReceivedIcon(view, icon);
                // Null icons are skipped so an icon from an earlier page is kept.
                if (icon != null) {
                    bitmapIcon = icon;
                }
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // The from field is set by handIntent before any page loads; work-group pages keep
                // their fixed title, and other pages show the page title and keep it for sharing.
                if (from != FROM_WORKGROUP) {
                    mTitle.setText(title);
                    mWebTitle = title;
                }
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // newProgress runs from 0 to 100 and is copied straight to the bar.
                mProgressBar.setProgress(newProgress);
                super.onProgressChanged(view, newProgress);
            }

            // Older WebViews call these openFileChooser overloads by name; all three funnel into
            // the two-argument form.
            public void openFileChooser(ValueCallback<Uri> uploadMsg) {
                openFileChooser(uploadMsg, "");
            }

            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
                openFileChooser(uploadMsg, acceptType);
            }

            // acceptType is ignored: the chooser always asks for images, and only a non-null
            // callback starts the picker.
            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
                if (uploadMsg != null) {
                    MomentsActivity.this.uploadMsg = uploadMsg;
                    startActivityForResult(createDefaultOpenableIntent("image/*"), REQUEST_CODE_PICTURE_FOR_WORKGROUP);
                    LaunchProtectLockRunnable.setStartCountTime(false);  //打开相机不判断程序最小化，不局限WebView
                }
            }
        };

        mWebView.setWebViewClient(viewClient);
        mWebView.setWebChromeClient(chromeClient);
        WebSettings webSettings = mWebView.getSettings();
        // JavaScript is needed for both bridges and for the javascript: URLs that deliver results.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setBuiltInZoomControls(true);//显示缩放按钮(wap网页不支持)
        webSettings.setSavePassword(true);
        webSettings.setSaveFormData(true);
        webSettings.setJavaScriptEnabled(true);
        //fix zoom control
        if (Build.VERSION.SDK_INT > 10) {
            mWebView.getSettings().setDisplayZoomControls(false);
        } else {
            ObjectUtils.setZoomControlGone(mWebView);
        }

        webSettings.setDomStorageEnabled(true);
        webSettings.setAppCacheEnabled(true);
        //是否使用缓存: LOAD_CACHE_ELSE_NETWORK                只要本地有，无论是否过期,或者no-cache, 都使用缓存中的数据
        //LOAD_DEFAULT                   根据cache-control决定是否从网络上取数据
        //LOAD_NO_CACHE 不走缓存,只走网络
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        // Same uid lookup as in onPageFinished; the uid becomes part of the user agent.
        User user = ContextLogonManager.get(this).getLoggedUser();
        if (!StringUtils.hasText(user.getUid())) {
            ContextLogonManager.get(this).restoreRememberedLoggedSession();
        }
        String uid = user.getUid();
        // The client tag and user id are appended; for uid "u123" the agent ends with
        // "/hnzyclient5.1;hxUserid=u123;".
        webSettings.setUserAgentString(webSettings.getUserAgentString() + "/hnzyclient5.1;" + "hxUserid=" + uid + ";");
        // Saved after the append, so restoring it in setBridge brings back the hxUserid tag.
        mOwnUserAgent = webSettings.getUserAgentString();

        // Runs after all settings and the user agent are in place, so the first request already
        // uses them.
        handIntent(getIntent());

        mWebView.setDownloadListener(new MyWebViewDownLoadListener());
    }

    /**
     * Builds a chooser whose main intent is a GET_CONTENT picker for mimeType, with camera capture
     * offered as an extra entry; building it also resets mCameraFilePath to a new file.
     */
    private Intent createDefaultOpenableIntent(String mimeType) {
        // Create and return a chooser with the default OPENABLE
        // action and the camera.
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.addCategory(Intent.CATEGORY_OPENABLE);
        i.setType(mimeType);
        Intent chooser = createChooserIntent(createCameraIntent());
        chooser.putExtra(Intent.EXTRA_INTENT, i);
        return chooser;
    }

    /**
     * Intents passed here appear as extra choices next to the picker that the caller puts in
     * EXTRA_INTENT.
     */
    private Intent createChooserIntent(Intent... intents) {
        Intent chooser = new Intent(Intent.ACTION_CHOOSER);
        chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, intents);
        chooser.putExtra(Intent.EXTRA_TITLE, "File Chooser");
        return chooser;
    }

    /**
     * Path the camera was asked to write to; a camera return carries no data Intent, so
     * onActivityResult falls back to this file.
     */
    private String mCameraFilePath;

    /**
     * Creates DCIM/browser-photos if needed and names the file after the current time in
     * milliseconds, e.g. "<millis>.jpg", so each call targets a new file.
     */
    private Intent createCameraIntent() {
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        File externalDataDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        File cameraDataDir = new File(externalDataDir.getAbsolutePath() + File.separator + "browser-photos");
        cameraDataDir.mkdirs();
        mCameraFilePath = cameraDataDir.getAbsolutePath() + File.separator + System.currentTimeMillis() + ".jpg";
        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(mCameraFilePath)));
        return cameraIntent;
    }

    private Intent createCamcorderIntent() {
        Intent camcorderIntent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
        return camcorderIntent;
    }

    private Intent createSoundRecorderIntent() {
        Intent soundRecorder = new Intent(
                MediaStore.Audio.Media.RECORD_SOUND_ACTION);
        return soundRecorder;
    }

    /**
     * Reveals the more-options button, appends the option unless it is already present, and
     * refreshes the popup list if it has been built.
     */
    private void addOption(Option opt) {
        mMoreOptions.setVisibility(View.VISIBLE);
        if (mOptions == null) {
            mOptions = new ArrayList<Option>();
        }
        if (!mOptions.contains(opt)) {
            mOptions.add(opt);
            if (mOptionsAdapter != null) {
                mOptionsAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Builds the popup only once, half as wide as the title view; the ColorDrawable background
     * lets the focusable popup close on outside touches.
     */
    private void setMoreOptions() {
        if (mOptionsAdapter == null) {
            mOptionsAdapter = new OptionsAdapter();
            mOptionsPop = new PopupWindow(mTitle.getWidth() / 2, ViewGroup.LayoutParams.WRAP_CONTENT);
            ListView listView = new ListView(this);
            listView.setAdapter(mOptionsAdapter);
            listView.setBackgroundResource(R.drawable.topbar_bg1);
            mOptionsPop.setContentView(listView);
            mOptionsPop.setFocusable(true);
            mOptionsPop.setBackgroundDrawable(new ColorDrawable());
            mOptionsPop.update();

            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    mOptionsPop.dismiss();
                    // The popup is dismissed first; the chosen option then runs as page script
                    // (JS), opens in a new activity (URL) or runs a built-in action by id.
                    final Option option = mOptionsAdapter.getItem(position);
                    if (OPTION_TYPE_JS.equals(option.type)) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                mWebView.loadUrl("javascript:" + option.link);
                            }
                        });
                    } else if (OPTION_TYPE_URL.equals(option.type)) {
                        // The new activity gets FROM_URL, so it treats the link's own site as own
                        // pages and exposes hx there.
                        handAction(MomentsActivity.this, option.link, "", "", FROM_URL);
                    } else {
                        String optionId = option.id;
                        if (LOCALID_1.equals(optionId)) {
                            mClipboardManager.setPrimaryClip(ClipData.newPlainText("链接", mUrl));
                            Toast.makeText(MomentsActivity.this, "已复制到剪贴板", Toast.LENGTH_SHORT).show();
                        } else if (LOCALID_2.equals(optionId)) {
                            Intent intent = new Intent();
                            intent.setAction(Intent.ACTION_VIEW);
                            Uri content_url = Uri.parse(mUrl);
                            intent.setData(content_url);
                            // If no app can handle the URL, startActivity throws and a toast
                            // reports that the link cannot be opened.
                            try {
                                startActivity(intent);
                            } catch (Exception e) {
                                Toast.makeText(MomentsActivity.this, "该链接无法打开", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            showSharePlatforms();
                        }
                    }
                }
            });
        }
    }

    /**
     * Queries the DATA column for the uri and returns the value from the first row.
     */
    protected static String getAbsoluteImagePath(Context context, Uri uri) {
        String[] proj = {MediaStore.Images.Media.DATA};
        Cursor cursor = context.getContentResolver().query(uri, proj, null, null, null);
        int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        cursor.moveToFirst();
        String result = cursor.getString(column_index);

        return result;
    }

    /**
     * Opens ShareSDK's one-key share with the page title and mUrl, plus a custom button that
     * forwards title, icon, summary and mUrl to ToBaccoMomentsActivity.
     */
    private void showSharePlatforms() {
        ShareSDK.initSDK(this);
        OnekeyShare oks = new OnekeyShare();
        //关闭sso授权
        oks.disableSSOWhenAuthorize();

        oks.setTitle(mWebTitle);  //分享网络标题
        oks.setTitleUrl(mUrl);  //网络标题链接
        // 分享文本
        oks.setText("示例集团分享文本");

        oks.setUrl(mUrl);
        oks.setSite(getString(R.string.app_name));
        oks.setSiteUrl(mUrl);//网络链接
        oks.setImageUrl("https://mmbiz.qlogo.cn/mmbiz/oNTJPA4yZHTYbr8fw1j3vZyfW3jxSyfetiar0YQdg4Mgw5eF9vuPVaI2boGiazW1PY6tGib7KNxuYCPzDevZbicxYQ/0?wx_fmt=png");

        Bitmap bitmap = BitmapFactory.decodeResource(
                this.getResources(), R.drawable.logo);
        // 定义自定义按钮，并添加点击事件
        View.OnClickListener onclick = new View.OnClickListener() {
            public void onClick(View v) {
                Toast.makeText(getApplicationContext(), "前往示例工作圈！", Toast.LENGTH_SHORT).show();
                Intent toYT = new Intent(MomentsActivity.this, ToBaccoMomentsActivity.class);

                // A null or empty page title is replaced with a default share title.
                if (mWebTitle != null && !mWebTitle.equals("")) {
                    toYT.putExtra("WebTitle", mWebTitle);
                } else {
                    toYT.putExtra("WebTitle", "示例集团分享");
                }

                // WebIconNull is true when an icon is attached, and the Bitmap travels as a
                // parcelable extra.
                if (bitmapIcon != null) {
                    toYT.putExtra("WebIconNull", true);
                    toYT.putExtra("WebIcon", bitmapIcon);
                } else {
                    toYT.putExtra("WebIconNull", false);
                }

                if (contents != null && !contents.equals("")) {
                    //分享网页文本内容
                    toYT.putExtra("WebContent", contents);
                }

                toYT.putExtra("mUrl", mUrl);
                startActivity(toYT);
            }
        };
        // 将自定义按钮的显示图片、显示文字、点击事件字段添加到OnekeyShare中
        oks.setCustomerLogo(bitmap, bitmap, "示例工作圈", onclick); // bitmap是自定义按钮图标

        // 启动分享GUI，一键分享编辑页面
        oks.show(this);
    }

    /**
     * Target of the script run in onPageFinished; showSource receives the page's html wrapped in
     * head tags.
     */
    final class InJavaScriptLocalObj {
        @JavascriptInterface
        public void showSource(String html) {
            System.out.println(">>>>html=" + html);    //就能取得整个html内容了.
            catchContent(html);
        }
    }

    /**
     * Picks the share summary: the text after the description meta's content attribute, else after
     * the keywords one, else a fixed default; split with limit 2 uses only the first match.
     */
    @JavascriptInterface
    private void catchContent(String htmls) {
        if (htmls.contains("favicon.ico"+"\"")) {
        }
        try {
            // If the name is present but not directly followed by content=", the split yields one
            // element, htmlss[1] throws, and the catch stores the default text.
            if (htmls.contains("name=\"description\"")) {
                String[] htmlss = htmls.split("name=\"description\" content=\"", 2);
                // Description text is cut to its first 38 characters when 38 or longer, otherwise
                // kept whole.
                if (htmlss[1].length() >= 38) {
                    contents = htmlss[1].substring(0, 38);
                } else {
                    contents = htmlss[1];
                }
            } else if (htmls.contains("name=\"keywords\"")) {
                String[] htmlss = htmls.split("name=\"keywords\" content=\"", 2);
                // Keywords of 30 or more characters are cut to 29, e.g. a 40-character rest gives
                // 29 characters and a 25-character rest stays whole.
                if (htmlss[1].length() >= 30) {
                    contents = htmlss[1].substring(0, 29);
                } else {
                    contents = htmlss[1];
                }
            } else {
                contents = "示例集团分享到工作圈内容详情。";
            }
        } catch (Exception e) {
            e.printStackTrace();
            contents = "示例集团分享到工作圈内容详情。";
        }
    }

    /**
     * Creates the folder, with parents, when missing and returns the same path so it can be passed
     * straight to WebIconDatabase.open.
     */
    public String getDirs(String path) {  //创建路径
        File dirs = new File(path);
        if (!dirs.exists()) {
            dirs.mkdirs();
        }
        return path;
    }

    /**
     * Posts the user name to the user-type endpoint; a result of "0" shows the server's message,
     * any other result stores the identity, runs qrLogin for "CA" users and finishes.
     */
    private void checkUserType(String userid, final String qrdata) {
        String url = "http://portal.example:8090/hbmiddleware/appinterface/user/type";
        OkHttpUtils.post().url(url).addParams("userName", userid).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Log.e("xixi3", "MomentsActivity.java checkUserType onError e = " + e.getMessage());
                DialogUtils.closeLoadingDialog();
                Toast.makeText(MomentsActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String response, int id) {
                DialogUtils.closeLoadingDialog();
                Gson gson = new Gson();
                UserTypeBean userTypeBean = gson.fromJson(response, UserTypeBean.class);
                if ("0".equals(userTypeBean.result)) {
                    Toast.makeText(MomentsActivity.this, userTypeBean.errormsg, Toast.LENGTH_SHORT).show();
                } else {
                    ContextLogonManager.get(MomentsActivity.this).setUsertype(userTypeBean.identity);
                    if ("CA".equals(userTypeBean.identity)) {
                        qrLogin(qrdata);
                    } else {
                        Toast.makeText(MomentsActivity.this, "您不是CA用户", Toast.LENGTH_SHORT).show();
                    }
                    finish();
                }
            }
        });
    }

    /**
     * Methods the page calls as hx.<name>; they run on a WebView thread, so view work is moved to
     * the main thread.
     */
    class JavaScriptObject {
        @JavascriptInterface
        public void closeCurrentWindowNative() {
            finish();
        }

        @JavascriptInterface
        public void hideTopBarNative() {
            // runOnUiThread is needed because the top bar is a view and this call comes from the
            // bridge thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mTopBar.setVisibility(View.GONE);
                }
            });
        }

        @JavascriptInterface
        public void presentTopBarNative() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mTopBar.setVisibility(View.VISIBLE);
                }
            });
        }

        @JavascriptInterface
        public void getGpsinfoNative(String argjson) {
            try {
                final JSONObject o = new JSONObject(argjson);
                final String delegate = o.getString("delegate");
                getGPSInfoDelegate = delegate;
            } catch (JSONException e) {
                e.printStackTrace();
            }
            handler.post(new Runnable() {
                @Override
                public void run() {
                    mLocationManager.requestLocationUpdates(mRequest, MomentsActivity.this);
                }
            });
        }

        @JavascriptInterface
        public void openLocalMapNative(final String gpsinfo) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        LocationInfo info = com.alibaba.fastjson.JSONObject.parseObject(gpsinfo, LocationInfo.class);
                        if (info != null) {
                            LocationActivity.handAction(String.valueOf(info.lon),
                                    String.valueOf(info.lat), MomentsActivity.this);
                        } else {
                            Toast.makeText(MomentsActivity.this, "数据异常", Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        Toast.makeText(MomentsActivity.this, "数据异常", Toast.LENGTH_SHORT).show();
                        e.printStackTrace();
                    }
                }
            });
        }

        @JavascriptInterface
        public void getPhotoNative(String fromtype) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    startActivityForResult(createDefaultOpenableIntent("image/*"), REQUEST_CODE_PICTURE_FOR_UPLOAD);
                    LaunchProtectLockRunnable.setStartCountTime(false);  //打开相机不判断程序最小化，不局限WebView
                }
            });
        }

        @JavascriptInterface
        public void registerMoreOptNative(final String optionJsonStr) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        Option option = com.alibaba.fastjson.JSONObject.parseObject(optionJsonStr, Option.class);
                        if (option != null) {
                            addOption(option);
                        } else {
                            Toast.makeText(MomentsActivity.this, "数据异常", Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        Toast.makeText(MomentsActivity.this, "数据异常", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }

        @JavascriptInterface
        public void getNetStatusNative() {
            String ns = NetUtils.getNetworkClassString(MomentsActivity.this);
            final Map<String, String> map = new HashMap<String, String>();
            map.put("status", ns);
            final JSONObject jsonObject = new JSONObject(map);
            handler.post(new Runnable() {
                @Override
                public void run() {
                    mWebView.loadUrl("javascript:hx.getNetStatus.success(" + String.valueOf(jsonObject) + ")");
                }
            });
        }

        @JavascriptInterface
        public void setShakeListenNative() {
            final Intent intent = new Intent(MomentsActivity.this, ShakeActivity.class);
            startActivityForResult(intent, REQUEST_CODE_SHAKE);
        }

        @JavascriptInterface
        public void getQrcodeNative(String argjson) {
            try {
                final JSONObject o = new JSONObject(argjson);
                final String delegate = o.getString("delegate");
                if ("0".equals(delegate)) {
                    final Intent intent = new Intent(MomentsActivity.this, CaptureActivity.class);
                    intent.putExtra("result_delegate", 1);
                    startActivityForResult(intent, REQUEST_CODE_QRCODE);
                } else {
                    CaptureActivity.handAction(MomentsActivity.this);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @JavascriptInterface
        public void setUseridNative() {
            User user = ContextLogonManager.get(MomentsActivity.this).getLoggedUser();
            if (!StringUtils.hasText(user.getUid())) {
                ContextLogonManager.get(MomentsActivity.this).restoreRememberedLoggedSession();
            }
            final String uid = user.getUid();
            handler.post(new Runnable() {
                @Override
                public void run() {
                    mWebView.loadUrl("javascript:hx.userid = '" + uid + "'");
                }
            });
        }

        @JavascriptInterface
        public String getUseridNative() {
            User user = ContextLogonManager.get(MomentsActivity.this).getLoggedUser();
            if (!StringUtils.hasText(user.getUid())) {
                ContextLogonManager.get(MomentsActivity.this).restoreRememberedLoggedSession();
            }
            String uid = user.getUid();
            if (!StringUtils.hasText(uid)) {
                uid = "未登录";
            }
            final Map<String, String> map = new HashMap<String, String>();
            map.put("userid", uid);
            final JSONObject jsonObject = new JSONObject(map);
            handler.post(new Runnable() {
                @Override
                public void run() {
                    mWebView.loadUrl("javascript:hx.getUserid.success(" + String.valueOf(jsonObject) + ")");
                }
            });
            return uid;
        }

        @JavascriptInterface
        public void transCommandToCportalNative(String command) {
            try {
                final JSONObject json = new JSONObject(command);
                String messageobject = json.getString("messageobject");
                Content content = JSON.parseObject(messageobject, Content.class);
                if (content != null) {
                    User user = ContextLogonManager.get(MomentsActivity.this).getLoggedUser();
                    if (!StringUtils.hasText(user.getUid())) {
                        ContextLogonManager.get(MomentsActivity.this).restoreRememberedLoggedSession();
                    }
                    String uid = user.getUid();

                    String contenttype = content.contenttype;
                    // Cleared so the type appears once, on the Command; fastjson leaves null
                    // fields out of the output by default.
                    content.contenttype = null;
                    Command cmd = new Command();
                    cmd.contenttype = contenttype;
                    cmd.to = "user:" + uid;
                    cmd.content = new Content[]{content};

                    String json_str = JSON.toJSONString(cmd);

                    System.out.println(json_str);
                    OAAsyncTask.PostTransCommand(MomentsActivity.this, json_str, new OADeamonTaskListener() {
                        @Override
                        public void onResult(OADeamonTaskResult result) {
                            // TaskComplete calls hx.transCommandToCportal.success(); TaskError
                            // calls fault with errmsg and errcode; other result codes send nothing
                            // to the page.
                            switch (result.getResultCode()) {
                                case OADeamonTaskResult.TaskComplete: { // 提交成功
                                    handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            mWebView.loadUrl("javascript:hx.transCommandToCportal.success()");
                                        }
                                    });
                                    break;
                                }
                                case OADeamonTaskResult.TaskError: { // 提交失败
                                    String errorMsg_and_code = result.getE().getMessage();
                                    String errmsg = errorMsg_and_code;
                                    String errcode = "";

                                    if (StringUtils.hasText(errorMsg_and_code)) {
                                        // The message is split at its first colon when that colon
                                        // is not at index 0: "E102:timeout" gives errcode "E102"
                                        // and errmsg "timeout"; with no colon the whole text is
                                        // errmsg and errcode stays empty.
                                        int index = errorMsg_and_code.indexOf(":");
                                        if (index > 0) {
                                            errcode = errorMsg_and_code.substring(0, index);
                                            errmsg = errorMsg_and_code.substring(index + 1);
                                        }
                                    }

                                    Map<String, String> map = new HashMap<String, String>();
                                    map.put("errmsg", errmsg);
                                    map.put("errcode", errcode);
                                    final JSONObject jsonObject = new JSONObject(map);
                                    handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            mWebView.loadUrl("javascript:hx.transCommandToCportal.fault(" + String.valueOf(jsonObject) + ")");
                                        }
                                    });
                                    break;
                                }
                            }
                        }
                    });
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        if (requestCode == REQUEST_CODE_PICTURE_FOR_WORKGROUP) {
            if (uploadMsg != null) {
                // A cancelled pick or a missing Intent yields null, which is still passed on
                // below.
                Uri result = intent == null || resultCode != RESULT_OK ? null
                        : intent.getData();

                // A camera return has no Intent; then the file at mCameraFilePath is used if the
                // camera wrote it, and the media scanner is told about it.
                if (result == null && intent == null && resultCode == RESULT_OK && mCameraFilePath != null) {
                    File cameraFile = new File(mCameraFilePath);
                    if (cameraFile.exists()) {
                        result = Uri.fromFile(cameraFile);
                        // Broadcast to the media scanner that we have a new photo
                        // so it will be added into the gallery for the user.
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, result));
                    }
                }
                // Exactly one answer per chooser request; clearing the field lets the next
                // openFileChooser store a new callback.
                uploadMsg.onReceiveValue(result);
                uploadMsg = null;
            }
        } else if (requestCode == REQUEST_CODE_PICTURE_FOR_UPLOAD) {
            // Only a successful pick reaches the page; on cancel nothing is sent.
            if (resultCode == RESULT_OK) {
                String imageUrl;
                Uri result = intent == null ? null : intent.getData();

                if (result == null && intent == null && mCameraFilePath != null) {
                    File cameraFile = new File(mCameraFilePath);
                    if (cameraFile.exists()) {
                        result = Uri.fromFile(cameraFile);
                        // Broadcast to the media scanner that we have a new photo
                        // so it will be added into the gallery for the user.
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, result));
                    }
                }
                if (result != null) {
                    imageUrl = result.toString();

                    Map<String, String> map = new HashMap<String, String>();
                    map.put("imglist", imageUrl);
                    final JSONObject jsonObject = new JSONObject(map);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            mWebView.loadUrl("javascript:hx.getPhoto.success(" + String.valueOf(jsonObject) + ")");
                        }
                    });
                }
            }
        } else if (requestCode == REQUEST_CODE_QRCODE) {
            if (resultCode == RESULT_OK) {
                // The scanned text comes back in the ARGUS extra of the result Intent and is sent
                // as {"scanresult": ...}.
                String stringExtra = intent.getStringExtra(ARGUS);
                Map<String, String> map = new HashMap<String, String>();
                map.put("scanresult", stringExtra);
                final JSONObject jsonObject = new JSONObject(map);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        mWebView.loadUrl("javascript:hx.getQrcode.success(" + String.valueOf(jsonObject) + ")");
                    }
                });
            }
        } else if (requestCode == REQUEST_CODE_SHAKE) {
            // Runs for any result code, including cancel.
            mWebView.loadUrl("javascript:hx.setShakeListen.caught()");
        }
    }

    /**
     * One of the FROM_* values; handIntent defaults it to FROM_URL when the extra is missing.
     */
    private int from;

    /**
     * Two paths: an http, https or file URL is loaded in the WebView; any other text is shown as
     * plain text and may start a CA flow.
     */
    private void handIntent(Intent intent) {
        if (intent != null) {
            from = intent.getIntExtra(FROM, FROM_URL);
            if (from == FROM_WORKGROUP) {
                mTopBar.setVisibility(View.GONE);
            }
            String url = intent.getStringExtra(ARGUS);
            if (StringUtils.hasText(url) && (url.startsWith("http://") || url.startsWith("file://") || url.startsWith("https://"))) {
                // Scanned URLs leave mOwnUrl null, so isOwnPage is false for every page and
                // setBridge removes hx before the first load.
                mOwnUrl = from != FROM_QRSCANE ? url : null;
                setBridge(url);
                mWebView.loadUrl(url);
                mContent.setVisibility(View.GONE);
                mProgressBar.setVisibility(View.VISIBLE);
                mUrl = url;
                // Outside the work group the three built-in menu entries are added; work-group
                // launches keep the fixed title and the top bar hidden.
                if (from != FROM_WORKGROUP) {
                    Option opt1 = new Option();
                    opt1.id = LOCALID_1;
                    opt1.name = "复制链接";
                    opt1.type = "local";
                    Option opt2 = new Option();
                    opt2.id = LOCALID_2;
                    opt2.name = "在浏览器中打开";
                    opt2.type = "local";
                    Option opt3 = new Option();
                    opt3.id = LOCALID_3;
                    opt3.name = "分享";
                    opt3.type = "local";

                    addOption(opt1);
                    addOption(opt2);
                    addOption(opt3);
                } else {
                    mTitle.setText("工作圈");
                }
            } else {
                // Non-URL text: the bar is shown full, the text replaces the hidden WebView and
                // the menu button is hidden.
                mProgressBar.setVisibility(View.VISIBLE);
                mProgressBar.setProgress(100);
                mContent.setText(url);
                mWebView.setVisibility(View.GONE);
                mMoreOptions.setVisibility(View.GONE);
                if (from == FROM_QRSCANE) {
                    mTitle.setText("扫描结果");
                }
                if (!TextUtils.isEmpty(url)) {
                    // caregister "yes" passes the text to LoginActivity as qrdata; otherwise work
                    // "yes" runs caLogin after SDK setup; with neither flag the text simply stays
                    // on screen.
                    if ("yes".equals(caregister)) {
                        Intent in = new Intent(MomentsActivity.this, LoginActivity.class);
                        in.putExtra("qrdata", url);
                        startActivity(in);
                        finish();
                    } else if ("yes".equals(work)) {
                        if (infosecCert == null) {
                            infosecCert = new InfosecCert();
                        }
                        if (initialization()) {
                            caLogin(url);
                        } else {
                            Toast.makeText(this, "初始化CA服务器失败", Toast.LENGTH_SHORT).show();
                        }
                        finish();
                    }
                }
            }
        }
    }

    /** The app's own pages: those on the site (scheme, host, port) of the page the app itself opened. */
    private boolean isOwnPage(String url) {
        // String.valueOf turns a null into the text "null" so parsing never gets null; the mOwnUrl
        // check still rejects that case. Authority includes the port, so https host:8443 matches
        // any path on https host:8443 but not http host:8443 or https host.
        Uri own = Uri.parse(String.valueOf(mOwnUrl)), page = Uri.parse(String.valueOf(url));
        return mOwnUrl != null && TextUtils.equals(own.getScheme(), page.getScheme()) && TextUtils.equals(own.getAuthority(), page.getAuthority());
    }

    /** Before a page loads: the native bridge hx and the user agent with the user id go to the app's own pages only. */
    private void setBridge(String url) {
        if (isOwnPage(url)) {
            mWebView.addJavascriptInterface(new JavaScriptObject(), "hx");
            mWebView.getSettings().setUserAgentString(mOwnUserAgent);
        } else {
            mWebView.removeJavascriptInterface("hx");
            // A null user agent resets the WebView to its default agent, so foreign pages do not
            // receive the hxUserid tag.
            mWebView.getSettings().setUserAgentString(null);
        }
    }

    /**
     * Text with a comma is read as "user,signature": the user must equal the logged uid, else a
     * toast names the scanned user if the local DB knows them. Text starting "hbzy|" goes to
     * qrLogin.
     */
    public void caLogin(String url) {
        if (infosecCert == null){
            infosecCert = new InfosecCert();
        }

        if (infosecSign == null){
            infosecSign = new InfosecSign();
        }

        if (TextUtils.isEmpty(url)) {
            Toast.makeText(this, "扫码结果为空", Toast.LENGTH_SHORT).show();
        } else {
            // split drops trailing empty parts, so "u123," gives one element and the length check
            // skips signUp; "u123,ABCD" for logged user u123 calls signUp("u123", "ABCD").
            if (url.contains(",")) {
                final String[] registerCA = url.split(",");  //用户名，签名字符串
                if (TextUtils.isEmpty(registerCA[0]) || !registerCA[0].equals(ContextLogonManager.get(this).getLoggedUser().getUid())) {
                    B_EMPLOYEE user = LitePalManager.getInstance().queryUserWithUsername(registerCA[0]);
                    if (user != null) {
                        Toast.makeText(MomentsActivity.this, "当前扫描的用户是" + user.REALNAME + ",请扫描自己的注册二维码", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(MomentsActivity.this, "请扫描自己的注册二维码", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    if (registerCA.length >= 2) {
                        signUp(registerCA[0], registerCA[1]);
                    }
                }
            } else if (url.startsWith("hbzy|")) {
                qrLogin(url);
            }
        }
    }


    /**
     * Needs SDK setup and a certificate name saved in preferences by requestCert; an arg1 of 1111
     * from the SDK callback is treated as success.
     */
    public void qrLogin(final String qr_data) {
        if (initialization()) {
            if (infosecSign == null) {
                infosecSign = new InfosecSign();
            }
            String caname = PreferenceManager.getDefaultSharedPreferences(MomentsActivity.this).getString("caname", "");
            // This early return skips the finish at the end, so the activity stays open when no
            // certificate is stored.
            if (TextUtils.isEmpty(caname)) {
                Toast.makeText(MomentsActivity.this, "本地无CA证书，请登录OA扫码下载证书！", Toast.LENGTH_SHORT).show();
                return;
            } else {
                infosecSign.qrLogin(qr_data, caname, "111111", new Handler.Callback() {
                    @Override
                    public boolean handleMessage(Message msg) {
                        Log.e("xixi3", "qrLogin msg.what = " + msg.what + ", msg.arg1 = " + msg.arg1 + ", msg.obj = " + msg.obj);

                        if (msg.arg1 == 1111) {
                            Toast.makeText(MomentsActivity.this, "扫码登录成功", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(MomentsActivity.this, "扫码登录失败，请联系管理员", Toast.LENGTH_SHORT).show();
                        }

                        return false;
                    }
                });
            }
        } else {
            Toast.makeText(MomentsActivity.this, "初始化CA服务器失败", Toast.LENGTH_SHORT).show();
        }
        finish();
    }

    /**
     * On an arg1 of 1111 the user is logged in as userName, flagged as CA login and a certificate
     * is requested; finish is called right after the call starts, not in the callback.
     */
    public void signUp(final String userName, final String signCode) {
        if (initialization()) {
            UserManager.signUp(userName, signCode, 0, new Handler.Callback() {
                @Override
                public boolean handleMessage(Message msg) {
                    if (msg.arg1 == 1111) {
                        ContextLogonManager.get(MomentsActivity.this).caLogonAgent(userName);
                        ContextLogonManager.get(MomentsActivity.this).setCALogin(true);
                        requestCert(userName);
                    } else {
                        Toast.makeText(MomentsActivity.this, "注册失败,请联系管理员", Toast.LENGTH_SHORT).show();
                    }

                    return false;
                }
            });
        } else {
            Toast.makeText(MomentsActivity.this, "CA服务器初始化失败", Toast.LENGTH_SHORT).show();
        }
        finish();
    }

    /**
     * Shows the loading dialog on MainActivity.mainActivity, requests a 2048-bit certificate and,
     * on success, saves the name both in ContextLogonManager and in the "caname" preference read
     * by qrLogin.
     */
    private void requestCert(final String username) {
        DialogUtils.showLoadingDialog(MainActivity.mainActivity, "证书下载中", false);
        infosecCert.requestCert(username,"111111" , "SHA1WithRS", 2048, new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                DialogUtils.closeLoadingDialog();
                if (msg.arg1 == 1111) {
                    Toast.makeText(MomentsActivity.this, "注册成功！", Toast.LENGTH_SHORT).show();
                    ContextLogonManager.get(MomentsActivity.this).setCAname(username);
                    SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(MomentsActivity.this);
                    SharedPreferences.Editor editor = pref.edit();
                    editor.putString("caname", username);
                    editor.commit();
                } else if ("RS0047".equals(msg.obj)) {
                    Toast.makeText(MomentsActivity.this, "证书下载失败，错误代码：" + msg.obj, Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(MomentsActivity.this, "证书下载失败", Toast.LENGTH_SHORT).show();
                }
                finish();
                return false;
            }
        });
    }

    /**
     * Returns whether the CA SDK set-up succeeded; every CA action calls this first.
     */
    public boolean initialization() {
        return IMSSdk.initialization(MomentsActivity.this, "portal.example:8091", "attestationplatform_new", null);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK) && mWebView.canGoBack()) {
            WebBackForwardList history = mWebView.copyBackForwardList();
            setBridge(history.getItemAtIndex(history.getCurrentIndex() - 1).getUrl());
            mWebView.goBack();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Static launcher; qrdata is stored under the "caregister" key, and the text under ARGUS.
     */
    public static void handAction(Context ctx, String url, String qrdata, String work, int from) {
        Intent intent = new Intent(ctx, MomentsActivity.class);
        intent.putExtra(ARGUS, url);
        intent.putExtra(FROM, from);
        intent.putExtra("caregister", qrdata);
        intent.putExtra("work", work);
        ctx.startActivity(intent);
    }

    public static final String APP_ID = "YOUR_WECHAT_APP_ID";
    /**
     * Launch sources read by handIntent: a scan disables own-page treatment, and the work group
     * hides the top bar and keeps a fixed title.
     */
    public static int FROM_QRSCANE = 1;
    public static int FROM_WORKGROUP = 2;
    public static int FROM_URL = 3;
    public static String ARGUS = "MomentsActivity.ARGUS";
    public static String FROM = "MomentsActivity.FROM";

    @Override
    public void onLocationChanged(TencentLocation location, int error, String reason) {
        if (error == 0) {
            double longitude = location.getLongitude();
            double latitude = location.getLatitude();
            String label = location.getDistrict() + location.getStreet();
            LocationInfo locInfo = new LocationInfo();
            locInfo.lat = latitude;
            locInfo.lon = longitude;
            locInfo.label = label;
            String gpsinfo = com.alibaba.fastjson.JSONObject.toJSONString(locInfo);
            try {
                if ("0".equals(getGPSInfoDelegate)) {
                    final JSONObject jsonObject = new JSONObject(gpsinfo);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            mWebView.loadUrl("javascript:hx.getGpsinfo.success(" + String.valueOf(jsonObject) + ")");
                        }
                    });
                } else {
                    LocationActivity.handAction(String.valueOf(longitude), String.valueOf(latitude), this);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            Toast.makeText(this, reason, Toast.LENGTH_SHORT).show();
        }
        // Updates are removed after every callback, success or error, so each getGpsinfoNative
        // call yields one fix.
        mLocationManager.removeUpdates(this);
    }

    @Override
    public void onStatusUpdate(String name, int status, String desc) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.page_back:
                finish();
                break;
            case R.id.moreoptions:
                showMoreOption();
                break;
        }
    }

    /**
     * The popup is half the title width, so the x offset lines its right edge up with the
     * button's: title 600 px and button 80 px give width 300 and offset -220, ending 80 px right
     * of the button's left edge.
     */
    private void showMoreOption() {
        setMoreOptions();
        mOptionsPop.showAsDropDown(mMoreOptions, -mTitle.getWidth() / 2 + mMoreOptions.getWidth(), 0);
    }

    /**
     * Reads mOptions live, so addOption plus notifyDataSetChanged updates the open list; getItem
     * is reached only when getCount is above zero.
     */
    class OptionsAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mOptions != null ? mOptions.size() : 0;
        }

        @Override
        public Option getItem(int position) {
            return mOptions.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are reused when offered; the row layout's root must be a TextView because of
            // the cast below.
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.moreoptions_list_item, null);
            }
            ((TextView) convertView).setText(getItem(position).name);
            return convertView;
        }
    }

    /**
     * Acts only when the first loaded URL contains the fixed file-host marker, handing the
     * download URL to an external viewer; other downloads are ignored.
     */
    private class MyWebViewDownLoadListener implements DownloadListener {

        @Override
        public void onDownloadStart(String url, String userAgent,
                                    String contentDisposition, String mimetype,
                                    long contentLength) {
            if (!StringUtils.hasText(mUrl)) {
                return;
            }
            if (mUrl.contains("files.example")) {
                Uri uri = Uri.parse(url);
                Intent downLoadIntent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(downLoadIntent);
            }
        }

    }
}

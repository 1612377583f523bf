/*
 * Shows a market sales-analysis list and lets the user drill into a chosen row by industry, brand
 * or structure, then step back one level at a time. Each list comes either from
 * AppConfig2.dataCache under a code key, or from SaleStatusApi.querySaleStatus, whose reply goes
 * to requestHandler. showItems(1) then reads the stored rows from SaleAnalyseDao and caches them
 * under currentCode. Each drill-down first saves the current list in the static historyByKey, and
 * the back button and Back key restore saved lists in a fixed order. initViews must run before
 * loadInitialData, because the requests use the loading dialog that initViews creates.
 */
package com.zalvalio.mobile.hbzylibrary.saleanalysis;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.sales.soap.client.AppConfig2;
import com.mobile.sales.soap.client.AppManager;
import com.mobile.sales.soap.client.SaleStatusApi;
import com.mobile.sales.soap.client.SessionUtil;
import com.mobile.sales.soap.client.ToastUtil;
import com.zalvalio.mobile.hbzylibrary.R;
import com.zalvalio.mobile.hbzylibrary.database.SaleAnalyseDao;
import com.zalvalio.mobile.hbzylibrary.domain.SaleItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 
 * @ClassName: SaleAnaylse_market
 * @Description: 销售分析 -
 */

public class SaleAnaylse_market extends Activity {

    /**
     * Created again on every showItems call, which reads the rows most recently saved by a request
     * through querySaleAnalyses.
     */
    private SaleAnalyseDao dataHelper;

    /**
     * The list bound to the adapter right now. Drill-downs save it in historyByKey before
     * replacing it. Many branches read its second element's level, so they need at least two rows.
     */
    List currentItems;
    /** 当前的显示记录数组 */
    List displayItems = new ArrayList();
    /** 显示层级 */
    int levelState = 1;
    /** 品牌和结构的返回轨迹 */
    public static HashMap historyByKey = new HashMap();

    /** 返回轨迹 */
    public static HashMap historyByIndex = new HashMap();

    public static HashMap sharedCache = new HashMap();
    /** 是否从市场的搜索页面返回 */
    public static int returningFromSearch = 0;
    /** 页面控件 月和年历史数据 */
    RadioButton monthRadio, yearRadio;
    /** 控件 */
    public RadioButton homeRadio, industryRadio, brandRadio, structureRadio;
    private FrameLayout settingFrame;
    TextView headTitleText, levelHintText, lastDateText;
    private RelativeLayout headLayout;
    HorizontalScrollView headerScroll;
    private Button settingButton;

    /**
     * Path of codes chosen on the way down. The industry step sets it to pendingCode, and the
     * brand step from level 2 appends ";" and the next code. For example, "A" becomes "A;B". Some
     * back paths reset it to null.
     */
    private String selectedPath = null;
    private String defaultPath = ",0";
    private boolean headerLoaded = false;
    private ListView saleListView;
    /** 设置页 */
    private PopupWindow settingPopup;
    SaleItem currentItem;
    /** adapter */
    MarketAdapter listAdapter;
    /**
     * Created in initViews and shown again before every request; showItems dismisses it, so
     * showItems must not run before initViews.
     */
    ProgressDialog loadingDialog;
    /**
     * Tag for the drill-down that issued the last request: "4" for the root load, "1" for
     * industry, "2" for brand, and the status-zero value for structure.
     */
    public String requestType;
    /**
     * Passed to every querySaleStatus call, so the reply of each request is delivered to this
     * activity's handler.
     */
    Handler requestHandler;
    /** 记录选中的机构编码 */
    String pendingCode = null;
    private int selectedPosition = 0;
    /** 当前记录的机构编码 */
    String currentCode;
    /**
     * 最后选中的分类编码
     */
    String parentCode;

    /**
     * Builds the reply handler in the constructor, so it already exists when onCreate starts the
     * first request.
     */
    public SaleAnaylse_market() {
        requestHandler = new MarketDataHandler(this);

    }

    /**
     * Inflates the settings layout into a popup anchored under settingButton, then wires the month
     * and year radios to their listeners. The radio that matches AppConfig2.maxRetry is checked: 1
     * checks month and 2 checks year, and any other value leaves both unchecked. Any exception
     * while looking up or wiring the radios is caught, and the popup stays shown.
     */
    private void showSettingPopup(FrameLayout containerView) {
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels / 4;
        int height = dm.heightPixels / 4;
        LayoutInflater inflater = LayoutInflater.from(this);
        View view = inflater.inflate(R.layout.set_saleanaylse, null);
        settingPopup = new PopupWindow(view, LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT, false);
        // A background drawable is set because, on older Android releases, a PopupWindow without a
        // background does not dismiss on outside touches even when setOutsideTouchable is true.
        settingPopup.setBackgroundDrawable(new BitmapDrawable());
        settingPopup.setOutsideTouchable(true);
        settingPopup.setFocusable(true);
        settingPopup.setTouchable(true);
        // The popup is shown before its content is read back, so the radios are found in the view
        // that is actually displayed.
        settingPopup.showAsDropDown(settingButton);
        View settingView = settingPopup.getContentView();
        try {
            monthRadio = (RadioButton) settingView.findViewById(R.id.sale_set_Radio_m);
            yearRadio = (RadioButton) settingView.findViewById(R.id.sale_set_Radio_y);
            monthRadio.setOnClickListener(new MarketMonthClickListener(this));
            yearRadio.setOnClickListener(new MarketYearClickListener(this));
            // maxRetry works as the period switch here as well as in the page title, so the popup
            // and the header stay in agreement.
            if (AppConfig2.maxRetry == 1) {
                monthRadio.setChecked(true);
            } else if (AppConfig2.maxRetry == 2) {
                yearRadio.setChecked(true);
            }

        } catch (Exception e) {
        }
    }

    /**
     * Resets AppConfig2.loadState to 0, opens the loading dialog, and binds every view that later
     * methods read. The title shows the month or year period depending on AppConfig2.maxRetry. Any
     * value other than 1 or 2 leaves the layout's own title text.
     */
    public void initViews() {
        AppConfig2.loadState = 0;
        // The arguments make the dialog indeterminate and cancelable. It is visible at once, so
        // loadInitialData either dismisses it through showItems or keeps it up while a request
        // runs.
        loadingDialog = ProgressDialog.show(this, "", "正在加载数据...", true, true);
        brandRadio = (RadioButton) findViewById(R.id.rb_m_pinpai);
        structureRadio = (RadioButton) findViewById(R.id.rb_m_jiegou);
        homeRadio = (RadioButton) findViewById(R.id.rb_m_home);
        industryRadio = (RadioButton) findViewById(R.id.rb_m_gongye);
        settingButton = (Button) findViewById(R.id.sale_setting);
        levelHintText = (TextView) findViewById(R.id.textView08);
        // Hidden at start. The back paths make it visible only when the restored list's second row
        // has level "3".
        levelHintText.setVisibility(View.GONE);
        headTitleText = (TextView) findViewById(R.id.sale_head_text);
        lastDateText = (TextView) findViewById(R.id.p_lastDate);
        if (AppConfig2.maxRetry == 1) {
            headTitleText.setText("市场分析(月)");
        }
        else if(AppConfig2.maxRetry == 2){
            headTitleText.setText("市场分析(年)");
        }
        headLayout = (RelativeLayout) findViewById(R.id.head);
        headLayout.setFocusable(true);
        headLayout.setClickable(true);
        // The same touch listener class is later attached to the list in showItems, so the header
        // and the list share one touch handler type.
        headLayout.setOnTouchListener(new MarketTouchListener(this));
        saleListView = (ListView) findViewById(R.id.listView_sale);
        headerScroll = (HorizontalScrollView) headLayout.findViewById(R.id.horizontalScrollView1);
        headerScroll.setHorizontalFadingEdgeEnabled(false);
        // Resets the header's horizontal scroll so the first columns are visible when the page
        // opens.
        headerScroll.scrollTo(0, 0);
        settingFrame = (FrameLayout) findViewById(R.id.set_frame);

    }

    /**
     * 显示item
     */
    public void showItems(int reflesh, List data) {
        // Runs first on both paths, so a cached list and a finished request both close the loading
        // dialog.
        loadingDialog.dismiss();

        dataHelper = new SaleAnalyseDao(this);
        // The DAO result is read even when mode 2 then replaces currentItems with the data passed
        // in.
        currentItems = dataHelper.querySaleAnalyses();
        // Mode 1 shows freshly fetched rows and caches them; mode 2 shows the list passed in. Any
        // other value reuses the previous adapter.
        if (reflesh == 1) {
            currentItems = dataHelper.querySaleAnalyses();
            // The cache key depends on the level of the second row, not the first; a result with
            // fewer than two rows is cached without a suffix. A level equal to the zero status gets
            // that status appended to the key, matching how the structure branch later looks it up.
            if (currentItems.size() > 1 && ((SaleItem) currentItems.get(1)).getLevel().equals(SaleStatusApi.getStatusZero())) {
                // For example, with currentCode "P;X" and a second row at the zero status Z, the
                // rows are stored under "P;X" followed by Z. That is the form the structure branch
                // looks up when the chosen code ends in the structure code.
                AppConfig2.dataCache.put(currentCode + SaleStatusApi.getStatusZero(), currentItems);
            }
            else{
                AppConfig2.dataCache.put(currentCode, currentItems);
            }
           
            // The adapter receives this activity twice, once as its context and once as its owner.
            listAdapter = new MarketAdapter(this, this, currentItems,R.layout.page_saleanaylse_list_item);
        } else if (reflesh == 2) {
            listAdapter = new MarketAdapter(this, this, data,R.layout.page_saleanaylse_list_item);
            currentItems = data;
            // Mode 2 is used for cached lists and for back navigation, so any earlier row choice
            // is dropped there.
            pendingCode = null;
        }

        // The listeners are set again on every call because the adapter is replaced each time.
        saleListView.setOnTouchListener(new MarketTouchListener(this));
        saleListView.setAdapter(listAdapter);
        saleListView.setOnItemClickListener(new MarketItemClickListener(this));

    }

    /**
     * 加载数据
     */
    public void loadInitialData() {
        // Zero means a normal entry. The root list is shown from the cache when present; otherwise
        // it is requested with both status arguments at the zero value.
        if (returningFromSearch == 0) {
            if (!AppConfig2.dataCache.isEmpty()) {
                AppConfig2.dataCache.keySet().iterator();
                // Only the root code's entry counts here; other cached entries do not stop a new
                // root request.
                if (AppConfig2.dataCache.containsKey(SaleStatusApi.getRootCode())) {
                    displayItems = (List) AppConfig2.dataCache.get(SaleStatusApi.getRootCode());
                    currentCode = SaleStatusApi.getRootCode();
                    showItems(2, displayItems);
                }
                else{
                    loadingDialog.show();
                    // querySaleStatus returns the code that becomes currentCode, and showItems(1)
                    // later caches the reply under that code.
                    currentCode = SaleStatusApi.querySaleStatus(this,
                            SaleStatusApi.getRootCode(),SaleStatusApi.getStatusZero(),SaleStatusApi.getStatusZero(), requestHandler);
                    requestType = "4";
                    pendingCode = null;
                }
            }
            else{
                loadingDialog.show();
                currentCode = SaleStatusApi.querySaleStatus(this,
                        SaleStatusApi.getRootCode(),SaleStatusApi.getStatusZero(),SaleStatusApi.getStatusZero(), requestHandler);
                requestType = "4";
                pendingCode = null;
            }
        }
        // 从搜索页面返回
        else if (returningFromSearch == 1) {
            // Reset at once, so a later creation of this activity takes the normal path again.
            returningFromSearch = 0;
            // Reads the code carried back from the search page. If the intent has no extras
            // bundle, getExtras() returns null and this line throws.
            String first_code = this.getIntent().getExtras().getString("first_code");
            if (AppConfig2.dataCache.containsKey(first_code)) {
                displayItems = (List) AppConfig2.dataCache.get(first_code);
                currentCode = first_code;
                showItems(2, displayItems);
            } else {
                loadingDialog.show();
                currentCode = SaleStatusApi.querySaleStatus(this,
                        SaleStatusApi.getRootCode(),SaleStatusApi.getStatusZero(),SaleStatusApi.getStatusZero(), requestHandler);
                requestType = "4";
                pendingCode = null;
            }
        }
    }

    /**
     * 页面事件监听
     */
    public void onClick(View v) {
        // One Intent is shared by every navigation branch below, and each branch sets its own
        // target class.
        Intent goto_local = new Intent();

        // Restores the first saved list found, checking "jiegou", 3, "pinpai", historyByIndex 1,
        // 2, "gongye", then 1. Each restore removes only the entry it used. When nothing is saved,
        // the page returns to SaleAnaylse_Main.
        if (v.getId() == R.id.sale_back) {
            if (historyByKey.containsKey("jiegou")) {
                displayItems = (List) historyByKey.get("jiegou");
                // Drops the last comma segment and adds the prefix. For example, "R,10,20" becomes
                // "R,10" plus the prefix. With no comma, lastIndexOf gives -1 and substring
                // throws.
                currentCode = currentCode.substring(0, currentCode.lastIndexOf(","))
                        + SaleStatusApi.getPrefix();
                showItems(2, displayItems);
                // The level of the restored list's second row decides which radio is checked
                // again. Level 1 selects industry, "2" selects brand, and "4" clears the structure
                // choice and the path.
                String key = ((SaleItem) displayItems.get(1)).getLevel();
                if (key.equals("3")) {
                    levelHintText.setVisibility(View.VISIBLE);
                } else {
                    levelHintText.setVisibility(View.GONE);
                }
                structureRadio.setChecked(false);
                if (key.equals(SaleStatusApi.getStatusOne())) {
                    industryRadio.setChecked(true);
                } else if (key.equals("2")) {
                    brandRadio.setChecked(true);
                } else if (key.equals("4")) {
                    structureRadio.setChecked(false);
                    selectedPath = null;
                }
                historyByKey.remove("jiegou");
            } else if (historyByKey.containsKey(3)) {
                displayItems = (List) historyByKey.get(3);
                // Two trims remove two segments. For example, "R,10,20" becomes "R,10", then "R"
                // plus the prefix.
                currentCode = currentCode.substring(0, currentCode.lastIndexOf(","));
                currentCode = currentCode.substring(0, currentCode.lastIndexOf(","))
                        + SaleStatusApi.getPrefix();
                showItems(2, displayItems);
                String key = ((SaleItem) displayItems.get(1)).getLevel();
                historyByKey.remove(3);
                if (key.equals("3")) {
                    levelHintText.setVisibility(View.VISIBLE);
                } else {
                    levelHintText.setVisibility(View.GONE);
                }
            } else if (historyByKey.containsKey("pinpai")) {
                displayItems = (List) historyByKey.get("pinpai");
                showItems(2, displayItems);
                String key = ((SaleItem) displayItems.get(1)).getLevel();
                // Level "4" returns to the first level and clears the path. Level 1 returns to
                // levelState 2 with industry checked again. Level "5" leaves levelState as it was.
                if (key.equals("4")) {
                    levelState = 1;
                    brandRadio.setChecked(false);
                    currentCode = currentCode.substring(0, currentCode.lastIndexOf(","));
                    currentCode = currentCode.substring(0, currentCode.lastIndexOf(","))
                            + SaleStatusApi.getPrefix();
                    selectedPath = null;
                } else if (key.equals("5")) {
                    brandRadio.setChecked(false);
                    currentCode = currentCode.substring(0, currentCode.lastIndexOf(","));
                    currentCode = currentCode.substring(0, currentCode.lastIndexOf(","))
                            + SaleStatusApi.getPrefix();
                } else if (key.equals(SaleStatusApi.getStatusOne())) {
                    levelState = 2;
                    currentCode = currentCode.substring(0, currentCode.lastIndexOf(","));
                    currentCode = currentCode.substring(0, currentCode.lastIndexOf(","))
                            + SaleStatusApi.getPrefix();
                    industryRadio.setChecked(true);
                }
                historyByKey.remove("pinpai");
            } else if (historyByIndex.containsKey(1)) {
                // Entries in historyByIndex are only read and removed on this path.
                displayItems = (List) historyByIndex.get(1);
                levelHintText.setVisibility(View.GONE);
                currentCode = currentCode.substring(0, currentCode.lastIndexOf(","));
                currentCode = currentCode.substring(0, currentCode.lastIndexOf(","))
                        + SaleStatusApi.getPrefix();
                showItems(2, displayItems);
                historyByIndex.remove(1);
            } else if (historyByKey.containsKey(2)) {
                displayItems = (List) historyByKey.get(2);
                currentCode = currentCode.substring(0, currentCode.lastIndexOf(","));
                currentCode = currentCode.substring(0, currentCode.lastIndexOf(","))
                        + SaleStatusApi.getPrefix();
                brandRadio.setChecked(false);
                showItems(2, displayItems);
                historyByKey.remove(2);
            } else if (historyByKey.containsKey("gongye")) {
                displayItems = (List) historyByKey.get("gongye");
                showItems(2, displayItems);
                String key = ((SaleItem) displayItems.get(1)).getLevel();
                if (key.equals("4")) {
                    levelState = 1;
                    selectedPath = null;
                    // On this path currentCode is built from the level value itself plus the
                    // prefix, not by trimming the old code.
                    currentCode = ((SaleItem) displayItems.get(1)).getLevel() + SaleStatusApi.getPrefix();
                    industryRadio.setChecked(false);
                } else if (key.equals("5")) {
                    levelState = 1;
                    currentCode = currentCode.substring(0, currentCode.lastIndexOf(","));
                    currentCode = currentCode.substring(0, currentCode.lastIndexOf(","))
                            + SaleStatusApi.getPrefix();
                    industryRadio.setChecked(false);
                } else {
                    currentCode = currentCode.substring(0, currentCode.lastIndexOf(","));
                    currentCode = currentCode.substring(0, currentCode.lastIndexOf(","))
                            + SaleStatusApi.getPrefix();
                }
                historyByKey.remove("gongye");
            } else if (historyByKey.containsKey(1)) {
                displayItems = (List) historyByKey.get(1);
                currentCode = currentCode.substring(0, currentCode.lastIndexOf(","));
                currentCode = currentCode.substring(0, currentCode.lastIndexOf(","))
                        + SaleStatusApi.getPrefix();
                showItems(2, displayItems);
                selectedPath = null;
                historyByKey.remove(1);
            } else {
                // FLAG_ACTIVITY_CLEAR_TOP reuses an existing main page in the task and clears the
                // activities above it; finish() then closes this one.
                goto_local.setClass(this, SaleAnaylse_Main.class);
                goto_local.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(goto_local);
                finish();
            }
        } else if (v.getId() == R.id.sale_setting) {
            // The frame is passed in, but the popup is anchored under settingButton.
            showSettingPopup(settingFrame);
        } else if (v.getId() == R.id.sale_search) {
            // The static flag tells the next creation of this page to read first_code from its
            // intent instead of loading the root list.
            returningFromSearch = 1;
            goto_local.setClass(this, SaleAnaylseSearch.class);
            goto_local.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            Bundle bundle = new Bundle();
            bundle.putString("search_back", "shichang");
            // The current code goes to the search page, which can hand it back as first_code.
            bundle.putString("first_code", currentCode);
            goto_local.putExtras(bundle);
            startActivity(goto_local);
            finish();
        } else if (v.getId() == R.id.rb_m_home) {

            goto_local.setClass(this, SaleAnaylse_Main.class);
            goto_local.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(goto_local);
            finish();
        } else if (v.getId() == R.id.rb_m_gongye) {
            // While the brand radio is checked, a tap on industry is undone at once.
            if (brandRadio.isChecked()) {
                industryRadio.setChecked(false);
            }
            // Industry drill-down only starts from a level other than 2; pendingCode is the row
            // chosen in the list, and if none was chosen a prompt is shown.
            if (levelState != 2) {
                if (pendingCode != null) {
                    levelState = 2;
                    selectedPath = pendingCode;
                    // The list is saved before it is replaced, so back can restore it under
                    // "gongye".
                    historyByKey.put("gongye", currentItems);
                    levelHintText.setVisibility(View.GONE);

                    // A second row at level "4" marks the top list, so the key is pendingCode plus
                    // the industry suffix S, for example "R,10" plus S. Deeper lists add the
                    // prefix parentCode and ";", giving "P;R,10" plus S.
                    if (((SaleItem) currentItems.get(1)).getLevel().equals("4")) {
                        if (AppConfig2.dataCache.containsKey(pendingCode + SaleStatusApi.getIndustrySuffix())) {
                            displayItems = (List) AppConfig2.dataCache.get(pendingCode
                                    + SaleStatusApi.getIndustrySuffix());
                            currentCode = pendingCode + SaleStatusApi.getIndustrySuffix();
                            showItems(2, displayItems);
                        } else {
                            loadingDialog.show();
                            currentCode = SaleStatusApi.querySaleStatus(this, pendingCode
                                    + SaleStatusApi.getIndustrySuffix(),SaleStatusApi.getStatusZero(),SaleStatusApi.getStatusZero(), requestHandler);
                            // Marks the request as an industry request; pendingCode is then
                            // cleared so the next step needs a new choice.
                            requestType = "1";
                            pendingCode = null;
                        }
                    } else {

                        // When this key is not cached, the list is requested.
                        if (AppConfig2.dataCache.containsKey(parentCode + ";" + pendingCode + SaleStatusApi.getIndustrySuffix())) {
                            displayItems = (List) AppConfig2.dataCache.get(parentCode + ";" + pendingCode
                                    + SaleStatusApi.getIndustrySuffix());
                            currentCode = parentCode + ";" + pendingCode
                                    + SaleStatusApi.getIndustrySuffix();
                            showItems(2, displayItems);
                        } else {
                            loadingDialog.show();
                            currentCode = SaleStatusApi.querySaleStatus(this, parentCode + ";"
                                    + pendingCode + SaleStatusApi.getIndustrySuffix(),SaleStatusApi.getStatusZero(),SaleStatusApi.getStatusZero(),
                                    requestHandler);
                            requestType = "1";
                            pendingCode = null;
                        }
                    }
                } else {
                    ToastUtil.show(getApplicationContext(), "请先选择");
                }
            } else {
                // levelState 2 means the industry list is already open, so the same prompt
                // appears.
                ToastUtil.show(getApplicationContext(), "请先选择");
            }
        } else if (v.getId() == R.id.rb_m_pinpai) {
            // At levelState 3 the brand list is already open, and the tap does nothing without a
            // prompt.
            if (levelState != 3) {
                // From the industry list, parentCode is cut from currentCode before its last ";".
                // For example, "P;R,10S" gives "P". A currentCode without ";" makes this substring
                // throw.
                if (levelState == 2) {
                    // At levelState 2 with no chosen row, the tap does nothing and no prompt is
                    // shown.
                    if (pendingCode != null) {
                        levelState = 3;
                        selectedPath = selectedPath + ";" + pendingCode;
                        parentCode = currentCode.substring(0, currentCode.lastIndexOf(";"));
                        historyByKey.put("pinpai", currentItems);
                        levelHintText.setVisibility(View.GONE);
                        // On a cache hit, currentCode is updated and the cached rows are shown.
                        if (AppConfig2.dataCache.containsKey(parentCode + ";" + pendingCode + SaleStatusApi.getBrandSuffix())) {
                            displayItems = (List) AppConfig2.dataCache.get(parentCode + ";" + pendingCode
                                    + SaleStatusApi.getBrandSuffix());
                            currentCode = parentCode + ";" + pendingCode
                                    + SaleStatusApi.getBrandSuffix();
                            showItems(2, displayItems);
                        } else {
                            loadingDialog.show();
                            currentCode = SaleStatusApi.querySaleStatus(this, parentCode + ";"
                                    + pendingCode + SaleStatusApi.getBrandSuffix(),SaleStatusApi.getStatusZero(),SaleStatusApi.getStatusZero(),
                                    requestHandler);
                            requestType = "2";
                            pendingCode = null;
                        }
                    }
                } else {
                    if (pendingCode != null) {
                        levelState = 3;
                        // Starting from the first level, the path begins with the chosen code and
                        // a trailing ";".
                        selectedPath = pendingCode + ";";
                        historyByKey.put("pinpai", currentItems);
                        levelHintText.setVisibility(View.GONE);

                        // The same key rule as the industry step applies: top lists (second row at
                        // level "4") use pendingCode plus the brand suffix, and deeper lists
                        // prepend parentCode and ";".
                        if (((SaleItem) currentItems.get(1)).getLevel().equals("4")) {
                            if (AppConfig2.dataCache.containsKey(pendingCode + SaleStatusApi.getBrandSuffix())) {
                                displayItems = (List) AppConfig2.dataCache.get(pendingCode
                                        + SaleStatusApi.getBrandSuffix());
                                currentCode = pendingCode + SaleStatusApi.getBrandSuffix();
                                // If the industry radio is also checked, the brand tap is undone.
                                if (industryRadio.isChecked()) {
                                    brandRadio.setChecked(false);
                                }
                                // The cached list is shown only when the adapter reports a
                                // selected row and brand is still checked. Otherwise only
                                // currentCode changes, and pendingCode stays set.
                                if (listAdapter.getSelectedPosition() > -1) {
                                    if (brandRadio.isChecked()) {
                                        showItems(2, displayItems);
                                    }
                                }
                            } else {
                                loadingDialog.show();
                                currentCode = SaleStatusApi.querySaleStatus(this, pendingCode
                                        + SaleStatusApi.getBrandSuffix(),SaleStatusApi.getStatusZero(),SaleStatusApi.getStatusZero(),
                                        requestHandler);
                                requestType = "2";
                                pendingCode = null;
                            }
                        } else {

                            if (AppConfig2.dataCache.containsKey(parentCode + ";" + pendingCode
                                    + SaleStatusApi.getBrandSuffix())) {
                                displayItems = (List) AppConfig2.dataCache.get(parentCode + ";"
                                        + pendingCode + SaleStatusApi.getBrandSuffix());
                                currentCode = parentCode + ";" + pendingCode
                                        + SaleStatusApi.getBrandSuffix();
                                if (industryRadio.isChecked()) {
                                    brandRadio.setChecked(false);
                                }
                                if (listAdapter.getSelectedPosition() > -1) {
                                    if (brandRadio.isChecked()) {
                                        showItems(2, displayItems);
                                    }
                                }
                            } else {
                                loadingDialog.show();
                                // parentCode is derived again from currentCode before the request,
                                // so the request can use a different prefix from the cache lookup
                                // above.
                                parentCode = currentCode.substring(0, currentCode.lastIndexOf(";"));
                                currentCode = SaleStatusApi.querySaleStatus(this, parentCode + ";"
                                        + pendingCode + SaleStatusApi.getBrandSuffix(),SaleStatusApi.getStatusZero(),SaleStatusApi.getStatusZero(),
                                        requestHandler);
                                requestType = "2";
                                pendingCode = null;
                            }
                        }
                    } else {
                        ToastUtil.show(getApplicationContext(), "请先选择");
                    }
                }
            }
        } else if (v.getId() == R.id.rb_m_jiegou) {
            if (pendingCode != null) {
                // Takes the text after the last comma of the chosen code. For example, "R,10,77"
                // gives "77". When no comma is present, the whole code is used.
                String key = pendingCode.substring(pendingCode.lastIndexOf(",") + 1);
                // Codes that end in the structure code are cached with the zero-status suffix.
                // This matches the key that showItems(1) writes when the second row's level is the
                // zero status.
                if (key.equals(SaleStatusApi.getStructureCode())) {
                    levelHintText.setVisibility(View.GONE);
                    historyByKey.put("jiegou", currentItems);
                    // The selection set is emptied before the structure list opens, so it starts
                    // with nothing chosen.
                    AppConfig2.selectedSet.clear();
                    if (((SaleItem) currentItems.get(1)).getLevel().equals("4")) {
                        if (AppConfig2.dataCache.containsKey(pendingCode + SaleStatusApi.getStatusZero())) {
                            displayItems = (List) AppConfig2.dataCache.get(pendingCode
                                    + SaleStatusApi.getStatusZero());
                            // currentCode keeps the code without the suffix, even though the cache
                            // key carries it.
                            currentCode = pendingCode;
                            showItems(2, displayItems);
                        } else {
                            loadingDialog.show();
                            // Structure requests pass the status-one value as the last status
                            // argument, while the other drill-downs pass zero for both.
                            currentCode = SaleStatusApi.querySaleStatus(this, pendingCode,
                            		SaleStatusApi.getStatusZero(), SaleStatusApi.getStatusOne(),
                                    requestHandler);
                            requestType = SaleStatusApi.getStatusZero();
                            pendingCode = null;
                        }
                    } else {
                        if (AppConfig2.dataCache.containsKey(parentCode + ";" + pendingCode + SaleStatusApi.getStatusZero())) {
                            displayItems = (List) AppConfig2.dataCache.get(parentCode + ";" + pendingCode
                                    + SaleStatusApi.getStatusZero());
                            currentCode = parentCode + ";" + pendingCode;
                            showItems(2, displayItems);
                        } else {
                            loadingDialog.show();
                            parentCode = currentCode.substring(0, currentCode.lastIndexOf(";"));
                            currentCode = SaleStatusApi.querySaleStatus(this, parentCode + ";"
                                    + pendingCode, SaleStatusApi.getStatusZero(), SaleStatusApi.getStatusOne(),
                                    requestHandler);
                            requestType = SaleStatusApi.getStatusZero();
                            pendingCode = null;
                        }
                    }
                } else {
                    // Other codes use plain keys with no suffix: pendingCode alone at the top
                    // level, or parentCode, ";" and pendingCode deeper down.
                    levelHintText.setVisibility(View.GONE);
                    historyByKey.put("jiegou", currentItems);
                    AppConfig2.selectedSet.clear();
                    if (((SaleItem) currentItems.get(1)).getLevel().equals("4")) {
                        if (AppConfig2.dataCache.containsKey(pendingCode)) {
                            displayItems = (List) AppConfig2.dataCache.get(pendingCode);
                            currentCode = pendingCode;
                            showItems(2, displayItems);
                        } else {
                            loadingDialog.show();
                            currentCode = SaleStatusApi.querySaleStatus(this, pendingCode,
                            		SaleStatusApi.getStatusZero(), SaleStatusApi.getStatusOne(),
                                    requestHandler);
                            requestType = SaleStatusApi.getStatusZero();
                            pendingCode = null;
                        }
                    } else {
                        if (AppConfig2.dataCache.containsKey(parentCode + ";" + pendingCode)) {
                            displayItems = (List) AppConfig2.dataCache.get(parentCode + ";" + pendingCode);
                            currentCode = parentCode + ";" + pendingCode;
                            showItems(2, displayItems);
                        } else {
                            loadingDialog.show();
                            // Unlike the other branches, this one also accepts a currentCode
                            // without ";" and then uses the whole code as parentCode.
                            if (currentCode.contains(";")) {
                                parentCode = currentCode.substring(0, currentCode.lastIndexOf(";"));
                            } else {
                                parentCode = currentCode;
                            }
                            currentCode = SaleStatusApi.querySaleStatus(this, parentCode + ";"
                                    + pendingCode, SaleStatusApi.getStatusZero(), SaleStatusApi.getStatusOne(),
                                    requestHandler);
                            requestType = SaleStatusApi.getStatusZero();
                            pendingCode = null;
                        }
                    }
                }
            } else {
                ToastUtil.show(getApplicationContext(), "请先选择");
            }
        }
    }

    /**
     * Checks the session first, then runs initViews before loadInitialData, because loading shows
     * the dialog that initViews creates. It then puts AppConfig2.sessionId in the date field and
     * registers the activity with AppManager.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, or Android throws an
        // AndroidRuntimeException.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.page_saleanaylse_market);
        SessionUtil.ensureSession(this);
        initViews();
        loadInitialData();
        lastDateText.setText(AppConfig2.sessionId);
        AppManager.getInstance().addActivity(this);
    }

    /**
     * With a valid session, Back follows the same restore order as the on-screen back button and
     * consumes the key. When nothing is saved, it also clears the session before returning to the
     * main page.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (SessionUtil.isSessionValid(this)) {
                if (historyByKey.containsKey("jiegou")) {
                    displayItems = (List) historyByKey.get("jiegou");
                    currentCode = currentCode.substring(0, currentCode.lastIndexOf(","))
                            + SaleStatusApi.getPrefix();
                    showItems(2, displayItems);
                    String key = ((SaleItem) displayItems.get(1)).getLevel();
                    if (key.equals("3")) {
                        levelHintText.setVisibility(View.VISIBLE);
                    } else {
                        levelHintText.setVisibility(View.GONE);
                    }
                    structureRadio.setChecked(false);
                    if (key.equals(SaleStatusApi.getStatusOne())) {
                        industryRadio.setChecked(true);
                    } else if (key.equals("2")) {
                        brandRadio.setChecked(true);
                    } else if (key.equals("4")) {
                        structureRadio.setChecked(false);
                        selectedPath = null;
                    }
                    historyByKey.remove("jiegou");
                } else if (historyByKey.containsKey(3)) {
                    displayItems = (List) historyByKey.get(3);
                    currentCode = currentCode.substring(0, currentCode.lastIndexOf(","));
                    currentCode = currentCode.substring(0, currentCode.lastIndexOf(","))
                            + SaleStatusApi.getPrefix();
                    showItems(2, displayItems);
                    String key = ((SaleItem) displayItems.get(1)).getLevel();
                    historyByKey.remove(3);
                    if (key.equals("3")) {
                        levelHintText.setVisibility(View.VISIBLE);
                    } else {
                        levelHintText.setVisibility(View.GONE);
                    }
                } else if (historyByKey.containsKey("pinpai")) {
                    displayItems = (List) historyByKey.get("pinpai");
                    showItems(2, displayItems);
                    String key = ((SaleItem) displayItems.get(1)).getLevel();
                    if (key.equals("4")) {
                        levelState = 1;
                        brandRadio.setChecked(false);
                        currentCode = currentCode.substring(0, currentCode.lastIndexOf(","));
                        currentCode = currentCode.substring(0, currentCode.lastIndexOf(","))
                                + SaleStatusApi.getPrefix();
                        selectedPath = null;
                    } else if (key.equals("5")) {
                        brandRadio.setChecked(false);
                        currentCode = currentCode.substring(0, currentCode.lastIndexOf(","));
                        currentCode = currentCode.substring(0, currentCode.lastIndexOf(","))
                                + SaleStatusApi.getPrefix();
                    } else if (key.equals(SaleStatusApi.getStatusOne())) {
                        levelState = 2;
                        currentCode = currentCode.substring(0, currentCode.lastIndexOf(","));
                        currentCode = currentCode.substring(0, currentCode.lastIndexOf(","))
                                + SaleStatusApi.getPrefix();
                        industryRadio.setChecked(true);
                    }
                    historyByKey.remove("pinpai");
                } else if (historyByIndex.containsKey(1)) {
                    displayItems = (List) historyByIndex.get(1);
                    levelHintText.setVisibility(View.GONE);
                    currentCode = currentCode.substring(0, currentCode.lastIndexOf(","));
                    currentCode = currentCode.substring(0, currentCode.lastIndexOf(","))
                            + SaleStatusApi.getPrefix();
                    showItems(2, displayItems);
                    historyByIndex.remove(1);
                } else if (historyByKey.containsKey(2)) {
                    displayItems = (List) historyByKey.get(2);
                    currentCode = currentCode.substring(0, currentCode.lastIndexOf(","));
                    currentCode = currentCode.substring(0, currentCode.lastIndexOf(","))
                            + SaleStatusApi.getPrefix();
                    brandRadio.setChecked(false);
                    showItems(2, displayItems);
                    historyByKey.remove(2);
                } else if (historyByKey.containsKey("gongye")) {
                    displayItems = (List) historyByKey.get("gongye");
                    showItems(2, displayItems);
                    String key = ((SaleItem) displayItems.get(1)).getLevel();
                    if (key.equals("4")) {
                        levelState = 1;
                        selectedPath = null;
                        currentCode = ((SaleItem) displayItems.get(1)).getLevel()
                                + SaleStatusApi.getPrefix();
                        industryRadio.setChecked(false);
                    } else if (key.equals("5")) {
                        levelState = 1;
                        currentCode = currentCode.substring(0, currentCode.lastIndexOf(","));
                        currentCode = currentCode.substring(0, currentCode.lastIndexOf(","))
                                + SaleStatusApi.getPrefix();
                        industryRadio.setChecked(false);
                    } else {
                        currentCode = currentCode.substring(0, currentCode.lastIndexOf(","));
                        currentCode = currentCode.substring(0, currentCode.lastIndexOf(","))
                                + SaleStatusApi.getPrefix();
                    }
                    historyByKey.remove("gongye");
                } else if (historyByKey.containsKey(1)) {
                    displayItems = (List) historyByKey.get(1);
                    currentCode = currentCode.substring(0, currentCode.lastIndexOf(","));
                    currentCode = currentCode.substring(0, currentCode.lastIndexOf(","))
                            + SaleStatusApi.getPrefix();
                    showItems(2, displayItems);
                    selectedPath = null;
                    historyByKey.remove(1);
                } else {
                    // Only this path clears the session before leaving; the on-screen back button
                    // goes to the main page without doing so.
                    SessionUtil.clearSession(this);
                    Intent intent = new Intent();
                    intent.setClass(this, SaleAnaylse_Main.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    finish();
                }
                // Returning true stops the default Back behaviour, so the activity stays open
                // after restoring an earlier list.
                return true;
            }
        }
        // Other keys, and Back with an invalid session, keep the default handling.
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Clears the session on every destroy, including the finish() calls that follow navigation to
     * the main and search pages.
     */
    @Override
    protected void onDestroy() {
        SessionUtil.clearSession(this);
        super.onDestroy();
    }
}

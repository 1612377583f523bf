/*
 * Shows one level of a brand sales-analysis report as a list and lets the user drill from a chosen
 * row into a market view or a structure view, then step back level by level. Each level's rows
 * come from AppConfig2.listCache when a key built from the level code, tobaCode and secondCode is
 * present. Otherwise a SaleReportApi.querySaleReport call is started with dataHandler, and
 * adapterItems mode 1 reads rows from SaleAnalyseDao and caches them under that key. Before a
 * drill, the shown list is saved in secondLevelCache under key 3 (structure) or 4 (market). The
 * back button and the Back key restore saved lists in a fixed key order, trim currentCode to
 * match, and leave for the screen named by search_back once nothing is saved. AppConfig2.maxRetry
 * picks month (1) or year (2) in the header and the settings popup.
 */
package com.zalvalio.mobile.hbzylibrary.saleanalysis;

import android.app.Activity;
import android.app.ProgressDialog;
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
import com.mobile.sales.soap.client.SaleReportApi;
import com.mobile.sales.soap.client.SessionUtil;
import com.mobile.sales.soap.client.ToastUtil;
import com.zalvalio.mobile.hbzylibrary.R;
import com.zalvalio.mobile.hbzylibrary.database.SaleAnalyseDao;
import com.zalvalio.mobile.hbzylibrary.domain.SaleItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Activity for the brand analysis result list; onClick branches on the id of the clicked view
 * among sale_back, sale_setting, sale_search and the three radio buttons.
 */
public class SaleAnaylseSearchResult_pinpai extends Activity {

    private RelativeLayout list_progressbar_relative;
    /**
     * Code of the level now shown. Drilling sets it from a cache key prefix or from
     * querySaleReport's return value, and going back trims comma segments from its end and appends
     * getReportC().
     */
    String currentCode;
    /**
     * Part of currentCode before its last ';'. It is recomputed only just before a query on a
     * non-top level, so cache lookups use the value left by the previous query.
     */
    String parentCode;
    private String firstCode;
    String secondCode;
    private String searchBack;
    String tobaCode;
    private RelativeLayout head;
    HorizontalScrollView headScrollView;
    public RadioButton rb_p_home;
    public RadioButton rb_p_market;
    public RadioButton rb_p_jiegou;
    /**
     * Set with each query: one character of firstCode at start, "4" for a market drill,
     * getReportPrefix() for a structure drill.
     */
    public String pendingLevel;
    /**
     * Becomes 1 after a structure drill, which makes the market button show a mismatch toast;
     * going back from key 3 resets it to 0.
     */
    private int turn;
    private PopupWindow mPopWindow;
    private FrameLayout frame;
    RadioButton rb_set_m; //单月
    RadioButton rb_set_y; //全年
    private ListView listView;
    private SaleAnalyseDao saleBean;
    List currentData;
    ResultListAdapter adapter;
    TextView head_txt;
    SaleItem selectedData;
    TextView hintText;
    private Button set_but;
    ProgressDialog progressDialog;
    /**
     * Becomes 2 while a market drill is open, which makes the market button do nothing; going back
     * from key 4 resets it to 1.
     */
    int backStep = 1;
    /**
     * List most recently restored from a cache and handed to adapterItems mode 2.
     */
    List searchItems = new ArrayList();
    /**
     * Code of the chosen row. Both drill buttons require it to be non-null; adapterItems mode 2
     * and each started query set it back to null.
     */
    String pendingCode = null;
    /**
     * Copy of pendingCode taken at a market drill, before pendingCode is cleared.
     */
    String pendingCode_Str = null;
    private int itemLevel = 0;
    public HashMap structuralCache = new HashMap();
    /**
     * Back stack keyed by level: 3 holds the list shown before a structure drill and 4 the list
     * before a market drill, with keys 2 and 1 also checked on back. Each key holds one list, so a
     * second drill of the same kind replaces the saved list.
     */
    public HashMap secondLevelCache = new HashMap();
    /**
     * Checked on back after keys 3, 2 and 4 of secondLevelCache; its key 1 entry is restored with
     * two trailing code segments dropped.
     */
    public HashMap firstLevelCache = new HashMap();
    public HashMap marketCache = new HashMap();
    /**
     * Passed to every querySaleReport call; SearchResultHandler is built with this Activity.
     */
    Handler dataHandler = new SearchResultHandler(this);

    /**
     * Drops a popup with the month and year choices just below set_but and prechecks the radio
     * that matches AppConfig2.maxRetry (1 month, 2 year, otherwise neither).
     */
    private void showSettingPopup(FrameLayout parent) {
        WindowManager windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(dm);
        int popupWidth = dm.widthPixels / 4;
        int popupHeight = dm.heightPixels / 4;
        LayoutInflater layoutInflater = LayoutInflater.from(this);
        View popupContent = layoutInflater.inflate(R.layout.set_saleanaylse, null);
        mPopWindow = new PopupWindow(popupContent,
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, false);
        // PopupWindow only reacts to touches outside it and to Back when it has a background, so
        // an empty BitmapDrawable is set.
        mPopWindow.setBackgroundDrawable(new BitmapDrawable());
        mPopWindow.setOutsideTouchable(true);
        mPopWindow.setFocusable(true);
        mPopWindow.setTouchable(true);
        mPopWindow.showAsDropDown(set_but);
        View rootView = mPopWindow.getContentView();
        // Any exception while finding or wiring the two radios is swallowed, and the popup stays
        // shown.
        try {
            rb_set_m = (RadioButton) rootView.findViewById(R.id.sale_set_Radio_m);
            rb_set_y = (RadioButton) rootView.findViewById(R.id.sale_set_Radio_y);
            rb_set_m.setOnClickListener(new BrandMonthClickListener2(this));
            rb_set_y.setOnClickListener(new BrandYearClickListener2(this));
            if (AppConfig2.maxRetry == 1) {
                rb_set_m.setChecked(true);
            } else if (AppConfig2.maxRetry == 2) {
                rb_set_y.setChecked(true);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Binds the views and shows the progress dialog that adapterItems later dismisses, so it must
     * run after setContentView. It also resets AppConfig2.currentPage to 0 and sets the header
     * title from maxRetry.
     */
    public void initViews() {
        AppConfig2.currentPage = 0;
        progressDialog = ProgressDialog.show(this, "", "正在加载数据...", true, true);
        rb_p_home = (RadioButton) findViewById(R.id.rb_p_home);
        rb_p_market = (RadioButton) findViewById(R.id.rb_p_market);
        rb_p_jiegou = (RadioButton) findViewById(R.id.rb_p_jiegou);
        set_but = (Button) findViewById(R.id.sale_setting);
        list_progressbar_relative = (RelativeLayout) findViewById(R.id.list_progressbar_relative);
        hintText = (TextView) findViewById(R.id.textView08);
        hintText.setVisibility(View.GONE);
        head_txt = (TextView) findViewById(R.id.sale_head_text);
        //品牌分析(月)
        if (AppConfig2.maxRetry == 1) {
            head_txt.setText("品牌分析(月)");
        } else if (AppConfig2.maxRetry == 2) {
            //品牌分析(年)
            head_txt.setText("品牌分析(年)");
        }
        head = (RelativeLayout) findViewById(R.id.head);
        head.setFocusable(true);
        head.setClickable(true);
        // The header and the list each get their own ResultTouchListener instance, both built with
        // this Activity.
        head.setOnTouchListener(new ResultTouchListener(this));
        headScrollView = (HorizontalScrollView) head.findViewById(R.id.horizontalScrollView1);
        headScrollView.setHorizontalFadingEdgeEnabled(false);
        // Starts the header scroll at its left edge.
        headScrollView.scrollTo(0, 0);
        listView = (ListView) findViewById(R.id.listView_sale);
        listView.setOnTouchListener(new ResultTouchListener(this));
        frame = (FrameLayout) findViewById(R.id.set_frame);
    }

    /**
     * Dismisses the progress dialog and fills the list. Mode 1 reads rows from SaleAnalyseDao and
     * caches them under the current level's key; mode 2 shows the given items and clears
     * pendingCode. Any other mode reuses the previous adapter. The item click listener is attached
     * again on each call.
     */
    public void adapterItems(int mode,
                             final List items) {
        progressDialog.dismiss();
        saleBean = new SaleAnalyseDao(SaleAnaylseSearchResult_pinpai.this);
        // The DAO is read in every mode; in mode 2 its result is then replaced by items.
        currentData = saleBean.querySaleAnalyses();
        if (mode == 1) {
            currentData = saleBean.querySaleAnalyses();
            // The key gains a getReportPrefix() suffix only when the second row's type equals that
            // prefix; a list with fewer than two rows gets no suffix. This keeps those lists apart
            // from ones with the same code.
            if (currentData.size() > 1 && ((SaleItem) currentData.get(1)).getType().equals(SaleReportApi.getReportPrefix())) {
                AppConfig2.listCache.put(currentCode + SaleReportApi.getScopePrefix() + tobaCode + ";" + this.secondCode + SaleReportApi.getReportPrefix(), currentData);
            } else {
                AppConfig2.listCache.put(currentCode + SaleReportApi.getScopePrefix() + tobaCode + ";" + this.secondCode, currentData);
            }
            System.out.println("缓存数据：" + currentCode + SaleReportApi.getScopePrefix() + tobaCode + ";" + this.secondCode);
            adapter = new ResultListAdapter(this, this, currentData, R.layout.page_saleanaylse_list_item);
        } else if (mode == 2) {
            // The given list becomes currentData, so the drill buttons read its second row next.
            adapter = new ResultListAdapter(this, this, items, R.layout.page_saleanaylse_list_item);
            currentData = items;
            pendingCode = null;
        }
        listView.setAdapter(adapter);
        //listview的点击事件
        listView.setOnItemClickListener(new ResultItemClickListener2(this));
    }

    /**
     * Each view id has its own branch. sale_back matches the logged-in Back handling in onKeyDown,
     * except that leaving the screen here does not clear the session.
     */
    public void onClick(View v) {
        Intent intent = new Intent();
        if (v.getId() == R.id.sale_back) {
            // Saved levels are tried in the order secondLevelCache 3, 2, 4, then firstLevelCache
            // 1, then secondLevelCache 1, and only the first key found is handled per press. The
            // restored list must hold at least two rows because the type of row 1 is read.
            if (secondLevelCache.containsKey(3)) {
                turn = 0;
                searchItems = (List) secondLevelCache.get(3);
                adapterItems(2, searchItems);
                String type = ((SaleItem) searchItems.get(1)).getType();
                if (type.equals(SaleReportApi.getReportOne())) {
                    // Both type branches trim the same way: "A,B,X" becomes "A,B" followed by
                    // getReportC().
                    currentCode = currentCode.substring(0, currentCode.lastIndexOf(",")) + SaleReportApi.getReportC();
                    System.out.println("1111：" + currentCode);
                } else {
                    currentCode = currentCode.substring(0, currentCode.lastIndexOf(",")) + SaleReportApi.getReportC();
                    System.out.println("1111：" + currentCode);
                }

                // Type "3" shows hintText. Types getReportOne(), "2" and "3" uncheck the structure
                // button; "4" and "5" check the market button again and clear the pending
                // selection.
                if (type.equals("3")) {
                    hintText.setVisibility(View.VISIBLE);
                } else {
                    hintText.setVisibility(View.GONE);
                }
                if (type.equals(SaleReportApi.getReportOne()) || type.equals("2") || type.equals("3")) {
                    rb_p_jiegou.setChecked(false);
                } else if (type.equals("4") || type.equals("5")) {
                    rb_p_market.setChecked(true);
                    pendingCode = null;
                }
                secondLevelCache.remove(3);
            } else if (secondLevelCache.containsKey(2)) {
                searchItems = (List) secondLevelCache.get(2);
                adapterItems(2, searchItems);
                // Two segments are dropped: "A,B,C,D" becomes "A,B" followed by getReportC().
                currentCode = currentCode.substring(0, currentCode.lastIndexOf(","));
                currentCode = currentCode.substring(0, currentCode.lastIndexOf(",")) + SaleReportApi.getReportC();
                System.out.println("2222：" + currentCode);
                secondLevelCache.remove(2);
            } else if (secondLevelCache.containsKey(4)) {
                searchItems = (List) secondLevelCache.get(4);
                adapterItems(2, searchItems);
                // A list whose second row has type getReportOne() loses one segment and others
                // lose two. backStep goes back to 1 so the market button works again.
                if (((SaleItem) searchItems.get(1)).getType().equals(SaleReportApi.getReportOne())) {
                    currentCode = currentCode.substring(0, currentCode.lastIndexOf(",")) + SaleReportApi.getReportC();
                    System.out.println("33331：" + currentCode);
                } else {
                    currentCode = currentCode.substring(0, currentCode.lastIndexOf(","));
                    currentCode = currentCode.substring(0, currentCode.lastIndexOf(",")) + SaleReportApi.getReportC();
                    System.out.println("3333：" + currentCode);
                }
                backStep = 1;
                rb_p_market.setChecked(false);
                secondLevelCache.remove(4);
            } else if (firstLevelCache.containsKey(1)) {
                searchItems = (List) firstLevelCache.get(1);
                // The hint is hidden because this level is restored without looking at its row
                // types.
                hintText.setVisibility(View.GONE);
                currentCode = currentCode.substring(0, currentCode.lastIndexOf(","));
                currentCode = currentCode.substring(0, currentCode.lastIndexOf(",")) + SaleReportApi.getReportC();
                System.out.println("4444：" + currentCode);
                adapterItems(2, searchItems);
                firstLevelCache.remove(1);
            } else if (secondLevelCache.containsKey(1)) {
                searchItems = (List) secondLevelCache.get(1);
                currentCode = currentCode.substring(0, currentCode.lastIndexOf(","));
                currentCode = currentCode.substring(0, currentCode.lastIndexOf(",")) + SaleReportApi.getReportC();
                System.out.println("5555：" + currentCode);
                adapterItems(2, searchItems);
                secondLevelCache.remove(1);
            } else {
                // With no saved level left, returns to the screen named by search_back ("shichang"
                // for market, "pinpai" for brand) with the original first_code. Any other value
                // keeps the user on this screen.
                if (this.searchBack.equals("shichang")) {
                    // 切换Activity
                    intent.setClass(this, SaleAnaylse_market.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    Bundle b = new Bundle();
                    b.putString("first_code", this.firstCode);
                    intent.putExtras(b);
                    startActivity(intent);
                    finish();
                } else if (this.searchBack.equals("pinpai")) {
                    intent.setClass(this, SaleAnaylse_pinpai.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    Bundle b = new Bundle();
                    b.putString("first_code", this.firstCode);
                    intent.putExtras(b);
                    startActivity(intent);
                    finish();
                }
            }
        } else if (v.getId() == R.id.sale_setting) {
            showSettingPopup(frame);
        } else if (v.getId() == R.id.sale_search) {
            // The search screen receives currentCode as first_code and "pinpai" as search_back;
            // this Activity is finished.
            intent.setClass(this, SaleAnaylseSearch.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            Bundle b = new Bundle();
            b.putString("search_back", "pinpai");
            b.putString("first_code", currentCode);
            intent.putExtras(b);
            startActivity(intent);
            finish();
        } else if (v.getId() == R.id.rb_p_home) {
            intent.setClass(this, SaleAnaylse_Main.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        } else if (v.getId() == R.id.rb_p_market) {
            // backStep 2 means a market drill is already open, so the press is ignored.
            if (backStep != 2) {
                if (turn != 1) {
                    // Reads row 1, so currentData must hold at least two rows.
                    System.out.println("结构：" + currentData.size() + "type:" + ((SaleItem) currentData.get(1)).getType());
                    if (pendingCode != null) {
                        backStep = 2;
                        // The shown list is saved under key 4 before the drill so back can restore
                        // it.
                        secondLevelCache.put(4, currentData);
                        hintText.setVisibility(View.GONE);
                        System.out.println("首页" + pendingCode);
                        pendingCode_Str = pendingCode;
                        // When the second row's type is getReportOne(), keys start with
                        // pendingCode plus getReportA(); otherwise they start with parentCode,
                        // ';', pendingCode and getReportA(). A cache hit shows the list at once,
                        // and a miss starts a query with level getReportPrefix().
                        if (((SaleItem) currentData.get(1)).getType().equals(SaleReportApi.getReportOne())) {
                            if (AppConfig2.listCache.containsKey(pendingCode + SaleReportApi.getReportA() + SaleReportApi.getScopePrefix() + this.tobaCode + ";" + this.secondCode)) {
                                searchItems = (List) AppConfig2.listCache.get(pendingCode + SaleReportApi.getReportA() + SaleReportApi.getScopePrefix() + this.tobaCode + ";" + this.secondCode);
                                currentCode = pendingCode + SaleReportApi.getReportA();
                                adapterItems(2, searchItems);
                            } else {
                                progressDialog.show();
                                System.out.println("市场：" + pendingCode + SaleReportApi.getReportA());
                                currentCode = SaleReportApi.querySaleReport(this, pendingCode + SaleReportApi.getReportA(), SaleReportApi.getScopePrefix() + this.tobaCode + ";" + this.secondCode, SaleReportApi.getReportPrefix(), dataHandler);
                                pendingLevel = "4";
                                pendingCode = null;
                            }
                        } else {
                            // This lookup uses the parentCode from the last query. It is
                            // recomputed from currentCode only in the miss branch; for example
                            // "P;Q,R" gives "P".
                            if (AppConfig2.listCache.containsKey(parentCode + ";" + pendingCode + SaleReportApi.getReportA() + SaleReportApi.getScopePrefix() + this.tobaCode + ";" + this.secondCode)) {
                                searchItems = (List) AppConfig2.listCache.get(parentCode + ";" + pendingCode + SaleReportApi.getReportA() + SaleReportApi.getScopePrefix() + this.tobaCode + ";" + this.secondCode);
                                currentCode = parentCode + ";" + pendingCode + SaleReportApi.getReportA();
                                adapterItems(2, searchItems);
                            } else {
                                progressDialog.show();
                                parentCode = currentCode.substring(0, currentCode.lastIndexOf(";"));
                                System.out.println("市场：" + parentCode + ";" + pendingCode);
                                currentCode = SaleReportApi.querySaleReport(this, parentCode + ";" + pendingCode + SaleReportApi.getReportA(), SaleReportApi.getScopePrefix() + this.tobaCode + ";" + this.secondCode, SaleReportApi.getReportPrefix(), dataHandler);
                                pendingLevel = "4";
                                pendingCode = null;
                            }
                        }
                    } else {
                        ToastUtil.show(this.getApplicationContext(), "请先选择");
                    }
                } else if (turn == 1) {
                    // A structure drill is open, so a market drill is refused until back resets
                    // turn.
                    ToastUtil.show(this.getApplicationContext(), "不符合选择");
                }
            }
        } else if (v.getId() == R.id.rb_p_jiegou) {
            // turn is set once a row is chosen, and blocks the market button until back resets
            // turn to 0.
            if (pendingCode != null) {
                // turn 1 blocks the market button until back from key 3.
                turn = 1;
                // If the segment after pendingCode's last comma equals getReportB(), cache keys
                // carry a getReportPrefix() suffix, the same suffix adapterItems mode 1 adds to
                // lists whose second row has that type.
                if (pendingCode.substring(pendingCode.lastIndexOf(",") + 1).equals(SaleReportApi.getReportB())) {
                    hintText.setVisibility(View.GONE);
                    // Saving under key 3 replaces any earlier structure save.
                    secondLevelCache.put(3, currentData);
                    System.out.println("结构：" + currentData.size() + "type:" + ((SaleItem) currentData.get(1)).getType());
                    // AppConfig2.selectedItems is emptied before every structure drill.
                    AppConfig2.selectedItems.clear();
                    if (((SaleItem) currentData.get(1)).getType().equals(SaleReportApi.getReportOne())) {
                        if (AppConfig2.listCache.containsKey(pendingCode + SaleReportApi.getScopePrefix() + this.tobaCode + ";" + this.secondCode + SaleReportApi.getReportPrefix())) {
                            searchItems = (List) AppConfig2.listCache.get(pendingCode + SaleReportApi.getScopePrefix() + this.tobaCode + ";" + this.secondCode + SaleReportApi.getReportPrefix());
                            currentCode = pendingCode;
                            adapterItems(2, searchItems);
                        } else {
                            progressDialog.show();
                            System.out.println("结构：" + pendingCode);
                            // Structure queries pass getReportOne() as the level, and pendingLevel
                            // records getReportPrefix().
                            currentCode = SaleReportApi.querySaleReport(this, pendingCode, SaleReportApi.getScopePrefix() + this.tobaCode + ";" + this.secondCode, SaleReportApi.getReportOne(), dataHandler);
                            pendingLevel = SaleReportApi.getReportPrefix();
                            pendingCode = null;
                        }
                    } else {
                        if (AppConfig2.listCache.containsKey(parentCode + ";" + pendingCode + SaleReportApi.getScopePrefix() + this.tobaCode + ";" + this.secondCode + SaleReportApi.getReportPrefix())) {
                            searchItems = (List) AppConfig2.listCache.get(parentCode + ";" + pendingCode + SaleReportApi.getScopePrefix() + this.tobaCode + ";" + this.secondCode + SaleReportApi.getReportPrefix());
                            currentCode = parentCode + ";" + pendingCode;
                            adapterItems(2, searchItems);
                        } else {
                            progressDialog.show();
                            // Recomputed only before the query, from the part of currentCode
                            // before its last ';'.
                            parentCode = currentCode.substring(0, currentCode.lastIndexOf(";"));
                            System.out.println("结构：" + parentCode + ";" + pendingCode + ":second:" + pendingCode_Str + ";" + currentCode);
                            currentCode = SaleReportApi.querySaleReport(this, parentCode + ";" + pendingCode, SaleReportApi.getScopePrefix() + this.tobaCode + ";" + this.secondCode, SaleReportApi.getReportOne(), dataHandler);
                            pendingLevel = SaleReportApi.getReportPrefix();
                            pendingCode = null;
                        }
                    }
                } else {
                    // Same drill as above, but the cache keys have no suffix.
                    hintText.setVisibility(View.GONE);
                    secondLevelCache.put(3, currentData);
                    System.out.println("结构：" + currentData.size() + "type:" + ((SaleItem) currentData.get(1)).getType());
                    AppConfig2.selectedItems.clear();
                    if (((SaleItem) currentData.get(1)).getType().equals(SaleReportApi.getReportOne())) {
                        if (AppConfig2.listCache.containsKey(pendingCode + SaleReportApi.getScopePrefix() + this.tobaCode + ";" + this.secondCode)) {
                            searchItems = (List) AppConfig2.listCache.get(pendingCode + SaleReportApi.getScopePrefix() + this.tobaCode + ";" + this.secondCode);
                            currentCode = pendingCode;
                            adapterItems(2, searchItems);
                        } else {
                            progressDialog.show();
                            System.out.println("结构：" + pendingCode);
                            currentCode = SaleReportApi.querySaleReport(this, pendingCode, SaleReportApi.getScopePrefix() + this.tobaCode + ";" + this.secondCode, SaleReportApi.getReportOne(), dataHandler);
                            pendingLevel = SaleReportApi.getReportPrefix();
                            pendingCode = null;
                        }
                    } else {
                        if (AppConfig2.listCache.containsKey(parentCode + ";" + pendingCode + SaleReportApi.getScopePrefix() + this.tobaCode + ";" + this.secondCode)) {
                            searchItems = (List) AppConfig2.listCache.get(parentCode + ";" + pendingCode + SaleReportApi.getScopePrefix() + this.tobaCode + ";" + this.secondCode);
                            currentCode = parentCode + ";" + pendingCode;
                            adapterItems(2, searchItems);
                        } else {
                            progressDialog.show();
                            parentCode = currentCode.substring(0, currentCode.lastIndexOf(";"));
                            System.out.println("结构：" + parentCode + ";" + pendingCode + ":second:" + pendingCode_Str + ";" + currentCode);
                            currentCode = SaleReportApi.querySaleReport(this, parentCode + ";" + pendingCode, SaleReportApi.getScopePrefix() + this.tobaCode + ";" + this.secondCode, SaleReportApi.getReportOne(), dataHandler);
                            pendingLevel = SaleReportApi.getReportPrefix();
                            pendingCode = null;
                        }
                    }
                }
            } else {
                // Without a chosen row, the toast asks the user to choose first and the button is
                // unchecked again.
                ToastUtil.show(this.getApplicationContext(), "请先选择");
                rb_p_jiegou.setChecked(false);
            }
        }
    }

    /**
     * Expects the extras first_code, toba_code, second_code and search_back; a missing bundle
     * throws at the first getString. On a cache miss, pendingLevel takes the single character just
     * before firstCode's last comma, so "ab3,x" gives "3". That substring needs a comma at index 1
     * or later.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must come before setContentView.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.page_saleanaylse_pinpai);
        AppManager.getInstance().addActivity(this);
        // Pairs with clearSession in onDestroy.
        SessionUtil.register(this);
        initViews();
        // 接收Bundle参数
        Bundle b = this.getIntent().getExtras();
        firstCode = b.getString("first_code");
        tobaCode = b.getString("toba_code");
        secondCode = b.getString("second_code");
        searchBack = b.getString("search_back");
        System.out.println("数据：" + firstCode + "范围：" + SaleReportApi.getScopePrefix() + tobaCode + ";" + pendingLevel);
        if (AppConfig2.listCache.containsKey(firstCode + SaleReportApi.getScopePrefix() + tobaCode + ";" + secondCode)) {
            searchItems = (List) AppConfig2.listCache.get(firstCode + SaleReportApi.getScopePrefix() + tobaCode + ";" + secondCode);
            // On a cache hit the code is known without a query, and adapterItems dismisses the
            // dialog that initViews showed.
            currentCode = firstCode;
            adapterItems(2, searchItems);
        } else {
            // The dialog from initViews is already showing; it stays up while the query runs.
            progressDialog.show();
            currentCode = SaleReportApi.querySaleReport(this, firstCode, SaleReportApi.getScopePrefix() + tobaCode + ";" + secondCode, SaleReportApi.getReportPrefix(), dataHandler);
            pendingLevel = firstCode.substring(firstCode.lastIndexOf(",") - 1, firstCode.lastIndexOf(","));
        }
    }

    /**
     * Consumes Back while SessionUtil reports a login; other keys keep the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 判断用户是否点击了“返回键”
        if (keyCode == KeyEvent.KEYCODE_BACK) {// 与返回键对应的keyCode值为：KeyEvent.KEYCODE_BACK
            // Without a login the handler is skipped and Back keeps the default handling.
            if (SessionUtil.isLoggedIn(this)) {
                // Same unwind as the sale_back branch of onClick. Every path, including a
                // search_back with no match, ends in return true, so while logged in Back never
                // gets the default handling.
                if (secondLevelCache.containsKey(3)) {
                    turn = 0;
                    searchItems = (List) secondLevelCache.get(3);
                    adapterItems(2, searchItems);
                    String type = ((SaleItem) searchItems.get(1)).getType();
                    if (type.equals(SaleReportApi.getReportOne())) {
                        currentCode = currentCode.substring(0, currentCode.lastIndexOf(",")) + SaleReportApi.getReportC();

                        System.out.println("1111：" + currentCode);
                    } else {
                        currentCode = currentCode.substring(0, currentCode.lastIndexOf(",")) + SaleReportApi.getReportC();

                        System.out.println("1111：" + currentCode);
                    }

                    if (type.equals("3")) {
                        hintText.setVisibility(View.VISIBLE);
                    } else {
                        hintText.setVisibility(View.GONE);
                    }
                    if (type.equals(SaleReportApi.getReportOne()) || type.equals("2") || type.equals("3")) {
                        rb_p_jiegou.setChecked(false);
                    } else if (type.equals("4") || type.equals("5")) {
                        rb_p_market.setChecked(true);
                        pendingCode = null;
                    }

                    secondLevelCache.remove(3);
                } else if (secondLevelCache.containsKey(2)) {
                    searchItems = (List) secondLevelCache.get(2);
                    adapterItems(2, searchItems);
                    currentCode = currentCode.substring(0, currentCode.lastIndexOf(","));
                    currentCode = currentCode.substring(0, currentCode.lastIndexOf(",")) + SaleReportApi.getReportC();
                    System.out.println("2222：" + currentCode);
                    secondLevelCache.remove(2);
                } else if (secondLevelCache.containsKey(4)) {
                    searchItems = (List) secondLevelCache.get(4);
                    adapterItems(2, searchItems);
                    if (((SaleItem) searchItems.get(1)).getType().equals(SaleReportApi.getReportOne())) {
                        currentCode = currentCode.substring(0, currentCode.lastIndexOf(",")) + SaleReportApi.getReportC();
                        System.out.println("33331：" + currentCode);
                    } else {
                        currentCode = currentCode.substring(0, currentCode.lastIndexOf(","));
                        currentCode = currentCode.substring(0, currentCode.lastIndexOf(",")) + SaleReportApi.getReportC();
                        System.out.println("3333：" + currentCode);
                    }
                    backStep = 1;
                    rb_p_market.setChecked(false);
                    secondLevelCache.remove(4);
                } else if (firstLevelCache.containsKey(1)) {
                    searchItems = (List) firstLevelCache.get(1);
                    hintText.setVisibility(View.GONE);
                    currentCode = currentCode.substring(0, currentCode.lastIndexOf(","));
                    currentCode = currentCode.substring(0, currentCode.lastIndexOf(",")) + SaleReportApi.getReportC();
                    System.out.println("4444：" + currentCode);
                    adapterItems(2, searchItems);
                    firstLevelCache.remove(1);
                } else if (secondLevelCache.containsKey(1)) {
                    searchItems = (List) secondLevelCache.get(1);
                    currentCode = currentCode.substring(0, currentCode.lastIndexOf(","));
                    currentCode = currentCode.substring(0, currentCode.lastIndexOf(",")) + SaleReportApi.getReportC();
                    System.out.println("5555：" + currentCode);
                    adapterItems(2, searchItems);
                    secondLevelCache.remove(1);
                } else {
                    Intent intent = new Intent();
                    if (this.searchBack.equals("shichang")) {
                        // 切换Activity
                        SessionUtil.clearSession(this);
                        intent.setClass(this, SaleAnaylse_market.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        Bundle b = new Bundle();
                        b.putString("first_code", this.firstCode);
                        intent.putExtras(b);
                        startActivity(intent);
                        finish();
                    } else if (this.searchBack.equals("pinpai")) {
                        SessionUtil.clearSession(this);
                        intent.setClass(this, SaleAnaylse_pinpai.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        Bundle b = new Bundle();
                        b.putString("first_code", this.firstCode);
                        intent.putExtras(b);
                        startActivity(intent);
                        finish();
                    }
                }
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Clears the session registered in onCreate each time the Activity is destroyed, including
     * after the finish() calls in onClick and onKeyDown.
     */
    @Override
    protected void onDestroy() {
        SessionUtil.clearSession(this);
        super.onDestroy();
    }
}

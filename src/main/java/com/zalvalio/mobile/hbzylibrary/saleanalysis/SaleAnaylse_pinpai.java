/*
 * Shows the brand sales analysis list and lets the user drill into a selected row's "market" or
 * "structure" breakdown. Lists come either from AppConfig2.saleListCache, keyed by a code string,
 * or from SaleTypeApi.querySaleType, which returns the new code and reports through the handler.
 * showList(1) reloads rows from SaleAnalyseDao and caches them, while showList(2) displays a list
 * it is given. Before drilling, the market and structure tabs push the shown list onto the static
 * backStack under key 4 or 3. The Back button and Back key pop in a fixed key order and trim
 * currentCode, and return to SaleAnaylse_Main once nothing is stacked.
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
import com.mobile.sales.soap.client.SaleTypeApi;
import com.mobile.sales.soap.client.SessionUtil;
import com.mobile.sales.soap.client.ToastUtil;
import com.zalvalio.mobile.hbzylibrary.R;
import com.zalvalio.mobile.hbzylibrary.database.SaleAnalyseDao;
import com.zalvalio.mobile.hbzylibrary.domain.SaleItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class SaleAnaylse_pinpai extends Activity {

    private SaleAnalyseDao dataHelper;
    private ListView listView;

    private Button settingButton;
    private PopupWindow settingPopup;
    private FrameLayout setFrame;

    public RadioButton homeTab;
    public RadioButton marketTab;
    public RadioButton structureTab;

    private RelativeLayout headLayout;

    TextView headText;
    TextView hintText;
    TextView lastDateText;
    ProgressDialog loadingDialog;

    PinpaiAdapter adapter;
    /**
     * Holds the list most recently passed to showList(2), whether restored from the cache or from
     * a back stack.
     */
    List currentList = new ArrayList();   //当前列表
    HorizontalScrollView headScroll;
    /**
     * The rows the adapter is currently showing. Both tab branches read the row at index 1 of it
     * to learn the level's type, so they need at least two rows.
     */
    List dataList;
    /**
     * Code string for the level on screen. Drill-down appends to it, and back navigation cuts it
     * at its last ',' and appends the type prefix.
     */
    String currentCode;
    public String currentType;
    /**
     * The maps are static, so stacked lists and caches survive this activity being finished and
     * started again.
     */
    public static HashMap cachedLists = new HashMap();
    /**
     * Keys 3 and 4 are pushed by the structure and market tabs. Back checks keys in the order 3,
     * 2, 4, then secondBackStack key 1, then key 1.
     */
    public static HashMap backStack = new HashMap();
    public static HashMap secondBackStack = new HashMap();
    public static HashMap tempCache = new HashMap();
    SaleItem currentItem;
    /**
     * Set to 1 just before opening search, so the next loadData restores the list named by the
     * "first_code" extra and resets it to 0.
     */
    public static int fromSearch = 0;
    /**
     * Becomes 2 after the market tab drills in, which makes further market presses do nothing
     * until Back restores key 4 and resets it to 1.
     */
    int marketState = 1;

    /**
     * Prefix joined with ';' before pendingCode for drill-downs below the top level. It is
     * recomputed from currentCode by parentOf only when a query is issued.
     */
    String parentCode;
    /**
     * The row code a tab press acts on. Both tabs show a "please select first" toast while it is
     * null, and it is cleared once a query is issued or a list is shown through showList(2).
     */
    String pendingCode = null;
    String marketCode = null;

    //定义是上市还是结构
    private int mode;
    private int counter = 0;
    /**
     * The popup is anchored below the setting button. Its month/year radio buttons are pre-checked
     * from AppConfig2.maxRetry and get their own click listeners.
     */
    private void showSettingPopup(FrameLayout setFrame2) {
        WindowManager  wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics  = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metrics);
        int width = metrics.widthPixels/4;
        int height = metrics.heightPixels /4;
        View setView = LayoutInflater.from(this).inflate(R.layout.set_saleanaylse, null);
        settingPopup = new PopupWindow(setView, WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT,false);
        //需要设置一下此参数，点击外边可消失
        settingPopup.setBackgroundDrawable(new BitmapDrawable());
        //设置点击窗口外边窗口消失
        settingPopup.setOutsideTouchable(true);
        // 设置此参数获得焦点，否则无法点击
        settingPopup.setFocusable(true);
        settingPopup.setTouchable(true);
        settingPopup.showAsDropDown(settingButton);

        View view = settingPopup.getContentView();
        // Any exception thrown while finding or wiring the radio buttons is swallowed, leaving the
        // popup on screen without those handlers.
        try {
            monthRadio = (RadioButton) view.findViewById(R.id.sale_set_Radio_m);
            yearRadio = (RadioButton) view.findViewById(R.id.sale_set_Radio_y);

            monthRadio.setOnClickListener(new BrandMonthClickListener(this));
            yearRadio.setOnClickListener(new BrandYearClickListener(this));
            if(AppConfig2.maxRetry == 1){
                monthRadio.setChecked(true);
            }else if(AppConfig2.maxRetry == 2){
                yearRadio.setChecked(true);
            }

        } catch (Exception e) {
        }

    }
    RadioButton monthRadio;
    RadioButton yearRadio;

    /**
     * Must run before loadData or showList: it creates the loading dialog they show and dismiss,
     * and the views they use. The dialog is cancelable and appears at once. The header title
     * follows the month (1) or year (2) setting.
     */
    public void initViews(){
        AppConfig2.tabIndex = 0;
        loadingDialog = ProgressDialog
                .show(this, "", "正在加载数据...", true, true);

        homeTab =(RadioButton)findViewById(R.id.rb_p_home);
        marketTab =(RadioButton)findViewById(R.id.rb_p_market);
        structureTab = (RadioButton)findViewById(R.id.rb_p_jiegou);

        settingButton = (Button)findViewById(R.id.sale_setting);
        hintText = (TextView)findViewById(R.id.textView08);
        hintText.setVisibility(View.GONE);
        headText = (TextView)findViewById(R.id.sale_head_text);
        if(AppConfig2.maxRetry == 1){
            headText.setText("品牌分析(月)");
        }else if(AppConfig2.maxRetry == 2){
            headText.setText("品牌分析(年)");
        }
        headLayout =(RelativeLayout)findViewById(R.id.head);
        headLayout.setFocusable(true);
        headLayout.setClickable(true);
        // The header and the list each get their own PinpaiTouchListener instance.
        headLayout.setOnTouchListener(new PinpaiTouchListener(this));

        listView =  (ListView)findViewById(R.id.listView_sale);
        listView.setOnTouchListener(new PinpaiTouchListener(this));

        headScroll = (HorizontalScrollView)headLayout.findViewById(R.id.horizontalScrollView1);
        headScroll.setHorizontalFadingEdgeEnabled(false);

        // Starts the header scrolled to its left edge, which row scroll views follow through their
        // registered listeners.
        headScroll.scrollTo(0, 0);

        setFrame = (FrameLayout)findViewById(R.id.set_frame);
        lastDateText = (TextView)findViewById(R.id.p_lastDate);

    }


    /**
     * Receives the results of every querySaleType call made here.
     */
    Handler handler = new BrandDataHandler(this);




    /**
     * queryType 1 reads the freshly stored rows from the DAO, caches them and builds a new
     * adapter. queryType 2 shows the given list and clears pendingCode. The DAO is queried for
     * both types, and for 2 the result is replaced by the argument. Any other type keeps the DAO
     * rows but leaves the previous adapter in place.
     */
    public void showList(int queryType,List dataList) {

        loadingDialog.dismiss();
        dataHelper = new SaleAnalyseDao(this);

        this.dataList = dataHelper.querySaleAnalyses();

        if (queryType == 1) {

            this.dataList = dataHelper.querySaleAnalyses();
            // Index 1 is read, not 0; a list with fewer than two rows is cached without a suffix. When
            // row 1 has type zero, the cache key gets the type-zero suffix, matching the lookups
            // in the structure branch.
            if(this.dataList.size() > 1 && ((SaleItem)this.dataList.get(1)).getType().equals(SaleTypeApi.getTypeZero())){
                // Stored under the same code plus the type-zero suffix that the structure tab
                // looks up for a TypeC selection.
                AppConfig2.saleListCache.put(currentCode+SaleTypeApi.getTypeZero(),this.dataList);
            }else{
                AppConfig2.saleListCache.put(currentCode, this.dataList);
            }

            adapter = new PinpaiAdapter(this, this, this.dataList, R.layout.page_saleanaylse_list_item);
        } else if (queryType == 2) {
            adapter = new PinpaiAdapter(this, this, dataList, R.layout.page_saleanaylse_list_item);

            this.dataList = dataList;
            // After any list is shown, a tab press needs a fresh row selection.
            pendingCode = null;
        }

        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new PinpaiItemClickListener(this));
    }


    /**
     * 初始化数据
     */
    public void loadData() {

            // On a normal start, a cached list under the TypeB code is shown directly; otherwise
            // it is fetched. After a search, the list cached under "first_code" is shown; on a
            // cache miss the TypeB list is fetched instead.
            if(fromSearch == 0){


                if(!AppConfig2.saleListCache.isEmpty()){

                   Iterator iterator =  AppConfig2.saleListCache.keySet().iterator();

                    if(AppConfig2.saleListCache.containsKey(SaleTypeApi.getTypeB())){

                       currentList = (List)AppConfig2.saleListCache.get(SaleTypeApi.getTypeB());
                        currentCode = SaleTypeApi.getTypeB();
                        // showList dismisses the loading dialog that initViews already opened.
                        showList(2,currentList);

                    }else{
                        loadingDialog.show();
                        // querySaleType returns the code that becomes currentCode, and its results
                        // reach the handler.
                        currentCode = SaleTypeApi.querySaleType(this, SaleTypeApi.getTypeB(),
                                SaleTypeApi.getTypeZero(), SaleTypeApi.getTypeZero(), handler);
                        currentType = SaleTypeApi.getTypeOne();
                    }


                }else{
                    loadingDialog.show();
                    currentCode = SaleTypeApi.querySaleType(this, SaleTypeApi.getTypeB(),
                            SaleTypeApi.getTypeZero(), SaleTypeApi.getTypeZero(), handler);
                    currentType = SaleTypeApi.getTypeOne();
                }

            }else if(fromSearch ==1){
                fromSearch = 0;
                String firstCode = getIntent().getExtras().getString("first_code");

                if(AppConfig2.saleListCache.containsKey(firstCode)){
                    currentList = (List)AppConfig2.saleListCache.get(firstCode);
                    currentCode = firstCode;
                    showList(2,currentList);
                }else{
                    loadingDialog.show();
                    currentCode = SaleTypeApi.querySaleType(this, SaleTypeApi.getTypeB(),
                            SaleTypeApi.getTypeZero(), SaleTypeApi.getTypeZero(), handler);
                    currentType = SaleTypeApi.getTypeOne();
                }

            }



    }

    /**
     * Handles clicks on the back, setting, search and tab views, dispatching on the view id.
     */
    public void onClick(View view){
        Intent intent = new Intent();

        if(view.getId() == R.id.sale_back){



            // Key 3 was pushed by the structure tab; restoring it leaves structure mode so the
            // market tab works again.
            if(backStack.containsKey(3)){
                mode = 0;
                currentList = (List)backStack.get(3);
                showList(2,currentList);


                // Reads the row at index 1, so the restored list needs at least two rows.
                // currentCode loses its last ',' segment and gains the type prefix, e.g. "A,B"
                // becomes "A" plus the prefix.
                String currentType = ((SaleItem)currentList.get(1)).getType();
                if(currentType.equals(SaleTypeApi.getTypeOne())){

                    currentCode = currentCode.substring(0,currentCode.lastIndexOf(","))+ SaleTypeApi.getTypePrefix();

                }else{

                    currentCode = currentCode.substring(0,currentCode.lastIndexOf(","))+ SaleTypeApi.getTypePrefix();
                }

                if(currentType.equals("3")){
                    hintText.setVisibility(View.VISIBLE);
                }else{
                    hintText.setVisibility(View.GONE);
                }


                // Types One, "2" and "3" uncheck the structure tab. Types "4" and "5" check the
                // market tab and drop the pending selection.
                if(currentType.equals(SaleTypeApi.getTypeOne())
                        || currentType.equals("2") || currentType.equals("3")){

                    structureTab.setChecked(false);

                }else    if(currentType.equals("4")||currentType.equals("5")){
                    marketTab.setChecked(true);
                    pendingCode = null;
                }

                backStack.remove(3);

            }else if(backStack.containsKey(2)){


                currentList = (List)backStack.get(2);
                showList(2,currentList);

               // Two cuts remove two trailing ',' segments, e.g. "A,B,C" becomes "A,B", then "A"
               // plus the type prefix.
               currentCode = currentCode.substring(0,currentCode.lastIndexOf(","));
currentCode = currentCode.substring(0,currentCode.lastIndexOf(","))+ SaleTypeApi.getTypePrefix();

                backStack.remove(2);

            } else if(backStack.containsKey(4)){


                currentList = (List)backStack.get(4);

                showList(2,currentList);



                // A type-One level drops one ',' segment, any other type drops two, and both then
                // get the type prefix appended.
                if(((SaleItem) currentList.get(1)).getType().equals(SaleTypeApi.getTypeOne())){

                    currentCode = currentCode.substring(0,currentCode.lastIndexOf(","))+ SaleTypeApi.getTypePrefix();

                }else{
                    currentCode = currentCode.substring(0,currentCode.lastIndexOf(","));
                    currentCode = currentCode.substring(0,currentCode.lastIndexOf(","))+ SaleTypeApi.getTypePrefix();

                }
                // Re-enables the market tab, which marketState 2 had blocked.
                marketState = 1;

                marketTab.setChecked(false);

                backStack.remove(4);

            } else if(secondBackStack.containsKey(1)){

                currentList = (List)secondBackStack.get(1);


                // The hint row is hidden for this level.
                hintText.setVisibility(View.GONE);
                currentCode = currentCode.substring(0,currentCode.lastIndexOf(","));
                currentCode = currentCode.substring(0,currentCode.lastIndexOf(","))+ SaleTypeApi.getTypePrefix();

                showList(2,currentList);


                secondBackStack.remove(1);
            }else if(backStack.containsKey(1)){
                currentList = (List)backStack.get(1);

                currentCode = currentCode.substring(0,currentCode.lastIndexOf(","));
                currentCode = currentCode.substring(0,currentCode.lastIndexOf(","))+ SaleTypeApi.getTypePrefix();

                showList(2,currentList);

                backStack.remove(1);
            }else{
                intent.setClass(this, SaleAnaylse_Main.class);
                intent.setFlags(intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            }


        }else if(view.getId() == R.id.sale_setting){
            showSettingPopup(setFrame);
        }else if(view.getId() == R.id.sale_search){
            // Makes the next loadData restore the level saved in "first_code" instead of the top
            // level.
            fromSearch = 1;
            intent.setClass(this, SaleAnaylseSearch.class);
            Bundle bundle = new Bundle();
            bundle.putString("search_back","pinpai");
            bundle.putString("first_code",currentCode);
            intent.putExtras(bundle);
            startActivity(intent);
            finish();

        }else if(view.getId() == R.id.rb_p_home){
            intent.setClass(this, SaleAnaylse_Main.class);
            intent.setFlags(intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        }else if(view.getId() == R.id.rb_p_market){

            // A market press while already in the market level does nothing.
            if(marketState == 2){

            }else{

               if(this.mode == 1){
                   ToastUtil.showToast(getApplicationContext(),"不符合选择");
               }else{

                       if(pendingCode != null){
                           marketState = 2;
                           // The shown list is saved first so Back can return to it through key 4.
                           backStack.put(4,dataList);
                           hintText.setVisibility(View.GONE);
                           marketCode = pendingCode;

                           // At a type-One level, the code is pendingCode plus TypeA. Deeper
                           // levels prefix it with parentCode and ';'. A cache hit shows the
                           // stored list, and a miss queries with currentType "4".
                           if(((SaleItem)dataList.get(1)).getType().equals(SaleTypeApi.getTypeOne())){

                               if(AppConfig2.saleListCache.containsKey(pendingCode+SaleTypeApi.getTypeA())){

                                   currentList = (List)AppConfig2.saleListCache.get(pendingCode+SaleTypeApi.getTypeA());
                                   currentCode = pendingCode+SaleTypeApi.getTypeA();
                                   showList(2,currentList);
                               }else{
                                   loadingDialog.show();
                                   currentCode = SaleTypeApi.querySaleType(this,
                                           pendingCode+SaleTypeApi.getTypeA(), SaleTypeApi.getTypeZero(), SaleTypeApi.getTypeZero(), handler);
                                   currentType = "4";
                                   pendingCode = null;
                               }

                           }else{

                               // The cache lookup uses parentCode as last stored; parentOf only
                               // runs on a miss, before the query.
                               if(AppConfig2.saleListCache.containsKey(parentCode+";"+pendingCode+SaleTypeApi.getTypeA())){

                                   currentList = (List)AppConfig2.saleListCache.get(parentCode+";"+pendingCode+SaleTypeApi.getTypeA());
                                   currentCode = parentCode+";"+pendingCode+SaleTypeApi.getTypeA();
                                   showList(2,currentList);
                               }else{
                                   loadingDialog.show();
                                   parentCode = parentOf(currentCode);
                                   currentCode = SaleTypeApi.querySaleType(this, parentCode + ";" +
                                           pendingCode+SaleTypeApi.getTypeA(), SaleTypeApi.getTypeZero(), SaleTypeApi.getTypeZero(), handler);
                                   currentType = "4";
                                   pendingCode = null;
                               }

                           }

                       }else{
                           ToastUtil.showToast(getApplicationContext(), "请先选择");
                       }

               }

            }


        }else if(view.getId() == R.id.rb_p_jiegou){

           // Needs a selected row; without one it shows a toast and unchecks the tab.
           if(pendingCode != null){
               mode = 1;

               // The text after the last ',', e.g. "X,Y,Z" gives "Z". A code without ',' gives the
               // whole string, since lastIndexOf returns -1 and the substring starts at 0.
               String lastType = pendingCode.substring(pendingCode.lastIndexOf(",")+1);

               // A TypeC selection is looked up with the type-zero suffix that showList(1) uses
               // when caching. Its currentCode is still set without that suffix.
               if(lastType.equals( SaleTypeApi.getTypeC())){
                   hintText.setVisibility(View.GONE);
                   backStack.put(3,dataList);
                   // Entering structure mode clears the shared selection in
                   // AppConfig2.selectedItems.
                   AppConfig2.selectedItems.clear();

                   if(((SaleItem)dataList.get(1)).getType().equals(SaleTypeApi.getTypeOne())){

                       if(AppConfig2.saleListCache.containsKey(pendingCode+ SaleTypeApi.getTypeZero())){
                           currentList = (List)AppConfig2.saleListCache
                                   .get(pendingCode+SaleTypeApi.getTypeZero());
                           currentCode = pendingCode;
                           showList(2,currentList);
                       }else{
                           loadingDialog.show();
                           currentCode = SaleTypeApi.querySaleType(this,
                                   pendingCode, SaleTypeApi.getTypeZero(), SaleTypeApi.getTypeOne(), handler);
                           currentType = SaleTypeApi.getTypeZero();
                           pendingCode = null;
                       }

                   }else{

                       if(AppConfig2.saleListCache.containsKey(parentCode+";"+
                               pendingCode+SaleTypeApi.getTypeZero())){

                           currentList = (List)AppConfig2.saleListCache.get(parentCode
                                   +";"+pendingCode+SaleTypeApi.getTypeZero());
                           currentCode = parentCode+";"+pendingCode;
                           showList(2,currentList);
                       }else{
                           loadingDialog.show();
                           parentCode = parentOf(currentCode);
                           currentCode = SaleTypeApi.querySaleType(this, parentCode + ";" + pendingCode,
                                   SaleTypeApi.getTypeZero(), SaleTypeApi.getTypeOne(), handler);
                           currentType = SaleTypeApi.getTypeZero();
                           pendingCode = null;
                       }

                   }

               }else{
                   hintText.setVisibility(View.GONE);
                   backStack.put(3,dataList);
                   AppConfig2.selectedItems.clear();

                   if(((SaleItem)dataList.get(1)).getType().equals(SaleTypeApi.getTypeOne())){

                       if(AppConfig2.saleListCache.containsKey(pendingCode)){
                           currentList = (List)AppConfig2.saleListCache.get(pendingCode);
                           currentCode = pendingCode;
                           showList(2,currentList);
                       }else{
                           loadingDialog.show();
                           currentCode = SaleTypeApi.querySaleType(this,
                                   pendingCode, SaleTypeApi.getTypeZero(), SaleTypeApi.getTypeOne(), handler);
                           currentType = SaleTypeApi.getTypeZero();
                           pendingCode = null;
                       }

                   }else{

                       if(AppConfig2.saleListCache.containsKey(parentCode+";"+
                               pendingCode)){

                           currentList = (List)AppConfig2.saleListCache.get(parentCode
                                   +";"+pendingCode);
                           currentCode = parentCode+";"+pendingCode;
                           showList(2,currentList);
                       }else{
                           loadingDialog.show();

                          parentCode = parentOf(currentCode);

                           currentCode = SaleTypeApi.querySaleType(this, parentCode + ";" + pendingCode,
                                   SaleTypeApi.getTypeZero(), SaleTypeApi.getTypeOne(), handler);
                           currentType = SaleTypeApi.getTypeZero();
                           pendingCode = null;
                       }

                   }

               }

           }else{
               ToastUtil.showToast(getApplicationContext(),"请先选择");

              structureTab.setChecked(false);


          }

        }
    }

    /**
     * Order matters: the session check comes first, and initViews must create lastDateText, the
     * dialog and the list before the date is shown and loadData runs.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.page_saleanaylse_pinpai);

        SessionUtil.ensureSession(this);

        initViews();
        // The date label shows AppConfig2.sessionId.
        lastDateText.setText(AppConfig2.sessionId);
        loadData();


    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Mirrors the sale_back branch of onClick, while the session is valid.
        if(keyCode == KeyEvent.KEYCODE_BACK  && SessionUtil.isSessionValid(this)){

            if (backStack.containsKey(3)) {
                mode = 0;
                currentList = (List) backStack.get(3);
                showList(2, currentList);


                String currentType = ((SaleItem) currentList.get(1)).getType();
                if (currentType.equals(SaleTypeApi.getTypeOne())) {

                    currentCode = currentCode.substring(0, currentCode.lastIndexOf(",")) + SaleTypeApi.getTypePrefix();

                } else {

                    currentCode = currentCode.substring(0, currentCode.lastIndexOf(",")) + SaleTypeApi.getTypePrefix();
                }

                if (currentType.equals("3")) {
                    hintText.setVisibility(View.VISIBLE);
                } else {
                    hintText.setVisibility(View.GONE);
                }


                if (currentType.equals(SaleTypeApi.getTypeOne())
                        || currentType.equals("2") || currentType.equals("3")) {

                    structureTab.setChecked(false);

                } else if (currentType.equals("4") || currentType.equals("5")) {
                    marketTab.setChecked(true);
                    pendingCode = null;
                }

                backStack.remove(3);

            } else if (backStack.containsKey(2)) {


                currentList = (List) backStack.get(2);
                showList(2, currentList);

                currentCode = currentCode.substring(0, currentCode.lastIndexOf(","));
                currentCode = currentCode.substring(0, currentCode.lastIndexOf(",")) + SaleTypeApi.getTypePrefix();

                backStack.remove(2);

            } else if (backStack.containsKey(4)) {


                currentList = (List) backStack.get(4);

                showList(2, currentList);


                if (((SaleItem) currentList.get(1)).getType().equals(SaleTypeApi.getTypeOne())) {

                    currentCode = currentCode.substring(0, currentCode.lastIndexOf(",")) + SaleTypeApi.getTypePrefix();

                } else {
                    currentCode = currentCode.substring(0, currentCode.lastIndexOf(","));
                    currentCode = currentCode.substring(0, currentCode.lastIndexOf(",")) + SaleTypeApi.getTypePrefix();

                }
                marketState = 1;

                marketTab.setChecked(false);

                backStack.remove(4);

            } else if (secondBackStack.containsKey(1)) {

                currentList = (List) secondBackStack.get(1);


                hintText.setVisibility(View.GONE);
                currentCode = currentCode.substring(0, currentCode.lastIndexOf(","));
                currentCode = currentCode.substring(0, currentCode.lastIndexOf(",")) + SaleTypeApi.getTypePrefix();

                showList(2, currentList);


                secondBackStack.remove(1);
            } else if (backStack.containsKey(1)) {
                currentList = (List) backStack.get(1);

                currentCode = currentCode.substring(0, currentCode.lastIndexOf(","));
                currentCode = currentCode.substring(0, currentCode.lastIndexOf(",")) + SaleTypeApi.getTypePrefix();

                showList(2, currentList);

                backStack.remove(1);
            } else {
                Intent intent = new Intent();
                intent.setClass(this, SaleAnaylse_Main.class);
                intent.setFlags(intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            }
            // Returning true consumes the key, so the default Back handling does not also finish
            // the activity.
            return true;
        }
        // Other keys, and Back with an invalid session, keep the default handling.
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    /** The code up to its last ';', or the whole code when it has none. */
    private static String parentOf(String code) {
        return code.contains(";") ? code.substring(0, code.lastIndexOf(";")) : code;
    }

    @Override
    protected void onDestroy() {
        // The session is cleared before the framework teardown in super.onDestroy.
        SessionUtil.clearSession(this);
        super.onDestroy();
    }
}

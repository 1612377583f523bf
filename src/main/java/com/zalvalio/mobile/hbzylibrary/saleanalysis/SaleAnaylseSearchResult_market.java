/*
 * Shows one page of market sale analysis results as a drill-down list, starting from the path,
 * codes and return target handed in by the launching screen. Each level's list is looked up in the
 * shared AppConfig2.pageCache under a key built from a path, the range prefix and the two codes.
 * On a miss, SaleRangeApi.querySaleRange is called with callbackHandler and showResult later
 * displays the rows. The industry, brand and structure buttons push the current list into
 * historyMap before moving one level down. Back, from the button or the key, pops those entries in
 * a fixed order and leaves the screen only when none remain.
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
import com.mobile.sales.soap.client.SaleRangeApi;
import com.mobile.sales.soap.client.SessionUtil;
import com.mobile.sales.soap.client.ToastUtil;
import com.zalvalio.mobile.hbzylibrary.R;
import com.zalvalio.mobile.hbzylibrary.database.SaleAnalyseDao;
import com.zalvalio.mobile.hbzylibrary.domain.SaleItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The activity keeps all navigation state in its own fields, and the click handlers and Back logic
 * read and change it. That state is level, categoryPath, parentPath, selectedCode, selectedPath,
 * currentList and historyMap. The buttons in the layout reach onClick by view id.
 */
public class SaleAnaylseSearchResult_market extends Activity {
	private RelativeLayout headLayout;
	/**
	 * The industry, brand and structure radios show how deep the user has drilled. The Back
	 * branches check and uncheck them by hand to match the restored list.
	 */
	public RadioButton pinpaiRadio,gongyeRadio,homeRadio,jiegouRadio;
	private FrameLayout settingFrame;
	private PopupWindow settingPopup;
	private Button settingButton;
	RadioButton monthRadio,yearRadio;
	HorizontalScrollView headScroll;
	/**
	 * searchBack decides where Back goes once the history is empty: "shichang" or "pinpai".
	 * firstCode is the path the screen was opened with, and it is handed back unchanged when
	 * leaving.
	 */
	private String searchBack,firstCode;
	/**
	 * level is 1 at the start, 2 after an industry drill and 3 after a brand drill. The industry
	 * and brand buttons do nothing while level is already 2 or 3 respectively. levelCode forms the
	 * tail of the cache lookup keys for those drills.
	 */
	int level=1;public String levelCode;
	/**
	 * categoryPath is the path of the list on screen. It comes from the querySaleRange return
	 * value or is set directly on a cache hit. Back trims it, and the search button passes it on
	 * as first_code.
	 */
	List resultList=new ArrayList<>();String categoryPath;String parentPath;
	/**
	 * selectedCode is the code the next drill-down works on. Every drill button requires it to be
	 * non-null, and it is cleared after each query and by showResult(2).
	 */
	String selectedCode=null;
	TextView headText,noDataHint;
	private RelativeLayout progressLayout;
	ProgressDialog progressDialog;
	private ListView listView;
	private SaleAnalyseDao cacheDb;
	private int pageIndex=0;
	/**
	 * historyMap is the Back stack. The drill buttons in onClick store the list being left under
	 * "gongye", "pinpai" or "jiegou". Both Back paths also read the integer keys 1, 2 and 3.
	 */
	public HashMap historyMap=new HashMap();
	/**
	 * cacheMap is checked by Back under key 1, between the "pinpai" and 2 history entries.
	 */
	public HashMap cacheMap=new HashMap();
	public HashMap pathMap=new HashMap();
	String selectedPath=null;
	private String initialPath=",0";
	String tobaCode,secondCode;
	/**
	 * currentList is the list bound to the adapter. The drill buttons save it to historyMap and
	 * read its item at index 1 to tell a top-level list from a deeper one.
	 */
	List currentList;SaleItem cacheItem;
	MarketAdapter2 adapter;
    
    
    
	   @Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(R.layout.page_saleanaylse_market);
			AppManager.getInstance().addActivity(this);
			SessionUtil.refreshSession(this);
			// 初始化控件
			initViews();
			// 获取页面传递参数
			Bundle bundle = this.getIntent().getExtras();
			// The launching intent must carry extras. getExtras returns null without them, and
			// these getString calls would then throw.
			firstCode = bundle.getString("first_code");
			tobaCode = bundle.getString("toba_code");
			secondCode = bundle.getString("second_code");
			searchBack = bundle.getString("search_back");
			// 从缓存或从service中查询信息
			System.out.println("数据："+firstCode+"范围："+SaleRangeApi.getRangePrefix()+tobaCode+";"+levelCode);
			// The key joins firstCode, the range prefix, tobaCode, ";" and secondCode.
			// showResult(1) stores fetched lists under the same shape, built from categoryPath
			// instead of firstCode.
			if (AppConfig2.pageCache.containsKey(firstCode+SaleRangeApi.getRangePrefix()+tobaCode+";"+secondCode)){
				resultList=(List) AppConfig2.pageCache.get(firstCode+SaleRangeApi.getRangePrefix()+tobaCode+";"+secondCode);
				categoryPath = firstCode;
				// showResult dismisses the progress dialog that initViews opened, so the cache-hit
				// path never shows a spinner for long.
				showResult(2, resultList);
		   }else{
			   progressDialog.show();
			   // querySaleRange returns the path that categoryPath takes at once. The rows
			   // themselves arrive later through callbackHandler.
			   categoryPath=SaleRangeApi.querySaleRange(this, firstCode,SaleRangeApi.getRangePrefix()+tobaCode+";"+secondCode,SaleRangeApi.getRangeZero(),callbackHandler);
			   // levelCode is the one character just before the last comma of firstCode. For
			   // "ab,c" the last comma is at 2, so substring(1,2) gives "b". A firstCode with no
			   // comma, or with its last comma at index 0, makes substring throw.
			   levelCode=firstCode.substring(firstCode.lastIndexOf(",")-1,firstCode.lastIndexOf(","));
		   }
		}
		
		private void showSettingPopup(final FrameLayout layout){
	    	DisplayMetrics displayMetrics = new DisplayMetrics();//分辨率
			WindowManager windowManager = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
			windowManager.getDefaultDisplay().getMetrics(displayMetrics);
			int vW=displayMetrics.widthPixels/4;
			int vH=displayMetrics.heightPixels/4;
			View view = LayoutInflater.from(this).inflate(R.layout.set_saleanaylse, null);  //获取视图
			// The popup is built non-focusable and then made focusable below, so taps inside it
			// reach the radio buttons.
			settingPopup = new PopupWindow(view,
					LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT, false);
			// An empty background drawable is set so that, together with setOutsideTouchable, a
			// touch outside the popup dismisses it.
			settingPopup.setBackgroundDrawable(new BitmapDrawable());  
			settingPopup.setOutsideTouchable(true);
			settingPopup.setFocusable(true);
			settingPopup.setTouchable(true);
			settingPopup.showAsDropDown(settingButton);
			
			View cv=settingPopup.getContentView();
			// A failure while finding or wiring the two radios is swallowed. The popup stays open,
			// possibly without listeners.
			try {
				monthRadio=(RadioButton) cv.findViewById(R.id.sale_set_Radio_m);
				yearRadio=(RadioButton) cv.findViewById(R.id.sale_set_Radio_y);
				
				monthRadio.setOnClickListener(new MonthCheckListener(this));
				yearRadio.setOnClickListener(new YearCheckListener(this));
				
				// maxRetry selects the period: 1 checks month and 2 checks year. Any other value
				// leaves both radios unchecked. initViews uses the same mapping for the header
				// title.
				if (AppConfig2.maxRetry==1){
					monthRadio.setChecked(true);
				}else if (AppConfig2.maxRetry==2){
					yearRadio.setChecked(true);
				}
				
			} catch (Exception e) {
	        }
			
	    }
		
		
		public void initViews(){
			// The loading dialog opens as soon as the views are set up, and it can be cancelled.
			// Every path into showResult dismisses it, whether from the cache or, presumably,
			// after a query.
			AppConfig2.pageState=0;
			progressDialog=ProgressDialog.show(SaleAnaylseSearchResult_market.this, "", "正在加载数据...", true,true);
			pinpaiRadio=(RadioButton)this.findViewById(R.id.rb_m_pinpai);
			jiegouRadio=(RadioButton)this.findViewById(R.id.rb_m_jiegou);
			homeRadio=(RadioButton)this.findViewById(R.id.rb_m_home);
			gongyeRadio=(RadioButton)this.findViewById(R.id.rb_m_gongye);
			settingButton=(Button) this.findViewById(R.id.sale_setting);
			progressLayout=(RelativeLayout)this.findViewById(R.id.list_progressbar_relative);
			noDataHint=(TextView)this.findViewById(R.id.textView08);
			noDataHint.setVisibility(View.GONE);
			headText=(TextView)this.findViewById(R.id.sale_head_text);
			if (AppConfig2.maxRetry==1){
				headText.setText("市场分析(月)");
			}else if (AppConfig2.maxRetry==2){
				headText.setText("市场分析(年)");
			}
			
			headLayout=(RelativeLayout)this.findViewById(R.id.head);
			headLayout.setFocusable(true);
			headLayout.setClickable(true);
			// A separate MarketTouchListener2 instance is attached to both the header and the
			// list, so touches on either one are handled alike.
			headLayout.setOnTouchListener(new MarketTouchListener2(this));
			listView=(ListView)this.findViewById(R.id.listView_sale);
			listView.setOnTouchListener(new MarketTouchListener2(this));
			headScroll=(HorizontalScrollView)headLayout.findViewById(R.id.horizontalScrollView1);
			headScroll.setHorizontalFadingEdgeEnabled(false);
			// The header scroll is reset to its left edge on each creation.
			headScroll.scrollTo(0, 0);
			settingFrame=(FrameLayout)this.findViewById(R.id.set_frame);
		}
		
		/**
		 * The handler is created during construction, before onCreate runs, so it already exists
		 * when the first querySaleRange call receives it.
		 */
		Handler callbackHandler = new MarketResultHandler(this);
       
		//-----------------加载列表数据
		public void showResult(int num,List rList){
			// The method binds a list to the ListView. With num 1 it shows the rows stored by
			// SaleAnalyseDao and caches them in pageCache. With num 2 it shows the list passed in,
			// typically one taken from the cache or history.
			progressDialog.dismiss();
			cacheDb = new SaleAnalyseDao(this);
			// The stored rows are read on every call. For num 2 this result is then replaced by
			// rList.
			currentList=cacheDb.querySaleAnalyses();
			// With num 1, rList is ignored, and the database rows become both the displayed list
			// and the cache entry.
			if (num==1){
				currentList=cacheDb.querySaleAnalyses();
				System.out.println("缓存数据："+categoryPath+SaleRangeApi.getRangePrefix()+tobaCode+";"+secondCode);
				// When item 1 carries the zero range code, the list is cached under the key with
				// the zero suffix added. This is the key the structure view looks up for such
				// lists. Otherwise, or with fewer than two items, the plain key is used.
				if(currentList.size() > 1 && ((SaleItem)currentList.get(1)).getCode().equals(SaleRangeApi.getRangeZero())){
					AppConfig2.pageCache.put(categoryPath+SaleRangeApi.getRangePrefix()+tobaCode+";"+secondCode+SaleRangeApi.getRangeZero(),currentList);
				}else{
					AppConfig2.pageCache.put(categoryPath+SaleRangeApi.getRangePrefix()+tobaCode+";"+secondCode,currentList);
				}
				adapter=new MarketAdapter2(SaleAnaylseSearchResult_market.this,SaleAnaylseSearchResult_market.this,currentList,R.layout.page_saleanaylse_list_item);
			}else if (num==2){
				adapter=new MarketAdapter2(SaleAnaylseSearchResult_market.this,SaleAnaylseSearchResult_market.this,rList,R.layout.page_saleanaylse_list_item);
				currentList=rList;
				// Clearing the selection means a drill button needs a fresh choice after any
				// restored or cached list is shown.
				selectedCode=null;
			}
			// For any num other than 1 or 2, no new adapter is built. The previous adapter, or
			// null on the first call, is bound again.
			listView.setAdapter(adapter);
			listView.setOnItemClickListener(new MarketItemClickListener2(SaleAnaylseSearchResult_market.this));
		}
		
		/**
		 * onClick is called from the layout by view id. It handles back, settings, search, home,
		 * and the three drill-down buttons.
		 */
		public void onClick(View view) {
			Intent intent = new Intent();
			// Back pops one history level per press. The order of checks is "jiegou", historyMap
			// 3, "pinpai", cacheMap 1, historyMap 2, "gongye", then historyMap 1. Only when none
			// is present does it leave the screen. onKeyDown repeats this sequence.
			if (view.getId()==R.id.sale_back){
				if(historyMap.containsKey("jiegou")){
					resultList=(List)historyMap.get("jiegou");
						// Trimming cuts the path at its last comma and appends the C range code.
						// For example, "p,q,r" becomes "p,q" followed by that code.
						categoryPath=categoryPath.substring(0,categoryPath.lastIndexOf(","))+SaleRangeApi.getRangeC();
						System.out.println("1111："+categoryPath);
						showResult(2, resultList);
					// The code of item 1 in the restored list tells which level it came from. The
					// list must hold at least two items, or get(1) throws.
					String parentLevel=((SaleItem)resultList.get(1)).getCode();
					jiegouRadio.setChecked(false);
					if (parentLevel.equals(SaleRangeApi.getRangeOne())){
						gongyeRadio.setChecked(true);
					}else if (parentLevel.equals(SaleRangeApi.getRangeTwo())){
						pinpaiRadio.setChecked(true);
					}else if (parentLevel.equals("4")){
						jiegouRadio.setChecked(false);
						selectedPath=null;
					}
					historyMap.remove("jiegou");
				}else if(historyMap.containsKey(3)){
					resultList=(List)historyMap.get(3);
						categoryPath=categoryPath.substring(0,categoryPath.lastIndexOf(","));
						categoryPath=categoryPath.substring(0,categoryPath.lastIndexOf(","))+SaleRangeApi.getRangeC();
						System.out.println("2222："+categoryPath);
						showResult(2, resultList);
					String parentLevel=((SaleItem)resultList.get(1)).getCode();
					historyMap.remove(3);
				}else if(historyMap.containsKey("pinpai")){
					resultList=(List)historyMap.get("pinpai");
						showResult(2, resultList);
					String parentLevel=((SaleItem)resultList.get(1)).getCode();
					if (parentLevel.equals("4")){
						level=1;
						pinpaiRadio.setChecked(false);
						categoryPath=categoryPath.substring(0,categoryPath.lastIndexOf(","));
						categoryPath=categoryPath.substring(0,categoryPath.lastIndexOf(","))+SaleRangeApi.getRangeC();
						System.out.println("33334："+categoryPath);
						selectedPath=null;
					}else if (parentLevel.equals("5")){
						pinpaiRadio.setChecked(false);
						categoryPath=categoryPath.substring(0,categoryPath.lastIndexOf(","));
						categoryPath=categoryPath.substring(0,categoryPath.lastIndexOf(","))+SaleRangeApi.getRangeC();
						System.out.println("33335："+categoryPath);
					}else if (parentLevel.equals(SaleRangeApi.getRangeOne())){
						level=2;
						categoryPath=categoryPath.substring(0,categoryPath.lastIndexOf(","));
						categoryPath=categoryPath.substring(0,categoryPath.lastIndexOf(","))+SaleRangeApi.getRangeC();
						System.out.println("33335："+categoryPath);
						gongyeRadio.setChecked(true);
						// The last ";"-separated part is dropped from selectedPath. For example,
						// "a;b" becomes "a". selectedPath must contain ";" here, or substring
						// throws.
						selectedPath=selectedPath.substring(0,selectedPath.lastIndexOf(";"));
					}
					historyMap.remove("pinpai");
				}else if(cacheMap.containsKey(1)){
					resultList=(List)cacheMap.get(1);
						categoryPath=categoryPath.substring(0,categoryPath.lastIndexOf(","));
						categoryPath=categoryPath.substring(0,categoryPath.lastIndexOf(","))+SaleRangeApi.getRangeC();
						System.out.println("4444："+categoryPath);
						showResult(2, resultList);
					cacheMap.remove(1);
				}else if(historyMap.containsKey(2)){
					resultList=(List)historyMap.get(2);
						categoryPath=categoryPath.substring(0,categoryPath.lastIndexOf(","));
						categoryPath=categoryPath.substring(0,categoryPath.lastIndexOf(","))+SaleRangeApi.getRangeC();
						System.out.println("5555："+categoryPath);
					pinpaiRadio.setChecked(false);
						showResult(2, resultList);
					historyMap.remove(2);
				}
				else if(historyMap.containsKey("gongye")){
					// Returning from an industry drill: when the restored list's item 1 code is
					// "4", the path is rebuilt from that code plus the C code instead of by
					// trimming.
					resultList=(List)historyMap.get("gongye");
						showResult(2, resultList);
					String parentLevel=((SaleItem)resultList.get(1)).getCode();
					if (parentLevel.equals("4")){
						level=1;
						selectedPath=null;
						categoryPath=((SaleItem)resultList.get(1)).getCode()+SaleRangeApi.getRangeC();
						System.out.println("6666："+categoryPath);
						gongyeRadio.setChecked(false);
					}else if (parentLevel.equals("5")){
						level=1;
						categoryPath=categoryPath.substring(0,categoryPath.lastIndexOf(","));
						categoryPath=categoryPath.substring(0,categoryPath.lastIndexOf(","))+SaleRangeApi.getRangeC();
						System.out.println("6666："+categoryPath);
						gongyeRadio.setChecked(false);
					}else{
						categoryPath=categoryPath.substring(0,categoryPath.lastIndexOf(","));
						categoryPath=categoryPath.substring(0,categoryPath.lastIndexOf(","))+SaleRangeApi.getRangeC();
						System.out.println("6666："+categoryPath);
					}
					historyMap.remove("gongye");
				}else if(historyMap.containsKey(1)){
					resultList=(List)historyMap.get(1);
					categoryPath=categoryPath.substring(0,categoryPath.lastIndexOf(","));
					categoryPath=categoryPath.substring(0,categoryPath.lastIndexOf(","))+SaleRangeApi.getRangeC();
					System.out.println("7777："+categoryPath);
					showResult(2, resultList);
					selectedPath=null;
					historyMap.remove(1);
				}
				else if (searchBack.equals("shichang")) {
					intent.setClass(SaleAnaylseSearchResult_market.this,SaleAnaylse_market.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					Bundle bundle = new Bundle();
					bundle.putString("first_code", firstCode);
					intent.putExtras(bundle);
					this.startActivity(intent);
					finish();
				} else if (searchBack.equals("pinpai")) {
					intent.setClass(SaleAnaylseSearchResult_market.this,
							SaleAnaylse_pinpai.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					Bundle bundle = new Bundle();
					bundle.putString("first_code", firstCode);
					intent.putExtras(bundle);
					this.startActivity(intent);
					finish();
				}
			}else if (view.getId()==R.id.sale_setting) {
				showSettingPopup(settingFrame);
			}else if (view.getId()==R.id.sale_search) {//点击搜索图标
				// The search screen receives the current categoryPath, not the original firstCode,
				// and is told to return to the market screen.
				intent.setClass(SaleAnaylseSearchResult_market.this,SaleAnaylseSearch.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				Bundle bundle = new Bundle();
				bundle.putString("search_back", "shichang");
				bundle.putString("first_code", categoryPath);
				intent.putExtras(bundle);
				this.startActivity(intent);
				finish();
			}else if (view.getId()==R.id.rb_m_home) {//主界面
				intent.setClass(SaleAnaylseSearchResult_market.this,SaleAnaylse_Main.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				this.startActivity(intent);
				finish();
			}else if (view.getId()==R.id.rb_m_gongye) {//点击工业分类
				// The industry drill runs only below level 2 and only with a selection. The level
				// is set before the cache lookup, so a cache hit and a query both leave the screen
				// at level 2.
				if(level!=2){
		    	if (selectedCode!=null){
					level=2;
		    		selectedPath=selectedCode;
		    		// The list being left is saved for Back before it is replaced.
		    		historyMap.put("gongye", currentList);
		    		noDataHint.setVisibility(View.GONE);
					// An item 1 code of "4" marks a top-level list, whose keys and query paths
					// start at the selected code with no parent prefix. Otherwise parentPath plus
					// ";" comes first.
					if (((SaleItem)currentList.get(1)).getCode().equals("4")){
						// Lookup keys end in levelCode. The query below, and showResult(1) after
						// it, use secondCode.
						if (AppConfig2.pageCache.containsKey(selectedCode+SaleRangeApi.getRangeA()+SaleRangeApi.getRangePrefix()+tobaCode+";"+levelCode)) {
							resultList=(List) AppConfig2.pageCache.get(selectedCode+SaleRangeApi.getRangeA()+SaleRangeApi.getRangePrefix()+tobaCode+";"+levelCode);
							categoryPath = selectedCode+SaleRangeApi.getRangeA();
					   	showResult(2, resultList);
				   	}else{
				   		progressDialog.show();
				   		System.out.println("工业1："+selectedCode+";"+categoryPath);
				   		categoryPath=SaleRangeApi.querySaleRange(this, selectedCode+SaleRangeApi.getRangeA(),SaleRangeApi.getRangePrefix()+tobaCode+";"+secondCode,SaleRangeApi.getRangeZero(),callbackHandler);
				   		// After a query the key tail is set for the next level: "1" here, and the
				   		// One range code in the parent-path branch below.
				   		levelCode="1";
				   		selectedCode=null;
				   	}
				}else{
					if (AppConfig2.pageCache.containsKey(parentPath+";"+selectedCode+SaleRangeApi.getRangeA()+SaleRangeApi.getRangePrefix()+tobaCode+";"+levelCode)) {
						resultList=(List) AppConfig2.pageCache.get(parentPath+";"+selectedCode+SaleRangeApi.getRangeA()+SaleRangeApi.getRangePrefix()+tobaCode+";"+levelCode);
						categoryPath = parentPath+";"+selectedCode+SaleRangeApi.getRangeA();
					   	showResult(2, resultList);
				   	}else{
				   		progressDialog.show();
				   		// parentPath is recomputed from categoryPath up to its last ";" (all of it
				   		// when it has none, as at the top of a search) only before a query. A cache
				   		// hit relies on the value left by an earlier step.
				   		parentPath=categoryPath.contains(";")?categoryPath.substring(0,categoryPath.lastIndexOf(";")):categoryPath;
				   		System.out.println("工业2："+parentPath+";;"+selectedCode+SaleRangeApi.getRangeA());
				   		categoryPath=SaleRangeApi.querySaleRange(this, parentPath+";"+selectedCode+SaleRangeApi.getRangeA(),SaleRangeApi.getRangePrefix()+tobaCode+";"+secondCode,SaleRangeApi.getRangeZero(),callbackHandler);
				   		levelCode=SaleRangeApi.getRangeOne();
				   		selectedCode=null;
				   	}
				}
		    	}else{
		    		ToastUtil.showToast(getApplicationContext(), "请先选择");
		    	}
				}
			}else if(view.getId()==R.id.rb_m_pinpai){//点击品牌游标
				// The brand drill does nothing at level 3. From level 2 it extends the existing
				// path. From level 1 it starts a new one.
				if(level!=3){
				if(level==2){
		    	if (selectedCode!=null){
					level=3;
		    		// The selection is appended to the path chosen at the industry level. For
		    		// example, "x" and "y" give "x;y".
		    		selectedPath=selectedPath+";"+selectedCode;
		    		// Unlike the other branches, parentPath is cut without a contains check.
		    		// categoryPath must hold a ";" here, or substring throws.
		    		parentPath=categoryPath.substring(0,categoryPath.lastIndexOf(";"));
		    		historyMap.put("pinpai", currentList);
		    		noDataHint.setVisibility(View.GONE);
		    		if (AppConfig2.pageCache.containsKey(parentPath+";"+selectedCode+SaleRangeApi.getRangeB()+SaleRangeApi.getRangePrefix()+tobaCode+";"+levelCode)) {
		    			resultList=(List) AppConfig2.pageCache.get(parentPath+";"+selectedCode+SaleRangeApi.getRangeB()+SaleRangeApi.getRangePrefix()+tobaCode+";"+levelCode);
		    			categoryPath = parentPath+";"+selectedCode+SaleRangeApi.getRangeB();
		    			showResult(2, resultList);
		    		}else{
		    			progressDialog.show();
		    			System.out.println("品牌2："+parentPath+";;"+selectedCode+SaleRangeApi.getRangeB());
		    			categoryPath=SaleRangeApi.querySaleRange(this, parentPath+";"+selectedCode+SaleRangeApi.getRangeB(),SaleRangeApi.getRangePrefix()+tobaCode+";"+secondCode,SaleRangeApi.getRangeZero(),callbackHandler);
		    			levelCode=SaleRangeApi.getRangeTwo();
		    			selectedCode=null;
		    		}
		    	}else{
		    		ToastUtil.showToast(getApplicationContext(), "请先选择");
		    	}
				}else{
					if (selectedCode!=null){
					level=3;
			    		// Coming straight from level 1, selectedPath starts fresh as the selected
			    		// code followed by ";".
			    		selectedPath=selectedCode+";";
			    		historyMap.put("pinpai", currentList);
			    		noDataHint.setVisibility(View.GONE);
				    	if (((SaleItem)currentList.get(1)).getCode().equals("4")){
				    		if (AppConfig2.pageCache.containsKey(selectedCode+SaleRangeApi.getRangeB()+SaleRangeApi.getRangePrefix()+tobaCode+";"+levelCode)) {
								resultList=(List) AppConfig2.pageCache.get(selectedCode+SaleRangeApi.getRangeB()+SaleRangeApi.getRangePrefix()+tobaCode+";"+levelCode);
								categoryPath = selectedCode+SaleRangeApi.getRangeB();
						   	showResult(2, resultList);
					   	}else{
					   		progressDialog.show();
					   		System.out.println("品牌11："+selectedCode+SaleRangeApi.getRangeB());
					   		categoryPath=SaleRangeApi.querySaleRange(this, selectedCode+SaleRangeApi.getRangeB(),SaleRangeApi.getRangePrefix()+tobaCode+";"+secondCode,SaleRangeApi.getRangeZero(),callbackHandler);
					   		levelCode=SaleRangeApi.getRangeTwo();
					   		selectedCode=null;
						}
					}else{
			    		if (AppConfig2.pageCache.containsKey(parentPath+";"+selectedCode+SaleRangeApi.getRangeB()+SaleRangeApi.getRangePrefix()+tobaCode+";"+levelCode)) {
			    			resultList=(List) AppConfig2.pageCache.get(parentPath+";"+selectedCode+SaleRangeApi.getRangeB()+SaleRangeApi.getRangePrefix()+tobaCode+";"+levelCode);
			    			categoryPath = parentPath+";"+selectedCode+SaleRangeApi.getRangeB();
			    			showResult(2, resultList);
			    		}else{
			    			progressDialog.show();
			    			parentPath=categoryPath.contains(";")?categoryPath.substring(0,categoryPath.lastIndexOf(";")):categoryPath;
			    			System.out.println("品牌12："+parentPath+";;"+selectedCode+SaleRangeApi.getRangeB());
			    			categoryPath=SaleRangeApi.querySaleRange(this, parentPath+";"+selectedCode+SaleRangeApi.getRangeB(),SaleRangeApi.getRangePrefix()+tobaCode+";"+secondCode,SaleRangeApi.getRangeZero(),callbackHandler);
			    			levelCode=SaleRangeApi.getRangeTwo();
			    			selectedCode=null;
			    		}
					}
				}else{
			    	ToastUtil.showToast(getApplicationContext(), "请先选择");
				}
				}
				}
			}else if (view.getId()==R.id.rb_m_jiegou) {//点击结构图标
				// The structure drill does not check or change level. It stores the list being
				// left under "jiegou" and empties AppConfig2.selectedList before loading.
				if (selectedCode!=null){
					// tmp is the text after the last comma of selectedCode, or the whole code if
					// it has no comma. For example, "a,b,c" gives "c".
					String tmp=selectedCode.substring(selectedCode.lastIndexOf(",")+1);
					if (tmp.equals(SaleRangeApi.getStructureCode())){
						noDataHint.setVisibility(View.GONE);
						historyMap.put("jiegou", currentList);
						AppConfig2.selectedList.clear();
						if (((SaleItem)currentList.get(1)).getCode().equals("4")){
							// For a selection ending in the structure code, the key has the Zero
							// range code appended. That matches the key showResult(1) uses when
							// item 1 of a fetched list carries that code.
							if (AppConfig2.pageCache.containsKey(selectedCode+SaleRangeApi.getRangePrefix()+tobaCode+";"+secondCode+SaleRangeApi.getRangeZero())) {
								resultList=(List) AppConfig2.pageCache.get(selectedCode+SaleRangeApi.getRangePrefix()+tobaCode+";"+secondCode+SaleRangeApi.getRangeZero());
								categoryPath = selectedCode;
						   	showResult(2, resultList);
						   	}else{
						   		progressDialog.show();
						   		System.out.println("结构："+selectedCode);
						   		// Structure queries pass the One range code as the last argument,
						   		// where the industry and brand drills pass the Zero range code.
						   		// levelCode becomes the Zero code afterwards.
						   		categoryPath=SaleRangeApi.querySaleRange(this, selectedCode,SaleRangeApi.getRangePrefix()+tobaCode+";"+secondCode,SaleRangeApi.getRangeOne(),callbackHandler);
						   		levelCode=SaleRangeApi.getRangeZero();
						   		selectedCode=null;
						   	}
						}else{
			    			if (AppConfig2.pageCache.containsKey(parentPath+";"+selectedCode+SaleRangeApi.getRangePrefix()+tobaCode+";"+secondCode+SaleRangeApi.getRangeZero())) {
								resultList=(List) AppConfig2.pageCache.get(parentPath+";"+selectedCode+SaleRangeApi.getRangePrefix()+tobaCode+";"+secondCode+SaleRangeApi.getRangeZero());
								categoryPath = parentPath+";"+selectedCode;
								showResult(2, resultList);
							}else{
								progressDialog.show();
								parentPath=categoryPath.contains(";")?categoryPath.substring(0,categoryPath.lastIndexOf(";")):categoryPath;
								System.out.println("结构："+parentPath+";"+selectedCode);
								categoryPath=SaleRangeApi.querySaleRange(this, parentPath+";"+selectedCode,SaleRangeApi.getRangePrefix()+tobaCode+";"+secondCode,SaleRangeApi.getRangeOne(),callbackHandler);
								levelCode=SaleRangeApi.getRangeZero();
								selectedCode=null;
							}
							}
				   	}else{
				   		// For other selections the same lookup and query run with the plain key,
				   		// without the Zero suffix.
				   		noDataHint.setVisibility(View.GONE);
				   		historyMap.put("jiegou", currentList);
				   		AppConfig2.selectedList.clear();
				   		if (((SaleItem)currentList.get(1)).getCode().equals("4")){
				   			if (AppConfig2.pageCache.containsKey(selectedCode+SaleRangeApi.getRangePrefix()+tobaCode+";"+secondCode)) {
								resultList=(List) AppConfig2.pageCache.get(selectedCode+SaleRangeApi.getRangePrefix()+tobaCode+";"+secondCode);
								categoryPath = selectedCode;
						   	showResult(2, resultList);
						   	}else{
						   		progressDialog.show();
						   		System.out.println("结构："+selectedCode);
						   		categoryPath=SaleRangeApi.querySaleRange(this, selectedCode,SaleRangeApi.getRangePrefix()+tobaCode+";"+secondCode,SaleRangeApi.getRangeOne(),callbackHandler);
						   		levelCode=SaleRangeApi.getRangeZero();
						   		selectedCode=null;
						   	}
				   		}else{
				   			if (AppConfig2.pageCache.containsKey(parentPath+";"+selectedCode+SaleRangeApi.getRangePrefix()+tobaCode+";"+secondCode)) {
								resultList=(List) AppConfig2.pageCache.get(parentPath+";"+selectedCode+SaleRangeApi.getRangePrefix()+tobaCode+";"+secondCode);
								categoryPath = parentPath+";"+selectedCode;
								showResult(2, resultList);
				   			}else{
				   			progressDialog.show();
				   			parentPath=categoryPath.contains(";")?categoryPath.substring(0,categoryPath.lastIndexOf(";")):categoryPath;
				   			System.out.println("结构："+parentPath+";"+selectedCode);
				   			categoryPath=SaleRangeApi.querySaleRange(this, parentPath+";"+selectedCode,SaleRangeApi.getRangePrefix()+tobaCode+";"+secondCode,SaleRangeApi.getRangeOne(),callbackHandler);
				   			levelCode=SaleRangeApi.getRangeZero();
				   			selectedCode=null;
				   			}
				   		}
				   	}
		    	}else{
		    		ToastUtil.showToast(getApplicationContext(), "请先选择");
		    	}
			}
		}
		
		@Override
		public boolean onKeyDown(int keyCode, KeyEvent event) {
			// The Back key is handled here only while the session is valid. The history popping
			// matches the sale_back branch of onClick.
			if ((keyCode == KeyEvent.KEYCODE_BACK)&&(SessionUtil.isSessionValid(this))){
				Intent intent = new Intent();
				if (historyMap.containsKey("jiegou")){
					resultList=(List)historyMap.get("jiegou");
						categoryPath=categoryPath.substring(0,categoryPath.lastIndexOf(","))+SaleRangeApi.getRangeC();
						System.out.println("1111："+categoryPath);
						showResult(2, resultList);
					String parentLevel=((SaleItem)resultList.get(1)).getCode();
					jiegouRadio.setChecked(false);
					if (parentLevel.equals(SaleRangeApi.getRangeOne())){
						gongyeRadio.setChecked(true);
					}else if (parentLevel.equals(SaleRangeApi.getRangeTwo())){
						pinpaiRadio.setChecked(true);
					}else if (parentLevel.equals("4")){
						jiegouRadio.setChecked(false);
						selectedPath=null;
					}
					historyMap.remove("jiegou");
				}else if(historyMap.containsKey(3)){
					resultList=(List)historyMap.get(3);
						categoryPath=categoryPath.substring(0,categoryPath.lastIndexOf(","));
						categoryPath=categoryPath.substring(0,categoryPath.lastIndexOf(","))+SaleRangeApi.getRangeC();
						System.out.println("2222："+categoryPath);
						showResult(2, resultList);
					String parentLevel=((SaleItem)resultList.get(1)).getCode();
					historyMap.remove(3);
				}else if(historyMap.containsKey("pinpai")){
					resultList=(List)historyMap.get("pinpai");
						showResult(2, resultList);
					String parentLevel=((SaleItem)resultList.get(1)).getCode();
					if (parentLevel.equals("4")){
						level=1;
						pinpaiRadio.setChecked(false);
						categoryPath=categoryPath.substring(0,categoryPath.lastIndexOf(","));
						categoryPath=categoryPath.substring(0,categoryPath.lastIndexOf(","))+SaleRangeApi.getRangeC();
						System.out.println("33334："+categoryPath);
						selectedPath=null;
					}else if (parentLevel.equals("5")){
						pinpaiRadio.setChecked(false);
						categoryPath=categoryPath.substring(0,categoryPath.lastIndexOf(","));
						categoryPath=categoryPath.substring(0,categoryPath.lastIndexOf(","))+SaleRangeApi.getRangeC();
						System.out.println("33335："+categoryPath);
					}else if (parentLevel.equals(SaleRangeApi.getRangeOne())){
						level=2;
						categoryPath=categoryPath.substring(0,categoryPath.lastIndexOf(","));
						categoryPath=categoryPath.substring(0,categoryPath.lastIndexOf(","))+SaleRangeApi.getRangeC();
						System.out.println("33335："+categoryPath);
						gongyeRadio.setChecked(true);
						selectedPath=selectedPath.substring(0,selectedPath.lastIndexOf(";"));
					}
					historyMap.remove("pinpai");
				}else if(cacheMap.containsKey(1)){
					resultList=(List)cacheMap.get(1);
						categoryPath=categoryPath.substring(0,categoryPath.lastIndexOf(","));
						categoryPath=categoryPath.substring(0,categoryPath.lastIndexOf(","))+SaleRangeApi.getRangeC();
						System.out.println("4444："+categoryPath);
						showResult(2, resultList);
					cacheMap.remove(1);
				}else if(historyMap.containsKey(2)){
					resultList=(List)historyMap.get(2);
						categoryPath=categoryPath.substring(0,categoryPath.lastIndexOf(","));
						categoryPath=categoryPath.substring(0,categoryPath.lastIndexOf(","))+SaleRangeApi.getRangeC();
						System.out.println("5555："+categoryPath);
					pinpaiRadio.setChecked(false);
						showResult(2, resultList);
					historyMap.remove(2);
				}
				else if(historyMap.containsKey("gongye")){
					resultList=(List)historyMap.get("gongye");
						showResult(2, resultList);
					String parentLevel=((SaleItem)resultList.get(1)).getCode();
					if (parentLevel.equals("4")){
						level=1;
						selectedPath=null;
						categoryPath=((SaleItem)resultList.get(1)).getCode()+SaleRangeApi.getRangeC();
						System.out.println("6666："+categoryPath);
						gongyeRadio.setChecked(false);
					}else if (parentLevel.equals("5")){
						level=1;
						categoryPath=categoryPath.substring(0,categoryPath.lastIndexOf(","));
						categoryPath=categoryPath.substring(0,categoryPath.lastIndexOf(","))+SaleRangeApi.getRangeC();
						System.out.println("6666："+categoryPath);
						gongyeRadio.setChecked(false);
					}else{
						categoryPath=categoryPath.substring(0,categoryPath.lastIndexOf(","));
						categoryPath=categoryPath.substring(0,categoryPath.lastIndexOf(","))+SaleRangeApi.getRangeC();
						System.out.println("6666："+categoryPath);
					}
					historyMap.remove("gongye");
				}else if(historyMap.containsKey(1)){
					resultList=(List)historyMap.get(1);
					categoryPath=categoryPath.substring(0,categoryPath.lastIndexOf(","));
					categoryPath=categoryPath.substring(0,categoryPath.lastIndexOf(","))+SaleRangeApi.getRangeC();
					System.out.println("7777："+categoryPath);
					showResult(2, resultList);
					selectedPath=null;
					historyMap.remove(1);
				}
				else {
					if (searchBack.equals("shichang")) {//启动搜索分析主页
						// Leaving through the Back key clears the session first. The on-screen
						// back button leaves without doing so.
						SessionUtil.clearSession(this);
						intent.setClass(SaleAnaylseSearchResult_market.this,SaleAnaylse_market.class);
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						Bundle bundle = new Bundle();
						bundle.putString("first_code", firstCode);
						intent.putExtras(bundle);
						this.startActivity(intent);
						finish();
					} else if (searchBack.equals("pinpai")) {
						SessionUtil.clearSession(this);
						intent.setClass(SaleAnaylseSearchResult_market.this,
								SaleAnaylse_pinpai.class);
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						Bundle bundle = new Bundle();
						bundle.putString("first_code", firstCode);
						intent.putExtras(bundle);
						this.startActivity(intent);
						finish();
					}
					
				}
				// Back is reported as consumed even when searchBack matches neither value and
				// nothing happens.
				return true;
			}
			// Other keys, and Back with an invalid session, keep the default handling.
			return super.onKeyDown(keyCode, event);
		}

		@Override
		protected void onDestroy() {
			// Destroying the activity always clears the session before the framework teardown.
			SessionUtil.clearSession(this);
			super.onDestroy();
		}
		
		
 }

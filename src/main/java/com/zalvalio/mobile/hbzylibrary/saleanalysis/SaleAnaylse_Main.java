/*
 * Shows the sale-analysis list screen and lets the user jump to the brand or market views, or open
 * a month/year setting popup. onCreate loads the layout, registers the activity, starts the
 * session and calls initViews before anything touches the views. It then fills the list in one of
 * two ways: from a list already held in AppConfig2.listCache under the key BusinessApi.getCodeC(),
 * or by showing a progress dialog and starting querySaleAnalyse with callbackHandler. loadList(1,
 * …) reads the rows from the local database and caches them under requestId. Both the back key and
 * onDestroy clear the session through SessionUtil.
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
import com.mobile.sales.soap.client.BusinessApi;
import com.mobile.sales.soap.client.SessionUtil;
import com.mobile.sales.soap.client.SessionUtils;
import com.zalvalio.mobile.hbzylibrary.R;
import com.zalvalio.mobile.hbzylibrary.database.SaleAnalyseDao;
import com.zalvalio.mobile.hbzylibrary.domain.JumpToSaleMainUtils;
import com.zalvalio.mobile.hbzylibrary.domain.SaleItem;
import com.zalvalio.mobile.hbzylibrary.webview.errorActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * 销售分析列表主页面
 */
public class SaleAnaylse_Main extends Activity{
	//加载列表数据库接口对象
	private  SaleAnalyseDao dataLoader;
	//顶部布局
	private RelativeLayout headLayout;
	//自定义的功能类
	SaleItem saleDomainHelper;
	//适配器
	private  SaleAnaylseMainAdapter listAdapter;
	
	/**
	 * Header column labels; initViews looks them up inside headLayout and hides them.
	 */
	private TextView hiddenLabel06;
	private TextView hiddenLabel07;
	private TextView hiddenLabel08;
	private TextView cxbLabel;
	//数据集
	private  List dataList;
	// 缓存集合
	List cachedList = new ArrayList();
	// 当前页 日期
	private String currentDate = null;
	//月：1，年:2
	private int mode = 0;
	// 当前激活的界面：品牌=0、市场=1
	public String currentType;
	//品牌选项
	public RadioButton pinpaiRadio;
	//市场选项
	public RadioButton marketRadio;
	//月选项
	RadioButton monthRadio;
	//年选项
	RadioButton yearRadio;
	
	/**
	 * Built by initViews and filled by loadList; it must exist before loadList runs.
	 */
	private  ListView saleListView;
	/**
	 * Rebuilt on every showSettingPopup call, so each tap on the setting button creates a new
	 * popup.
	 */
	private  PopupWindow settingPopup;
	//遮罩层
	private FrameLayout alertFrame;
	private  Button settingButton;
	//标题
	TextView headText;
	//横滚
	HorizontalScrollView headScrollView;
	//显示日期
	TextView dateText;
	//品牌分类 排列缓存
	public HashMap pinpaiMap = new HashMap();
	//市场分类 排列缓存
	public HashMap marketMap = new HashMap();
	//数据 排列缓存
	public HashMap dataMap = new HashMap();
	//加载中提示
	ProgressDialog progressDialog;
	//设置按钮
	private FrameLayout setFrame;

	/**
	 * Id returned by querySaleAnalyse in onCreate; loadList(1, …) uses it as the key when it
	 * stores the database rows in AppConfig2.listCache.
	 */
	private String requestId;
	//结果处理器
	private  Handler callbackHandler = new ResultHandler(this);

	/**
	 * 右上角设置按钮弹出
	 * @param parent
	 */
	private void showSettingPopup(FrameLayout parent) {
		WindowManager wm = (WindowManager) this
				.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics dm = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(dm);
		@SuppressWarnings("deprecation")
		int width = dm.widthPixels / 4;
		@SuppressWarnings("deprecation")
		int height = dm.heightPixels / 4;
		// 加载布局
		LayoutInflater listContainer = LayoutInflater.from(this);
		View setview = listContainer.inflate(R.layout.set_saleanaylse, null);
		// The popup is first created without focus and then made focusable below, so the radio
		// buttons inside it can be clicked.
		settingPopup = new PopupWindow(setview, LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT, false);
		// A background drawable is needed so that, with outside touch enabled, a tap outside the
		// popup closes it.
		settingPopup.setBackgroundDrawable(new BitmapDrawable());
		settingPopup.setOutsideTouchable(true);
		settingPopup.setFocusable(true);
		settingPopup.setTouchable(true);
		//弹出
		settingPopup.showAsDropDown(settingButton);
		// The radio buttons are looked up in the popup's own content view, not the activity
		// layout, so findViewById on the activity would not find them.
		View layout = settingPopup.getContentView();
		try {
			//显示月
			monthRadio = (RadioButton) layout.findViewById(R.id.sale_set_Radio_m);
			//显示年
			yearRadio = (RadioButton) layout
					.findViewById(R.id.sale_set_Radio_y);
			//月选择
			monthRadio.setOnClickListener(new SaleMonthClickListener(this));
			//年选择
			yearRadio.setOnClickListener(new SaleYearClickListener(this));
			// 设置默认选择
			if (AppConfig2.maxRetry == 1) {
				// AppConfig2.maxRetry holds the display mode (1 = month, 2 = year, matching the
				// title set in initViews); any other value leaves both buttons unchecked.
				monthRadio.setChecked(true);
			} else if (AppConfig2.maxRetry == 2) {
				yearRadio.setChecked(true);
			}

		} catch (Exception e) {
		}
	}

	/**
	 * 系统页面初始化
	 */
	public void initViews() {

		//品牌跳转标识
		SaleAnaylse_pinpai.fromSearch = 0;
		//市场跳转标识
		SaleAnaylse_market.returningFromSearch = 0;
		// 品牌
		pinpaiRadio = (RadioButton) findViewById(R.id.rb_pinpai);
		//市场
		marketRadio = (RadioButton) findViewById(R.id.rb_market);
		//按钮布局
		settingButton = (Button) findViewById(R.id.sale_setting);
		//标题栏
		headText = (TextView) findViewById(R.id.sale_head_text);
		//遮罩层
		alertFrame = (FrameLayout) findViewById(R.id.framealert);


		// The same maxRetry value picks the title; any value other than 1 or 2 keeps the layout's
		// own title text.
		if (AppConfig2.maxRetry == 1) {
			headText.setText("销售分析(月)");
		} else if (AppConfig2.maxRetry == 2) {
			headText.setText("销售分析(年)");
		}

		//标题布局
		headLayout = (RelativeLayout) findViewById(R.id.head);
		//可获得焦点 
		headLayout.setFocusable(true);
		//可点击
		headLayout.setClickable(true);
		// Header and list each get their own TouchListener instance bound to this activity.
		headLayout.setOnTouchListener(new TouchListener(this));
        //列表
		saleListView = (ListView) findViewById(R.id.listView_sale);

		// Must run after saleListView is assigned just above; loadList later sets the adapter on
		// this same view.
		saleListView.setOnTouchListener(new TouchListener(this));
		//按钮布局
		setFrame = (FrameLayout) findViewById(R.id.set_frame);
		//日期
		dateText = (TextView) findViewById(R.id.p_lastDate);
		//一个可以拖动的View
		headScrollView = (HorizontalScrollView) headLayout
				.findViewById(R.id.horizontalScrollView1);
		// true 内部左右有虚黑线　    false 无
		headScrollView.setHorizontalFadingEdgeEnabled(false);
		//设置 滚动条的位置
		headScrollView.scrollTo(0, 0);
		//隐藏字段
		hiddenLabel08 = (TextView) headLayout.findViewById(R.id.textView08);
		// Four header columns are hidden here, so the list item layout has to hide the same
		// columns to stay aligned.
		hiddenLabel08.setVisibility(View.GONE);
		hiddenLabel06 = (TextView) headLayout.findViewById(R.id.textView06);
		hiddenLabel06.setVisibility(View.GONE);
		cxbLabel = (TextView) headLayout.findViewById(R.id.textView_cxb);
		cxbLabel.setVisibility(View.GONE);
		hiddenLabel07 = (TextView) headLayout.findViewById(R.id.textView07);
		hiddenLabel07.setVisibility(View.GONE);

	}
	/**
	 * 加载本地数据库中的列表
	 */
	public void loadList(int fromType,List list) {
		// 加载商品属性
		dataLoader = new SaleAnalyseDao(this);
		//从数据库查询数据List
		if (fromType == 1) {
			// fromType 1 reads from the database and caches the rows; fromType 2 shows the given
			// list and leaves the cache as it is. Any other value keeps the old listAdapter, which
			// is still null on a first call.
			dataList =dataLoader.querySaleAnalyses();
			//压入缓存
			AppConfig2.listCache.put(requestId, dataList);
			//创建列表适配器
			listAdapter = new SaleAnaylseMainAdapter(
					this,this, dataList,
					R.layout.page_saleanaylse_list_item);
			

		} else if (fromType == 2) {
			//创建列表适配器
			listAdapter = new SaleAnaylseMainAdapter(
					this,this, list,
					R.layout.page_saleanaylse_list_item);
		}
		// 设置列表适配器
		saleListView.setAdapter(listAdapter);
		//列表项点击监听
		saleListView.setOnItemClickListener(new ItemClickListener(this));
	}
	/**
	 * 报错跳出页
	 */
	public void openErrorPage(){
		// finish removes this screen from the back stack, so back from the error page does not
		// return here.
		Intent intent =new Intent(this,errorActivity.class);
		startActivity(intent);	
		finish();
	}

	/**
	 * 监听属性标签和缓存标签点击动作，切换页面
	 */
	public void onClick(View view) {
		// One Intent serves every branch; the setting branch never uses it.
		Intent intent = new Intent();
		// Returns to the class of JumpToSaleMainUtils.getCurrentContext(); CLEAR_TOP drops the
		// activities above it. The session is cleared later in onDestroy.
		if (view.getId() == R.id.sale_back) {	
			intent.setClass(this,
					JumpToSaleMainUtils.getCurrentContext()
					.getClass());
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			finish();

		}else if (view.getId() == R.id.sale_setting) {
			//监听设置按钮按下动作
			showSettingPopup(setFrame);

		}else if(view.getId() == R.id.rb_pinpai){
			//监听顶部单选按钮组的按下动作：切换至品牌页面
			intent.setClass(this,
					SaleAnaylse_pinpai.class);
			// Brand and market switches replace this screen instead of stacking on top of it.
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			finish();
			
		}else if(view.getId() == R.id.rb_market){
			//监听顶部单选按钮组的按下动作：切换至市场
			intent.setClass(this,
					SaleAnaylse_market.class);
			// Same pattern for the market view: clear the activities above it and finish this one.
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			finish();
		}

	}

	/**
	 * 首次加载的初始化入口
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Android only accepts requestWindowFeature before setContentView, so this order must
		// stay.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		//加载布局
		setContentView(R.layout.page_saleanaylse_main);
		// 将当前页面加入应用框架
		AppManager.getInstance().register(this);
		// 初始化会话工具类
		SessionUtil.init(this);
		//系统页面初始化
		this.initViews();
		
		// 设置当前日期
		dateText.setText(AppConfig2.sessionId); 

		// When failCount is 0, business names are requested with the argument "0".
		if (AppConfig2.failCount == 0) {
			
			BusinessApi.queryBusinessNames(this, "0", callbackHandler);
		
		}
		// Runs on its own check, so both requests can start during one onCreate.
		if (!(SessionUtils.isTableReady(this))) {
			System.out.println("大表："+SessionUtils.getTableName());
			BusinessApi.queryBusinessNames(this,
					SessionUtils.getTableName(), callbackHandler);
		}
		// 再次访问页面
		if (!AppConfig2.listCache.isEmpty()) {
			Set set = AppConfig2.listCache.keySet();
			Iterator iterator = set.iterator();
			// The cache is looked up under this key. loadList(1, …) stores rows under requestId,
			// so a hit depends on the two keys being equal.
			String key = BusinessApi.getCodeC();

			// On a cache hit there is no dialog and no network request, and currentType stays
			// null.
			if (AppConfig2.listCache.containsKey(key)) {
				System.out.println("缓存值："+key);
				cachedList = (List) AppConfig2.listCache.get(key);
				//使用缓存数据，不显示加载提示
				loadList(2, cachedList);

			} else {
				System.out.println("缓存1");
				// The dialog is indeterminate and can be cancelled; it is stored in progressDialog
				// so other code can close it.
				progressDialog = ProgressDialog.show(this, "",
						"正在加载数据...", true, true);
			
						requestId =BusinessApi.querySaleAnalyse(this, BusinessApi.getVersion(), BusinessApi.getCodeA(), BusinessApi.getCodeB(),callbackHandler);
						
			
				// "0" marks the brand view as active, following the currentType field's encoding.
				currentType = "0";

			}
		} else {
			// Empty cache: same request path as a cache miss.
			progressDialog = ProgressDialog.show(this, "",
					"正在加载数据...", true, true);
			requestId = BusinessApi.querySaleAnalyse(this, BusinessApi.getVersion(), BusinessApi.getCodeA(), BusinessApi.getCodeB(),callbackHandler);

			currentType = "0";

		}

	}

	/* (non-Javadoc)
	 * @see android.app.Activity#onKeyDown(int, android.view.KeyEvent)
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back only leaves for the main screen while a session is logged in; it clears the session
		// first.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && SessionUtil.isLoggedIn(this)) {
			SessionUtil.clear(this);
			Intent intent = new Intent();
			intent.setClass(this,
					JumpToSaleMainUtils.getCurrentContext()
					.getClass());
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			finish();
			return true;
		}
		// Other keys, and back with no session logged in, keep the default handling.
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Runs on every exit, including the brand and market switches, so the session is cleared each
	 * time this screen is destroyed.
	 */
	@Override
	protected void onDestroy() {
		SessionUtil.clear(this);
		super.onDestroy();
	}

}

/*
 * Shows the user's modules as a row of scrolling tabs above a ViewPager that holds one fragment
 * per module. A slide-in settings panel with ten checkbox rows shows or hides the current
 * fragment's units. When the static load flag is set, onCreate first shows a modal ring-progress
 * dialog driven by a background thread, which posts LOAD_OK to mHandler so that setChangleView
 * builds tabs and pages on the main thread; otherwise it builds them at once. The module list,
 * fragment list and tab views are matched by index. Clicks, page switches and swipes are logged,
 * and leaving by back uploads stored behavior records on a worker thread.
 */
package com.demo;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.demo.adapter.DataFragmentPagerAdapter;
import com.demo.app.AppApplication;
import com.demo.bean.UserBehaviorItem;
import com.demo.bean.UserModuleItem;
import com.demo.bean.UserUnitItem;
import com.demo.dao.UserBehaviorDao;
import com.demo.dao.UserModuleDao;
import com.demo.tool.AnimTools;
import com.demo.tool.BaseTools;
import com.demo.tool.Constants;
import com.demo.tool.JsonTools;
import com.demo.tool.LoadDataTools;
import com.demo.utils.ModuleCorrespondUtil;
import com.demo.utils.ReflectionUtil;
import com.demo.view.ColumnHorizontalScrollView;
import com.demo.view.RoundProgressBar;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends FragmentActivity implements OnClickListener,
OnCheckedChangeListener {
	public static String action = "com.update";
	public static int progress = 0;//一开始进度为0
	/**
	 * Static, so it is read by whichever instance is created next; onCreate uses it to choose
	 * between the progress dialog and building the page directly.
	 */
	public static boolean load = false;
	private Context mContext;
	private long mExitTime;
	private static final int LOAD_OK = 0;

	/**
	 * Settings panel rows, ten per array. Position i in this array, in mSettingTextViewIds and in
	 * mSettingCheckBoxIds all belong to the same row, and initView fills the three view arrays at
	 * the same position.
	 */
	private int[] mSettingLayoutIds = { R.id.mainSettingOneLayout, R.id.mainSettingTwoLayout,
			R.id.mainSettingThreeLayout, R.id.mainSettingFourLayout, 
			R.id.mainSettingFiveLayout, R.id.mainSettingSixLayout, 
			R.id.mainSettingSevenLayout, R.id.mainSettingEightLayout, 
			R.id.mainSettingNineLayout, R.id.mainSettingTenLayout };

	private int[] mSettingTextViewIds = { R.id.mainSettingOneTV, R.id.mainSettingTwoTV,
			R.id.mainSettingThreeTV, R.id.mainSettingFourTV, 
			R.id.mainSettingFiveTV, R.id.mainSettingSixTV, 
			R.id.mainSettingSevenTV, R.id.mainSettingEightTV, 
			R.id.mainSettingNineTV, R.id.mainSettingTenTV, };

	private int[] mSettingCheckBoxIds = { R.id.mainSettingOneCB, R.id.mainSettingTwoCB,
			R.id.mainSettingThreeCB, R.id.mainSettingFourCB, 
			R.id.mainSettingFiveCB, R.id.mainSettingSixCB, 
			R.id.mainSettingSevenCB, R.id.mainSettingEightCB, 
			R.id.mainSettingNineCB, R.id.mainSettingTenCB };

	private RelativeLayout[] mSettingLayouts = new RelativeLayout[10];
	private TextView[] mSettingTextViews = new TextView[10];
	private CheckBox[] mSettingCheckBoxs = new CheckBox[10];

	private ImageButton navBack;
	private LinearLayout mainSettingHide;
	private TextView mainSettingTag;
	private View mainSettingLayout;
	/** 顶部滑动条目的容管器 */
	private ColumnHorizontalScrollView mColumnHorizontalScrollView;
	LinearLayout mRadioGroup_content;
	LinearLayout ll_more_columns;
	RelativeLayout rl_column;

	/** 顶部阴影 */
	public ImageView shade_left;
	public ImageView shade_right;
	/** 用户选择的栏目列表 */
	private ArrayList<UserModuleItem> userModulelList = new ArrayList<UserModuleItem>();
	/** 当前选中的栏目 */
	private int columnSelectIndex = 0;
	private ImageView button_more_columns;
	private ViewPager mViewPager;

	private FrameLayout top_head_container;

	private ImageView top_head;

	private TextView top_more;

	private int mScreenWidth = 0;
	private int mItemWidth = 0;
	public static final int CHANNELREQUEST = 1;
	public static final int CHANNELRESULT = 10;
	/**
	 * One fragment per entry of userModulelList, in the same order, rebuilt by initFragment.
	 */
	private ArrayList<AbstractFragment> mFragments = new ArrayList<AbstractFragment>();
	/**
	 * The fragment the settings panel and the checkboxes act on; it is set to the first page on
	 * build and updated by selectTab.
	 */
	private AbstractFragment mCurrentFragment;
	private UserModuleDao userModuleDao;
	private int moveNum=0;//记录Touch事件执行ACTION_MOVE的次数

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		setContentView(R.layout.main);
		/** 获取Dimensions */
		mScreenWidth = BaseTools.getWindowsWidth(this);
		// Integer division: a 1080 px screen gives 1080 / 7 = 154 px per tab, before the 5 px side
		// margins added in initTabColumn.
		mItemWidth = mScreenWidth / 7;// 一个Item宽度为屏幕的1/7
		userModuleDao = new UserModuleDao(this);
		System.out.println("isFirstTime running21....");
		
		initView();
		System.out.println("isFirstTime running22....");
		
		
		
		System.out.println("Load 的值 ： " + load );
		if(load){
			System.out.println("isFirstTime running23....");
			
			// Modal waiting dialog; it is made non-cancelable so back cannot close it before
			// loading finishes.
			final AlertDialog alertDialog = new AlertDialog.Builder(mContext, R.style.loading_dialog).create();
			Window window = alertDialog.getWindow();
			WindowManager.LayoutParams lp = window.getAttributes();
			lp.width=WindowManager.LayoutParams.WRAP_CONTENT;
			lp.height=WindowManager.LayoutParams.WRAP_CONTENT;
			lp.alpha = 0.6f;
			window.setAttributes(lp);
			alertDialog.show();
			alertDialog.setCancelable(false);
			//窗口内容
			alertDialog.setContentView(R.layout.waiting_window);

			final RoundProgressBar r =  (RoundProgressBar) alertDialog.findViewById(R.id.roundProgressBar);

			// Animates the ring from the shared counter p toward the static progress value, 50 ms
			// per step, and leaves the loop only once progress reads 100.
			new Thread(new Runnable() {
				@Override
				public void run() {
					
					while (true) {
						int index = progress - p;
						if(index!=70){
							// index ends up as 70 on every pass, so each pass draws 70 more steps
							// whatever the gap to progress is.
							index = 70;
						}

						System.out.println("progress 的值 ： " + progress + " ### p 的值 ： " + p + " ### index = " + index );
						for (int i = 0; i < index; i++) {	
							System.out.println("isFirstTime running24.... index.length : " + index +" ### i = " + i);
							r.setProgress(p++);
							try {
								Thread.sleep(50);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
						}

						System.out.println(" Progress 的 值1 ： " + progress );

						if(progress==100){					
							System.out.println(" Progress 的 值2 ： " + progress );		
							// Draws the remaining steps up to 100; if p is already past 100, ii is
							// negative and nothing is drawn.
							int ii = progress - p;
							for (int i = 0; i < ii; i++) {	
								r.setProgress(p++);
								try {
									Thread.sleep(50);
								} catch (InterruptedException e) {
									e.printStackTrace();
								}
							}
							// The dialog is dismissed on the UI thread because this code runs on
							// the worker thread.
							runOnUiThread(new Runnable() {

								@Override
								public void run() {
									alertDialog.dismiss();
								}
							});
							break;
						}
					}

					System.out.println("isFirstTime running25....");
					// Hands off to mHandler so that setChangleView, which touches views, runs on
					// the main thread.
					mHandler.obtainMessage(LOAD_OK).sendToTarget();

					System.out.println("isFirstTime running26....");
				}
			}).start();

		}else{
			setChangleView();
		}			
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * 初始化控件.
	 */
	private void initView() {
		top_head_container = (FrameLayout) findViewById(R.id.top_head_container);
		mainSettingLayout = findViewById(R.id.mainSettingLayout);
		navBack = (ImageButton)findViewById(R.id.ibtn_back);
		mainSettingHide = (LinearLayout)findViewById(R.id.mainSettingHide);
		mainSettingTag = (TextView)findViewById(R.id.mainSettingTag);
		// Ten rows are looked up; every id array has the same length, so one index serves all
		// three.
		for(int i=0; i<mSettingLayoutIds.length; i++){
			mSettingLayouts[i] = (RelativeLayout)findViewById(mSettingLayoutIds[i]);
			mSettingTextViews[i] = (TextView)findViewById(mSettingTextViewIds[i]);
			mSettingCheckBoxs[i] = (CheckBox)findViewById(mSettingCheckBoxIds[i]);
		}
		mColumnHorizontalScrollView = (ColumnHorizontalScrollView) findViewById(R.id.mColumnHorizontalScrollView);
		mRadioGroup_content = (LinearLayout) findViewById(R.id.mRadioGroup_content);
		ll_more_columns = (LinearLayout) findViewById(R.id.ll_more_columns);
		rl_column = (RelativeLayout) findViewById(R.id.rl_column);
		button_more_columns = (ImageView) findViewById(R.id.button_more_columns);
		mViewPager = (ViewPager) findViewById(R.id.mViewPager);
		shade_left = (ImageView) findViewById(R.id.shade_left);
		shade_right = (ImageView) findViewById(R.id.shade_right);
		top_head = (ImageView) findViewById(R.id.top_head);
		top_more = (TextView) findViewById(R.id.top_more);

		top_head_container.setOnClickListener(this);
		top_head.setOnClickListener(this);
		mainSettingLayout.setOnClickListener(this);
		mainSettingHide.setOnClickListener(this);
		for(int i=0; i<mSettingCheckBoxIds.length; i++){
			mSettingCheckBoxs[i].setOnCheckedChangeListener(this);
		}
		button_more_columns.setOnClickListener(this);
		navBack.setOnClickListener(this);		
	}

	/**
	 * Created during construction on the main thread, so the messages it handles run on the main
	 * thread.
	 */
	private Handler mHandler = new Handler(){
		@Override
		public void dispatchMessage(Message msg) {		
			super.dispatchMessage(msg);
			switch(msg.what){
			case LOAD_OK:				
				setChangleView();
				break;
			}
		}
	};

	/**
	 * 设置界面值
	 */
	private void setChangleView() {
		// The stored value is split at spaces and only its first part is shown. Hyphens become
		// slashes, since the replacement "\\/" is an escaped slash: "a-b-c d" is shown as "a/b/c".
		SharedPreferences dateSharedPreferences = getSharedPreferences("date", 0);
		String[] dates = dateSharedPreferences.getString("updateDate", "").split(" ");
		top_more.setText(dates[0].replaceAll("-", "\\/")+"\n"+"00:00 更新");
		// Order matters: the module list must be loaded before fragments and tabs are built from
		// it, and fragments before tabs, because tab clicks switch ViewPager pages.
		initColumnData();
		initFragment();		
		initTabColumn();	
	}

	/**
	 * 初始化栏目数据
	 */
	private void initColumnData() {
		userModulelList = userModuleDao.query(true);
	}

	/**
	 * 初始化顶部栏目标签
	 */
	private void initTabColumn() {
		// Clears old tabs so that a rebuild does not add a second set.
		mRadioGroup_content.removeAllViews();
		int count = userModulelList.size();
		mColumnHorizontalScrollView.setParam(this, mScreenWidth,
				mRadioGroup_content, shade_left, shade_right, ll_more_columns,
				rl_column);
		for (int i = 0; i < count; i++) {
			LayoutParams params = new LayoutParams(mItemWidth,
					LayoutParams.WRAP_CONTENT);
			params.leftMargin = 5;
			params.rightMargin = 5;
			TextView columnTextView = new TextView(this);
			columnTextView.setTextAppearance(this,
					R.style.top_category_scroll_view_item_text);
			columnTextView
			.setBackgroundResource(R.drawable.radio_buttong_bg);
			columnTextView.setGravity(Gravity.CENTER);
			columnTextView.setPadding(5, 5, 5, 5);
			// A tab's id is its position, which keeps it clear of the R.id values checked in
			// onClick only if those ids differ from small indexes.
			columnTextView.setId(i);
			columnTextView.setText(userModulelList.get(i).getModule_name());
			columnTextView.setTextColor(getResources().getColorStateList(
					R.color.top_category_scroll_text_color_day));
			if (columnSelectIndex == i) {
				columnTextView.setSelected(true);
			}
			// Finds the clicked tab by identity, marks only it selected and moves the ViewPager to
			// its position; a real page change then reaches onPageSelected, which calls selectTab.
			columnTextView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					for (int i = 0; i < mRadioGroup_content.getChildCount(); i++) {
						View tab = mRadioGroup_content.getChildAt(i);
						if (tab != v)
							tab.setSelected(false);
						else {
							tab.setSelected(true);
							mViewPager.setCurrentItem(i);
						}
					}
				}
			});
			mRadioGroup_content.addView(columnTextView, i, params);
		}
	}

	/**
	 * 当栏目项发生变化时候调用
	 */
	private void selectTab(int tab_postion) {
		columnSelectIndex = tab_postion;
		for (int i = 0; i < mRadioGroup_content.getChildCount(); i++) {
			View checkView = mRadioGroup_content.getChildAt(tab_postion);
			int width = checkView.getMeasuredWidth();
			int left = checkView.getLeft();
			// Centres the chosen tab: on a 1080 px screen, a tab at left 500 that is 154 px wide
			// gives 500 + 77 - 540 = 37, so the row scrolls to x = 37.
			int scrollX = left + width / 2 - mScreenWidth / 2;
			mColumnHorizontalScrollView.smoothScrollTo(scrollX, 0);
		}
		//判断是否选中
		for (int j = 0; j < mRadioGroup_content.getChildCount(); j++) {
			View checkView = mRadioGroup_content.getChildAt(j);
			boolean ischeck;
			if (j == tab_postion) {
				ischeck = true;
			} else {
				ischeck = false;
			}
			checkView.setSelected(ischeck);
		}
		// Relies on mFragments and userModulelList having the same order as the tabs.
		mCurrentFragment = mFragments.get(tab_postion);
		String name = userModulelList.get(tab_postion).getModule_name();
		mainSettingTag.setText(name + "设置");
	}
	
	/**
	 * Count of ring steps drawn so far; only the progress thread in onCreate changes it.
	 */
	private int p = 0;
	/**
	 * 初始化Fragment。通过适配器将fragment和viewpager关联。
	 */
	private void initFragment() {
		mFragments.clear();
		for (UserModuleItem item : userModulelList) {
			String name = item.getModule_name();
			final String moduleId = item.getModule_id();

			Bundle data = new Bundle();
			data.putString("text", name);
			data.putString("id", moduleId);

			// The fragment class is picked from the module id and instantiated by reflection;
			// setModuleId returns the fragment that goes into the list.
			final Class<? extends AbstractFragment> fragmentClass = ModuleCorrespondUtil.getModuleClass(moduleId);
			AbstractFragment fragment = (AbstractFragment) ReflectionUtil.generateObject(fragmentClass);
			mFragments.add(fragment.setModuleId(moduleId));
		}
		// With no modules, mCurrentFragment keeps whatever value it had before.
		if(mFragments.size() != 0){
			mCurrentFragment = mFragments.get(0);

		}
		DataFragmentPagerAdapter mAdapetr = new DataFragmentPagerAdapter(
				getSupportFragmentManager(), mFragments);
		mViewPager.setAdapter(mAdapetr);
		mViewPager.setOnPageChangeListener(pageListener);
	}

	/** 
	 * ViewPager切换监听方法 
	 */
	public OnPageChangeListener pageListener = new OnPageChangeListener() {
		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int position) {
			selectTab(position);
			// Logged after selectTab, using the module id at the new position.
			LoadDataTools.recordAction(MainActivity.this,
					Constants.OPERATION_TYPE_SLIDE, "切换至栏目"
							+ userModulelList.get(position).getModule_id());
		}
	};

	@Override
	public void onClick(View v) {
		int vId = v.getId();
		if (vId == R.id.top_head || vId == R.id.top_head_container) {
			LoadDataTools.recordAction(this, Constants.OPERATION_TYPE_CLICK,
					"点击设置");
			// The settings panel slides in only when it is hidden. It is then filled from the
			// current page's settings, when there is a current page.
			if(!mainSettingLayout.isShown()){
				AnimTools.trarnShow(mainSettingLayout,
						AppApplication.getApp().getRationWidthValue(540));
				//初始化左侧设置信息
				if(mCurrentFragment != null){
					mCurrentFragment.setPageSettings(mSettingTextViews, mSettingCheckBoxs, mSettingLayouts);
				}
			}
			// Set after the slide-in so that the panel stays visible even when it was already
			// shown.
			mainSettingLayout.setVisibility(View.VISIBLE);
		} else if (vId == R.id.mainSettingHide) {
			LoadDataTools.recordAction(this, Constants.OPERATION_TYPE_CLICK,
					"关闭设置");
			if(mainSettingLayout.isShown()){
				AnimTools.trarnHide(mainSettingLayout);
				// Hidden after the slide-out call, so the next isShown check sees it closed.
				mainSettingLayout.setVisibility(View.GONE);
			}
		} else if (vId == R.id.button_more_columns) {
			LoadDataTools.recordAction(this, Constants.OPERATION_TYPE_CLICK,
					"编辑栏目");
			Intent intent_channel = new Intent(mContext, ChannelActivity.class);
			startActivity(intent_channel);
			overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
			// This activity is finished, so it does not stay on the back stack behind the channel
			// screen.
			finish();
		} else if (vId == R.id.ibtn_back) {
			if (mainSettingLayout.isShown()) {
				AnimTools.trarnHide(mainSettingLayout);
				mainSettingLayout.setVisibility(View.GONE);
			} else {
				// The activity finishes first; the upload below runs on its own thread after that.
				finish();
				new Thread() {
					@Override
					public void run() {
						//从数据库获取数据
						boolean isConnected = JsonTools.isNetworkConnected(MainActivity.this);
						if(isConnected){
							UserBehaviorDao bDao = new UserBehaviorDao(MainActivity.this);
							ArrayList<UserBehaviorItem> bDatas = bDao.queryAll();
							try {
								Gson gson = new Gson();
								//准备所有数据
								if(bDatas!=null&&!bDatas.isEmpty()){
									// Gson turns the records into a JSON array string, which is
									// wrapped as {"UserBehavior": [...]} before sending.
									String bs = gson.toJson(bDatas);
									JSONArray array = new JSONArray(bs);
									JSONObject object = new JSONObject();
									object.put("UserBehavior", array);
									//准备数据传输
									boolean sendFlag = JsonTools.httpUrlConnection(object.toString(), "http://203.0.113.27:9081/dcma/UserBehaviorServlet");
									//发送成功后删除数据
									if(sendFlag){
										bDao.deleteAll();
									}
								}

							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}
				}.start();
			}
		}
	}



	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handler;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back closes the settings panel when it is open; otherwise it finishes the activity
			// and starts the same record upload as the back button in onClick.
			if (mainSettingLayout.isShown()) {
				AnimTools.trarnHide(mainSettingLayout);
				mainSettingLayout.setVisibility(View.GONE);
			} else {
				//新搞个线程处理数据发送
				finish();
				new Thread() {
					@Override
					public void run() {
						//从数据库获取数据
						boolean isConnected = JsonTools.isNetworkConnected(MainActivity.this);
						if(isConnected){
							UserBehaviorDao bDao = new UserBehaviorDao(MainActivity.this);
							ArrayList<UserBehaviorItem> bDatas = bDao.queryAll();
							try {
								Gson gson = new Gson();
								//准备所有数据
								if(bDatas!=null&&!bDatas.isEmpty()){
									String bs = gson.toJson(bDatas);
									JSONArray array = new JSONArray(bs);
									JSONObject object = new JSONObject();
									object.put("UserBehavior", array);
									//准备数据传输
									boolean sendFlag = JsonTools.httpUrlConnection(object.toString(), "http://203.0.113.27:9081/dcma/UserBehaviorServlet");
									//发送成功后删除数据
									if(sendFlag){
										bDao.deleteAll();
									}
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}
				}.start();
			}
			// Back is always reported as handled, so the default back action never runs on top of
			// the code above.
			handler = true;
		} else if (keyCode == KeyEvent.KEYCODE_MENU) {
			// 菜单键被吞掉，不做处理
			handler = true;
		} else {
			handler = super.onKeyDown(keyCode, event);
		}
		return handler;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onCheckedChanged(CompoundButton btn, boolean isChecked) {
		// Only presses by the user pass; check changes made from code, such as the ones that fill
		// the panel, are ignored.
		if(!btn.isPressed()){
			return;
		}		
		Constants.isUnitChange = true;//设置改变标志位true
		List<UserUnitItem> units = mCurrentFragment.getUserUnits();
		// Units are paired with checkboxes by index. Every unit is rewritten from its box's state,
		// with "T" for checked and "F" for unchecked, but only the unit whose box was pressed is
		// logged.
		for (int i = 0; i < units.size(); i++) {
			UserUnitItem item = units.get(i);
			if(mSettingCheckBoxs[i].isChecked()){
				if(btn.getId() == mSettingCheckBoxIds[i]){
					LoadDataTools.recordAction(this, Constants.OPERATION_TYPE_CLICK, "隐藏"+item.getUnit_id());
				}
				item.setIs_display_local("T");
			}else{
				if(btn.getId() == mSettingCheckBoxIds[i]){				
					LoadDataTools.recordAction(this, Constants.OPERATION_TYPE_CLICK,"显示"+item.getUnit_id());
				}
				item.setIs_display_local("F");				
			}
			mCurrentFragment.updateUnit(item);
		}
		// Called once, after every unit has been updated, so the fragment's layout reflects all
		// the settings together.
		mCurrentFragment.showOrGoneLayout();
	}	 
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		int action = ev.getAction();
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			// Each gesture starts a new move count at ACTION_DOWN.
			moveNum = 0;
			break;
		case MotionEvent.ACTION_MOVE:
			moveNum ++;
			break;
		case MotionEvent.ACTION_UP:
			// A gesture with more than five moves counts as a slide and is logged with the Y
			// position where it ended. The size check keeps the index inside the module list.
			if(moveNum>5 && columnSelectIndex < userModulelList.size()){
				LoadDataTools.recordAction(MainActivity.this, Constants.OPERATION_TYPE_SLIDE,userModulelList.get(columnSelectIndex).getModule_id()+"页面滑动,偏移量:"+ev.getY());
			}
			break;
		}
		// The event is passed on in every case, so this logging never consumes a touch.
		return super.dispatchTouchEvent(ev);
	}

}

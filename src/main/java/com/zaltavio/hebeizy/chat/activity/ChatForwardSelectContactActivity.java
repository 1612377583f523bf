/*
 * Lets the user pick a contact to forward a chat message to, then opens the chat with that
 * contact. The message's content, id and type come from the launching intent. The contact picker
 * browses the organisation one level at a time in an expandable list with a units group and an
 * employees group. A breadcrumb bar shows the path taken. The selectedUnits list is the shared
 * navigation stack: opening a unit pushes it, back pops it, a breadcrumb click truncates it and
 * the home button clears it. Searching runs queries on a looper thread scoped to the deepest
 * selected unit, and the flat result list replaces the tree. Choosing an employee in either list
 * opens a confirmation dialog, and confirming starts ChatActivity.
 */
package com.zaltavio.hebeizy.chat.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zaltavio.android.db.AgentDataDbHelper;
import com.zaltavio.android.utils.MathUtil;
import com.zaltavio.android.utils.StringUtils;
import com.zaltavio.hebeizy.MySecurityInterceptActivity;
import com.zaltavio.hebeizy.QueryContact;
import com.zaltavio.hebeizy.R;
import com.zaltavio.hebeizy.chat.messagebody.NormalFileMessageBody;
import com.zaltavio.hebeizy.chat.smack.ChatMessage;
import com.zaltavio.hebeizy.chat.util.ChatEmHelper;
import com.zaltavio.hebeizy.chat.util.ChatRecXmlParser;
import com.zaltavio.hebeizy.chat.util.ChatSearchView;
import com.zaltavio.hebeizy.contact.Employee;
import com.zaltavio.hebeizy.contact.Unit;
import com.zaltavio.hebeizy.main.MainActivity;
import com.zaltavio.hebeizy.view.CMSBottomBar;
import com.zaltavio.hebeizy.view.TopBar;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.commons.lang.ArrayUtils;

public class ChatForwardSelectContactActivity extends MySecurityInterceptActivity {
	
	/**
	 * Scroll position of the top-level list, saved when the user first opens a unit and restored
	 * by showData when it is given a null unit; the home button resets both to zero.
	 */
	private int firstPagePosition = 0;
	private int firstPageOffsetY = 0;
	
	private CMSBottomBar bottomBar;
	
	private ChatSearchView searchView;
	
	private ForwardContactQueryListAdapter mQueryListAdapter;
	private InputMethodManager mInputMethodManager;
	/**
	 * Written on the UI thread by the search listener, then read on the search thread by
	 * mSearchRunnable and on the UI thread by mUpdateResults and the result adapter.
	 */
	private String mQuery = null;
	private ListView mQueryListView;
	/**
	 * Created once in onCreate but not started there; the first search click starts it, and
	 * onDestroy quits its looper.
	 */
	private SearchThread mSearchThread ;
	
	/**
	 * The forwarded message's content, id and type from the intent; msg_id is -1 when the extra is
	 * absent, and msgText is only used to build the dialog preview.
	 */
	private String msgText;
	private long msg_id;
	private String msg_type;
	
	/**
	 * 查询联系人
	 */
	private QueryContact mQueryContact;
	/**
	 * 组织结构LinearLayout
	 */
	private LinearLayout mTitleView;
	/**
	 * 已选择部门的显示栏LinearLayout
	 */
	private LinearLayout mSelectedUnitView;
	/**
	 * 首页按钮View：回到最初的公司部门界面
	 */
	private View mFirstPageBtn;
	/**
	 * 分隔线，在隐藏标题栏时应该隐藏
	 */
	private View mDivierLine;
	
	/**
	 * 所有的单位及联系人
	 */
	private ExpandableListView mExpandListView;
	/**
	 * 分组展示单位及人员的适配器
	 */
	private ForwardContactSelectAdapter mExpandAdapter;
	/**
	 * 已选择的部门
	 */
	private List<Unit> selectedUnits;
	
	/**
	 * Thread created by queryCantact for a one-off, undelayed search.
	 */
	private Thread serarchTread ;
	private TextView test;
	/**
	 * Latest search results, written on a background thread and bound to the result list on the UI
	 * thread; an empty query leaves the previous value in place.
	 */
	private List<Employee> querylist;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The search thread object must exist before setupView, because the listeners registered
		// there dereference it; the first org load must come after setupView, because showData
		// needs mExpandListView and mQueryContact.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_forward_select_gotocontact);
		msgText = getIntent().getStringExtra("forward_msg_content");
		msg_id = getIntent().getLongExtra("forward_msg_id", -1);
		msg_type = getIntent().getStringExtra("forward_msg_type");
		initSearchThread();
		setupView();
		buildFirstOrgListSync();
	}
	
	private void initSearchThread(){
		if(mSearchThread == null){
			mSearchThread =  new SearchThread();
		}
	}
	
	private void setupView(){
		TopBar topBar = (TopBar) findViewById(R.id.top_bar);
		topBar.setPageTitle("选择联系人");
    	topBar.mPageHelp.setText("取消");
		topBar.setTopBarListener(new TopBar.TopBarListener() {
			
			@Override
			public void onPageHelpClick() {
				finish();
			}
			
			@Override
			public void onPageBackClick() {
				finish();
			}
		});
		
		bottomBar = (CMSBottomBar) findViewById(R.id.cms_bottom_bar);
		// The refresh button is hidden and its callback below does nothing.
		bottomBar.setRefreshButtonVisibility(false);
		
		bottomBar.setlistener(new CMSBottomBar.CMSBottomBarListener() {
			
			@Override
			public void doClickSearch() {
				searchView.setVisibility(View.VISIBLE);
				mInputMethodManager.showSoftInput(searchView, 0);
				// The first click starts the looper thread; later clicks find it alive and skip
				// start.
				if(!mSearchThread.isAlive()){
					mSearchThread.start();
				}
			}

			@Override
			public void doClickRefresh() {}

			@Override
			public void doClickHomePage() {
				MainActivity.handMainActivityAction(ChatForwardSelectContactActivity.this);
				finish();
			}
		});
		searchView = (ChatSearchView) findViewById(R.id.searchView);
		searchView.setSearchListener(new ChatSearchView.ChatSearchListener() {
			@Override
			public void doSearchByTitle(String uid) {
				// The trimmed query is stored even when the thread is not running, but a search is
				// only requested when it is alive.
				mQuery = uid.trim();
				if(mSearchThread.isAlive()){
					mSearchThread.doSearch();
				}
			}
			@Override
			public void doCancel() {
				// Cancel hides the keyboard, clears and hides the search box, interrupts the
				// search thread and returns to the organisation tree.
				mInputMethodManager.hideSoftInputFromWindow(searchView.getWindowToken(),0);
				searchView.clearQuery();
				searchView.setVisibility(View.GONE);
				if(mSearchThread.isAlive()){
					mSearchThread.interrupt();
				}
				setupQueryListViewVisiable(false);
			}
			@Override
			public void deleteAll() {
				searchView.clearQuery();
				// Message 0 only drops a search that is queued but not yet running; the result
				// list is hidden at once.
				if(mSearchThread.isAlive()){
					mSearchThread.stopSearch();
				}
				setupQueryListViewVisiable(false);
			}
		});
		
		// One QueryContact instance serves both the organisation loads and the employee searches.
		mQueryContact = QueryContact.getInstance(AgentDataDbHelper.get(this));
		mInputMethodManager = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
		mTitleView = (LinearLayout) this.findViewById(R.id.org_position_info);
		mSelectedUnitView = (LinearLayout) this.findViewById(R.id.txt_org_name);
		mFirstPageBtn = this.findViewById(R.id.btn_org_back);
		mDivierLine = this.findViewById(R.id.divider_line);
		mExpandListView = (ExpandableListView) findViewById(R.id.chat_forward_organization_list);
		mQueryListView = (ListView) this.findViewById(R.id.chat_forward__query_list);
		mExpandListView.setOverScrollMode(View.OVER_SCROLL_NEVER);
		mQueryListView.setOverScrollMode(View.OVER_SCROLL_NEVER);
		
		mQueryListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Employee employee = mQueryListAdapter.getItem(position);
				if(employee != null){
					String oppositeName = employee.getName();
					String oppositeUid = employee.getUid();
					showDialog(oppositeName,oppositeUid);
				}
			}
		});
		
		mExpandListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
			@Override
			public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
				// Any child that is not a Unit is handled as an Employee.
				int viewType = 2;
				Object object = mExpandAdapter.getChild(groupPosition, childPosition);
				if(object instanceof Unit){
					viewType = ForwardContactSelectAdapter.TYPE_UNIT;
				}else{
					viewType = ForwardContactSelectAdapter.TYPE_EMPLOYEE;
				}
				if(ForwardContactSelectAdapter.TYPE_EMPLOYEE == viewType){
					Employee employee = (Employee)object;
					if(employee != null){
						String oppositeName = employee.getName();
						String oppositeUid = employee.getUid();
						showDialog(oppositeName,oppositeUid);
					}
				}else if(ForwardContactSelectAdapter.TYPE_UNIT == viewType){
					Unit unit = (Unit)object;
					buildOrgList(unit);//先加载内容，此时getFirstVisiblePosition()和getChildVisibleRect()才能正确获取显示的组织位置
					Rect r = new Rect();
			        View child = mExpandListView.getChildAt(0);
			        Point offset = new Point();
			        mExpandListView.getChildVisibleRect(child, r, offset);
					// Example: opening unit A from the top level saves the top list's position
					// into firstPage* and the stack becomes [A]. Opening B inside A stores the
					// position in A and the stack becomes [A, B]. Going back then reloads A, and
					// showData restores A's stored position.
					if(selectedUnits == null || selectedUnits.size() == 0){
						firstPagePosition = mExpandListView.getFirstVisiblePosition();
						firstPageOffsetY = offset.y;
					}else{
						selectedUnits.get(selectedUnits.size()-1).setPosition(mExpandListView.getFirstVisiblePosition());
						selectedUnits.get(selectedUnits.size()-1).setOffset(offset.y);
					}
					changeSelectedUnits(unit);
					setOrgName(selectedUnits);
				}
				return true;
			}
		});
		
		mExpandListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
			@Override
			public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
				
				// Flips the group's status between 0 and 1 in the adapter's map. Returning false
				// lets ExpandableListView carry out its own expand or collapse.
				if(mExpandAdapter.getGroupClickStatus(groupPosition) == 0 ){
					mExpandAdapter.setGroupClickStatus(groupPosition, 1);
				}else{
					mExpandAdapter.setGroupClickStatus(groupPosition, 0);
				}
				
				
				return false;
			}
		});
		
		mFirstPageBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Empties the stack, hides the breadcrumb bar and zeroes the saved offset so the
				// top level reloads scrolled to its start.
				selectedUnits.clear();
				setOrgName(selectedUnits);
				
				firstPageOffsetY = 0;
				firstPagePosition = 0;
				buildFirstOrgListSync();
			}
		});
		
	}
	
	/**
	 * Runs the same scoped query as mSearchRunnable on a fresh thread, without the 300 ms delay or
	 * the empty-query check, then posts mUpdateResults to the UI thread. The query is scoped by
	 * the deepest selected unit's dpID, or by null when nothing is selected.
	 */
	protected void queryCantact(){
		
		serarchTread = new Thread(){
			
			@Override
			public void run() {
				String dpid = null;
				if(selectedUnits != null && selectedUnits.size() > 0){
					dpid = selectedUnits.get(selectedUnits.size() -1).getDpID();
				}
				querylist = mQueryContact.buildEmployeeByQuery(mQuery, dpid);
				uiHandler.post(mUpdateResults);
				
			}
			
		};
		
		serarchTread.start();
	}
	
	/**
	 * 改变已选择的部门
	 * @param unit 有值：添加一个部门。无值：删除最后一个被选择的部门
	 */
	private void changeSelectedUnits(Unit unit){
		if(selectedUnits == null){
			selectedUnits = new ArrayList<Unit>();
		}
		if(unit == null){
			selectedUnits.remove(selectedUnits.size()-1);
		}else{
			selectedUnits.add(unit);
		}
	}
	
	/**
	 * 后退
	 */
	private void back(){
		changeSelectedUnits(null);
		if(selectedUnits.size() == 0){
			buildFirstOrgListSync();
		}else{
			buildOrgList(selectedUnits.get(selectedUnits.size()-1));
		}
		setOrgName(selectedUnits);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is consumed only while a unit is open, so it climbs one level; at the top
		// level default handling applies.
		if(keyCode == KeyEvent.KEYCODE_BACK && selectedUnits != null && selectedUnits.size()>0){
			back();
			return true;
		}else{
			return super.onKeyDown(keyCode, event);
		}
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Plays a slide-right transition as the activity leaves.
		overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
	}
	
	/**
	 * 根据已选择的部门刷新选择栏
	 * @param units
	 */
	private void setOrgName(List<Unit> units) {
		mSelectedUnitView.removeAllViews();
		if(units.size() == 0){
			mTitleView.setVisibility(View.GONE);
		}else{
			int unitSize = units.size();
			mTitleView.setVisibility(View.VISIBLE);
			if(unitSize == 1){
				mDivierLine.setVisibility(View.GONE);
			}else{
				mDivierLine.setVisibility(View.VISIBLE);
			}
			if(unitSize > 2){//3级及以上，则压缩显示
				// The arrow has a fixed size of 49 by 25 dp with 6 dp side margins, converted to
				// pixels; clicking it pops one level through back().
				LinearLayout.LayoutParams paramsBack = new LinearLayout.LayoutParams(MathUtil.dip2px(this, 49), MathUtil.dip2px(this, 25));
				paramsBack.leftMargin = MathUtil.dip2px(this, 6);
				paramsBack.rightMargin = MathUtil.dip2px(this, 6);
				paramsBack.gravity = Gravity.CENTER_VERTICAL;
				TextView txtBack = new TextView(this);
				txtBack.setBackgroundResource(R.drawable.arrow_return);
				txtBack.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						back();
					}
				});
				mSelectedUnitView.addView(txtBack,paramsBack);
				
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				params.weight = 1f;
				params.gravity = Gravity.BOTTOM;
				params.bottomMargin = 1;
				
				// In the compressed layout only the deepest unit's name is shown, and it has no
				// click handler.
				Unit lastUnit = units.get(unitSize-1);
				TextView txtLast = new TextView(this);
				txtLast.setSingleLine();
				txtLast.setText(lastUnit.getcName());
				txtLast.setGravity(Gravity.CENTER);
				txtLast.setTextColor(getResources().getColor(R.color.text_color));
				txtLast.setBackgroundResource(R.drawable.department_bar);
				mSelectedUnitView.addView(txtLast,params);
			}else{
				for(int i=0;i<unitSize;i++){
					Unit unit = units.get(i);
					TextView txtUnitName = new TextView(this);
					txtUnitName.setSingleLine();
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
					params.weight = 1f;
					params.gravity = Gravity.BOTTOM;
					params.bottomMargin = 1;
					txtUnitName.setLayoutParams(params);
					//设置TextView中显示的文字
					if(i==1){//下属部门组织的名字有点特殊，因为前面大多数都是一样的，因此显示一级之后的
						String unitName1 = units.get(0).getcName();
						String unitName2 = unit.getcName();
						// Example: if the first name is "Company" and the second is
						// "CompanyFinance", the second entry shows "Finance"; a name without that
						// prefix is shown in full.
						if(unitName2 != null && unitName2.startsWith(unitName1)){
							unitName2 = unitName2.substring(unitName1.length(), unitName2.length());
						}
						txtUnitName.setText(unitName2);
					}else{
						txtUnitName.setText(unit.getcName());
					}
					// The view id holds this entry's index in the stack, so the click handler
					// knows where to truncate; the tag carries the Unit to reload.
					txtUnitName.setId(i);
					txtUnitName.setTag(unit);
					//设置TextView的背景
					txtUnitName.setBackgroundResource(R.drawable.department_bar);
					//设置字体颜色
					txtUnitName.setTextColor(getResources().getColor(R.color.text_color));
					txtUnitName.setGravity(Gravity.CENTER);
					if(i<units.size()-1){//设置回退部门的点击事件，但最后一个不需设置点击事件
						// Clickable ancestor entries swap the bar drawable for a transparent
						// background, so only the deepest entry keeps the bar look.
						txtUnitName.setBackgroundColor(Color.TRANSPARENT);
						txtUnitName.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								int id = v.getId();
								int unitSize = selectedUnits.size();
								// Removes the element at id + 1 repeatedly, size - (id + 1) times.
								// Example: with a stack of size 2, clicking index 0 removes index
								// 1 once and leaves just that unit. Only entries before the last
								// get this handler, so id + 1 is always in range.
								for(int i = id+1;i<unitSize;i++){
									selectedUnits.remove(id+1);
								}
								setOrgName(selectedUnits);
								Unit unit = (Unit)v.getTag();
								// Reloads the clicked unit's children and restores the scroll
								// position stored in that unit when it was left.
								buildOrgList(unit);
								
							}
						});
					}
					mSelectedUnitView.addView(txtUnitName);
				}
			}
			
		}
		
	}
	
	/**
	 * 同步加载第一层组织及人员信息
	 */
	private void buildFirstOrgListSync(){
		// Loads the top level and passes a null unit, so showData restores firstPagePosition and
		// firstPageOffsetY.
		List<?> list = mQueryContact.buildAllUnitList();
		showData(list,null);
	}
	
	/**
	 * 同步加载下级组织和直属于该级组织的人员列表信息
	 * @param unit 上级单位
	 */
	private void buildOrgList(Unit unit){
		// Loads the child units and direct employees of the unit identified by its dpID.
		List<?> list = mQueryContact.buildUnitAndUser(unit.getDpID());
		showData(list,unit);
	}
	
	/**
	 * 在主线程绑定展示数据
	 */
	private void showData(final List<?> list,final Unit unit){
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if(mExpandAdapter == null){
					mExpandAdapter = new ForwardContactSelectAdapter(ChatForwardSelectContactActivity.this,list);
					mExpandListView.setAdapter(mExpandAdapter);
					// initGroup leaves at most two groups, units then employees, so expanding
					// indexes 0 and 1 opens every group.
					if(mExpandAdapter.getGroupCount()>0){
						mExpandListView.expandGroup(0);
						mExpandAdapter.setGroupClickStatus(0, ForwardContactSelectAdapter.GROUP_STAUES_OPEN);
					}
					if(mExpandAdapter.getGroupCount()>1){
						mExpandListView.expandGroup(1);
						mExpandAdapter.setGroupClickStatus(1, ForwardContactSelectAdapter.GROUP_STAUES_OPEN);
					}
				}else{
					final int position;
					final int offset;
					if(unit == null){
						position = firstPagePosition;
						offset = firstPageOffsetY;
					}else{
						position = unit.getPosition();
						offset = unit.getOffset();
					}
					mExpandAdapter.updateData(list);
					if(mExpandAdapter.getGroupCount()>0){
						mExpandListView.expandGroup(0);
						mExpandAdapter.setGroupClickStatus(0, ForwardContactSelectAdapter.GROUP_STAUES_OPEN);
					}
					if(mExpandAdapter.getGroupCount()>1){
						mExpandListView.expandGroup(1);
						mExpandAdapter.setGroupClickStatus(1, ForwardContactSelectAdapter.GROUP_STAUES_OPEN);
					}
					//必须放在上面if语句之后，否则位置不一定正确
					mExpandListView.post(new Runnable(){
				        @Override
				        public void run() {
				        	mExpandListView.setSelectionFromTop(position, offset);
				        }
				    }); 
					
				}
			}
		});
	}
	
	/**
	 * 搜索用的子线程
	 */
	private class SearchThread extends Thread{
		
		/**
		 * Created inside run(), so it is null until the thread starts; it processes messages on
		 * the search thread's looper.
		 */
		private Handler searchHandler;
		
		@Override
		public void run() {
			// prepare must run before the Handler is built so the handler binds to this thread's
			// looper. loop blocks until onDestroy quits it.
			Looper.prepare();
			searchHandler = new SearchHandler(ChatForwardSelectContactActivity.this);
			Looper.loop();
			super.run();
		}
		public void doSearch(){
			// What 1 requests a search and what 0 cancels a pending one; see SearchHandler.
			searchHandler.sendEmptyMessage(1);
		}
		
		public void stopSearch(){
			searchHandler.sendEmptyMessage(0);
		}

	}
	
	/**
	 * 搜索handler在子线程中
	 */
	private class SearchHandler extends Handler{
		WeakReference mActivity;  
		
		public SearchHandler(Activity activity) {  
            mActivity = new WeakReference(activity);  
        }
		
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 1:
					this.removeCallbacks(mSearchRunnable);
					this.post(mSearchRunnable);
					break;
				case 0:
					this.removeCallbacks(mSearchRunnable);
					break;
				default:
					break;
			}
			super.handleMessage(msg);
		}
		
	};
	
	/**
	 * Created while the activity is constructed on the main thread, so its posts run on the UI
	 * thread.
	 */
	private Handler uiHandler = new Handler();
	/**
	 * Runs on the search thread. It waits 300 ms so further typing can reach mQuery before it is
	 * read. It then queries employees scoped to the deepest selected unit, or unscoped when none
	 * is selected. It posts the UI update even for an empty query, which hides the result list.
	 */
	Runnable mSearchRunnable = new Runnable(){
		public void run (){
			try{
				Thread.sleep(300);
			}catch(InterruptedException e){
				// An interrupt from the cancel action lands here while sleeping; it is logged and
				// the runnable carries on.
				e.printStackTrace();
			}
			if(StringUtils.hasText(mQuery)){//如果没有文字输入，则不进行搜索操作
				String dpid = null;
				if(selectedUnits != null && selectedUnits.size() > 0){
					dpid = selectedUnits.get(selectedUnits.size() -1).getDpID();
				}
				querylist = mQueryContact.buildEmployeeByQuery(mQuery, dpid);
			}
			Log.d("执行搜索","搜索: " + mQuery);
			uiHandler.post(mUpdateResults);
		}
		
    };
    /**
     * Runs on the UI thread. It shows the result list for a non-empty query, creating the adapter
     * once and then refreshing it with the new list and query for highlighting.
     */
    Runnable mUpdateResults = new Runnable(){
		public void run (){
			try{
				//显示列表
				if(StringUtils.hasText(mQuery)){
					setupQueryListViewVisiable(true);
					if(mQueryListAdapter == null){
						mQueryListAdapter = new ForwardContactQueryListAdapter(querylist, ChatForwardSelectContactActivity.this, mQuery);
						mQueryListView.setAdapter(mQueryListAdapter);
					}else{
						mQueryListAdapter.updataData(querylist, mQuery);
					}
				}else{
					setupQueryListViewVisiable(false);
				}
			}catch(Exception e){
				e.printStackTrace();
			}
		}
	};
	
	
	/**
	 * 设置结果列表是否可显示
	 * @param visiable
	 */
	public void setupQueryListViewVisiable(boolean visiable){
		if(visiable){
			mExpandListView.setVisibility(View.GONE);
			mQueryListView.setVisibility(View.VISIBLE);
		}else{
			mExpandListView.setVisibility(View.VISIBLE);
			mQueryListView.setVisibility(View.GONE);
			if(mExpandAdapter != null){
				mExpandAdapter.notifyDataSetChanged();
			}
		}
	}
	
	/**
	 * 查询到数据提供的适配器
	 *
	 */
 	private class ForwardContactQueryListAdapter extends BaseAdapter{
		private List<Employee> mList;
		private Context mContext;
		private String mQuery;
		
		public ForwardContactQueryListAdapter(List<Employee> list,
				Context context, String query) {
			mList = list;
			mContext = context;
			mQuery = query;
		}
		
		@Override
		public int getCount() {
			return mList != null ? mList.size() : 0;
		}

		@Override
		public Employee getItem(int position) {
			return mList != null ? mList.get(position) : null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if(convertView == null){
				convertView = View.inflate(mContext, R.layout.forward_select_contact_query_item,null);
				holder = new ViewHolder();
				holder.deptName = (TextView) convertView.findViewById(R.id.contact_deptname);
				holder.name = (TextView) convertView.findViewById(R.id.contact_name);
				holder.namePinyin = (TextView) convertView.findViewById(R.id.contact_name_pinyin);
				holder.phoneNumber =  (TextView)convertView.findViewById(R.id.contact_number);
				holder.title = (TextView) convertView.findViewById(R.id.contact_title);
				convertView.setTag(holder);
			}else{
				holder = (ViewHolder) convertView.getTag();
			}
			
			Employee employee = getItem(position);
			if(employee != null){
				String name = employee.getName();
				holder.deptName.setText(employee.getpName());
				holder.name.setText(name);
				holder.title.setText(employee.gettName());
				// The pinyin line is hidden on every bind, because rows are recycled; it is shown
				// again only when the query matches fName.
				holder.namePinyin.setVisibility(View.GONE);
				holder.phoneNumber.setText(employee.getEmail());
			
				// 添加模糊查询的高亮显示
				if(StringUtils.hasText(mQuery)){
					// Highlighting is skipped for queries starting with 0 or 1.
					if(!mQuery.startsWith("0")
							&& !mQuery.startsWith("1")
							&& !mQuery.startsWith("0")
							&& !mQuery.startsWith("1")){
						String sNum = employee.getsName();
						String fNum = employee.getfName();
						// fName is wrapped in parentheses, so a match index is shifted by one.
						// Example: fName "zhangsan" and query "san" give index 5, and the span
						// covers characters 6 to 9 of "(zhangsan)", which is "san".
						SpannableString spannableString = new SpannableString(name);
						SpannableString fNumSpannableString = new SpannableString("("+fNum+")");
						// 拼音高亮显示
						int indexofFnum = fNum.indexOf(mQuery);
						if(indexofFnum != -1){
							fNumSpannableString.setSpan(new ForegroundColorSpan(Color.WHITE), indexofFnum+1, indexofFnum+1+mQuery.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
							fNumSpannableString.setSpan(new BackgroundColorSpan(Color.BLUE), indexofFnum+1, indexofFnum+1+mQuery.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
							holder.namePinyin.setText(fNumSpannableString);
							holder.namePinyin.setVisibility(View.VISIBLE);
						}
						// A query equal to the whole fName highlights the entire displayed name.
						if(mQuery.equals(fNum)){
							spannableString.setSpan(new ForegroundColorSpan(Color.WHITE), 0, name.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
							spannableString.setSpan(new BackgroundColorSpan(Color.BLUE), 0, name.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
						}
						// 名字高亮显示
						int indexOfSnum = sNum.indexOf(mQuery);
						if(indexOfSnum != -1){
							spannableString.setSpan(new ForegroundColorSpan(Color.WHITE), indexOfSnum, mQuery.length()+indexOfSnum, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
							spannableString.setSpan(new BackgroundColorSpan(Color.BLUE),indexOfSnum, mQuery.length()+indexOfSnum, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
						}
						holder.name.setText(spannableString);
					}
				}
			}
			return convertView;
		}
		
		/**
		 * Replaces both the list and the query used for highlighting, then redraws.
		 */
		public void updataData(List<Employee> list,String query){
			this.mList = list;
			this.mQuery = query;
			notifyDataSetChanged();
		}
		class ViewHolder {
			TextView deptName;
			TextView name;
			TextView title;
			TextView namePinyin;
			TextView phoneNumber;
		}
	}
	
	/**
	 * 以分组展示的适配器
	 *
	 */
	private class ForwardContactSelectAdapter extends BaseExpandableListAdapter{
		public static final int TYPE_UNIT = 1;
		public static final int TYPE_EMPLOYEE = 2;
		
		private String[] group;
		private ArrayList<ArrayList<Object>> childs;
		private Context mContext;
		/**
		 * Group index mapped to 0 (closed) or 1 (open); it is cleared whenever a non-empty list is
		 * loaded.
		 */
		private HashMap<Integer, Integer> groupStatusMap = new HashMap<Integer, Integer>();
		
		public ForwardContactSelectAdapter(Context context,List<?> list) {
			mContext = context;
			initGroup(list);
		}
		
		/**
		 * Example: a list with three units and no employees first fills [[u, u, u], []]; the empty
		 * second group is then removed, leaving only the units group. A null or empty list gives
		 * zero groups.
		 */
		private void initGroup(List<?> list){
			if(list != null && list.size() != 0){
				groupStatusMap.clear();
				group = new String []{"下属组织","下属人员"};
				childs = new ArrayList<ArrayList<Object>>(group.length);
				for(int i =0;i<group.length;i++){//首先生成多个分组，防止对象为空时出现异常
					ArrayList<Object> childList = new ArrayList<Object>();
					childs.add(childList);
				}
				for(Object object : list){//分组信息放到不同的分组中
					if(object instanceof Unit){
						childs.get(0).add(object);
					}else if(object instanceof Employee){
						childs.get(1).add(object);
					}
				}
				//删除为0的分组
				int lenght = group.length;
				// After a removal, j is decremented so the element that shifted into slot j is
				// checked, and lenght shrinks to match the array.
				for(int j=0;j<lenght;j++){
					if(childs.get(j).size() == 0){
						childs.remove(j);
						group = (String[])ArrayUtils.remove(group, j);
						lenght--;
						j--;
					}
				}
			}else{
				group = new String[0];
			}
			
		}
		
		@Override
		public int getGroupCount() {
			return group != null?group.length:0;
		}

		@Override
		public int getChildrenCount(int groupPosition) {
			return (childs != null && childs.get(groupPosition) != null)?childs.get(groupPosition).size():0;
		}

		@Override
		public String getGroup(int groupPosition) {
			return group[groupPosition];
		}

		@Override
		public Object getChild(int groupPosition, int childPosition) {
			return childs.get(groupPosition).get(childPosition);
		}

		@Override
		public long getGroupId(int groupPosition) {
			return groupPosition;
		}

		@Override
		public long getChildId(int groupPosition, int childPosition) {
			// The id is groupPosition * 31 + childPosition + the hash of the dpID or uid; for
			// example, group 1, child 2 gives 33 plus the hash. hasStableIds returns false, so the
			// list does not rely on these ids across data changes.
			Object object = getChild(groupPosition, childPosition);
			if(object instanceof Unit){
				return (groupPosition*31+childPosition+((Unit)object).getDpID().hashCode());
			}else{
				return (groupPosition*31+childPosition+((Employee)object).getUid().hashCode());
			}
		}

		@Override
		public boolean hasStableIds() {
			return false;
		}

		@Override
		public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
			GroupViewHolder holder = null;
			
			if(convertView == null){
				convertView = LayoutInflater.from(mContext).inflate(R.layout.cms_group_item, null);
				holder = new GroupViewHolder();
				holder.groupName = (TextView) convertView.findViewById(R.id.group_name);
			
				convertView.setTag(holder);
			}else{
				holder = (GroupViewHolder)convertView.getTag();
			}
			
			// The background drawable reflects whether the group is currently expanded.
			if(isExpanded){
				convertView.setBackgroundResource(R.drawable.title_bar_unfold);
			}else{
				convertView.setBackgroundResource(R.drawable.title_bar_packup);
			}
			holder.groupName.setText(getGroup(groupPosition));
			return convertView;
		}

		@Override
		public View getChildView(int groupPosition, int childPosition,
				boolean isLastChild, View convertView, ViewGroup parent) {
			// One row layout serves both kinds of child: a unit shows only the unit-name block,
			// and an employee shows only the contact block, with the uid in the email field.
			int viewType = 2;
			ChildViewHolder holder = null;
			if(convertView == null){
				convertView = View.inflate(mContext,R.layout.forward_select_contact_child_item,null);
				holder = new ChildViewHolder();
				holder.unitName = (TextView)convertView.findViewById(R.id.unit_name);
				holder.childView = (View) convertView.findViewById(R.id.childView);
				holder.deptName = (TextView) convertView.findViewById(R.id.contact_deptname);
				holder.name = (TextView) convertView.findViewById(R.id.contact_name);
				holder.email =  (TextView)convertView.findViewById(R.id.contact_number);
				holder.title = (TextView) convertView.findViewById(R.id.contact_title);
				holder.unitNameLinear = (LinearLayout) convertView.findViewById(R.id.unit_name_linear);
				convertView.setTag(holder);
			}else{
				holder = (ChildViewHolder)convertView.getTag();
			}
			Object itemObject = getChild(groupPosition, childPosition);
			if(itemObject instanceof Unit){
				viewType = ForwardContactSelectAdapter.TYPE_UNIT;
			}else{
				viewType = ForwardContactSelectAdapter.TYPE_EMPLOYEE;
			}
			
			if(itemObject != null ){
				if(ForwardContactSelectAdapter.TYPE_UNIT == viewType ){
					holder.childView.setVisibility(View.GONE);
					holder.unitNameLinear.setVisibility(View.VISIBLE);
					Unit unit = (Unit) itemObject;
					holder.unitName.setText(unit.getcName());
					
				} else if(ForwardContactSelectAdapter.TYPE_EMPLOYEE == viewType ){
					holder.childView.setVisibility(View.VISIBLE);
					holder.unitNameLinear.setVisibility(View.GONE);
					Employee employee = (Employee) itemObject;
					holder.deptName.setText(employee.getpName());
					holder.name.setText(employee.getName());
					holder.email.setText(employee.getUid());
					holder.title.setText(employee.gettName());
				}
			}
			return convertView;
		}

		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return true;
		}

		/**
		 * Rebuilds the groups from the new list and redraws the list.
		 */
		private void updateData(List<?> list){
			initGroup(list);
			notifyDataSetChanged();
		}
		
		private void setGroupClickStatus(int groupPosition,int status){
			groupStatusMap.put(groupPosition, status);
		}
		/**
		 * A group with no recorded status counts as closed.
		 */
		private int getGroupClickStatus(int groupPosition){
			if(groupStatusMap.containsKey(groupPosition)){
				return groupStatusMap.get(groupPosition);
			}else{
				return GROUP_STAUES_CLOSE;
			}
		}
		
		private static final int GROUP_STAUES_CLOSE = 0;
		private static final int GROUP_STAUES_OPEN = 1;
		
		class GroupViewHolder{
			TextView groupName;
		}
		
		class ChildViewHolder{
			TextView deptName;
			TextView name;
			TextView title;
			TextView email;
			TextView unitName;
			View childView;
			LinearLayout unitNameLinear;
		}
	}
	
	@SuppressWarnings("deprecation")
	private void showDialog(final String name,final String uid){
		final int chatType = ChatMessage.ChatType.Chat.getDes();
		String content = msgText;
		if(ChatMessage.ContentType.FILE.equals(msg_type)){
			String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><body>"+msgText+"</body>";
			NormalFileMessageBody fileBody = ChatRecXmlParser.parseFileMessage(xml);
			if(fileBody != null && StringUtils.hasText(fileBody.getName())){
				content = "[文件] "+fileBody.getName();
			}else{
				content = "[文件]"+msgText;
			}
		}else if(ChatMessage.ContentType.IMG.equals(msg_type)){
			content = "[图片]";
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("发送到 "+name);
		builder.setMessage(ChatEmHelper.convertNormalStringToSpannableString(this, content,true));
		builder.setPositiveButton("发送", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// On confirm, the activity returns RESULT_OK, finishes, and opens ChatActivity
				// with the peer's uid and name and the message id, not its content. The negative
				// button only dismisses.
				setResult(Activity.RESULT_OK);
				finish();
				Intent intent = new Intent(ChatForwardSelectContactActivity.this, ChatActivity.class);
				intent.putExtra("oppositeUid", uid);
				intent.putExtra("oppositeName", name);
				intent.putExtra("chatType", chatType);
				intent.putExtra("forward_msg_id", msg_id);
				startActivity(intent);
			}
		});
		builder.setNegativeButton("取消", null);
		builder.show();
	}
	
	@Override
	protected void onDestroy() {
		// Quitting the looper lets the search thread's loop return so the thread can end; it is
		// skipped when the thread never started and its handler is still null.
		if(mSearchThread != null && mSearchThread.searchHandler != null){
			mSearchThread.searchHandler.getLooper().quit();
		}
		super.onDestroy();
	}
	
}

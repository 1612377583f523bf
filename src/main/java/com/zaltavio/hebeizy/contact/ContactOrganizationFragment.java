/*
 * Shows an organization tree of units and employees in a pull-to-refresh swipe list. The user can
 * drill into units through a breadcrumb bar, search employees with a dial plate, and open chat,
 * mail or a phone call from a swipe menu. selectedUnits is the shared breadcrumb path: drilling in
 * appends to it, breadcrumb taps and the back arrow shorten it, and every reload reads its last
 * element to decide which unit to show, or the top level when it is empty. Sync results reach
 * onListenDeamonResult through OrganizationDeamonLoadListener, which sets per-type busy flags,
 * drives a progress dialog and reloads the current level. Listening to those results starts in
 * onStart and stops in onStop, and all list updates go through showData2 on the UI thread.
 */
package com.zaltavio.hebeizy.contact;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.zaltavio.android.agents.ContextLogonManager;
import com.zaltavio.android.agents.LocalDataMeta;
import com.zaltavio.android.daemon.DataDaemonTaskHelper;
import com.zaltavio.android.daemon.DataDaemonTaskListener;
import com.zaltavio.android.daemon.DataDaemonTaskResult;
import com.zaltavio.android.db.AgentDataDbHelper;
import com.zaltavio.android.db.LocalMetaDataManager;
import com.zaltavio.android.utils.DateUtils;
import com.zaltavio.android.utils.MathUtil;
import com.zaltavio.android.utils.NetUtils;
import com.zaltavio.android.utils.StringUtils;
import com.zaltavio.hebeizy.QueryContact;
import com.zaltavio.hebeizy.R;
import com.zaltavio.hebeizy.chat.activity.ChatActivity;
import com.zaltavio.hebeizy.chat.smack.ChatMessage.ChatType;
import com.zaltavio.hebeizy.chat.util.IMPreferencesUtil;
import com.zaltavio.hebeizy.contact.adapter.ContactAdapter;
import com.zaltavio.hebeizy.contact.adapter.ContactSwipeListAdapter;
import com.zaltavio.hebeizy.view.DialPlate;
import com.zaltavio.hebeizy.view.DialPlate.ProcessQueryListener;
import com.zaltavio.hebeizy.view.pullrefreshview.PullRefreshHeaderSwipeListView;
import com.zaltavio.hebeizy.view.pullrefreshview.PullToRefreshBase;
import com.zaltavio.hebeizy.view.pullrefreshview.PullToRefreshBase.OnRefreshListener;
import com.zaltavio.hebeizy.view.swipelistview.HeaderSwipeListView;
import com.zaltavio.hebeizy.view.swipelistview.SwipeMenu;
import com.zaltavio.hebeizy.view.swipelistview.SwipeMenuCreator;
import com.zaltavio.hebeizy.view.swipelistview.SwipeMenuItem;
import com.zaltavio.hebeizy.view.swipelistview.SwipeMenuListView.OnMenuItemClickListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

@SuppressLint("ResourceAsColor") public class ContactOrganizationFragment extends Fragment{

	/**
	 * Breadcrumb path, root first and current unit last; an empty list means the top level is
	 * shown. FirstshowData also locks on this list object, so the field itself is never reassigned
	 * there.
	 */
	private List<Unit> selectedUnits = new ArrayList<Unit>();
	private QueryContact mQueryContact;
	private View mFragment;
	
	private LinearLayout mTitleView;
	private LinearLayout mSelectedUnitView;
	private View mFirstPageBtn;
	private View mDivierLine;
	private TextView mShowProgress;
	
	private ListView mQueryListView;
	private ProgressBar mProgressBar;
	private LinearLayout mBottomBar;
	private ContactAdapter mQueryListAdapter;
	private ContactSwipeListAdapter swipeAdapter;
	private DialPlate mDialPlate;
	private HeaderSwipeListView swipeListView;
	private PullRefreshHeaderSwipeListView mPullRefeshView;
	private DataDaemonTaskHelper mTaskHelper;
	
	/**
	 * Scroll state of the top-level list, saved when the user drills in from the top and restored
	 * by showData2 when it is given a null unit; deeper levels keep their scroll state on their
	 * Unit object instead.
	 */
	private int firstPagePosition = 0;
	private int firstPageOffsetY = 0;
	/**
	 * Per-type busy flags, set on DataSyncTasking and cleared on incremental completion, full
	 * completion or error; showData2 hides the progress bar only when all four are false.
	 */
	private boolean mUnitDataSyncTasking = false;
	private boolean mEmployeeDataSyncTasking = false;
	private boolean mOrganizationalSyncTasking = false;
	private boolean mPositionSyncTasking = false;
	/**
	 * Per-type initial-sync flags, set on DataInitiateStart and cleared only on
	 * CompleteSynchronization; uihandler dismisses the sync dialog only when all four are false.
	 */
	private boolean mUnitDataSyncTasking_initate = false;
	private boolean mEmployeeDataSyncTasking_initate = false;
	private boolean mOrganizationalSyncTasking_initate = false;
	private boolean mPositionSyncTasking_initate = false;
	/**
	 * Static, so the count is shared by every instance of this fragment and outlives a single
	 * screen.
	 */
	private static int completedown = 0;
	public String mUid;
	/**
	 * Preference key holding the time in milliseconds of the last sync; checkWifi compares it with
	 * now to decide whether an automatic sync is due.
	 */
	private static String SAVEDATE_KEY = "savaDate_key";
	/**
	 * 24 * 3600 * 1000 = 86,400,000 ms.
	 */
	private long oneDay = 24 * 3600 * 1000;// 一天
	private ProgressDialog contactSycDialog;
	/**
	 * Once the user cancels the dialog this stays true for the life of this fragment instance, so
	 * later progress updates still change the dialog's text but no longer call show().
	 */
	private boolean isCanceledShowSycDialog = false;
	/**
	 * True when the sync was started by checkWifi rather than by a pull; it hides the progress bar
	 * and suppresses toasts for that sync.
	 */
	private boolean isAutoSyncContacts = false;

	
	/**
	 * The inflated view is kept in mFragment and reused on later calls, so it is first detached
	 * from any old parent, since a view can belong to only one parent. setupView still runs on
	 * every call, rebinding the views and creating a new task helper before the background load
	 * and the daily sync check start.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		if(mFragment == null){
			mFragment = inflater.inflate(R.layout.contact_organization, container, false);
		}
		
		if(mFragment != null){
			ViewGroup parent = (ViewGroup) mFragment.getParent();
			if(parent != null){
				parent.removeView(mFragment);
			}
		}
		
		setupView(mFragment);
		FirstshowData();
		checkWifi();

		setupDialog();

		
		return mFragment;
	}

	@SuppressLint({ "ResourceAsColor" })
	private void setupView(View fragment) {
		
		// The QueryContact instance is obtained through the database helper, and all unit and
		// employee lists below come from it.
		mQueryContact = QueryContact.getInstance(AgentDataDbHelper.get(getActivity()));
		
		mTitleView = (LinearLayout) fragment.findViewById(R.id.org_position_info);
		mSelectedUnitView = (LinearLayout) fragment.findViewById(R.id.txt_org_all);
		mFirstPageBtn = fragment.findViewById(R.id.btn_org_back);
		mDivierLine = fragment.findViewById(R.id.divider_line);
		mQueryListView = (ListView) fragment.findViewById(R.id.query_list);
		mBottomBar = (LinearLayout) fragment.findViewById(R.id.contact_bottombar);
		mDialPlate = (DialPlate) fragment.findViewById(R.id.dialPlate);
		mProgressBar =(ProgressBar)  fragment.findViewById(R.id.contact_progress);
		mShowProgress = (TextView)fragment.findViewById(R.id.show_progress);
		
		// The helper covers four data types, and its listener forwards every result to
		// onListenDeamonResult, so each type reports separately and the flags below are kept per
		// type.
		mTaskHelper = new DataDaemonTaskHelper(getActivity(), new LocalDataMeta[] {LocalDataMeta.Organizational, LocalDataMeta.Unit, LocalDataMeta.Employee,LocalDataMeta.B_Position},
				new OrganizationDeamonLoadListener());
		
		setSwipeList(fragment);
		// The adapter starts empty and is filled later by showData2.
		swipeAdapter = new ContactSwipeListAdapter(getActivity(), null);
		swipeListView.setAdapter(swipeAdapter);
		
		mDialPlate.setProcessQueryListener(new ProcessQueryListener() {
			@Override
			public void query(String condition) {
				// A non-empty condition searches employees, scoped to the deepest selected unit's
				// dpid, or to a null dpid at the top level. The result adapter is created on the
				// first search and reused after that; an empty condition just hides the result
				// list.
				if(StringUtils.hasText(condition)){
					String dpid = null;
					if(selectedUnits != null && selectedUnits.size()>0){
						dpid=selectedUnits.get(selectedUnits.size()-1 ).getDpID();
					}
					List<Employee> list =  mQueryContact.buildEmployeeByQuery(condition,dpid);
					setupQueryListViewVisiable(true);
					if(mQueryListAdapter == null){
						mQueryListAdapter = new ContactAdapter(list, getActivity(), condition, mQueryListView);
						mQueryListView.setAdapter(mQueryListAdapter);
					}else{
						mQueryListAdapter.updataData(list, condition);
					}
				}else{
					setupQueryListViewVisiable(false);
				}
			}
			
			// Closing the dial plate brings the bottom bar back in its place.
			@Override
			public void onHideButtonClick(){
				mDialPlate.setVisibility(View.GONE);
				mBottomBar.setVisibility(View.VISIBLE);
			}

			@Override
			public int getListCount() {
				return 1;
			}
		});
		
		mQueryListView.setOnItemClickListener(new OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// mQueryListAdapter is set by the first search, and the result list becomes
				// visible in that same step, so an item can only be clicked once the adapter
				// exists.
				ContactDetail.handAction(getActivity(), mQueryListAdapter.getItem(position));
			}
		});
		
		mFirstPageBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Returning home clears the path and zeroes the saved top-level scroll, so the top
				// list reopens at its first row.
				selectedUnits.clear();
				setOrgName(selectedUnits);
				firstPageOffsetY = 0;
				firstPagePosition = 0;
				buildFirstOrgListSync();
			}
		});
	}
	
	@Override
	public void onPause(){
		super.onPause();

	}
	
	/**
	 * Sets up the swipe list: pull-to-refresh, a 32 dp header, row clicks that drill into units or
	 * open employees, and the per-employee swipe menu.
	 */
	@SuppressLint("InflateParams")private void setSwipeList(View fragment) {
		//下拉刷新
		mPullRefeshView = (PullRefreshHeaderSwipeListView) fragment.findViewById(R.id.organization_swipe_list);
		mPullRefeshView.setPullRefreshEnabled(true);
		swipeListView = mPullRefeshView.getRefreshableView();
		
		View view = getActivity().getLayoutInflater().inflate(R.layout.group_header_item, null);
		// The header height is given in pixels, converted from 32 dp for the current screen
		// density.
		swipeListView.setHeaderView(view,MathUtil.dip2px(getActivity(), 32f));
		swipeListView.setOverScrollMode(ListView.OVER_SCROLL_NEVER);//不拖动到底部以后再拉到中间
		
		swipeListView.setOnItemClickListener(new OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Adapter view type 1 is an employee row and 0 is a unit row. For a unit, the
				// scroll state of the level being left is saved before changeSelectedUnits pushes
				// the new unit: into the top-level fields when the path is empty, otherwise onto
				// the current last unit. Done after the push, it would be stored on the wrong
				// level. The saved pair is the first visible position and the y offset reported
				// for child 0, later given back to setSelectionFromTop.
				Object object = swipeAdapter.getItem(position);
				int viewType = swipeAdapter.getItemViewType(position);
				if (1 == viewType){
					ContactDetail.handAction(getActivity(), (Employee)object);
				}else if (0 == viewType){
					Unit unit = (Unit)object;
					buildOrgList(unit);
					Rect rect = new Rect();
					View v =swipeListView.getChildAt(0);   
					Point offset =new Point();   
					swipeListView.getChildVisibleRect(v, rect, offset); 
					if(selectedUnits == null || selectedUnits.size() == 0){
						firstPagePosition = swipeListView.getFirstVisiblePosition();
						firstPageOffsetY = offset.y;
					}else{
						selectedUnits.get(selectedUnits.size() - 1).setPosition(swipeListView.getFirstVisiblePosition());
						selectedUnits.get(selectedUnits.size() - 1).setOffset(offset.y);
					}
					changeSelectedUnits(unit);
					setOrgName(selectedUnits);
				}
			}
		});
		
		// Only employee rows get a menu: three 70 dp items, in the order chat, mail and call.
		// onMenuItemClick relies on that order for its index, and unit rows get no items.
		SwipeMenuCreator creator = new SwipeMenuCreator() {
			@Override
			public void create(SwipeMenu menu) {
				if(menu.getViewType() == ContactSwipeListAdapter.TYPE_EMPLOYEE){
					SwipeMenuItem itemChat = new SwipeMenuItem(getActivity());
					itemChat.setBackground(new ColorDrawable(Color.rgb(42, 172, 227)));
					itemChat.setWidth(MathUtil.dip2px(getActivity(), 70.0f));
					itemChat.setTitle("消息");
					itemChat.setTitleColor(Color.WHITE);
					itemChat.setTitleSize(16);
					menu.addMenuItem(itemChat);
					
					SwipeMenuItem itemEmail = new SwipeMenuItem(getActivity());
					itemEmail.setBackground(new ColorDrawable(Color.rgb(93, 198, 240)));
					itemEmail.setWidth(MathUtil.dip2px(getActivity(), 70.0f));
					itemEmail.setTitle("邮件");
					itemEmail.setTitleColor(Color.WHITE);
					itemEmail.setTitleSize(16);
					menu.addMenuItem(itemEmail);
					
					SwipeMenuItem itemCall = new SwipeMenuItem(getActivity());
					itemCall.setBackground(new ColorDrawable(Color.rgb(42, 172, 227)));
					itemCall.setWidth(MathUtil.dip2px(getActivity(), 70.0f));
					itemCall.setTitle("电话");
					itemCall.setTitleColor(Color.WHITE);
					itemCall.setTitleSize(16);
					menu.addMenuItem(itemCall);
				}
			}
		};
		swipeListView.setMenuCreator(creator);
		swipeListView.setOnMenuItemClickListener(new OnMenuItemClickListener() {
			@Override
			public void onMenuItemClick(int position, SwipeMenu menu, int index) {
				// The cast holds because only employee rows are given menu items to click.
				Employee employee = (Employee)swipeAdapter.getItem(position);
				switch (index) {
				case 0:
					//聊天
					Intent chatIntent = new Intent(getActivity(), ChatActivity.class);
        			// ChatActivity gets the peer's uid, name and the one-to-one chat type as
        			// extras.
        			chatIntent.putExtra("oppositeUid", employee.getUid());
        			chatIntent.putExtra("oppositeName", employee.getName());
        			chatIntent.putExtra("chatType", ChatType.Chat.getDes());
        			Activity activity = getActivity();
        			activity.startActivity(chatIntent);
					break;
				case 1:
					//邮件
					String email = employee.getEmail();
		            // The mailto URI carries the display name in quotes and the address in angle
		            // brackets, with an empty subject. Starting it fails when no app can handle
		            // it, and that case is caught and shown as a toast; an employee with no
		            // address gets a different toast.
		            String name = employee.getName();
		            String subject = "";
		            if(StringUtils.hasText(email)){
		            	Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + "\"" + name + "\" <" + email + ">?" + "subject=" + subject));   
		            	try{
		            		getActivity().startActivity(intent);  
		            	}catch (Exception e){
		        			Toast.makeText(getActivity(), "该设备没有邮件功能", Toast.LENGTH_SHORT).show();
		        		}
		            }else{
		            	Toast.makeText(getActivity(), "该联系人没有邮箱", Toast.LENGTH_SHORT).show();
		            }
					break;
				case 2:
					//拨打电话
					ContactDetail.startCallAction(StringUtils.trim( employee.getMobile()), getActivity());
					break;
				default:
					break;
				}
			}
		});
		
		mPullRefeshView.setOnRefreshListener(new OnRefreshListener<HeaderSwipeListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<HeaderSwipeListView> refreshView) {
				// A pull is user-started, so the progress bar and toasts are shown for this sync.
				isAutoSyncContacts = false;
				mTaskHelper.postDataSyncTask();
			}
			@Override
			public void onPullUpToRefresh(PullToRefreshBase<HeaderSwipeListView> refreshView) {
			}
		});
		// The refresh label starts from the stored Employee update time.
		setLastUpdateTime();
	}
	
	private void setLastUpdateTime(){
		// restoreMetaData loads the persisted metadata into LocalDataMeta.Employee before its
		// update time is read; with no stored time the label shows the not-updated text.
		LocalMetaDataManager.get(getActivity()).restoreMetaData(LocalDataMeta.Employee);
		Date lastUpdateTime = LocalDataMeta.Employee.getUpdateTime();
		String text = "未更新";
		if(lastUpdateTime != null){
			text = DateUtils.rebuildTime(LocalDataMeta.Employee.getUpdateTime());
		}
		mPullRefeshView.setLastUpdatedLabel(text);
	}
	
	/**
	 * A null unit pops the last entry and any other unit is pushed; popping an empty list would
	 * throw, so callers pop only when the path is non-empty.
	 */
	private void changeSelectedUnits(Unit unit) {
		if(selectedUnits == null){
			selectedUnits = new ArrayList<Unit>();
		}
		if(unit == null){
			selectedUnits.remove(selectedUnits.size() - 1);
		}else{
			selectedUnits.add(unit);
		}
	}
	
	/**
	 * The only caller is the back arrow, which setOrgName adds only when the path has more than
	 * two units, so after the pop at least two remain and the parent unit's list is rebuilt.
	 */
	private void back() {
		changeSelectedUnits(null);
		if(selectedUnits.size() == 0){
			buildFirstOrgListSync();
		}else{
			buildOrgList(selectedUnits.get(selectedUnits.size() - 1));
		}
		setOrgName(selectedUnits);
	}
	
	/**
	 * Rebuilds the breadcrumb bar from scratch each time, and sets the dial plate hint to the
	 * deepest unit's name. With no units the title row is hidden; with one or two units, every
	 * unit gets an equal-weight label; with more than two, only a back arrow and the deepest
	 * unit's name are shown. The divider appears only from two units up.
	 */
	private void setOrgName(List<Unit> units) {
		mSelectedUnitView.removeAllViews();
		
		if(units.size() == 0){
			mDialPlate.setInputHint("示例机构");
			mTitleView.setVisibility(View.GONE);
		}else{
			int unitSize = units.size();
			mDialPlate.setInputHint(units.get(unitSize - 1).getcName());
			mTitleView.setVisibility(View.VISIBLE);
			
			if(unitSize == 1){
				mDivierLine.setVisibility(View.GONE);
			}else{
				mDivierLine.setVisibility(View.VISIBLE);
			}
			
			if(unitSize > 2){
				LinearLayout.LayoutParams paramsBack = new LayoutParams(MathUtil.dip2px(getActivity(), 49.0f), MathUtil.dip2px(getActivity(), 25.0f));
				paramsBack.leftMargin = MathUtil.dip2px(getActivity(), 6.0f);
				paramsBack.rightMargin = MathUtil.dip2px(getActivity(), 6.0f);
				paramsBack.gravity = Gravity.CENTER_VERTICAL;
				TextView txtBack = new TextView(getActivity());
				txtBack.setBackgroundResource(R.drawable.arrow_return);
				txtBack.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						back();
					}
				});
				mSelectedUnitView.addView(txtBack, paramsBack);
				
				LinearLayout.LayoutParams params1 = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
				params1.weight = 1.0f;
				params1.gravity = Gravity.BOTTOM;
				params1.bottomMargin = 1;
				Unit lastUnit = units.get(unitSize - 1);
				TextView txtLast = new TextView(getActivity());
				txtLast.setSingleLine();
				txtLast.setText(lastUnit.getcName());
				txtLast.setGravity(Gravity.CENTER);
				txtLast.setTextColor(R.color.text_color);
				txtLast.setBackgroundResource(R.drawable.department_bar);
				mSelectedUnitView.addView(txtLast, params1);
			}else{
				for(int i=0,len=unitSize; i<len; i++){
					Unit unit = units.get(i);
					
					TextView txtUnitName = new TextView(getActivity());
					txtUnitName.setSingleLine();
					
					LinearLayout.LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
					params.weight = 1.0f;
					params.gravity = Gravity.BOTTOM;
					params.bottomMargin = 1;
					
					txtUnitName.setLayoutParams(params);
					// The second crumb drops the first crumb's name when it starts with it: for
					// units "Sales" and "SalesNorth" the second label reads "North".
					if(i == 1){
						String unitName1 = units.get(0).getcName();
						String unitName2 = unit.getcName();
						
						if(unitName2 != null && unitName2.startsWith(unitName1)){
							unitName2 = unitName2.substring(unitName1.length(), unitName2.length());
						}
						
						txtUnitName.setText(unitName2);
					}else{
						// A unit whose dpid is "43" gets a fixed label instead of its name
						// whenever the path has more than one unit.
						if("43".equals(unit.getDpID()) && unitSize > 1){
							txtUnitName.setText("样例单位");
						}else{
							txtUnitName.setText(unit.getcName());
						}
					}
					
					// The index is stored as the view id and the Unit as the tag, so the click
					// handler knows how far to cut the path and which unit to load.
					txtUnitName.setId(i);
					txtUnitName.setTag(unit);
					txtUnitName.setBackgroundResource(R.drawable.department_bar);
					txtUnitName.setTextColor(R.color.text_color);
					txtUnitName.setGravity(Gravity.CENTER);
					
					// Every crumb but the last is clickable and drawn on a transparent background;
					// the last one keeps the bar background and marks the current level.
					if(i < units.size() - 1){
						txtUnitName.setBackgroundColor(Color.TRANSPARENT);
						txtUnitName.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								// Each remove at id + 1 shifts the later entries down, so the loop
								// leaves the first id + 1 units. For example, a path of size 3
								// with crumb 0 tapped removes index 1 twice, leaving one unit.
								int id = v.getId();
								int unitSize = selectedUnits.size();
								for(int j=id + 1; j<unitSize; j++){
									selectedUnits.remove(id + 1);
								}
								
								setOrgName(selectedUnits);
								
								Unit unit = (Unit) v.getTag();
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
	 * Loads the logged-in user's unit on a background thread and builds its ancestor path into
	 * selectedUnits. Back on the UI thread it shows the unit's contents and redraws the
	 * breadcrumb. If the user has no unit, nothing is shown.
	 */
	public void FirstshowData(){
		// Taken while the fragment is attached: the user may leave the screen before the load
		// below is done, and getActivity() is null from then on.
		final Activity activity = getActivity();
		new Thread(new Runnable() {
			@Override
			public void run() {
				mUid = ContextLogonManager.get(activity).getLoggedUser().getUid();
				List<Unit> unitlist = mQueryContact.unitToList(mUid);
				if(unitlist.size() > 0) {
					Unit unit = unitlist.get(0);
					mQueryContact.buildAllUnitList();
					String dpid = unit.getDpID();
					List<Unit> listParent ;
					// Each finished sync at the top level starts another load, so loads may run
					// together: they change the list one at a time, under its own lock.
					synchronized (selectedUnits) {
						// walk up the parent chain, collecting each ancestor unit
						while (true) {
							// The walk goes from the user's unit upward. It stops when
							// searchParent finds nothing or when the first parent found has dpid
							// "0", and that parent is not added.
							listParent = mQueryContact.searchParent(dpid);
							if(listParent.size() > 0 && !listParent.get(0).getDpID().equals("0")){
								dpid =  listParent.get(0).getParent_dpid();
							}else{
								break;
							}
							// selectedUnits is never null here, so this branch runs: each found
							// parent is appended, and an earlier entry is dropped whenever a later
							// entry has the same cName.
							if(selectedUnits!=null){
								changeSelectedUnits(listParent.get(0));
								for(int i=0;i<selectedUnits.size()-1;i++){
									Unit temp = selectedUnits.get(i);
									for(int j=i+1;j<selectedUnits.size();j++){
										if(temp.getcName().equals(selectedUnits.get(j).getcName())){
											selectedUnits.remove(i);
										}
									}
								}
							
							}else{
								changeSelectedUnits(listParent.get(0));
							}
						}
						// Parents are collected nearest first, so reversing puts the root first,
						// matching the breadcrumb order where the last element is the current
						// unit.
						Collections.reverse(selectedUnits);
					}
					// The list shown is the user's own unit, while selectedUnits holds only its
					// ancestors. Nothing is shown once the user has left the screen.
					final List<?> list = mQueryContact.buildUnitAndUser(unit.getDpID());
					// The activity captured before the thread started is used here, because
					// getActivity() may already be null by the time the load ends.
					activity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							if(getActivity() == null){
								return;
							}
							showData2(list,unit);
							// The lock is taken again because another load started by a completed
							// sync may still be editing the path on its own thread.
							synchronized (selectedUnits) {
								setOrgName(selectedUnits);
							}
						}
					});
				}
			}
		}).start();

	}

	/**
	 * A null unit makes showData2 restore the saved top-level scroll.
	 */
	private void buildFirstOrgListSync() {
		List<?> list = mQueryContact.buildAllUnitList();
		showData2(list, null);
	}
	
	private void buildOrgList(Unit unit) {
		List<?> list = mQueryContact.buildUnitAndUser(unit.getDpID());
		showData2(list,unit);
	}
	
	/**
	 * Hides the progress bar only when none of the four sync types is busy, then swaps the list
	 * into the adapter and restores the scroll for this level. setSelectionFromTop is posted so
	 * that it runs after the list has laid out the new rows.
	 */
	private void showData2(final List<?> list, final Unit unit) {
		// All view work is moved onto the UI thread, so this may be called from any thread.
		getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {

				if(!mUnitDataSyncTasking && !mEmployeeDataSyncTasking && !mOrganizationalSyncTasking && !mPositionSyncTasking){
					mProgressBar.setVisibility(View.GONE);
					mShowProgress.setVisibility(View.GONE);
				}
				if(swipeAdapter == null){
					swipeAdapter = new ContactSwipeListAdapter(getActivity(), list);
					swipeListView.setAdapter(swipeAdapter);
				}else{
					
					final int i;
					final int offset;
					if(unit == null){
						i = firstPagePosition;
						offset = firstPageOffsetY;
					}else{
						i = unit.getPosition();
						offset = unit.getOffset();
					}
					
					swipeAdapter.updateList(list);
					swipeListView.post(new Runnable() {
		                @Override 
		                public void run() {
		                	swipeListView.setSelectionFromTop(i, offset);
		                }
		            });
				}
			}
		});
	}
	
	/**
	 * Forwards each daemon result to onListenDeamonResult.
	 */
	protected class OrganizationDeamonLoadListener implements DataDaemonTaskListener {
		@Override
		public void onResult(DataDaemonTaskResult result) {
			onListenDeamonResult(result);
		}
	}
	
	protected void onListenDeamonResult(DataDaemonTaskResult result) {
		// onStop stops the listening, but a result already on its way may still come after the
		// user has left the screen, when there is no activity to show it on.
		if(getActivity() == null){
			return;
		}
		
		// Only the four data types this screen syncs are handled; the type label used in dialog
		// and toast text is chosen from the result's metadata.
		int resultCode = result.getResultCode();
		int completeCount = result.getCompleteCount();
		int serverCount = result.getInitiatedCount();
		if (LocalDataMeta.Unit.equals(result.getMetaData()) || LocalDataMeta.Employee.equals(result.getMetaData())|| LocalDataMeta.Organizational.equals(result.getMetaData())|| LocalDataMeta.B_Position.equals(result.getMetaData())) {
			String updateTime = "更新于" + DateUtils.rebuildTime(new Date()) + "\n";
			String type;
			if (LocalDataMeta.Unit.equals(result.getMetaData())) {
				type = "部门";
			}else if(LocalDataMeta.Employee.equals(result.getMetaData())) {
				type = "人员";
			}else if(LocalDataMeta.Organizational.equals(result.getMetaData())) {
				type = "组织";
			}else{
				type = "职位";
			}
			
			switch (resultCode) {
			// Marks this type busy; the progress bar is shown only when the sync was started by a
			// pull.
			case DataDaemonTaskResult.DataSyncTasking:
				if (LocalDataMeta.Unit.equals(result.getMetaData())) {
					mUnitDataSyncTasking = true;
				}else if(LocalDataMeta.Employee.equals(result.getMetaData()) ){
					mEmployeeDataSyncTasking =true;
				}else if(LocalDataMeta.Organizational.equals(result.getMetaData())){
					mOrganizationalSyncTasking=true;
				}else{
					mPositionSyncTasking =true;
				}
				
				if(!isAutoSyncContacts){
					mProgressBar.setVisibility(View.VISIBLE);
				}
				break;
				
			case DataDaemonTaskResult.DataInitiateSynchronizing:
			Log.d("DataInitiateSynchronizing ", type + "同步中");
			int count1 = result.getInitiatedFrom();
			// Percent done uses integer division: with 333 of 1000 received, 333 * 100 / 1000 =
			// 33.
			int progress = (count1*100)/serverCount; //一共的进度
			contactSycDialog.setMessage(type+"数据同步中 "+count1+"/"+serverCount);
			contactSycDialog.setProgress(progress);
			if(!isCanceledShowSycDialog ){
				contactSycDialog.show();
			}
			break;
		// Finishing the initial phase only logs; the dialog waits for CompleteSynchronization and
		// uihandler.
		case DataDaemonTaskResult.DataInitiateSynchronized:
			Log.d("DataInitiateSynchronized ", type + "同步ed");
			break;
		case DataDaemonTaskResult.DataIncrementalSynchronized:
			// An incremental sync reloads whatever level is on screen, then clears this type's
			// busy flag; only the employee type shows the finished toast.
			if(selectedUnits == null || selectedUnits.size() == 0){
				buildFirstOrgListSync();
			}else{
				buildOrgList(selectedUnits.get(selectedUnits.size() - 1));
			}
			if (LocalDataMeta.Unit.equals(result.getMetaData())) {
				mUnitDataSyncTasking = false;
			}else if(LocalDataMeta.Employee.equals(result.getMetaData())){
				mEmployeeDataSyncTasking=false;
				showToast("通讯录同步完成", Toast.LENGTH_SHORT);
			}else if(LocalDataMeta.Organizational.equals(result.getMetaData())){
				mOrganizationalSyncTasking =false;
			}else{
				mPositionSyncTasking =false;
			}
			Log.d("通讯录",type+"增量同步中");
			break;
		case DataDaemonTaskResult.DataInitiateStart:
			if (LocalDataMeta.Unit.equals(result.getMetaData())) {
				mUnitDataSyncTasking_initate = true;
			}else if(LocalDataMeta.Employee.equals(result.getMetaData())){
				mEmployeeDataSyncTasking_initate=true;
			}else  if(LocalDataMeta.Organizational.equals(result.getMetaData())){
				mOrganizationalSyncTasking_initate=true;
			}else{
				mPositionSyncTasking_initate =true;
			}
			
			// A new initial sync resets the dialog to zero progress and records this type as still
			// in its initial phase.
			int count = result.getInitiatedFrom();			
			contactSycDialog.setMessage(type + "数据同步中 "+count+"/"+serverCount);
			contactSycDialog.setProgress(0);
			if(!isCanceledShowSycDialog ){
				contactSycDialog.show();
			}
			break;
		case DataDaemonTaskResult.ErrorSynchronization:
			// On error the pull indicator is closed, the label refreshed and the busy flag
			// cleared, then a toast with the current time is shown, the progress bar hidden and
			// the dialog dismissed.
			mPullRefeshView.onPullDownRefreshComplete();
			setLastUpdateTime();
			if (LocalDataMeta.Unit.equals(result.getMetaData())) {
				mUnitDataSyncTasking = false;
			}else if(LocalDataMeta.Employee.equals(result.getMetaData())){
				mEmployeeDataSyncTasking = false;
			}else if(LocalDataMeta.Organizational.equals(result.getMetaData())){
				mOrganizationalSyncTasking=false;
			}else {
				mPositionSyncTasking=false;
			}
			String text = String.format("获取"+type+"数据出错: %s", result.getErrorThrowable().getMessage());
			if(completeCount > 0){
				text = String.format("获取%d条"+type+"数据，但出现错误: %s", completeCount, result.getErrorThrowable().getMessage());
			}
			showToast(updateTime + "没有更新相关数据!", Toast.LENGTH_SHORT);
			if(!mEmployeeDataSyncTasking && !mUnitDataSyncTasking && !mOrganizationalSyncTasking && !mPositionSyncTasking){
				mProgressBar.setVisibility(View.GONE);
				mShowProgress.setVisibility(View.GONE);
			}
			mProgressBar.setVisibility(View.GONE);
			contactSycDialog.dismiss();
			Log.e("onListenDeamonResult", "如果下载数据发生错误，则停止监听同步任务");
			break;
			
		case DataDaemonTaskResult.CompleteSynchronization:
			// Completion clears both of this type's flags and stores now under SAVEDATE_KEY, so
			// checkWifi waits another full day before it syncs again on its own.
			mPullRefeshView.onPullDownRefreshComplete();
			setLastUpdateTime();
			if (LocalDataMeta.Unit.equals(result.getMetaData())) {
				mUnitDataSyncTasking = false;
				mUnitDataSyncTasking_initate = false;
			}else if(LocalDataMeta.Employee.equals(result.getMetaData())){
				mEmployeeDataSyncTasking = false;
				mEmployeeDataSyncTasking_initate = false;
			}else if(LocalDataMeta.Organizational.equals(result.getMetaData())){
				mOrganizationalSyncTasking=false;
				mOrganizationalSyncTasking_initate=false;
			}else{
				mPositionSyncTasking=false;
				mPositionSyncTasking_initate =false;
			}
			completedown = completedown +1;//记录是否有同步完成的
			if(completedown > 0){
				SharedPreferences.Editor editor = IMPreferencesUtil.getInstance(getActivity()).getPreferences().edit();
				editor.putLong(SAVEDATE_KEY, System.currentTimeMillis());
				editor.commit();
			}
			
			text = String.format("获取%d条"+type+"数据", completeCount);
			if(!mEmployeeDataSyncTasking && !mUnitDataSyncTasking && !mOrganizationalSyncTasking){
				mProgressBar.setVisibility(View.GONE);
				mShowProgress.setVisibility(View.GONE);
			}
			Log.d("通讯录",type+"同步完成");
			// Two seconds after each completion, uihandler dismisses the dialog if no type is
			// still in its initial phase.
			uihandler.sendEmptyMessageDelayed(1, 2000);
			// At the top level the full background load runs again and rebuilds the path; deeper
			// in, only the current unit's list is reloaded.
			if(selectedUnits == null || selectedUnits.size() == 0){
				FirstshowData();
			}else{
				buildOrgList(selectedUnits.get(selectedUnits.size() - 1));
			}
			break;
		default:
			break;
		}
	}
}
	
	/**
	 * Shows or hides the search result list over the organization list.
	 */
	public void setupQueryListViewVisiable(boolean visiable) {
		if (visiable) {
			mQueryListView.setVisibility(View.VISIBLE);
		} else {
			mQueryListView.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Handles message 1, sent after each completed sync; the dialog stays up while any of the four
	 * types is still in its initial phase.
	 */
	private Handler uihandler =new  Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				if(!mUnitDataSyncTasking_initate && !mEmployeeDataSyncTasking_initate && !mOrganizationalSyncTasking_initate && !mPositionSyncTasking_initate){
					contactSycDialog.dismiss();
				}
				break;
			default:
				break;
			}
		}
	};
	
	/**
	 * Does nothing during an automatic sync; otherwise posts the toast to the UI thread, so it can
	 * be called from any thread.
	 */
	protected void showToast(final String text, final int duration) {
		if(!isAutoSyncContacts){
			getActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(getActivity(), text, duration).show();
				}
			});
		}
	}
	
	/**
	 * Results are received only while the fragment is started.
	 */
	@Override
	public void onStart() {
		super.onStart();
		mTaskHelper.listenDataSyncTask();
	}
	
	/**
	 * Listening stops before super.onStop.
	 */
	@Override
	public void onStop() {
		mTaskHelper.unListenDataSyncTask();
		super.onStop();
	}
	

	/**
	 * Syncs automatically only on Wi-Fi, and only when at least oneDay has passed since the stored
	 * time. With no stored time the default 0 makes the gap the whole current time, so the first
	 * run syncs. The new time is stored as soon as the sync is posted.
	 */
	private void checkWifi() {
		if (NetUtils.isWifiAlive(getActivity())) {// 如果是wifi环境，则直接下载更新！
			long currDate = System.currentTimeMillis();
			long oldDate = IMPreferencesUtil.getInstance(getActivity()).getPreferences().getLong(SAVEDATE_KEY, 0);
			long date = currDate - oldDate;
			if (date >= oneDay) {
				isAutoSyncContacts = true;
				mTaskHelper.postDataSyncTask();
				SharedPreferences.Editor editor = IMPreferencesUtil.getInstance(getActivity()).getPreferences().edit();
				editor.putLong(SAVEDATE_KEY, currDate);
				editor.commit();
			}
		}
	}
		
	/**
	 * Creates the horizontal progress dialog that sync results update; cancelling it sets
	 * isCanceledShowSycDialog.
	 */
	private void setupDialog() {
		contactSycDialog = new ProgressDialog(getActivity());
		contactSycDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		contactSycDialog.setOnCancelListener(new android.content.DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(android.content.DialogInterface dialog) {
				isCanceledShowSycDialog = true;
			}
		});
	}
}

/*
 * Lets the user pick several email recipients, either by drilling through an organization tree or
 * by searching names, and hands the picks back to the caller. Preselected addresses arrive as two
 * parallel string-array extras and become Address objects in checkedEmailAddress. That one list is
 * passed to both the tree adapter and the search adapter, and the done button returns it in the
 * same two-extra layout with RESULT_OK. Unit navigation keeps a stack in selectedUnits, where each
 * unit stores the scroll position of the list it was entered from so returning can restore it.
 * Searches run on a separate looper thread and post their results to the UI thread through
 * uiHandler.
 */
package com.zaltavio.hebeizy.email;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.melletix.k9.mail.Address;
import com.zaltavio.android.agents.ContextLogonManager;
import com.zaltavio.android.agents.User;
import com.zaltavio.android.db.AgentDataDbHelper;
import com.zaltavio.android.utils.MathUtil;
import com.zaltavio.android.utils.StringUtils;
import com.zaltavio.hebeizy.QueryContact;
import com.zaltavio.hebeizy.R;
import com.zaltavio.hebeizy.chat.util.ChatSearchView;
import com.zaltavio.hebeizy.contact.Employee;
import com.zaltavio.hebeizy.contact.Unit;
import com.zaltavio.hebeizy.email.adapter.EmailMultiAddressAdapter1;
import com.zaltavio.hebeizy.email.adapter.EmailMultiAddressQueryAdapter;
import com.zaltavio.hebeizy.main.MainActivity;
import com.zaltavio.hebeizy.view.CMSBottomBar;
import com.zaltavio.hebeizy.view.TopBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 邮箱地址多选选择页面1
 */
@SuppressLint("NewApi")
public class EmailAddressMultiChoseActivity1 extends Activity
{

	private ExpandableListView mListView;
	/**
	 * Scroll position and pixel offset of the top-level list, saved when the first unit is entered
	 * and restored by showData whenever it is given a null unit.
	 */
	private int firstPagePosition = 0;
	private int firstPageOffsetY = 0;
	private LinearLayout mTitleView;
	private LinearLayout mSelectedUnitView;
	/**
	 * Breadcrumb stack of opened units. The last entry is the unit being listed, its size decides
	 * what the back key does and how setOrgName lays out the title, and search is limited to its
	 * last entry.
	 */
	private List<Unit> selectedUnits = new ArrayList<Unit>();
	private View mFirstPageBtn;
	private String mTopDpid;
	private QueryContact mQueryContact;
	/**
	 * 根据搜索条件返回的所有的人员
	 */
	public List<Employee> list;
	private ListView mQueryListView;
	private EmailMultiAddressQueryAdapter mQueryListAdapter;
	private SearchThread mSearchThread;
	private CMSBottomBar bottomBar;
	public ChatSearchView searchView;
	/**
	 * Trimmed search text. It is written on the UI thread, read by mSearchRunnable on the search
	 * thread, and read again by mUpdateResults on the UI thread.
	 */
	private String mQuery = null; // 搜索框内容
	/** 下面两个是扩展显示参数 */
	public static final String EMAIL_ADDRESS = "email.address";
	public static final String EMAIL_PERSON_NAME = "emial.person.name";
	/**
	 * Shared by both adapters, so picks made in the tree and in search results collect in one
	 * list, which the done button returns.
	 */
	private ArrayList<Address> checkedEmailAddress = new ArrayList<Address>();
	
	public boolean isTrue = true;

	private EmailMultiAddressAdapter1 mAdapter;

	private View mDividerLine;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
			super.onCreate(savedInstanceState);
			setContentView(R.layout.email_address_multi_chose1);
			User user = ContextLogonManager.get(this).getLoggedUser();	
			if (!user.isLogged())
			{
				ContextLogonManager.get(EmailAddressMultiChoseActivity1.this).restoreRememberedLoggedSession();
			}
			mTopDpid = user.getDepartmentId();				
			// setupView must come first because the background load in FirstshowData ends in
			// showData, which uses mListView; the search thread is only created here and is
			// started on the first tap of the search button.
			setupView();			
			FirstshowData();
			initSearchTread();
	}

	@SuppressLint("NewApi")
	private void setupView()
	{		

		Intent intent = getIntent();
		String[] outEmails = intent.getStringArrayExtra(EMAIL_ADDRESS);
		String[] outNames = intent.getStringArrayExtra(EMAIL_PERSON_NAME);

		// Both extras must be present, and because the loop length comes from outEmails, outNames
		// must be at least as long.
		if( outEmails != null && outNames != null )
		{
			int len = outEmails.length;
			for( int i = 0; i < len; i++ )
			{
				Address address = new Address(outEmails[i], outNames[i]);
				checkedEmailAddress.add(address);
			}
		}

		TopBar topBar = (TopBar)findViewById(R.id.top_bar);
		topBar.setPageTitle("选择邮箱");
		topBar.mPageHelp.setText("完成");
		topBar.setPageHelpVisible(View.VISIBLE);
	    topBar.setTopBarListener(new TopBar.TopBarListener() {
			@Override
			public void onPageHelpClick() {
				// Copies the picks into two parallel arrays in list order, so two picks give
				// outEmails {a, b} and outNames {nameA, nameB}; this is the same layout that
				// handleAddressChoseAction builds and setupView reads.
				int len = checkedEmailAddress.size();
				String[] outEmails = new String[len];
				String[] outNames = new String[len];				
				int i = 0;
				for( Address address : checkedEmailAddress )
				{
					outEmails[i] = address.getAddress();
					outNames[i] = address.getPersonal();
					i++;
				}
				Intent intent = new Intent();
				intent.putExtra(EMAIL_PERSON_NAME, outNames);
				intent.putExtra(EMAIL_ADDRESS, outEmails);
				setResult(Activity.RESULT_OK, intent);
				finish();
			}

			@Override
			public void onPageBackClick() {
				finish();
				overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
			}
	    });		
		mQueryContact = QueryContact.getInstance(AgentDataDbHelper.get(this));
		mTitleView = (LinearLayout)findViewById(R.id.org_position_info);
		mSelectedUnitView = (LinearLayout)findViewById(R.id.txt_org_name);
		mFirstPageBtn = (View)findViewById(R.id.btn_org_back);
		mDividerLine = (View)findViewById(R.id.divider_line);
		mListView = (ExpandableListView)findViewById(R.id.email_organization_list);
		mQueryListView = (ListView)findViewById(R.id.email_query_list);
		mListView.setOverScrollMode(ListView.OVER_SCROLL_NEVER);
		mQueryListView.setOverScrollMode(ListView.OVER_SCROLL_NEVER);
		searchView = (ChatSearchView)findViewById(R.id.searchView);
		bottomBar = (CMSBottomBar)findViewById(R.id.cms_bottom_bar);
		bottomBar.setVisibility(View.VISIBLE);
		bottomBar.setRefreshButtonVisibility(false);
		bottomBar.setlistener(new CMSBottomBar.CMSBottomBarListener() {
			
			@Override
			public void doClickSearch() {
			    searchView.setVisibility(View.VISIBLE);
				// The isAlive check keeps the thread from being started a second time; once
				// started, its looper runs until onDestroy quits it.
				if (!mSearchThread.isAlive()) {
					mSearchThread.start();
				}
			}
			
			@Override
			public void doClickRefresh() {
				
			}
			
			@Override
			public void doClickHomePage() 
			{
				MainActivity.handMainActivityAction(EmailAddressMultiChoseActivity1.this);
				finish();
			}
		});

		searchView.setSearchListener(new ChatSearchView.ChatSearchListener() {
			
			@Override
			public void doSearchByTitle(String searchString) 
			{		
				mTitleView.setVisibility(View.GONE);
				// The query is stored before the thread is messaged so the queued search reads the
				// new text; if the thread is not running, no search is sent.
				mQuery = searchString.trim();
				if( mSearchThread.isAlive() ) {
					mSearchThread.doSearch();
				}
			}
			
			@Override
			public void doCancel() {
				searchView.clearQuery();
				searchView.setVisibility(View.GONE);
				mTitleView.setVisibility(View.VISIBLE);
				if(mSearchThread.isAlive()) {
					mSearchThread.interrupt();
				}
				setupQueryListViewVisiable(false);
			}

			@Override
			public void deleteAll() 
			{
				searchView.clearQuery();
				if(mSearchThread.isAlive()) {
					// Drops a search that is queued but not yet running and returns to the tree
					// view.
					mSearchThread.stopSearch();
				}
				setupQueryListViewVisiable(false);
			}		
		});

		mQueryListView.setOnItemClickListener(new AdapterView.OnItemClickListener() 
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{			
				Employee employee = mQueryListAdapter.getItem(position);

				// Only employees with a non-empty email can be picked; the query adapter is
				// redrawn so the new pick is shown.
				if( StringUtils.hasText(employee.getEmail()) ) {
					mQueryListAdapter.addAddress(employee.getEmail(), employee.getName());
					mQueryListAdapter.notifyDataSetChanged();
				} else {
					Toast.makeText(EmailAddressMultiChoseActivity1.this, "该用户没有邮箱账号", Toast.LENGTH_SHORT).show();
				}
			}     		   
		});
		
		mListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() 
		{
			@Override
			public boolean onChildClick(ExpandableListView parent, View v, int groupPosition,int childPosition, long id)
			{
				// A child is either a Unit, which opens that unit, or is treated as an Employee,
				// which is picked by email.
				Object object = mAdapter.getChild(groupPosition, childPosition);
				// 1: unit, 2: user
				int type;
				if (object instanceof Unit){
					type = 1;
				} else {
					type = 2;
				}

				if (2 == type)
				{
					Employee employee = (Employee) object;

					if( StringUtils.hasText(employee.getEmail()) ) {
						mAdapter.addAddress(employee.getEmail(), employee.getName());
						mAdapter.notifyDataSetChanged();
					} else {
						Toast.makeText(EmailAddressMultiChoseActivity1.this, "该用户没有邮箱账号", Toast.LENGTH_SHORT).show();
					}


				} else if (1 == type)
				{
					Unit unit = (Unit) object;

					buildOrgList(unit);
					// Records the first visible position and the top child's offset.y. At top
					// level they go into the firstPage fields; otherwise they go on the current
					// deepest unit. back() and showData use them to return to the same scroll
					// spot.
					Rect r = new Rect();
					View globalView = mListView.getChildAt(0);
					Point offset = new Point();
					mListView.getChildVisibleRect(globalView, r, offset);
					if (selectedUnits != null && selectedUnits.size() != 0)
					{
						selectedUnits.get(selectedUnits.size() - 1)
								.setPosition(mListView.getFirstVisiblePosition());
						selectedUnits.get(selectedUnits.size() - 1).setOffset(offset.y);
					} else
					{
						firstPagePosition = mListView.getFirstVisiblePosition();
						firstPageOffsetY = offset.y;
					}
					changeSelectedUnits(unit);
					setOrgName(selectedUnits);
				}
				return true;
			}     		   
		});

		mListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
			@Override
			public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
				// Flips the adapter's 0/1 status for the group; returning false lets
				// ExpandableListView run its normal expand or collapse.
				if ( mAdapter.getGroupClickStatus(groupPosition) == 0) 
				{
					mAdapter.setGroupClickStatus(groupPosition, 1);
				} else 
				{
					mAdapter.setGroupClickStatus(groupPosition, 0);
				}

				return false;
			}
		});

		mFirstPageBtn.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Clears the whole stack and the saved top-level scroll, so the top-level list is
				// rebuilt from the start.
				selectedUnits.clear();
				setOrgName(selectedUnits);
				firstPageOffsetY = 0;
				firstPagePosition = 0;
				buildFirstOrgListSync();
			}
		});

	}

	/**
	 * A null unit pops the last entry and any other unit is pushed. Popping needs a non-empty
	 * stack: onKeyDown only calls back() when the size is above 0, and the clickable parent label
	 * in setOrgName only exists when the size is at least 2.
	 */
	private void changeSelectedUnits(Unit unit)
	{
		if (selectedUnits == null)
		{
			selectedUnits = new ArrayList<Unit>();
		}
		if (unit == null)
		{
			selectedUnits.remove(selectedUnits.size() - 1);
		} else
		{
			selectedUnits.add(unit);
		}
	}

	/**
	 * Goes up one level. An emptied stack reloads the top-level units at the firstPage scroll;
	 * otherwise the new deepest unit is reloaded at the scroll spot it saved.
	 */
	private void back()
	{
		changeSelectedUnits(null);
		if (selectedUnits.size() == 0)
		{
			buildFirstOrgListSync();
		} else
		{
			buildOrgList(selectedUnits.get(selectedUnits.size() - 1));
		}
		setOrgName(selectedUnits);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Inside a unit the back key goes up one level; at top level it falls through, and
		// onBackPressed closes the page.
		if (keyCode == KeyEvent.KEYCODE_BACK && selectedUnits != null && selectedUnits.size() > 0)
		{				
			back();
			return true;
		} else
		{
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	public void onBackPressed()
	{
		super.onBackPressed();
		overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
	}

	/**
	 * Rebuilds the breadcrumb from scratch. An empty stack shows a fixed root label and hides the
	 * home button. Otherwise the parent name is shown as a clickable label that goes back when
	 * there are at least two entries, followed by the current unit on the department_bar
	 * background. For example, a stack [A, B, C] shows "B" and "C", and tapping "B" pops C and
	 * lists B.
	 */
	private void setOrgName(List<Unit> selectedUnits)
	{
		mSelectedUnitView.removeAllViews();
		if (selectedUnits.size() == 0)
		{
			mDividerLine.setVisibility(View.GONE);
			mFirstPageBtn.setVisibility(View.GONE);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			params.weight = 1;
			params.gravity = Gravity.CENTER;
			params.bottomMargin = 1;
			TextView txtLast = new TextView(getApplicationContext());
			txtLast.setSingleLine();
			txtLast.setText("示例单位");
			txtLast.setGravity(Gravity.CENTER);
			txtLast.setTextColor(getResources().getColor(R.color.maintextcolor));
			mSelectedUnitView.addView(txtLast, params);
		} else
		{
			mFirstPageBtn.setVisibility(View.VISIBLE);
			int lenght = selectedUnits.size();
			mTitleView.setVisibility(View.VISIBLE);
			if (lenght == 1)
			{
				mDividerLine.setVisibility(View.GONE);
			}else{
				mDividerLine.setVisibility(View.VISIBLE);
			}

			// lenght - 2 >= 0 means at least two levels, so a parent exists to show.
			if (lenght - 2 >= 0)
			{
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
				params.weight = 1;
				params.gravity = Gravity.BOTTOM;
				params.bottomMargin = 1;
				Unit lastUnit = selectedUnits.get(lenght - 2);
				TextView txtLast = new TextView(getApplicationContext());
				txtLast.setText(lastUnit.getcName());
				txtLast.setGravity(Gravity.CENTER_VERTICAL);
				txtLast.setTextColor(getResources().getColor(R.color.maintextcolor));
				txtLast.setPadding(MathUtil.dip2px(this, 4), 0, 0, 0);
				txtLast.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						back();
					}
				});
				mSelectedUnitView.addView(txtLast, params);
			}



			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
			params.weight = 1;
			params.gravity = Gravity.BOTTOM;
			params.bottomMargin = 1;
			Unit lastUnit = selectedUnits.get(lenght - 1);			
			TextView txtLast = new TextView(getApplicationContext());
			txtLast.setText(lastUnit.getcName());
			txtLast.setGravity(Gravity.CENTER_VERTICAL);
			txtLast.setTextColor(getResources().getColor(R.color.maintextcolor));
			txtLast.setBackgroundResource(R.drawable.department_bar);			
			mSelectedUnitView.addView(txtLast, params);
		}

	}

	/**
	 * Loads the top-level units on the calling thread; showData then displays them on the UI
	 * thread at the saved firstPage scroll.
	 */
	public void buildFirstOrgListSync()
	{
		final List<?> list = mQueryContact.buildAllUnitList();
		showData(list, null);
	}

	private void buildOrgList(Unit unit)
	{
		List<?> list = mQueryContact.buildUnitAndUser(unit.getDpID());
		showData(list, unit);
	}

	private void addUnit(String dpid)
	{
		if (!mTopDpid.equals(dpid))
		{
			Unit unit = new Unit();
			if (unit != null)
			{
				String parentid = unit.getParent_dpid();
				changeSelectedUnits(unit);
				for (int i = 0; i < selectedUnits.size() - 1; i++)
				{
					Unit da = selectedUnits.get(i);
					for (int j = i + 1; j < selectedUnits.size(); j++)
					{
						if (da.getcName().equals(selectedUnits.get(j).getcName()))
						{
							selectedUnits.remove(i);
						}
					}
				}
				addUnit(parentid);
			}
		}
	}

	/**
	 * On a worker thread, finds the logged user's unit and builds the breadcrumb by walking up
	 * through searchParent. It then lists that unit's subunits and staff, and updates the title on
	 * the UI thread.
	 */
	public void FirstshowData()
	{
		new Thread(new Runnable()
		{
			public void run()
			{
				String mUid = ContextLogonManager.get(EmailAddressMultiChoseActivity1.this).getLoggedUser()
						.getUid();
				List<Unit> unitlist = mQueryContact.unitToList(mUid);
				if (unitlist.size() > 0)
				{
					Unit unit = unitlist.get(0);
					mQueryContact.buildAllUnitList();

					// walk up the parent chain, collecting units
					String tempDpid = unit.getDpID();
					// Each pass pushes the unit that searchParent returns and continues from that
					// unit's parent id. The walk stops without pushing when the lookup is empty,
					// its id is null, or its id is "1".
					while (true)
					{
						List<Unit> unitsParent = mQueryContact.searchParent(tempDpid);

						if (unitsParent.size() > 0
								&& unitsParent.get(0).getDpID() != null
								&& !unitsParent.get(0).getDpID().equals("1"))
						{
							tempDpid = unitsParent.get(0).getParent_dpid();
						} else
						{
							break;
						}
						// Each iteration pushes the unit and then drops earlier entries whose names
						// repeat a later one.
						if (selectedUnits != null)
						{
							changeSelectedUnits(unitsParent.get(0));
							for (int i = 0; i < selectedUnits.size() - 1; i++)
							{
								Unit da = selectedUnits.get(i);
								for (int j = i + 1; j < selectedUnits.size(); j++)
								{
									if (da.getcName().equals(selectedUnits.get(j).getcName()))
									{
										selectedUnits.remove(i);
									}
								}
							}

						} else
						{
							changeSelectedUnits(unitsParent.get(0));
						}
					}
					if (selectedUnits != null)
					{
						// Units were pushed from the deepest upward, so reversing puts the
						// outermost first and the deepest last, the order setOrgName and the
						// search scope expect.
						Collections.reverse(selectedUnits);
					}
					final List<?> list = mQueryContact.buildUnitAndUser(unit.getDpID());
					showData(list, unit);
					runOnUiThread(new Runnable()
					{
						public void run()
						{
							setOrgName(selectedUnits);
						}
					});
				}
			}
		}).start();
	}

	/**
	 * Always runs the update on the UI thread, so it can be called from the worker in
	 * FirstshowData or directly from click handlers.
	 */
	private void showData(final List<?> list, final Unit unit)
	{
		runOnUiThread(new Runnable()
		{
			public void run()
			{
				// The first call creates the adapter with the shared pick list. Later calls only
				// swap the data and restore the scroll: from the firstPage fields when unit is
				// null, or from the unit's saved values otherwise.
				if (mAdapter == null)
				{
					mAdapter = new EmailMultiAddressAdapter1(EmailAddressMultiChoseActivity1.this, list, checkedEmailAddress);
					mListView.setAdapter(mAdapter);
					if (mAdapter.getGroupCount() > 0)
					{
						// The first two groups are opened, and their click status is set to 1 to
						// match, so the group click toggle stays in step.
						mListView.expandGroup(0);
						mAdapter.setGroupClickStatus(0, 1);
					}
					if (mAdapter.getGroupCount() > 1)
					{
						mListView.expandGroup(1);
						mAdapter.setGroupClickStatus(1, 1);
					}
				} else
				{

					final int position;
					final int offset;
					if (unit == null)
					{
						position = firstPagePosition;
						offset = firstPageOffsetY;
					} else
					{
						position = unit.getPosition();
						offset = unit.getOffset();
					}
					mAdapter.updateData(list);
					if (mAdapter.getGroupCount() > 0)
					{
						mListView.expandGroup(0);
						mAdapter.setGroupClickStatus(0, 1);
					}
					if (mAdapter.getGroupCount() > 1)
					{
						mListView.expandGroup(1);
						mAdapter.setGroupClickStatus(1, 1);
					}
					// Posting defers setSelectionFromTop until after the list has handled the new
					// data.
					mListView.post(new Runnable()
					{
						public void run()
						{
							mListView.setSelectionFromTop(position, offset);
						}
					});
				}
			}
		});
	}	
	
	/**
	 * Switches between the tree and the search results; on return to the tree the tree adapter is
	 * redrawn so picks made during search show there.
	 */
	public void setupQueryListViewVisiable(boolean visiable)
	{
		if( visiable ) {
			mListView.setVisibility(ExpandableListView.GONE);
			mQueryListView.setVisibility(ListView.VISIBLE);
		} else {
			mListView.setVisibility(ExpandableListView.VISIBLE);
			mQueryListView.setVisibility(ListView.GONE);
			if(mAdapter != null) {
				mAdapter.notifyDataSetChanged();
			}
		}
	}
	
	/**
	 * Runs on the search looper. It waits 300 ms and then reads mQuery, so the text used is
	 * whatever it holds after the pause. The search is limited to the deepest open unit, or covers
	 * everyone (null dpid) at top level. With empty text the list is left unchanged and the result
	 * step hides the search view.
	 */
	Runnable mSearchRunnable = new Runnable() 
	{
		public void run() 
		{
			try {
				Thread.sleep(300L);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			if( StringUtils.hasText(mQuery) ) 
			{
				// limit the search to the currently selected unit, if any
				String dpid = null;
				if (selectedUnits != null && selectedUnits.size() > 0)
				{
					dpid = selectedUnits.get(selectedUnits.size() - 1).getDpID();
				}
				list = mQueryContact.buildEmployeeByQuery(mQuery, dpid);
			}
			//post执行UpdateResults
			uiHandler.post(mUpdateResults);
		}
	};
	
	/**
	 * Runs on the main thread. The query adapter is created on the first result and then fed new
	 * data and the query text on later searches.
	 */
	Runnable mUpdateResults = new Runnable() 
	{
		@Override
		public void run() 
		{	
			try 
			{
				if( StringUtils.hasText(mQuery) ) 
				{
					setupQueryListViewVisiable(true);
					if(mQueryListAdapter == null) 
					{
						mQueryListAdapter = new EmailMultiAddressQueryAdapter(list, EmailAddressMultiChoseActivity1.this, mQuery, checkedEmailAddress);
						mQueryListView.setAdapter(mQueryListAdapter);
					} else {
						mQueryListAdapter.updataData(list,mQuery);
					}
				} else {
					setupQueryListViewVisiable(false);
				}
			}
			catch (Exception ex)
			{
				ex.printStackTrace();
			}
		}
	};
	
	/**
	 * Created while the activity object is built on the main thread, so it posts to the main
	 * looper.
	 */
	private Handler uiHandler = new Handler();	

	/**
	 * Gives search its own looper. run() blocks in Looper.loop() until onDestroy quits it, and
	 * searchHandler exists only after run has started.
	 */
	private class SearchThread extends Thread
	{
		private Handler searchHandler;

		public void run()
		{
			Looper.prepare();
			searchHandler = new SearchHandler(EmailAddressMultiChoseActivity1.this);
			Looper.loop();
			super.run();
		}

		public void doSearch()
		{
			searchHandler.sendEmptyMessage(1);
		}

		public void stopSearch()
		{
			searchHandler.sendEmptyMessage(0);
		}
	}

	private class SearchHandler extends Handler
	{

		public SearchHandler(Activity parent)
		{

		}


		/**
		 * what 1 replaces any queued search with a new one; what 0 only removes a queued search.
		 */
		public void handleMessage(Message msg)
		{
			switch (msg.what)
			{
			case 0:
				removeCallbacks(mSearchRunnable);
				break;
			case 1:
				removeCallbacks(mSearchRunnable);
				post(mSearchRunnable);
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}
	}

	private void initSearchTread()
	{
		if (mSearchThread == null)
		{
			mSearchThread = new SearchThread();
		}
	}

	public static Intent handleAddressChoseAction(Context context ) 
	{
		Intent intent = new Intent( context, EmailAddressMultiChoseActivity1.class);	
		return intent;
	}		  

	/**
	 * Turns the addresses into the parallel arrays that setupView reads back. A null array adds no
	 * extras, so the page opens with no picks.
	 */
	public static Intent handleAddressChoseAction(Context context, Address[] addresses) 
	{
		Intent intent = new Intent( context, EmailAddressMultiChoseActivity1.class);	
		if ( addresses != null ) 
		{
			int len = addresses.length;
			String[] outEmails = new String[len];
			String[] outNames = new String[len];
			for( int i = 0; i < len; i++ )
			{
				Address address = addresses[i];
				outEmails[i] = address.getAddress();
				outNames[i] = address.getPersonal();
			}

			intent.putExtra(EMAIL_ADDRESS, outEmails) ;	
			intent.putExtra(EMAIL_PERSON_NAME, outNames) ;	
		}
		return intent;
	}
	
	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Quitting the looper lets SearchThread.run return so the thread ends; this is skipped if
		// the thread never started or its handler was never made.
		if (mSearchThread != null && mSearchThread.searchHandler != null) {
			mSearchThread.searchHandler.getLooper().quit();
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		switch (item.getItemId())
		{		
		// The home item is consumed and does nothing; any other item returns false.
		case android.R.id.home:
			return true;
		default:
			break;
		}
		return false;
	}
}

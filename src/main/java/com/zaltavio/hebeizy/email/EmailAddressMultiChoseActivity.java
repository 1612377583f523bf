/*
 * Lets the user pick several email addresses, either from an organization tree of units and
 * employees or from a text search, and hands them back to the calling screen. The starting picks
 * arrive as two parallel string-array extras and are kept in checkedEmailAddress. That list is
 * given to both list adapters and is written back as the same two extras when the top bar's help
 * button is pressed. The tree opens at the logged-in user's unit, and selectedUnits holds the path
 * of units drilled into, which drives the breadcrumb bar, back navigation and the scope of
 * searches. Query changes are sent to a looper thread that waits 300 ms, runs the search and posts
 * the results to the main thread, where the result list replaces the tree while the query has
 * text.
 */
package com.zaltavio.hebeizy.email;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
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
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toast;

import com.melletix.k9.mail.Address;
import com.zaltavio.android.agents.ContextLogonManager;
import com.zaltavio.android.db.AgentDataDbHelper;
import com.zaltavio.android.utils.MathUtil;
import com.zaltavio.android.utils.StringUtils;
import com.zaltavio.hebeizy.AppProtectLockSecurityActivity;
import com.zaltavio.hebeizy.QueryContact;
import com.zaltavio.hebeizy.R;
import com.zaltavio.hebeizy.contact.Employee;
import com.zaltavio.hebeizy.contact.Unit;
import com.zaltavio.hebeizy.email.adapter.EmailMultiAddressAdapter;
import com.zaltavio.hebeizy.email.adapter.EmailMultiAddressQueryAdapter;
import com.zaltavio.hebeizy.main.MainActivity;
import com.zaltavio.hebeizy.view.CMSBottomBar;
import com.zaltavio.hebeizy.view.DialPlate;
import com.zaltavio.hebeizy.view.TopBar;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * email查询联系人界面
 */
@SuppressLint("NewApi")
public class EmailAddressMultiChoseActivity extends AppProtectLockSecurityActivity {
	
	public static final String PERSON_UID = "email.person.uid";
	/**
	 * Both keys carry parallel String arrays, in the starting intent and in the result alike:
	 * index i of the email array and index i of the name array describe the same address.
	 */
	public static final String EMAIL_PERSON_NAME = "emial.person.name";
	public static final String EMAIL_ADDRESS = "email.address";

	private View mFirstPageBtn;
	private LinearLayout mTitleView;
	private LinearLayout mSelectedUnitView;
	private View mDividerLine;
	private View mSearchLayout;
	private QueryContact mQueryContact;

	/**
	 * Scroll spot of the top-level list, recorded before the first unit is opened. showData
	 * restores it whenever it is called with a null unit, and the first-page button resets both
	 * values to 0.
	 */
	private int firstPagePosition = 0;
	private int firstPageOffsetY = 0;
	/**
	 * Path from the top level down to the unit now shown, with the current unit last. Before a
	 * child unit is opened, the unit being left stores its own list's scroll spot, so going back
	 * can restore it.
	 */
	private List<Unit> selectedUnits = new ArrayList<Unit>();

	private DialPlate mDialPlate;
	private String mQuery = null;

	private ExpandableListView mListView;
	private ListView mQueryListView;
	public SearchView searchView;
	private Button mhiddenbut;

	private InputMethodManager mInputMethodManager;
	private EmailMultiAddressAdapter mAdapter;
	private EmailMultiAddressQueryAdapter mQueryListAdapter;
	/**
	 * Latest search results. They are written on the search thread in mSearchRunnable and read on
	 * the main thread in mUpdateResults.
	 */
	public List<Employee> list;
	/**
	 * Chosen addresses. The same list instance is handed to both adapters, and it is read back
	 * into the result extras on confirm.
	 */
	private ArrayList<Address> checkedEmailAddress = new ArrayList<Address>();

	private CMSBottomBar bottomBar;
	public boolean isTrue = true;
	/**
	 * The field shares its name with the inner class, so in expressions such as
	 * SearchThread.isAlive() it means this instance.
	 */
	private SearchThread SearchThread;
	/**
	 * Built while the activity is constructed on the main thread, so anything posted to it, such
	 * as mUpdateResults, runs on the main looper.
	 */
	private Handler uiHandler = new Handler();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.email_address_multi_chose);
		setupView();
		FirstshowData();
		// The thread is created and started after setupView, so query changes made before start()
		// fail the isAlive check in the listener and are dropped.
		initSearchTread();
		SearchThread.start();
	}

	/** 视图初始化 */
	private void setupView() {
		Intent intent = getIntent() ;
		String [] inEmails = intent.getStringArrayExtra(EMAIL_ADDRESS);
		String [] inNames = intent.getStringArrayExtra(EMAIL_PERSON_NAME);
		// Pairs are matched by index and driven by the email array's length. For example, two
		// emails with two names give two Address objects in the same order. If either extra is
		// missing, nothing is preselected.
		if(inEmails!=null && inNames!=null){
			int length = inEmails.length;
			for (int i = 0; i < length; i++) {
				checkedEmailAddress.add(new Address(inEmails[i],inNames[i])) ;
			}
		}
		TopBar topBar = (TopBar) findViewById(R.id.top_bar);
		topBar.setPageTitle("选择邮箱");
		topBar.mPageHelp.setText("确定");
		topBar.setPageHelpVisible(View.VISIBLE);
		topBar.setTopBarListener(new TopBar.TopBarListener() {
			@Override
			public void onPageHelpClick() {
				// Flattens the chosen list back into two parallel arrays. For example, three picks
				// give emails[0..2] and names[0..2] in list order, returned with RESULT_OK.
				int length = checkedEmailAddress.size() ;
				String [] outEmails = new String[length] ;
				String [] outNames = new String[length] ;
				int i = 0 ;
			  for(Address address : checkedEmailAddress){
				  outEmails[i] =address.getAddress() ;
				  outNames[i] = address.getPersonal() ;
				  i++ ;
			  }
			  Intent intent = new Intent() ;
			  intent.putExtra(EmailAddressMultiChoseActivity.EMAIL_PERSON_NAME, outNames) ;
			  intent.putExtra(EmailAddressMultiChoseActivity.EMAIL_ADDRESS, outEmails) ;
			  setResult(Activity.RESULT_OK, intent);
			  finish();
			}
			@Override
			public void onPageBackClick() {
				// No result is set on this path, so the caller receives the default cancelled
				// result.
				finish();
				overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
			}
		});

		// Every tree and search lookup in this screen goes through this one QueryContact built
		// over the agent database.
		mQueryContact = QueryContact.getInstance(AgentDataDbHelper.get(this));

		mTitleView = (LinearLayout) findViewById(R.id.org_position_info);
		mSelectedUnitView = (LinearLayout) findViewById(R.id.txt_org_name);

		mFirstPageBtn = findViewById(R.id.btn_org_back);
		mDividerLine = findViewById(R.id.divider_line);
		mSearchLayout = findViewById(R.id.search_layout);
		mListView = (ExpandableListView) findViewById(R.id.email_organization_list);
		mQueryListView = (ListView) findViewById(R.id.email_query_list);
		mListView.setOverScrollMode(ExpandableListView.OVER_SCROLL_NEVER);
		mQueryListView.setOverScrollMode(ExpandableListView.OVER_SCROLL_NEVER);

		searchView = (SearchView) findViewById(R.id.emailquery_condition);
		mhiddenbut = (Button) findViewById(R.id.hideButton1);
		
		// 去除搜索框下划线
		try {
			// Reaches the SearchView's private plate view through reflection to repaint its
			// background. If the field cannot be found or set, the exception is caught and the box
			// keeps its default look.
			Field ownField = searchView.getClass().getDeclaredField(
					"mSearchPlate");
			ownField.setAccessible(true);
			View mView = (View) ownField.get(searchView);
			mView.setBackgroundDrawable(getResources().getDrawable(R.color.white));
		} catch (Exception e1) {
			e1.printStackTrace();
		}

		bottomBar = (CMSBottomBar) findViewById(R.id.cms_bottom_bar);
		bottomBar.setRefreshButtonVisibility(false);
		bottomBar.setlistener(new CMSBottomBar.CMSBottomBarListener() {

			@Override
			public void doClickSearch() {
				mSearchLayout.setVisibility(View.VISIBLE);
			}

			@Override
			public void doClickRefresh() {
			}

			@Override
			public void doClickHomePage() {
				MainActivity.handMainActivityAction(EmailAddressMultiChoseActivity.this);
				finish();
			}
		});

		// toggleSoftInput flips the keyboard's current state rather than forcing it shown or
		// hidden. setIconified(false) opens the search box in its expanded form.
		InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
	    im.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
		searchView.setIconified(false);
		searchView.setOnCloseListener(new SearchView.OnCloseListener() {
			@Override
			public boolean onClose() {
				return true;
			}
		});

		searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

			@Override
			public boolean onQueryTextSubmit(String condition) {
				return true;
			}
			@Override
			public boolean onQueryTextChange(String condition) {
				// mQuery is stored before the search thread is signalled. The search runnable
				// reads it only after its 300 ms wait, so it sees the newest text.
				mQuery = condition;
				if (SearchThread.isAlive()) {
					SearchThread.doSearch();
				}
				return true;
			}
		});
		
		mhiddenbut.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				// Toggles the keyboard and hides the search area. mQuery is not cleared, so the
				// list currently in front stays as it is.
				im.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, InputMethodManager.HIDE_NOT_ALWAYS);
				mSearchLayout.setVisibility(View.GONE);
			}
		});
		
		mQueryListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Only employees with a non-empty email are added through the adapter. Others get
				// a toast and nothing changes.
				Employee employee = mQueryListAdapter.getItem(position);
				if (StringUtils.hasText(employee.getEmail())) {
					mQueryListAdapter.addAddress(employee.getEmail(),employee.getName()) ;
					mQueryListAdapter.notifyDataSetChanged() ;
				} else {
					Toast.makeText(EmailAddressMultiChoseActivity.this,
							"该用户没有邮箱账号", Toast.LENGTH_SHORT).show();
				}
			}
		});

		mListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
			@Override
			public boolean onChildClick(ExpandableListView parent, View v,
					int groupPosition, int childPosition, long id) {
				// A child row is either a Unit, which is a sub-unit to drill into (type 1), or an
				// Employee (type 2) whose address can be picked.
				Object object = mAdapter.getChild(groupPosition,
						childPosition);
				int viewType;
				if (object instanceof Unit) {
					viewType = 1;
				} else {
					viewType = 2;
				}

				if (2 == viewType) {
					Employee employee = (Employee) object;
					if (StringUtils.hasText(employee.getEmail())) {
						mAdapter.addAddress(employee.getEmail(),employee.getName()) ;
						mAdapter.notifyDataSetChanged() ;
					} else {
						Toast.makeText(EmailAddressMultiChoseActivity.this,
								"该用户没有邮箱账号", Toast.LENGTH_SHORT).show();
					}
				} else if (1 == viewType) {
					Unit unit = (Unit) object;
					
					buildOrgList(unit);
					
					// Reads the first visible row's offset into p. At the top level the spot is
					// saved in the first-page fields. Otherwise it is saved on the current last
					// unit, before the new unit is pushed onto the path.
					Rect  rect= new Rect();
					View currentView = mListView.getChildAt(0);
					Point p = new Point();
					mListView.getChildVisibleRect(currentView, rect, p);
					if (selectedUnits == null || selectedUnits.size() == 0) {
						firstPagePosition = mListView.getFirstVisiblePosition();
						firstPageOffsetY = p.y;
					} else {
						selectedUnits.get(selectedUnits.size() - 1).setPosition(mListView.getFirstVisiblePosition());
						selectedUnits.get(selectedUnits.size() - 1).setOffset(p.y);
					}
					changeSelectedUnits(unit);
					setOrgName(selectedUnits);
				}
				return true;
			}
		}); 

		
		mListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
			@Override
			public boolean onGroupClick(ExpandableListView parent, View v,
					int groupPosition, long id) {
				// Keeps the adapter's 0/1 group status in step with expansion. Returning false
				// lets ExpandableListView perform the actual expand or collapse.
				if(mAdapter.getGroupClickStatus(groupPosition) == 0) {
					mAdapter.setGroupClickStatus(groupPosition, 1);
				} else {
					mAdapter.setGroupClickStatus(groupPosition, 0);
				}
				return false;
			}
		}); 
		
		mFirstPageBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clearing the path and zeroing the saved spot makes the top-level list reopen
				// scrolled to its start.
				selectedUnits.clear();
				setOrgName(selectedUnits);
				firstPageOffsetY = 0;
				firstPagePosition = 0;
				buildFirstOrgListSync();
			}
		});
	}

	/**
	 * A null unit pops the last entry, which needs a non-empty path. The back key only calls
	 * back() when the path is non-empty, and the breadcrumb arrow exists only when the path has
	 * more than two units. Any other unit is pushed.
	 */
	private void changeSelectedUnits(Unit unit) {
		if (selectedUnits == null) {
			selectedUnits = new ArrayList<Unit>();
		}
		if (unit == null) {
			selectedUnits.remove(selectedUnits.size() - 1);
		} else {
			selectedUnits.add(unit);
		}
	}

	/**
	 * Goes up one level. An empty path shows the top-level list with its saved first-page spot;
	 * otherwise the new last unit's list is rebuilt with that unit's stored scroll spot.
	 */
	private void back() {
		changeSelectedUnits(null);
		if (selectedUnits.size() == 0) {
			buildFirstOrgListSync();
		} else {
			buildOrgList(selectedUnits.get(selectedUnits.size() - 1));
		}
		setOrgName(selectedUnits);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean processed = false;
		// While a unit is open, the back key climbs one level instead of leaving the screen. At
		// the top level, or for other keys, the superclass handles the event.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (selectedUnits != null && selectedUnits.size() > 0) {
				processed = true;
				back();
			}			
		} 
		if (!processed) {
			processed = super.onKeyDown(keyCode, event);
		}

		return processed;
	}
	
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
	}
	
	/**
	 * Rebuilds the breadcrumb. An empty path hides the bar, and the divider shows only when there
	 * are two or more units. With more than two units, a back arrow appears followed by just the
	 * last unit's name. With one or two units, each unit gets its own label.
	 */
	private void setOrgName(List<Unit> selectedUnits) {
		mSelectedUnitView.removeAllViews();
		if (selectedUnits.size() == 0) {
			mTitleView.setVisibility(View.GONE);
		} else {
			LinearLayout.LayoutParams params;
			int unitSize = selectedUnits.size();
			mTitleView.setVisibility(View.VISIBLE);
			if (unitSize == 1) {
				mDividerLine.setVisibility(View.GONE);
			} else {
				mDividerLine.setVisibility(View.VISIBLE);
			}
			if (unitSize > 2) {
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
				mSelectedUnitView.addView(txtBack, paramsBack);
				
				
				params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				params.weight = 1 ;
				params.gravity = Gravity.BOTTOM ;
				params.bottomMargin = 1 ;
				
				Unit lastUnit = selectedUnits.get(unitSize - 1);
				
				TextView txtLast = new TextView(this);
				txtLast.setSingleLine();
				txtLast.setText(lastUnit.getcName());
				txtLast.setGravity(Gravity.CENTER);
				txtLast.setTextColor(getResources().getColor(R.color.text_color));
				txtLast.setBackgroundResource(R.drawable.department_bar);
				mSelectedUnitView.addView(txtLast, params);
			} else {
				TextView txtUnitName ;
				for (int i = 0; i < unitSize; i++) {
					Unit unit = selectedUnits.get(i);
					txtUnitName = new TextView(this);
					txtUnitName.setSingleLine();
					params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
					params.weight = 1;
					params.gravity = Gravity.BOTTOM;
					params.bottomMargin = 1 ;
					txtUnitName.setLayoutParams(params);
					if (i == 1) {
						String unitName1 = selectedUnits.get(0).getcName();
						String unitName2 = unit.getcName();
						if (unitName2 != null) {
							// The second label drops the first unit's name when it starts with it.
							// For example, a first unit "ABC" and a second unit "ABC-East" show
							// "-East".
							if (unitName2.startsWith(unitName1)) {
								unitName2 = unitName2.substring(unitName1.length(), unitName2.length());
							}
						}
						txtUnitName.setText(unitName2);
					} else {
						txtUnitName.setText(unit.getcName());
					}
					// The view id records the label's index in the path, and the tag holds the
					// unit, for the click handler below.
					txtUnitName.setId(i);
					txtUnitName.setTag(unit);
					txtUnitName.setBackgroundResource(R.drawable.department_bar);
					txtUnitName.setTextColor(getResources().getColor(R.color.text_color)) ;
					txtUnitName.setGravity(Gravity.CENTER) ;
					// Every label except the last is transparent and clickable. Since this branch
					// has at most two units, only the first label can be tapped.
					if (i < selectedUnits.size() -1) {
						txtUnitName.setBackgroundColor(Color.TRANSPARENT);
						txtUnitName.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								int id = v.getId();
								int unitSize = EmailAddressMultiChoseActivity.this.selectedUnits.size();
								// Removes the entry at id + 1 once for each unit past id. For
								// example, with a path of 2 and id 0, one removal leaves just the
								// tapped unit, whose list is then rebuilt with its stored scroll
								// spot.
								for (int i = id + 1 ; i < unitSize; i++) {
									EmailAddressMultiChoseActivity.this.selectedUnits.remove(id + 1);
								}
								setOrgName(EmailAddressMultiChoseActivity.this.selectedUnits);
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

	public void buildFirstOrgListSync() {
		// Passing a null unit makes showData restore the first-page scroll spot.
		List<?> list = mQueryContact.buildAllUnitList();
			showData(list, null);
	}

	private void buildOrgList(Unit unit) {
		List<?> list = mQueryContact.buildUnitAndUser(unit.getDpID());
			showData(list,unit) ;
	}
	
	public void FirstshowData(){  
		// Opens the tree at the first unit listed for the logged-in user. If that lookup returns
		// no unit, nothing is shown and the tree gets no adapter.
		String   mUid = ContextLogonManager.get(this).getLoggedUser().getUid();
		List<Unit> unitlist = mQueryContact.unitToList(mUid);
		if(unitlist.size()>0)
		{
			Unit unit = unitlist.get(0);
			// This first call builds the adapter from the top-level list, so the later call for
			// the user's unit takes the update branch and restores a scroll spot.
			List<?> list2 = mQueryContact.buildAllUnitList();
			showData(list2, null);
			String s = unit.getDpID();
			// Walks up through searchParent, stopping when nothing is found or the found unit's
			// dpID is "0", pushing each found unit onto the stack; the stack is then reversed
			// once, so the top unit comes first and the user's own unit last.
			while (true) {
				List<Unit> listParentd = mQueryContact.searchParent(s);
				if (listParentd.size()>0&&!listParentd.get(0).getDpID().equals("0")) {
					s = listParentd.get(0).getParent_dpid();
					changeSelectedUnits(listParentd.get(0));
				} else {
					break;
				}
			}
			Collections.reverse(selectedUnits);
			// Shows the user's unit, scrolled to that unit's stored position and offset, and then
			// draws the breadcrumb for the path just built.
			List<?> list = mQueryContact.buildUnitAndUser(unit.getDpID());
			showData(list, unit) ;
			setOrgName(selectedUnits);
			
		}
	
		
	}
	
	private void showData(final List<?> list, final Unit unit) {
        // runOnUiThread runs the block at once when called on the main thread and queues it
        // otherwise. The first call creates the adapter bound to checkedEmailAddress. Later calls
        // replace the data and restore a scroll spot.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mAdapter == null) {
                	mAdapter = new EmailMultiAddressAdapter(EmailAddressMultiChoseActivity.this, list,checkedEmailAddress);
                    mListView.setAdapter(mAdapter);
                    // The first two groups are expanded and marked 1, so the group-click toggle
                    // starts from the expanded state.
                    if (mAdapter.getGroupCount() > 0) {
                    	mListView.expandGroup(0);
                    	mAdapter.setGroupClickStatus(0, 1);
                    }
                    if (mAdapter.getGroupCount() > 1) {
                    	mListView.expandGroup(1);
                    	mAdapter.setGroupClickStatus(1, 1);
                    }
                } else {
                	final int position, offset;
                    // The spot is chosen before the data changes: the first-page fields for a null
                    // unit, or the values stored on the unit otherwise.
                    if (unit == null) {
                        position= firstPagePosition;
                        offset = firstPageOffsetY;
                    } else {
                        position = unit.getPosition();
                        offset = unit.getOffset();
                    }
                    mAdapter.updateData(list);
                    if (mAdapter.getGroupCount() > 0) {
                    	mListView.expandGroup(0);
                    	mAdapter.setGroupClickStatus(0, 1);
                    }
                    if (mAdapter.getGroupCount() > 1) {
                    	mListView.expandGroup(1);
                    	mAdapter.setGroupClickStatus(1, 1);
                    } 
                    // Posted so the selection is applied after the list has laid out its new data.
                    mListView.post(new Runnable() {
                        @Override
                        public void run() {
                        	mListView.setSelectionFromTop(position, offset);
                        }
                    });
                }
            }
        });
    }
	
	/**
	 * Shows exactly one of the two lists. Returning to the tree also refreshes its adapter so its
	 * rows are redrawn.
	 */
	public void setupQueryListViewVisiable(boolean visiable) {
		if (visiable) {
			mListView.setVisibility(View.GONE);
			mQueryListView.setVisibility(View.VISIBLE);
		} else {
			mListView.setVisibility(View.VISIBLE);
			mQueryListView.setVisibility(View.GONE);
			if(mAdapter!=null){
				mAdapter.notifyDataSetChanged() ;
			}
		}
	}

	
	/**
	 * 查询并更新查询后的列表
	 * */
	Runnable mSearchRunnable = new Runnable() {
		@Override
		public void run() {
			try {
				Thread.sleep(300);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			if (StringUtils.hasText(mQuery)) {
				String dpid = null;
				// Searches are limited to the unit now shown. At the top level, dpid stays null.
				if (selectedUnits != null && selectedUnits.size() > 0) {
					dpid = selectedUnits.get(selectedUnits.size() - 1).getDpID();
				}
				list = mQueryContact.buildEmployeeByQuery(mQuery, dpid);
			}
			uiHandler.post(mUpdateResults);
		}
	};

	Runnable mUpdateResults = new Runnable() {
		// Runs on the main thread. When the query has text, the results list is shown, with its
		// adapter created on the first use and updated with the new results and query after that.
		// Otherwise the tree is shown again.
		public void run() {
			try {
				if (StringUtils.hasText(mQuery)) {
					setupQueryListViewVisiable(true);
					if (mQueryListAdapter == null) {
						mQueryListAdapter = new EmailMultiAddressQueryAdapter(list,EmailAddressMultiChoseActivity.this, mQuery,
								checkedEmailAddress);
						mQueryListView.setAdapter(mQueryListAdapter);
					} else {
						mQueryListAdapter.updataData(list,mQuery);
					}
				} else {
					setupQueryListViewVisiable(false);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};
	
	/**
	 * Starts the screen with nothing preselected.
	 */
	public static Intent handleAddressChoseAction(Context context) {
		Intent intent = new Intent(context, EmailAddressMultiChoseActivity.class);
		return intent;
	}

	public static Intent handleAddressChoseAction(Context context,Address[] addresses) {
		// Packs addresses into the same two parallel extras that setupView reads. A null array
		// adds no extras, which gives an empty preselection.
		Intent intent = new Intent(context, EmailAddressMultiChoseActivity.class);
		if(addresses!=null){
			int length = addresses.length ;
			String [] emails = new String[length] ;
			String [] names = new String[length] ;
			for (int i = 0; i < length; i++) {
				Address address = addresses[i] ;
				emails[i] = address.getAddress() ;
				names[i] = address.getPersonal() ;
			}
			intent.putExtra(EMAIL_ADDRESS, emails) ;
			intent.putExtra(EMAIL_PERSON_NAME, names) ;
		}
		return intent;
	}
	/**
	 * 搜索线程
	 */
	private void initSearchTread() {
		if (SearchThread == null)
			SearchThread = new SearchThread();
	}

	/**
	 * 搜索线程
	 */
	private class SearchThread extends Thread {
		private volatile Handler searchHandler;

		@Override
		public void run() {
			Looper.prepare();
			searchHandler = new SearchHandler(EmailAddressMultiChoseActivity.this);
			Looper.loop();
			super.run();
		}

		public void doSearch() {
			// The handler is built once run() begins, a moment after start(); a query that
			// changes within that moment waits for it.
			while (searchHandler == null) {
				Thread.yield();
			}
			searchHandler.sendEmptyMessage(1);
		}

		public void stopSearch() {
			// Message 0 drops any pending search without posting a new one.
			searchHandler.sendEmptyMessage(0);
		}

	}

	/**
	 * 搜索Handler
	 */
	private class SearchHandler extends Handler {
		WeakReference mActivity;

		public SearchHandler(Activity activity) {
			mActivity = new WeakReference(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				removeCallbacks(mSearchRunnable);
				break;
			case 1:
				removeCallbacks(mSearchRunnable);
				Handler han = SearchHandler.this;
				han.post(mSearchRunnable);
				break;

			default:
				break;
			}
			super.handleMessage(msg);
		}

	}

	@Override
	protected void onStop() {
		super.onStop();
		InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
		// toggleSoftInput flips the keyboard state rather than forcing it closed, and it is only
		// called while the input method is active.
		if(imm.isActive()) {
	    	 imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, InputMethodManager.HIDE_NOT_ALWAYS);
	     }
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Quitting the looper lets the search thread's run() return so the thread ends. The quit
		// is skipped if the thread has not yet built its handler.
		if (SearchThread != null && SearchThread.searchHandler != null) {
			SearchThread.searchHandler.getLooper().quit();
		}
	}

	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean handled = false;

		switch (item.getItemId()) {
		case android.R.id.home:
			handled = true;
			break;
		}
		return handled;
	}

}

/*
 * Lets the user pick a person from an organisation tree or a text search and returns that person
 * to the caller through setResult. In email mode the result holds the email address and name, and
 * a person with no email only shows a toast; in the other mode it holds the uid and name. Opening
 * a unit in the tree pushes it onto selectedUnits, a breadcrumb stack. The scroll position of the
 * page being left is saved on the previous unit, or in the first-page fields at top level. back(),
 * the breadcrumb links and the first-page button rebuild the list through showData, which restores
 * that scroll position.
 */
package com.zaltavio.hebeizy.email;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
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

import com.zaltavio.android.db.AgentDataDbHelper;
import com.zaltavio.android.utils.MathUtil;
import com.zaltavio.android.utils.StringUtils;
import com.zaltavio.hebeizy.MySecurityInterceptActivity;
import com.zaltavio.hebeizy.QueryContact;
import com.zaltavio.hebeizy.R;
import com.zaltavio.hebeizy.contact.Employee;
import com.zaltavio.hebeizy.contact.Unit;
import com.zaltavio.hebeizy.contact.adapter.ContactAdapter;
import com.zaltavio.hebeizy.email.adapter.EmailAddressAdapter;
import com.zaltavio.hebeizy.main.MainActivity;
import com.zaltavio.hebeizy.view.CMSBottomBar;
import com.zaltavio.hebeizy.view.TopBar;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * 选择邮箱地址，或选择OA流程中的办理人
 */
public class EmailAddressChose extends MySecurityInterceptActivity {

	private ExpandableListView mListView;

	private LinearLayout mTitleView;

	private View mFirstPageBtn;

	private EmailAddressAdapter mAdapter;

	private LinearLayout mSelectedUnitView;

	/**
	 * Breadcrumb stack of opened units, where the last element is the unit whose contents are
	 * shown. It is null until the first unit is opened, and empty or null means the top-level list
	 * is shown.
	 */
	private List<Unit> selectedUnits;

	private View mDividerLine;

	/**
	 * Scroll state of the top-level list, saved when the first unit is opened and used by showData
	 * when it is called with a null unit.
	 */
	private int firstPagePosition = 0;

	private int firstPageOffsetY = 0;
	
	private QueryContact mQueryContact;

	private ListView mQueryListView;

	private ContactAdapter mQueryListAdapter;

	private View mSearchLayout;
	
	public SearchView searchView;

	/** 查询关键字条件 */
	private String mQuery = null;

	private CMSBottomBar bottomBar;
	
	private Button mhiddenbut;

	public static final String CHOSE_TYPE = "email.chose.type"; //选择类型的key值
	
	public static final int CHOSE_TYPE_EMAIL = 1; //表示当前选择的是email，默认类型
	
	public static final int CHOSE_TYPE_OA = 2; //表示当前选择的是OA流程中的人员信息，需要返回给调用这类经过查询的人员uid
	
	/**
	 * Chooses what a picked employee returns: the email address for CHOSE_TYPE_EMAIL, the uid for
	 * any other value.
	 */
	private int mChoseType = CHOSE_TYPE_EMAIL;
	
	public static final String EMAIL_ADDRESS = "email.address";
	
	public static final String PERSON_UID = "email.person.uid";
	
	public static final String EMAIL_PERSON_NAME = "emial.person.name";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.email_address_chose);
		// A caller that sets no type, such as handleAddressChoseAction(Context), gets email mode.
		mChoseType = getIntent().getIntExtra(CHOSE_TYPE, CHOSE_TYPE_EMAIL);
		setupView();
		// Must run after setupView, because it uses the mQueryContact that setupView assigns.
		buildFirstOrgListSync();
	}

	private void setupView() {
		TopBar topBar = (TopBar) findViewById(R.id.top_bar);
		if (mChoseType == CHOSE_TYPE_EMAIL) {
			topBar.setPageTitle("选择邮箱");
		} else {
			topBar.setPageTitle("选择办理人");
		}
		// 设置回调事件
		topBar.setTopBarListener(new TopBar.TopBarListener() {

			@Override
			public void onPageHelpClick() {

			}

			@Override
			public void onPageBackClick() {
				finish();
				overridePendingTransition(android.R.anim.slide_in_left,
						android.R.anim.slide_out_right);
			}
		});

		// Single query object that serves both the tree data and the search results.
		mQueryContact = QueryContact.getInstance(AgentDataDbHelper.get(this));

		mTitleView = (LinearLayout) findViewById(R.id.org_position_info);
		mSelectedUnitView = (LinearLayout) findViewById(R.id.txt_org_name);
		mFirstPageBtn = findViewById(R.id.btn_org_back);
		mDividerLine = findViewById(R.id.divider_line);
		mSearchLayout = findViewById(R.id.search_layout);

		mListView = (ExpandableListView) findViewById(R.id.email_organization_list);
		mQueryListView = (ListView) findViewById(R.id.email_query_list);
		mListView.setOverScrollMode(View.OVER_SCROLL_NEVER);
		mQueryListView.setOverScrollMode(View.OVER_SCROLL_NEVER);
		searchView = (SearchView) findViewById(R.id.emailquery_condition);
		mhiddenbut = (Button) findViewById(R.id.hideButton1);
		// Keeps the search field expanded instead of showing only the search icon.
		searchView.setIconified(false);
		try{
			// Reads SearchView's private mSearchPlate field by reflection to give the input area a
			// white background. If that fails, the stack trace is printed and the default
			// background stays.
			Field ownField = searchView.getClass().getDeclaredField("mSearchPlate");
			ownField.setAccessible(true);
			View mView = (View) ownField.get(searchView);
			mView.setBackground(getResources().getDrawable(R.color.white));
		}catch(Exception e){
			e.printStackTrace();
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
				MainActivity.handMainActivityAction(EmailAddressChose.this);
				finish();

			}
		});

		// Returning true consumes the close event, so the framework does not run its default close
		// handling.
		searchView.setOnCloseListener(new SearchView.OnCloseListener() {

			@Override
			public boolean onClose() {
				return true;
			}
		});

		searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

			@Override
			public boolean onQueryTextSubmit(String condition) {
				mQuery = condition;
				if (StringUtils.hasText(condition)) {
					String dpid = null;
					// Limits the search to the innermost opened unit's dpid; at top level the
					// query gets a null dpid.
					if (selectedUnits != null && selectedUnits.size() > 0) {
						dpid = selectedUnits.get(selectedUnits.size() - 1).getDpID();
					}
					List<Employee> list = mQueryContact.buildEmployeeByQuery(condition, dpid);
					setupQueryListViewVisiable(true);
					// The adapter is created on the first non-empty query and reused afterwards,
					// with new rows and keyword passed through updataData.
					if (mQueryListAdapter == null) {
						mQueryListAdapter = new ContactAdapter(list, EmailAddressChose.this, condition, mQueryListView);
						mQueryListAdapter.setType(1);
						mQueryListView.setAdapter(mQueryListAdapter);
					} else {
						mQueryListAdapter.updataData(list, condition);
					}
				} else {
					// Empty or whitespace-only text hides the result list and shows the tree
					// again.
					setupQueryListViewVisiable(false);
				}
				return true;
			}

			@Override
			public boolean onQueryTextChange(String condition) {
				mQuery = condition;
				// Searches on every keystroke; any text puts the result list in place of the tree.
				if (StringUtils.hasText(condition)) {
					String dpid = null;
					if (selectedUnits != null && !selectedUnits.isEmpty())
					{
						dpid = selectedUnits.get(selectedUnits.size() - 1).getDpID();
					}
					List<Employee> list = mQueryContact.buildEmployeeByQuery(condition, dpid);
					setupQueryListViewVisiable(true);
					if (mQueryListAdapter == null) {
						mQueryListAdapter = new ContactAdapter(list, EmailAddressChose.this, condition, mQueryListView);
						mQueryListAdapter.setType(1);
						mQueryListView.setAdapter(mQueryListAdapter);
					} else {
						mQueryListAdapter.updataData(list,condition);
					}
				} else {
					setupQueryListViewVisiable(false);
				}
				return true;
			}
		});

		mhiddenbut.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Hides the search bar and the soft keyboard; the result list stays visible until
				// the query becomes empty.
				mSearchLayout.setVisibility(View.GONE);
				InputMethodManager imm = (InputMethodManager) EmailAddressChose.this.getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(EmailAddressChose.this.getCurrentFocus().getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);

			}
		});

		mQueryListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Employee employee = mQueryListAdapter.getItem(position);
				// Email mode needs a non-empty address, otherwise it toasts and the screen stays
				// open. The other mode returns the uid whether or not an email exists.
				if (mChoseType == CHOSE_TYPE_EMAIL) {
					if (StringUtils.hasText(employee.getEmail())) {
						Intent intent = new Intent();
						intent.putExtra(EMAIL_ADDRESS, employee.getEmail());
						intent.putExtra(EMAIL_PERSON_NAME, employee.getName());
						EmailAddressChose.this.setResult(RESULT_OK, intent);
						finish();
					} else {
						Toast.makeText(EmailAddressChose.this, "没有邮箱账号", Toast.LENGTH_SHORT).show();
					}
				} else {
					Intent intent = new Intent();
					intent.putExtra(PERSON_UID, employee.getUid());
					intent.putExtra(EMAIL_PERSON_NAME, employee.getName());
					EmailAddressChose.this.setResult(RESULT_OK, intent);
					finish();
				}
			}
		});

		// 点击子节点：人员则返回结果，部门则进入下一级
		mListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
			@Override
			public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
				// A child is either a Unit, which opens a deeper level, or an Employee, which ends
				// the screen with a result.
				Object object = mAdapter.getChild(groupPosition, childPosition);
				// 1：部门，2：人员
				int viewType = object instanceof Unit ? 1 : 2;
				if (2 == viewType) {
					Employee employee = (Employee) object;
					if (mChoseType == CHOSE_TYPE_EMAIL) {
						if (StringUtils.hasText(employee.getEmail())) {
							Intent intent = new Intent();
							intent.putExtra(EMAIL_ADDRESS, employee.getEmail());
							intent.putExtra(EMAIL_PERSON_NAME, employee.getName());
							EmailAddressChose.this.setResult(RESULT_OK, intent);
							finish();
						} else {
							Toast.makeText(EmailAddressChose.this, "没有邮箱账号", Toast.LENGTH_SHORT).show();
						}
					} else {
						Intent intent = new Intent();
						intent.putExtra(PERSON_UID, employee.getUid());
						intent.putExtra(EMAIL_PERSON_NAME, employee.getName());
						EmailAddressChose.this.setResult(RESULT_OK, intent);
						finish();
					}

				} else if (1 == viewType) {
					Unit unit = (Unit) object;
					// 构建unit
					buildOrgList(unit);
					// Records the first visible row and its top offset for the page being left. At
					// top level they go into the first-page fields; otherwise they are stored on
					// the current last unit, so back() can scroll to them later.
					Rect rect = new Rect();
					View firstChild = mListView.getChildAt(0);
					Point offset = new Point();
					mListView.getChildVisibleRect(firstChild, rect, offset);
					if (selectedUnits == null || selectedUnits.size() == 0) {
						firstPagePosition = mListView.getFirstVisiblePosition();
						firstPageOffsetY = offset.y;
					} else {
						selectedUnits.get(selectedUnits.size() - 1).setPosition(mListView.getFirstVisiblePosition());
						selectedUnits.get(selectedUnits.size() - 1).setOffset(offset.y);
					}
					// Pushes the opened unit only after its parent's scroll state is saved, then
					// redraws the breadcrumb.
					changeSelectedUnits(unit);
					// 设置标题信息
					setOrgName(selectedUnits);
				}
				return true;
			}
		});

		// 点击父节点时记录分组的展开状态
		mListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
			@Override
			public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
				// Toggles the adapter's stored status between 0 and 1. Returning false lets
				// ExpandableListView still expand or collapse the group itself.
				if (mAdapter.getGroupClickStatus(groupPosition) == 0) {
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
				// Returns to the top-level list, scrolled to the top because the saved first-page
				// state is reset to 0.
				selectedUnits.clear();
				setOrgName(selectedUnits);
				firstPageOffsetY = 0;
				firstPagePosition = 0;
				buildFirstOrgListSync();
			}
		});
	}

	/**
	 * Stack operation: null pops the last unit, any other value pushes it. Callers pop only when
	 * the list is non-empty: the back key checks size > 0, and the arrow only exists with more
	 * than two levels.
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
	 * Goes up one level and reloads the parent unit's contents, or the top-level list. showData
	 * then scrolls to the position saved on that unit when it was left.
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
		boolean returnFlag = false;
		// With opened units, the back key goes up one level and is consumed. Only at top level
		// does it close the screen.
		if (keyCode == KeyEvent.KEYCODE_BACK && selectedUnits != null && selectedUnits.size() > 0) {
			back();
			returnFlag = true;
		} else {
			returnFlag = super.onKeyDown(keyCode, event);
		}
		return returnFlag;
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
	}

	/**
	 * Rebuilds the breadcrumb bar from scratch. An empty list hides it; one level hides the
	 * divider line.
	 */
	private void setOrgName(List<Unit> units) {
		mSelectedUnitView.removeAllViews();
		if (units.size() == 0) {
			mTitleView.setVisibility(View.GONE);
			return;
		}
		int unitSize = units.size();
		mTitleView.setVisibility(View.VISIBLE);
		if (unitSize == 1) {
			mDividerLine.setVisibility(View.GONE);
		} else {
			mDividerLine.setVisibility(View.VISIBLE);
		}
		// With three or more levels only a return arrow, which calls back(), and the last unit's
		// name are shown. For example, three levels show the arrow and the third name.
		if (unitSize > 2) { // 层级较多时只显示返回按钮和最后一级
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

			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			params.weight = 1;
			params.gravity = Gravity.BOTTOM;
			params.bottomMargin = 1;

			// The name fills the remaining width through weight 1 and is a single line.
			Unit lastUnit = units.get(unitSize - 1);
			TextView txtLast = new TextView(this);
			txtLast.setSingleLine();
			txtLast.setText(lastUnit.getcName());
			txtLast.setGravity(Gravity.CENTER);

			txtLast.setTextColor(getResources().getColor(R.color.text_color));
			txtLast.setBackgroundResource(R.drawable.department_bar);
			
			mSelectedUnitView.addView(txtLast, params);

		} else {
			// One or two levels: each unit name gets an equal-weight slot.
			for (int i = 0; i < unitSize; i++) {
				Unit unit = units.get(i);

				TextView txtUnitName = new TextView(this);
				txtUnitName.setSingleLine();

				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				params.weight = 1;
				params.gravity = Gravity.BOTTOM;
				params.bottomMargin = 1;

				txtUnitName.setLayoutParams(params);
				// The second name drops a prefix equal to the first name. For example, parent
				// "ABC" and child "ABC Office" shows " Office".
				if (i == 1) {// 只有相差一级
					String unitName1 = units.get(0).getcName();
					String unitName2 = unit.getcName();
					if (unitName2 != null && unitName2.startsWith(unitName1)) {// 移除第一级重复字符串
						unitName2 = unitName2
								.substring(unitName1.length(),
										unitName2.length());
					}
					txtUnitName.setText(unitName2);
				} else {
					txtUnitName.setText(unit.getcName());
				}

				// The view id is the unit's depth index, which the click handler uses to cut the
				// stack.
				txtUnitName.setId(i);
				txtUnitName.setTag(unit);
				txtUnitName.setBackgroundResource(R.drawable.department_bar);
				txtUnitName.setTextColor(getResources().getColor(R.color.text_color));
				txtUnitName.setGravity(Gravity.CENTER);

				// Every entry except the last is transparent and clickable, to jump back to that
				// level.
				if (i < (units.size() - 1)) {
					txtUnitName.setBackgroundColor(Color.TRANSPARENT);
					txtUnitName.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							int id = v.getId();
							// Removes every unit after index id. With two levels and id 0, size is
							// 2 and index 1 is removed once, leaving only the first unit. Its
							// contents are then reloaded.
							for (int size = selectedUnits.size(), i = id + 1; i < size; i++) {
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

	/**
	 * Loads the top-level unit list; the null unit makes showData restore the first-page scroll
	 * state.
	 */
	private void buildFirstOrgListSync() {
		List<?> list = mQueryContact.buildAllUnitList();
		showData(list, null);
	}
	
	private void buildOrgList(Unit unit) {
		List<?> list = mQueryContact.buildUnitAndUser(unit.getDpID());
		showData(list, unit);
	}
	
	/**
	 * The first call creates the adapter and expands group 0 with no scroll restore. Later calls
	 * replace the data, expand group 0 again and restore the saved scroll state for the given
	 * unit, or the first-page state when unit is null.
	 */
	private void showData(final List<?> list, final Unit unit) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (mAdapter == null) {
					mAdapter = new EmailAddressAdapter(EmailAddressChose.this, list);
					mListView.setAdapter(mAdapter);
					if (mAdapter.getGroupCount() > 0) {
						mListView.expandGroup(0);
						mAdapter.setGroupClickStatus(0, 1);
					}
				} else {
					int position = 0;
					int offset = 0;
					if (unit == null) {
						position = firstPagePosition;
						offset = firstPageOffsetY;
					} else {
						position = unit.getPosition();
						offset = unit.getOffset();
					}
					// Copied into final locals so the posted Runnable can use them.
					final int scrollPosition = position;
					final int scrollOffset = offset;
					mAdapter.updateData(list);
					if (mAdapter.getGroupCount() > 0) {
						mListView.expandGroup(0);
						mAdapter.setGroupClickStatus(0, 1);
					}
					// Posted so the scroll is applied after the list has laid out the new data.
					mListView.post(new Runnable() {
						@Override
						public void run() {
							mListView.setSelectionFromTop(scrollPosition, scrollOffset);
						}
					});
				}
			}
		});
	}
	
	/**
	 * The tree and the search results share one area, so exactly one of them is visible.
	 */
	public void setupQueryListViewVisiable(boolean visiable) {
		if (visiable){
			mListView.setVisibility(View.GONE);
			mQueryListView.setVisibility(View.VISIBLE);
		} else {
			mListView.setVisibility(View.VISIBLE);
			mQueryListView.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Intent without a type extra, which opens in email mode.
	 */
	public static Intent handleAddressChoseAction(Context context) {
		Intent intent = new Intent(context, EmailAddressChose.class);
		return intent;
	}
	
	/**
	 * Intent for an explicit mode, usually CHOSE_TYPE_EMAIL or CHOSE_TYPE_OA.
	 */
	public static Intent handleAddressChoseAction(Context context, int type) {
		Intent intent = new Intent(context, EmailAddressChose.class);
		intent.putExtra(CHOSE_TYPE, type);
		return intent;
	}
}

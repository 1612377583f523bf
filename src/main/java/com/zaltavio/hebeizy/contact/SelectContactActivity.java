/*
 * Keeps the contact choice in the database rather than in memory: onCreate clears every ISCHECKED
 * mark, the fragments set marks, and the confirm button and
 * ChooseContactReceiver.getSelectedContacts read them back. Receivers sit in one static list
 * shared by all instances and guarded by its own monitor. The top list is built once from the
 * company table plus two fixed rows, and is hidden while a MySelectFragment level is on the back
 * stack.
 */
package com.zaltavio.hebeizy.contact;

import android.content.ContentValues;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.zaltavio.hebeizy.DBBean.B_COMPANY;
import com.zaltavio.hebeizy.DBBean.B_EMPLOYEE;
import com.zaltavio.hebeizy.MySecurityInterceptActivity;
import com.zaltavio.hebeizy.R;
import com.zaltavio.hebeizy.contact.CombView.MySelectFragment;
import com.zaltavio.hebeizy.contact.adapter.SelectCompanyAdapter;

import org.litepal.crud.DataSupport;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Picks contacts: the companies, my friends and my favourites, each opened into MySelectFragment
 * levels in frag_container, whose check boxes mark B_EMPLOYEE.ISCHECKED. "forward" extra: "1"
 * forwards a message to the tapped user (MySelectFragment does it), "2" adds members to a club:
 * the confirm button hands the checked contacts to every registered ChooseContactReceiver.
 */
public class SelectContactActivity extends MySecurityInterceptActivity {
	/**
	 * Static, so a registration outlives any one screen and lasts until unregistered.
	 */
	private static final List<ChooseContactReceiver> receivers = new ArrayList<ChooseContactReceiver>();

	/** Told when the user confirms the choice; the chosen ones are read with getSelectedContacts. */
	public static abstract class ChooseContactReceiver {
		public abstract void onChooseContactCompleted(String addmember);

		/**
		 * Reads the database at call time; the marks stay until the next SelectContactActivity
		 * clears them in onCreate.
		 */
		protected List<B_EMPLOYEE> getSelectedContacts() {
			return DataSupport.where("ISCHECKED = ?", "yes").find(B_EMPLOYEE.class);
		}
	}

	/**
	 * Registering the same receiver twice has no effect, judged by the receiver's equals.
	 */
	public static void registerReceiveChosenContactsBroadCast(ChooseContactReceiver receiver) {
		synchronized (receivers) {
			if (!receivers.contains(receiver)) {
				receivers.add(receiver);
			}
		}
	}

	/**
	 * Removing a receiver that was never registered does nothing.
	 */
	public static void unregisterReceiveChosenContactsBroadCast(ChooseContactReceiver receiver) {
		synchronized (receivers) {
			receivers.remove(receiver);
		}
	}

	private String forward;
	private ListView topList;
	private List<Map<String, String>> mDatas = new ArrayList<Map<String, String>>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.contact_select);
		forward = getIntent().getStringExtra("forward");
		// a new choice starts with nobody checked
		ContentValues values = new ContentValues();
		values.put("ISCHECKED", "no");
		DataSupport.updateAll(B_EMPLOYEE.class, values, "ISCHECKED = ?", "yes");

		((TextView) findViewById(R.id.page_title)).setText("选择联系人");
		((Button) findViewById(R.id.page_back)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		Button confirm = (Button) findViewById(R.id.btn_right);
		// Hidden only when forward is "1"; any other value, including none, shows the button.
		confirm.setVisibility("1".equals(forward) ? View.GONE : View.VISIBLE);
		confirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Asks the database, not an in-memory set, so marks made by the fragments count.
				if (DataSupport.where("ISCHECKED = ?", "yes").find(B_EMPLOYEE.class).isEmpty()) {
					Toast.makeText(SelectContactActivity.this, "请选择联系人", Toast.LENGTH_SHORT).show();
					return;
				}
				List<ChooseContactReceiver> told;
				synchronized (receivers) {
					// Copies under the lock and calls outside it, so a receiver can unregister
					// itself in its callback without a ConcurrentModificationException and no lock
					// is held during callbacks.
					told = new ArrayList<ChooseContactReceiver>(receivers);
				}
				for (ChooseContactReceiver receiver : told) {
					// Each receiver gets the raw forward extra, which may be null.
					receiver.onChooseContactCompleted(forward);
				}
				finish();
			}
		});

		topList = (ListView) findViewById(R.id.lv_select_company);
		buildTopList();
		topList.setAdapter(new SelectCompanyAdapter(this, mDatas));
		topList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Map<String, String> map = mDatas.get(position);
				// view_type is always written by row(), so parseInt sees a decimal number.
				int viewType = Integer.parseInt(map.get("view_type"));
				String type;
				if (viewType == SelectCompanyAdapter.VIEWTYPE_DATA_COMPANY) {
					type = "company";
				} else if (viewType == SelectCompanyAdapter.VIEWTYPE_DATA_FRIEND) {
					type = "isFriend";
				} else if (viewType == SelectCompanyAdapter.VIEWTYPE_DATA_SHOUCANG) {
					type = "isShoucang";
				} else {
					return;
				}
				// Each tap pushes a level titled with the row name; the tapped position goes to
				// the fragment as its first argument. commitAllowingStateLoss still commits after
				// the state is saved, at the cost of that commit not being kept.
				getSupportFragmentManager().beginTransaction()
						.setBreadCrumbTitle(map.get("name"))
						.replace(R.id.frag_container, MySelectFragment.getInstance(position, type, map.get("id"), map.get("name")))
						.addToBackStack(null)
						.commitAllowingStateLoss();
			}
		});
		final FragmentManager fm = getSupportFragmentManager();
		fm.addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {
			@Override
			public void onBackStackChanged() {
				// The top list shows only at the root: any pushed level hides it, and popping the
				// last level brings it back.
				topList.setVisibility(fm.getBackStackEntryCount() == 0 ? View.VISIBLE : View.GONE);
			}
		});
	}

	/**
	 * Order: a 组织 header only if at least one company exists, one row per company with id and
	 * iconPath, then the 常用联系人 header and the fixed friend and favourite rows, whose drawable ids
	 * are stored as strings. E.g. two companies give 6 rows, none gives 3.
	 */
	private void buildTopList() {
		List<B_COMPANY> companies = DataSupport.findAll(B_COMPANY.class);
		if (companies.size() > 0) {
			mDatas.add(row("组织", SelectCompanyAdapter.VIEWTYPE_HEADER));
		}
		for (B_COMPANY company : companies) {
			Map<String, String> map = row(company.COMPANYNAME, SelectCompanyAdapter.VIEWTYPE_DATA_COMPANY);
			map.put("id", company.COMPANYID);
			map.put("iconPath", company.PICTUREPATH);
			mDatas.add(map);
		}
		mDatas.add(row("常用联系人", SelectCompanyAdapter.VIEWTYPE_HEADER));
		Map<String, String> friends = row("我的好友", SelectCompanyAdapter.VIEWTYPE_DATA_FRIEND);
		friends.put("res_id", String.valueOf(R.drawable.quntaolun_icon));
		mDatas.add(friends);
		Map<String, String> shoucang = row("我的收藏", SelectCompanyAdapter.VIEWTYPE_DATA_SHOUCANG);
		shoucang.put("res_id", String.valueOf(R.drawable.shoucangtouxiang_icon));
		mDatas.add(shoucang);
	}

	/**
	 * Builds one row with name and view_type as a decimal string; onItemClick parses it back.
	 */
	private static Map<String, String> row(String name, int viewType) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("name", name);
		map.put("view_type", String.valueOf(viewType));
		return map;
	}
}

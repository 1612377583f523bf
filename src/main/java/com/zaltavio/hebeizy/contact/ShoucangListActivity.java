/*
 * Lists favourites by two lookups against the local LitePal database: the favourite rows first,
 * then one employee query for each. The empty view shows whenever no employee was found.
 */
package com.zaltavio.hebeizy.contact;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.zaltavio.hebeizy.DBBean.B_EMPLOYEE;
import com.zaltavio.hebeizy.DBBean.B_SHOUCANG;
import com.zaltavio.hebeizy.MySecurityInterceptActivity;
import com.zaltavio.hebeizy.R;
import com.zaltavio.hebeizy.contact.adapter.ShoucangListAdapter;

import org.litepal.crud.DataSupport;

import java.util.ArrayList;
import java.util.List;

/**
 * My favourites: the employees whose B_SHOUCANG row says "1", listed anew each time the screen
 * shows (a favourite removed in the detail screen is gone on return).
 */
public class ShoucangListActivity extends MySecurityInterceptActivity {
	private ListView listView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.contact_shoucang_list);
		((TextView) findViewById(R.id.page_title)).setText("我的收藏");
		((Button) findViewById(R.id.page_back)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		listView = (ListView) findViewById(R.id.lv_shoucang);
		// The ListView shows this view by itself whenever the adapter has no rows.
		listView.setEmptyView(findViewById(R.id.tv_shoucang_empty));
	}

	@Override
	protected void onResume() {
		super.onResume();
		List<B_EMPLOYEE> employees = new ArrayList<B_EMPLOYEE>();
		// isShoucang is matched as the string "1"; any other value is not a favourite.
		List<B_SHOUCANG> shoucangs = DataSupport.where("isShoucang = ?", "1").find(B_SHOUCANG.class);
		for (B_SHOUCANG shoucang : shoucangs) {
			// One query per favourite, first match only; a favourite whose USERID has no employee
			// row is skipped, and the order follows the B_SHOUCANG query.
			List<B_EMPLOYEE> found = DataSupport.where("USERID = ?", shoucang.USERID).limit(1).find(B_EMPLOYEE.class);
			if (found.size() != 0) {
				employees.add(found.get(0));
			}
		}
		// A new adapter on every resume rather than updating the old one.
		listView.setAdapter(new ShoucangListAdapter(employees, this));
	}
}

/*
 * Rebuilds the crumb trail from scratch on every back-stack change, so pushes and pops both keep
 * it in step. The first level is placed without a back-stack entry, which is why back from it
 * leaves the screen.
 */
package com.zaltavio.hebeizy.contact;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.zaltavio.hebeizy.MySecurityInterceptActivity;
import com.zaltavio.hebeizy.R;
import com.zaltavio.hebeizy.contact.CombView.MyFragment;

/**
 * One company's organisation tree ("id", "name" extras): MyFragment levels in frag_container,
 * each department a back-stack entry whose bread-crumb title joins the trail shown on top;
 * back goes up one level, and from the company level closes the screen.
 */
public class CrumbViewActivity extends MySecurityInterceptActivity {
	private TextView crumbs;
	private String companyName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.contact_crumb_view);
		companyName = getIntent().getStringExtra("name");
		((TextView) findViewById(R.id.page_title)).setText(companyName);
		crumbs = (TextView) findViewById(R.id.tv_crumbs);
		((Button) findViewById(R.id.page_back)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		final FragmentManager fm = getSupportFragmentManager();
		fm.addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {
			@Override
			public void onBackStackChanged() {
				showCrumbs(fm);
			}
		});
		// Only on first creation: after a restore the fragment manager brings back the fragments
		// and back stack itself, and replacing here would drop the user back to the company level.
		if (savedInstanceState == null) {
			fm.beginTransaction()
					.replace(R.id.frag_container, MyFragment.getInstance(0, "company", getIntent().getStringExtra("id"), companyName))
					.commit();
		}
		// Draws the trail once at start; the listener only reacts to later back-stack changes.
		showCrumbs(fm);
	}

	private void showCrumbs(FragmentManager fm) {
		// A null company name starts the trail empty. E.g. company "A" with entries titled "B" and
		// "C" gives "A > B > C".
		StringBuilder trail = new StringBuilder(companyName == null ? "" : companyName);
		for (int i = 0; i < fm.getBackStackEntryCount(); i++) {
			trail.append(" > ").append(fm.getBackStackEntryAt(i).getBreadCrumbTitle());
		}
		crumbs.setText(trail);
	}
}

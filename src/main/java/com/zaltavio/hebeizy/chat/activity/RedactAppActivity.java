/*
 * Shows the app-customization screen: loads its layout, sets the top bar title and closes with a
 * slide transition on back; the help button does nothing.
 */
package com.zaltavio.hebeizy.chat.activity;

import android.os.Bundle;

import com.zaltavio.hebeizy.R;
import com.zaltavio.hebeizy.publiccloud.connect.BaseActivity;
import com.zaltavio.hebeizy.view.TopBar;

/**
 * 编辑应用界面
 */
public class RedactAppActivity extends BaseActivity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_redactapp);
		initView();
	}
	
	private void initView() {
		TopBar topBar = (TopBar) findViewById(R.id.top_bar);
		topBar.setPageTitle("应用定制");
		topBar.setTopBarListener(new TopBar.TopBarListener() {

			@Override
			public void onPageHelpClick() {
			}

			@Override
			public void onPageBackClick() {
				finish();
				// Called right after finish so this slide animation replaces the default closing
				// transition.
				RedactAppActivity.this.overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
			}
		});
	}
}

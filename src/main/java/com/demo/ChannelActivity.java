/*
 * Builds the screen in code: one check box per stored module, each change written straight to the
 * store, and a button that opens a new main screen and closes this one.
 */
package com.demo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.demo.bean.UserModuleItem;
import com.demo.dao.UserModuleDao;

/**
 * 编辑栏目: every module of the user with a check box for whether it shows as a tab of the main
 * screen (is_alte "F" shows, "T" hides); "完成" goes back to the main screen, rebuilt with the choice.
 */
public class ChannelActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		final UserModuleDao dao = new UserModuleDao(this);
		LinearLayout list = new LinearLayout(this);
		list.setOrientation(LinearLayout.VERTICAL);
		// One box per row, in the order queryAll returns.
		for (final UserModuleItem item : dao.queryAll()) {
			CheckBox box = new CheckBox(this);
			box.setText(item.getModule_name());
			// Only an exact "F" shows as checked; null or any other value shows unchecked.
			box.setChecked("F".equals(item.getIs_alte()));
			box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton button, boolean checked) {
					// The stored row is replaced: the old one is deleted before its flag changes,
					// then the item goes back in with the new value, so every tap is saved at
					// once.
					dao.delete(item);
					item.setIs_alte(checked ? "F" : "T");
					dao.insert(item);
				}
			});
			list.addView(box);
		}
		Button done = new Button(this);
		done.setText("完成");
		done.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A fresh main screen is started so it reads the modules again; finish drops this
				// screen from the back stack.
				startActivity(new Intent(ChannelActivity.this, MainActivity.class));
				finish();
			}
		});
		list.addView(done);
		// The scroll view lets a long module list reach the button at its end.
		ScrollView scroll = new ScrollView(this);
		scroll.addView(list);
		setContentView(scroll);
	}
}

/*
 * Settings screen that stores four notification switches in the IM shared preferences and lets the
 * user choose how many mail messages the default mail account displays. onCreate attaches the
 * switch listeners before restoring each switch from preferences. The spinner's labels come from a
 * string array, while the saved count is matched against a parallel int array to find the starting
 * position. Choosing an item writes the new count to the mail account and reverts the in-memory
 * value if saving fails.
 */
package com.zaltavio.hebeizy.app;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.Toast;

import com.melletix.k9.Account;
import com.melletix.k9.Preferences;
import com.zaltavio.android.agents.ContextLogonManager;
import com.zaltavio.android.utils.BitmapUtil;
import com.zaltavio.hebeizy.MySecurityInterceptActivity;
import com.zaltavio.hebeizy.R;
import com.zaltavio.hebeizy.chat.util.IMPreferencesUtil;
import com.zaltavio.hebeizy.view.MainShortCut;
import com.zaltavio.hebeizy.view.TopBar;

/**
 * 应用设置
 */
public class AppSetting extends MySecurityInterceptActivity implements View.OnClickListener,CompoundButton.OnCheckedChangeListener {
	/**
	 * Each switch's preference key is the same as its field and view id name.
	 */
	private Switch switch_zhengdong;
	private Switch switch_qzhengdong;
	private Switch switch_sy;
	private Switch switch_qsy;
	/**
	 * Single editor reused for every switch change; each change is committed at once.
	 */
	private SharedPreferences.Editor editor;
	private MainShortCut mShortCut;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.new_app_setting);
		TopBar mTopBar=(TopBar) findViewById(R.id.top_bar);
		mTopBar.setPageTitle("应用设置");
		mTopBar.setTopBarListener(new TopBar.TopBarListener(){

			@Override
			public void onPageHelpClick() {
				
			}

			@Override
			public void onPageBackClick() {
				AppSetting.this.finish();
				AppSetting.this.overridePendingTransition(android.R.anim.slide_in_left,android.R.anim.slide_out_right);
			}
			
		});
		// The editor is taken once, while later reads call getPreferences again on the same IM
		// preferences.
		editor=IMPreferencesUtil.getInstance(this).getPreferences().edit();
		switch_zhengdong = (Switch) findViewById(R.id.switch_zhengdong);
		switch_qzhengdong = (Switch) findViewById(R.id.switch_qzhengdong);
		switch_sy = (Switch) findViewById(R.id.switch_sy);
		switch_qsy = (Switch) findViewById(R.id.switch_qsy);
		// Listeners are attached before the saved values are applied, so a switch restored to on
		// fires onCheckedChanged and commits the value it just read; switches restored to off do
		// not change state and fire nothing. Missing keys default to off.
		switch_zhengdong.setOnCheckedChangeListener(this);
		switch_qzhengdong.setOnCheckedChangeListener(this);
		switch_sy.setOnCheckedChangeListener(this);
		switch_qsy.setOnCheckedChangeListener(this);
		switch_zhengdong.setChecked(IMPreferencesUtil.getInstance(this).getPreferences().getBoolean("switch_zhengdong",false));
		switch_qzhengdong.setChecked(IMPreferencesUtil.getInstance(this).getPreferences().getBoolean("switch_qzhengdong",false));
		switch_sy.setChecked(IMPreferencesUtil.getInstance(this).getPreferences().getBoolean("switch_sy",false));
		switch_qsy.setChecked(IMPreferencesUtil.getInstance(this).getPreferences().getBoolean("switch_qsy",false));
		init();
	}
	@Override
	public void onClick(View v) {
	}
	@Override
	protected void onDestroy() {
		BitmapUtil.unbindDrawablesSelf(mShortCut);
		super.onDestroy();
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		this.overridePendingTransition(android.R.anim.slide_in_left,android.R.anim.slide_out_right);
	}
	
	/**
	 * Launcher used by other screens, building an explicit Intent for this activity.
	 */
	public static void handAction(Context context) {
		Intent intent = new Intent();
		intent.setClass(context, AppSetting.class);
		context.startActivity(intent);
    }
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Each known switch writes its boolean under its own key; any other view id writes
		// nothing, but commit still runs.
		switch(buttonView.getId()){
			case R.id.switch_zhengdong:
				editor.putBoolean("switch_zhengdong", isChecked);
				break;
			case R.id.switch_qzhengdong:
				editor.putBoolean("switch_qzhengdong", isChecked);
				break;
			case R.id.switch_sy:
				editor.putBoolean("switch_sy", isChecked);
				break;
			case R.id.switch_qsy:
				editor.putBoolean("switch_qsy", isChecked);
				break;
		}
		// commit writes synchronously, so the value is stored before this callback returns.
		editor.commit();
	}
	
	public void init(){
		ContextLogonManager.get(this).getLoggedUser();
		final Account mailAccount = Preferences.getPreferences(this).getDefaultAccount();
		Spinner spinner = (Spinner)findViewById(R.id.newspinner_email_number);
		// Selected labels are parsed back with Integer.parseInt, so every entry of email_number
		// must be a plain integer string.
		final ArrayAdapter<String> adapter =new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, getResources().getStringArray(R.array.email_number));
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner.setAdapter(adapter);
		// Without a default mail account the spinner stays on its first entry and selections
		// change nothing.
		if(mailAccount!=null) {
			int selectIndex = getPosition(mailAccount.getDisplayCount());
			spinner.setSelection(selectIndex);
		}
		// The spinner normally also reports its initial selection, so the current count can be
		// saved again when the screen opens.
		spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				if(mailAccount!=null) {
					// The old count is kept so a failed save restores the in-memory value; the
					// spinner itself stays on the new item.
					int tempCount = mailAccount.getDisplayCount();
					mailAccount.setDisplayCount(Integer.parseInt(adapter.getItem(position)));
					boolean isSuccess = mailAccount.save(Preferences.getPreferences(AppSetting.this));
					if(!isSuccess) {
						Toast.makeText(AppSetting.this, "设置失败", Toast.LENGTH_SHORT).show();
						mailAccount.setDisplayCount(tempCount);
					}
				}
			}
			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});

	}
	
	/**
	 * Maps a display count to its index in email_number_int, which has to list the same numbers in
	 * the same order as the spinner's string array. An unmatched count falls back to index 0; for
	 * an array of 10, 25, 50, a count of 25 returns 1 and 30 returns 0.
	 */
	private int getPosition(int number) {
		int[] array = getResources().getIntArray(R.array.email_number_int);
		for (int i = 0; i < array.length; i++) {
			if(number==array[i]) {
				return i;
			}
		}
		return 0;
	}
}

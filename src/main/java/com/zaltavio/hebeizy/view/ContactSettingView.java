/*
 * Settings row with a checkbox that switches incoming-call display through PhoneAlertManager and
 * reports the outcome in a toast. init must run after the checkbox child exists.
 */
package com.zaltavio.hebeizy.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.zaltavio.hebeizy.R;
import com.zaltavio.hebeizy.contact.PhoneAlertManager;

public class ContactSettingView extends LinearLayout {
	

	public ContactSettingView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ContactSettingView(Context context) {
		super(context);
	}
	
	
	public void init(){
		final PhoneAlertManager mPhoneAlertManager = PhoneAlertManager.get(getContext());
		CheckBox callSWitch = (CheckBox)findViewById(R.id.call_switch);
		if(mPhoneAlertManager.isShowCall()){
			callSWitch.setChecked(true);
		}
		// Registered after the initial setChecked, so restoring the saved state does not trigger a
		// save or a toast.
		callSWitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Stays the failure text unless saveShowCall returns true.
				String text ="设置失败";
				boolean isSuccess = mPhoneAlertManager.saveShowCall(isChecked);
				if(isSuccess){
					if(!isChecked){
						text="来电显示已关闭";
					}else{
						text="来电显示已开启";
					}
				}
				Toast.makeText(getContext(), text, Toast.LENGTH_SHORT).show();
			}
		});
	}
	
	
}

/*
 * Binds a checkbox in the inflated layout to the stored boolean KEY_NOTIFY through SpUtil, showing
 * the saved value and saving each change.
 */
package com.zaltavio.hebeizy.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import com.zaltavio.hebeizy.R;
import com.zaltavio.hebeizy.SpUtil;

/**
 * The chat's setting row of the shortcut screen: whether new messages are notified. init must be
 * called after the view is inflated.
 */
public class IMSettingView extends LinearLayout {
	public static final String KEY_NOTIFY = "im_new_message_notify";

	public IMSettingView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public IMSettingView(Context context) {
		super(context);
	}

	public void init() {
		// If the layout has no im_notify_switch, for example when init runs before inflation,
		// notify is null and the next line throws.
		CheckBox notify = (CheckBox) findViewById(R.id.im_notify_switch);
		// Notifications count as on when nothing has been saved yet.
		notify.setChecked(SpUtil.readBoolean(getContext(), KEY_NOTIFY, true));
		// The listener is set after setChecked, so showing the stored value does not write it
		// back.
		notify.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				SpUtil.writeBoolean(getContext(), KEY_NOTIFY, isChecked);
			}
		});
	}
}

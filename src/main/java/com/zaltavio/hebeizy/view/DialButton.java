/*
 * Dial pad button whose label joins an enlarged left text and a normal right text. The texts come
 * from the leftText and rightText attributes or from setText1, and the left part is kept as the
 * value returned by getNumber.
 */
package com.zaltavio.hebeizy.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.util.AttributeSet;
import android.widget.Button;

import com.zaltavio.android.utils.ResUtils;

import org.apache.commons.lang.StringUtils;

public class DialButton extends Button {
	private String number;

	public DialButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initCompount(context, attrs);
	}

	public DialButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		initCompount(context, attrs);
	}

	public DialButton(Context context) {
		super(context);
		initCompount(context, null);
	}

	private void initCompount(Context context, AttributeSet attrs) {
		if (attrs != null) {
			// Attribute and drawable ids are resolved by name through ResUtils. The context-only
			// constructor passes null attrs, so its text stays unset until setText1 is called.
			TypedArray ta = context.obtainStyledAttributes(attrs, new int[] { ResUtils.getId(context, "leftText","attr"), ResUtils.getId(context, "rightText","attr") });
			String leftText = ta.getString(0);
			String rightText = ta.getString(1);
			setText1(leftText, rightText);
		}

		setBackgroundResource(ResUtils.getId(context, "dial_button_background","drawable"));
	}

	public void setText1(String leftText, String rightText) {
		leftText = StringUtils.trimToEmpty(leftText);
		rightText = StringUtils.trimToEmpty(rightText);
		number = leftText;
		// Example: " 5 " and "ABC" trim to "5" and "ABC". This gives "5ABC", with only index 0 to
		// 1 scaled 1.5x, and number "5". Null inputs become empty strings.
		SpannableString buttonText = new SpannableString(leftText + rightText);

		if (leftText.length() != 0) {
			RelativeSizeSpan b1 = new RelativeSizeSpan(1.5f);
			buttonText.setSpan(b1, 0, leftText.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}

		this.setText(buttonText);

	}

	public String getNumber() {
		return number;
	}

}

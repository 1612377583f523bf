/*
 * A LinearLayout whose populate writes text into its child with id text and whose setLineShow
 * makes the child with id line visible; both need inflation finished so the children exist.
 */
package com.zaltavio.hebeizy.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaltavio.hebeizy.R;

public class ElementView extends LinearLayout {

	public ElementView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ElementView(Context context) {
		super(context);
	}

	public void populate(String textDes) {
		TextView textTextView = (TextView) findViewById(R.id.text);
		textTextView.setText(textDes);
	}
	public void setLineShow(){
		findViewById(R.id.line).setVisibility(View.VISIBLE);
	}
}

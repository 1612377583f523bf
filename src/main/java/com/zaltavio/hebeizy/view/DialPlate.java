/*
 * A phone-style keypad that builds a query string of up to 15 characters from button presses,
 * shows it in a text view and reports each change to a ProcessQueryListener. onFinishInflate wires
 * the child views to this object. onClick then appends or deletes a character or forwards a hide
 * request, and onLongClick clears the query. Each edit updates the text view first and then calls
 * query with the new value.
 */
package com.zaltavio.hebeizy.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import com.zaltavio.hebeizy.R;

public class DialPlate extends LinearLayout implements View.OnClickListener, View.OnLongClickListener {

	/**
	 * Callback the host implements: getListCount is checked before each digit is appended, and
	 * onHideButtonClick fires for taps on the hide button or the text view.
	 */
	public static interface ProcessQueryListener {
		/**
		 * 根据输入的查询条件进行查询
		 * @param queryCondition 查询条件如：123
		 */
		abstract void query(String queryCondition);
		
		abstract int getListCount();
		
		abstract void onHideButtonClick();
	}
	
	/**
	 * 查询条件 
	 */
	private StringBuffer queryCondition = new StringBuffer();

	private TextView input;

	private Button delButton;

	private Button hideButton;

	private TableLayout dialPlate;

	private ProcessQueryListener processQueryListener;
	
	private boolean dialPlateVisible = true;

	public DialPlate(Context context) {
		super(context);
	}

	public DialPlate(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public boolean isDialPlateVisible() {
		return dialPlateVisible;
	}

	public void setProcessQueryListener(ProcessQueryListener listener) {
		this.processQueryListener = listener;
	}

	@Override
	protected void onFinishInflate() {
		// Children exist only once inflation finishes, so the lookups run here; every id looked up
		// must be in the layout, or the listener calls below throw NullPointerException.
		initCompount();
		super.onFinishInflate();
	}

	private void initCompount() {

		dialPlate = (TableLayout) findViewById(R.id.tableLayout1);

		DialButton dialButton1 = (DialButton) findViewById(R.id.dialButton1);
		DialButton dialButton2 = (DialButton) findViewById(R.id.dialButton2);
		DialButton dialButton3 = (DialButton) findViewById(R.id.dialButton3);
		DialButton dialButton4 = (DialButton) findViewById(R.id.dialButton4);
		DialButton dialButton5 = (DialButton) findViewById(R.id.dialButton5);
		DialButton dialButton6 = (DialButton) findViewById(R.id.dialButton6);
		DialButton dialButton7 = (DialButton) findViewById(R.id.dialButton7);
		DialButton dialButton8 = (DialButton) findViewById(R.id.dialButton8);
		DialButton dialButton9 = (DialButton) findViewById(R.id.dialButton9);
		DialButton dialButtonWell = (DialButton) findViewById(R.id.dialButtonWell);
		DialButton dialButtonStar = (DialButton) findViewById(R.id.dialButtonStar);
		DialButton dialButton0 = (DialButton) findViewById(R.id.dialButton0);
		delButton = (Button) findViewById(R.id.dialButtonDel);
		input = (TextView) findViewById(R.id.query_condition);
		hideButton = (Button) findViewById(R.id.hideButton);
		dialButton1.setOnClickListener(this);
		dialButton2.setOnClickListener(this);
		dialButton3.setOnClickListener(this);
		dialButton4.setOnClickListener(this);
		dialButton5.setOnClickListener(this);
		dialButton6.setOnClickListener(this);
		dialButton7.setOnClickListener(this);
		dialButton8.setOnClickListener(this);
		dialButton9.setOnClickListener(this);
		dialButtonWell.setOnClickListener(this);
		dialButtonStar.setOnClickListener(this);
		dialButton0.setOnClickListener(this);
		delButton.setOnClickListener(this);
		input.setOnClickListener(this);
		hideButton.setOnClickListener(this);

		delButton.setOnLongClickListener(this);
	}

	@Override
	public boolean onLongClick(View v) {
		boolean eaten = false;
		if (queryCondition.length() >= 2) {
			queryCondition.delete(0, queryCondition.length());
			input.setText(queryCondition.toString());
			if (processQueryListener != null) {
				processQueryListener.query(queryCondition.toString());
			}
			eaten = true;
		}
		return eaten;
	}
	
	/**
	 * Usable only after inflation, because input is assigned in onFinishInflate.
	 */
	public void setInputHint(String hint) {
		input.setHint(hint);
	}

	public void onClick(View v) {
		if (v == delButton) {
			if (queryCondition.length() >= 1) {
				queryCondition.deleteCharAt(queryCondition.length() -1);
				input.setText(queryCondition.toString());
				if (processQueryListener != null) {
					processQueryListener.query(queryCondition.toString());
				}
			}
		} 
		else if (v == hideButton || v == input) {
			if (processQueryListener != null) {
				processQueryListener.onHideButtonClick();
			}
		} else if (queryCondition.length() < 15 && (processQueryListener == null || processQueryListener.getListCount() != 0)) {
			queryCondition.append(((DialButton) v).getNumber());
			input.setText(queryCondition.toString());
			if (processQueryListener != null) {
				processQueryListener.query(queryCondition.toString());
			}
		}
	}

	/**
	 * 清除所有的输入内容
	 */
	public void cleanQuery() {
		input.setText("");
		queryCondition.delete(0, queryCondition.length());
		if (processQueryListener != null) {
			// The other paths send an empty string, but this one passes null, so query must accept
			// null.
			processQueryListener.query(null);
		}
	}
	
	public void dialPlateVisiable() {
		// Decides from the table's real visibility rather than the flag, so INVISIBLE counts as
		// hidden and is switched to VISIBLE.
		if (dialPlate.getVisibility() == View.VISIBLE) {
			dialPlateVisible = false;
			hideButton.setText("展开");
			dialPlate.setVisibility(View.GONE);
		} else {
			dialPlateVisible = true;
			hideButton.setText("隐藏");
			dialPlate.setVisibility(View.VISIBLE);
		}
	}
}

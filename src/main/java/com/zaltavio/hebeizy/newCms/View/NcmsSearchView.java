/*
 * Search bar that inflates its own layout and passes the typed text to an NcmsSearchListener when
 * the search button is tapped. A cancel button shows only while the input holds text. The listener
 * is optional; without one, the buttons only update their own visibility.
 */
package com.zaltavio.hebeizy.newCms.View;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.zaltavio.hebeizy.R;

public class NcmsSearchView extends LinearLayout implements View.OnClickListener {

	private EditText mSearchInput;
	private Button btnSearch;
	private Button btnCancel;
	private NcmsSearchListener mListener;

	public NcmsSearchView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public NcmsSearchView(Context context) {
		super(context);
		init(context);
	}

	public void setListener(NcmsSearchListener listener) {
		mListener = listener;
	}

	private void init(Context context) {
		// Inflated without a parent, then added as a full-width child of this LinearLayout.
		View view = inflate(context, R.layout.ncms_searchview, null);

		mSearchInput = (EditText) view.findViewById(R.id.edt_search_input);
		btnSearch = (Button) view.findViewById(R.id.btn_search_view);
		btnCancel = (Button) view.findViewById(R.id.btn_search_cancel);
		btnSearch.setOnClickListener(this);
		btnCancel.setOnClickListener(this);
		addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		mSearchInput.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Keeps the cancel button visible exactly while the input is non-empty, including
				// after clearQuery empties it.
				if(s.length() > 0){
					btnCancel.setVisibility(View.VISIBLE);
				}else{
					btnCancel.setVisibility(View.GONE);
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
	}

	/**
	 * Takes a View visibility constant such as VISIBLE or GONE and applies it to the search button
	 * only.
	 */
	public void hideMoreSearch(int visiable) {
		btnSearch.setVisibility(visiable);
	}

	public void searchClickable(boolean clickable) {
		btnSearch.setClickable(clickable);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_search_view:
			if(mListener != null){
				// Passes the raw text as typed, possibly empty and untrimmed.
				mListener.doSearchByTitle(mSearchInput.getText().toString());				
			}
			break;
		case R.id.btn_search_cancel:
			// Hides the cancel button but leaves the input text; clearQuery empties it.
			btnCancel.setVisibility(View.GONE);
			if(mListener != null){
				mListener.doCancel();
			}
			break;

		default:
			break;
		}
	}
	
	public String getInputContent(){
		return mSearchInput.getText().toString();
	}
	
	public void clearQuery(){
		mSearchInput.setText("");
	}

	public interface NcmsSearchListener {

		public void doSearchByTitle(String name);

		public void doCancel();

	}
}

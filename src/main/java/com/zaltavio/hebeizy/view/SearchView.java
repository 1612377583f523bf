/*
 * A search bar that reports each text change and each Enter press as doSearchByTitle, with a hide
 * button and an optional "more search" button. Hiding the view also dismisses the keyboard before
 * the listener's doHide runs. setViewVisibility pairs showing the bar with focusing the field and
 * raising the keyboard.
 */
package com.zaltavio.hebeizy.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.zaltavio.hebeizy.R;

public class SearchView extends LinearLayout implements View.OnClickListener{

	public interface SearchViewListener{
		void doHide();
		void onMoreSearchClick();
		void doSearchByTitle(String query);
	}
	
	private EditText mSearchInput;
	
	private Button mHideBtn;
	
	private Button mMoreSearch;
	
	private SearchViewListener mListener;
	
	private InputMethodManager mInputMethodManager;

	public SearchView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}
	
	public SearchView(Context context) {
		super(context);
		init(context);
	}
	
	public void setListener(SearchViewListener l){
		mListener = l;
	}

	private void init(Context context){
		mInputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		View view = inflate(context, R.layout.search_view, null);
		mSearchInput = (EditText)view.findViewById(R.id.search_condition_input);
		mHideBtn =(Button) view.findViewById(R.id.hide_search_view);
		mHideBtn.setOnClickListener(this);
		mMoreSearch =(Button) view.findViewById(R.id.more_search_view);
		mMoreSearch.setOnClickListener(this);
		mSearchInput.addTextChangedListener(new TextWatcher(){

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}

			@Override
			public void afterTextChanged(Editable s) {
				
				if(mListener != null){
					mListener.doSearchByTitle(mSearchInput.getText().toString());
				}
				
			}
			
		});
		
		// For a hardware Enter key, both the down and up events carry KEYCODE_ENTER, so each press
		// calls doSearchByTitle twice and consumes both events. Other keys pass through.
		mSearchInput.setOnKeyListener(new OnKeyListener() {
			
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				boolean lRet = false;
				if(KeyEvent.KEYCODE_ENTER == keyCode){
					lRet = true;
					
					if( mListener != null){
						mListener.doSearchByTitle(mSearchInput.getText().toString());
					}
				}
				return lRet;
			}
		});
		addView(view,new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT));
	}
	
	/**
	 * The argument goes straight to setVisibility, so it must be View.VISIBLE, INVISIBLE or GONE.
	 */
	public void hideMoreSearch(int visiable){
		mMoreSearch.setVisibility(visiable);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.hide_search_view:
			// Hides the view and the keyboard before telling the listener, so doHide sees the view
			// already gone.
			setViewVisibility(false);
			
			if(mListener != null){
				mListener.doHide();
			}
			break;
		case R.id.more_search_view:
			if(mListener != null){
				mListener.onMoreSearchClick();
			}
			break;
		}
	}
	
	/**
	 * Triggers the text watcher, so the listener receives an empty doSearchByTitle.
	 */
	public void clearQuery(){
		mSearchInput.setText("");
	}
	
	/**
	 * When hiding, the keyboard is dismissed using the field's window token before the view leaves
	 * the layout.
	 */
	public void setViewVisibility(boolean visiable){
		if( visiable){
			setVisibility(View.VISIBLE);
			mSearchInput.requestFocus();
			mInputMethodManager.showSoftInput(mSearchInput, 0);
		}else{
			mInputMethodManager.hideSoftInputFromWindow(mSearchInput.getWindowToken(), 0);
			setVisibility(View.GONE);
		}
	}

}

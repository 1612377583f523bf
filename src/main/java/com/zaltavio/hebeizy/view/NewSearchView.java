/*
 * A search bar with a text field, a clear button and a second button that either commits or
 * cancels. Every text change re-runs doSearchByTitle with the raw text and toggles the clear
 * button. The keyboard search action or Enter commits the trimmed text and hides the keyboard.
 * setButtonOk selects the second button's role, and all callbacks go to an optional
 * SearchListener.
 */
package com.zaltavio.hebeizy.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaltavio.hebeizy.R;

public class NewSearchView extends LinearLayout implements View.OnClickListener{

	public interface SearchListener{
		void doCancel();
		void doCommit(String query);
		void doSearchByTitle(String query);
		void deleteAll();
	}
	
	private EditText mSearchInput;
	
	private Button btnDelect;
	
	private Button btnCancelOrOk;
	
	private SearchListener mSearchListener;

	/**
	 * True makes the second button commit the current text; false makes it clear the text and
	 * cancel.
	 */
	private boolean mOk=true;
	public NewSearchView(Context context) {
		super(context);
		init(context);
	}

	public NewSearchView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}
	
	public void setSearchListener(SearchListener searchListener)
	{
		this.mSearchListener = searchListener;
	}
	
	private InputMethodManager mInputMethodManager;
	
	public void init(Context context)
	{
		mInputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		View view = inflate(context, R.layout.new_searchview, null);
		mSearchInput = (EditText)view.findViewById(R.id.edt_search_input);
		btnDelect =(Button) view.findViewById(R.id.btn_search_delete);
		btnCancelOrOk =(Button) view.findViewById(R.id.btn_search_cancel);
		btnDelect.setOnClickListener(this);
		btnCancelOrOk.setOnClickListener(this);
		addView(view,new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT));
		
		mSearchInput.addTextChangedListener(new TextWatcher(){

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// The clear button is shown only while the field has text, so an empty field hides
				// it.
				if(s.length()>0){
					btnDelect.setVisibility(View.VISIBLE);
				}else{
					btnDelect.setVisibility(View.GONE);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}

			@Override
			public void afterTextChanged(Editable s) {
				
				// Fires after each edit, including the one made by clearQuery, so clearing also
				// sends an empty query here.
				if(mSearchListener != null){
					mSearchListener.doSearchByTitle(getInputContent());
				}
				
			}
			
		});
		
		mSearchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				boolean lRet = false;
				
				// Trimmed, so "  abc " is committed as "abc", unlike the button path, which
				// commits the untrimmed text.
				String searchStr = mSearchInput.getText().toString().trim();
				
				// Matches either the IME search action or an Enter key event. The event can be
				// null for IME actions, hence the null check. Returning true marks the action as
				// consumed.
				if(actionId == EditorInfo.IME_ACTION_SEARCH
						|| (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)){
					
					if( mSearchListener != null){
						mSearchListener.doCommit(searchStr);
					}
					lRet = true;
					
					mInputMethodManager.hideSoftInputFromWindow(mSearchInput.getWindowToken(), 0);
				}
				
				return lRet;
			}
		});
		
	}
	
	
	public String getInputContent(){
		return  mSearchInput.getText().toString();
	}
	
	public void setHint(String hint){
		mSearchInput.setHint(hint);
	}
	
	public void clearQuery(){
		mSearchInput.setText("");
	}
	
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
	public void setButtonText(String text)
	{
		btnCancelOrOk.setText(text);
	}
	public void setButtonOk(boolean isOk)
	{
		this.mOk = isOk;
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// clearQuery first triggers doSearchByTitle("") through the text watcher, and deleteAll
		// follows.
		case R.id.btn_search_delete:
			clearQuery();
			if(mSearchListener != null){
				mSearchListener.deleteAll();
			}
			btnDelect.setVisibility(View.GONE);
			break;
		case R.id.btn_search_cancel:
					// The keyboard is hidden even when no listener is set. With mOk false,
					// clearQuery runs before doCancel, so the listener first sees an empty search.
					mInputMethodManager.hideSoftInputFromWindow(mSearchInput.getWindowToken(), 0);
				if(mSearchListener != null){
					if(mOk)
						mSearchListener.doCommit(getInputContent());
					else{
						clearQuery();
						mSearchListener.doCancel();
					}
				}
			break;
		}

	}

}

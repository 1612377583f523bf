/*
 * Shows a search input with a delete button and a cancel button, and forwards their events to one
 * ChatSearchListener. Every text change reports the current input as a search key, delete reports
 * deleteAll, and cancel reports doCancel.
 */
package com.zaltavio.hebeizy.chat.util;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.zaltavio.hebeizy.R;

public class ChatSearchView extends LinearLayout implements View.OnClickListener {

	private EditText mSearchInput;

	private Button btnDelect;

	private Button btnCancel;

	/**
	 * The listener is optional: each callback checks it for null, so events are dropped until
	 * setSearchListener is called.
	 */
	private ChatSearchListener mSearchListener;

	public ChatSearchView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public ChatSearchView(Context context) {
		super(context);
		init(context);
	}

	public void setSearchListener(ChatSearchListener listener) {
		mSearchListener = listener;
	}

	public void init(Context context) {
		// The layout is inflated without a parent and then added with full width and wrapped
		// height, so those are the layout params applied.
		View view = inflate(context, R.layout.im_chat_searchview, null);
		mSearchInput = (EditText) view.findViewById(R.id.edt_search_input);
		btnDelect = (Button) view.findViewById(R.id.btn_search_delete);
		btnCancel = (Button) view.findViewById(R.id.btn_search_cancel);

		btnDelect.setOnClickListener(this);
		btnCancel.setOnClickListener(this);

		addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

		mSearchInput.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

				// The delete button shows only while the input has text.
				if (s.length() > 0) {
					btnDelect.setVisibility(View.VISIBLE);
				} else {
					btnDelect.setVisibility(View.GONE);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {				
				if (mSearchListener != null) {
					mSearchListener.doSearchByTitle(getInputContent());
				}
			}
		});

	}

	public String getInputContent() {
		return mSearchInput.getText().toString();
	}

	public void clearQuery() {
		mSearchInput.setText("");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The click does not clear the input itself; it only informs the listener and hides the
		// button.
		case R.id.btn_search_delete:
			if (mSearchListener != null) {
				mSearchListener.deleteAll();
			}
			btnDelect.setVisibility(View.GONE);
			break;
		case R.id.btn_search_cancel:
			if (mSearchListener != null) {
				mSearchListener.doCancel();
			}
			break;
		default:
			break;
		}
	}

	public interface ChatSearchListener {
		public void doSearchByTitle(String key);

		public void deleteAll();

		public void doCancel();
	}
}

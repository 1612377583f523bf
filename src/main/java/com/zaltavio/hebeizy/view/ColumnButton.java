/*
 * Button row with signature and idiom buttons for writable form columns. populateButton walks the
 * column list and the writable view list together by index. It shows each button only when some
 * column's extend value asks for it, and binds the button's click to the writable view of that
 * column.
 */
package com.zaltavio.hebeizy.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.zaltavio.hebeizy.R;
import com.zaltavio.hebeizy.deamon.WorkItem;
import com.zaltavio.hebeizy.oa.OAIdiom;

import java.util.List;

public class ColumnButton extends LinearLayout {
	private boolean isInit = false;
	private Button btnIdiom;
	private Button btnSignature; 
	
	
	public ColumnButton(Context context) {
		super(context);
	}
	
	public ColumnButton(Context context, AttributeSet attr) {
		super(context, attr);
	}
	
	/**
	 * Looks the buttons up among this layout's children, so it works only after they are inflated;
	 * populateButton calls it lazily on first use.
	 */
	public void init() {
		isInit = true;
		btnIdiom = (Button) findViewById(R.id.btn_idiom);
		btnSignature = (Button) findViewById(R.id.btn_signature);
		
	}
	
	public void populateButton(List<WorkItem.Father> list,
			WorkItem.Father columns,
			List<ColumnViewWriteable> writableView) {
		if(!isInit) init();
		if(list != null) {
			for (int i = 0; i < list.size(); i++) {
				final WorkItem.Father column = list.get(i);
				// writableView must have an entry at every index of list, in the same order.
				final ColumnViewWriteable viewWriteable = writableView.get(i);
				// If several columns ask for a signature, the last one's view gets the button,
				// because each match replaces the listener.
				if("signature".equalsIgnoreCase(column.getExtend())) {
					btnSignature.setVisibility(View.VISIBLE);
					// A "image/png" column type gets an image signature; any other type gets a
					// text signature.
					if("image/png".equalsIgnoreCase(column.getType())) {
						btnSignature.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								viewWriteable.signImage();
							}
						});
					}
					else {
						btnSignature.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								viewWriteable.signText();
							}
						});
					}
				}
				else if("phrase".equalsIgnoreCase(column.getExtend())) {
					btnIdiom.setVisibility(View.VISIBLE);
					btnIdiom.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							// Passes the writable view's tag and current text to the idiom
							// handler.
							OAIdiom.handAction(getContext(), viewWriteable.getTag(), viewWriteable.getText());
						}
					});
				}
			}
		}
	}
}

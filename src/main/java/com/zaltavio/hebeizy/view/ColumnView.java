/*
 * Label-value row built on AbstractColumnView. populate fills a name label and a bold value from
 * child views, and the overload can also reveal a button that forwards clicks to a
 * ColumnViewWriteable listener.
 */
package com.zaltavio.hebeizy.view;

import android.content.Context;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.zaltavio.android.utils.StringUtils;
import com.zaltavio.hebeizy.R;

public class ColumnView extends AbstractColumnView{

	public ColumnView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ColumnView(Context context) {
		super(context);
	}
	
	
	public void populate(String name, String text){
		TextView nameTextView = (TextView)findViewById(R.id.name);
		TextView textTextView = (TextView)findViewById(R.id.text);
		TextPaint tp = textTextView.getPaint(); 
		tp.setFakeBoldText(true);
		// A non-empty name gets a full-width colon appended. An empty or null name hides the label
		// instead of showing a lone colon.
		if(StringUtils.hasText(name)){
			nameTextView.setText(name+"：");
		}else{
			nameTextView.setVisibility(View.GONE);
		}
		textTextView.setText(text);
	}
	
	public void populate(String name,String text,int resourceId,final ColumnViewWriteable.ButtonClickListener listener){
		populate(name, text);
		// -1 means no button. Any other value only makes the button visible, and a null listener
		// turns its clicks into no-ops.
		if(resourceId!=-1){
			Button btn = (Button)findViewById(R.id.btn);
			btn.setVisibility(View.VISIBLE);
			btn.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(listener!=null){
						listener.buttonClick();
					}
				}
			});
		}
	}
	
	@Override
	public void setLineHide(){
		findViewById(R.id.line).setVisibility(View.GONE);
	}
	@Override
	public void setAlignRight(){
		
	}
}

/*
 * An activity used as an option picker. The caller passes a string-array resource ID under
 * SOURCEID, and each entry becomes a centred TextView appended to pop_layout, with a one-pixel
 * separator between entries. Tapping an entry returns RESULT_OK with the entry's index under
 * SOURCEID and its text under SOURCENAME, then finishes. The cancel button, or any touch that
 * reaches the activity itself, finishes without setting a result.
 */
package com.zaltavio.hebeizy.contact;

import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.zaltavio.android.uis.BaseActivity;
import com.zaltavio.android.utils.MathUtil;
import com.zaltavio.hebeizy.R;

public class ItemChoseDialog extends BaseActivity implements View.OnClickListener{
    public static String SOURCEID = "sourceid";
    public static String SOURCENAME = "sourcename";
    private String[] sourceArr;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.item_chose_dialog);
        LinearLayout buttonLayout = (LinearLayout) findViewById(R.id.pop_layout);
        // Setting even a null listener makes the layout clickable, so touches inside it are
        // consumed. They never reach onTouchEvent, which would close the dialog.
        buttonLayout.setOnClickListener(null);
        this.findViewById(R.id.btn_cancel).setOnClickListener(this);

        Intent intent = this.getIntent();
        if(intent == null){
            return;
        }
        // 0 means no array was supplied. The dialog then shows only the cancel button.
        int sourceId = intent.getIntExtra(SOURCEID, 0);
        if(sourceId == 0){
            return;
        }
        sourceArr = this.getResources().getStringArray(sourceId);
        if(sourceArr != null){
            // Separators fill the width and are exactly one pixel high.
            LayoutParams lineViewParams = new LayoutParams(LayoutParams.MATCH_PARENT, 1);
            LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            int length = sourceArr.length;
            for(int i = 0 ; i < length; ++i){
                TextView textView = new TextView(this);
                textView.setOnClickListener(this);
                if(i != 0){
                    TextView lineView = new TextView(this);
                    lineView.setBackgroundResource(R.color.option_item_line_color);
                    buttonLayout.addView(lineView, lineViewParams);
                }
                textView.setLayoutParams(params);
                // The view ID is the array index, so onClick can map a tapped view back to its
                // entry in sourceArr.
                textView.setId(i);
                // The background depends on position. With three entries, index 0 gets the top
                // shape, 1 the centre shape and 2 the bottom shape, while a single entry gets the
                // standalone shape.
                if(length == 1){
                    textView.setBackgroundResource(R.drawable.btn_dialog_item);
                }else{
                    if(i == 0){
                        textView.setBackgroundResource(R.drawable.btn_dialog_item_top);
                    }else if(i == length - 1){
                        textView.setBackgroundResource(R.drawable.btn_dialog_item_bottom);
                    }else{
                        textView.setBackgroundResource(R.drawable.btn_dialog_item_center);
                    }
                }
                textView.setText(sourceArr[i]);
                textView.setGravity(Gravity.CENTER);
                // 8 dp of vertical padding is converted to pixels for the current screen density.
                int padding8dp = MathUtil.dip2px(this, 8);
                textView.setPadding(0, padding8dp, 0, padding8dp);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                textView.setTextColor(getResources().getColor(R.color.option_item_color));
                // Appending at the current child count places each entry after the separator added
                // just before it.
                buttonLayout.addView(textView, buttonLayout.getChildCount());
            }
        }
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches that reach the activity, meaning outside the option layout, close it. No result
        // is set, so the caller receives RESULT_CANCELED.
        this.finish();
        return true;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id){
            case R.id.btn_cancel:
                // Cancel skips setResult, so the caller gets RESULT_CANCELED once finish runs.
                break;
            default:
                Intent intent = this.getIntent();
                // The launching intent is reused as the result. It keeps its original extras, but
                // SOURCEID changes from the array resource ID to the chosen index.
                intent.putExtra(SOURCEID, id);
                // The bounds check ensures only an ID inside the array is used to look up the
                // entry text.
                if(sourceArr != null && sourceArr.length > id){
                    intent.putExtra(SOURCENAME, sourceArr[v.getId()]);
                }
                this.setResult(RESULT_OK, intent);
                break;
        }
        this.finish();
    }
}

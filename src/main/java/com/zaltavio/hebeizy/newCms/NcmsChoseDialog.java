/*
 * Shows a pick-list and hands the chosen entry back to the caller. It reads parallel arrays of
 * display names and ids from the starting intent and builds one centered TextView row per name
 * inside pop_layout. Each row's view id is its array index, so onClick uses the clicked id to
 * index both arrays and returns the matching pair with RESULT_OK. The cancel button closes the
 * activity without setting a result, and so does any touch that reaches the activity outside the
 * rows.
 */
package com.zaltavio.hebeizy.newCms;

import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.zaltavio.android.uis.BaseActivity;
import com.zaltavio.android.utils.MathUtil;
import com.zaltavio.hebeizy.R;

public class NcmsChoseDialog extends BaseActivity implements OnClickListener {

    /**
     * PARAMNAMES and PARAMIDS are read from the starting intent, and RESULTTID and RESULTNAME are
     * written into the intent returned on selection.
     */
    public static String PARAMNAMES = "pramNames";//参数名
    public static String PARAMIDS = "pramIDs";//参数ID
    public static String RESULTTID = "resultTid";//结果返回标识
    public static String RESULTNAME = "resultName";//结果返回标识
    /**
     * nameArr and fidArr are matched by index, and onClick reads both at the clicked row's index.
     */
    private String[] nameArr;
    private String[] fidArr;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.item_chose_dialog);
        LinearLayout layout = (LinearLayout) findViewById(R.id.pop_layout);
        // Registering even a null listener marks the layout clickable, so taps inside it are
        // consumed there instead of reaching onTouchEvent, which would close the dialog.
        layout.setOnClickListener(null);
        findViewById(R.id.btn_cancel).setOnClickListener(this);

        Intent intent = getIntent();
        if (intent != null) {
            nameArr = intent.getStringArrayExtra(PARAMNAMES);
            fidArr = intent.getStringArrayExtra(PARAMIDS);
            if (nameArr != null) {
                // Full width and 1 pixel high, used only for the divider views between rows.
                LayoutParams params2 = new LayoutParams(
                        LayoutParams.MATCH_PARENT,
                        1);
                LayoutParams params = new LayoutParams(
                        LayoutParams.MATCH_PARENT,
                        LayoutParams.WRAP_CONTENT);
                int count = nameArr.length;
                for (int i = 0, length = nameArr.length; i < length; i++) {
                    TextView textView = new TextView(this);
                    textView.setOnClickListener(this);
                    // A divider goes before every row but the first, so n names give n-1 dividers.
                    if (i != 0) {
                        TextView textViewLine = new TextView(this);
                        textViewLine.setBackgroundResource(R.color.option_item_line_color);
                        layout.addView(textViewLine, params2);
                    }
                    textView.setLayoutParams(params);
                    // The array index becomes the view id, and onClick relies on this to find the
                    // name and id.
                    textView.setId(i);
                    // One row gets the single-item background; otherwise the first row gets the
                    // top style, the last the bottom style and the rest the center style, e.g.
                    // three names give top, center, bottom.
                    if (count == 1) {
                        textView.setBackgroundResource(R.drawable.btn_dialog_item);
                    } else if (i == 0) {
                        textView.setBackgroundResource(R.drawable.btn_dialog_item_top);
                    } else if (i == nameArr.length - 1) {
                        textView.setBackgroundResource(R.drawable.btn_dialog_item_bottom);
                    } else {
                        textView.setBackgroundResource(R.drawable.btn_dialog_item_center);
                    }
                    textView.setText(nameArr[i]);
                    textView.setGravity(Gravity.CENTER);
                    int padding = MathUtil.dip2px(this, 8.0F);
                    textView.setPadding(0, padding, 0, padding);
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                    textView.setTextColor(getResources().getColor(R.color.option_item_color));
                    // Appending at getChildCount() places each row after the children the layout
                    // file already holds.
                    layout.addView(textView, layout.getChildCount());
                }
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        finish();
        return true;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_cancel:
                break;
            default:
                // The starting intent is reused as the result, so the original name and id arrays
                // go back along with the selection.
                Intent intent = getIntent();
                int id = v.getId();
                // Each extra is set only when its array exists and is long enough for the clicked
                // index; otherwise it is left out.
                if (fidArr != null && fidArr.length > id) {
                    intent.putExtra(RESULTTID, fidArr[v.getId()]);
                }
                if (nameArr != null && nameArr.length > id) {
                    intent.putExtra(RESULTNAME, nameArr[v.getId()]);
                }

                setResult(RESULT_OK, intent);
                break;
        }
        // Reached for both cancel and row clicks, so every click closes the dialog.
        finish();
    }
}

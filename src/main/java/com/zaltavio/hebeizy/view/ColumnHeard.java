/*
 * Header cell for a column layout. It finds its name label and four border lines among its own
 * children. Callers can then set the label text, show or hide the top line, and tint all four
 * lines. The child lookups happen lazily on the first call to any public method, so the children
 * must already be inflated by then.
 */
package com.zaltavio.hebeizy.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaltavio.hebeizy.R;

public class ColumnHeard extends LinearLayout{

    private TextView mName;
    private View mLineTop, mLineLeft, mLineRight, mLineBottom;
    /**
     * Set by init. populate and both setters check it so the child lookups are done before any
     * field is used.
     */
    private boolean isInit = false;

    public ColumnHeard(Context context) {
        super(context);
    }
    public ColumnHeard(Context context, AttributeSet attrs){
        super(context, attrs);
    }

    public void init(){
        isInit = true;
        mLineTop = findViewById(R.id.line_top);
        mLineLeft = findViewById(R.id.line_left);
        mLineRight = findViewById(R.id.line_right);
        mLineBottom = findViewById(R.id.line_bottom);
        mName = (TextView)findViewById(R.id.name);
    }

    public void populate(String name){
        if(!isInit){
            init();
        }
        mName.setText(name);
    }

    /**
     * true shows the top line; false sets it GONE so it takes no space.
     */
    public void setLineHide(boolean visiable){
        if(!isInit){
            init();
        }
        if(visiable){
            mLineTop.setVisibility(View.VISIBLE);
        }else{
            mLineTop.setVisibility(View.GONE);
        }
    }

    public void setLineColor(int colorId){
        if(!isInit){
            init();
        }
        mLineTop.setBackgroundResource(colorId);
        mLineLeft.setBackgroundResource(colorId);
        mLineRight.setBackgroundResource(colorId);
        mLineBottom.setBackgroundResource(colorId);
    }

}

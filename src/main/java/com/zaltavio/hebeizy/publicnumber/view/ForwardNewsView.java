/*
 * Builds a compact news row: a title line above a horizontal row holding a 50dp image, up to two
 * lines of description and a hidden arrow. setContent fills in the texts and loads the picture
 * through FirstNewsContentView.loadImage at 100x100. No click listener is set here; beClick opens
 * the stored content's URL when it is called, and it needs setContent to have run first.
 */
package com.zaltavio.hebeizy.publicnumber.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaltavio.android.utils.MathUtil;
import com.zaltavio.hebeizy.R;
import com.zaltavio.hebeizy.chat.activity.MomentsActivity;
import com.zaltavio.hebeizy.chat.smack.Content;

public class ForwardNewsView extends LinearLayout {
    private TextView mTitleView;
    private TextView mArrowView;
    private ImageView mImageView;
    private TextView mDescriptionView;
    private Content mContent;

    public ForwardNewsView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    public ForwardNewsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ForwardNewsView(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        setOrientation(LinearLayout.VERTICAL);
        int padding = MathUtil.dip2px(context, 8);
        setPadding(padding, padding, padding, padding);
        mImageView = new ImageView(context);
        mTitleView = new TextView(context);
        mArrowView = new TextView(context);
        mDescriptionView = new TextView(context);
        LinearLayout linearLayout = new LinearLayout(context);
        //init
        mImageView.setBackgroundResource(R.drawable.pic_recevie_fail);
        mArrowView.setBackgroundResource(R.drawable.btn_item_forward);
        mImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // setTextSize without a unit uses sp, so the title is 18sp and the description 16sp.
        mTitleView.setTextSize(18);
        mDescriptionView.setTextSize(16);
        mTitleView.setSingleLine(true);
        mDescriptionView.setMaxLines(2);
        // Half the padding (4dp) separates the title from the row below it.
        mTitleView.setPadding(0, 0,0, padding/2);
        //init layoutparams
        LinearLayout.LayoutParams imageViewParams = new LinearLayout.LayoutParams(
                MathUtil.dip2px(context, 50), MathUtil.dip2px(context, 50));
        // A width of 0 with weight 1 makes the description fill the space between the image and
        // the arrow, with 4dp margins on each side.
        LinearLayout.LayoutParams titleViewParams = new LinearLayout.LayoutParams(0,
                LayoutParams.WRAP_CONTENT);
        titleViewParams.weight = 1;
        titleViewParams.setMargins(MathUtil.dip2px(context, 4), 0, MathUtil.dip2px(context, 4), 0);
        addView(mTitleView, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT));
        addView(linearLayout, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT));
        linearLayout.addView(mImageView, imageViewParams);
        linearLayout.addView(mDescriptionView, titleViewParams);
        linearLayout.addView(mArrowView);
        // GONE keeps the arrow in the layout but gives it no space.
        mArrowView.setVisibility(GONE);
        linearLayout.setGravity(Gravity.CENTER_VERTICAL);
        setBackgroundResource(R.color.white);
    }

    public void setContent(Content content) {
        mTitleView.setText(content.title);
        mDescriptionView.setText(content.description);
        // Kept so that beClick can open this content's URL.
        mContent = content;
        FirstNewsContentView.loadImage(content, mImageView, 100, 100, getContext());
    }

    public void beClick() {
        MomentsActivity.handAction(getContext(), mContent.url, "", "",
                MomentsActivity.FROM_URL);
    }
}

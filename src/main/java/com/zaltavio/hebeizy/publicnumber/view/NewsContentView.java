/*
 * Shows one compact news entry as a horizontal row: a fixed-size thumbnail, a title that takes the
 * rest of the width, and an arrow view that stays hidden. Each constructor calls initView to build
 * the child views in code. setContent then fills in the title and image from a Content and makes
 * the whole row open its url through MomentsActivity.
 */
package com.zaltavio.hebeizy.publicnumber.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaltavio.android.utils.MathUtil;
import com.zaltavio.hebeizy.R;
import com.zaltavio.hebeizy.chat.activity.MomentsActivity;
import com.zaltavio.hebeizy.chat.smack.Content;

public class NewsContentView extends LinearLayout {
	private ImageView mImageView;
	private TextView mTitleView;
	private TextView mArrowView;

	public NewsContentView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	public NewsContentView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public NewsContentView(Context context) {
		super(context);
		initView(context);
	}
	
	private void initView(Context context) {
		int padding8 = MathUtil.dip2px(context, 8);
		setPadding(padding8, padding8, padding8, padding8);
		setBackgroundResource(R.drawable.newsview_bg);
		
		mImageView = new ImageView(context);
		mTitleView = new TextView(context);
		mArrowView = new TextView(context);
		mImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		mImageView.setImageResource(R.drawable.pic_recevie_fail);
		mArrowView.setBackgroundResource(R.drawable.btn_item_forward);
		
		// The thumbnail is fixed at 50dp square. The title gets zero width with weight 1, so it
		// takes whatever width the image and arrow leave, with a 4dp margin on each side.
		LayoutParams imageViewParams = new LayoutParams(MathUtil.dip2px(context, 50), MathUtil.dip2px(context, 50));
		LayoutParams titleViewParams = new LayoutParams(0, LayoutParams.WRAP_CONTENT);
		titleViewParams.weight = 1;
		titleViewParams.setMargins(MathUtil.dip2px(context, 4), 0, MathUtil.dip2px(context, 4), 0);
		
		addView(mImageView, imageViewParams);
		addView(mTitleView, titleViewParams);
		addView(mArrowView);
		
		mTitleView.setTextSize(18);
		// Titles longer than two lines are cut off after the second line.
		mTitleView.setMaxLines(2);
		mArrowView.setVisibility(View.GONE);
		setGravity(Gravity.CENTER_VERTICAL);
		setClickable(true);
	}
	
	public void setContent(Content content) {
		mTitleView.setText(content.title);
		final String url = content.url;
		// Each call replaces any earlier listener. The url string is captured at call time, so the
		// click target is fixed when setContent runs.
		setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				MomentsActivity.handAction(getContext(), url, "", "", MomentsActivity.FROM_URL);
			}
		});
		// The thumbnail keeps the placeholder drawable set in initView until
		// FirstNewsContentView.loadImage, which is given a 100 by 100 size, sets another image.
		FirstNewsContentView.loadImage(content, mImageView, 100, 100, getContext());
	}

}

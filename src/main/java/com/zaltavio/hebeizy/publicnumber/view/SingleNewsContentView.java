/*
 * Shows one news item as a vertical card of a bold title, a large image and a description, and
 * leaves the image's size to subclasses through getImageViewLayoutParams. setContent fills in the
 * texts and requests the image. Only when the Content has a url does it make the card open that
 * url through MomentsActivity.
 */
package com.zaltavio.hebeizy.publicnumber.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaltavio.android.utils.MathUtil;
import com.zaltavio.android.utils.StringUtils;
import com.zaltavio.hebeizy.R;
import com.zaltavio.hebeizy.chat.activity.MomentsActivity;
import com.zaltavio.hebeizy.chat.smack.Content;

abstract public class SingleNewsContentView extends LinearLayout {
	private TextView mTitleView;
	private ImageView mNewsImage;
	private TextView mDescriptionView;

	public SingleNewsContentView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	public SingleNewsContentView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public SingleNewsContentView(Context context) {
		super(context);
		initView(context);
	}
	
	private void initView(Context context) {
		int padding8 = MathUtil.dip2px(context, 8);
		mTitleView = new TextView(context);
		mDescriptionView = new TextView(context);
		mNewsImage = new ImageView(context);
		mTitleView.setTextSize(18);
		mTitleView.getPaint().setFakeBoldText(true);
		// Integer division sets the gap on each side of the image. At density 2, padding8 is 16,
		// so 16/2*3 gives 24 px. At 2.625, padding8 is 21, so 21/2*3 gives 30 px, not 31.5.
		mTitleView.setPadding(0, 0, 0, padding8/2*3);
		mDescriptionView.setPadding(0, padding8/2*3, 0, 0);
		mDescriptionView.setTextSize(16);
		mNewsImage.setImageResource(R.drawable.pic_recevie_fail);
		mNewsImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
		setOrientation(VERTICAL);
		
		LayoutParams textParams = new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
		addView(mTitleView, textParams);
		// This runs inside the superclass constructor, before a subclass's own fields are
		// initialized, so implementations must not depend on them.
		addView(mNewsImage, getImageViewLayoutParams());
		addView(mDescriptionView, textParams);
		
		setPadding(padding8, padding8*2, padding8, padding8*2);
		setBackgroundResource(R.drawable.newsview_bg);
	}
	
	public void setContent(Content content) {
		mTitleView.setText(content.title);
		mDescriptionView.setText(content.description);
		final String url = content.url;
		// With an empty url no listener is attached, so tapping the card does nothing.
		if(StringUtils.hasText(url)){
			setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					MomentsActivity.handAction(getContext(), url, "", "", MomentsActivity.FROM_URL);
				}
			});
		}
		// The image is requested at 640 by 320. Until it is set, the placeholder from initView
		// shows.
		FirstNewsContentView.loadImage(content, mNewsImage, 640, 320, getContext());
	}
	
	protected abstract LayoutParams getImageViewLayoutParams();

}

/*
 * A title bar holding back and help buttons and a title, with its child views supplied by XML
 * content. init binds those children by id; onFinishInflate runs it, and three setters run it
 * again if a field is still null. Clicks from the two buttons reach an optional TopBarListener.
 */
package com.zaltavio.hebeizy.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.zaltavio.android.utils.MathUtil;
import com.zaltavio.hebeizy.R;

public class TopBar extends FrameLayout implements View.OnClickListener {

	public interface TopBarListener {
		void onPageBackClick();

		void onPageHelpClick();
	}

	public Button mPageBack;
	private TextView mPageTitle;
	public Button mPageHelp;

	private TopBarListener mListener;

	public void setTopBarBackGround(int resourceid) {
		this.setBackgroundResource(resourceid);
	}

	public TopBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

	}

	public TopBar(Context context, AttributeSet attrs) {
		super(context, attrs);

	}

	public TopBar(Context context) {
		super(context);

	}

	public void init() {
		mPageBack = (Button) findViewById(R.id.page_back);

		mPageTitle = (TextView) findViewById(R.id.page_title);

		mPageHelp = (Button) findViewById(R.id.page_help);

		mPageBack.setOnClickListener(this);
		mPageHelp.setOnClickListener(this);
	}

	/**
	 * Runs once the XML children exist, which is the first point at which findViewById can find
	 * them.
	 */
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();

		init();
	};

	@Override
	public void onClick(View v) {
		if (mListener != null) {
			switch (v.getId()) {
			case R.id.page_back:
				mListener.onPageBackClick();
				break;
			case R.id.page_help:
				mListener.onPageHelpClick();
				break;

			}
		}

	}

	/**
	 * The null check lets callers set the title even if init has not run yet, as with bars built
	 * in code.
	 */
	public void setPageTitle(String title) {
		if (mPageTitle == null) {
			init();
		}
		mPageTitle.setText(title);
	}

	public void setPageBackVisible(int visible) {
		if (mPageBack == null) {
			init();
		}
		mPageBack.setVisibility(visible);
	}

	public void setPageHelpVisible(int visible) {
		if (mPageHelp == null) {
			init();
		}
		mPageHelp.setVisibility(visible);
	}

	/**
	 * Unlike the visibility setters, these text and background setters assume init has already
	 * run.
	 */
	public void setBackButtonBackText(String word)
	{
		this.mPageBack.setText(word);
	}
	public void setBackButtonBackground(int resourceid)
	{
		this.mPageBack.setBackgroundResource(resourceid);
	}
	public void setHelpButtonText(String word) {
		this.mPageHelp.setText(word);
	}

	/**
	 * 需要设置背景，弹出的时候指定的大小
	 */
	public void setHelpButtonBackground(int resourceid) {
		// Sizes the help button as a 20dp square pinned to the right and centred vertically, and
		// clears its text so only the background shows.
		int leftpadding = MathUtil.dip2px(getContext(), 20.0F);
		LayoutParams params = new LayoutParams(leftpadding, leftpadding,
				Gravity.RIGHT | Gravity.CENTER_VERTICAL);
		mPageHelp.setText("");
		mPageHelp.setLayoutParams(params);
		mPageHelp.setBackgroundResource(resourceid);
	}

	public void setHelpButtonBackground(Drawable b) {
		mPageHelp.setText("");
		mPageHelp.setBackgroundDrawable(b);
	}

	public void setTopBarListener(TopBarListener listener) {
		mListener = listener;
	}
}

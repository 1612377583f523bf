/*
 * Inflates a form layout with a title, a period label, a tag, three rows of name, sum, Gq, Gr and
 * five fields, and a com field, looking up each TextView once in the constructor. Callers then
 * fill it through per-field setters. The name, title and tag setters turn null or empty text into
 * an empty string, rows two and three show -- for an empty Gq, and the rest pass text straight
 * through. setYM reads showData at call time, so setShowData must come first to affect it.
 */
package com.demo.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.demo.R;

public class BrandOtherView extends LinearLayout {
	private View line2, line3;
	private TextView rFOtherTitle, rFOtherYM, rFOtherTag, rFOtherNameOne, rFOtherSumOne, rFOtherGqOne, rFOtherGrOne, rFive1, rFOtherNameTwo,
			rFOtherSumTwo, rFOtherGqTwo, rFOtherGrTwo, rFive2, rFOtherNameThree, rFOtherSumThree, rFOtherGqThree, rFOtherGrThree, rFive3, com_2;
	/**
	 * Chooses the period form in setYM: true gives a range starting at 1, false a single month.
	 */
	private boolean showData = true;

	public BrandOtherView(Context context) {
		this(context, null);
	}

	public BrandOtherView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public BrandOtherView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		View view = View.inflate(context, R.layout.brand_form_other_layout, this);
		line2 = view.findViewById(R.id.line2);
		line3 = view.findViewById(R.id.line3);
		// The title TextView sits inside the view with id titleView, so it is looked up within
		// that container rather than from the root.
		rFOtherTitle = (TextView) view.findViewById(R.id.titleView).findViewById(R.id.title);
		rFOtherYM = (TextView) view.findViewById(R.id.rFOtherYM);
		rFOtherTag = (TextView) view.findViewById(R.id.rFOtherTag);
		rFOtherNameOne = (TextView) view.findViewById(R.id.rFOtherNameOne);
		rFOtherSumOne = (TextView) view.findViewById(R.id.rFOtherSumOne);
		rFOtherGqOne = (TextView) view.findViewById(R.id.rFOtherGqOne);
		rFOtherGrOne = (TextView) view.findViewById(R.id.rFOtherGrOne);
		rFive1 = (TextView) view.findViewById(R.id.five1);
		rFOtherNameTwo = (TextView) view.findViewById(R.id.rFOtherNameTwo);
		rFOtherSumTwo = (TextView) view.findViewById(R.id.rFOtherSumTwo);
		rFOtherGqTwo = (TextView) view.findViewById(R.id.rFOtherGqTwo);
		rFOtherGrTwo = (TextView) view.findViewById(R.id.rFOtherGrTwo);
		rFive2 = (TextView) view.findViewById(R.id.five2);
		rFOtherNameThree = (TextView) view.findViewById(R.id.rFOtherNameThree);
		rFOtherSumThree = (TextView) view.findViewById(R.id.rFOtherSumThree);
		rFOtherGqThree = (TextView) view.findViewById(R.id.rFOtherGqThree);
		rFOtherGrThree = (TextView) view.findViewById(R.id.rFOtherGrThree);
		rFive3 = (TextView) view.findViewById(R.id.five3);
		com_2 = (TextView) view.findViewById(R.id.com);
	}

	/**
	 * Hides the view found as line2 with GONE, so it also stops taking layout space; nothing here
	 * makes it visible again.
	 */
	public void setLine2Gone() {
		line2.setVisibility(View.GONE);
	}

	public void setLine3Gone() {
		line3.setVisibility(View.GONE);
	}

	public void setCom(String com) {
		com_2.setText(com);
	}

	public void setTitle(String title) {
		if (!TextUtils.isEmpty(title)){
			rFOtherTitle.setText(title);
		} else {
			rFOtherTitle.setText("");
		}
	}

	public void setTitleSize(float Size) {
		rFOtherTitle.setTextSize(Size);
	}

	/**
	 * Builds the label as an optional year followed by 年, then the month. With M "6", showData
	 * true gives 1-6月 and false gives 6月, and an empty Y drops the year part. Returns this so
	 * calls can be chained.
	 */
	public BrandOtherView setYM(String Y, String M) {
		String time = "";
		if (!TextUtils.isEmpty(Y)){
			time+=(Y + "年");
		}
		if (showData) {
			time+=("1-" + M + "月");
		} else {
			time+=(M + "月");
		}
		rFOtherYM.setText(time);
		return this;
	}

	public void setTag(String tag) {
		if (!TextUtils.isEmpty(tag)){
			rFOtherTag.setText(tag);
		} else {
			rFOtherTag.setText("");
		}
	}

	public void setNameOne(String name) {
		if (!TextUtils.isEmpty(name)){
			rFOtherNameOne.setText(name);
		} else {
			rFOtherNameOne.setText("");
		}
	}

	public void setSumOne(String sum) {
		rFOtherSumOne.setText(sum);
	}

	public void setGqOne(String gq) {
		rFOtherGqOne.setText(gq);
	}

	public void setGrOne(String gr) {
		rFOtherGrOne.setText(gr);
	}

	public void setFive1(String five) {
		rFive1.setText(five);
	}

	public void setNameTwo(String name) {
		if (!TextUtils.isEmpty(name)){
			rFOtherNameTwo.setText(name);
		} else {
			rFOtherNameTwo.setText("");
		}
	}

	public void setSumTwo(String sum) {
		rFOtherSumTwo.setText(sum);
	}

	/**
	 * Unlike setGqOne, an empty or null value shows -- instead of blank.
	 */
	public void setGqTwo(String gq) {
		if (!TextUtils.isEmpty(gq)){
			rFOtherGqTwo.setText(gq);
		} else {
			rFOtherGqTwo.setText("--");
		}
	}

	public void setGrTwo(String gr) {
		rFOtherGrTwo.setText(gr);
	}

	public void setFive2(String five) {
		rFive2.setText(five);
	}

	public void setNameThree(String name) {
		if (!TextUtils.isEmpty(name)){
			rFOtherNameThree.setText(name);
		} else {
			rFOtherNameThree.setText("");
		}
	}

	public void setSumThree(String sum) {
		rFOtherSumThree.setText(sum);
	}

	public void setGqThree(String gq) {
		if (!TextUtils.isEmpty(gq)){
			rFOtherGqThree.setText(gq);
		} else {
			rFOtherGqThree.setText("--");
		}
	}

	public void setGrThree(String gr) {
		rFOtherGrThree.setText(gr);
	}

	public void setFive3(String five) {
		rFive3.setText(five);
	}

	/**
	 * Has no effect on text already set; only later setYM calls see it.
	 */
	public void setShowData(boolean showData) {
		this.showData = showData;
	}

}

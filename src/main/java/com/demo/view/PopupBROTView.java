/*
 * Drives a popup that shows a titled, dated, tagged list with four sortable column headers, plus
 * data-source, time and a free text line under it. The constructor inflates the layout once and
 * caches every child view, and the chainable setters then write text, sort icons, listeners and
 * the adapter into those cached views. The showData flag is shared state that only setDate reads,
 * so setShowData has to be called before setDate to change the date text. Picking a list row
 * dismisses the inherited dialog.
 */
package com.demo.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.demo.R;

public class PopupBROTView extends BasePopupView {
	
	private TextView rFOTPopTitle;
	private TextView rFOTPopDate;
	private TextView rFOTPopTag;
	private TextView rFOTPopOneSort;
	private TextView rFOTPopTwoSort;
	private TextView rFOTPopThreeSort;
	private TextView rFOTPopFourSort;
	private ListView rFOTPopList;

	private TextView popDataSource;
	private TextView popStaTime;
	private TextView popCom;
	/**
	 * Chooses the date format in setDate: true, the default, prefixes "1-" so the text reads as a
	 * span starting at month 1, and false shows the single month.
	 */
	private boolean showData = true;

	public PopupBROTView(Context context) {
		this(context, null);
	}

	public PopupBROTView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);

	}

	public PopupBROTView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mUseDispatchTouchEvent = false;
		// Inflating with this as the root attaches the layout directly to the popup, so every
		// findViewById below searches the inflated tree.
		View view = View.inflate(context,
				R.layout.brand_form_other_popup_layout, this);
		// The title TextView sits inside the titleView container, so it is looked up in two steps.
		rFOTPopTitle = ((TextView) view.findViewById(R.id.titleView)
				.findViewById(R.id.title));
		rFOTPopDate = ((TextView) view.findViewById(R.id.rFOTPopDate));
		rFOTPopTag = ((TextView) view.findViewById(R.id.rFOTPopTag));
		rFOTPopOneSort = ((TextView) view.findViewById(R.id.rFOTPopOneSort));
		rFOTPopTwoSort = ((TextView) view.findViewById(R.id.rFOTPopTwoSort));
		rFOTPopThreeSort = ((TextView) view
				.findViewById(R.id.rFOTPopThreeSort));
		rFOTPopFourSort = ((TextView) view.findViewById(R.id.rFOTPopFourSort));
		rFOTPopList = ((ListView) view.findViewById(R.id.rFOTPopList));

		popDataSource = ((TextView) view.findViewById(R.id.popDataSource));
		popStaTime = ((TextView) view.findViewById(R.id.popStaTime));
		popCom = ((TextView) view.findViewById(R.id.com));
	}

	public void setCom(String com) {
		popCom.setText(com);
	}

	/**
	 * Null and empty titles both set empty text, so a reused popup does not keep an old title.
	 */
	public PopupBROTView setTitle(String title) {
		if (!TextUtils.isEmpty(title)) {
			rFOTPopTitle.setText(title);
		} else {
			rFOTPopTitle.setText("");
		}
		return this;
	}

	public PopupBROTView setTitleSize(float size) {
		rFOTPopTitle.setTextSize(size);
		return this;
	}

	/**
	 * Builds the period label from Y and M: with Y empty and M "6", showData true gives "1-6月" and
	 * false gives "6月". Only Y is checked for emptiness, and M is appended in both branches.
	 */
	public PopupBROTView setDate(String Y, String M) {
		String str = "";
		if (!TextUtils.isEmpty(Y)) {
			str += Y + "年";
		}
		if (showData) {
			str += "1-" + M + "月";
		} else {
			str += M + "月";
		}
		rFOTPopDate.setText(str);
		return this;
	}

	public PopupBROTView setTag(String tag) {
		if (!TextUtils.isEmpty(tag)) {
			rFOTPopTag.setText(tag);
		} else {
			rFOTPopTag.setText("");
		}
		return this;
	}

	/**
	 * Selecting position 0 moves the list back to its first row.
	 */
	public PopupBROTView scrollTop() {
		rFOTPopList.setSelection(0);
		return this;
	}

	/**
	 * The sort headers only forward the listener, so the caller picks which setSortOne icon method
	 * to call after a click.
	 */
	public PopupBROTView setSortOneClickListener(OnClickListener listener) {
		rFOTPopOneSort.setOnClickListener(listener);
		return this;
	}

	/**
	 * setCompoundDrawables draws with the drawable's current bounds, so the bounds are set to its
	 * minimum size first. The new icon replaces the right drawable and clears the other three
	 * sides.
	 */
	private void setDrawableRight(TextView view, int rid) {
		Drawable drawable = getResources().getDrawable(rid);
		drawable.setBounds(0, 0, drawable.getMinimumWidth(),
				drawable.getMinimumHeight());
		view.setCompoundDrawables(null, null, drawable, null);
	}

	public PopupBROTView setSortOneDefault() {
		setDrawableRight(rFOTPopOneSort, R.drawable.sort_icon_default);
		return this;
	}

	public PopupBROTView setSortOneAsc() {
		setDrawableRight(rFOTPopOneSort, R.drawable.sort_icon_asc);
		return this;
	}

	public PopupBROTView setSortOneDesc() {
		setDrawableRight(rFOTPopOneSort, R.drawable.sort_icon_desc);
		return this;
	}

	public PopupBROTView setSortTwoClickListener(OnClickListener listener) {
		rFOTPopTwoSort.setOnClickListener(listener);
		return this;
	}

	public PopupBROTView setSortTwoDefault() {
		setDrawableRight(rFOTPopTwoSort, R.drawable.sort_icon_default);
		return this;
	}

	public PopupBROTView setSortTwoAsc() {
		setDrawableRight(rFOTPopTwoSort, R.drawable.sort_icon_asc);
		return this;
	}

	public PopupBROTView setSortTwoDesc() {
		setDrawableRight(rFOTPopTwoSort, R.drawable.sort_icon_desc);
		return this;
	}

	public PopupBROTView setSortThreeClickListener(OnClickListener listener) {
		rFOTPopThreeSort.setOnClickListener(listener);
		return this;
	}

	public PopupBROTView setSortThreeDefault() {
		setDrawableRight(rFOTPopThreeSort, R.drawable.sort_icon_default);
		return this;
	}

	public PopupBROTView setSortThreeAsc() {
		setDrawableRight(rFOTPopThreeSort, R.drawable.sort_icon_asc);
		return this;
	}

	public PopupBROTView setSortThreeDesc() {
		setDrawableRight(rFOTPopThreeSort, R.drawable.sort_icon_desc);
		return this;
	}

	public PopupBROTView setSortFourClickListener(OnClickListener listener) {
		rFOTPopFourSort.setOnClickListener(listener);
		return this;
	}

	public PopupBROTView setSortFourDefault() {
		setDrawableRight(rFOTPopFourSort, R.drawable.sort_icon_default);
		return this;
	}

	public PopupBROTView setSortFourAsc() {
		setDrawableRight(rFOTPopFourSort, R.drawable.sort_icon_asc);
		return this;
	}

	public PopupBROTView setSortFourDesc() {
		setDrawableRight(rFOTPopFourSort, R.drawable.sort_icon_desc);
		return this;
	}

	public PopupBROTView setAdapter(ListAdapter adapter) {
		// Every row tap dismisses the inherited mDialog, and this listener is installed again on
		// each setAdapter call.
		rFOTPopList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				mDialog.dismiss();
			}
		});
		rFOTPopList.setAdapter(adapter);
		return this;
	}

	public PopupBROTView setDataSource(String dataSource) {
		if (!TextUtils.isEmpty(dataSource)) {
			popDataSource.setText(dataSource);
		} else {
			popDataSource.setText("");
		}
		return this;
	}

	public PopupBROTView setTime(String time) {
		if (!TextUtils.isEmpty(time)) {
			popStaTime.setText(time);
		} else {
			popStaTime.setText("");
		}
		return this;
	}

	/**
	 * Only setDate reads this flag, so the change shows up on the next setDate call.
	 */
	public void setShowData(boolean showData) {
		this.showData = showData;
	}
}

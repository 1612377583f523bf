/*
 * Shows a market popup made of four WebView charts, two PopupRFICView list bars, two HBarView
 * horizontal bars, two styled summary lines, and title, source and time labels. Each method fills
 * one part from bean data; only the title, source and time setters return this for chaining. The
 * chart methods build parallel y, oy and date string arrays and pass them with an HTML template,
 * read by fixed path, to BaseTools.loadChartHtml. Touch dispatch treats any move between press and
 * release as a slide. A release with no moves dismisses the inherited dialog and logs a click.
 */
package com.demo.view;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.demo.R;
import com.demo.bean.DStatProvCigItem;
import com.demo.bean.DStatProvPriceClassItem;
import com.demo.bean.MStatProvItem;
import com.demo.bean.ProvTenCigBaseItem;
import com.demo.bean.ProvTenCigSumItem;
import com.demo.tool.BaseTools;
import com.demo.tool.Constants;
import com.demo.tool.LoadDataTools;

import java.util.List;

/**
 *@ClassName PopComSixView
 *@Description ------市场状况 弹出对话框------
 **/
public class PopComSixView extends BasePopupView {

	private WebView web1;
	private WebView web2;
	private WebView web3;
	private WebView web4;
	private PopupRFICView bar1;
	private PopupRFICView bar2;
	/**
	 * hBar1 draws the first list passed to setHBar and hBar2 draws the second.
	 */
	private HBarView hBar1, hBar2;
	private TextView text1, text2;

	private TextView bSPCTitle;
	private TextView bSPCDataSource;
	private TextView bSPCStaTime;

	private TextView xiaoe;
	private TextView xiaoliang;

	/** ------滑动相关------ **/
	private int moveNum;
	/**
	 * Identifier appended to the logged action text; it stays null until setId is called.
	 */
	private String id_2;

	public PopComSixView(Context context) {
		this(context, null);
	}

	public PopComSixView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public PopComSixView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);

		View layout = View.inflate(context, R.layout.com_six_popup_layout, this);
		// Clears the inherited flag on this popup and on both nested bars; this class's own
		// dispatchTouchEvent does not read it.
		mUseDispatchTouchEvent = false;
		// findViewById on this works because inflation attached the layout to this view.
		bar1 = (PopupRFICView) findViewById(R.id.bar1);
		bar2 = (PopupRFICView) findViewById(R.id.bar2);
		bar1.mUseDispatchTouchEvent = false;
		bar2.mUseDispatchTouchEvent = false;
		// 去掉底部
		bar1.setBottomVisibility(View.GONE);
		bar2.setBottomVisibility(View.GONE);
		hBar1 = (HBarView) layout.findViewById(R.id.hbar1);
		hBar2 = (HBarView) layout.findViewById(R.id.hbar2);

		web1 = (WebView) layout.findViewById(R.id.web1);
		web2 = (WebView) layout.findViewById(R.id.web2);
		web3 = (WebView) layout.findViewById(R.id.web3);
		web4 = (WebView) layout.findViewById(R.id.web4);

		text1 = (TextView) findViewById(R.id.text1);
		text2 = (TextView) findViewById(R.id.text2);
		xiaoe = (TextView) findViewById(R.id.xiaoe);
		xiaoliang = (TextView) findViewById(R.id.xiaoliang);

		bSPCTitle = (TextView) layout.findViewById(R.id.titleView).findViewById(R.id.title);
		// Source and time are looked up inside the bottom container, so equal ids elsewhere in the
		// layout are not matched.
		bSPCDataSource = (TextView) layout.findViewById(R.id.bottom).findViewById(R.id.popDataSource);
		bSPCStaTime = (TextView) layout.findViewById(R.id.bottom).findViewById(R.id.popStaTime);
	}

	/**
	 * @param dataSource
	 *            数据来源
	 * @return 当前对象
	 */
	public PopComSixView setDataSource(String dataSource) {
		if (!TextUtils.isEmpty(dataSource)) {
			bSPCDataSource.setText(dataSource);
		} else {
			bSPCDataSource.setText("");
		}
		return this;
	}

	/**
	 * @param time
	 *            统计时间
	 * @return 当前对象
	 */
	public PopComSixView setTime(String time) {
		if (!TextUtils.isEmpty(time)) {
			bSPCStaTime.setText(time);
		} else {
			bSPCStaTime.setText("");
		}
		return this;
	}

	/**
	 * @param title
	 *            标题
	 * @return 当前对象
	 */
	public PopComSixView setTitle(String title) {
		if (!TextUtils.isEmpty(title)) {
			bSPCTitle.setText(title);
		} else {
			bSPCTitle.setText("");
		}
		return this;
	}

	/**
	 * Covers the whole string with an absolute size, truncated to int pixels, and a fixed blue
	 * foreground color.
	 */
	private Spannable getSpan(float size, String str) {
		Spannable s = new SpannableString(str);
		s.setSpan(new AbsoluteSizeSpan((int) size), 0, str.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		s.setSpan(new ForegroundColorSpan(Color.rgb(32, 136, 180)), 0,
				str.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		return s;
	}

	public void setXiaoE(String textStr) {
		xiaoe.setText(textStr);
	}

	public void setXiaoLiang(String textStr) {
		xiaoliang.setText(textStr);
	}

	/**
	 * Uses append rather than setText, so every call adds another copy of both sentences to the
	 * existing text.
	 */
	public void setTextView(ProvTenCigSumItem provTenCigSumItem) {
		text1.append("前十品牌年销量");
		// Values are drawn at 1.5 times the label size; a 20 px text size gives 30 px values.
		text1.append(getSpan(text1.getTextSize() * 1.5f, provTenCigSumItem.getCom_sal_qty_y_a()));
		text1.append("万箱，占该地区总销量");
		text1.append(getSpan(text1.getTextSize() * 1.5f, provTenCigSumItem.getCom_sal_qty_y_a_prop()));
		text1.append("%");
		text2.append("前十品牌年销额");
		// text2's values are sized from text1's text size, not text2's.
		text2.append(getSpan(text1.getTextSize() * 1.5f, provTenCigSumItem.getCom_sal_amt_y_a()));
		text2.append("亿元，占该地区总销额");
		text2.append(getSpan(text1.getTextSize() * 1.5f, provTenCigSumItem.getCom_sal_amt_y_a_prop()));
		text2.append("%");
	}

	/**
	 * @param mStatProvDatas
	 *            销售量折线图数据（web1）
	 */
	public void setLineWebView(List<MStatProvItem> mStatProvDatas) {
		// Uses the same fixed 12-point padding as the brand popup. For example, 11 rows ending
		// with month "12" give a twelfth label of "1月". An empty list throws at date[i - 1].
		int size = 12;
		String[] y, oy, date;
		y = new String[size];
		oy = new String[size];
		date = new String[size];

		int dataSize = mStatProvDatas.size();
		for (int i = 0; i < size; i++) {
			if (i < dataSize) {// 有对应的值
				MStatProvItem mStatProvItem = mStatProvDatas.get(i);
				y[i] = mStatProvItem.getCom_sal_qty();
				oy[i] = mStatProvItem.getCom_sal_qty_l();
				date[i] = mStatProvItem.getM();
			} else {// 无对应的值
				y[i] = "null";
				oy[i] = "null";
				int temp = Integer.valueOf(date[i - 1]);
				date[i] = (temp + 1 == 13 ? 1 : (temp + 1)) + "";
			}
			// 月份标识
			if (i == size - 1) {
				date[i] += "月";
			}
		}
		BaseTools.loadChartHtml(BaseTools.readHtml(getContext(), "charts/popUpLine.htm"), web1, date, y, oy);
	}

	/**
	 * @param index
	 *            0 规格销售量柱状图（web2） <br>
	 *            1 规格销售额柱状图（web3）
	 */
	public void setColumn5WebView(List<DStatProvPriceClassItem> dStatProvPriceClassDatas, int index) {
		// Up to five price classes are shown; any missing slot gets "null" for the value, the
		// comparison value and the label.
		int size = 5, dataSize = dStatProvPriceClassDatas.size();
		String[] y, oy, date;
		y = new String[size];
		oy = new String[size];
		date = new String[size];
		for (int i = 0; i < size; i++) {
			if (dataSize > 0 && i < dataSize) {// 有对应的值
				DStatProvPriceClassItem dItem = dStatProvPriceClassDatas.get(i);
				// 根据传入的index 来判断 传入的是 规格销量还是规格销售额 index=0 规格销量 ； index=1 规格销售额
				if (index == 0) {
					y[i] = dItem.getCom_sal_qty_y_a();
					oy[i] = dItem.getCom_sal_qty_y_a_l();
					date[i] = dItem.getPr_class();
				} else {
					y[i] = dItem.getCom_sal_amt_y_a();
					oy[i] = dItem.getCom_sal_amt_y_a_l();
					date[i] = dItem.getPr_class();
				}

			} else {// 无对应的值
				y[i] = "null";
				oy[i] = "null";
				date[i] = "null";
			}
		}
		WebView web = null;
		// 根据index 0 == web2 ； 1==web3
		web = index == 0 ? web2 : web3;
		BaseTools.loadChartHtml(BaseTools.readHtml(getContext(), "charts/column.htm"), web, date, y, oy);
	}

	/**
	 * @param dStatProvCigItem
	 *            三种类型柱状图数据（web4）
	 */
	public void setColumn3WebView(DStatProvCigItem dStatProvCigItem) {
		// Three bars in fixed order: main, high and high_pc. Each takes its _l getter as the
		// comparison value, and every label is "0".
		int size = 3;
		String[] y, oy, date;
		y = new String[size];
		oy = new String[size];
		date = new String[size];

		y[0] = String.valueOf(dStatProvCigItem.getCom_sal_qty_y_a_main());
		oy[0] = String.valueOf(dStatProvCigItem.getCom_sal_qty_y_a_main_l());
		date[0] = "0";

		y[1] = String.valueOf(dStatProvCigItem.getCom_sal_qty_y_a_high());
		oy[1] = String.valueOf(dStatProvCigItem.getCom_sal_qty_y_a_high_l());
		date[1] = "0";

		y[2] = String.valueOf(dStatProvCigItem.getCom_sal_qty_y_a_high_pc());
		oy[2] = String.valueOf(dStatProvCigItem.getCom_sal_qty_y_a_high_pc_l());
		date[2] = "0";

		BaseTools.loadChartHtml(BaseTools.readHtml(getContext(), "charts/popUpColumn2.htm"), web4, date, y, oy);
	}

	/**
	 * Index 0 fills bar1; any other index fills bar2. The unit is shown with the "单位：" prefix.
	 */
	public void setBarView(String title_1, String util_1, String tag_sz_1, String tag_1, String tag_2, String tag_3,
			String tag_4, ListAdapter adapter, int index) {
		if (index == 0) {
			bar1.setTagName(tag_sz_1, tag_1, tag_2, tag_3, tag_4);
			bar1.setTitle(title_1);
			bar1.setTag("单位：" + util_1);
			bar1.setAdapter(adapter);
		} else {
			bar2.setTagName(tag_sz_1, tag_1, tag_2, tag_3, tag_4);
			bar2.setTitle(title_1);
			bar2.setTag("单位：" + util_1);
			bar2.setAdapter(adapter);
		}
	}

	/**
	 * 前十烟品横向条形图
	 */
	public void setHBar(List<ProvTenCigBaseItem> dStatProvCigDatas, List<ProvTenCigBaseItem> dStatProvTmnlTypeDatas) {
		// The two loop passes simply call genView once on each bar with its own list.
		for (int i = 0; i < 2; i++) {
			if (i == 0) {

				hBar1.genView(dStatProvCigDatas);

			} else {

				hBar2.genView(dStatProvTmnlTypeDatas);

			}

		}
	}

	/**
	 * ---------------------Action---------------------
	 **/

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		// Unlike the brand popup, this always counts and logs, whatever mUseDispatchTouchEvent
		// holds.
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				moveNum = 0;
				break;
			case MotionEvent.ACTION_MOVE:
				moveNum++;
				break;
			case MotionEvent.ACTION_UP:
				// A single move already counts as a slide. A press followed directly by a release
				// dismisses the dialog and logs a click; a press, 1 move and a release log a slide
				// with event.getY().
				if (moveNum < 1) {
					mDialog.dismiss();
					LoadDataTools.recordAction(getContext(), Constants.OPERATION_TYPE_CLICK,
							"关闭单元块" + bSPCTitle.getText()+" ID为"+id_2);
				} else {
					LoadDataTools.recordAction(getContext(), Constants.OPERATION_TYPE_SLIDE,
							"滑动单元块" + bSPCTitle.getText() + " ID为"+id_2 + "页面滑动,偏移量:" + event.getY());
				}
				break;

		}
		// The event is always passed on, so the child charts and bars still receive it.
		return super.dispatchTouchEvent(event);
	}
	
	public void setId(String id){
		// This overloads View.setId(int); the view's integer id is not changed.
		this.id_2 = id;
	}

}

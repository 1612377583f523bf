/*
 * Builds a popup panel from a layout holding a title, two WebView charts, a map image, two sales
 * text fields, two horizontal bar sub-views and source/time labels. Callers fill it through
 * setters that return the view itself, so calls can be chained. The chart methods draw from state
 * stored earlier: loadUrl reads the item passed to setStatData and loadUrlLine reads the list
 * passed to setDatas, so those setters must run first. Touch dispatch counts move events between
 * press and release to tell a tap from a slide. A tap dismisses the inherited dialog and logs a
 * click; a slide logs the release Y position.
 */
package com.demo.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.demo.R;
import com.demo.bean.DStatMainCigItem;
import com.demo.bean.MStatMainCigItem;
import com.demo.tool.BaseTools;
import com.demo.tool.Constants;
import com.demo.tool.LoadDataTools;

import java.util.ArrayList;

/**
 *@ClassName PopBrandSixView
 *@Description ------品牌定位 弹出对话框------
 **/
public class PopBrandSixView extends BasePopupView {
	
	private Context mContext;

	private TextView bSPCTitle;

	private WebView bSPColumnChartWV;

	private ImageView bSPMapIV;

	private TextView bSPMapComSalQtyYA;

	private TextView bSPMapComSalQtyYAProp;

	private WebView bSPLineChartWV;

	private BrandSixPopHorBarView bSPHorBarLayoutOne;

	private BrandSixPopHorBarView bSPHorBarLayoutTwo;

	private TextView bSPCDataSource;

	private TextView bSPCStaTime;

	/**
	 * Number of ACTION_MOVE events since the last ACTION_DOWN; reset on each press and compared on
	 * release.
	 */
	private int moveNum;

	/**
	 * Identifier appended to the logged action text; it stays null until setId is called.
	 */
	private String id_2;

	/**
	 * Source of the three column-chart bars; loadUrl dereferences it without a null check.
	 */
	private DStatMainCigItem mDStatMainCigItem;

	/**
	 * Monthly rows for the line chart, read in list order by loadUrlLine.
	 */
	private ArrayList<MStatMainCigItem> mStatMainCigDatas;
	
	public PopBrandSixView(Context context) {
		this(context, null);
	}

	public PopBrandSixView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public PopBrandSixView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);

		// Kept so setbSPMapIV can build a BitmapDrawable with this context's resources.
		mContext = context;
		
		// Inflating with this as the root attaches the layout to the popup itself, so the lookups
		// below search the inflated tree.
		View layout = View.inflate(context,
				R.layout.brand_six_popup_layout, this);

		// The title is found inside the titleView container, which scopes the lookup to that
		// sub-layout.
		bSPCTitle = (TextView) layout.findViewById(R.id.titleView).findViewById(R.id.title);

		bSPColumnChartWV = (WebView) layout.findViewById(R.id.bSPColumnChartWV);

		bSPMapIV = (ImageView) layout.findViewById(R.id.bSPMapIV);

		bSPMapComSalQtyYA = (TextView) layout
				.findViewById(R.id.bSPMapComSalQtyYA);

		bSPMapComSalQtyYAProp = (TextView) layout
				.findViewById(R.id.bSPMapComSalQtyYAProp);

		bSPLineChartWV = (WebView) layout.findViewById(R.id.bSPLineChartWV);

		bSPHorBarLayoutOne = (BrandSixPopHorBarView) layout.findViewById(R.id.bSPHorBarLayoutOne);
		bSPHorBarLayoutTwo = (BrandSixPopHorBarView) layout.findViewById(R.id.bSPHorBarLayoutTwo);

		bSPCDataSource=(TextView) layout.findViewById(R.id.popDataSource);
		bSPCStaTime=(TextView) layout.findViewById(R.id.popStaTime);

	}

	/**
	 *@Description ------设置ID号------
	 *@param [id]
	 *@return void
	 **/
	public void setId(String id){
		// This overloads View.setId(int) rather than overriding it, so the view's own integer id
		// is left unchanged.
		this.id_2 = id;
	}

	/**
	 *@Description ------设置标题------
	 *@param [title]
	 *@return com.demo.view.PopBrandSixView
	 **/
	public PopBrandSixView setTitle(String title){
		// A null or empty title clears the field instead of leaving the previous text in place;
		// the other text setters follow the same rule.
		if(! TextUtils.isEmpty(title)){
			bSPCTitle.setText(title);
		} else {
			bSPCTitle.setText("");
		}
		return this;
	}

	/**
	 *@Description ------设置数据来源------
	 *@param [dataSource]
	 *@return com.demo.view.PopBrandSixView
	 **/
	public PopBrandSixView setDataSource(String dataSource){
		if(! TextUtils.isEmpty(dataSource)){
			bSPCDataSource.setText(dataSource);
		} else {
			bSPCDataSource.setText("");
		}
		return this;
	}

	/**
	 *@Description ------设置时间------
	 *@param [time]
	 *@return com.demo.view.PopBrandSixView
	 **/
	public PopBrandSixView setTime(String time){
		if(! TextUtils.isEmpty(time)){
			bSPCStaTime.setText(time);
		} else {
			bSPCStaTime.setText("");
		}
		return this;
	}

	/**
	 *@Description ------设置销量------
	 *@param [comSalQtyYA]
	 *@return com.demo.view.PopBrandSixView
	 **/
	public PopBrandSixView setComSalQtyYA(String comSalQtyYA){
		if(! TextUtils.isEmpty(comSalQtyYA)){
			bSPMapComSalQtyYA.setText(comSalQtyYA);
		} else {
			bSPMapComSalQtyYA.setText("");
		}
		return this;
	}

	/**
	 *@Description ------加载柱状图------
	 *@param [mContext, url]
	 *@return com.demo.view.PopBrandSixView
	 **/
	public PopBrandSixView loadUrl(Context mContext, String url) {
		// Builds three bars in a fixed order: index 0 from the ins_prod fields, index 1 from
		// com_sal, index 2 from ic_stk. The _l values go to oy, and the _gr values fill the array
		// passed in the date slot.
		int length = 3;
		String[] y = new String[length];
		String[] oy = new String[length];
		String[] date = new String[length];

		// Throws NullPointerException unless setStatData was called with a non-null item.
		y[0] = mDStatMainCigItem.getIns_prod_qty_y_a();
		oy[0] = String.valueOf(mDStatMainCigItem.getIns_prod_qty_y_a_l());
		date[0] = String.valueOf(mDStatMainCigItem.getIns_prod_qty_y_a_gr());

		y[1] = mDStatMainCigItem.getCom_sal_qty_y_a();
		oy[1] = String.valueOf(mDStatMainCigItem.getCom_sal_qty_y_a_l());
		date[1] = String.valueOf(mDStatMainCigItem.getCom_sal_qty_y_a_gr());

		y[2] = mDStatMainCigItem.getIc_stk_qty();
		oy[2] = String.valueOf(mDStatMainCigItem.getIc_stk_qty_l());
		date[2] = String.valueOf(mDStatMainCigItem.getIc_stk_qty_gr());

		// The parameter mContext shadows the field, so the template at url is read with the
		// caller's context.
		BaseTools.loadChartHtml(BaseTools.readHtml(mContext, url),
				bSPColumnChartWV, date, y, oy);
		return this;
	}

	/**
	 * 加载折线图，固定12个月；数据不足时后续月份顺延补齐，值为"null"*/
	public PopBrandSixView loadUrlLine(Context mContext, String url) {
		// The line chart always gets exactly 12 points, whatever the list size.
		int tempCount = 12;
		String[] y, oy, date;

		y = new String[tempCount];
		oy = new String[tempCount];
		date = new String[tempCount];
		// setDatas must have been called first; a null list throws here.
		int size = mStatMainCigDatas.size();

		for (int i = 0; i < tempCount; i++) {
			// Only the first 12 items are used; any beyond that are ignored.
			if (i < size) {// 有对应的值
				MStatMainCigItem mStatMainCigItem = mStatMainCigDatas.get(i);
				y[i] = mStatMainCigItem.getCom_sal_qty();
				oy[i] = mStatMainCigItem.getCom_sal_qty_l();
				date[i] = mStatMainCigItem.getM();
			} else {// 无对应的值
				y[i] = "null";
				oy[i] = "null";
				// Padding labels continue the month sequence from the previous label. For example,
				// with 10 items and date[9] = "11", date[10] becomes "12" and date[11] wraps to
				// "1". An empty list makes i - 1 equal -1 and throws
				// ArrayIndexOutOfBoundsException. A non-numeric month label throws
				// NumberFormatException.
				int temp = Integer.valueOf(date[i - 1]);
				date[i] = (temp + 1 == 13 ? 1 : (temp + 1)) + "";
			}
			// 月份标识
			if (i == tempCount - 1) {
				// Only the last label gets the month suffix, for example "1" becomes "1月". Earlier
				// labels stay numeric, so Integer.valueOf can still parse them in the padding
				// branch.
				date[i] += "月";
			}

		}

		BaseTools.loadChartHtml(BaseTools.readHtml(mContext, url), bSPLineChartWV, date, y, oy);
		return this;
	}

	/**
	 * Only stores the item; nothing is drawn until loadUrl runs.
	 */
	public PopBrandSixView setStatData(DStatMainCigItem mDStatMainCigItem){
		this.mDStatMainCigItem = mDStatMainCigItem;
		return this;
	}

	/**
	 *@Description ------设置比率------
	 *@param [comSalQtyYAProp]
	 *@return com.demo.view.PopBrandSixView
	 **/
	public PopBrandSixView setComSalQtyYAProp(String comSalQtyYAProp){
		if(! TextUtils.isEmpty(comSalQtyYAProp)){
			bSPMapComSalQtyYAProp.setText(comSalQtyYAProp);
		} else {
			bSPMapComSalQtyYAProp.setText("");
		}
		return this;
	}

	/**
	 *@Description ------设置bar长度------
	 *@param []
	 *@return com.demo.view.PopBrandSixView
	 **/
	public PopBrandSixView setHorBarLen(){
		// Delegates to both bar sub-views.
		bSPHorBarLayoutOne.setBarLen();
		bSPHorBarLayoutTwo.setBarLen();
		return this;
	}
	/**
	 * The setters from here on forward each value to the first or second bar sub-view and return
	 * this for chaining.
	 */
	public PopBrandSixView setOneHorBarTitle(String title){
		bSPHorBarLayoutOne.setTitle(title);
		return this;
	}
	public PopBrandSixView setOneHorBarNameOne(String one){
		bSPHorBarLayoutOne.setNameOne(one);
		return this;
	}
	public PopBrandSixView setOneHorBarNameTwo(String two){
		bSPHorBarLayoutOne.setNameTwo(two);
		return this;
	}
	public PopBrandSixView setOneHorBarNameThree(String three){
		bSPHorBarLayoutOne.setNameThree(three);
		return this;
	}
	public PopBrandSixView setOneHorBarSumOne(String one){
		bSPHorBarLayoutOne.setSumOne(one);
		return this;
	}
	public PopBrandSixView setOneHorBarSumTwo(String two){
		bSPHorBarLayoutOne.setSumTwo(two);
		return this;
	}
	public PopBrandSixView setOneHorBarSumThree(String three){
		bSPHorBarLayoutOne.setSumThree(three);
		return this;
	}
	public PopBrandSixView setTwoHorBarTitle(String title){
		// The title argument is not used; the second bar always receives the fixed heading shown.
		bSPHorBarLayoutTwo.setTitle("规格销售额前三名（亿元）");
		return this;
	}
	public PopBrandSixView setTwoHorBarNameOne(String one){
		bSPHorBarLayoutTwo.setNameOne(one);
		return this;
	}
	public PopBrandSixView setTwoHorBarNameTwo(String two){
		bSPHorBarLayoutTwo.setNameTwo(two);
		return this;
	}
	public PopBrandSixView setTwoHorBarNameThree(String three){
		bSPHorBarLayoutTwo.setNameThree(three);
		return this;
	}
	public PopBrandSixView setTwoHorBarSumOne(String one){
		bSPHorBarLayoutTwo.setSumOne(one);
		return this;
	}
	public PopBrandSixView setTwoHorBarSumTwo(String two){
		bSPHorBarLayoutTwo.setSumTwo(two);
		return this;
	}
	public PopBrandSixView setTwoHorBarSumThree(String three){
		bSPHorBarLayoutTwo.setSumThree(three);
		return this;
	}

	/**
	 *@Description ------设置折线图的数据------
	 *@param [mStatMainCigDatas]
	 *@return com.demo.view.PopBrandSixView
	 **/
	public PopBrandSixView setDatas(ArrayList<MStatMainCigItem> mStatMainCigDatas){
		this.mStatMainCigDatas = mStatMainCigDatas;
		return this;
	}

	/**-----------------action-------------**/
	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		// The flag is inherited from BasePopupView. When it is false, nothing is counted or logged
		// and the event goes straight to super.
		if (mUseDispatchTouchEvent) {
			switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					moveNum = 0;
					break;
				case MotionEvent.ACTION_MOVE:
					moveNum ++;
					break;
				case MotionEvent.ACTION_UP:
					// Fewer than 3 moves counts as a tap. For example, a press, 2 moves and a
					// release dismiss and log a click, while a press, 3 moves and a release log a
					// slide with event.getY().
					if (moveNum < 3) {
						mDialog.dismiss();
						LoadDataTools.recordAction(
								getContext(),
								Constants.OPERATION_TYPE_CLICK,
								"关闭单元块" + bSPCTitle.getText() + " ID为"+id_2);
					} else {
						LoadDataTools.recordAction(
								getContext(),
								Constants.OPERATION_TYPE_SLIDE,
								"滑动单元块" + bSPCTitle.getText() + " ID为"+id_2 + "页面滑动,偏移量:"
										+ event.getY());
					}
					break;

				default:
					break;
			}

		}
		// The event is forwarded in every case, so child views still receive it even after the
		// dialog is dismissed.
		return super.dispatchTouchEvent(event);
	}

	public PopBrandSixView setbSPMapIV(String storgePath){
		// decodeFile returns null when the file is missing or cannot be decoded; the map view is
		// then left unchanged.
		Bitmap bm= BitmapFactory.decodeFile(storgePath);
		if (bm!=null) {
			// The bitmap is set as the view's background, not its image content.
			bSPMapIV.setBackgroundDrawable(new BitmapDrawable(mContext.getResources(), bm));
		}
		return this;
	}

}

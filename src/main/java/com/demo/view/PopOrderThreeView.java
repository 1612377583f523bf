/*
 * Fills a popup built from popup_order_three_layout: six rows that each show a name, a quantity
 * and a signed change whose colour and arrow follow its sign, a footer with data source and time,
 * and a WebView chart. The constructor inflates the layout and caches each child view in a field,
 * and the setters only write to those cached views. Each setter returns this, so calls can be
 * chained in any order. loadUrl maps the items to five fixed chart slots by price class, then
 * passes the label and value arrays to BaseTools.loadChartHtml along with the text
 * BaseTools.readHtml returns for url.
 */
package com.demo.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.demo.R;
import com.demo.bean.MOrderPriceClassItem;
import com.demo.tool.BaseTools;

import java.util.ArrayList;

/**
 * Keeps only references to its child views; what each view shows is whatever the last setter call
 * left there.
 */
public class PopOrderThreeView extends BasePopupView{
	private TextView pOdThreeTitle;
	
	/**
	 * Row fields come in groups of four: name, quantity, arrow image and change text. Row n's
	 * setters touch only row n's group.
	 */
	private TextView pOdThreeNameOne;
	private TextView pOdThreeQtyOne;
	private ImageView pOdThreeIVOne;
	private TextView pOdThreeQtyGqOne;
	
	private TextView pOdThreeNameTwo;
	private TextView pOdThreeQtyTwo;
	private ImageView pOdThreeIVTwo;
	private TextView pOdThreeQtyGqTwo;
	
	private TextView pOdThreeNameThree;
	private TextView pOdThreeQtyThree;
	private ImageView pOdThreeIVThree;
	private TextView pOdThreeQtyGqThree;
	
	private TextView pOdThreeNameFour;
	private TextView pOdThreeQtyFour;
	private ImageView pOdThreeIVFour;
	private TextView pOdThreeQtyGqFour;
	
	private TextView pOdThreeNameFive;
	private TextView pOdThreeQtyFive;
	private ImageView pOdThreeIVFive;
	private TextView pOdThreeQtyGqFive;
	
	private TextView pOdThreeNameSix;
	private TextView pOdThreeQtySix;
	private ImageView pOdThreeIVSix;
	private TextView pOdThreeQtyGqSix;
	
	/**
	 * Target of loadUrl; the chart is drawn into this WebView, not into any of the row TextViews.
	 */
	private WebView pOdThreeChartWV;
	
	private TextView pOdThreeDataSource;
	private TextView pOdThreeStaTime;
	
	

	/**
	 * Chains to the three-argument constructor, so inflation and view lookup happen in one place
	 * whichever constructor is used.
	 */
	public PopOrderThreeView(Context context) {
		this(context, null);
	}
	
	public PopOrderThreeView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	
	public PopOrderThreeView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// Passing this as the root attaches the inflated layout as children of this view, so
		// lookups through view and through this reach the same children.
		View view = View.inflate(context, R.layout.popup_order_three_layout, this);
		// The title is looked up inside the titleView container rather than across the whole
		// layout.
		pOdThreeTitle = (TextView)view.findViewById(R.id.titleView).findViewById(R.id.title);
		pOdThreeNameOne = (TextView)view.findViewById(R.id.pOdThreeNameOne);
		pOdThreeQtyOne = (TextView)view.findViewById(R.id.pOdThreeQtyOne);
		pOdThreeIVOne = (ImageView)view.findViewById(R.id.pOdThreeIVOne);
		pOdThreeQtyGqOne = (TextView)view.findViewById(R.id.pOdThreeQtyGqOne);
		
		pOdThreeNameTwo = (TextView)view.findViewById(R.id.pOdThreeNameTwo);
		pOdThreeQtyTwo = (TextView)view.findViewById(R.id.pOdThreeQtyTwo);
		pOdThreeIVTwo = (ImageView)view.findViewById(R.id.pOdThreeIVTwo);
		pOdThreeQtyGqTwo = (TextView)view.findViewById(R.id.pOdThreeQtyGqTwo);
		
		pOdThreeNameThree = (TextView)view.findViewById(R.id.pOdThreeNameThree);
		pOdThreeQtyThree = (TextView)view.findViewById(R.id.pOdThreeQtyThree);
		pOdThreeIVThree = (ImageView)view.findViewById(R.id.pOdThreeIVThree);
		pOdThreeQtyGqThree = (TextView)view.findViewById(R.id.pOdThreeQtyGqThree);

		pOdThreeNameFour = (TextView)view.findViewById(R.id.pOdThreeNameFour);
		pOdThreeQtyFour = (TextView)view.findViewById(R.id.pOdThreeQtyFour);
		pOdThreeIVFour = (ImageView)view.findViewById(R.id.pOdThreeIVFour);
		pOdThreeQtyGqFour = (TextView)view.findViewById(R.id.pOdThreeQtyGqFour);
		
		pOdThreeNameFive = (TextView)view.findViewById(R.id.pOdThreeNameFive);
		pOdThreeQtyFive = (TextView)view.findViewById(R.id.pOdThreeQtyFive);
		pOdThreeIVFive = (ImageView)view.findViewById(R.id.pOdThreeIVFive);
		pOdThreeQtyGqFive = (TextView)view.findViewById(R.id.pOdThreeQtyGqFive);
		
		pOdThreeNameSix = (TextView)view.findViewById(R.id.pOdThreeNameSix);
		pOdThreeQtySix = (TextView)view.findViewById(R.id.pOdThreeQtySix);
		pOdThreeIVSix = (ImageView)view.findViewById(R.id.pOdThreeIVSix);
		pOdThreeQtyGqSix = (TextView)view.findViewById(R.id.pOdThreeQtyGqSix);

		pOdThreeChartWV = (WebView)view.findViewById(R.id.pOdThreeChartWV);

		pOdThreeDataSource = (TextView)view.findViewById(R.id.popDataSource);
		pOdThreeStaTime = (TextView)view.findViewById(R.id.popStaTime);
	}
	
	/**
	 * TextUtils.isEmpty is true for both null and an empty string, so either one clears the title.
	 */
	public PopOrderThreeView setTitle(String title) {
		if(!TextUtils.isEmpty(title)){
			pOdThreeTitle.setText(title);	
		}else{
			pOdThreeTitle.setText("");	
		}		
		return this;
	}
	
	/**
	 * Same rule as setTitle: null or empty clears the footer text.
	 */
	public PopOrderThreeView setDataSource(String dataSource) {
		if(!TextUtils.isEmpty(dataSource)){
			pOdThreeDataSource.setText(dataSource);			
		}else{
			pOdThreeDataSource.setText("");			
		}
		
		return this;
	}
	public PopOrderThreeView setTime(String time) {
		if(!TextUtils.isEmpty(time)){
			pOdThreeStaTime.setText(time);			
		}else{
			pOdThreeStaTime.setText("");			
		}
		return this;
	}
	
	
	public PopOrderThreeView setNameOne(String name) {
		if(!TextUtils.isEmpty(name)){
			pOdThreeNameOne.setText(name);		
		}else{
			pOdThreeNameOne.setText("");		
		}
		return this;
	}
	/**
	 * Quantity text is shown as received; unlike the change setters it is never parsed, so any
	 * text is accepted.
	 */
	public PopOrderThreeView setQtyOne(String QtyOne) {
		if(!TextUtils.isEmpty(QtyOne)){
			pOdThreeQtyOne.setText(QtyOne);
		}else{
			pOdThreeQtyOne.setText("");
		}	
		return this;
	}
	
	/**
	 * Picks the style by sign. A value above zero, such as 2.5, gets the blue-green colour and the
	 * up triangle; zero or below, such as 0 or -1.3, gets the wine-red colour and the down
	 * triangle. Null or empty clears the text and hides the triangle with GONE, which also frees
	 * its layout space. Text that Float.parseFloat cannot read throws NumberFormatException, and
	 * by then the text has already been set.
	 */
	public PopOrderThreeView setQtyGqOne(String QtyOneGr) {
		if(!TextUtils.isEmpty(QtyOneGr)){
			pOdThreeQtyGqOne.setText(QtyOneGr);
			// The triangle is made visible again here because an earlier empty call may have set
			// it to GONE.
			pOdThreeIVOne.setVisibility(View.VISIBLE);
			if(Float.parseFloat(QtyOneGr)>0){
				pOdThreeQtyGqOne.setTextColor(this.getResources().getColor(R.color.text_gq_gr_blue_green_color));
				pOdThreeIVOne.setBackgroundResource(R.drawable.triangle_blue_green_up);
			}else{
				pOdThreeQtyGqOne.setTextColor(this.getResources().getColor(R.color.text_gq_gr_wine_red_color));
				pOdThreeIVOne.setBackgroundResource(R.drawable.triangle_wine_red_down);
			}
		}else{
			pOdThreeQtyGqOne.setText("");
			pOdThreeIVOne.setVisibility(View.GONE);
		}
		return this;
	}
	
	/**
	 * Row two works like row one; each row has its own name, quantity and change setters.
	 */
	public PopOrderThreeView setNameTwo(String name) {
		if(!TextUtils.isEmpty(name)){				
			pOdThreeNameTwo.setText(name);		
		}else{
			pOdThreeNameTwo.setText("");		
		}
		return this;
	}
	public PopOrderThreeView setQtyTwo(String QtyTwo) {
		if(!TextUtils.isEmpty(QtyTwo)){			
			pOdThreeQtyTwo.setText(QtyTwo);
		}else{
			pOdThreeQtyTwo.setText("");
		}		
		return this;
	}
	
	/**
	 * Same sign rule as setQtyGqOne, applied to row two's views; 0 counts as a drop.
	 */
	public PopOrderThreeView setQtyGqTwo(String QtyTwoGr) {
		if(!TextUtils.isEmpty(QtyTwoGr)){
			pOdThreeQtyGqTwo.setText(QtyTwoGr);
			pOdThreeIVTwo.setVisibility(View.VISIBLE);
			if(Float.parseFloat(QtyTwoGr)>0){
				pOdThreeQtyGqTwo.setTextColor(this.getResources().getColor(R.color.text_gq_gr_blue_green_color));
				pOdThreeIVTwo.setBackgroundResource(R.drawable.triangle_blue_green_up);
			}else{
				pOdThreeQtyGqTwo.setTextColor(this.getResources().getColor(R.color.text_gq_gr_wine_red_color));
				pOdThreeIVTwo.setBackgroundResource(R.drawable.triangle_wine_red_down);
			}
		}else{
			pOdThreeQtyGqTwo.setText("");
			pOdThreeIVTwo.setVisibility(View.GONE);
		}
		return this;
	}
	
	public PopOrderThreeView setNameThree(String name) {
		if(!TextUtils.isEmpty(name)){
			pOdThreeNameThree.setText(name);		
		}else{
			pOdThreeNameThree.setText("");		
		}
		return this;
	}
	public PopOrderThreeView setQtyThree(String QtyThree) {
		if(!TextUtils.isEmpty(QtyThree)){
			pOdThreeQtyThree.setText(QtyThree);
		}else{
			pOdThreeQtyThree.setText("");
		}
		return this;
	}
	
	/**
	 * Row three's change: above zero shows blue-green with an up triangle, otherwise wine-red with
	 * a down one; empty input hides the triangle.
	 */
	public PopOrderThreeView setQtyGqThree(String QtyThreeGr) {
		if(!TextUtils.isEmpty(QtyThreeGr)){
			pOdThreeQtyGqThree.setText(QtyThreeGr);
			pOdThreeIVThree.setVisibility(View.VISIBLE);
			if(Float.parseFloat(QtyThreeGr)>0){
				pOdThreeQtyGqThree.setTextColor(this.getResources().getColor(R.color.text_gq_gr_blue_green_color));
				pOdThreeIVThree.setBackgroundResource(R.drawable.triangle_blue_green_up);
			}else{
				pOdThreeQtyGqThree.setTextColor(this.getResources().getColor(R.color.text_gq_gr_wine_red_color));
				pOdThreeIVThree.setBackgroundResource(R.drawable.triangle_wine_red_down);
			}
		}else{
			pOdThreeQtyGqThree.setText("");
			pOdThreeIVThree.setVisibility(View.GONE);
		}
		return this;
	}
	
	public PopOrderThreeView setNameFour(String name) {
		if(!TextUtils.isEmpty(name)){
			pOdThreeNameFour.setText(name);			
		}else{
			pOdThreeNameFour.setText("");			
		}		
		return this;
	}
	public PopOrderThreeView setQtyFour(String QtyFour) {
		if(!TextUtils.isEmpty(QtyFour)){
			pOdThreeQtyFour.setText(QtyFour);
		}else{
			pOdThreeQtyFour.setText("");
		}
		return this;
	}
	
	/**
	 * Row four follows the same rule; for example "-0.5" gets the wine-red colour and the down
	 * triangle.
	 */
	public PopOrderThreeView setQtyGqFour(String QtyFourGr) {
		if(!TextUtils.isEmpty(QtyFourGr)){
			pOdThreeQtyGqFour.setText(QtyFourGr);
			pOdThreeIVFour.setVisibility(View.VISIBLE);
			if(Float.parseFloat(QtyFourGr)>0){
				pOdThreeQtyGqFour.setTextColor(this.getResources().getColor(R.color.text_gq_gr_blue_green_color));
				pOdThreeIVFour.setBackgroundResource(R.drawable.triangle_blue_green_up);
			}else{
				pOdThreeQtyGqFour.setTextColor(this.getResources().getColor(R.color.text_gq_gr_wine_red_color));
				pOdThreeIVFour.setBackgroundResource(R.drawable.triangle_wine_red_down);
			}
		}else{
			pOdThreeQtyGqFour.setText("");
			pOdThreeIVFour.setVisibility(View.GONE);
		}
		return this;
	}
	
	
	public PopOrderThreeView setNameFive(String name) {
		if(!TextUtils.isEmpty(name)){
			pOdThreeNameFive.setText(name);	
		}else{
			pOdThreeNameFive.setText("");	
		}	
		return this;
	}
	public PopOrderThreeView setQtyFive(String QtyFive) {
		if(!TextUtils.isEmpty(QtyFive)){
			pOdThreeQtyFive.setText(QtyFive);
		}else{
			pOdThreeQtyFive.setText("");
		}	
		return this;
	}
	
	/**
	 * Row five follows the same rule; for example "4" gets the blue-green colour and the up
	 * triangle.
	 */
	public PopOrderThreeView setQtyGqFive(String QtyFiveGr) {
		if(!TextUtils.isEmpty(QtyFiveGr)){
			pOdThreeQtyGqFive.setText(QtyFiveGr);
			pOdThreeIVFive.setVisibility(View.VISIBLE);
			if(Float.parseFloat(QtyFiveGr)>0){
				pOdThreeQtyGqFive.setTextColor(this.getResources().getColor(R.color.text_gq_gr_blue_green_color));
				pOdThreeIVFive.setBackgroundResource(R.drawable.triangle_blue_green_up);
			}else{
				pOdThreeQtyGqFive.setTextColor(this.getResources().getColor(R.color.text_gq_gr_wine_red_color));
				pOdThreeIVFive.setBackgroundResource(R.drawable.triangle_wine_red_down);
			}
		}else{
			pOdThreeQtyGqFive.setText("");
			pOdThreeIVFive.setVisibility(View.GONE);
		}
		return this;
	}
	
	public PopOrderThreeView setNameSix(String name) {
		if(!TextUtils.isEmpty(name)){
			pOdThreeNameSix.setText(name);	
		}else{
			pOdThreeNameSix.setText("");	
		}	
		return this;
	}
	public PopOrderThreeView setQtySix(String QtySix) {
		if(!TextUtils.isEmpty(QtySix)){
			pOdThreeQtySix.setText(QtySix);
		}else{
			pOdThreeQtySix.setText("");
		}	
		return this;
	}
	
	/**
	 * Row six follows the same rule; null or empty clears the text and hides the arrow.
	 */
	public PopOrderThreeView setQtyGqSix(String QtySixGr) {
		if(!TextUtils.isEmpty(QtySixGr)){
			pOdThreeQtyGqSix.setText(QtySixGr);
			pOdThreeIVSix.setVisibility(View.VISIBLE);
			if(Float.parseFloat(QtySixGr)>0){
				pOdThreeQtyGqSix.setTextColor(this.getResources().getColor(R.color.text_gq_gr_blue_green_color));
				pOdThreeIVSix.setBackgroundResource(R.drawable.triangle_blue_green_up);
			}else{
				pOdThreeQtyGqSix.setTextColor(this.getResources().getColor(R.color.text_gq_gr_wine_red_color));
				pOdThreeIVSix.setBackgroundResource(R.drawable.triangle_wine_red_down);
			}
		}else{
			pOdThreeQtyGqSix.setText("");
			pOdThreeIVSix.setVisibility(View.GONE);		
		}
		return this;
	}
	

	/**
	 * Builds three parallel five-element arrays for the chart: date holds the class labels, and y
	 * and oy both hold the same getDemand_qty_y_a_prop value, so the two series match. Only the
	 * first five items left after filtering are read. An item whose class matches none of the five
	 * names uses up a pass but fills no slot, and when two items share a class the later one wins.
	 * For input [三类, 一类] the labels end as [一类, null, 三类, null, null].
	 */
	public PopOrderThreeView loadUrl(Context context, String url, ArrayList<MOrderPriceClassItem> mStatDatas) {
		String[] y = new String[5];
		String[] oy = new String[5];
		String[] date = new String[5];
		
		// The filtered list fills the slots by class; a slot that no item fills gets the "null"
		// text.
		ArrayList<MOrderPriceClassItem> list = new ArrayList<MOrderPriceClassItem>();
		// Dropped items neither reach the chart nor use up one of the five passes. An item with a
		// null class is kept, because the literal is the receiver of equals, but it then matches
		// no slot.
		for(int i=0;i<mStatDatas.size();i++){
			MOrderPriceClassItem item = mStatDatas.get(i);
			if(!"高端".equals(item.getPrice_class())){ //过滤‘高端’档位
				list.add(item);
			}
		}
		
		// Slots are chosen by price class, not by list position, so the chart order stays fixed
		// whatever order the items arrive in. Pass i reads item i, then pads slot i if it is still
		// empty; a later item still overwrites a padded slot.
		for(int i=0;i<5;i++){
			// A slot whose class never appears gets the "null" text, e.g. when the list holds
			// only classes three, four and five.
			if(i<list.size()){
				MOrderPriceClassItem item = list.get(i);
				if("一类".equals(item.getPrice_class())){
					date[0] = item.getPrice_class();
					y[0] = item.getDemand_qty_y_a_prop();
					oy[0] = item.getDemand_qty_y_a_prop();
				}
				if("二类".equals(item.getPrice_class())){
					date[1] = item.getPrice_class();
					y[1] = item.getDemand_qty_y_a_prop();
					oy[1] = item.getDemand_qty_y_a_prop();
				}
				if("三类".equals(item.getPrice_class())){
					date[2] = item.getPrice_class();
					y[2] = item.getDemand_qty_y_a_prop();
					oy[2] = item.getDemand_qty_y_a_prop();
				}
				if("四类".equals(item.getPrice_class())){
					date[3] = item.getPrice_class();
					y[3] = item.getDemand_qty_y_a_prop();
					oy[3] = item.getDemand_qty_y_a_prop();
				}
				if("五类".equals(item.getPrice_class())){
					date[4] = item.getPrice_class();
					y[4] = item.getDemand_qty_y_a_prop();
					oy[4] = item.getDemand_qty_y_a_prop();
				}
			}
			if(date[i]==null){
				// The literal text "null" is passed on as a gap marker for the chart, not a Java
				// null. A slot already filled by an item is left as it is.
				y[i] = "null";
				oy[i] = "null";
				date[i] = "null";
			}
		}
		
		// loadChartHtml takes the labels, then y, then oy, all index-aligned on the five class
		// slots.
		String htmlText = BaseTools.readHtml(context, url); 
		BaseTools.loadChartHtml(htmlText, pOdThreeChartWV, date, y, oy);	
		return this;
    }
}

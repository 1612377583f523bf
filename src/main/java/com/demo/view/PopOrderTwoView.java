/*
 * Fills a popup built from popup_order_two_layout that shows two retail figures, each with a
 * signed change styled by its sign, a footer with data source and time, and two WebView charts.
 * The constructor inflates the layout and caches the child views; the setters write to those views
 * and return this for chaining. loadUrl fills a twelve-slot line chart from monthly items, and
 * loadUrlPie fills a pie chart with one slot per item. Both pass their label and value arrays to
 * BaseTools.loadChartHtml along with the text BaseTools.readHtml returns for url.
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
import com.demo.bean.MOrderItem;
import com.demo.bean.MOrderSellTypeItem;
import com.demo.tool.BaseTools;

import java.util.ArrayList;

public class PopOrderTwoView extends BasePopupView{
	private TextView pOdTwoTitle;
	
	private TextView pOdTwoRetailNum;
	private ImageView pOdTwoRetailNumGqFlag;
	private TextView pOdTwoRetailNumGq;
	
	private TextView pOdTwoVRetailNum;
	private ImageView pOdTwoVRetailNumGqFlag;
	private TextView pOdTwoVRetailNumGq;	
	private WebView pOdTwoLineChartWV;
	private WebView pOdTwoPieChartWV;
	
	private TextView pOdTwoDataSource;
	private TextView pOdTwoStaTime;
	

	public PopOrderTwoView(Context context) {
		this(context, null);
	}
	
	public PopOrderTwoView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	
	public PopOrderTwoView(Context context, AttributeSet attrs, int defStyle){
		super(context, attrs, defStyle);
		View view = View.inflate(context, R.layout.popup_order_two_layout, this);
		pOdTwoTitle = (TextView)view.findViewById(R.id.titleView).findViewById(R.id.title);
		
		pOdTwoRetailNum = (TextView)view.findViewById(R.id.pOdTwoRetailNum);
		pOdTwoRetailNumGqFlag = (ImageView)view.findViewById(R.id.pOdTwoRetailNumGqFlag);
		pOdTwoRetailNumGq = (TextView)view.findViewById(R.id.pOdTwoRetailNumGq);
		
		pOdTwoVRetailNum = (TextView)view.findViewById(R.id.pOdTwoVRetailNum);
		pOdTwoVRetailNumGqFlag = (ImageView)view.findViewById(R.id.pOdTwoVRetailNumGqFlag);
		pOdTwoVRetailNumGq = (TextView)view.findViewById(R.id.pOdTwoVRetailNumGq);
		
		pOdTwoLineChartWV = (WebView)view.findViewById(R.id.pOdTwoLineChartWV);
		pOdTwoPieChartWV = (WebView)view.findViewById(R.id.pOdTwoPieChartWV);

		pOdTwoDataSource = (TextView)view.findViewById(R.id.popDataSource);
		pOdTwoStaTime = (TextView)view.findViewById(R.id.popStaTime);
	}
	
	public PopOrderTwoView setTitle(String title) {
		if(!TextUtils.isEmpty(title)){
			pOdTwoTitle.setText(title);	
		}else{
			pOdTwoTitle.setText("");	
		}		
		return this;
	}
	
	public PopOrderTwoView setDataSource(String dataSource) {
		if(!TextUtils.isEmpty(dataSource)){
			pOdTwoDataSource.setText(dataSource);			
		}else{
			pOdTwoDataSource.setText("");			
		}		
		return this;
	}
	public PopOrderTwoView setTime(String time) {
		if(!TextUtils.isEmpty(time)){
			pOdTwoStaTime.setText(time);			
		}else{
			pOdTwoStaTime.setText("");			
		}		
		return this;
	}
	
	public PopOrderTwoView setRetailNum(String retailNum) {
		if(!TextUtils.isEmpty(retailNum)){
			pOdTwoRetailNum.setText(retailNum);		
		}else{
			pOdTwoRetailNum.setText("");		
		}		
		return this;
	}
	
	/**
	 * Positive values such as 3.1 show blue-green with an up triangle; 0 and negatives show
	 * wine-red with a down triangle. Null or empty hides the triangle, and non-numeric text makes
	 * Float.parseFloat throw.
	 */
	public PopOrderTwoView setRetailNumGq(String retailNumGq) {
		if(!TextUtils.isEmpty(retailNumGq)){
			pOdTwoRetailNumGq.setText(retailNumGq);
			pOdTwoRetailNumGqFlag.setVisibility(View.VISIBLE);
			if(Float.parseFloat(retailNumGq)>0){
				pOdTwoRetailNumGq.setTextColor(this.getResources().getColor(R.color.text_gq_gr_blue_green_color));
				pOdTwoRetailNumGqFlag.setBackgroundResource(R.drawable.triangle_blue_green_up);
			}else{
				pOdTwoRetailNumGq.setTextColor(this.getResources().getColor(R.color.text_gq_gr_wine_red_color));
				pOdTwoRetailNumGqFlag.setBackgroundResource(R.drawable.triangle_wine_red_down);
			}
		}else{
			pOdTwoRetailNumGq.setText("");
			pOdTwoRetailNumGqFlag.setVisibility(View.GONE);
		}
		return this;
	}
	
	public PopOrderTwoView setVRetailNum(String vRetailNum) {
		if(!TextUtils.isEmpty(vRetailNum)){
			pOdTwoVRetailNum.setText(vRetailNum);
		}else{
			pOdTwoVRetailNum.setText("");
		}		
		return this;
	}
	
	/**
	 * Same sign rule for the second figure, using its own flag image.
	 */
	public PopOrderTwoView setVRetailNumGq(String vRetailNumGq) {
		if(!TextUtils.isEmpty(vRetailNumGq)){
			pOdTwoVRetailNumGq.setText(vRetailNumGq);
			pOdTwoVRetailNumGqFlag.setVisibility(View.VISIBLE);
			if(Float.parseFloat(vRetailNumGq)>0){
				pOdTwoVRetailNumGq.setTextColor(this.getResources().getColor(R.color.text_gq_gr_blue_green_color));
				pOdTwoVRetailNumGqFlag.setBackgroundResource(R.drawable.triangle_blue_green_up);
			}else{
				pOdTwoVRetailNumGq.setTextColor(this.getResources().getColor(R.color.text_gq_gr_wine_red_color));
				pOdTwoVRetailNumGqFlag.setBackgroundResource(R.drawable.triangle_wine_red_down);
			}
		}else{
			pOdTwoVRetailNumGq.setText("");
			pOdTwoVRetailNumGqFlag.setVisibility(View.GONE);
		}		
		return this;	
	}
	
	
	/**
	 * Arrays are sized to the list, so the pie gets one slice per item in list order, and an empty
	 * list passes empty arrays. Both series carry getRetail_num_prop, and getSell_type labels each
	 * slice.
	 */
	public PopOrderTwoView loadUrlPie(Context context, String url, ArrayList<MOrderSellTypeItem> mOrderDatas) {
		String[] y = new String[mOrderDatas.size()];
		String[] oy = new String[mOrderDatas.size()];
		String[] date = new String[mOrderDatas.size()];
		
		for(int i=0;i<mOrderDatas.size();i++){
			MOrderSellTypeItem item = mOrderDatas.get(i);
			y[i] = item.getRetail_num_prop();
			oy[i] = y[i];
			date[i] = item.getSell_type();
		}
		
		String htmlText = BaseTools.readHtml(context, url); 
		BaseTools.loadChartHtml(htmlText, pOdTwoPieChartWV, date, y, oy);	
		return this;
    }
	
	
	/**
	 * The line chart always has 12 slots. Items past the twelfth are ignored. Padding reads the
	 * label of the slot before it; with no items the labels are left blank.
	 */
	public PopOrderTwoView loadUrl(Context context, String url, ArrayList<MOrderItem> mOrderDatas) {
		String[] y = new String[12];
		String[] oy = new String[12];
		String[] date = new String[12];
		
		for(int i=0;i<y.length;i++){
			if(i<mOrderDatas.size()){
				MOrderItem item = mOrderDatas.get(i);
				// y takes getRetail_num and oy takes getRetail_num_l, so the line chart gets two
				// different series for each month.
				y[i] = item.getRetail_num();
				oy[i] = item.getRetail_num_l();
				// Keeps the text after the last hyphen of getM(); with no hyphen lastIndexOf
				// returns -1, so the whole value is kept.
				date[i] = item.getM().substring(item.getM().lastIndexOf("-")+1);
			}else{
				y[i] = "null";
				oy[i] = "null";
				if(mOrderDatas.isEmpty()){
					date[i] = "";
				}else{
					// Padding runs here only when the list is non-empty, so i is at least 1 and
					// date[i-1] exists, and that label must parse as an integer. Three items
					// labelled 10, 11 and 12 pad slots to 1 through 9, so the last label reads 9
					// plus the suffix. The suffix is added only after slot 11 is built, so it
					// never reaches this parse.
					int d = Integer.valueOf(date[i-1]);
					date[i] = (d+1==13?1:(d+1))+"";
				}
			}
			if(i==11){
				//最后一个标签加上“月”字
				date[i] = date[i]+"月";
			}
		}
		
		String htmlText = BaseTools.readHtml(context, url); 
		BaseTools.loadChartHtml(htmlText, pOdTwoLineChartWV, date, y, oy);
		
		return this;
    }

}

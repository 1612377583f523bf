/*
 * Shows industry statistics as chart modules and opens a detail popup when a module is clicked.
 * setViewData creates the DAOs, loads each table into a list field, adds two tabs (本期 and 累计)
 * whose view ids equal CURRENT and TOTAL, passes each user unit to generateViewItem, and then
 * calls reloadView. reloadView walks mLayouts and fills each module type it recognises from the
 * loaded lists, using plain getters for CURRENT and the _y_a getters for TOTAL. onClick reads the
 * same lists and selectIndex to build a Dialog for the clicked module type. setViewData must run
 * before reloadView or onClick, because both read the fields it sets.
 */
package com.demo;

import android.app.Dialog;
import android.content.Context;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.demo.adapter.PopCommonListAdp;
import com.demo.adapter.RFOTPopListAdp;
import com.demo.bean.DStatFactPopItem;
import com.demo.bean.DStatItem;
import com.demo.bean.MStatInCigItem;
import com.demo.bean.MStatInClassItem;
import com.demo.bean.MStatInCpcigItem;
import com.demo.bean.MStatInFactItem;
import com.demo.bean.MStatItem;
import com.demo.bean.ReportBean;
import com.demo.bean.UserUnitItem;
import com.demo.bean.vo.ViewItemVO;
import com.demo.dao.DStatFactPopDao;
import com.demo.dao.MStatDao;
import com.demo.dao.MStatInCigDao;
import com.demo.dao.MStatInClassDao;
import com.demo.dao.MStatInCpcigDao;
import com.demo.dao.MStatInFactDao;
import com.demo.tool.BaseTools;
import com.demo.tool.Constants;
import com.demo.tool.LoadDataTools;
import com.demo.tool.RFCommonComparator;
import com.demo.utils.ModuleCorrespondUtil;
import com.demo.utils.ReflectionUtil;
import com.demo.view.HorizontalBarView;
import com.demo.view.ListBarChartItemView;
import com.demo.view.ListChartItemView;
import com.demo.view.ListLineChartItemView;
import com.demo.view.PopICPieChartView2;
import com.demo.view.PopICPieChartView3;
import com.demo.view.PopupHorizontalBarListView;
import com.demo.view.PopupRFOTView;
import com.demo.view.ReportOtherView;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Fragment for the industry tab. Its module views come from mLayouts and userUnits in the
 * superclass, and each view's tag must be a UserUnitItem, because reloadView and onClick cast the
 * tag without checking it.
 */
public class IndustryFragment extends AbstractFragment{

	/**
	 * Fixed position constant that getIndex returns.
	 */
	public static final int INDEX = 2;
	
	/**
	 * Created in setViewData. The factory rows it loads feed the fact_name bar chart and its pie
	 * popup.
	 */
	private MStatInFactDao mStatInFactDao;
	
	private MStatInCigDao mStatInCigDao;
	
	private MStatInClassDao mStatInClassDao;
	
	private MStatInCpcigDao mStatInCpcigDao;
	
	/**
	 * Loads the summary rows. Most readers use only row 0, but the line chart reads up to five
	 * rows, newest first.
	 */
	private MStatDao mStatDao;
	
	/**
	 * Created in setViewData but only queried in onClick, when a HorizontalBarView is clicked.
	 */
	private DStatFactPopDao dStatFactPopDao;
	
	/**
	 * Snapshot of the factory table taken in setViewData. It stays as loaded until setViewData
	 * runs again.
	 */
	private ArrayList<MStatInFactItem> dStatInFactDatas;
	
	/**
	 * Cigarette rows. The ranking popup sorts this list in place, so the next reloadView draws the
	 * cig_name bar chart in that sorted order.
	 */
	private ArrayList<MStatInCigItem> dStatInCigDatas;
	
	private ArrayList<MStatInClassItem> dStatInClassDatas;
	
	/**
	 * Rows read by the ma_t_app_m_stat popup, indexed by position.
	 */
	private ArrayList<MStatInCpcigItem> dStatInCpcigDatas;
	
	/**
	 * Summary rows. Every read of index 0 in reloadView is guarded by an isEmpty check.
	 */
	private ArrayList<MStatItem> mStatDatas;
	
	/**
	 * Refilled on each HorizontalBarView click, ordered by the column that getDataThree returns
	 * for that unit.
	 */
	private ArrayList<DStatFactPopItem> dStatFactPopDatas;
	
	private ArrayList<DStatItem> dStatDatas;
	
	//当期
	private final int CURRENT = 1;
	
	//累计
	private final int TOTAL = 2;
	
	/**
	 * Tab for CURRENT. reloadView sets its selected state directly, so it must exist before
	 * reloadView runs, which means getView() must be non-null in setViewData.
	 */
	private TextView columnTextViewBQ;
	
	/**
	 * Tab for TOTAL, which reloadView keeps in step with columnTextViewBQ.
	 */
	private TextView columnTextViewLJ;
	
	/**
	 * 当前选中视图
	 */
	private int selectIndex = CURRENT;

	/**
	 * Order matters here: the DAOs first, then the list snapshots, then the tabs, then one module
	 * view per user unit, and finally reloadView to fill those views for the current mode.
	 */
	@Override
	public void setViewData() {
		mStatInFactDao = new MStatInFactDao(getActivity());
		mStatInCigDao = new MStatInCigDao(getActivity());
		dStatFactPopDao = new DStatFactPopDao(getActivity());
		mStatInClassDao = new MStatInClassDao(getActivity());
		mStatDao = new MStatDao(getActivity());
		mStatInCpcigDao = new MStatInCpcigDao(getActivity());
		// All five tables are read up front, so a later change to the database shows only after
		// setViewData runs again.
		dStatInCpcigDatas = mStatInCpcigDao.queryAll();
		dStatInCigDatas  = mStatInCigDao.queryAll();
		dStatInFactDatas = mStatInFactDao.queryAll();
		mStatDatas = mStatDao.queryAll();
		dStatInClassDatas = mStatInClassDao.queryAll();
		// Without a root view the tabs are not created. reloadView then dereferences the null tab
		// fields.
		if(getView() != null){
			final LinearLayout rl =  (LinearLayout) getView().findViewById(R.id.mainChannelLayouts);
			final LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			layoutParams.leftMargin = 5;
			layoutParams.rightMargin = 10;
			layoutParams.gravity = Gravity.RIGHT;
			// Replaces the container's layout params with wrap-content sizes and right gravity,
			// and lays its children out in one row.
			rl.setLayoutParams(layoutParams);
			rl.setOrientation(LinearLayout.HORIZONTAL);
			rl.setGravity(Gravity.RIGHT);
			
			// Builds the 本期 tab with the shared tab style and a selectable background, so
			// setSelected drives its look.
			columnTextViewBQ = new TextView(rl.getContext());
			columnTextViewBQ.setTextAppearance(getContext(), R.style.top_category_scroll_view_item_text);
			columnTextViewBQ.setBackgroundResource(R.drawable.radio_buttong_bg);
			columnTextViewBQ.setGravity(Gravity.CENTER);
			columnTextViewBQ.setPadding(5, 5, 5, 5);
			// The id is CURRENT, and the listener turns it straight into selectIndex.
			columnTextViewBQ.setId(CURRENT);
			// Sets the label only when the new view has no text yet.
			if(columnTextViewBQ.getText() == null || columnTextViewBQ.getText().equals("")){
				columnTextViewBQ.setText("本期");
			}
			columnTextViewBQ.setTextColor(getResources().getColorStateList(R.color.top_category_scroll_text_color_day));
			// Starts selected, which matches the default selectIndex of CURRENT.
			columnTextViewBQ.setSelected(true);
			//默认选中第一个分类
			
			columnTextViewBQ.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Marks only the clicked child as selected among all of the container's
					// children.
					for (int i = 0; i < rl.getChildCount(); i++) {
						View tab = rl.getChildAt(i);
						if (tab != v)
							tab.setSelected(false);
						else {
							tab.setSelected(true);
						}}
					// The view ids set above are the CURRENT and TOTAL values, so
					// the clicked id is the new mode directly.
					selectIndex = v.getId();
					// Redraws every module for the newly chosen mode.
					reloadView();
				}

			});
			rl.addView(columnTextViewBQ);
			
			// Second tab, built the same way as the first but not preselected.
			columnTextViewLJ = new TextView(rl.getContext());
			columnTextViewLJ.setTextAppearance(getContext(), R.style.top_category_scroll_view_item_text);
			columnTextViewLJ.setBackgroundResource(R.drawable.radio_buttong_bg);
			columnTextViewLJ.setGravity(Gravity.CENTER);
			columnTextViewLJ.setPadding(5, 5, 5, 5);
			// The id is TOTAL.
			columnTextViewLJ.setId(TOTAL);
			columnTextViewLJ.setText("累计");
			columnTextViewLJ.setTextColor(getResources().getColorStateList(R.color.top_category_scroll_text_color_day));
			
			// Same handling as the 本期 listener. The TOTAL id becomes selectIndex.
			columnTextViewLJ.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					for (int i = 0; i < rl.getChildCount(); i++) {
						View tab = rl.getChildAt(i);
						if (tab != v)
							tab.setSelected(false);
						else {
							tab.setSelected(true);
						}}
					selectIndex = v.getId();
					reloadView();
				}
			});
			rl.addView(columnTextViewLJ);
		}
		// Each user unit is handed to generateViewItem before reloadView runs, and reloadView then
		// iterates mLayouts.
		for (UserUnitItem item : userUnits) {
			generateViewItem(item);
		}
		// First fill of the module views, using the default CURRENT mode.
		reloadView();
	}
	
	/**
	 * Re-syncs both tabs with selectIndex, then fills each module in mLayouts according to its
	 * view class. Bar charts get three parallel arrays: labels, values and comparison (_l) values.
	 * A module whose class or data key matches no branch is left as it was.
	 */
	private void reloadView() {
		if(selectIndex == CURRENT){
			columnTextViewBQ.setSelected(true);
			columnTextViewLJ.setSelected(false);
		}else{
			columnTextViewBQ.setSelected(false);
			columnTextViewLJ.setSelected(true);
		}
		for(View view : mLayouts){//遍历所有模块
			UserUnitItem item = (UserUnitItem) view.getTag();
			// getDataOne(unitId) picks the data source: factories, cigarettes, classes, or the
			// two-bar summary.
			if(view instanceof ListBarChartItemView){
				//设置每个模块的值
				String unitId = ((UserUnitItem) view.getTag()).getUnit_id();
				ListBarChartItemView layout = (ListBarChartItemView) view;
				if(ModuleCorrespondUtil.getDataOne(unitId) == "fact_name"){//工厂
					// The arrays are sized to the row count. With zero rows, setDatas receives
					// empty arrays.
					String[] y = new String[dStatInFactDatas.size()];
					String[] oy = new String[dStatInFactDatas.size()];
					String[] date = new String[dStatInFactDatas.size()];
					for (int i = 0; i < dStatInFactDatas.size(); i++) { 
						if(dStatInFactDatas.size() > 0 && i < dStatInFactDatas.size()){
							MStatInFactItem dItem = dStatInFactDatas.get(i);
							// CURRENT reads ins_prod_qty and ins_prod_qty_l. TOTAL reads the _y_a
							// pair. Any other selectIndex leaves slot i null.
							if(selectIndex == CURRENT){
								y[i] = dItem.getIns_prod_qty();
								oy[i] = dItem.getIns_prod_qty_l();
								date[i] = dItem.getFact_name();
							}else if(selectIndex == TOTAL){
								y[i] = dItem.getIns_prod_qty_y_a();
								oy[i] = dItem.getIns_prod_qty_y_a_l();
								date[i] = dItem.getFact_name();
							}
						}else{
							y[i] = "null";
							oy[i] = "null";
							date[i] = "null";
						}
					}
					layout.setDatas(item.getUnit_title(), date, y,oy);
				}else if(ModuleCorrespondUtil.getDataOne(unitId) == "cig_name"){//香烟
					// Labels come from the cig name here. Which figures fill y and oy depends on
					// getDataTwo inside initCigViewData.
					String[] y = new String[dStatInCigDatas.size()];
					String[] oy = new String[dStatInCigDatas.size()];
					String[] date = new String[dStatInCigDatas.size()];
					for (int i = 0; i < dStatInCigDatas.size(); i++) { 
						if(dStatInCigDatas.size() > 0 && i < dStatInCigDatas.size()){
							MStatInCigItem dItem = dStatInCigDatas.get(i);
							date[i] = dItem.getCig_name();
							initCigViewData(selectIndex, unitId, y, oy, i, dItem);
						}else{
							y[i] = "null";
							oy[i] = "null";
							date[i] = "null";
						}
					}
					layout.setDatas(item.getUnit_title(), date, y,oy);
				}else if(ModuleCorrespondUtil.getDataOne(unitId) == "class_name"){
					// Class rows follow the cigarette pattern, with initClassViewData choosing the
					// figures.
					String[] y = new String[dStatInClassDatas.size()];
					String[] oy = new String[dStatInClassDatas.size()];
					String[] date = new String[dStatInClassDatas.size()];
					for (int i = 0; i < dStatInClassDatas.size(); i++) { 
						if(dStatInClassDatas.size() > 0 && i < dStatInClassDatas.size()){
							MStatInClassItem dItem = dStatInClassDatas.get(i);
							date[i] = dItem.getClass_name();
							initClassViewData(selectIndex, unitId, y, oy, i, dItem);
						}else{
							y[i] = "null";
							oy[i] = "null";
							date[i] = "null";
						}
					}
					layout.setDatas(item.getUnit_title(), date, y,oy);
				}else if(ModuleCorrespondUtil.getDataOne(unitId) == "ma_t_app_m_stat" && !mStatDatas.isEmpty()){//自销与回购
					String[] y ;
					String[] oy ;
					if(selectIndex == CURRENT){
						// This branch and the ListChartItemView branch read mStatDatas.get(0)
						// only when the table has rows.
						y = new String[]{mStatDatas.get(0).getIns_zxsal_qty(),mStatDatas.get(0).getIns_hgsal_qty()};
						oy = new String[]{mStatDatas.get(0).getIns_zxsal_qty_l(),mStatDatas.get(0).getIns_hgsal_qty_l()};
					}else{
						y = new String[]{mStatDatas.get(0).getIns_zxsal_qty_y_a(),mStatDatas.get(0).getIns_hgsal_qty_y_a()};
						oy = new String[]{mStatDatas.get(0).getIns_zxsal_qty_y_a_l(),mStatDatas.get(0).getIns_hgsal_qty_y_a_l()};
					}
					String[] date = new String[]{"自销","回购"};
					layout.setDatas(item.getUnit_title(), date, y,oy);
				}
			}else if(view instanceof ListChartItemView){
				ListChartItemView layout = (ListChartItemView) view;
				// With no summary row, this module is skipped and left unchanged.
				if(mStatDatas.isEmpty()){
					continue;
				}
				String Ins_unit_stru_l;
				String Ins_sal_qty_l;
				String Ins_sal_amt_l;
				String Ins_unit_stru;
				String Ins_sal_qty;
				String Ins_sal_amt;
				if(selectIndex == CURRENT){
					Ins_unit_stru_l = mStatDatas.get(0).getIns_unit_stru_l();
					Ins_sal_qty_l = mStatDatas.get(0).getIns_sal_qty_l();
					Ins_sal_amt_l = mStatDatas.get(0).getIns_sal_amt_l();
					Ins_unit_stru = mStatDatas.get(0).getIns_unit_stru();
					Ins_sal_qty = mStatDatas.get(0).getIns_sal_qty();
					Ins_sal_amt = mStatDatas.get(0).getIns_sal_amt();
				}else{
					Ins_unit_stru_l = mStatDatas.get(0).getIns_unit_stru_y_a_l();
					Ins_sal_qty_l = mStatDatas.get(0).getIns_sal_qty_y_a_l();
					Ins_sal_amt_l = mStatDatas.get(0).getIns_sal_amt_y_a_l();
					Ins_unit_stru = mStatDatas.get(0).getIns_unit_stru_y_a();
					Ins_sal_qty = mStatDatas.get(0).getIns_sal_qty_y_a();
					Ins_sal_amt = mStatDatas.get(0).getIns_sal_amt_y_a();
				}
				String[] y =new String[]{Ins_unit_stru,Ins_sal_qty,Ins_sal_amt};
				String[] oy = new String[3];
				// Each value in oy is the percentage change from the _l figure to the current one,
				// rounded half-up to 2 places. Example: current 120, _l 100 gives (120 - 100) /
				// 100 * 100 = 20.0. If an _l value parses to 0, the difference is divided by 1
				// instead. A null string throws.
				float f = Float.parseFloat(Ins_unit_stru) - Float.parseFloat(Ins_unit_stru_l);
				f = (f / ((Float.parseFloat(Ins_unit_stru_l) == 0) ? 1 : Float.parseFloat(Ins_unit_stru_l))) * 100;   
				// new BigDecimal(float) takes the float's exact binary value, so rounding to 2
				// places cleans up float noise. For example, 12.3456 becomes 12.35, and f1 + ""
				// then gives "12.35".
				BigDecimal b   =   new   BigDecimal(f);  
				float   f1   =   b.setScale(2,   BigDecimal.ROUND_HALF_UP).floatValue();  
				oy[0] = f1+"";
				f = Float.parseFloat(Ins_sal_qty)-Float.parseFloat(Ins_sal_qty_l);
				f = (f / ((Float.parseFloat(Ins_sal_qty_l) == 0) ? 1 : Float.parseFloat(Ins_sal_qty_l))) * 100;   
				BigDecimal b1   =   new   BigDecimal(f);  
				 f1   =   b1.setScale(2,   BigDecimal.ROUND_HALF_UP).floatValue();  
				oy[1] = f1+"";
				f = Float.parseFloat(Ins_sal_amt)-Float.parseFloat(Ins_sal_amt_l);
				f = (f / ((Float.parseFloat(Ins_sal_amt_l) == 0) ? 1 : Float.parseFloat(Ins_sal_amt_l))) * 100;   
				BigDecimal b2   =   new   BigDecimal(f);  
				 f1   =   b2.setScale(2,   BigDecimal.ROUND_HALF_UP).floatValue();  
				oy[2] = f1+"";
				// Arguments go in this order: title, current values, null in the third slot, then
				// the percentage changes.
				layout.setDatas(item.getUnit_title(),y ,null, oy);
			}else if(view instanceof ListLineChartItemView){
				// Five-month trend chart built from the newest summary rows.
				ListLineChartItemView layout = (ListLineChartItemView) view;
				layout.setTitle(item.getUnit_title());
				String unitId = item.getUnit_id();
				ModuleCorrespondUtil.getViewType(unitId);
				// The view type is always 5 here, whatever the unit.
				layout.setViewType(5);
				layout.setTitle(item.getUnit_title());
				if(!mStatDatas.isEmpty()){
					// genViewItem on row 0 supplies the chart's item. Its first data value is then
					// replaced with row 0's ins_stk_qty.
					ViewItemVO itemVO = mStatDatas.get(0).genViewItem(unitId);
					int length = mStatDatas.size();
					String[] y = new String[5];
					String[] oy = new String[5];
					String[] date = new String[5];
					// The newest row's month and year seed the labels of padded slots.
					int mouth = Integer.parseInt(mStatDatas.get(0).getM());
					int year = Integer.parseInt(mStatDatas.get(0).getY());
					itemVO.setDataOne(mStatDatas.get(0).getIns_stk_qty());
					// newest month first in the list, oldest first in the chart
					for (int i = 0; i < 5; i++) { 
						// Row i goes into slot 4 - i, so slot 4 holds the newest month. With 3
						// rows, slots 4, 3 and 2 take rows 0, 1 and 2, and slots 1 and 0 are
						// padded.
						if(i<length){
							MStatItem mItem = mStatDatas.get(i);
							String methodName = ReflectionUtil.getGetMethodName(ModuleCorrespondUtil.getDataFour(unitId));
							methodName = methodName +"_l";
							// Values always come from ins_rat and ins_rat_l, whatever the unit id.
							y[4 - i] = mItem.getIns_rat();
							oy[4 - i] = mItem.getIns_rat_l();
							date[4 - i] = mItem.getM();
						}else{
							// mStatDatas is non-empty here, so i = 0 always takes the row branch,
							// and this padding never reads date[5] out of range.
							y[4 - i] = "null";
							oy[4 - i] = "null";
							// For i = 1..4, date[5 - i] is date[4 - (i - 1)], the slot filled
							// one pass earlier. Read it back, it
							// is the month label already written for the newer neighbour, so each
							// padded month is derived from the one before it.
							int d = Integer.valueOf(date[5 - i]);
							// The result of BaseTools.setDate becomes the label for the older
							// slot.
							date[4 - i] = BaseTools.setDate(d, mouth, year);
						}
						// The 月 suffix goes onto date[4] only on the last pass. The padding step
						// at i = 1 parses date[4] as an integer, and an earlier suffix would make
						// that parse fail.
						if(i == 4){
							date[i] += "月";
						}
					}
					Log.e("itemVo", itemVO.getDataTwo());
					// The date array is oldest-first, and its last label carries the 月 suffix.
					layout.setDatas(itemVO, date, y,oy);
				}
			}
		}		
	}
	/**
	 * Lets the superclass handle the click first, then builds a Dialog with the transparent style
	 * whose content depends on the clicked view's class. Each branch uses the lists and
	 * selectIndex from the last setViewData or reloadView.
	 */
	@Override
	public void onClick(View v) {
		super.onClick(v);
		UserUnitItem item = (UserUnitItem) v.getTag();
		if(v instanceof ListBarChartItemView){
			String unitId = item.getUnit_id();
			// Factory pie popup. Each row gives a name, a value, and a change equal to the plain
			// difference from its _l value, rounded to 2 places. For example, 150 and 120.5 give
			// "29.5". A null or non-numeric string throws, and nothing here catches it.
			if(ModuleCorrespondUtil.getDataOne(unitId) == "fact_name"){
				final Dialog dialog = new Dialog(getActivity(), R.style.dialog_transparent);
				PopICPieChartView2 view = new PopICPieChartView2(getActivity());
				view.initView(dStatInFactDatas.size());
				view.setDialog(dialog);
				dialog.setContentView(view);
				view.setDialog(dialog);
				view.setUnitItem(item);
				view.setTitle(item.getUnit_title());
				view.setDataSource(item.getData_source());
				view.setTime(Constants.UPDATE_DATE);
				for (int i = 0; i < dStatInFactDatas.size(); i++) { 
					view.setNames(dStatInFactDatas.get(i).getFact_name(),i);
					if(selectIndex == CURRENT){
						view.setQtys(dStatInFactDatas.get(i).getIns_prod_qty(),i);
						float f = Float.parseFloat(dStatInFactDatas.get(i).getIns_prod_qty()) - Float.parseFloat(dStatInFactDatas.get(i).getIns_prod_qty_l());
						float f1 = new BigDecimal(f).setScale(2,   BigDecimal.ROUND_HALF_UP).floatValue();
						view.setQtyGqs(""+f1,i);
					}else if(selectIndex == TOTAL){
						view.setQtys(dStatInFactDatas.get(i).getIns_prod_qty_y_a(),i);
						float f = Float.parseFloat(dStatInFactDatas.get(i).getIns_prod_qty_y_a()) - Float.parseFloat(dStatInFactDatas.get(i).getIns_prod_qty_y_a_l());
						float f1 = new BigDecimal(f).setScale(2,   BigDecimal.ROUND_HALF_UP).floatValue();
						view.setQtyGqs(""+f1,i);
					}
				}
				view.setStatData(dStatInFactDatas);
				// This is the only pie branch that passes selectIndex to loadUrl. The other
				// branches pass 0.
				view.loadUrl(getActivity(), "charts/popUpPie2.htm",selectIndex);
				dialog.show();
			}else if(ModuleCorrespondUtil.getDataOne(unitId) == "ma_t_app_m_stat"){
				final Dialog dialog = new Dialog(getActivity(), R.style.dialog_transparent);
				PopICPieChartView2 view = new PopICPieChartView2(getActivity());
				view.initView(dStatInCpcigDatas.size());
				view.setDialog(dialog);
				dialog.setContentView(view);
				view.setDialog(dialog);
				view.setUnitItem(item);
				view.setTitle(item.getUnit_title());
				view.setDataSource(item.getData_source());
				view.setTime(Constants.UPDATE_DATE);
				for (int i = 0; i < dStatInCpcigDatas.size(); i++) { 
					view.setNames(dStatInCpcigDatas.get(i).getCig_name(),i);
					if(selectIndex == CURRENT){
						if(ModuleCorrespondUtil.getDataTwo(unitId) == "ma_t_app_m_stat"){
							view.setQtys(dStatInCpcigDatas.get(i).getIns_sal_qty(),i);
							float f = Float.parseFloat(dStatInCpcigDatas.get(i).getIns_sal_qty()) - Float.parseFloat(dStatInCpcigDatas.get(i).getIns_sal_qty_l());
							float f1 = new BigDecimal(f).setScale(2,   BigDecimal.ROUND_HALF_UP).floatValue();
							view.setQtyGqs(""+f1,i);
						}
					}else if(selectIndex == TOTAL){
						if(ModuleCorrespondUtil.getDataTwo(unitId) == "ma_t_app_m_stat"){
							view.setQtys(dStatInCpcigDatas.get(i).getIns_sal_qty_y_a(),i);
							float f = Float.parseFloat(dStatInCpcigDatas.get(i).getIns_sal_qty_y_a()) - Float.parseFloat(dStatInCpcigDatas.get(i).getIns_sal_qty_y_a_l());
							float f1 = new BigDecimal(f).setScale(2,   BigDecimal.ROUND_HALF_UP).floatValue();
							view.setQtyGqs(""+f1,i);
						}
					}
				}
				view.setStatData(dStatInCpcigDatas);
				view.loadUrl(getActivity(), "charts/popUpPie2.htm",0);
				dialog.show();
			}else if(ModuleCorrespondUtil.getDataOne(unitId) == "cig_name"){
				final Dialog dialog = new Dialog(getActivity(), R.style.dialog_transparent);
				PopICPieChartView2 view = new PopICPieChartView2(getActivity());
				view.initView(dStatInCigDatas.size());
				view.setDialog(dialog);
				dialog.setContentView(view);
				view.setDialog(dialog);
				view.setUnitItem(item);
				view.setTitle(item.getUnit_title());
				view.setDataSource(item.getData_source());
				view.setTime(Constants.UPDATE_DATE);
				for (int i = 0; i < dStatInCigDatas.size(); i++) { 
					view.setNames(dStatInCigDatas.get(i).getCig_name(),i);
					if(selectIndex == CURRENT){
						if(ModuleCorrespondUtil.getDataTwo(unitId) == "ins_prod_qty_y_a"){
							view.setQtys(dStatInCigDatas.get(i).getIns_prod_qty(),i);
							float f = Float.parseFloat(dStatInCigDatas.get(i).getIns_prod_qty()) - Float.parseFloat(dStatInCigDatas.get(i).getIns_prod_qty_l());
							float f1 = new BigDecimal(f).setScale(2,   BigDecimal.ROUND_HALF_UP).floatValue();
							view.setQtyGqs(""+f1,i);
						}else if(ModuleCorrespondUtil.getDataTwo(unitId) == "ins_sal_qty"){
							view.setTagText("调拨量占比情况");
							view.setQtys(dStatInCigDatas.get(i).getIns_sal_qty(),i);
							float f = Float.parseFloat(dStatInCigDatas.get(i).getIns_sal_qty()) - Float.parseFloat(dStatInCigDatas.get(i).getIns_sal_qty_l());
							float f1 = new BigDecimal(f).setScale(2,   BigDecimal.ROUND_HALF_UP).floatValue();
							view.setQtyGqs(""+f1,i);
						}else if(ModuleCorrespondUtil.getDataTwo(unitId) == "ins_sal_amt"){
							view.setTagText("调拨收入占比情况");
							view.setQtys(dStatInCigDatas.get(i).getIns_sal_amt(),i);
							float f = Float.parseFloat(dStatInCigDatas.get(i).getIns_sal_amt()) - Float.parseFloat(dStatInCigDatas.get(i).getIns_sal_amt_l());
							float f1 = new BigDecimal(f).setScale(2,   BigDecimal.ROUND_HALF_UP).floatValue();
							view.setQtyGqs(""+f1,i);
						}else if(ModuleCorrespondUtil.getDataOne(unitId) == "ins_stk_qty"){
							view.setQtys(dStatInCigDatas.get(i).getIns_stk_qty(),i);
							float f = Float.parseFloat(dStatInCigDatas.get(i).getIns_sal_amt()) - Float.parseFloat(dStatInCigDatas.get(i).getIns_sal_amt_l());
							float f1 = new BigDecimal(f).setScale(2,   BigDecimal.ROUND_HALF_UP).floatValue();
							view.setQtyGqs(""+f1,i);
						}else if(ModuleCorrespondUtil.getDataTwo(unitId) == "ma_t_app_m_stat"){
							view.setQtys(dStatInCpcigDatas.get(i).getIns_sal_qty(),i);
							float f = Float.parseFloat(dStatInCpcigDatas.get(i).getIns_sal_qty()) - Float.parseFloat(dStatInCpcigDatas.get(i).getIns_sal_qty_l());
							float f1 = new BigDecimal(f).setScale(2,   BigDecimal.ROUND_HALF_UP).floatValue();
							view.setQtyGqs(""+f1,i);
						}
					}else if(selectIndex == TOTAL){
						if(ModuleCorrespondUtil.getDataTwo(unitId) == "ins_prod_qty_y_a"){
							view.setQtys(dStatInCigDatas.get(i).getIns_prod_qty_y_a(),i);
							float f = Float.parseFloat(dStatInCigDatas.get(i).getIns_prod_qty_y_a()) - Float.parseFloat(dStatInCigDatas.get(i).getIns_prod_qty_y_a_l());
							float f1 = new BigDecimal(f).setScale(2,   BigDecimal.ROUND_HALF_UP).floatValue();
							view.setQtyGqs(""+f1,i);
						}else if(ModuleCorrespondUtil.getDataTwo(unitId) == "ins_sal_qty"){
							view.setTagText("调拨量占比情况");
							view.setQtys(dStatInCigDatas.get(i).getIns_sal_qty_y_a(),i);
							float f = Float.parseFloat(dStatInCigDatas.get(i).getIns_sal_qty_y_a()) - Float.parseFloat(dStatInCigDatas.get(i).getIns_sal_qty_y_a_l());
							float f1 = new BigDecimal(f).setScale(2,   BigDecimal.ROUND_HALF_UP).floatValue();
							view.setQtyGqs(""+f1,i);
						}else if(ModuleCorrespondUtil.getDataTwo(unitId) == "ins_sal_amt"){
							view.setTagText("调拨收入占比情况");
							view.setQtys(dStatInCigDatas.get(i).getIns_sal_amt_y_a(),i);
							float f = Float.parseFloat(dStatInCigDatas.get(i).getIns_sal_amt_y_a()) - Float.parseFloat(dStatInCigDatas.get(i).getIns_sal_amt_y_a_l());
							float f1 = new BigDecimal(f).setScale(2,   BigDecimal.ROUND_HALF_UP).floatValue();
							view.setQtyGqs(""+f1,i);
						}else if(ModuleCorrespondUtil.getDataTwo(unitId) == "ma_t_app_m_stat"){
							view.setQtys(dStatInCpcigDatas.get(i).getIns_sal_qty_y_a(),i);
							float f = Float.parseFloat(dStatInCpcigDatas.get(i).getIns_sal_qty_y_a()) - Float.parseFloat(dStatInCpcigDatas.get(i).getIns_sal_qty_y_a_l());
							float f1 = new BigDecimal(f).setScale(2,   BigDecimal.ROUND_HALF_UP).floatValue();
							view.setQtyGqs(""+f1,i);
						}
					}
				}
				view.setStatData(dStatInCigDatas);
				view.loadUrl(getActivity(), "charts/popUpPie2.htm",0);
				dialog.show();
			}else if(ModuleCorrespondUtil.getDataOne(unitId) == "class_name"){
				final Dialog dialog = new Dialog(getActivity(), R.style.dialog_transparent);
				PopICPieChartView2 view = new PopICPieChartView2(getActivity());
				view.initView(dStatInClassDatas.size());
				view.setDialog(dialog);
				dialog.setContentView(view);
				view.setDialog(dialog);
				view.setUnitItem(item);
				view.setTitle(item.getUnit_title());
				view.setDataSource(item.getData_source());
				view.setTime(Constants.UPDATE_DATE);
				for (int i = 0; i < dStatInClassDatas.size(); i++) { 
					view.setNames(dStatInClassDatas.get(i).getClass_name(),i);
					if(selectIndex == CURRENT){
						if(ModuleCorrespondUtil.getDataTwo(unitId) == "ins_prod_qty_y_a"){
							view.setQtys(dStatInClassDatas.get(i).getIns_prod_qty(),i);
							float f = Float.parseFloat(dStatInClassDatas.get(i).getIns_prod_qty()) - Float.parseFloat(dStatInClassDatas.get(i).getIns_prod_qty_l());
							float f1 = new BigDecimal(f).setScale(2,   BigDecimal.ROUND_HALF_UP).floatValue();
							view.setQtyGqs(""+f1,i);
						}else if(ModuleCorrespondUtil.getDataTwo(unitId) == "ins_sal_qty"){
							view.setTagText("调拨量占比情况");
							view.setQtys(dStatInClassDatas.get(i).getIns_sal_qty(),i);
							float f = Float.parseFloat(dStatInClassDatas.get(i).getIns_sal_qty()) - Float.parseFloat(dStatInClassDatas.get(i).getIns_sal_qty_l());
							float f1 = new BigDecimal(f).setScale(2,   BigDecimal.ROUND_HALF_UP).floatValue();
							view.setQtyGqs(""+f1,i);
						}else if(ModuleCorrespondUtil.getDataTwo(unitId) == "ins_sal_amt"){
							view.setTagText("调拨收入占比情况");
							view.setQtys(dStatInClassDatas.get(i).getIns_sal_amt(),i);
							float f = Float.parseFloat(dStatInClassDatas.get(i).getIns_sal_amt()) - Float.parseFloat(dStatInClassDatas.get(i).getIns_sal_amt_l());
							float f1 = new BigDecimal(f).setScale(2,   BigDecimal.ROUND_HALF_UP).floatValue();
							view.setQtyGqs(""+f1,i);
						}
					}else if(selectIndex == TOTAL){
						if(ModuleCorrespondUtil.getDataTwo(unitId) == "ins_prod_qty_y_a"){
							view.setQtys(dStatInClassDatas.get(i).getIns_prod_qty_y_a(),i);
							float f = Float.parseFloat(dStatInClassDatas.get(i).getIns_prod_qty_y_a()) - Float.parseFloat(dStatInClassDatas.get(i).getIns_prod_qty_y_a_l());
							float f1 = new BigDecimal(f).setScale(2,   BigDecimal.ROUND_HALF_UP).floatValue();
							view.setQtyGqs(""+f1,i);
						}else if(ModuleCorrespondUtil.getDataTwo(unitId) == "ins_sal_qty"){
							view.setTagText("调拨量占比情况");
							view.setQtys(dStatInClassDatas.get(i).getIns_sal_qty_y_a(),i);
							float f = Float.parseFloat(dStatInClassDatas.get(i).getIns_sal_qty_y_a()) - Float.parseFloat(dStatInClassDatas.get(i).getIns_sal_qty_y_a_l());
							float f1 = new BigDecimal(f).setScale(2,   BigDecimal.ROUND_HALF_UP).floatValue();
							view.setQtyGqs(""+f1,i);
						}else if(ModuleCorrespondUtil.getDataTwo(unitId) == "ins_sal_amt"){
							view.setTagText("调拨收入占比情况");
							view.setQtys(dStatInClassDatas.get(i).getIns_sal_amt_y_a(),i);
							float f = Float.parseFloat(dStatInClassDatas.get(i).getIns_sal_amt_y_a()) - Float.parseFloat(dStatInClassDatas.get(i).getIns_sal_amt_y_a_l());
							float f1 = new BigDecimal(f).setScale(2,   BigDecimal.ROUND_HALF_UP).floatValue();
							view.setQtyGqs(""+f1,i);
						}
					}
				}
				view.setStatData(dStatInClassDatas);
				view.loadUrl(getActivity(), "charts/popUpPie2.htm",0);
				dialog.show();
			}
			
		}else if(v instanceof HorizontalBarView){
			dStatFactPopDatas = dStatFactPopDao.queryAllOrderBy(ModuleCorrespondUtil.getDataThree(item.getUnit_id()));
			float max = BaseTools.getMaxValue(dStatFactPopDatas, ModuleCorrespondUtil.getDataFour(item.getUnit_id()));
			final Dialog dialog = new Dialog(getActivity(), R.style.dialog_transparent);
			PopupHorizontalBarListView view = new PopupHorizontalBarListView(getActivity());
			view.setDialog(dialog);
			view.setUnitItem(item);
			List<ViewItemVO> items = new ArrayList<ViewItemVO>();
			// Each row becomes a ViewItemVO through genViewItem for this unit, in query order.
			for (DStatFactPopItem dItem : dStatFactPopDatas) {
				items.add(dItem.genViewItem(item.getUnit_id()));
			}
			dialog.setContentView(view);
			String title = item.getUnit_title();
			view.setDatas(title,item.getData_source(),Constants.UPDATE_DATE, item.getAssist_col_name(), new PopCommonListAdp(getActivity(), items, max));
			dialog.show();
		}else if(v instanceof ListChartItemView){//品牌单箱收入排名
			final Dialog dialog = new Dialog(getActivity(), R.style.dialog_transparent);
			PopICPieChartView3 view = new PopICPieChartView3(getActivity());
			view.initView(dStatInCigDatas.size());
			view.setDialog(dialog);
			dialog.setContentView(view);
			view.setUnitItem(item);
			view.setTitle(item.getUnit_title());
			view.setDataSource(item.getData_source());
			view.setTime(Constants.UPDATE_DATE);
			view.setTagText("");
			view.setColumn1Text("品牌");
			view.setColumn2Text("单箱收入");
			view.setColumn3Text("排名");
			if(selectIndex == CURRENT){
				// Compares the raw strings with String.compareTo and flips the sign, so the
				// greater string comes first. A null value compares as "0".
				Collections.sort(dStatInCigDatas, new Comparator<MStatInCigItem>() {
					@Override
					public int compare(MStatInCigItem lhs, MStatInCigItem rhs) {
						String str1 = lhs.getIns_unit_stru();
						String str2 = rhs.getIns_unit_stru();
						if(str1 == null){
							str1 = "0";
						}
						if(str2 == null){
							str2 = "0";
						}
						int f = str1.compareTo(str2);
						if(f > 0){
                            return -1;
                        }else if(f == 0){
                            return 0;
                        }else{
                            return 1;
                        }
					}
				});
			}else{
				Collections.sort(dStatInCigDatas, new Comparator<MStatInCigItem>() {
					@Override
					public int compare(MStatInCigItem lhs, MStatInCigItem rhs) {
						String str1 = lhs.getIns_unit_stru_y_a();
						String str2 = rhs.getIns_unit_stru_y_a();
						if(str1 == null){
							str1 = "0";
						}
						if(str2 == null){
							str2 = "0";
						}
						int f = str1.compareTo(str2);
						if(f > 0){
							return -1;
						}else if(f == 0){
							return 0;
						}else{
							return 1;
						}
					}
				});
			}
			// The rank shown is the position after sorting, starting at 1, so equal values still
			// get distinct ranks.
			for (int i = 0; i < dStatInCigDatas.size(); i++) { 
				view.setNames(dStatInCigDatas.get(i).getCig_name(),i);
				if(selectIndex == CURRENT){
						view.setQtys(dStatInCigDatas.get(i).getIns_unit_stru(),i);
						view.setQtyGqs(i+1+"",i);
				}else{
						view.setQtys(dStatInCigDatas.get(i).getIns_unit_stru_y_a(),i);
						view.setQtyGqs(i+1+"",i);
				}
			}
			view.setStatData(dStatInCigDatas);
			dialog.show();
		}else if(v instanceof ListLineChartItemView){
			final Dialog dialog = new Dialog(getActivity(), R.style.dialog_transparent);
			PopICPieChartView3 view = new PopICPieChartView3(getActivity());
			view.initView(dStatInCigDatas.size());
			view.setDialog(dialog);
			dialog.setContentView(view);
			view.setUnitItem(item);
			view.setTitle(item.getUnit_title());
			view.setDataSource(item.getData_source());
			view.setTime(Constants.UPDATE_DATE);
			for (int i = 0; i < dStatInCigDatas.size(); i++) { 
				view.setNames(dStatInCigDatas.get(i).getCig_name(),i);
				view.setQtys(dStatInCigDatas.get(i).getIns_stk_qty(),i);
				view.setQtyGqs(dStatInCigDatas.get(i).getIns_rat(),i);
			}
			view.setStatData(dStatInCigDatas);
			view.loadUrl(getActivity(), "charts/popUpPie2.htm",0);
			dialog.show();
		} else if(v instanceof ReportOtherView){
			try {
				final ArrayList<ReportBean> finalList = new ArrayList<ReportBean>();
				final ArrayList<ReportBean> fixedList = new ArrayList<ReportBean>();
				final ArrayList<ReportBean> sortList = new ArrayList<ReportBean>();
				final ArrayList<ReportBean> newSortList = new ArrayList<ReportBean>();
				// Needs a public constructor taking a Context on the class named by getDataThree.
				Object dao = ReflectionUtil.generateObject(Class.forName(ModuleCorrespondUtil.getDataThree(item.getUnit_id())), Context.class, getActivity());
				// The unchecked cast assumes the method named by getDataFour returns a list of
				// ReportBean.
				List<ReportBean> voList = (List<ReportBean>) ReflectionUtil.invokeGetMethod(dao, ModuleCorrespondUtil.getDataFour(item.getUnit_id()));
				// the first rows stay fixed, the rest get sorted and ranked
				for (int i=0; i<voList.size(); i++) {
					ReportBean hItem = voList.get(i);
					hItem = hItem.genViewItem();
					if(i < item.getNo_sort_row()){
						fixedList.add(hItem);
					}else{
						sortList.add(hItem);
					}
				}
				// The initial order uses the same comparator arguments as the first button's
				// descending state, and ranks count from 1 after the fixed rows.
				RFCommonComparator comDesc = new RFCommonComparator(0, RFCommonComparator.SortWay.Desc);
				Collections.sort(sortList, comDesc);
				for(int i=0; i<sortList.size(); i++) {
					ReportBean mItem = sortList.get(i);
					mItem.setShowIndex(true);
					mItem.setIndex(i+1);
					newSortList.add(mItem);
				}
				finalList.addAll(fixedList);
				finalList.addAll(newSortList);

				final PopupRFOTView popView;
                // The adapter gets finalList, which the sort listeners clear and refill.
                final RFOTPopListAdp adapter = new RFOTPopListAdp(getActivity(), finalList);
                final Dialog dialog = new Dialog(getActivity(), R.style.dialog_transparent);
                popView = new PopupRFOTView(getActivity());
                popView.setTags("工业中烟", "产量", "销量", "销售额");
                popView.setDialog(dialog);
                popView.setUnitItem(item);
				popView.setTitle(item.getUnit_title());
				// The date comes from the first raw row. An empty list makes get(0) throw, which
				// the catch below absorbs.
				popView.setDate(voList.get(0).getY(),voList.get(0).getM());
				popView.setTag(item.getAssist_col_name());
				popView.setAdapter(adapter);
				popView.setDataSource(item.getData_source());
				popView.setTime(Constants.UPDATE_DATE);
				// The button's tag holds its last direction. "asc" switches to descending, and any
				// other tag, including the initial null, switches to ascending, so the first click
				// sorts ascending. The other two buttons only get their default look. Their tags
				// keep their old direction.
				popView.setSortOneClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						RFCommonComparator comSort;
						if("asc".equals(v.getTag())) {
							comSort = new RFCommonComparator(0, RFCommonComparator.SortWay.Desc);
							popView.setSortOneDesc();
							popView.setSortTwoDefault();
							popView.setSortThreeDefault();
							v.setTag("desc");
						} else {
							comSort = new RFCommonComparator(0, RFCommonComparator.SortWay.Asc);
							popView.setSortOneAsc();
							popView.setSortTwoDefault();
							popView.setSortThreeDefault();
							v.setTag("asc");
						}
						// Rebuilds in place: clears both lists, re-sorts sortList, renumbers from
						// 1, and puts the fixed rows back in front before handing the list to the
						// adapter.
						finalList.clear();
						newSortList.clear();
						Collections.sort(sortList, comSort);
						for(int i=0; i<sortList.size(); i++) {
							ReportBean item = sortList.get(i);
							item.setShowIndex(true);
							item.setIndex(i+1);
							newSortList.add(item);
						}
						finalList.addAll(fixedList);
						finalList.addAll(newSortList);
						adapter.setDataSource(finalList);
						popView.scrollTop();
						// Logs the sort click against this unit's title.
						LoadDataTools.recordAction(getActivity(), Constants.OPERATION_TYPE_CLICK, "点击排序"+item.getUnit_title());
					}
				});
				// Same toggle as the first button, with 1 as the comparator's first argument.
				popView.setSortTwoClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						RFCommonComparator comSort;
						if("asc".equals(v.getTag())) {
							comSort = new RFCommonComparator(1, RFCommonComparator.SortWay.Desc);
							popView.setSortTwoDesc();
							popView.setSortOneDefault();
							popView.setSortThreeDefault();
							v.setTag("desc");
						} else {
							comSort = new RFCommonComparator(1, RFCommonComparator.SortWay.Asc);
							popView.setSortTwoAsc();
							popView.setSortOneDefault();
							popView.setSortThreeDefault();
							v.setTag("asc");
						}
						finalList.clear();
						newSortList.clear();
						Collections.sort(sortList, comSort);
						for(int i=0; i<sortList.size(); i++) {
							ReportBean item = sortList.get(i);
							item.setShowIndex(true);
							item.setIndex(i+1);
							newSortList.add(item);
						}
						finalList.addAll(fixedList);
						finalList.addAll(newSortList);
						adapter.setDataSource(finalList);
						popView.scrollTop();
						LoadDataTools.recordAction(getActivity(), Constants.OPERATION_TYPE_CLICK, "点击排序"+item.getUnit_title());
					}
				});
				// Same toggle again, with 2 as the comparator's first argument.
				popView.setSortThreeClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						RFCommonComparator comSort;
						if("asc".equals(v.getTag())) {
							comSort = new RFCommonComparator(2, RFCommonComparator.SortWay.Desc);
							popView.setSortThreeDesc();
							popView.setSortOneDefault();
							popView.setSortTwoDefault();
							v.setTag("desc");
						} else {
							comSort = new RFCommonComparator(2, RFCommonComparator.SortWay.Asc);
							popView.setSortThreeAsc();
							popView.setSortOneDefault();
							popView.setSortTwoDefault();
							v.setTag("asc");
						}
						finalList.clear();
						newSortList.clear();
						Collections.sort(sortList, comSort);
						for(int i=0; i<sortList.size(); i++) {
							ReportBean item = sortList.get(i);
							item.setShowIndex(true);
							item.setIndex(i+1);
							newSortList.add(item);
						}
						finalList.addAll(fixedList);
						finalList.addAll(newSortList);
						adapter.setDataSource(finalList);
						popView.scrollTop();
						LoadDataTools.recordAction(getActivity(), Constants.OPERATION_TYPE_CLICK, "点击排序"+item.getUnit_title());
					}
				});
				dialog.setContentView(popView);
				dialog.show();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Fills slot i of the caller's y and oy arrays for one cigarette row, choosing the fields by
	 * getDataTwo(unitId).
	 */
	private void initCigViewData(int id, String unitId, String[] y,
			String[] oy, int i, MStatInCigItem dItem) {
		// An id of CURRENT or TOTAL picks the figures. Any other id leaves y[i] and oy[i] null,
		// as does an unmatched getDataTwo.
		if(id == CURRENT){
			// This key selects production figures in both modes. CURRENT reads ins_prod_qty and
			// its _l value, not the _y_a getters.
			if(ModuleCorrespondUtil.getDataTwo(unitId) == "ins_prod_qty_y_a"){
				y[i] = dItem.getIns_prod_qty();
				oy[i] = dItem.getIns_prod_qty_l();
			}else if(ModuleCorrespondUtil.getDataTwo(unitId) == "ins_sal_qty"){
				y[i] = dItem.getIns_sal_qty();
				oy[i] = dItem.getIns_sal_qty_l();
			}else if(ModuleCorrespondUtil.getDataTwo(unitId) == "ins_sal_amt"){
				y[i] = dItem.getIns_sal_amt();
				// A null previous amount is written back into the row as "0", so the stored item
				// changes and later reads of it see "0".
				if(dItem.getIns_sal_amt_l() == null){
					dItem.setIns_sal_amt_l("0");
				}
				oy[i] = dItem.getIns_sal_amt_l();
			}
		}else if(id == TOTAL){
			if(ModuleCorrespondUtil.getDataTwo(unitId) == "ins_prod_qty_y_a"){
				y[i] = dItem.getIns_prod_qty_y_a();
				oy[i] = dItem.getIns_prod_qty_y_a_l();
			}else if(ModuleCorrespondUtil.getDataTwo(unitId) == "ins_sal_qty"){
				y[i] = dItem.getIns_sal_qty_y_a();
				oy[i] = dItem.getIns_sal_qty_y_a_l();
			}else if(ModuleCorrespondUtil.getDataTwo(unitId) == "ins_sal_amt"){
				y[i] = dItem.getIns_sal_amt_y_a();
				// Same null-to-"0" write-back for the year-to-date previous amount.
				if(dItem.getIns_sal_amt_y_a_l() == null){
					dItem.setIns_sal_amt_y_a_l("0");
				}
				oy[i] = dItem.getIns_sal_amt_y_a_l();
			}
		}
	}
	
	/**
	 * Class-row counterpart of initCigViewData. It writes only slot i of y and oy, plus any "0"
	 * stored back into dItem.
	 */
	private void initClassViewData(int id, String unitId, String[] y,
			String[] oy, int i, MStatInClassItem dItem) {
		// Same rules as initCigViewData: CURRENT and TOTAL pick the figures, and null
		// previous amounts are stored back as "0".
		if(id == CURRENT){
			if(ModuleCorrespondUtil.getDataTwo(unitId) == "ins_prod_qty_y_a"){
				y[i] = dItem.getIns_prod_qty();
				oy[i] = dItem.getIns_prod_qty_l();
			}else if(ModuleCorrespondUtil.getDataTwo(unitId) == "ins_sal_qty"){
				y[i] = dItem.getIns_sal_qty();
				oy[i] = dItem.getIns_sal_qty_l();
			}else if(ModuleCorrespondUtil.getDataTwo(unitId) == "ins_sal_amt"){
				y[i] = dItem.getIns_sal_amt();
				if(dItem.getIns_sal_amt_l() == null){
					dItem.setIns_sal_amt_l("0");
				}
				oy[i] = dItem.getIns_sal_amt_l();
			}
		}else if(id == TOTAL){
			if(ModuleCorrespondUtil.getDataTwo(unitId) == "ins_prod_qty_y_a"){
				y[i] = dItem.getIns_prod_qty_y_a();
				oy[i] = dItem.getIns_prod_qty_y_a_l();
			}else if(ModuleCorrespondUtil.getDataTwo(unitId) == "ins_sal_qty"){
				y[i] = dItem.getIns_sal_qty_y_a();
				oy[i] = dItem.getIns_sal_qty_y_a_l();
			}else if(ModuleCorrespondUtil.getDataTwo(unitId) == "ins_sal_amt"){
				y[i] = dItem.getIns_sal_amt_y_a();
				if(dItem.getIns_sal_amt_y_a_l() == null){
					dItem.setIns_sal_amt_y_a_l("0");
				}
				oy[i] = dItem.getIns_sal_amt_y_a_l();
			}
		}
	}

	/**
	 * Returns INDEX, which is 2.
	 */
	@Override
	public int getIndex() {
		return INDEX;
	}

}

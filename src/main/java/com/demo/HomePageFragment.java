/*
 * Shows one line chart per unit from daily statistic rows and, on click, opens a dialog with a
 * monthly chart. setViewData reads the daily and monthly rows and keeps them in fields that
 * onClick reuses later. Values are read by reflection: the unit id maps through
 * ModuleCorrespondUtil to a field name, and its getter name is extended with suffixes such as
 * "_l", "_gq", "_m_a" or "_y_a" to reach related values on the same row.
 */
package com.demo;

import android.app.Dialog;
import android.view.View;

import com.demo.bean.DStatItem;
import com.demo.bean.MStatItem;
import com.demo.bean.UserUnitItem;
import com.demo.bean.vo.ViewItemVO;
import com.demo.dao.DStatDao;
import com.demo.dao.MStatDao;
import com.demo.tool.BaseTools;
import com.demo.tool.Constants;
import com.demo.utils.ModuleCorrespondUtil;
import com.demo.utils.ReflectionUtil;
import com.demo.view.ListLineChartItemView;
import com.demo.view.PopupLineChartView;

import java.util.ArrayList;

public class HomePageFragment extends AbstractFragment implements View.OnClickListener{	
	/**
	 * Value returned by getIndex.
	 */
	public static final int INDEX = 2;
	
	private DStatDao dStatDao;
	private ArrayList<DStatItem> dStatDatas;
	
	private MStatDao mStatDao;
	private ArrayList<MStatItem> mStatDatas;
	
	@Override
	public void setViewData() {
		dStatDao = new DStatDao(getActivity());
		// The code treats the last row as the newest and takes month and year from the first row.
		dStatDatas = dStatDao.queryAllOrderByDate();
		
		mStatDao = new MStatDao(getActivity());
		mStatDatas = mStatDao.queryAll();

		
		for (UserUnitItem item : userUnits) {
			final String unitId = item.getUnit_id();
			// The cast assumes every unit on this page maps to a ListLineChartItemView.
			ListLineChartItemView chartView = (ListLineChartItemView)generateViewItem(item);
			
			
			ModuleCorrespondUtil.UnitViewType viewType = ModuleCorrespondUtil.getViewType(unitId);
			// Each line-chart variant passes its own code to the view: 0, 4 or 8.
			if(viewType == ModuleCorrespondUtil.UnitViewType.LINE_CHART_VIEW_ONE){
				chartView.setViewType(0);
			}else if(viewType == ModuleCorrespondUtil.UnitViewType.LINE_CHART_VIEW_TWO){
				chartView.setViewType(4);
			}else if(viewType == ModuleCorrespondUtil.UnitViewType.LINE_CHART_VIEW_THREE){
				chartView.setViewType(8);
			}
			
			chartView.setTitle(item.getUnit_title());
			
			if(!dStatDatas.isEmpty()){
				// The summary uses the newest daily row.
				ViewItemVO vo = dStatDatas.get(dStatDatas.size()-1).genViewItem(unitId);
				
				String[] y = new String[5];
				String[] oy = new String[5];
				String[] date = new String[5];
				
				// Month and year are used only to extend the date labels past the available rows.
				int mouth = Integer.parseInt(dStatDatas.get(0).getM());
				int year = Integer.parseInt(dStatDatas.get(0).getY());
				int length = dStatDatas.size();
				
				// Always five points from the first five rows: y is the unit's value, oy the same
				// getter with "_l" appended, and the label is the text after the last "-" of the
				// date.
				for (int i = 0; i < 5; i++) {
					if(i < length){
						DStatItem dStatItem = dStatDatas.get(i);
						
						String dataFour = ModuleCorrespondUtil.getDataFour(unitId);
						String getMethodName = ReflectionUtil.getGetMethodName(dataFour);
						String getLMethodName = getMethodName + "_l";
						
						y[i] = ReflectionUtil.invokeGetMethod(dStatItem, getMethodName).toString();
						oy[i] = ReflectionUtil.invokeGetMethod(dStatItem, getLMethodName).toString();
						date[i] = dStatItem.getDate().substring(dStatItem.getDate().lastIndexOf("-")+1);
					}else{
						// With fewer than five rows the remaining points are "null" strings, and
						// each label comes from BaseTools.setDate applied to the previous label;
						// this needs at least one real row, which the isEmpty check guarantees.
						y[i] = "null";
						oy[i] = "null";
						int d = Integer.valueOf(date[i-1]);
						
						date[i] = BaseTools.setDate(d, mouth, year);
					}
					// Only the last label carries the day suffix.
					if(i == 4){
						date[i] = date[i] + "日";						
					}
				}
				
				chartView.setDatas(vo, date, y, oy);
			}
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		
		UserUnitItem item = (UserUnitItem)v.getTag();
		
		String unitId = item.getUnit_id();
		
		// Uses the latest daily row. The click is ignored when there is no daily or monthly data.
		if(dStatDatas.isEmpty() || mStatDatas.isEmpty()){
			return;
		}
		DStatItem itemModel = dStatDatas.get(dStatDatas.size()-1);
		
		String methodNameFour = ReflectionUtil.getGetMethodName(ModuleCorrespondUtil.getDataFour(item.getUnit_id()));
		
		// Number of data lines: 3 by default, 4 for LINE_CHART_VIEW_TWO.
		int length = 3;
		String[] tags = null;
		String[] datas = new String[3];
		String[] upOrDowns = new String[3];
		
		// The dialog is shown before its content is filled; the fields below are set on the
		// already visible popup.
		Dialog dialog = new Dialog(getActivity(), R.style.dialog_transparent);
		PopupLineChartView view = new PopupLineChartView(getActivity());
		dialog.setContentView(view);
		dialog.show();
		
		view.setDialog(dialog);
		view.setUnitItem(item);
		
		view.setDialog(dialog);
		view.setTitle(item.getUnit_title());
		view.setDataSource(item.getData_source());
		
		ModuleCorrespondUtil.UnitViewType viewType = ModuleCorrespondUtil.getViewType(unitId);
		
		// The second variant shows three fixed categories read by fixed getter names, with "x"
		// prefixed to each change value; other variants show the unit's day, month-to-date and
		// year-to-date values, each with its "_gq" change.
		if(viewType == ModuleCorrespondUtil.UnitViewType.LINE_CHART_VIEW_TWO){
			length = 4;
			view.setDataLineNum(length);
			
			tags = new String[3];
			tags[0] = "工商";
			tags[1] = "工业";
			tags[2] = "商业";
			
			datas[0] = ReflectionUtil.invokeGetMethod(itemModel, "getIc_stk_qty").toString();
			datas[1] = ReflectionUtil.invokeGetMethod(itemModel, "getIns_stk_qty").toString();
			datas[2] = ReflectionUtil.invokeGetMethod(itemModel, "getCom_stk_qty").toString();
			
			upOrDowns[0] = "x" + ReflectionUtil.invokeGetMethod(itemModel, "getIc_stk_qty_gq");
			upOrDowns[1] = "x" + ReflectionUtil.invokeGetMethod(itemModel, "getIns_stk_qty_gq");
			upOrDowns[2] = "x" + ReflectionUtil.invokeGetMethod(itemModel, "getCom_stk_qty_gq");
		}else{

			view.setDataLineNum(length);
			
			tags = new String[3];
			tags[0] = "当日";
			tags[1] = "月累计";
			tags[2] = "年累计";
			
			datas[0] = ReflectionUtil.invokeGetMethod(itemModel, methodNameFour).toString();
			datas[1] = ReflectionUtil.invokeGetMethod(itemModel, methodNameFour+"_m_a").toString();
			datas[2] = ReflectionUtil.invokeGetMethod(itemModel, methodNameFour+"_y_a").toString();
			
			upOrDowns[0] = ReflectionUtil.invokeGetMethod(itemModel, methodNameFour+"_gq").toString();
			upOrDowns[1] = ReflectionUtil.invokeGetMethod(itemModel, methodNameFour+"_m_a_gq").toString();
			upOrDowns[2] = ReflectionUtil.invokeGetMethod(itemModel, methodNameFour+"_y_a_gq").toString();
		}
		
		String[] y = new String[12];
		String[] oy = new String[12];
		String[] date = new String[12];
		
		// Twelve monthly points, newest first: point i comes from row size-1-i, and its label is
		// the text after the last "-" of the month field.
		for (int i = 0; i < 12; i++) {
			if(i < mStatDatas.size()){
				MStatItem mStatItem = mStatDatas.get(mStatDatas.size()-1-i);
				
				y[i] = ReflectionUtil.invokeGetMethod(mStatItem, methodNameFour).toString();
				oy[i] = ReflectionUtil.invokeGetMethod(mStatItem, methodNameFour+"_l").toString();
				date[i] = mStatItem.getM().substring(mStatItem.getM().lastIndexOf("-")+1);
			}else{
				// Missing months get "null" values and the next month number, wrapping 12 to 1;
				// labels "11", "12" are followed by "1", "2". This needs at least one monthly row,
				// which the early return guarantees.
				y[i] = "null";
				oy[i] = "null";
				int d = Integer.valueOf(date[i-1]);
				
				date[i] = ((d+1)==13?1: d+1) + "";
			}
			
			if(i == 11){
				date[i] = date[i] + "月";				
			}
		}
		
		view.setTags(tags);
		view.setDatas(datas);
		view.setUpOrDowns(upOrDowns);
		
		// Only the first variant shows schedule and plan values. The plan getter is the value
		// getter with "plan_" inserted after its first seven characters, so getSale_qty becomes
		// getSale_plan_qty.
		if(viewType == ModuleCorrespondUtil.UnitViewType.LINE_CHART_VIEW_ONE){
			String methodNameThree = ReflectionUtil.getGetMethodName(ModuleCorrespondUtil.getDataThree(item.getUnit_id()));
			view.setSche(ReflectionUtil.invokeGetMethod(itemModel, methodNameThree).toString());
			
			String methodErg = methodNameFour.substring(0, 7);
			String xxx = methodNameFour.substring(7);
			
			Object planSumObj = ReflectionUtil.invokeGetMethod(itemModel, methodErg + "plan_" + xxx);
			
			view.setPlanSum(planSumObj.toString());
		}
		
		view.setStaTime(Constants.UPDATE_DATE);
		// Passes the twelve labels and both series to the bundled chart page after the header
		// fields are set.
		view.loadUrl(getActivity(), "charts/popUpLine.htm", date, y, oy);
	}

	@Override
	public int getIndex() {
		return INDEX;
	}
	
}

/*
 * Builds a retail dashboard page and the dialogs behind its charts. setViewData loads order rows
 * and price-class rows through DAOs into fields, then walks userUnits, generating one view per
 * unit and filling it according to its concrete chart type. onClick reads the UserUnitItem held in
 * the clicked view's tag and opens a transparent dialog for that chart type; the three show
 * methods build those dialogs from the same fields, so setViewData must run before any click. The
 * horizontal bar unit is filled by reflection, with class and getter names looked up from the unit
 * id.
 */
package com.demo;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.demo.adapter.PopCommonListAdp;
import com.demo.bean.MOrderItem;
import com.demo.bean.MOrderPriceClassItem;
import com.demo.bean.UserUnitItem;
import com.demo.bean.VOGenerator;
import com.demo.bean.vo.ViewItemVO;
import com.demo.dao.MOrderDao;
import com.demo.dao.MOrderPriceClassDao;
import com.demo.dao.MOrderSellTypeDao;
import com.demo.tool.BaseTools;
import com.demo.tool.Constants;
import com.demo.utils.ModuleCorrespondUtil;
import com.demo.utils.ReflectionUtil;
import com.demo.view.HorizontalBarView;
import com.demo.view.ListBarChartItemView;
import com.demo.view.ListLineChartItemView;
import com.demo.view.ListOrderLineChartItemView;
import com.demo.view.ListPieChartItemView;
import com.demo.view.PopOrderOneView;
import com.demo.view.PopOrderThreeView;
import com.demo.view.PopOrderTwoView;
import com.demo.view.PopupHorizontalBarListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 零售
 *
 */
public class OrderFragment extends AbstractFragment implements View.OnClickListener{

	/**
	 * Value returned by getIndex.
	 */
	public static final int INDEX = 2;
	private MOrderDao mOrderDao;
	private MOrderPriceClassDao wOrderPriceClassDao;
	private MOrderSellTypeDao wOrderSellTypeDao;
	/**
	 * Order rows cached by setViewData and read again by the pie and line dialogs, which take
	 * their summary numbers from the last row.
	 */
	private ArrayList<MOrderItem> mOrderDatas;
	/**
	 * Price-class rows shared by the bar chart in setViewData and by the class dialog.
	 */
	private ArrayList<MOrderPriceClassItem> wOrderPriceClassDatas;

	@Override
	public void setViewData() {
		// getActivity() is null while the fragment is detached, so this must run while it is
		// attached.
		mOrderDao = new MOrderDao(getActivity());
		wOrderPriceClassDao = new MOrderPriceClassDao(getActivity());
		wOrderSellTypeDao = new MOrderSellTypeDao(getActivity());
		mOrderDatas = mOrderDao.queryAll();
		wOrderPriceClassDatas = wOrderPriceClassDao.queryAll();
		// Five parallel slots for the bar chart: date holds the class label, y the demand_qty_y_a
		// value and oy the demand_qty_y_a_l value of the same class.
		String y[] = new String[5];
		String[] oy = new String[5];
		String[] date = new String[5];
		// The concrete type of each generated view selects one branch below; a view matching none
		// of them is left unfilled.
		for(UserUnitItem item : userUnits){
			String unitId = item.getUnit_id();
			View view = generateViewItem(item);
			if(view instanceof ListPieChartItemView){//饼状图
				ListPieChartItemView one = (ListPieChartItemView)view;
				one.setTitle(item.getUnit_title());
				one.setDatas(mOrderDatas);
			}else if(view instanceof ListOrderLineChartItemView){//备货需求折线图，最多取最后5条
				ListOrderLineChartItemView two = (ListOrderLineChartItemView)view;
				two.setTitle(item.getUnit_title());
				// Example: with 8 rows, i runs 5 down to 1 and reads indexes 3 to 7, the last five
				// rows in their original order; with 5 or fewer rows the whole list is passed
				// unchanged.
				int size = mOrderDatas.size();
				if(size> 5){
					ArrayList<MOrderItem> demandDatas = new ArrayList<>();
					for(int i=5;i>0;i--){
						demandDatas.add(mOrderDatas.get(size-i));
					}
					two.setDatas(demandDatas);
				}else{
					two.setDatas(mOrderDatas);
				}
			}else if(view instanceof ListLineChartItemView){//折线图
				// This chart only receives its title here; no data is set.
				ListLineChartItemView three = (ListLineChartItemView)view;
				three.setTitle(item.getUnit_title());
			}else if(view instanceof ListBarChartItemView){//分类备货需求BarChart
				ListBarChartItemView four = (ListBarChartItemView)view;
				// bar图不要高端
				ArrayList<MOrderPriceClassItem> priceClassDatas = new ArrayList<>();
				for(int i =0;i<wOrderPriceClassDatas.size();i++){
					MOrderPriceClassItem item1 = wOrderPriceClassDatas.get(i);
					if(!"高端".equals(item1.getPrice_class())){
						priceClassDatas.add(item1);
					}
				}
				// Each slot is keyed by class name, not by list position, so 一类..五类 always land in
				// slots 0..4 whatever order the rows come in. Pass i reads row i, then pads slot i if
				// no row has filled it yet.
				for(int i=0; i<5; i++){
					// Only the first five filtered rows are read; when fewer remain, the later
					// passes only pad empty slots.
					if(i <priceClassDatas.size()){
						MOrderPriceClassItem item1 = priceClassDatas.get(i);
						if("一类".equals(item1.getPrice_class())){
							date[0] = item1.getPrice_class();
							y[0] = item1.getDemand_qty_y_a();
							oy[0] = item1.getDemand_qty_y_a_l();
						}
						if("二类".equals(item1.getPrice_class())){
							date[1] = item1.getPrice_class();
							y[1] = item1.getDemand_qty_y_a();
							oy[1] = item1.getDemand_qty_y_a_l();
						}
						if("三类".equals(item1.getPrice_class())){
							date[2] = item1.getPrice_class();
							y[2] = item1.getDemand_qty_y_a();
							oy[2] = item1.getDemand_qty_y_a_l();
						}
						if("四类".equals(item1.getPrice_class())){
							date[3] = item1.getPrice_class();
							y[3] = item1.getDemand_qty_y_a();
							oy[3] = item1.getDemand_qty_y_a_l();
						}
						if("五类".equals(item1.getPrice_class())){
							date[4] = item1.getPrice_class();
							y[4] = item1.getDemand_qty_y_a();
							oy[4] = item1.getDemand_qty_y_a_l();
						}
					}
					if(date[i]==null){
						// A slot that no row has filled gets the literal string "null", not a
						// Java null. Example: rows of classes three to five leave slots 0 and 1
						// as "null". A slot an earlier row already filled is left as it is.
						y[i] = "null";
						oy[i] = "null";
						date[i] = "null";
					}
				}
				// Title plus three arrays of length five, aligned by slot.
				four.setDatas(item.getUnit_title(), date, y, oy);
			}else if(view instanceof HorizontalBarView){//需求结构表，数据由反射加载
				HorizontalBarView five = (HorizontalBarView)view;
				// Four visible index rows, matching the four-element arrays below.
				five.setIndexVisible(4);
				String[] indexDatas = new String[4];
				String[] datas = new String[4];
				String[] datasUp = new String[4];
				try {
					// The unit id is mapped to a class name; that class must have a constructor
					// taking a Context, and the name from getDataFour is passed to invokeGetMethod
					// to get its row list.
					Class<?> clazzTwo = Class.forName(ModuleCorrespondUtil.getDataThree(unitId));
					Object twoObj = ReflectionUtil.generateObject(clazzTwo,Context.class,getActivity());
					List<?> returnDatas = (List<?>) ReflectionUtil.invokeGetMethod(twoObj,ModuleCorrespondUtil.getDataFour(unitId));
					// Reads exactly the first four rows, each of which must be a VOGenerator; only
					// ClassNotFoundException is caught, so an unchecked exception here propagates
					// out of setViewData.
					for(int i=0;i<indexDatas.length;i++){
						VOGenerator bean = (VOGenerator)returnDatas.get(i);
						ViewItemVO viewItemVO = bean.genViewItem(unitId);
						// dataOne fills the index column, dataTwo and dataThree the two value
						// arrays.
						indexDatas[i] = viewItemVO.getDataOne();
						datas[i] = viewItemVO.getDataTwo();
						datasUp[i] = viewItemVO.getDataThree();
					}
					five.setDatas(item.getUnit_title(), item.getAssist_col_name(), indexDatas, datas, datasUp);
				} catch (ClassNotFoundException e) {
					e.printStackTrace();
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		// Relies on every clickable view carrying its UserUnitItem as its tag; a missing tag ends
		// in a NullPointerException on getUnit_id.
		final UserUnitItem unitItem = (UserUnitItem)v.getTag();
		final String unitId = unitItem.getUnit_id();
		// ListLineChartItemView has no branch, so clicks on it do nothing.
		if(v instanceof ListPieChartItemView){
			showOneDialog(unitItem);
		}else if(v instanceof ListOrderLineChartItemView){
			showTwoDialog(unitItem);
		}else if(v instanceof ListBarChartItemView){
			showThreeDialog(unitItem);
		}else if(v instanceof HorizontalBarView){
			try {
				// Repeats the reflective load from setViewData, but uses every row rather than
				// four, and any exception is caught and printed instead of opening the dialog.
				Class<?> clazzTwo = Class.forName(ModuleCorrespondUtil.getDataThree(unitId));
				Object twoObj = ReflectionUtil.generateObject(clazzTwo,Context.class,getActivity());
				List<?> returnDatas = (List<?>) ReflectionUtil.invokeGetMethod(twoObj,ModuleCorrespondUtil.getDataFour(unitId));
				// Largest value across all rows, read through the getter whose name is derived
				// from getDataOne for this unit; it goes to the adapter together with the rows.
				float maxValue = BaseTools.getMaxValue(returnDatas, ReflectionUtil.getGetMethodName(ModuleCorrespondUtil.getDataOne(unitId)));
				List<ViewItemVO> viewItems = new ArrayList<>();
				for(Object o: returnDatas){
					viewItems.add(((VOGenerator)o).genViewItem(unitId));
				}
				// The dialog is created only after all data is ready, so a failure above leaves
				// nothing on screen.
				final Dialog dialog = new Dialog(getActivity(),R.style.dialog_transparent);
				PopupHorizontalBarListView popOne = new PopupHorizontalBarListView(getActivity());
				dialog.setContentView(popOne);
				popOne.setDialog(dialog);
				popOne.setUnitItem(unitItem);
				popOne.setDatas(unitItem.getUnit_title(), unitItem.getData_source(),
						Constants.UPDATE_DATE, unitItem.getAssist_col_name(), new PopCommonListAdp(getActivity(),viewItems,maxValue));
				dialog.show();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 各价位段饼状图Dialog
	 */
	private void showOneDialog(final UserUnitItem unitItem){
		final Dialog dialogOne = new Dialog(getActivity(),R.style.dialog_transparent);
		PopOrderOneView popOne = new PopOrderOneView(getActivity());
		dialogOne.setContentView(popOne);
		popOne.setDialog(dialogOne);
		popOne.setUnitItem(unitItem);
		popOne.setTitle(unitItem.getUnit_title());
		popOne.setDataSource(unitItem.getData_source());
		popOne.setTime(Constants.UPDATE_DATE);
		popOne.setDialog(dialogOne);
		// The chart page gets the whole order list, while the fields below show the last row only.
		popOne.loadUrl(getActivity(),"charts/popUpLine.htm",mOrderDatas);
		dialogOne.show();
		// With a null or empty list the summary fields are left unset, but the dialog is still
		// shown.
		if(mOrderDatas != null && mOrderDatas.size() > 0 ) {
			popOne.setDemandQtyYA(mOrderDatas.get(mOrderDatas.size()-1).getDemand_qty_y_a());
			popOne.setDemandQtyYAGq(mOrderDatas.get(mOrderDatas.size()-1).getDemand_qty_y_a_gq());
			popOne.setOrderQtyYA(mOrderDatas.get(mOrderDatas.size()-1).getOrder_qty());
			popOne.setOrderQtyYAGq(mOrderDatas.get(mOrderDatas.size()-1).getOrder_qty_y_a_gq());
			popOne.setSdGapQty(mOrderDatas.get(mOrderDatas.size()-1).getSd_gap_qty());
			popOne.setSdGapRate(mOrderDatas.get(mOrderDatas.size()-1).getSd_gap_rate());
			popOne.setSdGapRateL(mOrderDatas.get(mOrderDatas.size()-1).getSd_gap_rate_l());
		}
	}

	/**
	 * 各价位段备货需求折线图Dialog
	 * 一级弹窗
	 */
	private void showTwoDialog(final UserUnitItem unitItem){
		final Dialog dialogTwo = new Dialog(getActivity(), R.style.dialog_transparent);
		PopOrderTwoView popTwo = new PopOrderTwoView(getActivity());
		dialogTwo.setContentView(popTwo);
		popTwo.setDialog(dialogTwo);
		popTwo.setUnitItem(unitItem);
		popTwo.setTitle(unitItem.getUnit_title());
		popTwo.setDataSource(unitItem.getData_source());
		popTwo.setTime(Constants.UPDATE_DATE);
		popTwo.setDialog(dialogTwo);
		popTwo.loadUrl(getActivity(),"charts/popUpLine.htm",mOrderDatas);
		// Sell-type rows are queried again each time this dialog opens rather than taken from a
		// cached field.
		popTwo.loadUrlPie(getActivity(),"charts/popUpPie7.htm",wOrderSellTypeDao.queryAll());
		dialogTwo.show();
		// Same guard as the pie dialog: the retail counts come from the last order row only when
		// at least one exists.
		if(mOrderDatas != null && mOrderDatas.size() > 0 ) {
			popTwo.setRetailNum(mOrderDatas.get(mOrderDatas.size()-1).getRetail_num());
			popTwo.setRetailNumGq(mOrderDatas.get(mOrderDatas.size()-1).getRetail_num_gq());
			popTwo.setVRetailNum(mOrderDatas.get(mOrderDatas.size()-1).getValid_retail_num());
			popTwo.setVRetailNumGq(mOrderDatas.get(mOrderDatas.size()-1).getValid_retail_num_gq());
		}
	}

	/**
	 * 各分类备货需求
	 * 一级弹窗
	 */
	private void showThreeDialog(final UserUnitItem unitItem){
		final Dialog dialogThree = new Dialog(getActivity(), R.style.dialog_transparent);
		PopOrderThreeView popThree = new PopOrderThreeView(getActivity());
		dialogThree.setContentView(popThree);
		popThree.setDialog(dialogThree);
		popThree.setUnitItem(unitItem);
		popThree.setTitle(unitItem.getUnit_title());
		popThree.setDataSource(unitItem.getData_source());
		popThree.setTime(Constants.UPDATE_DATE);
		popThree.setDialog(dialogThree);
		// Unlike the bar chart, the pie page receives the full price-class list, 高端 included.
		popThree.loadUrl(getActivity(),"charts/popUpPie.htm",wOrderPriceClassDatas);
		dialogThree.show();
		// Requires at least six rows; with fewer, the chart still loads but every summary field
		// stays unset. Slot order differs from the bar chart: 一类 fills One, 高端 fills Two, and 二类
		// to 五类 fill Three to Six. Example: a row of 三类 sets the Four fields.
		if(wOrderPriceClassDatas != null && wOrderPriceClassDatas.size() >= 6) {
			for(int i = 0;i < wOrderPriceClassDatas.size();i++){
				MOrderPriceClassItem wItem = wOrderPriceClassDatas.get(i);
				if("一类".equals(wItem.getPrice_class())){
					popThree.setQtyOne(wItem.getDemand_qty_y_a());
					popThree.setQtyGqOne(wItem.getDemand_qty_y_a_gq());
					popThree.setNameOne(wItem.getPrice_class());
				}
				if("高端".equals(wItem.getPrice_class())){
					popThree.setQtyTwo(wItem.getDemand_qty_y_a());
					popThree.setQtyGqTwo(wItem.getDemand_qty_y_a_gq());
					popThree.setNameTwo(wItem.getPrice_class());
				}
				if("二类".equals(wItem.getPrice_class())){
					popThree.setQtyThree(wItem.getDemand_qty_y_a());
					popThree.setQtyGqThree(wItem.getDemand_qty_y_a_gq());
					popThree.setNameThree(wItem.getPrice_class());
				}
				if("三类".equals(wItem.getPrice_class())){
					popThree.setQtyFour(wItem.getDemand_qty_y_a());
					popThree.setQtyGqFour(wItem.getDemand_qty_y_a_gq());
					popThree.setNameFour(wItem.getPrice_class());
				}
				if("四类".equals(wItem.getPrice_class())){
					popThree.setQtyFive(wItem.getDemand_qty_y_a());
					popThree.setQtyGqFive(wItem.getDemand_qty_y_a_gq());
					popThree.setNameFive(wItem.getPrice_class());
				}
				if("五类".equals(wItem.getPrice_class())){
					popThree.setQtySix(wItem.getDemand_qty_y_a());
					popThree.setQtyGqSix(wItem.getDemand_qty_y_a_gq());
					popThree.setNameSix(wItem.getPrice_class());
				}
			}
		}
	}


	@Override
	public int getIndex() {
		// Returns the constant 2 held in INDEX.
		return INDEX;
	}

}

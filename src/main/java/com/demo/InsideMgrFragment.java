/*
 * Shows two kinds of unit views, built from monthly case rows and from reflective data sources.
 * For InsideMgrCommonView units, setViewData draws the latest five months and a summary from the
 * newest row in mTrueCaseDatas. For HorizontalBarView units it loads a list from a class and
 * getter named through ModuleCorrespondUtil. onClick reads the same data again for the clicked
 * view and hands it to showChartDialog or showHorBarDialog, each of which builds a transparent
 * dialog around a popup view.
 */
package com.demo;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.ListAdapter;

import com.demo.adapter.PopCommonListAdp;
import com.demo.bean.MTrueCaseItem;
import com.demo.bean.UserUnitItem;
import com.demo.bean.VOGenerator;
import com.demo.bean.vo.ViewItemVO;
import com.demo.dao.MTrueCaseDao;
import com.demo.tool.BaseTools;
import com.demo.tool.Constants;
import com.demo.utils.ModuleCorrespondUtil;
import com.demo.utils.ReflectionUtil;
import com.demo.view.HorizontalBarView;
import com.demo.view.InsideMgrCommonView;
import com.demo.view.PopInsideMgrChartView;
import com.demo.view.PopupHorizontalBarListView;

import java.util.ArrayList;
import java.util.List;

public class InsideMgrFragment extends AbstractFragment implements View.OnClickListener{	
	/**
	 * Value returned by getIndex.
	 */
	public static final int INDEX = 5;
	
	private MTrueCaseDao mTrueCaseDao;
	/**
	 * Rows kept for onClick; the last row is treated as the newest.
	 */
	private ArrayList<MTrueCaseItem> mTrueCaseDatas;
	
	@Override
	public void setViewData() {
		mTrueCaseDao = new MTrueCaseDao(getActivity());
		mTrueCaseDatas = mTrueCaseDao.queryAll();
		
		// These arrays are shared by all units in the loop; each unit with data overwrites all
		// five slots before passing them on.
		String[] y = new String[5];
		String[] oy = new String[5];
		String[] date = new String[5];
		
		for (UserUnitItem item : userUnits) {
			final String unitId = item.getUnit_id();
			
			View view = generateViewItem(item);
			
			// A view of neither type, including null from a failed build, gets no data.
			if(view instanceof InsideMgrCommonView){
				InsideMgrCommonView viewItem = (InsideMgrCommonView)view;
				
				int length = mTrueCaseDatas.size();
				if(length == 0){
					viewItem.setTitle(item.getUnit_title());
					continue;
				}
				
				ArrayList<MTrueCaseItem> tempList;
				// With more than five rows the last five are kept, oldest first, so 8 rows copy
				// indices 3 to 7; otherwise the full list is used as is.
				if(length > 5){
					tempList = new ArrayList<MTrueCaseItem>();
					
					for (int i = 5; i > 0; i--) {
						tempList.add(mTrueCaseDatas.get(length-i));
					}
				}else{
					tempList = mTrueCaseDatas;
				}
				
				
				for (int i = 0; i < 5; i++) {
					if(i < tempList.size()){
						MTrueCaseItem mStatItem = tempList.get(i);
						
						// y is the VO's first value, while oy uses the getter of the unit's first
						// field with "_l" appended, read straight from the row.
						ViewItemVO vo = mStatItem.genViewItem(unitId);
						y[i] = vo.getDataOne();
						
						String dataOne = ModuleCorrespondUtil.getDataOne(unitId);
						String getMethodName = ReflectionUtil.getGetMethodName(dataOne);
						String getLMethodName = getMethodName + "_l";
						
						oy[i] = ReflectionUtil.invokeGetMethod(mStatItem, getLMethodName).toString();
						date[i] = mStatItem.getM().substring(mStatItem.getM().lastIndexOf("-")+1);
					}else{
						y[i] = "null";
						oy[i] = "null";
						// Pads with "null" values and the following month, where 12 becomes 1.
						// Units with no rows at all are skipped above.
						int d = Integer.valueOf(date[i-1]);
						date[i] = ((d+1)==13?1: d+1) + "";
					}
					
					// Only the last label carries the month suffix.
					if(i == 4){
						date[i] = date[i] + "月";				
					}
				}
				
				// The summary uses the newest row.
				ViewItemVO vo = mTrueCaseDatas.get(mTrueCaseDatas.size()-1).genViewItem(unitId);
				
				
				viewItem.setTitle(item.getUnit_title());
				viewItem.setWebView(getActivity(), y, oy, date);
				
				viewItem.setSum(vo.getDataTwo());
				viewItem.setGr(vo.getDataThree());
				viewItem.setImpoCase(vo.getDataFour());
			}else if(view instanceof HorizontalBarView){
				HorizontalBarView viewItem = (HorizontalBarView)view;
				
				viewItem.setIndexVisible(4);
				
				int length2 = 4;
				
				String[] tags = new String[length2];
				String[] tagsNums = new String[length2];
				String[] tagsStocks = new String[length2];
				
				Class<?> daoClass;
				try {
					// The unit id maps to a class name, instantiated with the Context, and to a
					// getter whose result is the list of bar entries; each entry must implement
					// VOGenerator.
					daoClass = Class.forName(ModuleCorrespondUtil.getDataThree(unitId));
					Object generator = ReflectionUtil.generateObject(daoClass, Context.class, getActivity());
					List<?> datas = (List<?>) ReflectionUtil.invokeGetMethod(generator, ModuleCorrespondUtil.getDataFour((
							unitId)));
					

					// At most 4 entries are read. A shorter list leaves the remaining slots empty.
					for (int j = 0; j < tags.length && j < datas.size(); j++) {
						VOGenerator vo = (VOGenerator)datas.get(j);
						ViewItemVO hItem = vo.genViewItem(unitId);
						
						tags[j] = hItem.getDataOne();
						tagsNums[j] = hItem.getDataTwo();
						tagsStocks[j] = hItem.getDataThree();
					}
					
					viewItem.setDatas(item.getUnit_title(), item.getAssist_col_name(), tags, tagsNums, tagsStocks);
				} catch (ClassNotFoundException e) {
					e.printStackTrace();
				}
				
			}
		}
	}

	@Override
	public void onClick(View view) {
		super.onClick(view);
		
		UserUnitItem item = (UserUnitItem)view.getTag();
		
		String unitId = item.getUnit_id();
		if(view instanceof InsideMgrCommonView){
			// A click is ignored when there are no monthly rows.
			if(mTrueCaseDatas.isEmpty()){
				return;
			}
			String title = item.getUnit_title();
			
			MTrueCaseItem modelItem = mTrueCaseDatas.get(mTrueCaseDatas.size() - 1);
			
			// The newest row supplies the year-to-date value of the unit's first field and its
			// "_gq" change; the second pair comes from the unit's second field and its "_gq"
			// getter.
			String y_m_a_primary = ModuleCorrespondUtil.getDataOne(unitId) + "_y_a";

			Object sumObjTarget = ReflectionUtil.invokeGetMethod(modelItem, ReflectionUtil.getGetMethodName(y_m_a_primary));
			String sumStr = sumObjTarget.toString();
			
			Object compareObjTarget = ReflectionUtil.invokeGetMethod(modelItem, ReflectionUtil.getGetMethodName(y_m_a_primary + "_gq"));
			String compareStr = compareObjTarget.toString();
	
			Object sumObjExcPass = ReflectionUtil.invokeGetMethod(modelItem, ReflectionUtil.getGetMethodName(ModuleCorrespondUtil.getDataTwo(unitId)));
			String sumExcPass = sumObjExcPass.toString();
			
			Object compareObjExcPass = ReflectionUtil.invokeGetMethod(modelItem, ReflectionUtil.getGetMethodName(ModuleCorrespondUtil.getDataTwo(unitId)+"_gq"));
			String compareExcPass = compareObjExcPass.toString();
			
			String source = item.getData_source();
			
			String staTime = Constants.UPDATE_DATE;

			showChartDialog(title, sumStr, compareStr, sumExcPass, compareExcPass, source, staTime, unitId, item);
		}else if(view instanceof HorizontalBarView){
			try {
				String showTitle = item.getUnit_title();
				
				Class<?> daoClass = Class.forName(ModuleCorrespondUtil.getDataThree(unitId));
				Object generator = ReflectionUtil.generateObject(daoClass, Context.class, getActivity());
				List<?> datas = (List<?>) ReflectionUtil.invokeGetMethod(generator, ModuleCorrespondUtil.getDataFour((
						unitId)));
				
				// The maximum of the unit's first field over all entries is passed to the adapter,
				// and every entry becomes a list row, not only the first four shown on the page.
				float max = BaseTools.getMaxValue(datas, ReflectionUtil.getGetMethodName(ModuleCorrespondUtil.getDataOne(unitId)));
				List<ViewItemVO> realList = new ArrayList<ViewItemVO>();
				for (Object obj : datas) {
					realList.add(((VOGenerator)obj).genViewItem(unitId));
				}
				
				
				showHorBarDialog(showTitle, item.getAssist_col_name(), new PopCommonListAdp(getActivity(), realList, max), item.getData_source(), Constants.UPDATE_DATE, item);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * The popup is shown before its fields are filled, and loadUrl receives every mTrueCaseDatas
	 * row rather than the five-row window used on the page.
	 */
	private void showChartDialog(String title, String sumStr, String compareStr, String sumExcPass, String compareExcPass,
			String source, String staTime, String unitId, UserUnitItem item){
		Dialog dialog = new Dialog(getActivity(), R.style.dialog_transparent);
		
		PopInsideMgrChartView popView = new PopInsideMgrChartView(getActivity());
		
		popView.setDialog(dialog);

		popView.setDialog(dialog);
		popView.setUnitItem(item);
      
        
        dialog.setContentView(popView);
        dialog.show();
		
		popView.setTitle(title);
		popView.setSumOne(sumStr);
		popView.setGqOne(compareStr);
		popView.setSumTwo(sumExcPass);
		popView.setGqTwo(compareExcPass);
		popView.loadUrl(getActivity(), "charts/popUpLine.htm", mTrueCaseDatas, unitId);
		popView.setDataSource(source);
		popView.setTime(staTime);
		
	}
	
	/**
	 * Unlike showChartDialog, all content is set before the dialog is shown.
	 */
	private void showHorBarDialog(String title, String tag, ListAdapter adp, String dataSource, String staTime, UserUnitItem item){
		Dialog dialog = new Dialog(getActivity(), R.style.dialog_transparent);
		
		PopupHorizontalBarListView popView = new PopupHorizontalBarListView(getActivity());
		dialog.setContentView(popView);
		
		popView.setDialog(dialog);
		popView.setUnitItem(item);
		popView.setDatas(title, dataSource, staTime, tag, adp);
		
		dialog.show();
	}

	@Override
	public int getIndex() {
		return INDEX;
	}
	
	
}

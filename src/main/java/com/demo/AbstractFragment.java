/*
 * Builds a page of statistic units for one module. onCreate loads the module's units from
 * UserUnitDao. onViewCreated clears both containers, opens the shared BaseDao and calls the
 * subclass's setViewData, which creates one view per unit through generateViewItem or a single
 * view through generateView. It then drops units whose view could not be built, closes the DAO and
 * shows or hides each view by its unit's local display flag. Clicks on unit views are logged here
 * and extended by subclasses, while setPageSettings and updateUnit let a settings page edit the
 * same unit list.
 */
package com.demo;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.demo.bean.ReportBean;
import com.demo.bean.UserUnitItem;
import com.demo.dao.BaseDao;
import com.demo.dao.UserUnitDao;
import com.demo.tool.Constants;
import com.demo.tool.LoadDataTools;
import com.demo.utils.ModuleCorrespondUtil;
import com.demo.utils.ReflectionUtil;
import com.demo.view.AbstractChartLayout;
import com.demo.view.ReportOtherView;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalDb;

public abstract class AbstractFragment extends Fragment implements View.OnClickListener{
	protected View view;
	/**
	 * Views added by generateViewItem, in the same order as userUnits; showOrGoneLayout relies on
	 * index i of this list belonging to unit i.
	 */
	protected List<View> mLayouts = new ArrayList<View>();
	
	
	protected LinearLayout mMainLayouts;
	protected LinearLayout mMainLayouts2;
	
	protected UserUnitDao userUnitDao;
	protected FinalDb db;
	protected String mModuleId;
	protected BaseDao dao;
	/**
	 * Units of mModuleId as queried in onCreate; after onViewCreated it holds only units whose
	 * view was built.
	 */
	protected ArrayList<UserUnitItem> userUnits;
	/**
	 * Units whose view construction threw in generateViewItem; onViewCreated removes them from
	 * userUnits so both lists stay index-aligned.
	 */
	private ArrayList<UserUnitItem> removeUserUnits;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		userUnitDao = new UserUnitDao(getActivity());
		// mModuleId must already be set through setModuleId before onCreate runs, because the
		// query uses it here.
		userUnits = userUnitDao.queryAllByModuleId(mModuleId);
		
		removeUserUnits = new ArrayList<UserUnitItem>();
		
		db = FinalDb.create(getActivity());
	}
	
	public abstract void setViewData();
	
	public abstract int getIndex();
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_layout, null, false);
		return view;
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		
		mMainLayouts = (LinearLayout)view.findViewById(R.id.mainLayouts);
		mMainLayouts2 = (LinearLayout)view.findViewById(R.id.mainLayouts2);
		
		this.view = view;
		
		dao = BaseDao.initialize(getActivity());
		dao.open();
		
		if(mMainLayouts != null){
			mMainLayouts.removeAllViews();			
		}
		if(mMainLayouts2 != null){
			mMainLayouts2.removeAllViews();			
		}
		// Cleared together with the containers so a recreated view starts with no stale entries,
		// which would shift the index match in showOrGoneLayout.
		mLayouts.clear();
		
		System.out.println("onViewCreatedonViewCreatedonViewCreatedonViewCreatedonViewCreatedonViewCreatedonViewCreatedonViewCreated");
		
		// The subclass fills the containers here while the DAO is open; the close below comes only
		// after it returns.
		setViewData();
		
		
		// Failed units are dropped before visibility is applied; otherwise every unit after a
		// failed one would point at the wrong view or past the end of mLayouts.
		userUnits.removeAll(removeUserUnits);
		
		
		dao.close();
		
		showOrGoneLayout();
	}
	
	public void showOrGoneLayout(){
		// Only the value "T" makes a view visible; any other value, including null, hides it.
		for (int i = 0; i < userUnits.size(); i++) {
			String isDisplay = userUnits.get(i).getIs_display_local();
			if("T".equals(isDisplay)){
				mLayouts.get(i).setVisibility(View.VISIBLE);
			}else{
				mLayouts.get(i).setVisibility(View.GONE);
			}
		}
	}
	
	/**
	 * Row i gets the title and checkbox state of unit i, and every row past the unit count is
	 * hidden. All three arrays need at least userUnits.size() entries; with 3 units and 5 rows,
	 * rows 3 and 4 are set to GONE.
	 */
	public void setPageSettings(TextView[] titles, CheckBox[] showOrGone,
			RelativeLayout[] layouts) {
		for (int i = 0; i < userUnits.size(); i++) {
			UserUnitItem item = userUnits.get(i);
			if("T".equals(item.getIs_display_local())){
				showOrGone[i].setChecked(true);				
			}else{
				showOrGone[i].setChecked(false);
			}
			titles[i].setText(item.getUnit_title());
			layouts[i].setVisibility(View.VISIBLE);
		}
		
		for (int i = userUnits.size(); i < layouts.length; i++) {
			layouts[i].setVisibility(View.GONE);
		}
	}
	
	/**
	 * 产生一个统计视图
	 * @param userUnitItem 视图对应的单元
	 * @return 生成的视图，失败时为null
	 */
	protected View generateViewItem(UserUnitItem userUnitItem){
		LinearLayout childView = null;
		
		Class<? extends View> clazz = null;
		
		try {
			mMainLayouts2.setVisibility(View.GONE);
			mMainLayouts.setVisibility(View.VISIBLE);
			
			// The view class is chosen by the unit id and built by reflection through a
			// constructor taking a Context; the result must be a LinearLayout or the cast throws.
			clazz = ModuleCorrespondUtil.getViewType(userUnitItem.getUnit_id()).getViewClass();
			
			childView = (LinearLayout) ReflectionUtil.generateObject(clazz, Context.class, getActivity());
			if(childView != null) {
				mMainLayouts.addView(childView);
				mLayouts.add(childView);
				
				childView.setOnClickListener(this);
				// The tag carries the unit so that onClick can read it back.
				childView.setTag(userUnitItem);
				
				// 图表的WebView会拦截点击，抬起手指时按点击处理
				if(childView instanceof AbstractChartLayout){
					WebView chartView = ((AbstractChartLayout)childView).getChartView();
					
					final LinearLayout layout = childView;
					if(chartView != null){
						chartView.setOnTouchListener(new View.OnTouchListener() {
							@Override
							public boolean onTouch(View v, MotionEvent event) {
								switch (event.getAction()) {
								case MotionEvent.ACTION_UP:
									onClick(layout);
									break;

								default:
									break;
								}
								// Returning false leaves the event unconsumed, so the WebView
								// still handles its own touches.
								return false;
							}
						});
					}
				}
			}
		} catch (Exception e) {
			// Any failure, including the cast above, marks the unit for removal in onViewCreated
			// and makes this method return null.
			e.printStackTrace();
			
			removeUserUnits.add(userUnitItem);
			childView = null;
		}
		return childView;
	}
	
	/**
	 * Hides the first container, shows the second and appends the given view, so only one
	 * container is visible at a time.
	 */
	protected View generateView(View view){
		mMainLayouts.setVisibility(View.GONE);
		mMainLayouts2.setVisibility(View.VISIBLE);
		mMainLayouts2.addView(view);
		return mMainLayouts2;
	}
	
	@Override
	public void onClick(View v) {
		// Reads the unit stored as the tag in generateViewItem.
		UserUnitItem userUnitItem = (UserUnitItem)v.getTag();
		LoadDataTools.recordAction(getActivity(), Constants.OPERATION_TYPE_CLICK, "点击打开单元块"+userUnitItem.getUnit_id());
	}
	
	/**
	 * Returns this so the call can be chained right after construction, before onCreate needs the
	 * id.
	 */
	public AbstractFragment setModuleId(String moduleId){
		mModuleId = moduleId;
		return this;
	}
	
	public List<UserUnitItem> getUserUnits(){
	    return userUnits;
	}
	
	public void updateUnit(UserUnitItem unit){
	    userUnitDao.update(unit);
	}
	
	public void setSortViewData(ReportOtherView hReportBarView, String tag1, String tag2, String tag3, String tag4, UserUnitItem item){
	    Class<?> daoClass;
        try {
            // The unit id maps to a class name, which is instantiated with the Context, and to a
            // getter whose result is taken as the list of report rows.
            daoClass = Class.forName(ModuleCorrespondUtil.getDataThree(item.getUnit_id()));
            Object generator = ReflectionUtil.generateObject(daoClass, Context.class, getActivity());
            List<ReportBean> datas = (List<ReportBean>) ReflectionUtil.invokeGetMethod(generator, ModuleCorrespondUtil.getDataFour((
                    item.getUnit_id())));
            
            
            // The first row fills the "one" fields, and a second row, if present, fills the "two"
            // fields; an empty list throws here and lands in the catch with the view left partly
            // set.
            ReportBean vo0 = datas.get(0);
            ReportBean hItem = vo0.genViewItem();
            hReportBarView.setTitle(item.getUnit_title());
            hReportBarView.setTag("单位：" + item.getAssist_col_name());
            hReportBarView.setYM(hItem.getY(), hItem.getM());
            hReportBarView.setTags(tag1, tag2, tag3, tag4);
            hReportBarView.setNameOne(hItem.getDataOne());
            hReportBarView.setSumOne(hItem.getDataTwo());
            hReportBarView.setGqOne(hItem.getDataThree()); 
            hReportBarView.setGrOne(hItem.getDataFour());
            
            
            if(datas.size() > 1){
                hItem = datas.get(1).genViewItem();
                hReportBarView.setNameTwo(hItem.getDataOne());
                hReportBarView.setSumTwo(hItem.getDataTwo());
                hReportBarView.setGqTwo(hItem.getDataThree());
                hReportBarView.setGrTwo(hItem.getDataFour());
            }
            
        } catch (Exception e) {
            e.printStackTrace();
        }
	}
	
}

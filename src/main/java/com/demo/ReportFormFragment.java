/*
 * Builds a screen of report cards, one per user unit, and opens a detailed popup dialog when a
 * card is clicked. setViewData loads monthly and weekly rows from two DAOs into fields. It then
 * fills each unit's card in one of two ways: table cards (ReportICView) get values read through
 * getters whose names come from ModuleCorrespondUtil, and summary cards (ReportOtherView) get
 * values from a DAO class loaded by name. For table cards, onClick reuses the rows that
 * setViewData stored, so it relies on that method having run. For summary cards it reloads the DAO
 * list, pins some rows, sorts the rest and wires three column sort toggles that rebuild the shared
 * lists.
 */
package com.demo;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.demo.adapter.RFICPopListAdp;
import com.demo.adapter.RFOTPopListAdp;
import com.demo.bean.BaseBean;
import com.demo.bean.MDICigStkReportItem;
import com.demo.bean.MDReportItem;
import com.demo.bean.ReportBean;
import com.demo.bean.UserUnitItem;
import com.demo.bean.VOGenerator;
import com.demo.bean.WStatReportItem;
import com.demo.bean.vo.ViewItemVO;
import com.demo.dao.MDReportDao;
import com.demo.dao.WStatReportDao;
import com.demo.tool.Constants;
import com.demo.tool.LoadDataTools;
import com.demo.tool.RFCommonComparator;
import com.demo.utils.ModuleCorrespondUtil;
import com.demo.utils.ReflectionUtil;
import com.demo.view.PopupRFICView;
import com.demo.view.PopupRFOTView;
import com.demo.view.ReportICView;
import com.demo.view.ReportOtherView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 报表反馈视图
 */
public class ReportFormFragment extends AbstractFragment implements View.OnClickListener {
    /**
     * Value returned by getIndex.
     */
    public static final int INDEX = 6;
    private MDReportDao mDReportDao;

    private WStatReportDao wStatReportDao;
    /**
     * Monthly rows from the last setViewData call; onClick reads this same list for the table
     * popup, so the popup shows that snapshot, not fresh data.
     */
    private ArrayList<MDReportItem> mDReportDatas;
    /**
     * Weekly rows from the last setViewData call, shared with onClick in the same way as the
     * monthly list.
     */
    private ArrayList<WStatReportItem> wStatReportDatas;

    @Override
    public void setViewData() {
        // Both DAOs are rebuilt from the current activity on every call.
        mDReportDao = new MDReportDao(getActivity());
        wStatReportDao = new WStatReportDao(getActivity());
        mDReportDatas = mDReportDao.queryAll();
        wStatReportDatas = wStatReportDao.queryAll();
        String unitId;
        // The type of view that generateViewItem returns picks the branch below; a view of any
        // other type is created but not filled here.
        for (UserUnitItem item : userUnits) {
            unitId = item.getUnit_id();
            View view = generateViewItem(item);
            if (view instanceof ReportICView) {
                ReportICView layout = (ReportICView) view;
                layout.setTitle(item.getUnit_title());
                // A result of "3" selects the monthly layout; any other value, including null,
                // selects the weekly layout, because equals is called on the constant.
                if("3".equals(ModuleCorrespondUtil.getDataTwo(unitId))) {
                    // This branch is skipped when there are no monthly rows, so the card keeps its
                    // default content. The weekly branch sets the year only when weekly rows
                    // exist.
                    if (mDReportDatas.size() > 0) {
                        // Monthly cards use three columns: date, value and the "_l" value.
                        layout.goneCol4();
                        layout.goneCol5();
                        layout.setTag("单位：" + item.getAssist_col_name());
                        // Year and month come from the first row only.
                        layout.setYM(mDReportDatas.get(0).getY(), mDReportDatas.get(0).getM());
                        // The card shows at most the first three rows; with fewer rows, the card
                        // rows past the end are left untouched.
                        for (int i = 0; i < 3; i++) {
                            if (i < mDReportDatas.size()) {
                                MDReportItem mItem = mDReportDatas.get(i);
                                // The field name from getDataOne, and the same name with "_l"
                                // appended, are turned into getter names. The row class must have
                                // matching getters that return non-null values, since toString is
                                // called on each result.
                                String methodName1 = ReflectionUtil.getGetMethodName(ModuleCorrespondUtil.getDataOne(unitId));
                                String methodName2 = ReflectionUtil.getGetMethodName(ModuleCorrespondUtil.getDataOne(unitId)+"_l");

                                layout.setCol1(mItem.getDate(), i);
                                layout.setCol2(ReflectionUtil.invokeGetMethod(mItem, methodName1).toString(), i);
                                layout.setCol3(ReflectionUtil.invokeGetMethod(mItem, methodName2).toString(), i);
                            }
                        }
                    }
                } else {
                        // Weekly cards show all five columns, and their header names are set even
                        // when there are no rows.
                        layout.showCol4();
                        layout.showCol5();
                        if (wStatReportDatas.size() > 0) {
                            // Weekly rows carry no month here, so an empty string is passed for
                            // it.
                            layout.setYM(wStatReportDatas.get(0).getY(),"");
                        }
                        layout.setTagName("周日期",0);
                        layout.setTagName("本期",1);
                        layout.setTagName("同期",2);
                        layout.setTagName("±量",3);
                        layout.setTagName("±%",4);
                        for (int i = 0; i < 3; i++) {
                            if (i < wStatReportDatas.size()) {
                                WStatReportItem mItem = wStatReportDatas.get(i);
                                // Four getters are derived from one field name: the base name and
                                // the "_l", "_gq" and "_gr" variants.
                                String methodName1 = ReflectionUtil.getGetMethodName(ModuleCorrespondUtil.getDataOne(unitId));
                                String methodName2 = ReflectionUtil.getGetMethodName(ModuleCorrespondUtil.getDataOne(unitId)+"_l");
                                String methodName3 = ReflectionUtil.getGetMethodName(ModuleCorrespondUtil.getDataOne(unitId)+"_gq");
                                String methodName4 = ReflectionUtil.getGetMethodName(ModuleCorrespondUtil.getDataOne(unitId)+"_gr");

                                layout.setCol1(mItem.getWeek_name(), i);
                                layout.setCol2(ReflectionUtil.invokeGetMethod(mItem, methodName1).toString(),i);
                                // Column 2 shows the raw string, while columns 3 to 5 are
                                // formatted through BaseBean.getDecimal.
                                layout.setCol3(new BaseBean().getDecimal(ReflectionUtil.invokeGetMethod(mItem, methodName2).toString()),i);
                                layout.setCol4(new BaseBean().getDecimal(ReflectionUtil.invokeGetMethod(mItem, methodName3).toString()),i);
                                layout.setCol5(new BaseBean().getDecimal(ReflectionUtil.invokeGetMethod(mItem, methodName4).toString()),i);

                            }
                        }
                    }
            } else if (view instanceof ReportOtherView) {
                final ReportOtherView layout = (ReportOtherView) view;

                try {
                    // The DAO class is named by getDataThree and built through its Context
                    // constructor; the method named by getDataFour is then invoked to get the row
                    // list. Any failure is caught below and leaves the card partly filled, for
                    // example a missing class or an empty list at get(0).
                    Object dao = ReflectionUtil.generateObject(Class.forName(ModuleCorrespondUtil.getDataThree(unitId)), Context.class, getActivity());
                    List<ReportBean> voList = (List<ReportBean>) ReflectionUtil.invokeGetMethod(dao, ModuleCorrespondUtil.getDataFour(unitId));


                    // Rows are shown through their genViewItem form, and the card holds at most
                    // two of them.
                    final ReportBean hItem1 = voList.get(0).genViewItem();

                    layout.setTitle(item.getUnit_title());
                    // Units whose name contains "输" get a different set of column headers.
                    if (item.getUnit_name().contains("输")) {
                        layout.setTags("中烟公司","本期","±量","±%");
                    }
                    // The card hides its data when the converted first item is an
                    // MDICigStkReportItem.
                    if(hItem1 instanceof MDICigStkReportItem){
                        layout.setShowData(false);
                    }

                    layout.setTag("单位：" + item.getAssist_col_name());
                    layout.setYM(hItem1.getY(), hItem1.getM());
                    layout.setNameOne(hItem1.getDataOne());
                    layout.setSumOne(hItem1.getDataTwo());
                    layout.setGqOne(hItem1.getDataThree());
                    layout.setGrOne(hItem1.getDataFour());

                    // The second slot is filled only when the DAO returned at least two rows.
                    if(voList.size() > 1) {
                        final ReportBean hItem2 = voList.get(1).genViewItem();

                        layout.setNameTwo(hItem2.getDataOne());
                        layout.setSumTwo(hItem2.getDataTwo());
                        layout.setGqTwo(hItem2.getDataThree());
                        layout.setGrTwo(hItem2.getDataFour());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        // The superclass handles the click first, before the popup is built.
        super.onClick(v);
        // The clicked card must carry its UserUnitItem as its tag, or this cast fails.
        UserUnitItem item = (UserUnitItem) v.getTag();
        String unitId = item.getUnit_id();
        if (v instanceof ReportICView) {
            ArrayList<ViewItemVO> list = new ArrayList<ViewItemVO>();
            PopupRFICView popView = new PopupRFICView(getActivity());
            Dialog dialog = new Dialog(getActivity(), R.style.dialog_transparent);
            RFICPopListAdp adapter = new RFICPopListAdp(getActivity(), list);

            if("3".equals(ModuleCorrespondUtil.getDataTwo(unitId))) {
                // The popup lists every row, not just the 3 shown on the card. An empty list leaves
                // the year and month unset.
                for (VOGenerator vo : mDReportDatas) {
                    // Each row is converted for this unit through genViewItem(unitId).
                    list.add(vo.genViewItem(unitId));
                }

                // Columns 4 and 5 are switched off in the adapter as well as in the popup header.
                adapter.setShowCol4(false);
                adapter.setShowCol5(false);
                popView.goneCol4();
                if (mDReportDatas.size() > 0) {
                    popView.setYM(mDReportDatas.get(0).getY(), mDReportDatas.get(0).getM());
                }

            } else {
                for (VOGenerator vo : wStatReportDatas) {
                    list.add(vo.genViewItem(unitId));
                }
                adapter.setShowCol4(true);
                adapter.setShowCol5(true);
                // The weekly popup gets the same five headers as the weekly card.
                popView.setTagName("周日期","本期","同期","±量","±%");
                if (wStatReportDatas.size() > 0) {
                    popView.setYM(wStatReportDatas.get(0).getY(), "");
                }
            }
            popView.setTitle(item.getUnit_title());
            popView.setTag("单位：" + item.getAssist_col_name());
            popView.setUnitItem(item);
            popView.setDialog(dialog);
            popView.setAdapter(adapter);
            popView.setDataSource(item.getData_source());
            popView.setTime(Constants.UPDATE_DATE);
            // The content view is set only after the popup is fully configured, and then the
            // dialog is shown.
            dialog.setContentView(popView);
            dialog.show();
        } else if (v instanceof ReportOtherView) {
            try {
                // The four lists are captured by the sort listeners below, so each popup keeps its
                // own set. fixedList holds the pinned rows and sortList holds the sortable rest.
                // newSortList is the numbered, sorted copy, and finalList is fixed plus sorted, as
                // handed to the adapter.
                final ArrayList<ReportBean> finalList = new ArrayList<ReportBean>();
                final ArrayList<ReportBean> fixedList = new ArrayList<ReportBean>();
                final ArrayList<ReportBean> sortList = new ArrayList<ReportBean>();
                final ArrayList<ReportBean> newSortList = new ArrayList<ReportBean>();

                // The DAO list is reloaded on every click, so the popup can differ from the
                // snapshot shown on the card.
                Object dao = ReflectionUtil.generateObject(Class.forName(ModuleCorrespondUtil.getDataThree(unitId)), Context.class, getActivity());
                List<ReportBean> voList = (List<ReportBean>) ReflectionUtil.invokeGetMethod(dao, ModuleCorrespondUtil.getDataFour(unitId));
                for(int i=0;i<voList.size();i++){
                    final ReportBean hItem = voList.get(i).genViewItem();
                    // A getNum value that is not numeric throws NumberFormatException; it is
                    // caught below and no popup opens.
                    int num = Integer.parseInt(hItem.getNum());
                    // Units named with "重点品牌" pin rows numbered 1 to 6 at fixed positions. Each
                    // add(index) needs index ≤ the current size. If num 1 then num 2 arrive, they
                    // go to positions 0 and 1. If num 3 arrives while fixedList holds one row,
                    // add(2) throws and no popup opens.
                    if(item.getUnit_name().contains("重点品牌")){
                        switch (num){
                            case 1:fixedList.add(0,hItem); break;
                            case 2:fixedList.add(1,hItem); break;
                            case 3:fixedList.add(2,hItem); break;
                            case 4:fixedList.add(3,hItem); break;
                            case 5:fixedList.add(4,hItem); break;
                            case 6:fixedList.add(5,hItem); break;
                            default:sortList.add(hItem); break;
                        }
                    }else if( item.getUnit_name().contains("输")){
                        switch (num){
                            case 1:fixedList.add(0,hItem); break;
                            default:sortList.add(hItem); break;
                        }
                    }else{
                        // All other units pin rows 1 and 2.
                        switch ( num) {
                            case 1:
                                fixedList.add(0, hItem);
                                break;
                            case 2:
                                fixedList.add(1, hItem);
                                break;
                            default:
                                sortList.add(hItem);
                                break;
                        }
                    }
                }
                // The initial order sorts on column 0, descending. Only the sorted rows get
                // showIndex and a rank from 1 up; the pinned rows are left unranked.
                final RFCommonComparator comDesc = new RFCommonComparator(0, RFCommonComparator.SortWay.Desc);
                Collections.sort(sortList, comDesc);
                for( int i = 0;i < sortList.size();i++){
                    final ReportBean mItem = sortList.get(i);
                    mItem.setShowIndex(true);
                    mItem.setIndex(i + 1);
                    newSortList.add(mItem);
                }
                // Pinned rows always come first, ahead of the ranked rows.
                finalList.addAll(fixedList);
                finalList.addAll(newSortList);
                final RFOTPopListAdp adapter = new RFOTPopListAdp(getActivity(), finalList);
                final Dialog dialog = new Dialog(getActivity(), R.style.dialog_transparent);
                final PopupRFOTView popView = new PopupRFOTView(getActivity());
                popView.setDialog(dialog);
                popView.setUnitItem(item);
                if (item.getUnit_name().contains("输")) {
                    popView.setTags("中烟公司","本期","±量","±%");
                }
                popView.setTitle(item.getUnit_title());
                // This test is on the raw DAO item, not on its genViewItem result as on the card.
                if (voList.get(0) instanceof MDICigStkReportItem) {
                    popView.setShowData(false);
                }
                // An empty DAO list fails here at get(0); the failure is caught and no dialog is
                // shown.
                popView.setDate(voList.get(0).getY(), voList.get(0).getM());
                // The popup gets the bare unit name, without the "单位：" prefix that the card uses.
                popView.setTag(item.getAssist_col_name());
                popView.setAdapter(adapter);
                popView.setDataSource(item.getData_source());
                popView.setTime(Constants.UPDATE_DATE);
                // The button's tag holds the toggle state. "asc" switches to descending and stores
                // "desc"; any other tag, including an unset one, switches to ascending and stores
                // "asc". Because the list opens sorted descending, the first click on an untouched
                // button sorts ascending.
                popView.setSortOneClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Only this button's tag changes, so the other buttons keep their own
                        // toggle state while their icons reset to default.
                        RFCommonComparator comSort = null;
                        if ("asc".equals(v.getTag())) {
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
                        // The same sortList is re-sorted in place and renumbered, then rejoined
                        // after the pinned rows. The result goes to the adapter, and the list
                        // scrolls back to the top.
                        finalList.clear();
                        newSortList.clear();
                        Collections.sort(sortList, comSort);
                        for(int i=0;i< sortList.size();i++){
                            final ReportBean item = sortList.get(i);
                            item.setShowIndex(true);
                            item.setIndex(i + 1);
                            newSortList.add(item);
                        }
                        finalList.addAll(fixedList);
                        finalList.addAll(newSortList);
                        adapter.setDataSource(finalList);
                        popView.scrollTop();
                        // Here item again means the clicked UserUnitItem, because the ReportBean
                        // of the same name inside the loop is scoped to that loop.
                        LoadDataTools.recordAction(getActivity(), Constants.OPERATION_TYPE_CLICK, "点击排序" + item.getUnit_title());
                    }
                });
                // Same toggle and rebuild as the first sort button, but on column 1.
                popView.setSortTwoClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        RFCommonComparator comSort = null;
                        if ("asc".equals(v.getTag())) {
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
                        for(int i=0;i< sortList.size();i++){
                            final ReportBean item = sortList.get(i);
                            item.setShowIndex(true);
                            item.setIndex(i + 1);
                            newSortList.add(item);
                        }
                        finalList.addAll(fixedList);
                        finalList.addAll(newSortList);
                        adapter.setDataSource(finalList);
                        popView.scrollTop();
                        LoadDataTools.recordAction(getActivity(), Constants.OPERATION_TYPE_CLICK, "点击排序" + item.getUnit_title());
                    }
                });
                // Same toggle and rebuild again, on column 2.
                popView.setSortThreeClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        RFCommonComparator comSort = null;
                        if ("asc".equals(v.getTag())) {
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
                        for(int i=0;i< sortList.size();i++){
                            final ReportBean item = sortList.get(i);
                            item.setShowIndex(true);
                            item.setIndex(i + 1);
                            newSortList.add(item);
                        }
                        finalList.addAll(fixedList);
                        finalList.addAll(newSortList);
                        adapter.setDataSource(finalList);
                        popView.scrollTop();
                        LoadDataTools.recordAction(getActivity(), Constants.OPERATION_TYPE_CLICK, "点击排序" + item.getUnit_title());
                    }
                });
                dialog.setContentView(popView);
                dialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public int getIndex() {
        return INDEX;
    }
}

/*
 * Shows a screen of commercial sales statistics for one region, read from local DAO queries.
 * setViewData creates the DAOs and adds a row of tabs: a region label that opens a picker dialog,
 * a current-period tab and a cumulative tab. It then calls reloadView, which walks the tiles in
 * mLayouts and fills each one, according to its view class, from the rows for cityCode.
 * selectIndex, cityCode and cityName are the shared state. Tab clicks change selectIndex and call
 * reloadView, and every query and column choice in reloadView and onClick reads these fields.
 * onClick opens a detail dialog for the tapped tile, with the dialog class and sort order chosen
 * by the tile's view class and unit id.
 */
package com.demo;

import android.app.Dialog;
import android.content.Context;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.demo.adapter.BrandGridAdp;
import com.demo.adapter.RFOTPopListAdp;
import com.demo.bean.DStatProvOrgItem;
import com.demo.bean.MStatInCityCigItem;
import com.demo.bean.MStatInCityClassItem;
import com.demo.bean.MStatInCityItem;
import com.demo.bean.MStatInFactItem;
import com.demo.bean.ProvItem;
import com.demo.bean.ReportBean;
import com.demo.bean.UserUnitItem;
import com.demo.bean.vo.ViewItemVO;
import com.demo.dao.DStatCityDao;
import com.demo.dao.DStatProvCigDao;
import com.demo.dao.DStatProvOrgDao;
import com.demo.dao.DStatProvPriceClassDao;
import com.demo.dao.MStatInCityCigDao;
import com.demo.dao.MStatInCityClassDao;
import com.demo.dao.MStatInCityDao;
import com.demo.dao.MStatInFactDao;
import com.demo.dao.MStatProvDao;
import com.demo.dao.ProvDao;
import com.demo.dao.ProvTenCigAmtDao;
import com.demo.dao.ProvTenCigQtyDao;
import com.demo.dao.ProvTenCigSumDao;
import com.demo.tool.BaseTools;
import com.demo.tool.Constants;
import com.demo.tool.LoadDataTools;
import com.demo.tool.RFCommonComparator;
import com.demo.utils.ModuleCorrespondUtil;
import com.demo.utils.ReflectionUtil;
import com.demo.view.GridItemView;
import com.demo.view.HorizontalBarView;
import com.demo.view.ListBarChartItemView;
import com.demo.view.ListChartItemView;
import com.demo.view.ListLineChartItemView;
import com.demo.view.ListPieChartItemView2;
import com.demo.view.PopICPieChartView2;
import com.demo.view.PopICPieChartView3;
import com.demo.view.PopupRFOTView;
import com.demo.view.ReportOtherView;
import com.demo.view.prov.ProvsListView;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Tile kinds are told apart with instanceof chains in both reloadView and onClick, so a new tile
 * class needs a branch in each. The branches are tested in order, so if one tile class extends
 * another, the first matching branch wins.
 */
public class CommercialFragment extends AbstractFragment {

    private MStatInFactDao mStatInFactDao;
    /**
     * Result of the last province-organization query, overwritten on each reload that reaches a
     * HorizontalBarView tile.
     */
    private ArrayList<MStatInFactItem> mStatInFactDatas;
    private ProvDao provDao;
    /**
     * Holds the last full province list, re-queried on every reload that reaches a GridItemView
     * tile.
     */
    private ArrayList<ProvItem> provDatas;
    private MStatProvDao mStatProvDao;
    private DStatProvPriceClassDao dStatProvPriceClassDao;
    private DStatProvOrgDao dStatProvOrgDao;
    /**
     * Holds the rows of the last ordered query for the horizontal bar tile; only its first four
     * entries are read.
     */
    private ArrayList<DStatProvOrgItem> dStatProvOrgDatas;
    private DStatProvCigDao dStatProvCigDao;
    /**
     * Region code that every city-level query in reloadView and onClick is keyed on; it is public
     * and has a setter, so it can be changed from outside.
     */
    public String cityCode = "130000";
    /**
     * Text that reloadView writes into provTextView, so the label follows this field rather than
     * whatever the label showed before.
     */
    public String cityName ="河北省";
    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getCityCode() {
        return cityCode;
    }

    /**
     * Only stores the code. Nothing redraws until reloadView is called, so a caller that switches
     * region must call it afterwards.
     */
    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    private ProvTenCigSumDao provTenCigSumDao;
    private ProvTenCigQtyDao provTenCigQtyDao;
    private ProvTenCigAmtDao provTenCigAmtDao;
    private DStatCityDao dStatCityDao;
    /**
     * These three city-level DAOs back most tiles and all the tile dialogs except the report one,
     * each queried by cityCode.
     */
    private MStatInCityDao cityDao;
    private MStatInCityCigDao cityCigDao;
    private MStatInCityClassDao cityClassDao;

    /**
     * Builds everything this screen needs. The DAOs are created first because reloadView, called
     * at the end, queries them immediately.
     */
    @Override
    public void setViewData() {
        // Each DAO is constructed with the hosting activity, so this must run while the fragment
        // is attached.
        mStatInFactDao = new MStatInFactDao(getActivity());
        dStatProvOrgDao = new DStatProvOrgDao(getActivity());
        provDao = new ProvDao(getActivity());
        mStatProvDao = new MStatProvDao(getActivity());
        dStatProvPriceClassDao = new DStatProvPriceClassDao(getActivity());
        dStatProvCigDao = new DStatProvCigDao(getActivity());
        provTenCigSumDao = new ProvTenCigSumDao(getActivity());
        dStatCityDao = new DStatCityDao(getActivity());
        provTenCigQtyDao = new ProvTenCigQtyDao(getActivity());
        provTenCigAmtDao = new ProvTenCigAmtDao(getActivity());
        cityDao = new MStatInCityDao(getActivity());
        cityCigDao = new MStatInCityCigDao(getActivity());
        cityClassDao = new MStatInCityClassDao(getActivity());
        // The tab row is only built when the fragment's root view exists; reloadView later uses
        // the three tab TextViews unconditionally.
        if (getView() != null) {
            final LinearLayout rl = (LinearLayout) getView().findViewById(
                    R.id.mainChannelLayouts);
            // The tab container is set to wrap its content and align right, with a small margin on
            // each side, and its children are laid out in a row.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.leftMargin = 5;
            layoutParams.rightMargin = 10;
            layoutParams.gravity = Gravity.RIGHT;
            rl.setLayoutParams(layoutParams);
            rl.setOrientation(LinearLayout.HORIZONTAL);
            rl.setGravity(Gravity.RIGHT);
            provTextView = new TextView(rl.getContext());
            provTextView.setTextAppearance(getContext(),
                    R.style.top_category_scroll_view_item_text);
            provTextView.setBackgroundResource(R.drawable.radio_buttong_bg);
            provTextView.setGravity(Gravity.CENTER);
            provTextView.setPadding(5, 5, 5, 5);
            // The label's id is INDEX. The two period tabs use CURRENT and TOTAL, so each of the
            // three children of the row has a distinct id.
            provTextView.setId(INDEX);
            // A freshly created TextView has empty text, so this sets the fixed default label;
            // reloadView then replaces it with cityName anyway.
            if(provTextView.getText()==null||provTextView.getText().equals("")) {
                provTextView.setText("河北省");

            }
            provTextView.setTextColor(getResources().getColorStateList(
                    R.color.top_category_scroll_text_color_day));

            // Inside the anonymous listener, this would be the listener itself, so the fragment is
            // captured in a local for handing to the picker.
            final CommercialFragment fragment1 =this;
            provTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The picker view gets its dialog, the label to update, the current code and
                    // this fragment, so it has everything it needs to apply a new region and close
                    // itself.
                    final Dialog dialog = new Dialog(getActivity(),
                            R.style.dialog_transparent);
                    ProvsListView view = new ProvsListView(getActivity());
                    view.setParentDialog(dialog);
                    view.setProvTextView(provTextView);
                    view.setCityCode(cityCode);
                    view.setFragment(fragment1);
                    dialog.setContentView(view);
                    dialog.show();
                }
            });
            rl.addView(provTextView);
            columnTextViewBQ = new TextView(rl.getContext());
            columnTextViewBQ.setTextAppearance(getContext(),
                    R.style.top_category_scroll_view_item_text);
            columnTextViewBQ.setBackgroundResource(R.drawable.radio_buttong_bg);
            columnTextViewBQ.setGravity(Gravity.CENTER);
            columnTextViewBQ.setPadding(5, 5, 5, 5);
            // The id doubles as the selection value: the click handler copies v.getId() into
            // selectIndex, so this id must stay equal to CURRENT.
            columnTextViewBQ.setId(CURRENT);
            columnTextViewBQ.setText("本期");
            columnTextViewBQ.setTextColor(getResources().getColorStateList(
                    R.color.top_category_scroll_text_color_day));
            // Starts highlighted to match the default selectIndex of CURRENT.
            columnTextViewBQ.setSelected(true);
            columnTextViewBQ.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Every child of the row is visited, the region label included, so after a tab
                    // click exactly one child, the clicked one, is selected.
                    for (int i = 0; i < rl.getChildCount(); i++) {
                        View tab = rl.getChildAt(i);
                        if (tab != v) {
                            tab.setSelected(false);
                        } else {
                            tab.setSelected(true);
                        }
                    }
                    // Stores CURRENT or TOTAL from the tab's id, then redraws every tile for the
                    // chosen period.
                    selectIndex = v.getId();

                    reloadView();
                }
            });
            rl.addView(columnTextViewBQ);
            columnTextViewLJ = new TextView(rl.getContext());
            columnTextViewLJ.setTextAppearance(getContext(),
                    R.style.top_category_scroll_view_item_text);
            columnTextViewLJ.setBackgroundResource(R.drawable.radio_buttong_bg);
            columnTextViewLJ.setGravity(Gravity.CENTER);
            columnTextViewLJ.setPadding(5, 5, 5, 5);
            // Id TOTAL, copied into selectIndex when this tab is clicked.
            columnTextViewLJ.setId(TOTAL);
            columnTextViewLJ.setText("累计");
            columnTextViewLJ.setTextColor(getResources().getColorStateList(
                    R.color.top_category_scroll_text_color_day));
            columnTextViewLJ.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    for (int i = 0; i < rl.getChildCount(); i++) {
                        View tab = rl.getChildAt(i);
                        if (tab != v) {
                            tab.setSelected(false);
                        } else {
                            tab.setSelected(true);
                        }
                    }
                    selectIndex = v.getId();

                    reloadView();
                }
            });
            rl.addView(columnTextViewLJ);
        }



        // Builds a view item for each configured unit before the first fill.
        for (UserUnitItem item : userUnits) {
            generateViewItem(item);
        }
        // First fill of all tiles for the default region and period.
        reloadView();
    }

    /**
     * Redraws every tile in mLayouts for the current cityCode, cityName and selectIndex. Each
     * branch queries its own data, so a reload always reflects the latest DAO contents.
     */
    public void reloadView() {
        provTextView.setText(cityName);
        // Resyncs the tab highlight with selectIndex, so the highlight is right even when
        // reloadView is called without a tab click.
        if (selectIndex == CURRENT) {
            columnTextViewBQ.setSelected(true);
            columnTextViewLJ.setSelected(false);

        } else {
            columnTextViewBQ.setSelected(false);
            columnTextViewLJ.setSelected(true);
        }

        for (View view : mLayouts) {
            // Each tile carries its UserUnitItem as its view tag; every branch reads the title,
            // name or unit id from it.
            final UserUnitItem item = (UserUnitItem) view.getTag();
            if (view instanceof ListPieChartItemView2) {


                // Pie tile: the selected brand's share of the city total, plus the change of the
                // total against the comparison value.
                final ListPieChartItemView2 layout = (ListPieChartItemView2) view;
                layout.setTitle(item.getUnit_title());

                // cig code 1178 is the "钻石" share set against the rest
                ArrayList<MStatInCityCigItem> cigDatas = cityCigDao.queryByCityCodeAndCigCode(cityCode,"1178");
                // Only the first row of this city query is used, as the city-wide totals.
                final ArrayList<MStatInCityItem> datas = cityDao.queryAllByCityCode(cityCode);
                layout.setCityCode(cityCode);
                layout.setSelectIndex(selectIndex);
                if(datas==null ||datas.size()==0)
                    break;

                MStatInCityItem cityItem = datas.get(0);
                String[] y =new String[2];
                String benqi=null,tongqi=null,zuanshi=null;
                String oneValue=null;
                // The unit id maps to a field key that picks quantity or amount. Getters without a
                // suffix give the current period, _y_a gives the cumulative period, and the _l
                // variants give the matching comparison values.
                if (ModuleCorrespondUtil.getDataOne(item.getUnit_id())=="com_sal_qty" ) {
                     if(selectIndex==CURRENT) {
                         benqi = cityItem.getCom_sal_qty();
                         tongqi = cityItem.getCom_sal_qty_l();
                         zuanshi = cigDatas.get(0).getCom_sal_qty();
                     }else{

                         benqi = cityItem.getCom_sal_qty_y_a();
                         tongqi = cityItem.getCom_sal_qty_y_a_l();
                         zuanshi = cigDatas.get(0).getCom_sal_qty_y_a();
                     }

                } else if (ModuleCorrespondUtil.getDataOne(item.getUnit_id())=="com_sal_amt") {

                    if(selectIndex==CURRENT) {
                        benqi = cityItem.getCom_sal_amt();
                        tongqi = cityItem.getCom_sal_amt_l();
                        zuanshi = cigDatas.get(0).getCom_sal_amt();
                    }else{
                        benqi = cityItem.getCom_sal_amt_y_a();
                        tongqi = cityItem.getCom_sal_amt_y_a_l();
                        zuanshi = cigDatas.get(0).getCom_sal_amt_y_a();
                    }
                    // The extra tag text is set only for the amount variant.
                    layout.setOrderTwoTag("销额贡献度");

                }
                // Difference and growth example: with benqi 120 and tongqi 100, oneValueOne is
                // 20.0 and oneValueTwo is 20.0 percent. If tongqi is 0, the difference is divided
                // by 1 instead.
                oneValue = benqi;
                float f=Float.parseFloat(benqi)-Float.parseFloat(tongqi);
                BigDecimal b = new BigDecimal(f);
                // Rounding goes through BigDecimal with HALF_UP to two places and back to float,
                // so trailing zeros drop: a difference of 19.999 becomes 20.0, not 20.00.
                float f1 = b.setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
                String oneValueOne =""+f1;
                f=Float.parseFloat(benqi)-Float.parseFloat(tongqi);
                f=f/((Float.parseFloat(tongqi)==0)?1:Float.parseFloat(tongqi))*100;
                b = new BigDecimal(f);
                f1 = b.setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
                String oneValueTwo =""+f1;


                // Share example: with zuanshi 30 and benqi 120, f is 0.25, so y[0] is 25.0 and
                // y[1] is 75.0, and the two slices sum to 100.
                f =Float.parseFloat(zuanshi)/Float.parseFloat(benqi);
                f1= 1-f;
                f = f*100;
                b = new BigDecimal(f);
                y[0] =""+b.setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
                f1=f1*100;
                b = new BigDecimal(f1);
                y[1] =""+b.setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();


                // The same array is passed as both series, so both hold the share pair.
                String[] oy =y;
                // Two slice labels, matching y[0] for the selected brand and y[1] for everything
                // else.
                String[] date = new String[]{"钻石", "其他"};

                layout.setDatas(oneValue, oneValueOne,oneValueTwo  ,y, oy, date);

            } else if (view instanceof GridItemView) {
                GridItemView layout = (GridItemView) view;
                // Grid tile: lists every province from the province table, with nothing filtered
                // by cityCode.
                layout.setGridTag(item);

                provDatas = provDao.queryAll();
                final List list =provDatas;

                BrandGridAdp adapter = new BrandGridAdp(getActivity(), list);
                layout.setDatas(item.getUnit_title(),adapter);

            } else if (view instanceof ListBarChartItemView) {
                ListBarChartItemView layout = (ListBarChartItemView) view;
                // Bar tile: one bar pair per price class for the city, with the current value
                // against the comparison value.
                ArrayList<MStatInCityClassItem> dStatInCityClassDatas = cityClassDao.queryByCityCode(cityCode);

                String[] y = new String[dStatInCityClassDatas.size()];
                String[] oy = new String[dStatInCityClassDatas.size()];
                String[] date = new String[dStatInCityClassDatas.size()];

                // Sorts ascending by the numeric class field, with blank or null treated as 0. For
                // values 3, 1 and 2, the compare of 1 against 3 returns -1, giving the order 1, 2,
                // 3.
                Collections.sort(dStatInCityClassDatas,new Comparator<MStatInCityClassItem>(){
                    @Override
                    public int compare(MStatInCityClassItem lhs, MStatInCityClassItem rhs) {
                        String str1 = rhs.getC_class();
                        String str2 = lhs.getC_class();
                        if(str1==null || str1.equals("") )
                            str1="0";
                        if(str2==null || str2.equals("") )
                            str2="0";
                        float currentData2=Float.parseFloat(str1);
                        float currentData1 =Float.parseFloat(str2);
                        return currentData2-currentData1>0 ? -1 : currentData2-currentData1==0 ? 0 : 1;
                    }
                });
                // The label and value arrays stay index-aligned with the sorted list, so bar i
                // shows the class at position i.
                for (int i = 0;i < dStatInCityClassDatas.size();i++) {
                    if(dStatInCityClassDatas.size()>0 &&i<dStatInCityClassDatas.size()) {
                        MStatInCityClassItem dItem = dStatInCityClassDatas.get(i);
                        if(selectIndex==CURRENT) {
                            y[i] = dItem.getCom_sal_qty();
                            oy[i] = dItem.getCom_sal_qty_l();
                            date[i] = dItem.getClass_name();
                        }else if(selectIndex==TOTAL){
                            y[i] = dItem.getCom_sal_qty_y_a();
                            oy[i] = dItem.getCom_sal_qty_y_a_l();
                            date[i] = dItem.getClass_name();
                        }
                    }else {
                        y[i] = "null";
                        oy[i] = "null";
                        date[i]="null";
                    }
                }
                // Passes the unit name, not the title, as the chart heading.
                layout.setDatas(item.getUnit_name(), date, y, oy);

            } else if (view instanceof ListChartItemView) {

                ListChartItemView layout = (ListChartItemView) view;
                // Summary tile: three metrics from the first city row, each shown with its growth
                // in percent.
                final  ArrayList<MStatInCityItem>  mStatDatas = cityDao.queryAllByCityCode(cityCode);
                if (mStatDatas == null || mStatDatas.isEmpty()) {
                    continue;
                }

                String Unit_stru, Com_sal_qty, Com_sal_amt, Unit_stru_l, Com_sal_qty_l,
                        Com_sal_amt_l;
                // The current tab reads the plain and _l getters; any other selection reads the
                // cumulative _y_a and _y_a_l getters.
                if (selectIndex == CURRENT) {
                    Unit_stru = mStatDatas.get(0).getUnit_stru();
                    Com_sal_qty = mStatDatas.get(0).getCom_sal_qty();
                    Com_sal_amt = mStatDatas.get(0).getCom_sal_amt();
                    Unit_stru_l = mStatDatas.get(0).getUnit_stru_l();
                    Com_sal_qty_l = mStatDatas.get(0).getCom_sal_qty_l();
                    Com_sal_amt_l = mStatDatas.get(0).getCom_sal_amt_l();
                } else {
                    Unit_stru = mStatDatas.get(0).getUnit_stru_y_a();
                    Com_sal_qty = mStatDatas.get(0).getCom_sal_qty_y_a();
                    Com_sal_amt = mStatDatas.get(0).getCom_sal_amt_y_a();
                    Unit_stru_l = mStatDatas.get(0).getUnit_stru_y_a_l();
                    Com_sal_qty_l = mStatDatas.get(0).getCom_sal_qty_y_a_l();
                    Com_sal_amt_l = mStatDatas.get(0).getCom_sal_amt_y_a_l();
                }

                // The order unit value, amount, quantity must match the three labels set below.
                String[] y = new String[]{Unit_stru, Com_sal_amt, Com_sal_qty};

                // Growth in percent, computed as (now - before) / before * 100. For example, 150
                // against 120 gives 25.0. A zero comparison value divides by 1 instead, as in
                // the pie tile.
                float f = Float.parseFloat(Unit_stru)-Float.parseFloat(Unit_stru_l);
                f = f / ((Float.parseFloat(Unit_stru_l)==0)?1:Float.parseFloat(Unit_stru_l))*100;
                BigDecimal b = new BigDecimal(f);
                float f1 = b.setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
                // oy holds three growth percents in the same order as y, each rounded to two
                // decimals.
                String[] oy = new String[3];
                oy[0] =""+f1;
                f = Float.parseFloat(Com_sal_amt)-Float.parseFloat(Com_sal_amt_l);
                f = f / ((Float.parseFloat(Com_sal_amt_l)==0)?1:Float.parseFloat(Com_sal_amt_l))*100;
                b = new BigDecimal(f);
                f1 = b.setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
                oy[1] =""+f1  ;
                f= Float.parseFloat(Com_sal_qty)-Float.parseFloat(Com_sal_qty_l);
                f = f / ((Float.parseFloat(Com_sal_qty_l)==0)?1:Float.parseFloat(Com_sal_qty_l))*100;
                b = new BigDecimal(f);
                f1 = b.setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
                oy[2] =""+f1  ;

                // The second line of the heading is the unit name, and the three row labels are
                // fixed.
                layout.getOrderTwoName().setText(item.getUnit_name());
                layout.getLable1().setText("单箱销售额");
                layout.getLable2().setText("销售额        ");
                layout.getLable3().setText("销量            ");
                // No comparison series is given (null); the growth percents in oy fill that role.
                layout.setDatas(item.getUnit_title(),
                        y, null, oy);
                Log.e("ListChartItemView",item.getUnit_title()+","+Com_sal_amt);
            } else if (view instanceof ListLineChartItemView) {
                // Line tile: up to five monthly points of the rate field and its comparison, with
                // the newest month on the right.
                ListLineChartItemView layout = (ListLineChartItemView) view;
                layout.setTitle(item.getUnit_title());
                final String unitId = item.getUnit_id();
                ModuleCorrespondUtil.getViewType(unitId);
                // The view type is fixed at 5 for this tile whatever the unit id.
                layout.setViewType(5);
                layout.setTitle(item.getUnit_title());

                final ArrayList<MStatInCityItem> dStatDatas = cityDao.queryAllByCityCode(cityCode);
                if (dStatDatas.isEmpty()) {
                    continue;
                }
                // Five slots, filled from the right: slot 4 is the newest month.
                String[] y = new String[5];
                String[] oy = new String[5];
                String[] date = new String[5];
                Log.e("dStatDatas.size()",""+dStatDatas.size());
                // Month and year are read before sorting, so they come from whichever row the
                // query returned first.
                final int mouth=  Integer.parseInt(dStatDatas.get(0).getM());
                final int year=  Integer.parseInt(dStatDatas.get(0).getY());
                // Sorts descending by the numeric month, blank counting as 0. For months 3, 5 and
                // 4 the order becomes 5, 4, 3.
                Collections.sort(dStatDatas,new Comparator<MStatInCityItem>(){
                    @Override
                    public int compare(MStatInCityItem lhs, MStatInCityItem rhs) {
                        String str1 = lhs.getM();
                        String str2 = rhs.getM();
                        if(str1==null || str1.equals("") )
                            str1="0";
                        if(str2==null || str2.equals("") )
                            str2="0";
                        float currentData1=Float.parseFloat(str1);
                        float currentData2 =Float.parseFloat(str2);
                        return currentData1-currentData2>0 ? -1 : currentData1-currentData2==0 ? 0 : 1;
                    }
                });
                int realSize = dStatDatas.size();
                // The header item comes from the newest row, with dataOne replaced by that row's
                // stock quantity.
                ViewItemVO itemVO =dStatDatas.get(0).genViewItem(unitId);
                itemVO.setDataOne(dStatDatas.get(0).getCom_stk_qty());

                // Trace with 3 rows: i = 0, 1, 2 fill slots 4, 3, 2 with months 5, 4, 3; i = 3 and
                // 4 pad slots 1 and 0.
                for (int i = 0; i < 5; i++) {
                    if (i < realSize) {
                        MStatInCityItem dItem = dStatDatas.get(i);
                        String  methodName =ReflectionUtil
                                .getGetMethodName(ModuleCorrespondUtil
                                        .getDataFour(unitId));
                        String s =methodName+"_l";

                        y[4 - i] = dItem.getCom_rat();
                        oy[4 - i] = dItem.getCom_rat_l();
                        date[4 - i] = dItem.getM();
                    } else {
                        // Padded slots carry the text "null" as their value.
                        y[4 - i] = "null";
                        oy[4 - i] = "null";

                        // Slot 5 - i was filled in the previous iteration, because padding starts
                        // only when i reaches realSize, which is at least 1. Each padded label is
                        // derived from its right-hand neighbour through BaseTools.setDate with the
                        // month and year read above.
                        int d = Integer.valueOf(date[5 - i]);
                        date[4 - i] = BaseTools.setDate(d, mouth,year);

                    }
                    // On the last pass, date[4], the newest month's label, gets the month suffix;
                    // it was filled at i = 0.
                    if (i == 4) {
                        date[i] = date[i] + "月";
                    }
                }

                layout.setDatas(itemVO,date, y, oy);


            } else if (view instanceof HorizontalBarView) {
                // Horizontal bar tile: the top four organization rows in an order chosen by the
                // unit id.
                HorizontalBarView layout = (HorizontalBarView) view;
                layout.setIndexVisible(4);
                // The unit id maps to the order-by column passed to the query.
                final String orderBy = ModuleCorrespondUtil.getDataThree(item.getUnit_id());
                dStatProvOrgDatas = dStatProvOrgDao.queryAllOrderBy(orderBy);
                // The tile is left unfilled unless at least four rows come back.
                if (dStatProvOrgDatas == null || dStatProvOrgDatas.size() < 4) {
                    continue;
                }
                String[] labels = new String[4];
                String[] datas = new String[4];
                String[] sumDatas = new String[4];
                DStatProvOrgItem dItem;
                // Labels, values and totals come from each row's view item for this unit, for the
                // first four rows in query order.
                for (int j = 0; j < labels.length; j++) {
                    dItem = dStatProvOrgDatas.get(j);
                    ViewItemVO hItem = dItem.genViewItem(item.getUnit_id());
                    labels[j] = hItem.getDataOne();
                    datas[j] = hItem.getDataTwo();
                    sumDatas[j] = hItem.getDataThree();

                }
                layout.setDatas(item.getUnit_title(),item.getAssist_col_name(),labels, datas, sumDatas);
            } else if (view instanceof ReportOtherView) {
                ReportOtherView layout = (ReportOtherView) view;
                // These four tag texts match the ones the report dialog sets in onClick.
                setSortViewData(layout, "商业省局", "购进量", "销量", "销售额", item);
            }

        }

    }
    /**
     * Opens the detail dialog for a tapped tile. Each branch builds its own dialog view from fresh
     * queries for cityCode and selectIndex, then shows it.
     */
    @Override
    public  void onClick(View v) {
        super.onClick(v);
        // The base class handles the click first; the tapped view must carry its UserUnitItem as
        // its tag.
        final UserUnitItem item = (UserUnitItem) v.getTag();
        final String unitId = item.getUnit_id();
        // Pie detail: every brand in the city with its value and its share of the city total.
        if (v instanceof ListPieChartItemView2) {
            ListPieChartItemView2 tile = (ListPieChartItemView2)v;

            final Dialog dialog = new Dialog(getActivity(),
                    R.style.dialog_transparent);
            final PopICPieChartView3 view = new PopICPieChartView3(getActivity());
            Log.e("citycode1",cityCode);
            ArrayList<MStatInCityCigItem> dStatInCigDatas = cityCigDao.queryByCityCode(cityCode);
            final ArrayList<MStatInCityItem> datas = cityDao.queryAllByCityCode(cityCode);
            // The row count is given to initView before rows are filled by index.
            view.initView(dStatInCigDatas.size());
            view.setDialog(dialog);
            dialog.setContentView(view);
            view.setUnitItem(item);
            view.setTitle(item.getUnit_title());
            view.setDataSource(item.getData_source());
            view.setTime(Constants.UPDATE_DATE);
            view.setTagText("");
            // Quantity and amount units differ only in the column text and in which getter the
            // sort and the rows read.
            if (ModuleCorrespondUtil.getDataOne(unitId)=="com_sal_qty") {
                view.setColumn1Text("品牌");
                view.setColumn2Text("销量");
                view.setColumn3Text("占比");

                if(selectIndex==CURRENT){
                    // Sorts brands by descending value, with blank or null counted as 0.
                    Collections.sort(dStatInCigDatas, new Comparator<MStatInCityCigItem>() {
                        @Override
                        public int compare(MStatInCityCigItem lhs, MStatInCityCigItem rhs) {
                            String str1 = lhs.getCom_sal_qty();
                            String str2 = rhs.getCom_sal_qty();
                            if (str1 == null || str1.equals(""))
                                str1 = "0";
                            if (str2 == null || str2.equals(""))
                                str2 = "0";
                            float currentData1 = Float.parseFloat(str1);
                            float currentData2 = Float.parseFloat(str2);
                            return currentData1 - currentData2 > 0 ? -1 : currentData1 - currentData2 == 0 ? 0 : 1;
                        }
                    });
                }else{
                    Collections.sort(dStatInCigDatas, new Comparator<MStatInCityCigItem>() {
                        @Override
                        public int compare(MStatInCityCigItem lhs, MStatInCityCigItem rhs) {
                            String str1 = lhs.getCom_sal_qty_y_a();
                            String str2 = rhs.getCom_sal_qty_y_a();
                            if (str1 == null || str1.equals(""))
                                str1 = "0";
                            if (str2 == null || str2.equals(""))
                                str2 = "0";
                            float currentData1 = Float.parseFloat(str1);
                            float currentData2 = Float.parseFloat(str2);
                            return currentData1 - currentData2 > 0 ? -1 : currentData1 - currentData2 == 0 ? 0 : 1;
                        }
                    });
                }
            } else if (ModuleCorrespondUtil.getDataOne(unitId)=="com_sal_amt") {
                view.setColumn1Text("品牌");
                view.setColumn2Text("销售额");
                view.setColumn3Text("占比");
                if(selectIndex==CURRENT){
                    Collections.sort(dStatInCigDatas, new Comparator<MStatInCityCigItem>() {
                        @Override
                        public int compare(MStatInCityCigItem lhs, MStatInCityCigItem rhs) {
                            String str1 = lhs.getCom_sal_amt();
                            String str2 = rhs.getCom_sal_amt();
                            if (str1 == null || str1.equals(""))
                                str1 = "0";
                            if (str2 == null || str2.equals(""))
                                str2 = "0";
                            float currentData1 = Float.parseFloat(str1);
                            float currentData2 = Float.parseFloat(str2);
                            return currentData1 - currentData2 > 0 ? -1 : currentData1 - currentData2 == 0 ? 0 : 1;
                        }
                    });
                }else{
                    Collections.sort(dStatInCigDatas, new Comparator<MStatInCityCigItem>() {
                        @Override
                        public int compare(MStatInCityCigItem lhs, MStatInCityCigItem rhs) {
                            String str1 = lhs.getCom_sal_amt_y_a();
                            String str2 = rhs.getCom_sal_amt_y_a();
                            if (str1 == null || str1.equals(""))
                                str1 = "0";
                            if (str2 == null || str2.equals(""))
                                str2 = "0";
                            float currentData1 = Float.parseFloat(str1);
                            float currentData2 = Float.parseFloat(str2);
                            return currentData1 - currentData2 > 0 ? -1 : currentData1 - currentData2 == 0 ? 0 : 1;
                        }
                    });
                }
            }

            // Row i shows the brand at sorted position i, so the rows run from largest to
            // smallest.
            for (int i = 0; i < dStatInCigDatas.size(); i++) {

                view.setNames(dStatInCigDatas.get(i).getCig_name(), i);


                if (ModuleCorrespondUtil.getDataOne(unitId) == "com_sal_qty") {
                    if(selectIndex==CURRENT) {
                        String  xiaoliang= datas.get(0).getCom_sal_qty();
                        view.setQtys(dStatInCigDatas.get(i).getCom_sal_qty(), i);

                        // Share example: a brand value of 30 against a city total of 120 gives
                        // 25.0, shown as "25.0%".
                        float f = Float.parseFloat(dStatInCigDatas.get(i).getCom_sal_qty()) / Float.parseFloat(xiaoliang) * 100;
                        BigDecimal b = new BigDecimal(f);
                        float f1 = b.setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();

                        view.setQtyGqs(f1 + "%", i);
                    }else{
                        String  xiaoliang= datas.get(0).getCom_sal_qty_y_a();
                        view.setQtys(dStatInCigDatas.get(i).getCom_sal_qty_y_a(), i);

                        float f = Float.parseFloat(dStatInCigDatas.get(i).getCom_sal_qty_y_a()) / Float.parseFloat(xiaoliang) * 100;
                        BigDecimal b = new BigDecimal(f);
                        float f1 = b.setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();

                        view.setQtyGqs(f1 + "%", i);
                    }
                } else if (ModuleCorrespondUtil.getDataOne(unitId) == "com_sal_amt") {
                    if(selectIndex==CURRENT) {

                        String  xiaoliang= datas.get(0).getCom_sal_amt();
                        view.setQtys(dStatInCigDatas.get(i).getCom_sal_amt(), i);

                        float f = Float.parseFloat(dStatInCigDatas.get(i).getCom_sal_amt()) / Float.parseFloat(xiaoliang) * 100;
                        BigDecimal b = new BigDecimal(f);
                        float f1 = b.setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
                        view.setQtyGqs(f1 + "%", i);
                    }else{
                        String  xiaoliang= datas.get(0).getCom_sal_amt_y_a();

                        view.setQtys(dStatInCigDatas.get(i).getCom_sal_amt_y_a(), i);

                        float f = Float.parseFloat(dStatInCigDatas.get(i).getCom_sal_amt_y_a()) / Float.parseFloat(xiaoliang) * 100;
                        BigDecimal b = new BigDecimal(f);
                        float f1 = b.setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();

                        view.setQtyGqs(f1 + "%", i);
                    }
                }

            }
            // Passes the sorted list to the view along with the rows.
            view.setStatData(dStatInCigDatas);

            dialog.show();
        } else if (v instanceof ListChartItemView) {

            // Summary detail: brands ranked by unit value, with cig code 1178 shown first whatever
            // its rank.
            final Dialog dialog = new Dialog(getActivity(),
                    R.style.dialog_transparent);
            final PopICPieChartView3 view = new PopICPieChartView3(getActivity());
            final ArrayList<MStatInCityCigItem> dStatInCigDatas = cityCigDao.queryByCityCode(cityCode);
            cityDao.queryAllByCityCode(cityCode);


            view.initView(dStatInCigDatas.size());
            view.setDialog(dialog);
            dialog.setContentView(view);
            view.setUnitItem(item);
            view.setTagText(
                    "");
            view.setTitle(item.getUnit_title());
            view.setDataSource(item.getData_source());
            view.setTime(Constants.UPDATE_DATE);
            view.setColumn1Text("品牌");
            view.setColumn2Text("单箱销额");
            // Columns are brand, unit value and rank; the third column holds a rank, not a share.
            view.setColumn3Text("排名");
            if(selectIndex==CURRENT){
                // Sorts descending by unit value, current or cumulative per selectIndex, with
                // blank counted as 0.
                Collections.sort(dStatInCigDatas, new Comparator<MStatInCityCigItem>() {
                    @Override
                    public int compare(MStatInCityCigItem lhs, MStatInCityCigItem rhs) {
                        String str1 = lhs.getUnit_stru();
                        String str2 = rhs.getUnit_stru();
                        if (str1 == null || str1.equals(""))
                            str1 = "0";
                        if (str2 == null || str2.equals(""))
                            str2 = "0";
                        float currentData1 = Float.parseFloat(str1);
                        float currentData2 = Float.parseFloat(str2);
                        return currentData1 - currentData2 > 0 ? -1 : currentData1 - currentData2 == 0 ? 0 : 1;
                    }
                });
            }else{
                Collections.sort(dStatInCigDatas, new Comparator<MStatInCityCigItem>() {
                    @Override
                    public int compare(MStatInCityCigItem lhs, MStatInCityCigItem rhs) {
                        String str1 = lhs.getUnit_stru_y_a();
                        String str2 = rhs.getUnit_stru_y_a();
                        if (str1 == null || str1.equals(""))
                            str1 = "0";
                        if (str2 == null || str2.equals(""))
                            str2 = "0";
                        float currentData1 = Float.parseFloat(str1);
                        float currentData2 = Float.parseFloat(str2);
                        return currentData1 - currentData2 > 0 ? -1 : currentData1 - currentData2 == 0 ? 0 : 1;
                    }
                });
            }
            // cig code 1178 is pinned to the first row with its own rank
            MStatInCityCigItem distinctCig =null;
            // temp is the 1-based rank of the pinned brand in the sorted list, and 0 if it is
            // absent.
            int temp=0;
            for (int i = 0; i < dStatInCigDatas.size(); i++) {
                if ("1178".equals(dStatInCigDatas.get(i).getCig_code())) {
                    distinctCig =dStatInCigDatas.get(i);
                    temp =i+1;
                    // The brand is removed so it is not listed twice. The loop must stop here,
                    // because removal shifts the later indexes.
                    dStatInCigDatas.remove(i);
                   break;
                }
            }
            if(distinctCig!=null){

                // The pinned brand takes row 0 and shows its own rank, not 1.
                view.setNames(distinctCig.getCig_name(), 0);
                if(selectIndex==CURRENT){
                    view.setQtys(distinctCig.getUnit_stru() ,0);
                }else{
                    view.setQtys(distinctCig.getUnit_stru_y_a() ,0);
                }
                view.setQtyGqs(""+temp,0);
            }

            for (int i = 0; i < dStatInCigDatas.size(); i++) {

                // The remaining brands start at row 1, below the pinned one.
                view.setNames(dStatInCigDatas.get(i).getCig_name(), i+1);
                // Rank example: if the pinned brand ranked 3 (temp 3), list indexes 0 and 1 keep
                // ranks 1 and 2, and index 2 gets rank 4, skipping the pinned brand's 3.
                int rank = (temp > 0 && i + 1 >= temp) ? i + 2 : i + 1;


                if(selectIndex==CURRENT){
                    view.setQtys(dStatInCigDatas.get(i).getUnit_stru(),i+1);
                    view.setQtyGqs(""+rank ,i+1);
                }else{
                    view.setQtys(dStatInCigDatas.get(i).getUnit_stru_y_a(),i+1);
                    view.setQtyGqs(""+rank ,i+1);
                }


            }
            // The list handed to the view no longer contains the pinned brand.
            view.setStatData(dStatInCigDatas);

            dialog.show();
        } else if (v instanceof ListBarChartItemView) {
            // Bar detail: each price class with its value and the difference from its comparison
            // value.
            final ArrayList<MStatInCityClassItem> dStatInClassDatas = cityClassDao.queryByCityCode(cityCode);
            Dialog dialog = new Dialog(getActivity(),
                    R.style.dialog_transparent);
            PopICPieChartView2 view = new PopICPieChartView2(getActivity());
            view.initView(dStatInClassDatas.size());
            view.setDialog(dialog);
            dialog.setContentView(view);
            view.setDialog(dialog);
            view.setUnitItem(item);
            view.setTitle(item.getUnit_title());
            view.setDataSource(item.getData_source());
            view.setTime(Constants.UPDATE_DATE);
            view.setTagText("销量占比情况");

            // Same ascending class order as the bar tile, so dialog rows match the tile's bars.
            Collections.sort(dStatInClassDatas, new Comparator<MStatInCityClassItem>() {
                @Override
                public int compare(MStatInCityClassItem lhs, MStatInCityClassItem rhs) {
                    String str1 = rhs.getC_class();
                    String str2 = lhs.getC_class();
                    if (str1 == null || str1.equals(""))
                        str1 = "0";
                    if (str2 == null || str2.equals(""))
                        str2 = "0";
                    float currentData2 = Float.parseFloat(str1);
                    float currentData1 = Float.parseFloat(str2);
                    return currentData2 - currentData1 > 0 ? -1 : currentData2 - currentData1 == 0 ? 0 : 1;
                }
            });

            for (int i = 0; i < dStatInClassDatas.size(); i++) {

                view.setNames(dStatInClassDatas.get(i).getClass_name(), i);
                if (selectIndex == CURRENT) {
                    view.setQtys(dStatInClassDatas.get(i).getCom_sal_qty(), i);
                    // The third column is a plain difference, not a percent: 120 against 100 gives
                    // "20.0".
                    float f = Float.parseFloat(dStatInClassDatas.get(i).getCom_sal_qty()) - Float.parseFloat(dStatInClassDatas.get(i).getCom_sal_qty_l());
                    BigDecimal b = new BigDecimal(f);
                    float f1 = b.setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();

                    view.setQtyGqs(f1 + "", i);
                } else if(selectIndex==TOTAL) {
                    view.setQtys(dStatInClassDatas.get(i).getCom_sal_qty_y_a(), i);
                    float f = Float.parseFloat(dStatInClassDatas.get(i).getCom_sal_qty_y_a()) - Float.parseFloat(dStatInClassDatas.get(i).getCom_sal_qty_y_a_l());
                    BigDecimal b = new BigDecimal(f);
                    float f1 = b.setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();

                    view.setQtyGqs(f1 + "", i);
                }
            }
            view.setStatData(dStatInClassDatas);
            // The chart is drawn by loading this page from the app's assets into the view.
            view.loadUrl(getActivity(),"charts/popUpPie2.htm",0);
            dialog.show();
        } else if (v instanceof ListLineChartItemView) {
            // Line detail: brands by descending stock quantity, with the rate field in the third
            // column.
            final ArrayList<MStatInCityCigItem> dStatInCigDatas = cityCigDao.queryByCityCode(cityCode);

            Dialog dialog = new Dialog(getActivity(),
                    R.style.dialog_transparent);
            PopICPieChartView3 view = new PopICPieChartView3(getActivity());
            // Sorts by parsed stock quantity, largest first.
            Collections.sort(dStatInCigDatas, new Comparator<MStatInCityCigItem>() {
                @Override
                public int compare(MStatInCityCigItem lhs, MStatInCityCigItem rhs) {
                    float data1=Float.parseFloat(lhs.getCom_stk_qty());
                    float data2=Float.parseFloat(rhs.getCom_stk_qty());
                 return data1 > data2 ? -1 : data1 == data2 ? 0 : 1;
                }

            });
            view.initView(dStatInCigDatas.size());
            view.setDialog(dialog);
            dialog.setContentView(view);
            view.setUnitItem(item);
            view.setTagText("");
            view.setTitle(item.getUnit_title());
            view.setDataSource(item.getData_source());
            view.setTime(Constants.UPDATE_DATE);
            for (int i = 0; i < dStatInCigDatas.size(); i++) {

                view.setNames(dStatInCigDatas.get(i).getCig_name(), i);
                view.setQtys(dStatInCigDatas.get(i).getCom_stk_qty(), i);
                // The third column shows the rate string as stored, with no rounding.
                view.setQtyGqs(dStatInCigDatas.get(i).getCom_rat(), i);
            }
            view.setStatData(dStatInCigDatas);
            view.loadUrl(getActivity(),"charts/popUpPie2.htm",0);

            dialog.show();
        } else if (v instanceof ReportOtherView) {
            // Report detail: a table from a DAO chosen by the unit id, with fixed top rows and
            // sortable rows below.
            try {


                final ArrayList<ReportBean> finalList = new ArrayList<ReportBean>();
                final ArrayList<ReportBean> fixedList = new ArrayList<ReportBean>();
                final ArrayList<ReportBean> sortList = new ArrayList<ReportBean>();
                final ArrayList<ReportBean> newSortList = new ArrayList<ReportBean>();

                // The DAO class name comes from the unit id's third data field and is built
                // through a constructor taking a Context.
                final Object dao = ReflectionUtil
                        .generateObject(
                                Class.forName(ModuleCorrespondUtil
                                        .getDataThree(item.getUnit_id())),
                                Context.class, getActivity());
                // The getter named by the unit's fourth data field is called on that DAO, and its
                // result is taken as the list of report rows.
                final List<ReportBean> voList = (List<ReportBean>) ReflectionUtil
                        .invokeGetMethod(dao, ModuleCorrespondUtil
                                .getDataFour(item.getUnit_id()));

                // The first getNo_sort_row rows stay fixed. With no_sort_row 2 and 10 rows, rows 0
                // and 1 are fixed and the other 8 are sorted.
                for (int i = 0; i < voList.size(); i++) {
                    ReportBean hItem = voList.get(i).genViewItem();
                    if (i < item.getNo_sort_row()) {
                        fixedList.add(hItem);
                    } else {
                        sortList.add(hItem);
                    }
                }
                // The first view sorts column 0 descending, and each sortable row gets a shown
                // 1-based index.
                RFCommonComparator comDesc = new RFCommonComparator(0,
                        RFCommonComparator.SortWay.Desc);
                Collections.sort(sortList, comDesc);
                for (int i = 0; i < sortList.size(); i++) {
                    ReportBean mItem = sortList.get(i);
                    mItem.setShowIndex(true);
                    mItem.setIndex(i + 1);
                    newSortList.add(mItem);
                }


                // Fixed rows always come first, and sorted rows follow.
                finalList.addAll(fixedList);
                finalList.addAll(newSortList);

                final RFOTPopListAdp adapter = new RFOTPopListAdp(
                        getActivity(), finalList);

                Dialog dialog = new Dialog(getActivity(),
                        R.style.dialog_transparent);
                final PopupRFOTView popView = new PopupRFOTView(
                        getActivity());
                popView.setTags("商业省局", "购进量", "销量", "销售额");
                popView.setDialog(dialog);
                popView.setUnitItem(item);
                popView.setTitle(item.getUnit_title());
                // The date comes from the first row, so an empty result throws here; the catch
                // below then skips the dialog.
                popView.setDate(voList.get(0).getY(), voList.get(0).getM());
                popView.setTag(item.getAssist_col_name());
                popView.setAdapter(adapter);
                popView.setDataSource(item.getData_source());
                popView.setTime(Constants.UPDATE_DATE);
                // The sort direction follows the header's tag. The tag starts unset, so the first
                // click sorts ascending and stores "asc", and the next click sorts descending. The
                // other two headers are reset to their default look.
                popView.setSortOneClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        RFCommonComparator comSort;
                        if ("asc".equals(v.getTag())) {
                            comSort = new RFCommonComparator(0,
                                    RFCommonComparator.SortWay.Desc);
                            popView.setSortOneDesc();
                            popView.setSortTwoDefault();
                            popView.setSortThreeDefault();
                            v.setTag("desc");
                        } else {
                            comSort = new RFCommonComparator(0,
                                    RFCommonComparator.SortWay.Asc);
                            popView.setSortOneAsc();
                            popView.setSortTwoDefault();
                            popView.setSortThreeDefault();
                            v.setTag("asc");
                        }
                        // The lists captured by the listeners are cleared and rebuilt in place, so
                        // the fixed rows stay on top and indexes restart at 1 after every sort.
                        finalList.clear();
                        newSortList.clear();
                        Collections.sort(sortList, comSort);
                        for (int i = 0; i < sortList.size(); i++) {
                            ReportBean item = sortList.get(i);
                            item.setShowIndex(true);
                            item.setIndex(i + 1);
                            newSortList.add(item);
                        }
                        finalList.addAll(fixedList);
                        finalList.addAll(newSortList);
                        adapter.setDataSource(finalList);
                        popView.scrollTop();

                        // The log text uses the tile's UserUnitItem title; the loop's ReportBean
                        // variable is out of scope here.
                        LoadDataTools.recordAction(getActivity(),
                                Constants.OPERATION_TYPE_CLICK,
                                "点击排序" + item.getUnit_title());
                    }
                });
                // Same toggle for column 1, resetting headers one and three.
                popView.setSortTwoClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        RFCommonComparator comSort;
                        if ("asc".equals(v.getTag())) {
                            comSort = new RFCommonComparator(1,
                                    RFCommonComparator.SortWay.Desc);
                            popView.setSortTwoDesc();
                            popView.setSortOneDefault();
                            popView.setSortThreeDefault();
                            v.setTag("desc");
                        } else {
                            comSort = new RFCommonComparator(1,
                                    RFCommonComparator.SortWay.Asc);
                            popView.setSortTwoAsc();
                            popView.setSortOneDefault();
                            popView.setSortThreeDefault();
                            v.setTag("asc");
                        }
                        finalList.clear();
                        newSortList.clear();
                        Collections.sort(sortList, comSort);
                        for (int i = 0; i < sortList.size(); i++) {
                            ReportBean item = sortList.get(i);
                            item.setShowIndex(true);
                            item.setIndex(i + 1);
                            newSortList.add(item);
                        }
                        finalList.addAll(fixedList);
                        finalList.addAll(newSortList);
                        adapter.setDataSource(finalList);
                        popView.scrollTop();

                        LoadDataTools.recordAction(getActivity(),
                                Constants.OPERATION_TYPE_CLICK,
                                "点击排序" + item.getUnit_title());
                    }
                });
                // Same toggle for column 2, resetting headers one and two.
                popView.setSortThreeClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        RFCommonComparator comSort;
                        if ("asc".equals(v.getTag())) {
                            comSort = new RFCommonComparator(2,
                                    RFCommonComparator.SortWay.Desc);
                            popView.setSortThreeDesc();
                            popView.setSortOneDefault();
                            popView.setSortTwoDefault();
                            v.setTag("desc");
                        } else {
                            comSort = new RFCommonComparator(2,
                                    RFCommonComparator.SortWay.Asc);
                            popView.setSortThreeAsc();
                            popView.setSortOneDefault();
                            popView.setSortTwoDefault();
                            v.setTag("asc");
                        }
                        finalList.clear();
                        newSortList.clear();
                        Collections.sort(sortList, comSort);
                        for (int i = 0; i < sortList.size(); i++) {
                            ReportBean item = sortList.get(i);
                            item.setShowIndex(true);
                            item.setIndex(i + 1);
                            newSortList.add(item);
                        }
                        finalList.addAll(fixedList);
                        finalList.addAll(newSortList);
                        adapter.setDataSource(finalList);
                        popView.scrollTop();

                        LoadDataTools.recordAction(getActivity(),
                                Constants.OPERATION_TYPE_CLICK,
                                "点击排序" + item.getUnit_title());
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

    /**
     * Index reported by getIndex; it is also the region label's view id.
     */
    public final static int INDEX = 3;

    /**
     * CURRENT and TOTAL are both period codes and the ids of the two period tabs, so a tab's id
     * can be copied straight into selectIndex.
     */
    private final int CURRENT = 1;
    private final int TOTAL = 2;
    private final int AREA = 3;
    /**
     * The period shown by every tile and dialog; it starts on CURRENT and is changed only by the
     * two tab listeners.
     */
    private int selectIndex = CURRENT;
    /**
     * The three tab views are created in setViewData, and reloadView writes to them on every call.
     */
    private TextView columnTextViewBQ;
    private TextView columnTextViewLJ;
    private TextView provTextView;
}

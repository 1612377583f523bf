/*
 * Builds a dashboard screen for one selected code held in cigCode and cigName. It fills each tile
 * view from local DAO queries and opens a ranked detail popup when a tile is clicked. setViewData
 * creates every DAO, adds a header row with a selector label and two period toggles, builds one
 * view per user unit through generateViewItem, and then calls reloadView. reloadView walks
 * mLayouts, reads each view's UserUnitItem tag, and computes current, year-on-year and share
 * strings according to the view's class. selectIndex is state shared by the toggles, reloadView
 * and onClick: it decides whether current-period fields or cumulative (_y_a) fields are read, and
 * which field the popups sort by.
 */
package com.demo;

import android.app.Dialog;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.demo.adapter.BrandGridAdp;
import com.demo.bean.DStatProvOrgItem;
import com.demo.bean.MStatInCigCigItem;
import com.demo.bean.MStatInCigCigTypeItem;
import com.demo.bean.MStatInCigClassItem;
import com.demo.bean.MStatInCigProvItem;
import com.demo.bean.MStatInCityCigItem;
import com.demo.bean.MStatInCityItem;
import com.demo.bean.MStatInFactItem;
import com.demo.bean.ProvItem;
import com.demo.bean.UserUnitItem;
import com.demo.bean.vo.ViewItemVO;
import com.demo.dao.DStatCityDao;
import com.demo.dao.DStatProvCigDao;
import com.demo.dao.DStatProvOrgDao;
import com.demo.dao.DStatProvPriceClassDao;
import com.demo.dao.MStatInCigBrandDao;
import com.demo.dao.MStatInCigCigDao;
import com.demo.dao.MStatInCigCigTypeDao;
import com.demo.dao.MStatInCigClassDao;
import com.demo.dao.MStatInCigProvDao;
import com.demo.dao.MStatInCigProvTypeDao;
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
import com.demo.view.ReportOtherView;
import com.demo.view.prov.ProvsListViewBrand;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class BrandFragment extends AbstractFragment {
	
	/**
	 * Returned unchanged by getIndex.
	 */
	public static final int INDEX = 2;
	//卷烟code
	public String cigCode = "1178";
	//卷烟name
	public String cigName = "钻石";
	public String getCigName() {
		return cigName;
	}

	/**
	 * Only stores the name; the header label shows it on the next reloadView, which copies cigName
	 * into provTextView.
	 */
	public void setCigName(String cigName) {
		this.cigName = cigName;
	}

	/**
	 * Every query in reloadView and onClick is keyed by this code, so a new value takes effect
	 * only after reloadView runs or a tile is clicked.
	 */
	public String getCigCode() {
		return cigCode;
	}

	/**
	 * Only stores the code. Call reloadView afterwards so the tiles are queried again with it.
	 */
	public void setCigCode(String cigCode) {
		this.cigCode = cigCode;
	}

	private ArrayList<MStatInFactItem> mStatInFactDatas;

	/**
	 * Overwritten by each HorizontalBarView pass in reloadView with rows ordered by the unit's
	 * getDataThree key.
	 */
	private ArrayList<DStatProvOrgItem> dStatProvOrgDatas;

	/**
	 * Reloaded from provDao each time a GridItemView is filled, then handed to a new BrandGridAdp.
	 */
	private ArrayList<ProvItem> provDatas;

	private MStatInFactDao mStatInFactDao;

	private DStatProvOrgDao dStatProvOrgDao;
	private DStatCityDao dStatCityDao;

	private ProvDao provDao;

	private MStatProvDao mStatProvDao;

	private DStatProvPriceClassDao dStatProvPriceClassDao;

	private DStatProvCigDao dStatProvCigDao;

	private ProvTenCigSumDao provTenCigSumDao;

	private ProvTenCigQtyDao provTenCigQtyDao;
	
	private ProvTenCigAmtDao provTenCigAmtDao;
	
	/**
	 * Header label that shows cigName and carries view id AREA. Clicking it opens the
	 * ProvsListViewBrand dialog, which is handed this label, the current code and this fragment.
	 */
	private TextView provTextView;
	/**
	 * Toggle for the current period. It is selected when selectIndex equals CURRENT.
	 */
	private TextView columnTextViewBQ;
	/**
	 * Toggle for the cumulative figures. It is selected whenever selectIndex is anything other
	 * than CURRENT.
	 */
	private TextView columnTextViewLJ;

	/**
	 * These three values are also the view ids of the header TextViews. The toggle handlers copy
	 * v.getId() into selectIndex, so reloadView and onClick compare selectIndex against these
	 * ids.
	 */
	private final int CURRENT = 1;
	private final int TOTAL = 2;
	/**
	 * Set only as the id of provTextView. The label's click listener never writes selectIndex, so
	 * selectIndex only takes CURRENT or TOTAL.
	 */
	private final int AREA = 3;
	private MStatInCityDao cityDao;
	private MStatInCityCigDao cityCigDao;
	private MStatInCityClassDao cityClassDao;
	private MStatInCigCigTypeDao cigTypeDao;
	private MStatInCigCigDao cigCigDao;
	private MStatInCigProvDao cigProvDao;
	private MStatInCigProvTypeDao cigProvTypeDao;
	private MStatInCigClassDao cigClassDao;
	private MStatInCigBrandDao cigBrandDao;
	// 当前选中的是本期还是累计
	private int selectIndex = CURRENT;

	@Override
	public int getIndex() {

		return INDEX;
	}

	/**
	 * Must run before reloadView and onClick, because it creates every DAO and the three header
	 * TextViews those methods dereference. It ends by calling reloadView once so the tiles show
	 * data as soon as the screen is built.
	 */
	@Override
	public void setViewData() {
		// 设置页面数据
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
		cigTypeDao = new MStatInCigCigTypeDao(getActivity());
		cigCigDao = new MStatInCigCigDao(getActivity());
		cigProvDao = new MStatInCigProvDao(getActivity());
		cigProvTypeDao = new MStatInCigProvTypeDao(getActivity());
		cigClassDao = new MStatInCigClassDao(getActivity());
		cigBrandDao = new MStatInCigBrandDao(getActivity());
		// The header row is built only when the fragment already has a root view. Without it,
		// provTextView and both toggles stay null.
		if (getView() != null) {
			LinearLayout rl = (LinearLayout) getView().findViewById(
					R.id.mainChannelLayouts);

			// Wrap-content, right-aligned parameters, so the three header labels sit together at
			// the right edge in one horizontal row.
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
					android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
					android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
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
			provTextView.setId(AREA);
			provTextView.setText(cigName);
			provTextView.setTextColor(getResources().getColorStateList(
					R.color.top_category_scroll_text_color_day));
			// Each click builds a new transparent Dialog. The selector view gets the dialog so it
			// can close it, and gets the label and fragment so it can act on them.
			provTextView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					final Dialog dialog = new Dialog(getActivity(),
							R.style.dialog_transparent);
					ProvsListViewBrand view = new ProvsListViewBrand(
							getActivity());
					view.setParentDialog(dialog);
					view.setProvTextView(provTextView);
					view.setCigCode(cigCode);
					view.setFragment(BrandFragment.this);
					dialog.setContentView(view);
					dialog.show();
				}
			});
			// The header children are added in this order: label, current toggle, cumulative
			// toggle. The toggle listeners walk all of them.
			rl.addView(provTextView);
			columnTextViewBQ = new TextView(rl.getContext());
			columnTextViewBQ.setTextAppearance(getContext(),
					R.style.top_category_scroll_view_item_text);
			columnTextViewBQ.setBackgroundResource(R.drawable.radio_buttong_bg);
			columnTextViewBQ.setGravity(Gravity.CENTER);
			columnTextViewBQ.setPadding(5, 5, 5, 5);
			columnTextViewBQ.setId(CURRENT);
			columnTextViewBQ.setText("本期");
			columnTextViewBQ.setTextColor(getResources().getColorStateList(
					R.color.top_category_scroll_text_color_day));
			// Current period is the initial state, which matches the initial value of selectIndex.
			columnTextViewBQ.setSelected(true);
			columnTextViewBQ.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Every other child is deselected, including the selector label, so exactly
					// one header view ends up selected after the click.
					for (int i = 0; i < rl.getChildCount(); i++) {
						View tab = rl.getChildAt(i);
						if (tab != v)
							tab.setSelected(false);
						else {
							tab.setSelected(true);
						}
					}
					// The toggle's view id equals CURRENT or TOTAL, so the id can be stored
					// directly as the period selector. reloadView then rebuilds every tile for
					// that period.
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
			columnTextViewLJ.setId(TOTAL);
			columnTextViewLJ.setText("累计");
			columnTextViewLJ.setTextColor(getResources().getColorStateList(
					R.color.top_category_scroll_text_color_day));
			// Same handler as the current toggle. Here v.getId() yields TOTAL.
			columnTextViewLJ.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					for (int i = 0; i < rl.getChildCount(); i++) {
						View tab = rl.getChildAt(i);
						if (tab != v)
							tab.setSelected(false);
						else {
							tab.setSelected(true);
						}
					}
					selectIndex = v.getId();
					reloadView();
				}
			});
			rl.addView(columnTextViewLJ);

		}

		// generateViewItem is called once per configured unit before reloadView. reloadView then
		// iterates mLayouts and expects each view's tag to be the UserUnitItem it was built from.
		for (UserUnitItem item : userUnits) {

			generateViewItem(item);
		}

		// First fill of all tiles with the default period CURRENT.
		reloadView();
	}

	/**
	 * Recomputes every tile from the DAOs for the current cigCode and selectIndex. It also resyncs
	 * the header label and toggles, so callers that change the code or the period only need to
	 * call this method. The queries below run again for each view in mLayouts.
	 */
	@SuppressWarnings("unused")
	public void reloadView() {

		provTextView.setText(cigName);

		if (selectIndex == CURRENT) {
			columnTextViewBQ.setSelected(true);
			columnTextViewLJ.setSelected(false);
		} else {
			columnTextViewBQ.setSelected(false);
			columnTextViewLJ.setSelected(true);
		}

		// Each view's tag is cast to UserUnitItem. A view added to mLayouts without such a tag
		// would throw here.
		for (View view : mLayouts) {
			UserUnitItem item = (UserUnitItem) view.getTag();

			ArrayList<MStatInCigCigItem> cigCigDatas = cigCigDao
					.queryByCigCode(cigCode);
			// This fixed code selects a second row whose values serve as zdCig, the denominator of
			// the share shown by the product-quantity and product-amount pie tiles.
			String ZDCigCode = "0000";
			Log.e("ZDCigCode",ZDCigCode);
			ArrayList<MStatInCigCigItem> ZDDatas = cigCigDao
					.queryByCigCode(ZDCigCode);
			// Rows for the same code split by type "0" to "3". Going by the branch comments below,
			// these are main specification, slim, high-end and high-price.
			ArrayList<MStatInCigCigTypeItem> zxggDatas = cigTypeDao.queryByCigCodeAndCigType(cigCode, "0");
			ArrayList<MStatInCigCigTypeItem> xzyDatas = cigTypeDao.queryByCigCodeAndCigType(cigCode, "1");
			ArrayList<MStatInCigCigTypeItem> gdyDatas = cigTypeDao.queryByCigCodeAndCigType(cigCode, "2");
			ArrayList<MStatInCigCigTypeItem> gjyDatas = cigTypeDao.queryByCigCodeAndCigType(cigCode, "3");

			// break, not continue: when the code has no row, this view and every remaining view
			// are left unfilled.
			if (cigCigDatas == null || cigCigDatas.size() == 0)
				break;

			final MStatInCigCigItem cigItem = cigCigDatas.get(0);
			final MStatInCigCigItem ZDcigItem = ZDDatas.get(0);

			// Pie tiles pick their data by the unit's getDataOne key. benqi is the current value,
			// tongqi the same period last year, and zdCig the base for the share.
			if (view instanceof ListPieChartItemView2) {
				ListPieChartItemView2 layout = (ListPieChartItemView2) view;
				layout.setTitle(item.getUnit_title());
				layout.setCityCode(cigCode);
				layout.setSelectIndex(selectIndex);

				String[] y = new String[2];

				String benqi = null;
				String tongqi = null;
				String zdCig = null;
				
				String[] date = new String[2];

				// 有本期/累计
				if (ModuleCorrespondUtil.getDataOne(item.getUnit_id()) == "CIG_PROV_QTY") {

					// 本品销量
					if (selectIndex == CURRENT) {
						// Quantities are divided by 10000 before display; for example, a stored
						// "25000" becomes "2.5".
						benqi = Float.parseFloat(cigItem.getCom_sal_qty())
								/ 10000 + "";
						tongqi = Float.parseFloat(cigItem.getCom_sal_qty_l())
								/ 10000 + "";	
						zdCig = Float.parseFloat(ZDcigItem.getCom_sal_qty())
								/ 10000 + "";
					} else {
						benqi = Float
								.parseFloat(cigItem.getCom_sal_qty_y_a())
								/ 10000
								+ "";
						tongqi = Float.parseFloat(cigItem
								.getCom_sal_qty_y_a_l())
								/ 10000
								+ "";
						zdCig = Float.parseFloat(ZDcigItem.getCom_sal_qty_y_a())
								/ 10000
								+ "";
					}
					// Labels for the two pie slices: the product's own name and "other".
					date = new String[] { cigItem.getCig_name(), "其他" };

				} else if (ModuleCorrespondUtil.getDataOne(item.getUnit_id()) == "CIG_PROV_AMT") {

					// 本品销售额
					if (selectIndex == CURRENT) {
						benqi = cigItem.getCom_sal_amt();
						tongqi = cigItem.getCom_sal_amt_l();
						zdCig = ZDcigItem.getCom_sal_amt();
					} else {
						benqi = cigItem.getCom_sal_amt_y_a();
						tongqi = cigItem.getCom_sal_amt_y_a_l();
						zdCig = ZDcigItem.getCom_sal_amt_y_a();
					}

					date = new String[] { cigItem.getCig_name(), "其他" };
					layout.setOrderTwoTag("销额贡献度");
					
				} else if (ModuleCorrespondUtil.getDataOne(item.getUnit_id()) == "CIG_BRAND_QTY") {
					//主销
					if (zxggDatas == null || zxggDatas.isEmpty())
						continue;
					MStatInCigCigTypeItem zxggItem = zxggDatas.get(0);
					
					if (selectIndex == CURRENT) {
						// The type row supplies benqi and tongqi, and the product's total row
						// supplies zdCig, so the pie shows the type's share of the product. All
						// three values are scaled by 10000 here.
						benqi = Float.parseFloat(zxggItem.getCom_sal_qty()) / 10000 + "";
						tongqi = Float.parseFloat(zxggItem.getCom_sal_qty_l()) / 10000 + "";
						zdCig = Float.parseFloat(cigItem.getCom_sal_qty()) / 10000 + "";
					} else {
						benqi = Float.parseFloat(zxggItem.getCom_sal_qty_y_a()) / 10000 + "";
						tongqi = Float.parseFloat(zxggItem.getCom_sal_qty_y_a_l()) / 10000 + "";
						zdCig = Float.parseFloat(cigItem.getCom_sal_qty_y_a()) / 10000 + "";
					}

					date = new String[] { "主销规格", "其他" };
					Log.e("benqi+CIG_BRAND_QTY", benqi + "," + tongqi + "，" + zdCig + ","+zxggItem.getM()+","+cigItem.getM());
				} else if (ModuleCorrespondUtil.getDataOne(item.getUnit_id()) == "CIG_XZY_QTY") {
					//细支烟
					if (xzyDatas == null || xzyDatas.isEmpty())
						continue;
					MStatInCigCigTypeItem zxggItem = xzyDatas.get(0);
					
					if (cigCigDatas == null || cigCigDatas.size() == 0)
						return;
					if (selectIndex == CURRENT) {
						// Unlike the main-specification branch, these values are passed on without
						// the 10000 scaling.
						benqi = zxggItem.getCom_sal_qty();
						tongqi = zxggItem.getCom_sal_qty_l();
						zdCig = cigItem.getCom_sal_qty();
					} else {
						benqi = zxggItem.getCom_sal_qty_y_a();
						tongqi = zxggItem.getCom_sal_qty_y_a_l();
						zdCig = cigItem.getCom_sal_qty_y_a();
					}

					date = new String[] { "细支烟", "其他" };
					
					Log.e("benqi+CIG_XZY_QTY", benqi + "," + tongqi + "，" + zdCig + ","+zxggItem.getM()+","+cigItem.getM());
				} else if (ModuleCorrespondUtil.getDataOne(item.getUnit_id()) == "CIG_GDY_QTY") {
					//高端烟
					if (gdyDatas == null || gdyDatas.isEmpty())
						continue;
					MStatInCigCigTypeItem zxggItem = gdyDatas.get(0);
					if (cigCigDatas == null || cigCigDatas.size() == 0)
						return;
					if (selectIndex == CURRENT) {
						benqi = zxggItem.getCom_sal_qty();
						tongqi = zxggItem.getCom_sal_qty_l();
						zdCig = cigItem.getCom_sal_qty();
					} else {
						benqi = zxggItem.getCom_sal_qty_y_a();
						tongqi = zxggItem.getCom_sal_qty_y_a_l();
						zdCig = cigItem.getCom_sal_qty_y_a();
					}
					date = new String[] { "高端烟", "其他" };
					
					Log.e("benqi+CIG_GDY_QTY", benqi + "," + tongqi + "，" + zdCig + ","+zxggItem.getM()+","+cigItem.getM());
				} else if (ModuleCorrespondUtil.getDataOne(item.getUnit_id()) == "CIG_GJY_QTY") {
					//高价烟
					if (gjyDatas == null || gjyDatas.isEmpty())
						continue;
					MStatInCigCigTypeItem zxggItem = gjyDatas.get(0);
					if (cigCigDatas == null || cigCigDatas.size() == 0)
						return;
					if (selectIndex == CURRENT) {
						benqi = zxggItem.getCom_sal_qty();
						tongqi = zxggItem.getCom_sal_qty_l();
						zdCig = cigItem.getCom_sal_qty();
					} else {
						benqi = zxggItem.getCom_sal_qty_y_a();
						tongqi = zxggItem.getCom_sal_qty_y_a_l();
						zdCig = cigItem.getCom_sal_qty_y_a();
					}
					date = new String[] { "高价烟", "其他" };
					Log.e("benqi+CIG_GJY_QTY", benqi + "," + tongqi + "，" + zdCig + ","+zxggItem.getM()+","+cigItem.getM());
				}
				// oneValueOne is the absolute change rounded half-up to 2 decimals, and oneSum is
				// benqi rounded the same way. For example, benqi 3.5 and tongqi 2.5 give "1.0" and
				// "3.5".
				float f = Float.parseFloat(benqi) - Float.parseFloat(tongqi);
				BigDecimal b = new BigDecimal(f);
				float f1 = b.setScale(2, BigDecimal.ROUND_HALF_UP)
						.floatValue();
				String oneValueOne = f1 + "";
				float one = Float.parseFloat(benqi);
				BigDecimal b1 = new BigDecimal(one);
				f1 = b1.setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
				String oneSum = f1 + "";
				// 同比
				f = Float.parseFloat(benqi) - Float.parseFloat(tongqi);
				// Percentage change: 1.0 / 2.5 × 100 gives 40.0. When tongqi is 0 the raw
				// difference is multiplied by 100 instead, so 3.5 − 0 gives 350.0.
				if (Float.parseFloat(tongqi) != 0)
					f = f / Float.parseFloat(tongqi);
				f = f * 100;
				BigDecimal b2 = new BigDecimal(f);
				f1 = b2.setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
				String oneValueTwo = f1 + "";
				
				// Writes the two slice percentages into y and returns that same array, so y and oy
				// are one object when passed to setDatas.
				String[] oy = getProportionArray(y, benqi,zdCig,f);
				
				Log.e("BrandFragmer", benqi + "," + tongqi + "，" + zdCig + "," + y + "," + oy + ","+cigItem.getCig_name() );
				
				// Arguments in order: rounded current value, absolute change, percent change, the
				// two share arrays, and the slice labels.
				layout.setDatas(oneSum, oneValueOne, oneValueTwo, y, oy, date);
			} else if (view instanceof GridItemView) {
				// The tile's tag is the unit, and the adapter lists all rows from provDao
				// regardless of cigCode.
				GridItemView layout = (GridItemView) view;
				layout.setGridTag(item);
				provDatas = provDao.queryAll();
				List list = provDatas;
				BrandGridAdp adapter = new BrandGridAdp(getActivity(),
						list);
				layout.setDatas(item.getUnit_title(), adapter);
			} else if (view instanceof ListBarChartItemView) {
				ListBarChartItemView layout = (ListBarChartItemView) view;

				// One bar per class row for the code. The three arrays are sized to the row count,
				// so an empty result gives an empty chart.
				ArrayList<MStatInCigClassItem> dStatInCigClassDatas = cigClassDao
						.queryByCigCode(cigCode);

				String y[] = new String[dStatInCigClassDatas.size()];
				String oy[] = new String[dStatInCigClassDatas.size()];
				String date[] = new String[dStatInCigClassDatas.size()];

				for (int i = 0; i < dStatInCigClassDatas.size(); i++) {

					if (dStatInCigClassDatas.size() > 0
							&& i < dStatInCigClassDatas.size()) {
						MStatInCigClassItem dItem = dStatInCigClassDatas
								.get(i);

						// Only CURRENT and TOTAL fill the slot, which matches the two values the
						// toggles can set.
						if (selectIndex == CURRENT) {

							y[i] = dItem.getCom_sal_qty();
							oy[i] = dItem.getCom_sal_qty_l();
							date[i] = dItem.getClass_name();
						} else if (selectIndex == TOTAL) {

							y[i] = dItem.getCom_sal_qty_y_a();
							oy[i] = dItem.getCom_sal_qty_y_a_l();
							date[i] = dItem.getClass_name();
						}
					} else {
						y[i] = "null";
						oy[i] = "null";
						date[i] = "null";
					}
				}
				
				layout.setDatas(item.getUnit_name(), date, y, oy);
			} else if (view instanceof ListChartItemView) {
				// Shows three metrics for the code: unit structure, amount, and quantity scaled by
				// 10000 and rounded. Each has a growth percentage computed against the last-year
				// field.
				final ListChartItemView layout = (ListChartItemView) view;

				String Unit_stru;
				String Com_sal_qty;
				String Com_sal_amt;
				
				String Unit_stru_l;
				String Com_sal_qty_l;
				String Com_sal_amt_l;
				
				String[] y, oy;

				
				if (selectIndex == CURRENT) {

					Unit_stru = cigItem.getCom_unit_stru();
					// The 10000 scaling is applied to both the current and last-year quantity, so
					// the growth percentage is unaffected by it.
					Com_sal_qty = Float.parseFloat(cigItem.getCom_sal_qty()) / 10000  + "";
					Com_sal_amt = cigItem.getCom_sal_amt();
					Unit_stru_l = cigItem.getCom_unit_stru_l();
					Com_sal_qty_l = Float.parseFloat(cigItem.getCom_sal_qty_l()) / 10000 + "";
					Com_sal_amt_l = cigItem.getCom_sal_amt_l();
					
				} else {

					Unit_stru = cigItem.getCom_unit_stru_y_a();
					Com_sal_qty = Float.parseFloat(cigItem.getCom_sal_qty_y_a()) / 10000 + "";
					Com_sal_amt = cigItem.getCom_sal_amt_y_a();
					Unit_stru_l = cigItem.getCom_unit_stru_y_a_l();
					Com_sal_qty_l = Float.parseFloat(cigItem.getCom_sal_qty_y_a_l()) / 10000  + "";
					Com_sal_amt_l = cigItem.getCom_sal_amt_y_a_l();
				}
				// 本期数 及 同期数组
				float qty = Float.parseFloat(Com_sal_qty);
				BigDecimal b1 = new BigDecimal(qty);
				float qty1 = b1.setScale(2, BigDecimal.ROUND_HALF_UP)
						.floatValue();
				// The order in y is unit structure, sales amount, quantity. The oy entries below
				// follow the same order.
				y = new String[] { Unit_stru, Com_sal_amt, qty1 + "" };
				oy = new String[3];
				// 同比增加值
				float f = Float.parseFloat(Unit_stru)
						- Float.parseFloat(Unit_stru_l);
				// Growth percentage: (now - last) / last * 100. Example: 120 and 100 give 20.0.
				// When last is 0, the difference is divided by 1 instead, as in the popups.
				f = f / ((Float.parseFloat(Unit_stru_l) == 0) ? 1
						: Float.parseFloat(Unit_stru_l));
				f = f * 100;
				BigDecimal b = new BigDecimal(f);
				float f1 = b.setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
				// oy[0] is the unit-structure growth rounded half-up to 2 decimals.
				oy[0] = f1 + "";
				// 同比增加值
				f = Float.parseFloat(Com_sal_amt)
						- Float.parseFloat(Com_sal_amt_l);
				// Same zero guard as above. For example, amounts 90 and 0 give 90 / 1 × 100 =
				// 9000.0.
				f = f / ((Float.parseFloat(Com_sal_amt_l) == 0) ? 1
						: Float.parseFloat(Com_sal_amt_l));
				f = f * 100;
				BigDecimal b2 = new BigDecimal(f);
				f1 = b2.setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
				oy[1] = f1 + "";

				// 同比增加值
				f = Float.parseFloat(Com_sal_qty)
						- Float.parseFloat(Com_sal_qty_l);
				f = f / ((Float.parseFloat(Com_sal_qty_l) == 0) ? 1
						: Float.parseFloat(Com_sal_qty_l));
				f = f * 100;
				BigDecimal b3 = new BigDecimal(f);
				f1 = b3.setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
				// Quantity growth. Example: 2.4 against 2.0 gives 0.4 / 2.0 × 100 = 20.0.
				oy[2] = f1 + "";


				
				// The labels are set in the same order as the values in y.
				layout.getOrderTwoName().setText(item.getUnit_name());
				layout.getLable1().setText("单箱销售额");
				layout.getLable2().setText("销售额        ");
				layout.getLable3().setText("销量            ");

				// The second series is passed as null; this tile shows only current values and the
				// growth strings.
				layout.setDatas(item.getUnit_title(), y, null, oy);
				
				Log.e("ListChartItemView", item.getUnit_title()+ "," + Com_sal_amt);
			} else if (view instanceof ListLineChartItemView) {
				ListLineChartItemView layout = (ListLineChartItemView) view;
				
				layout.setTitle(item.getUnit_title());

				String unitId = item.getUnit_id();

				ModuleCorrespondUtil.getViewType(unitId);
				// The view type is fixed at 5 for this tile whatever the unit id maps to.
				layout.setViewType(5);
				layout.setTitle(item.getUnit_title());
				// The line chart reads rows for a fixed code, not for cigCode, so it does not
				// change when another product is selected.
				ArrayList<MStatInCityItem> dStatDatas = cityDao
						.queryAllByCityCode("130000");

				if (!dStatDatas.isEmpty()) {

					String[] y = new String[5];
					String[] oy = new String[5];
					String[] date = new String[5];

					Log.e("dStatDatas.size()", dStatDatas.size() + "");

					// Month and year are read from the first row before sorting. They are the base
					// handed to BaseTools.setDate when a slot has to be filled in.
					int mouth = Integer.parseInt(dStatDatas.get(0).getM());
					int year = Integer.parseInt(dStatDatas.get(0).getY());

					// Sorts newest month first, comparing months as numbers with a null or empty
					// month treated as 0. For example, months "3", "11" and "7" come out as 11, 7,
					// 3.
					Collections.sort(dStatDatas,
							new Comparator<MStatInCityItem>() {

								@Override
								public int compare(MStatInCityItem lhs,
										MStatInCityItem rhs) {
									String str1 = lhs.getM();
									String str2 = rhs.getM();

									if (str1 == null || str1.equals("")) {
										str1 = "0";
									}
									if (str2 == null || str2.equals("")) {
										str2 = "0";
									}

									float f1 = Float.parseFloat(str1);
									float f2 = Float.parseFloat(str2);

									return (f1 - f2) > 0 ? -1
											: ((f1 - f2) == 0 ? 0 : 1);
								}
							});

					int length = dStatDatas.size();
					// The summary object comes from the newest row after sorting, and its first
					// value is replaced by that row's stock quantity.
					ViewItemVO ViewItemVO = dStatDatas.get(0).genViewItem(
							unitId);
					ViewItemVO.setDataOne(dStatDatas.get(0).getCom_stk_qty());
					// Fills the five slots from the end, so index 4 holds the newest month and the
					// arrays read oldest to newest. With 3 rows, slots 4, 3 and 2 get data, and
					// slots 1 and 0 get "null" values. Their dates are derived from the next
					// slot's date via BaseTools.setDate, which requires that date to parse as an
					// integer.
					for (int i = 0; i < 5; i++) {
						if (i < length) {
							
							MStatInCityItem dItem = dStatDatas.get(i);
							String methodName = ReflectionUtil
									.getGetMethodName(ModuleCorrespondUtil
											.getDataFour(unitId));
							String s = methodName + "_l";
							y[4 - i] = dItem.getCom_rat();
							oy[4 - i] = dItem.getCom_rat_l();
							date[4 - i] = dItem.getM();
						} else {
							y[4 - i] = "null";
							oy[4 - i] = "null";
							int d = Integer.valueOf(date[5 - i]);
							date[4 - i] = BaseTools.setDate(d, mouth, year);
						}
						// The month suffix is added only to slot 4, the newest label, after all
						// integer parsing of neighbouring dates is done.
						if (i == 4) {
							date[i] = date[i] + "月";
						}
					}

					layout.setDatas(ViewItemVO, date, y, oy);

				}

			} else if (view instanceof HorizontalBarView) {
				HorizontalBarView layout = (HorizontalBarView) view;
				layout.setIndexVisible(View.INVISIBLE);
				// The sort key comes from the unit mapping, so each horizontal bar tile can rank
				// the same rows by a different column.
				String orderBy = ModuleCorrespondUtil.getDataThree(item
						.getUnit_id());
				dStatProvOrgDatas = dStatProvOrgDao.queryAllOrderBy(orderBy);
				// At least four rows are required. Otherwise this tile is skipped and the loop
				// moves on.
				if (dStatProvOrgDatas == null || dStatProvOrgDatas.size() < 4)
					continue;

				String[] labels = new String[4];
				String[] datas = new String[4];
				String[] sumDatas = new String[4];

				for (int j = 0; j < labels.length; j++) {

					DStatProvOrgItem dItem = dStatProvOrgDatas.get(j);

					// Each row converts itself into label, value and sum through genViewItem for
					// this unit id.
					ViewItemVO hItem = dItem.genViewItem(item.getUnit_id());

					labels[j] = hItem.getDataOne();
					datas[j] = hItem.getDataTwo();
					sumDatas[j] = hItem.getDataThree();
				}

				layout.setDatas(item.getUnit_title(),
						item.getAssist_col_name(), labels, datas, sumDatas);
			} else if (view instanceof ReportOtherView) {
				// Delegates to setSortViewData in the base class with fixed column captions.
				ReportOtherView layout = (ReportOtherView) view;
				setSortViewData(layout, "商业省局", "购进量", "销量", "销售额", item);
			}
		}
	}

	// 本品份额/其他份额
	private String[] getProportionArray(String y[], String benqi, String zdCig, float f)
	{
		// Computes the share benqi / zdCig when zdCig is non-zero; otherwise f keeps the value the
		// caller passed. The result is written as two percentages into y[0] and y[1], which sum to
		// 100. Example: benqi 2 and zdCig 8 give 0.25, so y becomes ["25.0", "75.0"].
		if(Float.parseFloat(zdCig) != 0)
		{
			f = Float.parseFloat(benqi) / Float.parseFloat(zdCig);
		}
		float two = 1 - f;
		f = f * 100;
		BigDecimal b = new BigDecimal(f);
		y[0] = b.setScale(2, BigDecimal.ROUND_HALF_UP).floatValue() + "";
		
		two = two * 100;
		b = new BigDecimal(two);
		y[1] = b.setScale(2, BigDecimal.ROUND_HALF_UP).floatValue() + "";
		// The returned array is the caller's y itself, not a copy.
		String[] oy = y;

		return oy;
	}
	

	/**
	 * Runs the base handler first, then expects the clicked view's tag to be its UserUnitItem.
	 * Each branch builds a Dialog whose popup view must be sized with initView before any per-row
	 * setter uses index i.
	 */
	@Override
	public void onClick(View v) {

		super.onClick(v);

		UserUnitItem item = (UserUnitItem) v.getTag();
		String unitId = item.getUnit_id();

		// The popup's rows depend on the unit kind: per-province rows for the plain quantity and
		// amount tiles, brand rows for the main specification, and per-province rows of type "1",
		// "2" or "3" for the three type tiles. The type codes match those used in reloadView.
		if (v instanceof ListPieChartItemView2) {
			ListPieChartItemView2 tile = (ListPieChartItemView2) v;
			final Dialog dialog = new Dialog(getActivity(),
					R.style.dialog_transparent);
			PopICPieChartView3 view = new PopICPieChartView3(getActivity());
			Log.e("citycode1",cigCode);
			ArrayList<MStatInCigProvItem> dStatInCigDatas = null;
			if(ModuleCorrespondUtil.getDataOne(unitId) == "CIG_PROV_QTY" || ModuleCorrespondUtil.getDataOne(unitId) == "CIG_PROV_AMT" )
			{
				dStatInCigDatas = cigProvDao.queryByCigCode(cigCode);
			}else if(ModuleCorrespondUtil.getDataOne(unitId) == "CIG_BRAND_QTY")
			{
				//主销规格按省份
				dStatInCigDatas = cigBrandDao.queryByCigCode(cigCode);
			}else if(ModuleCorrespondUtil.getDataOne(unitId) == "CIG_XZY_QTY")
			{
				//细支烟各省
				dStatInCigDatas = cigProvTypeDao.queryByCigCodeAndCigType(cigCode, "1");
			}else if(ModuleCorrespondUtil.getDataOne(unitId) == "CIG_GDY_QTY")
			{
				//高端烟各省
				dStatInCigDatas = cigProvTypeDao.queryByCigCodeAndCigType(cigCode, "2");
			}else if(ModuleCorrespondUtil.getDataOne(unitId) == "CIG_GJY_QTY")
			{
				//高价烟各省
				dStatInCigDatas = cigProvTypeDao.queryByCigCodeAndCigType(cigCode, "3");
			}
			

			Log.e("dStatInCigDatas.size()", dStatInCigDatas.size() + "");
			// 设置界面值
			view.initView(dStatInCigDatas.size());
			view.setDialog(dialog);
			dialog.setContentView(view);
			view.setUnitItem(item);
			view.setTitle(item.getUnit_title());
			view.setDataSource(item.getData_source());
			view.setTime(Constants.UPDATE_DATE);
			view.setTagText("");
			
			// Every quantity-based kind shares the same columns and sort. Only the first caption
			// differs, because the brand rows are specifications rather than provinces.
			if ((ModuleCorrespondUtil.getDataOne(unitId) == "CIG_PROV_QTY") || (ModuleCorrespondUtil.getDataOne(unitId) == "CIG_BRAND_QTY") || (ModuleCorrespondUtil.getDataOne(unitId) == "CIG_XZY_QTY") || (ModuleCorrespondUtil.getDataOne(unitId)== "CIG_GDY_QTY") || (ModuleCorrespondUtil.getDataOne(unitId)== "CIG_GJY_QTY")  )
			{
				if(ModuleCorrespondUtil.getDataOne(unitId) == "CIG_BRAND_QTY"){
					view.setColumn1Text("规格");
				}else{
					view.setColumn1Text("省份");
				}
				view.setColumn2Text("销量");
				view.setColumn3Text("同比");

				// 本期排序
				if (selectIndex == CURRENT) {
					// Descending by current quantity, with null or empty values treated as 0. For
					// example, 300, 500 and empty become 500, 300, 0.
					Collections.sort(dStatInCigDatas,
							new Comparator<MStatInCigProvItem>() {

								@Override
								public int compare(MStatInCigProvItem lhs,
										MStatInCigProvItem rhs) {
									String str1 = lhs.getCom_sal_qty();
									String str2 = rhs.getCom_sal_qty();

									if (str1 == null || str1.equals("")) {
										str1 = "0";
									}
									if (str2 == null || str2.equals("")) {
										str2 = "0";
									}

									float f1 = Float.parseFloat(str1);
									float f2 = Float.parseFloat(str2);

									return (f1 - f2) > 0 ? -1
											: ((f1 - f2) == 0 ? 0 : 1);
								}
							});
				} else {
					Collections.sort(dStatInCigDatas,
							new Comparator<MStatInCigProvItem>() {

								@Override
								public int compare(MStatInCigProvItem lhs,
										MStatInCigProvItem rhs) {
									String str1 = lhs.getCom_sal_qty_y_a();
									String str2 = rhs.getCom_sal_qty_y_a();

									if (str1 == null || str1.equals("")) {
										str1 = "0";
									}
									if (str2 == null || str2.equals("")) {
										str2 = "0";
									}

									float f1 = Float.parseFloat(str1);
									float f2 = Float.parseFloat(str2);

									return (f1 - f2) > 0 ? -1
											: ((f1 - f2) == 0 ? 0 : 1);
								}
							});
				}
			}
			else if (ModuleCorrespondUtil.getDataOne(unitId) == "CIG_PROV_AMT") {
				view.setColumn1Text("省份");
				view.setColumn2Text("销售额");
				view.setColumn3Text("同比");

				// 本期排序
				if (selectIndex == CURRENT) {
					Collections.sort(dStatInCigDatas,
							new Comparator<MStatInCigProvItem>() {

								@Override
								public int compare(MStatInCigProvItem lhs,
										MStatInCigProvItem rhs) {
									String str1 = lhs.getCom_sal_amt();
									String str2 = rhs.getCom_sal_amt();

									if (str1 == null || str1.equals("")) {
										str1 = "0";
									}
									if (str2 == null || str2.equals("")) {
										str2 = "0";
									}

									float f1 = Float.parseFloat(str1);
									float f2 = Float.parseFloat(str2);

									return (f1 - f2) > 0 ? -1
											: ((f1 - f2) == 0 ? 0 : 1);
								}
							});
				} else {
					Collections.sort(dStatInCigDatas,
							new Comparator<MStatInCigProvItem>() {

								@Override
								public int compare(MStatInCigProvItem lhs,
										MStatInCigProvItem rhs) {
									String str1 = lhs.getCom_sal_amt_y_a();
									String str2 = rhs.getCom_sal_amt_y_a();

									if (str1 == null || str1.equals("")) {
										str1 = "0";
									}
									if (str2 == null || str2.equals("")) {
										str2 = "0";
									}

									float f1 = Float.parseFloat(str1);
									float f2 = Float.parseFloat(str2);

									return (f1 - f2) > 0 ? -1
											: ((f1 - f2) == 0 ? 0 : 1);
								}
							});
				}
			} 
			
			// The rank prefix is taken after sorting, so "1." marks the largest value for the
			// chosen period.
			for (int i = 0; i < dStatInCigDatas.size(); i++) {

				view.setNames((i+1)+"."+dStatInCigDatas.get(i).getProv_name(), i);

				if (ModuleCorrespondUtil.getDataOne(unitId) == "CIG_PROV_QTY" || (ModuleCorrespondUtil.getDataOne(unitId) == "CIG_BRAND_QTY") || (ModuleCorrespondUtil.getDataOne(unitId) == "CIG_XZY_QTY") || (ModuleCorrespondUtil.getDataOne(unitId)== "CIG_GDY_QTY") || (ModuleCorrespondUtil.getDataOne(unitId)== "CIG_GJY_QTY") ) {

					if (selectIndex == CURRENT) {
						
						float f = 0;
						String qty = "0";
						String gq = "0.0";
						
						qty = dStatInCigDatas.get(i).getCom_sal_qty_l();
						
						view.setQtys(dStatInCigDatas.get(i)
								.getCom_sal_qty(), i);
						// Year-on-year percentage, with a zero last-year value replaced by 1 as
						// the divisor. For example, 150 against 100 gives 50.0%, and 150 against 0
						// gives 15000.0%.
						f = (Float
								.parseFloat(dStatInCigDatas.get(i)
										.getCom_sal_qty()) - Float
								.parseFloat(qty))
								/ ((Float.parseFloat(qty) == 0) ? 1
										: Float.parseFloat(qty));
						f = f * 100;
						
						Log.e("dStatInCigDatas",dStatInCigDatas.get(i).getCom_sal_qty() + "," + qty + "," + f);
						
						BigDecimal b = new BigDecimal(f);
						float f1 = b.setScale(2, BigDecimal.ROUND_HALF_UP)
								.floatValue();
						gq = f1 + "";

						view.setQtyGqs(gq
								+ "%", i);
					} else {

						float f = 0;
						String qty = "0";
						String gq = "0.0";
						qty = dStatInCigDatas.get(i)
								.getCom_sal_qty_y_a_l();

						view.setQtys(dStatInCigDatas.get(i)
								.getCom_sal_qty_y_a(), i);
						f = (Float
								.parseFloat(dStatInCigDatas.get(i)
										.getCom_sal_qty_y_a()) - Float
								.parseFloat(qty))
								/ ((Float.parseFloat(qty) == 0) ? 1
										: Float.parseFloat(qty));

						f = f * 100;
						BigDecimal b = new BigDecimal(f);
						float f1 = b.setScale(2, BigDecimal.ROUND_HALF_UP)
								.floatValue();
						gq = f1 + "";

						view.setQtyGqs(gq
								+ "%", i);
					}
				} else if (ModuleCorrespondUtil.getDataOne(unitId) == "CIG_PROV_AMT") {

					// The amount popup uses the same growth formula, applied to sales amount
					// fields instead of quantities.
					if (selectIndex == CURRENT) {
						String xiaoliang = dStatInCigDatas.get(i)
								.getCom_sal_amt_l();
						view.setQtys(dStatInCigDatas.get(i)
								.getCom_sal_amt(), i);
						float f = (Float
								.parseFloat(dStatInCigDatas.get(i)
										.getCom_sal_amt()) - Float
								.parseFloat(xiaoliang))
								/ ((Float.parseFloat(xiaoliang) == 0) ? 1
										: Float.parseFloat(xiaoliang));
						f = f * 100;
						BigDecimal b = new BigDecimal(f);
						float f1 = b.setScale(2, BigDecimal.ROUND_HALF_UP)
								.floatValue();

						view.setQtyGqs(f1
								+ "%", i);
					} else {
						String xiaoliang = dStatInCigDatas.get(i)
								.getCom_sal_amt_y_a_l();
						view.setQtys(dStatInCigDatas.get(i)
								.getCom_sal_amt_y_a(), i);
						float f = (Float
								.parseFloat(dStatInCigDatas.get(i)
										.getCom_sal_amt_y_a()) - Float
								.parseFloat(xiaoliang))
								/ ((Float.parseFloat(xiaoliang) == 0) ? 1
										: Float.parseFloat(xiaoliang));
						f = f * 100;
						BigDecimal b = new BigDecimal(f);
						float f1 = b.setScale(2, BigDecimal.ROUND_HALF_UP)
								.floatValue();

						view.setQtyGqs(f1
								+ "%", i);
					}
				}

			}
			// Receives the list in its sorted order, which matches the ranked names and values set
			// above.
			view.setStatData(dStatInCigDatas);
			dialog.show();

		} else if (v instanceof ListChartItemView) {

			// The unit-structure tile's popup lists per-province rows for the code, ranked by unit
			// structure for the chosen period.
			final Dialog dialog = new Dialog(getActivity(),
					R.style.dialog_transparent);
			PopICPieChartView3 view = new PopICPieChartView3(getActivity());

			ArrayList<MStatInCigProvItem> dStatInCigDatas = cigProvDao.queryByCigCode(cigCode);
			// 设置界面值
			view.initView(dStatInCigDatas.size());
			view.setDialog(dialog);
			dialog.setContentView(view);
			view.setUnitItem(item);
			view.setTagText("");
			view.setTitle(item.getUnit_title());
			view.setDataSource(item.getData_source());
			view.setTime(Constants.UPDATE_DATE);

			view.setColumn1Text("省份");
			view.setColumn2Text("单箱销额");
			view.setColumn3Text("同比");

			// 本期排序
			if (selectIndex == CURRENT) {
				Collections.sort(dStatInCigDatas,
						new Comparator<MStatInCigProvItem>() {

							@Override
							public int compare(MStatInCigProvItem lhs,
									MStatInCigProvItem rhs) {
								String str1 = lhs.getCom_unit_stru();
								String str2 = rhs.getCom_unit_stru();

								if (str1 == null || str1.equals("")) {
									str1 = "0";
								}
								if (str2 == null || str2.equals("")) {
									str2 = "0";
								}

								float f1 = Float.parseFloat(str1);
								float f2 = Float.parseFloat(str2);

								return (f1 - f2) > 0 ? -1 : ((f1 - f2) == 0 ? 0
										: 1);
							}
						});
			} else {
				Collections.sort(dStatInCigDatas,
						new Comparator<MStatInCigProvItem>() {

							@Override
							public int compare(MStatInCigProvItem lhs,
									MStatInCigProvItem rhs) {
								String str1 = lhs.getCom_unit_stru_y_a();
								String str2 = rhs.getCom_unit_stru_y_a();

								if (str1 == null || str1.equals("")) {
									str1 = "0";
								}
								if (str2 == null || str2.equals("")) {
									str2 = "0";
								}

								float f1 = Float.parseFloat(str1);
								float f2 = Float.parseFloat(str2);

								return (f1 - f2) > 0 ? -1 : ((f1 - f2) == 0 ? 0
										: 1);
							}
						});
			}
			// Rows get a rank prefix and a growth percentage with the same zero-divisor rule as
			// the pie popup.
			for (int i = 0; i < dStatInCigDatas.size(); i++) {

				view.setNames((i+1)+"."+dStatInCigDatas.get(i).getProv_name(), i);

				if (selectIndex == CURRENT) {
					String xiaoliang = dStatInCigDatas.get(i)
							.getCom_unit_stru_l();
					view.setQtys(dStatInCigDatas.get(i)
							.getCom_unit_stru(), i);
					float f = (Float.parseFloat(dStatInCigDatas.get(i)
							.getCom_unit_stru()) - Float
							.parseFloat(xiaoliang))
							/ ((Float.parseFloat(xiaoliang) == 0) ? 1
									: Float.parseFloat(xiaoliang));
					f = f * 100;
					BigDecimal b = new BigDecimal(f);
					float f1 = b.setScale(2, BigDecimal.ROUND_HALF_UP)
							.floatValue();

					view.setQtyGqs(f1 + "%",
							i);
				} else {
					String xiaoliang = dStatInCigDatas.get(i)
							.getCom_unit_stru_y_a_l();
					view.setQtys(dStatInCigDatas.get(i)
							.getCom_unit_stru_y_a(), i);
					float f = (Float.parseFloat(dStatInCigDatas.get(i)
							.getCom_unit_stru_y_a()) - Float
							.parseFloat(xiaoliang))
							/ ((Float.parseFloat(xiaoliang) == 0) ? 1
									: Float.parseFloat(xiaoliang));
					f = f * 100;
					BigDecimal b = new BigDecimal(f);
					float f1 = b.setScale(2, BigDecimal.ROUND_HALF_UP)
							.floatValue();

					view.setQtyGqs(f1
							+ "%", i);
				}
			}
			view.setStatData(dStatInCigDatas);
			dialog.show();
		} else if (v instanceof ListBarChartItemView) {
			// 点击条形图后
			ArrayList<MStatInCigClassItem> dStatInClassDatas = cigClassDao.queryByCigCode(cigCode);
			final Dialog dialog = new Dialog(getActivity(),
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
			for (int i = 0; i < dStatInClassDatas.size(); i++) {
				view.setNames(dStatInClassDatas.get(i).getClass_name(), i);

				if (selectIndex == CURRENT) {

					view.setQtys(dStatInClassDatas.get(i).getCom_sal_qty(), i);
					float f = Float.parseFloat(dStatInClassDatas.get(i)
							.getCom_sal_qty())
							- Float.parseFloat(dStatInClassDatas.get(i)
									.getCom_sal_qty_l());
					BigDecimal b = new BigDecimal(f);
					float f1 = b.setScale(2, BigDecimal.ROUND_HALF_UP)
							.floatValue();

					view.setQtyGqs(f1 + "", i);
				} else if (selectIndex == TOTAL) {
					view.setQtys(dStatInClassDatas.get(i)
							.getCom_sal_qty_y_a(), i);
					float f = Float.parseFloat(dStatInClassDatas.get(i)
							.getCom_sal_qty_y_a())
							- Float.parseFloat(dStatInClassDatas.get(i)
									.getCom_sal_qty_y_a_l());
					BigDecimal b = new BigDecimal(f);
					float f1 = b.setScale(2, BigDecimal.ROUND_HALF_UP)
							.floatValue();

					view.setQtyGqs(f1 + "", i);
				}
			}
			view.setStatData(dStatInClassDatas);

			// The popup renders its chart from a local HTML asset after the data has been set.
			view.loadUrl(getActivity(), "charts/popUpPie2.htm", 0);
			dialog.show();
		} else if (v instanceof ListLineChartItemView) {
			// Rows are queried by cigCode through the city DAO, then ranked by stock quantity,
			// largest first. Each row's stock must parse as a number, because this comparator has
			// no empty-value fallback.
			ArrayList<MStatInCityCigItem> dStatInCigDatas = cityCigDao.queryByCityCode(cigCode);
			final Dialog dialog = new Dialog(getActivity(),
					R.style.dialog_transparent);
			PopICPieChartView3 view = new PopICPieChartView3(getActivity());

			Collections.sort(dStatInCigDatas, new Comparator<MStatInCityCigItem>() {

				@Override
				public int compare(MStatInCityCigItem lhs, MStatInCityCigItem rhs) {
					float p1 = Float.parseFloat(lhs.getCom_stk_qty());
					float p2 = Float.parseFloat(rhs.getCom_stk_qty());

					return p1 > p2 ? -1 : p1 == p2 ? 0 : 1;
				}
			});
			// 设置界面值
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
				// The third column shows each row's stored rate as is, without any recomputation.
				view.setQtyGqs(dStatInCigDatas.get(i).getCom_rat(), i);
			}
			view.setStatData(dStatInCigDatas);
			view.loadUrl(getActivity(), "charts/popUpPie2.htm", 0);
			dialog.show();

		}

	}

}

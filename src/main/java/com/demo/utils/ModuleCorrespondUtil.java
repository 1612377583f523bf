/*
 * Static lookup tables that turn string unit ids into four data field keys plus a chart view type,
 * and string module ids into fragment classes. A static initializer builds every Entity and
 * registers it in UNIT, and registers six fragment classes in MODULE, once when the class is
 * initialized, so no setup call is needed before the getters. Each unit getter fetches an Entity
 * by id and returns one of its fields. UnitViewType then names the View class that renders that
 * kind of unit.
 */
package com.demo.utils;

import android.util.Log;
import android.view.View;

import com.demo.AbstractFragment;
import com.demo.BrandFragment;
import com.demo.CommercialFragment;
import com.demo.HomePageFragment;
import com.demo.IndustryFragment;
import com.demo.NewsFragment;
import com.demo.OrderFragment;
import com.demo.view.BrandOtherView;
import com.demo.view.GridItemView;
import com.demo.view.HorizontalBarView;
import com.demo.view.InsideMgrCommonView;
import com.demo.view.ListBarChartItemView;
import com.demo.view.ListChartItemView;
import com.demo.view.ListLineChartItemView;
import com.demo.view.ListOrderLineChartItemView;
import com.demo.view.ListPieChartItemView;
import com.demo.view.ListPieChartItemView2;
import com.demo.view.ReportICView;
import com.demo.view.ReportOtherView;

import java.util.HashMap;
import java.util.Map;

public class ModuleCorrespondUtil {

	/**
	 * Unit id to its Entity; filled only in the static block, so after class initialization it is
	 * only read, and the JVM's class-initialization rules make those entries visible to every
	 * thread.
	 */
	private static Map<String,Entity> UNIT = new HashMap<>();
	/**
	 * Module id to a fragment class; callers receive the Class object, not an instance.
	 */
	private static Map<String,Class<? extends AbstractFragment>> MODULE = new HashMap<>();
	static{
		// Arguments fill dataOne to dataFour in order, then the view type; for u501 that gives
		// dataOne "ins_prod_qty_y_a", dataFour "ins_prod_qty" and LINE_CHART_VIEW_ONE.
		Entity u501 = new Entity("ins_prod_qty_y_a", "ins_prod_qty_y_a_gr", "ins_prod_sche","ins_prod_qty",UnitViewType.LINE_CHART_VIEW_ONE );
        Entity u502 = new Entity("com_sal_qty_y_a", "com_sal_qty_y_a_gr", "com_sal_sche","com_sal_qty",UnitViewType.LINE_CHART_VIEW_THREE );
        Entity u503 = new Entity("ic_stk_qty", "transit_qty", "ic_stk_qty_gq","ic_stk_qty", UnitViewType.LINE_CHART_VIEW_TWO);
        Entity u504 = new Entity("com_sal_amt_y_a", "com_sal_amt_y_a_gr", "","com_sal_amt",UnitViewType.LINE_CHART_VIEW_THREE );
        Entity u562 = new Entity("ins_sal_qty_y_a", "ins_sal_qty_y_a_gr", "","ins_sal_qty",UnitViewType.LINE_CHART_VIEW_THREE );
        Entity u563 = new Entity("ins_sal_amt_y_a", "ins_sal_amt_y_a_gr", "","ins_sal_amt" ,UnitViewType.LINE_CHART_VIEW_THREE);
        // u201 and u202 carry the same four data keys and differ only in view type, pie versus
        // bar, so the same data is reachable under either unit id.
        Entity u201 = new Entity("com_sal_qty", "com_sal_qty_y_a_gr", "com_sal_sche","com_sal_qty" ,UnitViewType.PIE_CHART_VIEW2);
        Entity u202 = new Entity("com_sal_qty", "com_sal_qty_y_a_gr", "com_sal_sche","com_sal_qty", UnitViewType.BAR_CHART_VIEW);
        Entity u203 = new Entity("com_sal_amt", "com_sal_qty_y_a_gr", "com_sal_sche","com_sal_qty", UnitViewType.PIE_CHART_VIEW2);
        Entity u204 = new Entity("com_sal_qty_y_a", "com_sal_qty_y_a_gr", "com_sal_sche","com_sal_qty", UnitViewType.LIST_CHART_ITEM_VIEW);
        Entity u205 = new Entity("com_stk_qty", "com_stk_qty", "com_stk_qty_l","com_rat", UnitViewType.LINE_CHART_VIEW_TWO);
        Entity u101 = new Entity("fact_name", "", "","", UnitViewType.BAR_CHART_VIEW);
        Entity u102 = new Entity("cig_name", "ins_prod_qty_y_a", "","", UnitViewType.BAR_CHART_VIEW);
        Entity u103 = new Entity("class_name", "ins_prod_qty_y_a", "","",UnitViewType.BAR_CHART_VIEW );
        Entity u104 = new Entity("cig_name", "ins_sal_qty", "ins_sal_qty_l","ins_sal_qty_y_a", UnitViewType.BAR_CHART_VIEW);
        Entity u105 = new Entity("class_name", "ins_sal_qty", "ins_sal_qty_l","ins_sal_qty_y_a", UnitViewType.BAR_CHART_VIEW);
        Entity u106 = new Entity("ma_t_app_m_stat", "ma_t_app_m_stat", "","", UnitViewType.BAR_CHART_VIEW);
        Entity u107 = new Entity("cig_name", "ins_sal_amt", "ins_sal_amt","ins_sal_amt", UnitViewType.BAR_CHART_VIEW);
        Entity u108 = new Entity("class_name", "ins_sal_amt", "ins_sal_amt","ins_sal_amt", UnitViewType.BAR_CHART_VIEW);
        Entity u109 = new Entity("cig_name", "", "","", UnitViewType.LIST_CHART_ITEM_VIEW);
        Entity u120 = new Entity("ins_stk_qty", "ins_stk_qty", "ins_stk_qty_l","ins_rat", UnitViewType.LINE_CHART_VIEW_THREE);
        Entity u301 = new Entity("CIG_PROV_QTY", "com_sal_qty_y_a_gr", "com_sal_sche","com_sal_qty" ,UnitViewType.PIE_CHART_VIEW2);
        Entity u302 = new Entity("CIG_PROV_AMT", "com_sal_qty_y_a_gr", "com_sal_sche","com_sal_qty" ,UnitViewType.PIE_CHART_VIEW2);
        Entity u303 = new Entity("CIG_BRAND_QTY", "com_sal_qty_y_a_gr", "com_sal_sche","com_sal_qty" ,UnitViewType.PIE_CHART_VIEW2);
        Entity u304 = new Entity("com_sal_qty", "com_sal_qty_y_a_gr", "com_sal_sche","com_sal_qty" ,UnitViewType.BAR_CHART_VIEW);
        Entity u305 = new Entity("com_sal_qty_y_a", "com_sal_qty_y_a_gr", "com_sal_sche","com_sal_qty", UnitViewType.LIST_CHART_ITEM_VIEW);
        Entity u306 = new Entity("CIG_XZY_QTY", "com_sal_qty_y_a_gr", "com_sal_sche","com_sal_qty" ,UnitViewType.PIE_CHART_VIEW2);
        Entity u307 = new Entity("CIG_GDY_QTY", "com_sal_qty_y_a_gr", "com_sal_sche","com_sal_qty" ,UnitViewType.PIE_CHART_VIEW2);
        Entity u308 = new Entity("CIG_GJY_QTY", "com_sal_qty_y_a_gr", "com_sal_sche","com_sal_qty",UnitViewType.PIE_CHART_VIEW2);

        // u445 to u450 hold identical values, so UNIT0445 to UNIT0450 below all return the same
        // four keys and LINE_CHART_VIEW_ONE.
        Entity u444 = new Entity("com_sal_qty_y_a","com_sal_qty_y_a_gr","com_sal_sche", "com_sal_qty",UnitViewType.LINE_CHART_VIEW_ONE);
        Entity u445 = new Entity("com_sal_qty_y_a","com_sal_qty_y_a_gr","com_sal_sche", "com_sal_qty",UnitViewType.LINE_CHART_VIEW_ONE);
        Entity u446 = new Entity("com_sal_qty_y_a","com_sal_qty_y_a_gr","com_sal_sche", "com_sal_qty",UnitViewType.LINE_CHART_VIEW_ONE);

        Entity u447 = new Entity("com_sal_qty_y_a","com_sal_qty_y_a_gr","com_sal_sche", "com_sal_qty",UnitViewType.LINE_CHART_VIEW_ONE);
        Entity u448 = new Entity("com_sal_qty_y_a","com_sal_qty_y_a_gr","com_sal_sche", "com_sal_qty",UnitViewType.LINE_CHART_VIEW_ONE);
        Entity u449 = new Entity("com_sal_qty_y_a","com_sal_qty_y_a_gr","com_sal_sche", "com_sal_qty",UnitViewType.LINE_CHART_VIEW_ONE);
        Entity u450 = new Entity("com_sal_qty_y_a","com_sal_qty_y_a_gr","com_sal_sche", "com_sal_qty",UnitViewType.LINE_CHART_VIEW_ONE);

        // Ids MODULE0001 to MODULE0006 each map to a different fragment class; any other id makes
        // getModuleClass return null.
        MODULE.put("MODULE0001", HomePageFragment.class);
        MODULE.put("MODULE0002", IndustryFragment.class);
        MODULE.put("MODULE0003", CommercialFragment.class);
        MODULE.put("MODULE0004", BrandFragment.class);
        MODULE.put("MODULE0005", OrderFragment.class);
        MODULE.put("MODULE0006", NewsFragment.class);

		// HashMap keeps only the last value put for a key, so registering an existing unit id
		// again would silently replace its Entity.
		UNIT.put("UNIT0501", u501);
		UNIT.put("UNIT0502", u502);
		UNIT.put("UNIT0503", u503);
		UNIT.put("UNIT0504", u504);
		UNIT.put("UNIT0562", u562);
		UNIT.put("UNIT0563", u563);
		UNIT.put("UNIT0202", u202);
		UNIT.put("UNIT0201", u201);
		UNIT.put("UNIT0203", u203);
		UNIT.put("UNIT0204", u204);
		UNIT.put("UNIT0205", u205);
		UNIT.put("UNIT0101", u101);
		UNIT.put("UNIT0102", u102);
		UNIT.put("UNIT0103", u103);
		UNIT.put("UNIT0104", u104);
		UNIT.put("UNIT0105", u105);
		UNIT.put("UNIT0106", u106);
		UNIT.put("UNIT0107", u107);
		UNIT.put("UNIT0108", u108);
		UNIT.put("UNIT0109", u109);
		UNIT.put("UNIT0120", u120);
		UNIT.put("UNIT0301", u301);
		UNIT.put("UNIT0302", u302);
		UNIT.put("UNIT0303", u303);
		UNIT.put("UNIT0304", u304);
		UNIT.put("UNIT0305", u305);
		UNIT.put("UNIT0306", u306);
		UNIT.put("UNIT0307", u307);
		UNIT.put("UNIT0308", u308);
        UNIT.put("UNIT0445", u445);

        UNIT.put("UNIT0446", u446);
        UNIT.put("UNIT0447", u447);
        UNIT.put("UNIT0448", u448);
        UNIT.put("UNIT0449", u449);
        UNIT.put("UNIT0450", u450);
	}

	/**
	 * Like the other three data getters, this looks the id up in UNIT and reads one field
	 * directly; an id with no entry makes get return null and the field access throw
	 * NullPointerException, so callers must pass only registered unit ids.
	 */
	public static String getDataThree(String unitId){
	    return UNIT.get(unitId).dataThree;
    }

    public static String getDataOne(String unitId){
        return UNIT.get(unitId).dataOne;
    }

    /**
     * Returns the fourth constructor argument; for UNIT0205 that is "com_rat".
     */
    public static String getDataFour(String unitId){
        return UNIT.get(unitId).dataFour;
    }
    /**
     * Returns the second constructor argument; for UNIT0503 that is "transit_qty".
     */
    public static String getDataTwo(String unitId){
       return UNIT.get(unitId).dataTwo;
    }

	/**
	 * Logs the id at error level under the tag "unitId" before the lookup, so the id reaches the
	 * log even when an unregistered id then throws NullPointerException on the field access.
	 */
	public static UnitViewType getViewType(String unitId){
	    Log.e("unitId",unitId);
		return UNIT.get(unitId).viewType;
	}

	/**
	 * Unlike the unit getters, this returns the map value itself, so an unknown module id yields
	 * null instead of an exception.
	 */
	public static Class<? extends AbstractFragment> getModuleClass(String moduleId){
	    return MODULE.get(moduleId);
	}
	
	/**
	 * One unit's settings: four data keys and the view type. The fields are public and mutable,
	 * and each Entity object is shared by every lookup of its id, so assigning a field changes
	 * what all later getter calls return.
	 */
	public static class Entity{
        public Entity(String dataOne ,String dataTwo,String dataThree,String dataFour,UnitViewType viewType) {
			this.dataOne = dataOne;
			this.dataTwo = dataTwo;
			this.dataThree = dataThree;
			this.dataFour = dataFour;
			this.viewType = viewType;
		}
		public String dataOne;
		public String dataTwo;
		public String dataThree;
		public String dataFour;
		public UnitViewType viewType;
	}
	/**
	 * Chart kinds for units, each tied to the View class that draws it; several constants share a
	 * class, e.g. all three LINE_CHART constants give ListLineChartItemView, so code that must
	 * tell them apart has to compare the constant, not getViewClass.
	 */
	public enum UnitViewType{
        LINE_CHART_VIEW_ONE(ListLineChartItemView.class), LINE_CHART_VIEW_TWO(ListLineChartItemView.class),
        LINE_CHART_VIEW_THREE(ListLineChartItemView.class), BAR_CHART_VIEW(ListBarChartItemView.class),
        HORIZONTAL_BAR_VIEW(HorizontalBarView.class),
        GRID_VIEW(GridItemView.class),PIE_CHART_VIEW2(ListPieChartItemView2.class), PIE_CHART_VIEW(ListPieChartItemView.class),
        LIST_CHART_ITEM_VIEW(ListChartItemView.class),ORDER_LINE_CHART_VIEW(ListOrderLineChartItemView.class),
        MANAGE_LINE_CHART_VIEW(InsideMgrCommonView.class),REPORT_ONE(ReportICView.class),REPORT_TWO(ReportOtherView.class),
            BRAND_REPORT(BrandOtherView.class);
        /**
         * Set only by the constructor, and each constant declared here passes a class literal.
         */
        private Class<? extends View> mClazz = null;
        private  UnitViewType(Class<? extends View> clazz){
            mClazz = clazz;
        }
        /**
         * Returns the class, not an instance, so creating the view is left to the caller.
         */
        public Class<? extends View> getViewClass(){
            return mClazz;
        }
    }
}

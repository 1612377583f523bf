/*
 * Holds one set of movement figures: three identifying strings and thirty-six numeric strings in
 * case and impo_case groups, each with y_a, l, y_a_l and gq/gr variants. Every getter except those
 * for y, m and update_date passes its value through the inherited getDecimal. genViewItem does not
 * read fields directly: it asks ModuleCorrespondUtil which fields belong to a unitId and turns
 * them into getter names with ReflectionUtil. It derives two more names by suffix and invokes all
 * four getters by reflection to fill a ViewItemVO. Because these lookups go by name, renaming a
 * getter breaks them with no compile error.
 */
package com.demo.bean;

import com.demo.bean.vo.ViewItemVO;
import com.demo.utils.ModuleCorrespondUtil;
import com.demo.utils.ReflectionUtil;

import java.io.Serializable;

/***
 * 真实动销
 */
public class MTrueCaseItem extends BaseBean implements Serializable, VOGenerator
{
	private static final long serialVersionUID = -8469841050776818643L;

	// ================基础字段=基础字段=基础字段=基础字段=
	private String y;

	private String m;

	private String update_date;

	// ================累积箱数累积箱数累积箱数累积箱数=
	private String case_qty;

	private String case_value;

	private String case_cig_qty;

	// ================累积箱数同比累积箱数同比累积箱数同比累积箱数同比=

	private String case_qty_y_a;

	private String case_value_y_a;

	private String case_cig_qty_y_a;

	// ================累积箱数环比累积箱数环比累积箱数环比累积箱数环比=
	private String case_qty_l;

	private String case_value_l;

	private String case_cig_qty_l;

	// ================累积箱数同比环比累积箱数同比环比累积箱数同比环比累积箱数同比环比=

	private String case_qty_y_a_l;

	private String case_value_y_a_l;

	private String case_cig_qty_y_a_l;

	// ================累积件数累积件数累积件数累积件数累积件数=

	private String impo_case_qty;

	private String impo_case_value;

	private String impo_case_cig_qty;

	// ================累积件数同比累积件数同比累积件数同比累积件数同比累积件数同比=

	private String impo_case_qty_y_a;

	private String impo_case_value_y_a;

	private String impo_case_cig_qty_y_a;

	// ================累积件数环比累积件数环比累积件数合算累积件数合算累积件数合算=

	private String impo_case_qty_l;

	private String impo_case_value_l;

	private String impo_case_cig_qty_l;

	// ================累积件数同比环比累积件数同比环比累积件数同比环比累积件数同比环比=

	private String impo_case_qty_y_a_l;

	private String impo_case_value_y_a_l;

	private String impo_case_cig_qty_y_a_l;

	// ================累积箱数同比增长累积件数同比增长=

	private String impo_case_qty_y_a_gq;

	private String impo_case_qty_y_a_gr;

	private String case_qty_y_a_gr;

	private String case_qty_y_a_gq;

	private String case_value_y_a_gr;

	private String case_value_y_a_gq;

	private String impo_case_value_y_a_gr;

	private String impo_case_value_y_a_gq;

	private String case_cig_qty_y_a_gr;

	private String case_cig_qty_y_a_gq;

	private String impo_case_cig_qty_y_a_gr;

	private String impo_case_cig_qty_y_a_gq;

	/**
	 * Setters keep the raw string unchanged. Each numeric getter below applies getDecimal again on
	 * every call instead of storing a converted result.
	 */
	public void setY(String y)
	{
		this.y = y;
	}

	public void setM(String m)
	{
		this.m = m;
	}

	public void setUpdate_date(String update_date)
	{
		this.update_date = update_date;
	}

	public void setCase_qty(String case_qty)
	{
		this.case_qty = case_qty;
	}

	public void setCase_value(String case_value)
	{
		this.case_value = case_value;
	}

	public void setCase_cig_qty(String case_cig_qty)
	{
		this.case_cig_qty = case_cig_qty;
	}

	public void setCase_qty_y_a(String case_qty_y_a)
	{
		this.case_qty_y_a = case_qty_y_a;
	}

	public void setCase_value_y_a(String case_value_y_a)
	{
		this.case_value_y_a = case_value_y_a;
	}

	public void setCase_cig_qty_y_a(String case_cig_qty_y_a)
	{
		this.case_cig_qty_y_a = case_cig_qty_y_a;
	}

	public void setCase_qty_l(String case_qty_l)
	{
		this.case_qty_l = case_qty_l;
	}

	public void setCase_value_l(String case_value_l)
	{
		this.case_value_l = case_value_l;
	}

	public void setCase_cig_qty_l(String case_cig_qty_l)
	{
		this.case_cig_qty_l = case_cig_qty_l;
	}

	public void setCase_qty_y_a_l(String case_qty_y_a_l)
	{
		this.case_qty_y_a_l = case_qty_y_a_l;
	}

	public void setCase_value_y_a_l(String case_value_y_a_l)
	{
		this.case_value_y_a_l = case_value_y_a_l;
	}

	public void setCase_cig_qty_y_a_l(String case_cig_qty_y_a_l)
	{
		this.case_cig_qty_y_a_l = case_cig_qty_y_a_l;
	}

	public void setImpo_case_qty(String impo_case_qty)
	{
		this.impo_case_qty = impo_case_qty;
	}

	public void setImpo_case_qty_l(String impo_case_qty_l)
	{
		this.impo_case_qty_l = impo_case_qty_l;
	}

	public void setImpo_case_qty_y_a(String impo_case_qty_y_a)
	{
		this.impo_case_qty_y_a = impo_case_qty_y_a;
	}

	public void setImpo_case_qty_y_a_l(String impo_case_qty_y_a_l)
	{
		this.impo_case_qty_y_a_l = impo_case_qty_y_a_l;
	}

	public void setImpo_case_value(String impo_case_value)
	{
		this.impo_case_value = impo_case_value;
	}

	public void setImpo_case_value_l(String impo_case_value_l)
	{
		this.impo_case_value_l = impo_case_value_l;
	}

	public void setImpo_case_value_y_a(String impo_case_value_y_a)
	{
		this.impo_case_value_y_a = impo_case_value_y_a;
	}

	public void setImpo_case_value_y_a_l(String impo_case_value_y_a_l)
	{
		this.impo_case_value_y_a_l = impo_case_value_y_a_l;
	}

	public void setImpo_case_cig_qty(String impo_case_cig_qty)
	{
		this.impo_case_cig_qty = impo_case_cig_qty;
	}

	public void setImpo_case_cig_qty_l(String impo_case_cig_qty_l)
	{
		this.impo_case_cig_qty_l = impo_case_cig_qty_l;
	}

	public void setImpo_case_cig_qty_y_a(String impo_case_cig_qty_y_a)
	{
		this.impo_case_cig_qty_y_a = impo_case_cig_qty_y_a;
	}

	public void setImpo_case_cig_qty_y_a_l(String impo_case_cig_qty_y_a_l)
	{
		this.impo_case_cig_qty_y_a_l = impo_case_cig_qty_y_a_l;
	}

	public void setImpo_case_qty_y_a_gr(String impo_case_qty_y_a_gr)
	{
		this.impo_case_qty_y_a_gr = impo_case_qty_y_a_gr;
	}

	public void setImpo_case_qty_y_a_gq(String impo_case_qty_y_a_gq)
	{
		this.impo_case_qty_y_a_gq = impo_case_qty_y_a_gq;
	}

	public void setCase_qty_y_a_gr(String case_qty_y_a_gr)
	{
		this.case_qty_y_a_gr = case_qty_y_a_gr;
	}

	public void setCase_qty_y_a_gq(String case_qty_y_a_gq)
	{
		this.case_qty_y_a_gq = case_qty_y_a_gq;
	}

	public void setCase_value_y_a_gr(String case_value_y_a_gr)
	{
		this.case_value_y_a_gr = case_value_y_a_gr;
	}

	public void setCase_value_y_a_gq(String case_value_y_a_gq)
	{
		this.case_value_y_a_gq = case_value_y_a_gq;
	}

	public void setImpo_case_value_y_a_gr(String impo_case_value_y_a_gr)
	{
		this.impo_case_value_y_a_gr = impo_case_value_y_a_gr;
	}

	public void setImpo_case_value_y_a_gq(String impo_case_value_y_a_gq)
	{
		this.impo_case_value_y_a_gq = impo_case_value_y_a_gq;
	}

	public void setCase_cig_qty_y_a_gr(String case_cig_qty_y_a_gr)
	{
		this.case_cig_qty_y_a_gr = case_cig_qty_y_a_gr;
	}

	public void setCase_cig_qty_y_a_gq(String case_cig_qty_y_a_gq)
	{
		this.case_cig_qty_y_a_gq = case_cig_qty_y_a_gq;
	}

	public void setImpo_case_cig_qty_y_a_gr(String impo_case_cig_qty_y_a_gr)
	{
		this.impo_case_cig_qty_y_a_gr = impo_case_cig_qty_y_a_gr;
	}

	public void setImpo_case_cig_qty_y_a_gq(String impo_case_cig_qty_y_a_gq)
	{
		this.impo_case_cig_qty_y_a_gq = impo_case_cig_qty_y_a_gq;
	}

	public String getY()
	{
		return y;
	}

	public String getM()
	{
		return m;
	}

	public String getUpdate_date()
	{
		return update_date;
	}

	/**
	 * This and the other numeric getters can be reached by name from genViewItem, so their names
	 * form part of the mapping held by ModuleCorrespondUtil.
	 */
	public String getCase_qty()
	{
		return getDecimal(case_qty);
	}

	public String getCase_value()
	{
		return getDecimal(case_value);
	}

	public String getCase_cig_qty()
	{
		return getDecimal(case_cig_qty);
	}

	public String getCase_qty_y_a()
	{
		return getDecimal(case_qty_y_a);
	}

	public String getCase_value_y_a()
	{
		return getDecimal(case_value_y_a);
	}

	public String getCase_cig_qty_y_a()
	{
		return getDecimal(case_cig_qty_y_a);
	}

	public String getCase_qty_l()
	{
		return getDecimal(case_qty_l);
	}

	public String getCase_value_l()
	{
		return getDecimal(case_value_l);
	}

	public String getCase_cig_qty_l()
	{
		return getDecimal(case_cig_qty_l);
	}

	public String getCase_qty_y_a_l()
	{
		return getDecimal(case_qty_y_a_l);
	}

	public String getCase_value_y_a_l()
	{
		return getDecimal(case_value_y_a_l);
	}

	public String getCase_cig_qty_y_a_l()
	{
		return getDecimal(case_cig_qty_y_a_l);
	}

	public String getImpo_case_qty()
	{
		return getDecimal(impo_case_qty);
	}

	public String getImpo_case_qty_l()
	{
		return getDecimal(impo_case_qty_l);
	}

	public String getImpo_case_qty_y_a()
	{
		return getDecimal(impo_case_qty_y_a);
	}

	public String getImpo_case_qty_y_a_l()
	{
		return getDecimal(impo_case_qty_y_a_l);
	}

	public String getImpo_case_value()
	{
		return getDecimal(impo_case_value);
	}

	public String getImpo_case_value_l()
	{
		return getDecimal(impo_case_value_l);
	}

	public String getImpo_case_value_y_a()
	{
		return getDecimal(impo_case_value_y_a);
	}

	public String getImpo_case_value_y_a_l()
	{
		return getDecimal(impo_case_value_y_a_l);
	}

	public String getImpo_case_cig_qty()
	{
		return getDecimal(impo_case_cig_qty);
	}

	public String getImpo_case_cig_qty_l()
	{
		return getDecimal(impo_case_cig_qty_l);
	}

	public String getImpo_case_cig_qty_y_a()
	{
		return getDecimal(impo_case_cig_qty_y_a);
	}

	public String getImpo_case_cig_qty_y_a_l()
	{
		return getDecimal(impo_case_cig_qty_y_a_l);
	}

	public String getImpo_case_qty_y_a_gr()
	{
		return getDecimal(impo_case_qty_y_a_gr);
	}

	public String getImpo_case_qty_y_a_gq()
	{
		return getDecimal(impo_case_qty_y_a_gq);
	}

	public String getCase_qty_y_a_gr()
	{
		return getDecimal(case_qty_y_a_gr);
	}

	public String getCase_qty_y_a_gq()
	{
		return getDecimal(case_qty_y_a_gq);
	}

	public String getCase_value_y_a_gr()
	{
		return getDecimal(case_value_y_a_gr);
	}

	public String getCase_value_y_a_gq()
	{
		return getDecimal(case_value_y_a_gq);
	}

	public String getImpo_case_value_y_a_gr()
	{
		return getDecimal(impo_case_value_y_a_gr);
	}

	public String getImpo_case_value_y_a_gq()
	{
		return getDecimal(impo_case_value_y_a_gq);
	}

	public String getCase_cig_qty_y_a_gr()
	{
		return getDecimal(case_cig_qty_y_a_gr);
	}

	public String getCase_cig_qty_y_a_gq()
	{
		return getDecimal(case_cig_qty_y_a_gq);
	}

	public String getImpo_case_cig_qty_y_a_gr()
	{
		return getDecimal(impo_case_cig_qty_y_a_gr);
	}

	public String getImpo_case_cig_qty_y_a_gq()
	{
		return getDecimal(impo_case_cig_qty_y_a_gq);
	}

	/**
	 * Builds a new four-column view object for the given unit without modifying this bean.
	 */
	@Override
	public ViewItemVO genViewItem(String unitId)
	{
		ViewItemVO viewItemVO = new ViewItemVO();
		// dataOneStr is the getter name for the unit's first field. If that name is getCase_qty,
		// then dataTwoStr becomes getCase_qty_y_a and dataThreeStr becomes getCase_qty_y_a_gr,
		// both declared below.
		String dataOneStr = ReflectionUtil.getGetMethodName(ModuleCorrespondUtil.getDataOne(unitId));
		// The suffixes are appended to the getter name, not the field name. This works because
		// each getter here is get plus the field name with only its first letter capitalised.
		String dataTwoStr = dataOneStr + "_y_a";
		String dataThreeStr = dataOneStr + "_y_a_gr";

		// The fourth column is looked up on its own through getDataTwo, so it can name any getter
		// and follows no suffix rule.
		String dataFourStr = ReflectionUtil.getGetMethodName(ModuleCorrespondUtil.getDataTwo(unitId));

		// A getter that returns null leaves the column empty.
		viewItemVO.setDataOne(java.util.Objects.toString(ReflectionUtil.invokeGetMethod(this, dataOneStr), ""));
		viewItemVO.setDataTwo(java.util.Objects.toString(ReflectionUtil.invokeGetMethod(this, dataTwoStr), ""));
		viewItemVO.setDataThree(java.util.Objects.toString(ReflectionUtil.invokeGetMethod(this, dataThreeStr), ""));
		viewItemVO.setDataFour(java.util.Objects.toString(ReflectionUtil.invokeGetMethod(this, dataFourStr), ""));

		// The caller receives a fresh ViewItemVO on each call; no view object is cached on this
		// bean.
		return viewItemVO;
	}

}

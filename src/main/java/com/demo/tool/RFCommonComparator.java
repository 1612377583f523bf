/*
 * Orders ReportBean rows by one numeric text column chosen by sortBasis: 0 picks DataTwo, 1 picks
 * DataThree and 2 picks DataFour. Each value is parsed as a float, an empty value counts as 0, and
 * SortWay sets ascending or descending order.
 */
package com.demo.tool;

import android.text.TextUtils;

import com.demo.bean.ReportBean;

import java.util.Comparator;

public class RFCommonComparator implements Comparator<Object> {
	public enum SortWay {
		Asc, Desc
	}

	int sortBasis;
	SortWay sortWay;

	public RFCommonComparator(int sortBasis, SortWay sortWay) {
		this.sortBasis = sortBasis;
		this.sortWay = sortWay;
	}

	/**
	 * Any other sortBasis leaves both values at 0, so every pair compares equal. Non-numeric text
	 * throws NumberFormatException. For example, in ascending order "12.5" against "" compares
	 * 12.5 with 0, which puts the empty row first.
	 */
	@Override
	public int compare(Object lhs, Object rhs) {
		ReportBean bean = (ReportBean) lhs;
		ReportBean otherbean = (ReportBean) rhs;

		Float l = 0f;
		Float r = 0f;

		switch (this.sortBasis) {
		case 0:			
			if (!TextUtils.isEmpty(bean.getDataTwo())) {
				l = Float.parseFloat(bean.getDataTwo());
			}
			if (!TextUtils.isEmpty(otherbean.getDataTwo())) {
				r = Float.parseFloat(otherbean.getDataTwo());
			}
			break;
		case 1:	
			if (!TextUtils.isEmpty(bean.getDataThree())) {
				l = Float.parseFloat(bean.getDataThree());
			}
			if (!TextUtils.isEmpty(otherbean.getDataThree())) {
				r = Float.parseFloat(otherbean.getDataThree());
			}
			break;
		case 2:		

			if (!TextUtils.isEmpty(bean.getDataFour())) {
				l = Float.parseFloat(bean.getDataFour());
			}
			if (!TextUtils.isEmpty(otherbean.getDataFour())) {
				r = Float.parseFloat(otherbean.getDataFour());
			}
			break;
		default:
			break;
		}
		int flag;
		if (sortWay == SortWay.Asc) {
			flag = l.compareTo(r);
		} else {
			flag = r.compareTo(l);
		}
		
		return flag;
	}
}

/*
 * Opens the sale-analysis main screen and keeps the requesting context in a static field, which
 * getCurrentContext returns afterwards (null before the first jump).
 */
package com.zalvalio.mobile.hbzylibrary.domain;

import android.content.Context;
import android.content.Intent;

import com.zalvalio.mobile.hbzylibrary.saleanalysis.SaleAnaylse_Main;

/**
 * 跳转至销售分析首页
 */
public class JumpToSaleMainUtils {
	 private static Context currentContext = null;
	 public static Context getCurrentContext(){
		 return JumpToSaleMainUtils.currentContext;
	 }
	 public static void jumpToSaleMain(Context currentContext){
		 JumpToSaleMainUtils.currentContext = currentContext;
		 Intent intent = new Intent(currentContext, SaleAnaylse_Main.class);
			// CLEAR_TOP returns to an existing main screen in the task, finishing the activities
			// above it.
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			currentContext.startActivity(intent);
	 }
}

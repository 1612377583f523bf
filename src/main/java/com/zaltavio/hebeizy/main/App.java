/*
 * Loads app modules at startup. load turns each non-empty link config into a class by name,
 * creates it through its no-arg constructor and calls its loadConfig; loadecm builds an EcmApp for
 * each non-empty app code and calls its loadConfig. Reflection failures are printed and skipped,
 * so one bad entry does not stop the rest.
 */
package com.zaltavio.hebeizy.main;

import android.content.Context;

import com.zaltavio.android.apps.AppInstallInfo;
import com.zaltavio.android.myentity.ClientApp;
import com.zaltavio.android.utils.StringUtils;
import com.zaltavio.hebeizy.newCms.EcmApp;

import java.util.List;

public abstract class App {
	/**
	 * Each subclass reached by load needs a public no-argument constructor so newInstance can
	 * create it.
	 */
	public abstract void loadConfig(Context context);
	
	public static void load(DataFrom dataFrom,Context context){
		List<AppInstallInfo> infos = dataFrom.getData();
		if(infos != null&&infos.size()>0){
			for(AppInstallInfo info:infos){
				String link = info.getLinkConfig();
				if(StringUtils.hasText(link)){
					try {
						// A class that is not an App subclass fails at the cast with
						// ClassCastException, which is not caught here and leaves load.
						Class<?> class1 = Class.forName(link);
						App app = (App) class1.newInstance();
						app.loadConfig(context);
					} catch (IllegalAccessException e) {
						e.printStackTrace();
					} catch (InstantiationException e) {
						e.printStackTrace();
					} catch (ClassNotFoundException e) {
						e.printStackTrace();
					}
				}
			}
		}
	}
	public static void loadecm(List<ClientApp> cpps,Context context){
		if(cpps != null&&cpps.size()>0){
			for(ClientApp app:cpps){
				String code = app.getAppCode();
				if(StringUtils.hasText(code)){
					EcmApp epp = new EcmApp(code);
					epp.loadConfig(context);
				}
			}
		}
	}
}

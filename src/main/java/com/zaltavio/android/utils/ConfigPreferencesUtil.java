/*
 * Wraps the private shared-preferences file named by PREFERNAME behind one lazily created
 * instance, so callers read and write configuration key-value pairs through getPreferences().
 */
package com.zaltavio.android.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 用于缓存配置文件，按键值的方式存取数据
 */
public class ConfigPreferencesUtil {
	private static final String	PREFERNAME 	= "xconfigPreferences";
	private SharedPreferences 	preference ;
	
	public ConfigPreferencesUtil( Context context ){
		preference = context.getSharedPreferences( PREFERNAME , Context.MODE_PRIVATE  );
	}

	public static ConfigPreferencesUtil _INTANCE = null ;
	/**
	 * Only the context from the first call is used; later calls return the cached instance,
	 * whatever context they pass.
	 */
	public static ConfigPreferencesUtil getInstance(Context context){
		if( _INTANCE == null ){
			_INTANCE = new ConfigPreferencesUtil( context );
		}
		return _INTANCE;
	}

	public SharedPreferences getPreferences(){
		return preference ;
	}
}

/*
 * Holds process-wide mutable state as public static fields, read and written by every class that
 * uses them, plus server URLs derived once from getBaseUrl. The URL constants are computed when
 * the class first loads, so they reflect the hbyx.baseUrl system property only if it is set before
 * then. The SOAP client uses authUrl as both namespace and endpoint, and SoapResult stores login
 * reply fields through putSetting.
 */
package com.mobile.sales.soap.client;

import android.os.Environment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 系统配置类
 *
 */
public class AppConfig2 {

	public static HashMap requestsById = new HashMap();
	public static HashMap responsesById = new HashMap();
	public static HashMap callbacksById = new HashMap();
	public static ConcurrentHashMap taskQueue = new ConcurrentHashMap();
	public static HashMap headerMap = new HashMap();
	public static HashMap paramMap = new HashMap();
	public static HashMap cacheMap = new HashMap();
	public static HashMap stateMap = new HashMap();
	public static HashMap settingMap = new HashMap();
	public static int loadedCount = 0;
	public static Map extraMap = new HashMap();
	public static List pendingList = new ArrayList();
	public static int pageNo = 0;
	public static int pageSize = 0;
	public static int failCount = 0;
	public static int maxRetry = 2;
	public static int offset = 0;
	public static int selectedIndex = -1;
	public static int focusedIndex = -1;
	public static int retryCount = 0;
	public static int errorCount = 0;
	public static HashMap nameMap = new HashMap();
	public static HashMap valueMap = new HashMap();
	public static int version = 0;
	public static HashMap listenerMap = new HashMap();
	public static HashMap dataMap = new HashMap();
	public static HashMap urlMap = new HashMap();
	public static HashMap typeMap = new HashMap();
	public static HashMap statusMap = new HashMap();
	public static HashMap rangeMap = new HashMap();
	public static HashMap reportMap = new HashMap();
	public static HashMap codeMap = new HashMap();
	public static HashMap tempMap = new HashMap();
	public static HashMap resultMap = new HashMap();
	//列表缓存（主页、搜索结果、品牌报表）
	public static HashMap listCache = new HashMap();
	//市场缓存
	public static HashMap dataCache = new HashMap();
	//搜索市场缓存
	public static HashMap pageCache = new HashMap();
	//品牌缓存
	public static HashMap saleListCache = new HashMap();
	//结果缓存：按编码在以上各缓存中查找
	public static HashMap resultCache = new HashMap() {
		@Override
		public boolean containsKey(Object key) {
			// containsKey follows get, so a key that maps to null in a cache counts as absent.
			return get(key) != null;
		}

		@Override
		public Object get(Object key) {
			// Lookup order is listCache, dataCache, pageCache, then saleListCache, and the first
			// non-null value wins. A key present in both listCache and pageCache returns the
			// listCache value. Entries put into resultCache itself are never returned here.
			Object value = listCache.get(key);
			if (value == null) value = dataCache.get(key);
			if (value == null) value = pageCache.get(key);
			if (value == null) value = saleListCache.get(key);
			return value;
		}
	};
	//选中行
	public static HashMap selectedMap = new HashMap();
	public static HashMap selectedRows = new HashMap();
	/**
	 * selectedList is the same map object as selectedRows, so a change made through either name is
	 * seen through both.
	 */
	public static HashMap selectedList = selectedRows;
	public static HashMap selectedFlags = new HashMap();
	/**
	 * selectedSet is likewise the same object as selectedFlags.
	 */
	public static HashMap selectedSet = selectedFlags;
	public static HashMap selectedItems = new HashMap();
	//搜索页选中的卷烟类型
	public static int selectedRange = -1;
	public static int currentPage = 0;
	public static int tabIndex = 0;
	public static int dataLoaded = 0;
	public static int firstSaveFlag = 0;
	public static int loadState = 0;
	public static int pageState = 0;
	public static int saleLoadState = 0;
	//数据最新日期
	public static String latestDate = "";
	
	/**
	 * These static finals are fixed at class load. Changing the property afterwards affects later
	 * getBaseUrl calls but not these fields.
	 */
	final public static String baseUrl = getBaseUrl() + "/";
	//服务授权
	final public static String authUrl = getBaseUrl() + "/services/authorization";
	final public static String pendingActionUrl = getBaseUrl()+"/PendingAction.do?method=query";
	public static String zoomDir = "/zoom_hebei/";
	final public static String apkUrl = getBaseUrl() + "/app/hbzy.apk";
	final public static String downloadUrl = getBaseUrl() + "/ipad.file?method=download&savedFileName=";
	/**
	 * Both paths use the external storage directory as it stands when the class loads.
	 */
	final public static String filesDir = Environment.getExternalStorageDirectory()+"/zoomlgd/files/";
	final public static String appDir = Environment.getExternalStorageDirectory()+"/zoomlgd/";
	/**
	  * 服务器基础地址
	  */
	public static String getBaseUrl(){
        // The hbyx.baseUrl system property overrides the built-in default. The result has no
        // trailing slash, which is why each URL above adds its own.
        return System.getProperty("hbyx.baseUrl", "http://203.0.113.10:9080/hbyx");
	}
	public static Map extras = new HashMap();
	public static int totalCount = 0;
	public static int loginRetry = 0;
	//计数器
	public static int loadCounter = 0;
	
	public static int currentIndex = -1;
	public static int lastIndex = -1;
	
	/**
	 * Token信息
	 */
	public static String token = "";
	public static String sessionId = null;
	public static String cookie = null;
	public static String lastError = null;
	
	public static int maxItems = 100;
	
	public static void putSetting(String key, String value){
		// SoapResult calls this for each top-level field of a userBind or mobileUserLogin reply,
		// and a repeated key overwrites the earlier value.
		settingMap.put(key, value);
	}
	
}

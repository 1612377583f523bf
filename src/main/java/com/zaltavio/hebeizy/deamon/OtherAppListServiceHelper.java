/*
 * Finds which other apps the current account may install and tracks them on the device. The
 * listener-taking constructor turns permitted app codes from the local database into a remote URL.
 * getRemoteOtherAppPackageNames fetches that URL synchronously, records each app id with its
 * package identifier in the OtherAppSp preferences and reports success or failure to the listener.
 * The count and badge methods then compare those records with what is installed.
 */
package com.zaltavio.hebeizy.deamon;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.zaltavio.android.MobDitsConfig;
import com.zaltavio.android.agents.AgentSecurityException;
import com.zaltavio.android.agents.ContextLogonManager;
import com.zaltavio.android.agents.HttpAgentHelper;
import com.zaltavio.android.agents.JsonMessageEntity;
import com.zaltavio.android.db.AgentDataDbHelper;
import com.zaltavio.android.db.DbDataQueryHelper;
import com.zaltavio.android.myentity.InstalledApp;
import com.zaltavio.android.utils.NetUtils;
import com.zaltavio.android.utils.StringUtils;

import java.io.IOException;
import java.util.List;
import java.util.Map;

import org.apache.http.client.HttpClient;
import org.json.JSONArray;
import org.json.JSONObject;

public class OtherAppListServiceHelper {

	/**
	 * org.apache.http.client.HttpClient
	 */
	private HttpClient httpClient;
	private Context mContext;
	private OtherAppListTaskListener mListener;
	
	private String url = null;
	private String appNames = null;
	private SharedPreferences otherAppSp;//存放需要安装的应用
	private SharedPreferences.Editor otherAppEditor;
	private DbDataQueryHelper mDataQueryHelper;
	private List<InstalledApp> installedApps;
	

	/**
	 * Leaves httpClient, mListener and url null, so results of getRemoteOtherAppPackageNames on
	 * this instance reach no listener; it suits the count and badge methods.
	 */
	public OtherAppListServiceHelper(Context context){
		mContext = context;				

		otherAppSp = mContext.getSharedPreferences("OtherAppSp", Context.MODE_PRIVATE);
		otherAppEditor = otherAppSp.edit();

		mDataQueryHelper = new DbDataQueryHelper(AgentDataDbHelper.get(mContext).getReadableDatabase());
		installedApps = mDataQueryHelper.getInstalledAppsFromClientApp();		
	}

	
	public OtherAppListServiceHelper(Context context,OtherAppListTaskListener listener){
		httpClient = HttpAgentHelper.get(context).getHttpClient();
		mContext = context;		
		mListener = listener;

		otherAppSp = mContext.getSharedPreferences("OtherAppSp", Context.MODE_PRIVATE);
		otherAppEditor = otherAppSp.edit();
		init(context,listener);		
	}

	/**
	 * Builds url only when at least one recorded app has a nonzero permission flag. Example:
	 * permitted codes "a1" and "b2" give "a1,b2," trimmed to "a1,b2", so url becomes the data
	 * provider address plus "/commons/app/a1,b2/item".
	 */
	private void init(Context context,OtherAppListTaskListener listener){
		MobDitsConfig configurer = MobDitsConfig.get(context);	
		
		String dataProviderURL = StringUtils.buildURL(configurer.agentSchema, configurer.agentHost, configurer.agentPort, configurer.agentDataProviderPrefix);
		mDataQueryHelper = new DbDataQueryHelper(AgentDataDbHelper.get(mContext).getReadableDatabase());		
		installedApps = mDataQueryHelper.getInstalledAppsFromClientApp();
		if(installedApps.size()!=0){
			StringBuffer sb=new StringBuffer();
			for (int i = 0; i < installedApps.size(); i++) {
				InstalledApp inApp=installedApps.get(i);
				if(inApp!=null && inApp.getHasPms() !=0){
					sb.append(inApp.getCode()).append(",");
				}
			}
			if(sb.length() > 0){
				appNames=sb.substring(0, sb.length()-1).toString();
				
				if(StringUtils.hasText(appNames)){
					url= new StringBuilder(dataProviderURL).append("/commons/app/").append(appNames).append("/item").toString();
				}
			}
		}
		
	}

	
	/**
	 * 通过接口获取此终端上 所拥有的权限 所对应的 其他软件
	 */
	public void getRemoteOtherAppPackageNames(){			
		// Blocks the caller's thread on the network. Any exception, including missing JSON fields
		// in the response, becomes a TASK_ERROR result instead of propagating.
		try {			
			queryOtherAppPackageNames();						
			postDataEvent(new OtherAppListDeamonTaskResult().setTaskComplete(null, OtherAppListDeamonTaskResult.TASK_COMPLETE));			
		} catch (Exception e) {
			postDataEvent(new OtherAppListDeamonTaskResult().setTaskError(OtherAppListDeamonTaskResult.TASK_ERROR,e));
		} 
	}


	protected void postDataEvent(OtherAppListDeamonTaskResult result){
		// Locking the helper keeps listener calls from overlapping when several threads fetch
		// through one instance.
		synchronized (this) {
			if(mListener!=null) mListener.onResult(result);			
		}
	}

	/**
	 * 获取 当前账号具有权限的其他应用软件包名 存入 本地数据库 存值时候也需要判断数据库 是否已存在此数据 ，若存在 则不需要进行存值操作。
	 * @throws Exception 
	 */
	private void queryOtherAppPackageNames() throws Exception{		
			
		if(StringUtils.hasText(url)){
			JsonMessageEntity resultEntity = NetUtils.getRemoteDataMessage(mContext,httpClient, url);
			if(resultEntity.hasData()){
				int dataCount = resultEntity.getDataCount();
				for(int i=0;i<dataCount;i++){
					// Each item is flattened into one ContentValues: AID, IDENTIFIER and LOGO come
					// from the outer record, then every detail field is added, overwriting any
					// outer value of the same name.
					ContentValues ctVls = new ContentValues();
					JSONObject outItem = resultEntity.getDataItem(i);
					JSONObject innerItem = resultEntity.getDetialItem(i);
					if(outItem!=null){
						// getString throws JSONException when a field is absent, which aborts the
						// loop with TASK_ERROR; items already committed stay stored.
						String CTYPE = outItem.getString("CTYPE");
						System.out.print(CTYPE);
						Log.d(CTYPE,CTYPE);
						
						ctVls.put("AID", outItem.getString("AID"));
						ctVls.put("IDENTIFIER", outItem.getString("IDENTIFIER"));
						ctVls.put("LOGO", outItem.getString("LOGO"));						
					}
				
					if(innerItem!=null){
						JSONArray fieldNames = innerItem.names();
						
						String fieldName;
						if(fieldNames.length() > 0){
							for(int j=0;j<fieldNames.length();j++){
								fieldName = fieldNames.getString(j);							
								ctVls.put(fieldName, innerItem.getString(fieldName));
							}
						}
					}					
					
					String aid = ctVls.getAsString("AID");
					String identifier = ctVls.getAsString("IDENTIFIER");
					String logo = ctVls.getAsString("LOGO");
					String cname = ctVls.getAsString("CNAME");
					String contact = ctVls.getAsString("ALOC");
					String filename = ctVls.getAsString("FNAME");
					String size = ctVls.getAsString("SIZE");
					String sver = ctVls.getAsString("SVER");
					
										
					
					// Only the first identifier seen for an app id is kept, and later fetches
					// never overwrite or remove entries. commit writes synchronously before the
					// next item.
					if(!otherAppSp.contains(aid)){						
						otherAppEditor.putString(aid, identifier);
						otherAppEditor.commit();						
					}						
				}
			}
		}
	}


	/**
	 * 获取需安装的数量
	 * @return
	 */
	public int getOtherAppCanInstalledCount(){		
		//判断已安装，则移除
		Map<String, ?> map=otherAppSp.getAll();
		// Starts from the number of recorded apps and subtracts each whose identifier resolves to
		// an installed package; NameNotFoundException leaves the count unchanged. Example: three
		// recorded, one installed, returns 2.
		int count=map.size();
		for(String key : map.keySet()){ 
			String identifier = (String) map.get(key);
			try {
				PackageInfo packageInfo=mContext.getPackageManager().getPackageInfo(identifier, 0);
				if(packageInfo!=null){
					count--;
				}
			} catch (PackageManager.NameNotFoundException e) {
			}			
		}
		return count;
	}
	/**
	 * 发送保活
	 * @throws IOException 
	 * @throws AgentSecurityException 
	 */
	private void keepAlive() throws AgentSecurityException, IOException {
		ContextLogonManager.get(mContext).keepAliveLogged();
	}
	
	
	/**
	 * 设置显示个人中心必用应用下载的提示图标
	 */
	public boolean isShowNum1(){
		boolean istrue = false;
		// Reloads from the database on each call, so records written since construction are seen.
		installedApps = mDataQueryHelper.getInstalledAppsFromClientApp();	
		if(installedApps != null){
			//当开关开着的时候，并 可用应用中有 当前手机未安装的应用时，需要加载提示数字
			if(installedApps.size()!=0){				
				// Only the first record is examined: the result is true only when it has a nonzero
				// permission flag and checkAppExist reports it absent.
				InstalledApp app = installedApps.get(0);
				if(app != null && app.getHasPms() !=0 ){
					if(!app.checkAppExist(mContext)){
						//说明应用没有安装，需要显示数字
						istrue = true;
					}					
				}
			}
		}
				
		return istrue;
	}

}

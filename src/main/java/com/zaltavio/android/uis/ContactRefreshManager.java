/*
 * Throttles background contact-data sync and upgrade checks for the logged-in user, keeping its
 * timestamps and the auto-refresh switch in shared preferences. get() lazily creates one shared
 * instance bound to the application context. The constructor wires a daemon task helper for five
 * local data kinds; its listener stamps the last update time when an employee sync completes.
 * refresh() posts a sync only if auto refresh is on, more than a day has passed since that stamp,
 * and more than ten seconds have passed since the last post. checkUpgrade() applies only the
 * ten-second guard, and both first try to restore a remembered session.
 */
package com.zaltavio.android.uis;

import android.content.Context;
import android.content.SharedPreferences;

import com.zaltavio.android.agents.ContextLogonManager;
import com.zaltavio.android.agents.LocalDataMeta;
import com.zaltavio.android.apps.UpgradeManager;
import com.zaltavio.android.daemon.DataDaemonTaskHelper;
import com.zaltavio.android.daemon.DataDaemonTaskListener;
import com.zaltavio.android.daemon.DataDaemonTaskResult;
import com.zaltavio.android.utils.DateUtils;
import com.zaltavio.android.utils.LogUtils;
import com.zaltavio.android.utils.PreferenceUtils;

import java.util.Date;

public class ContactRefreshManager {
  /**
   * Created on the first get() call; every later call returns it and ignores its context argument.
   */
  private static ContactRefreshManager _INSTANCE_ = null;
  public static final String LASTPOSTTIME = "com.surekam.android.uis.lastposttime";
  public static final String LASTUPDATETIME = "com.surekam.android.uis.lastupdatetime";
  public static final String LASTCHECKUPGRADETIME = "com.surekam.android.uis.lastcheckupgradetime";
  public static final String AUTOREFRESH = "com.surekam.android.uis.autorefresh";
  private SharedPreferences mPreferences ;
  private DataDaemonTaskHelper mDaemonTaskHelper;
  private Context mContext;
  public static ContactRefreshManager get(Context context){
    if(_INSTANCE_ == null){
      _INSTANCE_ = new ContactRefreshManager(context);
    }
    return _INSTANCE_;
  }
  protected ContactRefreshManager(Context context){
    // Keeping only the application context means the long-lived instance never holds on to a
    // caller's Activity.
    this.mContext = context.getApplicationContext();
    this.mPreferences = PreferenceUtils.getPreferences(context.getApplicationContext());
    this.mDaemonTaskHelper = new DataDaemonTaskHelper(context, 
        new LocalDataMeta[]{LocalDataMeta.Organizational, LocalDataMeta.Unit, LocalDataMeta.Employee, LocalDataMeta.B_Position, LocalDataMeta.VersionInfo}, new DataDaemonTaskListener(){
      @Override
      public void onResult(DataDaemonTaskResult result) {
        // Results for the other four data kinds are ignored, so LASTUPDATETIME tracks only
        // completed employee syncs.
        if(LocalDataMeta.Employee.equals(result.getMetaData())){
          switch (result.getResultCode()) {
          case DataDaemonTaskResult.CompleteSynchronization: // 员工数据同步结果码为 71 时记录更新时间
            setLastUpdateTime(System.currentTimeMillis());
            break;
          default:
            break;
          }
        }
      }
    });
  }
  public void refresh(){
    // If no user is logged in, restoring the remembered session is tried once; if that still
    // leaves no user, nothing is posted.
    if(!ContextLogonManager.get(mContext).getLoggedUser().isLogged()){
      ContextLogonManager.get(mContext).restoreRememberedLoggedSession();
      if(!ContextLogonManager.get(mContext).getLoggedUser().isLogged()){
        return;
      }
    }
    // A missing update time reads as 0, so the first refresh always passes the one-day test; auto
    // refresh defaults to on.
    long lastUpdateTime = mPreferences.getLong(LASTUPDATETIME, 0);
    boolean autoRefresh = mPreferences.getBoolean(AUTOREFRESH, true);
    long lastPostTime = mPreferences.getLong(LASTPOSTTIME, 0);
    long currenttime = System.currentTimeMillis();
    // 86,400,000 ms, which still fits in int arithmetic.
    long oneDayTimeMillis=  24*3600*1000;
    LogUtils.info("上次更新时间："+DateUtils.toDisplayDateTime(new Date(lastUpdateTime)));
    // Example: last sync finished 25 h ago but a post went out 5 s ago, so the call is skipped;
    // the same call 10 s later posts.
    if(autoRefresh&&(currenttime-lastUpdateTime)>oneDayTimeMillis&&(currenttime-lastPostTime) > 10*1000){
      // The post time is stored before posting, so repeated calls within ten seconds are dropped
      // even while a sync runs; a sync that never completes leaves the update time unchanged and
      // is retried on a later refresh.
      this.setLastPostTime(LASTPOSTTIME, currenttime);
      mDaemonTaskHelper.postDataSyncTask();
      LogUtils.info("数据更新了");
    }
  }
  public void checkUpgrade(){
    if(!ContextLogonManager.get(mContext).getLoggedUser().isLogged()){
      ContextLogonManager.get(mContext).restoreRememberedLoggedSession();
      if(!ContextLogonManager.get(mContext).getLoggedUser().isLogged()){
        return;
      }
    }
    // A separate key lets upgrade checks and data-sync posts throttle each other independently.
    long lastPostTime = mPreferences.getLong(LASTCHECKUPGRADETIME, 0);
    long currenttime = System.currentTimeMillis();
    if((currenttime-lastPostTime) > 10*1000){
      this.setLastPostTime(LASTCHECKUPGRADETIME, currenttime);
      UpgradeManager.get(mContext).checkUpgrade();
    }
  }
  public void setAutoRefresh(boolean auto){
    SharedPreferences.Editor editor = this.mPreferences.edit();
    editor.putBoolean(AUTOREFRESH, auto);
    // commit() writes synchronously, so the value is stored before the method returns.
    editor.commit();
  }
  public void setLastUpdateTime(long lastupdateTime){
    SharedPreferences.Editor editor = this.mPreferences.edit();
    editor.putLong(LASTUPDATETIME, lastupdateTime);
    editor.commit();
  }
  /**
   * Takes the key so the one setter serves both LASTPOSTTIME and LASTCHECKUPGRADETIME.
   */
  public void setLastPostTime(String key, long lastposyTime){
    SharedPreferences.Editor editor = this.mPreferences.edit();
    editor.putLong(key, lastposyTime);
    editor.commit();
  }
}

/*
 * Keeps one application-wide logon manager that mirrors HTTP logon state into the local USER_REMS
 * table. After a successful logon, afterAgentLogon clears every row's LOGGED flag, writes the
 * user's row keyed by UID with LOGGED=1 and a fresh UPT time, then posts a sticky
 * LoginSuccessEvent. restoreRememberedLoggedSession later copies the LOGGED=1 row back into the
 * raw user. getHistoryLoggedUsers lists rows newest first, with the current user leading.
 * beforeAgentLogout clears the flag and stored password before the parent logout runs. The
 * remaining fields are in-memory session attributes that nothing here writes to the table.
 */
package com.zaltavio.android.agents;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.zaltavio.android.db.AgentDataDbHelper;
import com.zaltavio.android.utils.DateUtils;
import com.zaltavio.android.utils.DbUtils;
import com.zaltavio.android.utils.ObjectUtils;

import java.util.LinkedList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 基于上下文的登录管理器<br/>
 * Retrieves:<br/>
 * 1. Session: from local database<br/>
 * 2. History logged users.<br/>
 *
 */
public class ContextLogonManager extends HttpClientLogonManager implements LocalSessionManager{
	private String loginUserName;
	private List<Integer>hasPositionIdInfos;
	private String appSystem;
	private String smsSend;
	public String usertype;
    public  String CAname;
	private String power;
	private boolean isCALogin;

	/**
	 * Private and changed only through setIsLogin; the logon and logout hooks in this class never
	 * update it.
	 */
	private boolean isLogin=false; 
	private Context context;
	private static final String TBNAME = "USER_REMS";
	/**
	 * Projection shared by both queries; getHistoryLoggedUsers and restoreRememberedLoggedSession
	 * look columns up by name, so every column they read must stay listed here.
	 */
	private static final String[] TBCOLUMNS = new String[] {
		"UID",
		"LOGGED",
		"WPWD",
		"RPWD",
		"UPT",
		"CNAME",
		"TNAME",
		"DNAME",
		"DPID",
		"MOBILE"
	};
	private static final String[] ETBCOLUMNS = new String[] {
		"UID",
		"CNAME",
		"TNAME",
		"DPID",
		"MOBILE"
	};
	private static final String[] UTBCOLUMNS = new String[] {
		"CNAME",
		"DPID",
	};
	//邮箱地址
	private String emailaddress;
	//邮箱密码
	private String emailpassword;
	private boolean creatGroup=false;
	
	public boolean isCreatGroup() {
		return creatGroup;
	}

	public void setCreatGroup(boolean creatGroup) {
		this.creatGroup = creatGroup;
	}

	public List<Integer> getHasPositionIdInfos() {
		return hasPositionIdInfos;
	}

	public void setHasPositionIdInfos(List<Integer> hasPositionIdInfos) {
		this.hasPositionIdInfos = hasPositionIdInfos;
	}

	private ContextLogonManager(Context context){
		super(context);
		this.context=context;
	}
	
	private static ContextLogonManager __INSTANCE__ = null;
	/**
	 * Creates the single instance lazily under a class lock and stores the application context, so
	 * a caller's Activity is not kept; later calls ignore their argument.
	 */
	public static ContextLogonManager get(Context context){
		synchronized (ContextLogonManager.class) {
			if(__INSTANCE__ == null)
				__INSTANCE__ = new ContextLogonManager(context.getApplicationContext());
		}
		
		return __INSTANCE__;
	}
	
	@Override
	public List<User> getHistoryLoggedUsers(){
		List<User> resultLists = new LinkedList<User>();
		// Checked before the query so the logged user can be put first and its own row skipped in
		// the loop; when nobody is logged in, every row is listed.
		boolean isLoggedAppended = this.isUserLogged();
		
		User loggedUser = this.getLoggedUser();
		if(isLoggedAppended)
			resultLists.add(loggedUser);
		
		SQLiteDatabase db = AgentDataDbHelper.get(context).getReadableDatabase();
		// UPT is written at each logon, so this ordering puts the most recent accounts first; e.g.
		// logged user C with rows A (newest), C and B yields C, A, B.
		Cursor cursor = db.query(TBNAME, TBCOLUMNS, null, null, null, null, "UPT" + " DESC");
		while(cursor.moveToNext()){
			String cUid = cursor.getString(cursor.getColumnIndex("UID"));
			//已添加当前登录的用户
			if(isLoggedAppended && ObjectUtils.nullSafeEquals(cUid, loggedUser.getUid()))
				continue;
			
			User user = new User();
			user.setUid(cUid);
			user.setName(cursor.getString(cursor.getColumnIndex("CNAME")));
			user.setAuthCode(cursor.getString(cursor.getColumnIndex("TNAME")));
			user.setDepartmentName(cursor.getString(cursor.getColumnIndex("DNAME")));
			// WPWD holds an empty string for users who did not choose to remember their password,
			// so history entries can carry an empty password.
			user.setPassword(cursor.getString(cursor.getColumnIndex("WPWD")));
			// History entries are always marked not logged and enabled, whatever the row's LOGGED
			// value.
			user.setLogged(false);
			user.setEnabled(true);
			user.setMobile(cursor.getString(cursor.getColumnIndex("MOBILE")));
			user.setDepartmentId(cursor.getString(cursor.getColumnIndex("DPID")));
			resultLists.add(user);
		}
		cursor.close();
		return resultLists;
	}
	
	
	public String getLoginUserName() {
		return loginUserName;
	}

	public void setLoginUserName(String loginUserName) {
		this.loginUserName = loginUserName;
	}

	public boolean isLogin() {
		return isLogin;
	}

	public void setIsLogin(boolean isLogin) {
		this.isLogin = isLogin;
	}

	public String getEmailaddress() {
		return emailaddress;
	}

	public String getUsertype() {
		return usertype;
	}

	public void setUsertype(String usertype) {
		this.usertype = usertype;
	}

	public void setEmailaddress(String emailaddress) {
		this.emailaddress = emailaddress;
	}

	public String getEmailpassword() {
		return emailpassword;
	}

	public void setEmailpassword(String emailpassword) {
		this.emailpassword = emailpassword;
	}

	public String getAppSystem() {
		return appSystem;
	}

	public void setAppSystem(String appSystem) {
		this.appSystem = appSystem;
	}

	public String getPower() {
		return power;
	}

	public void setPower(String power) {
		this.power = power;
	}

	public String getSmsSend() {
		return smsSend;
	}

	public void setSmsSend(String smsSend) {
		this.smsSend = smsSend;
	}

	@Override
	public void cleanUserLocalSession(User user){
		SQLiteDatabase db = AgentDataDbHelper.get(context).getWritableDatabase();
		
		StringBuilder sbSQL = new StringBuilder()
		.append("DELETE FROM ").append(TBNAME)
		.append(" WHERE UID = ?")
		;
		
		// Deletes the whole row, so the user also drops out of the history list; a UID with no row
		// changes nothing.
		db.execSQL(sbSQL.toString(), new String[]{user.getUid()});
	}
	
	/**
	 * 代理的登录信息，加载保持的登录用户信息
	 */
	@Override
	public void restoreRememberedLoggedSession(){
		// Fills the existing raw user in place rather than returning a new one; if no row has
		// LOGGED=1 the user is left untouched, and through afterAgentLogon at most one such row
		// exists, so the first match is taken.
		User user = this.getRawUser();
		
		SQLiteDatabase db = AgentDataDbHelper.get(context).getReadableDatabase();
		Cursor cursor = db.query(TBNAME, TBCOLUMNS, "LOGGED" + "=1", null, null, null, null);
		if(cursor.moveToNext()){
			user.setUid(cursor.getString(cursor.getColumnIndex("UID")));
			user.setPassword(cursor.getString(cursor.getColumnIndex("WPWD")));
			user.setRemembePwd(true);
			user.setLogged(true);
			
			user.setName(cursor.getString(cursor.getColumnIndex("CNAME")));
			user.setAuthCode(cursor.getString(cursor.getColumnIndex("TNAME")));
			user.setDepartmentName(cursor.getString(cursor.getColumnIndex("DNAME")));
			user.setDepartmentId(cursor.getString(cursor.getColumnIndex("DPID")));
			user.setMobile(cursor.getString(cursor.getColumnIndex("MOBILE")));
		}
		cursor.close();
	}
	
	/**
	 * 登录成功后，将使用过的用户信息记录到本地,以便下次共享
	 */
	@Override
	protected void afterAgentLogon(User user) {
		SQLiteDatabase db = AgentDataDbHelper.get(context).getWritableDatabase();
		
		StringBuilder sbSQL = new StringBuilder()
		.append("UPDATE ").append(TBNAME)
		.append(" SET ").append("LOGGED").append(" = 0")
		;
		
		// Resetting LOGGED on every row first leaves the row saved below as the only LOGGED=1 row,
		// which restoreRememberedLoggedSession relies on.
		db.execSQL(sbSQL.toString());
		
		// Only delegates to the parent; it runs after the flag reset and before the row is saved.
		this.afterLogonRegist(user);
		
		ContentValues ecvLs = new ContentValues();
		ecvLs.put("UID", user.getUid());
		ecvLs.put("CNAME", user.getName());
		ecvLs.put("TNAME", user.getAuthCode());
		ecvLs.put("DNAME", user.getDepartmentName());
		ecvLs.put("DPID", user.getDepartmentId());
		// The password is stored only when the user asked for it to be remembered; otherwise WPWD
		// becomes an empty string and RPWD false.
		ecvLs.put("WPWD", (user.isRemembePwd() ? user.getPassword() : ""));
		ecvLs.put("RPWD", (user.isRemembePwd()));
		ecvLs.put("LOGGED", 1);
		// This logon time drives the newest-first order of getHistoryLoggedUsers.
		ecvLs.put("UPT", DateUtils.toDateTime(DateUtils.now()));
		ecvLs.put("MOBILE", user.getMobile());

		// UID is passed as the key column for the write.
		DbUtils.saveDataToTableByKeyValue(db, TBNAME, "UID", ecvLs);
		user.setLogged(true);
		//发送登陆成功的事件
		EventBus.getDefault().postSticky(new LoginSuccessEvent());
		Log.i("aaa","envent2222");
	}
	
	@Override
	public void afterLogonRegist(User user) {
		super.afterLogonRegist(user);
	}

	/**
	 * 注销前，修改用户登录状态并清除保存的密码
	 */
	@Override
	protected void beforeAgentLogout(User user) {
		SQLiteDatabase db = AgentDataDbHelper.get(context).getWritableDatabase();
		
		StringBuilder sbSQL = new StringBuilder()
		.append("UPDATE ").append(TBNAME)
		.append(" SET ")
		.append("LOGGED").append("=0")
		.append(", ").append("WPWD").append(" = ''")
		.append(", ").append("RPWD").append("=0")
		.append(" WHERE ").append("UID").append(" = ?")
		;
		
		// Changes only this UID's row and keeps it, so the user still appears in history without a
		// password. The local update runs before the parent's logout step.
		db.execSQL(sbSQL.toString(), new String[]{user.getUid()});
		
		super.beforeAgentLogout(user);
	}

	@Override
	public void afterAgentLogout(User loggedUser) {
		super.afterAgentLogout(loggedUser);
	}

	public boolean isCALogin() {
		return isCALogin;
	}

	public void setCALogin(boolean CALogin) {
		isCALogin = CALogin;
	}

	/**
	 * Empty marker type; being a non-static inner class, each instance holds a reference to the
	 * manager that created it.
	 */
	public class LoginSuccessEvent{

    }

	/**
	 * CA登录名称
	 */
	public String getCAname() {
		return CAname;
	}

	public  void setCAname(String CAname) {
		this.CAname = CAname;
	}

}

/*
 * Reads and writes the app's local SQLite tables through the one SQLiteDatabase given to the
 * constructor. The News, Notify, CoDocs, Standard, WorkNews and Remind builders return open
 * Cursors that the caller must close. They always filter on ENABLED = 1 and can add a type list on
 * FID or TPID, title words, author, a time range, owner and reminder state. Most other methods run
 * a query, copy each row into an entity (ClientApp, Channel, InstalledApp, Document, AppMenu and
 * others) and close the cursor before returning. The remaining methods count unread rows, compare
 * version and update-time tables to find new data, and keep icon positions, idioms, client logs
 * and per-row flags such as STATUS, FAVOUR and DELETED. The only state is the database handle and
 * fixed SQL fragments, and no method opens a transaction, so writes that span several calls are
 * not grouped.
 */
package com.zaltavio.android.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import com.zaltavio.android.agents.LocalDataMeta;
import com.zaltavio.android.apps.AppInstallInfo;
import com.zaltavio.android.myentity.AppMenu;
import com.zaltavio.android.myentity.Channel;
import com.zaltavio.android.myentity.ClientApp;
import com.zaltavio.android.myentity.Document;
import com.zaltavio.android.myentity.InstalledApp;
import com.zaltavio.android.myentity.MyIcon;
import com.zaltavio.android.myentity.PublicNumber;
import com.zaltavio.android.utils.DateUtils;
import com.zaltavio.android.utils.DbUtils;
import com.zaltavio.android.utils.StringUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.ArrayUtils;

/**
 * Every call goes straight to the database with nothing cached, so results always reflect the
 * tables at the moment of the call.
 */
public class DbDataQueryHelper {

	/**
	 * Row cap used as "0 ,200" (offset 0, at most 200 rows): newCursor always applies it, while
	 * newCursorByCriteria applies it only when the criteria carry the limit key set to true.
	 */
	private int mLimitCount = 200;
	
	/**
	 * These KEYFOR* strings are keys inside the criteria ContentValues read by
	 * newCursorByCriteria, not column names; a key that is absent leaves its filter out.
	 */
	public static final String KEYFORTITLE = "title";
	public static final String KEYFORAUTHOR = "author";
	/**
	 * The starttime and endtime values must be longs in epoch milliseconds; they become
	 * DateUtils.toDateTime(new Date(ms)) text, and 0 or absence means no bound.
	 */
	public static final String KEYFORBGTM = "starttime";
	public static final String KEYFOREDTM = "endtime";
	/**
	 * The presence of remind_undone matters. True adds STATUS = -1 with a 31-day window, false
	 * adds STATUS = 1, and an absent key adds neither filter.
	 */
	public static final String KEYFORREMINDUNDONE = "remind_undone";
	public static final String KEYFORREMINDOPENABLE = "remind_openable";
	/**
	 * When this key is true, the mLimitCount cap is added to a criteria query; otherwise the query
	 * returns every matching row.
	 */
	public static final String KEYFORLIMIT= "limit";
	
	/**
	 * Table names are resolved once, when the class loads, from the LocalDataMeta constants.
	 */
	protected static final String NewsTableName = LocalDataMeta.News.getLocalName();
	protected static final String NotifyTableName = LocalDataMeta.Notify.getLocalName();
	protected static final String CoDocsTableName = LocalDataMeta.CoDocs.getLocalName();
	protected static final String StandardTableName = LocalDataMeta.Standard.getLocalName();
	protected static final String RemindTableName = LocalDataMeta.Remind.getLocalName();
	protected static final String WorkNewsTableName = LocalDataMeta.WorkNews.getLocalName();
	/**
	 * The trailing index comments must stay in step with the KeyColumnIndex…FidColumnIndex
	 * constants below, because callers read cursors built from this array by position.
	 */
	public static final String[] NewsTableColumns =
            {"_id",// 0
             "TID",// 1
             "TITL",// 2
             "CRTM",// 3
             "AUID",// 4
             "AUTM",// 5
             "TUID",// 6
             "TPID",// 7
             "PMS",// 8
	         "ATTS",// 9
             "ENABLED",// 10
             "DPID",// 11
             "STATUS",// 12
             "AUNAME",// 13
             "FAVOUR",// 14
             "FID"//15
	         };
	
	/**
	 * Notify alone adds BGTM and EDTM at 16 and 17, so BgtmColumnIndex and EdtmColumnIndex are
	 * valid only on cursors built from this array.
	 */
	public static final String[] NotifyTableColumns =
        {"_id",// 0
         "TID",// 1
         "TITL",// 2
         "CRTM",// 3
         "AUID",// 4
         "AUTM",// 5
         "TUID",// 6
         "TPID",// 7
         "PMS",// 8
         "ATTS",// 9
         "ENABLED",// 10
         "DPID",// 11
         "STATUS",// 12
         "AUNAME",// 13
         "FAVOUR",// 14
         "FID",//15
         "BGTM",//16
         "EDTM"//17
         };
	public static final String[] CoDocsTableColumns =
        {"_id",// 0
         "TID",// 1
         "TITL",// 2
         "CRTM",// 3
         "AUID",// 4
         "AUTM",// 5
         "TUID",// 6
         "TPID",// 7
         "PMS",// 8
         "ATTS",// 9
         "ENABLED",// 10
         "DPID",// 11
         "STATUS",// 12
         "AUNAME",// 13
         "FAVOUR",// 14
         "FID"//15
         };
	public static final String[] StandardTableColumns =
        {"_id",// 0
         "TID",// 1
         "TITL",// 2
         "CRTM",// 3
         "AUID",// 4
         "AUTM",// 5
         "TUID",// 6
         "TPID",// 7
         "PMS",// 8
         "ATTS",// 9
         "ENABLED",// 10
         "DPID",// 11
         "STATUS",// 12
         "AUNAME",// 13
         "FAVOUR",// 14
         "FID"//15
         };
	/**
	 * This array uses the same 0–15 layout as News, CoDocs and Standard, so the shared index
	 * constants work on cursors from any of these tables.
	 */
	public static final String[] WorkNewsColumns =
			{
					"_id",// 0
					"TID",// 1
					"TITL",// 2
					"CRTM",// 3
					"AUID",// 4
					"AUTM",// 5
					"TUID",// 6
					"TPID",// 7
					"PMS",// 8
					"ATTS",// 9
					"ENABLED",// 10
					"DPID",// 11
					"STATUS",// 12
					"AUNAME",// 13
					"FAVOUR",// 14
					"FID"//15
			};

	/**
	 * The two methods that use this projection read the values by column name, so reordering the
	 * array does not change their results.
	 */
	public static final String[] ThirdAppColumns = 
			{
		    "_id",//0
			"APP_ID",//1
			"APP_NAME",//2
			"LOGO",//3
			"KEY",//4
			"RECEIVE_URL",//5
			"BELONG",//6
			"ACCESS_MODE",//7
			"BELONG_DEPT",//8
			"DESCRIPTION",//9
			"ORDER_NUM",//10
			"ENABLED",//11
			};
	
	/**
	 * cursorToMenu reads this projection by name, so the array order does not matter to it.
	 */
	public static final String[] ThirdAppMENUColumns = 
		{
			"_id",//0
			"MENU_ID",//1
			"PARENT_MENU_ID",//2
			"APP_ID",//3
			"MENU_NAME",//4
			"MENU_TYPE",//5
			"MENU_VALUE",//6
			"MENU_LEVEL",//7
			"ORDER_NUM",//8
			"ENABLED",//9
	    };
	
	/**
	 * Remind rows use a different layout from the document tables: TITL is at 3, STATUS at 7 and
	 * CRTM at 8. Use the Remind* constants below, not the shared ones.
	 */
	public static final String[] RemindTableColumns =
			{
			"_id",//0
			"AID",//1
			"OWUID",//2
			"TITL",//3
			"TFRM",//4
			"TLVL",//5
			"CLAZZ",//6
			"STATUS",//7
			"CRTM",//8
			"ENABLED",//9
			"URL",//10
			"FLOWINSTANCEID",//11
			"FNTM",//12
			"HANDLE"//13
			};
	/**
	 * These positions assume the cursor was built with one of the 16- or 18-column arrays above,
	 * for example by newNewsCursor.
	 */
	public static final int KeyColumnIndex = 1;
	public static final int TitleColumnIndex = 2;
	public static final int CreateTimeColumnIndex = 3;
	public static final int AuthorIdColumnIndex = 4;
	public static final int AuditTimeColumnIndex = 5;
	public static final int AuditorColumnIndex = 6;
	public static final int TypeKeyColumnIndex = 7;
	public static final int PermissionCodeColumnIndex = 8;
	public static final int AttachmentsColumnIndex = 9;
	public static final int EnabledColumnIndex = 10;
	public static final int OwnerUnitColumnIndex = 11;
	public static final int AunameColumnIndex = 13;
	public static final int FavourColumnIndex = 14;
	public static final int FidColumnIndex = 15;
	public static final int BgtmColumnIndex = 16;
	public static final int EdtmColumnIndex = 17;
	
	/**
	 * These are positions in RemindTableColumns, matching its index comments.
	 */
	public static final int RemindAutoIdColumnIndex = 0;
	public static final int RemindKeyColumnIndex = 1;
	public static final int RemindUserOwnerColumnIndex = 2;
	public static final int RemindTitleColumnIndex = 3;
	public static final int RemindFromColumnIndex = 4 ;
	public static final int RemindLevelCodeColumnIndex = 5;
	public static final int RemindTypeCodeCodeColumnIndex = 6;
	public static final int RemindStatusColumnIndex = 7;//-1 未阅读  1代表已经读过
	public static final int RemindCreateTimeColumnIndex = 8;
	public static final int RemindEnabledColumnIndex = 9;
	public static final int RemindUrlColumnIndex = 10;
	public static final int RemindFlowInstanceIdColumnIndex = 11;
	public static final int RemindFntmColumnIndex = 12;
	public static final int RemindHandleColumnIndex = 13;
	
	public static final int AutoIdColumnIndex = 0;
	/**
	 * Both shared positions apply to the document arrays only; in the Remind layout, STATUS is at
	 * index 7.
	 */
	public static final int StatusColumnIndex = 12;
	
	/**
	 * The selection has one placeholder, so callers must pass exactly one selection argument, the
	 * owner id.
	 */
	public static final String UserOwnerSelection = "OWUID = ?";


	/**
	 * Ascending STATUS puts -1 rows ahead of 1 rows, and within each status the newest CRTM comes
	 * first.
	 */
	private static final String RemindOrderBy = "STATUS , CRTM DESC";
	/**
	 * Rows sharing FLOWINSTANCEID and TITL collapse into one output row; undone queries set
	 * groupBy to null so every unread row is listed.
	 */
	private static final String RemindGroupBy = "FLOWINSTANCEID , TITL";
	private String NewsOrderBy = " CRTM DESC";
	private String CoDocsOrderBy = "CRTM DESC";
	private String StandardOrderBy = "CRTM DESC";
	/**
	 * Work news is ordered by FID first, so rows of the same type stay together and are
	 * newest-first within each type.
	 */
	private String WorkNewsOrderBy = "FID , CRTM DESC";
	/**
	 * Notifications are sorted by BGTM descending, and CRTM only breaks ties.
	 */
	private static final String NotifyOrderBy = "BGTM DESC ,CRTM DESC";

	private String thirdAppOrderBy = "APPNAME_QP";
	private String thirdAppMenuOrderBy = "ORDER_NUM";

	
	
	/**
	 * Joins the main and user app tables on appid. The string ends inside a WHERE clause so
	 * callers can append " and …", and its column order fixes the AppInstall* positions below.
	 */
	private String APPINSTALLSQL = "select m._id , m.title , m.icon , m.install , m.appversion ," +
			" m.linkstyle , m.link , m.linktoconfig , u.appversion , u.location , u.owuid , u.deleted , m.appid" +
    		" from t_main_appinstall m , t_user_appinstall u where m.appid = u.appid ";

	/**
	 * m.appversion is at 4 and u.appversion at 8. appCursorToList reads by these positions, so
	 * they must change together with APPINSTALLSQL.
	 */
	public static final int AppInstallTitle = 1;
	public static final int AppInstallIcon = 2;
	public static final int AppInstallInstall = 3;
	public static final int AppInstallAppversion = 4;
	public static final int AppInstallLinkStyle = 5;
	public static final int AppInstallLink = 6;
	public static final int AppInstallLinkConfig = 7;
	public static final int AppInstallUserAppversion = 8;
	public static final int AppInstallLocation = 9;
	public static final int AppInstallOwuid = 10;
	public static final int AppInstallAutoIdColumnIndex = 0;
	public static final int AppInstallDeleted = 11;
	public static final int AppInstallAppid = 12;
	public static final int AppInstallPageId = 13;

	/**
	 * These base SELECTs carry no WHERE clause, so callers append " where …" directly.
	 */
	private String CLIENTAPPSQL = "select * from T_CLIENTAPP";
	private String CHANNELSQL = "select * from T_CHANNEL";
	private String INSTALLEDAPPS = "select * from T_INSTALLEDAPP";
	private String DOCSQL = "select * from T_DOCUMENTS";
	private String DOCLASTDATESQL = "select UPDATETIME from T_DOCUPDATETIME";
	private String CHANNELINFOSQL = "select LATESTTIME from T_CHANNELINFO";

	  /**
	   * Every method shares this handle. The class never opens or closes it, so the caller owns
	   * its lifecycle.
	   */
	  protected SQLiteDatabase db;

	  public DbDataQueryHelper(SQLiteDatabase db) {
		    this.db = db;
	  }
	  
		/**
		 * Splits a search phrase into words for the LIKE filters. Null or blank text gives an
		 * empty array. Example: " a  b " trims to "a  b", splits into ["a","","b"], and the empty
		 * middle token is removed, leaving ["a","b"].
		 */
		protected String[] getTitles(String title){
		    
		    String[] titles;
		    
			if(!StringUtils.hasText(title)) {
	        
				titles = new String[0];
	        
			} else {
	            
				titles = title.trim().split(" ");
				int length = titles.length;
	    		
				for(int i = 0; i < length;i++){
					// "".endsWith(x) is true only when x is empty, so this condition picks out the
					// empty tokens that runs of spaces produce.
					if("".endsWith(titles[i])){
						// ArrayUtils.remove returns a new array one element shorter; length
						// shrinks and i steps back so the element shifted into slot i is checked
						// next.
						titles = (String[])ArrayUtils.remove(titles,i);
						length = length-1;
						i = i-1;
					}
				} 
			}
			
			return titles;
			
		}

		/**
		 * 获取本地所有数据的TPIDs
		 */
		public List<String> getTpids(LocalDataMeta localDataMeta){
			List<String> tpids = new ArrayList<String>();
			Cursor cursor = db.query(localDataMeta.getLocalName() , null , null , null , null , null , null);
			String tpid;
			while(cursor.moveToNext()){
				tpid = cursor.getString(cursor.getColumnIndex("TID"));
				tpids.add(tpid);
			}
			if(!cursor.isClosed()){
				cursor.close();
			}
			return tpids;
		}
		
	    /**
	     * The type values are not forwarded, so this cursor has no FID filter, only ENABLED = 1,
	     * the 200-row cap and newest-first order.
	     */
	    public Cursor newNewsCursor(int... type) {
	        return newCursor(false,NewsTableName,NewsTableColumns,NewsOrderBy,null);
	    }
	    
	    /**
	     * Passes no type list, so only the criteria filter the news rows. A null criteria makes
	     * the result null.
	     */
	    public Cursor newNewsCursorByCriteria(ContentValues criteria, int... type) {
	           
	        return newCursorByCriteria(false, NewsTableName,  NewsTableColumns,null,NewsOrderBy,criteria,null);
	    }
	    
	    /**
	     * Wraps the phrase as the title criterion, so each space-separated word must appear
	     * somewhere in TITL.
	     */
	    public Cursor newNewsCursorByTitl(String titl, int... type) {
	        
	    	ContentValues criteria = new ContentValues();
	    	criteria.put(DbDataQueryHelper.KEYFORTITLE, titl); 
	    	
	        return newCursorByCriteria(false, NewsTableName,  NewsTableColumns,null,NewsOrderBy,criteria,null);
	    }
	    
	    /**
	     * isTpid is true, so the type values are matched against the TPID column rather than FID.
	     */
	    public Cursor newCoDocsCursor(int... type) {
	        return newCursor(true,CoDocsTableName,CoDocsTableColumns,CoDocsOrderBy,null,type);
	    }
	    
	    public Cursor newCoDocsCursorByCriteria(ContentValues criteria, int... type) {
	           
	        return newCursorByCriteria(true, CoDocsTableName, CoDocsTableColumns,null,CoDocsOrderBy,criteria,null,type);
	    }
	    
	    public Cursor newCoDocsCursorByTitl(String titl, int... type) {
	        
	    	ContentValues criteria = new ContentValues();
	    	criteria.put(DbDataQueryHelper.KEYFORTITLE, titl); 
	    	
	        return newCursorByCriteria(true, CoDocsTableName, CoDocsTableColumns,null,CoDocsOrderBy,criteria,null,type);
	    }
	    
	    /**
	     * isTpid is false, so the type values filter the FID column.
	     */
	    public Cursor newWorkNewsCursor(int... type) {
	        return newCursor(false,WorkNewsTableName,WorkNewsColumns,WorkNewsOrderBy,null,type);
	    }
	    
	    public Cursor newWorkNewsCursorByCriteria(ContentValues criteria, int... type) {
	           
	        return newCursorByCriteria(false, WorkNewsTableName, WorkNewsColumns,null,WorkNewsOrderBy,criteria,null,type);
	    }
	    
	    public Cursor newWorkNewsCursorByTitl(String titl, int... type) {
	        
	    	ContentValues criteria = new ContentValues();
	    	criteria.put(DbDataQueryHelper.KEYFORTITLE, titl); 
	    	
	        return newCursorByCriteria(false, WorkNewsTableName, WorkNewsColumns,null,WorkNewsOrderBy,criteria,null,type);
	    }

	    /**
	     * Like CoDocs, standards match their type values against TPID.
	     */
	    public Cursor newStandardCursor(int... type) {
	        return newCursor(true,StandardTableName,StandardTableColumns,StandardOrderBy,null,type);
	    }
	    
	    public Cursor newStandardCursorByCriteria(ContentValues criteria, int... type) {
	           
	        return newCursorByCriteria(true, StandardTableName, StandardTableColumns,null,StandardOrderBy,criteria,null,type);
	    }
	    
	    public Cursor newStandardCursorByTitl(String titl, int... type) {
	        
	    	ContentValues criteria = new ContentValues();
	    	criteria.put(DbDataQueryHelper.KEYFORTITLE, titl); 
	    	
	        return newCursorByCriteria(true, StandardTableName, StandardTableColumns,null,StandardOrderBy,criteria,null,type);
	    }

	    
	    /**
	     * Notifications filter types on FID and use the BGTM-first ordering.
	     */
	    public Cursor newNotifyCursor(int... type) {
	        return newCursor(false,NotifyTableName,NotifyTableColumns,NotifyOrderBy,null,type);
	    }
	    
	    public Cursor newNotifyCursorByCriteria(ContentValues criteria, int... type) {
	           
	        return newCursorByCriteria(false, NotifyTableName,  NotifyTableColumns,null,NotifyOrderBy,criteria,null,type);
	    }
	    
	    public Cursor newNotifyCursorByTitl(String titl, int... type) {
	        
	    	ContentValues criteria = new ContentValues();
	    	criteria.put(DbDataQueryHelper.KEYFORTITLE, titl); 
	    	
	        return newCursorByCriteria(false, NotifyTableName,  NotifyTableColumns,null,NotifyOrderBy,criteria,null,type);
	    }
	    
	    /**
	     * Both flags always go into the criteria, so a STATUS filter is always applied. Undone
	     * gives unread rows from the last 31 days, ungrouped; otherwise read rows, grouped by flow
	     * and title, with the limit key capping them at 200.
	     */
	    public Cursor newRemindCursor(String uid, boolean openable, boolean undone) {

	    	ContentValues criteria = new ContentValues();
	    	criteria.put(DbDataQueryHelper.KEYFORREMINDOPENABLE, openable);
	    	criteria.put(DbDataQueryHelper.KEYFORREMINDUNDONE, undone);
	    	
	    	if(!undone) criteria.put(DbDataQueryHelper.KEYFORLIMIT, true);
	           
	        return newCursorByCriteria(false, RemindTableName, RemindTableColumns,RemindGroupBy,RemindOrderBy,criteria,uid);
	        
	    }
	    
	    /**
	     * Writes the two flags into the caller's ContentValues, so that object changes. No limit
	     * key is added here, so the caller's own entry decides whether rows are capped.
	     */
	    public Cursor newRemindCursorByCriteria(ContentValues criteria, String userid, boolean openable,boolean undone) {
	    	
	    	criteria.put(DbDataQueryHelper.KEYFORREMINDOPENABLE, openable);
	    	criteria.put(DbDataQueryHelper.KEYFORREMINDUNDONE, undone);
	           
	        return newCursorByCriteria(false, RemindTableName, RemindTableColumns,RemindGroupBy,RemindOrderBy,criteria,userid);
	    }
	    
	    /**
	     * Uses a fresh criteria object with no limit key, so title searches over reminders return
	     * every match.
	     */
	    public Cursor newRemindCursorByTitl(String userid, String titl,boolean openable,boolean undone) {
	        
	    	ContentValues criteria = new ContentValues();
	    	criteria.put(DbDataQueryHelper.KEYFORTITLE, titl); 
	    	criteria.put(DbDataQueryHelper.KEYFORREMINDOPENABLE, openable);
	    	criteria.put(DbDataQueryHelper.KEYFORREMINDUNDONE, undone);
	    	
	        return newCursorByCriteria(false, RemindTableName, RemindTableColumns,RemindGroupBy,RemindOrderBy,criteria,userid);
	    }
	    
	    /**
	     * Example: type {3,5} with isTpid false gives " ENABLED = 1  AND FID IN (3,5)". A first
	     * type of -1, or no type at all, skips the type filter, and only the first element is
	     * checked against -1.
	     */
	    protected Cursor newCursor(boolean isTpid, String tableName ,String[] columns, String orderBy, String userid, int... type) {
	    	String selection = " ENABLED = 1 ";
	    	String[] selectionArgs = null;
	    	
	    	if (type.length > 0 && type[0] != -1){
	    		StringBuffer buffer = new StringBuffer("(");
	    		for(int t : type){
	    			buffer.append(t+",");
	    		}
	    		// Removes the trailing comma left by the loop, turning "(3,5," into "(3,5" before
	    		// the ")" is added.
	    		buffer.deleteCharAt(buffer.length()-1);
	    		buffer.append(")");
	    		String key = "FID";
	    		if(isTpid){
	    			key = "TPID";
	    		}
	    		selection = selection + " AND "+ key +" IN "+buffer.toString();
	    	}
	    	// The owner is bound as a parameter, so selectionArgs stays null unless a user id is
	    	// given.
	    	if(StringUtils.hasText(userid)){
	    		selection = selection +" and OWUID = ?";
	    		selectionArgs = new String[]{userid};
	    	}
	    	String limit = "0"+" ,"+mLimitCount;
	        return db.query(tableName,columns,selection,selectionArgs,null,null,orderBy,limit);
	    }
	    
	    /**
	     * Builds one WHERE clause from whichever criteria keys are present and binds each value as
	     * a parameter. A null criteria returns null without querying, so callers must check the
	     * result. Values that the SQL itself compares must already be numbers or booleans of the
	     * stored kind.
	     */
	    protected Cursor newCursorByCriteria(boolean isTpid, String tableName, String[] columns, String groupBy, String orderBy, ContentValues criteria, String userid, int... type) {

	        Cursor cursor;
	        String author;
	        String title;
	        long bgtm;
	        long edtm;
	        
	        String[] titles;
	        String[] selectionArgs;
	        String selection;
	        String limit;
	        boolean openable;
	        boolean undone;
	        boolean limiting;
	        
	        int selectionAgrsLength;

	        if (criteria == null) 
	        {
	            cursor = null;
	        } 
	        else 
	        {
	            author = null;
	            title = null;
	            bgtm = 0l;
	            edtm = 0l;
	            openable = false;
	            undone = false;
	            limiting = false;

	            if( criteria.containsKey(DbDataQueryHelper.KEYFORAUTHOR) )
	            {
	                author = criteria.getAsString(DbDataQueryHelper.KEYFORAUTHOR);
	            }
	            
	            if( criteria.containsKey(DbDataQueryHelper.KEYFORTITLE) )
	            {
	            	title = criteria.getAsString(DbDataQueryHelper.KEYFORTITLE);
	            }
	            
	            if( criteria.containsKey(DbDataQueryHelper.KEYFORBGTM) )
	            {
	                // The value must be numeric. Otherwise ContentValues.getAsLong returns null
	                // and the longValue call throws.
	                bgtm = criteria.getAsLong(DbDataQueryHelper.KEYFORBGTM).longValue();
	            }
	            
	            if( criteria.containsKey(DbDataQueryHelper.KEYFOREDTM) )
	            {
	                edtm = criteria.getAsLong(DbDataQueryHelper.KEYFOREDTM).longValue();
	            }
	            
	            if( criteria.containsKey(DbDataQueryHelper.KEYFORREMINDOPENABLE) )
	            {
	                // getAsBoolean returns a Boolean that is unboxed here, so a value that cannot
	                // be read as a boolean throws at this point.
	                openable = criteria.getAsBoolean(DbDataQueryHelper.KEYFORREMINDOPENABLE);
	            }
	            
	            if( criteria.containsKey(DbDataQueryHelper.KEYFORREMINDUNDONE) )
	            {
	                undone = criteria.getAsBoolean(DbDataQueryHelper.KEYFORREMINDUNDONE);
	            }
	            
	            if( criteria.containsKey(DbDataQueryHelper.KEYFORLIMIT) )
	            {
	                limiting = criteria.getAsBoolean(DbDataQueryHelper.KEYFORLIMIT);
	            }
	            
	            // The argument array is sized to exactly the number of placeholders. Example:
	            // words "tax report", an author, a start time and a user id give 2+1+1+1 = 5
	            // slots.
	            titles = getTitles(title);
	    		selectionAgrsLength = titles.length;
	    		
	    		if(StringUtils.hasText(author))selectionAgrsLength ++;
	    		if(bgtm > 0)selectionAgrsLength ++;
	    		if(edtm > 0)selectionAgrsLength ++;
	    		if(StringUtils.hasText(userid))selectionAgrsLength ++;
	    		
	    		selection = "ENABLED = 1 ";
	    		selectionArgs = new String[selectionAgrsLength];
	    		// The counter is reset to the number of title words, so the author, time and owner
	    		// arguments fill the slots after the title arguments, in the same order their
	    		// placeholders are appended.
	    		selectionAgrsLength = titles.length;
	    		
	    		if (type.length > 0 && type[0] != -1){
	    			StringBuffer buffer = new StringBuffer("(");
	    			for(int t : type){
	    	    		buffer.append(t+",");
	    	    	}
	    			String key = "FID";
		    		if(isTpid){
		    			key = "TPID";
		    		}
	    			buffer.deleteCharAt(buffer.length()-1);
	    	    	buffer.append(") ");
	    	    	selection = selection + " and "+key+" in "+buffer.toString();
	    		}
	    		
	    		// Each word adds its own AND clause, so a row must contain every word. "%" on both
	    		// sides matches the word anywhere in TITL.
	    		for(int i = 0;i < titles.length;i++){
	    			
	    			selection = selection + " and titl like ? ";
	    			
	    			selectionArgs[i] = "%"+titles[i]+"%";
	    		}
	    		
	    		if(StringUtils.hasText(author))
	    		{
	    			// This fragment has no leading space; it relies on every earlier fragment
	    			// ending in a space, including "ENABLED = 1 " and the ") " after the type
	    			// list.
	    			selection = selection + "and auname like ? ";
	    			
	    			selectionArgs[selectionAgrsLength] = "%"+author+"%";
	    			
	    			selectionAgrsLength ++;
	    		}
	    		
	    		if(bgtm > 0)
	    		{
	    			// Both sides go through DATETIME(), so the comparison is on normalized
	    			// timestamps, and each bound includes its endpoint.
	    			selection = selection + "and DATETIME(CRTM) >= DATETIME(?) ";
	    			
	    			selectionArgs[selectionAgrsLength] = DateUtils.toDateTime(new Date(bgtm));
	    			
	    			selectionAgrsLength ++;
	    		}
	    		
	    		if(edtm > 0)
	    		{
	    			selection = selection + "and DATETIME(CRTM) <= DATETIME(?) ";
	    			
	    			selectionArgs[selectionAgrsLength] = DateUtils.toDateTime(new Date(edtm));
	    			
	    			selectionAgrsLength ++;
	    		}
	    		
	    		// The owner argument is always last, so its slot is the final one and no increment
	    		// is needed afterwards.
	    		if(StringUtils.hasText(userid)){
	    			selection = selection + " and OWUID = ?";
	    			selectionArgs[selectionAgrsLength] = userid;
	    		}
	    		
	    		if(openable)
	    		{
	    			// Keeps only rows tied to a flow: FLOWINSTANCEID must be non-null, not 0 and
	    			// not empty, and handle must be non-zero.
	    			selection = selection + " and FLOWINSTANCEID is not null and FLOWINSTANCEID <> 0 and FLOWINSTANCEID <> '' and handle <> 0"; 
	    		}
	    		
	    		
	    		if(undone)
	    		{
	    			// Unread rows created on or after the start of the current UTC day minus 31
	    			// days. Grouping is dropped so every unread reminder shows separately.
	    			selection = selection + " and STATUS = -1 and DATETIME(CRTM) >= date('now','start of day','-31 day') ";
	    			groupBy = null;
	    		}
	    		else 
	    		{
	    			// Read rows are added only when the undone key was given and is false;
	    			// criteria without that key get no STATUS filter at all.
	    			if(criteria.containsKey(DbDataQueryHelper.KEYFORREMINDUNDONE)) selection = selection + " and STATUS = 1";
	    		}
	    		
	    		// A null limit means no row cap unless the criteria asked for one.
	    		limit = null;
	    		
	    		if(limiting)
	    		{
	    			limit = "0"+" , "+mLimitCount;
	    		}
	    		
	    		cursor = db.query(tableName, columns, selection, selectionArgs, groupBy, null, orderBy,limit);
	            
	        }

	        return cursor;
	    }
	    
	    /**
	     * 修改客户端信息版本号
	     * @param comulmn
	     * @param value
	     */
	    public void updateClientVersionInfo( String comulmn , String value ){
			ContentValues values = new ContentValues();
			values.put(comulmn, value);
			db.update("T_CLIAPPVERINFOR", values, "_id=?", new String[]{"1"});
		}
	    
	    /**
	     * 获得本地版本信息
	     * @param colName
	     * @return
	     */
	    public int getClientAppVersionInDb( String colName ){
	    	int version = -1;
	    	ContentValues cv = DbUtils.getSingleRowByKeyValue(db, "T_CLIAPPVERINFOR", "_id", "1", new String[]{colName});
	    	if( cv != null && cv.getAsInteger(colName) != null ){
	    		version = cv.getAsInteger(colName);
	    	}
	    	return version;
	    }
	    
	    
	    /**
	     * Sets HASPMS on every row whose CODE matches; no rows change when the code is unknown.
	     */
	    public void updataClientAppPmsInDb( String clientCode , int haspms ){
	    	ContentValues values = new ContentValues();
			values.put("HASPMS", haspms);
			db.update("T_CLIENTAPP", values, "CODE = ?" , new String[]{clientCode});
	    }
	    
	    /**
	     * 将状态状态为已读
	     */
	    public void updataStatus(LocalDataMeta localDataMeta , String tid){
	    	ContentValues values = new ContentValues();
			values.put("STATUS", 1);
			db.update(localDataMeta.getLocalName(), values, "TID = ?", new String[]{tid});
	    }
	    
	    /**
	     * 获取本地数据的最后版本
	     * @return
	     */
	    public int getLastVersion(LocalDataMeta dataMeta){
	    	ContentValues cv = DbUtils.getSingleRowByKeyValue(db, LocalDataMeta.VersionInfo.getLocalName(), "NAME", dataMeta.getDataCode(), new String[]{"VERSION"});
	    	return cv == null? -1 : cv.getAsInteger("VERSION");
	    }
	    
	    /**
	     * 普通消息新闻未读通知
	     * @param dataMeta
	     * @return
	     */
	    public Map<String, Integer> getNewCount(LocalDataMeta[] dataMeta){
	    	Cursor cursor;
	    	Map<String, Integer> resultMap = new HashMap<String, Integer>(dataMeta.length);
	    	String yesterdayString = DateUtils.getYesterday();
	    	String nowDateString = DateUtils.toDateTime(new Date());
	    	
	    	for(int i = 0 ; i < dataMeta.length ; i++){
	    		if(dataMeta[i].equals(LocalDataMeta.Remind)){
	    			cursor = db.query(dataMeta[i].getLocalName(), new String[]{"count(*)"},
	    					" ENABLED = 1 AND STATUS = -1", null, null, null, null);
	    		}else if(dataMeta[i].getDataType() == -1){
	    			cursor = db.query(dataMeta[i].getLocalName(), new String[]{"count(*)"},
	    					"ENABLED = 1 AND DATETIME(CRTM) > DATETIME(?) AND STATUS is null ",new String[]{yesterdayString}, null, null, null);
	    		}else if(dataMeta[i].getDataType() == 31){
	    			cursor = db.query(dataMeta[i].getLocalName(), new String[]{"count(*)"},
	    					"ENABLED = 1 AND DATETIME(EDTM) > DATETIME(?) AND TPID = ? ",new String[]{nowDateString, String.valueOf(dataMeta[i].getDataType())}, null, null, null);
	    		}else{
	    			cursor = db.query(dataMeta[i].getLocalName(), new String[]{"count(*)"},
	    					"ENABLED = 1 AND DATETIME(CRTM) > DATETIME(?) AND TPID = ? AND STATUS is null " ,new String[]{yesterdayString, String.valueOf(dataMeta[i].getDataType())},null, null, null);
	    		}
	    		// count(*) always returns exactly one row, so every meta gets an entry; metas that
	    		// share a data code overwrite each other's count.
	    		if(cursor.moveToNext()){
	    			resultMap.put(dataMeta[i].getDataCode(), cursor.getInt(0));
	    		}
	    		if(!cursor.isClosed()){
	    			cursor.close();
	    		}
	    	}
	    	return resultMap;
	    }
	    
	    
	    /**
	     * 栏目普通消息新闻未读通知
	     * @param channels
	     * @return
	     */
	    public  Map<String, Integer> getNcmsNewCount(List<Channel> channels){
	    	Cursor cursor;
	    	Map<String, Integer> resultMap = null;
	    	if(channels == null || channels.size() == 0){
	    		return null;
	    	}else{
	    		resultMap = new HashMap<String, Integer>(channels.size());
	    	}
	    	String nowDateString = DateUtils.toDateTime(new Date());
	    	String yesterdayString = DateUtils.getYesterday();
	    	for(int i = 0 ; i < channels.size() ; i++){
	    		Channel channel = channels.get(i);
	    		String fidlist ;
	    		// Channels with sub types also include the ID lists of their enabled direct
	    		// children, built by getFinalFidList.
	    		if(channel.isHasSubType()){
	    			fidlist = getFinalFidList(channel.getCurrentId(),channel.getFidList());
	    		}else{
	    			fidlist = escapeFidList(channels.get(i).getFidList());
	    		}
	    		
	    		if(channels.get(i).getTypeLable().contains("meeting")|| channels.get(i).getTypeLable().contains("notice")){
	    			cursor = db.query("T_DOCUMENTS", new String[]{"count(*)"},
	    					"ENABLED = 1 AND DATETIME(EDTM) > DATETIME(?) AND CHANNELID IN (" + fidlist + ") AND STATUS is null",new String[]{nowDateString}, null, null, null);
	    		}else{
	    			cursor = db.query("T_DOCUMENTS", new String[]{"count(*)"},
	    					"ENABLED = 1 AND DATETIME(CRTM) > DATETIME(?) AND CHANNELID IN (" + fidlist + ") AND STATUS is null",new String[]{yesterdayString}, null, null, null);
	    		}
	    		// resultMap is always non-null once the loop runs, so only the cursor move decides
	    		// whether a count is stored.
	    		if(cursor.moveToNext() && resultMap != null){
	    			resultMap.put(channels.get(i).getCode(), cursor.getInt(0));
	    		}
	    		if(!cursor.isClosed()){
	    			cursor.close();
	    		}
	    			
	    	}
	    	return resultMap;
	    	
	    }
	    
	    /**
	     * Quotes each comma-separated ID as an SQL string literal. Example: "12, 15" becomes
	     * "'12','15'", and an ID a'b becomes 'a''b'. A null input passes through String.valueOf as
	     * "null" and becomes 'null'.
	     */
	    private String escapeFidList(String fidList){
	    	String[] ids = String.valueOf(fidList).split(",");
	    	StringBuffer sb = new StringBuffer();
	    	for(int i = 0; i < ids.length; i++){
	    		if(i > 0) sb.append(",");
	    		sb.append(DatabaseUtils.sqlEscapeString(ids[i].trim()));
	    	}
	    	return sb.toString();
	    }
	    
	    /**
	     * 检查是否有新的数据
	     * @return
	     */
	    public List<String>  hasNew(){
	    	String sql = "select name from t_versioninfo v left join data_ver d on v.name = d.sid " +
	    			"where v.version > d.lcv or ( d.lcv is null and v.version != 0 )";
	    	Cursor cursor = db.rawQuery(sql, null);
	    	List<String> list = new ArrayList<String>();
	    	while(cursor.moveToNext()){
	    		String name = cursor.getString(0);
	    		list.add(name);
	    	}
	    	if(!cursor.isClosed()){
		    	   cursor.close();
	    	 }
	    	return list;
	    }
	    /**
	     * 检查是否有新数据
	     * @return
	     */
	    public List<String>  ncmsHasNew(){
	    	String sql = "select a.CHANNELCODE,a.LATESTTIME,b.UPDATETIME from T_CHANNELINFO a left join T_DOCUPDATETIME b on a.CHANNELCODE = b.CHANNELCODE";
	    	Cursor cursor = db.rawQuery(sql, null);
	    	List<String> list = new ArrayList<String>();
	    	Date aDate , bDate;
	    	while(cursor.moveToNext()){
	    		 String channelCode = cursor.getString(cursor.getColumnIndex("CHANNELCODE"));
	    		 String aTime = cursor.getString(cursor.getColumnIndex("LATESTTIME"));
	    		 String bTime = cursor.getString(cursor.getColumnIndex("UPDATETIME"));
	    		 aDate = DateUtils.toDateTime(aTime);
	    		 bDate = DateUtils.toDateTime(bTime);
	    		 
	    		if( aDate != null ){
	    			 if(bDate == null || bDate.before(aDate)){
	    				 // A LATESTTIME that parses to exactly epoch 0 is skipped even when no
	    				 // update time is stored.
	    				 if (  aDate.getTime() == 0)
	    				 {
	    					 continue ;
	    				 }
	    				 list.add(channelCode);
	    			 }
	    		}
	    	}
	    	if(!cursor.isClosed()){
		    	   cursor.close();
	    	 }
	    	
	    	return list;
	    }
	    
	    /**
	     * 是否存在该栏目的更新时间记录
	     * @param channelCode
	     * @return
	     */
	    public boolean checkChannelUpTime(String channelCode){
	    	boolean hasUpdateTime = false;
	    	String sql = "select * from T_DOCUPDATETIME where CHANNELCODE =?";
	    	Cursor cursor = db.rawQuery(sql, new String[]{channelCode});
	    	cursor.moveToFirst();
	    	if( !cursor.isAfterLast() ){
	    		hasUpdateTime = true;
	    	}
	    	if(!cursor.isClosed()){
		    	   cursor.close();
	    	 }
	    	return hasUpdateTime;
	    }
	    
 
	    /**
	     * 获取某栏目的最近更新时间
	     * @param fidlist
	     * @return
	     */
	    public String getChannelLastUPTM(String fidlist){
	    	String lastTime = "0";
	    	Cursor cursor = db.rawQuery("select MAX(UPTM) from T_DOCUMENTS where CHANNELID in (" + fidlist+")", null);
	    	while(cursor.moveToNext()){
	    		lastTime = cursor.getString(cursor.getColumnIndex("MAX(UPTM)"));
	    	}
	    	if(!cursor.isClosed()){
		    	   cursor.close();
	    	 }
	    	return lastTime ;
	    }
	    
	    /**
	     * 获取某栏目本地中源数据的最小更新时间
	     * @param fidlist
	     * @return
	     */
	    public String getChannelLeastUPTM(String fidlist){
	    	String lastTime = "0";
	    	Cursor cursor = db.rawQuery("select MIN(UPTM) from T_DOCUMENTS where CHANNELID in (" + fidlist+")", null);
	    	while(cursor.moveToNext()){
	    		lastTime = cursor.getString(cursor.getColumnIndex("MIN(UPTM)"));
	    	}
	    	if(!cursor.isClosed()){
		    	   cursor.close();
	    	 }
	    	return lastTime ;
	    }
	    
	    /**
	     * 更新某栏目的最后更新时间
	     */
	    public void updateChannelUptime(String channelCode,String channelId){
	    	//获取最大的更新时间
	    	String lastTime = getChannelLastUPTM(channelId);
	    	ContentValues values = new ContentValues(1);
			values.put("UPDATETIME", lastTime);
			db.update("T_DOCUPDATETIME", values, "CHANNELCODE= ? ", new String[]{String.valueOf(channelCode)});
	    }
	    
	    /**
	     * 插入某栏目的最后更新时间
	     */
	    public void insertChannelUptime(String channelCode,String fidList){
	    	String sql = "insert into T_DOCUPDATETIME(CHANNELCODE,UPDATETIME) "
	    			+ "values(?,(select MAX(UPTM) from T_DOCUMENTS where CHANNELID in("+fidList+")))";
	    	db.execSQL(sql, new Object[]{channelCode});
	    	
	    }
	    
	    
	   
	    /**
	     * 更改收藏状态
	     */
	    public int updateFavour(LocalDataMeta localDataMeta , int favour , String identity){
	    	ContentValues values = new ContentValues(1);
			values.put("FAVOUR", favour);
			return db.update(localDataMeta.getLocalName(), values, localDataMeta.getIdentityName() + " = ?", new String[]{identity});
	    }
	    
	    
	    
	    /**
	     * 获取桌面展示应用分类数据
	     * @param onlyInstalled
	     * @return
	     */
	    public Cursor getAppInstall( boolean onlyInstalled ){
	    	 return onlyInstalled? db.rawQuery(APPINSTALLSQL + " and deleted = ? ", new String[]{"0"})
	    			 : db.rawQuery(APPINSTALLSQL , null );
	    }
	    
	    
		/**
		 * Copies the rows into a list and closes the cursor, so the caller has nothing to close.
		 */
		public List<AppInstallInfo> getAppInstallList( boolean onlyInstalled ){
	    	Cursor cursor = getAppInstall(onlyInstalled);
	    	return appCursorToList(cursor);
	    }
	    
		
	    /**
	     * With isEnable, only enabled rows with HASPMS 1 and APPTYPE "ECM" are returned; without
	     * it, every client app is returned.
	     */
	    private Cursor getClientAppCursor(boolean isEnable){
	    	return isEnable? db.rawQuery(CLIENTAPPSQL + " where enabled = ? and haspms = ? and APPTYPE = ?", new String[]{"1", "1", "ECM"})
	    			: db.rawQuery(CLIENTAPPSQL, null);
	    }
	    private Cursor getClientAppCursor(){
	    	return  db.rawQuery(CLIENTAPPSQL, null);
	    }
	    
	    /**
	     * 获取应用列表
	     * @param isEnable
	     * @return
	     */
	    public List<ClientApp> getClientAppList(boolean isEnable , String uid){
	    	Cursor cursor = getClientAppCursor(isEnable);
	    	List<ClientApp> apps =  clientAppCursorToList(cursor);
	    	List list;
	    	if(apps.size() > 1){
	    		list = new ArrayList<ClientApp>();
	    		String defaultDpid = getUserDefaultDpid(uid);
	    		// A missing default DPID becomes "". Removing any department from "" leaves "", so
	    		// every app then goes to the second group.
	    		if(defaultDpid == null) defaultDpid = "";
	    		String dpid;
	    		String result;
	    		Map<ClientApp,String> beforeapps = new HashMap<ClientApp, String>();
	    		List<ClientApp> afterapps = new ArrayList<ClientApp>();
	    		for(ClientApp app : apps){
	    			dpid = app.getDepartment();
	    			result = dpid == null ? defaultDpid : defaultDpid.replace(dpid, "");
	    			if(defaultDpid.equals(result))
	    				afterapps.add(app);
	    			else{
	    				beforeapps.put(app, result);
	    			}
	    		}
	    		if(beforeapps.size() > 0){
	    			// With a single entry there is nothing to sort, so it is taken straight from
	    			// the key set.
	    			if(beforeapps.size() == 1){
	    				list.add(beforeapps.keySet().iterator().next());
	    			}else{
		    			list.addAll(sortByValue(beforeapps).keySet()); 
	    			}
	    		}
	    		if(afterapps.size() > 0){
	    			Collections.sort(afterapps);
	    			list.addAll(afterapps);
	    		}
	    	}else{
	    		list = apps;
	    	}
	    	return list;
	    }
	    
	    /**
	     * Sorts entries by the length of the remaining DPID text, with ties broken by
	     * ClientApp.compareTo. The LinkedHashMap keeps that order for keySet().
	     */
	    private Map<ClientApp, String> sortByValue(Map<ClientApp, String> map){
	    	List<Map.Entry<ClientApp,String>> list = new LinkedList<Map.Entry<ClientApp,String>>(map.entrySet());
	    	Collections.sort(list, new Comparator<Map.Entry<ClientApp,String>>() {
				@Override
				public int compare(Map.Entry<ClientApp,String> o1,Map.Entry<ClientApp,String> o2) {
					int result = o1.getValue().length() - o2.getValue().length();
					if(result == 0){
						result = o1.getKey().compareTo(o2.getKey());
					}
					return result;
				}
			});
	    	
	    	Map<ClientApp,String> result = new LinkedHashMap<ClientApp,String>();
	    	for(Map.Entry<ClientApp,String> entry :list){
	    		result.put(entry.getKey(), entry.getValue());
	    	}
	    	return result;
	    }
	    
	    /**
	     * Returns the rows in the cursor's own order, without the department-based reordering.
	     */
	    public List<ClientApp> getClientAppList(boolean isEnable){
	    	Cursor cursor = getClientAppCursor(isEnable);
	    	List<ClientApp> apps =  clientAppCursorToList(cursor);
	    	return apps;
	    }
	    
	    public List<ClientApp> getClientAppListNoCondition(){
	    	 Cursor cursor = getClientAppCursor();
	         return clientAppCursorToList(cursor);
	    }
	    
	    
	    
	    /**
	     * Reads the columns by name, so the table's column order does not matter here. The cursor
	     * is closed before returning.
	     */
	    private List<ClientApp>clientAppCursorToList(Cursor cursor){
	    	List<ClientApp> cpps = new ArrayList<ClientApp>();
	    	  while(cursor.moveToNext()){
	          	ClientApp cppApp = new ClientApp();
	              cppApp.setAppCode(cursor.getString(cursor.getColumnIndex("CODE")));
	              cppApp.setAppName(cursor.getString(cursor.getColumnIndex("NAME")));
	              cppApp.setAppType(cursor.getString(cursor.getColumnIndex("APPTYPE")));
	              cppApp.setDepartment(cursor.getString(cursor.getColumnIndex("DEPARTMENT")));
	              cppApp.setHasPMS(cursor.getInt(cursor.getColumnIndex("HASPMS")));
	              cppApp.setEnable(cursor.getInt(cursor.getColumnIndex("ENABLED")));
	              cpps.add(cppApp);
	          }
	          if (!cursor.isClosed()) 
	        	  cursor.close();
	          return cpps;
	    }
	    
	    /**
	     * Department IDs come from B_ORGANIZATIONAL. USER_REMS is read only when the first table
	     * has none for this user.
	     */
	    private List<String> getDpids(String uid){
	    	Cursor cursor = db.query("B_ORGANIZATIONAL", new String[]{"DPID"}, "UID = ? ", new String[]{uid}, null, null, null);
	    	ArrayList<String> dpids = new ArrayList<String>();
	    	while(cursor.moveToNext()){
	    		dpids.add(cursor.getString(0));
	    	}
	    	cursor.close();
	    	if(dpids.size() == 0){
	    		cursor = db.query("USER_REMS", new String[]{"DPID"}, "UID = ? ", new String[]{uid}, null, null, null);
	    		while(cursor.moveToNext()){
		    		dpids.add(cursor.getString(0));
		    	}
		    	cursor.close(); 
	    	}
    		return dpids;
	    }
	    
	    /**
	     * When several USER_REMS rows match, the last one read wins; the result is null when there
	     * are none.
	     */
	    private String getUserDefaultDpid(String uid){
	    	Cursor cursor = db.query("USER_REMS", new String[]{"DPID"}, "UID = ? ", new String[]{uid}, null, null, null);
	    	String dpid = null;
	    	while(cursor.moveToNext()){
	    		dpid = cursor.getString(0);
	    	}
	    	cursor.close(); 
    		return dpid;
	    	
	    }
	    
	    
	    /**
	     * With isEnable, only enabled channels at LEVL 1 are returned; without it, every channel
	     * row is returned.
	     */
	    private Cursor getChannelCursor(boolean isEnable){
		   return isEnable? db.rawQuery(CHANNELSQL + " where enabled = ? and levl = ?", new String[]{"1" , "1"})
	    			: db.rawQuery(CHANNELSQL, null);
	    }
	    
	    /**
	     * 获取栏目列表
	     * @param isEnable
	     * @return
	     */
	    public  List<Channel> getChannelList(boolean isEnable) {
	    	Cursor cursor = getChannelCursor(isEnable);
	    	return channelCursorToList(cursor,false);
		}
	    
	    
	    /**
	     * LIKE '%id%' matches by substring, so an ID also matches any FIDLIST containing it as
	     * part of a longer ID. Only the first matching row is returned, and "comeeting" is
	     * included.
	     */
	    public Channel getChannelByDocChannelId(String channelId){
	    	Cursor cursor = db.rawQuery(CHANNELSQL + " where fidlist like ? ", new String[]{"%" +channelId+"%"});
	    	List<Channel> channels =  channelCursorToList(cursor,true);
	    	if(channels != null && channels.size() > 0){
	    		return channels.get(0);
	    	}else
	    		return null;
	    }
	    
	    /**
	     * isIncludeMeeting decides whether the "comeeting" row is kept. Every channel built here
	     * gets the icon type "channel".
	     */
	    private  List<Channel> channelCursorToList(Cursor cursor,boolean isIncludeMeeting){
	    	List<Channel> channels = new ArrayList<Channel>();
	    	String code;
	    	while(cursor.moveToNext()){
	    		code = cursor.getString(cursor.getColumnIndex("CODE"));
	    		if("comeeting".equals(code) && !isIncludeMeeting) continue;
	    		Channel channel = new Channel();
	    		channel.setId(cursor.getInt(cursor.getColumnIndex("_id")));
	    		channel.setCurrentId(cursor.getString(cursor.getColumnIndex("CURRENTID")));
	    		channel.setParentId(cursor.getString(cursor.getColumnIndex("PARENTID")));
	    		channel.setCode(cursor.getString(cursor.getColumnIndex("CODE")));
	    		channel.setName(cursor.getString(cursor.getColumnIndex("NAME")));
	    		channel.setOwnerApp(cursor.getString(cursor.getColumnIndex("OWNERAPP")));
	    		channel.setTypeLable(cursor.getString(cursor.getColumnIndex("TYPELABLE")));
	    		channel.setLogoUrl(cursor.getString(cursor.getColumnIndex("LOGO")));
	    		channel.setFidList(cursor.getString(cursor.getColumnIndex("FIDLIST")));
	    		channel.setHasSubType(cursor.getInt(cursor.getColumnIndex("HASSUBTYPE")));
	    		channel.setEnabled(cursor.getInt(cursor.getColumnIndex("ENABLED")));
	    		channel.setLevl(cursor.getInt(cursor.getColumnIndex("LEVL")));
	    		channel.setIconType("channel");
	    		channels.add(channel);
	    	}
	    	if(!cursor.isClosed()){
	    		cursor.close();
	    	}
	    	return channels;
	    }
	    
	    /**
	     * With isEnable, only enabled rows with HASPMS 1 are returned; without it, every
	     * installed-app row is returned.
	     */
	    private Cursor getInstallAppCursor(boolean isEnable){
		   return isEnable? db.rawQuery(INSTALLEDAPPS + " where enabled = ? and haspms = ?", new String[]{"1" , "1"})
	    			: db.rawQuery(INSTALLEDAPPS, null);
	    }
	    
	    public  List<InstalledApp> getInstallAppList(boolean isEnable) {
	    	Cursor cursor = getInstallAppCursor(isEnable);
	    	return installAppCursorToList(cursor);
		}
	    
	    /**
	     * Copies every row into an InstalledApp tagged with the icon type "installedApp", then
	     * closes the cursor.
	     */
	    private List<InstalledApp> installAppCursorToList(Cursor cursor){
	    	List<InstalledApp> inApps = new ArrayList<InstalledApp>();
	    	while(cursor.moveToNext()){
	    		InstalledApp app = new InstalledApp();
	    		app.setId(cursor.getInt(cursor.getColumnIndex("_id")));
	    		app.setCode(cursor.getString(cursor.getColumnIndex("CODE")));
	    		app.setName(cursor.getString(cursor.getColumnIndex("NAME")));
	    		app.setFname(cursor.getString(cursor.getColumnIndex("FNAME")));
	    		app.setDepartment(cursor.getString(cursor.getColumnIndex("DEPARTMENT")));
	    		app.setPackageName(cursor.getString(cursor.getColumnIndex("PACKAGENAME")));
	    		app.setHasPms(cursor.getInt(cursor.getColumnIndex("HASPMS")));
	    		app.setEnable(cursor.getInt(cursor.getColumnIndex("ENABLED")));
	    		app.setIconType("installedApp");
	    		inApps.add(app);
	    	}
	    	if(!cursor.isClosed()){
	    		cursor.close();
	    	}
	    	return inApps;
		}
	    
	    /**
	     * Each enabled channel takes its saved T_ICONLOCATION position. A channel with no saved
	     * row gets its 1-based place in the list, and that place is stored. Example: three
	     * channels where only the second is new gives it location 2. The list is then sorted by
	     * MyIcon's natural order.
	     */
	    public List<MyIcon> getIconList(){
	    	List<MyIcon> icons = new ArrayList<MyIcon>();
	    	icons.addAll(getChannelList(true));
	    	int location;
	    	for(int i = 1; i <= icons.size(); i++){
	    		MyIcon icon = icons.get(i-1);
	    		int tLocation = queryLocationIsInit(icon.getCode());
	    		if(-1 != tLocation){
	    			icon.setLocation(tLocation);
	    		}else{
	    			location = i;
	    			icon.setLocation(location);
	    			initIconLocation(icon.getCode(), icon.getName(),location);
	    		}
	    	}
	    	Collections.sort(icons);
	    	return icons;
	    }
	    
	    /**
	     * Clears and refills the caller's own list, then returns that same object after assigning
	     * locations as getIconList does.
	     */
	    public List<MyIcon> refeshIconList(List<MyIcon> icons, List<Channel> channellist){
	    	icons.clear();
	    	icons.addAll(channellist);
	    	int location;
	    	for(int i = 1; i <= icons.size(); i++){
	    		MyIcon icon = icons.get(i-1);
	    		int tLocation = queryLocationIsInit(icon.getCode());
	    		if(-1 != tLocation){
	    			icon.setLocation(tLocation);
	    		}else{
	    			location = i;
	    			icon.setLocation(location);
	    			initIconLocation(icon.getCode(), icon.getName(),location);
	    		}
	    	}
	    	Collections.sort(icons);
	    	return icons;
	    }
	    
	    /**
	     * Selects rows with APPTYPE "ANDROIDAPP" and HASPMS 1. The name, setup file name and
	     * package name are fixed literals rather than column values, and the icon type holds
	     * APPTYPE. The check inside the loop repeats the WHERE filter.
	     */
	    public List<InstalledApp> getInstalledAppsFromClientApp(){
	    	List<InstalledApp> inApps = new ArrayList<InstalledApp>();
	    	Cursor cursor = db.rawQuery(CLIENTAPPSQL + " where apptype = ? and haspms = ?", new String[]{"ANDROIDAPP" ,"1" });
	    	InstalledApp app;
	    	while(cursor.moveToNext()){
	    		app = new InstalledApp();
    			app.setId(cursor.getInt(cursor.getColumnIndex("_id")));
    			app.setHasPms(cursor.getInt(cursor.getColumnIndex("HASPMS")));
	    		app.setCode(cursor.getString(cursor.getColumnIndex("CODE")));
	    		//采用固定名称
	    		app.setName("数据中心");
	    		app.setIconType(cursor.getString(cursor.getColumnIndex("APPTYPE")));
	    		//采用固定安装包名称
	    		app.setFname("HNZYDC_setup.1.0(r1).apk");
	    		//采用固定包名
    			app.setPackageName("com.tobacco.hnzydc");
	    		if(app.getHasPms() == 1 && app.getIconType().equals("ANDROIDAPP")){
    				inApps.add(app);
    			}
	    	}
	    	if(!cursor.isClosed()){
	    		cursor.close();
	    	}
	    	return inApps;
	    }
	    
	    /**
	     * Adds the client-table Android apps to a non-empty icon list; an empty list, or no such
	     * apps, leaves the list as it is.
	     */
	    private void insertIconX(List<MyIcon> icons){
	    	if(icons.size() == 0){ 
	    		return;
	    	}else{
	    		List<InstalledApp> inApps = getInstalledAppsFromClientApp();
	    		if(inApps == null || inApps.size() == 0){
	    			return;
	    		}else{
	    			icons.addAll(inApps);
	    			return;
	    		}
	    	}
	    }
	    
	    /**
	     * Example: id 2 with listSize 5 gives 5*31 + 2 = 157.
	     */
	    private int calculateLocation(int id,int listSize){
	    	int location = listSize* 31 + id;
	    	return location;
	    }
	    
	    public void initIconLocation(String code , String name , int location){
	    	insertIconLocation(code , name , location);
	    }
	    
	    /**
	     * Inserts a new row every time without checking for an existing code; queryLocationIsInit
	     * then uses the last row it reads for that code.
	     */
	    public void insertIconLocation(String code , String name , int location){
	    	ContentValues values = new ContentValues(3);
	    	values.put("CODE", code);
	    	values.put("NAME", name);
	    	values.put("LOCATION", location);
	    	db.insert("T_ICONLOCATION", null, values);
	    }
	    
	    /**
	     * Returns -1 when the code has no row or its LOCATION is null. A stored value that is not
	     * an integer makes parseInt throw.
	     */
	    private int queryLocationIsInit(String code){
	    	int location = -1;
	    	String sql = "select LOCATION from T_ICONLOCATION";
	    	Cursor cursor = db.rawQuery(sql + " where code = ?", new String[]{String.valueOf(code)});
	    	String locStr;
	    	while(cursor.moveToNext()){
	    		locStr = cursor.getString(cursor.getColumnIndex("LOCATION"));
	    		if(locStr != null){
	    			location = Integer.parseInt(locStr);
	    		}
	    	}
	    	if(!cursor.isClosed()){
		    	   cursor.close();
	    	 }
	    	return location;
	    }
	    
	    /**
	     * The value is stored as text via String.valueOf, so a null value becomes the string
	     * "null"; the column name comes straight from the caller.
	     */
	    public void updateIconLocation(String key  , Object value , String code){
	    	ContentValues values = new ContentValues(1);
	    	values.put(key, String.valueOf(value));
	    	db.update("T_ICONLOCATION", values, "CODE = ? ", new String[]{code} );
	    }
	    /**
	     * The value is stored as text via String.valueOf in the caller-named column of the
	     * T_CHANNEL row with this _id.
	     */
	    public void updateChannel(String key,Object value,int id){
	    	ContentValues values = new ContentValues(1);
	    	values.put(key, String.valueOf(value));
	    	db.update("T_CHANNEL", values, "_id = ? ", new String[]{String.valueOf(id)});
	    }
	    
	    /**
	     * Only sets the DELETED flag; the channel row stays in the table.
	     */
	    public void deleteChannel(int deleted ,int id){
	    	ContentValues values = new ContentValues(1);
	    	values.put("DELETED", deleted);
	    	db.update("T_CHANNEL", values, "_id = ? ", new String[]{String.valueOf(id)} );
	    }
	    
	    public List<Channel> getSubChannelList(boolean isEnable , String currentId){
	    	Cursor cursor = getSubChannelCursor(isEnable,currentId);
	    	return subChannelCursorToList(cursor);
	    }
	    
	    /**
	     * Joins the channel's own IDs with those of its enabled direct children, all quoted.
	     * Example: "10" plus children "11,12" and "13" gives "'10','11','12','13'". Grandchildren
	     * are not included.
	     */
	    public String getFinalFidList(String currentId,String fid){
	    	List<Channel> subChannels = getSubChannelList(true, currentId);
	    	String[] subIDs = new String[subChannels.size()];
	    	Channel channel;
	    	StringBuffer sb = new StringBuffer();
	    	sb.append(escapeFidList(fid)).append(",");
	    	for(int i = 0 ; i < subChannels.size(); i++ ){
	    		channel = subChannels.get(i);
	    		subIDs[i] = channel.getFidList();
	    		sb.append(escapeFidList(subIDs[i])).append(",");
	    	}
	    	// Every piece is appended with a trailing comma, so the last character is cut off
	    	// here.
	    	String finalFidList = sb.substring(0, sb.length()-1).toString();
	    	return finalFidList;
	    }
	    
	    /**
	     * The caller must close this cursor. With isEnable, disabled children are left out.
	     */
	    public  Cursor getSubChannelCursor(boolean isEnable, String currentId){
	    	 return isEnable? db.rawQuery(CHANNELSQL + " where PARENTID = ? and enabled = ?", new String[]{currentId ,"1"})
	    			: db.rawQuery(CHANNELSQL + " where PARENTID = ? ", new String[]{currentId});
	    }
	    
	    /**
	     * Uses the sub-channel mapper, so the result keeps a "comeeting" row and gets no icon
	     * type.
	     */
	    public Channel getChannelByCode(String code){
	    	Cursor cursor = db.rawQuery(CHANNELSQL + " where code = ?", new String[]{code});
	    	List<Channel> channels =  subChannelCursorToList(cursor);
	    	if(channels != null && channels.size() > 0){
	    		return channels.get(0);
	    	}else
	    		return null;
	    }
	    
	    /**
	     * Unlike channelCursorToList, this mapper filters no codes and sets no icon type; it
	     * closes the cursor.
	     */
	    public  List<Channel> subChannelCursorToList(Cursor cursor){
	    	List<Channel> channels = new ArrayList<Channel>();
	    	while(cursor.moveToNext()){
	    		Channel channel = new Channel();
	    		channel.setId(cursor.getInt(cursor.getColumnIndex("_id")));
	    		channel.setCurrentId(cursor.getString(cursor.getColumnIndex("CURRENTID")));
	    		channel.setParentId(cursor.getString(cursor.getColumnIndex("PARENTID")));
	    		channel.setCode(cursor.getString(cursor.getColumnIndex("CODE")));
	    		channel.setName(cursor.getString(cursor.getColumnIndex("NAME")));
	    		channel.setOwnerApp(cursor.getString(cursor.getColumnIndex("OWNERAPP")));
	    		channel.setTypeLable(cursor.getString(cursor.getColumnIndex("TYPELABLE")));
	    		channel.setLogoUrl(cursor.getString(cursor.getColumnIndex("LOGO")));
	    		channel.setFidList(cursor.getString(cursor.getColumnIndex("FIDLIST")));
	    		channel.setHasSubType(cursor.getInt(cursor.getColumnIndex("HASSUBTYPE")));
	    		channel.setEnabled(cursor.getInt(cursor.getColumnIndex("ENABLED")));
	    		channel.setLevl(cursor.getInt(cursor.getColumnIndex("LEVL")));
	    		channels.add(channel);
	    	}
	    	if(!cursor.isClosed()){
	    		cursor.close();
	    	}
	    	return channels;
	    }
	    
	    /**
	     * Adds a new attachment row each call; nothing here checks for an earlier row with the
	     * same name.
	     */
	    public void insertAttrinDb(String paperId,String contentId,String ownerApp, String docCrtm, String attrName){
	    	ContentValues values = new ContentValues(5);
	    	values.put("PAPERID", paperId);
	    	values.put("CONTENTID", contentId);
	    	values.put("OWNERAPP", ownerApp);
	    	values.put("DOCCRTM", docCrtm);
	    	values.put("ATTRNAME", attrName);
	    	db.insert("T_ATTRACH", null, values);
	    }
	    
	    /**
	     * Removes every attachment row with this name.
	     */
	    public void deleteAttrInDbByName(String curName){
	    	db.delete("T_ATTRACH", "ATTRNAME = ?" , new String[]{curName});
	    }
	    
	    /**
	     * 获取文档列表
	     * @param isEnable
	     * @return
	     */
	    public List<Document> getSubDocList(boolean isEnable , String fidlist, String channelType){
	    	Cursor cursor = getSubDocCursor(isEnable ,fidlist, channelType);
	    	return docCursorToList(cursor);
	    }
	    
 
	    /**
	     * fidlist goes into IN (...) as written and must already be quoted. For notice and meeting
	     * channels, rows whose EDTM is after CURRENT_DATE (today in UTC) come first, then newest
	     * CRTM. Without isEnable there is no ENABLED filter and no ordering.
	     */
	    public Cursor getSubDocCursor(boolean isEnable, String fidlist ,String channelType){
	    	String s;
	    	Cursor cursor;
	    	if(isEnable){
	    		if(channelType != null && (channelType.contains("notice") || channelType.contains("meeting"))){
		    		cursor = db.rawQuery(DOCSQL + " where enabled = ? and CHANNELID in (" + fidlist +") order by " +
		    				"(CASE WHEN EDTM > CURRENT_DATE THEN 0 ELSE 1 END), CRTM DESC", new String[]{"1"});
		    	}else{
		    		s =	DOCSQL + " where enabled = 1 and CHANNELID in (" + fidlist + ") ";
		    		cursor = db.rawQuery(DOCSQL + " where enabled = ? and CHANNELID in (" + fidlist + ") order by CRTM DESC", new String[]{"1"});
		    	}
	    	}else{
	    		cursor = db.rawQuery(DOCSQL + " where CHANNELID in (" + fidlist +")", null);
	    	}
	    	return cursor;
	    }
	    
	    public List<Document> getAllDocList(boolean isEnable ,  String fidlist , String channelType){
	    	Cursor cursor = getAllDocCursor(isEnable , fidlist,channelType);
	    	return docCursorToList(cursor);
	    }
	    
	    /**
	     * Same selection as getSubDocCursor, but the notice and meeting ordering compares
	     * DATETIME(EDTM) with the current UTC timestamp, so the time of day counts as well as the
	     * date.
	     */
	    private Cursor getAllDocCursor(boolean isEnable , String fidlist,String channelType){
	    	 return isEnable? channelType != null && (channelType.contains("notice") || channelType.contains("meeting"))?
	    			 db.rawQuery(DOCSQL + " where enabled = ? and CHANNELID in (" + fidlist +") order by " +
	    			 		"(CASE WHEN DATETIME(EDTM) > DATETIME(CURRENT_TIMESTAMP) THEN 0 ELSE 1 END),CRTM DESC", new String[]{"1"})
	    	    	: db.rawQuery(DOCSQL + " where enabled = ? and CHANNELID in (" + fidlist +") order by CRTM DESC", new String[]{"1"})
	    			: db.rawQuery(DOCSQL + " where CHANNELID in (" + fidlist +")", null);
	    }
	    /**
	     * Copies each document row into a Document by column name and closes the cursor. Any query
	     * over T_DOCUMENTS works here.
	     */
	    private List<Document> docCursorToList(Cursor cursor){
	    		Document doc;
	    		Map<String,String> map;
		    	List<Document> docs = new ArrayList<Document>();
		    	
		    	while(cursor.moveToNext()){
		    		doc = new Document() ;
		    		doc.setAid(cursor.getString(cursor.getColumnIndex("AID")));
		    		doc.setPageId(cursor.getString(cursor.getColumnIndex("PAPERID")));
		    		doc.setChannelId(cursor.getString(cursor.getColumnIndex("CHANNELID")));
		    		doc.setTitl(cursor.getString(cursor.getColumnIndex("TITL")));
		    		doc.setTfrm(cursor.getString(cursor.getColumnIndex("TFRM")));
		    		doc.setUrl(cursor.getString(cursor.getColumnIndex("URL")));
		    		doc.setCrtm(cursor.getString(cursor.getColumnIndex("CRTM")));
		    		// When CRTM is NULL, UPTM is used instead, so every document still gets a time
		    		// to show.
		    		if(cursor.isNull(cursor.getColumnIndex("CRTM")))
		    			doc.setCrtm(cursor.getString(cursor.getColumnIndex("UPTM")));
		    		doc.setAutm(cursor.getString(cursor.getColumnIndex("AUTM")));
		    		doc.setBgtm(cursor.getString(cursor.getColumnIndex("BGTM")));
		    		doc.setEdtm(cursor.getString(cursor.getColumnIndex("EDTM")));
		    		doc.setAttrLable(cursor.getString(cursor.getColumnIndex("ATTRLABLE")));
		    		doc.setAdditon(cursor.getString(cursor.getColumnIndex("ADDITION")));
		    		doc.setPms(cursor.getString(cursor.getColumnIndex("PMS")));
		    		doc.setEnable(cursor.getInt(cursor.getColumnIndex("ENABLED")));
		    		doc.setStatus(cursor.getInt(cursor.getColumnIndex("STATUS")));
		    		
		    		// The ADDITION text is parsed as a key=value pair, and only the "meetingplace"
		    		// key is used.
		    		if(doc.getAdditon() != null){
		    			map = handleAddition(doc.getAdditon());
		    			String place = map.get("meetingplace");
		    			if(place != null){
		    				doc.setMeetingPlace(place);
		    			}
		    		}
		    		
		    		docs.add(doc);
		    	}
		    	if(!cursor.isClosed()){
		    		cursor.close();
		    	}
		    	return docs;
    }
	    
	   /**
	    * Only the first "=" split counts. Example: "meetingplace=Room 3" gives {meetingplace: Room
	    * 3}, and "a=b=c" gives {a: b}. Text without "=" gives an empty map, and null gives null.
	    */
	   private Map<String,String> handleAddition(String addtion){
		   Map<String,String> map =new  HashMap<String,String>();
		   if(addtion == null){
			   map = null;
			   return map;
		   }else{
			   try{
				   String[] attr = addtion.split("=");
				   if(attr.length > 1 && attr[1] !=null){
					   map.put(attr[0], attr[1]);
				   }
				   return map;
			   }catch(Exception e){
				   e.printStackTrace();
				   return map;
			   }
		   }
	   }
	   
	   /**
	    * Returns the CRTM of the last matching row, "0" when there is none, and null when the
	    * stored CRTM is NULL.
	    */
	   public String getDocCrtm(String paperId){
		   String crtm = "0";
		   String sql = "select CRTM from T_DOCUMENTS where PAPERID = ?";
		   Cursor cursor = db.rawQuery(sql, new String[]{paperId});
		   while(cursor.moveToNext()){
			   crtm = cursor.getString(cursor.getColumnIndex("CRTM"));
		   }
		   if(!cursor.isClosed()){
			   cursor.close();
		   }
		   return crtm;
	   }
	   
	   /**
	    * 将数据设置为已读
	    */
	   public void updateDocStatus(String aid){
	   	ContentValues values = new ContentValues();
			values.put("STATUS",1);
			db.update("T_DOCUMENTS", values, "AID=?", new String[]{aid});
	   }
	   /**
	    * 获取某栏目中的内容的最后刷新时间
	    * @param channelCode
	    * @return
	    */
	   public String  getDocLastestDateTime(String channelCode){
		   String lastDateTime = "0";
		   Cursor cursor = db.rawQuery(DOCLASTDATESQL + " where CHANNELCODE = ?", new String[]{channelCode});
		   while(cursor.moveToNext()){
			   lastDateTime = cursor.getString(cursor.getColumnIndex("UPDATETIME"));
		   }
		   if(!cursor.isClosed()){
			   cursor.close();
		   }
		   return lastDateTime;
	   }

	   /**
	    * 获取某栏目的最新更新时间
	    * @param channelCode
	    * @return
	    */
	   public String getChannelLastestUPTime(String channelCode){
		   String lastUpTimeString = "0";
		   Cursor cursor = db.rawQuery(CHANNELINFOSQL + " where CHANNELCODE = ?", new String[]{channelCode});
		   while(cursor.moveToNext()){
			   lastUpTimeString = cursor.getString(cursor.getColumnIndex("LATESTTIME"));
		   }
		   if(!cursor.isClosed()){
			   cursor.close();
		   }
		   return lastUpTimeString;
	   }
	   
	   /**
	    * Only sets the DELETED flag on the user-side row, which getAppInstall(true) then filters
	    * out when the value is non-zero.
	    */
	   public void deleteAppInstall(int deleted, String appid){
		   ContentValues values = new ContentValues(1);
		   values.put("DELETED", deleted);
		   db.update("T_USER_APPINSTALL", values, "APPID = ? ", new String[]{appid});
	   }

	   /**
	    * The value is stored as text via String.valueOf in the caller-named column of
	    * T_USER_APPINSTALL.
	    */
	   public void updateAppInstall( String key , Object value, String appid){
		   ContentValues values = new ContentValues(1);
		   values.put(key, String.valueOf(value));
		   db.update("T_USER_APPINSTALL", values , "APPID = ? " , new String[]{appid});
	   }
	   
	   /**
	    * Reads columns by the AppInstall* positions, so it depends on the column order in
	    * APPINSTALLSQL. The cursor is closed before returning.
	    */
	   private List<AppInstallInfo> appCursorToList( Cursor cursor ){
		   List<AppInstallInfo> infos = new ArrayList<AppInstallInfo>();
		   while( cursor.moveToNext()){
			   AppInstallInfo appInstallInfo = new AppInstallInfo();
			   appInstallInfo.setAppid( cursor.getString(DbDataQueryHelper.AppInstallAppid) );
			   appInstallInfo.setLocation( cursor.getInt(DbDataQueryHelper.AppInstallLocation) );
			   appInstallInfo.setLink( cursor.getString(DbDataQueryHelper.AppInstallLink));
			   appInstallInfo.setLinkStyle( cursor.getString(DbDataQueryHelper.AppInstallLinkStyle));
			   appInstallInfo.setTitle( cursor.getString(DbDataQueryHelper.AppInstallTitle));
			   appInstallInfo.setIcon( cursor.getString(DbDataQueryHelper.AppInstallIcon));
			   appInstallInfo.setDeleted(cursor.getInt(DbDataQueryHelper.AppInstallDeleted));
			   appInstallInfo.setLinkConfig( cursor.getString(DbDataQueryHelper.AppInstallLinkConfig));
			   infos.add(appInstallInfo);
		   }
		   if(!cursor.isClosed()){
			   cursor.close();
		   }
		   return infos;
	   }
		
		
		/**
		 * These positions match the projection order used by buildIdiomCursor.
		 */
		public static final int IdiomAutoColumnIndex = 0;
		public static final int IdiomWordIndex = 1;
		public static final int IdiomTimesIndex = 2;
		
		/**
		 * Most-used idioms come first. The caller owns the cursor.
		 */
		public Cursor buildIdiomCursor(){

			return db.query("T_IDIOM", new String[]{"_id","WORD","TIMES"}, null, null, null, null, "TIMES DESC");
		}
		
		/**
		 * Only WORD is written, so TIMES starts at whatever the table gives it.
		 */
		public void addIdiom(String word){
			ContentValues values = new ContentValues(1);
			values.put("WORD", word);
			db.insert("T_IDIOM", null, values);
		}
		
		public void deleteIdiom(String id){
			db.delete("T_IDIOM", "_id = ?", new String[]{id});
		}
		
		/**
		 * The new count is computed from the caller's value rather than in SQL. Example: oldTimes
		 * 4 stores 5, even if the row has changed since it was read.
		 */
		public void updateIdiomTimes(String id, int oldTimes){
			ContentValues values = new ContentValues(1);
			values.put("TIMES", oldTimes + 1);
			updateIdiom(id, values);
		}
		
		public void updateIdomWord(String id , String word){
			ContentValues values = new ContentValues(1);
			values.put("WORD", word);
			updateIdiom(id,values);
			
		}
		 
		private void updateIdiom(String id, ContentValues values){
			db.update("T_IDIOM", values, "_id = ? ", new String[]{id});
		}
		
		/**
		 * Every log row is marked STATUS 1 before being read. Each row's columns except _id and
		 * status are copied as strings, and deleteClientLog later removes the marked rows, so rows
		 * added in between are kept for the next round.
		 */
		public List<ContentValues> getClientLog(){
			Cursor cursor = db.query("T_CLIENTLOG", null, null, null, null, null, null);
			List<ContentValues> list = new ArrayList<ContentValues>();
			String name , value;
			ContentValues values;
			updateClientLog();
			while(cursor.moveToNext()){
				values = new ContentValues();
				list.add(values);
				for(int i =0 ; i < cursor.getColumnCount() ; i++){
					name = cursor.getColumnName(i);
					value = cursor.getString(i);
					if( !"_id".equalsIgnoreCase(name) && !"status".equalsIgnoreCase(name))
						values.put(name, value);
				}
			}
			if(!cursor.isClosed()){
				cursor.close();
			}
			return list;
		}
		
		/**
		 * With no WHERE clause, this marks every log row, not just the ones returned.
		 */
		private void updateClientLog(){
			ContentValues values = new ContentValues();
			values.put("STATUS", 1);
			db.update("T_CLIENTLOG", values, null, null);
		}
		
		public void deleteClientLog(){
			// Deletes only rows that getClientLog has already marked.
			db.delete("T_CLIENTLOG", "STATUS = ?", new String[]{"1"});
		}
		
		/**
		 * 获取公众账号下第三方应用列表
		 * @return
		 */
		public  List<PublicNumber> getThirdApps(){
			PublicNumber number;
			Cursor cursor = db.query(LocalDataMeta.ThirdApp.getLocalName(), ThirdAppColumns, "VISIBLE = ? ", new String[]{"1"}, null, null, this.thirdAppOrderBy);
			List<PublicNumber> numbers = new ArrayList<PublicNumber>();
			while(cursor.moveToNext()){
				number = new PublicNumber();
				number.accessMode = cursor.getInt(cursor.getColumnIndex("ACCESS_MODE"));
				number.appId = cursor.getString(cursor.getColumnIndex("APP_ID"));
				number.appName = cursor.getString(cursor.getColumnIndex("APP_NAME"));
				number.belong = cursor.getString(cursor.getColumnIndex("BELONG"));
				number.belongDept = cursor.getString(cursor.getColumnIndex("BELONG_DEPT"));
				number.enabled = cursor.getString(cursor.getColumnIndex("ENABLED"));
				number.description = cursor.getString(cursor.getColumnIndex("DESCRIPTION"));
				number.key = cursor.getString(cursor.getColumnIndex("KEY"));
				number.logo = cursor.getString(cursor.getColumnIndex("LOGO"));
				number.receiveUrl = cursor.getString(cursor.getColumnIndex("RECEIVE_URL"));
				numbers.add(number);
			}
			if(!cursor.isClosed()){
				cursor.close();
			}
			return numbers;
		}
		
		/**
		 * 根据key获取第三方应用
		 * @param id
		 * @return
		 */
		public PublicNumber getThirdAppByKey(String id){
			PublicNumber number = null;
			Cursor cursor = db.query(LocalDataMeta.ThirdApp.getLocalName(), ThirdAppColumns, "KEY = ? ", new String[]{id}, null, null, this.thirdAppOrderBy);
			if(cursor.moveToNext()){
				number = new PublicNumber();
				number.accessMode = cursor.getInt(cursor.getColumnIndex("ACCESS_MODE"));
				number.appId = cursor.getString(cursor.getColumnIndex("APP_ID"));
				number.appName = cursor.getString(cursor.getColumnIndex("APP_NAME"));
				number.belong = cursor.getString(cursor.getColumnIndex("BELONG"));
				number.belongDept = cursor.getString(cursor.getColumnIndex("BELONG_DEPT"));
				number.enabled = cursor.getString(cursor.getColumnIndex("ENABLED"));
				number.description = cursor.getString(cursor.getColumnIndex("DESCRIPTION"));
				number.key = cursor.getString(cursor.getColumnIndex("KEY"));
				number.logo = cursor.getString(cursor.getColumnIndex("LOGO"));
				number.receiveUrl = cursor.getString(cursor.getColumnIndex("RECEIVE_URL"));
			}
			if(!cursor.isClosed()){
				cursor.close();
			}
			return number;
		}
		
		/**
		 * 获取公众号应用的菜单
		 * @param appId
		 * @return
		 */
		public List<AppMenu> getAppMenu(String appId){
			Cursor cursor = db.query(LocalDataMeta.ThirdAppMenu.getLocalName(), ThirdAppMENUColumns, "PARENT_MENU_ID = '0' and APP_ID = ? ", new String[]{appId}, null, null, this.thirdAppMenuOrderBy);
			List<AppMenu> appMenus = new ArrayList<AppMenu>();
			while(cursor.moveToNext()){
				AppMenu appMenu = cursorToMenu(cursor);
				appMenus.add(appMenu);
			}
			// The top-level cursor is closed before the child queries start, so only one cursor is
			// open at a time.
			if(!cursor.isClosed()){
				cursor.close();
			}
			for(AppMenu appMenu : appMenus){
				Cursor cursor2 = db.query(LocalDataMeta.ThirdAppMenu.getLocalName(), ThirdAppMENUColumns, "PARENT_MENU_ID = ? and APP_ID = ? ", new String[]{appMenu.menuId,appId}, null, null, this.thirdAppMenuOrderBy);
				while(cursor2.moveToNext()){
					if(appMenu.subMenu == null) appMenu.subMenu = new ArrayList<AppMenu>();
					AppMenu appMenu2 = cursorToMenu(cursor2);
					appMenu.subMenu.add(appMenu2);
				}
				if(!cursor2.isClosed()){
					cursor2.close();
				}
			}
			
			return appMenus;
		}
		
		
		/**
		 * Reads the cursor's current row only; moving and closing the cursor are left to the
		 * caller.
		 */
		private AppMenu cursorToMenu(Cursor cursor){
			AppMenu appMenu = new AppMenu();
			appMenu.menuValue =  cursor.getString(cursor.getColumnIndex("MENU_VALUE"));
			appMenu.appId =  cursor.getString(cursor.getColumnIndex("APP_ID"));
			appMenu.menuId =  cursor.getString(cursor.getColumnIndex("MENU_ID"));
			appMenu.menuLevel =  cursor.getInt(cursor.getColumnIndex("MENU_LEVEL"));
			appMenu.menuName =  cursor.getString(cursor.getColumnIndex("MENU_NAME"));
			appMenu.menuType =  cursor.getString(cursor.getColumnIndex("MENU_TYPE"));
			appMenu.pMenuId =  cursor.getString(cursor.getColumnIndex("PARENT_MENU_ID"));
			return appMenu;
		}
		
		
}

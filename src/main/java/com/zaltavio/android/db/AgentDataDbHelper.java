/*
 * Creates and upgrades one local SQLite database through an SQLiteOpenHelper subclass that a
 * static cache hands out once per database name. On a fresh database, onCreate calls the create
 * methods below in a fixed order, and a few of them seed starting rows. On an existing database
 * with a lower stored version, onUpgrade runs only the steps whose version constant is above that
 * stored number, from lowest to highest. The Context captured by the constructor is kept in a
 * static field, and the call-log copy and the app-install loaders read it later. A preference
 * entry records which MAIN_APP_VERSION of the parsed app list was last written to the install
 * tables.
 */
package com.zaltavio.android.db;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.provider.CallLog;

import com.zaltavio.android.apps.AppInstallInfo;
import com.zaltavio.android.apps.XmlParserHelper;
import com.zaltavio.android.daemon.AbstractDataCacheSyncHelper;
import com.zaltavio.android.utils.Assert;
import com.zaltavio.android.utils.DateUtils;
import com.zaltavio.android.utils.LogUtils;
import com.zaltavio.android.utils.PreferenceUtils;

import java.util.Date;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Holds the table layouts as DDL strings, each run by a create or alter method. onCreate and
 * onUpgrade decide which methods run, and both call the parent's hook of the same name last.
 */
public class  AgentDataDbHelper extends CanObserveDbLifeCycleHelper {
	/**
	 * Static, so every construction overwrites it and the static updateMainAppInstallTable can
	 * reach it. It is null until the first helper is built, and when the helper comes through
	 * get(Context) it holds the application context.
	 */
	private static Context mContext;
	public AbstractDataCacheSyncHelper syshepler;
	/**
	 * Version of the app list read through XmlParserHelper. The two install loaders store it under
	 * MAIN_APP_VERSION_STRING after a successful load, and updateMainAppInstallTable reloads only
	 * when the stored number differs. Example: a missing entry reads as 0, 0 is not 4, so the
	 * table is rebuilt and 4 is saved.
	 */
	public static int MAIN_APP_VERSION = 4;
	/**
	 * Preference key, used exactly as spelled. Changing it makes existing installs read the
	 * default 0 under the new key, which triggers one reload.
	 */
	public static String MAIN_APP_VERSION_STRING = "main_app_vesion";
	/**
	 * Database file name used by get(Context), and also the key under which its helper is cached.
	 */
	public static final String DB_NAME = "smartfront.db";
	
	//数据库版本更新
	//Beta1:1
	//Beta2:2
	//BetaN:N
	public static final int DB_VERSION_BETA1 = 1;
	public static final int DB_VERSION_BETA2 = 2;
	public static final int DB_VERSION_BETA3 = 3;
	public static final int DB_VERSION_BETA4 = 4;
	public static final int DB_VERSION_BETA5 = 5;
	public static final int DB_VERSION_BETA6 = 6;
	public static final int DB_VERSION_BETA7 = 7;
	public static final int DB_VERSION_BETA8 = 8;
	public static final int DB_VERSION_BETA9 = 9;
	public static final int DB_VERSION_BETA10 = 10;
	public static final int DB_VERSION_BETA11 = 11;
	
	/**
	 * Handed to the parent constructor as the schema version. When a stored database has a lower
	 * version, SQLiteOpenHelper calls onUpgrade with the old number. A new version therefore needs
	 * a new oldv step in onUpgrade as well as the matching create call in onCreate.
	 */
	public static final int DB_VERSION_BETA = DB_VERSION_BETA11;

	/**
	 * Content kinds numbered 0 to 3. A T_CONTENT row inserted without CONTENTTYPE gets the column
	 * default 0, which equals TYPE_CONTENT_BODY.
	 */
	public static final int TYPE_CONTENT_BODY = 0;
	public static final int TYPE_CONTENT_ATTACHMENT = 1;
	public static final int TYPE_CONTENT_INSCRIBE = 2;
	public static final int TYPE_CONTENT_ADDITION = 3;

	/**
	 * Holds one helper per database name and is shared by all threads. Only get(Context, String)
	 * reads or fills it.
	 */
	private static ConcurrentHashMap<String, SQLiteOpenHelper> __INSTANCES__ = new ConcurrentHashMap<>();
	
	/**
	 * Passes the application context, so the cached helper and the static mContext refer to the
	 * application rather than to the caller's component. Whatever Context the caller passes, the
	 * result is the helper for DB_NAME.
	 */
	public static SQLiteOpenHelper get(Context context) {
		return get(context.getApplicationContext(), DB_NAME);
	}
	private String savainsert;
	/**
	 * 获取默认帮助类实例
	 * 
	 * @param context
	 * @return
	 */
	private static SQLiteOpenHelper get(final Context context,
			final String dbname) {
		Assert.notNull(context);
		Assert.hasText(dbname);
		SQLiteOpenHelper tempHelper;
		// The first call for a name builds the helper and stores it, and each later call with that
		// name returns the same object. Any Context passed on a later call is therefore ignored.
		if (__INSTANCES__.containsKey(dbname)) {
			tempHelper = __INSTANCES__.get(dbname);
		} else {
			__INSTANCES__.put(dbname, tempHelper = new AgentDataDbHelper(
					context, dbname, null));
		}
		return tempHelper;
	}

	/**
	 * Protected, so code outside the package and its subclasses goes through get(Context). Each
	 * construction also replaces the static mContext.
	 */
	protected AgentDataDbHelper(Context context, String dbname,
			SQLiteDatabase.CursorFactory factory) {
		super(context, dbname, factory, DB_VERSION_BETA);
		mContext = context;
	}

	/**
	 * Uses DB_NAME but calls the constructor directly, so the instance it builds is not put into
	 * __INSTANCES__.
	 */
	protected AgentDataDbHelper(Context context, SQLiteDatabase.CursorFactory factory) {
		this(context, DB_NAME, factory);
	}

	/**
	 * Creates T_APPINFO in its current layout, including ALOC and FORCEDUP. The version-5 step
	 * adds those two columns with alterAppinfoTables. FORCEDUP is 0 when an insert leaves it out.
	 */
	protected void createAppInfoTables(SQLiteDatabase db) {
		db.execSQL("create table T_APPINFO(" +
                "_id  INTEGER PRIMARY KEY AUTOINCREMENT," +
                "AID VARCHAR(64)	not null," +
                "CNAME 	VARCHAR(128)," +
                "SVER VARCHAR(128)," +
                "NVER INTEGER," +
                "UPTM TIMESTAMP," +
                "RTMF VARCHAR(64)," +
                "UPLOG VARCHAR(1024)," +
                "ENABLED SMALLINT, " +
                "PAGEURL VARCHAR(1024), " +
                "ALOC VARCHAR(1024) , " +
                "FORCEDUP SMALLINT  DEFAULT 0 )");
	}

    /**
     * 升级时为T_APPINFO表增加字段
     *
     * @param db
     */
    protected void alterAppinfoTables(SQLiteDatabase db){
        // The two ALTERs run one after the other with no existence check. If ALOC is already
        // present, the first statement throws and FORCEDUP is not added either. When FORCEDUP is
        // added, existing rows read its default 0.
        db.execSQL("ALTER TABLE T_APPINFO ADD ALOC VARCHAR(1024)");
        db.execSQL("ALTER TABLE T_APPINFO ADD FORCEDUP SMALLINT DEFAULT 0 ");
    }

	/**
	 * Creates three bookkeeping tables. The version-9 upgrade step deletes DATA_VER rows by their
	 * SID value.
	 */
	protected void createBaseTables(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE DATA_VER(" 
	            +"_id INTEGER PRIMARY KEY AUTOINCREMENT, "
	            + " SID VARCHAR(48), " 
				+ " OWUID VARCHAR(48),"
	            +" LCV INTEGER, "
				+ " RDT INTEGER,"
	            + " UPT TIMESTAMP)");
		// DATA_INITS has no uniqueness on DID or OWUID, so the same pair may be stored more than
		// once.
		db.execSQL("CREATE TABLE DATA_INITS("
				+ "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
				+ " DID VARCHAR(48), "
				+ " OWUID VARCHAR(48),"
				+ " VS INTEGER,"
				+ " CT INTEGER,"
				+ " LI INTEGER,"
				+ " UPT TIMESTAMP)");
		// USER_REMS uses UID as a text primary key instead of an autoincrement id. A second plain
		// insert with the same UID is rejected as a constraint violation.
		db.execSQL("CREATE TABLE USER_REMS("
				+ "UID VARCHAR(24) PRIMARY KEY, "
				+ " LOGGED SMALLINT, " 
				+ " WPWD VARCHAR(48),"
				+ " RPWD SMALLINT,"
				+ " UPT TIMESTAMP,"
				+ " CNAME VARCHAR(64) , "
				+ " TNAME VARCHAR(128), "
				+ " DNAME VARCHAR(128), "
				+ " DPID VARCHAR(48) , "
				+ " MOBILE VARCHAR(48))");
	}

	/**
	 * Apart from OWUID, S_EMPLOYEE and S_UNIT have the same columns as T_EMPLOYEE and T_UNIT,
	 * though S_UNIT orders them differently. Code copying rows between the two sets must name
	 * columns rather than rely on position.
	 */
	protected void createSampleDepartmentEContactTables(
			SQLiteDatabase db) {
		// SQLite gives VARCHAR(n) TEXT affinity and does not enforce n, so a value longer than the
		// declared size is stored whole.
		db.execSQL("create table S_EMPLOYEE ("
				+ "_id INTEGER PRIMARY KEY AUTOINCREMENT,  "
				+ " OWUID                  VARCHAR(48), "
                + " UID                  VARCHAR(48),  "
                + " CNAME                VARCHAR(48),  "
                + " FNAME                VARCHAR(128),  "
                + " SNAME                VARCHAR(24),  "
                + " TNAME                VARCHAR(128),  "
                + " SNUM                VARCHAR(48),  "
                + " FNUM                VARCHAR(128),  "
                + " DPID                 VARCHAR(24),  "
                + " DPNAME                 VARCHAR(128),  "
                + " NID                  VARCHAR(2),  "
                + " PID                  VARCHAR(2),  "
                + " GENDER               VARCHAR(1),  "
                + " MARRIED              VARCHAR(2),  "
                + " PSTID                VARCHAR(12),  "
                + " CPSID                VARCHAR(2),  "
                + " IDCARD               VARCHAR(24),  "
                + " BORNDAY              DATE,  "
                + " BORNPLACE            VARCHAR(24),  "
                + " MOBILE               VARCHAR(48),  "
                + " TELEPHONE            VARCHAR(48),  "
                + " FAXNUMBER            VARCHAR(48),  "
                + " SHORTPHONE           VARCHAR(12),  "
                + " HOMEPHONE            VARCHAR(48),  "
                + " HOMEADDRESS          VARCHAR(128),  "
                + " OFFICEADDRESS        VARCHAR(128),  "
                + " HOMEPOST             VARCHAR(6),  "
                + " EMAIL                VARCHAR(64),  "
                + " SORTNO               INTEGER,  "
				+ " EMPNO                VARCHAR(12),  "
				+ " LOGGED				SMALLINT,  "
                + " ENABLED              SMALLINT , "
                + "  FAVOUR                SMALLINT)");
		// OWUID sits before DPID here, while T_UNIT starts with DPID.
		db.execSQL("CREATE TABLE S_UNIT(" 
				+ "_id INTEGER PRIMARY KEY AUTOINCREMENT, " 
				+ "OWUID VARCHAR(48), " 
				+ "DPID VARCHAR(24), "
				+ "CNAME VARCHAR(128) , " 
				+ "PNAME VARCHAR(256) , " 
				+ "FNAME VARCHAR(256),"
				+ "PDPID VARCHAR(256),"
				+ "SNAME VARCHAR(24) , "
				+ "UPSID VARCHAR(2) , " 
				+ "INTERNAL SMALLINT, " 
				+ "ENABLED SMALLINT)");
	}
	
	/**
	 * Creates the T_ contact tables (employees, units and organisation links) plus lookup indexes.
	 * No column is unique, so repeated syncs must delete or update rows themselves.
	 */
	protected void createEContactTables(SQLiteDatabase db) {
		db.execSQL("create table T_EMPLOYEE ("
				+ "_id INTEGER PRIMARY KEY AUTOINCREMENT,  "
                + " UID                  VARCHAR(48),  "
                + " CNAME                VARCHAR(48),  "
                + " FNAME                VARCHAR(128),  "
                + " SNAME                VARCHAR(24),  "
                + " TNAME                VARCHAR(128),  "
                + " SNUM                VARCHAR(48),  "
                + " FNUM                VARCHAR(128),  "
                + " DPID                 VARCHAR(24),  "
                + " DPNAME                 VARCHAR(128),  "
                + " NID                  VARCHAR(2),  "
                + " PID                  VARCHAR(2),  "
                + " GENDER               VARCHAR(1),  "
                + " MARRIED              VARCHAR(2),  "
                + " PSTID                VARCHAR(12),  "
                + " CPSID                VARCHAR(2),  "
                + " IDCARD               VARCHAR(24),  "
                + " BORNDAY              DATE,  "
                + " BORNPLACE            VARCHAR(24),  "
                + " MOBILE               VARCHAR(48),  "
                + " TELEPHONE            VARCHAR(48),  "
                + " FAXNUMBER            VARCHAR(48),  "
                + " SHORTPHONE           VARCHAR(12),  "
                + " HOMEPHONE            VARCHAR(48),  "
                + " HOMEADDRESS          VARCHAR(128),  "
                + " OFFICEADDRESS        VARCHAR(128),  "
                + " HOMEPOST             VARCHAR(6),  "
                + " EMAIL                VARCHAR(64),  "
                + " SORTNO               INTEGER,  "
				+ " EMPNO                VARCHAR(12),  "
				+ " LOGGED				SMALLINT,  "
                + " ENABLED              SMALLINT , "
                + " FAVOUR               SMALLINT )");
		db.execSQL("CREATE TABLE T_UNIT(" 
				+ "_id INTEGER PRIMARY KEY AUTOINCREMENT, " 
				+ "DPID VARCHAR(24), "
				+ "CNAME VARCHAR(128) , "
				+ "FNAME VARCHAR(256),"
				+ "PNAME VARCHAR(256),"
				+ "SNAME VARCHAR(24) , "
				+ "PDPID VARCHAR(256),"
				+ "UPSID VARCHAR(2) , " 
				+ "INTERNAL SMALLINT, " 
				+ "ENABLED SMALLINT)");
		// T_ORGANIZATIONAL links an OID to a parent POID, with SORTNO and LEVEL as integers.
		// Walking the tree by POID relies on the INDEX_POID created below.
		db.execSQL("CREATE TABLE T_ORGANIZATIONAL(" 
				+ "_id INTEGER PRIMARY KEY AUTOINCREMENT, " 
				+ "CID VARCHAR(48), " 
				+ "OID  VARCHAR(24) , "
				+ "POID VARCHAR(24), "
				+ "SORTNO INTEGER, "
				+ "LEVEL INTEGER , "
				+"LTYPE INTEGER , "
				+ "ENABLED  SMALLINT)");
		// These indexes let lookups by phone number, UID, DPID, OID or POID avoid a full table
		// scan. Index names share one namespace across the whole database, and INDEX_OID and
		// INDEX_POID are the same names addIndexOnOrganizational uses.
		db.execSQL("CREATE INDEX INDEX_MOBILE ON T_EMPLOYEE(MOBILE)");
		db.execSQL("CREATE INDEX INDEX_TELEPHONE ON T_EMPLOYEE(TELEPHONE)");
		db.execSQL("CREATE INDEX INDEX_HOMEPHONE ON T_EMPLOYEE(HOMEPHONE)");
		db.execSQL("CREATE INDEX INDEX_SHORTPHONE ON T_EMPLOYEE(SHORTPHONE)");
		db.execSQL("CREATE INDEX INDEX_DPID ON T_UNIT(DPID)");
		db.execSQL("CREATE INDEX INDEX_UID ON T_EMPLOYEE(UID)");
		db.execSQL("CREATE INDEX INDEX_OID ON T_ORGANIZATIONAL(OID)");
		db.execSQL("CREATE INDEX INDEX_POID ON T_ORGANIZATIONAL(POID)");
	}
	
	/**
	 * Adds the two T_ORGANIZATIONAL indexes during the version-2 upgrade step. Without IF NOT
	 * EXISTS, it throws when either name already exists, and the caller's catch logs the failure.
	 */
	protected void addIndexOnOrganizational(SQLiteDatabase db){
		db.execSQL("CREATE INDEX INDEX_OID ON T_ORGANIZATIONAL(OID)");
		db.execSQL("CREATE INDEX INDEX_POID ON T_ORGANIZATIONAL(POID)");
	}
	
	/**
	 * Creates T_NEWS and its type list T_NEWSTP. T_CODOCS, T_STANDARD and T_WORKNEWS use the same
	 * column set, so queries written for one carry over to the others.
	 */
	protected void createNewsTables(SQLiteDatabase db) {
		// TID and TITL are NOT NULL, so an insert missing either is rejected. TIMESTAMP columns
		// get NUMERIC affinity, so a value that looks like a number is stored as one and other
		// text stays as text.
		db.execSQL("create table T_NEWS("
				+"_id INTEGER PRIMARY KEY AUTOINCREMENT,  " 
				+" TID                  VARCHAR(32)            not null,  "
				+" TITL                 VARCHAR(256)           not null,  " 
				+" AUID                 VARCHAR(48),  "
				+" CRTM                 TIMESTAMP,  "
				+" AUTM                 TIMESTAMP,  "
				+" TUID                 VARCHAR(48),  "
				+" DPID                 VARCHAR(48),  "
				+" TPID                 VARCHAR(24),  "
				+" ATTS                 VARCHAR(256),  " 
				+" PMS                  VARCHAR(1024),  " 
				+" ENABLED              SMALLINT, "
				+ "  STATUS               INTEGER ,"
				+ "  FAVOUR               SMALLINT  ," 
				+ " AUNAME     VARCHAR(48) ," 
				+ " READ                 INTEGER ," 
				+ " FID                  VARCHAR(10) )");
		// Type rows require a TID but do not constrain it to be unique, so a plain insert can
		// duplicate a type.
		db.execSQL("create table T_NEWSTP("
				+"_id INTEGER PRIMARY KEY AUTOINCREMENT,  "
				+" TID                  VARCHAR(24)            not null,  "
				+" TNAME                VARCHAR(128), " 
				+" ENABLED              SMALLINT)");
	}
	
	/**
	 * T_NOTIFY differs from the news layout: TPID is INTEGER rather than VARCHAR, and it adds BGTM
	 * and EDTM.
	 */
	protected void createNotifyTables(SQLiteDatabase db) {
		db.execSQL("create table T_NOTIFY("
				+ "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
				+ " TID                  VARCHAR(32)            not null, "
				+ " TITL                 VARCHAR(256)           not null, "
				+ " CRTM                 TIMESTAMP, "
				+ " AUID                 VARCHAR(48), "
				+ " AUTM                 TIMESTAMP, "
				+ " TUID                 VARCHAR(48), "
				+ " DPID                 VARCHAR(48), "
				+ " ATTS                 VARCHAR(256), "
				+ " PMS                    VARCHAR(1024), "
				+ " ENABLED              SMALLINT, "
				+ "STATUS INTEGER  , "
				+ "TPID     INTEGER , "
				+ "  FAVOUR               SMALLINT , "
				+ "    AUNAME        VARCHAR(48) ,"
				+ "BGTM                TIMESTAMP ," 
				+ " EDTM  TIMESTAMP ,"
				+ "   READ   INTEGER ,"
				+ " FID                  VARCHAR(10) )");
	}

	/**
	 * Creates the pair of tables with the same layout as T_NEWS and T_NEWSTP.
	 */
	protected void createCoDocsTables(SQLiteDatabase db) {
		db.execSQL("create table T_CODOCS("
					+"_id INTEGER PRIMARY KEY AUTOINCREMENT,  " 
					+" TID                  VARCHAR(32)            not null,  "
					+" TITL                 VARCHAR(256)           not null,  " 
					+" AUID                 VARCHAR(48),  "
					+" CRTM                 TIMESTAMP,  "
					+" AUTM                 TIMESTAMP,  "
					+" TUID                 VARCHAR(48),  "
					+" DPID                 VARCHAR(48),  "
					+" TPID                 VARCHAR(24),  "
					+" ATTS                 VARCHAR(256),  " 
					+" PMS                  VARCHAR(1024),  " 
					+" ENABLED              SMALLINT, "
					+ "  STATUS               INTEGER ,"
					+ "  FAVOUR               SMALLINT  ," 
					+ " AUNAME     VARCHAR(48) ," 
					+ "    READ                 INTEGER ," 
					+ " FID     VARCHAR(10))");
		db.execSQL("create table T_CODOCSTP("
					+"_id INTEGER PRIMARY KEY AUTOINCREMENT,  "
					+" TID                  VARCHAR(24)            not null,  "
					+" TNAME                VARCHAR(128), " 
					+" ENABLED              SMALLINT)");
	}

	/**
	 * Creates another news-layout pair, T_STANDARD and T_STANDARDTP.
	 */
	protected void createStandardTables(SQLiteDatabase db) {
		db.execSQL("create table T_STANDARD("
					+"_id INTEGER PRIMARY KEY AUTOINCREMENT,  " 
					+" TID                  VARCHAR(32)            not null,  "
					+" TITL                 VARCHAR(256)           not null,  " 
					+" AUID                 VARCHAR(48),  "
					+" CRTM                 TIMESTAMP,  "
					+" AUTM                 TIMESTAMP,  "
					+" TUID                 VARCHAR(48),  "
					+" DPID                 VARCHAR(48),  "
					+" TPID                 VARCHAR(24),  "
					+" ATTS                 VARCHAR(256),  " 
					+" PMS                    VARCHAR(1024),  " 
					+" ENABLED              SMALLINT, "
					+ "  STATUS               INTEGER ,"
					+ "  FAVOUR               SMALLINT  ," 
					+ " AUNAME     VARCHAR(48) ," 
					+ "    READ                 INTEGER ," 
					+ " FID VARCHAR(10))");
		db.execSQL("create table T_STANDARDTP("
					+"_id INTEGER PRIMARY KEY AUTOINCREMENT,  "
					+" TID                  VARCHAR(24)            not null,  "
					+" TNAME                VARCHAR(128), " 
					+" ENABLED              SMALLINT)");
	}

	/**
	 * Creates another news-layout pair, T_WORKNEWS and T_WORKNEWSTP.
	 */
	protected void createWorkNewsTables(SQLiteDatabase db) {
		db.execSQL("create table T_WORKNEWS("
				+ "_id INTEGER PRIMARY KEY AUTOINCREMENT,  "
				+ " TID                  VARCHAR(32)            not null,  "
				+ " TITL                 VARCHAR(256)           not null,  "
				+ " AUID                 VARCHAR(48),  "
				+ " CRTM                 TIMESTAMP,  "
				+ " AUTM                 TIMESTAMP,  "
				+ " TUID                 VARCHAR(48),  "
				+ " DPID                 VARCHAR(48),  "
				+ " TPID                 VARCHAR(24),  "
				+ " ATTS                 VARCHAR(256),  "
				+ " PMS                    VARCHAR(1024),  "
				+ " ENABLED              SMALLINT, "
				+ "  STATUS               INTEGER ,"
				+ "  FAVOUR               SMALLINT  ,"
				+ " AUNAME     VARCHAR(48) ,"
				+ "    READ                 INTEGER ,"
				+ " FID VARCHAR(10))");
		db.execSQL("create table T_WORKNEWSTP("
				+ "_id INTEGER PRIMARY KEY AUTOINCREMENT,  "
				+ " TID                  VARCHAR(24)            not null,  "
				+ " TNAME                VARCHAR(128), "
				+ " ENABLED              SMALLINT)");
	}
	
	/**
	 * T_PUBDOCS requires TID, TITL and PTID, and adds LAID, UPTM, LTID and DTP to the usual
	 * document fields.
	 */
	protected void createPubDocumentTables(SQLiteDatabase db) {
		db.execSQL("create table T_PUBDOCS("
				+"_id INTEGER PRIMARY KEY AUTOINCREMENT,"
				+"TID                  VARCHAR(32)            not null,"
				+"TITL                 VARCHAR(256)           not null,"
				+"AUID                 VARCHAR(48),"
				+"LAID                 VARCHAR(48),"
				+"CRTM                 TIMESTAMP,"
				+"UPTM                 TIMESTAMP,"
				+"AUTM                 TIMESTAMP,"
				+"TUID                 VARCHAR(48),"
				+"DPID                 VARCHAR(48),"
				+"PTID                 VARCHAR(32)            not null,"
				+"LTID                 VARCHAR(32),"
				+"DTP                  INTEGER,"
				+"PMS                  VARCHAR(1024),"
				+"ENABLED              SMALLINT ,"
				+"FID VARCHAR(10))");
	}

	/**
	 * T_REMINDS requires AID, UID and TFRM. HANDLE becomes 2 when an insert leaves it out.
	 */
	protected void createRemindTables(SQLiteDatabase db) {
		db.execSQL("create table T_REMINDS("
				+"_id INTEGER PRIMARY KEY AUTOINCREMENT,"
				+"AID				   VARCHAR(32) not null,"
				+"UID                  VARCHAR(48)            not null," 
				+"OWUID                  VARCHAR(48),"
				+"TITL                 VARCHAR(128)," 
				+"TLVL                 INTEGER," 
				+"TFRM                 VARCHAR(64)            not null," 
				+"CLAZZ                INTEGER," 
				+"STATUS               INTEGER," 
				+ "CRTM TIMESTAMP,"			
				+"ENABLED              SMALLINT,"
				+"URL                  VARCHAR(256) ,"
				+ " FLOWINSTANCEID VARCHAR(256),"
				+"FNTM                 TIMESTAMP , "
				+" HANDLE   INTEGER DEFAULT 2)");
	}
	/**
	 * Creates four channel tables. Only T_DOCUPDATETIME constrains its key: each CHANNELCODE may
	 * appear once, so a second plain insert for the same code fails and updates must replace or
	 * update the row.
	 */
	protected void createChannelTables(SQLiteDatabase db) {
		db.execSQL("create table T_CHANNEL("
				+"_id INTEGER PRIMARY KEY AUTOINCREMENT,"
				+"CURRENTID             VARCHAR(24),"
				+"PARENTID             VARCHAR(24),"
				+"CODE                  VARCHAR(24)            not null,"
				+"NAME                  VARCHAR(48),"
				+"OWNERAPP              VARCHAR(24),"
				+"TYPELABLE             VARCHAR(128),"
				+"LOGO                  VARCHAR(128),"
				+"FIDLIST               VARCHAR(1024),"
				+"HASSUBTYPE              SMALLINT,"
				+"LOCATION                SMALLINT,"
				+"ENABLED                 SMALLINT,"
				+"LEVL                 SMALLINT)");
		db.execSQL("create table T_CHANNELTP("
				+"_id INTEGER PRIMARY KEY AUTOINCREMENT,"
				+"TID                  VARCHAR(24),"
				+"TNAME 				VARCHAR(48),"
				+"OWNER				VARCHAR(24),"
				+"ENABLED 			SMALLINT)");
		// The count columns are VARCHAR and so have TEXT affinity; numbers written to them are
		// stored as text. Ordering on them compares strings, so "10" sorts before "9".
		db.execSQL("create table T_CHANNELINFO("
				+"_id INTEGER PRIMARY KEY AUTOINCREMENT,"
				+"CHANNELCODE         VARCHAR(24)            not null,"
				+"TOTALNUM            VARCHAR(24),"
				+"ADDNUM            VARCHAR(24),"
				+"MODIFYNUM            VARCHAR(24),"
				+"DELETENUM            VARCHAR(24),"
				+"LATESTTIME            TIMESTAMP)");
		db.execSQL("create table T_DOCUPDATETIME("
				+"_id INTEGER PRIMARY KEY AUTOINCREMENT,"
				+"CHANNELCODE         VARCHAR(24) 			not null UNIQUE,"
				+"UPDATETIME         TIMESTAMP)");
	}
	/**
	 * T_ICONLOCATION requires CODE but does not make it unique.
	 */
	protected void createIconLocationTable(SQLiteDatabase db) {
		db.execSQL("create table T_ICONLOCATION("
				+"_id INTEGER PRIMARY KEY AUTOINCREMENT,"
				+"CODE                 VARCHAR(24)            not null,"
				+"NAME 				VARCHAR(48),"
				+"DEPARTMENT 			VARCHAR(24),"
				+"LOCATION                SMALLINT)");
	}
	
	protected void createInstalledAppTable(SQLiteDatabase db) {
		db.execSQL("create table T_INSTALLEDAPP("
				+"_id INTEGER PRIMARY KEY AUTOINCREMENT,"
				+"CODE                 VARCHAR(24)            not null,"
				+"NAME 				VARCHAR(48),"
				+"FNAME				VARCHAR(48),"
				+"DEPARTMENT 			VARCHAR(24),"
				+"HASPMS				SMALLINT,"
				+"ENABLED 				SMALLINT,"
				+"PACKAGENAME 				VARCHAR(48))");
	}
	
	protected void createClientAppTable(SQLiteDatabase db) {
		db.execSQL("create table T_CLIENTAPP("
				+"_id INTEGER PRIMARY KEY AUTOINCREMENT,"
				+"CODE                 VARCHAR(24)            not null,"
				+"NAME 				VARCHAR(48),"
				+"DEPARTMENT 			VARCHAR(24),"
				+"DEFAULTED 			SMALLINT,"
				+"APPTYPE 				VARCHAR(8),"
				+"HASPMS				SMALLINT,"
				+"ENABLED 				SMALLINT)");		
	}
	/**
	 * Creates T_CLIAPPVERINFOR and inserts a starting row.
	 */
	protected void createClientAppVersionInfoTable(SQLiteDatabase db) {
		db.execSQL("CREATE table T_CLIAPPVERINFOR("
				+"_id INTEGER PRIMARY KEY AUTOINCREMENT,"
				+"CURVER					VARCHAR(24),"
				+"SERVER					VARCHAR(24))");
		// The one starting row has SERVER "0" and a null CURVER, so the table is never empty after
		// creation.
		ContentValues  cv =new ContentValues();
		cv.put("SERVER", "0");
		db.insert("T_CLIAPPVERINFOR", null, cv);
	}
	/**
	 * T_DOCUMENTS names its autoincrement key RID, not _id. A cursor from it handed to a
	 * CursorAdapter, which needs an _id column, must select RID AS _id.
	 */
	protected void creatDocumentsTable(SQLiteDatabase db){
		db.execSQL("create table T_DOCUMENTS("
				+"RID INTEGER PRIMARY KEY AUTOINCREMENT,"
				+"AID                  VARCHAR(256)            not null,"
				+"PAPERID 				VARCHAR(32),"
				+"CHANNELID 			VARCHAR(32),"
				+"TITL 				VARCHAR(256),"
				+"TFRM                 VARCHAR(64),"
				+"URL 					VARCHAR(128),"
				+"CRTM  				TIMESTAMP,"
				+"UPTM  				TIMESTAMP,"
				+"AUTM 				TIMESTAMP,"
				+"BGTM 				TIMESTAMP,"
				+"EDTM 				TIMESTAMP,"
				+"ATTRLABLE 			VARCHAR(128),"
				+"ADDITION 			VARCHAR(1024),"
				+"PMS 					VARCHAR(1024),"
				+"ENABLED 				SMALLINT,"
				+"STATUS 				SMALLINT)");
	}
	protected void createEcmAttrTable(SQLiteDatabase db){
		db.execSQL("create table T_ATTRACH("
				+"_id INTEGER PRIMARY KEY AUTOINCREMENT,"
				+"PAPERID                 VARCHAR(48),"
				+"CONTENTID 				VARCHAR(48),"
				+"OWNERAPP              VARCHAR(24),"
				+"DOCCRTM 			TIMESTAMP,"
				+"ATTRNAME 				VARCHAR(48))");
		System.out.println("创建了T_ATTRACH表");
	}
	/**
	 * T_DOCDETAIL allows one row per PAPERID, and T_CONTENT one row per (PAPERID, CONTENTID) pair.
	 * Example: (P1, C1) and (P1, C2) can both be stored, but a second (P1, C1) fails on a plain
	 * insert. Column names are case-insensitive, so _ID also answers to _id.
	 */
	protected void createDocDetailTable(SQLiteDatabase db){
		db.execSQL("CREATE TABLE T_DOCDETAIL(_ID INTEGER PRIMARY KEY AUTOINCREMENT , " +
				"PAPERID VARCHAR(48) UNIQUE, " +
				"TITLE VARCHAR(64) , " +
				"AUTHOR VARCHAR(12) , " +
				"TIME VARCHAR(48) , " +
				"CHANNELID VARCHAR(48))");
		db.execSQL("CREATE TABLE T_CONTENT(_ID INTEGER PRIMARY KEY AUTOINCREMENT , " +
				"PAPERID VARCHAR(48) , " +
				"CONTENTID VARCHAR(48) , " +
				"TYPE VARCHAR(48) , " +
				"NAME VARCHAR(48) ," +
				"VALUE TEXT , " +
				"CONTENTTYPE SMALLINT DEFAULT 0 , " +
				"CHANNELID VARCHAR(48) , " +
				"DESCRIPTION TEXT , " +
				"UNIQUE(PAPERID , CONTENTID))");
	}
	/**
	 * T_VERSIONINFO stores a NAME and an integer VERSION per OWUID, with nothing making a NAME
	 * unique.
	 */
	protected void createVersionInfoTable(SQLiteDatabase db){
		db.execSQL("create table T_VERSIONINFO("
				+"_id INTEGER PRIMARY KEY AUTOINCREMENT,"
				+"NAME VARCHAR(64) , "
				+"VERSION  INTEGER , "
				+ "OWUID VARCHAR(48))");
	}
	//通话记录
	protected void createCallLog(SQLiteDatabase db){
		// Table names are case-insensitive in SQLite, so this drops CALLLOG together with its
		// INDEX_NUMBER. That lets the two CREATE statements below succeed even on a database that
		// already has them.
		String sql1="drop table if exists calllog";
		// DATE and DURATION are BIGINT, which has INTEGER affinity, so the long values read from
		// the provider are kept as numbers.
		String sql2="CREATE TABLE CALLLOG(_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
				"NUMBER VARCHAR(48)   , " +
				"DATE BIGINT  , " +
				"DURATION BIGINT , " +
				"TYPE SMALLINT , " +
				"NAME VHARCHAR(48))";
		String sql3="CREATE INDEX INDEX_NUMBER ON CALLLOG(NUMBER)";
		db.execSQL(sql1);
		db.execSQL(sql2);
		db.execSQL(sql3);
		// Fills the new table straight away; syncCallLog can also be called on its own later to
		// refresh it.
		syncCallLog(db);
	}
	/**
	 * Replaces the contents of CALLLOG with the system call-log entries whose date is later than
	 * the bound from DateUtils.calculateTime(now, 31). The delete and all inserts share one
	 * transaction, and setTransactionSuccessful comes only after the last insert, so the table
	 * ends up either fully replaced or unchanged. Any exception, including the SecurityException
	 * the provider raises when the call-log read permission is missing, is caught and dropped. The
	 * static mContext must already be set by a constructor.
	 */
	public  void syncCallLog(SQLiteDatabase db){		
		try{
			// The five index variables below follow the order of this projection; reordering or
			// adding a column here means changing the matching index.
			final String[] CALL_LOG_COLUMN = {android.provider.CallLog.Calls.NUMBER,CallLog.Calls.DATE, CallLog.Calls.DURATION,CallLog.Calls.TYPE, CallLog.Calls.CACHED_NAME};
			int CallLogNumberColumnIndex = 0;
			int CallLogDateColumnIndex = 1;
			int CallLogDruationColumnIndex = 2;
			int CallLogTypeColumnIndex = 3;
			int CallLogNameColumnIndex = 4;
			
			// Compared against CallLog.Calls.DATE, which the provider stores in milliseconds since
			// the epoch, so the bound must use the same unit.
			String CallLOGSELECTION = "date > ?";
			String[] CallLogSELECTIONARGS = new String[1];
			CallLogSELECTIONARGS[0] = String.valueOf(DateUtils.calculateTime(new Date(), 31));
			// ContentResolver.query may return null. A null cursor then throws a
			// NullPointerException, which the outer catch drops before any row is deleted.
			Cursor callLogCursor = mContext.getContentResolver().query(CallLog.Calls.CONTENT_URI, CALL_LOG_COLUMN, CallLOGSELECTION, CallLogSELECTIONARGS, null);
			try{
			db.beginTransaction();
			try{
			//清空通话记录
			db.delete("CALLLOG", null, null);
			// Each cursor row becomes one CALLLOG row.
			while(callLogCursor.moveToNext()){
				String number = callLogCursor.getString(CallLogNumberColumnIndex);
				long date = callLogCursor.getLong(CallLogDateColumnIndex);
				long druation = callLogCursor.getLong(CallLogDruationColumnIndex);
				int type = callLogCursor.getInt(CallLogTypeColumnIndex);
				String name = callLogCursor.getString(CallLogNameColumnIndex);
				ContentValues cv =new ContentValues(5);
				// The keys are lowercase while the table declares uppercase columns, and SQLite
				// matches column names case-insensitively: "number" is stored in NUMBER.
				cv.put("number", number);
				cv.put("date", date);
				cv.put("duration", druation);
				cv.put("type", type);
				cv.put("name", name);
				db.insert("CALLLOG", null, cv);
			}
			// If an exception is thrown before this point, the transaction is rolled back and the
			// empty catch hides it.
			db.setTransactionSuccessful();
			}finally{
			// Runs on every path. If setTransactionSuccessful was not reached, this call rolls
			// back the delete and any inserts made so far.
			db.endTransaction();
			}
			}finally{
			// Closed after the transaction has ended, whether or not it committed.
			callLogCursor.close();
			}
		}catch(Exception e){}
	}
	//主应用客户端
	protected void createAppInstallTable(SQLiteDatabase db){
		// T_MAIN_APPINSTALL receives every field of a configured app, and INSTALL is 0 when left
		// out.
		db.execSQL("create table T_MAIN_APPINSTALL(_id  INTEGER PRIMARY KEY AUTOINCREMENT , " +
				"APPID VARCHAR(48) , " +
				"TITLE VARCHAR(50) , " +
				"ICON VARCHAR(50) , " +
				"INSTALL SMALLINT DEFAULT 0 , " +
				"APPVERSION VARCHAR(40) , " +
				"LINKSTYLE VARCHAR(10) , " +
				"LINK VARCHAR(200) , " +
				"LINKTOCONFIG VARCHAR(200))");
		// T_USER_APPINSTALL keeps a narrower row per app with LOCATION, OWUID and a DELETED flag
		// that defaults to 0.
		db.execSQL("create table T_USER_APPINSTALL(_id  INTEGER PRIMARY KEY AUTOINCREMENT , " +
				"APPID VARCHAR(48) , " +
				"APPVERSION VARCHAR(40) , " +
				"LOCATION SMALLINT , " +
				"OWUID VARCHAR(48) , " +
				"DELETED SMALLINT DEFAULT 0)");
		// Neither index is unique, so one APPID may have several rows in either table.
		db.execSQL("create index index_main_appid on T_MAIN_APPINSTALL(APPID)");
		db.execSQL("create index index_user_appid on T_USER_APPINSTALL(APPID)");
		// Seeds both tables from the configuration after the tables and indexes exist.
		initAppInstallTable(db);
	}
	/**
	 * Empties both install tables, then loads the list from XmlParserHelper.parserConfig(). Each
	 * entry is written twice: all its fields to T_MAIN_APPINSTALL, and APPID, APPVERSION and
	 * LOCATION to T_USER_APPINSTALL, where OWUID stays null and DELETED takes 0. Example: a list
	 * of 3 entries gives 3 rows in each table.
	 */
	protected void initAppInstallTable(SQLiteDatabase db){
		db.delete("T_MAIN_APPINSTALL", null, null);
		db.delete("T_USER_APPINSTALL", null, null);
		XmlParserHelper parserHelper = XmlParserHelper.get(mContext);
		List<AppInstallInfo> list = parserHelper.parserConfig();
		// A null list leaves both tables empty and saves no version, so a later
		// updateMainAppInstallTable call sees a mismatch and tries again.
		if(list != null){
			db.beginTransaction();
			for(AppInstallInfo  info : list ){
				ContentValues cv = new ContentValues();
				cv.put("APPID", info.getAppid());
				cv.put("TITLE", info.getTitle());
				cv.put("ICON", info.getIcon());
				cv.put("INSTALL", info.getInstall());
				cv.put("APPVERSION",info.getAppversion());
				cv.put("LINKSTYLE", info.getLinkStyle());
				cv.put("LINK", info.getLink());
				cv.put("LINKTOCONFIG", info.getLinkConfig());
				db.insert("T_MAIN_APPINSTALL", null, cv);
			}
			for(AppInstallInfo info : list){
				ContentValues cv = new ContentValues();
				cv.put("APPID", info.getAppid());
				cv.put("APPVERSION", info.getAppversion());
				cv.put("LOCATION", info.getLocation());
				db.insert("T_USER_APPINSTALL", null, cv);
			}
			// Reached only if no insert threw. SQLiteDatabase.insert reports a rejected row by
			// returning -1 rather than by throwing, so such a row does not stop the commit.
			db.setTransactionSuccessful();
			db.endTransaction();
			// Written after the commit, so a stored version always refers to rows that are already
			// in the tables.
			SharedPreferences sharePreferences = PreferenceUtils.getPreferences(mContext.getApplicationContext());
			SharedPreferences.Editor editor = sharePreferences.edit();
			editor.putInt(MAIN_APP_VERSION_STRING, MAIN_APP_VERSION);
			editor.commit();
		}
	}
	/**
	 * Static reload that onUpgrade runs for databases older than version 5. When the stored
	 * preference differs from MAIN_APP_VERSION, it clears T_MAIN_APPINSTALL and refills both
	 * install tables from the configuration. T_USER_APPINSTALL is not cleared, so new rows are
	 * added next to any existing ones. Example: stored 3 triggers a reload and stores 4, while
	 * stored 4 does nothing. Inside onUpgrade the helper instance already exists, so mContext is
	 * set.
	 */
	public  static void updateMainAppInstallTable(SQLiteDatabase db){
		SharedPreferences sharePreferences = PreferenceUtils.getPreferences(mContext.getApplicationContext());
		// A missing key reads as 0, which can never equal MAIN_APP_VERSION while that constant is
		// non-zero.
		int  version = sharePreferences.getInt(MAIN_APP_VERSION_STRING, 0);
		if( version != MAIN_APP_VERSION){
			db.delete("T_MAIN_APPINSTALL", null, null);
			XmlParserHelper parserHelper = XmlParserHelper.get(mContext);
			List<AppInstallInfo> list = parserHelper.parserConfig();
			if(list != null){
				db.beginTransaction();
				for(AppInstallInfo  info : list ){
					ContentValues cv = new ContentValues();
					cv.put("APPID", info.getAppid());
					cv.put("TITLE", info.getTitle());
					cv.put("ICON", info.getIcon());
					cv.put("INSTALL", info.getInstall());
					cv.put("APPVERSION",info.getAppversion());
					cv.put("LINKSTYLE", info.getLinkStyle());
					cv.put("LINK", info.getLink());
					cv.put("LINKTOCONFIG", info.getLinkConfig());
					db.insert("T_MAIN_APPINSTALL", null, cv);
				}
				// Each entry adds a new T_USER_APPINSTALL row here, because this method does not
				// clear that table first.
				for(AppInstallInfo info : list){
					ContentValues cv = new ContentValues();
					cv.put("APPID", info.getAppid());
					cv.put("APPVERSION", info.getAppversion());
					cv.put("LOCATION", info.getLocation());
					db.insert("T_USER_APPINSTALL", null, cv);
				}
				db.setTransactionSuccessful();
				db.endTransaction();
				// Reads preferences through mContext itself. Through get(Context) that is already
				// the application context, so this reaches the same preferences that
				// initAppInstallTable writes.
				SharedPreferences.Editor editor = PreferenceUtils.getPreferences(mContext).edit();
				editor.putInt(MAIN_APP_VERSION_STRING, MAIN_APP_VERSION);
				editor.commit();
			}
		}
	}
//创建智能说话联想
protected void createIdiomTable(SQLiteDatabase db){
	// T_IDIOM stores phrases with a usage counter TIMES that starts at 0.
	db.execSQL("create table T_IDIOM (_id  INTEGER PRIMARY KEY AUTOINCREMENT , " +
			"WORD VARCHAR(50) ," +
			" TIMES INTEGER DEFAULT 0)");
	// Seeds the table right after creating it, so a new database starts with three phrases.
	addData2Idiom(db);
}
//添加初始数据
protected void addData2Idiom(SQLiteDatabase db){
	// Reuses one ContentValues: each put replaces WORD and each insert reads the current values,
	// giving three rows whose TIMES is 0.
	ContentValues cv = new ContentValues(1);
	cv.put("WORD", "同意");
	db.insert("T_IDIOM", null, cv);
	cv.put("WORD", "已阅");
	db.insert("T_IDIOM", null, cv);
	cv.put("WORD", "请**审批");
	db.insert("T_IDIOM", null, cv);
}

//创建版本管理表
protected void createVersionManagerTable(SQLiteDatabase db){
	// Holds nothing but the autoincrement id column; the version-3 upgrade step creates it.
	db.execSQL("create table T_VERSIONMANAGER (_id INTEGER PRIMARY KEY AUTOINCREMENT)");
	
}
//创建客户端log表
protected void createClientLogTable(SQLiteDatabase db){
	// T_CLIENTLOG keeps device, version and network details as text next to the log text. STATUS
	// is 0 when an insert leaves it out.
	db.execSQL("create table T_CLIENTLOG(_id INTEGER PRIMARY KEY AUTOINCREMENT , " +
			"TID VARCHAR(48) , " +
			"UID VARCHAR(48) , " +
			"PHONEMODEL VARCHAR(48) , " +
			"PHONEOS VARCHAR(48) , " +
			"APPVERSION VARCHAR(12) , " +
			"DBVERSION VARCHAR(12) , " +
			"NETSTATE VARCHAR(12) , " +
			"LOGLEVEL VARCHAR(12) , " +
			"LOGTYPE VARCHAR(12) , " +
			"INFORMATION TEXT , " +
			"DESCRIPTION VARCHAR(256) , " +
			"DATETIME TIMESTAMP , " +
			"STATUS SMALLINT DEFAULT 0 )");
} 
//IM相关表
    /***
     * 会话表
     * @param db
     */
    protected void createIM_conversationTable(SQLiteDatabase db) {
        // The ISSTICK, STICKTIME, CONTENTTYPE and SORT columns are also what
        // alterConversationTable adds. Defaults: ISSTICK 0, STICKTIME an empty string and SORT 99.
        db.execSQL("create table T_IM_CONVERSATION"
                + "(_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "CHATTERID            TEXT            not null,"
                + "ISGROUP 				SMALLINT,"
                + "UNREADCOUNT 				SMALLINT,"
                + "NEWMSGCONTENT 				TEXT,"
                + "CONTENTTYPE	 				TEXT," //新增加字段在表升级的时候要添加
                + "NEWSENDERID 				TEXT,"
                + "NEWSENDDATE 				TEXT,"
                + "MAXID 				TEXT,"
                + "ROWCOUNT 				SMALLINT,"
                + "ISRECEIVEMSG 		SMALLINT,"
                + "ENABLED 				SMALLINT ,"

                + "ISSTICK              SMALLINT DEFAULT 0," //新增加字段在表升级的时候要添加
                + "STICKTIME            TEXT DEFAULT ''," //新增加字段在表升级的时候要添加
                + "SORT                 INTEGER DEFAULT 99)"); //排序序号 升级字段
        // The index is unique over the pair, so a CHATTERID may appear once for each distinct
        // ISGROUP value but never twice with the same one.
        db.execSQL("CREATE UNIQUE INDEX CHATTERID_CHARTTYPE_INDEX ON T_IM_CONVERSATION(CHATTERID,ISGROUP)");
    }

	/**
	 * 消息记录表
	 */
	protected void createIM_MessageTable(SQLiteDatabase db) {
		// MSGID is UNIQUE and NOT NULL, so storing the same message twice with a plain insert
		// fails. SENDTIME is TEXT, so ordering by it compares strings.
		db.execSQL("create table T_IM_MESSAGE"
						+"(_id INTEGER PRIMARY KEY AUTOINCREMENT, "
						+"MSGID            TEXT  UNIQUE not null,"
						+"CONVERSATIONID 	 	INTEGER,"
						+"ISFROM_ME		 		INTEGER,"
						+"PARTICIPANT 	 		TEXT,"
						+"GROUPID 		 		TEXT,"
						+"ISREAD 		 		INTEGER,"
						+"ISGROUP 		 		INTEGER,"
						+"ISACKED 		 		INTEGER,"
						+"DELIVERYSTATE 	 	INTEGER,"
						+"MSGBODY	 	 		TEXT,"
						+"MSGTYPE 		 		TEXT,"
						+"FLAG				 	INTEGER,"
						+"IMINDEX 			  	INTEGER,"
						+"REMARK 			  	TEXT,"
						+"SENDTIME 		   		TEXT)");
	}

	/**
	 * 联系人表
	 */
	protected void createIM_User(SQLiteDatabase db) {
		// UID is required but not unique, so the same UID may fill several rows.
		db.execSQL("create table T_IM_USER"
						+ "(_id INTEGER PRIMARY KEY AUTOINCREMENT, "
						+ "UID              TEXT            not null,"
						+ "SIGNATURE 		TEXT,"
						+ "SS		TEXT,"
						+ "MS 		TEXT,"
						+ "AVATAR 			TEXT,"
						+ "ISME             SMALLINT,"
						+"ENALBE 	        SMALLINT)");
	}

	/**
	 * 群组表
	 */
	protected void createIM_Group(SQLiteDatabase db) {
		// GROUPID is required but not unique.
		db.execSQL("create table T_IM_GROUP"
						+ "(_id INTEGER PRIMARY KEY AUTOINCREMENT, "
						+ "GROUPID            TEXT            not null,"
						+ "GROUPTYPE 		INTEGER,"
						+ "GROUPNAME		TEXT,"
						+ "AVATAR 		TEXT,"
						+ "ANNONCEMENT 			TEXT,"
						+ "CREATOR 			TEXT,"
						+ "CREATTIME 		TEXT,"
						+"ISENABLE 		INTEGER)");
	}
    /**
     * Creates the B_ contact tables and their indexes. B_EMPLOYEE and B_ORGANIZATIONAL have text
     * primary keys (STAFF_ID and POID), while B_POSITION and B_UNIT have none, so only the first
     * two reject a repeated key. RID is an ordinary INTEGER column, not the rowid.
     */
    protected void create_NewContact(SQLiteDatabase db){
        // SQLite accepts NULL in a PRIMARY KEY column that is not INTEGER unless NOT NULL is
        // declared, so a row with a null STAFF_ID is stored.
        db.execSQL("CREATE TABLE B_EMPLOYEE (RID	INTEGER, " +
                "STAFF_ID	VARCHAR(255) PRIMARY KEY	," +
                "STAFF_CODE	VARCHAR(32), " +
                "STAFF_TYPE	VARCHAR(10), " +
                "SN_NAME	VARCHAR(64), " +
                "UID	VARCHAR(255)	,CNAME	VARCHAR(64)," +
                "FNAME	VARCHAR(128), " +
                "SNAME	VARCHAR(48), " +
                "FNUM	VARCHAR(128), " +
                "SNUM	VARCHAR(48),  " +
                "TNAME	VARCHAR(128), " +
                "DPID	VARCHAR(128), " +
                "NATION	VARCHAR(60), " +
                "POLITICAL_STATUS	VARCHAR(32), " +
                "GENDER	VARCHAR(1), " +
                "MARRIED	VARCHAR(2), " +
                "IDCARD	VARCHAR(48), " +
                "ID_TYPE	VARCHAR(48), " +
                "BORNDAY	DATE, " +
                "BORNPLACE	VARCHAR(24), " +
                "MOBILE	VARCHAR(48), " +
                "MOBILE_BAK	VARCHAR(48), " +
                "TELEPHONE	VARCHAR(48), " +
                "FAXNUMBER	VARCHAR(48), " +
                "SHORTPHONE	VARCHAR(48), " +
                "HOMEPHONE	VARCHAR(48), " +
                "HOMEADDRESS	VARCHAR(128), " +
                "OFFICEADDRESS	VARCHAR(128), " +
                "HOMEPOST	VARCHAR(6), " +
                "EMAIL	VARCHAR(64), " +
                "EMPNO	VARCHAR(20), " +
                "DPNAME	VARCHAR(48), " +
                "WECHAT_NUMBER	VARCHAR(80), " +
                "SORTNO	INTEGER, " +
                "STATUS	VARCHAR(2), " +
                "PRIVACY	SMALLINT, " +
                "ENABLED	SMALLINT,   " +
                "CARLICENSE	VARCHAR(48), " +
                "ROOM_NUMBER	VARCHAR(48), " +
                "POST_ADDR	VARCHAR(128), " +
                "REG_ADDR	VARCHAR(128), " +
                "VISIBLE VARCHAR(4) )");
        db.execSQL("CREATE TABLE B_ORGANIZATIONAL (  " +
                "RID	INTEGER	," +
                " POID	VARCHAR(225)	PRIMARY KEY," +
                "STAFF_ID	VARCHAR(255), " +
                " UID	VARCHAR(64), " +
                "POSITION_ID	VARCHAR(255), " +
                "DPID	VARCHAR(128), " +
                "STATUS	VARCHAR(2), " +
                "IS_DEFAULT	SMALLINT, " +
                "SORTNO	INTEGER, " +
                "ENABLED	SMALLINT ) " );
        db.execSQL("CREATE TABLE B_POSITION (RID INTEGER ," +
                "POSITION_ID	VARCHAR(255)	, " +
                "POSITION_NAME	VARCHAR(512)," +
                "DPID	VARCHAR(128)," +
                "STATUS	VARCHAR(2), " +
                "SORTNO	INTEGER,  " +
                "ENABLED	SMALLINT ) ");
        // UNIT_ID is NOT NULL but has no uniqueness, so the same unit can be inserted more than
        // once.
        db.execSQL("CREATE TABLE B_UNIT (  RID INTEGER, UNIT_ID	VARCHAR(64)	NOT NULL," +
                "DPID	VARCHAR(128), " +
                "PDPID	VARCHAR(256), " +
                "CNAME	VARCHAR(256), " +
                "FNAME	VARCHAR(256), " +
                "SNAME	VARCHAR(24),  " +
                "PNAME	VARCHAR(512), " +
                "OWNER_UNITID	VARCHAR(64), " +
                "PARENT_DPID	VARCHAR(128), " +
                "UNIT_TYPE	VARCHAR(10), " +
                "STATUS	VARCHAR(2), " +
                "SORT	INTEGER, " +
                "ENABLED	SMALLINT    ) ") ;
        // Index names share one namespace with the T_ indexes created elsewhere. INDEX_UID already
        // belongs to T_EMPLOYEE, so the B_EMPLOYEE index on UID must use another name,
        // INDEX_EMPUID.
        db.execSQL("CREATE INDEX INDEX_EMPDPID ON B_EMPLOYEE(DPID)");
        db.execSQL("CREATE INDEX INDEX_EMPMOBILE ON B_EMPLOYEE(MOBILE)");
        db.execSQL("CREATE INDEX INDEX_EMPUID ON B_EMPLOYEE(UID)");
        db.execSQL("CREATE INDEX INDEX_EMPSHORTPHONE ON B_EMPLOYEE(SHORTPHONE)");
        db.execSQL("CREATE INDEX INDEX_EMPSNAME ON B_EMPLOYEE(SNAME)");
        db.execSQL("CREATE INDEX INDEX_EMPFNAME ON B_EMPLOYEE(FNAME)");
        db.execSQL("CREATE INDEX INDEX_EMPCNAME ON B_EMPLOYEE(CNAME)");
        db.execSQL("CREATE INDEX INDEX_UNITDPID ON B_UNIT(DPID)");
        db.execSQL("CREATE INDEX INDEX_UNITPARENT ON B_UNIT(PARENT_DPID)");
        db.execSQL("CREATE INDEX INDEX_ORGUID ON B_ORGANIZATIONAL(UID)");
        db.execSQL("CREATE INDEX INDEX_ORGPOSID ON B_ORGANIZATIONAL(POSITION_ID)");
        db.execSQL("CREATE INDEX INDEX_ORGDPID ON B_ORGANIZATIONAL(DPID)");
        db.execSQL("CREATE INDEX INDEX_POSDPID ON B_POSITION(DPID)");
        db.execSQL("CREATE INDEX INDEX_POSID ON B_POSITION(POSITION_ID)");
        // This composite index serves queries that filter on DPID alone or on DPID and UID
        // together. The lowercase uid names the same UID column.
        db.execSQL("CREATE INDEX INDEX_DPIDandUid ON B_ORGANIZATIONAL (DPID,uid)");
    }

    /**
     * 升级T_IM_CONVERSATION表结构
     * @param db
     */
    protected void alterConversationTable(SQLiteDatabase db) {
        // These statements run in order with no existence check. On a table created with the
        // current layout, the first ALTER throws, so the other three columns and the unique index
        // are skipped. Where the columns are added, existing rows read ISSTICK 0, STICKTIME as an
        // empty string, SORT 99 and CONTENTTYPE null.
        db.execSQL("ALTER TABLE T_IM_CONVERSATION ADD ISSTICK SMALLINT DEFAULT 0");
        db.execSQL("ALTER TABLE T_IM_CONVERSATION ADD STICKTIME TEXT DEFAULT '' ");
        db.execSQL("ALTER TABLE T_IM_CONVERSATION ADD CONTENTTYPE TEXT ");
        db.execSQL("ALTER TABLE T_IM_CONVERSATION ADD SORT INTEGER DEFAULT 99 ");
        // Fails if existing rows already repeat a (CHATTERID, ISGROUP) pair.
        db.execSQL("CREATE UNIQUE INDEX CHATTERID_CHARTTYPE_INDEX ON T_IM_CONVERSATION(CHATTERID,ISGROUP)");
    }

    /**
     * 创建公众号表
     * @param db
     */
    protected void createPublicNumberTable(SQLiteDatabase db) {
        // Every field of T_THIRDAPP is TEXT, ORDER_NUM and ENABLED included, so ordering by
        // ORDER_NUM compares strings: "10" sorts before "9".
        db.execSQL("CREATE TABLE T_THIRDAPP(_id INTEGER PRIMARY KEY AUTOINCREMENT" +
                " , " +
                "APP_ID       TEXT ," +
                "  APP_NAME     TEXT ," +
                "  LOGO         TEXT ," +
                "  KEY          TEXT ," +
                "  RECEIVE_URL  TEXT ," +
                "  BELONG       TEXT ," +
                "  DESCRIPTION  TEXT ," +
                "  BELONG_DEPT  TEXT ," +
                "  ORDER_NUM    TEXT ," +
                "  ACCESS_MODE  TEXT ," +
                "  VISIBLE      TEXT ," +
                "  APPNAME_QP   TEXT ," +
                "  ENABLED      TEXT )");

    }

    /**
     * 创建公众号菜单表
     * @param db
     */
    protected void createPublicNumberMenuTable(SQLiteDatabase db) {
        // T_APPMENU stores MENU_LEVEL and ORDER_NUM as TEXT too, so numeric comparisons on them
        // need a cast.
        db.execSQL("CREATE TABLE T_APPMENU(_id INTEGER PRIMARY KEY AUTOINCREMENT ," +
                " " +
                "MENU_ID             TEXT ," +
                "  PARENT_MENU_ID      TEXT ," +
                "  APP_ID              TEXT ," +
                "  MENU_NAME           TEXT ," +
                "  MENU_TYPE           TEXT ," +
                "  MENU_VALUE          TEXT ," +
                "  MENU_LEVEL          TEXT ," +
                "  ORDER_NUM           TEXT ," +
                "  ENABLED             TEXT)");
    }


    /**
     * 即时通中社区聊天记录中保存的文件信息表
     * @param db
     */
    protected void createIMClubFileTable(SQLiteDatabase db) {
        // FILEID is a text primary key declared NOT NULL, so each file id can be stored once.
        // FILESIZE is TEXT.
        db.execSQL("CREATE TABLE T_IM_FILE(FILEID text PRIMARY KEY NOT NULL, " +
                "" +
                "FILEUID               TEXT ," +
                "  FILENAME              TEXT ," +
                "  FILESIZE              TEXT ," +
                "  SENDUID               TEXT ," +
                "  SENDDATE              TEXT ," +
                "  REMARK                TEXT  )");
    }

    /**
     * Called for a database with no tables. It runs the create methods in sequence inside one try,
     * so the first failure skips every later create and is logged rather than thrown.
     */
    @Override
	public void onCreate(SQLiteDatabase db) {
		LogUtils.info("准备创建本地数据库(版本["+DB_VERSION_BETA+"])...");
		// createAppInstallTable reads the configuration and preferences through mContext, which
		// the constructor has set by the time this runs.
		try {
			
			createBaseTables(db);
			createSampleDepartmentEContactTables(db);
			createEContactTables(db);
			createAppInfoTables(db);
			createNewsTables(db);
			createNotifyTables(db);
			createPubDocumentTables(db);
			createRemindTables(db);
			createVersionInfoTable(db);
			createAppInstallTable(db);
			createCoDocsTables(db);
			createIdiomTable(db);
			createStandardTables(db);
			createWorkNewsTables(db);
			createClientLogTable(db);
		    createChannelTables(db);
		    createClientAppTable(db);
		    createClientAppVersionInfoTable(db);
		    creatDocumentsTable(db);
		    createDocDetailTable(db);
		    createEcmAttrTable(db);
		    createIconLocationTable(db);
		    createInstalledAppTable(db);
             createIM_conversationTable(db);
             createIM_MessageTable(db);
             createIM_User(db);
             createIM_Group(db);
            //新增联系人
            create_NewContact(db);
            //新增公众号
            createPublicNumberTable(db);
            createPublicNumberMenuTable(db);
            createIMClubFileTable(db);
			LogUtils.info("成功创建本地数据库");
		} catch (Throwable e) {
			LogUtils.error("创建本地数据库，错误信息:" + e.getMessage(), e);
		}
		// Sits outside the try, so the parent's onCreate runs even when a table failed to create.
		super.onCreate(db);
	}

	/**
	 * <b>用于数据库版本升级.</b>按旧版本号依次执行各版本的建表与改表操作,最后调用父类的升级实现.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldv, int newv) {
		// Only oldv selects steps; newv appears only in log messages.
		LogUtils.info("本地数据库版本准备从版本[" + oldv + "]更新至版本[" + newv + "]...");
		// Each step runs when oldv is below its version, in ascending order, so an older database
		// passes through every later step. Example: oldv 5 runs the steps for 6, 7, 9, 10 and 11,
		// and oldv 10 runs only the step for 11.
		try {
			// Most steps have their own try, so a failure is logged and the following steps still
			// run.
			if(oldv < DB_VERSION_BETA2){
				try{
					addIndexOnOrganizational(db);
				}catch(Exception e){
					LogUtils.error("更新失败：" + DB_VERSION_BETA2);
				}
			}
			
			// Adds the id-only T_VERSIONMANAGER table.
			if(oldv < DB_VERSION_BETA3){
				try{
					createVersionManagerTable(db);
				}catch(Exception e){
					LogUtils.error("更新失败：" + DB_VERSION_BETA3);
				}
			    }
			
			// Adds T_CLIENTLOG for databases older than version 4.
			if(oldv < DB_VERSION_BETA4){
				try{
					createClientLogTable(db);
				}catch(Exception e){
					LogUtils.error("更新失败：" + DB_VERSION_BETA4);
				}
			 }
			
			// The install reload and the T_APPINFO columns sit in separate try blocks, so a
			// failure in one does not block the other.
			if(oldv < DB_VERSION_BETA5){
				try{
					updateMainAppInstallTable(db);
				}catch(Exception e){
					LogUtils.error("更新失败：" + DB_VERSION_BETA5);
				}
				//修改app信息表结构
				try{
					alterAppinfoTables(db);
				}catch(Exception e){
					LogUtils.error("更新失败：" + DB_VERSION_BETA5);
				}
			}
			
			// All eight creates share one try, so the first table that fails to create skips the
			// rest of this step.
			if(oldv < DB_VERSION_BETA6){
				try{
				    createChannelTables(db);
				    createClientAppTable(db);
				    createClientAppVersionInfoTable(db);
				    creatDocumentsTable(db);
				    createDocDetailTable(db);
				    createEcmAttrTable(db);
				    createIconLocationTable(db);
				    createInstalledAppTable(db);
				}catch(Exception e){
					LogUtils.error("更新失败：" + DB_VERSION_BETA6);
				}
			    }
			
			// Adds the four IM tables for databases older than version 7. They are created in
			// their current layout, columns that version 10 adds included.
			if(oldv < DB_VERSION_BETA7){
				try{
					 createIM_conversationTable(db);
		             createIM_MessageTable(db);
		             createIM_User(db);
		             createIM_Group(db);
				}catch(Exception e){
					LogUtils.error("更新失败：" + DB_VERSION_BETA7);
				}
			    }
            if(oldv < DB_VERSION_BETA9){
                // Only a database stored at exactly version 8 has its B_ rows and DATA_VER entries
                // cleared first. These deletes sit outside the inner try, so a failure here
                // reaches only the outer catch and skips every later step and super.onUpgrade.
                if(oldv ==DB_VERSION_BETA9-1) {


                    db.delete("B_ORGANIZATIONAL", null, null);
                    db.delete("B_POSITION", null, null);
                    db.delete("B_UNIT",null,null);
                    db.delete("B_EMPLOYEE",null,null);
                    // Removes the DATA_VER rows for these four SID values together with the rows
                    // of the four B_ tables.
                    db.execSQL("delete from data_ver  where sid='baseunit' or sid='baseposition' or sid='baseorganizational' or sid='baseemployee'");

                }
                // When the B_ tables already exist, CREATE TABLE throws and this catch logs it;
                // the tables remain, emptied above if oldv was 8.
                try{
                    create_NewContact(db);
                }catch(Exception e){
                    LogUtils.error("更新失败：" + DB_VERSION_BETA9);
                }
            }
            //其他版本对应的数据库表创建
            if(oldv < DB_VERSION_BETA10) {
                // Failures here are swallowed without a log. On a database whose conversation
                // table was created in the current layout, the ALTER throws, and the step moves on
                // to the public-number tables.
                try{
                    alterConversationTable(db);
                }catch (Exception e) {    }
                // Both public-number tables share one try, so if the first fails the menu table is
                // not created.
                try {
                    createPublicNumberTable(db);
                    createPublicNumberMenuTable(db);
                } catch (Exception e) {
                    LogUtils.error("更新失败：" + DB_VERSION_BETA10);
                }
            }
            // Not wrapped in an inner try. If creating T_IM_FILE throws, the outer catch logs it
            // and super.onUpgrade does not run.
            if(oldv<DB_VERSION_BETA11){
                createIMClubFileTable(db);
            }
			// Reached only when no exception escaped to the outer catch; the parent's upgrade hook
			// runs after every step of this class.
			super.onUpgrade(db, oldv, newv);
			LogUtils.info("成功完成本地数据库版本从版本[" + oldv + "]更新至版本[" + newv + "]");
		} catch (Throwable e) {
			LogUtils.error("本地数据库版本从版本[" + oldv + "]更新至版本[" + newv + "]失败,错误信息:" + e.getMessage(), e);
		}
	}
}

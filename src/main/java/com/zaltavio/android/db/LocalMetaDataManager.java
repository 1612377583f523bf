/*
 * Stores the sync state of offline data for each data set and each user: the last completed
 * version in DATA_VER and the progress of an unfinished initial download in DATA_INITS. A single
 * instance, created through get, loads the state of a fixed set of LocalDataMeta entries when it
 * is built. It keeps the first meta restored or flushed for each data code in an in-memory map
 * keyed by that code. restoreMetaData reads both tables into a meta. flushMetaData writes the meta
 * back as a finished version or as a partial init snapshot, or removes its rows. User-owned data
 * sets are keyed by the logged-in uid, shared ones by an empty owner.
 */
package com.zaltavio.android.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zaltavio.android.agents.ContextLogonManager;
import com.zaltavio.android.agents.LocalDataMeta;
import com.zaltavio.android.agents.LocalMetaDataRegistry;
import com.zaltavio.android.agents.LocalMetaDataStorage;
import com.zaltavio.android.utils.Assert;
import com.zaltavio.android.utils.DateUtils;
import com.zaltavio.android.utils.DbUtils;
import com.zaltavio.android.utils.StringUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 本地离线信息保存管理器
 *
 */
public class LocalMetaDataManager implements LocalMetaDataStorage, LocalMetaDataRegistry {

    /**
     * Owner column in both tables; it holds the user's uid for user-owned data and "" for shared
     * data.
     */
    public final static String UserOwnerColumnName = "OWUID";
    private final static String UI_TBNAME = "DATA_INITS";
    /**
     * Indexes into UI_TBCOLUMN order: DID 0, VS 1, CT 2, LI 3, UPT 4, OWUID 5.
     */
    protected final static int InitDataCodeColumnIndex = 0; // "DID" 数据编码

    protected final static int InitDataVersionColumnIndex = 1; // "VS" 数据版本

    protected final static int InitDataTotalColumnIndex = 2; // "CT" 数据总数

    protected final static int InitDataCountColumnIndex = 3; // "LI" 数据处理条数

    protected final static int InitDataUpdateTimeColumnIndex = 4; // "UPT" 最近更新时间

    protected final static int InitDataUserOwnerColumnIndex = 5; // "OWUID" 数据数据拥有者
    /**
     * Indexes into UV_TBCOLUMNS order: SID 0, LCV 1, UPT 2, RDT 3, OWUID 4.
     */
    protected final static int UpdateDataVersionColumnIndex = 1; // "LCV" 最近一次数据更新的版本
    protected final static int UpdateDataUpdateTimeColumnIndex = 2; // "UPT" 最近一次数据更新时间
    protected final static int UpdateDataUserOwnerColumnIndex = 4; // "OWUID" 数据拥有者
    private static LocalMetaDataManager __INSTANCE__ = null;
    private final static String UV_TBNAME = "DATA_VER";
    protected final static int UpdateDataCodeColumnIndex = 0; // "SID" 数据编码
    private final static String[] UV_TBCOLUMNS = {
            "SID",
            "LCV",
            "UPT",
            "RDT",
            UserOwnerColumnName
    };
    private final static String[] UI_TBCOLUMN = {
            "DID",
            "VS",
            "CT",
            "LI",
            "UPT",
            UserOwnerColumnName
    };
    /**
     * The clauses expand to "OWUID = ? AND DID = ?" and "OWUID = ? AND SID = ?", so arguments must
     * be passed owner first, then data code, in the same order as the key arrays.
     */
    private final static String DataInitWhereClause = new StringBuilder().append(UserOwnerColumnName).append(" = ?").append(" AND ").append("DID").append(" = ?").toString();
    private final static String DataVersionWhereClause = new StringBuilder().append(UserOwnerColumnName).append(" = ?").append(" AND ").append("SID").append(" = ?").toString();
    private final static String[] DataInitWhereKeys = {UserOwnerColumnName, "DID"};
    private final static String[] DataVersionWhereKeys = {UserOwnerColumnName, "SID"};
    protected final SQLiteDatabase db;
    protected final ContextLogonManager logonManager;
    /**
     * A synchronized map in first-insertion order; getMetaDatas sorts a copy regardless.
     */
    protected Map<String, LocalDataMeta> dataMetas = Collections.synchronizedMap(new LinkedHashMap<String, LocalDataMeta>());

    private LocalMetaDataManager(Context context) {
        Assert.notNull(context);
        // The writable database is opened once here and kept for the instance's lifetime.
        this.db = AgentDataDbHelper.get(context).getWritableDatabase();
        this.logonManager = ContextLogonManager.get(context);


        // restoreMetaData asserts a uid for user-owned metas, so construction depends on a
        // logged-in or remembered session for those entries.
        this.restoreMetaData(LocalDataMeta.Employee);
        this.restoreMetaData(LocalDataMeta.Unit);
        this.restoreMetaData(LocalDataMeta.Organizational);

        this.restoreMetaData(LocalDataMeta.B_Position);

        this.restoreMetaData(LocalDataMeta.SelfApp);

        this.restoreMetaData(LocalDataMeta.News);
        this.restoreMetaData(LocalDataMeta.NewsType);

        this.restoreMetaData(LocalDataMeta.Notify);
    }

    public static LocalMetaDataManager get(Context context) {
        Assert.notNull(context);
        // A class-level lock makes sure the instance is built once, from the application context
        // so it does not hold an Activity.
        synchronized (LocalMetaDataManager.class) {
            if (__INSTANCE__ == null)
                __INSTANCE__ = new LocalMetaDataManager(context.getApplicationContext());
        }
        return __INSTANCE__;
    }

    @Override
    public LocalDataMeta restoreMetaData(LocalDataMeta metaData) {
        Assert.notNull(metaData);

        String u = this.logonManager.getLoggedUser().getUid();
        // An empty uid triggers one attempt to restore the remembered session before the uid is
        // read again.
        if (!StringUtils.hasText(u)) {
            this.logonManager.restoreRememberedLoggedSession();
        }

        u = this.logonManager.getLoggedUser().getUid();
        if (metaData.isUserOwner()) {
            Assert.hasText(u);
        } else {
            // Shared data sets are stored under owner "", so every user reads and writes the same
            // row.
            u = "";
        }

        Cursor c;
        // 检索数据版本
        c = DbUtils.getCursorByKeyValue(this.db, UV_TBNAME, DataVersionWhereKeys, new String[]{u, metaData.getDataCode()}, UV_TBCOLUMNS);
        try {
            if (c.moveToNext()) {
                metaData.setVersion(c.getInt(UpdateDataVersionColumnIndex));
                metaData.setUpdateTime(DateUtils.toDateTime(c.getString(UpdateDataUpdateTimeColumnIndex)));
            } else {
                // With no version row, the meta resets to version 0 and no update time, which
                // flushMetaData treats as having no finished version.
                metaData.setVersion(0);
                metaData.setUpdateTime(null);
            }
        } finally {
            c.close();
        }

        c = DbUtils.getCursorByKeyValue(this.db, UI_TBNAME, DataInitWhereKeys, new String[]{u, metaData.getDataCode()}, UI_TBCOLUMN);
        try {
            // An init snapshot is applied only when a row exists; otherwise the meta's current
            // init state is left as it is.
            if (c.moveToNext()) {
                metaData.snapInitData(c.getInt(InitDataVersionColumnIndex), c.getInt(InitDataTotalColumnIndex), c.getInt(InitDataCountColumnIndex), DateUtils.toDateTime(c.getString(InitDataUpdateTimeColumnIndex)));
            }
        } finally {
            c.close();
        }

        // The first meta seen for a code stays in the map; a later object with the same code is
        // filled from the database and returned, but not stored.
        if (!this.dataMetas.containsKey(metaData.getDataCode())) {
            this.dataMetas.put(metaData.getDataCode(), metaData);
        }
        return metaData;
    }

    @Override
    public LocalDataMeta flushMetaData(LocalDataMeta metaData) {
        Assert.notNull(metaData);

        String u = this.logonManager.getLoggedUser().getUid();
        if (!StringUtils.hasText(u)) {
            this.logonManager.restoreRememberedLoggedSession();
        }
        u = this.logonManager.getLoggedUser().getUid();
        if (metaData.isUserOwner()) {
            Assert.hasText(u);
        } else {
            u = "";
        }

        // For locally rooted data there are three cases. Version above 0 means the data is
        // complete, so the version row is upserted and any init row is deleted. Version 0 with a
        // snapped init saves its progress to DATA_INITS. Otherwise the init row is dropped. Data
        // that is not locally rooted loses both rows.
        if (metaData.isDataLocalRooted()) {
            if (metaData.getVersion() > 0) {
                ContentValues ctVls = new ContentValues(5);


                // A missing update time is replaced with the current time and also set on the
                // meta, so the stored and in-memory times match.
                Date uptDate = metaData.getUpdateTime() != null && metaData.getUpdateTime() instanceof Date
                        ? metaData.getUpdateTime() : DateUtils.now();
                metaData.setUpdateTime(uptDate);

                ctVls.put("UPT", DateUtils.toDateTime(uptDate));
                ctVls.put("LCV", metaData.getVersion());


                // Updates the row for (owner, code) if it exists; otherwise inserts it and adds
                // the key columns, which only the insert needs.
                if (DbUtils.existedKeyValue(this.db, UV_TBNAME, DataVersionWhereKeys, new String[]{u, metaData.getDataCode()}))
                    this.db.update(UV_TBNAME, ctVls, DataVersionWhereClause, new String[]{u, metaData.getDataCode()});
                else {
                    ctVls.put(UserOwnerColumnName, u);
                    ctVls.put("SID", metaData.getDataCode());
                    this.db.insert(UV_TBNAME, null, ctVls);
                }

                metaData.finishedInitData();
                // The init progress row is removed once a finished version has been stored.
                this.db.delete(UI_TBNAME, DataInitWhereClause, new String[]{u, metaData.getDataCode()});
            } else if (metaData.isInitDataSnapped()) {
                LocalDataMeta.DataInitMeta initM = metaData.getInitMeta();

                ContentValues ctVls = new ContentValues(5);

                ctVls.put("DID", metaData.getDataCode());
                ctVls.put("VS", initM.getLastVersion());
                ctVls.put("CT", initM.getLastCount());
                ctVls.put("LI", initM.getLastFrom());
                ctVls.put(UserOwnerColumnName, u);
                ctVls.put("UPT", DateUtils.toDateTime(initM.getLastTime()));

                // Upserted by owner and DID, so the progress row for this user and data set is
                // replaced rather than duplicated.
                DbUtils.saveDataToTableByKeyValue(this.db, UI_TBNAME, DataInitWhereKeys, ctVls);
            } else {
                this.db.delete(UI_TBNAME, DataInitWhereClause, new String[]{u, metaData.getDataCode()});
            }
        } else {

            this.db.delete(UV_TBNAME, DataVersionWhereClause, new String[]{u, metaData.getDataCode()});
            this.db.delete(UI_TBNAME, DataInitWhereClause, new String[]{u, metaData.getDataCode()});
        }

        if (!this.dataMetas.containsKey(metaData.getDataCode())) {
            this.dataMetas.put(metaData.getDataCode(), metaData);
        }
        return metaData;
    }

    @Override
    public List<LocalDataMeta> getMetaDatas() {
        // Returns a sorted copy, so callers can iterate it without holding the map's lock; the
        // order comes from LocalDataMeta's comparison.
        List<LocalDataMeta> result = new ArrayList<LocalDataMeta>(this.dataMetas.values());
        Collections.sort(result);
        return result;
    }

    @Override
    public LocalDataMeta getMetaData(String dataCode) {
        return this.dataMetas.get(dataCode);
    }

    @Override
    public boolean hasMetaData(String dataCode) {
        return this.dataMetas.containsKey(dataCode);
    }


}

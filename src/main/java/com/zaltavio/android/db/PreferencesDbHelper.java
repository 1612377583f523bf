/*
 * Hands out one shared helper per database file name for a small key-value preferences store, and
 * creates the MOBDITS_PREFERENCES table when the file is first created. Lifecycle events still
 * reach listeners through the parent class.
 */
package com.zaltavio.android.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.zaltavio.android.utils.Assert;

import java.util.concurrent.ConcurrentHashMap;

/**
 * 偏好设置数据库帮助管理器
 *
 */
public class PreferencesDbHelper extends CanObserveDbLifeCycleHelper {

    public final static String DB_DEFAULT_NAME = "mobdits.preferences.db";
    public final static int DB_VERSION = 1;

    /**
     * Helpers cached by database name; nothing here removes entries, so each name keeps one helper
     * for the life of the process.
     */
    private static ConcurrentHashMap<String, SQLiteOpenHelper> __INSTANCES__ = new ConcurrentHashMap<String, SQLiteOpenHelper>();

    @SuppressWarnings("unused")
    protected PreferencesDbHelper(Context context) {
        super(context, DB_DEFAULT_NAME, null, DB_VERSION);
    }

    protected PreferencesDbHelper(Context context, String dbName) {
        super(context, dbName, null, DB_VERSION);
        Assert.hasText(dbName);
    }

    public synchronized static SQLiteOpenHelper get(Context context) {
        return get(context, DB_DEFAULT_NAME);
    }

    public synchronized static SQLiteOpenHelper get(Context context, String dbName) {
        Assert.notNull(context);
        Assert.hasText(dbName);

        SQLiteOpenHelper tempHelper = null;
        // Both get methods are static synchronized, so this check-then-put is atomic, and the
        // helper keeps the context of the first caller for each name.
        if (__INSTANCES__.containsKey(dbName)) {
            tempHelper = __INSTANCES__.get(dbName);
        } else {
            __INSTANCES__.put(dbName, tempHelper = new PreferencesDbHelper(context, dbName));
        }

        return tempHelper;
    }

    protected void createPreferenceStorageTables(SQLiteDatabase db) {
        // VK is the primary key with ON CONFLICT REPLACE, so inserting an existing key overwrites
        // its value.
        db.execSQL("create table "
                + "MOBDITS_PREFERENCES"
                + "(" + "VK" + " text primary key on conflict replace" + ", "
                + "VE" + " text" + ")"
        );
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The table is created before super.onCreate, so listeners told about CREATE already see
        // it.
        this.createPreferenceStorageTables(db);
        super.onCreate(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        super.onUpgrade(db, oldVersion, newVersion);
    }

    @Override
    public void onOpen(SQLiteDatabase db) {
        super.onOpen(db);
    }
}

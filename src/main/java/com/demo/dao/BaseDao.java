/*
 * Keeps one shared SQLite database behind a single instance that every table DAO gets from
 * initialize. open() counts callers, and close() shuts the database only when that count falls
 * back to zero. Each write helper opens, runs one statement (optionally inside a transaction that
 * commits only if no SQLException was thrown) and closes again. getInsertHelper, getStatement,
 * clearFeedTable and revertSeq act on the current handle, so open() must come first.
 */
package com.demo.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.DatabaseUtils;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.demo.db.SQLHelper;

import java.util.concurrent.atomic.AtomicInteger;

public class BaseDao {
    // Context对象
    private Context mContext;
    // 打开次数计数器，归零时才关闭数据库
    private AtomicInteger mOpenCounter = new AtomicInteger();
    private static SQLHelper mHelper;
    private static SQLiteDatabase mDatabase;

    private BaseDao(Context context) {
        mContext = context;
    }

    private static BaseDao instance;

    /**
     * Only the first call builds the instance and helper from its context; later calls return that
     * instance and ignore the context they pass.
     */
    public static synchronized BaseDao initialize(Context context) {
        if (instance == null) {
            instance = new BaseDao(context);
            mHelper = new SQLHelper(context);
        }

        return instance;
    }

    // 得到插入帮助类
    protected DatabaseUtils.InsertHelper getInsertHelper(String table) {
        // The helper is bound to the current handle, so create it after open() and use it before
        // the count drops to zero.
        DatabaseUtils.InsertHelper ih = new DatabaseUtils.InsertHelper(mDatabase, table);
        return ih;
    }

    // 得到statement
    protected SQLiteStatement getStatement(String sql) {
        SQLiteStatement statement = mDatabase.compileStatement(sql);
        return statement;
    }

    // 打开数据库
    public synchronized SQLiteDatabase open() {
        mOpenCounter.incrementAndGet();
        // 创建数据库
        mDatabase = mHelper.getWritableDatabase();
        return mDatabase;
    }

    // 关闭数据库
    public synchronized void close() {
        if (mOpenCounter.decrementAndGet() == 0) {
            mDatabase.close();
        }
    }

    protected void update(String table, ContentValues values, String id,
                          String... args) {
        open();
        mDatabase.beginTransaction();
        try {
            // id names a column: id "cig_code" with args {"A1"} gives cig_code=? bound to A1.
            mDatabase.update(table, values, id + "=?", args);
            mDatabase.setTransactionSuccessful();
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            // Commits only if setTransactionSuccessful ran; after a caught SQLException it rolls
            // back, and the printed stack trace is the only sign of the failure.
            mDatabase.endTransaction();
            close();
        }
    }

    protected void insert(String table, String nullColumnHack,
                          ContentValues values) {
        open();
        mDatabase.insert(table, nullColumnHack, values);
        close();
    }

    protected void delete(String table, String whereClause, String[] whereArgs) {
        open();
        mDatabase.delete(table, whereClause, whereArgs);
        close();
    }

    protected void insertWithTran(String table, String nullColumnHack,
                                  ContentValues values) {
        open();
        mDatabase.beginTransaction();
        try {
            mDatabase.insert(table, nullColumnHack, values);
            mDatabase.setTransactionSuccessful();
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            mDatabase.endTransaction();
            close();
        }
    }

    protected void deleteWithTran(String table, String whereClause,
                                  String[] whereArgs) {
        open();
        mDatabase.beginTransaction();
        try {
            mDatabase.delete(table, whereClause, whereArgs);
            mDatabase.setTransactionSuccessful();
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            mDatabase.endTransaction();
            close();
        }
    }

    protected void execSQL(String sql) {
        open();
        mDatabase.execSQL(sql);
        close();
    }

    protected void execSQL(String sql, Object[] bindArgs) {
        open();
        mDatabase.execSQL(sql, bindArgs);
        close();
    }

    protected void execSQLWithTran(String sql) {
        open();
        mDatabase.beginTransaction();
        try {
            mDatabase.execSQL(sql);
            mDatabase.setTransactionSuccessful();
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            mDatabase.endTransaction();
            close();
        }
    }

    protected void execSQLWithTran(String sql, Object[] bindArgs) {
        open();
        mDatabase.beginTransaction();
        try {
            mDatabase.execSQL(sql, bindArgs);
            mDatabase.setTransactionSuccessful();
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            mDatabase.endTransaction();
            close();
        }
    }

    protected void clearFeedTable(String table) {
        // There is no open() here, so the caller must already hold the handle; inside a caller's
        // transaction this delete is undone if that transaction rolls back.
        String sql = "DELETE FROM " + table + ";";
        mDatabase.execSQL(sql);
        revertSeq(table);
    }

    private void revertSeq(String table) {
        // Resets the AUTOINCREMENT counter in sqlite_sequence so that new rows get ids from 1
        // again; when no row matches, nothing changes.
        String sql = "update sqlite_sequence set seq=0 where name='" + table + "'";
        mDatabase.execSQL(sql);
    }
}

/*
 * Defines the app's local SQLite database: its file name, its schema version, the script that
 * builds every table in a new database, the script that rebuilds part of the tables when an older
 * database is opened, and the string constants that name its tables and columns. Android's
 * SQLiteOpenHelper chooses which script runs by comparing the version stored in the file with
 * VERSION. The SQL text comes from CreateTableHelper; this class decides only which statements run
 * and in what order. After a rebuild, the recreated tables are empty, and the shared
 * Constants.reloadData flag is set to true.
 */
package com.demo.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.demo.tool.Constants;

/**
 * No disk work happens when this object is built. The file is opened or created on the first call
 * to the inherited getWritableDatabase or getReadableDatabase, and that first call is where
 * onCreate or onUpgrade runs. A failure in either callback therefore surfaces as an exception from
 * that call, not from the constructor.
 */
public class SQLHelper extends SQLiteOpenHelper {

    /**
     * SQLiteOpenHelper stores this number in the database file and compares it on open. For
     * example, a file written at version 6 and opened with VERSION 9 triggers a single
     * onUpgrade(db, 6, 9). A new install reports version 0, so only onCreate runs, and the file is
     * then stamped 9. Raising this value is the only way to make installed copies run onUpgrade.
     * Lowering it sends opens to the inherited onDowngrade, which this class does not override and
     * which by default throws.
     */
    public static final int VERSION = 9;
    /**
     * The channel table is created in onCreate and is never dropped in onUpgrade, so its rows
     * survive version changes.
     */
    public static final String TABLE_CHANNEL = "channel";
    /**
     * The file is created under the app's database directory. Changing this name makes the helper
     * open a different, empty file, so onCreate runs again and the previous file stays on disk
     * unused.
     */
    public static final String DB_NAME = "database.db";
    /**
     * Neither this table nor the _sum table below is dropped or recreated in onUpgrade, so their
     * contents persist across upgrades.
     */
    public static final String MA_T_APP_CIG_FIVE_PROV = "ma_t_app_cig_five_prov";
    public static final String MA_T_APP_CIG_FIVE_PROV_SUM = "ma_t_app_cig_five_prov_sum";
    /**
     * Holds whatever Context the caller passes, for as long as this helper lives. The superclass
     * also receives it in the constructor.
     */
    private Context context;

    /**
     * The null argument is the cursor factory, which makes queries return the platform's default
     * cursor type. Name and version are fixed by the constants, so every instance points at the
     * same file and schema version.
     */
    public SQLHelper(Context context) {
        super(context, DB_NAME, null, VERSION);
        this.context = context;
    }

    /**
     * Returns the exact Context given to the constructor, with no wrapping or application-context
     * lookup.
     */
    public Context getContext() {
        return context;
    }

    /**
     * Runs only for a database that has no stored version yet, inside a transaction opened by
     * SQLiteOpenHelper. If any of the 72 statements throws, the whole creation rolls back, the
     * version stays unset, and the next open tries again from the start. Every table an upgraded
     * install also needs must be handled in onUpgrade as well, because an installed database never
     * returns here.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        // Statements run strictly top to bottom, one table per call. A new table is added here by
        // inserting one more execSQL line with its CreateTableHelper constant.
        db.execSQL(CreateTableHelper.CREATE_TABLE_CHANNEL);
        db.execSQL(CreateTableHelper.CREATE_TABLE_MA_T_APP_CIG_FIVE_PROV);
        db.execSQL(CreateTableHelper.CREATE_TABLE_MA_T_APP_CIG_FILTER);
        db.execSQL(CreateTableHelper.CREATE_TABLE_MA_T_APP_CIG_FIVE_PROV_SUM);
        db.execSQL(CreateTableHelper.CREATE_TABLE_MA_T_APP_D_STAT);
        db.execSQL(CreateTableHelper.CREATE_TABLE_MA_T_APP_D_STAT_FACT_POP);
        db.execSQL(CreateTableHelper.CREATE_TABLE_MA_T_APP_D_STAT_HIGH_CIG);
        db.execSQL(CreateTableHelper.CREATE_TABLE_MA_T_APP_D_STAT_MAIN_CIG);
        db.execSQL(CreateTableHelper.CREATE_TABLE_MA_T_APP_D_STAT_PRICE_CLASS);
        db.execSQL(CreateTableHelper.CREATE_TABLE_MA_T_APP_D_STAT_PROV_ORG);
        db.execSQL(CreateTableHelper.CREATE_TABLE_MA_T_APP_D_STAT_THIN_CIG);
        db.execSQL(CreateTableHelper.CREATE_TABLE_MA_T_APP_MAIN_CIG);
        db.execSQL(CreateTableHelper.CREATE_TABLE_MA_T_APP_M_D_REPORT);
        db.execSQL(CreateTableHelper.CREATE_TABLE_MA_T_APP_M_D_I_FACT_IN_REPORT);
        db.execSQL(CreateTableHelper.CREATE_TABLE_MA_T_APP_M_D_I_FACT_OUT_REPORT);
        db.execSQL(CreateTableHelper.CREATE_TABLE_MA_T_APP_M_FINA);
        db.execSQL(CreateTableHelper.CREATE_TABLE_MA_T_APP_M_FINA_FACT_POP);
        db.execSQL(CreateTableHelper.CREATE_TABLE_MA_T_APP_M_FINA_PROV_ORG);
        db.execSQL(CreateTableHelper.CREATE_TABLE_MA_T_APP_M_ORDER);
        db.execSQL(CreateTableHelper.CREATE_TABLE_MA_T_APP_M_STAT);
        db.execSQL(CreateTableHelper.CREATE_TABLE_MA_T_APP_M_CIGA_CIG_QTY_REPORT);
        db.execSQL(CreateTableHelper.CREATE_TABLE_MA_T_APP_M_DI_CIG_QTY_REPORT);
        db.execSQL(CreateTableHelper.CREATE_TABLE_MA_T_APP_M_STAT_MAIN_CIG);
        db.execSQL(CreateTableHelper.CREATE_TABLE_MA_T_APP_M_MAIN_CIG_AMT_REPORT);
        db.execSQL(CreateTableHelper.CREATE_TABLE_MA_T_APP_M_MAIN_CIG_QTY_REPORT);
        db.execSQL(CreateTableHelper.CREATE_TABLE_MA_T_APP_M_THIN_CIG_QTY_REPORT);
        db.execSQL(CreateTableHelper.CREATE_TABLE_MA_T_APP_M_TRUE_CASE);
        db.execSQL(CreateTableHelper.CREATE_TABLE_MA_T_APP_USER_MODULE);
        db.execSQL(CreateTableHelper.CREATE_TABLE_MA_T_APP_USER_UNIT);
        db.execSQL(CreateTableHelper.CREATE_TABLE_MA_T_APP_W_ORDER);
        db.execSQL(CreateTableHelper.CREATE_TABLE_MA_T_APP_W_ORDER_FACT_POP);
        db.execSQL(CreateTableHelper.CREATE_TABLE_MA_T_APP_W_ORDER_MAIN_CIG);
        db.execSQL(CreateTableHelper.CREATE_TABLE_MA_T_APP_W_ORDER_PRICE_CLASS);
        db.execSQL(CreateTableHelper.CREATE_TABLE_MA_T_APP_W_ORDER_PROV_ORG);
        db.execSQL(CreateTableHelper.CREATE_TABLE_MA_T_APP_W_ORDER_SELL_TYPE);
        db.execSQL(CreateTableHelper.CREATE_TABLE_MA_T_APP_W_TRUE_IMPO_CASE_CIG);
        db.execSQL(CreateTableHelper.CREATE_TABLE_MA_T_APP_W_TRUE_IMPO_CASE_PROV);
        db.execSQL(CreateTableHelper.CREATE_TABLE_MA_T_APP_W_TRUE_IMPO_CASE_SOURCE);
        db.execSQL(CreateTableHelper.CREATE_TABLE_MA_T_APP_M_HIGH_CIG_QTY_REPORT);
        db.execSQL(CreateTableHelper.CREATE_TABLE_MA_T_D_STAT_BRAND_SAL_AMT_THREE);
        db.execSQL(CreateTableHelper.CREATE_TABLE_MA_T_D_STAT_BRAND_SAL_QTY_THREE);
        // The user, device and user-behavior tables are created only here. onUpgrade never touches
        // them, so their rows are kept on an upgraded install.
        db.execSQL(CreateTableHelper.CREATE_TABLE_MA_T_USER);
        db.execSQL(CreateTableHelper.CREATE_TABLE_MA_T_DEVICE);
        db.execSQL(CreateTableHelper.CREATE_TABLE_MA_T_USER_BEHAVIOR);
        db.execSQL(CreateTableHelper.CREATE_TABLE_MA_T_APP_M_STAT_DI_CIG_STK_REPORT);
        // These four tables also appear in onUpgrade, where they are dropped and then created
        // twice in the same run.
        db.execSQL(CreateTableHelper.CREATE_TABLE_D_STAT_3_UP_1_DOWN_CIG);
        db.execSQL(CreateTableHelper.CREATE_TABLE_D_STAT_2_UP_1_DOWN_CIG);
        db.execSQL(CreateTableHelper.CREATE_TABLE_D_STAT_2_DOWN_1_UP_CIG);
        db.execSQL(CreateTableHelper.CREATE_TABLE_D_STAT_3_DOWN_1_UP_CIG);
        // In onUpgrade these five tables (prov, city, m_stat_prov and the two d_stat_prov tables)
        // are created without a preceding drop, so an upgraded file keeps any version of them it
        // already had.
        db.execSQL(CreateTableHelper.CREATE_TABLE_PROV);
        db.execSQL(CreateTableHelper.CREATE_TABLE_CITY);
        db.execSQL(CreateTableHelper.CREATE_TABLE_M_STAT_PROV);
        db.execSQL(CreateTableHelper.CREATE_TABLE_D_STAT_PROV_PRICE_CLASS);
        db.execSQL(CreateTableHelper.CREATE_TABLE_D_STAT_PROV_CIG);
        db.execSQL(CreateTableHelper.CREATE_TABLE_PROV_TEN_CIG_SUM);
        db.execSQL(CreateTableHelper.CREATE_TABLE_D_STAT_CITY);
        db.execSQL(CreateTableHelper.CREATE_TABLE_PROV_TEN_CIG_QTY);
        db.execSQL(CreateTableHelper.CREATE_TABLE_PROV_TEN_CIG_AMT);
        // WStatReport, like the two prov_ten_cig tables, is created in onUpgrade with no matching
        // drop.
        db.execSQL(CreateTableHelper.CREATE_TABLE_WStatReport);
        // Each of the thirteen statements from here to the end of the method has a
        // drop-then-create pair near the end of onUpgrade, so these tables are always rebuilt
        // empty on upgrade.
        db.execSQL(CreateTableHelper.CREATE_TABLE_MA_T_APP_M_STAT_IN_FACT);
        db.execSQL(CreateTableHelper.CREATE_TABLE_MA_T_APP_M_STAT_IN_CIG);
        db.execSQL(CreateTableHelper.CREATE_TABLE_MA_T_APP_M_STAT_IN_CLASS);
        db.execSQL(CreateTableHelper.CREATE_TABLE_MA_T_APP_M_STAT_IN_CPCIG);
        db.execSQL(CreateTableHelper.CREATE_TABLE_MA_T_APP_M_STAT_IN_CITY_CLASS);
        db.execSQL(CreateTableHelper.CREATE_TABLE_MA_T_APP_M_STAT_IN_CITY_CIG);
        db.execSQL(CreateTableHelper.CREATE_TABLE_MA_T_APP_M_STAT_IN_CITY);
        db.execSQL(CreateTableHelper.CREATE_TABLE_MA_T_APP_M_STAT_CIG_CLASS);
        db.execSQL(CreateTableHelper.CREATE_TABLE_MA_T_APP_M_STAT_CIG_BRAND);
        db.execSQL(CreateTableHelper.CREATE_TABLE_MA_T_APP_M_STAT_CIG_PROV_TYPE);
        db.execSQL(CreateTableHelper.CREATE_TABLE_MA_T_APP_M_STAT_CIG_CIG_TYPE);
        db.execSQL(CreateTableHelper.CREATE_TABLE_MA_T_APP_M_STAT_CIG_PROV);
        db.execSQL(CreateTableHelper.CREATE_TABLE_MA_T_APP_M_STAT_CIG_CIG);
    }

    /**
     * Applies the same script whatever oldVersion is, so an upgrade from 1 and an upgrade from 8
     * run identical statements once, not step by step. SQLiteOpenHelper wraps this call in a
     * transaction and writes the new version only if it returns normally. If any statement throws,
     * all drops are undone and the old version stays, so the next open retries the whole script.
     * Tables dropped here lose their rows, while tables the script never names keep them.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // The framework calls this method only when the stored version is lower than VERSION, so
        // through normal opens the branch always runs. The guard matters only for a direct call
        // with equal or lower numbers, which then does nothing, not even setting the reload flag.
        if (newVersion > oldVersion) {
            // The drop comes first so that the recreate on the next line builds the table with the
            // current definition, not leaving an old layout in place. The literal name matches
            // MA_T_D_STAT_CITY but is typed out separately, so a rename must change both.
            db.execSQL("DROP TABLE IF EXISTS d_stat_city;");
            // After this line d_stat_city exists again, and it is not dropped before the second
            // create of the same table further down.
            db.execSQL(CreateTableHelper.CREATE_TABLE_D_STAT_CITY);
            // No drop precedes these three creates. On a database that already has WStatReport or
            // the prov_ten_cig tables, the run completes only if these statements accept an
            // existing table. Otherwise execSQL throws and the whole upgrade rolls back.
            db.execSQL(CreateTableHelper.CREATE_TABLE_WStatReport);
            db.execSQL(CreateTableHelper.CREATE_TABLE_PROV_TEN_CIG_QTY);
            db.execSQL(CreateTableHelper.CREATE_TABLE_PROV_TEN_CIG_AMT);
            // All nine drops run before any of the matching creates below. This ordering means no
            // create meets a leftover table of the same name. Each uses IF EXISTS, so an older
            // file that never had one of these tables still passes this step without error.
            db.execSQL("DROP TABLE IF EXISTS d_stat_3_up_1_down_cig;");
            db.execSQL("DROP TABLE IF EXISTS d_stat_2_up_1_down_cig;");
            db.execSQL("DROP TABLE IF EXISTS d_stat_2_down_1_up_cig;");
            db.execSQL("DROP TABLE IF EXISTS d_stat_3_down_1_up_cig;");
            db.execSQL("DROP TABLE IF EXISTS ma_t_app_d_stat_fact_pop;");
            db.execSQL("DROP TABLE IF EXISTS ma_t_app_d_stat_prov_org;");
            db.execSQL("DROP TABLE IF EXISTS ma_t_app_d_stat_thin_cig;");
            db.execSQL("DROP TABLE IF EXISTS ma_t_app_user_unit;");
            db.execSQL("DROP TABLE IF EXISTS ma_t_app_user_module;");
            // ma_t_app_user_module was dropped just above, so it is recreated empty.
            // ma_t_app_user_unit gets the same treatment at the end of this group.
            db.execSQL(CreateTableHelper.CREATE_TABLE_MA_T_APP_USER_MODULE);
            db.execSQL(CreateTableHelper.CREATE_TABLE_D_STAT_3_UP_1_DOWN_CIG);
            db.execSQL(CreateTableHelper.CREATE_TABLE_D_STAT_2_UP_1_DOWN_CIG);
            db.execSQL(CreateTableHelper.CREATE_TABLE_D_STAT_2_DOWN_1_UP_CIG);
            db.execSQL(CreateTableHelper.CREATE_TABLE_D_STAT_3_DOWN_1_UP_CIG);
            // These creates have no drop anywhere in the method. They add the tables when missing,
            // but whether an existing table is accepted depends on the statement text in
            // CreateTableHelper. Any exception aborts the upgrade transaction.
            db.execSQL(CreateTableHelper.CREATE_TABLE_PROV);
            db.execSQL(CreateTableHelper.CREATE_TABLE_CITY);
            db.execSQL(CreateTableHelper.CREATE_TABLE_M_STAT_PROV);
            db.execSQL(CreateTableHelper.CREATE_TABLE_D_STAT_PROV_PRICE_CLASS);
            db.execSQL(CreateTableHelper.CREATE_TABLE_D_STAT_PROV_CIG);
            db.execSQL(CreateTableHelper.CREATE_TABLE_PROV_TEN_CIG_SUM);
            // d_stat_city was already dropped and recreated at the top of this branch. This second
            // execution runs against a table that now exists, so it completes only if the
            // statement tolerates that.
            db.execSQL(CreateTableHelper.CREATE_TABLE_D_STAT_CITY);
            db.execSQL(CreateTableHelper.CREATE_TABLE_MA_T_APP_D_STAT_FACT_POP);
            db.execSQL(CreateTableHelper.CREATE_TABLE_MA_T_APP_D_STAT_PROV_ORG);
            db.execSQL(CreateTableHelper.CREATE_TABLE_MA_T_APP_D_STAT_THIN_CIG);
            db.execSQL(CreateTableHelper.CREATE_TABLE_MA_T_APP_USER_UNIT);
            // The two main stat tables are dropped and recreated as a pair after the groups above.
            // Their old rows are discarded, and their layout becomes whatever CreateTableHelper
            // now defines.
            db.execSQL("DROP TABLE IF EXISTS ma_t_app_d_stat;");
            db.execSQL("DROP TABLE IF EXISTS ma_t_app_m_stat;");
            db.execSQL(CreateTableHelper.CREATE_TABLE_MA_T_APP_D_STAT);
            db.execSQL(CreateTableHelper.CREATE_TABLE_MA_T_APP_M_STAT);
            // The four d_stat up/down tables were created a few lines earlier in the same run and
            // not dropped since. Repeating these creates relies on the statements accepting tables
            // that already exist.
            db.execSQL(CreateTableHelper.CREATE_TABLE_D_STAT_3_UP_1_DOWN_CIG);
            db.execSQL(CreateTableHelper.CREATE_TABLE_D_STAT_2_UP_1_DOWN_CIG);
            db.execSQL(CreateTableHelper.CREATE_TABLE_D_STAT_2_DOWN_1_UP_CIG);
            db.execSQL(CreateTableHelper.CREATE_TABLE_D_STAT_3_DOWN_1_UP_CIG);
            // The fact in/out report tables are created without a drop. This is the same situation
            // as the prov group: existing copies are kept as they are.
            db.execSQL(CreateTableHelper.CREATE_TABLE_MA_T_APP_M_D_I_FACT_IN_REPORT);
            db.execSQL(CreateTableHelper.CREATE_TABLE_MA_T_APP_M_D_I_FACT_OUT_REPORT);

            // The filter table is dropped and recreated on its own, immediately, so it is empty
            // after every upgrade.
            db.execSQL("DROP TABLE IF EXISTS ma_t_app_cig_filter;");
            db.execSQL(CreateTableHelper.CREATE_TABLE_MA_T_APP_CIG_FILTER);

            // Each of the thirteen pairs below drops a table and at once recreates it, so a
            // failure leaves the transaction to undo everything. Adding a new table in this family
            // means adding one such pair here and one create in onCreate.
            db.execSQL("DROP TABLE IF EXISTS ma_t_app_m_stat_in_fact;");
            db.execSQL(CreateTableHelper.CREATE_TABLE_MA_T_APP_M_STAT_IN_FACT);
            db.execSQL("DROP TABLE IF EXISTS ma_t_app_m_stat_in_cig;");
            db.execSQL(CreateTableHelper.CREATE_TABLE_MA_T_APP_M_STAT_IN_CIG);
            db.execSQL("DROP TABLE IF EXISTS ma_t_app_m_stat_in_class;");
            db.execSQL(CreateTableHelper.CREATE_TABLE_MA_T_APP_M_STAT_IN_CLASS);
            db.execSQL("DROP TABLE IF EXISTS ma_t_app_m_stat_in_cpcig;");
            db.execSQL(CreateTableHelper.CREATE_TABLE_MA_T_APP_M_STAT_IN_CPCIG);
            db.execSQL("DROP TABLE IF EXISTS ma_t_app_m_stat_in_city_class;");
            db.execSQL(CreateTableHelper.CREATE_TABLE_MA_T_APP_M_STAT_IN_CITY_CLASS);
            db.execSQL("DROP TABLE IF EXISTS ma_t_app_m_stat_in_city_cig;");
            db.execSQL(CreateTableHelper.CREATE_TABLE_MA_T_APP_M_STAT_IN_CITY_CIG);
            db.execSQL("DROP TABLE IF EXISTS ma_t_app_m_stat_in_city;");
            db.execSQL(CreateTableHelper.CREATE_TABLE_MA_T_APP_M_STAT_IN_CITY);
            db.execSQL("DROP TABLE IF EXISTS ma_t_app_m_stat_cig_class;");
            db.execSQL(CreateTableHelper.CREATE_TABLE_MA_T_APP_M_STAT_CIG_CLASS);
            db.execSQL("DROP TABLE IF EXISTS ma_t_app_m_stat_cig_brand;");
            db.execSQL(CreateTableHelper.CREATE_TABLE_MA_T_APP_M_STAT_CIG_BRAND);
            db.execSQL("DROP TABLE IF EXISTS ma_t_app_m_stat_cig_prov_type;");
            db.execSQL(CreateTableHelper.CREATE_TABLE_MA_T_APP_M_STAT_CIG_PROV_TYPE);
            db.execSQL("DROP TABLE IF EXISTS ma_t_app_m_stat_cig_cig_type;");
            db.execSQL(CreateTableHelper.CREATE_TABLE_MA_T_APP_M_STAT_CIG_CIG_TYPE);
            db.execSQL("DROP TABLE IF EXISTS ma_t_app_m_stat_cig_prov;");
            db.execSQL(CreateTableHelper.CREATE_TABLE_MA_T_APP_M_STAT_CIG_PROV);
            db.execSQL("DROP TABLE IF EXISTS ma_t_app_m_stat_cig_cig;");
            db.execSQL(CreateTableHelper.CREATE_TABLE_MA_T_APP_M_STAT_CIG_CIG);

            // Reached only after every statement above ran without throwing, so the flag is set
            // only when the rebuild succeeded. It is a static field in Constants, so it lives in
            // process memory and is not stored in the database. A process restart before anything
            // reads it resets it to its declared initial value.
            Constants.reloadData = true;
        }
    }

    /**
     * Table names as public static final String literals. These are compile-time constants, so
     * javac copies each value into every class that uses it. After a value changes, all users must
     * be recompiled to see it. The drop statements in onUpgrade repeat several of these names as
     * plain literals and do not read these fields.
     */
    public static final String MA_T_APP_CIG_FILTER                  = "ma_t_app_cig_filter";
    public static final String MA_T_APP_D_STAT                      = "ma_t_app_d_stat";
    public static final String MA_T_APP_D_STAT_FACT_POP             = "ma_t_app_d_stat_fact_pop";
    public static final String MA_T_APP_D_STAT_HIGH_CIG             = "ma_t_app_d_stat_high_cig";
    public static final String MA_T_APP_D_STAT_MAIN_CIG             = "ma_t_app_d_stat_main_cig";
    public static final String MA_T_APP_D_STAT_PRICE_CLASS          = "ma_t_app_d_stat_price_class";
    public static final String MA_T_APP_D_STAT_PROV_ORG             = "ma_t_app_d_stat_prov_org";
    public static final String MA_T_APP_D_STAT_THIN_CIG             = "ma_t_app_d_stat_thin_cig";
    public static final String MA_T_APP_MAIN_CIG                    = "ma_t_app_main_cig";
    public static final String MA_T_APP_M_D_REPORT                  = "ma_t_app_m_d_report";
    public static final String MA_T_APP_M_D_I_FACT_IN_REPORT        = "ma_t_app_m_d_i_fact_in_report";
    public static final String MA_T_APP_M_D_I_FACT_OUT_REPORT       = "ma_t_app_m_d_i_fact_out_report";
    public static final String MA_T_APP_M_FINA                      = "ma_t_app_m_fina";
    public static final String MA_T_APP_M_FINA_FACT_POP             = "ma_t_app_m_fina_fact_pop";
    public static final String MA_T_APP_M_FINA_PROV_ORG             = "ma_t_app_m_fina_prov_org";
    public static final String MA_T_APP_M_ORDER                     = "ma_t_app_m_order";
    public static final String MA_T_APP_M_STAT                      = "ma_t_app_m_stat";
    public static final String MA_T_APP_M_CIGA_CIG_QTY_REPORT       = "ma_t_app_m_ciga_cig_qty_report";
    public static final String MA_T_APP_M_DI_CIG_QTY_REPORT         = "ma_t_app_m_di_cig_qty_report";
    public static final String MA_T_APP_M_STAT_MAIN_CIG             = "ma_t_app_m_stat_main_cig";
    public static final String MA_T_APP_M_MAIN_CIG_AMT_REPORT       = "ma_t_app_m_main_cig_amt_report";
    public static final String MA_T_APP_M_MAIN_CIG_QTY_REPORT       = "ma_t_app_m_main_cig_qty_report";
    public static final String MA_T_APP_M_THIN_CIG_QTY_REPORT       = "ma_t_app_m_thin_cig_qty_report";
    public static final String MA_T_APP_M_TRUE_CASE                 = "ma_t_app_m_true_case";
    public static final String MA_T_APP_USER_MODULE                 = "ma_t_app_user_module";
    public static final String MA_T_APP_USER_UNIT                   = "ma_t_app_user_unit";
    public static final String MA_T_APP_W_ORDER                     = "ma_t_app_w_order";
    public static final String MA_T_APP_W_ORDER_FACT_POP            = "ma_t_app_w_order_fact_pop";
    public static final String MA_T_APP_W_ORDER_MAIN_CIG            = "ma_t_app_w_order_main_cig";
    public static final String MA_T_APP_W_ORDER_PRICE_CLASS         = "ma_t_app_w_order_price_class";
    public static final String MA_T_APP_W_ORDER_PROV_ORG            = "ma_t_app_w_order_prov_org";
    public static final String MA_T_APP_W_ORDER_SELL_TYPE           = "ma_t_app_w_order_sell_type";
    public static final String MA_T_APP_W_TRUE_IMPO_CASE_CIG        = "ma_t_app_w_true_impo_case_cig";
    public static final String MA_T_APP_W_TRUE_IMPO_CASE_PROV       = "ma_t_app_w_true_impo_case_prov";
    public static final String MA_T_APP_W_TRUE_IMPO_CASE_SOURCE     = "ma_t_app_w_true_impo_case_source";
    public static final String MA_T_APP_M_HIGH_CIG_QTY_REPORT       = "ma_t_app_m_high_cig_qty_report";
    public static final String MA_T_D_STAT_BRAND_SAL_AMT_THREE      = "ma_t_d_stat_brand_sal_amt_three";
    public static final String MA_T_D_STAT_BRAND_SAL_QTY_THREE      = "ma_t_d_stat_brand_sal_qty_three";
    /**
     * The values of this constant and the next one have no ma_t_ prefix, unlike their Java names.
     * The stored string is what reaches SQL.
     */
    public static final String MA_T_D_STAT_PROV_CIG                 = "d_stat_prov_cig";
    public static final String MA_T_D_STAT_PROV_PRICE_CLASS         = "d_stat_prov_price_class";
    public static final String MA_T_USER                            = "ma_t_user";
    public static final String MA_T_DEVICE                          = "ma_t_device";
    public static final String MA_T_USER_BEHAVIOR                   = "ma_t_user_behavior";
    public static final String MA_T_APP_M_STAT_DI_CIG_STK_REPORT    = "ma_t_app_m_stat_di_cig_stk_report";
    /**
     * The four d_stat up/down names match the literals in the onUpgrade drops character for
     * character. That match is what lets those drops hit the tables built in onCreate.
     */
    public static final String MA_T_D_STAT_3_UP_1_DOWN_CIG          = "d_stat_3_up_1_down_cig";
    public static final String MA_T_D_STAT_2_UP_1_DOWN_CIG          = "d_stat_2_up_1_down_cig";
    public static final String MA_T_D_STAT_3_DOWN_1_UP_CIG          = "d_stat_3_down_1_up_cig";
    public static final String MA_T_D_STAT_2_DOWN_1_UP_CIG          = "d_stat_2_down_1_up_cig";
    public static final String MA_T_APP_M_STAT_IN_FACT              = "ma_t_app_m_stat_in_fact";
    public static final String MA_T_APP_M_STAT_IN_CIG               = "ma_t_app_m_stat_in_cig";
    public static final String MA_T_APP_M_STAT_IN_CLASS             = "ma_t_app_m_stat_in_class";
    public static final String MA_T_APP_M_STAT_IN_CPCIG             = "ma_t_app_m_stat_in_cpcig";
    public static final String MA_T_APP_M_STAT_IN_CITY_CLASS        = "ma_t_app_m_stat_in_city_class";
    public static final String MA_T_APP_M_STAT_IN_CITY_CIG          = "ma_t_app_m_stat_in_city_cig";
    public static final String MA_T_APP_M_STAT_IN_CITY              = "ma_t_app_m_stat_in_city";
    public static final String MA_T_APP_M_STAT_CIG_CLASS            = "ma_t_app_m_stat_cig_class";
    public static final String MA_T_APP_M_STAT_CIG_BRAND            = "ma_t_app_m_stat_cig_brand";
    public static final String MA_T_APP_M_STAT_CIG_PROV_TYPE        = "ma_t_app_m_stat_cig_prov_type";
    public static final String MA_T_APP_M_STAT_CIG_CIG_TYPE         = "ma_t_app_m_stat_cig_cig_type";
    public static final String MA_T_APP_M_STAT_CIG_PROV             = "ma_t_app_m_stat_cig_prov";
    public static final String MA_T_APP_M_STAT_CIG_CIG              = "ma_t_app_m_stat_cig_cig";
    /**
     * The prov, m_stat_prov and d_stat_city values also lack the ma_t_ prefix of their Java names.
     */
    public static final String MA_T_PROV                            = "prov";
    /**
     * The value is upper case. SQLite matches ASCII table names without regard to case, so this
     * names the same table as its lower-case spelling. Java String comparisons of these values are
     * case-sensitive, however.
     */
    public static final String MA_T_CITY_ORG                        = "MA_T_CITY_ORG";
    public static final String MA_T_M_STAT_PROV                     = "m_stat_prov";
    public static final String MA_T_D_STAT_CITY                     = "d_stat_city";
    public static final String MA_T_PROV_ORG                        = "MA_T_PROV_ORG";
    /**
     * This constant's Java name and its value are the same mixed-case string.
     */
    public static final String WStatReport                          = "WStatReport";
    public static final String MA_T_PROV_TEN_CIG_QTY                = "prov_ten_cig_qty";
    public static final String MA_T_PROV_TEN_CIG_AMT                = "prov_ten_cig_amt";
    public static final String MA_T_PROV_TEN_CIG_SUM                = "prov_ten_cig_sum";

    /**
     * Column-name constants start here. Most values are the constant's name in lower case, so the
     * column name can be read straight off the identifier. The values are plain identifiers with
     * no quoting, which keeps them usable unescaped in SQL text.
     */
    public static final String ORDERID                              = "orderId";
    public static final String DATE                                 = "date";
    public static final String STAT_DATE                            = "stat_date";
    public static final String NUM                                  = "num";
    public static final String M                                    = "m";
    public static final String W                                    = "w";
    public static final String Y                                    = "y";
    public static final String Y_W                                  = "y_w";
    public static final String ID                                   = "id";
    public static final String NAME                                 = "name";
    public static final String TRANSIT_QTY                          = "transit_qty";
    public static final String UPDATE_DATE                          = "update_date";
    public static final String SELL_TYPE                            = "sell_type";
    /**
     * valid_retail_num and its _gr and _gq variants, the last one further down, are separate
     * column names, not derived values.
     */
    public static final String VALID_RETAIL_NUM                     = "valid_retail_num";
    public static final String VALID_RETAIL_NUM_GR                  = "valid_retail_num_gr";
    public static final String UNIT_STRU                            = "unit_stru";
    public static final String UNIT_STRU_GQ                         = "unit_stru_gq";
    public static final String UNIT_STRU_GR                         = "unit_stru_gr";
    public static final String UNIT_STRU_L                          = "unit_stru_l";
    public static final String UNIT_STRU_Y_A                        = "unit_stru_y_a";
    public static final String UNIT_STRU_Y_A_L                      = "unit_stru_y_a_l";
    public static final String DI_PROD_QTY                          = "di_prod_qty";
    public static final String DI_PROD_QTY_Y_A                      = "di_prod_qty_y_a";
    public static final String DI_PROD_QTY_Y_A_GR                   = "di_prod_qty_y_a_gr";
    public static final String IC_PROF_Y_A                          = "ic_prof_y_a";
    public static final String IC_PROF                              = "ic_prof";
    public static final String IC_STK_QTY                           = "ic_stk_qty";
    public static final String IC_STK_QTY_GQ                        = "ic_stk_qty_gq";
    public static final String IC_STK_QTY_GR                        = "ic_stk_qty_gr";
    public static final String IC_STK_QTY_L                         = "ic_stk_qty_l";
    /**
     * Module and unit column names. Unit has four distinct columns: id, name, display name and
     * title.
     */
    public static final String MODULE_ID                            = "module_id";
    public static final String MODULE_NAME                          = "module_name";
    public static final String UNIT_ID                              = "unit_id";
    public static final String UNIT_NAME                            = "unit_name";
    public static final String UNIT_DISPLAY_NAME                    = "unit_display_name";
    public static final String UNIT_TITLE                           = "unit_title";
    /**
     * Province and city column names. prov_org_name is a separate string from prov_name.
     */
    public static final String PROV_CODE                            = "prov_code";
    public static final String PROV_NAME                            = "prov_name";
    public static final String PROV_ORG_NAME                        = "prov_org_name";
    public static final String CITY_CODE                            = "city_code";
    public static final String CITY_NAME                            = "city_name";
    /**
     * A single "selected" column name. The shown code assigns it no type or range.
     */
    public static final String SELECTED                             = "selected";
    /**
     * The operation_ columns keep date and time as two separate names.
     */
    public static final String OPERATION_TYPE                       = "operation_type";
    public static final String OPERATION_CONTENT                    = "operation_content";
    public static final String OPERATION_DATE                       = "operation_date";
    public static final String OPERATION_TIME                       = "operation_time";
    public static final String RETAIL_NUM                           = "retail_num";
    /**
     * Cig and brand code/name pairs, each as its own column.
     */
    public static final String CIG_CODE                             = "cig_code";
    public static final String CIG_NAME                             = "cig_name";
    public static final String BRAND_CODE                           = "brand_code";
    public static final String BRAND_NAME                           = "brand_name";
    public static final String ORDER_QTY                            = "order_qty";
    public static final String ORDER_QTY_Y_A                        = "order_qty_y_a";
    public static final String ORDER_QTY_Y_A_GQ                     = "order_qty_y_a_gq";
    /**
     * case_qty, case_cig_qty and case_value each come in plain, _y_a, _y_a_gr and _y_a_gq forms.
     * The _l forms are declared near the end of the class.
     */
    public static final String CASE_QTY                             = "case_qty";
    public static final String CASE_CIG_QTY                         = "case_cig_qty";
    public static final String CASE_VALUE                           = "case_value";
    public static final String CASE_QTY_Y_A                         = "case_qty_y_a";
    public static final String CASE_CIG_QTY_Y_A                     = "case_cig_qty_y_a";
    public static final String CASE_VALUE_Y_A                       = "case_value_y_a";
    public static final String CASE_QTY_Y_A_GR                      = "case_qty_y_a_gr";
    public static final String CASE_CIG_QTY_Y_A_GR                  = "case_cig_qty_y_a_gr";
    public static final String CASE_VALUE_Y_A_GR                    = "case_value_y_a_gr";
    public static final String CASE_QTY_Y_A_GQ                      = "case_qty_y_a_gq";
    public static final String CASE_CIG_QTY_Y_A_GQ                  = "case_cig_qty_y_a_gq";
    public static final String CASE_VALUE_Y_A_GQ                    = "case_value_y_a_gq";
    /**
     * The impo_case_ family repeats the case_ family with the same suffix pattern, and it too has
     * _l forms near the end.
     */
    public static final String IMPO_CASE_QTY                        = "impo_case_qty";
    public static final String IMPO_CASE_CIG_QTY                    = "impo_case_cig_qty";
    public static final String IMPO_CASE_VALUE                      = "impo_case_value";
    public static final String IMPO_CASE_QTY_Y_A                    = "impo_case_qty_y_a";
    public static final String IMPO_CASE_CIG_QTY_Y_A                = "impo_case_cig_qty_y_a";
    public static final String IMPO_CASE_VALUE_Y_A                  = "impo_case_value_y_a";
    public static final String IMPO_CASE_QTY_Y_A_GR                 = "impo_case_qty_y_a_gr";
    public static final String IMPO_CASE_CIG_QTY_Y_A_GR             = "impo_case_cig_qty_y_a_gr";
    public static final String IMPO_CASE_VALUE_Y_A_GR               = "impo_case_value_y_a_gr";
    public static final String IMPO_CASE_QTY_Y_A_GQ                 = "impo_case_qty_y_a_gq";
    public static final String IMPO_CASE_CIG_QTY_Y_A_GQ             = "impo_case_cig_qty_y_a_gq";
    public static final String IMPO_CASE_VALUE_Y_A_GQ               = "impo_case_value_y_a_gq";
    /**
     * Fact code and name, plus fact_pop_name, which is a different string.
     */
    public static final String FACT_CODE                            = "fact_code";
    public static final String FACT_NAME                            = "fact_name";
    public static final String FACT_POP_NAME                        = "fact_pop_name";
    /**
     * The Java name is C_CLASS, but the value is the bare "c_class". pr_class and price_class
     * below are two further distinct column names.
     */
    public static final String C_CLASS                              = "c_class";
    public static final String CLASS_NAME                           = "class_name";
    public static final String SD_GAP_QTY                           = "sd_gap_qty";
    public static final String SD_GAP_RATE                          = "sd_gap_rate";
    /**
     * Columns with the com_ prefix. Many appear again below with _l, _gq, _gr and _m_a suffixes,
     * and each suffix spelling is a separate column name.
     */
    public static final String COM_SAL_AMT                          = "com_sal_amt";
    public static final String COM_PLAN_SAL_QTY                     = "com_plan_sal_qty";
    public static final String COM_SAL_SCHE                         = "com_sal_sche";
    public static final String COM_SAL_AMT_Y_A                      = "com_sal_amt_y_a";
    public static final String COM_SAL_QTY_Y_A                      = "com_sal_qty_y_a";
    public static final String COM_STK_QTY                          = "com_stk_qty";
    public static final String COM_PROF                             = "com_prof";
    public static final String COM_UNIT_STRU                        = "com_unit_stru";
    public static final String COM_UNIT_STRU_Y_A                    = "com_unit_stru_y_a";
    public static final String COM_PROF_Y_A                         = "com_prof_y_a";
    public static final String COM_TAX                              = "com_tax";
    public static final String COM_RAT                              = "com_rat";
    public static final String COM_TAX_Y_A                          = "com_tax_y_a";
    public static final String COM_GROS_PROF                        = "com_gros_prof";
    public static final String COM_GROS_PROF_Y_A                    = "com_gros_prof_y_a";
    public static final String COM_TAX_PROF                         = "com_tax_prof";
    public static final String COM_TAX_PROF_Y_A                     = "com_tax_prof_y_a";
    public static final String COM_SAL_QTY                          = "com_sal_qty";
    public static final String COM_GROS_PROF_M_A                    = "com_gros_prof_m_a";
    public static final String COM_BUY_QTY_Y_A                      = "com_buy_qty_y_a";
    public static final String COM_SAL_QTY_Y_A_MAIN                 = "com_sal_qty_y_a_main";
    public static final String COM_SAL_QTY_Y_A_MAIN_L               = "com_sal_qty_y_a_main_l";
    /**
     * thin_ columns, for sal and prod quantities in plain, _y_a and _y_a_gr forms.
     */
    public static final String THIN_COM_SAL_QTY                     = "thin_com_sal_qty";
    public static final String THIN_COM_SAL_QTY_Y_A                 = "thin_com_sal_qty_y_a";
    public static final String THIN_COM_SAL_QTY_Y_A_GR              = "thin_com_sal_qty_y_a_gr";
    public static final String THIN_PROD_QTY                        = "thin_prod_qty";
    public static final String THIN_PROD_QTY_Y_A                    = "thin_prod_qty_y_a";
    public static final String THIN_PROD_QTY_Y_A_GR                 = "thin_prod_qty_y_a_gr";
    public static final String COM_SAL_QTY_Y_A_HIGH                 = "com_sal_qty_y_a_high";
    /**
     * The ins_ family begins here and continues through most of the later declarations, again as
     * one constant per suffix spelling.
     */
    public static final String INS_PLAN_PROD_QTY                    = "ins_plan_prod_qty";
    public static final String COM_UNIT_STRU_M_A                    = "com_unit_stru_m_a";
    public static final String COM_SAL_AMT_M_A                      = "com_sal_amt_m_a";
    public static final String COM_SAL_QTY_M_A                      = "com_sal_qty_m_a";
    public static final String INS_STK_QTY                          = "ins_stk_qty";
    public static final String INS_PROF                             = "ins_prof";
    public static final String INS_PROF_Y_A                         = "ins_prof_y_a";
    /**
     * The _l variants of com_ columns are grouped here. More _l names for other prefixes appear
     * near the end of the class.
     */
    public static final String COM_STK_QTY_L                        = "com_stk_qty_l";
    public static final String COM_SAL_AMT_L                        = "com_sal_amt_l";
    public static final String COM_SAL_AMT_Y_A_L                    = "com_sal_amt_y_a_l";
    public static final String COM_SAL_QTY_Y_A_L                    = "com_sal_qty_y_a_l";
    public static final String COM_SAL_QTY_L                        = "com_sal_qty_l";
    public static final String COM_UNIT_STRU_L                      = "com_unit_stru_l";
    public static final String COM_UNIT_STRU_Y_A_L                  = "com_unit_stru_y_a_l";
    public static final String COM_GROS_PROF_L                      = "com_gros_prof_l";
    public static final String COM_TAX_PROF_L                       = "com_tax_prof_l";
    public static final String COM_SAL_AMT_M_A_L                    = "com_sal_amt_m_a_l";
    public static final String COM_SAL_QTY_M_A_L                    = "com_sal_qty_m_a_l";
    public static final String SD_GAP_RATE_L                        = "sd_gap_rate_l";
    public static final String COM_SAL_QTY_Y_A_HIGH_L               = "com_sal_qty_y_a_high_l";
    public static final String COM_SAL_QTY_Y_A_HIGH_PC              = "com_sal_qty_y_a_high_pc";
    public static final String COM_SAL_QTY_Y_A_HIGH_PC_L            = "com_sal_qty_y_a_high_pc_l";
    public static final String COM_RAT_L                            = "com_rat_l";
    /**
     * User id and name column names, separate from the ma_t_user table name above.
     */
    public static final String USER_ID                              = "user_id";
    public static final String USER_NAME                            = "user_name";
    /**
     * The _gq and _gr variants of com_ columns. Each is its own string, so a query needing both
     * must name both.
     */
    public static final String COM_SAL_AMT_GQ                       = "com_sal_amt_gq";
    public static final String COM_SAL_QTY_GQ                       = "com_sal_qty_gq";
    public static final String COM_SAL_QTY_GR                       = "com_sal_qty_gr";
    public static final String COM_STK_QTY_GQ                       = "com_stk_qty_gq";
    public static final String COM_STK_QTY_GR                       = "com_stk_qty_gr";
    public static final String COM_UNIT_STRU_GQ                     = "com_unit_stru_gq";
    public static final String COM_GROS_PROF_GQ                     = "com_gros_prof_gq";
    public static final String COM_GROS_PROF_M_A_GQ                 = "com_gros_prof_m_a_gq";
    public static final String COM_SAL_AMT_Y_A_GQ                   = "com_sal_amt_y_a_gq";
    public static final String COM_UNIT_STRU_Y_A_GQ                 = "com_unit_stru_y_a_gq";
    public static final String COM_UNIT_STRU_Y_A_GR                 = "com_unit_stru_y_a_gr";
    public static final String COM_SAL_AMT_Y_A_GR                   = "com_sal_amt_y_a_gr";
    public static final String COM_GROS_PROF_Y_A_GQ                 = "com_gros_prof_y_a_gq";
    public static final String COM_GROS_PROF_Y_A_GR                 = "com_gros_prof_y_a_gr";
    public static final String COM_TAX_Y_A_GQ                       = "com_tax_y_a_gq";
    public static final String COM_PROF_Y_A_GQ                      = "com_prof_y_a_gq";
    public static final String COM_SAL_QTY_Y_A_GQ                   = "com_sal_qty_y_a_gq";
    public static final String COM_SAL_QTY_Y_A_GR                   = "com_sal_qty_y_a_gr";
    public static final String COM_SAL_QTY_M_A_GQ                   = "com_sal_qty_m_a_gq";
    public static final String COM_UNIT_STRU_M_A_GQ                 = "com_unit_stru_m_a_gq";
    public static final String COM_BUY_QTY_Y_A_GR                   = "com_buy_qty_y_a_gr";
    public static final String COM_BUY_QTY_Y_A_GQ                   = "com_buy_qty_y_a_gq";
    public static final String COM_SAL_AMT_M_A_GQ                   = "com_sal_amt_m_a_gq";
    public static final String COM_TAX_PROF_Y_A_GQ                  = "com_tax_prof_y_a_gq";
    public static final String COM_TAX_PROF_Y_A_GR                  = "com_tax_prof_y_a_gr";
    /**
     * retail_num variants. retail_num_prop uses a _prop suffix that appears on only a few columns.
     */
    public static final String RETAIL_NUM_L                         = "retail_num_l";
    public static final String RETAIL_NUM_GQ                        = "retail_num_gq";
    public static final String VALID_RETAIL_NUM_GQ                  = "valid_retail_num_gq";
    public static final String RETAIL_NUM_PROP                      = "retail_num_prop";
    public static final String PR_CLASS                             = "pr_class";
    public static final String COM_SAL_AMT_Y_A_PROP                 = "com_sal_amt_y_a_prop";
    public static final String COM_SAL_QTY_Y_A_PROP                 = "com_sal_qty_y_a_prop";
    /**
     * demand_qty and its _y_a, _prop, _l, _gq and _gr variants.
     */
    public static final String DEMAND_QTY                           = "demand_qty";
    public static final String DEMAND_QTY_Y_A                       = "demand_qty_y_a";
    public static final String DEMAND_QTY_Y_A_PROP                  = "demand_qty_y_a_prop";
    public static final String DEMAND_QTY_L                         = "demand_qty_l";
    public static final String DEMAND_QTY_Y_A_GQ                    = "demand_qty_y_a_gq";
    public static final String DEMAND_QTY_Y_A_GR                    = "demand_qty_y_a_gr";
    public static final String DEMAND_QTY_Y_A_L                     = "demand_qty_y_a_l";
    /**
     * cig_type and week_name are single columns with no suffix variants.
     */
    public static final String CIG_TYPE                             = "cig_type";
    public static final String WEEK_NAME                            = "week_name";
    /**
     * The three devi_ column names, each with its own constant.
     */
    public static final String DEVI_TYPE                            = "devi_type";
    public static final String DEVI_ID                              = "devi_id";
    public static final String DEVI_NAME                            = "devi_name";
    /**
     * assist_col_name and no_sort_row are column names whose values match their constants in lower
     * case.
     */
    public static final String ASSIST_COL_NAME                      = "assist_col_name";
    public static final String NO_SORT_ROW                          = "no_sort_row";
    /**
     * Picture columns for cig and prov are kept as two separate names.
     */
    public static final String CIG_PIC                              = "cig_pic";
    public static final String PROV_PIC                             = "prov_pic";
    /**
     * Two coordinate columns, x and y, kept as two separate names.
     */
    public static final String GEOG_POSI_X                          = "geog_posi_x";
    public static final String GEOG_POSI_Y                          = "geog_posi_y";
    public static final String IS_DISPLAY                           = "is_display";
    public static final String PRICE_CLASS                          = "price_class";
    /**
     * ins_sal_ and ins_unit_stru_ columns, in plain and _l forms, followed by their _y_a forms.
     */
    public static final String INS_SAL_AMT                          = "ins_sal_amt";
    public static final String INS_SAL_QTY                          = "ins_sal_qty";
    public static final String INS_UNIT_STRU                        = "ins_unit_stru";
    public static final String INS_SAL_QTY_L                        = "ins_sal_qty_l";
    public static final String INS_UNIT_STRU_L                      = "ins_unit_stru_l";
    public static final String INS_SAL_AMT_L                        = "ins_sal_amt_l";
    public static final String INS_SAL_AMT_Y_A                      = "ins_sal_amt_y_a";
    public static final String INS_SAL_QTY_Y_A                      = "ins_sal_qty_y_a";
    /**
     * ic_tax_prof and ic_tax columns, including _target variants that appear only in this family.
     */
    public static final String IC_TAX_PROF                          = "ic_tax_prof";
    public static final String IC_TAX_PROF_L                        = "ic_tax_prof_l";
    public static final String IC_TAX_PROF_Y_A                      = "ic_tax_prof_y_a";
    public static final String IC_TAX_PROF_Y_A_GQ                   = "ic_tax_prof_y_a_gq";
    public static final String IC_TAX_PROF_Y_A_GR                   = "ic_tax_prof_y_a_gr";
    public static final String IC_TAX_PROF_Y_A_TARGET               = "ic_tax_prof_y_a_target";
    public static final String IC_TAX                               = "ic_tax";
    public static final String IC_TAX_Y_A                           = "ic_tax_y_a";
    public static final String IC_TAX_Y_A_TARGET                    = "ic_tax_y_a_target";
    public static final String INS_SAL_QTY_Y_A_L                    = "ins_sal_qty_y_a_l";
    public static final String INS_SAL_QTY_Y_A_GQ                   = "ins_sal_qty_y_a_gq";
    public static final String INS_SAL_QTY_Y_A_GR                   = "ins_sal_qty_y_a_gr";
    public static final String INS_UNIT_STRU_Y_A                    = "ins_unit_stru_y_a";
    public static final String INS_UNIT_STRU_Y_A_L                  = "ins_unit_stru_y_a_l";
    public static final String INS_PROF_Y_A_GQ                      = "ins_prof_y_a_gq";
    public static final String IC_TAX_Y_A_GQ                        = "ic_tax_y_a_gq";
    public static final String INS_SAL_AMT_Y_A_L                    = "ins_sal_amt_y_a_l";
    public static final String INS_SAL_QTY_GQ                       = "ins_sal_qty_gq";
    public static final String INS_UNIT_STRU_GQ                     = "ins_unit_stru_gq";
    public static final String INS_SAL_QTY_M_A                      = "ins_sal_qty_m_a";
    public static final String INS_UNIT_STRU_M_A                    = "ins_unit_stru_m_a";
    public static final String INS_SAL_AMT_GQ                       = "ins_sal_amt_gq";
    public static final String INS_SAL_AMT_Y_A_GQ                   = "ins_sal_amt_y_a_gq";
    public static final String INS_SAL_AMT_Y_A_GR                   = "ins_sal_amt_y_a_gr";
    public static final String INS_UNIT_STRU_Y_A_GQ                 = "ins_unit_stru_y_a_gq";
    public static final String INS_UNIT_STRU_Y_A_GR                 = "ins_unit_stru_y_a_gr";
    public static final String IC_TAX_Y_A_GR                        = "ic_tax_y_a_gr";
    public static final String INS_PROD_QTY_L                       = "ins_prod_qty_l";
    public static final String INS_STK_QTY_L                        = "ins_stk_qty_l";
    public static final String INS_PROD_QTY_Y_A_L                   = "ins_prod_qty_y_a_l";
    public static final String INS_UNIT_STRU_M_A_GQ                 = "ins_unit_stru_m_a_gq";
    public static final String INS_SAL_QTY_M_A_GQ                   = "ins_sal_qty_m_a_gq";
    /**
     * ins_tax and ins_tax_prof variants. Further _gq and _gr forms follow a few lines below.
     */
    public static final String INS_TAX                              = "ins_tax";
    public static final String INS_TAX_Y_A                          = "ins_tax_y_a";
    public static final String INS_TAX_PROF                         = "ins_tax_prof";
    public static final String INS_TAX_PROF_Y_A                     = "ins_tax_prof_y_a";
    public static final String INS_TAX_PROF_Y_A_GR                  = "ins_tax_prof_y_a_gr";
    public static final String INS_TAX_PROF_Y_A_GQ                  = "ins_tax_prof_y_a_gq";
    public static final String INS_TAX_Y_A_GQ                       = "ins_tax_y_a_gq";
    public static final String INS_SAL_AMT_M_A                      = "ins_sal_amt_m_a";
    public static final String INS_SAL_AMT_M_A_GQ                   = "ins_sal_amt_m_a_gq";
    public static final String INS_STK_QTY_GQ                       = "ins_stk_qty_gq";
    public static final String INS_STK_QTY_Y_A                      = "ins_stk_qty_y_a";
    public static final String INS_STK_QTY_Y_A_GQ                   = "ins_stk_qty_y_a_gq";
    public static final String INS_STK_QTY_Y_A_GR                   = "ins_stk_qty_y_a_gr";
    public static final String INS_TAX_PROF_L                       = "ins_tax_prof_l";
    public static final String INS_RAT                              = "ins_rat";
    public static final String INS_RAT_L                            = "ins_rat_l";
    /**
     * ins_prod_qty variants, including a _prop form and a _sche column.
     */
    public static final String INS_PROD_QTY                         = "ins_prod_qty";
    public static final String INS_PROD_QTY_Y_A                     = "ins_prod_qty_y_a";
    public static final String INS_PROD_QTY_Y_A_GQ                  = "ins_prod_qty_y_a_gq";
    public static final String INS_PROD_QTY_Y_A_GR                  = "ins_prod_qty_y_a_gr";
    public static final String INS_PROD_QTY_Y_A_PROP                = "ins_prod_qty_y_a_prop";
    public static final String INS_PROD_SCHE                        = "ins_prod_sche";
    /**
     * The ins_hgsal_ and ins_zxsal_ names each cover qty and amt in plain, _l, _y_a and _y_a_l
     * forms, giving sixteen constants.
     */
    public static final String INS_HGSAL_QTY                        = "ins_hgsal_qty";
    public static final String INS_HGSAL_QTY_L                      = "ins_hgsal_qty_l";
    public static final String INS_ZXSAL_QTY                        = "ins_zxsal_qty";
    public static final String INS_ZXSAL_QTY_L                      = "ins_zxsal_qty_l";
    public static final String INS_HGSAL_AMT                        = "ins_hgsal_amt";
    public static final String INS_HGSAL_AMT_L                      = "ins_hgsal_amt_l";
    public static final String INS_ZXSAL_AMT                        = "ins_zxsal_amt";
    public static final String INS_ZXSAL_AMT_L                      = "ins_zxsal_amt_l";
    public static final String INS_HGSAL_QTY_Y_A                    = "ins_hgsal_qty_y_a";
    public static final String INS_HGSAL_QTY_Y_A_L                  = "ins_hgsal_qty_y_a_l";
    public static final String INS_ZXSAL_QTY_Y_A                    = "ins_zxsal_qty_y_a";
    public static final String INS_ZXSAL_QTY_Y_A_L                  = "ins_zxsal_qty_y_a_l";
    public static final String INS_HGSAL_AMT_Y_A                    = "ins_hgsal_amt_y_a";
    public static final String INS_HGSAL_AMT_Y_A_L                  = "ins_hgsal_amt_y_a_l";
    public static final String INS_ZXSAL_AMT_Y_A                    = "ins_zxsal_amt_y_a";
    public static final String INS_ZXSAL_AMT_Y_A_L                  = "ins_zxsal_amt_y_a_l";
    /**
     * The last three ins_prod_qty variants.
     */
    public static final String INS_PROD_QTY_M_A                     = "ins_prod_qty_m_a";
    public static final String INS_PROD_QTY_M_A_GQ                  = "ins_prod_qty_m_a_gq";
    public static final String INS_PROD_QTY_GQ                      = "ins_prod_qty_gq";

    /**
     * Unlike the columns above, these six values are upper case. As column names in SQL they match
     * any casing, but Java-side lookups by exact string must use this spelling.
     */
    public static final String CIG_BRAND_QTY                        = "CIG_BRAND_QTY";
    public static final String CIG_GDY_QTY                          = "CIG_GDY_QTY";
    public static final String CIG_GJY_QTY                          = "CIG_GJY_QTY";
    public static final String CIG_XZY_QTY                          = "CIG_XZY_QTY";
    public static final String CIG_PROV_QTY                         = "CIG_PROV_QTY";
    public static final String CIG_PROV_AMT                         = "CIG_PROV_AMT";
    /**
     * Four flag-style column names: is_display_local is a different string from is_display above.
     */
    public static final String IS_DISPLAY_LOCAL                     = "is_display_local";
    public static final String IS_LOGOUT                            = "is_logout";
    public static final String IS_ALTE                              = "is_alte";
    public static final String DATA_SOURCE                          = "data_source";

    /**
     * The _l forms of the case_ and impo_case_ families, each with a plain and a _y_a version.
     */
    public static final String CASE_VALUE_L                         = "case_value_l";
    public static final String CASE_VALUE_Y_A_L                     = "case_value_y_a_l";
    public static final String CASE_CIG_QTY_L                       = "case_cig_qty_l";
    public static final String CASE_CIG_QTY_Y_A_L                   = "case_cig_qty_y_a_l";
    public static final String CASE_QTY_L                           = "case_qty_l";
    public static final String CASE_QTY_Y_A_L                       = "case_qty_y_a_l";
    public static final String IMPO_CASE_VALUE_L                    = "impo_case_value_l";
    public static final String IMPO_CASE_VALUE_Y_A_L                = "impo_case_value_y_a_l";
    public static final String IMPO_CASE_CIG_QTY_L                  = "impo_case_cig_qty_l";
    public static final String IMPO_CASE_CIG_QTY_Y_A_L              = "impo_case_cig_qty_y_a_l";
    public static final String IMPO_CASE_QTY_L                      = "impo_case_qty_l";
    public static final String IMPO_CASE_QTY_Y_A_L                  = "impo_case_qty_y_a_l";

    /**
     * These lower-case constants hold exactly the same strings as upper-case ones declared
     * earlier; for example com_sal_amt_y_a equals COM_SAL_AMT_Y_A. Code may use either name for
     * the same column. Changing one value without the other would make the two names point at
     * different columns.
     */
    public static final String com_sal_amt_y_a                      = "com_sal_amt_y_a";
    public static final String com_sal_amt_y_a_l                    = "com_sal_amt_y_a_l";
    public static final String com_sal_qty_y_a                      = "com_sal_qty_y_a";
    public static final String com_sal_qty_y_a_l                    = "com_sal_qty_y_a_l";
    public static final String com_stk_qty_l                        = "com_stk_qty_l";
    public static final String com_unit_stru_y_a                    = "com_unit_stru_y_a";
    public static final String com_unit_stru_y_a_l                  = "com_unit_stru_y_a_l";
    /**
     * The ins_ duplicates follow the same rule: each value equals its upper-case counterpart
     * above, such as INS_PROD_QTY_Y_A.
     */
    public static final String ins_prod_qty_y_a                     = "ins_prod_qty_y_a";
    public static final String ins_prod_qty_y_a_l                   = "ins_prod_qty_y_a_l";
    public static final String ins_sal_amt_y_a                      = "ins_sal_amt_y_a";
    public static final String ins_sal_amt_y_a_l                    = "ins_sal_amt_y_a_l";
    public static final String ins_sal_qty_y_a                      = "ins_sal_qty_y_a";
    public static final String ins_sal_qty_y_a_l                    = "ins_sal_qty_y_a_l";
    public static final String ins_unit_stru_y_a                    = "ins_unit_stru_y_a";
    /**
     * Last of the duplicate pairs. Its value equals INS_UNIT_STRU_Y_A_L.
     */
    public static final String ins_unit_stru_y_a_l                  = "ins_unit_stru_y_a_l";
}

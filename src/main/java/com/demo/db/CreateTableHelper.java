/*
 * Supplies the SQL text for creating a local SQLite-style schema as public static String fields,
 * each built by joining string literals into one "create table if not exists" statement. Nothing
 * here runs the statements; code that reads these fields must execute them. Because every
 * statement carries "if not exists" and no statement references another table, they can run in any
 * order and any number of times: a table that already exists is left exactly as it is. That also
 * means an edited column list only reaches databases where the table has not been created yet.
 */
package com.demo.db;

/**
 * Groups the statements only: the class has no methods and no instance members, so every field is
 * read through the class name.
 */
public class CreateTableHelper {

    /**
     * Joined, this reads "create table if not exists channel(_id INTEGER PRIMARY KEY
     * AUTOINCREMENT, id TEXT , name TEXT , orderId TEXT , selected TEXT)". There is no space
     * before the parenthesis, and SQLite does not need one. In SQLite, AUTOINCREMENT makes _id
     * grow past every id ever used, so ids from deleted rows are never handed out again. The id
     * column is a separate TEXT column, distinct from _id.
     */
    public static String CREATE_TABLE_CHANNEL = "create table if not exists channel"
            + "(_id INTEGER PRIMARY KEY AUTOINCREMENT, "
            + "id TEXT , "
            + "name TEXT , "
            + "orderId TEXT , "
            + "selected TEXT"
            + ")";

    /**
     * No primary key or unique constraint, so inserting the same cig_code and prov_code twice
     * stores two rows. num has TEXT affinity, so ORDER BY num compares strings: '10' sorts before
     * '2'.
     */
    public static String CREATE_TABLE_MA_T_APP_CIG_FIVE_PROV = "create table if not exists ma_t_app_cig_five_prov"
            + "("
            + "cig_code TEXT , "
            + "cig_name TEXT , "
            + "prov_code TEXT , "
            + "num TEXT"
            + ")";

    /**
     * Has the same columns as ma_t_app_cig_five_prov minus prov_code. It is also unkeyed, so
     * duplicates accumulate unless the caller deletes rows first.
     */
    public static String CREATE_TABLE_MA_T_APP_CIG_FILTER = "create table if not exists ma_t_app_cig_filter"
            + "("
            + "cig_code TEXT , "
            + "cig_name TEXT , "
            + "num TEXT"
            + ")";

    /**
     * Holds one value column and one *_prop column per cig_code. Both are TEXT, so a stored 0.25
     * comes back as the string '0.25' unless a query applies arithmetic or a cast.
     */
    public static String CREATE_TABLE_MA_T_APP_CIG_FIVE_PROV_SUM = "create table if not exists ma_t_app_cig_five_prov_sum"
            + "("
            + "cig_code TEXT , "
            + "com_sal_qty_y_a TEXT , "
            + "com_sal_qty_y_a_prop TEXT"
            + ")";

    /**
     * The widest statement. Every column, including date, y and m, is declared TEXT, so numbers
     * written here are stored as text and compare as text: '9' > '10'. To add a column, give the
     * previous fragment a trailing ", " and keep the closing ")" fragment last. SQLite rejects the
     * whole CREATE if a column name appears twice, so a repeated name in this long list would stop
     * the table from being created.
     */
    public static String CREATE_TABLE_MA_T_APP_D_STAT = "create table if not exists ma_t_app_d_stat"
            + "("
            + "date TEXT , "
            + "y TEXT , "
            + "m TEXT , "
            + "ins_prod_qty TEXT , "
            + "ins_prod_qty_m_a TEXT , "
            + "ins_prod_qty_y_a TEXT , "
            + "ins_prod_qty_l TEXT , "
            + "ins_prod_sche TEXT , "
            + "ins_prod_qty_y_a_gr TEXT , "
            + "ins_prod_qty_gq TEXT , "
            + "ins_prod_qty_m_a_gq TEXT , "
            + "ins_prod_qty_y_a_gq TEXT , "
            + "ins_plan_prod_qty TEXT , "
            + "com_sal_qty TEXT , "
            + "com_sal_qty_m_a TEXT , "
            + "com_sal_qty_y_a TEXT , "
            + "com_sal_qty_l TEXT , "
            + "com_sal_sche TEXT , "
            + "com_sal_qty_y_a_gr TEXT , "
            + "com_sal_qty_gq TEXT , "
            + "com_sal_qty_m_a_gq TEXT , "
            + "com_sal_qty_y_a_gq TEXT , "
            + "com_plan_sal_qty TEXT , "
            + "com_sal_amt TEXT , "
            + "com_sal_amt_m_a TEXT , "
            + "com_sal_amt_y_a TEXT , "
            + "com_sal_amt_l TEXT , "
            + "com_sal_amt_y_a_gr TEXT , "
            + "com_sal_amt_gq TEXT , "
            + "com_sal_amt_m_a_gq TEXT , "
            + "com_sal_amt_y_a_gq TEXT , "
            + "ic_stk_qty TEXT , "
            + "ins_stk_qty TEXT , "
            + "com_stk_qty TEXT , "
            + "transit_qty TEXT , "
            + "ic_stk_qty_l TEXT , "
            + "ic_stk_qty_gq TEXT , "
            + "com_gros_prof TEXT , "
            + "com_gros_prof_l TEXT , "
            + "com_gros_prof_y_a_gr TEXT , "
            + "com_gros_prof_m_a TEXT , "
            + "com_gros_prof_y_a TEXT , "
            + "com_gros_prof_gq TEXT , "
            + "com_gros_prof_m_a_gq TEXT , "
            + "com_gros_prof_y_a_gq TEXT , "
            + "ins_stk_qty_gq TEXT , "
            + "com_stk_qty_gq TEXT , "
            + "ins_sal_qty TEXT , "
            + "ins_sal_qty_m_a TEXT , "
            + "ins_sal_qty_y_a TEXT , "
            + "ins_sal_qty_l TEXT , "
            + "ins_sal_qty_gq TEXT , "
            + "ins_sal_qty_m_a_gq TEXT , "
            + "ins_sal_qty_y_a_gq TEXT , "
            + "ins_sal_qty_y_a_gr TEXT , "
            + "ins_sal_amt TEXT , "
            + "ins_sal_amt_m_a TEXT , "
            + "ins_sal_amt_y_a TEXT , "
            + "ins_sal_amt_l TEXT , "
            + "ins_sal_amt_gq TEXT , "
            + "ins_sal_amt_m_a_gq TEXT , "
            + "ins_sal_amt_y_a_gq TEXT , "
            + "ins_sal_amt_y_a_gr TEXT , "
            + "ins_unit_stru TEXT , "
            + "ins_unit_stru_m_a TEXT , "
            + "ins_unit_stru_y_a TEXT , "
            + "ins_unit_stru_l TEXT , "
            + "ins_unit_stru_gq TEXT , "
            + "ins_unit_stru_m_a_gq TEXT , "
            + "ins_unit_stru_y_a_gq TEXT , "
            + "ins_unit_stru_y_a_gr TEXT , "
            + "com_unit_stru TEXT , "
            + "com_unit_stru_m_a TEXT , "
            + "com_unit_stru_y_a TEXT , "
            + "com_unit_stru_l TEXT , "
            + "com_unit_stru_gq TEXT , "
            + "com_unit_stru_m_a_gq TEXT , "
            + "com_unit_stru_y_a_gq TEXT , "
            + "com_unit_stru_y_a_gr TEXT"
            + ")";


    /**
     * Mixes affinities. The first group of quantity columns is TEXT and the later group is FLOAT,
     * which SQLite maps to REAL affinity. For example, ORDER BY ins_prod_qty_y_a ranks '100'
     * before '99', while ORDER BY ins_sal_qty_y_a ranks 99 before 100. The double space after
     * fact_pop_name TEXT is ignored by the parser.
     */
    public static String CREATE_TABLE_MA_T_APP_D_STAT_FACT_POP = "create table if not exists ma_t_app_d_stat_fact_pop"
            + "("
            + "y TEXT , "
            + "m TEXT , "
            + "date TEXT , "
            + "fact_pop_name TEXT  , "
            + "ins_prod_qty TEXT , "
            + "ins_prod_qty_y_a TEXT , "
            + "di_prod_qty TEXT , "
            + "di_prod_qty_y_a TEXT , "
            + "thin_prod_qty TEXT , "
            + "thin_prod_qty_y_a TEXT , "
            + "ins_stk_qty TEXT , "
            + "update_date TEXT , "
            + "ins_sal_qty_y_a FLOAT , "
            + "ins_sal_qty_y_a_gq FLOAT , "
            + "ins_sal_qty_y_a_gr FLOAT , "
            + "ins_sal_amt_y_a FLOAT , "
            + "ins_sal_amt_y_a_gq FLOAT , "
            + "ins_sal_amt_y_a_gr FLOAT , "
            + "ins_prod_qty_y_a_gq FLOAT , "
            + "ins_prod_qty_y_a_gr FLOAT , "
            + "ins_stk_qty_gq FLOAT , "
            + "di_prod_qty_y_a_gr FLOAT , "
            + "thin_prod_qty_y_a_gr FLOAT"
            + ")";

    /**
     * Every column except the final com_sal_qty_y_a_gr is TEXT. Only that column sorts and
     * compares numerically without a cast.
     */
    public static String CREATE_TABLE_MA_T_APP_D_STAT_HIGH_CIG = "create table if not exists ma_t_app_d_stat_high_cig"
            + "("
            + "y TEXT , "
            + "m TEXT , "
            + "date TEXT  , "
            + "cig_name TEXT  , "
            + "com_sal_qty TEXT , "
            + "com_sal_qty_y_a TEXT , "
            + "com_sal_amt TEXT , "
            + "com_sal_amt_y_a TEXT , "
            + "unit_stru TEXT , "
            + "update_date TEXT , "
            + "com_sal_qty_y_a_gr FLOAT"
            + ")";

    /**
     * Here y and m are TEXT, unlike the INTEGER y and m of ma_t_app_m_stat. A stored value of 3 is
     * kept as '3' in this table but as 3 in that one. num is also TEXT, so ordering by it is
     * lexicographic.
     */
    public static String CREATE_TABLE_MA_T_APP_M_STAT_DI_CIG_STK_REPORT = "create table if not exists ma_t_app_m_stat_di_cig_stk_report"
            + "("
            + "y TEXT , "
            + "m TEXT , "
            + "cig_name TEXT  , "
            + "ins_stk_qty_y_a TEXT , "
            + "ins_stk_qty_y_a_gq TEXT , "
            + "ins_stk_qty_y_a_gr TEXT , "
            + "num TEXT"
            + ")";

    /**
     * Adds FLOAT *_gr and *_l columns to the ma_t_app_d_stat_high_cig layout, while
     * ins_prod_qty_y_a and ic_stk_qty stay TEXT. The table is unkeyed, so the same cig_name on the
     * same date can appear more than once.
     */
    public static String CREATE_TABLE_MA_T_APP_D_STAT_MAIN_CIG = "create table if not exists ma_t_app_d_stat_main_cig"
            + "("
            + "y TEXT , "
            + "m TEXT , "
            + "date TEXT  , "
            + "cig_name TEXT  , "
            + "com_sal_qty TEXT , "
            + "com_sal_qty_y_a TEXT , "
            + "com_sal_amt TEXT , "
            + "com_sal_amt_y_a TEXT , "
            + "unit_stru TEXT , "
            + "update_date TEXT , "
            + "com_sal_qty_y_a_gr FLOAT , "
            + "com_sal_amt_y_a_gr FLOAT , "
            + "unit_stru_gr FLOAT , "
            + "ins_prod_qty_y_a TEXT , "
            + "ins_prod_qty_y_a_l FLOAT , "
            + "com_sal_qty_y_a_l FLOAT , "
            + "ic_stk_qty TEXT , "
            + "ic_stk_qty_l FLOAT , "
            + "ins_prod_qty_y_a_gr FLOAT , "
            + "ic_stk_qty_gr FLOAT"
            + ")";


    /**
     * Every column is TEXT, including the *_gq, *_l and *_prop values. Sums or ratios computed in
     * SQL rely on SQLite converting the text to numbers during arithmetic.
     */
    public static String CREATE_TABLE_MA_T_APP_D_STAT_PRICE_CLASS = "create table if not exists ma_t_app_d_stat_price_class"
            + "("
            + "y TEXT , "
            + "m TEXT , "
            + "date TEXT  , "
            + "pr_class TEXT  , "
            + "ins_prod_qty TEXT , "
            + "ins_prod_qty_m_a TEXT , "
            + "ins_prod_qty_y_a TEXT , "
            + "com_sal_qty TEXT , "
            + "com_sal_qty_m_a TEXT , "
            + "com_sal_qty_y_a TEXT , "
            + "com_sal_amt TEXT , "
            + "com_sal_amt_m_a TEXT , "
            + "com_sal_amt_y_a TEXT , "
            + "update_date TEXT , "
            + "ins_prod_qty_y_a_gq TEXT , "
            + "ins_prod_qty_y_a_l TEXT , "
            + "ins_prod_qty_y_a_prop TEXT , "
            + "com_sal_qty_y_a_gq TEXT , "
            + "com_sal_qty_y_a_l TEXT , "
            + "com_sal_qty_y_a_prop TEXT"
            + ")";

    /**
     * Columns up to update_date are TEXT; everything after it is FLOAT. com_gros_prof_y_a and the
     * com_buy_qty_* group get REAL affinity here, while com_sal_qty_y_a and com_sal_amt_y_a stay
     * TEXT.
     */
    public static String CREATE_TABLE_MA_T_APP_D_STAT_PROV_ORG = "create table if not exists ma_t_app_d_stat_prov_org"
            + "("
            + "y TEXT , "
            + "m TEXT , "
            + "date TEXT  , "
            + "prov_org_name TEXT  , "
            + "com_sal_qty TEXT , "
            + "com_sal_qty_y_a TEXT , "
            + "com_sal_amt TEXT , "
            + "com_sal_amt_y_a TEXT , "
            + "thin_com_sal_qty TEXT , "
            + "thin_com_sal_qty_y_a TEXT , "
            + "unit_stru TEXT , "
            + "com_stk_qty TEXT , "
            + "update_date TEXT , "
            + "com_sal_amt_y_a_gq FLOAT , "
            + "com_sal_amt_y_a_gr FLOAT , "
            + "com_buy_qty_y_a FLOAT , "
            + "com_buy_qty_y_a_gq FLOAT , "
            + "com_buy_qty_y_a_gr FLOAT , "
            + "com_sal_qty_y_a_gq FLOAT , "
            + "com_sal_qty_y_a_gr FLOAT , "
            + "com_gros_prof_y_a_gr FLOAT , "
            + "com_gros_prof_y_a FLOAT , "
            + "com_stk_qty_gq FLOAT , "
            + "unit_stru_gr FLOAT , "
            + "thin_com_sal_qty_y_a_gr FLOAT"
            + ")";

    /**
     * ins_prod_qty_y_a is FLOAT in this table but TEXT in ma_t_app_d_stat, so the same column name
     * can carry different affinity depending on the table it is read from.
     */
    public static String CREATE_TABLE_MA_T_APP_D_STAT_THIN_CIG = "create table if not exists ma_t_app_d_stat_thin_cig"
            + "("
            + "y TEXT , "
            + "m TEXT , "
            + "date TEXT  , "
            + "cig_name TEXT  , "
            + "com_sal_qty TEXT , "
            + "com_sal_qty_y_a TEXT , "
            + "com_sal_amt TEXT , "
            + "com_sal_amt_y_a TEXT , "
            + "com_sal_qty_y_a_gq FLOAT , "
            + "com_sal_amt_y_a_gq FLOAT , "
            + "com_sal_amt_y_a_gr FLOAT , "
            + "ins_prod_qty_y_a FLOAT , "
            + "ins_prod_qty_y_a_gq FLOAT , "
            + "ins_prod_qty_y_a_gr FLOAT , "
            + "update_date TEXT , "
            + "com_sal_qty_y_a_gr FLOAT"
            + ")";

    /**
     * cig_code is the primary key, so a second plain INSERT of an existing cig_code fails with a
     * constraint error; INSERT OR REPLACE overwrites that row instead. In SQLite a TEXT primary
     * key without NOT NULL still accepts NULL, and several NULL keys do not conflict. num is
     * INTEGER here, so 2 sorts before 10.
     */
    public static String CREATE_TABLE_MA_T_APP_MAIN_CIG = "create table if not exists ma_t_app_main_cig"
            + "("
            + "cig_code TEXT PRIMARY KEY , "
            + "cig_name TEXT , "
            + "num INTEGER , "
            + "cig_pic TEXT"
            + ")";

    /**
     * date is the primary key, which allows at most one row per date value. Inserting '2' and '02'
     * counts as two different keys, because the column has TEXT affinity and compares strings.
     */
    public static String CREATE_TABLE_MA_T_APP_M_D_REPORT = "create table if not exists ma_t_app_m_d_report"
            + "("
            + "date TEXT PRIMARY KEY , "
            + "y TEXT , "
            + "m TEXT , "
            + "ins_prod_qty TEXT , "
            + "ins_prod_qty_l TEXT , "
            + "com_sal_qty TEXT , "
            + "com_sal_qty_l TEXT"
            + ")";

    /**
     * Has exactly the same columns as ma_t_app_m_d_i_fact_out_report. Only the table a row is
     * written to tells the two sets apart.
     */
    public static String CREATE_TABLE_MA_T_APP_M_D_I_FACT_IN_REPORT = "create table if not exists ma_t_app_m_d_i_fact_in_report"
            + "("
            + "num TEXT , "
            + "y TEXT , "
            + "fact_pop_name TEXT  , "
            + "m TEXT , "
            + "ins_sal_qty_y_a TEXT , "
            + "ins_sal_qty_y_a_gr TEXT , "
            + "ins_sal_qty_y_a_gq TEXT"
            + ")";

    /**
     * Identical in shape to ma_t_app_m_d_i_fact_in_report, so a change to one column list usually
     * belongs in both for shared reading code to keep working.
     */
    public static String CREATE_TABLE_MA_T_APP_M_D_I_FACT_OUT_REPORT = "create table if not exists ma_t_app_m_d_i_fact_out_report"
            + "("
            + "num TEXT , "
            + "y TEXT , "
            + "fact_pop_name TEXT  , "
            + "m TEXT , "
            + "ins_sal_qty_y_a TEXT , "
            + "ins_sal_qty_y_a_gr TEXT , "
            + "ins_sal_qty_y_a_gq TEXT"
            + ")";

    /**
     * Every column is TEXT, including the *_target and *_gq values. Comparing, say, ic_tax_y_a
     * against ic_tax_y_a_target with < works on strings unless a query casts them first.
     */
    public static String CREATE_TABLE_MA_T_APP_M_FINA = "create table if not exists ma_t_app_m_fina"
            + "("
            + "y TEXT  , "
            + "m TEXT  , "
            + "ic_tax_prof TEXT , "
            + "ic_tax TEXT , "
            + "ic_prof TEXT , "
            + "ins_tax_prof TEXT , "
            + "ins_tax TEXT , "
            + "ins_prof TEXT , "
            + "com_tax_prof TEXT , "
            + "com_tax TEXT , "
            + "com_prof TEXT , "
            + "ic_tax_prof_y_a TEXT , "
            + "ic_tax_y_a TEXT , "
            + "ic_prof_y_a TEXT , "
            + "ins_tax_prof_y_a TEXT , "
            + "ins_tax_y_a TEXT , "
            + "ins_prof_y_a TEXT , "
            + "com_tax_prof_y_a TEXT , "
            + "com_tax_y_a TEXT , "
            + "com_prof_y_a TEXT , "
            + "ic_tax_prof_y_a_gq TEXT , "
            + "ins_tax_prof_y_a_gq TEXT , "
            + "com_tax_prof_y_a_gq TEXT , "
            + "ic_tax_prof_l TEXT , "
            + "ic_tax_prof_y_a_gr TEXT , "
            + "ic_tax_prof_y_a_target TEXT , "
            + "ic_tax_y_a_gq TEXT , "
            + "ins_tax_y_a_gq TEXT , "
            + "com_tax_y_a_gq TEXT , "
            + "ic_tax_y_a_gr TEXT , "
            + "ic_tax_y_a_target TEXT , "
            + "ins_tax_prof_l TEXT , "
            + "ins_tax_prof_y_a_gr TEXT , "
            + "ins_prof_y_a_gq TEXT , "
            + "com_tax_prof_l TEXT , "
            + "com_tax_prof_y_a_gr TEXT , "
            + "com_prof_y_a_gq TEXT , "
            + "update_date TEXT"
            + ")";

    /**
     * Mirrors ma_t_app_m_fina_prov_org with ins_ columns instead of com_ ones and fact_pop_name
     * instead of prov_org_name. In both, only the final two columns are FLOAT.
     */
    public static String CREATE_TABLE_MA_T_APP_M_FINA_FACT_POP = "create table if not exists ma_t_app_m_fina_fact_pop"
            + "("
            + "y TEXT  , "
            + "m TEXT  , "
            + "fact_pop_name TEXT  , "
            + "ins_tax_prof TEXT , "
            + "ins_tax TEXT , "
            + "ins_prof TEXT , "
            + "ins_tax_prof_y_a TEXT , "
            + "ins_tax_y_a TEXT , "
            + "ins_prof_y_a TEXT , "
            + "update_date TEXT , "
            + "ins_tax_prof_y_a_gq FLOAT , "
            + "ins_tax_prof_y_a_gr FLOAT"
            + ")";

    /**
     * Same structure as ma_t_app_m_fina_fact_pop with the com_ prefix. y and m are TEXT, so
     * filters by period compare strings.
     */
    public static String CREATE_TABLE_MA_T_APP_M_FINA_PROV_ORG = "create table if not exists ma_t_app_m_fina_prov_org"
            + "("
            + "y TEXT  , "
            + "m TEXT  , "
            + "prov_org_name TEXT  , "
            + "com_tax_prof TEXT , "
            + "com_tax TEXT , "
            + "com_prof TEXT , "
            + "com_tax_prof_y_a TEXT , "
            + "com_tax_y_a TEXT , "
            + "com_prof_y_a TEXT , "
            + "update_date TEXT , "
            + "com_tax_prof_y_a_gq FLOAT , "
            + "com_tax_prof_y_a_gr FLOAT"
            + ")";

    /**
     * The closing fragment ") " ends in a space, which SQLite ignores. Every column is TEXT,
     * including sd_gap_rate and sd_gap_rate_l.
     */
    public static String CREATE_TABLE_MA_T_APP_M_ORDER = "create table if not exists ma_t_app_m_order"
            + "("
            + "y TEXT  , "
            + "m TEXT  , "
            + "retail_num TEXT , "
            + "valid_retail_num TEXT , "
            + "demand_qty TEXT , "
            + "demand_qty_y_a TEXT , "
            + "order_qty TEXT , "
            + "order_qty_y_a TEXT , "
            + "update_date TEXT , "
            + "demand_qty_y_a_gq TEXT , "
            + "demand_qty_y_a_gr TEXT , "
            + "sd_gap_rate TEXT , "
            + "sd_gap_qty TEXT , "
            + "sd_gap_rate_l TEXT , "
            + "order_qty_y_a_gq TEXT , "
            + "valid_retail_num_gq TEXT , "
            + "valid_retail_num_gr TEXT , "
            + "retail_num_gq TEXT , "
            + "demand_qty_l TEXT , "
            + "retail_num_l TEXT"
            + ") ";

    /**
     * y and m are INTEGER, so SQLite converts numeric-looking text on insert: '03' is stored as 3.
     * A text literal compared with these columns also gets numeric affinity, so WHERE m = '3'
     * matches that row. All the value columns remain TEXT.
     */
    public static String CREATE_TABLE_MA_T_APP_M_STAT = "create table if not exists ma_t_app_m_stat"
            + "("
            + "y INTEGER  , "
            + "m INTEGER  , "
            + "ins_prod_qty TEXT , "
            + "com_sal_qty TEXT , "
            + "com_sal_amt TEXT , "
            + "ic_stk_qty TEXT , "
            + "ins_stk_qty TEXT , "
            + "ins_stk_qty_l TEXT , "
            + "com_stk_qty TEXT , "
            + "update_date TEXT , "
            + "ins_prod_qty_l TEXT , "
            + "com_sal_qty_l TEXT , "
            + "ic_stk_qty_l TEXT , "
            + "com_gros_prof TEXT , "
            + "ins_prod_qty_y_a TEXT , "
            + "ins_prod_qty_y_a_l TEXT , "
            + "ins_sal_qty_y_a TEXT , "
            + "ins_sal_qty_y_a_l TEXT , "
            + "ins_sal_amt_y_a TEXT , "
            + "ins_sal_amt_y_a_l TEXT , "
            + "ins_unit_stru_y_a TEXT , "
            + "ins_unit_stru_y_a_l TEXT , "
            + "com_sal_qty_y_a TEXT , "
            + "com_sal_qty_y_a_l TEXT , "
            + "com_sal_amt_y_a TEXT , "
            + "com_sal_amt_y_a_l TEXT , "
            + "com_unit_stru_y_a TEXT , "
            + "com_unit_stru_y_a_l TEXT , "
            + "com_stk_qty_l TEXT , "
            + "com_gros_prof_l TEXT , "
            + "com_sal_amt_l TEXT , "
            + "ins_sal_qty TEXT , "
            + "ins_sal_amt TEXT , "
            + "ins_unit_stru TEXT , "
            + "com_unit_stru TEXT , "
            + "ins_sal_qty_l TEXT , "
            + "ins_sal_amt_l TEXT , "
            + "ins_unit_stru_l TEXT , "
            + "ins_zxsal_qty TEXT , "
            + "ins_zxsal_qty_l TEXT , "
            + "ins_zxsal_qty_y_a TEXT , "
            + "ins_zxsal_qty_y_a_l TEXT , "
            + "ins_zxsal_amt TEXT , "
            + "ins_zxsal_amt_l TEXT , "
            + "ins_zxsal_amt_y_a TEXT , "
            + "ins_zxsal_amt_y_a_l TEXT , "
            + "ins_hgsal_qty TEXT , "
            + "ins_hgsal_qty_l TEXT , "
            + "ins_hgsal_qty_y_a TEXT , "
            + "ins_hgsal_qty_y_a_l TEXT , "
            + "ins_hgsal_amt TEXT , "
            + "ins_hgsal_amt_l TEXT , "
            + "ins_hgsal_amt_y_a TEXT , "
            + "ins_hgsal_amt_y_a_l TEXT , "
            + "ins_rat TEXT , "
            + "ins_rat_l TEXT , "
            + "com_unit_stru_l TEXT"
            + ")";

    /**
     * Uses the shared report layout: y, m, cig_name, three com_sal_qty_y_a values and num. The
     * same layout appears in the main, thin and high cig quantity report tables.
     */
    public static String CREATE_TABLE_MA_T_APP_M_CIGA_CIG_QTY_REPORT = "create table if not exists ma_t_app_m_ciga_cig_qty_report"
            + "("
            + "y TEXT  , "
            + "m TEXT , "
            + "cig_name TEXT  , "
            + "com_sal_qty_y_a TEXT , "
            + "com_sal_qty_y_a_gq TEXT , "
            + "com_sal_qty_y_a_gr TEXT , "
            + "num TEXT"
            + ")";

    /**
     * Follows the same report layout but holds ins_prod_qty_y_a values. The closing "num TEXT "
     * fragment has a trailing space before ")", which does not change the definition.
     */
    public static String CREATE_TABLE_MA_T_APP_M_DI_CIG_QTY_REPORT = "create table if not exists ma_t_app_m_di_cig_qty_report"
            + "("
            + "y TEXT  , "
            + "m TEXT , "
            + "cig_name TEXT  , "
            + "ins_prod_qty_y_a TEXT , "
            + "ins_prod_qty_y_a_gq TEXT , "
            + "ins_prod_qty_y_a_gr TEXT , "
            + "num TEXT "
            + ")";

    /**
     * Unlike the other main-cig tables, this one stores cig_code after the value columns. Column
     * order matters only to statements that insert without naming columns.
     */
    public static String CREATE_TABLE_MA_T_APP_M_STAT_MAIN_CIG = "create table if not exists ma_t_app_m_stat_main_cig"
            + "("
            + "y TEXT  , "
            + "m TEXT  , "
            + "cig_name TEXT  , "
            + "com_sal_qty TEXT , "
            + "com_sal_amt TEXT , "
            + "update_date TEXT , "
            + "com_sal_qty_l TEXT , "
            + "com_sal_amt_l TEXT , "
            + "cig_code TEXT"
            + ")";

    /**
     * Follows the report layout with com_sal_amt_y_a instead of a quantity. The table is unkeyed,
     * so reloading a period without deleting first doubles its rows.
     */
    public static String CREATE_TABLE_MA_T_APP_M_MAIN_CIG_AMT_REPORT = "create table if not exists ma_t_app_m_main_cig_amt_report"
            + "("
            + "y TEXT  , "
            + "m TEXT , "
            + "cig_name TEXT  , "
            + "com_sal_amt_y_a TEXT , "
            + "com_sal_amt_y_a_gq TEXT , "
            + "com_sal_amt_y_a_gr TEXT , "
            + "num TEXT"
            + ")";

    /**
     * Has the same columns as ma_t_app_m_ciga_cig_qty_report and ma_t_app_m_thin_cig_qty_report.
     * The rows differ only by the table they live in.
     */
    public static String CREATE_TABLE_MA_T_APP_M_MAIN_CIG_QTY_REPORT = "create table if not exists ma_t_app_m_main_cig_qty_report"
            + "("
            + "y TEXT  , "
            + "m TEXT , "
            + "cig_name TEXT  , "
            + "com_sal_qty_y_a TEXT , "
            + "com_sal_qty_y_a_gq TEXT , "
            + "com_sal_qty_y_a_gr TEXT , "
            + "num TEXT"
            + ")";

    /**
     * The statement ends in ") ", and the last column fragment also has a trailing space. Both are
     * ignored, so this table matches the other cig quantity report tables exactly.
     */
    public static String CREATE_TABLE_MA_T_APP_M_THIN_CIG_QTY_REPORT = "create table if not exists ma_t_app_m_thin_cig_qty_report"
            + "("
            + "y TEXT  , "
            + "m TEXT , "
            + "cig_name TEXT  , "
            + "com_sal_qty_y_a TEXT , "
            + "com_sal_qty_y_a_gq TEXT , "
            + "com_sal_qty_y_a_gr TEXT , "
            + "num TEXT "
            + ") ";

    /**
     * Every column is TEXT. The columns come in parallel groups, case_* and impo_case_*, each with
     * plain, _l, _y_a and _y_a_l forms, followed by _y_a_gr and _y_a_gq forms. A column added to
     * one group has no counterpart in the other unless it is added there too.
     */
    public static String CREATE_TABLE_MA_T_APP_M_TRUE_CASE = "create table if not exists ma_t_app_m_true_case"
            + "("
            + "y TEXT  , "
            + "m TEXT  , "
            + "case_qty TEXT , "
            + "case_value TEXT , "
            + "case_cig_qty TEXT , "
            + "case_qty_y_a TEXT , "
            + "case_value_y_a TEXT , "
            + "case_cig_qty_y_a TEXT , "
            + "case_qty_l TEXT , "
            + "case_value_l TEXT , "
            + "case_cig_qty_l TEXT , "
            + "case_qty_y_a_l TEXT , "
            + "case_value_y_a_l TEXT , "
            + "case_cig_qty_y_a_l TEXT , "
            + "impo_case_qty TEXT , "
            + "impo_case_qty_l TEXT , "
            + "impo_case_qty_y_a TEXT , "
            + "impo_case_qty_y_a_l TEXT , "
            + "impo_case_value TEXT , "
            + "impo_case_value_l TEXT , "
            + "impo_case_value_y_a TEXT , "
            + "impo_case_value_y_a_l TEXT , "
            + "impo_case_cig_qty TEXT , "
            + "impo_case_cig_qty_l TEXT , "
            + "impo_case_cig_qty_y_a TEXT , "
            + "impo_case_cig_qty_y_a_l TEXT , "
            + "update_date TEXT , "
            + "impo_case_qty_y_a_gr TEXT , "
            + "impo_case_qty_y_a_gq TEXT , "
            + "case_qty_y_a_gr TEXT , "
            + "case_qty_y_a_gq TEXT , "
            + "case_value_y_a_gr TEXT , "
            + "case_value_y_a_gq TEXT , "
            + "impo_case_value_y_a_gr TEXT , "
            + "impo_case_value_y_a_gq TEXT , "
            + "case_cig_qty_y_a_gr TEXT , "
            + "case_cig_qty_y_a_gq TEXT , "
            + "impo_case_cig_qty_y_a_gr TEXT , "
            + "impo_case_cig_qty_y_a_gq TEXT"
            + ")";

    /**
     * Nothing enforces uniqueness, so the same user_id and module_id pair can be stored twice. num
     * is TEXT, so ordering modules by it is string order.
     */
    public static String CREATE_TABLE_MA_T_APP_USER_MODULE = "create table if not exists ma_t_app_user_module"
            + "("
            + "user_id TEXT  , "
            + "module_id TEXT  , "
            + "module_name TEXT , "
            + "num TEXT , "
            + "is_alte TEXT"
            + ")";

    /**
     * no_sort_row is the only FLOAT column, so it is the only one that orders numerically without
     * a cast. num and the is_display flags are TEXT.
     */
    public static String CREATE_TABLE_MA_T_APP_USER_UNIT = "create table if not exists ma_t_app_user_unit"
            + "("
            + "assist_col_name TEXT  , "
            + "user_id TEXT  , "
            + "module_id TEXT , "
            + "module_name TEXT , "
            + "unit_id TEXT  , "
            + "unit_name TEXT , "
            + "unit_display_name TEXT , "
            + "unit_title TEXT , "
            + "num TEXT , "
            + "is_display TEXT , "
            + "is_display_local TEXT , "
            + "data_source TEXT , "
            + "no_sort_row FLOAT , "
            + "stat_date TEXT"
            + ")";

    /**
     * Matches ma_t_app_m_order with w in place of m, except that it lacks the demand_qty_l and
     * retail_num_l columns.
     */
    public static String CREATE_TABLE_MA_T_APP_W_ORDER = "create table if not exists ma_t_app_w_order"
            + "("
            + "y TEXT  , "
            + "w TEXT  , "
            + "retail_num TEXT , "
            + "valid_retail_num TEXT , "
            + "demand_qty TEXT , "
            + "demand_qty_y_a TEXT , "
            + "order_qty TEXT , "
            + "order_qty_y_a TEXT , "
            + "update_date TEXT , "
            + "demand_qty_y_a_gq TEXT , "
            + "demand_qty_y_a_gr TEXT , "
            + "sd_gap_rate TEXT , "
            + "sd_gap_qty TEXT , "
            + "sd_gap_rate_l TEXT , "
            + "order_qty_y_a_gq TEXT , "
            + "valid_retail_num_gq TEXT , "
            + "valid_retail_num_gr TEXT , "
            + "retail_num_gq TEXT"
            + ")";

    /**
     * Weekly layout keyed by y, w and fact_pop_name in name only, since no constraint exists.
     * demand_qty_y_a_gr is the lone FLOAT column, and the statement ends with a space that SQLite
     * skips.
     */
    public static String CREATE_TABLE_MA_T_APP_W_ORDER_FACT_POP = "create table if not exists ma_t_app_w_order_fact_pop"
            + "("
            + "y TEXT  , "
            + "w TEXT  , "
            + "fact_pop_name TEXT  , "
            + "demand_qty TEXT , "
            + "demand_qty_y_a TEXT , "
            + "order_qty TEXT , "
            + "order_qty_y_a TEXT , "
            + "update_date TEXT , "
            + "demand_qty_y_a_gr FLOAT "
            + ") ";

    /**
     * Same column set as the weekly fact_pop and prov_org tables, with cig_name as the grouping
     * column.
     */
    public static String CREATE_TABLE_MA_T_APP_W_ORDER_MAIN_CIG = "create table if not exists ma_t_app_w_order_main_cig"
            + "("
            + "y TEXT  , "
            + "w TEXT  , "
            + "cig_name TEXT  , "
            + "demand_qty TEXT , "
            + "demand_qty_y_a TEXT , "
            + "order_qty TEXT , "
            + "order_qty_y_a TEXT , "
            + "update_date TEXT , "
            + "demand_qty_y_a_gr FLOAT"
            + ")";

    /**
     * Unlike the other weekly tables, demand_qty_y_a_gr is absent and every column is TEXT,
     * including demand_qty_y_a_prop.
     */
    public static String CREATE_TABLE_MA_T_APP_W_ORDER_PRICE_CLASS = "create table if not exists ma_t_app_w_order_price_class"
            + "("
            + "y TEXT  , "
            + "w TEXT  , "
            + "price_class TEXT  , "
            + "demand_qty TEXT , "
            + "demand_qty_y_a TEXT , "
            + "demand_qty_y_a_l TEXT , "
            + "order_qty TEXT , "
            + "order_qty_y_a TEXT , "
            + "update_date TEXT , "
            + "demand_qty_y_a_gq TEXT , "
            + "demand_qty_y_a_prop TEXT"
            + ")";

    /**
     * Same shape as ma_t_app_w_order_main_cig with prov_org_name as the grouping column. Only
     * demand_qty_y_a_gr has REAL affinity.
     */
    public static String CREATE_TABLE_MA_T_APP_W_ORDER_PROV_ORG = "create table if not exists ma_t_app_w_order_prov_org"
            + "("
            + "y TEXT  , "
            + "w TEXT  , "
            + "prov_org_name TEXT  , "
            + "demand_qty TEXT , "
            + "demand_qty_y_a TEXT , "
            + "order_qty TEXT , "
            + "order_qty_y_a TEXT , "
            + "update_date TEXT , "
            + "demand_qty_y_a_gr FLOAT"
            + ")";

    /**
     * Carries retail_num and valid_retail_num alongside a TEXT retail_num_prop, and no FLOAT
     * column at all.
     */
    public static String CREATE_TABLE_MA_T_APP_W_ORDER_SELL_TYPE = "create table if not exists ma_t_app_w_order_sell_type"
            + "("
            + "y TEXT  , "
            + "w TEXT  , "
            + "sell_type TEXT  , "
            + "retail_num TEXT , "
            + "valid_retail_num TEXT , "
            + "demand_qty TEXT , "
            + "demand_qty_y_a TEXT , "
            + "order_qty TEXT , "
            + "order_qty_y_a TEXT , "
            + "update_date TEXT , "
            + "retail_num_prop TEXT"
            + ")";

    /**
     * Groups by cig_code. The _l columns sit beside their _y_a counterparts, and only
     * case_cig_qty_y_a_gq is FLOAT.
     */
    public static String CREATE_TABLE_MA_T_APP_W_TRUE_IMPO_CASE_CIG = "create table if not exists ma_t_app_w_true_impo_case_cig"
            + "("
            + "y TEXT  , "
            + "w TEXT  , "
            + "cig_code TEXT  , "
            + "case_qty_y_a TEXT , "
            + "case_value_y_a TEXT , "
            + "case_cig_qty_y_a TEXT , "
            + "case_qty_y_a_l TEXT , "
            + "case_value_y_a_l TEXT , "
            + "case_cig_qty_y_a_l TEXT , "
            + "update_date TEXT , "
            + "case_cig_qty_y_a_gq FLOAT"
            + ")";

    /**
     * Has the same columns as ma_t_app_w_true_impo_case_source, both grouped by prov_code.
     */
    public static String CREATE_TABLE_MA_T_APP_W_TRUE_IMPO_CASE_PROV = "create table if not exists ma_t_app_w_true_impo_case_prov"
            + "("
            + "y TEXT  , "
            + "w TEXT  , "
            + "prov_code TEXT  , "
            + "case_qty_y_a TEXT , "
            + "case_value_y_a TEXT , "
            + "case_cig_qty_y_a TEXT , "
            + "case_qty_y_a_l TEXT , "
            + "case_value_y_a_l TEXT , "
            + "case_cig_qty_y_a_l TEXT , "
            + "update_date TEXT , "
            + "case_cig_qty_y_a_gq FLOAT"
            + ")";

    /**
     * Column for column, this matches ma_t_app_w_true_impo_case_prov, including the prov_code
     * grouping column. Only the table name separates the two.
     */
    public static String CREATE_TABLE_MA_T_APP_W_TRUE_IMPO_CASE_SOURCE = "create table if not exists ma_t_app_w_true_impo_case_source"
            + "("
            + "y TEXT  , "
            + "w TEXT  , "
            + "prov_code TEXT  , "
            + "case_qty_y_a TEXT , "
            + "case_value_y_a TEXT , "
            + "case_cig_qty_y_a TEXT , "
            + "case_qty_y_a_l TEXT , "
            + "case_value_y_a_l TEXT , "
            + "case_cig_qty_y_a_l TEXT , "
            + "update_date TEXT , "
            + "case_cig_qty_y_a_gq FLOAT"
            + ")";

    /**
     * Another table with the shared cig report layout: y, m, cig_name, three com_sal_qty_y_a
     * values and a TEXT num.
     */
    public static String CREATE_TABLE_MA_T_APP_M_HIGH_CIG_QTY_REPORT = "create table if not exists ma_t_app_m_high_cig_qty_report"
            + "("
            + "y TEXT  , "
            + "m TEXT , "
            + "cig_name TEXT  , "
            + "com_sal_qty_y_a TEXT , "
            + "com_sal_qty_y_a_gq TEXT , "
            + "com_sal_qty_y_a_gr TEXT , "
            + "num TEXT "
            + ")";

    /**
     * Identical to ma_t_d_stat_brand_sal_qty_three except for the value column, com_sal_amt_y_a
     * here. The name does not start with ma_t_app like most tables.
     */
    public static String CREATE_TABLE_MA_T_D_STAT_BRAND_SAL_AMT_THREE = "create table if not exists ma_t_d_stat_brand_sal_amt_three"
            + "("
            + "y TEXT , "
            + "m TEXT , "
            + "date TEXT  , "
            + "cig_code TEXT , "
            + "brand_name TEXT  , "
            + "com_sal_amt_y_a TEXT , "
            + "update_date TEXT , "
            + "num TEXT "
            + ")";

    /**
     * Holds com_sal_qty_y_a per brand_name and cig_code. num is TEXT, so ORDER BY num puts '10'
     * ahead of '3'.
     */
    public static String CREATE_TABLE_MA_T_D_STAT_BRAND_SAL_QTY_THREE = "create table if not exists ma_t_d_stat_brand_sal_qty_three"
            + "("
            + "y TEXT , "
            + "m TEXT , "
            + "date TEXT , "
            + "cig_code TEXT , "
            + "brand_name TEXT  , "
            + "com_sal_qty_y_a TEXT , "
            + "update_date TEXT , "
            + "num TEXT"
            + ")";

    /**
     * user_id is the primary key, giving at most one row per non-null user_id. A second plain
     * INSERT for the same id fails.
     */
    public static String CREATE_TABLE_MA_T_USER = "create table if not exists ma_t_user"
            + "("
            + "user_id TEXT PRIMARY KEY , "
            + "user_name TEXT"
            + ")";

    /**
     * devi_id is the key and user_id is not, so one user can own many device rows but each devi_id
     * appears once. is_logout is TEXT.
     */
    public static String CREATE_TABLE_MA_T_DEVICE = "create table if not exists ma_t_device"
            + "("
            + "user_id TEXT , "
            + "devi_id TEXT PRIMARY KEY , "
            + "devi_type TEXT , "
            + "is_logout TEXT , "
            + "devi_name TEXT "
            + ")";

    /**
     * Unkeyed, so each recorded operation is a new row. Date and time sit in separate TEXT
     * columns; sorting on them is chronological only if every stored value uses the same
     * fixed-width format.
     */
    public static String CREATE_TABLE_MA_T_USER_BEHAVIOR = "create table if not exists ma_t_user_behavior"
            + "("
            + "devi_id TEXT , "
            + "user_id TEXT , "
            + "geog_posi_x TEXT , "
            + "geog_posi_y TEXT , "
            + "module_id TEXT , "
            + "unit_id TEXT , "
            + "operation_type TEXT , "
            + "operation_content TEXT , "
            + "operation_date TEXT , "
            + "operation_time TEXT"
            + ")";

    /**
     * Has the same columns as the other three d_stat_*_cig tables. All values are TEXT, including
     * every *_gr column.
     */
    public static String CREATE_TABLE_D_STAT_3_UP_1_DOWN_CIG = "create table if not exists d_stat_3_up_1_down_cig"
            + "("
            + "y TEXT , "
            + "m TEXT , "
            + "cig_name TEXT , "
            + "com_sal_qty_y_a_gr TEXT , "
            + "com_sal_amt_y_a_gr TEXT  , "
            + "unit_stru_gr TEXT , "
            + "ic_stk_qty_gr TEXT , "
            + "com_stk_qty_gr TEXT"
            + ")";

    /**
     * Column list identical to d_stat_3_up_1_down_cig. The name begins with a letter, so it needs
     * no quoting despite its digits.
     */
    public static String CREATE_TABLE_D_STAT_2_UP_1_DOWN_CIG = "create table if not exists d_stat_2_up_1_down_cig"
            + "("
            + "y TEXT , "
            + "m TEXT , "
            + "cig_name TEXT , "
            + "com_sal_qty_y_a_gr TEXT , "
            + "com_sal_amt_y_a_gr TEXT  , "
            + "unit_stru_gr TEXT , "
            + "ic_stk_qty_gr TEXT , "
            + "com_stk_qty_gr TEXT"
            + ")";

    /**
     * Same eight TEXT columns as the other d_stat_*_cig tables. Only the table a row goes into
     * separates it from the others.
     */
    public static String CREATE_TABLE_D_STAT_2_DOWN_1_UP_CIG = "create table if not exists d_stat_2_down_1_up_cig"
            + "("
            + "y TEXT , "
            + "m TEXT , "
            + "cig_name TEXT , "
            + "com_sal_qty_y_a_gr TEXT , "
            + "com_sal_amt_y_a_gr TEXT  , "
            + "unit_stru_gr TEXT , "
            + "ic_stk_qty_gr TEXT , "
            + "com_stk_qty_gr TEXT"
            + ")";

    /**
     * Matches its three sibling tables exactly, so a schema change meant for all four has to be
     * made in each statement.
     */
    public static String CREATE_TABLE_D_STAT_3_DOWN_1_UP_CIG = "create table if not exists d_stat_3_down_1_up_cig"
            + "("
            + "y TEXT , "
            + "m TEXT , "
            + "cig_name TEXT , "
            + "com_sal_qty_y_a_gr TEXT , "
            + "com_sal_amt_y_a_gr TEXT  , "
            + "unit_stru_gr TEXT , "
            + "ic_stk_qty_gr TEXT , "
            + "com_stk_qty_gr TEXT"
            + ")";

    /**
     * Nothing makes prov_code unique, so a repeated insert gives two rows for one province code.
     * prov_pic is stored as TEXT like every other column.
     */
    public static String CREATE_TABLE_PROV = "create table if not exists prov"
            + "("
            + "prov_code TEXT , "
            + "prov_name TEXT , "
            + "num TEXT , "
            + "prov_pic TEXT"
            + ")";

    /**
     * The table is created as MA_T_CITY_ORG in upper case; SQLite resolves unquoted names without
     * regard to case, so ma_t_city_org reaches it too. prov_code matches the column in prov, but
     * no foreign key ties the two.
     */
    public static String CREATE_TABLE_CITY = "create table if not exists MA_T_CITY_ORG"
            + "("
            + "city_code TEXT , "
            + "city_name TEXT , "
            + "prov_code TEXT , "
            + "num TEXT"
            + ")";

    /**
     * Stores both prov_code and prov_name per row, so a renamed province leaves old names in
     * earlier periods.
     */
    public static String CREATE_TABLE_M_STAT_PROV = "create table if not exists m_stat_prov"
            + "("
            + "y TEXT , "
            + "m TEXT , "
            + "prov_code TEXT , "
            + "prov_name TEXT , "
            + "com_sal_qty TEXT  , "
            + "com_sal_qty_l TEXT , "
            + "com_sal_amt TEXT , "
            + "com_sal_amt_l TEXT"
            + ")";

    /**
     * Keyed by nothing, with pr_class and prov_code as TEXT grouping columns. The *_m_a_l and
     * *_y_a_l columns extend the plain _l pattern to the other two value forms.
     */
    public static String CREATE_TABLE_D_STAT_PROV_PRICE_CLASS = "create table if not exists d_stat_prov_price_class"
            + "("
            + "y TEXT , "
            + "m TEXT , "
            + "date TEXT , "
            + "pr_class TEXT , "
            + "prov_code TEXT  , "
            + "com_sal_qty TEXT , "
            + "com_sal_qty_m_a TEXT , "
            + "com_sal_qty_y_a TEXT , "
            + "com_sal_qty_l TEXT , "
            + "com_sal_qty_m_a_l TEXT , "
            + "com_sal_qty_y_a_l TEXT , "
            + "com_sal_amt TEXT , "
            + "com_sal_amt_m_a TEXT , "
            + "com_sal_amt_y_a TEXT , "
            + "com_sal_amt_l TEXT , "
            + "com_sal_amt_m_a_l TEXT , "
            + "com_sal_amt_y_a_l TEXT"
            + ")";

    /**
     * Has no period column such as y, m or date, and no key, so nothing stops two rows for the
     * same prov_code.
     */
    public static String CREATE_TABLE_D_STAT_PROV_CIG = "create table if not exists d_stat_prov_cig"
            + "("
            + "prov_code TEXT , "
            + "com_sal_qty_y_a_main TEXT , "
            + "com_sal_qty_y_a_main_l TEXT , "
            + "com_sal_qty_y_a_high TEXT , "
            + "com_sal_qty_y_a_high_l TEXT  , "
            + "com_sal_qty_y_a_high_pc TEXT , "
            + "com_sal_qty_y_a_high_pc_l TEXT"
            + ")";

    /**
     * Pairs each value with a *_prop column, all TEXT, per prov_code. There is no key and no
     * period column.
     */
    public static String CREATE_TABLE_PROV_TEN_CIG_SUM = "create table if not exists prov_ten_cig_sum"
            + "("
            + "prov_code TEXT , "
            + "com_sal_qty_y_a TEXT , "
            + "com_sal_qty_y_a_prop TEXT , "
            + "com_sal_amt_y_a TEXT , "
            + "com_sal_amt_y_a_prop TEXT"
            + ")";

    /**
     * Mixes affinities: com_sal_qty_y_a, com_sal_amt_y_a and both *_gq columns are FLOAT, but the
     * matching *_gr columns stay TEXT. Sorting by com_sal_qty_y_a_gr is therefore string order.
     */
    public static String CREATE_TABLE_D_STAT_CITY = "create table if not exists d_stat_city"
            + "("
            + "y TEXT , "
            + "m TEXT , "
            + "date TEXT , "
            + "city_name TEXT , "
            + "prov_code TEXT  , "
            + "com_sal_qty TEXT , "
            + "com_sal_qty_y_a FLOAT , "
            + "com_sal_amt TEXT , "
            + "com_sal_amt_y_a FLOAT , "
            + "unit_stru TEXT , "
            + "com_stk_qty TEXT , "
            + "com_sal_qty_y_a_gq FLOAT , "
            + "com_sal_qty_y_a_gr TEXT , "
            + "com_sal_amt_y_a_gq FLOAT , "
            + "com_sal_amt_y_a_gr TEXT , "
            + "unit_stru_gq TEXT , "
            + "unit_stru_gr TEXT"
            + ")";

    /**
     * Identical column list to prov_ten_cig_amt. Both store quantity and amount values per
     * prov_code and cig_code.
     */
    public static String CREATE_TABLE_PROV_TEN_CIG_QTY = "create table if not exists prov_ten_cig_qty"
            + "("
            + "prov_code TEXT , "
            + "cig_code TEXT , "
            + "cig_name TEXT , "
            + "com_sal_qty_y_a TEXT , "
            + "com_sal_qty_y_a_gq TEXT , "
            + "com_sal_qty_y_a_gr TEXT , "
            + "com_sal_amt_y_a TEXT , "
            + "com_sal_amt_y_a_gq TEXT , "
            + "com_sal_amt_y_a_gr TEXT"
            + ")";

    /**
     * Same columns as prov_ten_cig_qty; whichever table a row is in determines which list it
     * belongs to.
     */
    public static String CREATE_TABLE_PROV_TEN_CIG_AMT = "create table if not exists prov_ten_cig_amt"
            + "("
            + "prov_code TEXT , "
            + "cig_code TEXT , "
            + "cig_name TEXT , "
            + "com_sal_qty_y_a TEXT , "
            + "com_sal_qty_y_a_gq TEXT , "
            + "com_sal_qty_y_a_gr TEXT , "
            + "com_sal_amt_y_a TEXT , "
            + "com_sal_amt_y_a_gq TEXT , "
            + "com_sal_amt_y_a_gr TEXT"
            + ")";

    /**
     * The table name is mixed case, but SQLite matches unquoted identifiers without case
     * sensitivity, so wstatreport names the same table. Besides y and w it stores a combined y_w
     * and a week_name, all as TEXT.
     */
    public static String CREATE_TABLE_WStatReport = "create table if not exists WStatReport"
            + "("
            + "y TEXT , "
            + "w TEXT , "
            + "y_w TEXT , "
            + "week_name TEXT , "
            + "com_sal_qty TEXT , "
            + "com_sal_qty_l TEXT , "
            + "com_sal_qty_gq TEXT , "
            + "com_sal_qty_gr TEXT"
            + ")";

    /**
     * y and m are INTEGER, so periods compare numerically. The _l columns differ in affinity:
     * ins_prod_qty_l is TEXT while ins_sal_qty_l is FLOAT, so the two sort differently.
     */
    public static String CREATE_TABLE_MA_T_APP_M_STAT_IN_FACT = "create table if not exists ma_t_app_m_stat_in_fact"
            + "("
            + "y INTEGER , "
            + "m INTEGER , "
            + "fact_code TEXT , "
            + "fact_name TEXT , "
            + "ins_prod_qty TEXT , "
            + "ins_prod_qty_l TEXT  , "
            + "ins_prod_qty_y_a TEXT , "
            + "ins_prod_qty_y_a_l FLOAT , "
            + "ins_sal_qty TEXT , "
            + "ins_sal_qty_l FLOAT , "
            + "ins_sal_qty_y_a TEXT , "
            + "ins_sal_qty_y_a_l TEXT , "
            + "ins_sal_amt FLOAT , "
            + "ins_sal_amt_y_a TEXT , "
            + "ins_sal_amt_y_a_l FLOAT , "
            + "ins_unit_stru TEXT , "
            + "ins_unit_stru_l TEXT , "
            + "ins_unit_stru_y_a FLOAT , "
            + "ins_unit_stru_y_a_l TEXT , "
            + "ins_stk_qty TEXT , "
            + "ins_stk_qty_l TEXT"
            + ")";

    /**
     * Shares the ins_prod, ins_sal and ins_unit_stru groups with ma_t_app_m_stat_in_fact, adds
     * ins_sal_amt_l FLOAT and the ins_rat pair, and keys rows by cig_code instead of fact_code.
     */
    public static String CREATE_TABLE_MA_T_APP_M_STAT_IN_CIG = "create table if not exists ma_t_app_m_stat_in_cig"
            + "("
            + "y INTEGER , "
            + "m INTEGER , "
            + "cig_code TEXT , "
            + "cig_name TEXT , "
            + "ins_prod_qty TEXT , "
            + "ins_prod_qty_l TEXT  , "
            + "ins_prod_qty_y_a TEXT , "
            + "ins_prod_qty_y_a_l FLOAT , "
            + "ins_sal_qty TEXT , "
            + "ins_sal_qty_l FLOAT , "
            + "ins_sal_qty_y_a TEXT , "
            + "ins_sal_qty_y_a_l TEXT , "
            + "ins_sal_amt FLOAT , "
            + "ins_sal_amt_l FLOAT , "
            + "ins_sal_amt_y_a TEXT , "
            + "ins_sal_amt_y_a_l FLOAT , "
            + "ins_unit_stru TEXT , "
            + "ins_unit_stru_l TEXT , "
            + "ins_unit_stru_y_a FLOAT , "
            + "ins_unit_stru_y_a_l TEXT , "
            + "ins_rat TEXT , "
            + "ins_rat_l TEXT , "
            + "ins_stk_qty TEXT , "
            + "ins_stk_qty_l TEXT"
            + ")";

    /**
     * Same value columns as ma_t_app_m_stat_in_cig minus the ins_rat pair, grouped by c_class and
     * class_name.
     */
    public static String CREATE_TABLE_MA_T_APP_M_STAT_IN_CLASS = "create table if not exists ma_t_app_m_stat_in_class"
            + "("
            + "y INTEGER , "
            + "m INTEGER , "
            + "c_class TEXT , "
            + "class_name TEXT , "
            + "ins_prod_qty TEXT , "
            + "ins_prod_qty_l TEXT  , "
            + "ins_prod_qty_y_a TEXT , "
            + "ins_prod_qty_y_a_l FLOAT , "
            + "ins_sal_qty TEXT , "
            + "ins_sal_qty_l FLOAT , "
            + "ins_sal_qty_y_a TEXT , "
            + "ins_sal_qty_y_a_l TEXT , "
            + "ins_sal_amt FLOAT , "
            + "ins_sal_amt_l FLOAT , "
            + "ins_sal_amt_y_a TEXT , "
            + "ins_sal_amt_y_a_l FLOAT , "
            + "ins_unit_stru TEXT , "
            + "ins_unit_stru_l TEXT , "
            + "ins_unit_stru_y_a FLOAT , "
            + "ins_unit_stru_y_a_l TEXT , "
            + "ins_stk_qty TEXT , "
            + "ins_stk_qty_l TEXT"
            + ")";

    /**
     * The "ins_stk_qty_l TEXT ," fragment has no trailing space, so the joined text reads
     * "ins_stk_qty_l TEXT ,ins_zxsal_qty TEXT". That still parses, because the comma alone
     * separates column definitions. The ins_zxsal_* and ins_hgsal_* groups repeat those of
     * ma_t_app_m_stat.
     */
    public static String CREATE_TABLE_MA_T_APP_M_STAT_IN_CPCIG = "create table if not exists ma_t_app_m_stat_in_cpcig"
            + "("
            + "y INTEGER , "
            + "m INTEGER , "
            + "cig_code TEXT , "
            + "cig_name TEXT , "
            + "ins_prod_qty TEXT , "
            + "ins_prod_qty_l TEXT  , "
            + "ins_prod_qty_y_a TEXT , "
            + "ins_prod_qty_y_a_l FLOAT , "
            + "ins_sal_qty TEXT , "
            + "ins_sal_qty_l FLOAT , "
            + "ins_sal_qty_y_a TEXT , "
            + "ins_sal_qty_y_a_l TEXT , "
            + "ins_sal_amt FLOAT , "
            + "ins_sal_amt_y_a TEXT , "
            + "ins_sal_amt_y_a_l FLOAT , "
            + "ins_unit_stru TEXT , "
            + "ins_unit_stru_l TEXT , "
            + "ins_unit_stru_y_a FLOAT , "
            + "ins_unit_stru_y_a_l TEXT , "
            + "ins_stk_qty TEXT , "
            + "ins_stk_qty_l TEXT ,"
            + "ins_zxsal_qty TEXT , "
            + "ins_zxsal_qty_l TEXT , "
            + "ins_zxsal_qty_y_a TEXT , "
            + "ins_zxsal_qty_y_a_l TEXT , "
            + "ins_zxsal_amt TEXT , "
            + "ins_zxsal_amt_l TEXT , "
            + "ins_zxsal_amt_y_a TEXT , "
            + "ins_zxsal_amt_y_a_l TEXT , "
            + "ins_hgsal_qty TEXT , "
            + "ins_hgsal_qty_l TEXT , "
            + "ins_hgsal_qty_y_a TEXT , "
            + "ins_hgsal_qty_y_a_l TEXT , "
            + "ins_hgsal_amt TEXT , "
            + "ins_hgsal_amt_l TEXT , "
            + "ins_hgsal_amt_y_a TEXT , "
            + "ins_hgsal_amt_y_a_l TEXT "
            + ")";

    /**
     * INTEGER y and m with provincial, city and class grouping columns; every sales and stock
     * value is TEXT.
     */
    public static String CREATE_TABLE_MA_T_APP_M_STAT_IN_CITY_CLASS = "create table if not exists ma_t_app_m_stat_in_city_class"
            + "("
            + "y INTEGER , "
            + "m INTEGER , "
            + "prov_code TEXT , "
            + "prov_name TEXT , "
            + "city_code TEXT , "
            + "city_name TEXT , "
            + "c_class TEXT , "
            + "class_name TEXT , "
            + "com_sal_qty TEXT , "
            + "com_sal_qty_l TEXT , "
            + "com_sal_qty_y_a TEXT , "
            + "com_sal_qty_y_a_l TEXT , "
            + "com_sal_amt TEXT , "
            + "com_sal_amt_l TEXT , "
            + "com_sal_amt_y_a TEXT , "
            + "com_sal_amt_y_a_l TEXT , "
            + "unit_stru TEXT , "
            + "unit_stru_l TEXT , "
            + "unit_stru_y_a TEXT , "
            + "unit_stru_y_a_l TEXT , "
            + "com_stk_qty TEXT , "
            + "com_stk_qty_l TEXT"
            + ")";

    /**
     * Has the same columns as ma_t_app_m_stat_in_city plus cig_code and cig_name, including the
     * com_rat pair.
     */
    public static String CREATE_TABLE_MA_T_APP_M_STAT_IN_CITY_CIG = "create table if not exists ma_t_app_m_stat_in_city_cig"
            + "("
            + "y INTEGER , "
            + "m INTEGER , "
            + "prov_code TEXT , "
            + "prov_name TEXT , "
            + "city_code TEXT , "
            + "city_name TEXT , "
            + "cig_code TEXT , "
            + "cig_name TEXT , "
            + "com_sal_qty TEXT , "
            + "com_sal_qty_l TEXT , "
            + "com_sal_qty_y_a TEXT , "
            + "com_sal_qty_y_a_l TEXT , "
            + "com_sal_amt TEXT , "
            + "com_sal_amt_l TEXT , "
            + "com_sal_amt_y_a TEXT , "
            + "com_sal_amt_y_a_l TEXT , "
            + "unit_stru TEXT , "
            + "unit_stru_l TEXT , "
            + "unit_stru_y_a TEXT , "
            + "unit_stru_y_a_l TEXT , "
            + "com_stk_qty TEXT , "
            + "com_stk_qty_l TEXT , "
            + "com_rat TEXT , "
            + "com_rat_l TEXT"
            + ")";

    /**
     * The city-level table without a class or cig grouping column. Its columns are otherwise the
     * same as ma_t_app_m_stat_in_city_cig.
     */
    public static String CREATE_TABLE_MA_T_APP_M_STAT_IN_CITY = "create table if not exists ma_t_app_m_stat_in_city"
            + "("
            + "y INTEGER , "
            + "m INTEGER , "
            + "prov_code TEXT , "
            + "prov_name TEXT , "
            + "city_code TEXT , "
            + "city_name TEXT , "
            + "com_sal_qty TEXT , "
            + "com_sal_qty_l TEXT , "
            + "com_sal_qty_y_a TEXT , "
            + "com_sal_qty_y_a_l TEXT , "
            + "com_sal_amt TEXT , "
            + "com_sal_amt_l TEXT , "
            + "com_sal_amt_y_a TEXT , "
            + "com_sal_amt_y_a_l TEXT , "
            + "unit_stru TEXT , "
            + "unit_stru_l TEXT , "
            + "unit_stru_y_a TEXT , "
            + "unit_stru_y_a_l TEXT , "
            + "com_stk_qty TEXT , "
            + "com_stk_qty_l TEXT , "
            + "com_rat TEXT , "
            + "com_rat_l TEXT"
            + ")";

    /**
     * Combines the ins_ and com_ sales groups with both stock pairs, grouped by class and cig. All
     * value columns are TEXT.
     */
    public static String CREATE_TABLE_MA_T_APP_M_STAT_CIG_CLASS = "create table if not exists ma_t_app_m_stat_cig_class"
            + "("
            + "y INTEGER , "
            + "m INTEGER , "
            + "class_name TEXT , "
            + "cig_name TEXT , "
            + "cig_code TEXT , "
            + "c_class TEXT , "
            + "ins_prod_qty TEXT , "
            + "ins_prod_qty_l TEXT , "
            + "ins_prod_qty_y_a TEXT , "
            + "ins_prod_qty_y_a_l TEXT , "
            + "ins_sal_qty TEXT , "
            + "ins_sal_qty_l TEXT , "
            + "ins_sal_qty_y_a TEXT , "
            + "ins_sal_qty_y_a_l TEXT , "
            + "ins_sal_amt TEXT , "
            + "ins_sal_amt_l TEXT , "
            + "ins_sal_amt_y_a TEXT , "
            + "ins_sal_amt_y_a_l TEXT , "
            + "com_sal_qty TEXT , "
            + "com_sal_qty_l TEXT , "
            + "com_sal_qty_y_a TEXT , "
            + "com_sal_qty_y_a_l TEXT , "
            + "com_sal_amt TEXT , "
            + "com_sal_amt_l TEXT , "
            + "com_sal_amt_y_a TEXT , "
            + "com_sal_amt_y_a_l TEXT , "
            + "ins_stk_qty TEXT , "
            + "ins_stk_qty_l TEXT , "
            + "com_stk_qty TEXT , "
            + "com_stk_qty_l TEXT"
            + ")";

    /**
     * Same column set as ma_t_app_m_stat_cig_class, with brand_name and brand_code in place of
     * class_name and c_class.
     */
    public static String CREATE_TABLE_MA_T_APP_M_STAT_CIG_BRAND = "create table if not exists ma_t_app_m_stat_cig_brand"
            + "("
            + "y INTEGER , "
            + "m INTEGER , "
            + "brand_name TEXT , "
            + "cig_name TEXT , "
            + "cig_code TEXT , "
            + "brand_code TEXT , "
            + "ins_prod_qty TEXT , "
            + "ins_prod_qty_l TEXT , "
            + "ins_prod_qty_y_a TEXT , "
            + "ins_prod_qty_y_a_l TEXT , "
            + "ins_sal_qty TEXT , "
            + "ins_sal_qty_l TEXT , "
            + "ins_sal_qty_y_a TEXT , "
            + "ins_sal_qty_y_a_l TEXT , "
            + "ins_sal_amt TEXT , "
            + "ins_sal_amt_l TEXT , "
            + "ins_sal_amt_y_a TEXT , "
            + "ins_sal_amt_y_a_l TEXT , "
            + "com_sal_qty TEXT , "
            + "com_sal_qty_l TEXT , "
            + "com_sal_qty_y_a TEXT , "
            + "com_sal_qty_y_a_l TEXT , "
            + "com_sal_amt TEXT , "
            + "com_sal_amt_l TEXT , "
            + "com_sal_amt_y_a TEXT , "
            + "com_sal_amt_y_a_l TEXT , "
            + "ins_stk_qty TEXT , "
            + "ins_stk_qty_l TEXT , "
            + "com_stk_qty TEXT , "
            + "com_stk_qty_l TEXT"
            + ")";

    /**
     * Carries both prov_code and prov_name plus a cig_type grouping column. Stock columns are
     * included, but unit_stru columns are not.
     */
    public static String CREATE_TABLE_MA_T_APP_M_STAT_CIG_PROV_TYPE = "create table if not exists ma_t_app_m_stat_cig_prov_type"
            + "("
            + "y INTEGER , "
            + "m INTEGER , "
            + "prov_name TEXT , "
            + "cig_name TEXT , "
            + "cig_code TEXT , "
            + "cig_type TEXT , "
            + "prov_code TEXT , "
            + "com_sal_qty TEXT , "
            + "com_sal_qty_l TEXT , "
            + "com_sal_qty_y_a TEXT , "
            + "com_sal_qty_y_a_l TEXT , "
            + "com_sal_amt TEXT , "
            + "com_sal_amt_l TEXT , "
            + "com_sal_amt_y_a TEXT , "
            + "com_sal_amt_y_a_l TEXT , "
            + "com_stk_qty TEXT , "
            + "com_stk_qty_l TEXT"
            + ")";

    /**
     * Same as ma_t_app_m_stat_cig_prov_type without the province columns, leaving cig_type as the
     * grouping column.
     */
    public static String CREATE_TABLE_MA_T_APP_M_STAT_CIG_CIG_TYPE = "create table if not exists ma_t_app_m_stat_cig_cig_type"
            + "("
            + "y INTEGER , "
            + "m INTEGER , "
            + "cig_name TEXT , "
            + "cig_code TEXT , "
            + "cig_type TEXT , "
            + "com_sal_qty TEXT , "
            + "com_sal_qty_l TEXT , "
            + "com_sal_qty_y_a TEXT , "
            + "com_sal_qty_y_a_l TEXT , "
            + "com_sal_amt TEXT , "
            + "com_sal_amt_l TEXT , "
            + "com_sal_amt_y_a TEXT , "
            + "com_sal_amt_y_a_l TEXT , "
            + "com_stk_qty TEXT , "
            + "com_stk_qty_l TEXT"
            + ")";

    /**
     * Replaces the stock pair with com_unit_stru columns. Groups by province and cig, with INTEGER
     * y and m.
     */
    public static String CREATE_TABLE_MA_T_APP_M_STAT_CIG_PROV = "create table if not exists ma_t_app_m_stat_cig_prov"
            + "("
            + "y INTEGER , "
            + "m INTEGER , "
            + "prov_name TEXT , "
            + "cig_name TEXT , "
            + "cig_code TEXT , "
            + "prov_code TEXT , "
            + "com_sal_qty TEXT , "
            + "com_sal_qty_l TEXT , "
            + "com_sal_qty_y_a TEXT , "
            + "com_sal_qty_y_a_l TEXT , "
            + "com_sal_amt TEXT , "
            + "com_sal_amt_l TEXT , "
            + "com_sal_amt_y_a TEXT , "
            + "com_sal_amt_y_a_l TEXT , "
            + "com_unit_stru TEXT , "
            + "com_unit_stru_l TEXT , "
            + "com_unit_stru_y_a TEXT , "
            + "com_unit_stru_y_a_l TEXT"
            + ")";

    /**
     * Same as ma_t_app_m_stat_cig_prov without prov_name and prov_code. This is the last
     * statement, and the class brace follows it.
     */
    public static String CREATE_TABLE_MA_T_APP_M_STAT_CIG_CIG = "create table if not exists ma_t_app_m_stat_cig_cig"
            + "("
            + "y INTEGER , "
            + "m INTEGER , "
            + "cig_name TEXT , "
            + "cig_code TEXT , "
            + "com_sal_qty TEXT , "
            + "com_sal_qty_l TEXT , "
            + "com_sal_qty_y_a TEXT , "
            + "com_sal_qty_y_a_l TEXT , "
            + "com_sal_amt TEXT , "
            + "com_sal_amt_l TEXT , "
            + "com_sal_amt_y_a TEXT , "
            + "com_sal_amt_y_a_l TEXT , "
            + "com_unit_stru TEXT , "
            + "com_unit_stru_l TEXT , "
            + "com_unit_stru_y_a TEXT , "
            + "com_unit_stru_y_a_l TEXT"
            + ")";

}

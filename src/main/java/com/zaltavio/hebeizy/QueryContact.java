/*
 * Answers contact-directory lookups against a SQLite database of employees, units, positions and
 * their links. It returns lists of Unit and Employee objects, or a raw Cursor, for tree browsing,
 * number and text search, favourites and per-employee position lookups. A single shared
 * QueryContact holds one readable database taken from the helper passed to the first getInstance
 * call, and every query method reads that db field. Each query builds SQL, binds its arguments,
 * and copies the rows through one of the private cursor-mapping helpers before it closes the
 * cursor. Tree methods return units first, then employees, in one mixed list, and set the static
 * isUnit flag.
 */
package com.zaltavio.hebeizy;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.zaltavio.android.agents.ContextLogonManager;
import com.zaltavio.android.agents.LocalDataMeta;
import com.zaltavio.android.agents.User;
import com.zaltavio.android.utils.Assert;
import com.zaltavio.android.utils.StringUtils;
import com.zaltavio.hebeizy.contact.Employee;
import com.zaltavio.hebeizy.contact.Unit;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

/**
 * 组织机构
 */
public class QueryContact {

    /**
     * Readable database that every query runs against. It stays null when the object is built from
     * a Context, so setDb must be called before any query in that case.
     */
    private SQLiteDatabase db;

    private Context context;

    /**
     * Shared instance created lazily by getInstance and then reused for the life of the process.
     */
    private static QueryContact queryContact;
    /**
     * Only ever assigned true in this class, by buildUnitList and buildUnitAndUser. Its value is
     * exposed through isUnit().
     */
    private static boolean isUnit = true;

    /**
     * Base select over t_employee, t_unit and t_organizational joined without conditions. Appended
     * WHERE clauses must begin with a space, because the text ends right after the alias o. The
     * column set matches what cursorToList reads, with u.cname exposed as UCNAME.
     */
    private String EMPLOYEE_SQL_COLUMS = "select e._id , e.cname , e.mobile , e.telephone ," +
            " e.homephone , e.shortphone , e.tname , e.email , e.officeaddress , e.dpname , e.fname , " +
            "e.sname , fnum , e.snum , e.favour , e.uid , u.cname UCNAME , u.pname " +
            "from t_employee e , t_unit u , t_organizational o";
    /**
     * Same column list over s_employee and s_unit without the organizational table. It ends with a
     * space, so a bare "where ..." can be appended directly, as buildSelfMyDeptList does.
     */
    private String EMPLOYEE_SQL_COLUMS1 = "select e._id , e.cname , e.mobile , e.telephone , e.homephone , " +
            "e.shortphone , e.tname , e.email , e.officeaddress , e.dpname , e.fname , e.sname , fnum , e.snum , " +
            "e.favour , e.uid , u.cname UCNAME , u.pname from s_employee e , s_unit u ";
    /**
     * Joins organizational links to employee, position and unit rows. It keeps only rows that are
     * enabled, visible and active, with status '1', and excludes unit 9901. It ends with a space
     * so further AND conditions can follow.
     */
    private String B_EMPLOYEE_ = "SELECT e.UID, e.DPID, e.CNAME, e.MOBILE, e.EMAIL, e.SHORTPHONE, e.OFFICEADDRESS," +
            "u.FNAME ,u.CNAME UCNAME, GROUP_CONCAT(p.POSITION_NAME) PONAME " +
            "FROM B_ORGANIZATIONAL o INNER JOIN B_EMPLOYEE e on o.UID = e.UID " +
            "INNER JOIN B_POSITION p on o.POSITION_ID = p.POSITION_ID  " +
            "INNER JOIN B_UNIT u on o.DPID = u.DPID " +
            "WHERE 1 = 1 AND o.STATUS = '1' AND o.ENABLED = 1 AND e.VISIBLE = '1' AND e.ENABLED = 1 " +
            "AND p.ENABLED = 1 AND u.DPID <> '9901' AND u.ENABLED = 1 ";

    /**
     * Leaves db null, so this instance can run no query until setDb supplies one.
     */
    protected QueryContact(Context context) {
        this.context = context;
    }

    /**
     * Opens the readable database once, at construction. All later queries reuse this handle.
     */
    protected QueryContact(SQLiteOpenHelper dbHelper) {
        this.db = dbHelper.getReadableDatabase();
    }

    public SQLiteDatabase getDb() {
        return db;
    }

    public void setDb(SQLiteDatabase db) {
        this.db = db;
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    /**
     * Only the first call uses its helper. Later calls return the cached instance and ignore the
     * helper passed, though Assert.notNull still checks it each time.
     */
    public static QueryContact getInstance(SQLiteOpenHelper dbHelper) {
        Assert.notNull(dbHelper);
        if (queryContact == null) {
            queryContact = new QueryContact(dbHelper);
        }
        return queryContact;
    }

    /**
     * Returns a live cursor that the caller must close. Rows carry e.rid aliased as _id, the
     * column name Android cursor adapters require, and at most 50 rows come back, ordered by
     * department and then sort number.
     */
    public Cursor getEmployeeCursorByEmail(String query) {
        // Underscore is a single-character wildcard in SQL LIKE. Prefixing it with a backslash,
        // which the ESCAPE clause declares, makes it match literally; for example "a_b" becomes
        // the pattern "a\_b%".
        if (query.contains("_")) {
            query = query.replace("_", "\\_");
        }
        String sql1 = "SELECT E.CNAME,U.CNAME pname, u.pname tname,E.EMAIL ,e.rid _id " +
                "FROM B_EMPLOYEE E,B_UNIT U " +
                "WHERE E.DPID = U.DPID " +
                "AND E.ENABLED = 1 " +
                "AND E.VISIBLE = '1' " +
                "AND (E.FNAME like ? ESCAPE '\\'  or E.SNAME like ? ESCAPE '\\'   or E.EMAIL like ? ESCAPE '\\' ) " +
                "order by E.DPID,E.SORTNO limit 50;";
        // The same prefix pattern is bound three times, so a row matches when its full name, short
        // name or email starts with the query.
        Cursor cursor1 = db.rawQuery(sql1, new String[]{query + "%", query + "%", query + "%"});
        return cursor1;
    }

    /**
     * Builds an ORDER BY that puts rows with a null first column last, then sorts ascending by
     * every column given, the first included. For example ("O.SORTNO", "U.FNAME") yields " order
     * by case when O.SORTNO is null then 1 else 0 end  , O.SORTNO , U.FNAME ". It needs at least
     * one column, or column[0] fails.
     */
    private String getOrderBy(String... column) {
        StringBuffer sb = new StringBuffer(" order by case when ");
        sb.append(column[0]); // 第一个字段为判断字段
        sb.append(" is null then 1 else 0 end ");
        // 默认为升序
        for (int i = 0; i < column.length; i++) {
            sb.append(" , " + column[i]);
        }
        sb.append(" ");
        return sb.toString();
    }

    /**
     * Combines the children and direct employees of department 43 with the unit whose DPID is 99.
     * That unit is read from the local unit table and given parent id "0", and it comes last in
     * the result.
     */
    public List<?> buildFirstUnitList() {
        List<Object> allList = new ArrayList<Object>();
        List<?> list = buildUnitList("43");
        Cursor cursor = this.db.query(LocalDataMeta.Unit.getLocalName(),
                null, "DPID = ?", new String[]{"99"}, null, null, null);
        List<Unit> list2 = null;
        try {
            // The cursor is closed in finally, so an error while mapping does not leave it open.
            list2 = unitCursorToList(cursor, "0");
        } finally {
            cursor.close();
        }
        if (list != null) {
            for (Object object : list) {
                allList.add(object);
            }
        }
        if (list2 != null) {
            for (Object object : list2) {
                allList.add(object);
            }
        }
        return allList;
    }

    /**
     * Lists the direct child units of dpID, then the employees linked directly to it. In
     * T_ORGANIZATIONAL, rows with LTYPE 0 point their OID at a unit DPID, while buildMyDeptList
     * uses rows with LTYPE 1 whose OID is an employee UID.
     */
    public List<?> buildUnitList(String dpID) {//里面是dpid
        isUnit = true;
        List<Unit> unitList = null;
        // Child units sort by organizational SORTNO with nulls last, then by unit full name. Each
        // Unit gets dpID as its parent id.
        String sql = "SELECT U.* FROM T_UNIT U , T_ORGANIZATIONAL O WHERE O.POID = ?"
                + " AND O.LTYPE = 0 AND U.ENABLED = 1 AND O.ENABLED = 1 AND U.DPID = O.OID "
                + getOrderBy("O.SORTNO", "U.FNAME");
        String[] selectionArgs = {dpID};
        Cursor c = this.db.rawQuery(sql, selectionArgs);
        List<Object> allList = new ArrayList<Object>();
        // Employees are fetched before the unit cursor is read. The order does not change the
        // result, because each query uses its own cursor.
        List<Employee> employees = buildMyDeptList(dpID); // 加入子部门的用户
        try {
            unitList = unitCursorToList(c, dpID);
        } finally {
            c.close();
        }
        if (unitList != null) {
            for (Unit unit :
                    unitList) {
                allList.add(unit);
            }
        }
        if (employees != null) {
            for (Employee employee :
                    employees) {
                allList.add(employee);
            }
        }
        return allList;
    }

    public static boolean isUnit() {
        return isUnit;
    }

    /**
     * 获取收藏的联系人
     *
     * @return
     */
    public List<Employee> getFavourEmployee() {
        Cursor cursor = null;
        List<Employee> list;
        try {
            // GROUP BY e.uid collapses an employee linked through several organizational rows to
            // one result row, so each favourite appears once.
            final String sql = this.EMPLOYEE_SQL_COLUMS
                    + " where e.enabled = 1 and o.enabled = 1 and u.enabled = 1"
                    + " and e.uid = o.oid and u.dpid = o.poid and e.favour = 1"
                    + " group by e.uid";
            cursor = this.db.rawQuery(sql, null);
            list = cursorToList(cursor);
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return list;
    }

    /**
     * Returns the first matching enabled employee, or a new empty Employee when none matches, so
     * callers get null only if the query itself throws.
     */
    public Employee getEmployeeByUid(final String uid) {
        Cursor cursor = null;
        try {
            final String sql = this.EMPLOYEE_SQL_COLUMS
                    + " where e.enabled = 1 and o.enabled = 1 and u.enabled = 1"
                    + " and e.uid = o.oid and u.dpid = o.poid and e.uid = ?"
                    + " group by e.uid";
            cursor = this.db.rawQuery(sql, new String[]{uid});
            List<Employee> list = cursorToList(cursor);
            if (list != null && list.size() > 0) {
                return list.get(0);
            } else {
                return new Employee();
            }
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
    }

    /**
     * 查询员工岗位名称列表
     *
     * @param uid
     * @param dpid
     * @return
     */
    public String getEmployeePosition(String uid, String dpid) {
        // Android rejects null bind arguments, so a missing uid or dpid is bound as an empty
        // string. That simply matches no row.
        if (!StringUtils.hasText(uid)) {
            uid = "";
        }

        if (!StringUtils.hasText(dpid)) {
            dpid = "";
        }

        String position = "";

        String sql = "SELECT POSITION_NAME from B_ORGANIZATIONAL O , B_POSITION P WHERE O.UID = ? AND O.DPID = ? AND O.POSITION_ID = P.POSITION_ID";

        Cursor cursor = null;
        try {
            cursor = db.rawQuery(sql, new String[]{uid, dpid});

            // Only the first row is read. If the employee holds several positions in that
            // department, one name comes back, and an empty string comes back when there are none.
            if (cursor.moveToNext()) {
                position = cursor.getString(0);
            }
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }

        return position;
    }

    public Employee getEmployeeByUidNoCareEnable(final String uid) {
        // Despite the method name, the query still requires enabled and visible rows in every
        // joined table. GROUP_CONCAT joins all of the employee's position names into PNAME, which
        // employeeToList stores as tName. SNAME here comes from the unit row, not the employee.
        String sql = "SELECT e.UID, e.DPID EDPID, e.CNAME, e.MOBILE, e.EMAIL, e.SHORTPHONE, " +
                "e.OFFICEADDRESS,e.FNAME ,u.SNAME,e.TELEPHONE,e.HOMEPHONE,e.TNAME," +
                "u.CNAME UCNAME, GROUP_CONCAT(p.POSITION_NAME) PNAME " +
                "FROM B_ORGANIZATIONAL o INNER JOIN B_EMPLOYEE e on o.UID = e.UID INNER JOIN B_POSITION p on o.POSITION_ID = p.POSITION_ID " +
                "INNER JOIN B_UNIT u on o.DPID = u.DPID WHERE 1 = 1 AND o.STATUS = '1' AND o.ENABLED = 1 AND e.VISIBLE = '1' AND e.ENABLED = 1 " +
                "AND p.ENABLED = 1 AND u.DPID <> '9901' AND u.ENABLED = 1 AND e.UID = ?  GROUP BY e.UID, e.DPID, e.CNAME, e.MOBILE, e.EMAIL, e.SHORTPHONE, e.OFFICEADDRESS, u.CNAME";
        Cursor c = db.rawQuery(sql, new String[]{uid});

        // employeeToList reads EDPID, so the query aliases e.DPID to that name.
        List<Employee> list = employeeToList(c);
        c.close();
        if (list != null && list.size() > 0) {
            return list.get(0);
        } else {
            return new Employee();
        }
    }

    /**
     * 根据号码获取用户信息
     *
     * @param number
     * @return
     */
    public List<Employee> getEmployeeByNumber(String number, Context context) {
        User user = ContextLogonManager.get(context).getLoggedUser();
        String locale = user.getMobile();
        List<Employee> list = new ArrayList<Employee>();
        // An empty or blank number yields null rather than an empty list.
        if (StringUtils.hasText(number) && number.length() > 0) {
            String sql = "SELECT t.UID,t.DPID,t.CNAME,t.MOBILE,t.EMAIL,t.SHORTPHONE," +
                    "t.OFFICEADDRESS,t.TELEPHONE,t.SNAME,t.FNAME,t.HOMEPHONE, " +
                    " t.UCNAME,t.UPNAME, ifnull(GROUP_CONCAT(t.PNAME),'') PNAME,t.UCNAME,t.POSITION_ID " +
                    " FROM " +
                    "(SELECT e.UID, o.DPID, e.CNAME, e.MOBILE, e.EMAIL, e.SHORTPHONE, " +
                    "    e.OFFICEADDRESS,e.TELEPHONE,  " +
                    "u.CNAME UCNAME,u.PNAME UPNAME,e.SNAME,e.FNAME,e.HOMEPHONE,   " +
                    " p.POSITION_NAME PNAME,p.POSITION_ID,  o.SORTNO,o.IS_DEFAULT " +
                    "  FROM B_ORGANIZATIONAL o INNER JOIN B_EMPLOYEE e on o.UID = e.UID " +
                    "AND e.VISIBLE = '1' AND e.ENABLED = 1  " +
                    " INNER JOIN B_POSITION p on o.POSITION_ID = p.POSITION_ID AND p.ENABLED = 1 " +
                    " INNER JOIN B_UNIT u on o.DPID = u.DPID AND u.DPID <> '9901' AND u.ENABLED = 1 " +
                    "  WHERE 1 = 1 " +
                    " AND o.STATUS = '1' AND o.ENABLED = 1 " +
                    "  AND e.DPID = o.DPID and ";

            int length = number.length();
            String firstNumber = number.substring(0, 1);// 截取第一位
            // An 11-digit number beginning with "1" must equal the mobile column exactly.
            if (length == 11 && "1".equals(firstNumber)) {
                sql += " e.mobile = ? ";
            } else if (length >= 7 && length < 14) {
                sql += "replace(e.telephone,'-','') like ? ";
                number = "%" + number.substring(length - 7, length);
            } else if (length < 7) {
                // Numbers under 7 characters must equal the short phone exactly.
                sql += "e.shortphone = ? ";
                if (StringUtils.hasText(locale)) {
                }
            } else {
                // Lengths of 14 or more reach this branch and return null, not an empty list.
                return null;
            }
            // Closes the inner subquery as t. Outer ordering puts default links first, then the
            // organizational sort number.
            sql = sql + " ORDER BY CASE WHEN o.IS_DEFAULT = 1 THEN 0 ELSE 1 END,o.SORTNO) t"
                    + " GROUP BY t.UID " + " ORDER BY t.IS_DEFAULT,t.SORTNO";
            Cursor c = this.db.rawQuery(sql, new String[] { number });
            if(c.getCount() > 0){

                while (c.moveToNext()){
                    Employee employee = new Employee();
                    // Only name, department name and id, position and parent department are
                    // copied; phone and email fields stay unset.
                    employee.setName(c.getString(c.getColumnIndex("CNAME"))); //用户中文名
                    employee.setDpName(c.getString(c.getColumnIndex("UCNAME"))); //部门名称
                    employee.setDpID(c.getString(c.getColumnIndex("DPID")));  //部门ID
                    employee.settName(c.getString(c.getColumnIndex("PNAME")));//职位
                    employee.setpName(c.getString(c.getColumnIndex("UPNAME")));//上级部门
                    list.add(employee);
                }
            }
            c.close();
        } else {
            list = null;
        }
        return list;
    }

    /**
     * Searches visible, enabled employees in enabled units. PNAME holds the distinct, non-empty
     * position names for the employee's own department, comma-joined, or '' when there are none,
     * and UCNAME is the unit's PNAME column. A null or empty query adds no filter and returns
     * every such employee.
     */
    public List<Employee> buildEmployeeByQuery(String query, String pDpid) {
        String CONTACT_SEARCH_SQL_STRING =
                "SELECT e.UID,e.GENDER, e.DPID, e.CNAME, e.MOBILE, e.EMAIL, e.SHORTPHONE,e.SNAME,e.FNAME,e.HOMEPHONE , " +
                        " e.OFFICEADDRESS,e.TELEPHONE,e.DPID EDPID,  (select ifnull(group_concat(distinct (case when length(pname)=0 then null ELSE pname end)),'') " +
                        " from  " +
                        "(select p.POSITION_NAME pname " +
                        " from b_organizational o,b_position p " +
                        " where o.POSITION_ID = p.POSITION_ID   " +
                        " and o.dpid = e.dpid and o.uid = e.uid   " +
                        " and o.status = '1'   and o.enabled = 1 order by o.sortno)) PNAME, " +
                        " u.PNAME UCNAME  " +
                        " from b_employee e,b_unit u   " +
                        " where e.dpid = u.dpid   " +
                        " and e.visible = '1' and e.enabled = 1   " +
                        " and u.enabled = 1  ";
        List<Employee> employees;
        StringBuilder sql = new StringBuilder(CONTACT_SEARCH_SQL_STRING);
        String selectionArgs[] = null;
        if (query != null && query.length() != 0) {
            // Digit-only input matches as a prefix of mobile or short phone, or of the telephone
            // with hyphens stripped. For example "138" binds ["3","138","3","138","138%"], so
            // substr(MOBILE,1,3) must equal "138".
            if (isNumeric(query)) {
                sql.append(" and ( substr(e.MOBILE,1,?)=?  OR substr(e.SHORTPHONE,1,?)=? OR  replace(e.TELEPHONE,'-','') LIKE ?)");
                selectionArgs = new String[]{String.valueOf(query.length()), query, String.valueOf(query.length()), query, query + "%"};
            } else {
                // Other text must be a prefix of the short, full or Chinese name, using the same
                // length-and-value pairs bound three times.
                sql.append(" and (substr(e.SNAME,1,?)=? OR substr(e.FNAME,1,?)=? OR substr(e.CNAME,1,?)=?)");
                selectionArgs = new String[]{String.valueOf(query.length()), query, String.valueOf(query.length()), query, String.valueOf(query.length()), query};
            }
        }
        System.out.println("sql.toString()" + sql.toString() + "====" + query);
        // selectionArgs stays null when there is no query, and the SQL then has no placeholders to
        // fill.
        Cursor cursor = db.rawQuery(sql.toString(), selectionArgs);
        employees = employeeToList(cursor);
        cursor.close();
        return employees;
    }

    /**
     * 获取当前用户所在部门的用户列表 <br/>
     *
     * @param uid
     * @return 用户列表
     */
    public List<Employee> buildSelfMyDeptList(String uid) {
        List<Employee> list;

        // The same uid is bound twice, once for the employee's owuid and once for the unit's. The
        // SQL has no other link between e and u.
        String sql = this.EMPLOYEE_SQL_COLUMS1 + "where e.enabled = 1 and e.owuid = ? and u.owuid = ?";
        // Ordered by employee sort number with nulls last, then by full name.
        sql += getOrderBy("E.SORTNO", "E.FNAME");

        Cursor c = this.db.rawQuery(sql, new String[]{uid, uid});

        list = cursorToList(c);

        if (c != null && !c.isClosed()) {
            c.close();
        }
        return list;
    }

    /**
     * 获取指定部门的用户列表 <br/>
     */
    public List<Employee> buildMyDeptList(String deptId) {
        List<Employee> list;

        String sql = this.EMPLOYEE_SQL_COLUMS;
        // Takes employees linked to deptId by LTYPE 1 organizational rows whose parent is that
        // department. The unit must be the same department, so UCNAME is deptId's own name.
        sql += " WHERE O.POID = ? AND O.LTYPE = 1 " +
                " AND E.ENABLED = 1 AND O.ENABLED = 1 AND U.ENABLED = 1 AND E.UID = O.OID AND U.DPID = O.POID";
        sql += getOrderBy("E.SORTNO", "E.FNAME");
        Cursor c = this.db.rawQuery(sql, new String[]{deptId});
        list = cursorToList(c);
        if (c != null && !c.isClosed()) {
            c.close();
        }
        return list;
    }

    /**
     * Maps rows shaped like EMPLOYEE_SQL_COLUMS. Each named column must be in the result set,
     * because getColumnIndex gives -1 for a missing one. UCNAME goes to dpName, TNAME to tName,
     * PNAME to pName, and the employee's dpname column to locale.
     */
    private List<Employee> cursorToList(Cursor c) {
        List<Employee> employees = new ArrayList<Employee>();
        while (c.moveToNext()) {
            Employee e = new Employee();
            e.setEmail(c.getString(c.getColumnIndex("EMAIL")));
            e.setfName(c.getString(c.getColumnIndex("FNAME")));
            e.setfNum(c.getString(c.getColumnIndex("FNUM")));
            e.setHomePhone(c.getString(c.getColumnIndex("HOMEPHONE")));
            e.setMobile(c.getString(c.getColumnIndex("MOBILE")));
            e.setDpName(c.getString(c.getColumnIndex("UCNAME"))); // 部门名称
            e.setTelePhone(c.getString(c.getColumnIndex("TELEPHONE")));
            e.setShortPhone(c.getString(c.getColumnIndex("SHORTPHONE")));
            e.setName(c.getString(c.getColumnIndex("CNAME")));
            e.setOfficeAddress(c.getString(c.getColumnIndex("OFFICEADDRESS")));
            e.setsName(c.getString(c.getColumnIndex("SNAME")));
            e.setsNum(c.getString(c.getColumnIndex("SNUM")));
            e.settName(c.getString(c.getColumnIndex("TNAME")));// 职位
            e.setpName(c.getString(c.getColumnIndex("PNAME")));// 上级部门
            e.setFavour(c.getInt(c.getColumnIndex("FAVOUR")));

            e.setUid(c.getString(c.getColumnIndex("UID")));
            e.setLocale(c.getString(c.getColumnIndex("DPNAME")));
            employees.add(e);
        }
        return employees;
    }

    /**
     * Maps rows from the B_ table queries. Unlike cursorToList, UCNAME goes into pName, PNAME into
     * tName, and EDPID, the employee's home department, into dpID. The result needs EDPID,
     * HOMEPHONE and TELEPHONE columns besides the usual ones.
     */
    private List<Employee> employeeToList(Cursor c) {
        List<Employee> employees = new ArrayList<Employee>();
        while (c.moveToNext()) {
            Employee e = new Employee();
            e.setName(c.getString(c.getColumnIndex("CNAME"))); //用户中文名
            e.setpName(c.getString(c.getColumnIndex("UCNAME"))); //部门名称
            e.setShortPhone(c.getString(c.getColumnIndex("SHORTPHONE")));  //短号
            e.setMobile(c.getString(c.getColumnIndex("MOBILE"))); // 电话
            e.setEmail(c.getString(c.getColumnIndex("EMAIL")));  //  邮件
            e.settName(c.getString(c.getColumnIndex("PNAME")));//职位

            e.setfName(c.getString(c.getColumnIndex("FNAME")));//名称项
            e.setsName(c.getString(c.getColumnIndex("SNAME")));//简称
            e.setShortPhone(c.getString(c.getColumnIndex("SHORTPHONE")));
            e.setOfficeAddress(c.getString(c.getColumnIndex("OFFICEADDRESS")));
            e.setUid(c.getString(c.getColumnIndex("UID")));
            e.setHomePhone(c.getString(c.getColumnIndex("HOMEPHONE")));
            e.setTelePhone(c.getString(c.getColumnIndex("TELEPHONE")));
            e.setDpID(c.getString(c.getColumnIndex("EDPID")));
            employees.add(e);
        }
        return employees;
    }

    /**
     * Same mapping as employeeToList except PNAME fills both pName and tName, and UCNAME is not
     * read.
     */
    private List<Employee> employeeToList1(Cursor c) {
        List<Employee> employees = new ArrayList<Employee>();
        while (c.moveToNext()) {
            Employee e = new Employee();
            e.setName(c.getString(c.getColumnIndex("CNAME"))); //用户中文名
            e.setpName(c.getString(c.getColumnIndex("PNAME"))); //部门名称
            e.setShortPhone(c.getString(c.getColumnIndex("SHORTPHONE")));  //短号
            e.setMobile(c.getString(c.getColumnIndex("MOBILE"))); // 电话
            e.setEmail(c.getString(c.getColumnIndex("EMAIL")));  //  邮件
            e.settName(c.getString(c.getColumnIndex("PNAME")));//职位
            e.setfName(c.getString(c.getColumnIndex("FNAME")));//名称项
            e.setsName(c.getString(c.getColumnIndex("SNAME")));//简称
            e.setShortPhone(c.getString(c.getColumnIndex("SHORTPHONE")));
            e.setOfficeAddress(c.getString(c.getColumnIndex("OFFICEADDRESS")));
            e.setUid(c.getString(c.getColumnIndex("UID")));
            e.setHomePhone(c.getString(c.getColumnIndex("HOMEPHONE")));
            e.setTelePhone(c.getString(c.getColumnIndex("TELEPHONE")));
            e.setDpID(c.getString(c.getColumnIndex("EDPID")));
            employees.add(e);
        }
        return employees;
    }


    /**
     * Builds units from DPID and CNAME only. The parent id is the poID the caller passes and is
     * not read from the row, so every unit in one call shares it.
     */
    private List<Unit> unitCursorToList(Cursor c, String poID) {
        List<Unit> unitList = new ArrayList<Unit>();
        while (c.moveToNext()) {
            String name = c.getString(c.getColumnIndex("CNAME"));
            String dpID = c.getString(c.getColumnIndex("DPID"));
            Unit unit = new Unit(dpID, name);
            unit.setParentId(poID);
            unitList.add(unit);
        }
        return unitList;
    }

    /**
     * Returns the unit or units holding the employee uid, from the T_ tables. The rows go through
     * the one-argument cursor overload, which also reads FNAME.
     */
    public List<Unit> unitCursorToList(String uid) {
        List<Unit> unitList = new ArrayList<Unit>();
        String sql = "select e.DPID, e.CNAME, e.FNAME, e.SNAME, e.PDPID, e.PNAME, e.UPSID, e.INTERNAL, e.ENABLED " +
                "from t_unit e,t_employee p " +
                "where p.UID=? and e.DPID = p.DPID;";
        Cursor c = this.db.rawQuery(sql, new String[]{uid});
        List<Unit> unit = unitCursorToList(c);
        if (c != null && !c.isClosed()) {
            c.close();
        }
        return unit;
    }

    /**
     * Returns null for id "43" and when no row matches. If several rows share the DPID, the last
     * one read wins. The parent id set on the result is the argument itself, which is the unit's
     * own DPID.
     */
    public Unit queryParentdp(String parentId) {
        Unit unit = null;
        if (!parentId.equals("43")) {
            String sql = "select * from t_unit where DPID =?";
            Cursor c = this.db.rawQuery(sql, new String[]{parentId});
            if (c != null && !c.isClosed()) {
                while (c.moveToNext()) {
                    String name = c.getString(c.getColumnIndex("CNAME"));
                    String dpID = c.getString(c.getColumnIndex("DPID"));
                    String fName = c.getString(c.getColumnIndex("FNAME"));
                    unit = new Unit(dpID, name, fName);
                    unit.setParentId(parentId);
                }
                c.close();
            }
        }
        return unit;
    }

    private List<Unit> unitCursorToList(Cursor c) {
        List<Unit> unitList = new ArrayList<Unit>();
        while (c.moveToNext()) {
            String name = c.getString(c.getColumnIndex("CNAME"));
            String dpID = c.getString(c.getColumnIndex("DPID"));
            String fName = c.getString(c.getColumnIndex("FNAME"));
            Unit unit = new Unit(dpID, name, fName);
            unitList.add(unit);
        }
        return unitList;
    }

    /**
     * Lists employees with an active link to department dpid. The inner query orders each person's
     * links default-first; the outer GROUP BY merges them and comma-joins their distinct,
     * non-empty position names. DPID is the queried department, while EDPID, which employeeToList
     * stores, is the employee's home department, and the two can differ for people who also serve
     * in dpid.
     */
    public List<Employee> newSearchEmp(String dpid) {
        List<Employee> unitList = new ArrayList<Employee>();

        String sql = "SELECT t.UID,t.DPID,t.CNAME,t.MOBILE,t.EMAIL,t.SHORTPHONE," +
                "t.OFFICEADDRESS,t.TELEPHONE,t.SNAME,t.FNAME,t.HOMEPHONE," +
                " t.EDPID,  t.UCNAME,t.UPNAME,ifnull(GROUP_CONCAT(distinct (case when length(t.pname)=0 then null ELSE t.pname end)),'') PNAME,t.UCNAME,t.POSITION_ID " +
                " FROM " +
                "(SELECT e.UID, o.DPID, e.CNAME, e.MOBILE, e.EMAIL, e.SHORTPHONE," +
                "e.SNAME,e.FNAME,e.HOMEPHONE, e.DPID EDPID,  e.OFFICEADDRESS,e.TELEPHONE, " +
                "u.CNAME UCNAME,u.PNAME UPNAME, p.POSITION_NAME PNAME,p.POSITION_ID, o.SORTNO, o.IS_DEFAULT " +
                "FROM B_ORGANIZATIONAL o INNER JOIN B_EMPLOYEE e on o.UID = e.UID AND e.VISIBLE = '1' AND e.ENABLED = 1 " +
                " INNER JOIN B_POSITION p on o.POSITION_ID = p.POSITION_ID AND p.ENABLED = 1 " +
                "INNER JOIN B_UNIT u on o.DPID = u.DPID AND u.DPID <> '9901' AND u.ENABLED = 1 " +
                "WHERE 1 = 1 " +
                " AND o.STATUS = '1' AND o.ENABLED = 1 " +
                " AND o.DPID =?  " +
                " ORDER BY CASE WHEN o.IS_DEFAULT = 1 THEN 0 ELSE 1 END,o.SORTNO ) t " +
                " GROUP BY t.UID, t.DPID, t.CNAME, t.MOBILE, t.EMAIL, t.SHORTPHONE, t.OFFICEADDRESS,  " +
                " t.CNAME  " +
                " ORDER BY t.SORTNO,t.UID";
        Cursor c = this.db.rawQuery(sql, new String[]{dpid});

        unitList = employeeToList(c);

        if (c != null && !c.isClosed()) {
            c.close();
        }
        return unitList;
    }

    /**
     * Same lookup as unitCursorToList(String), but FNAME comes from the employee row p, not from
     * the unit.
     */
    public List<Unit> unitToList1(String uid) {
        List<Unit> unitlist = new ArrayList<Unit>();
        String sql = "SELECT e.DPID, e.CNAME, p.FNAME, e.SNAME, e.PNAME, e.ENABLED FROM T_UNIT e,T_EMPLOYEE p where p.UID=? and e.DPID = p.DPID;";
        Cursor c = this.db.rawQuery(sql, new String[]{uid});
        while (c.moveToNext()) {
            String name = c.getString(c.getColumnIndex("CNAME"));
            String dpID = c.getString(c.getColumnIndex("DPID"));
            String fName = c.getString(c.getColumnIndex("FNAME"));
            Unit unit = new Unit(dpID, name, fName);
            unitlist.add(unit);
        }
        if (c != null && !c.isClosed()) {
            c.close();
        }
        return unitlist;
    }

    /**
     * B_ table version of unitToList1. It also carries the unit's PARENT_DPID, and fName is again
     * the employee's FNAME.
     */
    public List<Unit> unitToList(String uid) {
        List<Unit> unitlist = new ArrayList<Unit>();
        String sql = "SELECT e.DPID, e.CNAME,e.PARENT_DPID, p.FNAME, e.SNAME, e.PNAME, e.ENABLED FROM B_UNIT e,B_EMPLOYEE p where p.UID=? and e.DPID = p.DPID";
        Cursor c = this.db.rawQuery(sql, new String[]{uid});
        while (c.moveToNext()) {
            String name = c.getString(c.getColumnIndex("CNAME"));
            String dpID = c.getString(c.getColumnIndex("DPID"));
            String fName = c.getString(c.getColumnIndex("FNAME"));
            String parentId = c.getString(c.getColumnIndex("PARENT_DPID"));
            Unit unit = new Unit(dpID, name, fName);
            unit.setParent_dpid(parentId);
            unitlist.add(unit);
        }
        if (c != null && !c.isClosed()) {
            c.close();
        }
        return unitlist;
    }


    /**
     * 同通讯录部门 二级第一版（43部门）
     *
     * @return
     */
    public List<?> buildAllUnitAllList() {
        // Lists the direct children of department 43 in B_UNIT, sorted by SORT with nulls last,
        // then appends the local unit with DPID 99 given parent id "0". The two cursors are opened
        // before the try, and both are closed in finally.
        List<Object> allList = new ArrayList<>();
        List<Unit> unitList = new ArrayList<>();
        String sql = "SELECT CNAME,DPID FROM B_UNIT WHERE PARENT_DPID=? " + getOrderBy("SORT");
        Cursor c = this.db.rawQuery(sql, new String[]{"43"});
        Cursor cursor = this.db.query(LocalDataMeta.Unit.getLocalName(),
                null, "DPID = ?", new String[]{"99"}, null, null, null);
        // The local unit is mapped before the B_UNIT rows are read, though it is added to the
        // result after them.
        List<Unit> list2 = unitCursorToList(cursor, "0");
        try {
            while (c.moveToNext()) {
                String name = c.getString(c.getColumnIndex("CNAME"));
                String dpID = c.getString(c.getColumnIndex("DPID"));
                Unit unit = new Unit(dpID, name);
                allList.add(unit);
            }
        } finally {
            if (c != null && !c.isClosed()) {
                c.close();
            }
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        if (list2 != null) {
            for (Object object : list2) {
                allList.add(object);
            }
        }
        return allList;
    }

    /**
     * 同通讯录部门 三级第一版（43、1476部门）
     *
     * @return
     */
    public List<?> buildAllUnitList() {
        List<Object> allList = new ArrayList<Object>();
        List<Unit> unitList = new ArrayList<Unit>();
        // Returns only the top-level units (PARENT_DPID "0") whose DPID is 43 or 1476, ordered by
        // SORT with nulls last.
        String sql = "SELECT CNAME,DPID FROM B_UNIT WHERE PARENT_DPID=? and (DPID = '43' or DPID = '1476') " + getOrderBy("SORT");
        Cursor c = this.db.rawQuery(sql, new String[]{"0"});

        try {
            while (c.moveToNext()) {
                String name = c.getString(c.getColumnIndex("CNAME"));
                String dpID = c.getString(c.getColumnIndex("DPID"));
                Unit unit = new Unit(dpID, name);
                allList.add(unit);
            }
        } finally {
            if (c != null && !c.isClosed()) {
                c.close();
            }
        }
        return allList;
    }

    /**
     * 查找下级部门
     * @param parentId
     * @return
     */
    public List<Unit> searchChildep(String parentId) {
        // Returns the enabled direct children of parentId, ordered by SORT. Their parent id is
        // left unset.
        List<Unit> unitlist = new ArrayList<Unit>();
        String sql = "SELECT U.DPID,U.CNAME,U.PARENT_DPID FROM B_UNIT U WHERE U.PARENT_DPID =?  AND U.ENABLED = 1 ORDER BY U.SORT";
        Cursor c = this.db.rawQuery(sql, new String[]{parentId});
        while (c.moveToNext()) {
            String name = c.getString(c.getColumnIndex("CNAME"));
            String dpID = c.getString(c.getColumnIndex("DPID"));
            Unit unit = new Unit(dpID, name);
            unitlist.add(unit);
        }
        if (c != null && !c.isClosed()) {
            c.close();
        }
        return unitlist;
    }

    /**
     * 查找部门及其上级部门ID
     * @param dpid
     * @return
     */
    public List<Unit> searchParent(String dpid){
        // Returns the enabled unit with this DPID together with its PARENT_DPID. Calling it again
        // with that parent id gives the next level up, and a disabled or unknown id gives an empty
        // list.
        List<Unit> unitlist = new ArrayList<Unit>();
        String sql = "SELECT U.DPID,U.CNAME,U.PARENT_DPID FROM B_UNIT U WHERE U.DPID =?  AND U.ENABLED = 1 ORDER BY U.SORT";
        Cursor c = this.db.rawQuery(sql, new String[]{dpid});
        while (c.moveToNext()) {
            String name = c.getString(c.getColumnIndex("CNAME"));
            String dpID = c.getString(c.getColumnIndex("DPID"));
            String PARENT_DPID = c.getString(c.getColumnIndex("PARENT_DPID"));
            Unit unit = new Unit(dpID, name);
            unit.setParent_dpid(PARENT_DPID);
            unitlist.add(unit);
        }
        if (c != null && !c.isClosed()) {
            c.close();
        }
        return unitlist;
    }

    /**
     * 下级部门和本部门人员列表
     *
     * @param dpID
     * @return
     */
    public List<?> buildUnitAndUser(String dpID) {
        // Lists the enabled child units of dpID first, then the employees from newSearchEmp, in
        // one mixed list. It sets isUnit to true.
        isUnit = true;
        List<Unit> unitList = null;
        List<Employee> employ = newSearchEmp(dpID);

        unitList = searchChildep(dpID);

        List<Object> allList = new ArrayList<Object>();
        if (unitList != null) {
            for (Unit unit : unitList) {
                allList.add(unit);
            }
        }
        if (employ != null) {
            for (Employee employee : employ) {
                allList.add(employee);
            }
        }
        return allList;
    }

    //正则判断输入是否为数字
    public static boolean isNumeric(String str) {
        // The pattern allows zero digits, so an empty string counts as numeric.
        // buildEmployeeByQuery checks for emptiness before calling it.
        Pattern pattern = Pattern.compile("[0-9]*");
        return pattern.matcher(str).matches();
    }

    /**
     * 返回兼任部门的人员信息
     *
     * @param uid
     * @param dpid
     * @return
     */
    public List<Employee> searchMoredp(String uid, String dpid) {
        // Returns one Employee per department where uid holds an active, enabled position. Each
        // carries the department id, the unit's PNAME as dpName, and its distinct non-empty
        // position names comma-joined as tName.
        List<Employee> employee = new ArrayList<Employee>();
        String sql = "SELECT t.DPID DPID, ifnull(GROUP_CONCAT(distinct (case when length(t.pname)=0 then null ELSE t.pname end)),'') PNAME," +
                "t.UNAME UNAME " +
                "FROM (SELECT  o.DPID,u.PNAME UNAME, p.POSITION_NAME PNAME,o.SORTNO,u.SORT USORT " +
                " FROM B_ORGANIZATIONAL o  INNER JOIN B_POSITION p on p.ENABLED = 1 AND o.POSITION_ID = p.POSITION_ID " +
                "INNER JOIN B_UNIT u on u.ENABLED = 1 AND o.DPID = u.DPID AND u.DPID <> '9901' " +
                "WHERE 1 = 1 " +
                " AND o.STATUS = '1' AND o.ENABLED = 1 " +
                " AND o.UID =?  " +
                "  ORDER BY u.SORT,o.SORTNO  ) t " +
                " GROUP BY t.DPID " +
                " ORDER BY (case when t.DPID=? then -1 else t.USORT end) ,t.SORTNO ";
        // The first placeholder filters by uid, and the second, in the outer ORDER BY, takes dpid.
        Cursor c = this.db.rawQuery(sql, new String[]{uid, dpid});
        while (c.moveToNext()) {
            String PNAME = c.getString(c.getColumnIndex("PNAME"));
            String UNAME = c.getString(c.getColumnIndex("UNAME"));
            String DPID = c.getString(c.getColumnIndex("DPID"));
            Employee emp = new Employee();
            emp.setDpID(DPID);
            emp.setDpName(UNAME);
            emp.settName(PNAME);
            employee.add(emp);
        }
        if (!c.isClosed()) {
            c.close();
        }
        return employee;
    }


}

/*
 * Refreshes the locally stored contacts for one user name by fetching six tables and replacing
 * each table's local rows with the fetched ones. The club and friend lists come back as JSON
 * parsed with Gson. Company, department, employee and employee-department data arrive as .gz files
 * in the cache directory, which are unpacked into row strings and split into fields. Each reply is
 * parsed and saved on its own new thread, and results reach the listeners through the handler
 * field. The five contact tables share the tablesLeft counter, so the contacts listener hears
 * onSuccess only after all five have saved, while clubs report separately to the clubs listener.
 */
package com.zaltavio.hebeizy.app;

import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.google.gson.Gson;
import com.zaltavio.hebeizy.DBBean.B_COMPANY;
import com.zaltavio.hebeizy.DBBean.B_DEPARTMENT;
import com.zaltavio.hebeizy.DBBean.B_EMPLOYEE;
import com.zaltavio.hebeizy.DBBean.B_EMP_DEPT;
import com.zaltavio.hebeizy.DBBean.ClubTable;
import com.zaltavio.hebeizy.DBBean.FriendsTable;
import com.zaltavio.hebeizy.SmartFront;
import com.zaltavio.hebeizy.main.bean.ClubBean;
import com.zaltavio.hebeizy.main.bean.FriendBean;
import com.zaltavio.hebeizy.utils.LixiUtils;
import com.zaltavio.hebeizy.utils.MyLogUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.FileCallBack;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.litepal.crud.DataSupport;

/**
 * 通讯录更新，所有公司、所有部门、员工部门关联、所有员工信息、好友关系、群组表
 */
public class DownloadContacts {
    /**
     * Set by startDownload before any request starts; the contact getters and their failure paths
     * call it without a null check, so they rely on startDownload having run first.
     */
    private DownloadContactsListener downloadContactsListener;
    /**
     * Stays null unless startDownloadClubs was called; the club callbacks check for null, so a
     * club refresh started by startDownload alone saves the table without telling anyone.
     */
    private DownloadClubsListener downloadClubsListener;
    private Gson gson;
    private String mUserName;
    /** 通讯录中还未存好的表：公司、好友、部门、员工、部门和员工关联 */
    private int tablesLeft;

    /**
     * The user name given here is sent with every request, and the one Gson instance is shared by
     * all the worker threads that parse replies.
     */
    public DownloadContacts(String userName) {
        mUserName = userName;
        gson = new Gson();
    }

    /**
     * 启动通讯录更新
     */
    public void startDownload(DownloadContactsListener listener) {
        // The listener is stored before the requests start because any of their failure callbacks
        // may call it.
        this.downloadContactsListener = listener;
        // Five matches the tables whose save calls tableSaved; getclubs never does, so clubs never
        // hold back onSuccess. The count assumes one run at a time, since a second call resets it
        // while saves from the earlier run can still decrement it.
        tablesLeft = 5;
        getclubs();
        getcompany();
        getfriends();
        getdepartment();
        getempdept();
        getemployee();
    }

    /**
     * 启动群组更新
     */
    public void startDownloadClubs(DownloadClubsListener listener) {
        // Refreshes only the club table; success arrives as handler message 1 and failures as
        // onError, both on this listener, while tablesLeft and the contacts listener are left
        // untouched.
        this.downloadClubsListener = listener;
        getclubs();//获取群组表
    }

    /**
     * 更新通讯录
     */
    public void updateContacts(DownloadContactsListener listener) {
        // Same as startDownload: a full refresh that resets the count and refetches all six
        // tables.
        startDownload(listener);
    }

    /**
     * 一张表存好；各表都存好后才通知监听
     */
    private synchronized void tableSaved() {
        // Each of the five contact saves calls this once, from separate worker threads, so the
        // decrement is synchronized to keep two threads from reading the same value. Example:
        // starting at 5, the fifth save brings it to 0 and sends message 0; a table that fails
        // never calls this, so the count stays above 0 and onSuccess is not sent.
        if (--tablesLeft == 0)
            handler.sendEmptyMessage(0);
    }

    /**
     * 一张表存入失败，通知监听
     */
    private void postError(final Exception e) {
        // Save failures happen on worker threads, so the listener call is posted to the handler's
        // thread; network failures in the HTTP callbacks call the listener directly instead.
        handler.post(new Runnable() {
            @Override
            public void run() {
                downloadContactsListener.onError(e.getMessage());
            }
        });
    }

    /**
     * Created with no Looper as a field initializer, so it binds to the Looper of the thread that
     * constructs this object; that thread must have a Looper, and every onSuccess runs on it.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            // Message 0 means all five contact tables are saved, message 1 means the club table is
            // saved; other codes are ignored.
            if (msg.what == 0) {
                downloadContactsListener.onSuccess();
            } else if (msg.what == 1) {
                downloadClubsListener.onSuccess();
            }
            super.handleMessage(msg);
        }
    };


    /**
     * 获取群组表
     */
    private void getclubs() {
        MyLogUtils.showLog("fjf", "群组开始下载");
        DataSupport.select("clubid").limit(1).find(ClubTable.class);
        String url = "http://middleware.example:8090/hbmiddleware/appinterface/club/list";
        // Posts the user name as form field username, lowercase unlike the other requests'
        // userName, and takes the JSON reply as a string.
        OkHttpUtils
                .post()
                .url(url)
                .addParams("username", mUserName)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        MyLogUtils.showLog("fjf", "群组下载失败  " + e.toString());
                        // Checked because a run from startDownload may have no clubs listener, in
                        // which case the failure is only logged.
                        if (downloadClubsListener != null)
                            downloadClubsListener.onError(e.getMessage());
                    }

                    @Override
                    public void onResponse(final String response, int id) {
                        MyLogUtils.showLog("fjf", "群组下载成功  " + response);
                        // Parsing and database writes run on a new thread so the callback's thread
                        // is not held while rows are saved.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    saveClubs(response);
                                } catch (final Exception e) {
                                    Log.e("fjf", "群组表存入异常  " + e.toString());
                                    // Hands the failure to the handler's thread, with the same
                                    // null check as the network failure path.
                                    handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (downloadClubsListener != null)
                                                downloadClubsListener.onError(e.getMessage());
                                        }
                                    });
                                }
                            }
                        }).start();
                    }
                });
    }

    /**
     * Maps each JSON club item onto a ClubTable row, copying the JSON field creattime into
     * createtime. Parsing and mapping finish before deleteAll, so an exception there leaves the
     * old rows in place and reaches the caller's catch.
     */
    private void saveClubs(String response) {
        ClubBean clubBean = gson.fromJson(response, ClubBean.class);
        List<ClubTable> clubTables1 = new ArrayList<>();
        for (ClubBean.ClubItem i : clubBean.clubs) {
            ClubTable c = new ClubTable();
            c.clubid = i.clubid;
            c.clubname = i.clubname;
            c.clubnote = i.clubnote;
            c.clubtype = i.clubtype;
            c.icon = i.icon;
            c.createtime = i.creattime;
            clubTables1.add(c);
        }
        // The table is replaced, not merged: every old club row is removed before the new list is
        // saved.
        DataSupport.deleteAll(ClubTable.class);
        DataSupport.saveAll(clubTables1);
        // Message 1 is sent only when a clubs listener exists; otherwise the save is silent.
        if (downloadClubsListener != null)
            handler.sendEmptyMessage(1);
    }

    /**
     * 获取好友表
     */
    private void getfriends() {
        MyLogUtils.showLog("fjf", "好友表开始下载");
        DataSupport.select("username").limit(1).find(FriendsTable.class);

        String url = "http://middleware.example:8090/hbmiddleware/appinterface/friends/get";
        // Same request shape as clubs: a JSON reply, with the user name sent as username.
        OkHttpUtils
                .post()
                .url(url)
                .addParams("username", mUserName)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        MyLogUtils.showLog("fjf", "好友表下载失败  " + e.toString());
                        // A network failure is reported straight away and never decrements
                        // tablesLeft, so onSuccess will not follow in this run.
                        downloadContactsListener.onError(e.getMessage());
                    }

                    @Override
                    public void onResponse(final String response, int id) {
                        MyLogUtils.showLog("fjf", "好友表下载成功  " + response);
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    // Unlike the other tables, the friends list from JSON is
                                    // stored as the FriendsTable objects Gson builds, with no
                                    // per-row mapping.
                                    FriendBean friendBean = gson.fromJson(response, FriendBean.class);
                                    List<FriendsTable> friendsBeen = friendBean.friends;
                                    DataSupport.deleteAll(FriendsTable.class);
                                    DataSupport.saveAll(friendsBeen);
                                    tableSaved();
                                } catch (Exception e) {
                                    Log.e("fjf", "好友表存入异常  " + e.toString());
                                    postError(e);
                                }
                            }
                        }).start();
                    }
                });
    }

    /**
     * 获取员工信息表
     */
    private void getemployee() {
        MyLogUtils.showLog("fjf", "员工信息开始下载");
        DataSupport
                .select("USERID")
                .limit(1)
                .find(B_EMPLOYEE.class);

        String url = "http://middleware.example:8090/hbmiddleware/appinterface/communication/employee/download";
        // Downloads to employee.gz in the app cache directory; each of the four file tables uses
        // its own file name, so their parallel downloads do not write to the same file.
        OkHttpUtils
                .post()
                .url(url)
                .addParams("userName", mUserName)
                .addParams("version", "1")
                .build()
                .execute(new FileCallBack(SmartFront.app.getCacheDir().getAbsolutePath(), "employee.gz") {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        MyLogUtils.showLog("fjf", "员工信息下载失败 " + e.toString());
                        downloadContactsListener.onError(e.getMessage());
                    }

                    @Override
                    public void onResponse(final File response, int id) {
                        MyLogUtils.showLog("fjf", "员工信息下载成功 " + response);
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    // The whole file is read into memory, un-gzipped into text,
                                    // and split by getSqlData into one string per row, which
                                    // saveEmployee turns into fields.
                                    byte[] bytes = LixiUtils.File2Bytes(response);
                                    String content = LixiUtils.unGZip(bytes, "employee");
                                    List<String> strings = LixiUtils.getSqlData(content);
                                    saveEmployee(strings);
                                } catch (final Exception e) {
                                    Log.e("fjf", "员工信息表存入异常  " + e.toString());
                                    // Posts the failure inline, the same way postError does.
                                    handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            downloadContactsListener.onError(e.getMessage());
                                        }
                                    });
                                }
                            }
                        }).start();
                    }
                });

    }

    /**
     * 获取所有部门表
     */
    private void getdepartment() {
        MyLogUtils.showLog("fjf", "所有部门开始下载");
        DataSupport
                .select("DEPARTMENTID")
                .limit(1)
                .find(B_DEPARTMENT.class);

        String url = "http://middleware.example:8090/hbmiddleware/appinterface/communication/department/download";
        // Same file pipeline as the employee table, saved to department.gz and ending in
        // saveDepartment, with failures going through postError.
        OkHttpUtils
                .post()
                .url(url)
                .addParams("userName", mUserName)
                .addParams("version", "1")
                .build()
                .execute(new FileCallBack(SmartFront.app.getCacheDir().getAbsolutePath(), "department.gz") {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        MyLogUtils.showLog("fjf", "所有部门下载失败  " + e.toString());
                        downloadContactsListener.onError(e.getMessage());
                    }

                    @Override
                    public void onResponse(final File response, int id) {
                        MyLogUtils.showLog("fjf", "所有部门下载成功  " + response);
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    byte[] bytes = LixiUtils.File2Bytes(response);
                                    String content = LixiUtils.unGZip(bytes, "department");
                                    List<String> strings = LixiUtils.getSqlData(content);
                                    saveDepartment(strings);
                                } catch (Exception e) {
                                    Log.e("fjf", "所有部门表存入异常  " + e.toString());
                                    postError(e);
                                }
                            }
                        }).start();
                    }
                });
    }

    /**
     * 获取所有公司表
     */
    private void getcompany() {
        MyLogUtils.showLog("fjf", "公司开始下载");
        DataSupport
                .select("COMPANYID")
                .limit(1)
                .find(B_COMPANY.class);

        String url = "http://middleware.example:8090/hbmiddleware/appinterface/communication/company/download";
        // Same file pipeline, saved to company.gz and ending in saveCompany.
        OkHttpUtils
                .post()
                .url(url)
                .addParams("userName", mUserName)
                .addParams("version", "1")
                .build()
                .execute(new FileCallBack(SmartFront.app.getCacheDir().getAbsolutePath(), "company.gz") {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        MyLogUtils.showLog("fjf", "公司下载失败  " + e.toString());
                        downloadContactsListener.onError(e.getMessage());
                        File sdCardDir = Environment.getExternalStorageDirectory();//获取SDCard目录
                        sdCardDir.canWrite();
                    }

                    @Override
                    public void onResponse(final File response, int id) {
                        MyLogUtils.showLog("fjf", "公司下载成功  " + response);
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    byte[] bytes = LixiUtils.File2Bytes(response);
                                    byte[] bytes1 = bytes;
                                    String content = LixiUtils.unGZip(bytes1, "company");
                                    List<String> mList = LixiUtils.getSqlData(content);
                                    saveCompany(mList);
                                } catch (Exception e) {
                                    Log.e("fjf", "公司表存入异常catch  " + e.toString());
                                    postError(e);
                                }
                            }
                        }).start();
                    }
                });
    }

    /**
     * 获取所有部门和员工关联表
     */
    private void getempdept() {
        MyLogUtils.showLog("fjf", "部门和人员关联开始下载");
        DataSupport
                .select("USERID")
                .limit(1)
                .find(B_EMP_DEPT.class);

        String url = "http://middleware.example:8090/hbmiddleware/appinterface/communication/emp-dept/download";
        // Same file pipeline, saved to empdept.gz and ending in saveEmpDept.
        OkHttpUtils
                .post()
                .url(url)
                .addParams("userName", mUserName)
                .addParams("version", "1")
                .build()
                .execute(new FileCallBack(SmartFront.app.getCacheDir().getAbsolutePath(), "empdept.gz") {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        MyLogUtils.showLog("fjf", "部门和人员关联下载失败 " + e.toString());
                        downloadContactsListener.onError(e.getMessage());
                    }

                    @Override
                    public void onResponse(final File response, int id) {
                        MyLogUtils.showLog("fjf", "部门和人员关联下载成功  " + response);
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    byte[] bytes = LixiUtils.File2Bytes(response);
                                    String content = LixiUtils.unGZip(bytes, "empdept");
                                    List<String> strings = LixiUtils.getSqlData(content);
                                    saveEmpDept(strings);
                                } catch (Exception e) {
                                    Log.e("fjf", "部门和人员关联表存入异常  " + e.toString());
                                    postError(e);
                                }
                            }
                        }).start();
                    }
                });
    }

    /**
     * Reads fields 0 to 5 by position into IDSB, USERID, DEPARTMENTID, TYPE, RELATION and
     * COMPANYID. There is no field-count check, so a row with fewer than six fields throws
     * ArrayIndexOutOfBoundsException and fails the whole table through postError, while extra
     * fields are ignored.
     */
    private void saveEmpDept(List<String> mLists) {
        List<B_EMP_DEPT> emp_depts = new ArrayList<>();
        for (int i = 0; i < mLists.size(); i++) {
            B_EMP_DEPT emp_dept = new B_EMP_DEPT();
            String data = mLists.get(i).trim();
            // After the trim, the first character and the last two are dropped before splitting on
            // commas: for a row like (a,b,c); this leaves a,b,c and three fields. A row shorter
            // than three characters makes substring throw, and split drops trailing empty strings,
            // so a row ending in empty fields yields a shorter array.
            String[] aaa = data.substring(1, data.length() - 2).split(",");
            emp_dept.IDSB = LixiUtils.formatCode(aaa[0]);
            emp_dept.USERID = LixiUtils.formatCode(aaa[1]);
            emp_dept.DEPARTMENTID = LixiUtils.formatCode(aaa[2]);
            emp_dept.TYPE = LixiUtils.formatCode(aaa[3]);
            emp_dept.RELATION = LixiUtils.formatCode(aaa[4]);
            emp_dept.COMPANYID = LixiUtils.formatCode(aaa[5]);
            emp_depts.add(emp_dept);
        }
        // Deleting happens only after every row has parsed, so a malformed row throws before the
        // old rows are removed.
        DataSupport.deleteAll(B_EMP_DEPT.class);
        DataSupport.saveAll(emp_depts);
        DataSupport.findAll(B_EMP_DEPT.class);
        tableSaved();
    }

    /**
     * Reads nine fields by position, COMPANYID through PICTUREPATH. Like saveEmpDept it has no
     * field-count check, so a row with fewer than nine fields throws and the table is reported
     * through postError.
     */
    private void saveCompany(List<String> mList) {
        List<B_COMPANY> companies = new ArrayList<>();
        for (int i = 0; i < mList.size(); i++) {
            B_COMPANY company = new B_COMPANY();
            String data = mList.get(i).trim();
            String[] aaa = data.substring(1, data.length() - 2).split(",");
            company.COMPANYID = LixiUtils.formatCode(aaa[0]);
            company.COMPANYNAME = LixiUtils.formatCode(aaa[1]);
            company.COMPANYTYPE = LixiUtils.formatCode(aaa[2]);
            company.CODE = LixiUtils.formatCode(aaa[3]);
            company.STATE = LixiUtils.formatCode(aaa[4]);
            company.ENABLED = LixiUtils.formatCode(aaa[5]);
            company.CREATETIME = LixiUtils.formatCode(aaa[6]);
            company.UPDATETIME = LixiUtils.formatCode(aaa[7]);
            company.PICTUREPATH = LixiUtils.formatCode(aaa[8]);
            companies.add(company);
        }
        DataSupport.deleteAll(B_COMPANY.class);
        DataSupport.saveAll(companies);
        tableSaved();
    }

    private void saveDepartment(List<String> mList) {
        List<B_DEPARTMENT> departments = new ArrayList<>();
        for (int i = 0; i < mList.size(); i++) {
            B_DEPARTMENT department = new B_DEPARTMENT();
            String data = mList.get(i).trim();
            String[] arr = data.substring(1, data.length() - 2).split(",");

            // A row that does not split into exactly 11 fields is skipped silently instead of
            // failing the table, for example one with a comma inside a value (12 fields) or with
            // trailing empty fields (fewer).
            if (arr.length != 11) {
                continue;
            }
            department.DEPARTMENTID = LixiUtils.formatCode(arr[0]);
            department.DEPARTMENTNAME = LixiUtils.formatCode(arr[1]);
            department.CODE = LixiUtils.formatCode(arr[2]);
            department.PARENTID = LixiUtils.formatCode(arr[3]);
            department.COMPANYID = LixiUtils.formatCode(arr[4]);
            // SORT must be an integer; a non-numeric value throws NumberFormatException, which
            // fails the whole table before deleteAll runs.
            department.SORT = Integer.parseInt(LixiUtils.formatCode(arr[5]));
            department.STATE = LixiUtils.formatCode(arr[6]);
            department.ENABLED = LixiUtils.formatCode(arr[7]);
            department.ISDEFAULT = LixiUtils.formatCode(arr[8]);
            department.CREATETIME = LixiUtils.formatCode(arr[9]);
            department.UPDATETIME = LixiUtils.formatCode(arr[10]);
            departments.add(department);
        }
        DataSupport.deleteAll(B_DEPARTMENT.class);
        DataSupport.saveAll(departments);
        tableSaved();
    }


    /**
     * 存入员工信息表
     */
    private void saveEmployee(List<String> mList) {
        List<B_EMPLOYEE> employees = new ArrayList<>();
        for (int i = 0; i < mList.size(); i++) {
            B_EMPLOYEE employee = new B_EMPLOYEE();
            String data = mList.get(i).trim();
            String[] arr = data.substring(1, data.length() - 2).split(",");
            // A row with any other field count is logged with its text and skipped, so one bad row
            // does not fail the table.
            if (arr.length != 19) {
                MyLogUtils.showLog("xixi3", "!=19 data = " + data);
                continue;
            }
            // Email (8), mobile (5), telephone (7) and position name (10) pass through a verify
            // step after formatCode, with the telephone reusing verifyMobile; every other field
            // only goes through formatCode.
            String email = LixiUtils.formatCode(arr[8]);
            String verifiedEmail = LixiUtils.verifyEmail(email);
            String mobile = LixiUtils.formatCode(arr[5]);
            String verifiedMobile = LixiUtils.verifyMobile(mobile);

            String positionname = LixiUtils.formatCode(arr[10]);
            String position = LixiUtils.verifyPosition(positionname);

            String telephone = LixiUtils.formatCode(arr[7]);
            String telephone1 = LixiUtils.verifyMobile(telephone);

            employee.USERID = LixiUtils.formatCode(arr[0]);
            employee.USERNAME = LixiUtils.formatCode(arr[1]);
            employee.PASSWORD = LixiUtils.formatCode(arr[2]);
            employee.REALNAME = LixiUtils.formatCode(arr[3]);
            employee.SEX = LixiUtils.formatCode(arr[4]);
            employee.MOBILE = verifiedMobile;
            employee.SHORTCODE = LixiUtils.formatCode(arr[6]);
            employee.TELEPHONE = telephone1;
            employee.EMAIL = verifiedEmail;
            employee.POSITIONID = LixiUtils.formatCode(arr[9]);
            employee.POSITIONNAME = position;
            employee.STATE = LixiUtils.formatCode(arr[11]);
            employee.ENABLED = LixiUtils.formatCode(arr[12]);
            employee.CREATETIME = LixiUtils.formatCode(arr[13]);
            employee.UPDATETIME = LixiUtils.formatCode(arr[14]);
            employee.IDET = LixiUtils.formatCode(arr[15]);
            // SHOWPICTURE here and SORT below are parsed as integers; a non-numeric value in
            // either throws and fails the whole employee table before the delete.
            employee.SHOWPICTURE = Integer.parseInt(LixiUtils.formatCode(arr[16]));
            employee.PICTUREPATH = LixiUtils.formatCode(arr[17]);
            employee.SORT = Integer.parseInt(LixiUtils.formatCode(arr[18]));
            employees.add(employee);
        }
        //删后存
        DataSupport.deleteAll(B_EMPLOYEE.class);
        DataSupport.saveAll(employees);
        //员工表存好，各表都存好后发送消息通知监听
        tableSaved();
    }


    /**
     * 通讯录更新接口
     */
    public interface DownloadContactsListener {
        /**
         * Called once, on the handler's thread, after all five contact tables are saved; never
         * called in a run where any of them fails.
         */
        void onSuccess();

        /**
         * Receives the exception's message, which may be null. It can be called once per failed
         * table in a single run, from the HTTP callback for network failures and through the
         * handler for save failures.
         */
        void onError(String str);
    }

    /**
     * 群组更新接口
     */
    public interface DownloadClubsListener {
        /**
         * Called on the handler's thread after the club table has been replaced.
         */
        void onSuccess();

        /**
         * Receives the message of a network or save failure, which may be null.
         */
        void onError(String str);
    }

}

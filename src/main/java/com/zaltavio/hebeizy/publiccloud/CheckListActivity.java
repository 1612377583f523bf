/*
 * Attendance screen: a month calendar marks the days that have records, and a list below shows the
 * selected day's clock-ins and leaves. onCreate stores today's year, month and day as strings,
 * then requests the month's dates and the day's records. Each response arrives in its own callback
 * and rebuilds the calendar through show or the list through initAdapterData. Picking a date
 * rewrites those strings and the shared Calendar, then refetches that day. Tapping a clock-in row
 * with a remark opens a dialog; tapping a leave row opens its approval detail.
 */
package com.zaltavio.hebeizy.publiccloud;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.zaltavio.android.agents.ContextLogonManager;
import com.zaltavio.android.agents.User;
import com.zaltavio.hebeizy.R;
import com.zaltavio.hebeizy.publiccloud.connect.BaseActivity;
import com.zaltavio.hebeizy.publiccloud.uitls.Utils;
import com.zaltavio.hebeizy.publiccloud.widget.CalendarManager;
import com.zaltavio.hebeizy.publiccloud.widget.CollapseCalendarView;
import com.zaltavio.hebeizy.view.TopBar;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.apache.http.NameValuePair;
import org.joda.time.LocalDate;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 考勤查询页面
 *
 */
public class CheckListActivity extends BaseActivity implements
        View.OnClickListener, AdapterView.OnItemClickListener {
    private CalendarManager mManager;
    private CollapseCalendarView calendarView;
    /**
     * Passed to showChinaDay on every rebuild; stays false throughout this class.
     */
    private boolean show = false;
    private ListView datelist;
    private List<CheckDateModel> checkdate = new ArrayList<CheckDateModel>();
    private CheckDateAdapter checkdateadapter;
    private Gson gson;

    /**
     * One Calendar reused for today's date, for a picked date's weekday and for placing the
     * fetched month, so each use sets the fields it needs first.
     */
    private Calendar cal;
    private SimpleDateFormat sdf;
    /**
     * Sent as query parameters. Month and day carry no leading zero, e.g. "7" and "5", because
     * they come from ints or parseInt.
     */
    private String todaymonth;
    private String todayyear;
    private String todayday;
    private TextView textviewmiddler;

    private User user;
    private String usercode;
    int month, day, year;

    /**
     * Indexed by DAY_OF_WEEK minus 1, so Sunday (1) is index 0 and Saturday (7) is index 6.
     */
    private String[] weekDays = {"星期日", "星期一", "星期二", "星期三", "星期四",
            "星期五", "星期六"};

    private List<NameValuePair> list;

    private JSONObject data;
    private JSONObject json;
    /**
     * The rows the adapter was built from; onItemClick indexes it by list position.
     */
    private List<Map<String, String>> mAdapterDatas;

    private List<CheckDateInfo> checkInfos;
    private List<CheckDateInfo> leaveInfos;

    private JSONObject check_json, leave_json;

    private TextView title;
    private Button btnperson, butback;
    public static final int REQUSET = 1;

    private static final int GETDATA_ERROR = 3;
    private Handler monthHandler;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_list);
        gson = new Gson();
        TopBar topBar = (TopBar) findViewById(R.id.top_bar);
        topBar.setPageTitle("考勤查看");
        topBar.mPageHelp.setVisibility(View.VISIBLE);
        topBar.mPageHelp.setText("详情");
        topBar.mPageHelp.setTextColor(getResources().getColor(
                R.color.green_textcolor));
        // The help button reads todayyear and todaymonth at click time, so it opens the detail
        // screen for the last picked month.
        topBar.setTopBarListener(new TopBar.TopBarListener() {

            @Override
            public void onPageHelpClick() {
                Intent i = new Intent();
                i.setClass(CheckListActivity.this, KaoqinDetailActivity.class);
                i.putExtra("year", todayyear);
                i.putExtra("month", todaymonth);
                startActivity(i);
            }

            @Override
            public void onPageBackClick() {
                finish();
            }
        });

        user = ContextLogonManager.get(this).getLoggedUser();

        usercode = user.getUid();

        textviewmiddler = (TextView) findViewById(R.id.textviewmiddler);

        datelist = (ListView) findViewById(R.id.datelist);
        datelist.setOnItemClickListener(this);

        sdf = new SimpleDateFormat("yyyy-MM-dd");
        cal = Calendar.getInstance();

        year = cal.get(Calendar.YEAR);
        todayyear = year + "";
        // Calendar.MONTH is zero-based, so 1 is added; in July this gives todaymonth "7".
        month = cal.get(Calendar.MONTH) + 1;
        todaymonth = month + "";
        day = cal.get(Calendar.DAY_OF_MONTH);
        todayday = day + "";

        // Both requests read the date strings set just above, and their callbacks may finish in
        // either order.
        getmonthdata(usercode);

        getdata(usercode);
    }

    private void initHandler() {

        monthHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.obj != null) {
                    String info = msg.obj.toString();
                    try {

                        if (!info.equals("") && info != null) {
                            JSONObject data = new JSONObject(info);

                            String status = data.optString("result");
                            if ("1".equals(status)) {
                                JSONArray jsonarry = data
                                        .optJSONArray("data_list");
                                json = new JSONObject();

                                if (jsonarry.length() > 0) {

                                    cal.set(Calendar.MONTH, Integer
                                            .parseInt(todaymonth));
                                    cal.set(Calendar.DAY_OF_MONTH, 0); // 因为cal
                                    // 默认是当前时间，在此基础上加天数，得到实际上想要的天数

                                    for (int i = 0; i < jsonarry.length(); i++) {

                                        JSONObject jsonObject2 = new JSONObject();
                                        jsonObject2.put("list", new JSONArray());
                                        json.put(jsonarry.optJSONObject(i)
                                                .optString("checkDate"), jsonObject2);
                                        cal.add(Calendar.DATE, 1);

                                    }
                                    show(json);
                                } else {
                                    show(json);
                                }

                            } else {
                                show(json);
                                Toast.makeText(getApplicationContext(),
                                        "无数据!",
                                        Toast.LENGTH_SHORT).show();

                            }
                        } else {
                            Toast.makeText(getApplicationContext(),
                                    "获取失败!",
                                    Toast.LENGTH_SHORT).show();

                        }
                    } catch (Exception e) {
                    }
                }
            }

        };
    }

    /**
     * Rebuilds the calendar on each call. It makes a new CalendarManager on today in month state,
     * ranging from the same day in year 100 to 100 years ahead. It attaches the date listener and
     * json, whose keys are the dates to mark. The last call handled decides what is shown.
     */
    private void show(JSONObject json) {
        calendarView = (CollapseCalendarView) findViewById(R.id.calendar);

        mManager = new CalendarManager(LocalDate.now(),
                CalendarManager.State.MONTH, LocalDate.now().withYear(100),
                LocalDate.now().plusYears(100));
        mManager.setMonthChangeListener(new CalendarManager.OnMonthChangeListener() {
            @Override
            public void monthChange(String time, LocalDate mSelected) {

            }
        });
        calendarView.setDateSelectListener(new CollapseCalendarView.OnDateSelect() {
            @Override
            public void onDateSelected(LocalDate date) {

                // parseInt drops leading zeros, so "2015-03-05" sets todaymonth "3" and todayday
                // "5".
                String[] time = date.toString().split("-"); // 2014-07-26
                todayyear = time[0];
                todaymonth = Integer.parseInt(time[1]) + "";
                todayday = Integer.parseInt(time[2]) + "";

                try {
                    // Moves cal onto the picked date to read its weekday. On ParseException, cal
                    // keeps its old date and the label shows that weekday.
                    cal.setTime(sdf.parse(date.toString()));

                } catch (ParseException e) {
                    e.printStackTrace();
                }
                int w = cal.get(Calendar.DAY_OF_WEEK) - 1;
                // DAY_OF_WEEK runs 1 to 7, so w is already 0 to 6; the clamp only guards the
                // index.
                if (w < 0)
                    w = 0;
                textviewmiddler.setText(todaymonth + "月" + todayday + "日" + "   "
                        + weekDays[w]);

                getdata(usercode);
            }
        });
        calendarView.setTitleClickListener(new CollapseCalendarView.OnTitleClickListener() {
            @Override
            public void onTitleClick() {

            }
        });
        calendarView.showChinaDay(show);
        calendarView.setArrayData(json);

        calendarView.init(mManager);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only an OK result for REQUSET switches the user code and reloads the month's dates; the
        // day list is not refetched here.
        if (requestCode == REQUSET && resultCode == RESULT_OK) {

            usercode = data.getStringExtra("usercode");
            String personname = data.getStringExtra("username");

            title.setText(personname + "的考勤");

            
            getmonthdata(usercode);
        }

    }

    /* 打卡 */
    private void getdata(String usercode) {

        String url1 = "http://checkin.example:8090/hbmiddleware/appinterface/user/viewCheckByDay";
        // Sends the logged-in uid with the current year, month and day. On failure only a toast
        // shows, and the list keeps its old rows.
        OkHttpUtils
                .get()
                .url(url1)
                .addParams("userName",
                        ContextLogonManager.get(this).getLoggedUser().getUid())
                .addParams("year", todayyear).addParams("month", todaymonth)
                .addParams("date", todayday).build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Toast.makeText(CheckListActivity.this, "网络请求失败！",
                                Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // Gson maps the body onto CheckByDayModel; initAdapterData checks its
                        // result before touching the list.
                        CheckByDayModel checkByDayModels = gson.fromJson(response, CheckByDayModel.class);
                        initAdapterData(checkByDayModels);
                    }
                });
    }

    /**
     * 根据请求数据的返回标识来判断请求是否成功
     */
    protected void initAdapterData(CheckByDayModel checkByDayModel) {
        //先初始化正常打卡泛型中VIEWTYPE_CHECK的位置，
        //根据 创造的对象 封装和泛型一样的listMap
        //再初始化请假泛型中VIEWTYPE_LEAVE的位置，
        mAdapterDatas = new ArrayList<>();
        List<CheckListInfo> checkListInfos = null;
        List<LeaveListInfo> leaveListInfos = null;
        CheckListInfo checkListInfo = null;
        LeaveListInfo leaveListInfo = null;
        // Only result "1" rebuilds the list, and then check_list and leave_list must both be
        // non-null because their sizes are read unguarded. Any other result just shows errormsg.
        if ("1".equals(checkByDayModel.result)) {
            mAdapterDatas.clear();
            Map<String, String> checkMap;
            Map<String, String> leaveMap;
            checkListInfos = checkByDayModel.check_list;
            leaveListInfos = checkByDayModel.leave_list;
            // Clock-ins go first, so with two clock-ins and one leave, positions 0 and 1 are
            // clock-ins and 2 is the leave.
            if (checkListInfos.size() > 0) {
                for (int i = 0; i < checkListInfos.size(); i++) {
                    checkListInfo = checkListInfos.get(i);
                    // These keys must match what CheckDateAdapter reads for the clock-in layout.
                    checkMap = new HashMap<>();
                    checkMap.put("checkAddress", checkListInfo.checkAddress);
                    checkMap.put("checkDate", checkListInfo.checkDate);
                    checkMap.put("remark", checkListInfo.remark);
                    checkMap.put("view_type", String.valueOf(CheckDateAdapter.VIEWTYPE_CHECK));
                    mAdapterDatas.add(checkMap);
                }
            }
            if (leaveListInfos.size() > 0) {
                for (int i = 0; i < leaveListInfos.size(); i++) {
                    leaveListInfo = leaveListInfos.get(i);
                    leaveMap = new HashMap<>();
                    // Status is stored as a string so the adapter can compare it with "1" and "2".
                    // approvalid is kept for onItemClick.
                    leaveMap.put("status", String.valueOf(leaveListInfo.status));
                    leaveMap.put("startDate", leaveListInfo.startDate);
                    leaveMap.put("endDate", leaveListInfo.endDate);
                    leaveMap.put("remark", leaveListInfo.remark);
                    leaveMap.put("approvalid", leaveListInfo.approvalid);
                    leaveMap.put("view_type", String.valueOf(CheckDateAdapter.VIEWTYPE_LEAVE));
                    mAdapterDatas.add(leaveMap);
                }
            }
            // A fresh adapter per response means the list always shows exactly mAdapterDatas.
            checkdateadapter = new CheckDateAdapter(CheckListActivity.this, mAdapterDatas);
            datelist.setAdapter(checkdateadapter);
        } else {
            Toast.makeText(CheckListActivity.this, checkByDayModel.errormsg, Toast.LENGTH_SHORT).show();
        }


    }

    /* 考勤日志（查出整个月） */
    private void getmonthdata(String usercode) {

        String url1 = "http://checkin.example:8090/hbmiddleware/appinterface/user/viewCheckByMonth";
        // Requests the month's record dates for the logged-in uid and the current year and month.
        OkHttpUtils
                .get()
                .url(url1)
                .addParams("userName",
                        ContextLogonManager.get(this).getLoggedUser().getUid())
                .addParams("year", todayyear).addParams("month", todaymonth)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Toast.makeText(CheckListActivity.this, "网络请求失败！",
                        Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(final String response, int id) {
                CheckByMonthModel checkByMonthModel = gson.fromJson(response, CheckByMonthModel.class);
                // On "1", check dates and then leave dates are both written into check_json, and
                // show runs once per branch, so the last call shows every date added. leave_json
                // is shown empty when the result is not "1".
                if ("1".equals(checkByMonthModel.result)) {
                    check_json = new JSONObject();
                    leave_json = new JSONObject();
                    checkInfos = checkByMonthModel.check_data;
                    leaveInfos = checkByMonthModel.leave_data;
                    // 将已经得到的数据，添加到日历表中
                    if (checkInfos.size() > 0) {
                        // Months are zero-based, so MONTH set to the 1-based value picks the next
                        // month, and day 0 rolls back to the last day of the month asked for: "7"
                        // puts cal on July 31.
                        cal.set(Calendar.MONTH, Integer.parseInt(todaymonth));
                        cal.set(Calendar.DAY_OF_MONTH, 0);

                        blList(checkInfos, check_json);
                    } else {
                        show(check_json);
                    }
                    if (leaveInfos.size() > 0) {
                        cal.set(Calendar.MONTH, Integer.parseInt(todaymonth));
                        cal.set(Calendar.DAY_OF_MONTH, 0);

                        blList(leaveInfos, check_json);
                    } else {
                        show(check_json);
                    }
                } else {
                    show(leave_json);
                    Toast.makeText(CheckListActivity.this, checkByMonthModel.errormsg, Toast.LENGTH_SHORT).show();
                }


            }
        });
    }

    /**
     * Adds one key per record date, each mapped to an object with an empty "list" array, and moves
     * cal forward one day per record. A repeated date replaces its earlier key, and a
     * JSONException skips only that record. Ends by rebuilding the calendar.
     */
    private void blList(List<CheckDateInfo> infos, JSONObject json) {
        for (int i = 0; i < infos.size(); i++) {
            JSONObject jsonObject2 = new JSONObject();
            try {
                jsonObject2.put("list", new JSONArray());
                json.put(infos.get(i).checkDate, jsonObject2);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            cal.add(Calendar.DATE, 1);
        }

        show(json);
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // Position indexes mAdapterDatas directly because the adapter holds that same list in the
        // same order.
        Map<String, String> map = mAdapterDatas.get(position);
        int view_type = Integer.parseInt(map.get("view_type"));
        if (view_type == CheckDateAdapter.VIEWTYPE_CHECK) {
            if (!"".equals(map.get("remark"))) {
                Utils.showDailog(this, "备注", map.get("remark"));
            }
        } else if (view_type == CheckDateAdapter.VIEWTYPE_LEAVE) {
            // Leave rows open the approval detail for their approvalid with role 0.
            Intent intent = new Intent(this, ShenpIDetialActivity.class);
            intent.putExtra("approvalid", map.get("approvalid"));
            intent.putExtra("role", 0);
            startActivity(intent);
        }
    }
}

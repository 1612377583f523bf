/*
 * Shows one month of the logged-in user's attendance check records, grouped by day. The year and
 * month come in as intent extras, are shown in the header and are sent as query parameters. The
 * JSON reply is parsed with Gson and split into a per-date map plus an ordered list of dates, both
 * shared by reference with the list adapter. The previous and next buttons step the header month
 * and fetch again.
 */
package com.zaltavio.hebeizy.publiccloud;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.zaltavio.android.agents.ContextLogonManager;
import com.zaltavio.android.utils.DateUtils;
import com.zaltavio.hebeizy.R;
import com.zaltavio.hebeizy.publiccloud.connect.BaseActivity;
import com.zaltavio.hebeizy.view.TopBar;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

public class KaoqinDetailActivity extends BaseActivity implements View.OnClickListener {
    private TextView btnLast;
    private TextView btnNext;
    private TextView tvData;
    private String year;
    private String month;
    private KaoqinDetailListAdapter kaoqinDetailListAdapter;
    /**
     * Both collections are handed to the adapter once in initView, so every reload must clear and
     * refill these same objects rather than assign new ones, or the adapter would keep showing old
     * data.
     */
    private HashMap<String, List<CheckDataInfo>> dataMap = new HashMap<>();
    /**
     * Dates in the order they first appear in the response; needed because the HashMap keeps no
     * order.
     */
    private ArrayList<String> datalist = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kaoqin_detail);
        // year and month must be read before initView, which writes them into the header, and the
        // adapter must exist before getdata because both callbacks notify it.
        Intent intent = getIntent();
        year = intent.getStringExtra("year");
        month = intent.getStringExtra("month");
        initView();
        getdata(year,month);
    }

    private void initView() {
        final TopBar topBar = (TopBar) findViewById(R.id.top_bar);
        topBar.setPageTitle("考勤详情");
        topBar.setTopBarListener(new TopBar.TopBarListener() {
            @Override
            public void onPageBackClick() {
                finish();
            }

            @Override
            public void onPageHelpClick() {
            }
        });
        btnLast = (TextView) this.findViewById(R.id.tv_btn_last);
        tvData = (TextView) this.findViewById(R.id.tv_data);
        // The header text also holds the month state for onClick, which parses it back, so its
        // layout matters.
        tvData.setText(year + "年" + month + "月");
        btnNext = (TextView) this.findViewById(R.id.tv_btn_next);
        btnLast.setOnClickListener(this);
        btnNext.setOnClickListener(this);
        ListView listView = (ListView) findViewById(R.id.kq_detail_list);
        kaoqinDetailListAdapter = new KaoqinDetailListAdapter(KaoqinDetailActivity.this, dataMap, datalist);
        listView.setAdapter(kaoqinDetailListAdapter);
    }

    private void getdata(String year, String month) {
        String url = "http://portal.example:8090/hbmiddleware/appinterface/user/viewMyCheckByMonth";
        OkHttpUtils.get().url(url).addParams("userName", ContextLogonManager.get(this).getLoggedUser().getUid())
                .addParams("year",year)
                .addParams("month",month)
                .build().
                execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A failed request leaves an empty list rather than the previous month's
                        // records.
                        dataMap.clear();
                        datalist.clear();
                        kaoqinDetailListAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.i("aaa","response="+response);
                        // Cleared before the result check, so a reply whose result is not "1" also
                        // shows an empty list, with the server's errormsg in a toast.
                        dataMap.clear();
                        datalist.clear();
                        Gson gson = new Gson();
                        CheckDetailModel checkDetailModel = gson.fromJson(response,CheckDetailModel.class);
                        if ("1".equals(checkDetailModel.result)) {
                            getRecordMap(checkDetailModel.check_data);
                        }else {
                            Toast.makeText(KaoqinDetailActivity.this, "数据获取失败："+checkDetailModel.errormsg, Toast.LENGTH_SHORT).show();
                        }
                        kaoqinDetailListAdapter.notifyDataSetChanged();
                    }
                });
    }

    /**
     * Groups records by checkDate in one pass. For records dated A, B, A the map becomes A to
     * [first, third] and B to [second], and datalist becomes [A, B]; a date enters datalist only
     * once, when its bucket is created.
     */
    private void getRecordMap(List<CheckDataInfo> records) {
        for (CheckDataInfo info : records) {
            List<CheckDataInfo> recordsOfTheDay = dataMap.get(info.checkDate);
            if (recordsOfTheDay==null) {
                recordsOfTheDay = new ArrayList<>();
                recordsOfTheDay.add(info);
                dataMap.put(info.checkDate, recordsOfTheDay);
                datalist.add(info.checkDate);
            } else {
                recordsOfTheDay.add(info);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_btn_last:
                // The substrings read characters 0 to 3 as the year and 5 to 6 as the month, so
                // the string must be a four-digit year, one separator character and a two-digit
                // month.
                String data1 = DateUtils.lastMonth(tvData.getText().toString());
                year = data1.substring(0, 4);
                month = data1.substring(5, 7);
                tvData.setText(data1);
                getdata(year, month);
                break;
            case R.id.tv_btn_next:
                // Same parsing as the previous-month case, one month forward.
                String data2 = DateUtils.nextMonth(tvData.getText().toString());
                year = data2.substring(0, 4);
                month = data2.substring(5, 7);
                tvData.setText(data2);
                getdata(year, month);
                break;

        }
    }


}

/*
 * Runs an attendance check-in screen. It shows a clock that refreshes every second, gets a single
 * location fix, and then shows the current connection type. On Wi‑Fi it sends the connected SSID
 * to the server and keeps the reply in checkWifiInfo. When the user confirms the check-in button,
 * updata uses that stored reply to choose how to call postdata: with the registered Wi‑Fi address,
 * or after a second confirmation with a fixed marker as the address. A connectivity broadcast or
 * the refresh icon starts the location, connection-display and Wi‑Fi lookup chain again, and
 * onDestroy releases the receiver, timer and pending ticks.
 */
package com.zaltavio.hebeizy.publiccloud;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.tencent.map.geolocation.TencentLocation;
import com.tencent.map.geolocation.TencentLocationListener;
import com.tencent.map.geolocation.TencentLocationManager;
import com.tencent.map.geolocation.TencentLocationRequest;
import com.zaltavio.android.agents.ContextLogonManager;
import com.zaltavio.android.agents.User;
import com.zaltavio.android.utils.NetUtils;
import com.zaltavio.hebeizy.R;
import com.zaltavio.hebeizy.main.bean.ScanCodeInfo;
import com.zaltavio.hebeizy.publiccloud.connect.BaseActivity;
import com.zaltavio.hebeizy.view.MessageDialog;
import com.zaltavio.hebeizy.view.MessageDialogListener;
import com.zaltavio.hebeizy.view.TopBar;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;

import org.apache.http.NameValuePair;
import org.json.JSONObject;

public class SigninActivity extends BaseActivity implements View.OnClickListener, TencentLocationListener {
    private TextView tvTime;
    private TextView tvDate;
    private TextView tvWeek;
    private EditText etRemark;
    private TextView tvLocation;
    private ImageView ivRefresh;
    private Button btnSigin;
    private Button btnLeave;
    private Button btnCheck;
    /**
     * Built once in onCreate and reused for every location request: the first one, the refresh
     * icon and each connectivity change.
     */
    private TencentLocationRequest request;
    private TencentLocationManager locationManager;
    /**
     * Coordinates from the last successful fix. They stay 0.0 until a fix arrives, and each
     * check-in sends them as strings.
     */
    private double lon;
    private double lat;
    /**
     * Address text from the last successful fix, null until then. It is shown in tvLocation on
     * mobile networks, or on Wi‑Fi when the lookup succeeds but does not recognise the SSID.
     */
    private String address;
    private ImageView tvLocation1;
    private JSONObject data;
    private List<NameValuePair> list;
    private MessageDialog mDialog;
    private MessageDialog qDialog;
    private MessageDialog qCheckWifiDialog;
    /**
     * Last parsed reply of the Wi‑Fi lookup, null until a reply arrives. Only onResponse in
     * checkWifi assigns it, so a later check-in reads whatever reply came last.
     */
    private CheckWifiInfo checkWifiInfo;
    private User user;
    private ImageView connIcon;
    private TextView connName;
    /**
     * Created in initData on the main thread, so tick messages posted from the Timer thread run
     * gettime on the UI thread.
     */
    private static  TimerHandler timerHandler;
    private Timer timer;


    /**
     * A connectivity change only asks for a new location fix. The fix callback then refreshes the
     * connection display and the Wi‑Fi lookup.
     */
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            locationManager.requestLocationUpdates(request, SigninActivity.this);
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the registration in onCreate.
        unregisterReceiver(broadcastReceiver);
        // Stops the one-second timer and drops queued tick messages, so gettime does not touch
        // views after the activity is gone.
        if (timer != null) {
            timer.cancel();
        }
        if (timerHandler != null) {
            timerHandler.removeCallbacksAndMessages(null);
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Listens for connectivity changes for the whole life of the activity.
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");

        registerReceiver(broadcastReceiver, filter);


        setContentView(R.layout.activity_signin);
        tvTime = (TextView) findViewById(R.id.tv_time);
        tvDate = (TextView) findViewById(R.id.tv_date);
        tvWeek = (TextView) findViewById(R.id.tv_week);
        etRemark = (EditText) findViewById(R.id.et_remark);
        tvLocation = (TextView) findViewById(R.id.tv_location);
        ivRefresh = (ImageView) findViewById(R.id.iv_refresh);
        btnSigin = (Button) findViewById(R.id.btn_sigin);
        btnLeave = (Button) findViewById(R.id.btn_leave);
        btnCheck = (Button) findViewById(R.id.btn_check);
        btnSigin.setOnClickListener(this);
        btnLeave.setOnClickListener(this);
        btnCheck.setOnClickListener(this);

        connIcon = (ImageView) findViewById(R.id.conn_icon);
        connName = (TextView) findViewById(R.id.conn_name);

        final TopBar topBar = (TopBar) findViewById(R.id.top_bar);
        topBar.setPageTitle("");
        topBar.setTopBarListener(new TopBar.TopBarListener() {
            @Override
            public void onPageHelpClick() {
            }

            @Override
            public void onPageBackClick() {
                SigninActivity.this.finish();
            }
        });


        request = TencentLocationRequest.create();
        request.setRequestLevel(1);
        locationManager = TencentLocationManager.getInstance(this);
        //开启定位
        locationManager.requestLocationUpdates(request, SigninActivity.this);
        ivRefresh.setOnClickListener(this);

        //界面数据初始化
        initData();

    }

    private void gettime() {

        // The pattern has exactly one space, so after the split below split[0] is the date part
        // and split[1] is HH:mm. With minute precision, the one-second ticks change the text only
        // when the minute changes.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");

        Date curDate = new Date(System.currentTimeMillis());//获取当前时间

        String str = formatter.format(curDate);
        String[] split = str.split(" ");

        tvTime.setText(split[1]);
        tvDate.setText(split[0]);


    }

    private void initData() {

        // Fills the clock at once. The timer's first tick, at delay 0, repeats this, and later
        // ticks follow every 1000 ms.
        gettime();
        // Must be set before the timer starts, because MyTimerTask posts through this handler.
        timerHandler = new TimerHandler();
        timer = new Timer();
        timer.schedule(new MyTimerTask(), 0, 1000);

        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday. So 1 maps to the Sunday character
        // and 2–7 to Monday–Saturday; for example, a Wednesday gives 4 and the label becomes the
        // week prefix plus the character for three.
        String mWay = String.valueOf(Calendar.getInstance().get(Calendar.DAY_OF_WEEK));
        if ("1".equals(mWay)) {
            mWay = "天";
        } else if ("2".equals(mWay)) {
            mWay = "一";
        } else if ("3".equals(mWay)) {
            mWay = "二";
        } else if ("4".equals(mWay)) {
            mWay = "三";
        } else if ("5".equals(mWay)) {
            mWay = "四";
        } else if ("6".equals(mWay)) {
            mWay = "五";
        } else if ("7".equals(mWay)) {
            mWay = "六";
        }
        tvWeek.setText("星期" + mWay);

        user = ContextLogonManager.get(this).getLoggedUser();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_refresh:
                // Runs the single-fix chain again, which also updates the connection display and
                // the Wi‑Fi lookup.
                locationManager.requestLocationUpdates(request, SigninActivity.this);
                break;
            case R.id.btn_sigin:
                updata("确定打卡吗(一天只能打卡两次)？");
                break;
            case R.id.btn_leave:
                Intent startIntent = new Intent();
                startIntent.setClass(this, AskLeaveListActivity.class);
                startActivity(startIntent);
                break;

            case R.id.btn_check:
                Intent intent = new Intent();
                intent.setClass(this, CheckListActivity.class);
                startActivity(intent);
                break;
        }

    }

    /**
     * Asks for confirmation first. On confirm it takes one of three paths: no SSID, a
     * server-recognised SSID, or any other SSID.
     */
    private void updata(String data) {
        qDialog = new MessageDialog(this, "提示", data,
                false, "", "取消", "确定",
                new MessageDialogListener() {

                    @Override
                    public void onClick(View v) {
                        switch (v.getId()) {
                            case R.id.btn_left:
                                qDialog.hide();
                                break;

                            case R.id.btn_right:
                                qDialog.hide();
                                Log.i("aaa", "getConnectWifiSsid() " + getConnectWifiSsid());
                                // Android reports this placeholder when no SSID is available. That
                                // case is labelled as a mobile network and goes through the
                                // unregistered-network dialog.
                                if("<unknown ssid>".equals(getConnectWifiSsid())){
                                    buildCheckWifiDialog("移动网络");
                                }else if(checkWifiInfo != null && "1".equals(checkWifiInfo.flag + "")) {
                                    postdata(getConnectWifiSsid(), checkWifiInfo.wifiAddress);

                                }else{
                                    // This path covers no lookup reply yet, or a flag other than
                                    // 1.
                                    buildCheckWifiDialog(getConnectWifiSsid());
                                }

                                break;

                            default:
                                break;

                        }
                    }
                });
        qDialog.show();
    }

    private void checkWifi() {
        // Sends the user id and the current SSID. The parsed reply is stored for updata, and on
        // success it also sets the location label.
        String url1 = "http://attendance.example:8090/hbmiddleware/appinterface/user/wifiCheck";

        OkHttpUtils.get()
                .url(url1)
                .addParams("userName", ContextLogonManager.get(this).getLoggedUser().getUid())
                .addParams("wifiName",getConnectWifiSsid())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Toast.makeText(SigninActivity.this, "网络请求失败！", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Gson gson = new Gson();
                        checkWifiInfo = gson.fromJson(response, CheckWifiInfo.class);
                        // The reply is stored before this check, so a reply with a failed result
                        // still replaces the earlier one.
                        if ("1".equals(checkWifiInfo.result)) {
                            if("1".equals(checkWifiInfo.flag + "")){
                                tvLocation.setText(checkWifiInfo.wifiAddress);
                            }else{
                                tvLocation.setText(address);
                            }
                        }

                    }
                });

    }

    /**
     * On confirm, sends the given network name with a fixed marker as checkAddress instead of a
     * real address.
     */
    private void buildCheckWifiDialog(final String wifiNa) {
        qCheckWifiDialog = new MessageDialog(this, "提示", "当前连接网络不在后台数据库，继续打卡？",
                false, "", "取消", "确定",
                new MessageDialogListener() {

                    @Override
                    public void onClick(View v) {
                        switch (v.getId()) {
                            case R.id.btn_left:
                                qCheckWifiDialog.hide();
                                break;

                            case R.id.btn_right:
                                qCheckWifiDialog.hide();
                                postdata(wifiNa, "异常");

                                break;

                            default:
                                break;

                        }
                    }
                });
        qCheckWifiDialog.show();
    }

    private void postdata(String wifiName, String checkAddress) {

        // Every check-in field goes as a GET query parameter: user id, address text, the last fix
        // coordinates, the network name and the remark.
        String url1 = "http://attendance.example:8090/hbmiddleware/appinterface/user/check";

        OkHttpUtils.get()
                .url(url1)
                .addParams("userName", ContextLogonManager.get(this).getLoggedUser().getUid())
                .addParams("checkAddress", checkAddress)
                .addParams("longitude", lon + "")
                .addParams("latitude", lat + "")
                .addParams("wifiName", wifiName)
                .addParams("remark", etRemark.getText().toString())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Toast.makeText(SigninActivity.this, "网络请求失败！", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response, int id) {

                        Gson gson = new Gson();
                        ScanCodeInfo scanCodeInfo = gson.fromJson(response, ScanCodeInfo.class);

                        // Only a result of 1 counts as success. Any other value shows the server's
                        // errormsg.
                        if ("1".equals(scanCodeInfo.result)) {
                            Toast.makeText(SigninActivity.this, "打卡成功！", Toast.LENGTH_SHORT).show();
                        } else {

                            Toast.makeText(SigninActivity.this, scanCodeInfo.errormsg, Toast.LENGTH_SHORT).show();
                        }

                    }
                });


    }


    @Override
    public void onLocationChanged(TencentLocation location, int error, String reason) {
        //定位成功
        if (error == 0) {
            lon = location.getLongitude();
            lat = location.getLatitude();
            address = location.getAddress();
            // The new fix is stored before this call, so the mobile branch shows the new address.
            checkConnType();


            Log.i("aaa", "lon" + lon);
            Log.i("aaa", "address" + address);


        } else {
            //定位失败
            Toast.makeText(SigninActivity.this, "定位失败", Toast.LENGTH_SHORT).show();
            // Still refreshes the connection display after a failed fix, using the coordinates and
            // address kept from the last good fix.
            checkConnType();
        }
        //关闭定位
        locationManager.removeUpdates(this);
    }

    @Override
    public void onStatusUpdate(String name, int status, String desc) {

    }


    /**
     * Handles three states. Wi‑Fi starts the server lookup, which sets tvLocation later. Mobile
     * shows the fix address directly. No network updates only the icon and label and leaves
     * tvLocation as it was.
     */
    public void checkConnType() {
        //获取网络连接状态
        //判断网络是否连接
        if (NetUtils.isNetworkAlive(SigninActivity.this)) {
            //判断网络类型，如果是wifi
            if (NetUtils.isWifiAlive(SigninActivity.this)) {
                connIcon.setImageResource(R.drawable.airport);
                connName.setText(getConnectWifiSsid());
                checkWifi();
            } else {//如果是mobile
                connIcon.setImageResource(R.drawable.ww);
                connName.setText(NetUtils.getMobileType(SigninActivity.this) + NetUtils.getNetworkClassString(SigninActivity.this));
                tvLocation.setText(address);
            }
        } else {//网络状态都是不连接
            connIcon.setImageResource(R.drawable.stop_32);
            connName.setText("无网络连接");
        }
    }

    /**
     * Returns getSSID as reported. Android wraps a readable name in double quotes, so the server
     * and the dialog receive the quoted form.
     */
    private String getConnectWifiSsid(){
        WifiManager wifiManager = (WifiManager) getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        Log.d("wifiInfo",wifiInfo.toString());
        Log.d("SSID",wifiInfo.getSSID());
        return wifiInfo.getSSID();
    }

    /**
     * Runs on the Timer's background thread, so it only posts a message and does not touch views.
     */
    private class MyTimerTask extends TimerTask {
        @Override
        public void run() {
            // 通知主线程刷新时间
            timerHandler.sendEmptyMessage(0);

        }
    }

    /**
     * Every message refreshes the clock; the message code is not read.
     */
    public class TimerHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            gettime();

        }

    }

}

/*
 * Lets the user fill in a leave request: a leave type chosen in ItemChoseDialog, and a start and
 * an end time picked on a wheel picker in a bottom popup. The times are kept as "yyyy-MM-dd
 * HH:mm:ss" strings in ksshijian and jsshijian, and each time both are set getTimeDifference
 * recomputes diff, the duration text qjsc and the summary row. Opening the popup creates a new
 * wheelMainDate and tv_ensure, so the confirm listener must be attached after showBottoPopupWindow
 * returns. The top bar's done button checks the fields and returns times, type id and duration to
 * the caller in a bundle. Intent extras can prefill all fields.
 */
package com.zaltavio.hebeizy.publiccloud;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zaltavio.hebeizy.R;
import com.zaltavio.hebeizy.contact.ItemChoseDialog;
import com.zaltavio.hebeizy.publiccloud.connect.BaseActivity;
import com.zaltavio.hebeizy.publiccloud.uitls.Utils;
import com.zaltavio.hebeizy.view.MessageDialog;
import com.zaltavio.hebeizy.view.MessageDialogListener;
import com.zaltavio.hebeizy.view.TopBar;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import liuyongxiang.robert.com.testtime.wheelview.DateUtils;
import liuyongxiang.robert.com.testtime.wheelview.JudgeDate;
import liuyongxiang.robert.com.testtime.wheelview.ScreenInfo;
import liuyongxiang.robert.com.testtime.wheelview.WheelMain;

/*
请假
 */
public class AskLeaveActivity extends BaseActivity implements View.OnClickListener {
    private TextView tvqjlx;//请假类型id
    /**
     * Result code 0 is what the done button sends back with the collected bundle.
     */
    static final int RESULT_CODE = 0;
    private TextView tv_qjbzxx;//请假标注详细
    private ViewGroup llQjbzxx;//请假信息
    private TextView tv_qjkssj;//开始时间点击
    private TextView tv_qjjssj; //结束时间点击
    private TextView tv_ensure; //确定
    private String latitude;
    private String longitude;
    private String checkAddress;
    private String remark;
    private String type;
    private String ksshijian;//开始时间 json传递
    private String jsshijian;//结束时间 json传递

    /**
     * Holds the picker's text for whichever time was just confirmed, start or end.
     */
    private String beginTime;
    private PopupWindow mPopupWindow;
    private WheelMain wheelMainDate;
    /**
     * The picker's time taken when the popup opened; the confirm handlers only check that it
     * parses.
     */
    private String currentTime;
    private String qjsc;//请假时长
    private String beginDate;
    private String endDate;
    private long days1;
    private long hours1;
    private long minutes1;
    private MessageDialog qDialog;
    /**
     * Milliseconds from start to end; stays 0 until getTimeDifference runs, so the done check
     * passes when no difference was ever computed.
     */
    private long diff;
    /**
     * -1 means no type chosen; a chosen type is stored as its array index plus one.
     */
    private int qingjiaType = -1;
    /**
     * Parses only the date part; DateFormat.parse(String) ignores text after a match, so strings
     * with a time still parse.
     */
    private DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_askleave);
        //接收详情页面传递过来的信息
        Intent intent = getIntent();
        checkAddress = intent.getStringExtra("checkAddress");
        longitude = intent.getStringExtra("longitude");
        latitude = intent.getStringExtra("latitude");
        remark = intent.getStringExtra("remark");
        type = intent.getStringExtra("qjType");//请假类型
        ksshijian = intent.getStringExtra("startDate");//开始时间
        jsshijian = intent.getStringExtra("endDate");//结束时间
        // Without the extra, the type stays -1 and the done button asks for a type.
        qingjiaType = intent.getIntExtra("qjTypeId", -1);
        initView();
        initTopBar();
    }

    private void initView() {
        ViewGroup llqjlx = (ViewGroup) findViewById(R.id.ll_qjlx);
        tvqjlx = (TextView) findViewById(R.id.tv_qjlx);
        llqjlx.setOnClickListener(this);
        ViewGroup ll_qjkssj = (ViewGroup) findViewById(R.id.ll_qjkssj);
        tv_qjkssj = (TextView) findViewById(R.id.tv_qjkssj);
        ll_qjkssj.setOnClickListener(this);
        ViewGroup ll_qjjssj = (ViewGroup) findViewById(R.id.ll_qjjssj);
        tv_qjjssj = (TextView) findViewById(R.id.tv_qjjssj);
        ll_qjjssj.setOnClickListener(this);
        llQjbzxx = (ViewGroup) findViewById(R.id.ll_qjbzxx);
        tv_qjbzxx = (TextView) findViewById(R.id.tv_qjbzxx);
        // A type extra means the caller passed an earlier request, so all three rows and the
        // duration are filled from the extras.
        if (type != null) {
            tvqjlx.setText("请选择请假类型: " + type);//请假类型
            tv_qjkssj.setText("请选择开始时间: " + ksshijian);//开始时间
            tv_qjjssj.setText("请选择结束时间: " + jsshijian);//结束时间
            llQjbzxx.setVisibility(View.VISIBLE);
            tv_qjbzxx.setText(getTimeDifference(jsshijian, ksshijian));//距离时间
        }


    }

    private void showDailog(String msg) {//选择类型提示
        // One-button notice; the right button only hides it.
        qDialog = new MessageDialog(AskLeaveActivity.this, "提示", msg, false,
                "", null,
                "确定",
                new MessageDialogListener() {
                    @Override
                    public void onClick(View v) {
                        switch (v.getId()) {
                            case R.id.btn_right:
                                qDialog.hide();
                                break;
                            default:
                                break;

                        }
                    }
                });
        qDialog.show();
    }

    private void initTopBar() {
        TopBar topBar = (TopBar) findViewById(R.id.top_bar);
        topBar.setPageTitle("请假");
        // The help view on the top bar is reused as the done button.
        topBar.mPageHelp.setVisibility(View.VISIBLE);
        topBar.mPageHelp.setText("完成");
        topBar.mPageHelp.setTextColor(getResources().getColor(R.color.green_textcolor));
        topBar.setTopBarListener(new TopBar.TopBarListener() {

            @Override
            public void onPageHelpClick() {
                // Checks run in order type, start, end, then order of times, and only the first
                // failure is shown.
                if (qingjiaType == -1) {//选择请假类型提示
                    showDailog("请选择请假类型");
                } else if (ksshijian == null) {//选择开始时间提示
                    showDailog("请选择请假开始时间");
                } else if (jsshijian == null) {//选择结束时间提示
                    showDailog("请选择请假结束时间");
                } else if (diff < 0) {//结束时间小于开始时间
                    Utils.showDailog(AskLeaveActivity.this, "提示", "开始时间大于结束时间请重新选择！");
                } else {//返回请假信息
                    Intent intent2 = new Intent();
                    intent2.setClass(AskLeaveActivity.this, AskLeaveDetailActivity.class);
                    Bundle bundle2 = new Bundle();
                    bundle2.putString("ksshijian", ksshijian);//开始时间
                    bundle2.putString("jsshijian", jsshijian);//结束时间
                    bundle2.putInt("qingjiaType", qingjiaType);//请假类型
                    bundle2.putString("qjsc", qjsc);//请假时长
                    intent2.putExtra("bundle2", bundle2);
                    setResult(RESULT_CODE, intent2);
                    finish();
                }
            }

            @Override
            public void onPageBackClick() {
                finish();
            }
        });
    }

    //得到类型
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 matches the type picker started from the type row.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            if (data != null) {
                // A missing extra gives index 0, the first leave type in the array.
                int sourceId = data.getIntExtra(ItemChoseDialog.SOURCEID, 0);
                tvqjlx.setText("请选择请假类型: " + getResources().getStringArray(R.array.qingjiatype)[sourceId]);
                // Adding one keeps every chosen type at or above 0, apart from the -1 that means
                // none.
                qingjiaType = sourceId + 1;
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_qjlx://请假类型
                Intent intent3 = new Intent(AskLeaveActivity.this, ItemChoseDialog.class);
                intent3.putExtra(ItemChoseDialog.SOURCEID, R.array.qingjiatype);
                // The resource id of the type array is passed so the chooser can list its entries.
                startActivityForResult(intent3, 1);
                break;
            case R.id.ll_qjkssj://开始时间
                // Must run before the listener is set, because it creates the tv_ensure and
                // wheelMainDate used below.
                showBottoPopupWindow();
                tv_ensure.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        beginTime = wheelMainDate.getTime().toString();
                        try {
                            // Both parses only check that the strings start with a date; a
                            // ParseException skips the new value and keeps the old one, but the
                            // popup still closes.
                            dateFormat.parse(currentTime);
                            dateFormat.parse(beginTime);
                            // The appended seconds make the string match the pattern
                            // getTimeDifference parses.
                            ksshijian = DateUtils.formateStringH(beginTime, "yyyy-MM-dd HH:mm") + ":00";
                            tv_qjkssj.setText("请选择开始时间: " + ksshijian);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        mPopupWindow.dismiss();
                        backgroundAlpha(1f);
                        // The summary is updated only once both times exist.
                        if (jsshijian != null) {
                            tv_qjbzxx.setText(getTimeDifference(jsshijian, ksshijian));//距离时间

                        }


                    }
                });
                break;
            case R.id.ll_qjjssj://结束时间
                showBottoPopupWindow();
                tv_ensure.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        beginTime = wheelMainDate.getTime().toString();
                        try {
                            dateFormat.parse(currentTime);
                            dateFormat.parse(beginTime);
                            jsshijian = DateUtils.formateStringH(beginTime, "yyyy-MM-dd HH:mm") + ":00";
                            tv_qjjssj.setText("请选择结束时间: " + jsshijian);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        mPopupWindow.dismiss();
                        backgroundAlpha(1f);
                        if (ksshijian != null) {
                            // Shown first, but getTimeDifference hides the row again when the end
                            // is before the start.
                            llQjbzxx.setVisibility(View.VISIBLE);
                            tv_qjbzxx.setText(getTimeDifference(jsshijian, ksshijian));//距离时间

                        }

                    }
                });
                break;
        }

    }

    //计算时间差
    private String getTimeDifference(String beiginQjTime, String endQjTime) {
        // 日期
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            // 解析日期
            Date date1 = format.parse(beiginQjTime);
            Date date2 = format.parse(endQjTime);
            // Both call sites pass the end time first, so diff is end minus start.
            diff = date1.getTime() - date2.getTime();
            // Integer division splits diff into whole days, then remaining hours, then remaining
            // minutes; 90,000,000 ms gives 1 day, 1 hour and 0 minutes.
            days1 = diff / (1000 * 60 * 60 * 24);
            hours1 = (diff - days1
                    * (1000 * 60 * 60 * 24))
                    / (1000 * 60 * 60);
            minutes1 = (diff - days1
                    * (1000 * 60 * 60 * 24) - hours1
                    * (1000 * 60 * 60))
                    / (1000 * 60);

        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Characters 5 to 10 of "yyyy-MM-dd HH:mm:ss" are the month, a dash, the day and a
        // trailing space.
        beginDate = beiginQjTime.substring(5, 11);//截取时间
        endDate = endQjTime.substring(5, 11);//截取时间
        qjsc = days1 + "天" + hours1 + "小时" + minutes1 + "分";
        // A negative span hides the summary row; otherwise it is shown.
        if (diff < 0) {
            llQjbzxx.setVisibility(View.GONE);
        } else {
            llQjbzxx.setVisibility(View.VISIBLE);
        }
        return beginDate + " 至 " + endDate + "  " + qjsc;
    }


    /**
     * 显示底部菜单
     */
    public void showBottoPopupWindow() {
        //获取屏幕宽度
        WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        int width = outMetrics.widthPixels;
        View menuView = LayoutInflater.from(this).inflate(R.layout.show_popup_window, null);
        // 创建一个popuwindow对象
        mPopupWindow = new PopupWindow(menuView, (int) (width * 0.8), ViewGroup.LayoutParams.WRAP_CONTENT);

        ScreenInfo screenInfoDate = new ScreenInfo(AskLeaveActivity.this);
        wheelMainDate = new WheelMain(menuView, true);
        wheelMainDate.screenheight = screenInfoDate.getHeight();
        String time = DateUtils.currentMonth().toString();
        // The calendar starts at the current time and only changes when the text from DateUtils
        // passes the JudgeDate check.
        Calendar calendar = Calendar.getInstance();
        if (JudgeDate.isDate(time, "yyyy-MM-DD")) {
            try {
                calendar.setTime(new Date(time));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DATE);
        int hours = calendar.get(Calendar.HOUR_OF_DAY);
        int mins = calendar.get(Calendar.MINUTE);
        // Calendar.MONTH is zero-based, and it is passed to the picker unchanged.
        wheelMainDate.initDateTimePicker(year, month, day, hours, mins);
        currentTime = wheelMainDate.getTime().toString();

        mPopupWindow.setAnimationStyle(R.style.AnimationPreview);
        mPopupWindow.setTouchable(true);
        mPopupWindow.setFocusable(true);
        // 这个是为了点击“返回Back”也能使其消失，并且并不会影响你的背景
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        // The popup is centred in the window that tv_qjkssj belongs to.
        mPopupWindow.showAtLocation(tv_qjkssj, Gravity.CENTER, 0, 0);
        mPopupWindow.setOnDismissListener(new poponDismissListener());
        // Dims the activity behind the popup; every way of closing it restores full opacity.
        backgroundAlpha(0.6f);
        TextView tv_cancle = (TextView) menuView.findViewById(R.id.tv_cancle);
        tv_ensure = (TextView) menuView.findViewById(R.id.tv_ensure);
        TextView tv_pop_title = (TextView) menuView.findViewById(R.id.tv_pop_title);
        // The title is the same whether the start row or the end row opened the popup.
        tv_pop_title.setText("选择起始时间");

        tv_cancle.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mPopupWindow.dismiss();
                backgroundAlpha(1f);

            }
        });
    }

    /**
     * 设置添加屏幕的背景透明度
     *
     * @param bgAlpha
     */
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // The alpha applies to this activity's whole window, from 0 (fully transparent) to 1
        // (opaque).
        lp.alpha = bgAlpha; // 0.0-1.0
        getWindow().setAttributes(lp);

    }

    // 添加弹出popupWindow关闭的事件，主要是为了将背景透明度改回来
    class poponDismissListener implements PopupWindow.OnDismissListener {

        @Override
        public void onDismiss() {
            // Restores opacity on every dismissal, including back presses and outside touches,
            // where the cancel and confirm handlers do not run.
            backgroundAlpha(1f);
        }

    }
}

/*
 * Collects a leave request on one screen and posts it. The type and dates come back through
 * onActivityResult. The approver arrives through a broadcast receiver that lives from onCreate to
 * onDestroy, and the reason is read from the text field only when submitting. submit checks the
 * fields in a fixed order and reports the first one missing. When all are present it posts them,
 * and it closes the screen only when the server answers result "1".
 */
package com.zaltavio.hebeizy.publiccloud;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.zaltavio.android.agents.ContextLogonManager;
import com.zaltavio.hebeizy.DBBean.B_EMPLOYEE;
import com.zaltavio.hebeizy.R;
import com.zaltavio.hebeizy.contact.SelectContactActivity;
import com.zaltavio.hebeizy.publiccloud.connect.BaseActivity;
import com.zaltavio.hebeizy.publiccloud.uitls.Utils;
import com.zaltavio.hebeizy.view.TopBar;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;

import okhttp3.Call;

/**
 * A new leave request: type and dates (chosen in AskLeaveActivity, which answers in the "bundle2"
 * extra), the reason, and the approver (picked from the directory); "提交" sends it to the
 * attendance server (appinterface/user/applyApproval), refusing a request with a field missing.
 */
public class AskLeaveDetailActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Request code that onActivityResult matches to recognise AskLeaveActivity's answer.
     */
    private static final int REQUEST_LEAVE = 1;
    /**
     * Sent as the "forward" extra to the contact picker and compared with the value the receiver
     * gets back, so only choices carrying this tag set the approver.
     */
    private static final String PICK_APPROVER = "4";

    private TextView tvLeaveInfo;
    private TextView tvApprover;
    private EditText etReason;
    private String ksshijian;
    private String jsshijian;
    /**
     * -1 means no type has been chosen yet, and submit refuses the request while it stays -1.
     */
    private int qingjiaType = -1;
    /**
     * The chosen person's USERNAME, sent as checkuser; their REALNAME is only displayed.
     */
    private String approver;

    private final SelectContactActivity.ChooseContactReceiver approverReceiver = new SelectContactActivity.ChooseContactReceiver() {
        @Override
        public void onChooseContactCompleted(String addmember) {
            List<B_EMPLOYEE> chosen = getSelectedContacts();
            // Only the first chosen contact becomes approver; an empty choice or a different
            // forward tag leaves the current approver unchanged.
            if (PICK_APPROVER.equals(addmember) && chosen.size() > 0) {
                approver = chosen.get(0).USERNAME;
                tvApprover.setText(chosen.get(0).REALNAME);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_askleave_detail);
        TopBar topBar = (TopBar) findViewById(R.id.top_bar);
        topBar.setPageTitle("请假申请");
        topBar.mPageHelp.setVisibility(View.VISIBLE);
        topBar.mPageHelp.setText("提交");
        topBar.setTopBarListener(new TopBar.TopBarListener() {
            @Override
            public void onPageHelpClick() {
                submit();
            }

            @Override
            public void onPageBackClick() {
                finish();
            }
        });
        tvLeaveInfo = (TextView) findViewById(R.id.tv_leave_info);
        tvApprover = (TextView) findViewById(R.id.tv_approver);
        etReason = (EditText) findViewById(R.id.et_leave_reason);
        findViewById(R.id.ll_leave_info).setOnClickListener(this);
        findViewById(R.id.ll_approver).setOnClickListener(this);
        // Paired with the unregister in onDestroy, so the receiver is active exactly while this
        // activity exists.
        SelectContactActivity.registerReceiveChosenContactsBroadCast(approverReceiver);
    }

    @Override
    protected void onDestroy() {
        SelectContactActivity.unregisterReceiveChosenContactsBroadCast(approverReceiver);
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_leave_info:
                // Waits for AskLeaveActivity's result under REQUEST_LEAVE; the picker below is
                // started without a result, since its answer arrives by broadcast.
                startActivityForResult(new Intent(this, AskLeaveActivity.class), REQUEST_LEAVE);
                break;
            case R.id.ll_approver:
                Intent intent = new Intent(this, SelectContactActivity.class);
                intent.putExtra("forward", PICK_APPROVER);
                startActivity(intent);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an answer with AskLeaveActivity.RESULT_CODE and a "bundle2" extra changes the
        // fields; backing out keeps the earlier choice.
        if (requestCode == REQUEST_LEAVE && resultCode == AskLeaveActivity.RESULT_CODE && data != null
                && data.getBundleExtra("bundle2") != null) {
            Bundle bundle = data.getBundleExtra("bundle2");
            ksshijian = bundle.getString("ksshijian");
            jsshijian = bundle.getString("jsshijian");
            qingjiaType = bundle.getInt("qingjiaType", -1);
            // Types are numbered from 1, so type 1 shows entry 0 of R.array.qingjiatype, type 2
            // entry 1, and so on.
            String type = getResources().getStringArray(R.array.qingjiatype)[qingjiaType - 1];
            tvLeaveInfo.setText(type + "  " + ksshijian + " 至 " + jsshijian + "  " + bundle.getString("qjsc"));
        }
    }

    private void submit() {
        // The text is trimmed, so a reason of only spaces counts as empty.
        final String reason = etReason.getText().toString().trim();
        // Checks run type, then reason, then approver, and only the first one missing is shown.
        if (qingjiaType == -1) {
            Utils.showDailog(this, "提示", "请选择请假类型和时间");
        } else if (TextUtils.isEmpty(reason)) {
            Utils.showDailog(this, "提示", "请填写请假事由");
        } else if (TextUtils.isEmpty(approver)) {
            Utils.showDailog(this, "提示", "请选择审批人");
        } else {
            // userName is the logged-in user's uid; type sends the number and leaveType its name,
            // taken from the same array with the same index shift.
            OkHttpUtils.post()
                    .url("http://portal.example:8090/middleware/appinterface/user/applyApproval")
                    .addParams("userName", ContextLogonManager.get(this).getLoggedUser().getUid())
                    .addParams("type", String.valueOf(qingjiaType))
                    .addParams("leaveType", getResources().getStringArray(R.array.qingjiatype)[qingjiaType - 1])
                    .addParams("startDate", ksshijian)
                    .addParams("endDate", jsshijian)
                    .addParams("remark", reason)
                    .addParams("checkuser", approver)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            // A network failure only shows a toast, and the screen stays open with
                            // its fields filled so the user can submit again.
                            Toast.makeText(AskLeaveDetailActivity.this, "网络请求失败！", Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            ResultInfo result = JSON.parseObject(response, ResultInfo.class);
                            // Only result "1" counts as success and closes the screen; any other
                            // value shows the server's errormsg and keeps the form.
                            if ("1".equals(result.result)) {
                                Toast.makeText(AskLeaveDetailActivity.this, "提交成功", Toast.LENGTH_SHORT).show();
                                finish();
                            } else {
                                Toast.makeText(AskLeaveDetailActivity.this, result.errormsg, Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
        }
    }
}

/*
 * Shows one friend request, taken from the launching intent's extras, and lets the user accept or
 * decline it. onCreate binds the views and the top bar, then initView reads the extras and uses
 * the status string to show either the two action buttons or a status label. A button click goes
 * through onClick to agree or refuse. Both post the request's randomcode to the same endpoint with
 * issure "1" or "2" and keep a loading dialog up until the callback arrives. On a response, each
 * posts a VerificationMsEvent on the default EventBus and closes the screen.
 */
package com.zaltavio.hebeizy.chat.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.zaltavio.hebeizy.Events;
import com.zaltavio.hebeizy.R;
import com.zaltavio.hebeizy.publiccloud.connect.BaseActivity;
import com.zaltavio.hebeizy.utils.DialogUtils;
import com.zaltavio.hebeizy.view.MyCircleImageView;
import com.zaltavio.hebeizy.view.TopBar;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

public class VerificationChatActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Identifies the request to the server in both agree and refuse. initView turns a missing
     * extra into an empty string, so addParams never receives null here.
     */
    private String randomcode;
    private String name;
    private String sex;
    private String department;
    private MyCircleImageView imIcon;
    private TextView tvName;
    private TextView tvDeptName;
    private String userid;
    /**
     * Decides what initView shows: "1", "2" and "3" are settled states, and any other value,
     * including null, leaves the request open.
     */
    private String status;
    /**
     * Holds the relative picture path from the extras until initView puts the server base in front
     * of it.
     */
    private String headurl;
    private Button mAgreeButton;
    private TextView requestStatus;
    private Button mRefuseButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verificationchat);
        mAgreeButton = (Button) findViewById(R.id.agree_addfriend);
        mAgreeButton.setOnClickListener(this);

        mRefuseButton = (Button) findViewById(R.id.decline_addfriend);
        mRefuseButton.setOnClickListener(this);
        requestStatus = (TextView) findViewById(R.id.status);
        imIcon = (MyCircleImageView) findViewById(R.id.icon_avatar);
        tvName = (TextView) findViewById(R.id.tv_name);
        tvDeptName = (TextView) findViewById(R.id.tv_dept_name);

        TopBar topBar = (TopBar) findViewById(R.id.top_bar);
        topBar.setPageTitle("验证消息");
        topBar.setTopBarListener(new TopBar.TopBarListener() {
            @Override
            public void onPageHelpClick() {

            }

            @Override
            public void onPageBackClick() {
                finish();
            }
        });
        // Must run after the views above are bound, because initView sets their visibility and
        // text.
        initView();
    }

    private void initView() {

        // Every value below comes from these extras. Keys absent from the bundle give null, which
        // setText and the literal-first status checks accept.
        Bundle bundle = getIntent().getExtras();
        randomcode = bundle.getString("randomcode");
        if(randomcode == null) {
            randomcode = "";
        }
        name = bundle.getString("name");
        sex = bundle.getString("sex");
        department = bundle.getString("department");
        userid = bundle.getString("username");
        status = bundle.getString("status");
        headurl = bundle.getString("headurl");
        imIcon = (MyCircleImageView) findViewById(R.id.icon_avatar);
        tvName = (TextView) findViewById(R.id.tv_name);
        tvDeptName = (TextView) findViewById(R.id.tv_dept_name);

        // Putting the literal first keeps a null status from throwing. Settled requests hide both
        // buttons and show a label instead.
        if ("1".equals(status)) {
            mAgreeButton.setVisibility(View.GONE);
            mRefuseButton.setVisibility(View.GONE);
            requestStatus.setVisibility(View.VISIBLE);
            requestStatus.setText("已同意申请");
        } else if ("2".equals(status)) {
            mAgreeButton.setVisibility(View.GONE);
            mRefuseButton.setVisibility(View.GONE);
            requestStatus.setVisibility(View.VISIBLE);
            requestStatus.setText("已拒绝申请");
        } else if ("3".equals(status)){
            mAgreeButton.setVisibility(View.GONE);
            mRefuseButton.setVisibility(View.GONE);
            requestStatus.setVisibility(View.VISIBLE);
            requestStatus.setText("已删除该好友");
        }else {
            mAgreeButton.setVisibility(View.VISIBLE);
            mRefuseButton.setVisibility(View.VISIBLE);
            requestStatus.setVisibility(View.GONE);
        }
        // The extra is a path relative to the server base, so the full URL is built here before
        // Glide loads it.
        headurl = "http://im-server.example:8090/hbmiddleware/"+headurl;

        // Sex "2" picks nvsheng_icon96 as the fallback image. Any other value, including null,
        // picks nansheng_icon96.
        if ("2".equals(sex)) {
            Glide.with(this)
                    .load(headurl)
                    .error(R.drawable.nvsheng_icon96)
                    .into(imIcon);
        } else {
            Glide.with(this)
                    .load(headurl)
                    .error(R.drawable.nansheng_icon96)
                    .into(imIcon);
        }
        tvName.setText(name);
        tvDeptName.setText(department);
    }

    //添加好友
    private void agree(){
        // The dialog opened here is closed in both callbacks, so every new exit path must close it
        // too.
        DialogUtils.showLoadingDialog(VerificationChatActivity.this,"",true);
        String url = "http://im-server.example:8090/hbmiddleware/appinterface/friends/sure";
        OkHttpUtils
                .post()
                .url(url)
                .addParams("randomcode",randomcode)
                .addParams("issure","1")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.e("xixi2","agree() onError e = "+e.getMessage());
                        DialogUtils.closeLoadingDialog();
                        Toast.makeText(VerificationChatActivity.this,"添加失败",Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.e("xixi2","agree() onResponse response = "+response);
                        DialogUtils.closeLoadingDialog();
                        Toast.makeText(VerificationChatActivity.this, "添加成功", Toast.LENGTH_SHORT).show();
                        // Listeners are told the request has changed before this screen finishes,
                        // so they can reload.
                        EventBus.getDefault().post(new Events.VerificationMsEvent());
                        finish();
                    }
                });
    }

    //拒绝
    private void refuse(){
        DialogUtils.showLoadingDialog(VerificationChatActivity.this,"",true);
        String url = "http://im-server.example:8090/hbmiddleware/appinterface/friends/sure";
        OkHttpUtils
                .post()
                .url(url)
                .addParams("randomcode",randomcode)
                .addParams("issure","2")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        DialogUtils.closeLoadingDialog();
                        Toast.makeText(VerificationChatActivity.this,"服务器异常",Toast.LENGTH_SHORT).show();
                        Log.e("xixi2","refuse() onError e = "+e.getMessage());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        DialogUtils.closeLoadingDialog();
                        Log.e("xixi2","refuse() onResponse response = "+response);
                        EventBus.getDefault().post(new Events.VerificationMsEvent());
                        finish();
                    }
                });
    }

    @Override
    public void onClick(View v) {
        // Only the two action buttons register this listener, so any other id falls through
        // without effect.
        switch (v.getId()) {
            case R.id.agree_addfriend:
                agree();
                break;
            case R.id.decline_addfriend:
                refuse();
                break;
        }
    }

}

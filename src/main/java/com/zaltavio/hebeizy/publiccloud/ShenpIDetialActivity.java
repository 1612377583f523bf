/*
 * Shows one leave approval record fetched by its id, and lets a reviewer approve or reject it.
 * onCreate binds the views, sets up the two user grids and the action sheet, and then reads
 * approvalid and role from the launching Intent to decide whether the approve/reject panel is
 * shown. Every onResume posts the id to the detail endpoint. The parsed entity is kept in
 * approvalde, and jiexiApprovalde fills the header, dates, duration, images, applicant avatar,
 * company name and both grids from it. Approving, rejecting, or opening the screen as role 2 posts
 * to the check endpoint, and that callback always requests the detail again, so the screen follows
 * the server's state.
 */
package com.zaltavio.hebeizy.publiccloud;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bigkoo.alertview.AlertView;
import com.bigkoo.alertview.OnItemClickListener;
import com.bumptech.glide.Glide;
import com.zaltavio.android.agents.ContextLogonManager;
import com.zaltavio.hebeizy.DBBean.B_COMPANY;
import com.zaltavio.hebeizy.DBBean.B_EMPLOYEE;
import com.zaltavio.hebeizy.DBBean.B_EMP_DEPT;
import com.zaltavio.hebeizy.R;
import com.zaltavio.hebeizy.contact.ContactDetail;
import com.zaltavio.hebeizy.main.adapter.GalleryAdapter;
import com.zaltavio.hebeizy.publiccloud.connect.BaseActivity;
import com.zaltavio.hebeizy.publiccloud.entity.ApprovalDetailEntity;
import com.zaltavio.hebeizy.utils.MyLogUtils;
import com.zaltavio.hebeizy.view.MyCircleImageView;
import com.zaltavio.hebeizy.view.myphotoview.ImagePagerActivity;
import com.zaltavio.hebeizy.work.FullyGridLayoutManager;
import com.zaltavio.hebeizy.work.GalleryRecycleviewAdapter;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

import okhttp3.Call;

import org.litepal.crud.DataSupport;

/**
 * Acts as the listener both for the bound views (View.OnClickListener) and for the AlertView
 * action sheet (OnItemClickListener).
 */
public class ShenpIDetialActivity extends BaseActivity implements View.OnClickListener, OnItemClickListener {

    @Bind(R.id.page_back)
    Button btn_back;
    @Bind(R.id.page_title)
    TextView tv_Title;
    @Bind(R.id.shenpid_miv_tx)
    MyCircleImageView miv_Tx;
    @Bind(R.id.shenpid_tv_name)
    TextView tv_Name;
    @Bind(R.id.shenpid_tv_state)
    TextView tv_State;
    @Bind(R.id.shenpid_tv_infoszbm)
    TextView tv_Infoszbm;
    @Bind(R.id.shenpid_tv_infoqjlx)
    TextView tv_Infoqjlx;
    @Bind(R.id.shenpid_tv_infokssj)
    TextView tv_Infokssj;
    @Bind(R.id.shenpid_tv_infojssj)
    TextView tv_Infojssj;
    @Bind(R.id.shenpid_tv_infosct)
    TextView tv_Infosct;
    @Bind(R.id.shenpid_tv_infoqjsy)
    TextView tv_Infoqjsy;
    @Bind(R.id.shenpid_iv_sy1)
    ImageView iv_Sy1;
    @Bind(R.id.shenpid_iv_sy2)
    ImageView iv_Sy2;
    @Bind(R.id.shenpid_iv_sy3)
    ImageView iv_Sy3;
    @Bind(R.id.shenpid_mrlv_sjr)
    RecyclerView mrlv_Sjr;
    @Bind(R.id.shenpid_mrlv_syr)
    RecyclerView mrlv_Syr;
    @Bind(R.id.shenpid_et_jjly)
    EditText et_Jjly;
    @Bind(R.id.shenpid_btn_ty)
    Button btn_Ty;
    @Bind(R.id.shenpid_btn_jj)
    Button btn_Jj;
    @Bind(R.id.shenpid_ll_sp)
    LinearLayout ll_sp;


    /**
     * adapter_sh renders mDatas1 and adapter_sy renders mDatas2, and both also read list_record.
     * setRecyclAdapter refills all three lists in place, so the adapters always hold the same list
     * instances.
     */
    GalleryRecycleviewAdapter adapter_sh;
    GalleryAdapter adapter_sy;
    Context context;
    /**
     * Holds the last detail response whose result was "1". It stays null until such a response
     * arrives. A later error or a non-"1" response keeps the earlier value, so a redraw then uses
     * the previous data.
     */
    ApprovalDetailEntity approvalde;

    /**
     * Holds the full URLs of up to three attached images, in Image1..Image3 order with blanks
     * skipped. The whole list goes to the pager, so image_index is a position in this compacted
     * list, not a slot number.
     */
    ArrayList<String> list_urls = new ArrayList<>();

    private List<ApprovalDetailEntity.DetailsBean.CheckuserBean> mDatas1 = new ArrayList<>();
    private List<ApprovalDetailEntity.DetailsBean.CheckuserBean> mDatas2 = new ArrayList<>();
    /**
     * Holds the employee row found for the checkinfo name. It is only overwritten when a row is
     * found.
     */
    B_EMPLOYEE user;

    private AlertView alertView_xxorly;
    private List<ApprovalDetailEntity.DetailsBean.RecordBean> list_record = new ArrayList<>();

    private String approvalid = ""; //批准单号
    int role = 0; //用户角色  0申请人  1审核人  2抄送人
    String userid = "";
    /**
     * Holds the remark of the last clicked reviewer, found by matching user names against
     * list_record. showSpyjDialog displays it.
     */
    String tyor_remark = "";
    int clickPosition = 0; //审批人列表中被点击的位置

    /**
     * The order matters. bind must come before initView because initView uses the bound fields.
     * initView creates the adapters that initEvent then attaches listeners to. initData sets
     * approvalid before the first onResume reads it in requestUserPower.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_shenpidetial);
        ButterKnife.bind(this);
        context = this;
        initView();
        initListener();
        initData();
    }

    private void initView() {
        // Both grids use five columns. FullyGridLayoutManager is used for both.
        mrlv_Sjr.setLayoutManager(new FullyGridLayoutManager(context, 5));
        mrlv_Syr.setLayoutManager(new FullyGridLayoutManager(context, 5));
        adapter_sh = new GalleryRecycleviewAdapter(context, mDatas1,list_record);
        adapter_sy = new GalleryAdapter(context, mDatas2,list_record);
        mrlv_Sjr.setAdapter(adapter_sh);
        mrlv_Syr.setAdapter(adapter_sy);
        //给RecyclerView设置动画效果  增加和删除条目的动画
        mrlv_Sjr.setItemAnimator(new DefaultItemAnimator());
        mrlv_Syr.setItemAnimator(new DefaultItemAnimator());

        // Positions 0 and 1 in onItemClick follow the order of this two-item array. This activity
        // receives the clicks.
        alertView_xxorly = new AlertView(
                "请选择", null, "取消", null,
                new String[]{"查看用户信息", "查看审批意见"},
                this, AlertView.Style.ActionSheet, this).setCancelable(true);
    }

    private void initListener() {
        initEvent();
    }

    private void initEvent() {
        adapter_sh.setOnItemClickLitener(new GalleryRecycleviewAdapter.OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int position) {
                // clickPosition is kept so that the later action-sheet choice can act on the same
                // reviewer.
                clickPosition = position;
                tyor_remark = "";
                // Every record is scanned, so when several records share a user name the last
                // remark wins. Example: records [A:"", B:"ok"]; clicking B sets tyor_remark to
                // "ok" and shows the sheet, while clicking A opens the contact page directly.
                for (int i = 0; i < list_record.size(); i++) {
                    if (mDatas1.get(position).getUserName().equals(list_record.get(i).getUserName())) {
                        tyor_remark = list_record.get(i).getRemark();
                    }
                }

                if(TextUtils.isEmpty(tyor_remark)) {
                    ContactDetail.start(context, mDatas1.get(position).getUserName());

                }else {
                    alertView_xxorly.show();
                }
            }
        });

        adapter_sy.setOnItemClickLitener(new GalleryAdapter.OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int position) {
                // A tap on an observer item always opens that user's contact page; no remark
                // lookup is done.
                ContactDetail.start(context, mDatas2.get(position).getUserName());
            }
        });

    }

    private void initData() {
        Intent intent = getIntent();
        approvalid = intent.getStringExtra("approvalid");
        // A missing role extra defaults to 0.
        role = intent.getIntExtra("role", 0);

        if (role == 0) {
            //这是我的申请界面  不能进行审批操作
            ll_sp.setVisibility(View.GONE);
        } else if (role == 1) {
            //这是我的审批界面   可以进行审批操作  但是已经操作过的单子不能再进行审批操作
            String status = intent.getStringExtra("status");
            // Any non-null status hides the panel, whatever its value, including an empty string.
            if (status != null) {
                ll_sp.setVisibility(View.GONE);
            } else {
                ll_sp.setVisibility(View.VISIBLE);
            }
        } else if (role == 2) {
            // Role 2 hides the panel and immediately posts operate "3" with an empty remark,
            // before the first detail fetch from onResume.
            ll_sp.setVisibility(View.GONE);
            //这是抄送我的 点击进入代表已经阅读 可以上传标记本条单子已经阅读过
            checkApproval("3", "");
        }
    }

    /**
     * Runs on every return to the screen, so the detail is fetched again each time, for example
     * after coming back from the image pager or a contact page.
     */
    @Override
    protected void onResume() {
        super.onResume();

        requestUserPower();//接口请求数据  jiexiApprovalde(); 方法

    }


    @OnClick({R.id.page_back, R.id.shenpid_miv_tx, R.id.shenpid_iv_sy1, R.id.shenpid_iv_sy2, R.id.shenpid_iv_sy3, R.id.shenpid_btn_ty, R.id.shenpid_btn_jj})
    @Override
    public void onClick(View view) {
        // The three image cases differ only in the start index passed to the pager along with the
        // full URL list.
        switch (view.getId()) {
            case R.id.page_back:
                finish();
                break;
            case R.id.shenpid_iv_sy1:
                Intent intent1 = new Intent(context, ImagePagerActivity.class);
                intent1.putExtra("image_urls", list_urls);
                intent1.putExtra("image_index", 0);
                startActivity(intent1);

                break;
            case R.id.shenpid_iv_sy2:

                Intent intent2 = new Intent(context, ImagePagerActivity.class);
                intent2.putExtra("image_urls", list_urls);
                intent2.putExtra("image_index", 1);
                startActivity(intent2);
                break;
            case R.id.shenpid_iv_sy3:
                Intent intent3 = new Intent(context, ImagePagerActivity.class);
                intent3.putExtra("image_urls", list_urls);
                intent3.putExtra("image_index", 2);

                startActivity(intent3);
                break;
            case R.id.shenpid_btn_ty:
                showTyDialog();
                break;
            case R.id.shenpid_btn_jj:

                // A reject needs a non-empty reason. The same text is sent as the remark once the
                // dialog is confirmed.
                if(TextUtils.isEmpty(et_Jjly.getText().toString())){
                    MyLogUtils.showToas(context,"请输入拒绝理由");
                }else {
                    showJjDialog();
                }

                break;
        }
    }

    /**
     * Handles the action sheet. clickPosition was set by the reviewer-grid click, so position 0
     * opens that reviewer's contact page and position 1 shows tyor_remark. Any other position does
     * nothing.
     */
    @Override
    public void onItemClick(Object o, int position) {
        if (o == alertView_xxorly) {
            if (position == 0) {

                ContactDetail.start(context, mDatas1.get(clickPosition).getUserName());

            } else if (position == 1) {

                showSpyjDialog();

            }
        }
    }


    //获取请假详情接口
    private void requestUserPower() {
        // A null or empty approvalid only shows a toast; no request is sent and nothing is drawn.
        if (TextUtils.isEmpty(approvalid)) {
            MyLogUtils.showToas(context, "没有审批单号!");
        } else {
            String url = "http://portal.example:8090/middleware/appinterface/user/approvalDetail";
            OkHttpUtils
                    .post()//
                    .url(url)//
                    .addParams("approvalid", approvalid)//审批单号
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            MyLogUtils.showLog("异常请假详情接口", e.toString());

                            // On a network error the screen is still redrawn from whatever
                            // approvalde already holds, which is nothing on the first load.
                            jiexiApprovalde();

                        }

                        @Override
                        public void onResponse(String response, int id) {

                            MyLogUtils.showLog("获取请假详情接口", response);
                            // fastjson maps the body onto the entity. Only result "1" replaces
                            // approvalde; anything else keeps the previous detail.
                            ApprovalDetailEntity approvalEntity = JSON.parseObject(response, ApprovalDetailEntity.class);
                            if ("1".equals(approvalEntity.getResult())) {
                                approvalde = approvalEntity;
                            }


                            jiexiApprovalde();
                        }
                    });
        }

    }

    /**
     * Nothing is drawn until one successful response has been stored. The user lookup must run
     * first: setTouxiang and the title read user, and getCompanyId reads userid. When no employee
     * matches, the title shows the raw checkname instead of REALNAME.
     */
    private void jiexiApprovalde() {
        if (approvalde != null) {

            userid =  approvalde.getDetails().getCheckinfo().getCheckname();
            getContactdetial(userid);
            setTouxiang();
            getCompanyId();

            String realname = user != null ? user.REALNAME : userid;
            tv_Title.setText(realname+"的请假");
            tv_Name.setText(realname+"的请假流程审批");
            checkShenpizt(approvalde.getDetails().getCheckinfo().getStatus());

            checkQingjialx(approvalde.getDetails().getCheckinfo().getType());
            tv_Infokssj.setText(approvalde.getDetails().getCheckinfo().getStartDate());
            tv_Infojssj.setText(approvalde.getDetails().getCheckinfo().getEndDate());

            // formatTime writes the duration into tv_Infosct itself, so that view is set as a side
            // effect of this call.
            jisuanTime(tv_Infokssj.getText().toString(), tv_Infojssj.getText().toString());//计算时长

            tv_Infoqjsy.setText(approvalde.getDetails().getCheckinfo().getRemark());


            // setSyimage and setRecyclAdapter both read approvalde directly, so they must only run
            // when it is non-null, as they do here.
            setSyimage();
            setRecyclAdapter();


            if (approvalde != null) {
                List<ApprovalDetailEntity.DetailsBean.RecordBean> recordBeen = approvalde.getDetails().getRecord();
                if (recordBeen.contains(ContextLogonManager.get(this).getLoggedUser().getUid())) {
                }
            }

        }

    }

    //审批操作/抄送人查看已读接口
    private void checkApproval(String operate, String remark) {

        // Sends the uid of the logged-in user as operator, so a user must be logged in before this
        // runs. Toasts appear only for role 1, so the role-2 read mark gives no visible feedback
        // either way.
        String url = "http://portal.example:8090/middleware/appinterface/user/checkApproval";
        OkHttpUtils
                .post()//
                .url(url)//
                .addParams("approvalid", approvalid)//审批单号
                .addParams("operator", ContextLogonManager.get(context).getLoggedUser().getUid())//当前登录用户的uid
                .addParams("operate", operate)//操作 1同意，2拒绝，3查看（role=2的人查看添加）
                .addParams("remark", remark) // 意见/备注
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        MyLogUtils.showLog("请假审核操作接口异常", e.toString());
                        if (role == 1) {
                            MyLogUtils.showToas(context, "审批失败!");
                        }
                        requestUserPower();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        MyLogUtils.showLog("获取请假审核操作接口", response);
                        JSONObject resJsonObject = JSONObject.parseObject(response);
                        String result = resJsonObject.getString("result");
                        if ("1".equals(result)) {

                            if (role == 1) {
                                MyLogUtils.showToas(context, "审批成功");

                                // Only the buttons are disabled. The panel stays visible, because
                                // its visibility is decided only in initData.
                                btn_Ty.setEnabled(false);
                                btn_Jj.setEnabled(false);
                            }
                        } else {
                            if (role == 1) {
                                MyLogUtils.showToas(context, "审批失败!");
                            }
                        }

                        // Runs after success and after failure alike, as the error path also does,
                        // so the state label and the records are redrawn from a fresh fetch.
                        requestUserPower();//每次提交都重新请求数据 刷新


                    }
                });

    }

    //审批状态  1审批中，2已完成，3拒绝
    private void checkShenpizt(int state) {
        // Any value other than 1, 2 or 3 leaves the previous text in tv_State.
        if (state == 1) {
            tv_State.setText("审批中");
        } else if (state == 2) {
            tv_State.setText("审批通过");
        } else if (state == 3) {
            tv_State.setText("审批拒绝");
        }
    }

    //请假类型
    private void checkQingjialx(String sstz) {
        String[] userStateArray3 = getResources().getStringArray(R.array.qingjiatype);

        // type must be a numeric string from 1 to the length of the qingjiatype array. For
        // example, "2" shows element 1; input outside that range throws.
        int stt = Integer.parseInt(sstz);
        tv_Infoqjlx.setText(userStateArray3[stt - 1]);
    }

    //获取审批图片 3张
    private void setSyimage() {
        //设置图像缩略图 和点击大图
        list_urls.clear();

        // Blank slots are skipped, so the list is compacted. If only Image2 and Image3 are set,
        // they land at indices 0 and 1 and show in iv_Sy1 and iv_Sy2.
        if (!TextUtils.isEmpty(approvalde.getDetails().getCheckinfo().getImage1())) {
            list_urls.add("http://portal.example:8090/middleware/" + approvalde.getDetails().getCheckinfo().getImage1());
        }
        if (!TextUtils.isEmpty(approvalde.getDetails().getCheckinfo().getImage2())) {
            list_urls.add("http://portal.example:8090/middleware/" + approvalde.getDetails().getCheckinfo().getImage2());
        }
        if (!TextUtils.isEmpty(approvalde.getDetails().getCheckinfo().getImage3())) {
            list_urls.add("http://portal.example:8090/middleware/" + approvalde.getDetails().getCheckinfo().getImage3());
        }

        if (list_urls.size() > 0) {

            Glide.with(context).load(list_urls.get(0))
                    .crossFade(100) //DrawableCrossFadeFactory
                    .placeholder(R.drawable.timg)
                    .error(R.drawable.timg)
                    .into(iv_Sy1);
        } else {
            // This method only hides views and never shows them again, so an image view hidden
            // once stays hidden on later redraws.
            iv_Sy1.setVisibility(View.GONE);
        }
        if (list_urls.size() > 1) {

            Glide.with(context).load(list_urls.get(1))
                    .crossFade(100) //DrawableCrossFadeFactory
                    .placeholder(R.drawable.timg)
                    .error(R.drawable.timg)
                    .into(iv_Sy2);
        } else {
            iv_Sy2.setVisibility(View.GONE);
        }
        if (list_urls.size() > 2) {

            Glide.with(context).load(list_urls.get(2))
                    .crossFade(100) //DrawableCrossFadeFactory
                    .placeholder(R.drawable.timg)
                    .error(R.drawable.timg)
                    .into(iv_Sy3);
        } else {
            iv_Sy3.setVisibility(View.GONE);
        }

    }

    //设置审批人抄送人视图
    private void setRecyclAdapter() {
        // The lists are cleared and refilled in place because the adapters hold these exact
        // instances. Check users with a role other than 1 or 2 are dropped.
        mDatas1.clear();
        mDatas2.clear();
        list_record.clear();
        List<ApprovalDetailEntity.DetailsBean.CheckuserBean> checkusers = approvalde.getDetails().getCheckuser();
        for (ApprovalDetailEntity.DetailsBean.CheckuserBean checkuser : checkusers) {
            if (checkuser.getRole() == 1) {
                mDatas1.add(checkuser);
            } else if (checkuser.getRole() == 2) {
                mDatas2.add(checkuser);
            }
        }
        list_record.addAll(approvalde.getDetails().getRecord());

        adapter_sh.notifyDataSetChanged();
        adapter_sy.notifyDataSetChanged();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The first back press while the action sheet is open closes only the sheet. Repeat
        // events, or a back press with the sheet closed, fall through to normal back handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0 && alertView_xxorly != null && alertView_xxorly.isShowing()) {
            alertView_xxorly.dismiss();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 同意请假dialog
     */
    private void showTyDialog() {
        new AlertDialog.Builder(context)
                .setTitle("提示")
                .setMessage("确定同意请假吗？")
                .setCancelable(true)
                .setNegativeButton("取消",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        })
                .setPositiveButton("确定",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {

                                // Approve sends operate "1" with an empty remark.
                                checkApproval("1", "");
                            }
                        }).show();
    }

    /**
     * 拒绝请假dialog
     */
    private void showJjDialog() {
        new AlertDialog.Builder(context)
                .setTitle("提示")
                .setMessage("确定拒绝请假吗？")
                .setCancelable(true)
                .setNegativeButton("取消",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        })
                .setPositiveButton("确定",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // Reject sends operate "2" with the text in et_Jjly at the moment
                                // the dialog is confirmed.
                                checkApproval("2", et_Jjly.getText().toString());
                            }
                        }).show();
    }

    /**
     * 审批意见dialog
     */
    private void showSpyjDialog() {
        new AlertDialog.Builder(context)
                .setTitle("审批意见")
                .setMessage(tyor_remark)
                .setCancelable(true)
                .setPositiveButton("确定",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        }).show();
    }

    /**
     * Both strings must match yyyy-MM-dd HH:mm:ss. A parse failure is swallowed and leaves a
     * timestamp at 0. Text is produced only when the end is strictly after the start, so equal,
     * reversed or unparsable dates return an empty string and leave tv_Infosct unchanged.
     */
    private String jisuanTime(String startdata, String enddata) {
        long Time = 0;
        long timeOne = 0;
        long timeTwo = 0;
        String laststr = "";

        try {

            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Calendar c1 = Calendar.getInstance();

            c1.setTime(df.parse(startdata));
            timeOne = c1.getTimeInMillis(); //取得毫秒值

            c1.setTime(df.parse(enddata));
            timeTwo = c1.getTimeInMillis(); //取得毫秒值
        } catch (Exception ignored) {
        }

        if (timeTwo > timeOne) {
            Time = timeTwo - timeOne;
            laststr = formatTime(Time);
        }


        return laststr;
    }

    /**
     * Splits the span into days, hours, minutes, seconds and milliseconds by successive
     * remainders, and appends only the units that are above zero. Example: 90061000 ms minus 1 day
     * (86400000) leaves 3661000, which is 1 hour plus 61000, which is 1 minute plus 1000, or 1
     * second, giving 1天1小时1分1秒. The result is also written to tv_Infosct.
     */
    public String formatTime(Long ms) {
        Integer ss = 1000;
        Integer mi = ss * 60;
        Integer hh = mi * 60;
        Integer dd = hh * 24;

        Long day = ms / dd;
        Long hour = (ms - day * dd) / hh;
        Long minute = (ms - day * dd - hour * hh) / mi;
        Long second = (ms - day * dd - hour * hh - minute * mi) / ss;
        Long milliSecond = ms - day * dd - hour * hh - minute * mi - second * ss;

        StringBuffer sb = new StringBuffer();
        if (day > 0) {
            sb.append(day + "天");
        }
        if (hour > 0) {
            sb.append(hour + "小时");
        }
        if (minute > 0) {
            sb.append(minute + "分");
        }
        if (second > 0) {
            sb.append(second + "秒");
        }
        if (milliSecond > 0) {
            sb.append(milliSecond + "毫秒");
        }
        tv_Infosct.setText(sb.toString());
        return sb.toString();
    }

    /**
     * Returns the first employee whose USERNAME equals userid. An empty id or no match leaves user
     * unchanged and returns its existing value.
     */
    private B_EMPLOYEE getContactdetial(String userid) {
        List<B_EMPLOYEE> employees = new ArrayList<>();
        if (!TextUtils.isEmpty(userid)) {
            employees = DataSupport.where("USERNAME = ?", userid).find(B_EMPLOYEE.class);

        }
        if (employees.size() != 0) {
            user = employees.get(0);
        }
        return user;
    }

    private void setTouxiang() {

        if (user != null) {
            // headurl is loaded only when SHOWPICTURE reads as "1"; the empty-string concatenation
            // lets SHOWPICTURE be compared as text whatever its type. SEX "2" selects the second
            // set of placeholders and anything else the first. One fixed REALNAME always gets its
            // own icon.
            String headurl = "http://portal.example:8090/middleware/" + user.PICTUREPATH;
            if ("2".equals(user.SEX)) {
                if ("微门户小秘书".equals(user.REALNAME)) {
                    miv_Tx.setImageResource(R.drawable.xiaomishu_icon3);
                } else {
                    if ("1".equals("" + user.SHOWPICTURE)) {
                        Glide.with(context).load(headurl)
                                .crossFade(100) //DrawableCrossFadeFactory
                                .placeholder(R.drawable.nvsheng_icon96)
                                .error(R.drawable.nvsheng_icon96)
                                .bitmapTransform(new CropCircleTransformation(context))
                                .into(miv_Tx);
                    } else {
                        miv_Tx.setImageResource(R.drawable.nvsheng_icon96);
                    }
                }
            } else {
                if ("1".equals("" + user.SHOWPICTURE)) {
                    Glide.with(context).load(headurl)
                            .crossFade(100) //DrawableCrossFadeFactory
                            .placeholder(R.drawable.nansheng_icon96)
                            .error(R.drawable.nansheng_icon96)
                            .bitmapTransform(new CropCircleTransformation(context))
                            .into(miv_Tx);
                } else {
                    miv_Tx.setImageResource(R.drawable.nansheng_icon96);
                }
            }
        }
    }

    private void getCompanyId() {
        // Resolves userid to a USERID, then looks up the company of every department row for it.
        // Each name found overwrites tv_Infoszbm, so with several departments the last one wins.
        List<B_EMPLOYEE> employees = DataSupport.select("REALNAME", "SEX", "USERID", "USERNAME", "MOBILE", "PICTUREPATH").where("USERNAME = ?", userid).limit(1).find(B_EMPLOYEE.class);
        if (employees.size() != 0) {
            List<B_EMP_DEPT> emp_depts = DataSupport.select("COMPANYID").where("USERID = ?", employees.get(0).USERID).find(B_EMP_DEPT.class);
            for (int i = 0; i < emp_depts.size(); i++) {
                B_EMP_DEPT emp_dept = emp_depts.get(i);
                MyLogUtils.showLog("我的公司ID", emp_dept.COMPANYID);
                getCompanyName(emp_dept.COMPANYID);
            }

        }

    }

    private void getCompanyName(String comid) {
        // Lookup errors are only logged and leave tv_Infoszbm as it was. A company id with no row
        // also leaves it unchanged.
        try {
            List<B_COMPANY> b_companies = DataSupport.select("COMPANYNAME").where("COMPANYID = ?", comid).find(B_COMPANY.class);
            for (int i = 0; i < b_companies.size(); i++) {
                B_COMPANY company = b_companies.get(i);

                tv_Infoszbm.setText(company.COMPANYNAME);

            }
        } catch (Exception e) {
            MyLogUtils.showLog("获取公司名", "错误!");
        }
    }
}

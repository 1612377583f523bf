/*
 * Shows a paged pull-to-refresh list of handled tasks, either approved ("DID", type 1) or read
 * ("READED", type 2), chosen by two tabs. Each load disables the tabs and two views of the host
 * activity, then starts a 500 ms timer and posts the request. The list is only redrawn, and the
 * controls re-enabled, once both the timer and the request have finished, coordinated through the
 * shared flags is_totime and is_urlsucess. Pull-down reloads page 1 and replaces the list; pull-up
 * appends the next page and steps pageNo back on failure.
 */
package com.zaltavio.hebeizy.tongyidb;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.zaltavio.android.agents.ContextLogonManager;
import com.zaltavio.hebeizy.R;
import com.zaltavio.hebeizy.utils.MyLogUtils;
import com.zaltavio.hebeizy.view.pullrefreshview.PullToRefreshBase;
import com.zaltavio.hebeizy.view.pullrefreshview.PullToRefreshListView;
import com.zaltavio.hebeizy.work.WebviewAty_oalccl;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class DaichayFrg extends Fragment {

    @Bind(R.id.fdsp_prlv)
    PullToRefreshListView mPullRefreshView; // 刷新选择
    @Bind(R.id.atydb_tv_dsh)
    TextView tv_dsp;
    @Bind(R.id.atydb_tv_dcy)
    TextView tv_dcy;
    @Bind(R.id.atydb_ll_shcy)
    LinearLayout ll_spcy;

    private ListView listView;
    private DaishenpAdapter adapter;
    private List<TongyidbEntity.ListBean> list = new ArrayList<>();

    /**
     * The status and taskType values are always changed together in onClick.
     */
    private String str_ybyd="DID";   //DID 已审批，READED 已查阅
    private int int_bandu=1;  //1 已审批，2 已查阅

   private  TextView tv_db;
   private  TextView tv_yb;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View fragment = inflater.inflate(R.layout.frg_daishenp, container, false);
        ButterKnife.bind(this, fragment);

        initView();

        return fragment;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private int pageNo = 1;
    /**
     * Decides whether a reply replaces or appends, and whether pageNo is rolled back on failure.
     */
    private int isXlSl = 0; // 下拉刷新数列 。 0 下拉 。 1 上拉

    private void initView() {
        // These views come from the host activity's layout, not this fragment's, so they must
        // exist there.
        tv_db= (TextView) getActivity().findViewById(R.id.fdsp_tv_db);
        tv_yb= (TextView) getActivity().findViewById(R.id.fdsp_tv_yb);

        tv_dsp.setText("已审批");
        tv_dcy.setText("已查阅");

        shezhiText(0);

        mPullRefreshView.setPullRefreshEnabled(true); // 设置PullRefreshEnabled
        mPullRefreshView.setPullLoadEnabled(true); // 设置PullLoadEnabled
        listView = mPullRefreshView.getRefreshableView();

        mPullRefreshView.setLastUpdatedLabel("");
        mPullRefreshView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                isXlSl = 0;
                pageNo = 1;
                selectListByUserName();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                isXlSl = 1;
                // Incremented before the request; on failure it is decremented back, so a failed
                // page 3 leaves pageNo at 2 and the next pull-up asks for 3 again.
                pageNo++;
                selectListByUserName();
            }
        });

        adapter = new DaishenpAdapter(DaichayFrg.this.getActivity(), list);
        listView
                .setDivider(new ColorDrawable(Color.parseColor("#f1f1f1")));
        listView.setDividerHeight(1);
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                WebviewAty_oalccl.getInstence(getActivity(),list.get(position).getTaskUrl());

            }
        });

        // Starts a refresh right away, which the listener above turns into a page-1 load.
        mPullRefreshView.doPullRefreshing(true, 0);
    }
    private  void shezhiText(int no){
        // 0 highlights the left tab and 1 the right one, swapping the white and green text colors.
        if(no==0){  //已审批
            ll_spcy.setBackgroundResource(R.drawable.xuanzhongzuo_icon);
            tv_dsp.setTextColor(Color.WHITE);
            tv_dcy.setTextColor(0xff007456);
        }else   if(no==1){ //已查阅
            ll_spcy.setBackgroundResource(R.drawable.xuanzhongyou_icon);
            tv_dcy.setTextColor(Color.WHITE);
            tv_dsp.setTextColor(0xff007456);
        }
    }

    /**
     * The two flags are set by the timer and by the request, and both must be true before
     * refreshLV acts.
     */
    boolean is_totime=false;
    boolean is_urlsucess=false;

    private void selectListByUserName() {
        // The tabs stay disabled until refreshLV, so the parameters cannot change during a load.
        tv_dsp.setEnabled(false);
        tv_dcy.setEnabled(false);
        tv_db.setEnabled(false);
        tv_yb.setEnabled(false);
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The list is never redrawn sooner than 500 ms after a load starts, even if
                    // the reply comes first.
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                android.app.Activity activity = getActivity();
                // The fragment may already be detached when the timer ends.
                if (activity == null) {
                    return;
                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mPullRefreshView == null) {
                            return;
                        }
                        is_totime=true;
                        refreshLV();
                    }
                });
            }
        }).start();
        String url= "http://portal.example:8090/hbmiddleware/appinterface/unifyGtasks/selectListByUserName";
        OkHttpUtils
                .post()
                .url(url)
                .addParams("userName", ContextLogonManager.get(getActivity()).getLoggedUser().getUid())
                .addParams("flatName", "")
                .addParams("status", str_ybyd)
                .addParams("taskType",int_bandu+"")
                .addParams("pageSize", "20")
                .addParams("pageNo", pageNo+"")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        if (mPullRefreshView == null) {
                            return;
                        }
                        mPullRefreshView.onPullDownRefreshComplete();
                        MyLogUtils.showLog("待查阅获取OA列表异常",e.toString());
                        // is_dyc stays false until the first load completes, so errors from that
                        // load are only logged.
                        if(is_dyc) {
                            MyLogUtils.questUrlError(e.toString(), DaichayFrg.this.getActivity());
                        }
                        if (isXlSl == 1) {
                            pageNo--;
                        }
                        // Counts as finished so that refreshLV can complete once the timer has
                        // also fired.
                        is_urlsucess=true;
                        refreshLV();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        if (mPullRefreshView == null) {
                            return;
                        }
                        MyLogUtils.showLog("待查阅获取OA列表", response);
                        bindresponse(response);
                    }
                });

    }
    private boolean is_dyc=false;
    private void bindresponse(String Response) {
        try {
            TongyidbEntity oa= JSON.parseObject(Response,TongyidbEntity.class);
            if ("1".equals(oa.getResult())) {
                List<TongyidbEntity.ListBean> list_oa=oa.getList();
                if(list_oa.size()==0&&is_dyc){
                    MyLogUtils.showToas(getActivity(),"暂无更多数据！");
                }
                // Pull-down replaces the list, while pull-up appends: 20 rows plus a page-2 reply
                // of 20 gives 40 rows.
                if (isXlSl == 0) {
                    list.clear();
                }
                for (int i = 0; i < list_oa.size(); i++) {
                    list.add(list_oa.get(i));
                }
                adapter.setData(list);
            } else {
                // Any result other than "1" rolls back a pull-up page.
                if(isXlSl == 1){
                    pageNo--;
                }
                if(is_dyc) {
                    MyLogUtils.showToas(getActivity(), oa.getErrormsg());
                }
            }
            is_urlsucess=true;
            refreshLV();
        } catch (Throwable e) {
            // Parse failures also roll back the page and still mark the request finished.
            if(isXlSl == 1){
                pageNo--;
            }
            if(is_dyc) {
                try {
                    MyLogUtils.questUrlError(e.toString(), getActivity());
                } catch (Exception e1) {
                    MyLogUtils.showLog("oa待查阅异常", e1.toString());
                }
            }
            e.printStackTrace();
            is_urlsucess=true;
            refreshLV();
        }
    }

    private void refreshLV() {
        // Whichever of the timer and the reply finishes second does this work. Resetting both
        // flags makes the next load wait for both again.
        if(is_totime&&is_urlsucess) {
            adapter.notifyDataSetChanged();
            mPullRefreshView.onPullDownRefreshComplete();
            mPullRefreshView.onPullUpRefreshComplete();
            is_totime=false;
            is_urlsucess=false;
            // From now on, empty pages and errors are shown to the user.
            is_dyc=true;
            tv_dsp.setEnabled(true);
            tv_dcy.setEnabled(true);
            tv_db.setEnabled(true);
            tv_yb.setEnabled(true);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the bound fields, which the null checks in the timer and request callbacks test.
        ButterKnife.unbind(this);
    }

    @OnClick({R.id.atydb_tv_dsh, R.id.atydb_tv_dcy})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.atydb_tv_dsh:
                // Sets status and type as a pair, highlights the tab, and reloads through the same
                // refresh path.
                str_ybyd="DID";
                int_bandu=1;
                shezhiText(0);
                mPullRefreshView.doPullRefreshing(true, 0);
                break;
            case R.id.atydb_tv_dcy:
                str_ybyd="READED";
                int_bandu=2;
                shezhiText(1);
                mPullRefreshView.doPullRefreshing(true, 0);
                break;
        }
    }
}

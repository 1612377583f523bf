/*
 * Shows a paged list of pending items for the logged-in user in two tabs, pending approval and
 * pending reading, loaded from a server endpoint with pull-down refresh and pull-up paging. A pull
 * or a tab click sets the query fields. selectListByUserName posts the request, bindresponse
 * merges the page into the shared list, and refreshLV ends the refresh only after both the
 * response and a 500 ms timer have come in. Counts from the response drive two red badges and are
 * written to static fields of TongyidbActivity and HomePageFragment. Tapping an item opens it in
 * WebviewAty_oalccl, and the returned item id removes that entry and lowers the matching count.
 */
package com.zaltavio.hebeizy.tongyidb;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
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
import com.alibaba.fastjson.JSONObject;
import com.zaltavio.android.agents.ContextLogonManager;
import com.zaltavio.hebeizy.R;
import com.zaltavio.hebeizy.main.HomePageFragment;
import com.zaltavio.hebeizy.utils.DialogUtils;
import com.zaltavio.hebeizy.utils.MyLogUtils;
import com.zaltavio.hebeizy.view.CircleView;
import com.zaltavio.hebeizy.view.pullrefreshview.PullToRefreshBase;
import com.zaltavio.hebeizy.view.pullrefreshview.PullToRefreshListView;
import com.zaltavio.hebeizy.work.WebviewAty_oalccl;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class DaishenpFrg extends Fragment {
    @Bind(R.id.fdsp_prlv) PullToRefreshListView mPullRefreshView;
    @Bind(R.id.atydb_tv_dsh) TextView tv_dsp;
    @Bind(R.id.atydb_tv_dcy) TextView tv_dcy;
    @Bind(R.id.atydb_ll_shcy) LinearLayout ll_spcy;
    @Bind(R.id.gall_tv_dspxhd) CircleView tv_dspxhd;
    @Bind(R.id.gall_tv_dcyxhd) CircleView tv_dcyxhd;

    /**
     * This list is handed to the adapter by reference, so every load, removal and clear acts on
     * the same instance the adapter shows.
     */
    private List<TongyidbEntity.ListBean> list = new ArrayList<>();
    private ListView listView;
    private DaishenpAdapter adapter;
    /**
     * Sent as the status parameter and always paired with int_bandu: onClick sets UNDID with 1, or
     * UNREAD with 2.
     */
    private String str_ybyd = "UNDID";
    private int int_bandu = 1; // 1待审批 2待查阅
    /**
     * Looked up in the host activity's layout, and disabled together with the tabs while a load
     * runs.
     */
    private TextView tv_db,tv_yb; // 待办 已办

    /**
     * One-based page number sent with each request. A pull-down resets it to 1, and a pull-up
     * raises it before the request. A failed pull-up lowers it back, so on page 3 a failed load
     * leaves it at 3, not 4.
     */
    private int pageNo = 1;
    private int isXlSl = 0; // 0为下拉刷新 1为上拉加载更多

    /**
     * Last parsed list response; setDaibNo reads its result and counts from here.
     */
    TongyidbEntity oa = new TongyidbEntity();
    /**
     * Position in list that selectInfoByItemId reads; it starts at -1.
     */
    int itemId = -1;
    /**
     * Item id of the entry last opened; "-1" or empty means there is nothing to remove when the
     * opened page returns.
     */
    String str_itemid = "";
    /**
     * Passed to the opened page as its resultCode extra and compared with the returned resultCode
     * in onActivityResult. Its value 0 equals Activity.RESULT_CANCELED, so a cancelled return also
     * matches.
     */
    public static int RESULTCODE_DAISHENPFRG = 0;
    private int which_hongsz = 0;
    /**
     * True until the first completed load. While it is true on the approval tab, setDaibNo fills
     * both badges; after that it fills only the badge of the tab being shown.
     */
    private boolean is_hongsz = true;
    /**
     * refreshLV sets this true before each call to setDaibNo; there it lets is_hongsz turn false.
     */
    private boolean is_dychongsz = false;



    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View fragment = inflater.inflate(R.layout.frg_daishenp, container, false);
        // Binding has to come before initView, which reads the bound fields.
        ButterKnife.bind(this,fragment);
        initView();
        return fragment;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Two gates for refreshLV: is_totime marks the 500 ms delay as over, and is_urlsucess marks
     * the request as finished. The UI update runs only when both are true.
     */
    boolean is_totime = false;
    boolean is_urlsucess = false;
    private void initView(){
        // These two views belong to the host activity, so they are found through getActivity() and
        // not through the inflated fragment view.
        tv_db = (TextView) getActivity().findViewById(R.id.fdsp_tv_db);
        tv_yb = (TextView) getActivity().findViewById(R.id.fdsp_tv_yb);
        tv_dsp.setText("待审批");
        tv_dcy.setText("待查阅");
        // Starts with the approval tab highlighted, which matches the default status and taskType.
        shezhiText(0);
        mPullRefreshView.setPullRefreshEnabled(true);
        mPullRefreshView.setPullLoadEnabled(true); // 上拉加载更多
        listView = mPullRefreshView.getRefreshableView();
        mPullRefreshView.setLastUpdatedLabel("");
        // A pull-down restarts at page 1 and replaces the list; a pull-up asks for the next page
        // and appends it.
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
                pageNo++;
                selectListByUserName();
            }
        });
        // The adapter gets the same list instance that the loads and removals change.
        adapter = new DaishenpAdapter(getActivity(),list);
        listView.setDivider(new ColorDrawable(Color.parseColor("#f1f1f1")));
        listView.setDividerHeight(1);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Reset first so that an id from an earlier tap cannot be removed when this page
                // returns.
                str_itemid = "-1";
                // Items with status 1 are reported to the server as status 2; the local entry is
                // not changed.
                if (list.get(position).getStatus() == 1){
                    updateTaskStatus(position);
                }
                // Message items store their own id here and use request code 1. Other items use
                // request code 0, and the opened page returns the id to remove.
                if ("消息传递".equals(list.get(position).getTaskType())) {
                    str_itemid = "" + list.get(position).getItemId();
                    Intent intent = new Intent(getActivity(), WebviewAty_oalccl.class);
                    intent.putExtra("h5", list.get(position).getTaskUrl());
                    intent.putExtra("resultCode", RESULTCODE_DAISHENPFRG);
                    startActivityForResult(intent, 1);
                } else {
                    Intent intent = new Intent(getActivity(), WebviewAty_oalccl.class);
                    intent.putExtra("h5", list.get(position).getTaskUrl());
                    intent.putExtra("resultCode", RESULTCODE_DAISHENPFRG);
                    startActivityForResult(intent, 0);
                }
            }
        });
        // Starts the first load through the pull-down path, so page 1 of the current tab is
        // fetched.
        mPullRefreshView.doPullRefreshing(true, 0);
    }

    /**
     * 0 highlights the approval tab and 1 the reading tab; any other value changes nothing.
     */
    private void shezhiText(int no){
        if (no == 0){
            ll_spcy.setBackgroundResource(R.drawable.xuanzhongzuo_icon);
            tv_dsp.setTextColor(Color.WHITE);
            tv_dcy.setTextColor(Color.parseColor("#007456"));
        }else if(no == 1){
            ll_spcy.setBackgroundResource(R.drawable.xuanzhongyou_icon);
            tv_dsp.setTextColor(Color.parseColor("#007456"));
            tv_dcy.setTextColor(Color.WHITE);
        }
    }

    /**
     * Starts one load for the current tab and page, and sets both refreshLV gates from two
     * separate sources.
     */
    private void selectListByUserName(){
        // The tab controls stay disabled until refreshLV finishes, so the query fields cannot
        // change while a request is in flight.
        tv_dsp.setEnabled(false);
        tv_dcy.setEnabled(false);
        tv_db.setEnabled(false);
        tv_yb.setEnabled(false);
        // Captured now so the timer thread does not call getActivity() after the fragment may have
        // detached.
        final FragmentActivity activity = getActivity();
        // Sets is_totime on the UI thread after 500 ms. This keeps the refresh indicator up at
        // least that long, even when the response comes sooner.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Skips the update once the view is destroyed, because the bound fields
                        // are then null.
                        if (getView() == null) {
                            return;
                        }
                        is_totime = true;
                        refreshLV();
                    }
                });
            }
        }).start();
        // The request carries the logged-in user's uid, a page size of 20, the current page, and
        // the current tab's status and taskType.
        String url = "http://oa.example:8090/hbmiddleware/appinterface/unifyGtasks/selectListByUserName";
        OkHttpUtils.post()
                .url(url)
                .addParams("userName", ContextLogonManager.get(getActivity()).getLoggedUser().getUid())
                .addParams("flatName", "")
                .addParams("status", str_ybyd) //待审批选“UNDID”；待查阅选“UNREAD”
                .addParams("taskType", int_bandu+"") // 1待审批 2待查阅
                .addParams("pageSize","20")
                .addParams("pageNo",pageNo+"")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Same guard: the bound views are gone after onDestroyView.
                        if (getView() == null) {
                            return;
                        }
                        mPullRefreshView.onPullDownRefreshComplete();
                        MyLogUtils.showLog("待审批获取OA列表异常",e.toString());
                        MyLogUtils.questUrlError(e.toString(),getActivity());
                        // A failed pull-up returns pageNo to the page already shown, so the next
                        // pull-up asks for the same page again.
                        if (isXlSl == 1){
                            pageNo--;
                        }
                        // The request counts as finished even on error, so refreshLV can still end
                        // the refresh and re-enable the tabs.
                        is_urlsucess = true;
                        is_dychongsz = false;
                        refreshLV();
                    }
                    @Override
                    public void onResponse(String response, int id) {
                        if (getView() == null) {
                            return;
                        }
                        MyLogUtils.showLog("待审批获取OA列表",response);
                        bindresponse(response);
                    }
                });
    }

    /**
     * Parses a list response into oa and merges its page into list. Every path, including a thrown
     * exception, marks the request finished and calls refreshLV.
     */
    private void bindresponse(String response){
        try {
            oa = JSON.parseObject(response, TongyidbEntity.class);
            // Result "1" means success; any other value shows errormsg as a toast and rolls back a
            // pull-up page.
            if ("1".equals(oa.getResult())){
                List<TongyidbEntity.ListBean> list_oa = oa.getList();
                // An empty page still clears the list on a pull-down, so the list ends up empty.
                if (list_oa.size() == 0){
                    MyLogUtils.showToas(getActivity(),"暂无更多数据！");
                }
                // A pull-down replaces the content and a pull-up appends to it; for example, 20
                // rows on page 1 plus 5 on page 2 gives 25.
                if (isXlSl == 0){
                    list.clear();
                }
                for (int i = 0; i < list_oa.size(); i++) {
                    list.add(list_oa.get(i));
                }
                // setData gets the instance the adapter already holds; the redraw happens later in
                // refreshLV.
                adapter.setData(list);
            }else{
                if (isXlSl == 1){
                    pageNo--;
                }
                MyLogUtils.showToas(getActivity(),oa.getErrormsg());
            }
            is_urlsucess = true;
            refreshLV();
        } catch (Throwable e) {
            if (isXlSl == 1){
                pageNo--;
            }
            try {
                MyLogUtils.questUrlError(e.toString(),getActivity());
            }catch(Exception ee){
                MyLogUtils.showLog("oa待审批异常",ee.toString());
            }
            e.printStackTrace();
            // Keeps oa non-null for setDaibNo when parsing returned null.
            if (oa == null) {
                oa = new TongyidbEntity();
            }
            is_urlsucess = true;
            refreshLV();
        }
    }

    /**
     * Whichever of the timer and the response arrives second does the update. For example, a
     * response at 200 ms waits, and the timer at 500 ms then finishes the refresh.
     */
    private void refreshLV(){
        if (is_totime && is_urlsucess){
            adapter.notifyDataSetChanged();
            mPullRefreshView.onPullDownRefreshComplete();
            mPullRefreshView.onPullUpRefreshComplete();
            // Both gates are reset, so the next load has to pass both again.
            is_totime = false;
            is_urlsucess = false;

            tv_dsp.setEnabled(true);
            tv_dcy.setEnabled(true);
            tv_db.setEnabled(true);
            tv_yb.setEnabled(true);

            // Marks that a load has completed, so setDaibNo switches off the first-load badge
            // mode.
            is_dychongsz = true;
            setDaibNo();
        }
    }

    /**
     * On success, writes the response counts to TongyidbActivity and their sum to
     * HomePageFragment, then updates the badges. On a failed result, both badges are hidden and
     * the static counts keep their earlier values.
     */
    private void setDaibNo() {
        if ("1".equals(oa.getResult())) {
            TongyidbActivity.NO_DAISHENP = oa.getUnDidCount();
            TongyidbActivity.NO_DAICHAY = oa.getUnReadCount();
            // During the first load, the approval tab fills both badges, so the reading count
            // shows before that tab is opened.
            if (int_bandu == 1){
                if (is_hongsz){
                    setTv_dspdcy(TongyidbActivity.NO_DAISHENP, tv_dspxhd);
                    setTv_dspdcy(TongyidbActivity.NO_DAICHAY, tv_dcyxhd);
                }else{
                    setTv_dspdcy(TongyidbActivity.NO_DAISHENP, tv_dspxhd);
                }
            }
            if (int_bandu == 2){
                setTv_dspdcy(TongyidbActivity.NO_DAICHAY, tv_dcyxhd);
            }
            // The home page total is the sum of both counts; for example, 3 pending approval and 4
            // pending reading give 7.
            HomePageFragment.TYDB_NO = TongyidbActivity.NO_DAISHENP+TongyidbActivity.NO_DAICHAY;
        } else {
            tv_dspxhd.setNotifiText(0);
            tv_dspxhd.setVisibility(View.INVISIBLE);
            tv_dcyxhd.setNotifiText(0);
            tv_dcyxhd.setVisibility(View.INVISIBLE);
        }
        // After the first completed load, only the badge of the tab being shown is refreshed.
        if (is_dychongsz && is_hongsz){
            is_hongsz = false;
        }
    }

    /**
     * A positive count shows a red badge with the number. Zero or a negative count resets the text
     * to 0 and hides the badge.
     */
    private void setTv_dspdcy(int no_spcy, CircleView tv){
        if (no_spcy > 0) {
            tv.setBackgroundColor(Color.RED);
            tv.setNotifiText(no_spcy);
            tv.setVisibility(View.VISIBLE);
        }else{
            tv.setNotifiText(0);
            tv.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        MyLogUtils.showLog("zzz","统一代办待审批界面onDestroyView");
        // Nulls the bound fields; the asynchronous callbacks check getView() so they do not touch
        // them afterwards.
        ButterKnife.unbind(this);
    }

    /**
     * Switching tab sets the status and taskType pair, moves the highlight, and reloads from page
     * 1, because a pull-down resets pageNo.
     */
    @OnClick({R.id.atydb_tv_dsh, R.id.atydb_tv_dcy})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.atydb_tv_dsh:
                str_ybyd = "UNDID";
                int_bandu = 1;
                shezhiText(0);
                mPullRefreshView.doPullRefreshing(true, 0);
                break;
            case R.id.atydb_tv_dcy:
                // 待阅
                str_ybyd = "UNREAD";
                int_bandu = 2;
                shezhiText(1);
                mPullRefreshView.doPullRefreshing(true, 0);
                break;
        }
    }

    /*** 将任务状态更新为2 */
    private void updateTaskStatus(final int position) {
        // Sends the item's tId with status 2. A response is only logged, and a network error shows
        // a toast.
        String url = "http://oa.example:8090/hbmiddleware/appinterface/unifyGtasks/updateTaskStatus";
        OkHttpUtils.post().url(url).addParams("tId",list.get(position).getTId()).addParams("status","2").build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                MyLogUtils.showLog("更新任务查看状态",e.toString());
                MyLogUtils.showToas(getActivity(),"网络错误!");
            }

            @Override
            public void onResponse(String response, int id) {
                MyLogUtils.showLog("更新任务查看状态",response);
                JSONObject o = JSONObject.parseObject(response);
                if ("1".equals(o.getString("result"))){
                    MyLogUtils.showLog("更新","成功");
                }else{
                    MyLogUtils.showLog("更新","失败"+o.getString("errormsg"));
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only returns carrying RESULTCODE_DAISHENPFRG lead to removal. Request code 0 takes the
        // id from the returned ITEMID extra; request code 1 keeps the id stored on click.
        if (resultCode == RESULTCODE_DAISHENPFRG){
            if (requestCode == 0){
                str_itemid = data.getStringExtra("ITEMID");
                MyLogUtils.showLog("fjf","返回的itemId  "+str_itemid);
            }
            yemianResult();
        }
    }

    /**
     * Removes each entry whose itemId, as a string, equals str_itemid, and lowers the count of the
     * shown tab by one per removal. For example, a pending-approval count of 5 becomes 4 and the
     * badge shows 4.
     */
    private void yemianResult(){
        if (!TextUtils.isEmpty(str_itemid) && !"-1".equals(str_itemid)){
            for (int i = 0; i < list.size(); i++) {
                if (str_itemid.equals(""+list.get(i).getItemId())){
                    list.remove(i);
                    adapter.setData(list);
                    adapter.notifyDataSetChanged();
                    if (int_bandu == 1){
                        TongyidbActivity.NO_DAISHENP--;
                        setTextXHD(tv_dspxhd, TongyidbActivity.NO_DAISHENP);
                    }else if(int_bandu == 2){
                        TongyidbActivity.NO_DAICHAY--;
                        setTextXHD(tv_dcyxhd, TongyidbActivity.NO_DAICHAY);
                    }
                    // Recomputes the home page total from the lowered counts.
                    HomePageFragment.TYDB_NO = TongyidbActivity.NO_DAISHENP + TongyidbActivity.NO_DAICHAY;
                }
            }
        }
    }

    /**
     * Looks up the entry at position itemId on the server and removes it locally when the returned
     * status is DID or READ in any letter case. A non-cancelable loading dialog covers the
     * request.
     */
    private void selectInfoByItemId(){
        DialogUtils.showLoadingDialog(getActivity(), "", false);
        String url = "http://oa.example:8090/hbmiddleware/appinterface/unifyGtasks/selectInfoByItemId";
        // itemId is used as a position in list here, so it must index an existing entry.
        OkHttpUtils.post()
                .url(url)
                .addParams("itemId",""+list.get(itemId).getItemId())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        MyLogUtils.showLog("根据itemId查询异常",e.toString());
                        MyLogUtils.questUrlError(e.toString(),getActivity());
                    }
                    @Override
                    public void onResponse(String response, int id) {
                        MyLogUtils.showLog("根据itemId查询",response);
                        try{
                            JSONObject o = JSONObject.parseObject(response);
                            if ("1".equals(o.getString("result"))){
                                MyLogUtils.showLog("根据itemId查询成功",o.getString("status"));
                                // Upper-casing first means "did" or "Read" match as well.
                                if (o.getString("status").toUpperCase().equals("DID") ||o.getString("status").toUpperCase().equals("READ")){
                                    list.remove(itemId);
                                    adapter.setData(list);
                                    adapter.notifyDataSetChanged();
                                    DialogUtils.closeLoadingDialog();
                                }else{
                                    DialogUtils.closeLoadingDialog();
                                }
                            }else{
                                MyLogUtils.showLog("根据itemId查询失败",o.getString("errormsg"));
                                MyLogUtils.showToas(getActivity(),"更新状态失败！");
                                DialogUtils.closeLoadingDialog();
                            }
                        }catch(Exception e){
                            MyLogUtils.showLog("根据itemId查询解析异常",e.toString());
                            MyLogUtils.questUrlError(e.toString(),getActivity());
                        }
                    }
                });
    }

    /**
     * Repeats the current list query with the same parameters, but only refreshes oa, the counts
     * and the badges. The list and the refresh gates are left untouched.
     */
    private void selectDaibNo() {
        String url = "http://oa.example:8090/hbmiddleware/appinterface/unifyGtasks/selectListByUserName";
        OkHttpUtils.post()
                .url(url)
                .addParams("userName", ContextLogonManager.get(getActivity()).getLoggedUser().getUid())
                .addParams("flatName", "")
                .addParams("status", str_ybyd) //待审批选“UNDID”；待查阅选“UNREAD”
                .addParams("taskType", int_bandu+"") // 1待审批 2待查阅
                .addParams("pageSize","20")
                .addParams("pageNo",pageNo+"")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        mPullRefreshView.onPullDownRefreshComplete();
                        MyLogUtils.showLog("待审批获取OA列表异常",e.toString());
                        MyLogUtils.questUrlError(e.toString(),getActivity());
                    }
                    @Override
                    public void onResponse(String response, int id) {
                        MyLogUtils.showLog("待审批获取OA列表",response);
                        try {
                            oa = JSON.parseObject(response, TongyidbEntity.class);
                            setDaibNo();
                        }catch(Exception e){
                            MyLogUtils.showLog("待审批获取OA列表异常",e.toString());
                        }
                    }
                });
    }

    /**
     * Same badge rule as setTv_dspdcy: a positive count shows in red with the number; otherwise
     * the badge is hidden with 0.
     */
    private void setTextXHD(CircleView tv, int no){
        if (no > 0) {
            tv.setBackgroundColor(Color.RED);
            tv.setNotifiText(no);
            tv.setVisibility(View.VISIBLE);
        }else{
            tv.setNotifiText(0);
            tv.setVisibility(View.INVISIBLE);
        }
    }
}

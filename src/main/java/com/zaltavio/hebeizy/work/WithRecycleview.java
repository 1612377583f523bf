/*
 * Shows the logged-in user's pending OA tasks as a vertical list that is loaded from the
 * middleware service and refreshed by pulling down. Every onResume installs the pull-to-refresh
 * handler and schedules an automatic refresh. That refresh posts the user's id and the OA platform
 * name, then refills the list shared with the adapter. Tapping a row opens the task's web page,
 * asks the server to mark a status-1 task as status 2, and posts an OA event on the default
 * EventBus.
 */
package com.zaltavio.hebeizy.work;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.orhanobut.logger.Logger;
import com.zaltavio.android.agents.ContextLogonManager;
import com.zaltavio.hebeizy.R;
import com.zaltavio.hebeizy.utils.MyLogUtils;
import com.zaltavio.hebeizy.work.entity.MyFirstEventEntity;
import com.zaltavio.hebeizy.work.entity.OAEntivity;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import in.srain.cube.mints.base.TitleBaseFragment;
import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

public class WithRecycleview extends TitleBaseFragment {
    FragwithreclAdapter adapter;
    RecyclerView rlv;

    private PtrClassicFrameLayout mPtrFrame;

    /**
     * Backing data for the adapter, which receives this same object in initView; it is refilled in
     * place by selectListByUserName and read by position in the click listener.
     */
    List<OAEntivity.ListBean> list = new ArrayList<>();

    @Override
    public Context getContext() {
        // Delegates to the base class's getContext_2 rather than the platform's own getContext.
        return super.getContext_2();
    }
    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getTitleHeaderBar().setVisibility(View.GONE);//设置该fragment不显示标题
        // Inflated with no parent, so the root's layout parameters from the XML are not applied at
        // this point.
        View v = inflater.inflate(R.layout.frag_withrecycleview, null);

        // initView must run before initEvent, because initEvent registers its listener on the
        // adapter that initView creates.
        initView(v) ;
        initEvent();
        return v ;
    }
    //刷新
    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so each return to this fragment re-installs the handler and starts
        // a fresh automatic load.
        initPtr(mPtrFrame);
    }
    private void initView(View v) {
        mPtrFrame = (PtrClassicFrameLayout) v.findViewById(R.id.withrecl_ptr) ;
        rlv = (RecyclerView) v.findViewById(R.id.withrecl_recl);
        adapter = new FragwithreclAdapter(getActivity(), list) ;
        rlv.setLayoutManager(new LinearLayoutManager(getActivity()));
        rlv.setAdapter(adapter);
        rlv.setItemAnimator(new DefaultItemAnimator());// 设置Item增加、移除动画
    }
    //刷新
    private void initPtr(final PtrClassicFrameLayout mPtrFrame) {
        mPtrFrame.setLastUpdateTimeRelateObject(this);
        mPtrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                selectListByUserName();
            }
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Lets a pull begin only when the list cannot scroll further up, so ordinary
                // scrolling is not taken as a refresh.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }
        });
        // A resistance of 1.7 makes the header move less than the finger; with the 1.2 ratio
        // below, a 100 px header must be pulled past 120 px before releasing starts a refresh.
        mPtrFrame.setResistance(1.7f);
        /**
         * 设置可以刷新的滑动距离
         */
        mPtrFrame.setRatioOfHeaderHeightToRefresh(1.2f);
        /**
         * 设置关闭刷新所用的动画时间
         */
        mPtrFrame.setDurationToClose(200);
        // 1000 ms is the time the header takes to close once refreshComplete is called.
        mPtrFrame.setDurationToCloseHeader(1000);
        // 松手后才刷新
        mPtrFrame.setPullToRefresh(false);
        mPtrFrame.setKeepHeaderWhenRefresh(true); // 刷新时保持头部显示
        // The auto refresh is posted 100 ms later on the frame's queue rather than called
        // directly, so it runs after onResume returns; autoRefresh leads to onRefreshBegin and so
        // to selectListByUserName.
        mPtrFrame.postDelayed(new Runnable() {
            @Override
            public void run() {
                mPtrFrame.autoRefresh();
            }
        }, 100);
    }

    private void initEvent() {
        adapter.setOnItemClickLitener(new FragwithreclAdapter.OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent=new Intent(getActivity(),MyWebViewActivity.class);
                // The adapter's position is used directly as an index into list, so both must hold
                // the same rows in the same order.
                String h5=list.get(position).getTaskUrl();
                intent.putExtra("h5",h5);
                startActivity(intent);
                // 状态为1时更新任务查看状态
                if(list.get(position).getStatus()==1){
                    // Only rows whose status is 1 send the update; the local row keeps status 1
                    // until the next reload replaces it.
                    updateTaskStatus(position);
                }
                //提交跟新的吱声
                EventBus.getDefault().post(new MyFirstEventEntity(MyFirstEventEntity.WHICH_EVENT_OA));
            }
        });
    }
    /**
     * Sends the user id and OAActivity.OA_NAME as form parameters; every outcome ends with
     * refreshComplete so the header always closes.
     */
    private void selectListByUserName() {
        String url = "http://middleware.example:8090/hbmiddleware/appinterface/unifyGtasks/selectListByUserName";
        OkHttpUtils.post()//
                .url(url)//
                .addParams("userName", ContextLogonManager.get(getActivity()).getLoggedUser().getUid())//
                .addParams("flatName",OAActivity.OA_NAME)//
                .build()//
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        mPtrFrame.refreshComplete();//刷新终止
                        MyLogUtils.showLog("获取OA列表异常", e.toString());
                        MyLogUtils.showToas(getActivity(), "数据服务不能访问！");
                    }
                    @Override
                    public void onResponse(String response, int id) {
                        MyLogUtils.showLog("获取OA列表", response);
                        OAEntivity oa = JSON.parseObject(response, OAEntivity.class);
                        // Only a result of "1" counts as success; any other value keeps the old
                        // rows and shows the same toast as a network failure.
                        if ("1".equals(oa.getResult())) {
                            // Clearing and refilling the existing list keeps the adapter on the
                            // same object; for example, 3 old rows and 5 new ones leave exactly
                            // the 5 new ones before notifyDataSetChanged rebinds.
                            list.clear();
                            List<OAEntivity.ListBean> list_oa2 = oa.getList();
                            for(int i=0;i<list_oa2.size();i++){
                                list.add(list_oa2.get(i));
                            }
                            Logger.e("OA列表数量",list.size()+"@");
                            adapter.notifyDataSetChanged();
                            // Visibility is set only after a successful load; a failed one leaves
                            // it unchanged.
                            rlv.setVisibility(View.VISIBLE);
                        } else {
                            MyLogUtils.showToas(getActivity(), "数据服务不能访问！");
                        }
                        mPtrFrame.refreshComplete();//刷新终止
                    }
                });
    }
    //更新任务查看状态
    private void updateTaskStatus(int position) {
        // Sends the row's tId with status "2" to mark the task as viewed; the reply is only
        // logged, and list is not changed here.
        String url = "http://middleware.example:8090/hbmiddleware/appinterface/unifyGtasks/updateTaskStatus";
        OkHttpUtils.post()//
                .url(url)//
                .addParams("tId", list.get(position).getTId())//
                .addParams("status","2")//
                .build()//
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A failure also calls refreshComplete on the pull frame and shows a
                        // network-error toast.
                        mPtrFrame.refreshComplete();//刷新终止
                        MyLogUtils.showLog("更新任务查看状态", e.toString());
                        MyLogUtils.showToas(getActivity(), "网络错误!");
                    }
                    @Override
                    public void onResponse(String response, int id) {
                        MyLogUtils.showLog("更新任务查看状态", response);
                        JSONObject o = JSONObject.parseObject(response);
                        // A result of "1" is logged as success; otherwise the server's errormsg is
                        // appended to the failure log.
                        if ("1".equals(o.getString("result"))) {
                            MyLogUtils.showLog("更新","成功");
                        } else {
                            MyLogUtils.showLog("更新","失败"+o.getString("errormsg"));
                        }
                    }
                });
    }

}

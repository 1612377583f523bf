/*
 * Shows the user's document directories in a three-column grid, loaded from the middleware service
 * with a GET request and refreshed by pulling down. The pull-to-refresh setup matches the OA task
 * list: every onResume installs the handler and schedules an automatic refresh that refills the
 * list shared with the adapter. Tapping a directory stores its name and code in public static
 * fields and then opens WendangShanglaActivity. Those fields act as state shared with the screens
 * that follow; WordLiebiaoActity reads the name for its title.
 */
package com.zaltavio.hebeizy.work;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.orhanobut.logger.Logger;
import com.zaltavio.android.agents.ContextLogonManager;
import com.zaltavio.hebeizy.R;
import com.zaltavio.hebeizy.utils.MyLogUtils;
import com.zaltavio.hebeizy.work.entity.WordMulvliebiaoEntity;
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

public class WithRecycleview_wordc extends TitleBaseFragment {
    FragwithreclAdapter_wordc adapter;
    RecyclerView rlv;
    private PtrClassicFrameLayout mPtrFrame;
    /**
     * Adapter data, refilled in place on each successful load; click positions index straight into
     * it.
     */
    List<WordMulvliebiaoEntity.DirectoryListBean> list = new ArrayList<>();

    /**
     * Both statics start empty and are overwritten on each directory tap. Being static, they
     * outlive this fragment and always hold the latest tap.
     */
    public static String WITHRECYCLEVIEW_WORDC_NAME="";
    public static String WITHRECYCLEVIEW_WORDC_CODE="";

    @Override
    public Context getContext() {
        return super.getContext_2();
    }
    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getTitleHeaderBar().setVisibility(View.GONE);//设置该fragment不显示标题
        // The document list fragment inflates this same layout and uses the same view ids.
        View v = inflater.inflate(R.layout.frag_withrecl_wordc, null);
        initView(v) ;
        // initView must come first, since initEvent sets the listener on the adapter it creates.
        initEvent();
        return v ;
    }
    //刷新
    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so returning from a directory reloads the grid.
        initPtr(mPtrFrame);
    }
    private void initView(View v) {
        mPtrFrame = (PtrClassicFrameLayout) v.findViewById(R.id.withwordc_ptr) ;
        rlv = (RecyclerView) v.findViewById(R.id.withwordc_recl_grid);
        adapter = new FragwithreclAdapter_wordc(getActivity(), list) ;
        // Three items per row: for example, 7 directories fill rows of 3, 3 and 1.
        rlv.setLayoutManager(new GridLayoutManager(getActivity(),3));
        rlv.setAdapter(adapter);
        rlv.setItemAnimator(new DefaultItemAnimator());// 设置Item增加、移除动画
    }
    //刷新
    private void initPtr(final PtrClassicFrameLayout mPtrFrame) {
        mPtrFrame.setLastUpdateTimeRelateObject(this);
        mPtrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                selectListByUserName(); // 联网请求加载网络数据
            }
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull starts only when the grid cannot scroll further up.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }
        });
        // With resistance 1.7 and ratio 1.2, a 100 px header must be pulled past 120 px before
        // release triggers a load.
        mPtrFrame.setResistance(1.7f);
        /**
         * 设置可以刷新的滑动距离
         */
        mPtrFrame.setRatioOfHeaderHeightToRefresh(1.2f);
        /**
         * 设置关闭刷新所用的动画时间
         */
        mPtrFrame.setDurationToClose(200);
        mPtrFrame.setDurationToCloseHeader(1000);
        // 松手后才刷新
        mPtrFrame.setPullToRefresh(false);
        mPtrFrame.setKeepHeaderWhenRefresh(true); // 刷新时保持头部显示
        // Deferred 100 ms on the frame's queue so it runs after onResume; autoRefresh ends up in
        // onRefreshBegin and so in selectListByUserName.
        mPtrFrame.postDelayed(new Runnable() {
            @Override
            public void run() {
                mPtrFrame.autoRefresh();
            }
        }, 100);
    }
    private void initEvent() {
        adapter.setOnItemClickLitener(new FragwithreclAdapter_wordc.OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int position) {
                // Both statics are written before startActivity, so the started screen sees this
                // row's values; position is used as an index into list.
                WITHRECYCLEVIEW_WORDC_NAME=list.get(position).getName();
                WITHRECYCLEVIEW_WORDC_CODE=list.get(position).getCode();
                Intent intent=new Intent(getActivity(),WendangShanglaActivity.class);
                startActivity(intent);
            }
        });
    }
    /**
     * Loads the directory list with a GET carrying only the user id; every outcome ends with
     * refreshComplete.
     */
    private void selectListByUserName() {
        String url = "http://middleware.example:8090/hbmiddleware/appinterface/document/directoryList";
        OkHttpUtils.get()//
                .url(url)//
                .addParams("userName", ContextLogonManager.get(getActivity()).getLoggedUser().getUid())//
                .build()//
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        mPtrFrame.refreshComplete();//刷新终止
                        MyLogUtils.showLog("获取文档目录列表异常", e.toString());
                        MyLogUtils.showToas(getActivity(), "数据服务不能访问！");
                    }
                    @Override
                    public void onResponse(String response, int id) {
                        MyLogUtils.showLog("获取文档目录列表", response);
                        WordMulvliebiaoEntity oa = JSON.parseObject(response, WordMulvliebiaoEntity.class);
                        // Only result "1" replaces the rows; any other value keeps the old grid
                        // and shows a toast.
                        if ("1".equals(oa.getResult())) {
                            // Refilled in place so the adapter keeps the same object; 4 old
                            // entries and 2 new ones leave exactly 2.
                            list.clear();
                            List<WordMulvliebiaoEntity.DirectoryListBean> list_oa2 = oa.getDirectoryList();
                            for(int i=0;i<list_oa2.size();i++){
                                list.add(list_oa2.get(i));
                            }
                            Logger.e("文档目录列表数量",list.size()+"@");
                            adapter.notifyDataSetChanged();
                            rlv.setVisibility(View.VISIBLE);
                        } else {
                            MyLogUtils.showToas(getActivity(), "数据服务不能访问！");
                        }
                        mPtrFrame.refreshComplete();//刷新终止
                    }
                });
    }
}

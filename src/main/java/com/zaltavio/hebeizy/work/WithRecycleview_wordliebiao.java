/*
 * Shows a vertical list of documents for the logged-in user, loaded with a GET request and
 * refreshed by pulling down. It inflates the same layout and view ids as the directory grid but
 * lays rows out one per line. Every onResume installs the pull handler and schedules an automatic
 * load that refills the list shared with the adapter. Tapping a row hands the whole document entry
 * to WordDetialActivity as a Serializable extra.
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
import com.zaltavio.android.agents.ContextLogonManager;
import com.zaltavio.hebeizy.R;
import com.zaltavio.hebeizy.utils.MyLogUtils;
import com.zaltavio.hebeizy.work.entity.DocumentListEntity;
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

public class WithRecycleview_wordliebiao extends TitleBaseFragment {
    FragAdap_wordc_liebiao adapter;
    RecyclerView rlv;
    private PtrClassicFrameLayout mPtrFrame;
    /**
     * Adapter data, refilled in place on each successful load and read by position when a row is
     * tapped.
     */
    List<DocumentListEntity.DocumentListBean> list = new ArrayList<>();
    public static int WITHRECYCLEVIEW_WORDLIEBIAO_DOCID=-1;


    @Override
    public Context getContext() {
        return super.getContext_2();
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getTitleHeaderBar().setVisibility(View.GONE);//设置该fragment不显示标题
        // Same layout as the directory grid, so the ids below are the grid screen's ids.
        View v = inflater.inflate(R.layout.frag_withrecl_wordc, null);
        initView(v) ;
        // initView must run first because initEvent sets the listener on the adapter it creates.
        initEvent();
        return v ;
    }
    //刷新
    @Override
    public void onResume() {
        super.onResume();
        // Each resume re-installs the handler and reloads the first page.
        initPtr(mPtrFrame);
    }
    private void initView(View v) {
        mPtrFrame = (PtrClassicFrameLayout) v.findViewById(R.id.withwordc_ptr) ;
        rlv = (RecyclerView) v.findViewById(R.id.withwordc_recl_grid);
        adapter = new FragAdap_wordc_liebiao(getActivity(), list) ;
        // A LinearLayoutManager on the same view id gives one document per row instead of the
        // three-column grid.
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
                selectListByUserName(); // 联网请求加载网络数据
            }
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull starts only when the list is already scrolled to the top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }
        });
        // With resistance 1.7 and ratio 1.2, a 100 px header must be pulled past 120 px before
        // release starts a load.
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
        // Posted 100 ms later so it runs after onResume; autoRefresh reaches onRefreshBegin and
        // then selectListByUserName.
        mPtrFrame.postDelayed(new Runnable() {
            @Override
            public void run() {
                mPtrFrame.autoRefresh();
            }
        }, 100);
    }
    private void initEvent() {
        adapter.setOnItemClickLitener(new FragAdap_wordc_liebiao.OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent=new Intent(getActivity(),WordDetialActivity.class);
                Bundle bundle=new Bundle();
                // The whole selected entry is stored under key "filebean". putSerializable needs
                // DocumentListBean to be Serializable to compile, and the receiving activity must
                // read the same key.
                bundle.putSerializable("filebean",list.get(position));
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
    }
    /**
     * Always asks for page 1 with a page size of 15, so a pull reloads that same page rather than
     * adding later ones.
     */
    private void selectListByUserName() {
        String url = "http://middleware.example:8090/hbmiddleware/appinterface/document/documentList";
        OkHttpUtils.get()//
                .url(url)//
                .addParams("userName", ContextLogonManager.get(getActivity()).getLoggedUser().getUid())//
                .addParams("pageSize","15")
                .addParams("pageNo","1")
                .build()//
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        mPtrFrame.refreshComplete();//刷新终止
                        MyLogUtils.showLog("获取文档列表异常", e.toString());
                        MyLogUtils.showToas(getActivity(), "网络异常！");
                    }
                    @Override
                    public void onResponse(String response, int id) {
                        MyLogUtils.showLog("获取文档列表", response);
                        DocumentListEntity oa = JSON.parseObject(response, DocumentListEntity.class);
                        // Only result "1" replaces the rows; any other value keeps the old list
                        // and shows a toast.
                        if ("1".equals(oa.getResult())) {
                            // Cleared and refilled in place so the adapter keeps the same object;
                            // 15 old entries and 3 new ones leave exactly 3.
                            list.clear();
                            List<DocumentListEntity.DocumentListBean> list_oa2 = oa.getDocumentList();
                            for(int i=0;i<list_oa2.size();i++){
                                list.add(list_oa2.get(i));
                            }
                            adapter.notifyDataSetChanged();
                        } else {
                            MyLogUtils.showToas(getActivity(), "网络异常！");
                        }
                        // Called on both branches so the refresh header closes whatever the
                        // result.
                        mPtrFrame.refreshComplete();//刷新终止
                    }
                });
    }

}

/*
 * Pages a document list for the logged-in user into a RecyclerView with pull-to-refresh and
 * load-more. The activity's list is the same instance the adapter shows, so each response edits it
 * in place and then calls notifyDataSetChanged. page is the shared cursor: a refresh resets it to
 * 1 and load-more advances it, and both then call selectListByUserName, which asks for 15 items
 * per page. Tapping an item opens WordDetialActivity with that entry.
 */
package com.zaltavio.hebeizy.work;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.alibaba.fastjson.JSON;
import com.zaltavio.android.agents.ContextLogonManager;
import com.zaltavio.hebeizy.R;
import com.zaltavio.hebeizy.publiccloud.connect.BaseActivity;
import com.zaltavio.hebeizy.utils.MyLogUtils;
import com.zaltavio.hebeizy.work.entity.DocumentListEntity;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class WendangShanglaActivity extends BaseActivity implements BGARefreshLayout.BGARefreshLayoutDelegate {

    Context context;
    /**
     * Shared with the adapter and never replaced, only cleared and appended, so the adapter always
     * sees current data.
     */
    List<DocumentListEntity.DocumentListBean> list = new ArrayList<>();
    FragAdap_wordc_liebiao adapter;
    @Bind(R.id.withwordc_recl_grid)
    RecyclerView rlv;
    @Bind(R.id.page_back)
    Button btn_back;
    @Bind(R.id.page_title)
    TextView tv_title;
    private BGARefreshLayout mRefreshLayout;        // 刷新控件
    /**
     * 1-based page number sent as pageNo.
     */
    private int page = 1; // 加载数据的页数从1开始

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_wendangshangla);
        // Binding must come before initView, which uses rlv and tv_title. initRefreshLayout,
        // called from initView, must run before beginRefreshing, or mRefreshLayout is still null.
        ButterKnife.bind(this);
        initView();
        initEvent();

        // 开始进入界面时，模拟下拉刷新，自动刷新
        beginRefreshing();
    }

    private void initView() {
        tv_title.setText(WithRecycleview_wordc.WITHRECYCLEVIEW_WORDC_NAME);
        context=this;
        adapter=new FragAdap_wordc_liebiao(this,list);
        rlv.setLayoutManager(new LinearLayoutManager(context));
        rlv.setAdapter(adapter);
        rlv.setItemAnimator(new DefaultItemAnimator());

        initRefreshLayout();
    }

    private void initEvent() {
        adapter.setOnItemClickLitener(new FragAdap_wordc_liebiao.OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent=new Intent(context,WordDetialActivity.class);
                Bundle bundle=new Bundle();
                // position indexes list directly. That list holds only the entries kept after
                // filtering, which is exactly what the adapter shows.
                bundle.putSerializable("filebean",list.get(position));
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });

    }

    // 初始化刷新控件
    private void initRefreshLayout() {
        mRefreshLayout = (BGARefreshLayout) findViewById(R.id.rl_modulename_refresh);
        mRefreshLayout.setDelegate(this);
        BGANormalRefreshViewHolder refreshViewHolder = new BGANormalRefreshViewHolder(this, true);
        mRefreshLayout.setRefreshViewHolder(refreshViewHolder);
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // Reset so that the response clears the list before adding page 1.
        page = 1;
        selectListByUserName();
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // page advances before the request is sent. Returning true lets the layout show its
        // load-more state until endLoadingMore is called.
        page++;
        selectListByUserName();
        return true;
    }


    /**
     * 开始刷新
     */
    public void beginRefreshing() {
        mRefreshLayout.beginRefreshing();
    }

    /**
     * 开始上拉加载更多
     */
    public void beginLoadingMore() {
        mRefreshLayout.beginLoadingMore();
    }

    private void selectListByUserName() {
        String url= "http://api.example:8090/hbmiddleware/appinterface/document/documentList";
        // userName carries the user's uid. pageSize "15" must match the 15 used in the short-page
        // test in onResponse.
        OkHttpUtils.get()
                .url(url)
                .addParams("userName",ContextLogonManager.get(context).getLoggedUser().getUid())
                .addParams("pageSize","15")
                .addParams("pageNo",page+"")
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // Both indicators are stopped because the callback cannot tell whether a refresh
                // or a load-more started the request.
                mRefreshLayout.endRefreshing();
                mRefreshLayout.endLoadingMore();
                MyLogUtils.showLog("获取文档列表异常",e.toString());
                MyLogUtils.showToas(context,"数据服务不能访问！");
            }

            @Override
            public void onResponse(String response, int id) {
                MyLogUtils.showLog("获取文档列表",response);
                DocumentListEntity oa = JSON.parseObject(response, DocumentListEntity.class);
                // Only result "1" updates the list. Any other value leaves the list unchanged and
                // shows the same toast as a network error.
                if ("1".equals(oa.getResult())) {
                    if(page==1) {
                        list.clear();
                    }
                    List<DocumentListEntity.DocumentListBean> list_oa=oa.getDocumentList();
                    // A short page is treated as the last one: with pageSize 15, a page of 9 items
                    // shows the no-more toast, but those 9 are still added.
                    if(list_oa.size()<15) {
                        MyLogUtils.showToas(context,"没有更多数据了！");
                    }
                    for(int i=0;i<list_oa.size();i++) {
                        // Entries whose detail is the string "[]" are skipped, so a page can add
                        // fewer items than it returned.
                        if(!"[]".equals(list_oa.get(i).getDetail())) {
                            list.add(list_oa.get(i));
                        }
                    }

                    adapter.notifyDataSetChanged();
                }else {
                    MyLogUtils.showToas(context,"数据服务不能访问！");
                }
                // Stopping the indicators here covers both the success branch and the non-"1"
                // branch.
                mRefreshLayout.endRefreshing();
                mRefreshLayout.endLoadingMore();
            }
        });
    }


    @OnClick(R.id.page_back)
    public void onClick(View v) {
        // Only page_back is handled, and it closes the screen.
        switch (v.getId()){
            case R.id.page_back:
                finish();
                break;
        }

    }
}

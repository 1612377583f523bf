/*
 * Shows a paged list of news items for the channel code held in the static MCHANNELCODE, titled
 * from MCHANNELCODE_NAME. initView sets the title and wires the pull-to-refresh list, whose first
 * refresh calls selectListByUserName. Each request posts userName, pageSize, pageNo and modelId,
 * and also starts a 500 ms timer thread. The timer sets is_totime and every network outcome sets
 * is_urlsucess; refreshLV updates the list and ends the refresh indicators only once both are set.
 * Pull-down replaces the list from page 1, while pull-up appends the next page and rolls pageNo
 * back when that load fails.
 */
package com.zaltavio.hebeizy.chat.activity;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.orhanobut.logger.Logger;
import com.zaltavio.hebeizy.CurrentUser;
import com.zaltavio.hebeizy.R;
import com.zaltavio.hebeizy.publiccloud.connect.BaseActivity;
import com.zaltavio.hebeizy.szhomepage.adapter.NewsListAdapter_new;
import com.zaltavio.hebeizy.szhomepage.entity.NewsListsEntity;
import com.zaltavio.hebeizy.utils.MyLogUtils;
import com.zaltavio.hebeizy.view.TopBar;
import com.zaltavio.hebeizy.view.pullrefreshview.PullToRefreshBase;
import com.zaltavio.hebeizy.view.pullrefreshview.PullToRefreshListView;
import com.zaltavio.hebeizy.work.PublicOkhttp;
import com.zaltavio.hebeizy.work.WebviewAty_news;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 显示更多新闻列表
 */
public class NewsListActivity extends BaseActivity implements
        AdapterView.OnItemClickListener {
    /**
     * Backing list shared with the adapter; bindresponse clears or appends to it in place and then
     * hands the same list to adapter.setData.
     */
    private ArrayList<NewsListsEntity.NewsListBean> listInfo;
    private NewsListAdapter_new adapter;
    private ListView listView;
    private PullToRefreshListView mPullRefreshView;
    private Context mContext;
    /**
     * Page number sent as pageNo, starting at 1. Pull-down resets it to 1 and pull-up adds 1.
     * Every failure path subtracts 1 again after a pull-up, so the next pull-up asks for the same
     * page.
     */
    private int pageNo = 1;
    /**
     * Read by bindresponse to decide whether to clear listInfo, and by the failure paths to decide
     * whether to roll back pageNo.
     */
    private int isXlSl = 0;// 下拉刷新还是上拉加载更多  0下拉刷新   1      上拉加载更多
    /**
     * Static, and read when the title is built and whenever a request is sent, so a value assigned
     * before the activity starts is the one used. Left at "-1", the generic title is shown and
     * "-1" is sent as modelId.
     */
    public static String MCHANNELCODE = "-1";
    public static String MCHANNELCODE_NAME = "-1";
    //  时间到了没有
    boolean is_totime = false;
    //  是否访问成功
    boolean is_urlsucess = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_newslist);
        mContext = this;
        // initData must run first because initPlv builds the adapter on listInfo.
        initData();
        initView();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void initData() {
        listInfo = new ArrayList<>();
    }


    private void initView() {
        TopBar topBar = (TopBar) findViewById(R.id.top_bar);
        // A non-empty name other than "-1" becomes the title; every other case shows the same
        // fixed default title.
        if (!TextUtils.isEmpty(MCHANNELCODE_NAME) && !"-1".equals(MCHANNELCODE_NAME)) {
            topBar.setPageTitle(MCHANNELCODE_NAME);
        } else if ("-1".equals(MCHANNELCODE_NAME)) {
            topBar.setPageTitle("新闻列表");
        } else {
            topBar.setPageTitle("新闻列表");//默认值
        }
        topBar.setTopBarListener(new TopBar.TopBarListener() {

            @Override
            public void onPageHelpClick() {
            }

            @Override
            public void onPageBackClick() {
                finish();
                NewsListActivity.this
                        .overridePendingTransition(android.R.anim.slide_in_left,
                                android.R.anim.slide_out_right);
            }
        });
        initPlv();
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // Only NewsListBean rows open a page; any other object at that position is ignored.
        Object o = parent.getItemAtPosition(position);
        if (o instanceof NewsListsEntity.NewsListBean) {
//          (标题，链接)httpUrl  、  news id
            NewsListsEntity.NewsListBean newsInfo = (NewsListsEntity.NewsListBean) o;
            String news_url = newsInfo.getHttpUrl();
            // With no httpUrl, a detail URL is built from the numeric id; for example, id 42 ends
            // the URL with "?id=42".
            if (TextUtils.isEmpty(news_url)) {
                int news_id = newsInfo.getId();
                news_url = "http://news.example:8090/hbmiddleware/appinterface/news/detail?id=" + String.valueOf(news_id);
            }
            WebviewAty_news.getInstence(mContext, news_url);// 启动新闻WebView
        }



    }

    /**
     * pulltorefreshListview刷新，及加载的功能设置
     */
    private void initPlv() {

//        引值下拉刷新控件
        mPullRefreshView = (PullToRefreshListView) findViewById(R.id.pull_listView);

        mPullRefreshView.setPullRefreshEnabled(true);//是否开启下拉刷新
        mPullRefreshView.setPullLoadEnabled(true);//是否开启上拉加载
//        控件内部的listview
        listView = mPullRefreshView.getRefreshableView();
//        下拉刷新时间显示的方法
        mPullRefreshView.setLastUpdatedLabel("");
//        setOnRefreshListener set方法设置下拉刷新的监听
        mPullRefreshView
                .setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
                    @Override
                    public void onPullDownToRefresh(
                            PullToRefreshBase<ListView> refreshView) {
                        // Mode 0 with page 1 makes bindresponse replace the whole list with the
                        // first page.
                        isXlSl = 0;
                        pageNo = 1;
                        selectListByUserName();
                    }

                    @Override
                    public void onPullUpToRefresh(
                            PullToRefreshBase<ListView> refreshView) {
                        // Moves to the next page, e.g. from 2 to 3; the failure paths undo this
                        // increment.
                        isXlSl = 1;
                        pageNo += 1;
                        selectListByUserName();
                    }

                });

//        创建listview的数据绑定的adapter
        adapter = new NewsListAdapter_new(this, listInfo, true);
        // Thin light-grey divider between rows.
        listView.setDivider(new ColorDrawable(Color.parseColor("#f1f1f1")));
        listView.setDividerHeight(1);

//    真正在界面的listview绑定适配器
        listView.setAdapter(adapter);
//          点击监听
        listView.setOnItemClickListener(this);
//          执行查询方法，获取新闻数据
        mPullRefreshView.doPullRefreshing(true, 0);
    }


    /**
     * 请求新闻列表
     */
    private void selectListByUserName() {
        // The timer below starts together with the request, so the list update waits at least 500
        // ms even when the response arrives first.
        MyLogUtils.showLog("更多新闻中请求什么类型新闻", MCHANNELCODE);

        // Sleeps 500 ms, then on the UI thread sets is_totime and calls refreshLV. Paired with
        // is_urlsucess, this keeps the refresh indicator up for a minimum time.
        new Thread(new Runnable() {

            @Override
            public void run() {
                try {
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        is_totime = true;
                        refreshLV();
                    }
                });

            }
        }).start();

//        接口   获取新闻列表数据
        String url = "http://news.example:8090/hbmiddleware/appinterface/news/indexnews";
//        参数   用户id    页号    页面消息数    消息channelcode
        String mUserName = CurrentUser.getCurrentUserid();
        // A page holds 20 items; pageNo is sent as its decimal string.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("userName", mUserName);
        params.put("pageSize", "20");
        params.put("pageNo", pageNo + "");
        params.put("modelId", MCHANNELCODE);

        // Every callback ends by setting is_urlsucess and calling refreshLV, the success path
        // through bindresponse. Both error callbacks roll pageNo back for a pull-up.
        PublicOkhttp.postUrl(mContext, url, params, new PublicOkhttp.PublicOkhttpCallback() {

            @Override
            public void okhttpNoNetwork() {
                Logger.e("请求某种类型新闻列表接口未联网");
                if (isXlSl == 1) {// 上拉加载失败  将pageno--
                    pageNo--;
                }
                is_urlsucess = true;
                refreshLV();
            }

            @Override
            public void okhttpError(String result) {
                MyLogUtils.showLog("NewsListActivity请求某种类型新闻列表接口异常", result);
                // This path also ends the pull-down indicator at once, without waiting for
                // refreshLV's combined check.
                mPullRefreshView.onPullDownRefreshComplete();
                MyLogUtils.questUrlError(result, mContext);
                if (isXlSl == 1) {// 上拉加载失败  将pageno--
                    pageNo--;
                }
                is_urlsucess = true;
                refreshLV();
            }

            @Override
            public void okhttpSucess(String result) {
                Logger.json(result);
                bindresponse(result);
            }
        });
    }

    /*
      解析新闻列表返回的json并更新列表数据
    */
    private void bindresponse(String response) {
        try {
//          解析json
            NewsListsEntity newsListsEntity = JSON.parseObject(response, NewsListsEntity.class);
            // A result of "1" means success; any other value shows the server's errormsg as a
            // toast.
            if ("1".equals(newsListsEntity.getResult())) {//请求成功返回1
                List<NewsListsEntity.NewsListBean> listBeans = newsListsEntity.getNewsList();
                // An empty page only shows a toast and still reaches the clear below, so an empty
                // pull-down leaves the list empty.
                if (listBeans.size() == 0) {
                    MyLogUtils.showToas(mContext, "暂无更多数据！");
                }
//            下拉刷新，清空数据
                if (isXlSl == 0) {
                    // Clearing happens only after parsing succeeded, so a failed pull-down keeps
                    // the old items on screen.
                    listInfo.clear();
                }

//                往listview里添加数据
                for (int i = 0; i < listBeans.size(); i++) {
                    listInfo.add(listBeans.get(i));
                }
//                通知更新数据
                adapter.setData(listInfo);
            } else {//请求失败
                if (isXlSl == 1) {// 上拉加载失败  将pageno--
                    pageNo--;
                }
                MyLogUtils.showToas(mContext, newsListsEntity.getErrormsg());// 显示失败的原因
            }
        } catch (Throwable t) {
            // Any throwable, such as a parse error or a missing list, counts as a failed load: a
            // pull-up rolls back pageNo and the error is reported. A failure while reporting is
            // only logged.
            if (isXlSl == 1) {// 上拉加载失败  将pageno--
                pageNo--;
            }
            try {
                MyLogUtils.questUrlError(t.toString(), mContext);//异常上传云端
            } catch (Exception exp) {
                MyLogUtils.showLog("新闻列表加载异常", exp.toString());
            }
            t.printStackTrace();
        }
        // Reached on every path, including the catch, so the response half of refreshLV's
        // condition is always set.
        is_urlsucess = true;
        refreshLV();
    }


    /**
     * 刷新listview的ui
     */
    private void refreshLV() {
        // Whichever of timer and response finishes second performs the update. For example, a
        // response at 200 ms sets is_urlsucess and does nothing; the timer at 500 ms then sets
        // is_totime and the list refreshes. Resetting both flags makes the next request wait for a
        // fresh pair.
        if (is_totime && is_urlsucess) {
            adapter.notifyDataSetChanged();
            mPullRefreshView.onPullDownRefreshComplete();
            mPullRefreshView.onPullUpRefreshComplete();
            is_totime = false;
            is_urlsucess = false;
        }
    }
}

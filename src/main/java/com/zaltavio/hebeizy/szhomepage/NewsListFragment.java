/*
 * Shows one channel's news list inside a page of a custom pager. On view creation it reads the
 * channel code from the arguments and fills the list from a per-channel cache. It then posts a
 * request for the first ten items. A reply with result "1" overwrites that cache entry, and the
 * list is rebuilt from the cache again either way. Tapping a row opens the item's URL in a web
 * view activity. initData must run before initPlv, because the list and the channel code it sets
 * are used by the adapter, the cache key and the request.
 */
package com.zaltavio.hebeizy.szhomepage;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.orhanobut.logger.Logger;
import com.zaltavio.hebeizy.CurrentUser;
import com.zaltavio.hebeizy.R;
import com.zaltavio.hebeizy.szhomepage.adapter.NewsListAdapter_new;
import com.zaltavio.hebeizy.szhomepage.entity.NewsListsEntity;
import com.zaltavio.hebeizy.utils.CacheUtil;
import com.zaltavio.hebeizy.utils.MyLogUtils;
import com.zaltavio.hebeizy.work.PublicOkhttp;
import com.zaltavio.hebeizy.work.WebviewAty_news;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Holds a CustomViewPager and a position passed in the constructor. When the system makes it again
 * with the no-arg constructor, the pager is the container it is added to and the position is read
 * from its saved state.
 */
@SuppressLint("ValidFragment")
public class NewsListFragment extends Fragment implements
		AdapterView.OnItemClickListener {
	public NewsListFragment() {
	}

	@SuppressLint("ValidFragment")
	public NewsListFragment(CustomViewPager vp, int v) {
		this.vp = vp;
		fragmentID = v;
	}

	private CustomViewPager vp;
	private List<NewsListsEntity.NewsListBean> listInfo;
	private int fragmentID;   //固定值
	private View rootView = null;
	private NoScrollListview listView ;
	private NewsListAdapter_new adapter;
 private String mChannelCode = "-1" ;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_newslistsz, container,
				false);
		ButterKnife.bind(this, rootView);
		// A null pager means the no-arg constructor was used. The id then comes from the value
		// stored by onSaveInstanceState, so it relies on a saved state being passed in.
		if (vp == null) {
			vp = (CustomViewPager) container;
			fragmentID = savedInstanceState.getInt("fragmentID");
		}
		// Registers this page's root view with the pager under its fixed position.
		vp.setObjectForPosition(rootView, fragmentID);
		listView = (NoScrollListview) rootView.findViewById(R.id.noscrolllv);
		initData();
		initPlv();
		return rootView;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt("fragmentID", fragmentID);
	}

	private void initData() {
		listInfo = new ArrayList<>();
		Bundle bun = getArguments();
		// The channel code becomes both the cache key suffix and the modelId request parameter.
		mChannelCode = bun.getString("channelCode");
		MyLogUtils.showLog("请求什么类型新闻",mChannelCode);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Object dddd = parent.getItemAtPosition(position);
		// Rows whose item is not a news bean are ignored.
		if (dddd instanceof NewsListsEntity.NewsListBean) {
			NewsListsEntity.NewsListBean newsInfo = (NewsListsEntity.NewsListBean) dddd;
			String news_url = newsInfo.getHttpUrl();
			// With no httpUrl, the detail URL is built from the id; for example, id 42 ends in
			// "detail?id=42".
			if (TextUtils.isEmpty(news_url)) {
				int news_id = newsInfo.getId();
				news_url = "http://portal.example:8090/hbmiddleware/appinterface/news/detail?id="
						+ String.valueOf(news_id);
			}
			WebviewAty_news.getInstence(getActivity(), news_url);
		}

	}

	private void initPlv() {
		adapter = new NewsListAdapter_new(getActivity(), listInfo, true);
		listView.setDivider(new ColorDrawable(Color.parseColor("#f1f1f1")));
		listView.setDividerHeight(1);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);

		selectListByUserName();  //加载数据
	}

	// 联网请求新闻列表
	private void selectListByUserName() {
		// Shows whatever is cached before the network answers.
		getWorkofproject();
		String url = "http://portal.example:8090/hbmiddleware/appinterface/news/indexnews";
		String mUserName = CurrentUser.getCurrentUserid();
		HashMap<String, String> params = new HashMap<>();
		params.put("userName", mUserName);
		// Only page 1 with ten items is ever requested here.
		params.put("pageSize", "10");   //请求数量
		params.put("pageNo", "1");
		params.put("modelId", mChannelCode);
		PublicOkhttp.postUrl(getActivity(), url, params,
				new PublicOkhttp.PublicOkhttpCallback() {
					@Override
					public void okhttpNoNetwork() {
						Logger.e("请求某种类型新闻列表接口未联网");
					}

					@Override
					public void okhttpError(String result) {
						MyLogUtils.showLog("请求某种类型新闻列表接口异常",result);
					}

					@Override
					public void okhttpSucess(String result) {
						Logger.json(result);
						bindresponse(result);
					}
				});
	}

	private void bindresponse(String response) {
		try {
			NewsListsEntity newsListsEntity = JSON.parseObject(response,
					NewsListsEntity.class);
			// Only a reply with result "1" replaces the cache. The list is then rebuilt from the
			// cache either way, so a failed reply keeps showing older data.
			if ("1".equals(newsListsEntity.getResult())) {
				saveWorkofproject(newsListsEntity);
			}
			getWorkofproject();
		} catch (Throwable e) {
			MyLogUtils.showLog("请求某种类型新闻列表接口解析异常",e.toString());
			e.printStackTrace();

		}
		refreshLV();
	}

	// 缓存首页新闻列表数据
	private void saveWorkofproject(NewsListsEntity newsListsEntity) {
		// This prefix must match the one in getWorkofproject; for example, channel "5" gives
		// "homeofnews_by_modelid_5".
		String key = "homeofnews_by_modelid_" + mChannelCode;
		CacheUtil.saveInterfaceObject(key, newsListsEntity);
	}

	// 从缓存中取首页新闻列表数据
	private void getWorkofproject() {
		// Any exception while reading or copying the cache is only logged.
		try {
			String key = "homeofnews_by_modelid_" + mChannelCode;
			NewsListsEntity LPE = (NewsListsEntity)CacheUtil.getInterfaceObject(key);
			zhengliList(LPE);
		} catch (Exception e) {
			MyLogUtils.showLog("从缓存中取首页的新闻列表数据异常",e.toString());
		}
	}

	private void zhengliList(NewsListsEntity le) {
		// Clears and refills the same list object, then hands that list to the adapter.
		listInfo.clear();
		List<NewsListsEntity.NewsListBean> listBeans = le.getNewsList();
		for (int s = 0; s < listBeans.size(); s++) {
			listInfo.add(listBeans.get(s));
		}
		String key = "homeofnews_by_modelid_" + mChannelCode;
		MyLogUtils.showLog("fujf","从缓存中取首页的新闻列表数据  " + key + "  @  " + listInfo.size());
		adapter.setData(listInfo);
	}

	private void refreshLV() {
		// setData does not notify the list, so redraws depend on this call.
		adapter.notifyDataSetChanged();
	}

	// 通知首页请求置顶 特殊新闻
	private void sendBroadcast_zhiding() {
		Intent it = new Intent(
				"com.zaltavio.qilian.broadcastrecevier_homepagefra_zhiding"); // 广播
		getActivity().sendBroadcast(it);
	}

}

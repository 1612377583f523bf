/*
 * Shows the user's approval items in three tabs, filtered by status "1", "2" and "3", as a paged
 * pull-to-refresh list. The status and page fields hold the current tab and page; tab clicks and
 * pull gestures set them and call the paged list request. Its reply either replaces the list at
 * page 1 or appends to it, then completes the matching refresh indicator. Tapping a row opens the
 * detail screen with a role chosen by tab and, except on the second tab, reports the item as read,
 * which on success reloads page 1.
 */
package com.zaltavio.hebeizy.publiccloud;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.zaltavio.android.agents.ContextLogonManager;
import com.zaltavio.hebeizy.R;
import com.zaltavio.hebeizy.publiccloud.models.ApprovalBean;
import com.zaltavio.hebeizy.utils.MyLogUtils;
import com.zaltavio.hebeizy.view.pullrefreshview.PullToRefreshBase;
import com.zaltavio.hebeizy.view.pullrefreshview.PullToRefreshListView;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class MyApprovalFragment extends Fragment implements View.OnClickListener {
    private ListView listView;
    private MyApprovalAdapter adapter;
    private TextView tv_not_daichuli, tv_yichuli, tv_shengyue;
    private ImageView img_tabLine;
    /**
     * The same list object is handed to MyApprovalAdapter, so it is only cleared and appended to,
     * never replaced.
     */
    private List<Map<String, String>> mDatas = new ArrayList<Map<String, String>>();


    /**
     * 屏幕显示参数
     */
    private DisplayMetrics dm = new DisplayMetrics();
    /**
     * 每一个tab的宽度
     */
    private int tabWidth;

    PullToRefreshListView mPullRefreshView;


    /**
     * Tab filter sent to the server: "1", "2" or "3" for the first, second and third tab; the row
     * click handler also reads it to pick the role.
     */
    private String status = "1";
    /**
     * Page of the last request; reset to 1 for a fresh load and incremented for each pull-up.
     */
    int page = 1;

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View fragment = inflater.inflate(R.layout.my_approval_fragment, container, false);
        img_tabLine = (ImageView) fragment.findViewById(R.id.img_tabLine);
        tv_not_daichuli = (TextView) fragment.findViewById(R.id.tv_not_daichuli);
        tv_not_daichuli.setTextColor(getResources().getColor(R.color.blue));
        tv_yichuli = (TextView) fragment.findViewById(R.id.tv_yichuli);
        tv_shengyue = (TextView) fragment.findViewById(R.id.tv_shengyue);
        // initData draws into img_tabLine, so it must run after that lookup.
        initData();
        tv_not_daichuli.setOnClickListener(this);
        tv_yichuli.setOnClickListener(this);
        tv_shengyue.setOnClickListener(this);

        mPullRefreshView = (PullToRefreshListView) fragment.findViewById(R.id.pull_listView);

        // Set mode to both:设置模式为两个:下拉刷新/加载更多
        mPullRefreshView.setPullRefreshEnabled(true);
        mPullRefreshView.setPullLoadEnabled(true);
        listView = mPullRefreshView.getRefreshableView();

        mPullRefreshView.setLastUpdatedLabel("");
        mPullRefreshView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-down always restarts at page 1, which makes the reply replace the list.
                page = 1;
                selectListByUserName(status, page, true);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Incremented before the request, so the reply appends the next page to what is
                // shown.
                page++;

                selectListByUserName(status, page, false);
            }
        });

        adapter = new MyApprovalAdapter(getActivity(), mDatas);
        listView.setAdapter(adapter);
        listView.setDivider(new ColorDrawable(Color.parseColor("#F5F5F5")));
        listView.setDividerHeight(20);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Map<String, String> map = mDatas.get(position);
                Intent intent = new Intent(getActivity(), ShenpIDetialActivity.class);
                intent.putExtra("approvalid", map.get("approvalid"));
                // Third tab: role 2 and marks read as role "2". Second tab: role 1 plus the status
                // extra, without marking read. Any other status: role 1 and marks read as role
                // "1".
                if ("3".equals(status)) {
                    intent.putExtra("role", 2);
                    changeIsReaded(map.get("approvalid"), "2");
                } else if ("2".equals(status)) {
                    intent.putExtra("role", 1);
                    intent.putExtra("status", status);
                } else {
                    intent.putExtra("role", 1);
                    changeIsReaded(map.get("approvalid"), "1");
                }
                getActivity().startActivity(intent);
            }
        });

        // Start on the first tab at page 1 and trigger an initial refresh so the list fills
        // without a gesture.
        status = "1";
        page = 1;
        mPullRefreshView.doPullRefreshing(true, 0);

        return fragment;
    }


    /**
     * 修改已阅状态
     *
     * @param approvalid
     */
    private void changeIsReaded(String approvalid, String role) {
        String url = "http://portal.example:8090/hbmiddleware/appinterface/user/changeIsReaded";
        // Always sends isreaded "1" with the current user as operator. A failure is ignored; on
        // success page 1 of the current tab is reloaded so the list reflects the server's state.
        OkHttpUtils.post().url(url)
                .addParams("approvalid", approvalid)
                .addParams("operator", ContextLogonManager.get(getActivity()).getLoggedUser().getUid())
                .addParams("role", role)
                .addParams("isreaded", "1")
                .build().
                execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        ResultInfo resultInfo = JSON.parseObject(response, ResultInfo.class);
                        if ("1".equals(resultInfo.result)) {
                            page = 1;
                            selectListByUserName(status, page, true);
                        }
                    }
                });
    }

    /**
     * page is final and shadows the field, so the callback sees the page this request asked for
     * even if the field changes before the reply. A reply for page 1 clears mDatas first, later
     * pages append, and isfresh picks whether the pull-down or pull-up indicator is completed.
     */
    private void selectListByUserName(String status, final int page, final boolean isfresh) {

        String url = "http://portal.example:8090/hbmiddleware/appinterface/user/reviewApprovalList";
        OkHttpUtils.post().url(url)
                .addParams("userName", ContextLogonManager.get(getActivity()).getLoggedUser().getUid())
                .addParams("status", status)
                .addParams("pageNum", page + "")
                .build().
                execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // On error the list stays as it was, but the indicator is still completed
                        // so the pull gesture finishes.
                        MyLogUtils.showLog("获取OA列表异常", e.toString());
                        if (isfresh) {
                            adapter.notifyDataSetChanged();
                            mPullRefreshView.onPullDownRefreshComplete();
                        } else {
                            adapter.notifyDataSetChanged();
                            mPullRefreshView.onPullUpRefreshComplete();
                        }

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        MyLogUtils.showLog("获取OA列表", response);

                        // Only result "1" counts as success; anything else shows a network error
                        // toast and leaves the list unchanged.
                        ApprovalBean oa = JSON.parseObject(response, ApprovalBean.class);

                        if ("1".equals(oa.getResult())) {
                            if (page == 1) {
                                mDatas.clear();
                            }
                            for (int i = 0; i < oa.getList().size(); i++) {
                                ApprovalBean.ListEntity le = oa.getList().get(i);
                                // Each entry is flattened into a string map with the keys the
                                // adapter and the click handler read; status becomes a string via
                                // + "" so the adapter can compare it with "1" and "2".
                                Map<String, String> companyHeaderMap = new HashMap<String, String>();
                                companyHeaderMap.put("approvalid", le.getApprovalid());
                                companyHeaderMap.put("checkname", le.getCheckrealname());
                                companyHeaderMap.put("applytime", le.getApplytime());
                                companyHeaderMap.put("status", le.getStatus() + "");
                                companyHeaderMap.put("isreaded", le.getIsreaded());
                                mDatas.add(companyHeaderMap);

                            }
                        } else {
                            MyLogUtils.showToas(getActivity(), "网络错误!");
                        }

                        if (isfresh) {
                            adapter.notifyDataSetChanged();
                            mPullRefreshView.onPullDownRefreshComplete();
                        } else {
                            adapter.notifyDataSetChanged();
                            mPullRefreshView.onPullUpRefreshComplete();
                        }
                    }
                });
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    private void initData() {
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        // One third of the screen width per tab: on a 1080-pixel-wide screen each tab and the
        // indicator bitmap are 360 pixels wide, and the bitmap is 8 pixels high.
        tabWidth = dm.widthPixels / 3;
        Bitmap bitmap2 = Bitmap.createBitmap(tabWidth, 8, Bitmap.Config.ARGB_8888);
        bitmap2.eraseColor(Color.parseColor("#67b6f8"));
        img_tabLine.setImageBitmap(bitmap2);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Each tab sets the indicator index, its status code and page 1 before refreshing, so
            // the request that follows uses the new tab.
            case R.id.tv_not_daichuli:
                resetTitle(0);
                status = "1";
                page = 1;
                mPullRefreshView.doPullRefreshing(true, 0);
                break;

            case R.id.tv_yichuli:
                resetTitle(1);
                status = "2";
                page = 1;
                mPullRefreshView.doPullRefreshing(true, 0);
                break;
            case R.id.tv_shengyue:
                resetTitle(2);
                status = "3";
                page = 1;
                mPullRefreshView.doPullRefreshing(true, 0);
                break;

        }
    }

    private void resetTitle(int index) {
        /**
         * 修改点击title之后图标平移的位置
         */
        Matrix matrix = new Matrix();
        // Moves the indicator under the selected tab by offsetting its image by index times
        // tabWidth; index 2 with 360-pixel tabs gives 720 pixels.
        switch (index) {
            case 0:
                matrix.setTranslate(0, 0);
                break;
            case 1:
                matrix.setTranslate(tabWidth, 0);
                break;
            case 2:
                matrix.setTranslate(tabWidth * 2, 0);
                break;
        }
        img_tabLine.setImageMatrix(matrix);


        // resetTab paints all three titles black first, so only the selected one stays blue.
        switch (index) {
            case 0:
                resetTab();


                tv_not_daichuli.setTextColor(getResources().getColor(R.color.blue));
                break;
            case 1:
                resetTab();
                tv_yichuli.setTextColor(getResources().getColor(R.color.blue));
                break;
            case 2:
                resetTab();

                tv_shengyue.setTextColor(getResources().getColor(R.color.blue));
                break;

        }
    }

    private void resetTab() {
        tv_not_daichuli.setTextColor(getResources().getColor(R.color.black));
        tv_yichuli.setTextColor(getResources().getColor(R.color.black));
        tv_shengyue.setTextColor(getResources().getColor(R.color.black));
    }

}

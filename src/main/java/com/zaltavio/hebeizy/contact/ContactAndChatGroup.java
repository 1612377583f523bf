/*
 * Fragment showing the contacts home list. It builds a flat list of row maps from local LitePal
 * tables and hands it to CompanyAdapter: companies are split into the user's own and other
 * organisations, followed by fixed group and favourites entries, then friends. The static
 * MobDits.myID gates everything. The value "-1" means the company is unknown, so onResume first
 * resolves it through getCompanyId before initData builds rows. Pull-down refresh, a
 * VerificationMsEvent and the "hbzy_schy" broadcast all re-download contacts through
 * DownloadContacts and then rebuild through initData. A loading dialog opens in onResume or before
 * a reload, and closes when initData finishes or a step fails.
 */
package com.zaltavio.hebeizy.contact;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.zaltavio.android.MobDits;
import com.zaltavio.android.agents.ContextLogonManager;
import com.zaltavio.android.utils.ConfigPreferencesUtil;
import com.zaltavio.hebeizy.DBBean.B_COMPANY;
import com.zaltavio.hebeizy.DBBean.B_EMPLOYEE;
import com.zaltavio.hebeizy.DBBean.B_EMP_DEPT;
import com.zaltavio.hebeizy.DBBean.FriendsTable;
import com.zaltavio.hebeizy.Events;
import com.zaltavio.hebeizy.R;
import com.zaltavio.hebeizy.app.DownloadContacts;
import com.zaltavio.hebeizy.chat.activity.AppPermisionModel;
import com.zaltavio.hebeizy.contact.adapter.CompanyAdapter;
import com.zaltavio.hebeizy.group.GroupTeamActivity;
import com.zaltavio.hebeizy.group.GsonUtils;
import com.zaltavio.hebeizy.utils.DialogUtils;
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

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;
import org.litepal.crud.DataSupport;

public class ContactAndChatGroup extends Fragment {
    private PullToRefreshListView mPullRefreshView;
    private ListView listView;
    private CompanyAdapter adapter;
    /**
     * Row maps consumed by CompanyAdapter. Every row carries a "view_type" key that onItemClick
     * parses, plus "name" and keys specific to its type. initData replaces it with a new list each
     * time.
     */
    private List<Map<String, String>> mDatas;
    /**
     * FriendsTable rows from the last initData, cleared and reloaded on every rebuild.
     */
    private List<FriendsTable> friendsTables;
    /**
     * Registered on the hosting activity in onCreateView and unregistered in onDestroy.
     */
    MyBroadcast mybroadcast;
    public static String ADDORDELETE = "ADDORDELETE";

    /**
     * Delivered on the main thread, so it may touch the pull-refresh view. Any verification event
     * triggers a full contact re-download.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(Events.VerificationMsEvent event) {
        updateContactData();
    }

    private View sousuoView;
    private View addFriend;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1 with result code 3 is handled. That result names the friend to
        // remove in the "userid" extra.
        if (requestCode == 1) {
            switch (resultCode) {
                case 3:
                    sendDelFriend(data.getStringExtra("userid"));
                    // This redraw happens as soon as the request is queued. The local FriendsTable
                    // row is only removed later, in onResponse.
                    adapter.notifyDataSetChanged();
                    break;
            }
        }
    }

    /**
     * Asks the middleware to drop the friendship between the logged-in user and userid, then
     * deletes the matching FriendsTable rows locally. Local deletion runs on any response body
     * without inspecting it, and onError leaves the local table untouched.
     */
    private void sendDelFriend(final String userid) {
        String url = "http://middleware.example:8090" + "/hbmiddleware/appinterface/friends/del";
        OkHttpUtils.post().url(url)
                .addParams("requestuser", (ContextLogonManager.get(getActivity()).getLoggedUser().getUid()))
                .addParams("frienduser", userid)
                .build().execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.e("xixi3", "sendDelFriend onError e = " + e.getMessage());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.e("xixi3", "sendDelFriend onResponse response = " + response);
                        // friendname holds the friend's user id, the same value initData puts
                        // under "username".
                        DataSupport.deleteAll(FriendsTable.class, "friendname = ?", userid);
                        // The callback can arrive after the fragment has detached, so the toast is
                        // skipped when getActivity returns null.
                        if (getActivity() != null)
                            Toast.makeText(getActivity(), "删除成功", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Parses the app-system JSON held by ContextLogonManager as an AppPermisionModel.
     */
    private void requestAppPermision() {
        String appSystem = ContextLogonManager.get(getActivity()).getAppSystem();
        Log.i("aaa", "appSystem 333 = " + appSystem);
        GsonUtils.<AppPermisionModel>fromJson(appSystem, AppPermisionModel.class);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contractView = inflater.inflate(R.layout.contact_chatgroup, container, false);

        // The guard keeps a recreated view from registering this fragment a second time, which
        // EventBus would reject.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        mybroadcast = new MyBroadcast();
        // Any broadcast with the action "hbzy_schy" reaches MyBroadcast and triggers
        // updateContactDataDelFriend.
        IntentFilter intentf = new IntentFilter("hbzy_schy");
        getActivity().registerReceiver(mybroadcast, intentf);

        mPullRefreshView = (PullToRefreshListView) contractView.findViewById(R.id.pull_listView);

        mPullRefreshView.setPullRefreshEnabled(true);

        listView = mPullRefreshView.getRefreshableView();

        sousuoView = contractView.findViewById(R.id.ll_sousuo);

        sousuoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intents;
                intents = new Intent().setClass(getActivity(), ContactQuery.class);
                startActivity(intents);
            }
        });


        mPullRefreshView.setLastUpdatedLabel("");
        mPullRefreshView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                updateContactData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            }
        });
        // initData later builds mDatas and installs a new CompanyAdapter. This adapter only holds
        // whatever list exists when the view is created.
        adapter = new CompanyAdapter(getActivity(), mDatas);
        listView.setAdapter(adapter);
        listView.setDivider(new ColorDrawable(Color.parseColor("#F5F5F5")));
        listView.setDividerHeight(2);

        requestAppPermision();

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes mDatas directly. Header rows and friend rows match none of the
                // branches below, so clicking them does nothing.
                Map<String, String> map = mDatas.get(position);
                int viewType = Integer.parseInt(map.get("view_type"));
                if (viewType == CompanyAdapter.VIEWTYPE_DATA_GROUP) {
                    GroupTeamActivity.openClubList(getActivity());
                } else if (CompanyAdapter.VIEWTYPE_DATA_COMPANY == viewType) {
                    // Company rows pass their COMPANYID and name on to CrumbViewActivity.
                    Intent intent = new Intent(getActivity(), CrumbViewActivity.class);
                    intent.putExtra("id", map.get("id"));
                    intent.putExtra("name", map.get("name"));
                    getActivity().startActivity(intent);
                } else if (CompanyAdapter.VIEWTYPE_DATA_SHOUCANG == viewType) {
                    Intent intent = new Intent(getActivity(), ShoucangListActivity.class);
                    getActivity().startActivity(intent);
                }
            }
        });

        return contractView;
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.e("ContactAndChatGroup", "onResume");
        Log.e("myid_contact_onresu", MobDits.myID);
        // Both branches show the loading dialog. "-1" means no company id is known yet, so it is
        // resolved from local tables first, and getCompanyId then calls initData itself.
        if (MobDits.myID.equals("-1")) {
            DialogUtils.showLoadingDialog(getActivity(), "", false);
            getCompanyId();
        } else {
            DialogUtils.showLoadingDialog(getActivity(), "", false);
            initData();
        }
    }

    /**
     * Rebuilds the whole list from local tables. Example: with companies A (COMPANYID equal to
     * myID), B and C plus two friends, the rows are: header 我的组织, A, header 其他组织, B, C, header 群组,
     * group entry, header 收藏, 我的收藏 entry, header 好友, friend 1, friend 2. Organisation headers
     * appear only when their part is non-empty. The group and favourites sections always appear,
     * and the friend header appears only when friends exist.
     */
    protected void initData() {
        String companyid = MobDits.myID;
        // Guards direct callers. getCompanyId calls back here once it has set myID.
        if (companyid.equals("-1")) {
            getCompanyId();
        } else {
            List<B_COMPANY> b_companies = DataSupport.findAll(B_COMPANY.class);
            if ( null!=friendsTables ){
                friendsTables.clear();
            }
            friendsTables = DataSupport.findAll(FriendsTable.class);

            mDatas = new ArrayList<Map<String, String>>();
            List<B_COMPANY> list_zz = new ArrayList<>();
            List<B_COMPANY> list_hzgs = new ArrayList<>();
            for (int i = 0; i < b_companies.size(); i++) {//区分两种类别的公司
                // Companies are split by exact string match against myID. Every company that does
                // not match goes to the other-organisations section.
                if (b_companies.get(i).COMPANYID.equals(companyid)) {
                    list_zz.add(b_companies.get(i));
                } else {
                    list_hzgs.add(b_companies.get(i));
                }
            }
            if (list_zz.size() > 0) {//1.我的组织
                Map<String, String> map = new HashMap<>();
                map.put("name", "我的组织");
                map.put("view_type", String.valueOf(CompanyAdapter.VIEWTYPE_HEADER));
                mDatas.add(map);//加组头
            }
            for (int i = 0; i < list_zz.size(); i++) {
                Map<String, String> map = new HashMap<>();
                map.put("id", list_zz.get(i).COMPANYID);
                map.put("name", list_zz.get(i).COMPANYNAME);
                map.put("iconPath", list_zz.get(i).PICTUREPATH);
                map.put("view_type", String.valueOf(CompanyAdapter.VIEWTYPE_DATA_COMPANY));
                mDatas.add(map);//加组内容
            }
            if (list_hzgs.size() > 0) {//2.其他组织
                Map<String, String> map = new HashMap<>();
                map.put("name", "其他组织");
                map.put("view_type", String.valueOf(CompanyAdapter.VIEWTYPE_HEADER));
                mDatas.add(map);//加组头
            }
            for (int i = 0; i < list_hzgs.size(); i++) {
                Map<String, String> map = new HashMap<>();
                map.put("id", list_hzgs.get(i).COMPANYID);
                map.put("name", list_hzgs.get(i).COMPANYNAME);
                map.put("iconPath", list_hzgs.get(i).PICTUREPATH);
                map.put("view_type", String.valueOf(CompanyAdapter.VIEWTYPE_DATA_COMPANY));
                mDatas.add(map);//加组内容
            }

            Map<String, String> map = new HashMap<>();
            map.put("name", "群组");
            map.put("view_type", String.valueOf(CompanyAdapter.VIEWTYPE_HEADER));
            mDatas.add(map);//加组头

            // res_id stores a drawable resource id as a string, the same way view_type is stored
            // as text.
            Map<String, String> groupMap = new HashMap<>();
            groupMap.put("name", "群组");
            groupMap.put("view_type", String.valueOf(CompanyAdapter.VIEWTYPE_DATA_GROUP));
            groupMap.put("res_id", String.valueOf(R.drawable.quntaolun_icon));
            mDatas.add(groupMap);//加组内容

            Map<String, String> map1 = new HashMap<>();
            map1.put("name", "收藏");
            map1.put("view_type", String.valueOf(CompanyAdapter.VIEWTYPE_HEADER));
            mDatas.add(map1);//加组头

            Map<String, String> shoucangMap = new HashMap<>();
            shoucangMap.put("name", "我的收藏");
            shoucangMap.put("view_type", String.valueOf(CompanyAdapter.VIEWTYPE_DATA_SHOUCANG));
            shoucangMap.put("res_id", String.valueOf(R.drawable.shoucangtouxiang_icon));
            mDatas.add(shoucangMap);//加组内容


            if ( friendsTables.size()>0 ) {
                Map<String, String> friendMap = new HashMap<>();
                friendMap.put("name", "好友");
                friendMap.put("view_type", String.valueOf(CompanyAdapter.VIEWTYPE_HEADER));
                mDatas.add(friendMap);//加组头

            }
            for(int i=0;i<friendsTables.size();i++){
                Map<String, String> map2 = new HashMap<>();
                // Friend rows use "username" for the friend's user id instead of "id", and
                // "picturepath" instead of "iconPath".
                map2.put("username", friendsTables.get(i).friendname);
                map2.put("name", friendsTables.get(i).friendrealname);
                map2.put("sex", friendsTables.get(i).sex);
                map2.put("mobile", friendsTables.get(i).mobile);
                map2.put("picturepath", friendsTables.get(i).picturepath);
                map2.put("view_type", String.valueOf(CompanyAdapter.VIEWTYPE_DATA_FRIEND));
                mDatas.add(map2);//加组内容
            }


            // On the success path, this is where the loading dialog opened by onResume or a reload
            // gets closed.
            DialogUtils.closeLoadingDialog();
            Log.e("fjf", "员工信息888  ");
            // mDatas now points at a new list, so a new adapter is built around it and set on the
            // ListView.
            adapter = new CompanyAdapter(getActivity(), mDatas);
            listView.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        }
    }

    /*
    更新通讯录好友数据
     */
    private void updateContactData() {
        // Re-downloads contacts for the logged-in user. Both outcomes end the pull-down animation,
        // but only success rebuilds the rows.
        DownloadContacts dc = new DownloadContacts(ContextLogonManager.get(getActivity()).getLoggedUser().getUid());
        dc.updateContacts(new DownloadContacts.DownloadContactsListener() {
            @Override
            public void onSuccess() {
                mPullRefreshView.onPullDownRefreshComplete();
                initData();
            }

            @Override
            public void onError(String msg) {
                mPullRefreshView.onPullDownRefreshComplete();
            }
        });
    }

    /*
    通讯录删除好友
     */
    private void updateContactDataDelFriend() {
        // Unlike updateContactData, this opens a loading dialog first, so each outcome must close
        // it. initData closes it on success, and onError below closes it on failure.
        DialogUtils.showLoadingDialog(getActivity(),"", false);
        DownloadContacts dc = new DownloadContacts(ContextLogonManager.get(getActivity()).getLoggedUser().getUid());
        dc.updateContacts(new DownloadContacts.DownloadContactsListener() {
            @Override
            public void onSuccess() {
                mPullRefreshView.onPullDownRefreshComplete();
                initData();
            }

            @Override
            public void onError(String msg) {
                mPullRefreshView.onPullDownRefreshComplete();
                DialogUtils.closeLoadingDialog();
            }
        });
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes the receiver and EventBus registrations made in onCreateView.
        getActivity().unregisterReceiver(mybroadcast);
        EventBus.getDefault().unregister(this);
    }

    class MyBroadcast extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // The intent's contents are ignored; receiving the action alone triggers the reload
            // with the loading dialog.
            updateContactDataDelFriend();
        }

    }

    /**
     * Validates the logged-in user's credentials with the middleware and takes companyId from the
     * JSON reply. The id is written to preferences as "xCompanyId" and to MobDits.myID, and then
     * initData rebuilds the list. A missing or non-integer companyId lands in the catch, which
     * only closes the dialog.
     */
    public void postLogin() {
        OkHttpUtils.post().url("http://middleware.example:8090/hbmiddleware/appinterface/user/validate")
                .addParams("userName", ContextLogonManager.get(getActivity()).getLoggedUser().getUid())
                .addParams("password", ContextLogonManager.get(getActivity()).getLoggedUser().getPassword())
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Log.e("异常contacta-onError", e.toString());
                DialogUtils.closeLoadingDialog();
            }

            @Override
            public void onResponse(String response, int id) {
                Log.e("登录接口contacta", response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    SharedPreferences.Editor editor = ConfigPreferencesUtil.getInstance(getActivity()).getPreferences().edit();
                    editor.putInt("xCompanyId", jsonObject.getInt("companyId"));
                    // commit writes synchronously, so the preference is stored before myID
                    // changes.
                    editor.commit();
                    // Example: a reply containing companyId 12 sets myID to "12", so initData
                    // files the company whose COMPANYID is "12" under 我的组织.
                    MobDits.myID = jsonObject.getInt("companyId") + "";
                    Log.e("myid_postlogin", MobDits.myID);
                    initData();
                } catch (JSONException e) {
                    e.printStackTrace();
                    Log.e("异常contacta", e.toString());
                    DialogUtils.closeLoadingDialog();
                }
            }
        });
    }


    /**
     * Resolves the company id from local tables. It finds the logged-in user's B_EMPLOYEE row by
     * USERNAME, then that employee's B_EMP_DEPT rows by USERID.
     */
    public void getCompanyId() {
        // 查询员工信息
        List<B_EMPLOYEE> employees = DataSupport
                .select("REALNAME", "SEX", "USERID", "USERNAME", "MOBILE", "PICTUREPATH")
                .where("USERNAME = ?", ContextLogonManager.get(getActivity()).getLoggedUser().getUid())
                .limit(1)
                .find(B_EMPLOYEE.class);
        // With no employee row, the dialog is closed and myID keeps its previous value.
        if (employees.size() != 0) {
            // 查询公司信息
            List<B_EMP_DEPT> emp_depts = DataSupport
                    .select("COMPANYID")
                    .where("USERID = ?", employees.get(0).USERID)
                    .find(B_EMP_DEPT.class);
            // Each department row overwrites myID and rebuilds the list. With several rows the
            // last COMPANYID wins and initData runs once per row; with no rows neither happens.
            for (int i = 0; i < emp_depts.size(); i++) {
                B_EMP_DEPT b_emp_dept = emp_depts.get(i);
                MyLogUtils.showLog("我的公司ID", b_emp_dept.COMPANYID);
                MobDits.myID = b_emp_dept.COMPANYID;
                Log.e("myid_postlogin", MobDits.myID);
                initData();
            }
        } else {
            DialogUtils.closeLoadingDialog();
        }
    }

}

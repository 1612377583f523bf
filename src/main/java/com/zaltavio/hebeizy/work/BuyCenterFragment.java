/*
 * Lists the functions of one app system, chosen by the static SYSTEMCODE and titled with
 * SYSTEMNAME, either as a vertical list or as a three-column grid that iv_qh toggles between. On
 * creation it shows the cached function list at once, and each onResume posts the username to the
 * power endpoint: on success the app systems are cached and parsed again, and on an error or a
 * result other than "1" it falls back to the cache. jiexiWorkofproject refills in place the single
 * list that both adapters hold by reference. A tap in either view goes to qufenWhich, which
 * reports the click and dispatches on the function type to a web page, a native screen or a
 * third-party app.
 */
package com.zaltavio.hebeizy.work;

import android.app.AlertDialog;
import android.app.Fragment;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.zalvalio.mobile.hbzylibrary.domain.JumpToSaleMainUtils;
import com.zaltavio.android.agents.ContextLogonManager;
import com.zaltavio.hebeizy.R;
import com.zaltavio.hebeizy.main.MainActivity;
import com.zaltavio.hebeizy.utils.Base64Utils;
import com.zaltavio.hebeizy.utils.CacheUtil;
import com.zaltavio.hebeizy.utils.MyLogUtils;
import com.zaltavio.hebeizy.work.entity.MyWorkEntity;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * 营销中心工作
 */
public class BuyCenterFragment extends Fragment implements View.OnClickListener {
    /**
     * Both statics are set from outside before the fragment is created; jiexiWorkofproject shows
     * functions only when SYSTEMCODE is "OA" or "YXZX", and any other value gives an empty list.
     */
    public static String SYSTEMNAME="";
    public static String SYSTEMCODE="";
    /**
     * Cache key for the whole, unfiltered app system list, shared by every instance whatever
     * SYSTEMCODE is; filtering happens at parse time.
     */
    private static String ZONGHEYINGXIAO="zongheyingxiao_key";

    /**
     * Display mode: 1 means the grid is visible and 0 the linear list; it starts at 1 to match the
     * visibility set in initView.
     */
    int no = 1;


    RecyclerView rlv;
    RecyclerView rlv_grid;
    Button btn_back;
    TextView tv_title;
    ImageView iv_qh;

    /**
     * Both adapters get this same list object, so it is cleared and refilled in place rather than
     * replaced, and each refresh ends with a notify to both.
     */
    List<MyWorkEntity.PowerBean.AppSystemBean.FuncsBean> list=new ArrayList<>();

    FragWorkAdapter adapter;
    FragWorkGridAdapter fragWorkGridAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.frag_buyc, container, false);
        initView(v);
        initListener();
        initData();
        // Shows cached data straight away; onResume then requests fresh data from the network.
        getWorkofproject();
        return v;
    }
    @Override
    public void onResume() {
        super.onResume();
        MyLogUtils.showLog("BuyCenterFragment","onResume");
        requestUserPower();
    }
    /**
     * 初始化
     */
    private void initView(View v) {

        btn_back=(Button)v.findViewById(R.id.page_back);
        tv_title=(TextView)v.findViewById(R.id.page_title);
        iv_qh=(ImageView)v.findViewById(R.id.fwork_iv_qh);
        iv_qh.setImageResource(R.drawable.tubiao_icon1);
        rlv = (RecyclerView)v.findViewById(R.id.fbuyc_rlv);
        rlv_grid = (RecyclerView)v.findViewById(R.id.fbuyc_rlv_grid);
        adapter = new FragWorkAdapter(getActivity(),list);
        fragWorkGridAdapter=new FragWorkGridAdapter(getActivity(),list);
        rlv.setLayoutManager(new LinearLayoutManager(getActivity()));
        rlv_grid.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        rlv.setAdapter(adapter);
        rlv_grid.setAdapter(fragWorkGridAdapter);
        rlv.setItemAnimator(new DefaultItemAnimator());
        rlv_grid.setItemAnimator(new DefaultItemAnimator());

        // The grid starts visible and the list hidden, matching no = 1 and the tubiao_icon1 image.
        rlv.setVisibility(View.GONE);
        rlv_grid.setVisibility(View.VISIBLE);
    }
    /**
     * 初始化监听
     */
    private void initListener() {
        initEvent();
        iv_qh.setOnClickListener(this);
        btn_back.setOnClickListener(this);

    }
    /**
     * 初始化数据
     */
    private void initData() {
        tv_title.setText(SYSTEMNAME);
    }

    private void initEvent() {
        adapter.setOnItemClickLitener(new FragWorkAdapter.OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int position) {
                qufenWhich(position);

            }
        });
        fragWorkGridAdapter.setOnItemClickLitener(new FragWorkGridAdapter.OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int position) {
                qufenWhich(position);
            }
        });
    }

    /**
     * 功能区分
     * @param position 当前的位置
     */
    private void qufenWhich(int position) {
        MyLogUtils.showLog("xiaoliang",list.get(position).getFuncCode());
        WorkFrag.uploadClickEvent(getActivity(),list.get(position).getFuncCode());
        if (list.get(position).getFuncType()!=null) {
            if (list.get(position).getFuncType().equals("01")) {//Webview加载
                // token is derived from the user's uid; str_64 is the Base64 of the uid plus a
                // fixed suffix and is appended only when the final URL ends with '='.
                String token= PublicMethods.encodeUserName(ContextLogonManager.get(getActivity()).getLoggedUser().getUid());
                String str=ContextLogonManager.get(getActivity()).getLoggedUser().getUid()+"zxzh";
                String str_64= Base64Utils.getBase64(str);
                // Concatenating with an empty string turns a null htmlUrl into the text "null", so
                // the emptiness check below only catches an empty URL.
                String h5UrlJQ=""+list.get(position).getHtmlUrl();
                try {
                    if(TextUtils.isEmpty(h5UrlJQ)){
                        MyLogUtils.showToas(getActivity(),"此应用打开失败！");
                    }else{
                        // Token insertion, traced: "a/b" becomes "a/b?token=T"; "a/b?x=1" becomes
                        // "a/b?token=T&x=1"; "a/b?x=" becomes "a/b?token=T&x=" and then, because
                        // it ends with '=', gets str_64 appended.
                        if(!h5UrlJQ.contains("?")){
                            h5UrlJQ=h5UrlJQ+"?token="+token;
                        }else{
                            if(!h5UrlJQ.contains("token=")){
                                // Only the parts before and after the first '?' are kept. A URL
                                // ending in "?" splits into a single part, so urlParts[1] throws;
                                // the catch below then shows the failure toast and returns.
                                String[] urlParts= h5UrlJQ.split("[?]");
                                h5UrlJQ=urlParts[0]+"?token="+token+"&"+urlParts[1];
                            }
                            if("=".equals(h5UrlJQ.substring(h5UrlJQ.length()-1))) h5UrlJQ=h5UrlJQ+str_64;
                        }
                    }
                }catch (Exception e){
                    MyLogUtils.showLog("h5地址截取异常",""+e.toString());
                    MyLogUtils.showToas(getActivity(),"此应用打开失败！");
                    return;
                }
                // Checked in order: an OA system code (case-insensitive), then function code
                // 30110, which gets the location appended, then CGGF, and otherwise the generic
                // web view. getFuncCode must not be null by the time the 30110 check runs.
                if(!TextUtils.isEmpty(list.get(position).getSystemCode())&&"OA".equals(list.get(position).getSystemCode().toUpperCase())){
                    WebviewAty_oalccl.getInstence(getActivity(),h5UrlJQ);
                }else if (list.get(position).getFuncCode().equals("30110")) {//用户调查
                    Intent intent_dcwj= new Intent(getActivity(), MyWebViewActivity.class);
                    // Appending with '&' works because the rewrite above has already given every
                    // non-empty URL a query string.
                    intent_dcwj.putExtra("h5", h5UrlJQ + "&latitude=" + MainActivity.latitude + "&longitude=" + MainActivity.longitude);
                    startActivity(intent_dcwj);
                }else if(!TextUtils.isEmpty(list.get(position).getFuncCode())&&"CGGF".equals(list.get(position).getFuncCode().toUpperCase())){
                    WebviewAty_oalccl.getInstence(getActivity(),h5UrlJQ);
                } else {
                    Intent intent_dcwj= new Intent(getActivity(), MyWebViewActivity.class);
                    intent_dcwj.putExtra("h5", h5UrlJQ);
                    startActivity(intent_dcwj);
                }

            }else if(list.get(position).getFuncType().equals("02")){//原生页面
                if(list.get(position).getFuncCode().equals("YXFX")){
                    JumpToSaleMainUtils.jumpToSaleMain(getActivity());
                }else{
                    MyLogUtils.showToas(getActivity(), "暂无此功能！");
                }
            } else if(list.get(position).getFuncType().equals("04")){//第三方原生APP
                // Every entry whose mType equals "andriod" is handled, so several matching entries
                // each open or prompt in turn.
                final List<MyWorkEntity.PowerBean.AppSystemBean.FuncsBean.SystemThirdFuncListBean> list_dsfapk = list.get(position).getSystemThirdFuncList();
                for (int i =0;i<list_dsfapk.size();i++){
                    if("andriod".equals(list_dsfapk.get(i).getMType())){//安卓的
                        if (PublicMethods.isPkgInstalled(list_dsfapk.get(i).getLoginAddress(),getActivity())){
                            PublicMethods.openApp(list_dsfapk.get(i).getLoginAddress(),getActivity(), ContextLogonManager.get(getActivity()).getLoggedUser().getUid());
                        }else{
                            // A final copy of the index is made so the dialog's click listener can
                            // read the entry it was shown for.
                            final int finalI = i;
                            new AlertDialog.Builder(getActivity()).setMessage("您的手机还没有安装此APP,点击下载！")
                                    .setNegativeButton("取消", null)
                                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            MyLogUtils.showLog("第三方apk下载地址",list_dsfapk.get(finalI).getDownloadUrl());
                                            PublicMethods.install(list_dsfapk.get(finalI).getDownloadUrl(),getActivity());
                                        }
                                    }).show();
                        }

                    }
                }
            }
            else{
                MyLogUtils.showToas(getActivity(), "暂无此功能！");
            }
        }else{
            MyLogUtils.showToas(getActivity(), "暂无此功能！");

        }

    }

    @Override
    public void onClick(View view) {
        if(view==iv_qh){
            // Each tap flips between the two modes and swaps the icon, so exactly one of the two
            // RecyclerViews is visible at a time.
            if (no == 0) {
                no = 1;
                iv_qh.setImageResource(R.drawable.tubiao_icon1);
                rlv.setVisibility(View.GONE);
                rlv_grid.setVisibility(View.VISIBLE);
            } else if (no == 1) {
                no = 0;
                iv_qh.setImageResource(R.drawable.tubiao_icon);
                rlv.setVisibility(View.VISIBLE);
                rlv_grid.setVisibility(View.GONE);
            }
        }else if(view==btn_back){
            getActivity().finish();
        }

    }

    /**
     * 获取用户工作项
     */
    private void requestUserPower() {
        String url = "http://portal.example:8090/hbmiddleware/appinterface/user/power";
        OkHttpUtils.post()
                .url(url)
                .addParams("username", ContextLogonManager.get(getActivity()).getLoggedUser().getUid())
                .build()
                .execute(new StringCallback(){
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        MyLogUtils.showLog("异常WorkFrag", "" + e.toString());
                        MyLogUtils.showToas(getActivity(), "网络异常！");
                        // On a network failure the cached list is shown again, so the screen is
                        // not left empty.
                        getWorkofproject();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        MyLogUtils.showLog("获取我的工作项", response);
                        // A result of "1" means success, and the power object and its app system
                        // list are then read without null checks.
                        MyWorkEntity myworkEntity = JSON.parseObject(response, MyWorkEntity.class);
                        if ("1".equals(myworkEntity.getResult())){
                            List<MyWorkEntity.PowerBean.AppSystemBean> list_app =myworkEntity.getPower().getAppSystem();
                            saveWorkofproject(list_app);
                            jiexiWorkofproject(list_app);
                        }else{
                            MyLogUtils.showToas(getActivity(),myworkEntity.getErrormsg());
                            getWorkofproject();
                        }

                    }
                });
    }

    /**
     * 判断是否安装
     */
    private boolean isPkgInstalled(String pkgName) {
        PackageInfo packageInfo =null;
        try {
            packageInfo = getActivity().getPackageManager().getPackageInfo(pkgName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (packageInfo == null) {
            return false;
        } else {
            return true;
        }
    }
    /**
     * 启动一个app
     */
    public static void openApp(String packageName,Context context) {
        PackageManager packageManager = context.getPackageManager();
        PackageInfo pi = null;
        try {
            pi = packageManager.getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
        }
        if (pi == null) {
            return;
        }

        Intent resolveIntent = new Intent(Intent.ACTION_MAIN, null);
        resolveIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        resolveIntent.setPackage(pi.packageName);

        List<ResolveInfo> apps = packageManager.queryIntentActivities(resolveIntent, 0);

        ResolveInfo ri = apps.isEmpty() ? null : apps.iterator().next();
        if (ri != null) {
            String className = ri.activityInfo.name;

            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);

            ComponentName cn = new ComponentName(packageName, className);

            intent.setComponent(cn);
            context.startActivity(intent);
        }
    }
    /**
     * 保存用户的工作到本地缓存
     */
    private void saveWorkofproject(List<MyWorkEntity.PowerBean.AppSystemBean> list_app) {
        // Stores the full app system list, not the filtered one, so a later read can serve any
        // SYSTEMCODE.
        CacheUtil.saveInterfaceObject(ZONGHEYINGXIAO,list_app);
    }
    /**
     * 从本地缓存获取工作项
     */
    private void getWorkofproject(){
        // If reading the cache throws, list_app stays an empty list and parsing just clears the
        // display; the second catch keeps any failure during parsing from escaping.
        List<MyWorkEntity.PowerBean.AppSystemBean> list_app=new ArrayList<>();
        try{
            list_app=(List<MyWorkEntity.PowerBean.AppSystemBean>)CacheUtil.getInterfaceObject(ZONGHEYINGXIAO);
        }catch (Exception e){
            MyLogUtils.showLog("异常",e.toString());
        }
        try{
            jiexiWorkofproject(list_app);
        }catch (Exception e){
            MyLogUtils.showLog("buycenter获取缓存",e.toString());
        }
    }

    /**
     * 解析数据
     */
    private void jiexiWorkofproject(List<MyWorkEntity.PowerBean.AppSystemBean> list_app) {
        // Clearing first keeps repeated refreshes from duplicating entries.
        list.clear();
        for (int i=0;i<list_app.size();i++){//遍历系统大类
            List<MyWorkEntity.PowerBean.AppSystemBean.FuncsBean> list_fun=list_app.get(i).getFuncs();
            // Only systems whose code equals SYSTEMCODE contribute their functions, and only for
            // the codes OA and YXZX.
            if("OA".equals(SYSTEMCODE)){
                if(list_app.get(i).getSystemCode().equals("OA")){
                    for (int j=0;j<list_fun.size();j++){//遍历系统下的许多功能
                        list.add(list_fun.get(j));
                    }
                }
            }else{
                if("YXZX".equals(SYSTEMCODE)){
                    if(list_app.get(i).getSystemCode().equals("YXZX")){
                        for (int j=0;j<list_fun.size();j++){//遍历系统下的许多功能
                            list.add(list_fun.get(j));
                        }
                    }
                }
            }
        }
        // Both adapters are notified, including the hidden one, so toggling the view mode shows
        // current data.
        adapter.notifyDataSetChanged();
        fragWorkGridAdapter.notifyDataSetChanged();
    }
}

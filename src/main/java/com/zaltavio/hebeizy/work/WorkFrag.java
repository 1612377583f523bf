/*
 * Builds the work screen: it shows the user's permitted functions as a three-column grid or as a
 * single list, and routes a tap on an entry to a web page, a native screen, another installed app
 * or an APK download. On creation it first shows the functions from the cache. It then asks the
 * server for the user's power, caches the answer and rebuilds the same shared list, falling back
 * to the cache on any failure. A second request sums unread counts into the static TYDB_NO, again
 * with the cached value as fallback. EventBus messages re-run both requests, and every tap is
 * reported to the server before it is routed.
 */
package com.zaltavio.hebeizy.work;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;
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
import com.demo.Welcome;
import com.zalvalio.mobile.hbzylibrary.domain.JumpToSaleMainUtils;
import com.orhanobut.logger.Logger;
import com.zaltavio.android.agents.ContextLogonManager;
import com.zaltavio.android.utils.NetUtils;
import com.zaltavio.hebeizy.R;
import com.zaltavio.hebeizy.hbuider.SDK_WebApp;
import com.zaltavio.hebeizy.main.MainActivity;
import com.zaltavio.hebeizy.publiccloud.SigninActivity;
import com.zaltavio.hebeizy.qrcodescan.MineScanAty;
import com.zaltavio.hebeizy.tongyidb.TongyidbActivity;
import com.zaltavio.hebeizy.update.AutoUpdateApk;
import com.zaltavio.hebeizy.update.InstallInterface;
import com.zaltavio.hebeizy.utils.Base64Utils;
import com.zaltavio.hebeizy.utils.CacheUtil;
import com.zaltavio.hebeizy.utils.DownloadAPKUtil;
import com.zaltavio.hebeizy.utils.MyLogUtils;
import com.zaltavio.hebeizy.work.entity.AppversionEntity;
import com.zaltavio.hebeizy.work.entity.MyFirstEventEntity;
import com.zaltavio.hebeizy.work.entity.MyWorkEntity;
import com.zaltavio.hebeizy.work.entity.TydbunReadCountEntity;
import com.yanzhenjie.permission.AndPermission;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Implements OnClickListener only for the view-toggle icon; item taps arrive through the adapters'
 * own listeners.
 */
public class WorkFrag extends Fragment implements View.OnClickListener {

    /**
     * Cache key for the app systems from the last successful power request; getWorkofproject reads
     * it back when the network fails.
     */
    private static String WORKOFPROJECT = "workofproject_key";
    /**
     * Latest total unread count, written only by getTONGYIDAIBAN_XHD; being static, it is shared
     * across fragment instances and keeps its previous value when a cache read fails.
     */
    public static int TYDB_NO=0;
    /**
     * Cache key under which the summed unread count is stored.
     */
    private static String TONGYIDAIBAN_XHD="tongyidaiban_xhd";

    Button btn_back;
    TextView tv_title;
    ImageView iv_qh;

    RecyclerView rlv;
    RecyclerView rlv_grid;
    /**
     * The one list both adapters hold; jiexiWorkofproject clears and refills it in place, so after
     * notifyAda both views show new data without new adapters, and a click position from either
     * view indexes into it.
     */
    List<MyWorkEntity.PowerBean.AppSystemBean.FuncsBean> list = new ArrayList<>();

    FragWorkAdapter adapter;
    FragWorkGridAdapter fragWorkGridAdapter;

    int no = 1; //1代表gridview 0代表listview

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.frag_work, container, false);
        // onCreateView can run again for the same fragment after its view is destroyed, while
        // unregistering only happens in onDestroy, so the guard prevents a second registration.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Views and adapters must exist before the loads below, because jiexiWorkofproject and
        // notifyAda use the adapters.
        initView(v);
        initListener();
        initData();
        // Shows cached functions at once; requestUserPower replaces them when the server answers.
        getWorkofproject();
        selectAppversion();
        requestUserPower();
        queryUnReadMsgCountOfUnifyTask();
        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        MyLogUtils.showLog("WorkFrag", "onResume");
        // Each time this screen returns to the foreground, stops the location service held
        // statically by MainActivity, if one exists.
        if (MainActivity.locationService != null) {
            MainActivity.locationService.stop();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the guarded registration in onCreateView, so events arrive for the fragment's
        // whole lifetime, not only while its view exists.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Only the OA and work-fragment event kinds trigger a reload of power and unread count; an
     * empty or other message is logged and ignored.
     */
    @Subscribe
    public void onEventMainThread(MyFirstEventEntity event) {
        String msg = event.getmWhichEvent();
        MyLogUtils.showLog("eventbus接受消息", msg);

        if (!TextUtils.isEmpty(msg) && (MyFirstEventEntity.WHICH_EVENT_OA.equals(msg) || MyFirstEventEntity.WHICH_EVENT_WORKFRAG.equals(msg))) {
            requestUserPower();
            queryUnReadMsgCountOfUnifyTask();
        }
    }

    private void initView(View v) {
        btn_back = (Button) v.findViewById(R.id.page_back);
        // No back button on this top-level page.
        btn_back.setVisibility(View.GONE);
        tv_title = (TextView) v.findViewById(R.id.page_title);
        iv_qh = (ImageView) v.findViewById(R.id.fwork_iv_qh);
        // Starts in grid mode, matching no = 1; onClick swaps this icon on each toggle.
        iv_qh.setImageResource(R.drawable.tubiao_icon1);
        rlv = (RecyclerView) v.findViewById(R.id.fwork_rlv);
        rlv_grid = (RecyclerView) v.findViewById(R.id.fwork_rlv_grid);

        adapter = new FragWorkAdapter(getActivity(), list);
        fragWorkGridAdapter = new FragWorkGridAdapter(getActivity(), list);

        rlv.setLayoutManager(new LinearLayoutManager(getActivity()));
        rlv_grid.setLayoutManager(new GridLayoutManager(getActivity(), 3));

        rlv.setAdapter(adapter);
        rlv_grid.setAdapter(fragWorkGridAdapter);

        rlv.setItemAnimator(new DefaultItemAnimator());
        rlv_grid.setItemAnimator(new DefaultItemAnimator());

        // Both views exist at once and toggling only flips visibility, so neither adapter loses
        // its state.
        rlv.setVisibility(View.GONE);
        rlv_grid.setVisibility(View.VISIBLE);
    }

    private void initListener() {
        initEvent();
        iv_qh.setOnClickListener(this);
    }

    private void initData() {
        tv_title.setText("工作");
    }

    private void initEvent() {

        // Both views pass the adapter position to qufenWhich, which works only because both
        // adapters show the same list.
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
     * Routes a tap on the entry at position. Server entries with funcType 01 open an H5 page, 02 a
     * native module and 04 an external app; other types are matched on funcCode. Entries without a
     * funcType, which include the SYS, YXZX and OA entries made in jiexiWorkofproject, are matched
     * on funcCode alone. An unknown code shows a not-available toast.
     */
    private void qufenWhich(final int position) {
        MyLogUtils.showLog("clicklog", list.get(position).getFuncCode());
        // The click is reported first, for every entry, including entries that end in the
        // not-available toast.
        uploadClickEvent(getActivity(), list.get(position).getFuncCode());

        if (list.get(position).getFuncType() != null) {
            if (list.get(position).getFuncType().equals("01")) {
                // token always goes into the query string; str_64 is the Base64 of the uid plus a
                // fixed suffix and is appended only to URLs ending in '='.
                String token = PublicMethods.encodeUserName(ContextLogonManager.get(getActivity()).getLoggedUser().getUid());
                String str_64 = Base64Utils.getBase64(ContextLogonManager.get(getActivity()).getLoggedUser().getUid() + "zxzh");

                String h5UrlJQ = list.get(position).getHtmlUrl() + "";
                try {

                    // Example with token T: 'h/a' becomes 'h/a?token=T'; 'h/a?x=1' is split at '?'
                    // into 'h/a' and 'x=1' and becomes 'h/a?token=T&x=1'; 'h/a?id=' becomes
                    // 'h/a?token=T&id=', and because it ends in '=' it then gets str_64 appended.
                    // A URL that already carries 'token=' keeps its query unchanged.
                    if(TextUtils.isEmpty(h5UrlJQ)){
                        MyLogUtils.showToas(getActivity(),"此应用打开失败！");
                    }else if(h5UrlJQ.contains("?")){
                        if(h5UrlJQ.contains("token=")){

                        }else{
                            // A URL ending in '?' splits into a single piece, so index 1 throws
                            // and the catch shows the failure toast and returns.
                            String [] h5UrlJQ_shuzu=h5UrlJQ.split("[?]");
                            h5UrlJQ=h5UrlJQ_shuzu[0]+"?token="+token+"&"+h5UrlJQ_shuzu[1];
                        }
                        if("=".equals(h5UrlJQ.substring(h5UrlJQ.length()-1))){
                            h5UrlJQ=h5UrlJQ+str_64;
                        }
                    }else{
                        h5UrlJQ=h5UrlJQ+"?token="+token;
                    }
                } catch (Exception e1) {
                    MyLogUtils.showLog("h5地址截取异常",e1.toString());
                    MyLogUtils.showToas(getActivity(),"此应用打开失败！");
                    return;
                }

                // The systemCode test comes first, so an OA entry opens the OA web view whatever
                // its funcCode; only non-OA entries reach the funcCode tests.
                if (!TextUtils.isEmpty(list.get(position).getSystemCode()) && "OA".equals(list.get(position).getSystemCode().toUpperCase())) {
                    WebviewAty_oalccl.getInstence(getActivity(), h5UrlJQ);
                } else if(list.get(position).getFuncCode().equals("30110")){
                    Intent intent_dcwj = new Intent(getActivity(), MyWebViewActivity.class);
                    // Every non-empty URL contains '?' by this point, so the coordinates are
                    // joined with '&'; they are read from MainActivity's static fields at tap
                    // time.
                    intent_dcwj.putExtra("h5", h5UrlJQ+"&latitude="+MainActivity.latitude+"&longitude="+MainActivity.longitude);
                    startActivity(intent_dcwj);
                } else if (!TextUtils.isEmpty(list.get(position).getFuncCode()) && "CGGF".equals(list.get(position).getFuncCode().toUpperCase())) {
                    WebviewAty_oalccl.getInstence(getActivity(), h5UrlJQ);
                } else {
                    Intent intent_dcwj = new Intent(getActivity(), MyWebViewActivity.class);
                    intent_dcwj.putExtra("h5", h5UrlJQ);
                    startActivity(intent_dcwj);
                }


            } else if (list.get(position).getFuncType().equals("02")) {
                if (list.get(position).getFuncCode().equals("YXFX")) {
                    JumpToSaleMainUtils.jumpToSaleMain(getActivity());

                } else if (list.get(position).getFuncCode().equals("SJXX")) {
                    Intent intent = new Intent(getActivity(), Welcome.class);
                    intent.putExtra("account", ContextLogonManager.get(getActivity()).getLoggedUser().getUid());
                    startActivity(intent);
                } else if(list.get(position).getFuncCode().equals("XZHYX")){
                    // The location is fetched only to be logged; SDK_WebApp is started without it.
                    String str_baiduL= MainActivity.getBaiduLocation();
                    MyLogUtils.showLog("打开营销hbuider时定位:  ",str_baiduL);

                    Intent intent=new Intent(getActivity(), SDK_WebApp.class);
                    startActivity(intent);
                } else {
                    MyLogUtils.showToas(getActivity(), "暂无此功能！");
                }
            } else if (list.get(position).getFuncType().equals("04")) {
                // Every third-party entry whose mType equals the checked string is handled in
                // turn, so several matching entries each launch their app or each show their own
                // download dialog.
                final List<MyWorkEntity.PowerBean.AppSystemBean.FuncsBean.SystemThirdFuncListBean> list_dsfapk = list.get(position).getSystemThirdFuncList();
                for(int i=0;i<list_dsfapk.size();i++){
                    if("andriod".equals(list_dsfapk.get(i).getMType())){
                        if(isPkgInstalled(list_dsfapk.get(i).getLoginAddress())){
                            // The three-argument openApp passes the logged-in uid to the launched
                            // app as the 'data' extra.
                            openApp(list_dsfapk.get(i).getLoginAddress(),getActivity(),ContextLogonManager.get(getActivity()).getLoggedUser().getUid());
                        }else{
                            // Copied to a final local because the dialog listener runs later and
                            // can capture only effectively final values; it selects this entry's
                            // download URL.
                            final int finalI = i;
                            new AlertDialog.Builder(getActivity())
                                    .setMessage("您的手机还没有安装此APP,点击下载！")
                                    .setNegativeButton("取消", null)
                                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            MyLogUtils.showLog("第三方apk下载地址",list_dsfapk.get(finalI).getDownloadUrl());
                                            install(list_dsfapk.get(finalI).getDownloadUrl());
                                        }
                                    })
                                    .show();

                        }
                    }
                }

            } else if(list.get(position).getFuncCode().equals("SPHY_ZX")){

                // This branch checks a fixed package name rather than one from the entry, and
                // downloads from a fixed address if that package is missing.
                if(isPkgInstalled("info.emm.alrenex")){

                    openApp("info.emm.alrenex",getActivity());

                }else{

                    new AlertDialog.Builder(getActivity())
                            .setMessage("您的手机没有安装视频会议APP,点击下载！")
                            .setNegativeButton("取消", null)
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    install("http://203.0.113.22:81/Updatefiles/Weiyi.apk");
                                }
                            })
                            .show();

                }

            }else if(list.get(position).getFuncCode().equals("TYDB")){
                Intent intent_tydb = new Intent(getActivity(), TongyidbActivity.class);
                getActivity().startActivity(intent_tydb);
            }else if(list.get(position).getFuncCode().equals("WDZX")){
                Intent intent_kqdk=new Intent(getActivity(),WordCenterActivity.class);
                getActivity().startActivity(intent_kqdk);
            } else {
                MyLogUtils.showToas(getActivity(), "暂无此功能！");
            }
        } else if(list.get(position).getFuncCode().equals("SYS")){
            // When camera permission is missing, this method only sends the request with code 150
            // and does not open the scanner on this tap.
            if (AndPermission.hasPermission(getActivity(), Manifest.permission.CAMERA)) {
                Intent intent = new Intent(getActivity(), MineScanAty.class);
                intent.putExtra("work", "yes");
                getActivity().startActivity(intent);
            } else {
                AndPermission.with(getActivity())
                        .requestCode(150)
                        .permission(Manifest.permission.CAMERA)
                        .send();
            }
        }else if(list.get(position).getFuncCode().equals("YXZX")||list.get(position).getFuncCode().equals("OA")){

            // The tapped system's name and code are put in BuyCenterFragment's static fields
            // before BuycenterAty starts, and they stay set after this tap.
            BuyCenterFragment.SYSTEMNAME=list.get(position).getFuncName();
            BuyCenterFragment.SYSTEMCODE=list.get(position).getFuncCode();
            Intent intent_appc=new Intent(getActivity(),BuycenterAty.class);
            getActivity().startActivity(intent_appc);

        }else if(list.get(position).getFuncCode().equals("KQDK")){

            Intent intent_kqdk=new Intent(getActivity(),SigninActivity.class);
            getActivity().startActivity(intent_kqdk);

        } else {
            MyLogUtils.showToas(getActivity(), "暂无此功能！");
        }

    }

    /**
     * Toggles between grid and list by swapping the icon and which RecyclerView is visible; clicks
     * on any other view do nothing.
     */
    @Override
    public void onClick(View view) {
        if (view == iv_qh) {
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
        }
    }

    /**
     * Posts the logged-in uid. On result '1' it caches the systems, caches the whole response
     * entity under a second key, hands the raw power JSON to the logon manager and rebuilds the
     * list. Any other result shows the server's error message and, like a network error, falls
     * back to the cached list through getWorkofproject.
     */
    private void requestUserPower() {
        String url = "http://portal.example:8090/hbmiddleware/appinterface/user/power";
        MyLogUtils.showLog("账号",ContextLogonManager.get(getActivity()).getLoggedUser().getUid());
        OkHttpUtils.post().url(url)
                .addParams("username", ContextLogonManager.get(getActivity()).getLoggedUser().getUid())
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                MyLogUtils.showLog("异常WorkFrag", e.toString());
                MyLogUtils.showToas(getActivity(), "网络异常！");
                getWorkofproject();
            }

            @Override
            public void onResponse(String response, int id) {
                MyLogUtils.showLog("获取我的工作项", response);
                final MyWorkEntity myworkEntity = JSON.parseObject(response, MyWorkEntity.class);

                if ("1".equals(myworkEntity.getResult())) {
                    List<MyWorkEntity.PowerBean.AppSystemBean> list_app = myworkEntity.getPower().getAppSystem();
                    saveWorkofproject(list_app);
                    CacheUtil.saveInterfaceObject(MyString.HOMEOFPROJECT, myworkEntity);
                    // The power field is read again from the raw response, so the logon manager
                    // receives the server's JSON text rather than the mapped entity.
                    ContextLogonManager.get(getActivity()).setPower(JSON.parseObject(response).getString("power"));
                    jiexiWorkofproject(list_app);
                } else {
                    MyLogUtils.showToas(getActivity(), myworkEntity.getErrormsg());
                    getWorkofproject();
                }
            }
        });
    }

    /**
     * getPackageInfo throws NameNotFoundException for a package that is not installed, which maps
     * to false.
     */
    private boolean isPkgInstalled(String pkgName){

        PackageInfo packageInfo;
        try {
            packageInfo = getActivity().getPackageManager().getPackageInfo(pkgName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            packageInfo = null;
            e.printStackTrace();
        }
        if (packageInfo == null) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Launches another app by package name. It queries the activities inside that package that
     * answer MAIN with the LAUNCHER category, takes the first one and starts it with an explicit
     * component. No new-task flag is added, so the context must be one that can start activities.
     */
    public static void openApp(String packageName,Context context){
        PackageManager packageManager = context.getPackageManager();
        PackageInfo pi = null;
        try {
            pi = packageManager.getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
        }
        Intent resolveIntent = new Intent(Intent.ACTION_MAIN, null);
        resolveIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        resolveIntent.setPackage(pi.packageName);
        List<ResolveInfo> apps = packageManager.queryIntentActivities(resolveIntent, 0);
        // When a package has several launcher activities, only the first returned is used.
        ResolveInfo ri = apps.iterator().next();
        if (ri != null ) {
            String className = ri.activityInfo.name;
            Intent intent2 = new Intent(Intent.ACTION_MAIN);
            intent2.addCategory(Intent.CATEGORY_LAUNCHER);
            ComponentName cn = new ComponentName(packageName, className);
            intent2.setComponent(cn);
            context.startActivity(intent2);
        }
    }

    /**
     * Same launch as the two-argument openApp, plus data as the string extra 'data'; callers here
     * pass the logged-in uid.
     */
    public static void openApp(String packageName,Context context,String data){
        PackageManager packageManager = context.getPackageManager();
        PackageInfo pi = null;
        try {
            pi = packageManager.getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
        }
        Intent resolveIntent = new Intent(Intent.ACTION_MAIN, null);
        resolveIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        resolveIntent.setPackage(pi.packageName);
        List<ResolveInfo> apps = packageManager.queryIntentActivities(resolveIntent, 0);
        ResolveInfo ri = apps.iterator().next();
        if (ri != null ) {
            String className = ri.activityInfo.name;
            Intent intent2 = new Intent(Intent.ACTION_MAIN);
            intent2.addCategory(Intent.CATEGORY_LAUNCHER);
            ComponentName cn = new ComponentName(packageName, className);
            intent2.setComponent(cn);
            intent2.putExtra("data",data);
            context.startActivity(intent2);
        }
    }

    private void saveWorkofproject(List<MyWorkEntity.PowerBean.AppSystemBean> list_app) { //存储数据
        CacheUtil.saveInterfaceObject(WORKOFPROJECT, list_app);
    }

    /**
     * Loads the cached systems and rebuilds the list. If the cache read throws, list_app stays
     * empty and the screen shows only the scan entry; exceptions while rebuilding are only logged.
     */
    private void getWorkofproject() {
        List<MyWorkEntity.PowerBean.AppSystemBean> list_app = new ArrayList<>();
        try {
            list_app = (List<MyWorkEntity.PowerBean.AppSystemBean>) CacheUtil.getInterfaceObject(WORKOFPROJECT);
        } catch (Exception e) {
            MyLogUtils.showLog("异常", e.toString());
        }
        try {
            jiexiWorkofproject(list_app);
        } catch (Exception e) {
            MyLogUtils.showLog("workfrag获取缓存", e.toString());
        }
    }

    /**
     * Rebuilds the shared list. A scan entry always comes first, each YXZX or OA system collapses
     * into one entry named after the system, and every other system adds all its funcs in order.
     * Example: OA with 5 funcs and X with funcs f1 and f2 give SYS, OA, f1, f2, four entries. The
     * entries made here have no funcType, which sends them to the funcCode-only branches of
     * qufenWhich.
     */
    private void jiexiWorkofproject(List<MyWorkEntity.PowerBean.AppSystemBean> list_app) {
        list.clear();

        MyWorkEntity.PowerBean.AppSystemBean.FuncsBean f_sys=new MyWorkEntity.PowerBean.AppSystemBean.FuncsBean();
        f_sys.setFuncCode("SYS");
        f_sys.setFuncName("扫一扫");
        list.add(f_sys);

        for (int i = 0; i < list_app.size(); i++) {

            List<MyWorkEntity.PowerBean.AppSystemBean.FuncsBean> list_fun = list_app.get(i).getFuncs();

            if (list_app.get(i).getSystemCode().equals("YXZX")) {
                MyWorkEntity.PowerBean.AppSystemBean.FuncsBean f = new MyWorkEntity.PowerBean.AppSystemBean.FuncsBean();
                f.setFuncCode("YXZX");
                f.setFuncName(list_app.get(i).getSystemName());
                list.add(f);
            } else if (list_app.get(i).getSystemCode().equals("OA")) {
                MyWorkEntity.PowerBean.AppSystemBean.FuncsBean f_oa = new MyWorkEntity.PowerBean.AppSystemBean.FuncsBean();
                f_oa.setFuncCode("OA");
                f_oa.setFuncName(list_app.get(i).getSystemName());
                list.add(f_oa);
            } else {
                for (int j = 0; j < list_fun.size(); j++) {
                    list.add(list_fun.get(j));
                }
            }
        }

        notifyAda();
    }

    /**
     * Refreshes both views because they share the list; the hidden one is refreshed too, so a
     * toggle shows current data.
     */
    private void notifyAda() {
        adapter.notifyDataSetChanged();
        fragWorkGridAdapter.notifyDataSetChanged();
    }

    /**
     * Posts the uid and, on result '1', sums unReadCount over every returned entry, caches the
     * total and reloads it into TYDB_NO. Example: counts 2, 0 and 5 store 7. A network error, a
     * failed result or a parse exception only reloads the last cached total.
     */
    private void queryUnReadMsgCountOfUnifyTask() {

        String url = "http://portal.example:8090/hbmiddleware/appinterface/unifyGtasks/queryUnReadMsgCountOfUnifyTask";
        MyLogUtils.showLog("账号",ContextLogonManager.get(getActivity()).getLoggedUser().getUid());
        OkHttpUtils.post().url(url)
                .addParams("userName", ContextLogonManager.get(getActivity()).getLoggedUser().getUid())
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                MyLogUtils.showLog("workf异常统一待办未读", e.toString());
                getTONGYIDAIBAN_XHD();
            }

            @Override
            public void onResponse(String response, int id) {
                MyLogUtils.showLog("workf获取统一待办未读", response);
                try {
                    final TydbunReadCountEntity myworkEntity = JSON.parseObject(response, TydbunReadCountEntity.class);

                    if ("1".equals(myworkEntity.getResult())) {
                        // This local list shadows the fragment's list field; the shared function
                        // list is untouched here.
                        List<TydbunReadCountEntity.CountBean> list = myworkEntity.getCount();
                        int count=0;
                        for(int i=0;i<list.size();i++){
                            count+=list.get(i).getUnReadCount();
                        }
                        saveTONGYIDAIBAN_XHD(count);
                        getTONGYIDAIBAN_XHD();
                    } else {
                        MyLogUtils.showLog("workf异常统一待办未读",myworkEntity.getErrormsg());
                        getTONGYIDAIBAN_XHD();
                    }
                }catch (Exception e){
                    MyLogUtils.showLog("parselog", "workf获取统一待办未读异常  " + e.toString());
                    getTONGYIDAIBAN_XHD();
                }
            }
        });
    }

    /**
     * The parameter no shadows the view-mode field; only the count is stored.
     */
    private void saveTONGYIDAIBAN_XHD(int no) { //存储数据
        CacheUtil.saveInterfaceObject(TONGYIDAIBAN_XHD, no);
    }

    private void getTONGYIDAIBAN_XHD() {
        try {
            // Casting the cached Object to int unboxes it, so an empty cache throws
            // NullPointerException; the catch leaves TYDB_NO at its old value and the adapters are
            // refreshed either way.
            TYDB_NO = (int) CacheUtil.getInterfaceObject(TONGYIDAIBAN_XHD);
        } catch (Exception e) {
            MyLogUtils.showLog("异常", e.toString());

        }
        notifyAda();
    }

    /**
     * Reports a tapped funcCode with the uid without waiting; the response or error is only logged
     * and never affects navigation. Static, so any code with a Context can call it.
     */
    public static void uploadClickEvent(Context context, String funcCode) {
        String url = "http://portal.example:8090/hbmiddleware/appinterface/operaLog/insert";

        OkHttpUtils.post().url(url)
                .addParams("userName", ContextLogonManager.get(context).getLoggedUser().getUid())
                .addParams("funcCode", funcCode)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                MyLogUtils.showLog("clicklog", e.toString());
            }

            @Override
            public void onResponse(String response, int id) {
                MyLogUtils.showLog("clicklog", response);
            }
        });
    }

    /**
     * Downloads the APK at appurl with DownloadAPKUtil, which calls back with the saved file path;
     * that path is passed to installApk.
     */
    public  void install(String appurl) {
        DownloadAPKUtil down = new DownloadAPKUtil(this.getActivity(), appurl);
        down.execute(new InstallInterface() {
            @Override
            public void install(String apkPath) {
                WorkFrag.installApk(WorkFrag.this.getActivity(), apkPath);
            }
        });
    }

    /**
     * Opens the system installer for the APK at apkPath; does nothing when context is null or the
     * path is empty.
     */
    public static void installApk(Context context, String apkPath) {

        if (context != null && !TextUtils.isEmpty(apkPath)) {
            File file = new File(apkPath);

            Intent intent = new Intent(Intent.ACTION_VIEW);
            Logger.e("自动安装APK", apkPath + "   @   " + Build.VERSION.SDK_INT);
            // From Android N, giving a file URI to another app throws FileUriExposedException, so
            // a FileProvider content URI with a read grant is used; the authority must match the
            // provider declared in the manifest.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                Uri apkUri = FileProvider.getUriForFile(context, "com.zaltavio.hebeizy.fileprovider", file);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
            } else {
                intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
            }

            context.startActivity(intent);
        }
    }

    /**
     * Download URL of the latest app version, set only by a successful version query in
     * selectAppversion.
     */
    private String downAddress = "";

    /**
     * Queries the app version through PublicOkhttp. No network shows a dialog that can open
     * network settings, an error is ignored, and a success with result '1' stores the URL in
     * downAddress; a parse failure is only logged.
     */
    private void selectAppversion() { //查询版本

        final Context mContext = this.getActivity();


        PublicOkhttp.selectAppversion(mContext, new PublicOkhttp.PublicOkhttpCallback() {

            @Override
            public void okhttpNoNetwork() {
                new AlertDialog.Builder(WorkFrag.this.getActivity())
                        .setMessage("无网络连接，是否进行网络设置？")
                        .setCancelable(true)
                        .setNegativeButton("取消", null)
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                NetUtils.launchNetworkSetup(WorkFrag.this.getActivity());
                            }
                        })
                        .show();
            }

            @Override
            public void okhttpError(String result) {
                return;
            }

            @Override
            public void okhttpSucess(String result) {
                try {
                    final AppversionEntity appversionEntity = JSON.parseObject(result, AppversionEntity.class);
                    if ("1".equals(appversionEntity.getResult())) {
                        downAddress = appversionEntity.getAppVersion().getUrl();
                        MyLogUtils.showLog("微门户apk地址", downAddress);
                    }
                } catch (Exception e) {
                    MyLogUtils.showLog("parselog", "获取app版本信息解析异常  " + e.toString());
                    return;
                }


            }


        });

    }

    /**
     * Works like install, but downloads through AutoUpdateApk with its flag argument set to false
     * and installs through MainActivity.installApk.
     */
    public  void install_app(String appurl) { //自动下载APK
        AutoUpdateApk down = new AutoUpdateApk(this.getActivity(), appurl, false);
        down.execute(new InstallInterface() {
            @Override
            public void install(String apkPath) {
                MainActivity.installApk(WorkFrag.this.getActivity(),apkPath);
            }
        });
    }

}

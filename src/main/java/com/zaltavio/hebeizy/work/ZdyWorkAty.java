/*
 * Lets the user split the functions of their cached app systems into a shown list (list_ydz) and a
 * hidden list (list_wdz), reorder the shown list, and post the result. onCreate binds views,
 * registers with EventBus, and builds both RecyclerViews with swipe and drag helpers.
 * getWorkofproject then loads the cached MyWorkEntity, and zhengliList fills both lists from the
 * saved customFuncSort JSON. Swipes and YingyZdyEntity events move items between the lists, which
 * the adapters hold by reference. The help button, relabelled as the confirm action, starts
 * requestUserPower, which sends getContent's JSON and finishes the screen on success.
 */
package com.zaltavio.hebeizy.work;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.zaltavio.android.agents.ContextLogonManager;
import com.zaltavio.hebeizy.R;
import com.zaltavio.hebeizy.publiccloud.ResultInfo;
import com.zaltavio.hebeizy.publiccloud.connect.BaseActivity;
import com.zaltavio.hebeizy.utils.CacheUtil;
import com.zaltavio.hebeizy.utils.DialogUtils;
import com.zaltavio.hebeizy.utils.MyLogUtils;
import com.zaltavio.hebeizy.work.entity.HomeZdyEntity;
import com.zaltavio.hebeizy.work.entity.MyWorkEntity;
import com.zaltavio.hebeizy.work.entity.YingyZdyEntity;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 *@abstract 自定义应用Aty
 * */
public class ZdyWorkAty extends BaseActivity {
    Context context;
    @Bind(R.id.page_back)
    Button btn_back;
    @Bind(R.id.page_title)
    TextView tv_title;
    @Bind(R.id.atyzdy_tv_ydz)
    TextView tv_ydz;
    @Bind(R.id.atyzdy_rlv_ydz)
    RecyclerView rlv_ydz;
    @Bind(R.id.atyzdy_tv_wdz)
    TextView tv_wdz;
    @Bind(R.id.atyzdy_rlv_wdz)
    RecyclerView rlv_wdz;

    /**
     * Both adapters are built on list_ydz and list_wdz themselves. Those lists are only cleared
     * and refilled, never reassigned, so the adapters keep seeing their current contents.
     */
    YdzworkAda ada_ydz;
    WdzworkAda ada_wdz;
    List<MyWorkEntity.PowerBean.AppSystemBean.FuncsBean> list_ydz=new ArrayList<>(),list_wdz=new ArrayList<>();
    @Bind(R.id.page_help)
    Button btn_help;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_zdywork);
        ButterKnife.bind(this);
        // Paired with the unregister in onDestroy so this activity stops receiving YingyZdyEntity
        // events once it is destroyed.
        EventBus.getDefault().register(this);
        // Must be assigned before initView, because the adapters and layout managers are created
        // with it.
        context=this;
        initView();
        tv_title.setText("应用定制");
        btn_help.setText("确定");
        btn_help.setTextColor(0xff21aa83);
        btn_help.setVisibility(View.VISIBLE);
        getWorkofproject();
    }
    @Subscribe
    public void onEventMainThread(YingyZdyEntity yingyZdyEntity) {
        MyLogUtils.showLog("ZdyWorkAty eventbus接受消息",""+yingyZdyEntity.getMsg());
        // getMsg is used as an index. For example, id 0 with msg 2 appends the third shown item to
        // the end of the hidden list and removes it from the shown list. Any other id changes
        // nothing but still refreshes both adapters, and an out-of-range index throws.
        if(yingyZdyEntity.getId()==0){//移动到未定制中
            list_wdz.add(list_ydz.get(yingyZdyEntity.getMsg()));
            list_ydz.remove(yingyZdyEntity.getMsg());
        }else if(yingyZdyEntity.getId()==1){// 移动到已定制中
            list_ydz.add(list_wdz.get(yingyZdyEntity.getMsg()));
            list_wdz.remove(yingyZdyEntity.getMsg());
        }
        ada_ydz.notifyDataSetChanged();
        ada_wdz.notifyDataSetChanged();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     *@abstract 获取我的应用数据 缓存获取
     * */
    private void getWorkofproject(){
        try{
            DialogUtils.showLoadingDialog(context, "加载中...", false);
            // Any exception here closes the dialog and is logged, such as a failed cast or a
            // missing cache entry that fails inside zhengliList. The adapters are then not
            // refreshed for whatever zhengliList had added.
            MyWorkEntity bean= (MyWorkEntity) CacheUtil.getInterfaceObject("homeofproject_key");
            zhengliList(bean);
        }catch (Exception e){
            DialogUtils.closeLoadingDialog();
            MyLogUtils.showLog("从缓存中取首页中的应用异常",e.toString());
        }
    }
    /**
     *@abstract 给已定制和未定制赋值
     * */
    private void zhengliList(MyWorkEntity bean){
        // Clearing first keeps a repeated load from duplicating entries.
        list_ydz.clear();
        list_wdz.clear();
        List<MyWorkEntity.PowerBean.AppSystemBean.FuncsBean> list_all=new ArrayList<>();//已有应用集合
        List<MyWorkEntity.PowerBean.AppSystemBean> list_appsys=bean.getPower().getAppSystem();
        // Flattens every function of every app system into one list, in system order then function
        // order.
        for(int i=0;i<list_appsys.size();i++){
            List<MyWorkEntity.PowerBean.AppSystemBean.FuncsBean> list_fun=list_appsys.get(i).getFuncs();
            for(int j=0;j<list_fun.size();j++){
                list_all.add(list_fun.get(j));
            }
        }
        MyLogUtils.showLog("fjf","所有应用  "+list_all.size());
        String str_zdy= bean.getPower().getCustomFuncSort();//自定义应用的json
        MyLogUtils.showLog("fjf","自定义顺序  "+str_zdy);

        List<String> list_showzdy=new ArrayList<>();//已定制集合
        List<String> list_notshowzdy=new ArrayList<>();//未定制集合
        if(!TextUtils.isEmpty(str_zdy)){//有数据
            HomeZdyEntity bean_zdy= JSON.parseObject(str_zdy,HomeZdyEntity.class);
            // showCode and deleteCode come straight from the parsed JSON, and the shown list is
            // appended to below.
            list_showzdy=bean_zdy.getShowCode();
            list_notshowzdy=bean_zdy.getDeleteCode();
            List<String> list_all_code=new ArrayList<>();//总应用
            List<String> list_zdy_code=new ArrayList<>();//已有定制应用
            for(int i=0;i<list_all.size();i++){
                list_all_code.add(list_all.get(i).getFuncCode());
            }
            for(int i=0;i<list_showzdy.size();i++){
                list_zdy_code.add(list_showzdy.get(i));
            }
            for(int i=0;i<list_notshowzdy.size();i++){
                list_zdy_code.add(list_notshowzdy.get(i));
            }
            // Codes that are in neither saved list, such as newly granted functions, are added at
            // the end of the shown list. For example, with all codes A, B, C, showCode [B] and
            // deleteCode [A], the shown codes become [B, C].
            for(String x:list_all_code){//定制中没有的code添加到已定制中
                if(!list_zdy_code.contains(x)){
                    list_showzdy.add(x);
                }
            }
            //---------------------------筛选--已定制
            List<MyWorkEntity.PowerBean.AppSystemBean.FuncsBean> list_yidinzhi=new ArrayList<>();
            // list_ydz follows the order of the saved codes, not system order. A saved code with
            // no matching function is dropped, and a code shared by several functions adds each of
            // them.
            for(int i=0;i<list_showzdy.size();i++){
                for(int j=0;j<list_all.size();j++){
                    if(list_showzdy.get(i).equals(list_all.get(j).getFuncCode())){
                        list_yidinzhi.add(list_all.get(j));
                    }
                }
            }
            MyLogUtils.showLog("fjf","已定制对比后  "+list_yidinzhi.size());
            for(int i=0;i<list_yidinzhi.size();i++){
                list_ydz.add(list_yidinzhi.get(i));
            }
            //------------------------筛选--未定制
            List<MyWorkEntity.PowerBean.AppSystemBean.FuncsBean> list_weidingzhi=new ArrayList<>();
            // Same matching for hidden codes. Their order follows deleteCode, and codes for
            // functions no longer present are dropped.
            for(int i=0;i<list_notshowzdy.size();i++){
                for(int j=0;j<list_all.size();j++){
                    if(list_notshowzdy.get(i).equals(list_all.get(j).getFuncCode())){
                        list_weidingzhi.add(list_all.get(j));
                    }
                }
            }
            MyLogUtils.showLog("fjf","未定制对比后  "+list_weidingzhi.size());
            for(int i=0;i<list_weidingzhi.size();i++){
                list_wdz.add(list_weidingzhi.get(i));
            }

        }else{//一个数据都没有
            // With no saved sort, every function is shown in system order and the hidden list
            // stays empty.
            for(int i=0;i<list_all.size();i++){//全部放已定制
                list_ydz.add(list_all.get(i));
            }
        }
        ada_ydz.notifyDataSetChanged();
        ada_wdz.notifyDataSetChanged();
        // On the success path the loading dialog opened in getWorkofproject is closed only here.
        DialogUtils.closeLoadingDialog();
    }

    /**
     *@abstract 点击确定事件
     * */
    private void requestUserPower( ) {
        String str_content=getContent();
        String url = "http://app-server.example:8090/hbmiddleware/appinterface/customFuncSort/saveInfo";
        // Sends the logged-in user's uid, the JSON from getContent and the fixed type MOBILE as
        // form parameters.
        OkHttpUtils.post().url(url).
                addParams("userName", ContextLogonManager.get(context).getLoggedUser().getUid()).
                addParams("content",str_content).
                addParams("type","MOBILE").
                build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {
                MyLogUtils.showLog("用户自定义应用信息保存异常",e.toString());
                MyLogUtils.questUrlError(e.toString(),context);
                DialogUtils.closeLoadingDialog();
            }

            @Override
            public void onResponse(String s, int i) {
                MyLogUtils.showLog("用户自定义应用信息保存  ",s);
                ResultInfo bean= JSON.parseObject(s,ResultInfo.class);
                // Only a result of "1" counts as success and closes the screen. Otherwise the
                // dialog closes and the user's current arrangement stays on screen.
                if("1".equals(bean.result)){
                    MyLogUtils.showToas(context,"提交成功！");
                    DialogUtils.closeLoadingDialog();
                    finish();
                }else{
                    MyLogUtils.showToas(context,"提交失败!");
                    DialogUtils.closeLoadingDialog();
                }
            }
        });
    }
    /**
     *@abstract 获取上传json
     * */
    private String getContent(){
        // showCode follows list_ydz's current order, so drags in the shown list decide the saved
        // order. deleteCode lists the hidden functions.
        List<String> list_showc=new ArrayList<>();
        for(int i=0;i<list_ydz.size();i++){
            list_showc.add(list_ydz.get(i).getFuncCode());
        }
        List<String> list_deletec=new ArrayList<>();
        for(int j=0;j<list_wdz.size();j++){
            list_deletec.add(list_wdz.get(j).getFuncCode());
        }
        HomeZdyEntity bean_zdy=new HomeZdyEntity();
        bean_zdy.setType(1);
        bean_zdy.setShowCode(list_showc);
        bean_zdy.setDeleteCode(list_deletec);
        // fastjson's second argument turns on pretty formatting of the uploaded JSON.
        String str_content= JSON.toJSONString(bean_zdy,true);
        MyLogUtils.showLog("fjf","自定义顺序json  "+str_content);
        return  str_content;

    }

    private void initView(){
        ada_ydz=new YdzworkAda(context,list_ydz);
        ada_wdz=new WdzworkAda(context,list_wdz);
        rlv_ydz.setLayoutManager(new FullyLinearLayoutManager(context));
        rlv_wdz.setLayoutManager(new FullyLinearLayoutManager(context));
        rlv_ydz.setAdapter(ada_ydz);
        rlv_wdz.setAdapter(ada_wdz);
        rlv_ydz.setItemAnimator(new DefaultItemAnimator());
        rlv_wdz.setItemAnimator(new DefaultItemAnimator());
        // Shown list: a long press drags items up or down to reorder them, and a swipe in either
        // direction hides an item.
        ItemTouchHelper item_ydz=new ItemTouchHelper(new ItemTouchHelper.Callback() {
            @Override
            public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                final int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
                final int swipeFlags = ItemTouchHelper.LEFT|ItemTouchHelper.RIGHT;
                return makeMovementFlags(dragFlags,swipeFlags);
            }

            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
                // The backing list is swapped together with the adapter move so that getContent
                // sees the order on screen. A long drag arrives as successive adjacent swaps.
                Collections.swap(list_ydz,viewHolder.getAdapterPosition(),target.getAdapterPosition());
                ada_ydz.notifyItemMoved(viewHolder.getAdapterPosition(),target.getAdapterPosition());
                return false;
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {//滑动到未定制中
                // The item is copied to the end of the hidden list before it is removed from the
                // shown list at the same position.
                list_wdz.add(list_ydz.get(viewHolder.getAdapterPosition()));
                ada_wdz.notifyDataSetChanged();
                list_ydz.remove(viewHolder.getAdapterPosition());
                ada_ydz.notifyItemRemoved(viewHolder.getAdapterPosition());
            }

            @Override
            public boolean isLongPressDragEnabled() {
                return true;
            }

            @Override
            public boolean isItemViewSwipeEnabled() {
                return true;
            }
        });
        item_ydz.attachToRecyclerView(rlv_ydz);

        // Hidden list: long-press drag is off and onMove refuses moves, so a swipe is the only
        // action, and it appends the item to the end of the shown list.
        ItemTouchHelper item_wdz=new ItemTouchHelper(new ItemTouchHelper.Callback() {
            @Override
            public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                final int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
                final int swipeFlags = ItemTouchHelper.LEFT|ItemTouchHelper.RIGHT;
                return makeMovementFlags(dragFlags,swipeFlags);
            }

            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
                return false;
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {//滑动到已定制中
                list_ydz.add(list_wdz.get(viewHolder.getAdapterPosition()));
                ada_ydz.notifyDataSetChanged();
                list_wdz.remove(viewHolder.getAdapterPosition());
                ada_wdz.notifyItemRemoved(viewHolder.getAdapterPosition());
            }

            @Override
            public boolean isLongPressDragEnabled() {
                return false;
            }

            @Override
            public boolean isItemViewSwipeEnabled() {
                return true;
            }
        });
        item_wdz.attachToRecyclerView(rlv_wdz);
    }

    /**
     * Back finishes without posting, so the in-memory rearrangement is discarded.
     */
    @OnClick({R.id.page_back})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.page_back:
                finish();
                break;
        }
    }

    /**
     * Bound to page_help by the view binder. onCreate relabels and recolours that button as the
     * confirm action.
     */
    @OnClick(R.id.page_help)
    public void onClick() {
        DialogUtils.showLoadingDialog(context, "正在提交...", false);
        requestUserPower();
    }
}

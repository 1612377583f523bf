/*
 * Shows the logged-in user's functions in two vertical lists: those marked as customized and those
 * that are not. onCreate binds the views and creates both adapters, wires the back button, then
 * showMyApplys reads the power JSON string held by the logon manager, parses it with fastjson and
 * flattens every function of every app system into list_dz. list_dz is the state both adapters
 * share: YdzHomeAdapter shows only entries whose is_dz flag is true, rebuilding that filtered view
 * on every call, while WdzHomeAdapter indexes list_dz directly. The calls must run in this order,
 * because showMyApplys notifies adapters that initView creates.
 */
package com.zaltavio.hebeizy.work;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.squareup.picasso.Picasso;
import com.zaltavio.android.agents.ContextLogonManager;
import com.zaltavio.hebeizy.R;
import com.zaltavio.hebeizy.publiccloud.connect.BaseActivity;
import com.zaltavio.hebeizy.work.entity.ApplysureEnity;
import com.zaltavio.hebeizy.work.entity.AppsystemEntity;

import java.util.ArrayList;
import java.util.List;

public class ApplySureAty extends BaseActivity implements View.OnClickListener {

    /**
     * Set to this activity in initView and used for the logon manager lookup and the Picasso image
     * loads.
     */
    Context context;
    Button btn_back;
    TextView tv_title;
    RecyclerView rlv_ydz;
    RecyclerView rlv_wdz;
    YdzHomeAdapter ydzHomeAdapter;
    WdzHomeAdapter wdzHomeAdapter;

    /**
     * One entry per function in the parsed power data, in parse order; both adapters read it, so
     * it must only change on the main thread before a notify.
     */
    List<ApplysureEnity> list_dz = new ArrayList<>();
    List<String> list_spf = new ArrayList<>();
    /**
     * Filled in step with list_dz, so names keep the same order and a function listed under two
     * systems appears twice.
     */
    List<String> list_usersys = new ArrayList<>();//用户拥有的功能名称
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_applysure);
        // initView has to come before initData, since showMyApplys calls notifyDataSetChanged on
        // the adapters created there.
        initView();
        initListener();
        initData();
    }
    private void initView() {
        context=this;
        btn_back = (Button) findViewById(R.id.page_back);
        tv_title = (TextView) findViewById(R.id.page_title);
        rlv_ydz = (RecyclerView) findViewById(R.id.atyappsu_rlv_ydz);
        rlv_wdz = (RecyclerView) findViewById(R.id.atyappsu_rlv_wdz);
        rlv_ydz.setLayoutManager(new LinearLayoutManager(this));
        rlv_wdz.setLayoutManager(new LinearLayoutManager(this));
        ydzHomeAdapter = new YdzHomeAdapter();
        wdzHomeAdapter = new WdzHomeAdapter();
        rlv_ydz.setAdapter(ydzHomeAdapter);
        rlv_wdz.setAdapter(wdzHomeAdapter);
    }

    private void initData() {
        tv_title.setText("应用定制");
        showMyApplys();
    }
    private void initListener() {
        btn_back.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if(v==btn_back){
            finish();
        }
    }

    /**
     * 显示我的应用
     */
    private void showMyApplys() {
        // The power value is a JSON string; when it is null or empty nothing is added and neither
        // adapter is notified, so both lists stay empty.
        String power = ContextLogonManager.get(context).getPower();
        Log.e("fjf","showMyApplys"+power);
        if(!TextUtils.isEmpty(power)) {
            AppsystemEntity appsystemEntity = JSON.parseObject(power, AppsystemEntity.class);
            // A parse that yields no entity or no app system list ends here before any notify,
            // leaving list_dz empty.
            if (appsystemEntity == null || appsystemEntity.getAppSystem() == null) {
                return;
            }
            List<AppsystemEntity.AppSystemBean> list_appsys = appsystemEntity.getAppSystem();
            for (int i = 0; i < list_appsys.size(); i++) {
                List<AppsystemEntity.AppSystemBean.FuncsBean> list_fun = list_appsys.get(i).getFuncs();
                // Each system's funcs list is read without a null check, so every system in the
                // power data is expected to carry one.
                for (int j = 0; j < list_fun.size(); j++) {
                    list_usersys.add(list_fun.get(j).getFuncName());
                    ApplysureEnity entity_appsure = new ApplysureEnity();
                    entity_appsure.setIv(list_fun.get(j).getFuncLogo());
                    entity_appsure.setTv(list_fun.get(j).getFuncName());
                    // Every function starts as not customized, so YdzHomeAdapter shows no rows
                    // until some entry's flag becomes true.
                    entity_appsure.setIs_dz(false);
                    list_dz.add(entity_appsure);
                }
            }
            // Both adapters are notified once after the whole loop, since both read the same
            // list_dz.
            ydzHomeAdapter.notifyDataSetChanged();
            wdzHomeAdapter.notifyDataSetChanged();
        }
    }


    /**
     * Adapter for customized functions; its rows come from a filtered view of list_dz rather than
     * a list of its own.
     */
    class YdzHomeAdapter extends RecyclerView.Adapter<YdzHomeAdapter.MyViewHolder>{
        @Override
        public YdzHomeAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            YdzHomeAdapter.MyViewHolder holder = new YdzHomeAdapter.MyViewHolder(
                    LayoutInflater.from(ApplySureAty.this).inflate(R.layout.applysu_item, parent,
                            false));
            return holder;
        }
        @Override
        public void onBindViewHolder(YdzHomeAdapter.MyViewHolder holder, int position) {
            // position indexes the filtered list, not list_dz: with flags [false, true, true],
            // position 0 binds list_dz entry 1 and position 1 binds entry 2.
            ApplysureEnity item = ydzList().get(position);
                // The stored logo path is appended to a fixed server base; if the load fails the
                // fallback drawable is shown, and fit() scales the image to the view's size.
                Picasso
                        .with(context)
                        .load("http://portal.example:8090/hbmiddleware/"+item.getIv())
                        .error(R.drawable.hehualogo)
                        .fit()
                        .into(holder.iv_logo);
                holder.tv.setText(item.getTv());
        }
        @Override
        public int getItemCount() {
            return ydzList().size();
        }
        /**
         * Builds a fresh copy on every call, so getItemCount and each bind scan all of list_dz;
         * the result always matches the current flags.
         */
        private List<ApplysureEnity> ydzList() {
            List<ApplysureEnity> result = new ArrayList<>();
            for (ApplysureEnity e : list_dz) {
                if (e.is_dz()) {
                    result.add(e);
                }
            }
            return result;
        }
        class MyViewHolder extends RecyclerView.ViewHolder {
            TextView tv;
            ImageView iv_logo;
            ImageView iv_jh;
            public MyViewHolder(View view) {
                super(view);
                tv = (TextView) view.findViewById(R.id.id_num);
                iv_logo = (ImageView) view.findViewById(R.id.applysu_iv_logo);
                iv_jh = (ImageView) view.findViewById(R.id.applysu_iv_logo);
            }
        }
    }

    /**
     * Adapter for functions not yet customized; its item count is the full size of list_dz.
     */
    class WdzHomeAdapter extends RecyclerView.Adapter<WdzHomeAdapter.MyViewHolder>{
        @Override
        public WdzHomeAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            WdzHomeAdapter.MyViewHolder holder = new WdzHomeAdapter.MyViewHolder(
                    LayoutInflater.from(ApplySureAty.this).inflate(R.layout.item_home, parent,
                            false));
            return holder;
        }
        @Override
        public void onBindViewHolder(WdzHomeAdapter.MyViewHolder holder, int position) {
            // Only entries whose flag is false get their logo and name set; for a customized entry
            // this bind leaves the holder's views untouched.
            if(!list_dz.get(position).is_dz()){
                Picasso
                        .with(context)
                        .load("http://portal.example:8090/hbmiddleware/"+list_dz.get(position).getIv())
                        .error(R.drawable.hehualogo)
                        .fit()
                        .into(holder.iv_logo);
                holder.tv.setText(list_dz.get(position).getTv());
            }
        }


        @Override
        public int getItemCount() {
            return list_dz.size();
        }
        class MyViewHolder extends RecyclerView.ViewHolder {
            TextView tv;
            ImageView iv_logo;
            ImageView iv_jh;
            public MyViewHolder(View view) {
                super(view);
                tv = (TextView) view.findViewById(R.id.id_num);
                iv_logo = (ImageView) view.findViewById(R.id.applysu_iv_logo);
                iv_jh = (ImageView) view.findViewById(R.id.applysu_iv_logo);
            }
        }
    }

}

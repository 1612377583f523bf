/*
 * Shows an app-center screen whose three entry rows are revealed by the logged-in user's power
 * string, and routes taps on them. onCreate finds the views, makes this activity the one click
 * listener for the back button and the three rows, sets the title, and then parses the power JSON
 * to make matching rows visible. Tapping rl_yx opens BuycenterAty. rl_oa and rl_sjdown only show a
 * toast, and the back button finishes the activity.
 */
package com.zaltavio.hebeizy.work;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.zaltavio.android.agents.ContextLogonManager;
import com.zaltavio.hebeizy.R;
import com.zaltavio.hebeizy.publiccloud.connect.BaseActivity;
import com.zaltavio.hebeizy.work.entity.AppsystemEntity;

import java.util.List;

/**
 * @abstract 选择app的入口
 * */
public class YingyongAty extends BaseActivity implements View.OnClickListener{
    Button btn_back;
    TextView tv_title;
    RelativeLayout rl_oa,rl_sjdown,rl_yx;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_publiccenter);
        initView();
        initListener();
        initData();
        // Runs last because it sets visibility on the rl_* fields that initView assigns.
        showMyApplys();
    }

    /**
     * @abstract 初始化View类
     * */
    private void initView(){
        btn_back=(Button)findViewById(R.id.page_back);
        tv_title=(TextView)findViewById(R.id.page_title);
        rl_oa=(RelativeLayout)findViewById(R.id.aty_pubc_rl_oasys);
        rl_sjdown=(RelativeLayout)findViewById(R.id.aty_pubc_rl_datedown);
        rl_yx=(RelativeLayout)findViewById(R.id.aty_pubc_rl_yxsys);
    }

    /**
     * @abstract 初始化数据类
     * */
    private void initData(){
        tv_title.setText("应用中心");
    }

    /**
     * @abstract 初始化点击监听
     * */
    private void initListener(){
        btn_back.setOnClickListener(this);
        rl_oa.setOnClickListener(this);
        rl_sjdown.setOnClickListener(this);
        rl_yx.setOnClickListener(this);
    }



    private void showMyApplys(){
        String str_userpower= ContextLogonManager.get(this).getPower();
        // A missing or empty power string returns early and leaves every row as the layout defines
        // it.
        if(TextUtils.isEmpty(str_userpower)){
            return;
        }
        Log.e("fjf",str_userpower);
        // A power string that parses to JSON null, or has no appSystem list, leaves every row as
        // laid out. Entries with a null system name throw on equals.
        AppsystemEntity bean= JSON.parseObject(str_userpower,AppsystemEntity.class);
        if(bean==null||bean.getAppSystem()==null){
            return;
        }
        List<AppsystemEntity.AppSystemBean> list_appsys= bean.getAppSystem();
        // Rows match on the exact system name, and names that match no row are ignored. A
        // duplicate entry just sets the same visibility again. This loop only makes rows visible
        // and never hides them.
        for(int i=0;i<list_appsys.size();i++){
            if(list_appsys.get(i).getSystemName().equals("营销中心")){
                rl_yx.setVisibility(View.VISIBLE);
            }else if(list_appsys.get(i).getSystemName().equals("OA系统")){
                rl_oa.setVisibility(View.VISIBLE);
            }else if(list_appsys.get(i).getSystemName().equals("数据下行")){
                rl_sjdown.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onClick(View view) {
        // Compares view identity against the fields, so it relies on initView having run first.
        if(view==btn_back){
            finish();
        }else if(view==rl_oa){
            showToast("OA系统");
        }else if(view==rl_sjdown){
            showToast("数据下行");
        }else if(view==rl_yx){
            Intent it=new Intent(this, BuycenterAty.class);
            startActivity(it);
        }
    }
}

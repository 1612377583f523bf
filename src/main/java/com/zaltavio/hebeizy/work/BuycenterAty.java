/*
 * Hosts the marketing-center screen: onCreate sets the aty_buycenter layout and runs initView,
 * initListener and initData in that order, though only initView does anything, storing the
 * activity as context. onClick and onResume add no behavior of their own, so what is shown comes
 * from the layout.
 */
package com.zaltavio.hebeizy.work;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.zaltavio.hebeizy.R;
import com.zaltavio.hebeizy.publiccloud.connect.BaseActivity;

/**
 *  打开营销中心类
 */

public class BuycenterAty extends BaseActivity implements View.OnClickListener {

    Context context;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_buycenter);
        initView();
        initListener();
        initData();
    }

    private void initListener() {

    }


    @Override
    protected void onResume(){
        super.onResume();
    }

    /**
     * 初始化View
     */
    private void initView() {
        context=this;
    }

    private void initData() {

    }


    @Override
    public void onClick(View view) {

    }

}

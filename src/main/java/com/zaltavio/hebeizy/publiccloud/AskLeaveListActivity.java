/*
 * Hosts two tabs over one fragment container. Each tap replaces the container's fragment with a
 * new one and marks only its own tab as selected. The first tab is set up only on a fresh start.
 * The top bar's action opens the form for a new request.
 */
package com.zaltavio.hebeizy.publiccloud;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.zaltavio.hebeizy.R;
import com.zaltavio.hebeizy.publiccloud.connect.BaseActivity;
import com.zaltavio.hebeizy.view.TopBar;

/**
 * Leave: my requests (MyAskLeaveFragment) and the requests I approve (MyApprovalFragment), one
 * tab each; "请假" on the top bar opens a new request (AskLeaveDetailActivity).
 */
public class AskLeaveListActivity extends BaseActivity implements View.OnClickListener {
    private TextView tabMyLeave;
    private TextView tabMyApproval;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_askleave_list);
        TopBar topBar = (TopBar) findViewById(R.id.top_bar);
        topBar.setPageTitle("请假审批");
        topBar.mPageHelp.setVisibility(View.VISIBLE);
        topBar.mPageHelp.setText("请假");
        topBar.setTopBarListener(new TopBar.TopBarListener() {
            @Override
            public void onPageHelpClick() {
                startActivity(new Intent(AskLeaveListActivity.this, AskLeaveDetailActivity.class));
            }

            @Override
            public void onPageBackClick() {
                finish();
            }
        });
        tabMyLeave = (TextView) findViewById(R.id.tv_tab_myleave);
        tabMyApproval = (TextView) findViewById(R.id.tv_tab_myapproval);
        tabMyLeave.setOnClickListener(this);
        tabMyApproval.setOnClickListener(this);
        // On recreation savedInstanceState is non-null and the fragment manager restores the
        // fragment that was shown, so no new one replaces it here.
        if (savedInstanceState == null) {
            showTab(tabMyLeave, new MyAskLeaveFragment());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_tab_myleave:
                // Every tap builds a new fragment, even for the tab already shown, so that tab's
                // fragment starts afresh.
                showTab(tabMyLeave, new MyAskLeaveFragment());
                break;
            case R.id.tv_tab_myapproval:
                showTab(tabMyApproval, new MyApprovalFragment());
                break;
        }
    }

    private void showTab(TextView tab, Fragment fragment) {
        // Exactly one tab ends up selected: the one passed in.
        tabMyLeave.setSelected(tab == tabMyLeave);
        tabMyApproval.setSelected(tab == tabMyApproval);
        // replace removes whatever fragment the container held before adding the new one.
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_leave_container, fragment).commit();
    }
}

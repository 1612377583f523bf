package com.zaltavio.hebeizy.chat.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.zaltavio.hebeizy.MySecurityInterceptActivity;
import com.zaltavio.hebeizy.R;

/**
 * 群聊列表Activity
 */
public class ChatClubListActivity extends MySecurityInterceptActivity {

    /**
     * Hosts ChatClubListFragment in fragment_layout. The fragment reads any forward_msg_* extras
     * from this activity's intent.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chatclublist);
        if (savedInstanceState == null) {
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            // Added only on first creation; after recreation with saved state the fragment
            // manager restores the existing instance in the container.
            fragmentTransaction.add(R.id.fragment_layout, new ChatClubListFragment());
            fragmentTransaction.commit();
        }
        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}

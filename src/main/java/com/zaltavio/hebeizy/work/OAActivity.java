/*
 * Hosts the WithRecycleview fragment in wordc_fl under a title bar that shows the platform name.
 * The name is kept in the static OA_NAME, so an intent without "flatName" keeps and shows the last
 * platform set, or "" if none was ever set.
 */
package com.zaltavio.hebeizy.work;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.zaltavio.hebeizy.R;
import com.zaltavio.hebeizy.publiccloud.connect.BaseActivity;

/**
 * The to-do list of one OA platform (WithRecycleview); OA_NAME is the platform ("flatName") whose
 * items the list asks for.
 */
public class OAActivity extends BaseActivity {
    public static String OA_NAME = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_wordcen);
        if (getIntent().getStringExtra("flatName") != null) {
            OA_NAME = getIntent().getStringExtra("flatName");
        }
        ((TextView) findViewById(R.id.page_title)).setText(OA_NAME);
        ((Button) findViewById(R.id.page_back)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // Only on first creation: after a recreate the fragment manager restores the fragment
        // already there, and replacing it again would rebuild it and lose its state.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.wordc_fl, new WithRecycleview()).commit();
        }
    }
}

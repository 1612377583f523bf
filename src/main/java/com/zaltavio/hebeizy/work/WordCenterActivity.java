/*
 * Hosts the document directory grid as this screen's fragment, with a fixed title of 文档中心 and a
 * back button that closes the activity.
 */
package com.zaltavio.hebeizy.work;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.zaltavio.hebeizy.R;
import com.zaltavio.hebeizy.publiccloud.connect.BaseActivity;

public class WordCenterActivity extends BaseActivity {
    Context mContext;
    Button btn_back;
    TextView tv_title;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_wordcen);
        // pushFragmentToBackStack places WithRecycleview_wordc into the container from
        // getFragmentContainerId, wordc_fl. The layout set just before must contain that
        // container.
        pushFragmentToBackStack(WithRecycleview_wordc.class, null);
        mContext=this;

        btn_back=(Button)findViewById(R.id.page_back);
        tv_title=(TextView)findViewById(R.id.page_title);
        tv_title.setText("文档中心");
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
    @Override
    protected int getFragmentContainerId() {
        return R.id.wordc_fl;
    }
}

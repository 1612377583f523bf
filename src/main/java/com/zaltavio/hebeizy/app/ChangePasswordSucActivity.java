/*
 * Shows the confirmation screen after a password change. ButterKnife binds its views and title,
 * and both back controls simply finish it.
 */
package com.zaltavio.hebeizy.app;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zaltavio.hebeizy.R;
import com.zaltavio.hebeizy.publiccloud.connect.BaseActivity;

public class ChangePasswordSucActivity extends BaseActivity {

    @Bind(R.id.page_back)
    Button btn_back;
    @Bind(R.id.accs_tv_back)
    TextView tv_back;
    @Bind(R.id.page_title)
    TextView tv_title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_changecodesuc);
        // Must come after setContentView, since binding looks the ids up in the inflated layout;
        // tv_title is null until then.
        ButterKnife.bind(this);
        tv_title.setText("修改成功");
    }

    @OnClick({R.id.page_back, R.id.accs_tv_back})
    public void onClick(View view) {
        // Both ids just finish the activity; ChangePassword has already finished itself, so the
        // user returns to the screen before it.
        switch (view.getId()) {
            case R.id.page_back:
                finish();
                break;
            case R.id.accs_tv_back:
                finish();
                break;
        }
    }
}

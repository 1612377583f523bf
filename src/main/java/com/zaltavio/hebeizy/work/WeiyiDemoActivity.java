/*
 * Screen for two meeting actions through the MyWeiyiManager singleton. The create button creates a
 * meeting under the entered name and, on success, joins it using the returned result as the
 * meeting id. The join button joins the meeting whose id and name are typed in. Both joins pass
 * this activity and MainActivity.class on to joinMeeting.
 */
package com.zaltavio.hebeizy.work;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.zaltavio.hebeizy.R;
import com.zaltavio.hebeizy.main.MainActivity;
import com.zaltavio.hebeizy.utils.DialogUtils;

/**
 *
 * 参会   创建会议界面
 *
 */

public class WeiyiDemoActivity extends Activity {
    EditText et_id1;
    EditText et_nm;
    EditText et_nm1;
    Button btn_cj;
    Button btn_jr;
    TextView tv_id;
    Context context;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_weiyidemo);
        // Kept so the anonymous listeners and callbacks can reach the activity as a Context.
        context = this;
        initView();
    }

    private void initView() {
        et_id1 = (EditText) findViewById(R.id.ed_hyid1);
        et_nm = (EditText) findViewById(R.id.ed_myname);
        et_nm1 = (EditText) findViewById(R.id.ed_myname1);
        btn_cj = (Button) findViewById(R.id.btn_cjhy);
        btn_jr = (Button) findViewById(R.id.btn_jrhy);
        tv_id = (TextView) findViewById(R.id.tv_hyid);
        btn_cj.setOnClickListener (new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                // The dialog is closed in both callbacks, so it stays up until the create call
                // answers.
                DialogUtils.showLoadingDialog(context, "创建会议中...", false);

                MyWeiyiManager.getInstance().meetingCreate(et_nm.getText().toString().trim(), new MyWeiyiManager.MyWeiyiCallback() {
                    @Override
                    public void mysucess(String result) {
                        DialogUtils.closeLoadingDialog();
                        // The name is read from et_nm again at callback time, so an edit made
                        // while the meeting is being created changes the joining name.
                        MyWeiyiManager.getInstance().joinMeeting(context, result, et_nm.getText().toString().trim(), 
                                WeiyiDemoActivity.this, MainActivity.class);
                    }
                    
                    @Override
                    public void myerror(String result) {
                        DialogUtils.closeLoadingDialog();
                        Log.e("创建会议异常" , result);
                        // The error text only goes to the log; the user sees a generic toast.
                        Toast.makeText(context , "进入会议失败!" , Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
        btn_jr.setOnClickListener (new View.OnClickListener(){
            @Override
            public void onClick(View v) {

                // Trimmed text from the two join fields goes straight to joinMeeting without any
                // local checks.
                MyWeiyiManager.getInstance().joinMeeting(context , et_id1.getText().toString().trim() , et_nm1.getText().toString().trim() , 
                        WeiyiDemoActivity.this , MainActivity.class);

            }
        });
    }
}

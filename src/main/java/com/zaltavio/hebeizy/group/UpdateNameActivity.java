/*
 * Renames a club: the club id comes from the launching intent, and the trimmed text is posted to
 * club/updateInfo when the top bar's right button is tapped. The JSON reply decides the outcome.
 * If "result" is "1", it posts a sticky rename event, returns the new name with result code 1 and
 * finishes. Any other outcome shows a toast and keeps the screen open.
 */
package com.zaltavio.hebeizy.group;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.zaltavio.hebeizy.Events;
import com.zaltavio.hebeizy.R;
import com.zaltavio.hebeizy.view.TopBar;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.Map;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

public class UpdateNameActivity extends BasicActivity {
    private EditText newName;
    private String clubId;
    private String clubName;
    /**
     * Used only to read the server reply as a raw Map.
     */
    private Gson gson = new Gson();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_updatename);
        initTopBar();
        clubId = getIntent().getStringExtra("clubId");
        clubName = getIntent().getStringExtra("clubName");
        newName = (EditText) findViewById(R.id.new_name);
    }
    private void initTopBar(){
        TopBar topBar = (TopBar) findViewById(R.id.top_bar);
        topBar.setPageTitle("讨论组名称");//设置页面抬头
            topBar.mPageHelp.setVisibility(View.VISIBLE);//上方右侧按钮设置
            topBar.mPageHelp.setText("完成");
            topBar.mPageHelp.setTextColor(getResources().getColor(R.color.green_textcolor));

        topBar.setTopBarListener(new TopBar.TopBarListener() {
            @Override
            public void onPageHelpClick() {
                Log.i("aaa", "aaa " + newName.getText().toString().trim());
                // Input that is blank or only whitespace (for example "  ", which trims to "")
                // shows a toast and sends no request.
                if (!"".equals(newName.getText().toString().trim())){
                    updateTeamName();
                }else{
                    Toast.makeText(UpdateNameActivity.this, "您输入的名称不合法，请重新输入!", Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onPageBackClick() {
                    UpdateNameActivity.this.finish();
            }
        });
    }

    /**
     * Posts the toast through runOnUiThread, so the HTTP callbacks can call it whatever thread
     * they run on.
     */
    private void showToast(final String string, final int asTime){
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(UpdateNameActivity.this, string, asTime).show();
            }
        });
    }

    private void updateTeamName(){
        // The request carries clubId and the trimmed name as form parameters.
        String url = IConfig.HTTP_ROOT + "club/updateInfo";

        OkHttpUtils
                .post()
                .url(url)
                .addParams("clubId", clubId)
                .addParams("clubName", newName.getText().toString().trim())
                .build()
                .execute(new StringCallback() {
                             @Override
                             public void onError(Call call, Exception e, int id) {
                                 showToast("用户信息修改失败", Toast.LENGTH_SHORT);
                             }
                             @Override
                             public void onResponse(String s, int i) {
                                    Map<String, String> map;
                                    try {
                                        // In a raw Map, Gson turns JSON numbers into Double, so
                                        // only a string "1" for result passes the check below.
                                        map = gson.fromJson(s, Map.class);
                                    } catch (JsonSyntaxException e) {
                                        map = null;
                                    }
                                    // Both malformed JSON and an empty reply end here; fromJson
                                    // returns null for an empty string.
                                    if (map == null) {
                                        showToast("用户信息修改失败", Toast.LENGTH_SHORT);
                                        return;
                                    }
                                 if ("1".equals(map.get("result"))) {
                                     showToast("用户信息修改成功", Toast.LENGTH_SHORT);
                                     // Posted sticky, so EventBus also keeps it for later sticky
                                     // subscribers; GroupTeamFragment reloads its list when it
                                     // arrives.
                                     EventBus.getDefault().postSticky(new Events.UpdClubNameMsEvent(newName.getText().toString().trim()));
                                     // Skips setting the result and finishing if the activity is
                                     // already closing.
                                     if (!UpdateNameActivity.this.isFinishing()) {
                                         setResult(1,new Intent().putExtra("newName",newName.getText().toString()));
                                         // 返回修改姓名
                                         UpdateNameActivity.this.finish();
                                     }
                                 } else {
                                     // If the reply has no errormsg, string concatenation shows
                                     // "null" after the message.
                                     showToast("用户信息修改失败："+ map.get("errormsg") , Toast.LENGTH_SHORT);
                                 }
                             }
                         }
                );

    }
}

/*
 * Shows the requesting app's label and icon, then after a one-second wait hands the logged-in
 * user's uid, password and auth code back to the caller as result extras. onCreate loads these
 * values into fields, and a background thread then reads them. If uid and password are present,
 * the thread finishes with RESULT_OK; otherwise it opens LoginActivity with SENDINENT set. When
 * that login returns RESULT_OK, onActivityResult reloads the fields and returns the same three
 * extras.
 */
package com.zaltavio.hebeizy;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaltavio.android.agents.ContextLogonManager;
import com.zaltavio.android.agents.User;
import com.zaltavio.android.utils.StringUtils;
import com.zaltavio.hebeizy.login.LoginActivity;

public class OtherAppVerify extends Activity{
    private String uid;
    private String authCode;
    private String password;
    private String packageName;
    public static final String SENDINENT= "sendIntentToLogin";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // the user's id, password and auth code go only to an app signed with this app's key
        String caller = getCallingPackage();
        // A null caller, which means the activity was not started for a result, skips the
        // signature comparison and continues.
        if (caller != null && getPackageManager().checkSignatures(getPackageName(), caller) != PackageManager.SIGNATURE_MATCH) {
            finish();
            return;
        }
        setContentView(R.layout.activity_otherappverify);

        // PACKAGE_NAME only drives the displayed label and icon. If the name is missing or
        // unknown, the layout keeps its defaults, because NameNotFoundException is caught and
        // printed.
        packageName = getIntent().getStringExtra("PACKAGE_NAME");
        if(StringUtils.hasText(packageName)) {
            System.out.print(packageName);
            try {
                PackageInfo packageInfo = this.getPackageManager().getPackageInfo(packageName, 0);
                if(packageInfo != null) {
                    TextView otherAppName = (TextView) findViewById(R.id.txtOtherAppName);
                    otherAppName.setText(packageInfo.applicationInfo.loadLabel(this.getPackageManager()).toString());
                    ImageView otherAppIcon = (ImageView) findViewById(R.id.ImgOtherAppIcon);
                    otherAppIcon.setImageDrawable(packageInfo.applicationInfo.loadIcon(this.getPackageManager()));

                }
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
            // This has to run before JumpThread starts, since the thread decides between returning
            // and logging in by reading uid and password.
            getUserMsg();

        new JumpThread().start();

    }

    private void getUserMsg(){
        User user =  ContextLogonManager
                .get(this)
                .getLoggedUser();
        // When no session is active, a remembered session is restored, but the fields below are
        // still read from the user object fetched above.
        if( !user.isLogged()){
            ContextLogonManager
                    .get(this)
                    .restoreRememberedLoggedSession();
        }
            uid = user.getUid();
            password = user.getPassword();
            authCode = user.getAuthCode();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any other result code, such as a cancelled login, leaves this activity open without
        // setting a result.
        if(resultCode == RESULT_OK) {
            getUserMsg();
            Intent intent = new Intent();
            intent.putExtra("UID", uid);
            intent.putExtra("PASSWORD", password);
            intent.putExtra("AUTHCODE", authCode);
            setResult(RESULT_OK, intent);
            finish();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Started once from each onCreate.
     */
    private class JumpThread extends Thread {
        public void run() {
            try {
                // An interrupt only shortens the wait; the credential check below still runs.
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            if(StringUtils.hasText(uid) && StringUtils.hasText(password)) {
                Intent intent = new Intent();
                intent.putExtra("UID", uid);
                intent.putExtra("PASSWORD", password);
                intent.putExtra("AUTHCODE", authCode);

                setResult(RESULT_OK, intent);
                finish();
            } else {
                Log.e("xixi3","aa OtherAppVerify.java");
                Intent intent = new Intent(OtherAppVerify.this, LoginActivity.class);
                intent.putExtra(SENDINENT,true);
                // onActivityResult never inspects request code 1; only the result code decides
                // what happens.
                startActivityForResult(intent,1);
            }
        }
    }
}

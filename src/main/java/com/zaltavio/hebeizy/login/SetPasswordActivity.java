/*
 * Sets or changes the gesture protection password. When a password is already stored, the user
 * must first draw the old one; after that the new one is drawn twice. Two matching entries of at
 * least 5 characters are saved through resetPassWord, the is_xiugaimm preference is set to true,
 * ReLoginActivity is told to stop via broadcast, and the screen finishes. With no stored password
 * the old-password step is skipped and an explanatory alert opens. onCreate also posts two
 * EventBus refresh events and sends the user to LoginActivity when only CA login is active.
 */
package com.zaltavio.hebeizy.login;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.zaltavio.android.agents.ContextLogonManager;
import com.zaltavio.android.uis.BaseActivity;
import com.zaltavio.android.utils.BitmapUtil;
import com.zaltavio.android.utils.StringUtils;
import com.zaltavio.hebeizy.R;
import com.zaltavio.hebeizy.SmartFront;
import com.zaltavio.hebeizy.SpUtil;
import com.zaltavio.hebeizy.view.TopBar;
import com.zaltavio.hebeizy.work.entity.MyFirstEventEntity;

import org.greenrobot.eventbus.EventBus;

/**
 * @Description:手势密码设置页面
 */
public class SetPasswordActivity extends BaseActivity {
	public final static String ACTION_STOPSETPASSWORD = "com.zaltavio.hebeizy.login.StopSetPasswod";
	public final static String ACTION_FIRSTSETPASSWORD = "com.zaltavio.hebeizy.login.FirstSetPassword";
	
	private LocusPassWordView lpwv;
	private View mRootView;
	/**
	 * First entry of the new password; empty means the next valid entry counts as the first, and
	 * it is reset to null when the confirmation differs.
	 */
	private String firstTimePassword;
	/**
	 * Stays true until the old password has been verified or no password is stored locally; while
	 * true, every entry is treated as the old password.
	 */
	private boolean needverify=true;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setpassword_activity);
		EventBus.getDefault().post(new  MyFirstEventEntity(MyFirstEventEntity.WHICH_EVENT_OANEWS));// 刷新信息中心
		EventBus.getDefault().post(new  MyFirstEventEntity(MyFirstEventEntity.WHICH_EVENT_OA));// 刷新OA
		boolean isLogin = ContextLogonManager.get(SetPasswordActivity.this).isLogin();
		boolean isCALogin = ContextLogonManager.get(SetPasswordActivity.this).isCALogin();
		// finish() does not return from onCreate, so the rest of the setup still runs in this
		// case.
		if(!isLogin && isCALogin){
			Intent intent = new Intent(SetPasswordActivity.this,LoginActivity.class);
			startActivity(intent);
			finish();
		}
		mRootView = findViewById(R.id.rootView);
		TopBar topBar = (TopBar) findViewById(R.id.top_bar);
		topBar.setPageTitle("手势密码设置");
		topBar.setTopBarListener(new TopBar.TopBarListener() {			
			
			@Override
			public void onPageHelpClick() {
				
			}
			
			@Override
			public void onPageBackClick() {
				back();
			}
		});
		lpwv = (LocusPassWordView) findViewById(R.id.mLocusPassWordView);
		lpwv.setOnCompleteListener(new LocusPassWordView.OnCompleteListener() {
			
			@Override
			public void onHelp() {
				
			}
			
			@Override
			public void onComplete(String mPassword) {
				// The pattern is cleared before any check, so each outcome leaves the view empty
				// for the next entry.
				lpwv.clearPassword();
				if(needverify){
					//需要先验证密码输入是否正确
					if(lpwv.verifyPassword(mPassword)){
						showDialog("保护密码输入正确,请输入新的保护密码");
						needverify = false;
						return;
					}else{
						showDialog("错误的保护密码,请重新输入");
						return;
					}
				}
				// Entries shorter than 5 characters are rejected before the two-entry flow; a
				// 4-character string gets the too-short message and firstTimePassword keeps its
				// value.
				if(StringUtils.isNotEmpty(mPassword) && mPassword.length()>=5){
					if(!StringUtils.hasText(firstTimePassword)){
						//第一次输入密码
						firstTimePassword = mPassword;
						showDialog("请再次输入新的保护密码");
					}else{
						// Example: "12369" then "12369" saves the password; "12369" then "12358"
						// clears firstTimePassword, so the next entry starts over as a first
						// entry.
						if(firstTimePassword.equals(mPassword)){
							//两次密码一致
							lpwv.resetPassWord(mPassword);
							showDialog("保护密码设置成功,请记住新的保护密码");
							SpUtil.writeBoolean(SetPasswordActivity.this, "is_xiugaimm", true);
							
							Intent intent = new Intent(ReLoginActivity.ACTION_STOPSELF);
							sendBroadcast(intent);
							
							finish();
						}else{
							firstTimePassword = null;
							showDialog("两次密码输入不一致，请重新输入");
						}
					}
				}else{
					showDialog("保护密码太短,请重新输入");
				}
			}
		});
		
		// showDialog(0) is the Activity int overload, which opens the managed dialog built by
		// onCreateDialog, not the private String version below.
		if(lpwv.isPasswordEmpty()){//本地没有密码
			needverify =false;
			showDialog(0);
		}else{
			showToast("请输入旧的保护密码");
		}
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(R.string.setpassword_alert);
		builder.setPositiveButton("我知道了", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				showToast("请输入新的保护密码");
			}
		});
		return builder.create();
	}

	/**
	 * Goes home and sets the lock status to true, leaving this activity unfinished in its task.
	 */
	protected void back() {
		Intent intent = new Intent(Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_HOME);
		startActivity(intent);
		SmartFront.changeLockStatus(true);
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
        lpwv.stopTimer();
        lpwv.recycleAllBitmap();
		BitmapUtil.unbindDrawablesSelf(mRootView);
		super.onDestroy();
	}

	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch(keyCode){
            case KeyEvent.KEYCODE_BACK:
            	back();
                // Returning true consumes back, so the superclass never handles it here.
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }
	
	/**
	 * Despite the name, shows only a toast.
	 */
	private void showDialog(String title){
		showToast(title);
	}

	public static void handAction(Context context) {
		Intent intent = new Intent();
		intent.setClass(context, SetPasswordActivity.class);
		context.startActivity(intent);
	}
	
	/**
	 * The context must be an Activity, since it is cast to call overridePendingTransition; any
	 * other context throws ClassCastException after the start call.
	 */
	public static void handActionLeftIn(Context context) {
		Intent intent = new Intent();
		intent.setClass(context, SetPasswordActivity.class);
		context.startActivity(intent);
		((Activity)context).overridePendingTransition(android.R.anim.slide_in_left,
				android.R.anim.slide_out_right);
	}
}

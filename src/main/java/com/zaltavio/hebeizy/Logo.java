/*
 * Runs the app's splash screen: the logo fades in over one second, then a locally cached ad image
 * or GIF may be shown over it with a skip label, and then the app moves on to IntroduceActivity.
 * Every way out posts MSG_VERSION_CHECK_TIMEOUT to the main-thread handler: a skip click, the end
 * of the countdown, a missing file or a load error. That message cancels the timer, starts
 * IntroduceActivity and finishes this screen. A java.util.Timer thread or a CountDownTimer drives
 * the countdown, and the Timer thread reaches the views only through handler messages. Contact
 * data is refreshed in the background at creation, and the splash never waits for it.
 */
package com.zaltavio.hebeizy;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.bumptech.glide.request.target.Target;
import com.google.gson.Gson;
import com.zaltavio.android.MobDits;
import com.zaltavio.android.agents.ContextLogonManager;
import com.zaltavio.android.uis.BaseActivity;
import com.zaltavio.android.utils.FileUtils;
import com.zaltavio.hebeizy.DBBean.B_EMPLOYEE;
import com.zaltavio.hebeizy.DBBean.B_EMP_DEPT;
import com.zaltavio.hebeizy.app.DownloadContacts;
import com.zaltavio.hebeizy.login.IntroduceActivity;
import com.zaltavio.hebeizy.main.bean.CompanyImageBean;
import com.zaltavio.hebeizy.utils.MyLogUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;

import org.litepal.crud.DataSupport;

public class Logo extends BaseActivity {
	/**
	 * Folder the ad file must already be in. Both display paths build the path as this folder plus
	 * a bare file name, and treat a missing file as no ad.
	 */
	public static String GUANGGAO_DIR = FileUtils.getCommonsDataDirectory().getPath() + "/guanggao_file/";// 目标文件存储的文件夹路径
	private ImageView imgLogo;
	private RelativeLayout rl_show_gif;
	private ImageView iv_ad_gif;
	private RelativeLayout rl_show_ad;
	private ImageView iv_ad_img;
	private TextView pass_tv;
	private final int MSG_GOTOGUANGGAO = 50;
	/**
	 * Handler message codes: MSG_VIEW redraws the skip label from timerNo, MSG_ENABLED disables
	 * the label, and MSG_VERSION_CHECK_TIMEOUT leaves the splash.
	 */
	private final int MSG_VIEW = 100;
	private final int MSG_ENABLED = 101;
	private final int MSG_VERSION_CHECK_TIMEOUT = 102;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.log);
		imgLogo = (ImageView) findViewById(R.id.ImgLogo);
		rl_show_ad = (RelativeLayout) findViewById(R.id.rl_show_ad);
		iv_ad_img = (ImageView) findViewById(R.id.iv_ad_img);
		pass_tv = (TextView) findViewById(R.id.pass_tv);
		pass_tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Skipping posts the same leave message as the end of the countdown, with no
				// delay, so the app goes to IntroduceActivity at once.
				handler.sendEmptyMessageDelayed(MSG_VERSION_CHECK_TIMEOUT,0);
			}
		});
		rl_show_gif = (RelativeLayout) findViewById(R.id.rl_show_gif);
		iv_ad_gif = (ImageView) findViewById(R.id.iv_ad_gif);


		// Starts before any ad logic and only logs its outcome, so the splash goes on whether or
		// not the contacts refresh succeeds.
		updateContactData();
	}

	/*
	 *启动APP时，每次都拉去最新的通讯录数据
	 */
	private void updateContactData(){
		String userId = ContextLogonManager.get(this).getLoggedUser().getUid();
		// With no logged-in user id there is nothing to refresh, so no request is made.
		if (!TextUtils.isEmpty(userId)) {
			DownloadContacts downloadContacts = new DownloadContacts(userId);
			downloadContacts.updateContacts(new DownloadContacts.DownloadContactsListener() {
				@Override
				public void onSuccess() {
					MyLogUtils.showLog("fjf", "每一次进来刷新通讯录成功！");
				}

				@Override
				public void onError(String message) {
					MyLogUtils.showLog("fjf", "每一次进来刷新通讯录失败！");
				}
			});
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		// The fade is started from onStart, and the ad check runs only after the one-second
		// animation ends, because panduanGuangg is called from the animation's end listener.
		startAni();
	}


	/**
	 * Finds the company id for the logged user. It looks up one employee row whose USERNAME equals
	 * the uid, then every department row for that employee's USERID. An empty id or "-1" leaves
	 * the splash; any other id asks the server for that company's ad.
	 */
	private void isHasCompanyId() {
		String uid = ContextLogonManager.get(this).getLoggedUser().getUid();
		MyLogUtils.showLog("fjf", "广告页账号  " + uid);
		if (!TextUtils.isEmpty(uid)) {
			List<B_EMPLOYEE> find = DataSupport.select(new String[]{"REALNAME", "SEX"
					, "USERID", "USERNAME", "MOBILE",
					"PICTUREPATH"}).where("USERNAME = ?", uid).limit(1).find(B_EMPLOYEE.class);
			if (find.size() != 0) {
				List<B_EMP_DEPT> emp_depts = DataSupport.select(new String[]{"COMPANYID"})
						.where("USERID = ?", find.get(0).USERID).find(B_EMP_DEPT.class);

				// Each pass overwrites MobDits.myID, so with several departments the last row's
				// company wins; with none, the static keeps whatever value it had before.
				for (int i = 0; i < emp_depts.size(); i++) {
					B_EMP_DEPT b_emp_dept = emp_depts.get(i);
					MyLogUtils.showLog("我的公司ID", b_emp_dept.COMPANYID);
					MobDits.myID = b_emp_dept.COMPANYID;
				}
			}
			if (TextUtils.isEmpty(MobDits.myID) || "-1".equals(MobDits.myID)) {
				handler.sendEmptyMessageDelayed(MSG_VERSION_CHECK_TIMEOUT,0);
			} else {
				getImageFromService(MobDits.myID);
			}
		}else {
			handler.sendEmptyMessageDelayed(MSG_VERSION_CHECK_TIMEOUT,0);
		}
	}

	/**
	 * 网络请求图片
	 *
	 * @param cid
	 */
	private void getImageFromService(final String cid) {
		// Posts companyId to the company-page endpoint. A network error, or a response that is
		// unparsable or lacks companyPage.image2, leaves the splash. On result "1" the ad named by
		// image2 is shown only if a file with that name is already cached.
		String TEXT_URL = "http://portal.example:8090/hbmiddleware/appinterface/user/companyPage";
		OkHttpUtils.post()
				.url(TEXT_URL)
				.addParams("companyId", cid)
				.build()
				.execute(new StringCallback() {
					@Override
					public void onError(Call call, Exception e, int id) {
						handler.sendEmptyMessageDelayed(MSG_VERSION_CHECK_TIMEOUT,0);
						MyLogUtils.showLog("fjf", "广告页错误  " + e.toString());
					}

					@Override
					public void onResponse(String response, int id) {
						MyLogUtils.showLog("fjf", "广告页  " + response);
						try {
							Gson gson = new Gson();
							CompanyImageBean friendStatus = gson.fromJson(response, CompanyImageBean.class);
							if (friendStatus == null || friendStatus.companyPage == null
									|| friendStatus.companyPage.image2 == null){
								handler.sendEmptyMessageDelayed(MSG_VERSION_CHECK_TIMEOUT,0);
								return;
							}
							if ("1".equals(friendStatus.result)) {
								String urlname = friendStatus.companyPage.image2;
								// Takes the text after the last slash as the cached file name, so
								// "a/b/spring.gif" gives "spring.gif"; with no slash, lastIndexOf
								// returns -1 and the whole string is used.
								String fileName = urlname.substring(urlname.lastIndexOf("/") + 1);
								File file = new File(GUANGGAO_DIR + fileName);
								if (!file.exists()) {
									handler.sendEmptyMessageDelayed(MSG_VERSION_CHECK_TIMEOUT,0);
									return;
								}
								if (friendStatus.companyPage.image2.endsWith("gif")) {
									rl_show_gif.setVisibility(View.VISIBLE);
									rl_show_gif.bringToFront();
									pass_tv.setVisibility(View.VISIBLE);
									pass_tv.bringToFront();

									// A 5000 ms countdown ticking each second rewrites the skip
									// label and leaves the splash when it finishes.
									MyCountDownTimer mc = new MyCountDownTimer(5000, 1000);
									mc.start();


									// Loads the cached GIF into a target with a loop count of 1,
									// so it plays once. A load error leaves the splash at once,
									// and a loaded GIF gets a black backdrop.
									Glide.with(Logo.this)
											.load(GUANGGAO_DIR + fileName)
											.listener(new RequestListener<String, GlideDrawable>() {
												@Override
												public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
														// Clearing any queued leave message before posting a
														// new one leaves a single pending navigation for
														// this error.
														handler.removeMessages(MSG_VERSION_CHECK_TIMEOUT);
														handler.sendEmptyMessageDelayed(MSG_VERSION_CHECK_TIMEOUT, 0);

													// Returning false lets Glide carry on with its
													// default failure handling on the target.
													return false;
												}

												@Override
												public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
													rl_show_gif.setBackgroundColor(getResources().getColor(R.color.black));
													return false;
												}
											})
											.into(new GlideDrawableImageViewTarget(iv_ad_gif, 1));


								} else {
									rl_show_ad.setVisibility(View.VISIBLE);
									rl_show_ad.bringToFront();
									pass_tv.setVisibility(View.VISIBLE);
									pass_tv.bringToFront();

									MyCountDownTimer mc = new MyCountDownTimer(5000, 1000);
									mc.start();


									// Fades the still image in over 1000 ms; the overridden
									// onResourceReady only calls through to the parent.
									Glide.with(Logo.this).load(GUANGGAO_DIR + fileName).crossFade(1000).into(
											new GlideDrawableImageViewTarget(iv_ad_img) {
												@Override
												public void onResourceReady(GlideDrawable drawable, GlideAnimation anim) {
													super.onResourceReady(drawable, anim);
												}
											});

								}
							}
						} catch (Exception e) {
							e.printStackTrace();
							// Any failure while parsing or setting up the views falls back to
							// leaving the splash.
							handler.sendEmptyMessageDelayed(MSG_VERSION_CHECK_TIMEOUT,0);
						}
					}
				});


	}

	/**
	 * Created on the main thread, so its messages run there. This lets Timer ticks, which run on a
	 * background thread, update pass_tv on the UI thread.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			Intent intent;
			switch (msg.what) {

				case MSG_VIEW:
					// timerNo is the value the Timer thread last decremented, so the label reads
					// 5s, then 4s, 3s and so on.
					pass_tv.setText(timerNo + "s跳过");
					pass_tv.setVisibility(View.VISIBLE);
					pass_tv.bringToFront();
					break;

				case MSG_ENABLED:
					pass_tv.setEnabled(false);
					break;
				case MSG_VERSION_CHECK_TIMEOUT:

					// The timer is stopped first so it schedules no more ticks once the splash is
					// being left.
					if (timer != null){
						timer.cancel();
					}
					intent = new Intent(Logo.this, IntroduceActivity.class);
					startActivity(intent);
					finish();
					break;
			}
		}
	};

	@Override
	protected void onDestroy() {
		// Cancelling the timer and removing every queued message keeps a pending leave or label
		// update from running after the activity is destroyed.
		if (timer != null){
			timer.cancel();
		}
		if (handler != null){
			handler.removeCallbacksAndMessages(null);
			handler.removeMessages(MSG_VERSION_CHECK_TIMEOUT);
			// MyCountDownTimer.onFinish checks this null before posting.
			handler = null;
		}
		super.onDestroy();
	}

	private void startAni() {
		// Fades the logo from fully transparent to opaque over 1000 ms.
		AlphaAnimation aa = new AlphaAnimation(0.0F, 1.0F);
		aa.setDuration(1000);
		imgLogo.startAnimation(aa);
		aa.setAnimationListener(new Animation.AnimationListener() {

			public void onAnimationStart(Animation animation) {
			}

			public void onAnimationRepeat(Animation animation) {
			}

			public void onAnimationEnd(Animation animation) {
				imgLogo.clearAnimation();
				panduanGuangg();
			}
		});
	}

	/**
	 * Decides from the file name saved under "guanggao_name_spf" whether to show an ad. An empty
	 * name, or a file absent from GUANGGAO_DIR, leaves the splash. A name ending in "gif" uses the
	 * GIF layout and anything else the still-image layout; both start the Timer countdown.
	 */
	public void panduanGuangg() {

		String fileName = SpUtil.readString(this, "guanggao_name_spf", "");
		MyLogUtils.showLog("fjf", "获取到的广告名  " + fileName);
		if (TextUtils.isEmpty(fileName)) {
			handler.sendEmptyMessageDelayed(MSG_VERSION_CHECK_TIMEOUT,0);
			return;
		}
		File file = new File(GUANGGAO_DIR + fileName);
		if (!file.exists()) {
			handler.sendEmptyMessageDelayed(MSG_VERSION_CHECK_TIMEOUT,0);
			return;
		}

		if (fileName.endsWith("gif")) {
			Glide.with(this)
					.load(GUANGGAO_DIR + fileName)

					.listener(new RequestListener<String, GlideDrawable>() {
						@Override
						public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
							// A GIF load error here does not leave early; the Timer still ends the
							// splash.
							return false;
						}

						@Override
						public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
							rl_show_gif.setBackgroundColor(getResources().getColor(R.color.black));
							return false;
						}
					}).into(new GlideDrawableImageViewTarget(iv_ad_gif, 1));

			rl_show_gif.setVisibility(View.VISIBLE);
			rl_show_gif.bringToFront();
			startTimer();

		} else {

			Glide.with(this).load(GUANGGAO_DIR + fileName).crossFade(1000).into(
					new GlideDrawableImageViewTarget(iv_ad_img) {
						@Override
						public void onResourceReady(GlideDrawable drawable, GlideAnimation anim) {
							super.onResourceReady(drawable, anim);
						}
					});

			rl_show_ad.setVisibility(View.VISIBLE);
			rl_show_ad.bringToFront();
			startTimer();
		}
	}

	/**
	 * Shared between the Timer thread, which decrements timerNo, and the handler, which reads it;
	 * startTimer does not reset timerNo.
	 */
	Timer timer;
	TimerTask timerTask;
	int timerNo = 6;

	/**
	 * Ticks first after 500 ms and then every 1000 ms. Starting from 6: 500 ms gives 5, 1500 gives
	 * 4, 2500 gives 3, 3500 gives 2 and disables the skip label, and 4500 gives 1 and leaves the
	 * splash.
	 */
	public void startTimer() {
		// Cancelling an existing timer keeps two tick threads from decrementing timerNo at the
		// same time.
		if (timer != null){
			timer.cancel();
		}
		timer = new Timer();
		timerTask = new TimerTask() {
			@Override
			public void run() {
				timerNo--;
				handler.sendEmptyMessage(MSG_VIEW);
				if (timerNo == 1) {
					handler.sendEmptyMessage(MSG_VERSION_CHECK_TIMEOUT);
				}
				if (timerNo <= 2) {
					handler.sendEmptyMessage(MSG_ENABLED);
				}
			}
		};
		timer.schedule(timerTask, 500, 1000);
	}
	/**
	 * Android countdown whose tick and finish callbacks are delivered on the looper of the thread
	 * that started it.
	 */
	class MyCountDownTimer extends CountDownTimer {


		public MyCountDownTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {

			if (handler != null) {
				handler.sendEmptyMessageDelayed(MSG_VERSION_CHECK_TIMEOUT, 0);
			}
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// Integer division shows whole seconds left; 4998 ms displays "4s跳过".
			pass_tv.setText(millisUntilFinished / 1000 + "s跳过");

			Log.e("xiaoliang", millisUntilFinished + "");
		}
	}
}

/*
 * Shows a floating overlay during a call that names the employee or employees who own the phone
 * number. showView checks the stored setting and the isShow flag, then on a background thread
 * strips a +86 or 0086 prefix, restores a remembered session if no user is logged in, and looks
 * the number up. A non-empty result is posted to mHandler, which fills the text views, attaches
 * the overlay and schedules a 20-second auto-dismiss. The isShow flag is shared by the handler,
 * the timer task, the close button, the drag listener and both removeView methods.
 */
package com.zaltavio.hebeizy.contact;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.TextView;

import com.zaltavio.android.agents.ContextLogonManager;
import com.zaltavio.android.agents.User;
import com.zaltavio.android.db.AgentDataDbHelper;
import com.zaltavio.android.utils.ObjectUtils;
import com.zaltavio.android.utils.PreferenceUtils;
import com.zaltavio.android.utils.StringUtils;
import com.zaltavio.hebeizy.QueryContact;
import com.zaltavio.hebeizy.R;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class PhoneAlertManager {

	/**
	 * Preference key for the on/off setting; a missing value reads as enabled.
	 */
	private static String SHOW_CALL = "com.zaltavio.hebeizy.contact.SHOW_CALL";
	
	/**
	 * Lazily created singleton; the Context passed on the first call is kept for its lifetime.
	 */
	private static PhoneAlertManager _INSTANCE_ = null;
	private Context mContext;
	private WindowManager manager;
	private View mView;
	private WindowManager.LayoutParams params;
	private TextView mDeptName;
	private TextView mName;

	private QueryContact mDataQueryHelper;

	/**
	 * True while the overlay is attached; checked before the lookup, after it and in the handler,
	 * so one overlay is never added twice.
	 */
	private boolean isShow = false;

	/**
	 * Set by each showView call; lets removeView(true) keep the overlay on an outgoing call when
	 * the line goes off-hook.
	 */
	private boolean isOutgoing = false;

	private Timer timer = new Timer();
	private TimerTask timerTask = null;

	private int mStatusBarHeight = 0;
	private SharedPreferences mPreferences;
	
	private PhoneAlertManager(Context context) {
		mContext = context;
		mHandler = new Handler(new Handler.Callback() {
			@Override
			public boolean handleMessage(Message msg) {
				if (msg.obj != null) {
					@SuppressWarnings("unchecked")
					List<Employee> list = (List<Employee>) msg.obj;
					if (list != null && list.size() != 0 && !isShow) {
						Employee employee = list.get(0);
						// The first employee is the primary match: its department name is shown
						// when it equals the logged user's department, otherwise getpName is
						// shown.
						if (employee.getDpID().equals(ContextLogonManager.get(mContext).getLoggedUser().getDepartmentId())) {
							mDeptName.setText(employee.getDpName());
						}else {
							mDeptName.setText(employee.getpName());
						}
						String name = employee.getName();
						if(StringUtils.hasText(employee.gettName())){
							name += ("(" + employee.gettName() + ")");
						}
						
						StringBuffer commonName = new StringBuffer("");
						
						// Other sharers are joined with leading commas, and the fifth entry onward
						// is cut off with an ellipsis suffix. With names A,B,C the text is ",B,C",
						// gets the shared-number suffix, and substring(1) drops the first comma,
						// giving "B,C共用此号码". With six entries it becomes "B,C,D...等人共用此号码".
						for (int i = 1; i < list.size(); i++) {
							if (i == 4) {
								commonName.append("...等人共用此号码");
								break;
							}
							Employee employee2 = list.get(i);
							commonName.append("," + employee2.getName());
						}
						
						if(StringUtils.hasText(commonName.toString())){
							if(list.size() > 1 && list.size() < 4 ){
								commonName.append("共用此号码");
							}
							name += ("\n" + commonName.substring(1, commonName.length()));
						}
						mName.setText(name);
						
						// The view is attached before isShow is set, and both happen on the
						// handler's thread.
						manager.addView(mView, params);
						// Auto-dismisses after 20000 ms. The task is kept in timerTask so that the
						// close button and removeView(boolean) can cancel it.
						timer.schedule(timerTask = new TimerTask() {
							@Override
							public void run() {
								if (isShow) {
									removeView();
									isShow = false;
								}
							}
						}, 20000);
						isShow = true;
					}
				}
				return true;
			}
		});
		mStatusBarHeight = ObjectUtils.getStatusBarHeight(context);
		manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		mDataQueryHelper = QueryContact.getInstance(AgentDataDbHelper.get(context));
		mPreferences = PreferenceUtils.getPreferences(context);
		
		params = new WindowManager.LayoutParams();
		// TYPE_SYSTEM_ALERT draws over other apps. NOT_TOUCH_MODAL passes touches outside the
		// overlay through, and NOT_FOCUSABLE leaves key input with the call screen.
		params.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
		params.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
				| WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
		params.x = 0;
		params.y = 50;
		params.alpha = 0.9f;
		// Top-left gravity makes x and y offsets from the top-left corner, which the drag code
		// writes directly.
		params.gravity = Gravity.LEFT | Gravity.TOP;
		params.format = 1;
		params.width = LayoutParams.WRAP_CONTENT;
		params.height = LayoutParams.WRAP_CONTENT;
		
		mView = View.inflate(context, R.layout.contact_phonealert_view, null);

		mDeptName = (TextView) mView.findViewById(R.id.dept_name);
		mName = (TextView) mView.findViewById(R.id.name);
		mView.findViewById(R.id.close).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				isShow = false;
				removeView();
				if (timerTask != null) {
					timerTask.cancel();
				}
			}
		});
		mView.setOnTouchListener(new OnTouchListener() {
			float lastX, lastY;

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					// Stores where inside the view the finger landed, so dragging keeps that point
					// under the finger.
					lastX = event.getX() - mView.getLeft();
					lastY = event.getY() - mView.getTop();
					break;
				
				case MotionEvent.ACTION_MOVE:
					if (isShow) {
						try {
							updateViewPosition(event);
						} catch (Exception e) {
						}
					}
					break;
				
				}
				return true;
			}

			private void updateViewPosition(MotionEvent event) {
				// Converts the raw screen touch point to a window position. For example, raw y
				// 300, grab offset 20 and status bar 50 give params.y = 230.
				int x = (int) (event.getRawX() - this.lastX);
				int y = (int) (event.getRawY() - this.lastY - mStatusBarHeight);
				
				params.x = x;
				params.y = y;
				manager.updateViewLayout(mView, params);
				
			}
		});
	}
	
	public boolean isShowCall() {
		return mPreferences.getBoolean(SHOW_CALL, true);
	}

	public boolean saveShowCall(boolean isShow) {
		SharedPreferences.Editor editor = mPreferences.edit();
		editor.putBoolean(SHOW_CALL, isShow);
		
		// commit writes synchronously and returns whether the write succeeded.
		return editor.commit();
	}
	
	private Handler mHandler;

	public static PhoneAlertManager get(Context context) {
		if (_INSTANCE_ == null) {
			_INSTANCE_ = new PhoneAlertManager(context);
		}
		return _INSTANCE_;
	}

	/**
	 * callType is true for an outgoing call and false for a ringing incoming one.
	 */
	public void showView(final String number,boolean callType) {
		if(!isShowCall()){
			return;
		}
		
		if (isShow) {
			return;
		}
		
		isOutgoing = callType;

		new Thread(new Runnable() {
			@Override
			public void run() {
				String newNumber = number;
				if (StringUtils.hasText(newNumber)) {
					// Both prefix checks run independently. For example, "+86" followed by digits
					// keeps only the digits; an empty or null number skips both checks.
					if (newNumber.startsWith("+86")) {
						newNumber = newNumber.substring(3);
					}
					
					if (newNumber.startsWith("0086")) {
						newNumber = newNumber.substring(4);
					}
				}
				
				User loggedUser = ContextLogonManager.get(mContext).getLoggedUser();
				// Restores the remembered session so that the handler's department comparison has
				// a logged user.
				if (!loggedUser.isLogged()) {
					ContextLogonManager.get(mContext).restoreRememberedLoggedSession();
				}
				List<Employee> list = mDataQueryHelper.getEmployeeByNumber(newNumber,mContext);
				if (list != null && list.size() != 0 && !isShow){
					try {
						// Waits 500 ms and then posts the list. The handler checks isShow again,
						// because a state change may have shown or removed the overlay in the
						// meantime.
						Thread.sleep(500);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					Message msg = mHandler.obtainMessage(0, list);
					mHandler.sendMessage(msg);
				}
			}
		}).start();
	}

	public void removeView(boolean isOffhook) {
		if (isShow) {
			// An off-hook state on an outgoing call keeps the overlay. An idle state, or off-hook
			// on an incoming call, removes it and cancels the pending auto-dismiss.
			if(isOffhook && isOutgoing){
				return;
			}
			isShow = false;
			removeView();
			if (timerTask != null) {
				timerTask.cancel();
			}
		}
	}

	private void removeView() {
		try {
			// WindowManager throws when the view is not attached, so a repeated removal is
			// silently ignored.
			manager.removeView(mView);
		} catch (Exception e) {
		}
	}
}

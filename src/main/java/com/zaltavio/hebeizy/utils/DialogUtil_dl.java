/*
 * Keeps at most one static loading dialog with an optional line of text. It also runs a countdown
 * that shows the remaining seconds and closes the dialog when the count reaches zero. A Timer
 * thread lowers a static counter every second, stores it through SpUtil under "codeerror_no" and
 * posts to a static Handler. The Handler either updates the text or closes the dialog on its own
 * thread. The dialog instance, its TextView and the counter are static and shared by every caller.
 */
package com.zaltavio.hebeizy.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.zaltavio.hebeizy.R;
import com.zaltavio.hebeizy.SpUtil;

import java.util.Timer;
import java.util.TimerTask;

/**
 * <b>功能描述：</b>动态展示数据的提示dialog     <br>
 */

public class DialogUtil_dl extends Dialog {

    private static DialogUtil_dl dialogUtils;
    /**
     * Seconds left in the current countdown; the timer thread writes it and the handler reads it.
     */
    private static int timerNo = 0 ;

    public DialogUtil_dl(Context ctx, boolean falg, String hintMessage) {
        super(ctx);
        //style文件中设置了dialog的背景属性，这句话将dialog的内部区域设置为透明，
        //弹出层的背景会跟着变化
        getContext().setTheme(R.style.dialogutil);
        this.setContentView(R.layout.dialog_layout);
        setparams(falg);
        tv = (TextView) findViewById(R.id.tvLoad);
        // When the message is empty, the text view keeps the visibility set in the layout.
        if (!TextUtils.isEmpty(hintMessage)) {
            tv.setVisibility(View.VISIBLE);
            tv.setText(hintMessage);
        }
    }

    private void setparams(boolean falg) {
        this.setCancelable(falg);//是否可以按返回键取消  true可取消
        this.setCanceledOnTouchOutside(false);//是否可以按屏幕外取消
    }

    /**
     * 显示对话框
     *
     * @param context
     */
    public static void showLoadingDialog(Context context, String message, boolean falg) {
        // Does nothing for an activity that is finishing, because its window can no longer host a
        // new dialog.
        if (context instanceof Activity && ((Activity) context).isFinishing())
        return;
        // While a dialog is visible, a new request is ignored, including its message.
        if (dialogUtils != null && dialogUtils.isShowing())
        return;
        dialogUtils = new DialogUtil_dl(context, falg, message);
        dialogUtils.show();
    }

    /**
     * 关闭
     */
    public static void closeLoadingDialog() {
        try {
            if (dialogUtils != null && dialogUtils.isShowing()) {
                Context context = dialogUtils.getContext();
                // For a finishing activity, the reference is dropped without calling dismiss.
                if (context != null && context instanceof Activity && ((Activity) context).isFinishing()) {
                    dialogUtils = null;
                    return;
                }
                dialogUtils.dismiss();
                dialogUtils = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            dialogUtils = null;
        }
    }


    /**
     * Assigned by every constructor, so it points to the text view of the dialog created most
     * recently.
     */
    static TextView tv;

    /**
     * 显示倒计时提示
     *
     * @param num_no
     */
    public static void changeText(final Context context, int num_no) {
        showLoadingDialog(context,num_no+"s",false);
        timerNo = num_no ;
        final Timer timer = new Timer();
        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                timerNo-- ;
                // Stores the count on every tick; a start of 3 writes 2, 1 and 0 over three
                // seconds.
                SpUtil.writeInt(context,"codeerror_no",timerNo);
                // Trace for num_no 3: after 1 s the count is 2 and the text shows "2s"; after 2 s
                // it shows "1s"; after 3 s the count reaches 0, so the dialog closes and the timer
                // is cancelled.
                if(timerNo<=0){
                    handler.sendEmptyMessage(0);
                    timer.cancel();
                }else {
                    handler.sendEmptyMessage(1);
                }
            }
        };
        // First tick comes after one second and then every second after that, on the Timer's own
        // background thread.
        timer.schedule(timerTask,1000,1000);
    }

    /**
     * Built with the no-argument constructor, so it is bound to the Looper of the thread that
     * first initialises this class, and the text and dismiss calls run there.
     */
    private static Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(msg.what==0){
                closeLoadingDialog();
            }else if(msg.what == 1){
                tv.setText(timerNo+"s");
            }
        }
    } ;
}

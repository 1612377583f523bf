/*
 * Runs a QR scan screen. The camera view reports each decoded string through the Delegate
 * callbacks, and the activity beeps and vibrates. It then routes the string by its shape to a
 * desktop login confirmation, a friend request or the moments screen. The camera and the IM
 * service binding follow onStart and onStop, while the beep settings are refreshed in every
 * onResume. Friend requests go out as chat messages through the bound IMService, so they report
 * failure if the binding has not connected yet. Nearly every outcome ends by finishing the
 * activity.
 */
package com.zaltavio.hebeizy.qrcodescan;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Vibrator;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.bingoogolapple.qrcode.core.QRCodeView;

import com.google.gson.Gson;
import com.orhanobut.logger.Logger;
import com.zaltavio.android.agents.ContextLogonManager;
import com.zaltavio.hebeizy.DBBean.FriendsTable;
import com.zaltavio.hebeizy.R;
import com.zaltavio.hebeizy.chat.activity.MomentsActivity;
import com.zaltavio.hebeizy.chat.service.IMService;
import com.zaltavio.hebeizy.chat.smack.ChatMessage;
import com.zaltavio.hebeizy.chat.util.IMSessionManager;
import com.zaltavio.hebeizy.main.PersonalInfoFragment;
import com.zaltavio.hebeizy.main.bean.RequestAddFriendBean;
import com.zaltavio.hebeizy.main.bean.ScanCodeAffirmInfo;
import com.zaltavio.hebeizy.main.bean.ScanCodeInfo;
import com.zaltavio.hebeizy.publiccloud.connect.BaseActivity;
import com.zaltavio.hebeizy.utils.DialogUtils;
import com.zaltavio.hebeizy.utils.MyLogUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.IOException;
import java.util.List;
import java.util.UUID;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;
import org.litepal.crud.DataSupport;

public class MineScanAty extends BaseActivity implements QRCodeView.Delegate {
    @Bind(R.id.page_back)
    Button pageBack;
    @Bind(R.id.page_title)
    TextView pageTitle;
    @Bind(R.id.zxingview)
    QRCodeView mQRCodeView;
    /**
     * Set to this activity in onCreate and used for toasts, dialogs and the service intent, so no
     * code that uses it may run before onCreate sets it.
     */
    Context context;
    /**
     * Applied to both the left and right channels of the beep, on MediaPlayer's 0 to 1 volume
     * scale.
     */
    private static final float BEEP_VOLUME = 0.10f;
    /**
     * Vibration length in milliseconds for each successful scan.
     */
    private static final long VIBRATE_DURATION = 200L;
    /**
     * Recomputed on every resume and true only while the ringer mode is normal.
     */
    private boolean playBeep;
    private boolean vibrate;
    public static final String RESULT_DELEGATE = "result_delegate";
    public static final int RESULT_RETURN = 1; // 只接受返回结果
    public static final int RESULT_HANDLE_BYSELF = 2; // 自己处理返回参数
    /**
     * Replaced in onCreate by the caller's RESULT_DELEGATE extra; when the extra is absent, the
     * result is handled here.
     */
    private int delegate = RESULT_HANDLE_BYSELF;
    private MediaPlayer mediaPlayer;
    /**
     * Filled when the IM service binding connects and null until then, which makes sendAddFriend
     * report failure.
     */
    private IMService mService;
    /**
     * Read from the launching intent and may be null; passed unchanged to
     * MomentsActivity.handAction.
     */
    private String caregister;
    private String work;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scan_code_layout);
        // Views must be bound before initData, which dereferences mQRCodeView, pageTitle and
        // pageBack.
        ButterKnife.bind(this);
        initData();
        this.context = MineScanAty.this;
        delegate = getIntent().getIntExtra(RESULT_DELEGATE, RESULT_HANDLE_BYSELF);
        caregister = getIntent().getStringExtra("caregister");
        work = getIntent().getStringExtra("work");
        MyLogUtils.showLog("扫一扫 CaptureActivity",caregister+"@"+work);
    }

    public void initData() {

        // Routes decode results and camera errors to onScanQRCodeSuccess and
        // onScanQRCodeOpenCameraError.
        mQRCodeView.setResultHandler(this);
        pageTitle.setText("扫一扫");
        pageBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();
        playBeep = true;
        AudioManager audioService = (AudioManager) getSystemService(AUDIO_SERVICE);
        // In silent or vibrate ringer mode the beep is muted, but vibration still happens.
        if (audioService.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
            playBeep = false;
        }
        // Creates the player only on the first resume that allows a beep; later resumes reuse it.
        initBeepSound();
        vibrate = true;
    }

    /*
    *   Activity启动时强制户开启照相
    *
    * */
    @Override
    protected void onStart() {
        super.onStart();
        // Starts the camera and scanning each time the activity becomes visible, which pairs with
        // stopCamera and the unbind in onStop.
        mQRCodeView.startSpotAndShowRect();
        bindIMService();

    }

    @Override
    protected void onStop() {
        // Camera and service binding are released here, so coming back to the screen restarts both
        // through onStart.
        mQRCodeView.stopCamera();
        super.onStop();
        unBindIMService();

    }


    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onScanQRCodeSuccess(String result) {
        // Scanning stops first so no further results arrive while this one is being routed.
        mQRCodeView.stopSpotAndHiddenRect();
        Logger.e("扫一扫结果", result);
        playBeepSoundAndVibrate();
        chuliResult(result);
    }

    @Override
    public void onScanQRCodeOpenCameraError() {
        Logger.e("扫一扫结果", "错误！");
        // A camera that cannot be opened closes the screen straight away.
        finish();
    }

    private void chuliResult(String result) {
        // Splits on commas up front for the moments check: "a,b" gives two parts, while "" gives a
        // single part.
        String[] resultArray=result.split(",");
        Logger.e("OAOA",""+result.startsWith("hbzy|"));
        // Branches are tried in order, so a string that starts with SMDL goes to the desktop login
        // even if it also contains exactly one comma.
        if (result.equals("")) {
            Toast.makeText(context, "扫描失败", Toast.LENGTH_SHORT).show();
        } else if (result.startsWith("SMDL")) {
            confirmLoginZhuomian(result);
        } else if (PersonalInfoFragment.QRCODE.equals(result.split(":")[0]+":")) {
            MyLogUtils.showLog("fu-添加好友", result.split(":")[1]);
            DialogUtils.showLoadingDialog(context, "正在处理...", false);
            String userid = result.split(":")[1];
            // A scan of one's own code is rejected by comparing it with the logged-in user's uid.
            if (ContextLogonManager.get(this).getLoggedUser().getUid().equals(userid)) {
                MyLogUtils.showToas_l(context, "不能添加自己为好友！");
                DialogUtils.closeLoadingDialog();
                finish();
               return;
            }
           // The local friend table is checked so that no request is sent to someone already
           // listed.
           if(panduanFriend(userid)){
               MyLogUtils.showToas(this,"对方已经成为您的好友！");
               DialogUtils.closeLoadingDialog();
               finish();
               return;
           }
            sendAddFriend(userid);
        }else if(resultArray.length==2){//表示是说说
            toMomentsAty(result);
        }else if(result.startsWith("hbzy|")){
            toMomentsAty(result);
        } else {
            // Any other content shows a hint and closes the screen.
            MyLogUtils.showToas_l(context, "请扫描业务系统内的二维码!");
            finish();
        }
    }
    /**
     * Loads every FriendsTable row through LitePal and scans them in order. Returns false when the
     * table is empty or no friendname equals userid.
     */
    public boolean  panduanFriend(String userid) {
        boolean isFriend=false;
        List<FriendsTable> friendsTables = DataSupport.findAll(FriendsTable.class);
        for (int i = 0; i <friendsTables.size() ; i++) {
            if (friendsTables.get(i).friendname.equals(userid)){
                isFriend=true;
                break;
            }
        }
        return isFriend;
    }

    /**
     * With RESULT_RETURN, the raw string goes back to the caller under MomentsActivity.ARGUS with
     * RESULT_OK. Otherwise MomentsActivity opens directly with caregister, work and the
     * FROM_QRSCANE source. Both paths finish this screen.
     */
    private void toMomentsAty(String result) {
        if(delegate == RESULT_RETURN) { // 列表返回
            Intent intent = new Intent();
            intent.putExtra(MomentsActivity.ARGUS, result);
            setResult(Activity.RESULT_OK, intent);
            finish();
        }else{
            MomentsActivity.handAction(this, result, caregister, work, MomentsActivity.FROM_QRSCANE);
            finish();
        }
    }

    /**
     * The dialog cannot be cancelled by back or outside taps, so the user must either confirm,
     * which runs loginZhuomian, or cancel, which closes the screen.
     */
    private void confirmLoginZhuomian(final String result) {
        new AlertDialog.Builder(context)
                .setTitle("桌面端登录确认")
                .setMessage("是否允许桌面端登录当前账号？")
                .setCancelable(false)
                .setPositiveButton("确认登录", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        loginZhuomian(result);
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                })
                .show();
    }

    /**
     * Sends the whole scanned string as randomCode, together with the logged-in uid. The reply is
     * parsed as ScanCodeInfo, and only a result of "1" counts as success. Every outcome closes the
     * loading dialog and finishes.
     */
    private void loginZhuomian(String result){
        DialogUtils.showLoadingDialog(context, "正在处理...", false);
        String url1 = "http://portal.example:8090/hbmiddleware/appinterface/user/setUserName";
        OkHttpUtils
                .get()
                .url(url1)
                .addParams("randomCode",result)
                .addParams("userName", ContextLogonManager.get(context).getLoggedUser().getUid())
                .build().execute(new StringCallback() {

            @Override
            public void onError(Call call, Exception e, int id) {

                Toast.makeText(context, "桌面端登陆失败！", Toast.LENGTH_SHORT).show();
                DialogUtils.closeLoadingDialog();
                finish();
            }

            @Override
            public void onResponse(String response, int id) {
                Gson gson = new Gson();
                ScanCodeInfo infoData = gson.fromJson(response, ScanCodeInfo.class);
                if ("1".equals(infoData.result)) {
                    Toast.makeText(context, "已允许桌面端登陆", Toast.LENGTH_SHORT).show();
                    DialogUtils.closeLoadingDialog();
                    finish();
                } else {
                    Toast.makeText(context, "桌面端登陆失败！", Toast.LENGTH_SHORT).show();
                    DialogUtils.closeLoadingDialog();
                    finish();
                }
            }
        });
    }
    /**
     * Queries by randomCode and parses the reply as ScanCodeAffirmInfo. A result of "1" finishes
     * with a success toast; otherwise the server's errormsg is shown before finishing. A network
     * error only shows a toast and leaves the screen open.
     */
    private void getRandomUsername(String result){
        String url2 = "http://portal.example:8090/hbmiddleware/appinterface/user/getRandomUsername";
        OkHttpUtils
                .get()
                .url(url2)
                .addParams("randomCode", result)
                .build().execute(new StringCallback() {

            @Override
            public void onError(Call call, Exception e, int id) {
                Toast.makeText(context, "网络请求失败！", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String response, int id) {
                Gson gson = new Gson();
                ScanCodeAffirmInfo acfi = gson.fromJson(response, ScanCodeAffirmInfo.class);
                if ("1".equals(acfi.result)) {
                    finish();
                    Toast.makeText(context, "登陆成功！", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(context, acfi.errormsg, Toast.LENGTH_SHORT).show();
                    finish();
                }
            }
        });
    }

    /**
     * Posts the pair to the server first, and only when its result field is "1" sends the chat
     * request through sendAddFriend, which then closes the dialog and finishes. A server error
     * message, a reply without a result field (getString throws JSONException) or a network
     * failure closes the dialog and finishes here.
     */
    private void friendsAdd(final String frienduser){
        String url = "http://portal.example:8090/hbmiddleware/appinterface/friends/add";
        OkHttpUtils
                .post()
                .url(url)
                .addParams("requestuser", ContextLogonManager.get(context).getLoggedUser().getUid())
                .addParams("frienduser", frienduser)
                .build().execute(new StringCallback() {

            @Override
            public void onError(Call call, Exception e, int id) {
                MyLogUtils.showLog("异常CaptureActivity", e.toString());
                MyLogUtils.showToas_l(context, "好友请求发送失败！");
                DialogUtils.closeLoadingDialog();
                finish();
            }

            @Override
            public void onResponse(String response, int id) {
                MyLogUtils.showLog("fu-添加好友结果", response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if("1".equals(jsonObject.getString("result"))){
                        sendAddFriend(frienduser);
                    }else{
                        MyLogUtils.showToas_l(context, jsonObject.getString("errormsg"));
                        DialogUtils.closeLoadingDialog();
                        finish();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    MyLogUtils.showLog("异常CaptureActivity", e.toString());
                    MyLogUtils.showToas_l(context, "好友请求发送失败！");
                    DialogUtils.closeLoadingDialog();
                    finish();
                }
            }
        });
    }


    private void bindIMService() {
        Intent intent = new Intent(context, IMService.class);
        // BIND_AUTO_CREATE creates the service if needed; mServiceConnection then fills mService.
        bindService(intent, mServiceConnection, BIND_AUTO_CREATE);
    }

    private void unBindIMService() {
        try {
            // unbindService throws when the connection is not registered, so the exception is only
            // logged instead of crashing onStop.
            unbindService(mServiceConnection); // 解绑
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private ServiceConnection mServiceConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // Takes the service instance from the local binder and asks it to connect when it is
            // not already connected to the IM server.
            mService = ((IMService.IMBinder) service).getService();
        /*
         * 判断是否链接服务器
         */
        if (!mService.isConnect()) {
                mService.connectIMServer(false);
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Only logs; mService keeps its old reference after a disconnect.
            Logger.e("IM服务链接失败", name.toString());
        }
    };

    /**
     * Builds a request bean with a fresh random UUID as randomcode and serializes it with Gson.
     * The JSON becomes the body of a text chat message from the current user to userid.
     */
    private void sendAddFriend(String userid) {
        Gson gson = new Gson();
        RequestAddFriendBean fb = new RequestAddFriendBean();
        fb.frienduser = userid;
        fb.requestuser = ContextLogonManager.get(this).getLoggedUser().getUid();
        fb.randomcode = UUID.randomUUID().toString();
        Log.e("xixi3","IMChatParket.java requestFriendJson = " + gson.toJson(fb));
        ChatMessage msg = ChatMessage.createTxtMsg(IMSessionManager.getIMSession(this),
                ContextLogonManager.get(this).getLoggedUser().getUid(),
                userid, gson.toJson(fb),
                "5", 0);
        // mService stays null until the binding connects, so a request made before then shows the
        // failure toast instead of sending.
        if (mService != null) {
            mService.imSendMessage(msg);
            MyLogUtils.showToas_l(context, "好友请求已发送");
        } else {
            MyLogUtils.showToas_l(context, "好友请求发送失败!");
        }
        // Runs on both branches, so the loading dialog opened in chuliResult or friendsAdd is
        // always closed and the screen finishes.
        DialogUtils.closeLoadingDialog();
        finish();
    }
    private void initBeepSound() {
        // The null check keeps a single player for the activity's life, and playBeep skips
        // creating one while beeps are muted.
        if (playBeep && mediaPlayer == null) {
            // Play the beep on the music stream.
            setVolumeControlStream(AudioManager.STREAM_MUSIC);
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setOnCompletionListener(beepListener);
            AssetFileDescriptor file = getResources().openRawResourceFd(R.raw.beep);
            try {
                mediaPlayer.setDataSource(file.getFileDescriptor(), file.getStartOffset(), file.getLength());
                // The descriptor is closed once the player has its data source.
                file.close();
                mediaPlayer.setVolume(BEEP_VOLUME, BEEP_VOLUME);
                mediaPlayer.prepare();
            } catch (IOException e) {
                // A failed load leaves mediaPlayer null, so playBeepSoundAndVibrate skips the
                // sound and the next resume tries again.
                mediaPlayer = null;
            }
        }
    }

    private void playBeepSoundAndVibrate() {
        // The sound needs both an allowed ringer mode and a prepared player, while vibration
        // depends only on the vibrate flag.
        if (playBeep && mediaPlayer != null) {
            mediaPlayer.start();
        }
        if (vibrate) {
            Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
            vibrator.vibrate(VIBRATE_DURATION);
        }
    }

    /**
     * When the beep has finished playing, rewind to queue up another one.
     */
    private final MediaPlayer.OnCompletionListener beepListener = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mediaPlayer) {
            mediaPlayer.seekTo(0);
        }
    };

}

/*
 * Shows the details of one group chat, found in the local database by the club id in the launching
 * intent, and adds the member count and member names once the IM service returns them. Each resume
 * binds to IMService and registers a member callback tagged with the club id, plus a connect
 * listener. It requests the member list at once if the service is connected and authenticated, and
 * otherwise on the next connection. Each pause removes the callback and unbinds. The latest member
 * list is what the member row passes to the member list screen, and the files row opens the club's
 * file list.
 */
package com.zaltavio.hebeizy.chat.activity;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.zaltavio.hebeizy.MySecurityInterceptActivity;
import com.zaltavio.hebeizy.R;
import com.zaltavio.hebeizy.chat.service.IMService;
import com.zaltavio.hebeizy.chat.smack.ChatClub;
import com.zaltavio.hebeizy.chat.smack.ClubUser;
import com.zaltavio.hebeizy.chat.smack.IMConnectListener;
import com.zaltavio.hebeizy.chat.util.ChatDBHelper;
import com.zaltavio.hebeizy.chat.util.IMSessionManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 群聊信息界面
 */

public class ChatClubInfoActivity extends MySecurityInterceptActivity implements View.OnClickListener{

    /**
     * Intent extra key under which callers put the club id; the same id tags the member callback
     * and is handed on to the files screen.
     */
    public static final String CHATCLUBINFO_CLUBID = "clubId";

    private Button btnBack;
    private View layout;
    private TextView tv_clubName, tv_clubNote, tv_clubId, tv_clubCreator,
            tv_mClubNick, tv_clubMebCount, tv_clubMemList;
    private IMService mService;
    private ChatClub club;
    private String clubId;
    private ChatDBHelper dbHelper;
    private View mClubFileLayout;
    /**
     * Holds the members from the most recent reply and starts empty, so tapping the member row
     * before any reply opens the member screen with an empty list. Its concrete type is ArrayList,
     * which the cast in onClick relies on.
     */
    private List<ClubUser> users = new ArrayList<ClubUser>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_clubinfo);
        // initData must run before initView, because initView fills the text fields only when a
        // club was found.
        initData();
        initView();
    }

    @Override
    protected void onResume() {
        // Binding on every resume and unbinding on every pause means the member list is requested
        // again each time the screen returns to the foreground.
        bindIMService();
        super.onResume();
    }

    private void initData() {
        dbHelper = ChatDBHelper.getInstant(this);
        clubId= getIntent().getStringExtra(CHATCLUBINFO_CLUBID);
        // If the extra is missing or the club is not stored locally, club stays null; the screen
        // still opens with empty fields and only shows a toast.
        club = dbHelper.getClubByID(clubId);
        if(club==null){
            showToast("没有找到对应群组信息，请先查看群组列表");
        }
    }

    private void initView() {
        tv_clubName = (TextView) findViewById(R.id.tv_clubName);
        tv_clubNote = (TextView) findViewById(R.id.tv_clubNote);
        tv_clubId = (TextView) findViewById(R.id.tv_clubId);
        tv_clubCreator = (TextView) findViewById(R.id.tv_clubCreator);
        tv_mClubNick = (TextView) findViewById(R.id.tv_mclubNick);
        tv_clubMebCount = (TextView) findViewById(R.id.tv_clubmebcount);
        tv_clubMemList = (TextView) findViewById(R.id.tv_clubmeblist);
        btnBack = (Button) findViewById(R.id.ibtnback);
        layout = findViewById(R.id.clubmeblistlayout);
        mClubFileLayout = findViewById(R.id.clubfile);
        if (club != null) {
            tv_clubName.setText(club.getClubName());
            tv_clubNote.setText(club.getClubNote());
            tv_clubId.setText(club.getClubId());
            // The creator is stored as a uid, so its display name is looked up through the
            // database helper.
            tv_clubCreator.setText(dbHelper.getNameFromUid(club.getRootUid()));
            // The nickname row shows the signed-in user's name from the session, not a value read
            // from the club.
            tv_mClubNick.setText(IMSessionManager.getUserName(this));
        }
        btnBack.setOnClickListener(this);
        layout.setOnClickListener(this);
        mClubFileLayout.setOnClickListener(this);
    }

    private void sendRequestClubMembList() {
        // Does nothing until the service has connected; the uid and session come from the saved IM
        // session, and the club id selects whose members to fetch.
        if (mService != null)
            mService.sendRequestForClubMemberList(IMSessionManager.getIMUid(this),
                    IMSessionManager.getIMSession(this), clubId);
    }

    private void bindIMService() {
        Intent serviceIntent = new Intent(this, IMService.class);
        bindService(serviceIntent, mServiceConnection, BIND_AUTO_CREATE);
    }

    private void unBindIMService() {
        // If the service never connected, mService is null and the exception is swallowed here, so
        // unbindService is not reached; any other failure is ignored the same way.
        try {
            mService.removeClubCallback();
            unbindService(mServiceConnection);
        } catch (Exception e) {

        }
    }

    @Override
    protected void onPause() {
        // Unbinding before super.onPause drops the club callback, so replies that arrive while the
        // screen is hidden do not reach it.
        unBindIMService();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    ServiceConnection mServiceConnection = new ServiceConnection() {
        public void onServiceConnected(ComponentName name, IBinder service) {

            mService = ((IMService.IMBinder) service).getService();
            IMService.SendPacketCallback callback = new IMService.SendPacketCallback() {

                @Override
                public void clubUserArrive(List<ClubUser> users) {
                    getClubUsers(users);
                }
            };
            // Tags the callback with this screen's club id before handing it to the service.
            callback.setCommid(clubId);
            mService.setClubCallback(callback);
            mService.setConnectListener(new IMConnectListener() {
                @Override
                public void onDisConnection() {
                }

                @Override
                public void onConnection() {
                    // Requests the list again whenever a connection comes up, which covers binding
                    // to the service before it has logged in.
                    sendRequestClubMembList();
                }
            });
            // Sends at once only when the session is both connected and authenticated; otherwise
            // the connect listener above sends it later.
            if (mService.isConnect() && mService.isAuthenticated())
                sendRequestClubMembList();
        }

        public void onServiceDisconnected(ComponentName name) {

        }
    };

    /**
     * May be called off the main thread, so the text is built here and only the view updates are
     * posted with runOnUiThread. this.users is cleared and refilled with each arriving batch, so
     * it matches the count, for example 3 users gives "3人".
     */
    public void getClubUsers(List<ClubUser> users) {
        String userListStr = "";
        this.users.clear();
        for (ClubUser clubUser : users) {
            // Each member's display name is looked up from its uid and written back into the
            // ClubUser, so the parcelled list handed to the member screen carries names.
            String name = dbHelper.getNameFromUid(clubUser.getClubUserId());
            clubUser.setClubUserName(name);
            // The member screen is opened with this list, which holds the latest batch.
            this.users.add(clubUser);
            userListStr = userListStr + name + "  ";
        }
        final String userStr = userListStr;
        final int listSize = users.size();
        this.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                tv_clubMebCount.setText(String.valueOf(listSize) + "人");
                tv_clubMemList.setText(userStr);
                layout.setClickable(true);
            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ibtnback:
                finish();
                break;
            case R.id.clubmeblistlayout:
                // The member list goes into a bundle under "clubMemberList", and that bundle goes
                // into the intent under "ChatClubMemberListActivity_key"; the receiving screen
                // must read both keys.
                Intent intent = new Intent(this, ChatClubMemberListActivity.class);
                Bundle bundle=new Bundle();
                ArrayList<ClubUser> clubUsers = (ArrayList<ClubUser>) users;
                bundle.putParcelableArrayList("clubMemberList", clubUsers);
                intent.putExtra("ChatClubMemberListActivity_key", bundle);
                startActivity(intent);
                break;
            case R.id.clubfile:
                Intent chatFileIntent = new Intent(this, ChatClubFilesActivity.class);
                // The files screen receives the club id under its own fully qualified extra key,
                // not under CHATCLUBINFO_CLUBID.
                chatFileIntent.putExtra("com.zaltavio.hebeizy.chat.activity.CLUBID", clubId);
                startActivity(chatFileIntent);
                break;
        }
    }
}

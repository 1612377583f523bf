/*
 * A single activity hosts three club screens: the club list, a club's detail, and its shared
 * files. An integer entrance extra chooses which one. The static open helpers write that extra
 * plus up to three string params, readParams copies them into fields, and both getFragment and
 * setActionBarInfo branch on those fields. A local receiver for the groupchoosedata action is
 * registered in onCreate and removed in onDestroy.
 */
package com.zaltavio.hebeizy.group;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;

import com.zaltavio.hebeizy.R;
import com.zaltavio.hebeizy.chat.smack.ChatMessage;

public class GroupTeamActivity extends BasicActivity {
    /**
     * Read from the forward extra; the value "yes" hides the add button on the club list screen.
     */
    String forward;
    private static final int ENTRANCE_CLUB_LIST = 1;
    private static final int ENTRANCE_CLUB_DETAIL = 2;
    private static final int ENTRANCE_CLUB_SHARE_FILES = 3;
    private static final String KEY_ENTRANCE = "ENTRANCE";
    private static final String KEY_PARAM1 = "PARAM1";
    private static final String KEY_PARAM2 = "PARAM2";
    private static final String KEY_PARAM3 = "PARAM3";
    /**
     * This is also the fallback when the intent lacks the extra, so a missing or unknown entrance
     * shows the club list.
     */
    private int entrance = ENTRANCE_CLUB_LIST;
    private String param1;
    private String param2;
    private String param3;

    /**
     * 当前启动入口，的内容
     * <ul>
     * <li>群聊列表</li>
     * <li>群组详情</li>
     * <li>群共享文件</li>
     * </ul>
     */
    @Override
    protected Fragment getFragment() {
        // PARAM1 is the club id for both the detail and shared-files screens, and detail also gets
        // the name and chat-type strings. Any other entrance value falls through to
        // GroupTeamFragment.
        return entrance == ENTRANCE_CLUB_DETAIL ? ClubDetailFragment.newInstance(param1, param2, param3) :
                entrance == ENTRANCE_CLUB_SHARE_FILES ? ClubSharedFilesFragment.newInstance(param1) : GroupTeamFragment.newInstance();
    }

    @Override
    protected void beforeOnCreate() {
        super.beforeOnCreate();
        // Fills the fields that getFragment and setActionBarInfo branch on; until this runs,
        // entrance keeps its list default.
        readParams(getIntent());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        forward = this.getIntent().getStringExtra("forward");
        receiveChooseDatasBroadCast();
        setActionBarInfo();
    }

    @Override
    protected void onDestroy() {
        // Both fields stay null if onCreate never registered the receiver, so the check avoids
        // unregistering nothing.
        if (localBroadcastManager != null && receiver != null) {
            localBroadcastManager.unregisterReceiver(receiver);
        }
        super.onDestroy();
    }

    /**
     * 选择 接收参数
     */
    private void receiveChooseDatasBroadCast() {
        localBroadcastManager = LocalBroadcastManager.getInstance(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction("groupchoosedata");
        receiver = new LocalReceiver();
        localBroadcastManager.registerReceiver(receiver, filter);
    }

    /**
     * 本地广播接收
     */
    class LocalReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if ("groupchoosedata".equals(intent.getAction())) {
            }
        }
    }

    private LocalBroadcastManager localBroadcastManager;
    private LocalReceiver receiver;

    private void setActionBarInfo() {
        if (entrance == ENTRANCE_CLUB_LIST) {
            setTitleText(R.string.group);//群组
            if (("yes").equals(forward)) {
                if (addFriend != null)
                    addFriend.setVisibility(View.GONE);//Hide add function
            } else {
                setAddFriendBackground(getResources().getDrawable(R.drawable.tianjiazhankai_icon1));
            }
        } else if (entrance == ENTRANCE_CLUB_DETAIL) {
            // PARAM3 holds the chat type as text, written by openClubDetail; a detail launch
            // without it makes parseInt throw. The TeamChat code selects the mass-information
            // title, and any other code selects group information.
            int type = Integer.parseInt(param3);
            setTitleText(type == ChatMessage.ChatType.TeamChat.getDes() ? R.string.mass_information : R.string.group_information);
        } else if (entrance == ENTRANCE_CLUB_SHARE_FILES) {
            setTitleText(R.string.club_share_file);
            setActionText(R.string.file_upload);
        }
    }

    private void readParams(Intent intent) {
        if (intent != null) {
            entrance = intent.getIntExtra(KEY_ENTRANCE, ENTRANCE_CLUB_LIST);
            param1 = intent.getStringExtra(KEY_PARAM1);
            param2 = intent.getStringExtra(KEY_PARAM2);
            param3 = intent.getStringExtra(KEY_PARAM3);
        }
    }

    public static void openClubList(Context context) {
        final Intent intent = new Intent(context, GroupTeamActivity.class);
        intent.putExtra(KEY_ENTRANCE, ENTRANCE_CLUB_LIST);
        context.startActivity(intent);
    }

    public static void openClubDetail(Context context, String clubId, String clubName, int chatType) {
        final Intent intent = new Intent(context, GroupTeamActivity.class);
        intent.putExtra(KEY_ENTRANCE, ENTRANCE_CLUB_DETAIL);
        intent.putExtra(KEY_PARAM1, clubId);
        intent.putExtra(KEY_PARAM2, clubName);
        // Sent as a string so all three params are read the same way; setActionBarInfo parses it
        // back into an int.
        intent.putExtra(KEY_PARAM3, String.valueOf(chatType));
        context.startActivity(intent);
    }

    public static void openSharedFiles(Context context, String clubId) {
        final Intent intent = new Intent(context, GroupTeamActivity.class);
        intent.putExtra(KEY_ENTRANCE, ENTRANCE_CLUB_SHARE_FILES);
        intent.putExtra(KEY_PARAM1, clubId);
        context.startActivity(intent);
    }
}

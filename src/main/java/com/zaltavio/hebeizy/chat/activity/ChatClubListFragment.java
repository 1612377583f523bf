/*
 * Lists the group chats stored in the local database, as groups and teams, in a pull-to-refresh
 * swipe list with a header. The adapter reloads whenever anything under the club content URI
 * changes. Creating the view binds to IMService, and once bound the fragment asks the server for
 * the club list. If the hosting activity was started with a forwarded message, tapping a club
 * shows a confirmation dialog and then opens that chat with the forwarded message id; otherwise a
 * tap opens the group chat directly. The binding and the observer both last until onDestroy.
 */
package com.zaltavio.hebeizy.chat.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.database.ContentObserver;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.zaltavio.android.utils.MathUtil;
import com.zaltavio.android.utils.StringUtils;
import com.zaltavio.hebeizy.R;
import com.zaltavio.hebeizy.chat.messagebody.NormalFileMessageBody;
import com.zaltavio.hebeizy.chat.service.IMService;
import com.zaltavio.hebeizy.chat.smack.ChatClub;
import com.zaltavio.hebeizy.chat.smack.ChatMessage;
import com.zaltavio.hebeizy.chat.util.ChatDBHelper;
import com.zaltavio.hebeizy.chat.util.ChatEmHelper;
import com.zaltavio.hebeizy.chat.util.ChatProvider;
import com.zaltavio.hebeizy.chat.util.ChatRecXmlParser;
import com.zaltavio.hebeizy.chat.util.IMSessionManager;
import com.zaltavio.hebeizy.contact.adapter.ChatClubListAdpter;
import com.zaltavio.hebeizy.view.pullrefreshview.PullRefreshHeaderSwipeListView;
import com.zaltavio.hebeizy.view.swipelistview.HeaderSwipeListView;

/**
 * 群聊列表界面
 * 
 */
public class ChatClubListFragment extends Fragment {

    private ContentResolver mContentResolver;
    private ChatClubObserver mChatClubObserver;
    private HeaderSwipeListView listView;
    private PullRefreshHeaderSwipeListView mPullToRefreshSwipeListView;
    private ChatClubListAdpter adapter;
    private ChatDBHelper dbHelper;
    private String sessionId;
    /**
     * Non-null only when the activity was launched to forward a message; its presence switches
     * item taps from opening a chat to showing the forward dialog.
     */
    private String forwardText;
    /**
     * Id of the forwarded message, or -1 when absent; it is the only forward value passed on to
     * ChatActivity.
     */
    private long forward_id;
    /**
     * Decides how the forwarded content is previewed in the confirmation dialog.
     */
    private String forward_type;
    private IMService mService;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View v = inflater.inflate(R.layout.fragment_chatclublist, container, false);
        dbHelper = ChatDBHelper.getInstant(getActivity());
        initView(v);
        // initData runs before bindIMService, so on first creation mService is still null and the
        // session id comes from IMSessionManager.
        initData();
        mContentResolver = getActivity().getContentResolver();
        mChatClubObserver = new ChatClubObserver();
        bindIMService();
        // Passing true also observes descendant URIs, so a change anywhere under the club URI
        // triggers initClubs.
        mContentResolver.registerContentObserver(ChatProvider.CONTENT_CLUB_URI, true,
                mChatClubObserver);
        return v;
    }

    private void initView(View v) {
        mPullToRefreshSwipeListView = (PullRefreshHeaderSwipeListView) v
                .findViewById(R.id.group_list);
        listView = mPullToRefreshSwipeListView.getRefreshableView();
        // The adapter starts with no data; initClubs fills it from the database.
        adapter = new ChatClubListAdpter(getActivity(), null, null);
        listView.setAdapter(adapter);
        View header = getActivity().getLayoutInflater().inflate(R.layout.group_header_item, null);
        // The header height is 32 dp converted to pixels for the current screen density.
        listView.setHeaderView(header, MathUtil.dip2px(getActivity(), 32));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // view type 2 is a section header, not a club
                if (adapter.getItemViewType(position) != ChatClubListAdpter.TYPE_HEAD) {
                    ChatClub club = (ChatClub) adapter.getItem(position);
                    if (forwardText != null) {// 转发
                        showDialog(club.getClubName(), club.getClubId());
                    } else {
                        Intent intent = new Intent(getActivity(), ChatActivity.class);
                        intent.putExtra("oppositeUid", club.getClubId());
                        intent.putExtra("oppositeName", club.getClubName());
                        // The chat type is passed as its numeric value so ChatActivity opens as a
                        // group chat.
                        intent.putExtra("chatType", ChatMessage.ChatType.GroupChat.getDes());
                        startActivity(intent);
                    }
                }
            }
        });
    }

    private void initData() {
        forwardText = getActivity().getIntent().getStringExtra("forward_msg_content");
        forward_id = getActivity().getIntent().getLongExtra("forward_msg_id", -1);
        forward_type = getActivity().getIntent().getStringExtra("forward_msg_type");
        if (mService != null) {
            sessionId = mService.getSessionId();
        } else {
            sessionId = IMSessionManager.getIMSession(getActivity());
        }
        initClubs();
    }

    private void initClubs() {
        // Reads groups and teams fresh from the database on every call, both at start and on every
        // observer change.
        adapter.refleshData(dbHelper.getClubGroups(), dbHelper.getClubTeams());
    }

    private void sendRequestClueList() {
        String uid = IMSessionManager.getIMUid(getActivity());
        // Skipped while the service is unbound; it is called from onServiceConnected right after
        // mService is set.
        if (mService != null)
            mService.sendRequestForClubList(uid, sessionId);
    }

    private void bindIMService() {
        Intent serviceIntent = new Intent(getActivity(), IMService.class);
        getActivity().bindService(serviceIntent, mServiceConnection, Context.BIND_AUTO_CREATE);
    }

    private void unBindIMService() {
        try {
            // Any exception from unbinding is caught and ignored.
            getActivity().unbindService(mServiceConnection);
        } catch (Exception e) {

        }
    }

    ServiceConnection mServiceConnection = new ServiceConnection() {
        public void onServiceConnected(ComponentName name, IBinder service) {
            mService = ((IMService.IMBinder) service).getService();
            sendRequestClueList();
        }

        public void onServiceDisconnected(ComponentName name) {

        }
    };

    @Override
    public void onDestroy() {
        unBindIMService();
        // Pairs with the registration in onCreateView; without it the observer would keep calling
        // initClubs after the fragment is destroyed.
        mContentResolver.unregisterContentObserver(mChatClubObserver);
        super.onDestroy();
    }

    private class ChatClubObserver extends ContentObserver {

        public ChatClubObserver() {
            // The Handler is created in onCreateView on the main thread, so onChange runs there
            // and may update the adapter.
            super(new Handler());
        }

        @Override
        public void onChange(boolean selfChange) {
            initClubs();
        }
    }

    private void showDialog(final String oppositeName, final String oppositeUid) {
        final int chatType = ChatMessage.ChatType.GroupChat.getDes();
        String text = forwardText;

        if (ChatMessage.ContentType.FILE.equals(forward_type)) {// 处理发送文件类型的消息转发
            // The stored file message content is wrapped in an XML document with a body root so
            // the file message parser can read it.
            String msgStr = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><body>" + text + "</body>";
            NormalFileMessageBody body = ChatRecXmlParser.parseFileMessage(msgStr);

            // A parsed name such as report.pdf gives the preview "[文件] report.pdf"; if parsing
            // yields nothing or an empty name, the raw content follows the tag with no space.
            if (body != null && StringUtils.hasText(body.getName())) {
                text = "[文件] " + body.getName();
            } else {
                text = "[文件]" + text;
            }
        } else if (ChatMessage.ContentType.IMG.equals(forward_type)) {
            // Images show only a tag; any other type shows the forwarded text itself, with
            // emoticons converted into spans below.
            text = "[图片]";
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("发送到 " + oppositeName);
        builder.setMessage(ChatEmHelper.convertNormalStringToSpannableString(getActivity(), text,
                true));
        builder.setPositiveButton("发送", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Sets RESULT_OK and finishes the picker before starting the chat, so the caller
                // learns that the forward was confirmed.
                getActivity().setResult(Activity.RESULT_OK);
                getActivity().finish();

                Intent intent = new Intent(getActivity(), ChatActivity.class);

                intent.putExtra("oppositeUid", oppositeUid);
                intent.putExtra("oppositeName", oppositeName);
                intent.putExtra("chatType", chatType);
                intent.putExtra("forward_msg_id", forward_id);
                startActivity(intent);
            }
        });
        // A null listener means cancel only closes the dialog and the list stays open.
        builder.setNegativeButton("取消", null);
        builder.show();
    }

}

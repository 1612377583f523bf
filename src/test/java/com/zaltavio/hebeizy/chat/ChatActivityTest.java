/*
 * Exercises ChatActivity between ME and PEER over ImServer. Before each test the IM state is
 * reset, ME logs on and the IM service is started; open() then launches the conversation. Peer
 * messages are injected with ImServer.send, and what the app sent is read back with lastFrom. The
 * screen's contents are read by rendering adapter rows through shown(), texts() and collect(). IM
 * traffic arrives on other threads, so checks go through ChatWorld.waitFor, which also runs the
 * main looper.
 */
package com.zaltavio.hebeizy.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.zaltavio.android.FrameworkTestSupport;
import com.zaltavio.android.daemon.DataSyncDaemonTaskService;
import com.zaltavio.hebeizy.R;
import com.zaltavio.hebeizy.chat.activity.ChatActivity;
import com.zaltavio.hebeizy.chat.activity.ChatRecentFileMsgActivity;
import com.zaltavio.hebeizy.chat.smack.ChatMessage;
import com.zaltavio.hebeizy.chat.util.ChatDBHelper;
import com.zaltavio.hebeizy.chat.util.ChatPicHelper;
import com.zaltavio.hebeizy.chat.view.ContextMenu;
import com.zaltavio.hebeizy.clouddisk.SaveCloudActivity;
import com.zaltavio.hebeizy.deamon.OASyncDeamonTaskService;
import com.zaltavio.hebeizy.main.MainActivity;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import stubs.im.ImServer;
import stubs.server.chat.ChatRoutes;
import stubs.server.clouddisk.CloudDiskRoutes;

/** Job 3: a conversation between two users. */
@RunWith(RobolectricTestRunner.class)
public class ChatActivityTest {

    @BeforeClass
    public static void standIns() {
        ChatWorld.standIns();
    }

    @Before
    public void setUp() throws Exception {
        // The order matters: reset ends any IM left running before the new logon, and startIm
        // needs the logged-on session.
        ChatWorld.reset();
        ChatWorld.login(ChatWorld.ME);
        ChatWorld.startIm();
    }

    static ChatActivity open(String opposite, int chatType) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class);
        // Only the peer id and chatType vary between tests; oppositeName is always the same.
        intent.putExtra("oppositeUid", opposite);
        intent.putExtra("oppositeName", "李四");
        intent.putExtra("chatType", chatType);
        return Robolectric.buildActivity(ChatActivity.class, intent).setup().get();
    }

    /** The texts the conversation's rows show. */
    static String shown(ChatActivity chat) {
        // Rows are rendered from the activity's adapter with no view to recycle, so each row is
        // built fresh whether or not it is on screen.
        ListView list = (ListView) chat.findViewById(R.id.chat_act_list);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < chat.getAdapter().getCount(); i++) {
            collect(chat.getAdapter().getView(i, null, list), sb);
        }
        return sb.toString();
    }

    /** The texts a view (or, for a list, each of its rows) shows. */
    static String texts(View view) {
        StringBuilder sb = new StringBuilder();
        // An AdapterView that has no adapter takes the else branch and is walked like any other
        // view.
        if (view instanceof android.widget.AdapterView && ((android.widget.AdapterView<?>) view).getAdapter() != null) {
            android.widget.Adapter adapter = ((android.widget.AdapterView<?>) view).getAdapter();
            for (int i = 0; i < adapter.getCount(); i++) collect(adapter.getView(i, null, (ViewGroup) view), sb);
        } else {
            collect(view, sb);
        }
        return sb.toString();
    }

    static void collect(View v, StringBuilder sb) {
        // Each visible TextView adds '|' and its text, depth first; a row with a name and a
        // message gives "|name|message". Visibility is only checked on TextViews, so the children
        // of a hidden ViewGroup are still walked.
        if (v instanceof TextView && v.getVisibility() == View.VISIBLE) sb.append('|').append(((TextView) v).getText());
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), sb);
        }
    }

    static ImServer.Msg lastFrom(String user) {
        ImServer.Msg last = null;
        // Scans the whole ImServer log and keeps the latest message from user. The result is null
        // when that user sent nothing, and tests use that to assert nothing was sent.
        for (ImServer.Msg m : ImServer.messages()) if (m.from.equals(user)) last = m;
        return last;
    }

    @Test
    public void sendsAndReceivesTextAndFetchesWhatCameWhileAway() {
        // stored() waits until the app has acknowledged this message. It is therefore in the
        // database before the chat opens, and has to be shown from there.
        ChatWorld.stored(ImServer.send(ChatWorld.PEER, "PMSG", ChatWorld.ME, "[{\"title\":\"你不在时发的\"}]", "TXT"));
        ChatActivity chat = open(ChatWorld.PEER, ChatMessage.ChatType.Chat.getDes());
        ChatWorld.waitFor(() -> shown(chat).contains("你不在时发的"));

        ((EditText) chat.findViewById(R.id.chat_act_input)).setText("你好，李四");
        chat.findViewById(R.id.chat_act_send).performClick();
        // Sending completes in two steps: first the server must hold the message, then the last
        // row's status must reach SUCCESS.
        ChatWorld.waitFor(() -> lastFrom(ChatWorld.ME) != null);
        ImServer.Msg sent = lastFrom(ChatWorld.ME);
        assertEquals(ChatWorld.PEER, sent.to);
        assertEquals("TXT", sent.contentType);
        assertTrue(sent.content, sent.content.contains("你好，李四"));
        ChatWorld.waitFor(() -> shown(chat).contains("你好，李四")
                && chat.getAdapter().getItem(chat.getAdapter().getCount() - 1).getStatus() == ChatMessage.Status.SUCCESS.getDes());

        // Unlike the first message, this one arrives while the screen is already open.
        ImServer.send(ChatWorld.PEER, "PMSG", ChatWorld.ME, "[{\"title\":\"收到了\"}]", "TXT");
        ChatWorld.waitFor(() -> shown(chat).contains("收到了"));
    }

    @Test
    public void anEmptyMessageIsNotSent() throws Exception {
        ChatActivity chat = open(ChatWorld.PEER, ChatMessage.ChatType.Chat.getDes());
        ((EditText) chat.findViewById(R.id.chat_act_input)).setText("   ");
        // Only toasts raised during the click are counted, so a toast left over from an earlier
        // test cannot satisfy the check.
        List<String> toasts = ChatWorld.toastsShownBy(() -> chat.findViewById(R.id.chat_act_send).performClick());
        assertTrue(toasts.toString(), toasts.contains("不能发送空消息"));
        // An always-true condition still runs the main looper once, so any queued send gets its
        // chance before the test asserts that none reached the server.
        ChatWorld.waitFor(() -> true);
        assertEquals(null, lastFrom(ChatWorld.ME));
    }

    @Test
    public void aTooShortRecordingIsNotSent() throws Exception {
        ChatActivity chat = open(ChatWorld.PEER, ChatMessage.ChatType.Chat.getDes());
        View talk = chat.findViewById(R.id.chat_act_voice);
        long t = android.os.SystemClock.uptimeMillis();
        // Down and up are 100 ms apart on the same uptime base. The button's text changes on down,
        // and the short gap must produce the too-short toast with nothing sent.
        talk.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 5, 5, 0));
        assertEquals("松开 发送", ((TextView) talk).getText().toString());
        List<String> toasts = ChatWorld.toastsShownBy(() -> talk.dispatchTouchEvent(
                android.view.MotionEvent.obtain(t, t + 100, android.view.MotionEvent.ACTION_UP, 5, 5, 0)));
        assertTrue(toasts.toString(), toasts.contains("录音时间太短"));
        assertEquals(null, lastFrom(ChatWorld.ME));
    }

    @Test
    public void pagesEarlierHistoryFromTheServer() {
        // Three messages go only into the server history, while one is delivered and stored. The
        // chat therefore opens showing the stored one alone.
        for (int i = 1; i <= 3; i++) {
            ImServer.history(ChatWorld.PEER, "PMSG", ChatWorld.ME, "[{\"title\":\"旧消息" + i + "\"}]", "TXT");
        }
        ChatWorld.stored(ImServer.send(ChatWorld.PEER, "PMSG", ChatWorld.ME, "[{\"title\":\"新消息\"}]", "TXT"));
        ChatActivity chat = open(ChatWorld.PEER, ChatMessage.ChatType.Chat.getDes());
        ChatWorld.waitFor(() -> shown(chat).contains("新消息"));
        assertTrue(!shown(chat).contains("旧消息"));

        ListView list = (ListView) chat.findViewById(R.id.chat_act_list);
        // Calls the list's own scroll listener with SCROLL_STATE_IDLE; the test expects this to
        // load the three older messages from the server.
        shadowOf(list).getOnScrollListener().onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        ChatWorld.waitFor(() -> shown(chat).contains("旧消息1") && shown(chat).contains("旧消息3"));
    }

    @Test
    public void localHistoryHoldsOnlyMessagesBeforeTheGivenOne() {
        // Queries the database helper directly, with no screen involved.
        ChatDBHelper db = ChatDBHelper.getInstant(RuntimeEnvironment.getApplication());
        int chat = ChatMessage.ChatType.Chat.getDes();
        for (int i = 1; i <= 3; i++) {
            // Inserts rows m1 to m3 with an increasing final argument. Asking for the messages
            // before m3 must return exactly m1 and then m2.
            db.insertMessage("m" + i, 1, 0, ChatWorld.PEER, null, chat, "[{\"title\":\"本地" + i + "\"}]",
                    "2026-01-0" + i + " 10:00:00", "TXT", 0, 1, i);
        }
        List<ChatMessage> older = db.getMsgBeforeSpecialId(ChatWorld.PEER, "m3", chat, false);
        assertEquals(2, older.size());
        assertEquals("m1", older.get(0).getMsgId());
        assertEquals("m2", older.get(1).getMsgId());
    }

    @Test
    public void sendsAFileAndShowsAReceivedPicture() throws Exception {
        // The file's bytes are fetched back later from ChatRoutes, using the id the app put into
        // the sent message.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "周报.txt");
        Files.write(file.toPath(), "本周工作".getBytes("UTF-8"));
        ChatActivity chat = open(ChatWorld.PEER, ChatMessage.ChatType.Chat.getDes());
        chat.findViewById(R.id.chat_act_file).performClick();
        // The file button starts ChatRecentFileMsgActivity for a result. The test answers that
        // request directly with a file Uri and type "localfile" instead of running the picker.
        Intent picker = shadowOf(chat).getNextStartedActivityForResult().intent;
        assertEquals(ChatRecentFileMsgActivity.class.getName(), picker.getComponent().getClassName());
        shadowOf(chat).receiveResult(picker, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(file)).putExtra("type", "localfile"));
        ChatWorld.waitFor(() -> lastFrom(ChatWorld.ME) != null);
        ImServer.Msg sent = lastFrom(ChatWorld.ME);
        assertEquals("FILE", sent.contentType);
        // The sent content is a JSON array. The media_id of its first element is the uploaded
        // file's id, and its bytes must decode back to the written text.
        String fileId = com.alibaba.fastjson.JSON.parseArray(sent.content).getJSONObject(0).getString("media_id");
        assertEquals("本周工作", new String(ChatRoutes.file(fileId), "UTF-8"));

        // A real PNG from the app's resources, so decoding yields a bitmap. The path is resolved
        // against the working directory the tests run in.
        byte[] png = Files.readAllBytes(new File("src/main/res/drawable/qun_icon.png").toPath());
        // The file is registered as pic7_1 while the message carries media_id pic7; the thumbnail
        // wait below checks that same pic7_1 name.
        ChatRoutes.putFile("pic7_1", "pic7.png", png);
        ImServer.send(ChatWorld.PEER, "PMSG", ChatWorld.ME, "[{\"media_id\":\"pic7\"}]", "IMG");
        ChatWorld.waitFor(() -> chat.getAdapter().getCount() == 2);
        ChatWorld.waitFor(() -> ChatPicHelper.isPicThumbNailExists("pic7_1"));
        // The order of the sent file row and the received picture row is not assumed; the
        // picture's index is chosen by content type.
        int picture = ChatMessage.ContentType.IMG.equals(chat.getAdapter().getItem(0).getContentType()) ? 0 : 1;
        View row = chat.getAdapter().getView(picture, null, (ListView) chat.findViewById(R.id.chat_act_list));
        // The image loads asynchronously; a BitmapDrawable shows the thumbnail was decoded and set
        // on the row.
        ChatWorld.waitFor(() -> ((ImageView) row.findViewById(R.id.iv_sendPicture)).getDrawable() instanceof BitmapDrawable);
    }

    @Test
    public void savesAReceivedFileToTheCloudDisk() throws Exception {
        byte[] bytes = "季度报表".getBytes("UTF-8");
        ChatRoutes.putFile("f9", "报表.txt", bytes);
        // CloudDiskRoutes is static. Clearing it leaves the folder made next as the only one, so
        // the save screen lists exactly one entry.
        CloudDiskRoutes.clear();
        CloudDiskRoutes.Node folder = CloudDiskRoutes.mkdir(ChatWorld.ME, null, "收到的文件");
        Application app = RuntimeEnvironment.getApplication();
        for (Class<? extends Service> daemon : Arrays.asList(DataSyncDaemonTaskService.class, OASyncDeamonTaskService.class)) {
            // Each daemon service is created here and its binder registered, so the app's
            // bindService calls for these classes reach these instances.
            FrameworkTestSupport.bind(app, daemon, FrameworkTestSupport.service(daemon, null).get().onBind(new Intent(app, daemon)));
        }
        Robolectric.buildActivity(MainActivity.class).setup(); // the main screen the chat is opened from
        ChatWorld.stored(ImServer.send(ChatWorld.PEER, "PMSG", ChatWorld.ME,
                "[{\"media_id\":\"f9\",\"title\":\"报表.txt\",\"size\":\"12\"}]", "FILE"));
        ChatActivity chat = open(ChatWorld.PEER, ChatMessage.ChatType.Chat.getDes());
        ChatWorld.waitFor(() -> shown(chat).contains("报表.txt"));

        View row = chat.getAdapter().getView(0, null, (ListView) chat.findViewById(R.id.chat_act_list));
        // The long click starts ContextMenu for a result. The test builds that activity from the
        // captured intent, clicks the entry by its text and feeds its result back to the chat,
        // which must then start SaveCloudActivity.
        row.findViewById(R.id.message_content).performLongClick();
        Intent menuIntent = shadowOf(chat).getNextStartedActivityForResult().intent;
        ContextMenu menu = Robolectric.buildActivity(ContextMenu.class, menuIntent).setup().get();
        RecentChatTest.find(menu.getWindow().getDecorView(), "保存至云盘").performClick();
        shadowOf(chat).receiveResult(menuIntent, shadowOf(menu).getResultCode(), shadowOf(menu).getResultIntent());
        Intent saveIntent = shadowOf(chat).getNextStartedActivity();
        assertEquals(SaveCloudActivity.class.getName(), saveIntent.getComponent().getClassName());
        SaveCloudActivity save = Robolectric.buildActivity(SaveCloudActivity.class, saveIntent).setup().get();
        ListView folders = save.findViewById(R.id.listView);
        // The folder list loads asynchronously; its single entry is the folder made above, which
        // is then chosen before saving.
        ChatWorld.waitFor(() -> folders.getAdapter().getCount() == 1);
        folders.performItemClick(null, 0, 0);
        save.findViewById(R.id.save).performClick();
        // The save reaches the server node asynchronously. Matching the md5 of the bytes put into
        // ChatRoutes shows the content itself was carried over.
        ChatWorld.waitFor(() -> folder.children.size() == 1);
        assertEquals("报表.txt", folder.children.get(0).name);
        assertEquals(CloudDiskRoutes.md5(bytes), folder.children.get(0).md5);
    }
}

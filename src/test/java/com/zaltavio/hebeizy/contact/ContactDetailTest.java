package com.zaltavio.hebeizy.contact;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.zaltavio.android.MobDits;
import com.zaltavio.android.agents.ContextLogonManager;
import com.zaltavio.hebeizy.DBBean.B_SHOUCANG;
import com.zaltavio.hebeizy.DBBean.FriendsTable;
import com.zaltavio.hebeizy.R;
import com.zaltavio.hebeizy.chat.activity.ChatActivity;
import com.zaltavio.hebeizy.email.MessageCompose;
import com.zaltavio.hebeizy.view.pullrefreshview.PullToRefreshListView;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import stubs.StandIns;
import stubs.im.ImServer;
import stubs.server.contacts.ContactRoutes;

/** Jobs 4 and 5: a contact's card, its actions, favourites and friends. */
@RunWith(RobolectricTestRunner.class)
public class ContactDetailTest {

    @After
    public void tearDown() {
        // Closes the services setUp bound, so each test binds its own.
        Directory.closeServices();
    }

    @BeforeClass
    public static void standIns() {
        StandIns.start();
    }

    @Before
    public void setUp() {
        Directory.seed();
        Application app = RuntimeEnvironment.getApplication();
        Directory.login(app, Directory.ME);
        Directory.bindServices(app);
        Directory.download(Directory.ME);
        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE, Manifest.permission.SEND_SMS);
    }

    /**
     * The card is chosen by the "username" extra, and setup() runs the full create-start-resume
     * lifecycle.
     */
    private static ContactDetail open(String username) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ContactDetail.class);
        intent.putExtra("username", username);
        return Robolectric.buildActivity(ContactDetail.class, intent).setup().get();
    }

    private static String text(ContactDetail detail, int id) {
        return ((TextView) detail.findViewById(id)).getText().toString();
    }

    @Test
    public void cardShowsTheContactAndCallsMessagesMailsAndChats() {
        ContactDetail detail = open("lisi");
        assertEquals("李四", text(detail, R.id.contact_name));
        assertEquals("秘书科", text(detail, R.id.contact_morendeptname));
        assertEquals("科员", text(detail, R.id.contact_position));
        assertEquals("lisi@corp.example", text(detail, R.id.contact_email));
        // The label offers removal, so the seeded directory already lists this contact as a
        // friend; the removal test depends on that.
        assertEquals("删除好友", text(detail, R.id.contact_addfriend));

        detail.findViewById(R.id.contact_shortcut_call).performClick();
        // Calling goes through a confirmation dialog; the intent starts only after the positive
        // button is clicked and the main looper has run.
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("确定拨打此电话吗？", shadowOf(confirm).getMessage().toString());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        Intent call = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:13800000002", call.getDataString());

        // SMS has no dialog: the tap starts the smsto intent at once.
        detail.findViewById(R.id.contact_shortcut_sms).performClick();
        assertEquals("smsto:13800000002", shadowOf(detail).getNextStartedActivity().getDataString());

        detail.findViewById(R.id.contact_shortcut_chat).performClick();
        Intent chat = shadowOf(detail).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("lisi", chat.getStringExtra("oppositeUid"));
        assertEquals("李四", chat.getStringExtra("oppositeName"));
    }

    @Test
    public void mailNeedsMyMailboxFirst() {
        ContactDetail detail = open("lisi");
        detail.findViewById(R.id.contact_shortcut_email).performClick();
        // Without a mailbox of the user's own, mail only shows a toast and starts nothing.
        assertEquals("请先在OA注册邮箱", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(detail).getNextStartedActivity());

        // Once an address and password are stored on the logon manager, the same tap opens the
        // compose screen with the contact's address in its data URI.
        ContextLogonManager.get(detail).setEmailaddress("zhangsan@corp.example");
        ContextLogonManager.get(detail).setEmailpassword("secret");
        detail.findViewById(R.id.contact_shortcut_email).performClick();
        Intent mail = shadowOf(detail).getNextStartedActivity();
        assertEquals(MessageCompose.class.getName(), mail.getComponent().getClassName());
        assertTrue(mail.getDataString(), mail.getDataString().contains("lisi@corp.example"));
    }

    @Test
    public void favouriteIsAddedListedAndRemoved() {
        ContactDetail detail = open("wangwu");
        // The favourite star is the button with id page_help.
        Button star = detail.findViewById(R.id.page_help);
        star.performClick();
        assertEquals("已经收藏", ShadowToast.getTextOfLatestToast());
        // Favourites are stored as B_SHOUCANG rows keyed by the contact's USERID, here u3, with
        // isShoucang "1".
        assertEquals("1", DataSupport.where("USERID = ?", "u3").find(B_SHOUCANG.class).get(0).isShoucang);

        // the contacts tab's "my favourites" row opens the list
        MobDits.myID = "1";
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ContactAndChatGroup tab = new ContactAndChatGroup();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        ContactUi.tapRow(((PullToRefreshListView) tab.getView().findViewById(R.id.pull_listView)).getRefreshableView(), "我的收藏");
        // The intent the tab started builds the favourites activity; a controller is kept so the
        // list can be paused and resumed later.
        ActivityController<ShoucangListActivity> favourites = Robolectric.buildActivity(ShoucangListActivity.class,
                shadowOf(host).getNextStartedActivity()).setup();
        ListView list = favourites.get().findViewById(R.id.lv_shoucang);
        assertEquals(1, list.getAdapter().getCount());
        // Fails the test unless the favourite's row is present.
        ContactUi.row(list, "王五");

        star.performClick();
        assertEquals("取消收藏", ShadowToast.getTextOfLatestToast());
        // The list is rebuilt only on resume, so the pause/resume cycle is what makes the removal
        // show.
        favourites.pause().resume();
        assertEquals(0, ((ListView) favourites.get().findViewById(R.id.lv_shoucang)).getAdapter().getCount());
    }

    @Test
    public void removingAFriendTellsTheServerAndForgetsItHere() {
        ContactDetail detail = open("lisi");
        detail.findViewById(R.id.contact_addfriend).performClick();
        // Removal is asynchronous; the label switching back to the add action marks its end.
        Directory.waitFor(() -> "添加好友".equals(text(detail, R.id.contact_addfriend)));
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        // The friend is gone both from the server's list and from the local FriendsTable.
        assertFalse(ContactRoutes.friendsOf(Directory.ME).contains("lisi"));
        assertEquals(0, DataSupport.where("friendname = ?", "lisi").find(FriendsTable.class).size());
    }

    @Test
    public void addingAFriendSendsTheRequestThroughTheImServer() {
        ContactDetail detail = open("wangwu");
        assertEquals("添加好友", text(detail, R.id.contact_addfriend));
        // The request goes through the IM server, so the test waits for the IM service to
        // authenticate before tapping.
        Directory.waitFor(() -> Directory.imService().isAuthenticated());
        detail.findViewById(R.id.contact_addfriend).performClick();
        assertEquals("好友请求已发送", ShadowToast.getTextOfLatestToast());
        // The request is a message from the user to the contact whose JSON content names the
        // contact as frienduser.
        Directory.waitFor(() -> ImServer.messages().stream().anyMatch(m -> Directory.ME.equals(m.from) && "wangwu".equals(m.to)
                && m.content.contains("\"frienduser\":\"wangwu\"")));
    }

    @Test
    public void aContactWithoutAnyNumberCannotBeCalled() {
        // This username has no directory entry, so there is no number: both the call shortcut and
        // the mobile row are disabled.
        ContactDetail detail = open("nobody");
        assertFalse(detail.findViewById(R.id.contact_shortcut_call).isEnabled());
        assertFalse(detail.findViewById(R.id.contact_mobile_view).isEnabled());
    }

    @Test
    public void aContactNotInTheDirectoryCanStillBeChattedWith() {
        ContactDetail detail = open("nobody");
        // Chat needs only the uid, so it opens even without a directory entry.
        detail.findViewById(R.id.contact_shortcut_chat).performClick();
        Intent chat = shadowOf(detail).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("nobody", chat.getStringExtra("oppositeUid"));
    }
}

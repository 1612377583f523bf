package com.zaltavio.hebeizy.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.zaltavio.hebeizy.DBBean.B_EMPLOYEE;
import com.zaltavio.hebeizy.DBBean.ClubTable;
import com.zaltavio.hebeizy.R;
import com.zaltavio.hebeizy.chat.activity.ChatActivity;
import com.zaltavio.hebeizy.chat.activity.ChatClubMemberListActivity;
import com.zaltavio.hebeizy.chat.service.IMService;
import com.zaltavio.hebeizy.chat.smack.ChatMessage;
import com.zaltavio.hebeizy.chat.util.ChatDBHelper;
import com.zaltavio.hebeizy.contact.Directory;
import com.zaltavio.hebeizy.contact.SelectContactActivity;
import com.zaltavio.hebeizy.group.GroupTeamActivity;
import com.zaltavio.hebeizy.group.GroupTeamAdapter;
import com.zaltavio.hebeizy.group.UpdateNameActivity;
import com.zaltavio.hebeizy.group.entities.ClubEntity;
import com.zaltavio.hebeizy.view.TopBar;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import stubs.im.ImServer;
import stubs.server.chat.ChatRoutes;
import stubs.server.contacts.ContactRoutes;

/** Job 4: clubs — create with picked contacts, members, rename, set on top, shared files. */
@RunWith(RobolectricTestRunner.class)
public class ClubTest {

    @BeforeClass
    public static void standIns() {
        ChatWorld.standIns();
    }

    @Before
    public void setUp() throws Exception {
        // The order matters: the world is reset and the directory seeded before logging on, and
        // the contacts download comes only after the IM login.
        ChatWorld.reset();
        Directory.seed();
        Directory.login(RuntimeEnvironment.getApplication(), ChatWorld.ME);
        ChatWorld.login(ChatWorld.ME);
        Directory.download(ChatWorld.ME);
    }

    @Test
    public void createsAClubWithPickedContactsAndListsIt() {
        FragmentActivity list = Robolectric.buildActivity(GroupTeamActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), GroupTeamActivity.class)).setup().get();
        // The add button must open the contact picker, whose intent is then used to build that
        // screen.
        list.findViewById(R.id.add_friend).performClick();
        Intent pick = shadowOf(list).getNextStartedActivity();
        assertEquals(SelectContactActivity.class.getName(), pick.getComponent().getClassName());
        Activity select = Robolectric.buildActivity(SelectContactActivity.class, pick).setup().get();
        // The peer is marked as picked by setting ISCHECKED to yes in the B_EMPLOYEE table before
        // the confirm click, instead of ticking a row on screen.
        ContentValues checked = new ContentValues();
        checked.put("ISCHECKED", "yes");
        DataSupport.updateAll(B_EMPLOYEE.class, checked, "USERNAME = ?", ChatWorld.PEER);
        select.findViewById(R.id.btn_right).performClick();

        ListView clubs = (ListView) list.findViewById(android.R.id.list);
        // Waits until the club list has more than two rows and then checks that the peer's name is
        // among its texts.
        ChatWorld.waitFor(() -> clubs.getAdapter() != null && clubs.getAdapter().getCount() > 2);
        String shown = ChatActivityTest.texts(clubs);
        assertTrue(shown, shown.contains("李四"));
        ImServer.Club club = ImServer.clubOf(ChatWorld.ME);
        assertNotNull(club);
        assertTrue(club.members.containsAll(Arrays.asList(ChatWorld.ME, ChatWorld.PEER)));
    }

    @Test
    public void showsMembersRenamesAndSetsOnTop() throws Exception {
        // The club has the owner plus two members, so the detail screen is expected to show a
        // count of 3.
        ImServer.Club club = ImServer.createClub("项目组", 2, ChatWorld.ME, Arrays.asList(ChatWorld.PEER, "wangwu"));
        ChatWorld.startIm();
        ChatActivity chat = ChatActivityTest.open(club.id, ChatMessage.ChatType.GroupChat.getDes());
        chat.findViewById(R.id.chat_act_info).performClick();
        Intent detailIntent = shadowOf(chat).getNextStartedActivity();
        FragmentActivity detail = Robolectric.buildActivity(GroupTeamActivity.class, detailIntent).setup().get();
        // The detail screen loads the club asynchronously; the wait ends once the member section
        // exists and the count 3 is shown.
        ChatWorld.waitFor(() -> detail.findViewById(R.id.club_member) != null
                && ChatActivityTest.texts(detail.getWindow().getDecorView()).contains("3"));
        detail.findViewById(R.id.club_member).performClick();
        Intent membersIntent = shadowOf(detail).getNextStartedActivity();
        assertEquals(ChatClubMemberListActivity.class.getName(), membersIntent.getComponent().getClassName());
        Activity members = Robolectric.buildActivity(ChatClubMemberListActivity.class, membersIntent).setup().get();
        String names = ChatActivityTest.texts(members.findViewById(R.id.club_member_list));
        assertTrue(names, names.contains("李四") && names.contains("王五"));

        Intent rename = new Intent(RuntimeEnvironment.getApplication(), UpdateNameActivity.class)
                .putExtra("clubId", club.id).putExtra("clubName", club.name);
        Activity update = Robolectric.buildActivity(UpdateNameActivity.class, rename).setup().get();
        ((EditText) update.findViewById(R.id.new_name)).setText("  ");
        List<String> toasts = ChatWorld.toastsShownBy(() -> ((TopBar) update.findViewById(R.id.top_bar)).mPageHelp.performClick());
        assertTrue(toasts.toString(), toasts.contains("您输入的名称不合法，请重新输入!"));
        ((EditText) update.findViewById(R.id.new_name)).setText("新项目组");
        ((TopBar) update.findViewById(R.id.top_bar)).mPageHelp.performClick();
        ChatWorld.waitFor(() -> "新项目组".equals(club.name));

        IMService service = IMService.getInstance();
        ChatDBHelper.getInstant(RuntimeEnvironment.getApplication()).insertConversation(club.id, ChatMessage.ChatType.GroupChat.getDes());
        service.modifyTop(ChatWorld.ME, null, club.id, 1, true);
        ChatWorld.waitFor(() -> "top".equals(ImServer.setting(ChatWorld.ME, club.id)));
    }

    @Test
    public void uploadsAndListsSharedFiles() throws Exception {
        ImServer.Club club = ImServer.createClub("项目组", 2, ChatWorld.ME, Arrays.asList(ChatWorld.PEER));
        ChatWorld.startIm();
        ChatActivity chat = ChatActivityTest.open(club.id, ChatMessage.ChatType.GroupChat.getDes());
        chat.findViewById(R.id.chat_act_info).performClick();
        FragmentActivity detail = Robolectric.buildActivity(GroupTeamActivity.class, shadowOf(chat).getNextStartedActivity()).setup().get();
        detail.findViewById(R.id.club_share_file_section).performClick();
        Intent intent = shadowOf(detail).getNextStartedActivity();
        FragmentActivity files = Robolectric.buildActivity(GroupTeamActivity.class, intent).setup().get();
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "会议纪要.txt");
        Files.write(file.toPath(), "纪要".getBytes("UTF-8"));
        Fragment fragment = files.getSupportFragmentManager().getFragments().get(0);
        // Plays the file chooser returning with request code 1 and the file's uri, which starts
        // the upload.
        fragment.onActivityResult(1, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        ChatWorld.waitFor(() -> ChatRoutes.UPLOADS.containsKey("会议纪要.txt"));
        // Element 2 of the recorded upload is the club id, so the file went to this club.
        assertEquals(club.id, ChatRoutes.UPLOADS.get("会议纪要.txt")[2]);
        // A new screen from the same intent reloads the list from the server and must show exactly
        // the one uploaded file.
        FragmentActivity again = Robolectric.buildActivity(GroupTeamActivity.class, intent).setup().get();
        ListView list = (ListView) again.findViewById(android.R.id.list);
        ChatWorld.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        assertTrue(ChatActivityTest.texts(list).contains("会议纪要.txt"));
    }

    @Test
    public void eachUserListsOnlyHisOwnClubs() {
        ImServer.Club mine = ImServer.createClub("我的群", 1, ChatWorld.ME, Arrays.asList("wangwu"));
        ImServer.Club his = ImServer.createClub("李四的群", 1, "wangwu", Arrays.asList(ChatWorld.PEER));
        ContactRoutes.addClub(mine.id, mine.name, "", "0001");
        ContactRoutes.addClub(his.id, his.name, "", "0001");
        FragmentActivity list = Robolectric.buildActivity(GroupTeamActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), GroupTeamActivity.class)).setup().get();
        ListView clubs = (ListView) list.findViewById(android.R.id.list);
        ChatWorld.waitFor(() -> clubs.getAdapter() != null && ChatActivityTest.texts(clubs).contains("我的群"));
        assertFalse(ChatActivityTest.texts(clubs).contains("李四的群"));

        // the other user's contacts download at his login
        Directory.download(ChatWorld.PEER);
        // After the peer's download the table holds exactly one club, the peer's, so the earlier
        // user's clubs were removed rather than kept alongside.
        ChatWorld.waitFor(() -> DataSupport.where("clubname = ?", "李四的群").count(ClubTable.class) == 1);
        assertEquals(1, DataSupport.count(ClubTable.class));
    }

    @Test
    public void theClubListFetchEndingAfterTheUserLeftStillStoresTheClubs() {
        ImServer.Club mine = ImServer.createClub("我的群", 1, ChatWorld.ME, Arrays.asList(ChatWorld.PEER));
        ContactRoutes.addClub(mine.id, mine.name, "", "0001");
        ActivityController<GroupTeamActivity> list = Robolectric.buildActivity(GroupTeamActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), GroupTeamActivity.class));
        synchronized (ContactRoutes.class) { // the stand-in answers the club list only after the screen is gone
            // The screen is created and destroyed while the lock is held, so the club list reply
            // can only come after destroy.
            list.setup().pause().stop().destroy();
        }
        // The club still reaches the local table even though its screen is gone.
        ChatWorld.waitFor(() -> DataSupport.where("clubname = ?", "我的群").count(ClubTable.class) == 1);
    }

    @Test
    public void onlyTheTeamsHeaderShowsItsIconAreaWhichTakesTheClick() {
        GroupTeamAdapter adapter = new GroupTeamAdapter(Arrays.asList(
                new ClubEntity().setHeader("我的群组", true), new ClubEntity().setHeader("我的讨论组", false)));
        // The forward target and click listener are set before any row is built.
        adapter.setForward(null);
        adapter.setClickListener(v -> { });
        View groups = adapter.getView(0, null, null).findViewById(R.id.icon_area);
        View teams = adapter.getView(1, null, null).findViewById(R.id.icon_area);
        assertEquals(View.GONE, groups.getVisibility());
        assertEquals(View.VISIBLE, teams.getVisibility());
        // performClick returns true only when a click listener ran, so the teams header's icon
        // area took the click.
        assertTrue(teams.performClick());
    }
}

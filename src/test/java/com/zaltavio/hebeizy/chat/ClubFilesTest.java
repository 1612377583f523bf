/*
 * Covers ChatClubFilesActivity against a club created in ImServer. A file the server already holds
 * is listed, and a new one is picked and uploaded through the add menu. The new file is then
 * deleted from a second instance of the screen. Setup matches ChatActivityTest, and rows are read
 * and searched with ChatActivityTest.texts and RecentChatTest.find.
 */
package com.zaltavio.hebeizy.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.zaltavio.hebeizy.R;
import com.zaltavio.hebeizy.chat.activity.ChatClubFilesActivity;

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

import stubs.im.ImServer;
import stubs.server.chat.ChatRoutes;

/** Job 4: a club's shared files over IM — upload, list, delete. */
@RunWith(RobolectricTestRunner.class)
public class ClubFilesTest {

    @BeforeClass
    public static void standIns() {
        ChatWorld.standIns();
    }

    @Before
    public void setUp() throws Exception {
        ChatWorld.reset();
        ChatWorld.login(ChatWorld.ME);
        ChatWorld.startIm();
    }

    static ChatClubFilesActivity open(String clubId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatClubFilesActivity.class)
                .putExtra(ChatClubFilesActivity.CLUBID, clubId);
        return Robolectric.buildActivity(ChatClubFilesActivity.class, intent).setup().get();
    }

    @Test
    public void uploadsListsAndDeletesAFile() throws Exception {
        ImServer.Club club = ImServer.createClub("项目组", 1, ChatWorld.ME, Arrays.asList(ChatWorld.PEER));
        // Each file entry is an array of id, name, size, uploader and time. Index 1 is checked as
        // the name and index 0 is the id used with ChatRoutes.
        club.files.add(new String[]{"f-plan", "计划.doc", "4", ChatWorld.PEER, "2026-12-01 09:00:00"});
        ChatRoutes.putFile("f-plan", "计划.doc", new byte[]{9, 9, 9, 9});
        ChatClubFilesActivity files = open(club.id);
        ChatWorld.waitFor(() -> ChatActivityTest.texts(files.findViewById(R.id.listview)).contains("计划.doc"));
        files.findViewById(R.id.addfile).performClick();
        // mOptionsPop is private, so the popup is read by reflection to check it is showing and to
        // click its second choice.
        java.lang.reflect.Field pop = ChatClubFilesActivity.class.getDeclaredField("mOptionsPop");
        pop.setAccessible(true);
        PopupWindow options = (PopupWindow) pop.get(files);
        assertTrue(options.isShowing());
        ListView choices = (ListView) options.getContentView();
        choices.performItemClick(null, 1, 1);
        // Choice 1 starts an ACTION_GET_CONTENT picker for a result, which the test answers
        // directly with a file Uri.
        Intent picker = shadowOf(files).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "预算表.xls");
        Files.write(file.toPath(), new byte[]{1, 2, 3});
        shadowOf(files).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        // The upload is asynchronous. The new entry is appended at index 1, and its id must fetch
        // exactly the three bytes written.
        ChatWorld.waitFor(() -> club.files.size() == 2);
        assertEquals("预算表.xls", club.files.get(1)[1]);
        assertEquals(3, ChatRoutes.file(club.files.get(1)[0]).length);

        // A second screen is opened so the list is loaded from the server again.
        ChatClubFilesActivity again = open(club.id);
        ListView list = (ListView) again.findViewById(R.id.listview);
        ChatWorld.waitFor(() -> ChatActivityTest.texts(list).contains("预算表.xls"));
        // The row order is not assumed: row 0 is used if it shows the new name, otherwise row 1.
        int budget = ChatActivityTest.texts(list.getAdapter().getView(0, null, list)).contains("预算表.xls") ? 0 : 1;
        View row = list.getAdapter().getView(budget, null, list);
        RecentChatTest.find(row, "删除").performClick();
        // Waits until both the server's list and the screen have dropped the file, then checks
        // that the earlier file remains.
        ChatWorld.waitFor(() -> club.files.size() == 1 && !ChatActivityTest.texts(list).contains("预算表.xls"));
        assertEquals("计划.doc", club.files.get(0)[1]);
    }
}

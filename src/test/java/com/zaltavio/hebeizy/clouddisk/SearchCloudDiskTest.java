/*
 * Seeds a folder holding two files plus one root file, opens the disk, and then opens the search
 * screen from its search button. The search screen starts empty with its header hidden. A search
 * submitted through the IME action matches names in every folder. Opening a found folder lists its
 * contents, back returns to the results, and a term with no match empties the list.
 */
package com.zaltavio.hebeizy.clouddisk;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import com.zaltavio.hebeizy.R;
import com.zaltavio.hebeizy.contact.Directory;
import com.zaltavio.hebeizy.login.Shell;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Collections;

import stubs.StandIns;
import stubs.server.clouddisk.CloudDiskRoutes;

/** Job 6: the disk searched by name, through every folder; a found folder opens. */
@RunWith(RobolectricTestRunner.class)
public class SearchCloudDiskTest {

    @BeforeClass
    public static void standIns() {
        StandIns.start();
    }

    @Before
    public void newProcess() throws Exception {
        // Only the process is reset here; the route store, the login and the seed data are set up
        // inside the test.
        Shell.newProcess();
    }

    @Test
    public void theDiskIsSearchedByNameAndAFoundFolderOpens() {
        CloudDiskRoutes.clear();
        Directory.login(RuntimeEnvironment.getApplication(), Disk.ME);
        CloudDiskRoutes.Node reports = CloudDiskRoutes.mkdir(Disk.ME, null, "总结");
        CloudDiskRoutes.put(Disk.ME, reports.id, "年度总结.doc", new byte[10]);
        CloudDiskRoutes.put(Disk.ME, reports.id, "附表.xls", new byte[10]);
        CloudDiskRoutes.put(Disk.ME, null, "周报.doc", new byte[10]);

        CloudDiskActivity disk = Robolectric.buildActivity(CloudDiskActivity.class).setup().get();
        // The root shows the folder and 周报.doc; the other two files are inside the folder.
        Disk.waitFor(() -> Disk.list(disk).getAdapter().getCount() == 2);
        disk.findViewById(R.id.search).performClick();
        // Disk.next asserts that the search button started SearchCloudDiskActivity and builds that
        // activity from the intent.
        SearchCloudDiskActivity search = Disk.next(disk, SearchCloudDiskActivity.class).get();
        assertEquals(View.GONE, search.findViewById(R.id.header_ll).getVisibility());
        // The search screen uses the same pull_listView id, so Disk.list works on it too.
        ListView list = Disk.list(search);
        assertEquals(0, list.getAdapter().getCount());

        EditText input = search.findViewById(R.id.edt_search_input);
        input.setText("总结");
        // Calling onEditorAction with IME_ACTION_SEARCH submits the term as the keyboard's search
        // key would, without a key event.
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Matches come from both levels, the root folder itself and a file inside it. 附表.xls does
        // not contain the term and is left out.
        Disk.waitFor(() -> Disk.names(list).equals(Arrays.asList("总结", "年度总结.doc")));

        list.performItemClick(null, 0, 0);
        Disk.waitFor(() -> Disk.names(list).equals(Arrays.asList("年度总结.doc", "附表.xls")));
        // Back from the opened folder restores the earlier results rather than leaving the search
        // screen.
        search.onBackPressed();
        Disk.waitFor(() -> Disk.names(list).equals(Arrays.asList("总结", "年度总结.doc")));

        input.setText("没有这个");
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // A term matching nothing leaves the list empty rather than keeping the old results.
        Disk.waitFor(() -> Disk.names(list).equals(Collections.emptyList()));
    }
}

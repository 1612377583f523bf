/*
 * Covers the word centre's folder grid and one folder's paged document list, using documents
 * seeded into DocumentRoutes.DOCUMENTS. The current folder is passed through the static fields of
 * WithRecycleview_wordc, not through intent extras, so the tests set or read those fields
 * directly. Paging is driven by calling beginLoadingMore. A document's file list comes from its
 * detail field, which holds a JSON array string.
 */
package com.zaltavio.hebeizy.work;

import static com.zaltavio.hebeizy.cms.DocumentsTestSupport.texts;
import static com.zaltavio.hebeizy.cms.DocumentsTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.zaltavio.hebeizy.R;
import com.zaltavio.hebeizy.cms.DocumentsTestSupport;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubs.StandIns;
import stubs.server.documents.DocumentRoutes;

/** Job 7: the word centre's folders and a folder's documents, paged, one opened. */
@RunWith(RobolectricTestRunner.class)
public class WordDocumentsTest {

    @BeforeClass
    public static void standIns() {
        StandIns.start();
    }

    @Before
    public void seed() throws Exception {
        DocumentRoutes.clear();
        DocumentsTestSupport.logon();
    }

    /**
     * detail must be a JSON array string of file entries with name and url; "[]" means the
     * document has no files. createTime cycles its day with n % 9.
     */
    private static void document(int n, String detail) {
        JSONObject d = new JSONObject(true);
        d.put("docId", "d" + n);
        d.put("title", "文档" + n);
        d.put("author", "办公室");
        d.put("createTime", "2026-12-0" + (1 + n % 9));
        d.put("detail", detail);
        d.put("userName", DocumentsTestSupport.UID);
        DocumentRoutes.DOCUMENTS.add(d);
    }

    @Test
    public void aFoldersDocumentsArePagedAndOneOpens() throws Exception {
        // Twenty documents are seeded, and only document 3 gets "[]".
        for (int n = 1; n <= 20; n++) {
            document(n, n == 3 ? "[]" : "[{\"name\":\"制度" + n + ".pdf\",\"url\":\"http://files.example/d" + n + ".pdf\"}]");
        }
        // The static folder name must be set before the activity is built, because the screen
        // reads it during setup.
        WithRecycleview_wordc.WITHRECYCLEVIEW_WORDC_NAME = "制度文件";
        WendangShanglaActivity screen = Robolectric.buildActivity(WendangShanglaActivity.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.withwordc_recl_grid);
        // the first page holds 15, one of which has no files and is left out
        waitFor("the first page", () -> list.getAdapter().getItemCount() == 14);
        assertTrue(texts(screen).contains("[制度文件]"));

        // The second page adds the remaining five documents, all of which have files, so the count
        // goes from 14 to 19 and the no-more-data toast appears.
        screen.beginLoadingMore();
        waitFor("the second page", () -> list.getAdapter().getItemCount() == 19);
        assertEquals("没有更多数据了！", ShadowToast.getTextOfLatestToast());

        list.measure(0, 0);
        // A 2000-pixel height makes sure the first row has a view holder that can be clicked.
        list.layout(0, 0, 480, 2000);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent opened = shadowOf(screen).getNextStartedActivity();
        assertEquals(WordDetialActivity.class.getName(), opened.getComponent().getClassName());
        WordDetialActivity detail = Robolectric.buildActivity(WordDetialActivity.class, opened).setup().get();
        assertTrue(texts(detail).contains("[文档1]"));
        ListView files = detail.findViewById(R.id.word_detial_files);
        // The first item of the files adapter is the name field of the first entry in document 1's
        // detail.
        assertEquals("制度1.pdf", files.getAdapter().getItem(0));
    }

    @Test
    public void theFoldersComeFromTheServer() throws Exception {
        JSONObject folder = new JSONObject(true);
        folder.put("name", "制度文件");
        folder.put("code", "ZD");
        // The server returns a single folder, with code ZD.
        DocumentRoutes.DIRECTORIES.add(folder);
        WordCenterActivity screen = Robolectric.buildActivity(WordCenterActivity.class).setup().get();
        waitFor("the folders", () -> {
            RecyclerView grid = screen.findViewById(R.id.withwordc_recl_grid);
            return grid != null && grid.getAdapter().getItemCount() == 1;
        });
        RecyclerView grid = screen.findViewById(R.id.withwordc_recl_grid);
        grid.measure(0, 0);
        grid.layout(0, 0, 480, 800);
        grid.findViewHolderForAdapterPosition(0).itemView.performClick();
        // Clicking a folder stores its code in the static field before starting the document list,
        // and the list then reads that field.
        assertEquals("ZD", WithRecycleview_wordc.WITHRECYCLEVIEW_WORDC_CODE);
        assertEquals(WendangShanglaActivity.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }
}

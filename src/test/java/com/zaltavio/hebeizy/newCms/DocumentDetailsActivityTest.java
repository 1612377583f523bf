/*
 * Drives DocumentDetailsActivity against a stub document server. Each test starts with no local
 * copy of the paper and with one paper, p5, whose XML holds a title, author, HTML body and one PDF
 * attachment. The first test loads it, checks it was stored, then clears the server and reopens to
 * prove the stored copy is read. The second downloads and opens the attachment after a mobile-data
 * prompt, and the third checks the not-found message for an unknown paper.
 */
package com.zaltavio.hebeizy.newCms;

import static com.zaltavio.hebeizy.cms.DocumentsTestSupport.texts;
import static com.zaltavio.hebeizy.cms.DocumentsTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.zaltavio.android.db.AgentDataDbHelper;
import com.zaltavio.hebeizy.R;
import com.zaltavio.hebeizy.cms.DocumentsTestSupport;
import com.zaltavio.hebeizy.newCms.View.AttachmentView;
import com.zaltavio.hebeizy.newCms.datasService.DataDetailsService;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;

import stubs.StandIns;
import stubs.server.documents.DocumentRoutes;

/** Job 3: a document's details fetched and stored, then read from the local copy; an attachment downloaded and opened. */
@RunWith(RobolectricTestRunner.class)
public class DocumentDetailsActivityTest {
    /**
     * Base address of paper p5; the attachment element's text is this plus "/a1", so the download
     * request maps to the "p5/a1" key seeded below.
     */
    static final String URL = "http://tam.example/ecmapp/tecmeai/content/paper/p5";

    @BeforeClass
    public static void standIns() {
        StandIns.start();
    }

    @Before
    public void seed() throws Exception {
        // Stub routes are static and shared across tests, so they are emptied before each one is
        // reseeded.
        DocumentRoutes.clear();
        DocumentsTestSupport.logon();
        DocumentsTestSupport.bindable(DataDetailsService.class);
        // no local copy yet (the database outlives a test)
        android.database.sqlite.SQLiteDatabase db = AgentDataDbHelper.get(RuntimeEnvironment.getApplication()).getWritableDatabase();
        // Both detail tables are cleared; a stale row would let existDocument("p5") pass before
        // anything was fetched.
        db.delete("T_DOCDETAIL", null, null);
        db.delete("T_CONTENT", null, null);
        // the device has its SD card, where attachments are kept
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        // Details are keyed by paper id; this XML supplies every text the tests look for,
        // including the attachment name 检查表.pdf.
        DocumentRoutes.PAPER_DETAILS.put("p5", "<doc><title>关于年终安全检查的通知</title><author>安全处</author>"
                + "<time>2026-12-10</time><body><content id='b1' type='text/html'>请各部门于月底前完成自查。</content></body>"
                + "<attachment><content id='a1' type='application/pdf' name='检查表.pdf'>" + URL + "/a1</content></attachment></doc>");
        // The attachment body served for "p5/a1"; its file must exist on disk after the download.
        DocumentRoutes.PAPER_ATTACHMENTS.put("p5/a1", "%PDF-1.4 checklist".getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Opens the screen on a one-element list of papers: IDS and URLS are parallel arrays and
     * POSITION 0 selects their first entries.
     */
    private static DocumentDetailsActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DocumentDetailsActivity.class);
        intent.putExtra(DocumentDetailsActivity.IDS, new String[]{"p5"});
        intent.putExtra(DocumentDetailsActivity.URLS, new String[]{URL});
        intent.putExtra(DocumentDetailsActivity.POSITION, 0);
        intent.putExtra(DocumentDetailsActivity.OWNERAPP, "ecm");
        intent.putExtra(DocumentDetailsActivity.CHANNELNAME, "通知公告");
        intent.putExtra(DocumentDetailsActivity.CHANNELTYPE, "notice");
        // setup() runs the activity through create, start and resume before returning it.
        return Robolectric.buildActivity(DocumentDetailsActivity.class, intent).setup().get();
    }

    @Test
    public void aDocumentIsFetchedStoredAndThenReadLocally() throws Exception {
        DocumentDetailsActivity screen = open();
        // Waits because the first open fetches over the network before anything is shown.
        waitFor("the details", () -> texts(screen).contains("[关于年终安全检查的通知]"));
        // The header is the channel name passed in the intent followed by 详情.
        assertTrue(texts(screen).contains("[通知公告详情]"));
        assertTrue(texts(screen).contains("[请各部门于月底前完成自查。]"));
        DocumentDBQueryHelper local = new DocumentDBQueryHelper(AgentDataDbHelper.get(screen).getReadableDatabase());
        assertTrue(local.existDocument("p5"));

        // the server no longer has it: the stored copy is shown
        DocumentRoutes.PAPER_DETAILS.clear();
        // No wait here: with the server emptied, the title and author can only come from the copy
        // stored by the first open, and they must be there once setup() returns.
        DocumentDetailsActivity again = open();
        assertTrue(texts(again).contains("[关于年终安全检查的通知]"));
        // The author is shown with the 发布者： prefix.
        assertTrue(texts(again).contains("[发布者：安全处]"));
    }

    @Test
    public void anAttachmentIsDownloadedAndOpened() throws Exception {
        DocumentDetailsActivity screen = open();
        waitFor("the details", () -> texts(screen).contains("[检查表.pdf]"));
        AttachmentView attachment = attachmentOf(screen.getWindow().getDecorView());
        attachment.performClick();
        // not on Wi-Fi: the user is asked first and goes on
        android.app.AlertDialog ask = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
        // The latest toast is the failure message, so a missing dialog reports what was shown
        // instead.
        assertTrue(org.robolectric.shadows.ShadowToast.getTextOfLatestToast(), ask != null && ask.isShowing());
        ask.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        // peek leaves the intent queued, so the getNextStartedActivity below still returns the
        // same viewer intent.
        waitFor("the viewer", () -> {
            Intent next = shadowOf(screen.getApplication()).peekNextStartedActivity();
            return next != null && Intent.ACTION_VIEW.equals(next.getAction());
        });
        Intent view = shadowOf(screen.getApplication()).getNextStartedActivity();
        assertEquals("application/pdf", view.getType());
        // The viewer must be pointed at a file that was actually written, not just a path.
        assertTrue(new java.io.File(view.getData().getPath()).exists());
    }

    @Test
    public void aDocumentTheServerDoesNotHaveSaysSo() throws Exception {
        // With no details on the server the screen must show the not-found text and still have its
        // pager.
        DocumentRoutes.PAPER_DETAILS.clear();
        DocumentDetailsActivity screen = open();
        waitFor("the answer", () -> texts(screen).contains("[抱歉！您访问的资源不存在！]"));
        assertTrue(screen.findViewById(R.id.pager) != null);
    }

    /**
     * Depth-first, pre-order search of the view tree; returns the first AttachmentView found or
     * null when there is none.
     */
    static AttachmentView attachmentOf(android.view.View root) {
        if (root instanceof AttachmentView) return (AttachmentView) root;
        if (root instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                AttachmentView found = attachmentOf(group.getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }
}

/*
 * Drives OASinglePageActivity against stub OA routes keyed by work item, flow instance and step.
 * open() builds the screen for work item W1 and waits until the form has been built from the item
 * XML. The main test checks that saving without the opinion is refused. It then fills the opinion
 * from a phrase list, saves, and submits through a branch dialog and a participant dialog. Other
 * tests cover a column's history, an attachment download and an unknown work item. Views in the
 * form are found by tags of the form element-or-column id, underscore, group id.
 */
package com.zaltavio.hebeizy.oa;

import static com.zaltavio.hebeizy.cms.DocumentsTestSupport.texts;
import static com.zaltavio.hebeizy.cms.DocumentsTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.zaltavio.hebeizy.R;
import com.zaltavio.hebeizy.cms.DocumentsTestSupport;
import com.zaltavio.hebeizy.deamon.OASyncDeamonTaskService;
import com.zaltavio.hebeizy.view.ColumnViewWriteable;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import stubs.StandIns;
import stubs.server.documents.DocumentRoutes;

/** Job 4: an OA work item opened as a form page, its columns filled, a phrase picked, saved and submitted. */
@RunWith(RobolectricTestRunner.class)
public class OASinglePageActivityTest {
    /**
     * Group g1 holds two read-only columns; group g2 holds the mixed column m1 with the writable
     * opinion e1 (phrase picker) and the read-only e3 (history link), plus the writable note c3.
     */
    static final String ITEM = "<root><returncode>OK</returncode><flowinstanceid>F100</flowinstanceid><step>N1</step>"
            + "<columns id='g1' name='基本信息'>"
            + "<column id='c1' name='标题' type='text/plain' rw='r'>关于采购办公用品的请示</column>"
            + "<column id='c2' name='拟稿人' type='text/plain' rw='r'>王芳</column></columns>"
            + "<columns id='g2' name='办理意见'>"
            + "<column id='m1' name='处长意见' type='mixed'>"
            + "<element id='e1' name='意见' type='text/plain' rw='w1' extend='phrase'></element>"
            + "<element id='e3' name='历史意见' type='text/plain' rw='r' extend='columndetail'>见历史</element></column>"
            + "<column id='c3' name='备注' type='text/plain' rw='w'></column></columns>"
            + "<functions><function type='getfile'>true</function></functions></root>";

    @BeforeClass
    public static void standIns() {
        StandIns.start();
    }

    @Before
    public void seed() throws Exception {
        DocumentRoutes.clear();
        DocumentsTestSupport.logon();
        // The OA sync service is made bindable here because the screen binds to it.
        DocumentsTestSupport.bindable(OASyncDeamonTaskService.class);
        DocumentRoutes.WORKITEMS.put("W1", ITEM);
    }

    /**
     * The form is built after the item is fetched, so the container stays empty until then.
     */
    private static OASinglePageActivity open() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OASinglePageActivity.class);
        intent.putExtra(OASinglePageActivity.WORKITEMID, "W1");
        intent.putExtra(OASinglePageActivity.TITLE, "采购请示");
        intent.putExtra(OASinglePageActivity.FROM, "oa1");
        intent.putExtra(OASinglePageActivity.FLOWINSTANCEID, "F100");
        intent.putExtra(OASinglePageActivity.HANDLE, 2);
        OASinglePageActivity screen = Robolectric.buildActivity(OASinglePageActivity.class, intent).setup().get();
        LinearLayout form = screen.findViewById(R.id.oa_container);
        waitFor("the form", () -> form.getChildCount() > 0);
        return screen;
    }

    @Test
    public void aWorkItemIsFilledWithAPhraseSavedAndSubmitted() throws Exception {
        OASinglePageActivity screen = open();
        // On failure the message lists every text shown.
        assertTrue(texts(screen), texts(screen).contains("[关于采购办公用品的请示]"));
        LinearLayout form = screen.findViewById(R.id.oa_container);

        // the opinion must be filled: saving without it is refused and nothing reaches the server
        screen.findViewById(R.id.oa_save).performClick();
        // The refusal names 意见, the name of element e1, and the count of 0 proves the request was
        // never sent.
        assertEquals("意见必须填写", ShadowToast.getTextOfLatestToast());
        assertEquals(0, DocumentRoutes.SAVED.size());

        // a common phrase is picked for the opinion
        ColumnViewWriteable opinion = (ColumnViewWriteable) form.findViewWithTag("e1_g2").getParent().getParent().getParent();
        opinion.findViewById(R.id.btn).performClick();
        // The phrase button starts OAIdiom for a result, which the test builds as its own
        // activity.
        Intent pick = shadowOf(screen).getNextStartedActivityForResult().intent;
        OAIdiom idioms = Robolectric.buildActivity(OAIdiom.class, pick).setup().get();
        ListView phrases = idioms.findViewById(R.id.idiom_list);
        phrases.performItemClick(null, 0, 0);
        // The picked phrase comes back only through this hand-delivered result, which puts 同意。 in
        // the opinion field.
        shadowOf(screen).receiveResult(pick, shadowOf(idioms).getResultCode(), shadowOf(idioms).getResultIntent());
        assertEquals("同意。", ((EditText) form.findViewWithTag("e1_g2")).getText().toString());
        ((EditText) form.findViewWithTag("c3_g2")).setText("请尽快办理");

        screen.findViewById(R.id.oa_save).performClick();
        // Waits for exactly one save request, the first having been refused.
        waitFor("the save", () -> DocumentRoutes.SAVED.size() == 1);
        Map<String, String> saved = DocumentRoutes.SAVED.get(0);
        assertEquals("W1", saved.get("workitemid"));
        assertEquals("oa1", saved.get("from"));
        // The saved XML carries the element and column texts in their own closing tags.
        assertTrue(saved.get("savexml"), saved.get("savexml").contains(">同意。</element>"));
        assertTrue(saved.get("savexml").contains(">请尽快办理</column>"));
        // The stub writes the saved XML back into the work item.
        assertTrue(DocumentRoutes.WORKITEMS.get("W1").contains("请尽快办理"));
        waitFor("the save answered", () -> "保存成功".equals(ShadowToast.getTextOfLatestToast()));

        // submitted to the next step and a participant
        DocumentRoutes.BRANCHES.put("W1", "<root><returncode>OK</returncode><branches name='下一步' selection='single'>"
                + "<branch><bid>N2</bid><bname>处长审批</bname><ifend>false</ifend></branch></branches></root>");
        DocumentRoutes.PARTICIPANTS.put("N2", "<root><returncode>OK</returncode><participants selection='multi'>"
                + "<participant><type>user</type><pid>lisi</pid><pname>李四</pname></participant></participants></root>");
        screen.findViewById(R.id.oa_commit).performClick();
        // The first dialog lists the branches; item 0 picks N2.
        waitFor("the steps", () -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        // The branch dialog is remembered so the wait below passes only when a different dialog,
        // the participant list, is shown.
        AlertDialog first = ShadowAlertDialog.getLatestAlertDialog();
        waitFor("the participants", () -> ShadowAlertDialog.getLatestAlertDialog() != first);
        AlertDialog people = ShadowAlertDialog.getLatestAlertDialog();
        // Selects 李四 in the multi-select list and confirms.
        people.getListView().performItemClick(null, 0, 0);
        people.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor("the commit", () -> DocumentRoutes.COMMITS.size() == 1);
        assertEquals("N2", DocumentRoutes.COMMITS.get(0).get("branchid"));
        // plist carries the chosen participant ids; with one pick it is just lisi.
        assertEquals("lisi", DocumentRoutes.COMMITS.get(0).get("plist"));
        waitFor("the page closed", screen::isFinishing);
    }

    @Test
    public void aColumnsHistoryIsShown() throws Exception {
        // History is keyed by flow instance and column, F100 and m1.
        DocumentRoutes.COLUMN_DETAILS.put("F100/m1", "<root><returncode>OK</returncode><columns id='h' name='历史'>"
                + "<column id='h1' name='张三 2026-12-01' type='text/plain'>同意采购</column></columns></root>");
        OASinglePageActivity screen = open();
        // right_btn is in every row's layout but shown only on e3's row, so the first visible one
        // is taken.
        visible(screen.getWindow().getDecorView(), R.id.right_btn).performClick();
        Intent history = shadowOf(screen).getNextStartedActivity();
        OAHistoryRecord records = Robolectric.buildActivity(OAHistoryRecord.class, history).setup().get();
        waitFor("the history", () -> texts(records).contains("[同意采购]"));
        // The entry name is followed by a full-width colon inside a longer text, so only a prefix
        // is matched.
        assertTrue(texts(records).contains("[张三 2026-12-01："));
    }

    /** The shown view with this id (the rows' layouts each hold one, most of them hidden). */
    static android.view.View visible(android.view.View root, int id) {
        if (root.getVisibility() != android.view.View.VISIBLE) return null;
        if (root.getId() == id) return root;
        if (root instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                android.view.View found = visible(group.getChildAt(i), id);
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void anAttachmentOfTheFlowIsDownloadedAndOpened() throws Exception {
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        // W1 is replaced by an item whose only content is the attachment element f1.
        DocumentRoutes.WORKITEMS.put("W1", "<root><returncode>OK</returncode><flowinstanceid>F100</flowinstanceid><step>N1</step>"
                + "<columns id='g3' name='附件'><column id='m2' name='正文附件' type='mixed'>"
                + "<element id='f1' name='合同.doc' type='application/msword'></element></column></columns></root>");
        // The file is served under flow instance and element id, F100 and f1.
        DocumentRoutes.OA_FILES.put("F100/f1", "合同正文".getBytes(java.nio.charset.StandardCharsets.UTF_8));
        OASinglePageActivity screen = open();
        assertTrue(texts(screen).contains("[合同.doc]"));
        visible(screen.getWindow().getDecorView(), R.id.openfile_view).performClick();
        // not on Wi-Fi: the user is asked first and goes on
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor("the viewer", () -> {
            Intent next = shadowOf(screen.getApplication()).peekNextStartedActivity();
            return next != null && Intent.ACTION_VIEW.equals(next.getAction());
        });
        Intent view = shadowOf(screen.getApplication()).getNextStartedActivity();
        // The opened file must hold exactly the served bytes.
        assertEquals("合同正文", new String(java.nio.file.Files.readAllBytes(new java.io.File(view.getData().getPath()).toPath()),
                java.nio.charset.StandardCharsets.UTF_8));
        assertEquals("application/msword", view.getType());
    }

    @Test
    public void aWorkItemTheServerDoesNotKnowShowsTheError() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OASinglePageActivity.class);
        // W404 is not in the stub's work items, and TITLE and FLOWINSTANCEID are left out.
        intent.putExtra(OASinglePageActivity.WORKITEMID, "W404");
        intent.putExtra(OASinglePageActivity.FROM, "oa1");
        intent.putExtra(OASinglePageActivity.HANDLE, 2);
        OASinglePageActivity screen = Robolectric.buildActivity(OASinglePageActivity.class, intent).setup().get();
        waitFor("the error", () -> texts(screen).contains("获取待办失败"));
        // The stub's failure text is shown after the 获取数据失败: prefix.
        assertTrue(texts(screen).contains("获取数据失败:no getWorkItemDetails for W404"));
    }
}

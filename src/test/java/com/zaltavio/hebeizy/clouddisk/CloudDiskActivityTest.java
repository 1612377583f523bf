/*
 * Drives CloudDiskActivity against CloudDiskRoutes, starting each test from a new process, an
 * empty server and an empty local upload table. setUp seeds a folder holding a small text file
 * plus a 2048-byte file at the root, then waits until the list shows both rows. typeIntoDialog
 * fills and confirms whichever dialog is open. refreshed polls the list until its names equal the
 * expected order, and that polling is how each test waits for server round-trips. Options behind a
 * row's "more" button come back through ItemChoseDialog: source id 0 picks rename and 1 picks
 * move.
 */
package com.zaltavio.hebeizy.clouddisk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.TextView;

import com.zaltavio.hebeizy.DBBean.B_CLOUDDISK_LOCALFILE;
import com.zaltavio.hebeizy.R;
import com.zaltavio.hebeizy.contact.Directory;
import com.zaltavio.hebeizy.login.Shell;
import com.zaltavio.hebeizy.contact.ItemChoseDialog;
import com.zhy.http.okhttp.OkHttpUtils;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashSet;

import stubs.StandIns;
import stubs.server.clouddisk.CloudDiskRoutes;

/** Jobs 1, 2, 3 and 5 of the disk: browse, new folder and rename, upload with the MD5 check, move and delete. */
@RunWith(RobolectricTestRunner.class)
public class CloudDiskActivityTest {
    /**
     * The seeded folder; its id is used to put a file inside it and later to list what it holds.
     */
    private CloudDiskRoutes.Node projects;
    private CloudDiskActivity activity;
    private ListView list;

    @BeforeClass
    public static void standIns() {
        StandIns.start();
    }

    @Before
    public void setUp() throws Exception {
        // The reset calls run before login so nothing from an earlier test stays in the process or
        // the server. Deleting all B_CLOUDDISK_LOCALFILE rows empties the upload list that one
        // test inspects.
        Shell.newProcess();
        CloudDiskRoutes.clear();
        Directory.login(RuntimeEnvironment.getApplication(), Disk.ME);
        DataSupport.deleteAll(B_CLOUDDISK_LOCALFILE.class);
        projects = CloudDiskRoutes.mkdir(Disk.ME, null, "项目资料");
        CloudDiskRoutes.put(Disk.ME, projects.id, "计划.txt", "一季度计划".getBytes(StandardCharsets.UTF_8));
        CloudDiskRoutes.put(Disk.ME, null, "通讯录.xls", new byte[2048]);
        activity = Robolectric.buildActivity(CloudDiskActivity.class).setup().get();
        list = Disk.list(activity);
        // The root holds exactly two entries, the folder and the 2048-byte file; the file nested
        // inside the folder is not counted.
        Disk.waitFor(() -> list.getAdapter().getCount() == 2);
    }

    /**
     * Waits for an exact, ordered match of the displayed names. Called with no names, it waits for
     * an empty list.
     */
    private void refreshed(String... names) {
        Disk.waitFor(() -> Disk.names(list).equals(Arrays.asList(names)));
    }

    private void typeIntoDialog(String text) {
        // Idling first lets the dialog opened by the preceding click show up before it is looked
        // up. Idling after the positive button runs whatever that click posted.
        ShadowLooper.idleMainLooper();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.name)).setText(text);
        ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void theDiskShowsItsSizeAndTheRootFoldersEntriesAndOpensAFolder() {
        assertEquals(Arrays.asList("项目资料", "通讯录.xls"), Disk.names(list));
        Disk.waitFor(() -> ((TextView) activity.findViewById(R.id.disk_size)).getText().length() > 0);
        // Used space is 2048 + 15 = 2063 bytes, since the five characters of the text take three
        // UTF-8 bytes each. The remaining-space text is built with the fragment's own formartSize,
        // so the test does not fix a format. Progress is expected at 0 for such a small share of
        // the disk.
        assertEquals("总量:1.0GB", ((TextView) activity.findViewById(R.id.disk_size)).getText().toString());
        long used = 2048 + "一季度计划".getBytes(StandardCharsets.UTF_8).length;
        assertEquals("剩余:" + CloudDiskFragment.formartSize(CloudDiskRoutes.DISK_SIZE - used),
                ((TextView) activity.findViewById(R.id.remain_size)).getText().toString());
        assertEquals(0, ((ProgressBar) activity.findViewById(R.id.disk_size_percent)).getProgress());

        // Tapping the folder shows its one file and puts the folder's name in the title. The first
        // back returns to the root, and the second back finishes the activity.
        list.performItemClick(null, 0, 0);
        refreshed("计划.txt");
        assertEquals("项目资料", ((TextView) activity.findViewById(R.id.page_title)).getText().toString());
        activity.onBackPressed();
        refreshed("项目资料", "通讯录.xls");
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aNewFolderIsMadeAndRenamedAndAnEmptyOrRepeatedNameRefused() {
        activity.findViewById(R.id.xinjian_directory).performClick();
        typeIntoDialog("合同");
        refreshed("项目资料", "合同", "通讯录.xls");

        activity.findViewById(R.id.xinjian_directory).performClick();
        // A name made only of spaces is refused with a toast and adds no row.
        typeIntoDialog("   ");
        assertEquals("文件名称不能为空", ShadowToast.getTextOfLatestToast());

        activity.findViewById(R.id.xinjian_directory).performClick();
        typeIntoDialog("合同");
        // the refusal changes nothing on screen: wait for it, or the rename below may reach the server first
        Disk.answered();
        // The repeated name is refused by the server, so the root still has three entries: the
        // seeded two plus the new folder.
        assertEquals(3, CloudDiskRoutes.names(Disk.ME, null).size());
        refreshed("项目资料", "合同", "通讯录.xls");

        // Renaming reports success by toast, and the new name takes the old one's place in the
        // list.
        Disk.row(list, "合同").findViewById(R.id.rename).performClick();
        typeIntoDialog("合同2024");
        refreshed("项目资料", "合同2024", "通讯录.xls");
        assertEquals("重命名成功", ShadowToast.getTextOfLatestToast());

        // a file keeps its extension: only the name before it is edited
        Disk.row(list, "通讯录.xls").findViewById(R.id.more).performClick();
        // "more" starts ItemChoseDialog for a result, and the answer is fed back by hand. SOURCEID
        // 0 picks rename, whose dialog opens with the name minus ".xls", and the typed name gets
        // the extension back.
        Intent options = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(ItemChoseDialog.class.getName(), options.getComponent().getClassName());
        shadowOf(activity).receiveResult(options, Activity.RESULT_OK, new Intent().putExtra(ItemChoseDialog.SOURCEID, 0));
        ShadowLooper.idleMainLooper();
        assertEquals("通讯录", ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.name)).getText().toString());
        typeIntoDialog("电话表");
        refreshed("项目资料", "合同2024", "电话表.xls");
    }

    @Test
    public void anUploadedFileIsCheckedByItsMd5AndAppearsInTheFolderAndTheUploadList() throws Exception {
        // A small local file whose MD5 is later looked up among the server's stored blobs.
        File local = new File(RuntimeEnvironment.getApplication().getFilesDir(), "周报.doc");
        Files.write(local.toPath(), "第一周".getBytes(StandardCharsets.UTF_8));
        activity.findViewById(R.id.upload).performClick();
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        // The upload button asks for any content with ACTION_GET_CONTENT, and the picked file
        // comes back as the result's data URI.
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(local)));
        refreshed("项目资料", "通讯录.xls", "周报.doc");
        assertTrue(CloudDiskRoutes.blobs.containsKey(CloudDiskRoutes.md5("第一周".getBytes(StandardCharsets.UTF_8))));

        // the same bytes again under another name: the server has them, only the name is sent
        File copy = new File(RuntimeEnvironment.getApplication().getFilesDir(), "周报副本.doc");
        Files.copy(local.toPath(), copy.toPath());
        activity.findViewById(R.id.upload).performClick();
        pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(copy)));
        refreshed("项目资料", "通讯录.xls", "周报.doc", "周报副本.doc");
        // The blob count is 3: the two seeded files plus this first upload. The copy has the same
        // content hash, so it adds only a name.
        assertEquals(3, CloudDiskRoutes.blobs.size());

        // a file that is gone is not sent
        activity.findViewById(R.id.upload).performClick();
        pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        // A URI pointing to a missing file only shows a toast.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(new File(local.getParentFile(), "没有.doc"))));
        assertEquals("文件不存在", ShadowToast.getTextOfLatestToast());

        ((RadioButton) activity.findViewById(R.id.tab_transport)).setChecked(true);
        ShadowLooper.idleMainLooper();
        ((RadioButton) activity.findViewById(R.id.tab_upload_list)).setChecked(true);
        ShadowLooper.idleMainLooper();
        ListView uploads = (ListView) activity.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof UploadListFragment).findFirst().get().getView().findViewById(R.id.listview);
        assertEquals(new HashSet<>(Arrays.asList("周报.doc", "周报副本.doc")), new HashSet<>(Disk.names(uploads)));
    }

    @Test
    public void aLargeFileIsHashedOffTheMainThreadAndStillUploaded() throws Exception {
        File video = new File(RuntimeEnvironment.getApplication().getFilesDir(), "会议录像.mp4");
        try (RandomAccessFile out = new RandomAccessFile(video, "rw")) {
            // 32 << 20 is 33,554,432 bytes (32 MiB) of zeros, big enough that reading it through
            // takes noticeable time.
            out.setLength(32 << 20);
        }
        // Waits for pending server answers first, so the dispatcher count below reflects only work
        // started by this pick.
        Disk.answered();
        activity.findViewById(R.id.upload).performClick();
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(video)));
        // the screen has the pick back before the file is read through: its MD5 check is not sent yet
        okhttp3.Dispatcher calls = OkHttpUtils.getInstance().getOkHttpClient().dispatcher();
        // The count adds running and queued calls of the shared OkHttpUtils client, so any request
        // the pick had already started would make it non-zero.
        assertEquals(0, calls.runningCallsCount() + calls.queuedCallsCount());
        refreshed("项目资料", "通讯录.xls", "会议录像.mp4");
    }

    @Test
    public void aFileIsMovedIntoAFolderAndAFolderDeleted() {
        Disk.row(list, "通讯录.xls").findViewById(R.id.more).performClick();
        Intent options = shadowOf(activity).getNextStartedActivityForResult().intent;
        // SOURCEID 1 picks move, which starts MoveFileActivity for a result. Robolectric does not
        // launch it, so it is built here from the captured intent.
        shadowOf(activity).receiveResult(options, Activity.RESULT_OK, new Intent().putExtra(ItemChoseDialog.SOURCEID, 1));
        Intent move = shadowOf(activity).getNextStartedActivityForResult().intent;
        MoveFileActivity chooser = Robolectric.buildActivity(MoveFileActivity.class, move).setup().get();
        ListView folders = chooser.findViewById(R.id.listView);
        // The chooser lists only the one folder. Pressing move with nothing chosen targets the
        // root, where the file already is, and that is refused by toast.
        Disk.waitFor(() -> folders.getAdapter().getCount() == 1);
        chooser.findViewById(R.id.move).performClick();           // the root: where the file is already
        assertEquals("无法移动到当前文件夹下", ShadowToast.getTextOfLatestToast());
        folders.performItemClick(null, 0, 0);
        Disk.waitFor(() -> ((TextView) chooser.findViewById(R.id.chosed_dirname)).getText().toString().equals("(已选择:项目资料)"));
        chooser.findViewById(R.id.move).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(chooser).getResultCode());
        // The chooser's result intent is handed back to the disk screen by hand. After that the
        // root shows only the folder, and the folder holds both files.
        shadowOf(activity).receiveResult(move, Activity.RESULT_OK, shadowOf(chooser).getResultIntent());
        refreshed("项目资料");
        assertEquals("移动成功", ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList("计划.txt", "通讯录.xls"), CloudDiskRoutes.names(Disk.ME, projects.id));

        Disk.row(list, "项目资料").findViewById(R.id.delete).performClick();
        // Deleting asks for confirmation; btn_right confirms it, and the root ends up with no
        // entries at all.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_right).performClick();
        refreshed();
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertTrue(CloudDiskRoutes.names(Disk.ME, null).isEmpty());
    }
}

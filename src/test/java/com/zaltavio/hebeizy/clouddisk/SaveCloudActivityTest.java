/*
 * Tests SaveCloudActivity saving a file into a folder of the disk. The file is either read from a
 * device path or, when that path is missing, downloaded first from a given address. Each test
 * starts a new process and an empty server holding one root folder. It also builds a MainActivity
 * into the static MainActivity.mainActivity before opening the save screen. saveInto waits for the
 * single folder row, chooses it, taps save and waits until the screen finishes, which is how a
 * test knows the save is over.
 */
package com.zaltavio.hebeizy.clouddisk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.zaltavio.hebeizy.R;
import com.zaltavio.hebeizy.contact.Directory;
import com.zaltavio.hebeizy.login.Shell;
import com.zaltavio.hebeizy.main.MainActivity;
import com.zhy.http.okhttp.OkHttpUtils;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;

import stubs.StandIns;
import stubs.server.clouddisk.CloudDiskRoutes;

/** Job 7: a chat or mail file saved to a folder of the disk, from the device or, when not there, from its address. */
@RunWith(RobolectricTestRunner.class)
public class SaveCloudActivityTest {
    /**
     * The only folder on the disk; its id is used to list what was saved into it.
     */
    private CloudDiskRoutes.Node inbox;

    @BeforeClass
    public static void standIns() {
        StandIns.start();
    }

    @Before
    public void setUp() throws Exception {
        Shell.newProcess();
        CloudDiskRoutes.clear();
        Directory.login(RuntimeEnvironment.getApplication(), Disk.ME);
        inbox = CloudDiskRoutes.mkdir(Disk.ME, null, "收到的文件");
        // The built activity is kept in the static field MainActivity.mainActivity for code that
        // reads it during the save.
        MainActivity.mainActivity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * Expects exactly one folder row, the seeded one, and checks the label names it before saving.
     * The activity finishing marks the save as complete.
     */
    private SaveCloudActivity saveInto(Intent intent) {
        SaveCloudActivity save = Robolectric.buildActivity(SaveCloudActivity.class, intent).setup().get();
        ListView folders = save.findViewById(R.id.listView);
        Disk.waitFor(() -> folders.getAdapter().getCount() == 1);
        folders.performItemClick(null, 0, 0);
        assertEquals("(已选择:收到的文件)", ((TextView) save.findViewById(R.id.chosed_dirname)).getText().toString());
        save.findViewById(R.id.save).performClick();
        Disk.waitFor(save::isFinishing);
        return save;
    }

    @Test
    public void aChatFileOnTheDeviceIsSavedIntoTheChosenFolder() throws Exception {
        File received = new File(RuntimeEnvironment.getApplication().getFilesDir(), "会议照片.jpg");
        Files.write(received.toPath(), new byte[]{1, 2, 3, 4});
        saveInto(new Intent(RuntimeEnvironment.getApplication(), SaveCloudActivity.class).putExtra("path", received.getPath()));
        assertEquals("保存成功！", ShadowToast.getTextOfLatestToast());
        assertEquals(Collections.singletonList("会议照片.jpg"), CloudDiskRoutes.names(Disk.ME, inbox.id));
    }

    @Test
    public void aFileNotOnTheDeviceIsFetchedFromItsAddressFirst() {
        byte[] bytes = "附件内容".getBytes(StandardCharsets.UTF_8);
        // The bytes are stored on the server under another account, so the URL built from their
        // MD5 resolves. The path extra points nowhere, so the screen has to use the url. The saved
        // name comes from the "filename" extra rather than from the path.
        CloudDiskRoutes.Node shared = CloudDiskRoutes.put("lisi", null, "共享.txt", bytes);
        String url = "http://cloud.example:8092/clouddisk/files/" + CloudDiskRoutes.md5(bytes);
        saveInto(new Intent(RuntimeEnvironment.getApplication(), SaveCloudActivity.class)
                .putExtra("path", "/not/here/共享.txt").putExtra("url", url).putExtra("filename", "邮件附件.txt"));
        assertEquals(Arrays.asList("邮件附件.txt"), CloudDiskRoutes.names(Disk.ME, inbox.id));
        assertTrue(shared.id != null);
    }

    @Test
    public void aLargeFileIsHashedOffTheMainThreadAndStillSaved() throws Exception {
        File video = new File(RuntimeEnvironment.getApplication().getFilesDir(), "会议录像.mp4");
        try (RandomAccessFile out = new RandomAccessFile(video, "rw")) {
            // 32 MiB of zeros, as in the disk screen's large-file test.
            out.setLength(32 << 20);
        }
        SaveCloudActivity save = Robolectric.buildActivity(SaveCloudActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SaveCloudActivity.class).putExtra("path", video.getPath())).setup().get();
        Disk.waitFor(() -> ((ListView) save.findViewById(R.id.listView)).getAdapter().getCount() == 1);
        Disk.answered();
        save.findViewById(R.id.save).performClick();
        // the tap returns before the file is read through: its MD5 check is not sent yet
        okhttp3.Dispatcher calls = OkHttpUtils.getInstance().getOkHttpClient().dispatcher();
        assertEquals(0, calls.runningCallsCount() + calls.queuedCallsCount());
        Disk.waitFor(save::isFinishing);
        // No folder was chosen here, so the file is saved at the root, next to the seeded folder.
        assertEquals(Arrays.asList("收到的文件", "会议录像.mp4"), CloudDiskRoutes.names(Disk.ME, null));
    }
}

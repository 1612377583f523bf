/*
 * Drives the chat picture viewer and the chat file viewer under Robolectric. Each test registers a
 * file with ChatRoutes, launches the viewer activity with an intent that names it, and then polls
 * with ChatWorld.waitFor until the download is on disk and the activity has reacted.
 * ChatWorld.standIns runs once per class, and reset plus login as ME run before every test, so
 * each test starts from a fresh, signed-in state.
 */
package com.zaltavio.hebeizy.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.zaltavio.hebeizy.R;
import com.zaltavio.hebeizy.chat.util.ChatPicHelper;
import com.zaltavio.hebeizy.chat.util.IMFileManager;
import com.zaltavio.hebeizy.chat.view.ShowBigImageActivity;
import com.zaltavio.hebeizy.chat.view.ShowNormalFileActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

import stubs.server.chat.ChatRoutes;

/** Job 6: a big picture downloaded and shown; a file downloaded and opened. */
@RunWith(RobolectricTestRunner.class)
public class PictureAndFileTest {

    @BeforeClass
    public static void standIns() {
        ChatWorld.standIns();
    }

    @Before
    public void setUp() throws Exception {
        ChatWorld.reset();
        ChatWorld.login(ChatWorld.ME);
    }

    @Test
    public void downloadsAndShowsABigPicture() throws Exception {
        // The picture bytes are read from a PNG in the app's own drawable resources, so the viewer
        // has a real image to decode. The path is relative to the directory the tests run in.
        ChatRoutes.putFile("big1", "big1.png", Files.readAllBytes(new File("src/main/res/drawable/qun_icon.png").toPath()));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShowBigImageActivity.class)
                .putExtra("picName", "big1").putExtra("remotepath", ChatPicHelper.getPicRometeUrl("big1"));
        ShowBigImageActivity show = Robolectric.buildActivity(ShowBigImageActivity.class, intent).setup().get();
        // Both halves must hold: the file exists locally, and the ImageView holds a
        // BitmapDrawable, which is there only once decoding has finished.
        ChatWorld.waitFor(() -> ChatPicHelper.isPicExists("big1")
                && ((ImageView) show.findViewById(R.id.image)).getDrawable() instanceof BitmapDrawable);
    }

    @Test
    public void downloadsAndOpensAFile() throws Exception {
        ChatRoutes.putFile("f1", "说明.txt", "说明内容".getBytes("UTF-8"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShowNormalFileActivity.class)
                .putExtra(ShowNormalFileActivity.FILE_NAME, "说明.txt").putExtra(ShowNormalFileActivity.FILE_ID, "f1");
        ShowNormalFileActivity show = Robolectric.buildActivity(ShowNormalFileActivity.class, intent).setup().get();
        // The wait uses peekNextStartedActivity, which does not consume the intent, so
        // getNextStartedActivity below can still read the same intent.
        ChatWorld.waitFor(() -> new File(IMFileManager.getIMFilePath("说明.txt")).exists()
                && shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        // Both the file name and the content are non-ASCII, and the content is compared after a
        // UTF-8 round trip, so a charset slip in either saving or naming fails here.
        assertEquals("说明内容", new String(Files.readAllBytes(new File(IMFileManager.getIMFilePath("说明.txt")).toPath()), "UTF-8"));
        Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
    }
}

/*
 * Robolectric tests for the picture picker and its preview. Pictures stands in for the media
 * store: it is registered under MediaStore.AUTHORITY and answers every query with one DATA row per
 * path in PICTURES. setUp writes three real PNG files, two in one temporary folder and one in
 * another. This lets the tests check listing, picking up to the "/9" limit, preview, choosing a
 * folder, sending originals, and sending compressed copies. Expected results are stated by index
 * into PICTURES. Index 2 is the only file in the second folder, and the last test unmounts storage
 * to check the picker does nothing without it.
 */
package com.zaltavio.hebeizy.selectpic;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.zaltavio.hebeizy.R;
import com.zaltavio.hebeizy.chat.util.IMConstants;
import com.zaltavio.hebeizy.work.WorkUi;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;

/** Picking pictures: the phone's pictures listed, some picked, previewed and handed back. */
@RunWith(RobolectricTestRunner.class)
public class SelectPicTest {
    /**
     * Shared by the tests and the provider, cleared and refilled by setUp. Its order (camera,
     * camera, screenshots) is the order the provider returns rows in, and the tests' expected
     * positions depend on it.
     */
    static final List<String> PICTURES = new ArrayList<>();

    /** The phone's media store: the pictures this test put on the phone. */
    public static class Pictures extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // The cursor has only the DATA column and ignores the projection, selection and sort
            // order, so rows come back in PICTURES order.
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            for (String path : PICTURES) cursor.addRow(new Object[]{path});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return "image/png";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Before
    public void setUp() throws Exception {
        WorkUi.logIn("liumin");
        // The picker is expected to check for mounted external storage. Each test starts mounted,
        // and the last test switches this off before building its screen.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Registers Pictures for the media authority, so the activity's image query reaches this
        // provider.
        Robolectric.setupContentProvider(Pictures.class, MediaStore.AUTHORITY);
        PICTURES.clear();
        File camera = Files.createTempDirectory("DCIM").toFile();
        File screenshots = Files.createTempDirectory("Screenshots").toFile();
        // The camera folder appears twice in the loop, which gives it two files and the
        // screenshots folder one. That puts PICTURES 0 and 1 together and leaves 2 alone.
        for (File dir : Arrays.asList(camera, camera, screenshots)) {
            File f = File.createTempFile("pic", ".png", dir);
            // Each file is a real 64x48 RGB PNG, so anything that decodes or compresses it gets a
            // valid image.
            ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "png", f);
            PICTURES.add(f.getPath());
        }
    }

    /**
     * Each call builds a fresh row view and clicks its image. Since no view is reused, the on/off
     * state the tests see toggling must be kept outside the row view.
     */
    private static void pick(GridView grid, int position) {
        ListAdapter adapter = grid.getAdapter();
        adapter.getView(position, null, grid).findViewById(R.id.id_item_image).performClick();
    }

    @Test
    public void picturesAreListedPickedPreviewedAndReturned() {
        SelectPicActivity screen = Robolectric.buildActivity(SelectPicActivity.class,
                new Intent().putExtra(SelectPicActivity.SELECTTYPE, SelectPicActivity.SELECT_TYPE_UPLOADFILE)).setup().get();
        GridView grid = screen.findViewById(R.id.id_gridView);
        // The adapter is set only once the pictures have been read, so the grid is polled until it
        // has one.
        WorkUi.until("pictures listed", () -> grid.getAdapter() != null);
        assertEquals(3, grid.getAdapter().getCount());

        Button ok = screen.findViewById(R.id.id_ok);
        assertEquals(false, ok.isEnabled());
        pick(grid, 0);
        pick(grid, 2);
        // The label is picked count over the limit of 9. Picking 0 and 2 gives 2/9, picking 2
        // again removes it and gives 1/9, and picking 1 leaves {0, 1}.
        assertEquals("发送(2/9)", ok.getText().toString());
        pick(grid, 2);
        assertEquals("发送(1/9)", ok.getText().toString());
        pick(grid, 1);

        screen.findViewById(R.id.preview).performClick();
        Intent preview = shadowOf(screen).getNextStartedActivity();
        assertEquals(ImagePreviewActivity.class.getName(), preview.getComponent().getClassName());
        // The preview gets the picked paths. Here pick order and grid order agree: 0 then 1.
        assertEquals(Arrays.asList(PICTURES.get(0), PICTURES.get(1)),
                preview.getStringArrayListExtra(SelectPicActivity.SELECTEDIMAGEPATHS));

        ImagePreviewActivity shown = Robolectric.buildActivity(ImagePreviewActivity.class, preview).setup().get();
        // The title shows the current position over the number picked, starting at the first of
        // two.
        assertEquals("1/2", ((TextView) shown.findViewById(R.id.title)).getText().toString());
        shown.findViewById(R.id.id_ok).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(shown).getResultCode());
        assertEquals(Arrays.asList(PICTURES.get(0), PICTURES.get(1)),
                shadowOf(shown).getResultIntent().getStringArrayListExtra(SelectPicActivity.SELECTEDIMAGEPATHS));

        // The list handed back is the same as the one the preview returned, and it is set right
        // away for this type.
        ok.performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals(Arrays.asList(PICTURES.get(0), PICTURES.get(1)),
                shadowOf(screen).getResultIntent().getStringArrayListExtra(SelectPicActivity.SELECTEDIMAGEPATHS));
    }

    @Test
    public void aFolderIsChosenAndTheOriginalsSent() {
        // No type extra is given, so the default path is taken, the one that compresses unless
        // originals are asked for.
        SelectPicActivity screen = Robolectric.buildActivity(SelectPicActivity.class).setup().get();
        GridView grid = screen.findViewById(R.id.id_gridView);
        WorkUi.until("pictures listed", () -> grid.getAdapter() != null);
        ImageFloder screenshots = new ImageFloder();
        // A folder value that holds only the directory of PICTURES 2, the one file in the
        // screenshots folder.
        screenshots.setDir(new File(PICTURES.get(2)).getParent());
        screen.findViewById(R.id.id_bottom_ly).performClick();
        // The activity's folder callback is called directly, as the popup would call it after a
        // choice.
        screen.selected(screenshots);
        // After switching folders the grid lists only that folder's single picture.
        assertEquals(1, grid.getAdapter().getCount());
        pick(grid, 0);
        ((CheckBox) screen.findViewById(R.id.origin_image)).setChecked(true);
        // With originals checked, the path handed back is the original file, not a copy in the
        // compressed-pictures folder.
        screen.findViewById(R.id.id_ok).performClick();
        assertEquals(Arrays.asList(PICTURES.get(2)),
                shadowOf(screen).getResultIntent().getStringArrayListExtra(SelectPicActivity.SELECTEDIMAGEPATHS));
    }

    @Test
    public void picturesToSendAreCompressedOffTheMainThread() {
        SelectPicActivity screen = Robolectric.buildActivity(SelectPicActivity.class).setup().get();
        GridView grid = screen.findViewById(R.id.id_gridView);
        WorkUi.until("pictures listed", () -> grid.getAdapter() != null);
        pick(grid, 0);
        pick(grid, 2);
        screen.findViewById(R.id.id_ok).performClick();
        // the tap returns before the pictures are compressed: nothing is handed back yet
        assertEquals(false, screen.isFinishing());
        // Polls until the activity finishes, which happens only after compression is done.
        WorkUi.until("compressed", screen::isFinishing);
        List<String> sent = shadowOf(screen).getResultIntent().getStringArrayListExtra(SelectPicActivity.SELECTEDIMAGEPATHS);
        assertEquals(2, sent.size());
        for (String path : sent) {
            // Each path sent points into the compressed-pictures folder and the file exists there,
            // so copies were sent, not the picked originals.
            assertEquals(IMConstants.ALB_LOCALPIC_PATH, new File(path).getParent());
            assertEquals(true, new File(path).exists());
        }
    }

    @Test
    public void withoutExternalStorageTheFolderBarDoesNothing() {
        // Set before the screen is built so that onCreate already sees storage as missing.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        SelectPicActivity screen = Robolectric.buildActivity(SelectPicActivity.class).setup().get();
        // The missing-storage toast appears during setup.
        assertEquals("暂无外部存储", ShadowToast.getTextOfLatestToast());
        screen.findViewById(R.id.id_bottom_ly).performClick();
        // no folder popup opened: the screen is not dimmed for one
        assertEquals(1.0f, screen.getWindow().getAttributes().alpha, 0f);
    }
}

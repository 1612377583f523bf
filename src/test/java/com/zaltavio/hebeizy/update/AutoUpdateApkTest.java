/*
 * Registers a package's bytes in FrameworkRoutes under a name and version, then runs AutoUpdateApk
 * on an address whose path names that same attachment. The test pumps the main looper until the
 * install callback receives a file path, or about ten seconds pass. It then checks that the file
 * at that path holds exactly the registered bytes.
 */
package com.zaltavio.hebeizy.update;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.os.Environment;

import org.apache.commons.io.FileUtils;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicReference;

import stubs.StandIns;
import stubs.server.framework.FrameworkRoutes;

/** Job 5 (the direct path): the package at a given address is downloaded with a progress dialog, then installed. */
@RunWith(RobolectricTestRunner.class)
public class AutoUpdateApkTest {

    @BeforeClass
    public static void servers() {
        // Runs once for the class, before the routes are filled.
        StandIns.start();
    }

    @Test
    public void packageIsDownloadedAndHandedToTheInstaller() throws Exception {
        // Cleared so the attachment registered below is the only one served.
        FrameworkRoutes.clear();
        byte[] apk = "PK-release-3.1".getBytes(StandardCharsets.UTF_8);
        FrameworkRoutes.putAttachment("commons", "android-app", "hebeizy-release.apk", "3.1", apk);
        // Storage is reported as mounted before the download starts, so the file has somewhere to
        // be written.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Activity about = Robolectric.buildActivity(Activity.class).setup().get();

        AtomicReference<String> installed = new AtomicReference<>();
        AutoUpdateApk down = new AutoUpdateApk(about,
                "http://wmh.customer.example:8090/hbmiddleware/mobdits/commons/android-app/attms/hebeizy-release.apk/3.1", false);
        // The callback receives the downloaded file's path in place of a real install, and
        // installed::set records it for the checks below.
        down.execute(installed::set);
        // At most 200 rounds of 50 ms each, about 10 s in all; idling the main looper each round
        // lets main-thread work such as the progress dialog and the callback run.
        for (int i = 0; i < 200 && installed.get() == null; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        assertNotNull("the installer is called", installed.get());
        // The file's bytes must match the registered ones exactly, which shows the download was
        // neither cut short nor altered.
        assertArrayEquals(apk, FileUtils.readFileToByteArray(new File(installed.get())));
    }
}

/*
 * Logs in, silences the ringer and binds IMService before each test. Each test then draws a QR
 * code into a PNG with ZXing and passes the file's path to the scanner's decodeQRCode. The checks
 * cover several kinds of code: one starting "SMDL" asks for confirmation and is then marked at the
 * server, a blank picture or a foreign address each give their own toast, a comma-separated code
 * opens MomentsActivity, and PersonalInfoFragment.QRCODE followed by an account sends a friend
 * request unless the account is one's own. The last test calls CaptureActivity.scanningImage
 * directly on the same pictures.
 */
package com.zaltavio.hebeizy.qrcodescan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.zaltavio.hebeizy.chat.activity.MomentsActivity;
import com.zaltavio.hebeizy.chat.service.IMService;
import com.zaltavio.hebeizy.main.PersonalInfoFragment;
import com.zaltavio.hebeizy.work.WorkUi;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import stubs.server.work.WorkRoutes;

/** Scanning: a picture holding a code decoded and acted on; one holding none says so. */
@RunWith(RobolectricTestRunner.class)
public class ScanTest {

    @Before
    public void setUp() {
        // The logged-in account is the one the desktop-login entry is expected to receive and the
        // one whose own code is refused.
        WorkUi.logIn("tangjie");
        // the phone on silent: no beep is played
        ((AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE))
                .setRingerMode(AudioManager.RINGER_MODE_SILENT);
        // the chat service the scanner binds to, for friend requests
        Context app = RuntimeEnvironment.getApplication();
        // IMService is created through FrameworkTestSupport, and its onBind binder is registered
        // under the service's component so that the scanner's bindService call receives this
        // instance.
        IMService im = com.zaltavio.android.FrameworkTestSupport.service(IMService.class, null).get();
        shadowOf((android.app.Application) app).setComponentNameAndServiceForBindService(
                new ComponentName(app, IMService.class), im.onBind(new Intent(app, IMService.class)));
    }

    /** A PNG of a QR code holding text, or a blank one when text is null. */
    static String picture(String text) throws Exception {
        // Every pixel is written in the loop below, so a null text gives an all-white picture
        // rather than the image's default black.
        BufferedImage image = new BufferedImage(300, 300, BufferedImage.TYPE_INT_RGB);
        // The code is encoded at the picture's own 300 by 300 size, so each matrix cell maps to
        // exactly one pixel and matrix.get stays in bounds.
        BitMatrix matrix = text == null ? null : new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300);
        for (int x = 0; x < 300; x++) {
            for (int y = 0; y < 300; y++) image.setRGB(x, y, matrix != null && matrix.get(x, y) ? 0x000000 : 0xFFFFFF);
        }
        // A file path is returned because decodeQRCode and scanningImage both take a path, not an
        // image.
        File file = File.createTempFile("qrcode", ".png");
        ImageIO.write(image, "png", file);
        return file.getPath();
    }

    @Test
    public void aDesktopLoginCodeIsConfirmedAtTheServer() throws Exception {
        String code = "SMDLdesktop1";
        // An empty value marks the code as offered but not yet confirmed; after confirmation it
        // must hold the account, as asserted below.
        WorkRoutes.DESKTOP_LOGINS.put(code, "");
        MineScanAty scan = Robolectric.buildActivity(MineScanAty.class, new Intent().putExtra("work", "yes")).setup().get();
        // The confirm dialog is read right after decoding, so decoding must raise it before this
        // call returns.
        scan.mQRCodeView.decodeQRCode(picture(code));
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("是否允许桌面端登录当前账号？", shadowOf(confirm).getMessage().toString());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The toast is awaited with until rather than asserted at once, because it appears only
        // after the server has answered.
        WorkUi.until("confirmed", () -> "已允许桌面端登陆".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("tangjie", WorkRoutes.DESKTOP_LOGINS.get(code));
        assertTrue(scan.isFinishing());
    }

    @Test
    public void aCodeTheServerDidNotOfferFails() throws Exception {
        MineScanAty scan = Robolectric.buildActivity(MineScanAty.class).setup().get();
        // "SMDLforged" was never put into DESKTOP_LOGINS, so the same confirm flow has to end in
        // the failure toast.
        scan.mQRCodeView.decodeQRCode(picture("SMDLforged"));
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        WorkUi.until("refused", () -> "桌面端登陆失败！".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void aPictureWithoutACodeOrWithAnotherCodeSaysSo() throws Exception {
        MineScanAty scan = Robolectric.buildActivity(MineScanAty.class).setup().get();
        // Only the latest toast can be read, so the blank picture and the foreign address are
        // checked one at a time, each right after its own decode.
        scan.mQRCodeView.decodeQRCode(picture(null));
        assertEquals("扫描失败", ShadowToast.getTextOfLatestToast());
        scan.mQRCodeView.decodeQRCode(picture("http://elsewhere.example/page"));
        assertEquals("请扫描业务系统内的二维码!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aSharedItemCodeOpensMoments() throws Exception {
        MineScanAty scan = Robolectric.buildActivity(MineScanAty.class, new Intent().putExtra("work", "yes")).setup().get();
        // A code without a known prefix but containing a comma is passed whole as ARGUS, and the
        // "work" extra is copied over from the scanner's own intent.
        scan.mQRCodeView.decodeQRCode(picture("tangjie,5f3a9c"));
        Intent moments = shadowOf(scan).getNextStartedActivity();
        assertEquals(MomentsActivity.class.getName(), moments.getComponent().getClassName());
        assertEquals("tangjie,5f3a9c", moments.getStringExtra(MomentsActivity.ARGUS));
        assertEquals("yes", moments.getStringExtra("work"));
    }

    @Test
    public void aColleaguesCodeSendsAFriendRequestButOnesOwnIsRefused() throws Exception {
        MineScanAty scan = Robolectric.buildActivity(MineScanAty.class).setup().get();
        // A code carrying one's own account is refused with a toast before any request is sent.
        scan.mQRCodeView.decodeQRCode(picture(PersonalInfoFragment.QRCODE + "tangjie"));
        assertEquals("不能添加自己为好友！", ShadowToast.getTextOfLatestToast());

        // A fresh scanner is built for the second code so that the first scan's outcome cannot
        // affect it; the request relies on the IMService binding made in setUp.
        scan = Robolectric.buildActivity(MineScanAty.class).setup().get();
        scan.mQRCodeView.decodeQRCode(picture(PersonalInfoFragment.QRCODE + "wangwu"));
        assertEquals("好友请求已发送", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void captureScansAPictureWithTheZbarDecoder() throws Exception {
        // scanningImage returns the decoded text, or null for a picture holding no code.
        assertEquals("hbzy|r1|t1", CaptureActivity.scanningImage(picture("hbzy|r1|t1")));
        assertNull(CaptureActivity.scanningImage(picture(null)));
    }
}

package com.zaltavio.hebeizy.email;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.GridView;

import com.icegreen.greenmail.store.StoredMessage;
import com.icegreen.greenmail.user.GreenMailUser;
import com.zaltavio.hebeizy.R;
import com.zaltavio.hebeizy.contact.Directory;
import com.zaltavio.hebeizy.publiccloud.PublicCloudActivity;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Properties;
import java.util.function.BooleanSupplier;

import javax.mail.Message;
import javax.mail.Session;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

import stubs.mail.MailServer;

/** Mailboxes on the mail stand-in, and the app's mail account made as the app makes it, from the 邮件 tile. */
final class Mailbox {
    /** The logged user's (Directory.ME's) address in the directory: the public cloud's 邮件 tile makes the account for it. */
    static final String ME = "zhangsan@corp.example";
    static final String PASSWORD = "mail-secret";
    static final String LISI = "lisi@corp.example";

    private Mailbox() {
    }

    /** A mailbox on the server for that address (its login),. */
    static void user(String email) {
        MailServer.addUser(email, PASSWORD);
    }

    /**
     * The public cloud screen after its 邮件 tile was tapped and the password typed (it made the account and started
     * Email), with the directory downloaded first as on the main screen: the tile takes the user's address from it.
     */
    static PublicCloudActivity fromTile(String password) {
        Directory.seed();
        Directory.download(Directory.ME);
        PublicCloudActivity cloud = Robolectric.buildActivity(PublicCloudActivity.class).setup().get();
        ((GridView) cloud.findViewById(R.id.gv_container)).performItemClick(null, 0, 0);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.etPassWord)).setText(password);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        return cloud;
    }

    /** A mail put straight into the user's inbox on the server, sent at the given time, with an attachment when named. */
    static void deliver(String to, String subject, String body, Date sent, String attachmentName, byte[] attachment) throws Exception {
        MimeMessage mime = new MimeMessage(Session.getInstance(new Properties()));
        mime.setFrom("wangwu@corp.example");
        mime.setRecipients(Message.RecipientType.TO, to);
        mime.setSubject(subject, "UTF-8");
        mime.setSentDate(sent);
        if (attachmentName == null) {
            mime.setText(body, "UTF-8");
        } else {
            MimeMultipart multipart = new MimeMultipart();
            MimeBodyPart text = new MimeBodyPart();
            text.setText(body, "UTF-8");
            multipart.addBodyPart(text);
            MimeBodyPart file = new MimeBodyPart();
            file.setContent(attachment, "application/octet-stream");
            file.setFileName(attachmentName);
            multipart.addBodyPart(file);
            mime.setContent(multipart);
        }
        mime.saveChanges();
        MailServer.greenMail().getUserManager().getUser(to).deliver(mime);
    }

    /** The subjects in the user's inbox on the server. */
    static List<String> inboxSubjects(String email) throws Exception {
        GreenMailUser user = MailServer.greenMail().getUserManager().getUser(email);
        List<String> subjects = new ArrayList<>();
        for (StoredMessage message : MailServer.greenMail().getManagers().getImapHostManager().getInbox(user).getMessages()) {
            subjects.add(message.getMimeMessage().getSubject());
        }
        return subjects;
    }

    /** The activity the given one started last, built and shown. */
    static <T extends Activity> ActivityController<T> next(Activity from, Class<T> expected) {
        Intent intent = org.robolectric.Shadows.shadowOf(from).getNextStartedActivity();
        assertTrue("started " + intent, intent != null && expected.getName().equals(intent.getComponent().getClassName()));
        return Robolectric.buildActivity(expected, intent).setup();
    }

    /** Runs the main looper until the condition holds (the mail work runs on background threads). */
    static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        ShadowLooper.idleMainLooper();
    }
}

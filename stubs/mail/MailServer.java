/*
 * Stand-in for the company mail server the mail account points at (mail.corp.example and
 * mail.corp-portal.example, both 127.0.0.1 through the hosts file): on 127.0.0.1, GreenMail's IMAP over
 * SSL on 993 and, on 25, an SMTP (SubEthaSMTP) that offers STARTTLS with GreenMail's certificate, as the
 * account PublicCloudActivity makes requires; it checks the login against GreenMail's users and hands each
 * mail it is sent to the GreenMail mailboxes of its recipients. It keeps the users the tests make and the
 * mail it is sent, in memory.
 */
package stubs.mail;

import com.icegreen.greenmail.mail.MailAddress;
import com.icegreen.greenmail.mail.MovingMessage;
import com.icegreen.greenmail.user.UserException;
import com.icegreen.greenmail.util.DummySSLServerSocketFactory;
import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetup;

import org.subethamail.smtp.auth.EasyAuthenticationHandlerFactory;
import org.subethamail.smtp.auth.LoginFailedException;
import org.subethamail.smtp.helper.SimpleMessageListener;
import org.subethamail.smtp.server.SMTPServer;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;

import javax.mail.MessagingException;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class MailServer {
    /** Where it listens: 127.0.0.1 (a developer's parallel run may give another loopback address, with the hosts file). */
    private static final String HOST = System.getProperty("mail.stub.host", "127.0.0.1");
    private static GreenMail greenMail;

    private MailServer() {
    }

    /**
     * Starts the server; when its ports are taken (another test run holding them), it says so and
     * leaves the mail stand-in down rather than failing the caller.
     */
    public static synchronized void start() {
        if (greenMail != null) return;
        GreenMail server = new GreenMail(new ServerSetup(993, HOST, ServerSetup.PROTOCOL_IMAPS));
        try {
            server.start();
            smtp(server).start();
            greenMail = server;
        } catch (Exception e) {
            server.stop();
            System.err.println("mail stand-in not started: " + e.getMessage());
        }
    }

    /** The SMTP on 25: STARTTLS with the key of GreenMail's IMAPS, logins of GreenMail's users, mail to their mailboxes. */
    private static SMTPServer smtp(GreenMail server) throws Exception {
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(new DummySSLServerSocketFactory().getKeyStore(), "changeit".toCharArray());
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(keys.getKeyManagers(), null, null);
        return SMTPServer.port(25).bindAddress(InetAddress.getByName(HOST)).enableTLS().startTlsSocketFactory(tls)
                .authenticationHandlerFactory(new EasyAuthenticationHandlerFactory((user, password, context) -> {
                    if (!server.getUserManager().test(user, password)) throw new LoginFailedException();
                }))
                .simpleMessageListener(new SimpleMessageListener() {
                    @Override
                    public boolean accept(String from, String recipient) {
                        return true;
                    }

                    @Override
                    public void deliver(String from, String recipient, InputStream data) throws IOException {
                        MovingMessage message = new MovingMessage();
                        message.setMimeMessage(GreenMailUtil.newMimeMessage(data));
                        try {
                            server.getUserManager().deliver(message, new MailAddress(recipient));
                        } catch (MessagingException | UserException e) {
                            throw new IOException(e);
                        }
                    }
                }).build();
    }

    /** The running server, its users and mailboxes; waits up to two minutes for its ports to be free. */
    public static synchronized GreenMail greenMail() {
        for (int i = 0; greenMail == null && i < 60; i++) {
            start();
            if (greenMail == null) {
                try {
                    Thread.sleep(2000);
                } catch (InterruptedException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        if (greenMail == null) throw new IllegalStateException("mail stand-in ports 25 and 993 are taken");
        return greenMail;
    }

    /** A mailbox for that address, logging in with the address and the password. */
    public static void addUser(String email, String password) {
        greenMail().setUser(email, email, password);
    }
}

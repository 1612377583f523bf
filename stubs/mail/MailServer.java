/*
 * Stand-in for the company mail server the mail account points at (mail.corp.example and
 * mail.corp-portal.example, both 127.0.0.1 through the hosts file): GreenMail on 127.0.0.1, IMAP over
 * SSL on 993 and SMTP on 25, the ports of the account settings in BaseFrontMain. It keeps the users
 * the tests make and the mail it is sent, in memory.
 */
package stubs.mail;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;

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
        GreenMail server = new GreenMail(new ServerSetup[]{
                new ServerSetup(25, HOST, ServerSetup.PROTOCOL_SMTP),
                new ServerSetup(993, HOST, ServerSetup.PROTOCOL_IMAPS)});
        try {
            server.start();
            greenMail = server;
        } catch (RuntimeException e) {
            server.stop();
            System.err.println("mail stand-in not started: " + e.getMessage());
        }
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

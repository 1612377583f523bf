/*
 * Brings up the stand-ins of stubs/ on 127.0.0.1 for the tests and the start: the HTTP stand-in, and each
 * part's other servers (IM, mail, MQTT broker) from the classes named in SERVERS.
 */
package stubs;

import stubs.server.StubHttpServer;

public final class StandIns {
    /** Each a class with {@code public static void start()}; one that is not there yet is passed over. */
    private static final String[] SERVERS = {
            "stubs.im.ImServer", "stubs.mail.MailServer", "stubs.mqtt.MqttBroker"};
    private static boolean started;

    private StandIns() {
    }

    public static synchronized void start() {
        if (started) return;
        StubHttpServer.start();
        for (String name : SERVERS) {
            try {
                Class.forName(name).getMethod("start").invoke(null);
            } catch (ClassNotFoundException notYet) {
                // that part has no server (yet)
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(name, e);
            }
        }
        started = true;
    }
}

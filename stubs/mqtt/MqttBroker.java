/*
 * The MQTT broker the push service (mqtt.MyMqttService) connects to: Debian's real mosquitto, started on
 * 127.0.0.1 at the port the code dials (push.example:1883) unless something already listens there, anonymous
 * clients allowed (the code logs in with the user's name and password, which the stand-in does not check), no
 * persistence. Stopped when the JVM exits.
 */
package stubs.mqtt;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public final class MqttBroker {
    public static final int PORT = 1883;
    private static Process process;

    private MqttBroker() {
    }

    public static synchronized void start() {
        if (process != null || listening()) return;
        try {
            File conf = File.createTempFile("mosquitto", ".conf");
            conf.deleteOnExit();
            Files.write(conf.toPath(), ("listener " + PORT + " 127.0.0.1\nallow_anonymous true\npersistence false\n")
                    .getBytes(StandardCharsets.UTF_8));
            process = new ProcessBuilder("/usr/sbin/mosquitto", "-c", conf.getAbsolutePath())
                    .redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
            Runtime.getRuntime().addShutdownHook(new Thread(process::destroy));
            for (int i = 0; i < 50 && !listening(); i++) Thread.sleep(100);
            if (!listening()) throw new IllegalStateException("mosquitto did not start on 127.0.0.1:" + PORT);
        } catch (IOException | InterruptedException e) {
            throw new IllegalStateException("mosquitto", e);
        }
    }

    private static boolean listening() {
        try (Socket socket = new Socket()) {
            socket.connect(new InetSocketAddress("127.0.0.1", PORT), 200);
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}

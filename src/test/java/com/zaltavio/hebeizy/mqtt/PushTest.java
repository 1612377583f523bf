package com.zaltavio.hebeizy.mqtt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.zaltavio.hebeizy.main.MainActivity;
import com.zaltavio.hebeizy.work.MyPushMsgReceiver;
import com.zaltavio.hebeizy.work.PushReceiverExample;
import com.zaltavio.hebeizy.work.WorkUi;

import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.nio.charset.StandardCharsets;

import stubs.server.work.WorkRoutes;

/** Push: the MQTT service subscribes for the logged user; a message becomes a notification. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

    @Test
    public void aMessageForTheUserBecomesANotificationThatOpensTheApp() throws Exception {
        // The login must come first: the service subscribes to the topic named after the logged
        // user, which is "hanmei" here and is also the topic published to below.
        WorkUi.logIn("hanmei");
        // destroyed before the next test (FrameworkTestSupport.service); its MQTT connection is ended here
        ServiceController<MyMqttService> service = com.zaltavio.android.FrameworkTestSupport.service(MyMqttService.class, null).startCommand(0, 1);
        // A separate sender client on the local broker; MemoryPersistence keeps its in-flight
        // state in memory only, so no files are left behind.
        MqttClient sender = new MqttClient("tcp://127.0.0.1:1883", "oa-sender", new MemoryPersistence());
        try {
            sender.connect();
            NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                    .getSystemService(Context.NOTIFICATION_SERVICE);
            // Publishing is repeated every 300 ms for up to 20 seconds because a non-retained MQTT
            // message is dropped if the service has not subscribed yet; the loop stops at the
            // first notification.
            long end = System.currentTimeMillis() + 20000;
            while (shadowOf(manager).getAllNotifications().isEmpty() && System.currentTimeMillis() < end) {
                sender.publish("hanmei", new MqttMessage("您有一条新的待办：请假审批".getBytes(StandardCharsets.UTF_8)));
                WorkUi.until("delivered", () -> true);
                Thread.sleep(300);
            }
            // If the deadline passed with no notification, get(0) throws and the test fails here.
            Notification n = shadowOf(manager).getAllNotifications().get(0);
            assertEquals("您有一条新的待办：请假审批", shadowOf(n).getContentText().toString());
            // The notification's pending intent is unwrapped to the Intent it would start, so the
            // tap target can be checked without sending it.
            Intent open = shadowOf(n.contentIntent).getSavedIntent();
            assertEquals(MainActivity.class.getName(), open.getComponent().getClassName());
        } finally {
            // disconnect is guarded because the sender may never have connected if connect()
            // failed; close() always runs to release the client.
            if (sender.isConnected()) sender.disconnect();
            sender.close();
            // Ends the service's own broker connection; the service object itself is destroyed
            // later by the test support.
            service.get().disconnect();
        }
    }

    @Test
    public void pushTokensAreSentAndAClickedNotificationOpensTheChat() {
        WorkUi.logIn("hanmei");
        Bundle extras = new Bundle();
        // The registration extras carry the device token and the belongId that go to the server
        // with it.
        extras.putString("token", "hms-token-1");
        extras.putString("belongId", "1");
        new PushReceiverExample().onReceive(RuntimeEnvironment.getApplication(),
                new Intent("com.huawei.android.push.intent.REGISTRATION").putExtras(extras));
        // Passes once any recorded push info on the server stub contains the token string.
        WorkUi.until("token sent", () -> WorkRoutes.PUSH_INFOS.stream().anyMatch(i -> i.contains("hms-token-1")));

        // The content is "sender:text"; the test expects the part before the colon, 王丽, as the
        // chat partner's name.
        new MyPushMsgReceiver().onReceive(RuntimeEnvironment.getApplication(), new Intent()
                .putExtra("method", "clicked").putExtra("title", "新消息").putExtra("content", "王丽:明天开会"));
        // Read from the application shadow because the receiver was given the application context,
        // not an activity.
        Intent chat = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("王丽", chat.getStringExtra("oppositeName"));
        assertTrue(chat.hasExtra("oppositeUid"));
    }
}

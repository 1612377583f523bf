/*
 * Covers LocationActivity: opened with coordinates it loads the bundled map page, opened from the
 * chat it sends the current place back as a LOCATION message, sending a fix finishes the screen,
 * and without a fix nothing is sent. The helper here grants location permissions and sets a last
 * known GPS fix on the LocationManager shadow; tests that need a place call it before building any
 * screen. setUp resets and logs ME in before each test.
 */
package com.zaltavio.hebeizy.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.webkit.WebView;
import android.widget.TextView;

import com.zaltavio.hebeizy.R;
import com.zaltavio.hebeizy.chat.activity.ChatActivity;
import com.zaltavio.hebeizy.chat.activity.LocationActivity;
import com.zaltavio.hebeizy.chat.smack.ChatMessage;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;


import stubs.im.ImServer;

/** Job 9: the map page centred on given coordinates; the current place; a location message sent. */
@RunWith(RobolectricTestRunner.class)
public class LocationTest {

    /**
     * Runs once for the class, before any setUp.
     */
    @BeforeClass
    public static void standIns() {
        ChatWorld.standIns();
    }

    @Before
    public void setUp() throws Exception {
        ChatWorld.reset();
        ChatWorld.login(ChatWorld.ME);
    }

    /**
     * Grants both fine and coarse location so either permission check passes, then sets the GPS
     * provider's last known location, stamped with the current time.
     */
    static void here(double lat, double lon) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION,
                android.Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(lat);
        fix.setLongitude(lon);
        fix.setTime(System.currentTimeMillis());
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
    }

    @Test
    public void showsTheMapAtGivenCoordinates() {
        // Coordinates go in as strings under the activity's own extra keys.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LocationActivity.class)
                .putExtra(LocationActivity.ARGU_LATITUDE, "38.04").putExtra(LocationActivity.ARGU_LONTITUDE, "114.51");
        LocationActivity map = Robolectric.buildActivity(LocationActivity.class, intent).setup().get();
        WebView web = (WebView) map.findViewById(R.id.location_webview);
        // The loaded URL must equal the bundled map1.html exactly, so the coordinates are not part
        // of it.
        assertEquals("file:///android_asset/map1.html", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void sendsWhereIAmToTheConversation() {
        // The fix is set before IM starts and before the map is built, so it is already there when
        // the screen asks.
        here(38.04, 114.51);
        ChatWorld.startIm();
        ChatActivity chat = ChatActivityTest.open(ChatWorld.PEER, ChatMessage.ChatType.Chat.getDes());
        // The location button in the chat must start the map for a result; that intent builds
        // LocationActivity.
        chat.findViewById(R.id.chat_act_location).performClick();
        Intent pick = shadowOf(chat).getNextStartedActivityForResult().intent;
        LocationActivity map = Robolectric.buildActivity(LocationActivity.class, pick).setup().get();
        // The send press is repeated inside waitFor because the place may arrive later; the loop
        // ends once the result code is RESULT_OK.
        map.findViewById(R.id.location).performClick();
        ChatWorld.waitFor(() -> {
            map.findViewById(R.id.send).performClick();
            return shadowOf(map).getResultCode() == Activity.RESULT_OK;
        });
        // Hands the map's result back to the chat, which should then send it to PEER.
        shadowOf(chat).receiveResult(pick, shadowOf(map).getResultCode(), shadowOf(map).getResultIntent());
        ChatWorld.waitFor(() -> ChatActivityTest.lastFrom(ChatWorld.ME) != null);
        ImServer.Msg sent = ChatActivityTest.lastFrom(ChatWorld.ME);
        // The sent message must be of type LOCATION and hold both coordinates set by here.
        assertEquals("LOCATION", sent.contentType);
        assertTrue(sent.content, sent.content.contains("38.04") && sent.content.contains("114.51"));
    }

    @Test
    public void sendingTheFixClosesTheMap() {
        here(38.04, 114.51);
        LocationActivity map = Robolectric.buildActivity(LocationActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), LocationActivity.class)).setup().get();
        map.findViewById(R.id.location).performClick();
        ChatWorld.waitFor(() -> {
            map.findViewById(R.id.send).performClick();
            return shadowOf(map).getResultCode() == Activity.RESULT_OK;
        });
        // After the result is set, the map must be finishing.
        assertTrue(map.isFinishing());
    }

    @Test
    public void withoutAFixTheAddressStaysEmpty() {
        // here is not called in this test, so no fix is set.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LocationActivity.class);
        LocationActivity map = Robolectric.buildActivity(LocationActivity.class, intent).setup().get();
        map.findViewById(R.id.location).performClick();
        // A condition that is already true gives the location request one pass through
        // ChatWorld.waitFor before the address is read.
        ChatWorld.waitFor(() -> true);
        assertEquals("", ((TextView) map.findViewById(R.id.address)).getText().toString());
        map.findViewById(R.id.send).performClick();
        // Without a fix, send leaves the result code at RESULT_CANCELED.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(map).getResultCode());
    }
}

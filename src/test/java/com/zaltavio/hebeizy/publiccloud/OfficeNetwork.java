/*
 * Sets the shadowed connectivity and Wi-Fi state that the sign-in screen reads, and reads or
 * confirms the app's own message dialog, whose text is in tv_content and whose confirm button is
 * btn_right. Both dialog helpers act on the latest dialog shown, so they must be called after the
 * dialog in question appears and before any other one does.
 */
package com.zaltavio.hebeizy.publiccloud;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.widget.TextView;

import com.zaltavio.hebeizy.R;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;

/** The phone's network, and the app's message dialogs, as the attendance screens meet them. */
public final class OfficeNetwork {
    private OfficeNetwork() {
    }

    /** Connected to the Wi-Fi network of this name. */
    public static void onWifi(String ssid) {
        Context app = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Marks a connected Wi-Fi network as active; the SSID alone is set on the Wi-Fi manager
        // below.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID(ssid);
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);
    }

    /** The text of the message dialog on top. */
    public static String dialogText() {
        // If no dialog has been shown, getLatestDialog gives null and the next line fails with an
        // exception.
        Dialog dialog = ShadowDialog.getLatestDialog();
        return ((TextView) dialog.findViewById(R.id.tv_content)).getText().toString();
    }

    /** Taps the message dialog's right (confirm) button. */
    public static void confirm() {
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_right).performClick();
    }
}

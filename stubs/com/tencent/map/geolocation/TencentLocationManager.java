/*
 * Stand-in for the Tencent location SDK's TencentLocationManager, which cannot be had. It answers a request
 * from Android's own LocationManager (the newest last-known fix of any provider) and, above the geo level, the
 * address from android.location.Geocoder; with no fix the listener gets ERROR_UNKNOWN and a reason.
 */
package com.tencent.map.geolocation;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.Locale;

public class TencentLocationManager {
    private static TencentLocationManager instance;
    private final Context context;

    private TencentLocationManager(Context context) {
        this.context = context;
    }

    /** One manager per application (the device's location service belongs to it). */
    public static synchronized TencentLocationManager getInstance(Context context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (instance == null || instance.context != app) {
            instance = new TencentLocationManager(app);
        }
        return instance;
    }

    /** Delivers one fix on the main thread; returns 0 when the request was accepted. */
    public int requestLocationUpdates(final TencentLocationRequest request, final TencentLocationListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // The fix here is the newest cached last-known location of any provider, which may
                // be stale or absent, and it is reported once. The Tencent SDK takes fresh fixes
                // and keeps reporting them until removeUpdates is called.
                Location fix = lastFix();
                if (fix == null) {
                    listener.onLocationChanged(null, TencentLocation.ERROR_UNKNOWN, "定位失败，请检查定位设置");
                    return;
                }
                Address address = null;
                if (request.getRequestLevel() > TencentLocationRequest.REQUEST_LEVEL_GEO) {
                    try {
                        List<Address> list = new Geocoder(context, Locale.CHINA)
                                .getFromLocation(fix.getLatitude(), fix.getLongitude(), 1);
                        if (list != null && !list.isEmpty()) address = list.get(0);
                    } catch (Exception e) {
                        address = null;
                    }
                }
                listener.onLocationChanged(new Fix(fix, address), TencentLocation.ERROR_OK, "OK");
            }
        });
        // This stub always returns 0, even when no location can be read. The Tencent SDK returns a
        // nonzero code when it cannot register the request, for example when the key in the
        // manifest is wrong.
        return 0;
    }

    public void removeUpdates(TencentLocationListener listener) {
        // one-shot requests: nothing is kept
    }

    private Location lastFix() {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (manager == null) return null;
        Location best = null;
        for (String provider : manager.getAllProviders()) {
            try {
                Location l = manager.getLastKnownLocation(provider);
                if (l != null && (best == null || l.getTime() > best.getTime())) best = l;
            } catch (SecurityException e) {
                // provider not permitted
            }
        }
        return best;
    }

    private static final class Fix implements TencentLocation {
        private final Location location;
        private final Address address;

        Fix(Location location, Address address) {
            this.location = location;
            this.address = address;
        }

        private static String nn(String s) {
            return s == null ? "" : s;
        }

        public double getLatitude() { return location.getLatitude(); }
        public double getLongitude() { return location.getLongitude(); }
        public String getAddress() { return address == null ? "" : nn(address.getAddressLine(0)); }
        public String getNation() { return address == null ? "" : nn(address.getCountryName()); }
        public String getProvince() { return address == null ? "" : nn(address.getAdminArea()); }
        public String getCity() { return address == null ? "" : nn(address.getLocality()); }
        public String getDistrict() { return address == null ? "" : nn(address.getSubLocality()); }
        /**
         * Town and village are always empty in this stub. The Tencent SDK fills them at the
         * admin-area request level.
         */
        public String getTown() { return ""; }
        public String getVillage() { return ""; }
        public String getStreet() { return address == null ? "" : nn(address.getThoroughfare()); }
        public String getStreetNo() { return address == null ? "" : nn(address.getSubThoroughfare()); }
    }
}

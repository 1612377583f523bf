/*
 * Stand-in for the Tencent location SDK's TencentLocation (com.tencent.map.geolocation), which cannot be had:
 * one fix with its coordinates and address parts, filled by TencentLocationManager from Android's own
 * location service and Geocoder.
 */
package com.tencent.map.geolocation;

public interface TencentLocation {
    int ERROR_OK = 0;
    int ERROR_NETWORK = 1;
    int ERROR_BAD_JSON = 2;
    int ERROR_WGS84 = 4;
    int ERROR_UNKNOWN = 404;

    double getLatitude();

    double getLongitude();

    String getAddress();

    String getNation();

    String getProvince();

    String getCity();

    String getDistrict();

    String getTown();

    String getVillage();

    String getStreet();

    String getStreetNo();
}

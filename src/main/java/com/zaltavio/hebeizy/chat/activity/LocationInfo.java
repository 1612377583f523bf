/*
 * Labelled point holding a longitude and latitude as doubles.
 */
package com.zaltavio.hebeizy.chat.activity;

public class LocationInfo {
    public String label;
    public double lon;
    public double lat;
}

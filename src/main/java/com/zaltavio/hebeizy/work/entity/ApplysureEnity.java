/*
 * Holds one app row's logo, name and whether the user already has it, and does no logic of its
 * own.
 */
package com.zaltavio.hebeizy.work.entity;

/**
 * One app on the app request screen: its logo, its name and whether it is already the user's.
 */
public class ApplysureEnity {

    private String iv;
    private String tv;
    /**
     * false by default, so a new entry counts as not yet the user's until setIs_dz(true) is
     * called.
     */
    private boolean is_dz;

    public String getIv() {
        return iv;
    }

    public void setIv(String iv) {
        this.iv = iv;
    }

    public String getTv() {
        return tv;
    }

    public void setTv(String tv) {
        this.tv = tv;
    }

    public boolean is_dz() {
        return is_dz;
    }

    public void setIs_dz(boolean is_dz) {
        this.is_dz = is_dz;
    }
}

/* Stand-in for Huawei HMS's PermissionInfo (the HMS SDK cannot be had): only what the app's HMS classes call. */
package com.huawei.hms.support.api.entity.auth;

public class PermissionInfo {
    private String permission;

    public String getPermission() {
        return permission;
    }

    public PermissionInfo setPermission(String permission) {
        this.permission = permission;
        return this;
    }
}

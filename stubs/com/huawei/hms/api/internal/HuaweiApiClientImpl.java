/* Stand-in for Huawei HMS's HuaweiApiClientImpl (the HMS SDK cannot be had): only what the app's HMS classes call. */
package com.huawei.hms.api.internal;

import com.huawei.hms.api.HuaweiApiClient;
import com.huawei.hms.support.api.entity.auth.PermissionInfo;
import com.huawei.hms.support.api.entity.auth.Scope;

import java.util.ArrayList;
import java.util.List;

/**
 * This stub only holds the scope and permission lists and never connects to HMS as the SDK's
 * client does.
 */
public class HuaweiApiClientImpl implements HuaweiApiClient {
    private final List<Scope> scopes = new ArrayList<>();
    private final List<PermissionInfo> permissionInfos = new ArrayList<>();

    public List<Scope> getScopes() {
        return scopes;
    }

    public List<PermissionInfo> getPermissionInfos() {
        return permissionInfos;
    }
}

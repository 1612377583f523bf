/* Stand-in for Huawei HMS's SignInHuaweiId (the HMS SDK cannot be had): only what the app's HMS classes call. */
package com.huawei.hms.support.api.hwid;

import com.huawei.hms.support.api.entity.auth.Scope;

import java.util.Set;

public class SignInHuaweiId {
    public String openId, unionId, displayName, photoUrl, accessToken;
    public int status, gender;
    public Set<Scope> scopes;

    public static SignInHuaweiId build(String openId, String unionId, String displayName, String photoUrl,
                                       String accessToken, int status, int gender, Set<Scope> scopes) {
        SignInHuaweiId id = new SignInHuaweiId();
        id.openId = openId;
        id.unionId = unionId;
        id.displayName = displayName;
        id.photoUrl = photoUrl;
        id.accessToken = accessToken;
        id.status = status;
        id.gender = gender;
        id.scopes = scopes;
        return id;
    }
}

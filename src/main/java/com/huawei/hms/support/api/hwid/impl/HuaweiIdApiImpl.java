/*
 * Turns the extras of a returned sign-in Intent into a SignInResult, and starts sign-in and
 * sign-out requests for a HuaweiApiClient. signIn gathers the client's scopes and permissions into
 * a SignInReq and wraps it in a SignInTask under the "hwid.signin" method name. signOut sends an
 * empty SignOutReq under "hwid.signout" through the nested SignOutTask, which turns the returned
 * entity into a SignOutResult.
 */
package com.huawei.hms.support.api.hwid.impl;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.huawei.hms.api.HuaweiApiClient;
import com.huawei.hms.core.aidl.IMessageEntity;
import com.huawei.hms.support.api.client.ApiClient;
import com.huawei.hms.support.api.client.PendingResult;
import com.huawei.hms.support.api.client.Result;
import com.huawei.hms.support.api.client.Status;
import com.huawei.hms.support.api.entity.auth.PermissionInfo;
import com.huawei.hms.support.api.entity.auth.Scope;
import com.huawei.hms.support.api.entity.hwid.SignInReq;
import com.huawei.hms.support.api.entity.hwid.SignOutReq;
import com.huawei.hms.support.api.entity.hwid.SignOutResp;
import com.huawei.hms.support.api.hwid.HuaweiIdApi;
import com.huawei.hms.support.api.hwid.SignInHuaweiId;
import com.huawei.hms.support.api.hwid.SignInResult;
import com.huawei.hms.support.api.hwid.SignOutResult;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class HuaweiIdApiImpl implements HuaweiIdApi {
	@Override
	public SignInResult getSignInResultFromIntent(Intent intent) {
		if (intent != null) {
			Bundle mErrorData = intent.getExtras();
			if (mErrorData != null) {
				// A missing RET_CODE counts as 0, so extras without it are read as a successful
				// sign-in.
				int statusCode = mErrorData.getInt("RET_CODE", 0);
				Status status = new Status(statusCode);
				SignInResult result = new SignInResult(status);
				result.setStatus(status);
					// Only status 0 fills in the account data; any other code stores the whole
					// Intent on the result instead.
					if (statusCode == 0) {
						String accessToken = mErrorData
								.getString("ACCESSTOKEN", "");
                    String displayName = mErrorData.getString("DISPLAY_NAME",
                            "");
						String genderStr = mErrorData.getString("GENDER");
					// An absent or empty GENDER defaults to 0, while a non-numeric value makes
					// parseInt throw NumberFormatException out of this method; STATUS below is
					// parsed the same way.
					int gender = Integer
							.parseInt(TextUtils.isEmpty(genderStr) ? "0"
									: genderStr);
					String userID = mErrorData.getString("USER_ID", "");
                    String openID = mErrorData.getString("OPEN_ID", "");
					String PhotoUrl = mErrorData.getString("PHOTO_URL");
					String statusStr = mErrorData.getString("STATUS");
					int statusb = Integer
							.parseInt(TextUtils.isEmpty(statusStr) ? "0"
									: statusStr);
					String scopeStr = mErrorData.getString("SCOPE");
					Set<Scope> scopes = new HashSet<Scope>();
					if (scopeStr != null) {
						// SCOPE is split on single spaces into one Scope per piece; a missing
						// SCOPE leaves the set empty.
						String[] scopeArray = scopeStr.split(" ");
						for (String tmp_scope : scopeArray) {
							scopes.add(new Scope(tmp_scope));
						}
					}
					result.setSignInHuaweiId(SignInHuaweiId.build(openID,
							userID, displayName, PhotoUrl, accessToken,
							statusb, gender, scopes));
				} else {
					result.setData(intent);
				}
				return result;
			} else {
            // A null Intent and an Intent with no extras both give a result with status 2003 and
            // no account data.
            Status status = new Status(2003);
				SignInResult result = new SignInResult(status);
				return result;
			}
		} else {
			Status status = new Status(2003);
            SignInResult result = new SignInResult(status);
			return result;
		}
	}

	@Override
	public PendingResult<SignInResult> signIn(HuaweiApiClient client) {
        // The client is cast to HuaweiApiClientImpl, so any other HuaweiApiClient implementation
        // fails here with ClassCastException.
        List<Scope> scopes = ((com.huawei.hms.api.internal.HuaweiApiClientImpl) client).getScopes();
        List<PermissionInfo> permissionList = ((com.huawei.hms.api.internal.HuaweiApiClientImpl) client)
                .getPermissionInfos();
        // Scope URIs and permission strings are collected into sets, so repeated strings are sent
        // once.
        Set<String> scopeRet = new HashSet<String>();
        for (Scope scope : scopes) {
            scopeRet.add(scope.getScopeUri());
        }
        Set<String> permissions = new HashSet<String>();
        for (PermissionInfo permission : permissionList) {
            permissions.add(permission.getPermission());
        }
        SignInReq req = new SignInReq(scopeRet, permissions);
        return new SignInTask(this, client, "hwid.signin",
                req);
	}

	@Override
	public PendingResult<SignOutResult> signOut(HuaweiApiClient client) {
        return new SignOutTask(client, "hwid.signout", new SignOutReq());
	}
    static class SignOutTask extends com.huawei.hms.support.api.PendingResultImpl {

		public SignOutTask(ApiClient apiClient, String methodname,
                           IMessageEntity args) {
			super(apiClient, methodname, args);
		}

		/**
		 * Builds the result with status 0 without reading any field of resp.
		 */
		public SignOutResult toSignOutResult(SignOutResp resp) {
			SignOutResult result = new SignOutResult();
            result.setStatus(new Status(0));
			return result;
		}

		@Override
		public Result onComplete(IMessageEntity entity) {
			// The entity is cast to SignOutResp; any other entity type throws ClassCastException.
			return toSignOutResult((SignOutResp) entity);
		}
	}
}

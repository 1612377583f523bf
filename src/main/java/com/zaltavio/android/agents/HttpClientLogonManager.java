/*
 * Every method reads and changes one User object owned by the manager, so the instance that
 * logonAgent returns is the same one that getLoggedUser, keepAliveLogged and userLogout later see.
 * A logon builds its request from MobDitsConfig and HttpAgentHelper and consumes the body on every
 * path. It turns the status into AgentSecurityException or IOException, then copies the first data
 * item into the user. The user is marked logged only after the subclass hook has run. The
 * keep-alive and logout calls reuse the auth code stored by that logon.
 */
package com.zaltavio.android.agents;

import android.content.Context;

import com.zaltavio.android.MobDitsConfig;
import com.zaltavio.android.utils.Assert;
import com.zaltavio.android.utils.LogUtils;
import com.zaltavio.android.utils.MobileInfoUtils;
import com.zaltavio.android.utils.PreferenceUtils;
import com.zaltavio.android.utils.StringUtils;

import org.apache.commons.io.IOUtils;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.auth.UsernamePasswordCredentials;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Logs the user on to the agent services through the shared {@link HttpAgentHelper} client: a form
 * post (user name, password and the configured extra parameters) to the logon URL, or BASIC/DIGEST
 * credentials, then the validate URL. The service answers a {@link JsonMessageEntity} whose first
 * data item holds the user (UID, CNAME, TNAME = the auth code, DNAME, DPID, MOBILE); a 401/403 answer
 * means a wrong user name or password. Subclasses keep the session (afterAgentLogon,
 * beforeAgentLogout).
 */
public abstract class HttpClientLogonManager implements AgentLogonManager {
	private final Context context;
	/** The one user object: empty until logged or restored, cleared on logout. */
	private final User rawUser = new User();

	protected HttpClientLogonManager(Context context) {
		Assert.notNull(context);
		this.context = context;
	}

	/** The user object this manager fills and clears; never null. */
	protected User getRawUser() {
		return rawUser;
	}

	public User logonAgent(String uid, String password) throws AgentSecurityException, IOException {
		// rememberMe comes from the configured remembeLastUserPwd setting.
		return logonAgent(uid, password, MobDitsConfig.get(context).remembeLastUserPwd);
	}

	public User logonAgent(String uid, String password, boolean rememberMe) throws AgentSecurityException, IOException {
		// A blank name or password fails before any network call.
		if (!StringUtils.hasText(uid) || !StringUtils.hasText(password))
			throw new AgentSecurityException(uid, password, "用户名或密码不能为空");
		MobDitsConfig config = MobDitsConfig.get(context);
		HttpAgentHelper helper = HttpAgentHelper.get(context);
		HttpResponse response;
		// Any type other than FORM_AUTH takes the credentials route: BASIC_AUTH sets basic
		// credentials, and every other type sets digest.
		if (config.agentAuthType == AgentAuthType.FORM_AUTH) {
			List<NameValuePair> kvs = new ArrayList<NameValuePair>();
			kvs.add(new BasicNameValuePair(config.agentFormLogonPostUsername, uid));
			kvs.add(new BasicNameValuePair(config.agentFormLogonPostPassword, password));
			// Extra parameters follow the user name and password; a null map adds none.
			if (config.agentFormLogonPostParams != null) {
				for (Map.Entry<String, String> e : config.agentFormLogonPostParams.entrySet())
					kvs.add(new BasicNameValuePair(e.getKey(), e.getValue()));
			}
			HttpPost post = new HttpPost(helper.formLogonProviderURL);
			post.setEntity(new UrlEncodedFormEntity(kvs, "UTF-8"));
			post.addHeader("User-Agent", MobileInfoUtils.getUserAgent());
			response = helper.getHttpClient().execute(post);
		} else {
			UsernamePasswordCredentials credentials = new UsernamePasswordCredentials(uid, password);
			if (config.agentAuthType == AgentAuthType.BASIC_AUTH)
				HttpAgentHelper.setBasicAuthenticationCredentials(context, credentials);
			else
				HttpAgentHelper.setDigestAuthenticationCredentials(context, credentials);
			// The credentials are handed to HttpAgentHelper before the GET to the validate URL is
			// sent.
			response = helper.getHttpClient().execute(new HttpGet(helper.authValidateURL));
		}
		// The body is read before the status check, so the stream is consumed and closed in every
		// case and can serve as the error text.
		String body = readBody(response);
		int status = response.getStatusLine().getStatusCode();
		// Both codes mean rejected credentials; the server's body becomes the message when it has
		// text, else a default one.
		if (status == HttpStatus.SC_UNAUTHORIZED || status == HttpStatus.SC_FORBIDDEN)
			throw new AgentSecurityException(uid, password, StringUtils.hasText(body) ? body : "用户名或密码错误");
		if (status != HttpStatus.SC_OK)
			throw new IOException("HTTP " + status);
		// The fields are written into the shared user object rather than a new one, so earlier
		// references see the new values.
		User user = getRawUser();
		try {
			JsonMessageEntity msg = new JsonMessageEntity(body);
			// A 200 answer with no data item is also treated as bad credentials.
			if (!msg.hasData()) throw new AgentSecurityException(uid, password, "用户名或密码错误");
			JSONObject item = msg.getDataItem(0);
			// UID falls back to the typed name; the other fields become null when missing.
			user.setUid(item.optString("UID", uid));
			user.setName(item.optString("CNAME", null));
			user.setAuthCode(item.optString("TNAME", null));
			user.setDepartmentName(item.optString("DNAME", null));
			user.setDepartmentId(item.optString("DPID", null));
			user.setMobile(item.optString("MOBILE", null));
		} catch (JSONException e) {
			// Malformed JSON surfaces as an IOException, not as a security error.
			throw new IOException(e.getMessage(), e);
		}
		user.setPassword(password);
		user.setRemembePwd(rememberMe);
		user.setEnabled(true);
		// load runs after the uid is set, so it reads this user's own saved settings.
		user.load(PreferenceUtils.getPreferences(context));
		afterAgentLogon(user);
		// logged turns true only after afterAgentLogon returns; if the hook throws, the user stays
		// not logged.
		user.setLogged(true);
		return user;
	}

	/**
	 * A certificate (CA) logon: the certificate stands for the password, so the user is taken as
	 * logged with the given name.
	 */
	public User caLogonAgent(String userName) {
		// No network call is made; the other fields keep what they held before.
		User user = getRawUser();
		user.setUid(userName);
		user.setName(userName);
		user.setEnabled(true);
		user.setLogged(true);
		return user;
	}

	/**
	 * Asks the validate URL whether the session holds; when it does not and the password is kept,
	 * logs on again.
	 */
	public void keepAliveLogged() throws AgentSecurityException, IOException {
		User user = getRawUser();
		if (!user.isLogged()) throw new AgentSecurityException("用户未登陆");
		// A session the server still accepts returns early, without a new logon.
		if (isLoggedCookieValidity()) return;
		// Without a kept password a new logon is impossible, so the session counts as lost.
		if (!StringUtils.hasText(user.getPassword()))
			throw new AgentSecurityException(user.getUid(), null, "登陆已失效");
		logonAgent(user.getUid(), user.getPassword(), user.isRemembePwd());
	}

	public boolean isLoggedCookieValidity() throws IOException {
		HttpAgentHelper helper = HttpAgentHelper.get(context);
		HttpGet get = new HttpGet(helper.authValidateURL);
		// The auth code header is sent only once a logon has stored one.
		if (getRawUser().getAuthCode() != null) get.addHeader("authcode", getRawUser().getAuthCode());
		HttpResponse response = helper.getHttpClient().execute(get);
		// The body is read and the stream closed even though only the status matters, so the
		// response is fully consumed.
		readBody(response);
		return response.getStatusLine().getStatusCode() == HttpStatus.SC_OK;
	}

	public boolean isUserLogged() {
		return getRawUser().isLogged();
	}

	public User getLoggedUser() {
		return getRawUser();
	}

	/** Ends the session: the subclass forgets it, the service is told (in the background), the user cleared. */
	public void userLogout() {
		final User user = getRawUser();
		// The hook runs only while a uid is set, so a second logout does not call it again.
		if (user.getUid() != null) beforeAgentLogout(user);
		// The auth code and helper are copied into finals before the fields are cleared, because
		// the thread runs after the user is emptied.
		final String authCode = user.getAuthCode();
		final HttpAgentHelper helper = HttpAgentHelper.get(context);
		new Thread(new Runnable() {
			public void run() {
				try {
					HttpGet get = new HttpGet(helper.formLogoutProviderURL);
					if (authCode != null) get.addHeader("authcode", authCode);
					readBody(helper.getHttpClient().execute(get));
				} catch (Exception e) {
					// A failed server logout is only logged; the cookies are cleared either way.
					LogUtils.warn(e);
				}
				helper.getCookieStore().clear();
			}
		}).start();
		// The user is cleared at once, without waiting for the server; askWithoutWifi, enabled and
		// the avatar keep their values.
		user.setUid(null);
		user.setPassword(null);
		user.setName(null);
		user.setAuthCode(null);
		user.setDepartmentId(null);
		user.setDepartmentName(null);
		user.setMobile(null);
		user.setMailPassword(null);
		user.setRemembePwd(false);
		user.setLogged(false);
		afterAgentLogout(user);
	}

	private static String readBody(HttpResponse response) throws IOException {
		// A response with no entity gives an empty body.
		if (response.getEntity() == null) return "";
		InputStream in = response.getEntity().getContent();
		try {
			return new String(IOUtils.toByteArray(in), "UTF-8");
		} finally {
			IOUtils.closeQuietly(in);
		}
	}

	/** After a successful logon, before the user is marked logged. */
	protected void afterAgentLogon(User user) {
	}

	/** Registration of the logged user's device; nothing to do here. */
	public void afterLogonRegist(User user) {
	}

	protected void beforeAgentLogout(User user) {
	}

	public void afterAgentLogout(User loggedUser) {
	}
}

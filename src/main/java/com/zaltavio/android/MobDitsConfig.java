/*
 * Process-wide singleton holding agent HTTP, push and IM XMPP, and mail server settings. get
 * builds it once from the application context. The constructor runs readFromStorage, which loads
 * nearly every value from string resources and takes only main_activity from SharedPreferences. It
 * then calls save, which writes the fields back under the "mobdits.config." prefix. Callers may
 * change the public fields and call save again, and the support methods report which services have
 * a host configured.
 */
package com.zaltavio.android;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.surekam.android.R;
import com.zaltavio.android.agents.AgentAuthType;
import com.zaltavio.android.utils.Assert;
import com.zaltavio.android.utils.LogUtils;
import com.zaltavio.android.utils.PreferenceUtils;
import com.zaltavio.android.utils.StringUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * MobDits框架配置信息
 */
public class MobDitsConfig {

    /**
     * Created lazily by get under the class lock and never reset afterwards.
     */
    protected static MobDitsConfig __INSTANCE__ = null;

    /**
     * Starts every key writeToStorage puts in preferences, and the main_activity key read back.
     */
    protected static final String PREFIX = "mobdits.config.";

    public static final String NEEDREGIST_KEY = "needRegist_key_5.1";

    public boolean needRegist = false;

    public boolean serviceStartWhenBoot = true;

    public boolean remembeLastUserPwd;

    /*========== Agent Services 配置信息==================*/

    public String agentHost;

    /**
     * Like most initial values here, this default is replaced by readFromStorage during
     * construction, so callers see the resource value instead.
     */
    public String agentSchema = "http";

    public int agentPort = 80;

    public String agentDataProviderPrefix;

    /**
     * Stays FORM_AUTH unless the agent_authentication resource is exactly "ba" or "da".
     */
    public AgentAuthType agentAuthType = AgentAuthType.FORM_AUTH;

    public String agentAuthValidateURL;

    public long agentConnectionKeepAlive = 25000; //连接池超时

    /** The HTTP proxy of the JVM's http.proxyHost/http.proxyPort, for the agents' HttpClient; none by default. */
    public org.apache.http.HttpHost agentProxy = System.getProperty("http.proxyHost") == null ? null
            : new org.apache.http.HttpHost(System.getProperty("http.proxyHost"), Integer.getInteger("http.proxyPort", 80));

    /*========== Form 鉴权专用 ==================*/

    public String agentFormLogonProviderURL;

    public String agentFormLogoutProviderURL;

    public String agentFormLogonPostUsername = "username";

    public String agentFormLogonPostPassword = "password";

    /**
     * Rebuilt as a fresh map on every load and holds only entries whose values pass
     * StringUtils.hasText.
     */
    public Map<String, String> agentFormLogonPostParams;

    public long agentFormLogonSessionTimeout;

    /*======================================*/

    public String pushXmppHost;

    public int pushXmppPort = 5222;

    /**
     * The only setting read from SharedPreferences; it stays null unless a class name was stored
     * under main_activity earlier.
     */
    public Class<? extends Activity> mainActivity;

    /*========== 即时消息Xmpp ==================*/
    public String imXmppHost;

    public int imXmppPort = 9123;

    /*========== 邮件收件服务 ==================*/
    public String mailStoreType = "POP3";

    public String mailStoreHost;

    public int mailStorePort = 110;

    public String mailStoreAuthType = "PLAIN";

    /*========== 邮件发件服务 ==================*/

    public String mailSmtpHost;

    public int mailSmtpPort = 25;

    /**
     * Starts as "PLAIN" copied from mailStoreAuthType's initializer, but readFromStorage then sets
     * the two from separate resources, so they can differ.
     */
    public String mailSmtpAuthType = mailStoreAuthType; //同接收服务器

    /**
     * Holds the application context passed in by get, not the caller's own context.
     */
    private final Context context;

    /**
     * The whole load runs here, so a parse or class-loading failure propagates out of get and
     * leaves __INSTANCE__ null; the next get call tries again.
     */
    private MobDitsConfig(Context context) {
        this.context = context;
        Assert.notNull(context);
        readFromStorage(context);
    }

    /**
     * The first caller's context decides the instance, and later calls return it whatever context
     * they pass. context must be non-null, because getApplicationContext is called before the
     * constructor's Assert.
     */
    public static MobDitsConfig get(Context context) {
        synchronized (MobDitsConfig.class) {
            if(__INSTANCE__ == null) {
                __INSTANCE__ = new MobDitsConfig(context.getApplicationContext());
            }
            return __INSTANCE__;
        }
    }

    /**
     * Loads settings from the app's string resources rather than from the preferences written by
     * save; only main_activity comes from preferences. Integer.parseInt and Long.parseLong throw
     * NumberFormatException on a non-numeric port, timeout or keep-alive resource, which aborts
     * construction.
     */
    protected void readFromStorage(Context context) {
        Assert.notNull(context);
        final SharedPreferences preferences  =  PreferenceUtils.getPreferences(context.getApplicationContext());
        Assert.notNull(preferences);

        // Only the exact lowercase "true" enables these; "True" or "1" give false.
        serviceStartWhenBoot = "true".equals(context.getString(R.string.service_start_whenboot));
        remembeLastUserPwd = "true".equals(context.getString(R.string.remembe_lastlogon_userpwd));
        //=======================================================
        agentSchema = context.getString(R.string.agent_service_schema);
        // a configured schema other than http or https falls back to http
        if (!"http".equals(agentSchema) && !"https".equals(agentSchema)) {
            LogUtils.error("Agent schema must be http or https");
            agentSchema = "http";
        }
        agentHost = context.getString(R.string.agent_service_host);
        agentPort = Integer.parseInt(context.getString(R.string.agent_service_port));
        agentDataProviderPrefix = context.getString(R.string.agent_service_dataprovider_prefix);
        String tmpAuthMethod = context.getString(R.string.agent_authentication);
        // "ba" maps to BASIC_AUTH and "da" to DIGEST_AUTH; any other value, such as "form", keeps
        // FORM_AUTH.
        if ("ba".equals(tmpAuthMethod)) {
            agentAuthType = AgentAuthType.BASIC_AUTH;
        } else if ("da".equals(tmpAuthMethod)) {
            agentAuthType = AgentAuthType.DIGEST_AUTH;
        }
        agentAuthValidateURL = context.getString(R.string.agent_authentication_validate_url);
        agentFormLogonProviderURL = context.getString(R.string.agent_form_logon_provider_url);
        agentFormLogoutProviderURL = context.getString(R.string.agent_form_logout_provider_url);
        agentFormLogonPostUsername = context.getString(R.string.agent_form_logon_post_username);
        agentFormLogonPostPassword = context.getString(R.string.agent_form_logon_post_password);

        final String agentFormLogonPostParamsJSON = context.getString(R.string.agent_form_logon_post_params);
        try {
            // Created before parsing, so malformed JSON leaves an empty map rather than null.
            agentFormLogonPostParams = new HashMap<String, String>(2);
            final JSONObject jbs = new JSONObject(agentFormLogonPostParamsJSON);
            final Iterator<?> paramKeys = jbs.keys();
            // For example, {"a":"x"} adds the single entry a=x, while a key whose value fails
            // hasText is skipped.
            while (paramKeys != null && paramKeys.hasNext()) {
                final String paramName = paramKeys.next().toString();
                final String paramValue = jbs.getString(paramName);
                if (StringUtils.hasText(paramValue)) {
                    agentFormLogonPostParams.put(paramName, paramValue);
                }
            }
        } catch (JSONException e) {
            // Only JSON errors are caught here; loading continues with the map as it stands.
            LogUtils.error("Error agent_form_logon_post_params param + " + agentFormLogonPostParamsJSON, e);
        }

        agentFormLogonSessionTimeout = Long.parseLong(context.getString(R.string.agent_form_logon_session_timeout));
        agentConnectionKeepAlive = Long.parseLong(context.getString(R.string.agent_service_http_keepalive));
        //=======================================================
        pushXmppHost = context.getString(R.string.push_xmpp_host);
        pushXmppPort = Integer.parseInt(context.getString(R.string.push_xmpp_port));
        imXmppHost = context.getString(R.string.im_xmpp_host);
        imXmppPort = Integer.parseInt(context.getString(R.string.im_xmpp_port));
        // mail
        mailStoreType = context.getString(R.string.mail_store);
        // Only the store type has a POP3 fallback; hosts, ports and auth types are taken as given.
        if (!StringUtils.hasText(mailStoreType)) {
            mailStoreType = "POP3";
        }
        mailStoreHost = context.getString(R.string.mail_store_host);
        mailStorePort = Integer.parseInt(context.getString(R.string.mail_store_port));
        mailStoreAuthType = context.getString(R.string.mail_store_authentication);

        mailSmtpHost = context.getString(R.string.mail_smtp_host);
        mailSmtpPort = Integer.parseInt(context.getString(R.string.mail_smtp_port));
        mailSmtpAuthType = context.getString(R.string.mail_smtp_authentication);

        // The class is loaded only when the key exists. Any Class.forName failure is rethrown as
        // IllegalArgumentException and aborts construction. The cast is unchecked, so a stored
        // non-Activity class name is not rejected here.
        if (preferences.contains(PREFIX + "main_activity")) {
            final String mainActivityClazz = preferences.getString(PREFIX + "main_activity", null);
            Assert.hasText(mainActivityClazz);
            try {
                mainActivity = (Class<? extends Activity>) Class.forName(mainActivityClazz);
            } catch (Throwable e) {
                throw new IllegalArgumentException(e.getMessage(), e);
            }
        }
        // Writes straight back, so after every load the preferences mirror the resource values.
        save();
    }

    /**
     * Each feature counts as available when its host passes StringUtils.hasText; ports are not
     * consulted.
     */
    public boolean supportPush() {
        return StringUtils.hasText(pushXmppHost);
    }

    public boolean supportIM() {
        return StringUtils.hasText(imXmppHost);
    }

    public boolean supportReceiveMail() {
        return StringUtils.hasText(mailStoreHost);
    }

    public boolean supportSendMail() {
        return StringUtils.hasText(mailSmtpHost);
    }

    public void save() {
        // Locks the same class monitor as get, so a save cannot interleave with instance creation.
        synchronized (MobDitsConfig.class) {
            writeToStorage(PreferenceUtils.getPreferences(context.getApplicationContext()));
        }
    }

    /**
     * Stores each field under PREFIX plus its resource name. The auth type goes back as the same
     * "ba"/"da" codes read in, with "form" for every other type. needRegist, the form username and
     * password keys, and agentFormLogonPostParams are not written.
     */
    private void writeToStorage(final SharedPreferences preferences) {
        final SharedPreferences.Editor storageEditor = preferences.edit();

        storageEditor.putBoolean(PREFIX + "service_start_whenboot", serviceStartWhenBoot);
        storageEditor.putBoolean(PREFIX + "remembe_lastlogon_userpwd", remembeLastUserPwd);
        //=======================================================
        storageEditor.putString(PREFIX + "agent_service_schema", agentSchema);
        storageEditor.putString(PREFIX + "agent_service_host", agentHost);
        storageEditor.putInt(PREFIX + "agent_service_port", agentPort);
        storageEditor.putString(PREFIX + "agent_service_dataprovider_prefix", agentDataProviderPrefix);

        if (agentAuthType == AgentAuthType.BASIC_AUTH) {
            storageEditor.putString(PREFIX + "agent_authentication", "ba");
        } else if (agentAuthType == AgentAuthType.DIGEST_AUTH) {
            storageEditor.putString(PREFIX + "agent_authentication", "da");
        } else {
            storageEditor.putString(PREFIX + "agent_authentication", "form");
        }

        storageEditor.putString(PREFIX + "agent_authentication_validate_url", agentAuthValidateURL);
        storageEditor.putString(PREFIX + "agent_form_logon_provider_url", agentFormLogonProviderURL);
        storageEditor.putString(PREFIX + "agent_form_logout_provider_url", agentFormLogoutProviderURL);
        storageEditor.putLong(PREFIX + "agent_form_logon_session_timeout", agentFormLogonSessionTimeout);
        storageEditor.putLong(PREFIX + "agent_service_http_keepalive", agentConnectionKeepAlive);
        //=======================================================
        storageEditor.putString(PREFIX + "push_xmpp_host", pushXmppHost);
        storageEditor.putInt(PREFIX + "push_xmpp_port", pushXmppPort);
        storageEditor.putString(PREFIX + "im_xmpp_host", imXmppHost);
        storageEditor.putInt(PREFIX + "im_xmpp_port", imXmppPort);

        storageEditor.putString(PREFIX + "mail_store", mailStoreType);
        storageEditor.putString(PREFIX + "mail_store_host", mailStoreHost);
        storageEditor.putInt(PREFIX + "mail_store_port", mailStorePort);
        storageEditor.putString(PREFIX + "mail_store_authentication", mailStoreAuthType);

        storageEditor.putString(PREFIX + "mail_smtp_host", mailSmtpHost);
        storageEditor.putInt(PREFIX + "mail_smtp_port", mailSmtpPort);
        storageEditor.putString(PREFIX + "mail_smtp_authentication", mailSmtpAuthType);

        // Written only when set, so a null field leaves any previously stored class name in place.
        if (mainActivity != null) {
            storageEditor.putString(PREFIX + "main_activity", mainActivity.getName());
        }
        // commit writes synchronously on the calling thread, so save blocks until the preferences
        // are persisted.
        storageEditor.commit();
    }
}

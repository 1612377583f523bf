/*
 * Serves as the base for the app's main screen on top of the inherited lock timer. It records
 * itself as the main activity, and after a successful login it registers the user, restores local
 * metadata, starts background data sync and checks for upgrades. Sync runs through one
 * DataDaemonTaskHelper per instance. Its broadcast listening follows the screen's start/stop
 * cycle: it is started in onStart and on login and dropped in onStop. A finished VersionInfo sync
 * reaches subclasses through the abstract versionInfoUpdate, and new intents carrying upgrade data
 * trigger the package download, while setMailAccount separately writes a mail Account for the
 * signed-in user.
 */
package com.zaltavio.hebeizy;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.WebView;

import com.melletix.k9.Account;
import com.melletix.k9.Preferences;
import com.melletix.k9.mail.ConnectionSecurity;
import com.melletix.k9.mail.ServerSettings;
import com.melletix.k9.mail.Store;
import com.melletix.k9.mail.Transport;
import com.zaltavio.android.MobDits;
import com.zaltavio.android.MobDitsConfig;
import com.zaltavio.android.agents.ContextLogonManager;
import com.zaltavio.android.agents.LocalDataMeta;
import com.zaltavio.android.agents.User;
import com.zaltavio.android.apps.UpgradeManager;
import com.zaltavio.android.daemon.DataDaemonTaskHelper;
import com.zaltavio.android.daemon.DataDaemonTaskListener;
import com.zaltavio.android.daemon.DataDaemonTaskResult;
import com.zaltavio.android.db.LocalMetaDataManager;
import com.zaltavio.android.utils.MobileInfoUtils;
import com.zaltavio.android.utils.NetUtils;
import com.zaltavio.android.utils.PreferenceUtils;

import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URLEncoder;
import java.util.HashSet;
import java.util.Set;

/**
 * 首页基类
 */
public abstract class BaseFrontMain extends AppProtectLockSecurityActivity {

    /**
     * Null until the first successful login with a live network; shared by the login path, onStart
     * and onStop.
     */
    protected DataDaemonTaskHelper taskHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        ContextLogonManager.get(this).afterAgentLogout(getLoggedUser());

        MobDitsConfig config = MobDitsConfig.get(this);
        config.mainActivity = (Class<? extends Activity>) getClass();
        // config.mainActivity keeps the concrete subclass, since this class is abstract, while
        // MobDits.mainActivity holds this very instance in a static field.
        MobDits.mainActivity = this;
        config.save();

        // 设置默认的userAgent
        MobileInfoUtils.mUserAgent = new WebView(this).getSettings().getUserAgentString();

        // The main-activity record and the WebView user agent in MobileInfoUtils.mUserAgent are
        // set before the parent's onCreate runs the lock setup.
        super.onCreate(savedInstanceState);

    }


    @Override
    protected void onLocalSessionLogged() {
        super.onLocalSessionLogged();
    }

    /**
     * Empty hook; onSuccessAgentLogged calls it right after the parent's handling, so a subclass
     * overriding it starts its XMPP connection there.
     */
    protected void startXmppService() {
    }

    public String[] splitEmail(String email) {
        String[] retParts = new String[2];
        String[] emailParts = email.split("@");
        retParts[0] = emailParts.length > 0 ? emailParts[0] : "";
        retParts[1] = emailParts.length > 1 ? emailParts[1] : "";
        return retParts;
    }

    /**
     * Reuses the default mail Account or creates one, names it after the logged user and builds
     * its server URIs in three rounds. Only the last round, from the ServerSettings objects, stays
     * in the saved account.
     */
    public void setMailAccount(String email, String mailpassword, Context cxt) {
        Account mailAccount;
        mailAccount = Preferences.getPreferences(cxt).getDefaultAccount();
        if (mailAccount == null) {
            mailAccount = Preferences.getPreferences(cxt).newAccount();
        }
        final String[] emailParts = splitEmail(email);
        final String domain = emailParts[1];
        final String user = email;
        final String password = mailpassword;
        mailAccount.setName(ContextLogonManager.get(cxt).getLoggedUser().getName());
        mailAccount.setEmail(email);
        mailAccount.setDescription("");
        try {
            String userEnc = URLEncoder.encode(user, "UTF-8");
            // An empty or null password is stored as "" instead of being encoded; the user, which
            // is the whole address, is always encoded, so '@' becomes "%40".
            String passwordEnc = (TextUtils.isEmpty(password)) ? "" : URLEncoder
                    .encode(password, "UTF-8");
            URI uri = new URI("placeholder", userEnc + ":" + passwordEnc,
                    "mail." + domain, -1, null, null, null);

            mailAccount.setStoreUri(uri.toString());
            mailAccount.setTransportUri(uri.toString());

        } catch (UnsupportedEncodingException enc) {
            // This shouldn't happen since the encoding is hardcoded to UTF-8
            Log.e("k9", "Couldn't urlencode username or password.", enc);
        } catch (URISyntaxException e) {
        }
        mailAccount.setDraftsFolderName(getString(R.string.special_mailbox_name_drafts));
        mailAccount.setTrashFolderName(getString(R.string.special_mailbox_name_trash));
        mailAccount.setSentFolderName(getString(R.string.special_mailbox_name_sent));
        mailAccount.setArchiveFolderName(getString(R.string.special_mailbox_name_archive));
        mailAccount.setSpamFolderName(getString(R.string.special_mailbox_name_spam));
        try {
            URI uri = new URI(mailAccount.getStoreUri());
            // Rebuilds the store URI with scheme "imap" and the transport URI with "smtp", copying
            // user info, host and port from the values set above; a parse failure leaves the
            // earlier values in place.
            URI uri1 = new URI("imap", uri.getUserInfo(), uri.getHost(), uri.getPort(), null, null, null);
            Log.v("urlinfo", "host: " + uri1.getHost() + "/nport: " + uri1.getPort());
            mailAccount.setStoreUri(uri1.toString());
            uri = new URI(mailAccount.getTransportUri());
            uri1 = new URI("smtp", uri.getUserInfo(), uri.getHost(), uri.getPort(), null, null, null);
            mailAccount.setTransportUri(uri1.toString());
        } catch (java.net.URISyntaxException e) {
        }
        // IMAP uses port 993 with SSL/TLS required and SMTP uses port 25 with STARTTLS required,
        // both with PLAIN auth and the unencoded user and password.
        ServerSettings mailStoreServer = new ServerSettings("IMAP",
                "mail.corp.example", 993, ConnectionSecurity.SSL_TLS_REQUIRED,
                "PLAIN", user, password);
        ServerSettings transportServer = new ServerSettings("SMTP",
                "mail.corp.example", 25, ConnectionSecurity.STARTTLS_REQUIRED,
                "PLAIN", user, password);
        // These replace the store and transport URIs set earlier, so the saved account points at
        // the fixed servers above whatever the address's domain.
        mailAccount.setStoreUri(Store.createStoreUri(mailStoreServer));
        mailAccount.setTransportUri(Transport.createTransportUri(transportServer));
        // Turns compression on for all three network types named here, sets automatic checks to
        // -1, idle refresh to 30 minutes and the display count to 10, and switches all new-mail
        // notifications off before saving to the same Preferences.
        mailAccount.setCompression("MOBILE", true);
        mailAccount.setCompression("WIFI", true);
        mailAccount.setCompression("OTHER", true);
        mailAccount.setSubscribedFoldersOnly(false);
        mailAccount.setAutomaticCheckIntervalMinutes(-1);
        mailAccount.setIdleRefreshMinutes(30);
        mailAccount.setDisplayCount(10);
        mailAccount.setEnabled(true);
        mailAccount.setNotificationShowsUnreadCount(false);
        mailAccount.setNotifyNewMail(false);
        mailAccount.setNotifySelfNewMail(false);
        mailAccount.save(Preferences.getPreferences(cxt));
    }

    @Override
    protected void onStop() {

        // Stops listening before the parent's onStop; onStart resumes it, so the helper receives
        // task broadcasts only while the screen is started.
        if (taskHelper != null) {
            taskHelper.unListenAll();
        }

        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Clears any upgrade notification when the main screen is destroyed.
        UpgradeManager.get(this).cancelNotification();

        super.onDestroy();
    }

    /**
     * 用户登陆成功后后台自动处理任务成功后的处理函数
     */
    @Override
    protected void onSuccessAgentLogged() {
        // Each step below runs independently; without a live network only data sync and the
        // upgrade check are skipped.
        super.onSuccessAgentLogged();
        startXmppService();

        // 首页注册
        boolean needRegist = PreferenceUtils.getPreferences(this).getBoolean("needRegist_key_5.1", true);
        if (needRegist) {
            // Registration runs on its own thread so this login callback does not wait for it.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        User user = getLoggedUser();
                        ContextLogonManager.get(getApplicationContext()).afterLogonRegist(user);
                    } catch (Exception ex) {
                    }
                }
            }).start();
        }

        // 首页恢复数据元数据
        if (!ContextLogonManager.get(this).isCALogin()) {
            // Metadata for units, reminders and version info is restored only for a login that
            // isn't a CA login.
            LocalMetaDataManager.get(this).restoreMetaData(LocalDataMeta.Unit);
            LocalMetaDataManager.get(this).restoreMetaData(LocalDataMeta.Remind);
            LocalMetaDataManager.get(this).restoreMetaData(LocalDataMeta.VersionInfo);
        }

        // 数据异步更新
        if (NetUtils.isNetworkAlive(this)) {
            // The helper is built once per instance: the first login with network creates it from
            // resolveAutoInitDatas, starts listening before posting the sync so no result
            // broadcast is missed, and later logins only listen again without a new sync.
            if (taskHelper == null) {
                // Copying into a fresh HashSet before converting to an array hands the helper each
                // meta at most once.
                final Set<LocalDataMeta> datas = new HashSet<LocalDataMeta>(
                        resolveAutoInitDatas());
                // 加载数据
                taskHelper = new DataDaemonTaskHelper(this, datas.toArray(new LocalDataMeta[0]),
                        new MainTaskListener());
                // 开始对后台任务的广播进行监听
                taskHelper.listenDeamonTasks();

                // 下载数据
                taskHelper.postDataSyncTask();
            } else {
                // 开始对后台任务的广播进行监听
                taskHelper.listenDeamonTasks();
            }

            // 检测升级
            UpgradeManager.get(this).checkUpgrade();
        }

    }

    /**
     * 获得已登录用户信息
     *
     * @return
     */
    protected User getLoggedUser() {
        // Reads the user from ContextLogonManager on every call, so it also reflects a session
        // restored by isUserLogged.
        return ContextLogonManager.get(this).getLoggedUser();
    }

    /**
     * 首页启动加载的本地数据
     * <br> -- 版本更新信息
     * <br> -- 员工、单位、组织、岗位信息（未在本地更新时）
     *
     * @return
     */
    protected Set<LocalDataMeta> resolveAutoInitDatas() {
        // VersionInfo is always requested, and Employee, Unit, Organizational and B_Position join
        // only when isDataLocalUpdating is false. With Employee still updating locally, for
        // example, the set holds four entries; the 3 is an initial capacity, not a limit.
        Set<LocalDataMeta> datas = new HashSet<LocalDataMeta>(3);

        LocalDataMeta metaData = LocalDataMeta.VersionInfo;
        datas.add(metaData);

        metaData = LocalDataMeta.Employee;
        if (!metaData.isDataLocalUpdating()) {
            datas.add(metaData);
        }

        metaData = LocalDataMeta.Unit;
        if (!metaData.isDataLocalUpdating()) {
            datas.add(metaData);
        }

        metaData = LocalDataMeta.Organizational;
        if (!metaData.isDataLocalUpdating()) {
            datas.add(metaData);
        }

        metaData = LocalDataMeta.B_Position;
        if (!metaData.isDataLocalUpdating()) {
            datas.add(metaData);
        }

        return datas;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Resumes listening after onStop's unListenAll; before the first successful login the
        // helper is null and nothing happens.
        if (taskHelper != null) {
            // 开始对后台任务的广播进行监听
            taskHelper.listenDeamonTasks();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }


    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Every new intent delivered to this running screen is routed through doChangePage.
        doChangePage(intent);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }


    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

    }

    /**
     * 处理程序更新的 分发通知
     *
     * @param intent
     */
    protected void doChangePage(Intent intent) {
        UpgradeManager upgradeMgr = UpgradeManager.get(this);
        if (upgradeMgr.isUprageIntent(intent)) {
            // 有升级信息，下载升级包
            setIntent(intent);
            upgradeMgr.downUpgradeApp();
        }
    }

    /**
     * 基础数据（版本信息）更新
     */
    protected abstract void versionInfoUpdate();

    /**
     * Attached to the helper built at login, it calls the subclass's versionInfoUpdate only when
     * the VersionInfo meta reports CompleteSynchronization, ignoring every other meta and result
     * code.
     */
    protected class MainTaskListener implements DataDaemonTaskListener {

        /**
         *
         * @see com.zaltavio.android.daemon.DataDaemonTaskListener#onResult(com.zaltavio.android.daemon.DataDaemonTaskResult)
         */
        @Override
        public void onResult(DataDaemonTaskResult result) {
            if (LocalDataMeta.VersionInfo.equals(result.getMetaData())) {
                if (DataDaemonTaskResult.CompleteSynchronization == result.getResultCode()) {
                    versionInfoUpdate();
                }
            }

        }

    }

}

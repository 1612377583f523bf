/*
 * Shows a two-tile grid (mail and clock-in) for the logged-in user and opens the matching screen
 * when a tile is tapped. onCreate builds the tile list from two parallel arrays through getData
 * and binds it with a SimpleAdapter. onItemClick picks the action from the tapped position. Before
 * opening the mail screen, setMailAccount writes the default mail account's IMAP/SMTP settings
 * from the user's address and mail password, asking for the password in a dialog when none is
 * stored.
 */
package com.zaltavio.hebeizy.publiccloud;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import com.melletix.k9.Account;
import com.melletix.k9.Preferences;
import com.melletix.k9.mail.ConnectionSecurity;
import com.melletix.k9.mail.ServerSettings;
import com.melletix.k9.mail.Store;
import com.melletix.k9.mail.Transport;
import com.zaltavio.android.agents.ContextLogonManager;
import com.zaltavio.android.agents.User;
import com.zaltavio.hebeizy.CurrentUser;
import com.zaltavio.hebeizy.MySecurityInterceptActivity;
import com.zaltavio.hebeizy.R;
import com.zaltavio.hebeizy.email.Email;
import com.zaltavio.hebeizy.view.TopBar;

import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 公有云服务
 */
public class PublicCloudActivity extends MySecurityInterceptActivity
        implements AdapterView.OnItemClickListener {

    /**
     * Captured once in onCreate; the other methods fetch the logged user again through
     * getLoggedUser instead of reading this field.
     */
    private User user;
    private GridView gridView;
    /**
     * Backing list for the grid adapter; each entry is a map with the keys "image" and "text",
     * filled by getData.
     */
    private List data_list;
    Activity mActivity = this;

    /**
     * icon and iconName are parallel: index i of each describes the same tile, so both must keep
     * the same length and order.
     */
    private int[] icon = {R.drawable.qltb_email, R.drawable.qltb_97};
    private String[] iconName = {"邮件", "打卡"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publiccloud);

        user = ContextLogonManager.get(this).getLoggedUser();

        TopBar topBar = (TopBar) findViewById(R.id.top_bar);
        topBar.setPageTitle("公有云服务");
        topBar.setTopBarListener(new TopBar.TopBarListener() {
            @Override
            public void onPageBackClick() {
                finish();
            }

            @Override
            public void onPageHelpClick() {
            }
        });

        // getData must run after data_list is created and before the adapter is built, because it
        // appends into that list.
        gridView = (GridView) findViewById(R.id.gv_container);
        data_list = new ArrayList<>();
        getData();
        String[] from = {"image", "text"};
        int[] to = {R.id.image, R.id.text};

        // The from/to arrays map the "image" map value onto R.id.image and the "text" value onto
        // R.id.text inside each griditem cell.
        SimpleAdapter sim_adapter = new SimpleAdapter(this, data_list, R.layout.griditem, from, to);
        gridView.setAdapter(sim_adapter);
        gridView.setOnItemClickListener(this);

    }

    /**
     * Appends one map per icon to data_list and returns that same list, so calling it twice would
     * show every tile twice.
     */
    public List<Map<String, Object>> getData() {
        //icon和iconName的长度是相同的，这里任选其一都可以
        for (int i = 0; i < icon.length; i++) {
            Map<String, Object> map = new HashMap<>();
            map.put("image", icon[i]);
            map.put("text", iconName[i]);
            data_list.add(map);
        }

        return data_list;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The grid position indexes iconName directly, which works because the grid rows were
        // built from iconName in the same order.
        if (iconName[position] == "打卡") {
            Intent intent = new Intent();
            intent.setClass(this, SigninActivity.class);
            startActivity(intent);
        }

        if (iconName[position] == "邮件") {
            // With no stored mail password the dialog collects one; otherwise the account is
            // configured with the stored password and the mail screen opens at once.
            if (TextUtils.isEmpty(getLoggedUser().getMailPassword())) {
                dialogPassword();
            } else {
                setMailAccount(getLoggedUser().getMailPassword());
                Intent intent = new Intent();
                intent.setClass(this, Email.class);
                startActivity(intent);
            }
        }

    }

    protected User getLoggedUser() {
        return ContextLogonManager.get(this).getLoggedUser();
    }

    /**
     * 拆分邮件地址
     */
    private String[] splitEmail(String email) {
        String[] retParts = new String[2];
        String[] emailParts = email.split("@");
        retParts[0] = (emailParts.length > 0) ? emailParts[0] : "";
        retParts[1] = (emailParts.length > 1) ? emailParts[1] : "";
        return retParts;
    }

    /**
     * Reuses the default account, or creates one if none exists, then fills in identity, folder
     * names, server URIs and sync and notification options, and saves everything through
     * Preferences.
     */
    private void setMailAccount(String mailpassword) {
        Account mailAccount = Preferences.getPreferences(this).getDefaultAccount();
        if (mailAccount == null) {
            mailAccount = Preferences.getPreferences(this).newAccount();
        }

        // The full address serves as both the display e-mail and the login name, and its domain
        // part feeds the first store/transport URI.
        String email = CurrentUser.getCurrentUserEmailAdd();
        String[] emailParts = splitEmail(email);
        String user = email;
        String password = mailpassword;
        String domain = emailParts[1];

        mailAccount.setName(getLoggedUser().getName());
        mailAccount.setEmail(email);
        mailAccount.setDescription(getLoggedUser().getName() + "的邮箱");
        try {
            // URL-encodes the credentials so characters such as "@" or ":" inside them cannot
            // break the user-info part of the URI.
            String userEnc = URLEncoder.encode(user, "UTF-8");
            String passwordEnc = URLEncoder.encode(password, "UTF-8");

            URI uri = new URI("placeholder", userEnc + ":" + passwordEnc,
                    "mail." + domain, -1, null, null, null);
            mailAccount.setStoreUri(uri.toString());
            mailAccount.setTransportUri(uri.toString());
        } catch (UnsupportedEncodingException enc) {
            // This "should never happen"
            Log.e("k9", "Couldn't urlencode username or password.", enc);
        } catch (URISyntaxException e) {
            // This "should never happen"
        }

        mailAccount.setDraftsFolderName(getString(R.string.special_mailbox_name_drafts));
        mailAccount.setTrashFolderName(getString(R.string.special_mailbox_name_trash));
        mailAccount.setSentFolderName(getString(R.string.special_mailbox_name_sent));
        mailAccount.setArchiveFolderName(getString(R.string.special_mailbox_name_archive));
        mailAccount.setSpamFolderName(getString(R.string.special_mailbox_name_spam));


        // Rebuilds the store URI with the "imap" scheme and the transport URI with "smtp", keeping
        // the user info, host and port from the URIs set just above.
        try {
            URI uri = new URI(mailAccount.getStoreUri());
            URI oAuth2Uri = new URI("imap", uri.getUserInfo(), uri.getHost(), uri.getPort(), null,
                    null, null);

            Log.v("urlinfo", "host: " + oAuth2Uri.getHost()
                    + "/nport: " + String.valueOf(oAuth2Uri.getPort()));
            mailAccount.setStoreUri(oAuth2Uri.toString());

            uri = new URI(mailAccount.getTransportUri());
            oAuth2Uri = new URI("smtp", uri.getUserInfo(), uri.getHost(), uri.getPort(), null, null,
                    null);

            mailAccount.setTransportUri(oAuth2Uri.toString());
        } catch (URISyntaxException e) { /* Ignore */ }

        // The URIs saved in the end come from these settings: IMAP on port 993 with TLS required
        // and SMTP on port 25 with STARTTLS required, both using PLAIN auth with the full address
        // and the given password.
        ServerSettings settings = new ServerSettings("IMAP", "mail.corp-portal.example", 993, ConnectionSecurity.SSL_TLS_REQUIRED, "PLAIN", user, password);
        ServerSettings transportServer = new ServerSettings("SMTP", "mail.corp-portal.example", 25, ConnectionSecurity.STARTTLS_REQUIRED, "PLAIN", user, password);
        mailAccount.setStoreUri(Store.createStoreUri(settings));
        mailAccount.setTransportUri(Transport.createTransportUri(transportServer));

        // Compression is switched on for all three network types the account distinguishes.
        mailAccount.setCompression("MOBILE", true);
        mailAccount.setCompression("WIFI", true);
        mailAccount.setCompression("OTHER", true);
        mailAccount.setSubscribedFoldersOnly(false);
        mailAccount.setAutomaticCheckIntervalMinutes(-1);// manual
        mailAccount.setIdleRefreshMinutes(30);
        mailAccount.setDisplayCount(10);
        mailAccount.setEnabled(true);
        mailAccount.setNotificationShowsUnreadCount(false);
        mailAccount.setNotifyNewMail(false);
        mailAccount.setNotifySelfNewMail(false);
        // Nothing set above persists until this save, so the mail screen opened afterwards reads
        // the account as written here.
        mailAccount.save(Preferences.getPreferences(this));

    }

    /**
     * 输入邮箱密码
     */
    private void dialogPassword() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        // The inflated view is captured as final so the positive-button listener can read the
        // password field from it after the user types.
        final View textEntryView = LayoutInflater.from(this).inflate(R.layout.dialog_edittext, null);

        builder.setTitle("请输入邮箱密码");
        builder.setView(textEntryView);
        builder
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        EditText password = (EditText) textEntryView.findViewById(R.id.etPassWord);
                        // An empty entry only shows a toast; no account is written and no screen
                        // opens.
                        if (TextUtils.isEmpty(password.getText())) {
                            Toast.makeText(PublicCloudActivity.this, "密码不能为空", Toast.LENGTH_SHORT).show();
                        } else {
                            // Stores the entered password on the logged user, which onItemClick
                            // checks next time before prompting, and then configures the account
                            // before starting the mail screen.
                            getLoggedUser().setMailPassword(password.getText().toString());
                            setMailAccount(password.getText().toString());
                            Intent intent = new Intent();
                            intent.setClass(PublicCloudActivity.this, Email.class);
                            startActivity(intent);
                        }

                    }
                });
        // Cancel does nothing beyond the dialog's default dismissal, so the mail screen is not
        // opened.
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
            }
        });

        builder.create().show();
    }
}

/*
 * Stand-in for K9 mail's Account (com.melletix.k9.Account, not to be had): one mail account's settings,
 * saved through Preferences, with its server store and its local store of fetched mail.
 */
package com.melletix.k9;

import com.melletix.k9.mail.MessagingException;
import com.melletix.k9.mail.Store;
import com.melletix.k9.mail.store.LocalStore;

import java.util.LinkedHashMap;
import java.util.Map;

public class Account {
    private final String uuid;
    final Map<String, String> values = new LinkedHashMap<>();

    Account(String uuid) {
        this.uuid = uuid;
    }

    private void put(String key, Object value) {
        values.put(key, String.valueOf(value));
    }

    private String get(String key, String defaultValue) {
        String value = values.get(key);
        return value == null ? defaultValue : value;
    }

    public String getUuid() { return uuid; }

    public String getName() { return get("name", ""); }
    public void setName(String name) { put("name", name); }
    public String getEmail() { return get("email", ""); }
    public void setEmail(String email) { put("email", email); }
    public void setDescription(String description) { put("description", description); }
    public String getStoreUri() { return get("storeUri", null); }
    public void setStoreUri(String storeUri) { put("storeUri", storeUri); }
    public String getTransportUri() { return get("transportUri", null); }
    public void setTransportUri(String transportUri) { put("transportUri", transportUri); }

    public String getInboxFolderName() { return "INBOX"; }
    public String getDraftsFolderName() { return get("draftsFolderName", "Drafts"); }
    public void setDraftsFolderName(String name) { put("draftsFolderName", name); }
    public String getTrashFolderName() { return get("trashFolderName", "Trash"); }
    public void setTrashFolderName(String name) { put("trashFolderName", name); }
    public String getSentFolderName() { return get("sentFolderName", "Sent"); }
    public void setSentFolderName(String name) { put("sentFolderName", name); }
    public void setArchiveFolderName(String name) { put("archiveFolderName", name); }
    public void setSpamFolderName(String name) { put("spamFolderName", name); }

    public void setCompression(String networkType, boolean useCompression) { put("useCompression." + networkType, useCompression); }
    public void setSubscribedFoldersOnly(boolean subscribedFoldersOnly) { put("subscribedFoldersOnly", subscribedFoldersOnly); }
    public void setAutomaticCheckIntervalMinutes(int minutes) { put("automaticCheckIntervalMinutes", minutes); }
    public void setIdleRefreshMinutes(int minutes) { put("idleRefreshMinutes", minutes); }
    public int getDisplayCount() { return Integer.parseInt(get("displayCount", "25")); }
    public void setDisplayCount(int displayCount) { put("displayCount", displayCount); }
    public void setEnabled(boolean enabled) { put("enabled", enabled); }
    public void setNotificationShowsUnreadCount(boolean show) { put("notificationUnreadCount", show); }
    public void setNotifyNewMail(boolean notify) { put("notifyNewMail", notify); }
    public void setNotifySelfNewMail(boolean notify) { put("notifySelfNewMail", notify); }
    public boolean isAutoRefreshMail() { return Boolean.parseBoolean(get("autoRefreshMail", "false")); }
    public void setAutoRefreshMail(boolean autoRefreshMail) { put("autoRefreshMail", autoRefreshMail); }

    public boolean save(Preferences preferences) {
        return preferences.save(this);
    }

    /** The server's folders (IMAP), as the store URI says. */
    public Store getRemoteStore() throws MessagingException {
        return Store.getRemoteInstance(this);
    }

    /** The copies of fetched mail kept on this device. */
    public LocalStore getLocalStore() throws MessagingException {
        return LocalStore.getInstance(this, K9.app);
    }
}

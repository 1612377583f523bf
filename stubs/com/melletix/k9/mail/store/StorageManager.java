/*
 * Stand-in for K9 mail's StorageManager (com.melletix.k9.mail.store.StorageManager, not to be had):
 * where an account's attachments are kept, on external storage ("ExternalStorage") or else in the
 * app's own files.
 */
package com.melletix.k9.mail.store;

import android.content.Context;

import java.io.File;

public class StorageManager {
    private static StorageManager instance;
    private final Context context;

    private StorageManager(Context context) {
        this.context = context;
    }

    public static synchronized StorageManager getInstance(Context context) {
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new StorageManager(context.getApplicationContext());
        }
        return instance;
    }

    public File getAttachmentDirectory(String accountUuid, String providerId) {
        File base = "ExternalStorage".equals(providerId) ? context.getExternalFilesDir(null) : null;
        if (base == null) base = context.getFilesDir();
        return new File(base, "k9/" + accountUuid + ".att");
    }
}

/*
 * Stand-in for K9 mail's Preferences (com.melletix.k9.Preferences, not to be had): the mail accounts,
 * kept in the app's SharedPreferences ("k9_accounts").
 */
package com.melletix.k9;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class Preferences {
    private static Preferences instance;
    private final Context context;
    private final SharedPreferences storage;

    private Preferences(Context context) {
        this.context = context;
        storage = context.getSharedPreferences("k9_accounts", Context.MODE_PRIVATE);
    }

    public static synchronized Preferences getPreferences(Context context) {
        K9.app = context.getApplicationContext();
        if (instance == null || instance.context != K9.app) {
            instance = new Preferences(K9.app);
        }
        return instance;
    }

    public Account getDefaultAccount() {
        Account account = getAccount(storage.getString("defaultAccountUuid", null));
        if (account == null) {
            List<String> uuids = accountUuids();
            account = uuids.isEmpty() ? null : getAccount(uuids.get(0));
        }
        return account;
    }

    public Account getAccount(String uuid) {
        if (uuid == null || !accountUuids().contains(uuid)) return null;
        Account account = new Account(uuid);
        String prefix = uuid + ".";
        for (Map.Entry<String, ?> entry : storage.getAll().entrySet()) {
            if (entry.getKey().startsWith(prefix)) {
                account.values.put(entry.getKey().substring(prefix.length()), String.valueOf(entry.getValue()));
            }
        }
        return account;
    }

    public Account newAccount() {
        return new Account(UUID.randomUUID().toString());
    }

    boolean save(Account account) {
        List<String> uuids = accountUuids();
        SharedPreferences.Editor editor = storage.edit();
        if (!uuids.contains(account.getUuid())) {
            uuids.add(account.getUuid());
            editor.putString("accountUuids", String.join(",", uuids));
        }
        if (!storage.contains("defaultAccountUuid")) {
            editor.putString("defaultAccountUuid", account.getUuid());
        }
        for (Map.Entry<String, String> entry : account.values.entrySet()) {
            editor.putString(account.getUuid() + "." + entry.getKey(), entry.getValue());
        }
        return editor.commit();
    }

    private List<String> accountUuids() {
        String joined = storage.getString("accountUuids", "");
        return joined.isEmpty() ? new ArrayList<String>() : new ArrayList<>(Arrays.asList(joined.split(",")));
    }
}

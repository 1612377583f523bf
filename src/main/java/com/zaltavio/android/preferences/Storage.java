/*
 * Returns the framework's private SharedPreferences file under one fixed name, so every caller
 * shares the same store.
 */
package com.zaltavio.android.preferences;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The framework's preference store.
 */
public class Storage {
	public static final String NAME = "mobdits_preferences";

	public static SharedPreferences getStorage(Context context) {
		return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
	}
}

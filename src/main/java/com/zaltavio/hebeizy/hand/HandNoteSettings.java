/*
 * Fullscreen preference screen that loads its items from an XML resource, then preselects the
 * image type from the stored preferences.
 */
package com.zaltavio.hebeizy.hand;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.PreferenceActivity;
import android.view.WindowManager;

import com.zaltavio.hebeizy.R;

public class HandNoteSettings extends PreferenceActivity {
    Intent data;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        addPreferencesFromResource(R.xml.handnotepreference);
        data = getIntent();
        initSettings();
    }

    private void initSettings() {
        SharedPreferences settings = getSharedPreferences("net.flyingwind.handnote_preferences", Context.MODE_PRIVATE);
        ListPreference lp = (ListPreference) findPreference("imagetype");
        // Falls back to "PNG" when nothing is stored. The loaded XML must contain "imagetype", or
        // findPreference returns null here.
        lp.setValue(settings.getString("imagetype", "PNG"));
    }


}

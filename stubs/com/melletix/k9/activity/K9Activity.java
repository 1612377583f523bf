/*
 * Stand-in for K9 mail's base activity (com.melletix.k9.activity.K9Activity, not to be had): a plain
 * activity that keeps the application context for the mail classes.
 */
package com.melletix.k9.activity;

import android.app.Activity;
import android.os.Bundle;

import com.melletix.k9.K9;

public class K9Activity extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        K9.app = getApplicationContext();
        super.onCreate(savedInstanceState);
    }
}

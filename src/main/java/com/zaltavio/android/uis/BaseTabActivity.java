package com.zaltavio.android.uis;

import android.app.TabActivity;

/**
 * The base of the app's tab screens.
 */
@SuppressWarnings("deprecation")
public abstract class BaseTabActivity extends TabActivity {
}

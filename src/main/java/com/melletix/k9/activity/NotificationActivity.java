/*
 * Finishes in onCreate without setting a layout, so nothing is shown; handAction builds an
 * explicit Intent that targets it.
 */
package com.melletix.k9.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class NotificationActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 不显示界面，直接关闭
        finish();
    }


    public static Intent handAction(Context context) {
        Intent intent = new Intent(context, NotificationActivity.class);
        return intent;
    }


}

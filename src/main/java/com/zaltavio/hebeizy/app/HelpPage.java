/*
 * Shows a full-screen help image chosen by raw resource id and closes when tapped. handAction is
 * the entry point that puts the id into the Intent and plays the slide-in transition.
 */
package com.zaltavio.hebeizy.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;

import com.zaltavio.hebeizy.MySecurityInterceptActivity;
import com.zaltavio.hebeizy.R;

public class HelpPage extends MySecurityInterceptActivity {

    /**
     * Intent extra key carrying the raw resource id.
     */
    private static final String RESOURCE_ID = "com.zaltavio.hebeizy.app.RESOURCEID";
    private View mRootView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.help_page);
        // 0 is the default when the extra is absent, and in that case no background is set.
        int id = getIntent().getIntExtra(RESOURCE_ID, 0);
        mRootView = findViewById(R.id.rootView);
        if (id != 0) {
            // The raw resource is decoded into a bitmap and used as the root view's background.
            Bitmap bitmap = BitmapFactory.decodeStream(getResources().openRawResource(id));
            mRootView.setBackgroundDrawable(new BitmapDrawable(getResources(), bitmap));
        }

        mRootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HelpPage.this.finish();
                // Called right after finish so that closing uses a fade instead of the default
                // animation.
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            }
        });
    }

    /**
     * 打开帮助页面
     */

    public static void handAction(Context context, int resourceId) {
        Intent it = new Intent(context, HelpPage.class);
        it.putExtra(RESOURCE_ID, resourceId);
        context.startActivity(it);
        //显示切换动画
        ((Activity) context).overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Back slides out to the right, reversing the slide-in played by handAction.
        overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
    }
}

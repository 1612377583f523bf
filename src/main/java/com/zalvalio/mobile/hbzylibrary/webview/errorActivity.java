/*
 * Builds its whole screen in code as one centred TextView with a fixed failure message; it uses no
 * layout resource, reads no extras and offers no retry.
 */
package com.zalvalio.mobile.hbzylibrary.webview;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

/**
 * 报错页: shown when the sales analysis list cannot be loaded.
 */
public class errorActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView text = new TextView(this);
		text.setGravity(Gravity.CENTER);
		text.setText("数据加载失败，请稍后重试");
		setContentView(text);
	}
}

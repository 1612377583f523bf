/*
 * Full-screen viewer for a contact's photo. It shows the default avatar first, then lets Glide
 * load the path extra over it, using the avatar again as placeholder and error image. Tapping the
 * image closes the screen.
 */
package com.zaltavio.hebeizy;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * Shows a contact's photo (extra "path", a URL) full screen, the avatar of the contact's sex ("sex", "2"
 * for a woman) until it is loaded or when it cannot be; a tap closes it.
 */
public class ImageActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.image_activity);
		ImageView image = (ImageView) findViewById(R.id.image_activity_image);
		// Only the exact string 2 picks the woman's avatar. A missing or different value picks the
		// man's.
		int defaultRes = "2".equals(getIntent().getStringExtra("sex")) ? R.drawable.image_activity_woman : R.drawable.image_activity_man;
		// Set before loading, so the avatar shows even when no path is given.
		image.setImageResource(defaultRes);
		String path = getIntent().getStringExtra("path");
		if (path != null) {
			Glide.with(this).load(path).placeholder(defaultRes).error(defaultRes).into(image);
		}
		image.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}

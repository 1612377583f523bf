/*
 * Keeps one static flag in step with the activity lifecycle: false after every resume and true
 * from the start of every pause. Because it is static, all these screens share it.
 */
package com.zaltavio.hebeizy.oa;

import com.zaltavio.hebeizy.MySecurityInterceptActivity;

/**
 * Base of the screens that show OA work item pages. activityPause tells views whose downloads
 * finish later (AttachmentView) that the screen is in the background, so they neither toast nor
 * open the file.
 */
public abstract class OAContentPages extends MySecurityInterceptActivity {
	public static boolean activityPause = false;

	@Override
	protected void onResume() {
		super.onResume();
		activityPause = false;
	}

	@Override
	protected void onPause() {
		activityPause = true;
		super.onPause();
	}
}

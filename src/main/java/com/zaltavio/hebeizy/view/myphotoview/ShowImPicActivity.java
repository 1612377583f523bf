/*
 * getInstance copies the pictures into a static list and starts the activity with only the index
 * in the intent. onCreate turns each picture into a source string and shows them with
 * ImagePagerActivity.showPictures, which also clamps the index.
 */
package com.zaltavio.hebeizy.view.myphotoview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.zaltavio.hebeizy.R;
import com.zaltavio.hebeizy.chat.smack.ImChatMessagePicEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * The pictures of a conversation shown full screen one per page, starting at the one tapped.
 */
public class ShowImPicActivity extends Activity {
	/**
	 * Shared between getInstance and the onCreate of the next instance; it holds the last list
	 * passed in.
	 */
	private static List<ImChatMessagePicEntity> pictures = new ArrayList<ImChatMessagePicEntity>();

	/** Opens the viewer on the index-th of the conversation's pictures. */
	public static void getInstance(Context context, List<ImChatMessagePicEntity> list, int index) {
		// Copied, so changes the caller makes to its list after the call do not move the pages.
		pictures = list == null ? new ArrayList<ImChatMessagePicEntity>() : new ArrayList<ImChatMessagePicEntity>(list);
		Intent intent = new Intent(context, ShowImPicActivity.class);
		intent.putExtra(ImagePagerActivity.EXTRA_IMAGE_INDEX, index);
		// Starting an activity from a context that is not an activity requires a new task.
		if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.image_pager_activity);
		List<String> sources = new ArrayList<String>();
		// a picture sent or saved here has its local path in the remark, else its content names it
		for (ImChatMessagePicEntity p : pictures) sources.add(p.getRemark() != null ? p.getRemark() : p.getContent());
		ImagePagerActivity.showPictures(this, (ViewPager) findViewById(R.id.image_pager),
				(TextView) findViewById(R.id.image_pager_indicator), sources,
				getIntent().getIntExtra(ImagePagerActivity.EXTRA_IMAGE_INDEX, 0));
	}
}

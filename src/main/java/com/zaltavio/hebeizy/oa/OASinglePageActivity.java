/*
 * Reads the launch extras, builds an OAContentPage over this layout's container, progress bar and
 * hint, and starts loading the item. Save and commit both call save, with commit passing true. The
 * results of the phrase and signature screens come back here and are handed to the page by the
 * view tag they carry.
 */
package com.zaltavio.hebeizy.oa;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zaltavio.hebeizy.R;
import com.zaltavio.hebeizy.hand.HandNote;

/**
 * Shows one OA work item (a to-do opened from a message) as a form page: fill its writeable
 * columns, save, submit. handle 1 opens an item already dealt with, read only.
 */
public class OASinglePageActivity extends OAContentPages {
	public static final String WORKITEMID = "workItemId";
	public static final String TITLE = "title";
	public static final String FROM = "from";
	public static final String FLOWINSTANCEID = "flowinstanceId";
	public static final String HANDLE = "handle";

	private OAContentPage mContentPage;

	public static void handAction(Context context, String workItemId, String title, String from,
			String flowinstanceId, int handle) {
		Intent intent = new Intent(context, OASinglePageActivity.class);
		intent.putExtra(WORKITEMID, workItemId);
		intent.putExtra(TITLE, title);
		intent.putExtra(FROM, from);
		intent.putExtra(FLOWINSTANCEID, flowinstanceId);
		intent.putExtra(HANDLE, handle);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.oa_single_page);
		Intent intent = getIntent();
		// handle defaults to 0 when the extra is missing, and only 1 hides the buttons.
		int handle = intent.getIntExtra(HANDLE, 0);
		((TextView) findViewById(R.id.page_title)).setText(intent.getStringExtra(TITLE));
		findViewById(R.id.page_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mContentPage = new OAContentPage(this, intent.getStringExtra(WORKITEMID), intent.getStringExtra(FROM), handle,
				(LinearLayout) findViewById(R.id.oa_container), (ProgressBar) findViewById(R.id.oa_progress),
				(TextView) findViewById(R.id.oa_hint));
		Button save = (Button) findViewById(R.id.oa_save);
		Button commit = (Button) findViewById(R.id.oa_commit);
		// For handle 1 only the buttons are hidden; the page still loads and is given the same
		// handle.
		if (handle == 1) {
			findViewById(R.id.oa_buttons).setVisibility(View.GONE);
		}
		save.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mContentPage.save(false);
			}
		});
		commit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mContentPage.save(true);
			}
		});
		mContentPage.load();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled screens and results without data change nothing.
		if (resultCode != RESULT_OK || data == null) {
			return;
		}
		// Results are told apart by request code alone, so the phrase and signature codes must
		// differ.
		if (requestCode == OAIdiom.IDIOM_REQUEST_CODE) {
			mContentPage.setColumnText(data.getStringExtra(OAIdiom.VIEW_TAG), data.getStringExtra(OAIdiom.IDIOM));
		} else if (requestCode == HandNote.HANDNOTE_REQUEST_CODE) {
			// The signature bitmap arrives as a Parcelable extra under "bitmap", and
			// setColumnImage ignores a null one.
			mContentPage.setColumnImage(data.getStringExtra(HandNote.VIEW_TAG), (Bitmap) data.getParcelableExtra("bitmap"));
		}
	}
}

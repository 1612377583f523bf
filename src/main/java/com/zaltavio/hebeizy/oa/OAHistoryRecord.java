/*
 * Opened through handAction with three extras, it asks the OA server on create for one column's
 * details by origin, flow instance and column id. The reply, a WorkItem, is walked group by group,
 * and every column in it becomes a read-only ColumnView showing its name and text. A failed or
 * empty reply shows the hint instead of a list.
 */
package com.zaltavio.hebeizy.oa;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zaltavio.hebeizy.MySecurityInterceptActivity;
import com.zaltavio.hebeizy.R;
import com.zaltavio.hebeizy.deamon.OADataDaemonTaskHelper;
import com.zaltavio.hebeizy.deamon.OADeamonTaskListener;
import com.zaltavio.hebeizy.deamon.OADeamonTaskResult;
import com.zaltavio.hebeizy.deamon.WorkItem;
import com.zaltavio.hebeizy.view.ColumnView;

import java.util.List;

/**
 * The history of one column of a work item's flow (the opinions given at earlier steps), fetched
 * from the OA server and listed read only.
 */
public class OAHistoryRecord extends MySecurityInterceptActivity {
	public static final String FROM = "from";
	public static final String FLOWINSTANCEID = "flowinstanceId";
	public static final String COLUMNID = "columnId";

	private LinearLayout mContainer;
	private ProgressBar mProgressBar;
	private TextView mHint;

	/**
	 * onCreate reads the extras back under the same keys, and a missing one arrives as null.
	 */
	public static void handAction(Context context, String from, String flowinstanceId, String columnId) {
		Intent intent = new Intent(context, OAHistoryRecord.class);
		intent.putExtra(FROM, from);
		intent.putExtra(FLOWINSTANCEID, flowinstanceId);
		intent.putExtra(COLUMNID, columnId);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.oa_history_record);
		((TextView) findViewById(R.id.page_title)).setText("历史记录");
		findViewById(R.id.page_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mContainer = (LinearLayout) findViewById(R.id.oa_container);
		mProgressBar = (ProgressBar) findViewById(R.id.oa_progress);
		mHint = (TextView) findViewById(R.id.oa_hint);
		Intent intent = getIntent();
		// The helper is not kept; its listener is the only way the result comes back.
		new OADataDaemonTaskHelper(this, new HistoryListener()).postGetColumnDetails(intent.getStringExtra(FROM),
				intent.getStringExtra(FLOWINSTANCEID), intent.getStringExtra(COLUMNID));
	}

	class HistoryListener implements OADeamonTaskListener {
		@Override
		public void onResult(OADeamonTaskResult result) {
			if (isFinishing() || result == null) {
				return;
			}
			mProgressBar.setVisibility(View.GONE);
			// A completed task with no result is treated as a failure, and with no exception the
			// message part is empty.
			if (result.getResultCode() != OADeamonTaskResult.TaskComplete || result.getResult() == null) {
				mHint.setText("获取历史记录失败:" + (result.getE() == null ? "" : result.getE().getMessage()));
				mHint.setVisibility(View.VISIBLE);
				return;
			}
			WorkItem workItem = (WorkItem) result.getResult();
			int count = 0;
			// Only two levels are shown: groups with no columns are skipped, and the children of a
			// column are not listed.
			for (WorkItem.Father columns : workItem.getColumnsList()) {
				List<WorkItem.Father> columnList = columns.getColumns();
				if (columnList == null) {
					continue;
				}
				for (WorkItem.Father column : columnList) {
					ColumnView view = (ColumnView) View.inflate(OAHistoryRecord.this, R.layout.column_view, null);
					view.populate(column.getName(), column.getText());
					mContainer.addView(view);
					count++;
				}
			}
			// count tells an empty reply from a filled one; for example, groups that all have null
			// column lists leave it at 0 and show the no-history hint.
			if (count == 0) {
				mHint.setText("没有历史记录");
				mHint.setVisibility(View.VISIBLE);
			}
		}
	}
}

/*
 * Drives one work item page through a chain of asynchronous server calls whose replies all arrive
 * in WorkItemTaskListener, which dispatches on task type. load fetches the item and has it lay out
 * its views, filling mSaveAttr with the writeable columns. save copies those views back into the
 * item and sends its XML; on success it either toasts or, when committing, goes on to fetch
 * branches, then participants, then commits. Views are found again by tags of the form
 * id_columnsId.
 */
package com.zaltavio.hebeizy.oa;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.util.Base64;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.zaltavio.android.utils.StringUtils;
import com.zaltavio.hebeizy.deamon.Branches;
import com.zaltavio.hebeizy.deamon.OAAsyncTask;
import com.zaltavio.hebeizy.deamon.OADataDaemonTaskHelper;
import com.zaltavio.hebeizy.deamon.OADeamonTaskListener;
import com.zaltavio.hebeizy.deamon.OADeamonTaskResult;
import com.zaltavio.hebeizy.deamon.Participants;
import com.zaltavio.hebeizy.deamon.WorkItem;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * One work item shown as a form: fetched from the OA server, its columns laid out by
 * WorkItem.populateView, its writeable columns saved (only what changed) and the item submitted to
 * a next step and its participants. mModify records that the user changed something.
 */
public class OAContentPage {
	private final Activity mActivity;
	private final String mWorkItemId;
	private final String mFrom;
	private final int mHandle;
	private final LinearLayout mOaContainer;
	private final ProgressBar mProgressBar;
	private final TextView mHint;
	private final OADataDaemonTaskHelper mTaskHelper;
	/**
	 * Filled by populateView with one entry per writeable column; collect walks it to read the
	 * views back.
	 */
	private List<WorkItem.SaveDate> mSaveAttr = new ArrayList<WorkItem.SaveDate>();
	private WorkItem mWorkItem;
	private boolean mModify = false;
	/**
	 * Carries across the asynchronous save whether a successful save should go on to choosing the
	 * next branch.
	 */
	private boolean mCommitAfterSave = false;

	public OAContentPage(Activity activity, String workItemId, String from, int handle,
			LinearLayout container, ProgressBar progressBar, TextView hint) {
		mActivity = activity;
		mWorkItemId = workItemId;
		mFrom = from;
		mHandle = handle;
		mOaContainer = container;
		mProgressBar = progressBar;
		mHint = hint;
		mTaskHelper = new OADataDaemonTaskHelper(activity, new WorkItemTaskListener());
	}

	public String getFrom() {
		return mFrom;
	}

	public boolean ismModify() {
		return mModify;
	}

	public void setmModify(boolean modify) {
		mModify = modify;
	}

	public WorkItem getWorkItem() {
		return mWorkItem;
	}

	/** Fetches the work item; the form is laid out when it arrives. */
	public void load() {
		mProgressBar.setVisibility(View.VISIBLE);
		mHint.setVisibility(View.GONE);
		mTaskHelper.postGetWorkItem(mFrom, mWorkItemId, mHandle);
	}

	/** A phrase picked (OAIdiom) for the column with this tag. */
	public void setColumnText(String tag, String text) {
		// A view that is not an EditText, or no view for the tag, is ignored and mModify stays as
		// it was.
		View view = mOaContainer.findViewWithTag(tag);
		if (view instanceof EditText) {
			((EditText) view).setText(text);
			mModify = true;
		}
	}

	/** A handwritten signature (HandNote) for the column with this tag. */
	public void setColumnImage(String tag, Bitmap bitmap) {
		View view = mOaContainer.findViewWithTag(tag);
		if (view instanceof ImageButton && bitmap != null) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			// The signature is kept as Base64 PNG text in the button's content description, which
			// collect later reads back as the column value; NO_WRAP keeps it on one line.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			((ImageButton) view).setImageBitmap(bitmap);
			((ImageButton) view).setContentDescription(Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP));
			mModify = true;
		}
	}

	/**
	 * Copies the writeable columns' values into the work item, marking those that changed.
	 * Returns false, with a toast, when a column that must be filled is empty.
	 */
	private boolean collect() {
		for (WorkItem.SaveDate saveDate : mSaveAttr) {
			// An entry with id "A3" in column group "C1" gives the tag "A3_C1", so a view must
			// carry exactly this tag to be read.
			String tag = saveDate.getId() + "_" + saveDate.getColumnsId();
			View view = mOaContainer.findViewWithTag(tag);
			String value = null;
			if (view instanceof EditText) {
				value = ((EditText) view).getText().toString();
			} else if (view instanceof ImageButton) {
				// A button that never got a signature has no description and counts as an empty
				// value.
				CharSequence cd = view.getContentDescription();
				value = cd == null ? "" : cd.toString();
			}
			WorkItem.Father column = findColumn(saveDate);
			// Views of other kinds, and entries whose column is not in the item, are skipped
			// rather than failing the save.
			if (column == null || value == null) {
				continue;
			}
			// An empty required column stops collecting at once with a toast naming it, but
			// columns already copied keep their new values.
			if (!saveDate.isCanBeNull() && !StringUtils.hasText(value)) {
				Toast.makeText(mActivity, column.getName() + "必须填写", Toast.LENGTH_SHORT).show();
				return false;
			}
			// A null old text counts as empty, so old null and new "" marks nothing; only a real
			// difference sets the change flag.
			String old = column.getText() == null ? "" : column.getText();
			if (!old.equals(value)) {
				column.setText(value);
				column.setChange(true);
			}
		}
		return true;
	}

	private WorkItem.Father findColumn(WorkItem.SaveDate saveDate) {
		for (WorkItem.Father columns : mWorkItem.getColumnsList()) {
			// Only the group whose id equals the entry's columnsId is searched, and groups with no
			// columns are skipped.
			if (!saveDate.getColumnsId().equals(columns.getId()) || columns.getColumns() == null) {
				continue;
			}
			for (WorkItem.Father column : columns.getColumns()) {
				// Element entries are looked for one level deeper, among each column's children;
				// other entries must match the column itself.
				if (saveDate.isElement() && column.getColumns() != null) {
					for (WorkItem.Father element : column.getColumns()) {
						if (saveDate.getId().equals(element.getId())) {
							return element;
						}
					}
				} else if (saveDate.getId().equals(column.getId())) {
					return column;
				}
			}
		}
		return null;
	}

	/** After a save the server holds every value: nothing counts as changed any more. */
	private void clearChanges() {
		for (WorkItem.Father columns : mWorkItem.getColumnsList()) {
			if (columns.getColumns() == null) {
				continue;
			}
			for (WorkItem.Father column : columns.getColumns()) {
				column.setChange(false);
				if (column.getColumns() != null) {
					for (WorkItem.Father element : column.getColumns()) {
						element.setChange(false);
					}
				}
			}
		}
	}

	/** Saves what changed; with commit, then asks for the next step and its participants. */
	public void save(boolean commit) {
		// Nothing is sent while the item has not arrived yet, or when a required column is empty.
		if (mWorkItem == null || !collect()) {
			return;
		}
		mCommitAfterSave = commit;
		String xml = mWorkItem.toXml();
		// Empty XML is taken to mean nothing to save: a commit goes straight to fetching the next
		// branches, and a plain save just toasts.
		if (!StringUtils.hasText(xml)) {
			if (commit) {
				getNextBranches();
			} else {
				Toast.makeText(mActivity, "没有修改的内容", Toast.LENGTH_SHORT).show();
			}
			return;
		}
		mProgressBar.setVisibility(View.VISIBLE);
		// The reply comes back as TASK_SAVE_DATA, whose handler reads the mCommitAfterSave value
		// set above.
		OAAsyncTask.PostSaveData(mActivity, mFrom, mWorkItemId, xml, new WorkItemTaskListener());
	}

	private void getNextBranches() {
		mProgressBar.setVisibility(View.VISIBLE);
		mTaskHelper.postGetNextBranch(mFrom, mWorkItemId, mWorkItem.getStep());
	}

	private void chooseBranch(List<Branches> branchesList) {
		final List<Branches.Branche> all = new ArrayList<Branches.Branche>();
		// Branches from every group are flattened into one list so that a dialog index maps
		// straight to a branch.
		for (Branches branches : branchesList) {
			if (branches.getBrancheList() != null) {
				all.addAll(branches.getBrancheList());
			}
		}
		if (all.isEmpty()) {
			Toast.makeText(mActivity, "没有可提交的步骤", Toast.LENGTH_SHORT).show();
			return;
		}
		String[] names = new String[all.size()];
		for (int i = 0; i < names.length; i++) {
			names[i] = all.get(i).getName();
		}
		new AlertDialog.Builder(mActivity).setTitle("选择下一步")
				.setItems(names, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Branches.Branche branche = all.get(which);
						// A branch whose ifend is "true", in any case, is committed at once with
						// an empty participant list; any other branch first fetches its
						// participants.
						if ("true".equalsIgnoreCase(branche.getIfend())) {
							commit(branche.getId(), "");
						} else {
							mProgressBar.setVisibility(View.VISIBLE);
							mTaskHelper.postGetParticipant(mFrom, mWorkItemId, branche.getId());
						}
					}
				}).show();
	}

	private void chooseParticipants(final String branchId, Participants participants) {
		final List<Participants.Participant> list = participants == null || participants.getParticipantList() == null
				? new ArrayList<Participants.Participant>() : participants.getParticipantList();
		if (list.isEmpty()) {
			Toast.makeText(mActivity, "没有可选的办理人", Toast.LENGTH_SHORT).show();
			return;
		}
		String[] names = new String[list.size()];
		final boolean[] checked = new boolean[list.size()];
		for (int i = 0; i < names.length; i++) {
			names[i] = list.get(i).getName();
		}
		new AlertDialog.Builder(mActivity).setTitle("选择办理人")
				.setMultiChoiceItems(names, checked, new DialogInterface.OnMultiChoiceClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which, boolean isChecked) {
						checked[which] = isChecked;
					}
				})
				.setPositiveButton("提交", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						StringBuilder plist = new StringBuilder();
						// Checked participant ids are joined with commas in list order; for
						// example, checking ids 7 and 9 gives "7,9".
						for (int i = 0; i < checked.length; i++) {
							if (checked[i]) {
								if (plist.length() > 0) {
									plist.append(",");
								}
								plist.append(list.get(i).getId());
							}
						}
						// With nobody checked, nothing is committed and only a toast is shown.
						if (plist.length() == 0) {
							Toast.makeText(mActivity, "请选择办理人", Toast.LENGTH_SHORT).show();
							return;
						}
						commit(branchId, plist.toString());
					}
				})
				.setNegativeButton("取消", null).show();
	}

	private void commit(String branchId, String plist) {
		mProgressBar.setVisibility(View.VISIBLE);
		OAAsyncTask.PostCommitWorkItem(mActivity, mFrom, mWorkItemId, branchId, plist, new WorkItemTaskListener());
	}

	class WorkItemTaskListener implements OADeamonTaskListener {
		@Override
		public void onResult(OADeamonTaskResult result) {
			// Replies that arrive after the activity has started finishing are dropped, so no
			// views or toasts are touched.
			if (mActivity.isFinishing() || result == null) {
				return;
			}
			mProgressBar.setVisibility(View.GONE);
			// Every failure toasts the exception's message, but only a failed fetch also shows it
			// in the hint, since then there is no form to show.
			if (result.getResultCode() != OADeamonTaskResult.TaskComplete) {
				String message = result.getE() == null ? "" : result.getE().getMessage();
				Toast.makeText(mActivity, "操作失败:" + message, Toast.LENGTH_SHORT).show();
				if (result.getTaskType() == OADeamonTaskResult.TASK_GET_WORKITEM) {
					mHint.setText("获取待办失败:" + message);
					mHint.setVisibility(View.VISIBLE);
				}
				return;
			}
			switch (result.getTaskType()) {
				case OADeamonTaskResult.TASK_GET_WORKITEM:
					mWorkItem = (WorkItem) result.getResult();
					// The container and mSaveAttr are cleared before populateView so that a
					// repeated fetch neither stacks a second form nor doubles the entries.
					mOaContainer.removeAllViews();
					mSaveAttr.clear();
					mWorkItem.populateView(mFrom, mOaContainer, mActivity, mSaveAttr, OAContentPage.this);
					mModify = false;
					break;
				case OADeamonTaskResult.TASK_SAVE_DATA:
					mModify = false;
					// Change flags are reset because the saved values now match the server.
					clearChanges();
					if (mCommitAfterSave) {
						getNextBranches();
					} else {
						Toast.makeText(mActivity, "保存成功", Toast.LENGTH_SHORT).show();
					}
					break;
				case OADeamonTaskResult.TASK_GET_NEXTBRACHER:
					@SuppressWarnings("unchecked")
					List<Branches> branches = (List<Branches>) result.getResult();
					chooseBranch(branches);
					break;
				case OADeamonTaskResult.TASK_GET_PATICIPANT:
					// getId2 is used as the branch id for the commit that follows the participant
					// choice.
					chooseParticipants(result.getId2(), (Participants) result.getResult());
					break;
				case OADeamonTaskResult.TASK_COMMIT_WORKITEM:
					Toast.makeText(mActivity, "提交成功", Toast.LENGTH_SHORT).show();
					// RESULT_OK tells the opening screen that the item was submitted, and then the
					// page closes.
					mActivity.setResult(Activity.RESULT_OK);
					mActivity.finish();
					break;
				default:
					break;
			}
		}
	}
}

/*
 * Lists newsletter documents and lets the user fetch or open each one. getView builds a fresh row
 * per entry, greys read entries, picks an icon from the file type and wires one click listener to
 * the icon and the action label. A click either downloads the file into Constants.SDPATH through
 * Http.downloadFile, records it in FinalDb and opens it, or opens the local copy. One loading
 * dialog is reused across downloads.
 */
package com.demo.adapter;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.demo.NewsFragment;
import com.demo.R;
import com.demo.bean.FileHistoryRecord;
import com.demo.bean.NewsBackBean;
import com.demo.tool.Constants;
import com.demo.utils.Http;
import com.demo.utils.HttpCallBack;

import java.io.File;
import java.io.IOException;
import java.util.List;

import net.tsz.afinal.FinalDb;

public class NewsAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater; // 得到一个LayoutInfalter对象用来导入布局
	private List<NewsBackBean.DNewsletter> mDNewsletter;

	private FinalDb db;
	private Dialog mProgressDialog;
	private Typeface typeFace;
	
	public NewsAdapter(Context context, List<NewsBackBean.DNewsletter> mDNewsletter) {
		super();
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.mDNewsletter = mDNewsletter;
		// The FinalDb handle is kept for the life of the adapter and used only to record finished
		// downloads.
		db = FinalDb.create(context);
	}

	public void setTextData(int pos) {
		mDNewsletter.get(pos).setDown(false);
		notifyDataSetChanged();
	}

	public void setData(List<NewsBackBean.DNewsletter> mDNewsletter) {
		// Copies into the list the adapter already holds instead of replacing it, so the list
		// given to the constructor is the one that changes.
		this.mDNewsletter.clear();
		this.mDNewsletter.addAll(mDNewsletter);
		notifyDataSetChanged();
	}

	public void setBg(int pos) {
		// Marks the entry as read so getView greys it; no redraw is requested, so the change
		// appears on the next refresh.
		mDNewsletter.get(pos).setOpen_flag2("opened");
	}

	@Override
	public int getCount() {
		return mDNewsletter.size();
	}

	@Override
	public Object getItem(int position) {
		return mDNewsletter.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		// A new row is inflated on every call and convertView is ignored, so the grey style below
		// never has to be reset for unread entries.
		View view = inflater.inflate(R.layout.item_news_layout, null);
		ImageView ib_botton = (ImageView) view.findViewById(R.id.ib_botton);
		ImageView ib_new = (ImageView) view.findViewById(R.id.ib_new);
		TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
		TextView tv_date = (TextView) view.findViewById(R.id.tv_date);
		TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
		TextView tv_down = (TextView) view.findViewById(R.id.tv_down);
		TextView tv_message = (TextView) view.findViewById(R.id.tv_message);

		if ("opened".equals(mDNewsletter.get(position).getOpen_flag2())) {
			tv_title.setTextColor(Color.parseColor("#7f7f7f"));
			tv_date.setTextColor(Color.parseColor("#7f7f7f"));
			tv_name.setTextColor(Color.parseColor("#7f7f7f"));
			ib_new.setVisibility(View.INVISIBLE);
		}

		// The local path is SDPATH plus name, a dot and the type; it is computed once per row and
		// captured by the click listener.
		final String fileName = Constants.SDPATH
				+ mDNewsletter.get(position).getNews_name() + "."
				+ mDNewsletter.get(position).getNews_file_type();// 文件名称
		final boolean isHave = NewsFragment.isHaveFile(fileName);
		// isHave decides both the label and which branch a click takes: when true the click
		// downloads, otherwise it opens the file at fileName.
		if (isHave) {
			tv_down.setText("下载");
		} else {
			tv_down.setText("打开");
		}

		if ("docx".equals(mDNewsletter.get(position).getNews_file_type())
				|| "doc".equals(mDNewsletter.get(position).getNews_file_type())) {
			ib_botton.setBackgroundResource(R.drawable.doc);
		} else if ("ppt".equals(mDNewsletter.get(position).getNews_file_type())
				|| "pptx".equals(mDNewsletter.get(position)
						.getNews_file_type())) {
			ib_botton.setBackgroundResource(R.drawable.ppt);
		} else if ("xls".equals(mDNewsletter.get(position).getNews_file_type())
				|| "xlsx".equals(mDNewsletter.get(position)
						.getNews_file_type())) {
			ib_botton.setBackgroundResource(R.drawable.xls);
		} else if ("pdf".equals(mDNewsletter.get(position).getNews_file_type())) {
			ib_botton.setBackgroundResource(R.drawable.pdf);
		}

		tv_title.setText(mDNewsletter.get(position).getNews_name());
		tv_date.setText(mDNewsletter.get(position).getNews_release_date());
		tv_name.setText(mDNewsletter.get(position).getNews_author());
		tv_message.setText(mDNewsletter.get(position).getNews_general());

		View.OnClickListener listener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Log.d("dd", "### aaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaa");
				if (isHave) {
					Log.d("dd", "### 111111111111111111111111");
					downLoadFile(
							mDNewsletter.get(position).getNews_file_path(),
							mDNewsletter.get(position).getNews_name()
									+ "."
									+ mDNewsletter.get(position)
											.getNews_file_type(),
							mDNewsletter.get(position).getNews_file_type(),
							position);

				} else {
					Log.d("dd", "### 222222222222222222222222");
					// 用WPS打开
					if (NewsFragment.isAvilible(context,
							"cn.wps.moffice_eng")) {
						boolean isOpenFileSuccess = NewsFragment.openFile(
								context, fileName);
						if (!isOpenFileSuccess) {
						}
					} else {
						NewsFragment.showDialog(context);
					}
				}
			}
		};
		ib_botton.setOnClickListener(listener);
		tv_down.setOnClickListener(listener);

		return view;
	}

	// 下载文件
	public void downLoadFile(String url, final String fileName,
			final String type, final int pos) {
		// The file name comes from the entry, so the resolved path is checked before anything is
		// fetched; outside the folder the call does nothing.
		String path = Constants.SDPATH + fileName;
		if (!isInDownloadDir(path)) {
			return;
		}

		Http.downloadFile("http://203.0.113.1:9081/dcma/" + url, path, new HttpCallBack() {

			@Override
			public void onStart() {
				showProgressDialog(context, true, "正在下载中···");
			}

			@Override
			public void onLoading(long count, long current) {

			}

			@Override
			public void onSuccess(Object data) {
				Log.d("dd", "### fileName = " + fileName);

				// 将下载文件记录存入本地数据库
				FileHistoryRecord mFileHistoryRecord = new FileHistoryRecord();
				mFileHistoryRecord.setFileName(fileName);
				db.save(mFileHistoryRecord);

				// pos is the row that was tapped; clearing its down flag and redrawing updates
				// that row before the file is opened.
				mDNewsletter.get(pos).setDown(false);
				notifyDataSetChanged();
				showProgressDialog(context, false, "");

				// 用WPS打开
				if (NewsFragment.isAvilible(context,
						"cn.wps.moffice_eng")) {
					NewsFragment.openFile(context, path);
				} else {
					NewsFragment.showDialog(context);
				}
				notifyDataSetChanged();
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				// A failed download only hides the dialog; the row and its flags are left
				// unchanged.
				showProgressDialog(context, false, "");
			}

		});
	}

	private static boolean isInDownloadDir(String path) {
		try {
			// Both paths are made canonical so dot-dot segments and links are resolved before
			// comparing; the separator is appended so a sibling folder whose name merely starts
			// with the base, such as docs2 next to docs, does not match.
			String base = new File(Constants.SDPATH).getCanonicalPath();
			if (!base.endsWith(File.separator)) {
				base = base + File.separator;
			}
			return new File(path).getCanonicalPath().startsWith(base);
		} catch (IOException e) {
			return false;
		}
	}

	private void showProgressDialog(Context context, boolean isShow,
			String msg) {
		// The dialog is made on first use with that call's message and then reused, so later
		// messages are ignored; hiding dismisses it only when it is showing.
		if (mProgressDialog == null) {
			mProgressDialog = NewsFragment.createLoadingDialog(context, msg);// 得到加载界面
		}
		if (isShow) {
			mProgressDialog.show();
		} else {
			if (mProgressDialog.isShowing()) {
				mProgressDialog.dismiss();
			}
		}
	}
}

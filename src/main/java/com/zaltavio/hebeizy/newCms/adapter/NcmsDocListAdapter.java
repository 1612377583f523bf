/*
 * Feeds a list view with Document rows. The caller's list is held by reference and grown through
 * addAll. getView inflates a row or reuses one, caches its child views in a ViewHolder, and fills
 * in the title, attribute icons and times from the document at that position. The channel type
 * given at construction decides whether rows show a begin/end pair or only the creation time.
 * getPaperIds and getUrls rebuild parallel arrays on each call, so index i in either array matches
 * row i at that moment.
 */
package com.zaltavio.hebeizy.newCms.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaltavio.android.myentity.Document;
import com.zaltavio.android.utils.DateUtils;
import com.zaltavio.hebeizy.R;

import java.util.ArrayList;
import java.util.List;

public class NcmsDocListAdapter extends BaseAdapter {
	private Context context;
	private List<Document> docs;
	private String[] paperIds;
	private String[] urls;
	/**
	 * Checked with contains rather than equals, so any type string that contains "meeting"
	 * switches rows to the begin/end layout.
	 */
	private String channelType;

	public NcmsDocListAdapter(Context context, List<Document> docs,String channelType) {
		this.context = context;
		this.docs = docs;
		this.channelType = channelType;
	}

	/**
	 * Appends to the same list the adapter reads from, so the caller must still call
	 * notifyDataSetChanged before the view redraws.
	 */
	public void addAll(List<Document> addtionalList) {
		docs.addAll(addtionalList);
	}

	@Override
	public int getCount() {
		return docs.size();
	}

	@Override
	public Document getItem(int position) {
		return docs.get(position);
	}

	/**
	 * Rebuilt from docs on every call instead of being cached, so the array always matches the
	 * current row count and order.
	 */
	public String[] getPaperIds() {
		paperIds = initPaperIds();
		return paperIds;
	}

	public String[] getUrls() {
		urls = initUrls();
		return urls;
	}

	private String[] initPaperIds() {
		String[] paperIds = new String[docs.size()];
		String paperId;
		for (int i = 0; i < docs.size(); i++) {
			paperId = docs.get(i).getPageId();
			paperIds[i] = paperId;
		}
		return paperIds;
	}

	private String[] initUrls() {
		String[] urls = new String[docs.size()];
		String url;
		for (int i = 0; i < docs.size(); i++) {
			url = docs.get(i).getUrl();
			urls[i] = url;
		}
		return urls;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Only a freshly inflated row pays for the findViewById lookups; a recycled row carries
		// its ViewHolder in its tag, which is why setTag must follow creation.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.ncms_doclist_item,
					null);
			holder = new ViewHolder();
			holder.txtTitle = (TextView) convertView
					.findViewById(R.id.ncms_notification_title);
			holder.attachTag = (ImageView) convertView
					.findViewById(R.id.ncms_attach_tag);
			holder.zhenwenTag = (ImageView) convertView
					.findViewById(R.id.ncms_zhenwen_tag);
			holder.picTag = (ImageView) convertView.findViewById(R.id.ncms_pic_tag);
			holder.favourTag = (CheckBox) convertView
					.findViewById(R.id.ncms_favour_tag);
			holder.createTime = (TextView) convertView
					.findViewById(R.id.ncms_create_time);
			holder.endTime = (TextView) convertView
					.findViewById(R.id.ncms_end_time);
			holder.newTag = (ImageView) convertView.findViewById(R.id.new_tag);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		Document doc = docs.get(position);

		String title = doc.getTitl();
		String spannedTitle = Html.fromHtml(title).toString();
		holder.txtTitle.setText(spannedTitle);
		// set if has attrs
		List<String> attrList = hasAttrKinds(doc.getAttrLable());
		// A null label list hides all three icons.
		if(attrList!=null){
			// Labels match whole comma-separated tokens, so "attachment,bodyimage" shows the
			// attachment and picture icons and hides the body-file icon. Each icon is set both
			// ways because a recycled row keeps the previous row's visibility.
			if (attrList.contains("attachment")) {
				holder.attachTag.setVisibility(View.VISIBLE);
			} else {
				holder.attachTag.setVisibility(View.GONE);
			}
			if (attrList.contains("bodyfile")) {
				holder.zhenwenTag.setVisibility(View.VISIBLE);
			} else {
				holder.zhenwenTag.setVisibility(View.GONE);
			}
			if (attrList.contains("bodyimage")) {
				holder.picTag.setVisibility(View.VISIBLE);
			} else {
				holder.picTag.setVisibility(View.GONE);
			}
		} else {
			holder.attachTag.setVisibility(View.GONE);
			holder.zhenwenTag.setVisibility(View.GONE);
			holder.picTag.setVisibility(View.GONE);
		}
		// 表示未读
		if (doc.getStatus() != 1) {
			holder.newTag.setVisibility(View.GONE);
		} else {
			// 表示已读
			holder.newTag.setVisibility(View.GONE);
		}
		// A meeting row needs both times; if either one is missing, the row falls back to showing
		// the creation time.
		if (channelType.contains("meeting") && doc.getBgtm() != null
				&& doc.getEdtm() != null) {
			holder.createTime.setText("开始：" + DateUtils.rebuildTime(doc.getBgtm()));
			holder.endTime.setText("结束：" + DateUtils.rebuildTime(doc.getEdtm()));
			holder.endTime.setVisibility(View.VISIBLE);
		} else if(doc.getCrtm()!=null) {
			holder.createTime.setText(doc.getCrtm());
			holder.endTime.setVisibility(View.GONE);
		}
		return convertView;
	}

	static class ViewHolder {
		TextView txtTitle;
		ImageView attachTag;
		ImageView zhenwenTag;
		ImageView picTag;
		CheckBox favourTag;
		TextView createTime;
		TextView endTime;
		ImageView newTag;
	}

	/**
	 * Splits the label on commas into a list, or returns null for a null label so getView can hide
	 * every icon. An empty label yields a one-element list holding the empty string, which matches
	 * none of the three icons.
	 */
	private List<String> hasAttrKinds(String attachNames) {
		List<String> attrs = new ArrayList<String>();
		String[] ss;
		if(attachNames==null){
			attrs=null;
		}else{
			try {
				ss = attachNames.split(",");
				for (int i = 0; i < ss.length; i++) {
					String attName = ss[i];
					attrs.add(attName);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return attrs;
	}
}

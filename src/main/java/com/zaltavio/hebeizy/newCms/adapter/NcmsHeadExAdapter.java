/*
 * Groups Documents under headers for an expandable list that has a pinned header view. initGroups
 * splits the documents by channel type: meeting and notice channels go into an open group and an
 * ended group, found by comparing each end time with now, and other channels go into a single
 * group. Along the way it marks documents read, both in memory and through DbDataQueryHelper, and
 * then drops any group left empty. The groups array and the childs lists are parallel and are read
 * by every group and child getter, so they must be rebuilt together. Views refresh only when
 * refreshDocs calls notifyDataSetChanged.
 */
package com.zaltavio.hebeizy.newCms.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zaltavio.android.db.AgentDataDbHelper;
import com.zaltavio.android.db.DbDataQueryHelper;
import com.zaltavio.android.myentity.Document;
import com.zaltavio.android.utils.DateUtils;
import com.zaltavio.android.utils.MathUtil;
import com.zaltavio.hebeizy.R;
import com.zaltavio.hebeizy.cms.HeardExpandableListView;
import com.zaltavio.hebeizy.cms.adapter.CMSTreeAdapter;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang.ArrayUtils;

public class NcmsHeadExAdapter extends CMSTreeAdapter {

	private HeardExpandableListView eListView;
	private List<Document> docs;
	/**
	 * groups[i] names childs.get(i). Both are null when there are no documents, which the count
	 * and getter methods treat as zero groups.
	 */
	private String[] groups;
	private ArrayList<ArrayList<Document>> childs;
	private Context context;
	private String channelType;
	private String[] paperIds;
	private String[] urls;
	private String groupName;
	private DbDataQueryHelper mDataQueryHelper;
	/**
	 * Set by initGroups but passed to the header view only once, in the constructor, so later
	 * regrouping does not change the header's clickability.
	 */
	private boolean isHeardViewClickable;
	
	public NcmsHeadExAdapter(HeardExpandableListView elistView,
			List<Document> doces, Context context, String channelName,
			String channelType) {
		super(elistView);
		this.eListView = elistView;
		this.docs = doces;
		this.context = context;
		this.channelType = channelType;
		this.groupName = channelName;
		// Opened once for the adapter's lifetime; initGroups uses it to persist read status.
		this.mDataQueryHelper = new DbDataQueryHelper(AgentDataDbHelper.get(context).getReadableDatabase());

		// Must run before setHeaderView so the clickable flag reflects this channel type. With no
		// documents the flag keeps its default of false.
		initGroups(docs);
		// The header height is 32dp, converted to pixels for this screen's density.
		this.eListView.setHeaderView(LayoutInflater.from(context).inflate(R.layout.cms_group_item, eListView, false), isHeardViewClickable,MathUtil.dip2px(context, 32.0F));
	}

	public void refreshDocs(List<Document> doces) {
		// The incoming documents are copied into the existing docs list, so a plain channel's
		// single group, which is that same list object, also sees the new contents.
		docs.clear();
		docs.addAll(doces);
		initGroups(docs);
		notifyDataSetChanged();
	}

	private void initGroups(List<Document> docs) {
		if (docs==null||docs.size() == 0) {
			groups = null;
			childs = null;
			return;
		}

		if (channelType.contains("meeting")) {
			groups = new String[] { "即将召开&正在召开", "已结束" };
			childs = new ArrayList<ArrayList<Document>>(groups.length);
			// 每个组别初始化
			for (int i = 0; i < groups.length; i++) {
				ArrayList<Document> child = new ArrayList<Document>();
				childs.add(child);
			}
			Document doc;
			String now = DateUtils.toDateTime(new Date());
			String compareTime;
			for (int i = 0; i < docs.size(); i++) {
				doc = docs.get(i);
				compareTime = doc.getEdtm();
				// Times are compared as strings, so the split is chronological only while end
				// times share the fixed-width layout of DateUtils.toDateTime. A missing end time
				// becomes an empty string, which sorts below now and puts the document in the
				// ended group.
				if(compareTime == null){
					compareTime = "";
				}
				if (compareTime.compareTo(now) > 0) {
					childs.get(0).add(doc);
				} else {
					// Ended meetings are marked read in memory and in the database, so
					// getChildView hides their new-tag.
					if (doc.getStatus() != 1) {
						doc.setStatus(1);
						mDataQueryHelper.updateDocStatus(doc.getAid());
					}
					childs.get(1).add(doc);
				}
			}
			isHeardViewClickable = true;
		} else if (channelType.contains("notice")) {
			groups = new String[] { "最新", "过期" };
			childs = new ArrayList<ArrayList<Document>>(groups.length);
			// 每个组别初始化
			for (int i = 0; i < groups.length; i++) {
				ArrayList<Document> child = new ArrayList<Document>();
				childs.add(child);
			}

			Document doc;
			String time2 = DateUtils.toDateTime(new Date());
			String compareTime;
            for (int i = 0; i < docs.size(); i++) {
                doc = docs.get(i);
                compareTime = doc.getEdtm();
                if(compareTime == null){
                    compareTime = "";
                }
                if (compareTime.compareTo(time2) > 0) {
                    childs.get(0).add(doc);
                } else {
                    if (doc.getStatus() != 1) {
                        doc.setStatus(1);
                        mDataQueryHelper.updateDocStatus(doc.getAid());
                    }
                    childs.get(1).add(doc);
                }
			}
            isHeardViewClickable = true;
		}else {
			// Plain channels get one group named after the channel, and that group holds the docs
			// list itself. The cast requires docs to be an ArrayList, otherwise it throws
			// ClassCastException.
			groups = new String[] { groupName + "列表"	};
			childs = new ArrayList<ArrayList<Document>>(1);
			childs.add((ArrayList<Document>) docs);
			isHeardViewClickable = false;
			
			String compareTime;
            Document doc;
            String  time1 = DateUtils.getYesterday();
            for (int i = 0; i < docs.size(); i++) {
                doc = docs.get(i);
                compareTime = doc.getCrtm();
                // Documents whose creation time sorts before yesterday's string are marked read,
                // while newer unread ones keep their new-tag.
                if (compareTime.compareTo(time1) < 0 &&(doc.getStatus() != 1)) {
                    doc.setStatus(1);
                    mDataQueryHelper.updateDocStatus(doc.getAid());
                }
            }
		}

		// 清除数组或ArrayList里面的空值
		int lenght = groups.length;
		// Removing an empty group shifts later entries left, so the bound shrinks and i steps back
		// to re-check the same index. For example, with child sizes [0, 4], index 0 is removed,
		// groups shrinks to the ended header alone, and index 0 is checked again and kept.
		for (int i = 0; i < lenght; i++) {
			if (childs.get(i).size() == 0) {
				childs.remove(i);
				groups = (String[]) ArrayUtils.remove(groups, i);
				lenght--;
				i--;
			}
		}
	}

	/**
	 * Uses each document's aid and works on whatever list is passed in, so index i matches element
	 * i of that list.
	 */
	public String[] getPaperIds(List<Document> doces2) {
		paperIds = initPaperIds(doces2);
		return paperIds;
	}

	public String[] getUrls(List<Document> doces2) {
		urls = initUrls(doces2);
		return urls;
	}

	private String[] initPaperIds(List<Document> doces2) {
		String[] paperIds = new String[doces2.size()];
		String paperId;
		for (int i = 0; i < doces2.size(); i++) {
			paperId = doces2.get(i).getAid();
			paperIds[i] = paperId;
		}
		return paperIds;
	}

	private String[] initUrls(List<Document> doces2) {
		String[] urls = new String[doces2.size()];
		String url;
		for (int i = 0; i < doces2.size(); i++) {
			url = doces2.get(i).getUrl();
			urls[i] = url;
		}
		return urls;
	}

	@Override
	public int getPosition(int groupPosition, int childPosition) {
		// Flattens a group/child pair into one index across all groups in order. With group sizes
		// 3 and 5, group 1 child 2 gives 3 + 2 = 5.
		int position = 0;
		for (int i = 0; i < groupPosition; i++) {
			position += getChildrenCount(i);
		}
		position += childPosition;
		return position;
	}

	@Override
	public Document getChild(int groupPosition, int childPosition) {
		// Returns null only when no groups exist; an index out of range still throws from the
		// list.
		if (childs != null && childs.get(groupPosition) != null) {
			return childs.get(groupPosition).get(childPosition);
		} else {
			return null;
		}
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {

		return childPosition;
	}
	
	/**
	 * Dereferences the result of getChild directly, so it throws when there are no groups.
	 */
	public String getChildAid(int groupPosition, int childPosition) {
		return getChild(groupPosition, childPosition).getAid();
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		ChildViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.ncms_doclist_item,
					null);
			holder = new ChildViewHolder();
			holder.newTag = (ImageView) convertView.findViewById(R.id.new_tag);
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
			holder.meetingPlace = (TextView) convertView
					.findViewById(R.id.ncms_meeting_place);
			holder.newTimePic = (ImageView) convertView
					.findViewById(R.id.ncms_time_pic2);
			convertView.setTag(holder);
		} else {
			holder = (ChildViewHolder) convertView.getTag();
		}
		Document doc = this.getChild(groupPosition, childPosition);
		// Unread documents, meaning status other than 1, show the new-tag. Read ones use
		// INVISIBLE, which keeps the tag's space so the row layout does not shift.
		if (doc.getStatus() != 1) {
			// 表示未读
			holder.newTag.setVisibility(View.VISIBLE);
		} else {
			// 表示已读
			holder.newTag.setVisibility(View.INVISIBLE);
		}
		String title = doc.getTitl();
		String spannedTitle = Html.fromHtml(title).toString();
		holder.txtTitle.setText(spannedTitle);
		// set if has attrs
		List<String> attrList = hasAttrKinds(doc.getAttrLable());
		if (attrList == null) {
			Toast.makeText(context, "该详情不包含任何类容", Toast.LENGTH_SHORT).show();
		} else {
			// For a null label, hasAttrKinds returns an empty list, so all three icons end up
			// hidden.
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
		}
		// The place is only shown when non-null. Otherwise it is hidden.
		if (channelType.contains("meeting")) {
			if (doc.getMeetingPlace() != null) {
				holder.meetingPlace.setVisibility(View.VISIBLE);
				holder.meetingPlace.setText("地点：" + doc.getMeetingPlace());
			} else {
				holder.meetingPlace.setVisibility(View.GONE);
			}
			holder.createTime.setText("开始：" + DateUtils.rebuildTime(doc.getBgtm()));
			holder.endTime.setText("结束：" + DateUtils.rebuildTime(doc.getEdtm()));
			holder.endTime.setVisibility(View.VISIBLE);
		} else {
			holder.createTime.setText(DateUtils.rebuildTime(doc.getCrtm()));
			holder.endTime.setVisibility(View.GONE);
		}
		return convertView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {

		// When childs is null any index returns 0; otherwise the index must be below
		// getGroupCount.
		if (childs != null && childs.get(groupPosition) != null) {
			return childs.get(groupPosition).size();
		} else {
			return 0;
		}
	}

	@Override
	public String getGroup(int groupPosition) {
		return groups != null ? groups[groupPosition] : null;
	}

	@Override
	public int getGroupCount() {
		return groups != null ? groups.length : 0;
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		GroupViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.cms_group_item, null);
			holder = new GroupViewHolder();
			holder.groupName = (TextView) convertView.findViewById(R.id.group_name);
			convertView.setTag(holder);
		} else {
			holder = (GroupViewHolder) convertView.getTag();
		}
		// The background switches between the unfolded and packed-up bar images to show the
		// group's expansion state.
		if (isExpanded) {
			convertView
					.setBackgroundResource(R.drawable.title_bar_unfold);
		} else {
			convertView.setBackgroundResource(R.drawable.title_bar_packup);
		}
		holder.groupName.setText(getGroup(groupPosition));
		return convertView;

	}

	/**
	 * A null label is not special-cased here: the split throws NullPointerException, which is
	 * caught and printed, and an empty list is returned.
	 */
	private List<String> hasAttrKinds(String attachNames) {
		List<String> attrs = new ArrayList<String>();
		String[] ss;
		try {
			ss = attachNames.split(",");
			for (int i = 0; i < ss.length; i++) {
				String attName = ss[i];
				attrs.add(attName);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return attrs;
	}

	class GroupViewHolder {
		TextView groupName;
	}

	class ChildViewHolder {
		TextView txtTitle;
		ImageView attachTag;
		ImageView zhenwenTag;
		ImageView picTag;
		CheckBox favourTag;
		TextView createTime;
		TextView endTime;
		ImageView newTag;
		ImageView newTimePic;
		TextView meetingPlace;
	}
	
	@Override
	public boolean hasStableIds() {
		// Ids are positions, so a stable id refers to whatever item sits in that slot.
		return true;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	/**
	 * Rebuilds the groups from the given list without copying it into docs or calling
	 * notifyDataSetChanged, so the caller must refresh the view. For a plain channel, the single
	 * group then holds the given list itself.
	 */
	public void updateData(List<Document> docs) {
		initGroups(docs);
	}
}

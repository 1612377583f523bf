/*
 * Shows a mixed list of Unit and Employee objects as a two-level expandable list, with units in
 * one group and employees in another. initGroup splits the list into the parallel group and childs
 * structures that every getter reads by position, and updateData rebuilds them and refreshes the
 * view. Child rows reuse one layout and toggle between a unit line and an employee block. A
 * per-group status map lets callers store and read an integer per group position.
 */
package com.zaltavio.hebeizy.email.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaltavio.hebeizy.R;
import com.zaltavio.hebeizy.contact.Employee;
import com.zaltavio.hebeizy.contact.Unit;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.commons.lang.ArrayUtils;

public class EmailAddressAdapter extends BaseExpandableListAdapter {
	/**
	 * Group labels, kept index-aligned with childs; an empty group is removed from both together.
	 */
	private String[] group;
	private ArrayList<ArrayList<Object>> childs;
	/**
	 * 单位
	 */
	public static final int TYPE_UNIT = 1;
	/**
	 * 人员
	 */
	public static final int TYPE_EMPLOYEE = 2;
	/**
	 * One flag per employee, in the employee group's order, true when that employee's favour value
	 * is nonzero.
	 */
	private List<Boolean> checkedList = new ArrayList<Boolean>();
	private Context mContext;
	/**
	 * Status values set by callers per group position; cleared on each rebuild, read back as 0
	 * when unset.
	 */
	private HashMap<Integer, Integer> groupStatusMap = new HashMap<Integer, Integer>();

	public EmailAddressAdapter(Context mContext, List<?> results) {
		this.mContext = mContext;
		initGroup(results);
	}

	@SuppressWarnings("unchecked")
	private void initGroup(List<?> results) {
		// With no results, group becomes empty so getGroupCount returns 0 and no child lookup
		// takes place.
		if (results == null || results.size() == 0) {
			group = new String[0];
		} else {
			checkedList.clear();
			groupStatusMap.clear();
			group = new String[] { "下属组织", "下属人员" };
			childs = new ArrayList<ArrayList<Object>>(group.length);
			for (int i = 0; i < group.length; i++) {
				ArrayList<Object> childList = new ArrayList<Object>();
				childs.add(childList);
			}
			// Objects that are neither Unit nor Employee are dropped silently.
			for (Object obj : results) {
				if (obj instanceof Unit) {
					childs.get(0).add(obj);
				} else if (obj instanceof Employee) {
					childs.get(1).add(obj);
					Employee temp= (Employee) obj;
					boolean isChecked= temp.getFavour()!=0;
					checkedList.add(isChecked);
				}

			}
			int len = group.length;
			// Removes empty groups while walking, stepping i back so the shifted entry is checked.
			// With no units: index 0 is empty, both arrays drop it, len becomes 1, i returns to 0,
			// and the employee group now at index 0 is kept.
			for (int i = 0; i < len; i++) {
				if (childs.get(i).size() == 0) {
					childs.remove(i);
					group = (String[]) ArrayUtils.remove(group, i);
					len--;
					i--;
				}
			}
		}

	}

	@Override
	public int getGroupCount() {
		// group is set by the constructor's initGroup call, so null is not expected here.
		return group != null ? group.length : 0;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return (childs != null && childs.get(groupPosition) != null)
				? childs.get(groupPosition).size()
				: 0;
	}

	@Override
	public String getGroup(int groupPosition) {
		return group[groupPosition];
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return childs.get(groupPosition).get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		Object obj = getChild(groupPosition, childPosition);
		// Mixes position with the item's identifier hash: group 1, child 2 gives 31 + 2 + hash.
		// Any child that is not a Unit is cast to Employee.
		return (obj instanceof Unit) ? (long) (groupPosition * 31
				+ childPosition + ((Unit) obj).getDpID().hashCode())
				: (groupPosition * 31 + childPosition + ((Employee) obj)
						.getUid().hashCode());
	}

	@Override
	public boolean hasStableIds() {
		// Ids depend on position, so they change when the data changes and cannot be declared
		// stable.
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {

		GroupViewHolder viewHolder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.cms_group_item, null);
			viewHolder = new GroupViewHolder();
			viewHolder.groupName = (TextView) convertView
					.findViewById(R.id.group_name);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (GroupViewHolder) convertView.getTag();
		}
		// The background changes with expansion, so it is set on every bind, including recycled
		// views.
		if (isExpanded) {
			convertView.setBackgroundResource(R.drawable.title_bar_unfold);
		} else {
			convertView.setBackgroundResource(R.drawable.title_bar_packup);
		}
		viewHolder.groupName.setText(getGroup(groupPosition));

		return convertView;
	}

	class GroupViewHolder {
		TextView groupName;
	}

	class ChildViewHolder {
		TextView unitName; // 单位名称
		LinearLayout unitNameLinear;
		View childView;
		Button callBtn;
		TextView deptName;
		CheckBox favourTag;
		TextView name;
		TextView phoneNumber;
		TextView title;
		TextView groupName;

	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {

		ChildViewHolder viewHolder = null;
		if (convertView == null) {
			convertView = View.inflate(mContext,
					R.layout.contact_organization_item, null);
			viewHolder = new ChildViewHolder();
			viewHolder.unitName = (TextView) convertView
					.findViewById(R.id.unit_name);
			viewHolder.childView = convertView.findViewById(R.id.childView);
			viewHolder.callBtn = (Button) convertView
					.findViewById(R.id.contact_call);
			viewHolder.deptName = (TextView) convertView
					.findViewById(R.id.contact_deptname);
			viewHolder.favourTag = (CheckBox) convertView
					.findViewById(R.id.contact_favour_tag);
			viewHolder.name = (TextView) convertView
					.findViewById(R.id.contact_name);
			viewHolder.phoneNumber = (TextView) convertView
					.findViewById(R.id.contact_number);
			viewHolder.title = (TextView) convertView
					.findViewById(R.id.contact_title);
			viewHolder.groupName = (TextView) convertView
					.findViewById(R.id.contact_group_name);
			// These two views are hidden once, at inflation, and nothing here shows them again, so
			// recycled rows keep them hidden.
			viewHolder.groupName.setVisibility(View.GONE);
			viewHolder.favourTag.setVisibility(View.GONE);
			viewHolder.unitNameLinear = (LinearLayout) convertView
					.findViewById(R.id.unit_name_linear);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ChildViewHolder) convertView.getTag();
		}
		Object child_obj = getChild(groupPosition, childPosition);
		int viewType = -1;
		// Everything that is not a Unit, null included, is treated as an employee; the null check
		// below then skips binding.
		if (child_obj instanceof Unit) {
			viewType = TYPE_UNIT;
		} else {
			viewType = TYPE_EMPLOYEE;
		}
		if (child_obj != null) {
			if (TYPE_UNIT == viewType) {
				// Both visibilities are set each time because a recycled row may last have shown
				// the other kind.
				viewHolder.childView.setVisibility(View.GONE);
				viewHolder.unitNameLinear.setVisibility(View.VISIBLE);
				Unit data = (Unit) child_obj;
				viewHolder.unitName.setText(data.getcName());

			} else if (TYPE_EMPLOYEE == viewType) {
				viewHolder.childView.setVisibility(View.VISIBLE);
				viewHolder.unitNameLinear.setVisibility(View.GONE);
				Employee data = (Employee) child_obj;
				viewHolder.deptName.setText(data.getpName());
				viewHolder.name.setText(data.getName());
				// The email is shown in the view held under the phone-number field.
				viewHolder.phoneNumber.setText(data.getEmail());
				viewHolder.title.setText(data.gettName());

			}

		}
		return convertView;
	}

	public void updateData(List<?> results) {
		// Rebuilds groups and children before notifying, so the list reads the new structure.
		initGroup(results);
		notifyDataSetChanged();
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	public void setGroupClickStatus(int groupPosition, int status) {
		groupStatusMap.put(groupPosition, status);
	}

	public int getGroupClickStatus(int groupPosition) {
		if (groupStatusMap.containsKey(groupPosition)) {
			return groupStatusMap.get(groupPosition);
		} else {
			return 0;
		}
	}
}

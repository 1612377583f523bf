/*
 * Lists Units and Employees in an expandable list of up to two groups. Each employee row shows
 * name and email and has a recipient checkbox that appears only when the employee has an email.
 * The caller's recipient list is shared: addAddress toggles entries in it and getChildView reads
 * it to tick boxes. isChildSelectable applies the same email test, so employees without one cannot
 * be picked. initGroup builds the index-aligned labels and child lists that every getter reads,
 * and updateData rebuilds and refreshes them.
 */
package com.zaltavio.hebeizy.email.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melletix.k9.mail.Address;
import com.zaltavio.android.utils.StringUtils;
import com.zaltavio.hebeizy.R;
import com.zaltavio.hebeizy.contact.Employee;
import com.zaltavio.hebeizy.contact.Unit;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.commons.lang.ArrayUtils;

public class EmailMultiAddressAdapter1 extends BaseExpandableListAdapter {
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
	 * Held by reference to the caller's list, so the toggles made in addAddress change that list
	 * directly.
	 */
	private ArrayList<Address> checkedAddresses = null;
	private Context mContext;
	private HashMap<Integer, Integer> groupStatusMap = new HashMap<Integer, Integer>();

	public EmailMultiAddressAdapter1(Context mContext, List<?> results,
			ArrayList<Address> checkedEmial) {
		this.mContext = mContext;
		this.checkedAddresses = checkedEmial;
		initGroup(results);
	}

	@SuppressWarnings("unchecked")
	private void initGroup(List<?> results) {
		if (results == null || results.size() == 0) {
			// No results gives no groups, so the getters that index childs are not reached.
			group = new String[0];
		} else {
			groupStatusMap.clear();
			group = new String[] { "下属组织", "下属人员" };
			childs = new ArrayList<ArrayList<Object>>(group.length);
			for (int i = 0; i < group.length; i++) {
				ArrayList<Object> childList = new ArrayList<Object>();
				childs.add(childList);
			}
			// Units go to slot 0 and employees to slot 1; other types are ignored.
			for (Object obj : results) {
				if (obj instanceof Unit) {
					childs.get(0).add(obj);
				} else if (obj instanceof Employee) {
					childs.get(1).add(obj);
				}

			}
			int len = group.length;
			// Removes empty groups from both arrays in step; i is decremented so the entry that
			// slid into slot i is checked. With units only, slot 1 is empty and removed, leaving
			// one group.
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

	/**
	 * Returns true only when the address was newly added; a matching address (per Address.equals)
	 * is removed with false returned, and a null list leaves everything unchanged.
	 */
	public boolean addAddress(String email, String name) {
		boolean hasChanged = false;
		Address address = new Address(email, name);
		if (checkedAddresses != null) {
			if (checkedAddresses.contains(address)) {
				checkedAddresses.remove(address);
			} else {
				checkedAddresses.add(address);
				hasChanged = true;

			}
		}
		return hasChanged;

	}

	@Override
	public int getGroupCount() {
		return group != null ? group.length : 0;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Guards the case where childs was never built because every load so far was empty.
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
		// Combines positions and the identifier hash: group 1, child 0 gives 31 + the hash.
		// Non-Unit children are cast to Employee.
		return (obj instanceof Unit) ? (long) (groupPosition * 31
				+ childPosition + ((Unit) obj).getDpID().hashCode())
				: (groupPosition * 31 + childPosition + ((Employee) obj)
						.getUid().hashCode());
	}

	@Override
	public boolean hasStableIds() {
		// Position-based ids are not stable across data changes.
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
		// Reapplied on every bind because recycled views keep the previous background.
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
		CheckBox favourTag;
		TextView name;
		TextView title;

	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {

		ChildViewHolder viewHolder = null;
		if (convertView == null) {
			convertView = View.inflate(mContext,
					R.layout.email_multi_addrss_child_item1, null);
			viewHolder = new ChildViewHolder();
			viewHolder.unitName = (TextView) convertView
					.findViewById(R.id.unit_name);
			viewHolder.childView = convertView.findViewById(R.id.childView);
			viewHolder.favourTag = (CheckBox) convertView
					.findViewById(R.id.contact_favour_tag);
			viewHolder.name = (TextView) convertView
					.findViewById(R.id.contact_name);
			viewHolder.title = (TextView) convertView
					.findViewById(R.id.contact_title);
			viewHolder.unitNameLinear = (LinearLayout) convertView
					.findViewById(R.id.unit_name_linear);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ChildViewHolder) convertView.getTag();
		}
		Object child_obj = getChild(groupPosition, childPosition);
		int viewType = -1;
		// Non-Unit objects, null included, take the employee branch; null is then skipped by the
		// check below.
		if (child_obj instanceof Unit) {
			viewType = TYPE_UNIT;
		} else {
			viewType = TYPE_EMPLOYEE;
		}
		if (child_obj != null) {
			if (TYPE_UNIT == viewType) {
				// Reset both blocks on each bind, since the recycled row may have held the other
				// kind of child.
				viewHolder.childView.setVisibility(View.GONE);
				viewHolder.unitNameLinear.setVisibility(View.VISIBLE);
				Unit data = (Unit) child_obj;
				viewHolder.unitName.setText(data.getcName());

			} else if (TYPE_EMPLOYEE == viewType) {
				viewHolder.childView.setVisibility(View.VISIBLE);
				viewHolder.unitNameLinear.setVisibility(View.GONE);
				Employee data = (Employee) child_obj;
				viewHolder.name.setText(data.getName());
				// The title view displays the email rather than a job title.
				viewHolder.title.setText(data.getEmail());
				// Only employees with an email get a visible checkbox; the same test is used by
				// isChildSelectable, so the row's look and its selectability agree.
				if (StringUtils.hasText(data.getEmail())) {
					// Address without a name, so only the email is compared.
					Address address = new Address(data.getEmail(), null);
					// 若邮件地址在收件人中存在，则本联系人的复选框为勾选状态
					if (checkedAddresses != null && checkedAddresses.contains(address)) {
						// Written on every bind so a recycled row cannot keep a stale tick.
						viewHolder.favourTag.setChecked(true);
					} else {
						viewHolder.favourTag.setChecked(false);
					}
					viewHolder.favourTag.setVisibility(View.VISIBLE);
					viewHolder.name.setTextColor(mContext.getResources()
							.getColor(R.color.persontext));
				} else {
					// INVISIBLE rather than GONE keeps the row layout the same width as rows that
					// have a checkbox.
					viewHolder.favourTag.setVisibility(View.INVISIBLE);
					viewHolder.name.setTextColor(mContext.getResources()
							.getColor(R.color.persontext));
				}

			}

		}
		return convertView;
	}

	public void updateData(List<?> results) {
		// Rebuild before notifying, so the list reads the new groups.
		initGroup(results);
		notifyDataSetChanged();
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Units are always selectable; an employee is selectable only with a non-blank email,
		// matching when the checkbox is shown.
		Object child_obj = getChild(groupPosition, childPosition);
		boolean isSelectable = true;
		if (child_obj instanceof Employee) {
			Employee emp = (Employee) child_obj;
			isSelectable = StringUtils.hasText(emp.getEmail());
		} else {
			isSelectable = true;
		}
		return isSelectable;
	}

	public void setGroupClickStatus(int groupPosition, int status) {
		// Per-group status set by the caller; the map is cleared whenever data is reloaded.
		groupStatusMap.put(groupPosition, status);
	}

	public int getGroupClickStatus(int groupPosition) {
		// Positions never set return 0.
		if (groupStatusMap.containsKey(groupPosition)) {
			return groupStatusMap.get(groupPosition);
		} else {
			return 0;
		}
	}
}

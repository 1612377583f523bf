/*
 * Shows Units and Employees as an expandable two-group list in which each employee row carries a
 * checkbox marking whether that person's email is already among the chosen recipients. The
 * recipient list is handed in by the caller and used directly: addAddress toggles entries in it
 * and getChildView reads it to set each checkbox. initGroup splits the input into index-aligned
 * group labels and child lists, and updateData rebuilds them and refreshes the view.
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

public class EmailMultiAddressAdapter extends BaseExpandableListAdapter {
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
	 * The caller's own list, not a copy, so additions and removals made here are visible to the
	 * caller and the other way round.
	 */
	private ArrayList<Address> checkedAddresses = null;
	private Context mContext;
	private HashMap<Integer, Integer> groupStatusMap = new HashMap<Integer, Integer>();

	public EmailMultiAddressAdapter(Context mContext, List<?> results,
			ArrayList<Address> checkedEmial) {
		this.mContext = mContext;
		this.checkedAddresses = checkedEmial;
		initGroup(results);
	}

	@SuppressWarnings("unchecked")
	private void initGroup(List<?> results) {
		if (results == null || results.size() == 0) {
			// An empty or null result leaves no groups, so no child is looked up.
			group = new String[0];
		} else {
			groupStatusMap.clear();
			group = new String[] { "下属组织", "下属人员" };
			childs = new ArrayList<ArrayList<Object>>(group.length);
			for (int i = 0; i < group.length; i++) {
				ArrayList<Object> childList = new ArrayList<Object>();
				childs.add(childList);
			}
			for (Object obj : results) {
				if (obj instanceof Unit) {
					childs.get(0).add(obj);
				} else if (obj instanceof Employee) {
					childs.get(1).add(obj);
				}

			}
			int len = group.length;
			// Drops empty groups in place and steps i back to recheck the shifted slot; with no
			// employees, only the unit group and its label remain.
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
	 * Toggles an address: an address already present (per Address.equals) is removed and false is
	 * returned; an absent one is added and true is returned. With no recipient list it does
	 * nothing and returns false.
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
		// childs is only built when results are non-empty, hence the null guard.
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
		// Position plus the identifier hash: group 0, child 3 of an employee gives 3 + the uid
		// hash.
		return (obj instanceof Unit) ? (long) (groupPosition * 31
				+ childPosition + ((Unit) obj).getDpID().hashCode())
				: (groupPosition * 31 + childPosition + ((Employee) obj)
						.getUid().hashCode());
	}

	@Override
	public boolean hasStableIds() {
		// Ids derive from position and so shift when data changes.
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
		if (isExpanded) {
			// Set on each bind since recycled views keep the last background.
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
		TextView deptName;
		CheckBox favourTag;
		TextView name;
		TextView email;
		TextView title;

	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {

		ChildViewHolder viewHolder = null;
		if (convertView == null) {
			convertView = View.inflate(mContext,
					R.layout.email_multi_addrss_child_item, null);
			viewHolder = new ChildViewHolder();
			viewHolder.unitName = (TextView) convertView
					.findViewById(R.id.unit_name);
			viewHolder.childView = convertView.findViewById(R.id.childView);
			viewHolder.deptName = (TextView) convertView
					.findViewById(R.id.contact_deptname);
			viewHolder.favourTag = (CheckBox) convertView
					.findViewById(R.id.contact_favour_tag);
			viewHolder.name = (TextView) convertView
					.findViewById(R.id.contact_name);
			viewHolder.email = (TextView) convertView
					.findViewById(R.id.contact_number);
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
		// Anything not a Unit, null included, takes the employee branch; the null check below
		// skips binding for null.
		if (child_obj instanceof Unit) {
			viewType = TYPE_UNIT;
		} else {
			viewType = TYPE_EMPLOYEE;
		}
		if (child_obj != null) {
			if (TYPE_UNIT == viewType) {
				// Both visibilities are reset each time, as a recycled row may have shown the
				// other kind.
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
				viewHolder.email.setText(data.getEmail());
				viewHolder.title.setText(data.gettName());
				// The checkbox state is written on every branch so a recycled row never keeps an
				// earlier row's tick.
				if (StringUtils.hasText(data.getEmail())) {
					// Built without a name so that matching relies on the address.
					Address address = new Address(data.getEmail(), null);
					//若邮件地址在收件人中存在，则本联系人的复选框为勾选状态
					if (checkedAddresses != null && checkedAddresses.contains(address)) {
						viewHolder.favourTag.setChecked(true);
					} else {
						viewHolder.favourTag.setChecked(false);
					}
					
				} else {
					// No email means the checkbox is shown unticked.
					viewHolder.favourTag.setChecked(false);
				}

			}

		}
		return convertView;
	}

	public void updateData(List<?> results) {
		// Rebuild first, then notify, so the list reads the new data.
		initGroup(results);
		notifyDataSetChanged();
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	public void setGroupClickStatus(int groupPosition, int status) {
		// Caller-defined status per group position; reset whenever initGroup runs with data.
		groupStatusMap.put(groupPosition, status);
	}

	public int getGroupClickStatus(int groupPosition) {
		if (groupStatusMap.containsKey(groupPosition)) {
			// Unset positions read as 0.
			return groupStatusMap.get(groupPosition);
		} else {
			return 0;
		}
	}
}

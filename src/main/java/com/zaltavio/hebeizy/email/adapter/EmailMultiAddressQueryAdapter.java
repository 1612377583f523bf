/*
 * Backs a list of employees in a multi-recipient email picker: each row shows department, name,
 * title and email, plus a check box that reflects whether the employee's email is in a shared list
 * of checked Address objects. The checked list is the caller's own list object, so addAddress
 * toggles entries in it directly, and getView reads it on each bind to set the box. When the
 * current query is non-empty and does not start with 0 or 1, getView highlights the matched part
 * of the name and of a bracketed secondary string in white on blue. updataData swaps in a new list
 * and query and redraws, leaving the checked list untouched.
 */
package com.zaltavio.hebeizy.email.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.melletix.k9.mail.Address;
import com.zaltavio.android.utils.StringUtils;
import com.zaltavio.hebeizy.R;
import com.zaltavio.hebeizy.contact.Employee;

import java.util.ArrayList;
import java.util.List;

public class EmailMultiAddressQueryAdapter extends BaseAdapter {
	private List<Employee> mList;
	private Context mContext;
	private ArrayList<Address> checkedAddresses = null;
	private String mQuery;

	public EmailMultiAddressQueryAdapter(List<Employee> list, Context context,
			String query, ArrayList<Address> checkedEmial) {
		mList = list;
		checkedAddresses = checkedEmial;
		mContext = context;
		mQuery = query;
	}

	@Override
	public int getCount() {
		return mList != null ? mList.size() : 0;
	}

	@Override
	public Employee getItem(int position) {
		return mList != null ? mList.get(position) : null;
	}

	@Override
	public long getItemId(int position) {

		return position;
	}
	
	
	/**
	 * Toggles the address in the checked list: it removes the address if contains finds it (by
	 * Address equality) and adds it otherwise, returning true only when it adds; with no checked
	 * list it changes nothing and returns false.
	 */
	public boolean addAddress(String address, String name) {
        boolean equals = false;
        
        Address nmaddress = new Address(address, name);
        if (checkedAddresses != null) {
            if (checkedAddresses.contains(nmaddress)) {
                checkedAddresses.remove(nmaddress);
            } else {
                checkedAddresses.add(nmaddress);
                equals = true;
            }
        }

        return equals;
    }

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// Rows are recycled, so every view in the holder is reset on each bind below; otherwise a
		// reused row would keep the check state or highlight of an earlier employee.
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = View.inflate(mContext,
					R.layout.email_multi_addrss_query_item, null);
			holder = new ViewHolder();
			holder.deptName = (TextView) convertView
					.findViewById(R.id.contact_deptname);
			holder.favourTag = (CheckBox) convertView
					.findViewById(R.id.contact_favour_tag);
			holder.name = (TextView) convertView.findViewById(R.id.contact_name);
			holder.namePinyin = (TextView) convertView
					.findViewById(R.id.contact_name_pinyin);
			holder.phoneNumber = (TextView) convertView
					.findViewById(R.id.contact_number);
			holder.title = (TextView) convertView.findViewById(R.id.contact_title);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		Employee item = getItem(position);

		if (item != null) {
		    
		    if (StringUtils.hasText(item.getEmail())) {
		        Address nmaddress = new Address(item.getEmail(), null);
                if (checkedAddresses != null && checkedAddresses.contains(nmaddress)) {
                    holder.favourTag.setChecked(true);
                } else {
                    holder.favourTag.setChecked(false);
                }
            } else {
                holder.favourTag.setChecked(false);
            }

			String name = item.getName();
			holder.deptName.setText(item.getpName());
			holder.name.setText(name);
			holder.title.setText(item.gettName());
			// Hidden by default and shown again only when the query matches inside fNum.
			holder.namePinyin.setVisibility(View.GONE);
			holder.phoneNumber.setText(item.getEmail());

			if (StringUtils.hasText(mQuery) && !mQuery.startsWith("0")
					&& !mQuery.startsWith("1")) {

				String sNum = item.getsName();
				String fNum = item.getfName();
				SpannableString spannableString = new SpannableString(name);
				SpannableString fSpannableString = new SpannableString("(" + fNum
						+ ")");
				// The span is shifted by one because the text is prefixed with "(": for fNum "abc"
				// and query "b", indexOf gives 1 and the span covers 2..3 of "(abc)", exactly the
				// b.
				int indexofFnum = fNum.indexOf(mQuery);
				if (indexofFnum != -1) {
					fSpannableString.setSpan(new ForegroundColorSpan(Color.WHITE),
							indexofFnum + 1, indexofFnum + 1 + mQuery.length(),
							Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					fSpannableString.setSpan(new BackgroundColorSpan(Color.BLUE),
							indexofFnum + 1, indexofFnum + 1 + mQuery.length(),
							Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					holder.namePinyin.setText(fSpannableString);
					holder.namePinyin.setVisibility(View.VISIBLE);
				}
				if (mQuery.equals(fNum)) {
					spannableString.setSpan(new ForegroundColorSpan(Color.WHITE),
							0, name.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					spannableString.setSpan(new BackgroundColorSpan(Color.BLUE), 0,
							name.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				}
				// The match position found in sNum is applied to the characters of name, so these
				// indices must fall within name's length.
				int indexOfSnum = sNum.indexOf(mQuery);
				if (indexOfSnum != -1) {
					spannableString.setSpan(new ForegroundColorSpan(Color.WHITE),
							indexOfSnum, mQuery.length() + indexOfSnum,
							Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					spannableString.setSpan(new BackgroundColorSpan(Color.BLUE),
							indexOfSnum, mQuery.length() + indexOfSnum,
							Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				}
				holder.name.setText(spannableString);
			}
		}
		return convertView;
	}

	class ViewHolder {
		TextView deptName;
		CheckBox favourTag;
		TextView name;
		TextView namePinyin;
		TextView phoneNumber;
		TextView title;
	}

	public void updataData(List<Employee> list, String query) {
		mList = list;
		mQuery = query;
		notifyDataSetChanged();
	}
}

/*
 * Binds each map's "contact_morework" value into the contact_morework view of contact_detail_item;
 * other keys in the maps are ignored.
 */
package com.zaltavio.hebeizy.contact.adapter;

import android.content.Context;
import android.widget.SimpleAdapter;

import com.zaltavio.hebeizy.R;

import java.util.List;
import java.util.Map;

/**
 * Rows of a contact's other departments and posts (ContactDetail.getData: "contact_morework").
 */
public class DetailAdapter extends SimpleAdapter {

	public DetailAdapter(Context context, List<Map<String, Object>> data) {
		super(context, data, R.layout.contact_detail_item, new String[] { "contact_morework" },
				new int[] { R.id.contact_morework });
	}
}

/*
 * Filters the whole business-name table after every edit of the search box and hands the matches
 * to the activity's adapter. It reads and changes the activity's resultList and adapter fields
 * directly, so both must exist before the first edit.
 */
package com.zalvalio.mobile.hbzylibrary.saleanalysis;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.mobile.sales.soap.client.ToastUtil;
import com.zalvalio.mobile.hbzylibrary.database.BusinessNameDao;
import com.zalvalio.mobile.hbzylibrary.domain.BusinessName;

import java.util.ArrayList;
import java.util.List;

/**
 * Filters the business names of the search page by the text typed (name, input code or code);
 * the list shows only while there is text, and a text that matches none says so.
 */
class SearchTextWatcher implements TextWatcher {

	final SaleAnaylseSearch activity;

	SearchTextWatcher(SaleAnaylseSearch activity) {
		this.activity = activity;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		String text = s.toString().trim();
		// Text made only of spaces counts as empty, and the list is hidden but not cleared.
		if (text.length() == 0) {
			activity.resultList.setVisibility(View.INVISIBLE);
			return;
		}
		// Opens the DAO and reads every row on each keystroke, then filters the rows in memory.
		List all = new BusinessNameDao(activity).queryBusinessNames();
		List matches = new ArrayList();
		String upper = text.toUpperCase();
		for (Object o : all) {
			BusinessName name = (BusinessName) o;
			// The name must contain the text case-sensitively, the input code must contain it
			// ignoring case, and the code must start with it; so "ab" matches input code "XABY"
			// but not code "01ab".
			if ((name.getName() != null && name.getName().contains(text))
					|| (name.getInputCode() != null && name.getInputCode().toUpperCase().contains(upper))
					|| (name.getCode() != null && name.getCode().startsWith(text))) {
				matches.add(name);
			}
		}
		activity.adapter.setItems(matches);
		activity.resultList.setVisibility(View.VISIBLE);
		// When nothing matches, the emptied list is still shown and a toast is added.
		if (matches.isEmpty()) {
			ToastUtil.show(activity.getApplicationContext(), "没有符合条件的业态");
		}
	}
}

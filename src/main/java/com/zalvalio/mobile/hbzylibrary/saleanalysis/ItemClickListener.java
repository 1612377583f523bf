/*
 * Stores the SaleItem of the tapped list row in the activity's saleDomainHelper field.
 */
package com.zalvalio.mobile.hbzylibrary.saleanalysis;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.zalvalio.mobile.hbzylibrary.domain.SaleItem;

class ItemClickListener implements AdapterView.OnItemClickListener {

	final SaleAnaylse_Main activity;

	ItemClickListener(SaleAnaylse_Main activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
							long id) {
		// The parent is cast to ListView, so this listener only works on a ListView whose items
		// are SaleItem objects.
		ListView listView = (ListView) parent;
		activity.saleDomainHelper = (SaleItem) listView
				.getItemAtPosition(position);
	}

}

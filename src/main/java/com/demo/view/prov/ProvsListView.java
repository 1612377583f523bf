/*
 * Builds a white vertical panel with a title and a list of every province that ProvDao returns,
 * each wrapped in a SortModel so SortAdapter can show its name. Tapping a row opens a second
 * dialog holding a ProvsListView2 for that province. The text view, fragment, outer dialog and
 * city code given here are passed on to that view. The setters must be called before a row is
 * tapped, because showCities passes on whatever the fields hold at that moment.
 */
package com.demo.view.prov;

import android.app.Dialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.demo.CommercialFragment;
import com.demo.R;
import com.demo.bean.ProvItem;
import com.demo.dao.ProvDao;

import java.util.ArrayList;
import java.util.List;

/**
 * 省份选择: the provinces in a list; tapping one opens its cities (ProvsListView2) in a second
 * dialog, where the region for the commercial screen is picked.
 */
public class ProvsListView extends LinearLayout {
	private TextView provTextView;
	private CommercialFragment fragment;
	private Dialog parentDialog;
	private String cityCode;

	public ProvsListView(Context context) {
		this(context, null);
	}

	public ProvsListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		setBackgroundColor(0xFFFFFFFF);
		TextView title = new TextView(context);
		title.setPadding(24, 20, 24, 20);
		title.setText("选择地区");
		addView(title);
		ListView list = new ListView(context);
		addView(list, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		// Final so the click listener can map the tapped position back to this same list;
		// positions match because the adapter reads this list in order.
		final List<SortModel> provs = new ArrayList<SortModel>();
		for (ProvItem item : new ProvDao(context).queryAll()) {
			SortModel model = new SortModel();
			model.setName(item.getProv_name());
			model.setCode(item.getProv_code());
			// A blank sort letter for every row; the adapter shows only the name.
			model.setSortLetters(" ");
			provs.add(model);
		}
		list.setAdapter(new SortAdapter(context, provs));
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				showCities(provs.get(position));
			}
		});
	}

	private void showCities(SortModel prov) {
		// Each tap builds a new dialog; the outer dialog stays open beneath it.
		Dialog dialog = new Dialog(getContext(), R.style.dialog_transparent);
		ProvsListView2 cities = new ProvsListView2(getContext());
		cities.setDialog(dialog);
		cities.setParentDialog(parentDialog);
		cities.setProvTextView(provTextView);
		cities.setFragment(fragment);
		cities.setCityCode(cityCode);
		// Every setter runs before initViews and setContentView, so the city view holds all its
		// fields before it is built and shown.
		cities.initViews(prov);
		dialog.setContentView(cities);
		dialog.show();
	}

	public void setProvTextView(TextView provTextView) {
		this.provTextView = provTextView;
	}

	public void setFragment(CommercialFragment fragment) {
		this.fragment = fragment;
	}

	public void setParentDialog(Dialog parentDialog) {
		this.parentDialog = parentDialog;
	}

	public void setCityCode(String cityCode) {
		this.cityCode = cityCode;
	}
}

/*
 * Builds a white panel with a title and a list of every cigarette that CigFilterDao returns,
 * wrapped as SortModels for SortAdapter. Tapping a row writes its name into the given text view,
 * hands its name and code to the BrandFragment, asks it to reload and dismisses the outer dialog.
 * setProvTextView, setFragment and setParentDialog must all be called before a row is tapped,
 * since the listener uses each field directly.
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

import com.demo.BrandFragment;
import com.demo.bean.CigFilterItem;
import com.demo.dao.CigFilterDao;

import java.util.ArrayList;
import java.util.List;

/**
 * 卷烟选择: the cigarettes by name; tapping one shows the brand screen for its code.
 */
public class ProvsListViewBrand extends LinearLayout {
	private TextView provTextView;
	private BrandFragment fragment;
	private Dialog parentDialog;
	private String cigCode;

	public ProvsListViewBrand(Context context) {
		this(context, null);
	}

	public ProvsListViewBrand(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		setBackgroundColor(0xFFFFFFFF);
		TextView title = new TextView(context);
		title.setPadding(24, 20, 24, 20);
		title.setText("选择卷烟");
		addView(title);
		ListView list = new ListView(context);
		addView(list, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		final List<SortModel> cigs = new ArrayList<SortModel>();
		for (CigFilterItem item : new CigFilterDao(context).queryAll()) {
			SortModel model = new SortModel();
			model.setName(item.getCig_name());
			model.setCode(item.getCig_code());
			// A blank sort letter, as in the province list; the adapter reads only the name.
			model.setSortLetters(" ");
			cigs.add(model);
		}
		list.setAdapter(new SortAdapter(context, cigs));
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The position indexes the same list the adapter shows, so it always picks the
				// tapped cigarette.
				SortModel cig = cigs.get(position);
				provTextView.setText(cig.getName());
				// The fragment gets the name and code before reloadView, so the reload uses the
				// new cigarette; the dialog is dismissed last.
				fragment.setCigName(cig.getName());
				fragment.setCigCode(cig.getCode());
				fragment.reloadView();
				parentDialog.dismiss();
			}
		});
	}

	public void setProvTextView(TextView provTextView) {
		this.provTextView = provTextView;
	}

	public void setFragment(BrandFragment fragment) {
		this.fragment = fragment;
	}

	public void setParentDialog(Dialog parentDialog) {
		this.parentDialog = parentDialog;
	}

	public void setCigCode(String cigCode) {
		this.cigCode = cigCode;
	}
}

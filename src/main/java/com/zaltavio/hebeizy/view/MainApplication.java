/*
 * Builds a vertical layout with a PagedDragDropGrid above an indicator text. firstInit or initt
 * creates a new PageGridAdapter from a list of Page objects, while updateUiData hands a fresh page
 * list to the existing adapter. The apps list is the shared state: page i always belongs to
 * apps.get(i), which is how getAppCode finds the app of the page shown. With no apps there is a
 * single page of all icons and no app code.
 */
package com.zaltavio.hebeizy.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import ca.laplanete.mobile.pageddragdropgrid.PagedDragDropGrid;

import com.zaltavio.android.myentity.ClientApp;
import com.zaltavio.android.myentity.MyIcon;
import com.zaltavio.hebeizy.page.Page;
import com.zaltavio.hebeizy.page.PageGridAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * The document center's icon grid: one page per client app holding its channels (or one page with all
 * icons before the apps are known), and a "n/total" page indicator under it.
 */
public class MainApplication extends LinearLayout {
	public PagedDragDropGrid gridView;
	private final TextView indicator;
	private PageGridAdapter adapter;
	/**
	 * Kept in the same order as the pages built by toPages; empty means the single all-icons page.
	 */
	private List<ClientApp> apps = new ArrayList<ClientApp>();

	public MainApplication(Context context) {
		this(context, null);
	}

	public MainApplication(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		gridView = new PagedDragDropGrid(context);
		addView(gridView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		indicator = new TextView(context);
		indicator.setGravity(Gravity.CENTER);
		addView(indicator, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	/** One page with all the icons. */
	public void firstInit(Context context, List<MyIcon> icons) {
		// Clearing the apps makes getAppCode return null and makes updateUiData keep one page.
		apps = new ArrayList<ClientApp>();
		List<Page> pages = new ArrayList<Page>();
		// Copied, so later changes to the caller's list do not reach the page.
		pages.add(new Page(0, new ArrayList<MyIcon>(icons)));
		setPages(context, pages);
	}

	/** A page per client app, with the icons it owns in their order. */
	public void initt(Context context, List<MyIcon> icons, List<ClientApp> clientApps) {
		// A null list is treated as no apps, which gives no pages at all here.
		apps = clientApps == null ? new ArrayList<ClientApp>() : clientApps;
		setPages(context, toPages(icons));
	}

	/** Shows the icons again, in the same client apps' pages. */
	public void updateUiData(List<MyIcon> icons) {
		// Rebuilt with the same rules as initt or firstInit, depending on whether apps are known.
		List<Page> pages = apps.isEmpty() ? new ArrayList<Page>() : toPages(icons);
		if (apps.isEmpty()) pages.add(new Page(0, new ArrayList<MyIcon>(icons)));
		// Before any init there is no adapter, and only the indicator is updated.
		if (adapter != null) adapter.updateUi(pages);
		changeIndicate(gridView.currentPage());
	}

	/** The client app of the page shown, or null. */
	public String getAppCode() {
		int page = gridView.currentPage();
		// Outside the apps list, which includes every page after firstInit, the answer is null.
		return page >= 0 && page < apps.size() ? apps.get(page).getAppCode() : null;
	}

	public void changeIndicate(int page) {
		int count = adapter == null ? 0 : adapter.pageCount();
		// Shown only when there is more than one page; page 0 of 3 reads "1/3".
		indicator.setText(count > 1 ? (page + 1) + "/" + count : "");
	}

	private List<Page> toPages(List<MyIcon> icons) {
		List<Page> pages = new ArrayList<Page>();
		for (int i = 0; i < apps.size(); i++) {
			List<MyIcon> items = new ArrayList<MyIcon>();
			for (MyIcon icon : icons) {
				// Icons owned by no app are left out, and an app with a null code gets an empty
				// page.
				if (apps.get(i).getAppCode() != null && apps.get(i).getAppCode().equals(icon.getOwnerApp())) items.add(icon);
			}
			pages.add(new Page(i, items));
		}
		return pages;
	}

	private void setPages(Context context, List<Page> pages) {
		// A new adapter is made each time, so the grid starts again from its first page.
		adapter = new PageGridAdapter(context, gridView, pages);
		gridView.setAdapter(adapter);
		changeIndicate(0);
	}
}

/*
 * Hosts a grid of app shortcuts above a content area that swaps in one of three settings panels.
 * init must run after the child views exist: it binds the grid to a ShortCutAdapter, wires item
 * taps, and shows the email panel first. Each panel is inflated and initialised once, on first
 * request, and then reused, so switching back keeps its state. update pushes a new app list into
 * the same adapter, and handleAction opens the AppSetting screen.
 */
package com.zaltavio.hebeizy.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.zaltavio.android.apps.AppInstallInfo;
import com.zaltavio.hebeizy.R;
import com.zaltavio.hebeizy.app.AppSetting;
import com.zaltavio.hebeizy.main.adapter.ShortCutAdapter;

import java.io.InputStream;
import java.util.List;

public class MainShortCut extends RelativeLayout implements View.OnClickListener{
	private ShortCutAdapter mAdapter;
	private GridView gridView = null;
	private LinearLayout layout;
	/**
	 * Index of the panel on screen. It starts at 0 because init shows the email panel, so a first
	 * tap on item 0 does nothing.
	 */
	private int mCurrentPosition = 0;
	private EmailSettingView emailSettingView;
	private ContactSettingView contactSettingView;
	private IMSettingView imSettingView;
	public MainShortCut(Context context) {
		super(context);
	}

	public MainShortCut(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Only this constructor, the one used when inflating from XML, loads the background.
		setBackground();
	}

	public MainShortCut(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void init(List<AppInstallInfo> appInfos) {

		gridView = (GridView) findViewById(R.id.shortcutgridview);
		mAdapter = new ShortCutAdapter(getContext(), appInfos);
		gridView.setAdapter(mAdapter);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// Repeated taps on the panel already shown are ignored, which avoids
						// removing and re-adding the same view. Positions other than 0 to 2 are
						// stored but change nothing.
						if (mCurrentPosition == position)
							return;
						else
							mCurrentPosition = position;
						switch (position) {
						case 0:
							layout.removeAllViews();
							layout.addView(getEmailView());
							break;
						case 1:
							layout.removeAllViews();
							layout.addView(getContactView());
							break;
						case 2:
							layout.removeAllViews();
							layout.addView(getIMSettingView());
							break;
						}
					}
		});
		// The tap handler reads layout only when an item is tapped, so assigning it after wiring
		// the listener still works within init.
		layout = (LinearLayout) findViewById(R.id.shortcut);
		layout.addView(getEmailView());
	}

	/**
	 * Inflates the contacts panel with no parent and calls its init once; later calls return the
	 * cached instance, as the email and IM getters also do.
	 */
	private ContactSettingView getContactView() {
		if (contactSettingView == null) {
			contactSettingView = (ContactSettingView) View.inflate(getContext(),
							R.layout.contact_setting_view, null);
			contactSettingView.init();
		}
		return contactSettingView;
	}

	private EmailSettingView getEmailView() {
		if (emailSettingView == null) {
			emailSettingView = (EmailSettingView) View.inflate(getContext(),
							R.layout.email_setting_view, null);
			emailSettingView.init();
		}
		return emailSettingView;
	}
	private IMSettingView getIMSettingView() {
		if (imSettingView == null) {
			imSettingView = (IMSettingView) View.inflate(getContext(),
					R.layout.im_setting_view, null);
			imSettingView.init();
		}
		return imSettingView;
	}
	/**
	 * init must have run first, since mAdapter is created there.
	 */
	public void update(List<AppInstallInfo> appInfos) {
		mAdapter.updateInfos(appInfos);
	}

	/**
	 * Static helper that starts the AppSetting activity from the given context.
	 */
	public static void handleAction(Context base) {
		Intent intent = new Intent(base, AppSetting.class);
		base.startActivity(intent);
	}

	/**
	 * Decodes the raw drawable resource into a full bitmap and wraps it as this layout's
	 * background.
	 */
	private void setBackground(){
		InputStream bm = getResources().openRawResource(R.drawable.bg);
		Bitmap bileData  = BitmapFactory.decodeStream(bm);
		setBackgroundDrawable(new BitmapDrawable(getResources(),bileData));
	}

	@Override
	public void onClick(View v) {
		
	}
}

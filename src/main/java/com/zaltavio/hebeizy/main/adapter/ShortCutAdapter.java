/*
 * Feeds a grid with one cell per AppInstallInfo, showing the drawable named by its icon string and
 * its title. updateInfos swaps in a whole new list and redraws, and a null list gives an empty
 * grid.
 */
package com.zaltavio.hebeizy.main.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaltavio.android.apps.AppInstallInfo;
import com.zaltavio.android.utils.ResUtils;
import com.zaltavio.hebeizy.R;

import java.util.List;

/**
 * The shortcut grid of the settings panel: each app's icon and title.
 */
public class ShortCutAdapter extends BaseAdapter {
	private Context mContext;
	private List<AppInstallInfo> mAppInfos;

	public ShortCutAdapter(Context c, List<AppInstallInfo> appInfos) {
		mContext = c;
		mAppInfos = appInfos;
	}

	@Override
	public int getCount() {
		return (mAppInfos != null ? mAppInfos.size() : 0);
	}

	@Override
	public AppInstallInfo getItem(int position) {
		return mAppInfos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A cell is inflated only when no recycled view is offered; otherwise the offered view is
		// reused as it is.
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.main_grid_item, null);
		}
		AppInstallInfo appInfo = getItem(position);
		ImageView imageView = (ImageView) convertView.findViewById(R.id.ItemImage);
		TextView textView = (TextView) convertView.findViewById(R.id.ItemText);
		int icon = ResUtils.getId(mContext, appInfo.getIcon(), "drawable");
		// A zero id is skipped, so the cell keeps whatever image it already had.
		if (icon != 0) {
			imageView.setImageResource(icon);
		}
		textView.setText(appInfo.getTitle());
		return convertView;
	}

	public void updateInfos(List<AppInstallInfo> appInfos) {
		this.mAppInfos = appInfos;
		notifyDataSetChanged();
	}
}

/*
 * A focusable popup built around an already inflated view. Its ListView gets a CommonAdapter that
 * shows each folder's first picture, name and count, and a click passes the folder at that
 * position to the listener set by setOnImageDirSelected.
 */
package com.zaltavio.hebeizy.selectpic;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.zaltavio.hebeizy.R;

import java.util.List;

/**
 * The picture folders in a popup list; picking one tells the OnImageDirSelected.
 */
public class ListImageDirPopupWindow extends PopupWindow {

	public interface OnImageDirSelected {
		void selected(ImageFloder floder);
	}

	private OnImageDirSelected mImageDirSelected;
	private final List<ImageFloder> mDatas;

	public ListImageDirPopupWindow(int width, int height, List<ImageFloder> datas, View convertView) {
		// The last argument makes the popup focusable, so it takes touches and key presses while
		// open.
		super(convertView, width, height, true);
		this.mDatas = datas;
		setOutsideTouchable(true);
		ListView listView = (ListView) convertView.findViewById(R.id.id_list_dir);
		// The adapter and mDatas share the same list, so a click position indexes mDatas directly.
		listView.setAdapter(new CommonAdapter<ImageFloder>(convertView.getContext(), datas, R.layout.list_dir_item) {
			@Override
			public void convert(ViewHolder helper, ImageFloder item) {
				helper.setImageByUrl(R.id.id_dir_item_image, item.getFirstImagePath());
				helper.<android.widget.TextView>getView(R.id.id_dir_item_name).setText(item.getName());
				// The count is followed by the literal suffix in the code.
				helper.<android.widget.TextView>getView(R.id.id_dir_item_count).setText(item.getCount() + "张");
			}
		});
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Clicks made before a listener is set are ignored.
				if (mImageDirSelected != null) {
					mImageDirSelected.selected(mDatas.get(position));
				}
			}
		});
	}

	public void setOnImageDirSelected(OnImageDirSelected mImageDirSelected) {
		this.mImageDirSelected = mImageDirSelected;
	}
}

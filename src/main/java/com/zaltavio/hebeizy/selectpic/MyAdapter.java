/*
 * Grid adapter over image paths that also keeps the user's picks as a list of full paths inside
 * the adapter, so picks survive when the grid's data is swapped. Each convert call resets a
 * recycled cell to the unselected look, loads the image, installs a tap toggle and then restores
 * the selected look if the path is already picked. After each add or remove, onSelectChange
 * receives the new count; it does nothing here and is meant for subclasses to override.
 */
package com.zaltavio.hebeizy.selectpic;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.zaltavio.hebeizy.R;

import java.util.ArrayList;
import java.util.List;

public class MyAdapter extends CommonAdapter<String>
{

	/**
	 * 用户选择的图片，存储为图片的完整路径
	 */
	private ArrayList<String> mSelectedImage = new ArrayList<String>();

	public MyAdapter(Context context, List<String> mDatas, int itemLayoutId)
	{
		super(context, mDatas, itemLayoutId);

	}

	@Override
	public void convert(final ViewHolder helper, String item)
	{
		// 设置no_pic
		helper.setImageResource(R.id.id_item_image, R.drawable.pictures_no);
		// 设置no_selected
		helper.setImageResource(R.id.id_item_select,
				R.drawable.picture_unselected);
		final String path = item;
		// 设置图片
		helper.setImageByUrl(R.id.id_item_image, path);
		final ImageView mImageView = helper.getView(R.id.id_item_image);
		final ImageView mSelect = helper.getView(R.id.id_item_select);

		mImageView.setColorFilter(null);
		// 设置ImageView的点击事件
		mImageView.setOnClickListener(new View.OnClickListener()
		{
			// 选择，则将图片变暗，反之则反之
			@Override
			public void onClick(View v)
			{
				// 已经选择过该图片
				if (mSelectedImage.contains(path))
				{
					mSelectedImage.remove(path);
					mSelect.setImageResource(R.drawable.picture_unselected);
					mImageView.setColorFilter(null);
				} else
				{// 未选择该图片
					// The cap is checked before adding, so the list never grows past MAX_NUMBER;
					// with 9 picked, tapping a tenth shows the toast and returns without calling
					// onSelectChange.
					if (mSelectedImage.size() == SelectPicActivity.MAX_NUMBER)
					{
						Toast.makeText(mContext,
								"最多只能选择" + SelectPicActivity.MAX_NUMBER + "张图片", Toast.LENGTH_SHORT)
								.show();
						return;
					}
					mSelectedImage.add(path);
					mSelect.setImageResource(R.drawable.pictures_selected);
					mImageView.setColorFilter(Color.parseColor("#77000000"));
				}
				onSelectChange(mSelectedImage.size());
			}
		});

		/**
		 * 已经选择过的图片，显示出选择过的效果
		 */
		if (mSelectedImage.contains(path))
		{
			mSelect.setImageResource(R.drawable.pictures_selected);
			mImageView.setColorFilter(Color.parseColor("#77000000"));
		}

	}
	
	public ArrayList<String> getSelectedImage(){
		// Returns the adapter's own list, so later taps change what a caller holds.
		return mSelectedImage;
	}
	
	public void onSelectChange(int selectCount){}

}

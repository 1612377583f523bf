/*
 * Turns news beans into rows showing title, creation time and image. A row view created once keeps
 * its child views in a holder stored as its tag. A flag chooses between showing every item and at
 * most ten.
 */
package com.zaltavio.hebeizy.szhomepage.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zaltavio.hebeizy.R;
import com.zaltavio.hebeizy.szhomepage.entity.NewsListsEntity;

import java.util.List;

public class NewsListAdapter_new extends BaseAdapter {
	private List<NewsListsEntity.NewsListBean> mList;
	private Activity mContext;
	/**
	 * True shows the whole list; false caps the row count at ten.
	 */
	private Boolean isNewsListActivity = false;

	public NewsListAdapter_new(Activity context,
			List<NewsListsEntity.NewsListBean> list, Boolean isNewsListActivity) {
		this.mList = list;
		this.mContext = context;
		this.isNewsListActivity = isNewsListActivity;
	}

	/**
	 * Only swaps the reference, so callers must call notifyDataSetChanged themselves.
	 */
	public void setData(List<NewsListsEntity.NewsListBean> list) {
		this.mList = list;
	}

	@Override
	public int getCount() {
		if (mList != null) {
			if (isNewsListActivity) {
				return mList.size();
			} else {
				// With 15 items, the count is 10 when the flag is false and 15 when it is true.
				if (mList.size() > 10) { // 首页界面只展示10条新闻
					return 10;
				} else {
					return mList.size();
				}
			}
		}
		return 0;
	}

	@Override
	public Object getItem(int position) {
		if (mList != null) {
			return mList.get(position);
		}
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Child views are looked up only for newly inflated rows; recycled rows reuse the holder
		// from the tag.
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.list_news, null);
			holder = new ViewHolder();
			holder.newsTitle = (TextView) convertView
					.findViewById(R.id.new_title);
			holder.newsImage = (ImageView) convertView
					.findViewById(R.id.news_image);
			holder.newsOpenTime = (TextView) convertView
					.findViewById(R.id.news_opentime);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		if (mList != null) {
			String title = mList.get(position).getTitle();
			// Empty titles and times are displayed as "-1".
			if (TextUtils.isEmpty(title)) {
				title = "-1";
			}
			holder.newsTitle.setText(title);

			String time = mList.get(position).getCreateTime();
			if (TextUtils.isEmpty(time)) {
				time = "-1";
			}
			holder.newsOpenTime.setText(time);
			String image_url = mList.get(position).getImage();
			if (TextUtils.isEmpty(image_url)) {
				image_url = "-1";
			}
			// A value without "http" gets the server prefix; "upload/a.jpg" becomes
			// ".../hbmiddleware/upload/a.jpg". If loading fails, the pageimgae drawable is shown.
			if (!image_url.contains("http")) {
				image_url = "http://portal.example:8090/hbmiddleware/"
						+ image_url;
			}
			Glide.with(mContext).load(image_url)
					.error(R.drawable.pageimgae).into(holder.newsImage);

		}

		return convertView;
	}

	class ViewHolder {
		TextView newsTitle;
		ImageView newsImage;
		TextView newsOpenTime;
	}
}

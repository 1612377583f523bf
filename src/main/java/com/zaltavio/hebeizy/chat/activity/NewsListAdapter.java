/*
 * ListView adapter for NewsInfo rows showing title, open date and an image loaded through Glide,
 * with a built-in drawable when loading fails. The isNewsListActivity flag chooses between showing
 * every item and capping the count at 10. setData only swaps the list reference, so the view shows
 * the new data after notifyDataSetChanged.
 */
package com.zaltavio.hebeizy.chat.activity;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zaltavio.hebeizy.R;

import java.util.List;

public class NewsListAdapter extends BaseAdapter {
    private Activity mContext;
    private Boolean isNewsListActivity = false;
    private List<NewsInfo> mList;

    public NewsListAdapter(Activity context, List<NewsInfo> list,
                           Boolean isNewsListActivity) {
        super();
        mList = list;
        mContext = context;
        this.isNewsListActivity = isNewsListActivity;
    }

    /**
     * Replaces the reference without notifying observers.
     */
    public void setData(List<NewsInfo> mList) {
        this.mList = mList;
    }

    @Override
    public int getCount() {
        // A null list gives 0 rows. With the flag set, every item is shown; otherwise at most 10,
        // e.g. 15 items give 10 rows and 7 items give 7.
        int mCount = 0;
        if (mList != null) {
            if (isNewsListActivity) {
                mCount = mList.size();
            } else {
                if (mList.size() > 10) {
                    mCount = 10;
                } else {
                    mCount = mList.size();
                }
            }
        }
        return mCount;

    }

    @Override
    public Object getItem(int position) {
        // Returns null when no list is set; otherwise the position is expected to be below
        // getCount.
        return mList != null ? mList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // The row id is simply the position.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        ViewHolder holder;
        // Inflates a row only when there is no recycled view, and keeps its child views in the tag
        // so recycled rows skip findViewById.
        if (convertView == null) {
            view = View.inflate(mContext, R.layout.list_news, null);
            holder = new ViewHolder();
            holder.newsTitle = (TextView) view.findViewById(R.id.new_title);
            holder.newsImage = (ImageView) view.findViewById(R.id.news_image);
            holder.newsOpenTime = (TextView) view
                    .findViewById(R.id.news_opentime);
            view.setTag(holder);

        } else {
            holder = (ViewHolder) view.getTag();
        }
        if (mList != null) {
            holder.newsTitle.setText(mList.get(position).getTitle());
            holder.newsOpenTime.setText(mList.get(position).getOpenDate());
            // Glide loads the item's image into the row and shows the pageimgae drawable if
            // loading fails.
            Glide.with(mContext)
                    .load(mList.get(position).getImage())
                    .error(R.drawable.pageimgae).into(holder.newsImage);
        }
        return view;
    }

    class ViewHolder {
        TextView newsTitle;
        TextView newsOpenTime;
        ImageView newsImage;
    }
}

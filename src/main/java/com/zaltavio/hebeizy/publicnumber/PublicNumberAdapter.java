/*
 * Backs the enterprise-app list with one flat list of rows. When grouping is on, that list mixes
 * PublicNumber entries with GroupHead rows inserted wherever the belong value changes.
 * getItemViewType tells the two kinds apart by their runtime type, and getView inflates and binds
 * a separate layout for each kind. The HeaderAdapter methods tell the swipe list how to draw its
 * floating group header. Logos are read from the SD card or downloaded in the background.
 * beGrouped is never set to true here, so setdata copies the list unchanged and getHeaderState
 * returns 0.
 */
package com.zaltavio.hebeizy.publicnumber;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zaltavio.android.myentity.PublicNumber;
import com.zaltavio.hebeizy.R;
import com.zaltavio.hebeizy.chat.util.AvatarHelper;
import com.zaltavio.hebeizy.chat.util.IMAvatarDownloaderTask;
import com.zaltavio.hebeizy.chat.util.IMFileOperationCallback;
import com.zaltavio.hebeizy.contact.GroupHead;
import com.zaltavio.hebeizy.view.MyCircleImageView;
import com.zaltavio.hebeizy.view.swipelistview.HeaderSwipeListView;

import java.util.ArrayList;
import java.util.List;

public class PublicNumberAdapter extends BaseAdapter implements HeaderSwipeListView.HeaderAdapter {
    /**
     * ListView requires these values to fall within 0 to getViewTypeCount() - 1, so they must stay
     * 0 and 1 while the count is 2.
     */
    public static int TYPE_HEADER = 0, TYPE_PUBLICNUMBER = 1;
    private boolean beGrouped = false;
    /**
     * Holds Object because, in grouped mode, GroupHead rows sit between the PublicNumber rows.
     */
    private List<Object> publicNumbers = new ArrayList<Object>();

    private Context mContext;

    public PublicNumberAdapter(Context _context, List<PublicNumber> _newsPublicNumbers) {
        this.mContext = _context;
        setdata(_newsPublicNumbers);
    }

    /**
     * In grouped mode the input must already be sorted by belong, because a head is added each
     * time belong differs from the previous entry. For example, belongs A, A, B, A give: head A,
     * n1, n2, head B, n3, head A, n4. A null belong is not allowed there. In ungrouped mode the
     * list itself must be non-null for addAll.
     */
    private void setdata(List<PublicNumber> _publicNumbers) {
        // Clearing first makes each update replace the rows instead of appending to them.
        publicNumbers.clear();
        if (beGrouped) {
            if (_publicNumbers != null && _publicNumbers.size() > 0) {
                String belong = null, pre = null;
                for (PublicNumber number : _publicNumbers) {
                    belong = number.belong;
                    // pre starts as null, so the first entry always gets a head when its belong is
                    // non-null.
                    if (!belong.equals(pre)) {
                        GroupHead head = new GroupHead(belong);
                        publicNumbers.add(head);
                        publicNumbers.add(number);
                    } else {
                        publicNumbers.add(number);
                    }
                    pre = belong;
                }
            }
        } else {
            publicNumbers.addAll(_publicNumbers);
        }
    }

    /**
     * Rebuilds the rows and then tells the list view to redraw.
     */
    public void updateDatas(List<PublicNumber> _numbers) {
        setdata(_numbers);
        notifyDataSetChanged();
    }


    @Override
    public int getCount() {
        return publicNumbers.size();
    }

    @Override
    public Object getItem(int position) {
        return publicNumbers.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids are not stable across updates.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        Object o = getItem(position);
        return o instanceof GroupHead ? TYPE_HEADER : TYPE_PUBLICNUMBER;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int type = getItemViewType(position);
        ViewHolder viewHolder = null;
        // The ViewHolder constructor stores itself as the view's tag, and recycled views read it
        // back below. Recycled views always match the row type because getItemViewType and
        // getViewTypeCount are overridden.
        if (convertView == null) {
            //判断type
            if (TYPE_HEADER == type) {
                convertView = View.inflate(mContext, R.layout.group_header_item, null);
                viewHolder = new ViewHolder(convertView);
                viewHolder.groupName = (TextView) convertView.findViewById(R.id.group_name);
            } else {
                convertView = View.inflate(mContext, R.layout.public_number_list_item, null);
                viewHolder = new ViewHolder(convertView);
                viewHolder.logo = (MyCircleImageView) convertView.findViewById(R.id.public_number_logo);
                viewHolder.name = (TextView) convertView.findViewById(R.id.public_number_name);
            }
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        Object item = getItem(position);
        if (TYPE_HEADER == type) {
            GroupHead group = (GroupHead) item;
            viewHolder.groupName.setText(group.getHeadName());
        } else {
            final PublicNumber publicNumber = (PublicNumber) item;
            viewHolder.name.setText(publicNumber.appName);
            final String logo = publicNumber.logo;
            // Records which logo this row now shows. The download callback compares against this
            // key.
            viewHolder.logoKey = logo;
            // When the logo file is already on the SD card it is decoded right away on this
            // thread.
            if (AvatarHelper.checkCustomAvatarExists(logo)) {
                viewHolder.logo.setImageBitmap(AvatarHelper.getOnlineAvatarFromSd(logo));
            } else {
                // The callback can fire after this row view has been recycled for another
                // position, so the logo is only set if the row still shows the same logo.
                final ViewHolder holder2=viewHolder;
                String url = AvatarHelper.getAvatarRemotePath(logo);
                IMFileOperationCallback callback = new IMFileOperationCallback() {
                    @Override
                    public void onSuccess(String resultMsg) {
                        Bitmap b = AvatarHelper.getOnlineAvatarFromSd(logo);
                        if (b != null && TextUtils.equals(logo, holder2.logoKey)) {
                            holder2.logo.setImageBitmap(b);
                        }
                    }

                    @Override
                    public void onProgress(int progress) {

                    }

                    @Override
                    public void onPreExcute() {

                    }

                    @Override
                    public void onError(String errMsg) {

                    }
                };
                // On success the callback loads the bitmap from SD using the same logo key that it
                // was given here.
                IMAvatarDownloaderTask task = new IMAvatarDownloaderTask(mContext, url, logo);
                task.setOperationListener(callback);
                task.execute();
            }
        }

        return convertView;
    }


    @Override
    public int getHeaderState(int groupPosition, int childPosition) {
        int h_state = 0;
        if (groupPosition < 0) {
            return h_state;
        }
        if (!beGrouped) {
            return h_state;
        }
        Object item = getItem(groupPosition);
        if (groupPosition + 1 < this.getCount()) {
            Object next_group = getItem(groupPosition + 1);
            if (next_group instanceof GroupHead) {
                h_state = 2;
                return h_state;

            }
        }
        if (item instanceof GroupHead && childPosition == 0) {
            h_state = 0;
        } else {
            h_state = 1;
        }

        return h_state;
    }

    @Override
    public void configureHeader(View header, int position, int alpha) {
        TextView v = (TextView) header.findViewById(R.id.group_name);
        Object item = getItem(position);
        if (item instanceof PublicNumber) {
            PublicNumber publicNumber = (PublicNumber) item;
            v.setText(publicNumber.belong);
        } else if (item instanceof GroupHead) {
            GroupHead group = (GroupHead) item;
            v.setText(group.getHeadName());
        }
    }

    /**
     * Only the fields for its own row type are filled, so groupName is null on app rows and logo
     * and name are null on header rows.
     */
    class ViewHolder {
        MyCircleImageView logo;
        TextView name;
        TextView groupName;
        String logoKey;

        public ViewHolder(View v) {
            v.setTag(this);
        }
    }
}

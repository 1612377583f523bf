/*
 * Shows club entries in a list as either section headers or group rows, choosing the layout from
 * each entry's header flag. newView inflates the matching layout, builds a ViewHolder and stores
 * it in the view's tag, and bindView reads that holder back to fill the icon, the name and the
 * icon area's visibility. The click listener is attached only in newView, and the static forward
 * value is read at bind time and shared by every adapter instance.
 */
package com.zaltavio.hebeizy.group;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaltavio.hebeizy.R;
import com.zaltavio.hebeizy.group.entities.ClubEntity;

import java.util.List;

public class GroupTeamAdapter extends BasicAdapter<ClubEntity> {

    /**
     * fixed set values
     */
    public static final int VIEW_TYPE_COUNT = 2;
    /**
     * Type values must stay in the range 0 to VIEW_TYPE_COUNT minus one, as Android's adapter
     * requires.
     */
    public static final int VIEW_TYPE_HEADER = 0;
    public static final int VIEW_TYPE_ITEM = 1;
    /**
     * Static, so setting it on one adapter affects how every adapter binds its rows from then on.
     */
    public static String forward;

    @Override
    public int getViewTypeCount() {
        return VIEW_TYPE_COUNT;
    }

    @Override
    public int getItemViewType(int position) {
        // A null list or a null entry counts as an ordinary item row.
        ClubEntity item = dataList != null ? dataList.get(position) : null;
        return item != null && item.isHeader() ? VIEW_TYPE_HEADER : VIEW_TYPE_ITEM;
    }

    public void setForward(String bb) {
        forward = bb;
    }

    public GroupTeamAdapter(List<ClubEntity> dataList) {
        super(dataList);
    }

    public GroupTeamAdapter() {
        super(null);
    }

    private View.OnClickListener clickListener;

    public void setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    protected View newView(ClubEntity data, int position) {
        int resId = data != null && data.isHeader() ? R.layout.list_section_header : R.layout.list_group_item;
        View view = inflater.inflate(resId, null);
        ViewHolder holder = new ViewHolder(view);
        if (holder.iconArea != null) {
            // The listener is read only here, so set it before rows are created; views built
            // earlier keep the old listener.
            holder.iconArea.setOnClickListener(clickListener);
        }
        view.setTag(holder);
        return view;
    }

    @Override
    protected View bindView(ClubEntity data, View view) {
        // The holder comes from the tag set in newView; a view without one is returned unchanged.
        ViewHolder holder = (ViewHolder) view.getTag();
        if (holder != null) {
            holder.bindData(data);
        }
        return view;
    }

    private static class ViewHolder {
        private ImageView icon;
        private TextView name;
        private ViewGroup iconArea;

        public ViewHolder(View view) {
            icon = (ImageView) view.findViewById(R.id.icon);
            name = (TextView) view.findViewById(R.id.name);
            iconArea = (ViewGroup) view.findViewById(R.id.icon_area);
        }

        public void bindData(ClubEntity data) {
            if (icon != null) {
                if (data.isGroup()) {
                    icon.setImageResource(R.drawable.quntaolun_icon);// 群
                } else if (data.isTeam()) {
                    icon.setImageResource(R.drawable.taolunzutubiao_icon);// 讨论组
                }
            }

            if (name != null) {
                name.setText(data.clubname);
            }

            if (iconArea != null) {
                // The icon area is visible only for team header entries.
                if (data.isTeamHeader()) {
                    iconArea.setVisibility(View.VISIBLE);
                } else {
                    iconArea.setVisibility(View.GONE);
                }

                // This check runs last, so forward equal to "yes" hides the area even on a team
                // header.
                if (("yes").equals(forward)) {
                    iconArea.setVisibility(View.GONE);
                }
            }
        }
    }
}

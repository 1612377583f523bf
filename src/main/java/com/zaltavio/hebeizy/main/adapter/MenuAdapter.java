/*
 * Supplies a fixed seven-row menu whose labels and icons come from two parallel resource-id arrays
 * indexed by row position. getView binds each row through a recycled ViewHolder. For the row whose
 * label matches a fixed text, it asks the OtherAppListServiceHelper created in the constructor
 * whether to show a "1" marker. notifyCount reads the helper's count again and invalidates the
 * list.
 */
package com.zaltavio.hebeizy.main.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaltavio.hebeizy.R;
import com.zaltavio.hebeizy.deamon.OtherAppListServiceHelper;

public class MenuAdapter extends BaseAdapter {

    /**
     * mText and mImgs must keep the same length and order, because getCount uses mText's length
     * and getView reads both arrays at the same position.
     */
    private Integer[] mText = {R.string.person_message, R.string.setting_password, R.string.setting, R.string.maintian, R.string.install, R.string.helper, R.string.feedback};

    private Integer[] mImgs = {R.drawable.icon_frontset_manmess, R.drawable.icon_frontset_changepassword, R.drawable.icon_frontset_set, R.drawable.icon_frontset_maintain, R.drawable.icon_frontset_install, R.drawable.icon_frontset_helper, R.drawable.icon_frontset_feedback};

    private Context mContext;

    private int otherAppCount;

    private OtherAppListServiceHelper helper;

    private View convertView;

    public MenuAdapter(Context c) {
        mContext = c;

        helper = new OtherAppListServiceHelper(mContext);
        otherAppCount = helper.getOtherAppCanInstalledCount();

    }

    @Override
    public int getCount() {
        return mText.length;
    }

    @Override
    public Object getItem(int position) {
        // The position itself serves as the item, since the menu has no separate data objects.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.main_app_list_item, null);
            holder = new ViewHolder();
            holder.imgView = (ImageView) convertView.findViewById(R.id.menu_item_Img);
            holder.textView = (TextView) convertView.findViewById(R.id.menu_item_Text);
            holder.otherAppCountTxt = (TextView) convertView.findViewById(R.id.menu_otherAppCount);
            holder.gap = (View) convertView.findViewById(R.id.menu_item_gap);
            convertView.setTag(holder);
            this.convertView = convertView;
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.textView.setText(mText[position]);
        // The comparison uses the label after it is resolved from resources, so these checks match
        // only when the shown string equals these literal texts.
        if (holder.textView.getText().equals("密码修改") || holder.textView.getText().equals("应用安装")) {
            holder.gap.setVisibility(View.VISIBLE);
        }
        holder.imgView.setBackgroundResource(mImgs[position]);
        //提示
        if (holder.textView.getText().equals("应用安装")) {
            // When the helper says to show the marker its text is always "1"; otherwise the marker
            // is hidden.
            if (helper.isShowNum1()) {
                holder.otherAppCountTxt.setVisibility(View.VISIBLE);
                holder.otherAppCountTxt.setText("1");
            } else {
                holder.otherAppCountTxt.setVisibility(View.GONE);
            }

        }



        return convertView;
    }

    class ViewHolder {
        ImageView imgView;
        TextView textView;
        TextView otherAppCountTxt;
        View gap;
    }




    public void notifyCount() {
        otherAppCount = helper.getOtherAppCanInstalledCount();
        // Invalidating makes the list rebuild its rows, so getView runs again for every visible
        // row.
        notifyDataSetInvalidated();
    }
}

/*
 * Backs a sectioned list whose rows are string maps: each map's "view_type" value picks either a
 * header row or one of the data row kinds, and getView inflates and recycles a separate layout per
 * kind. Data rows show the "name" text and an icon taken from a local resource id, from a remote
 * image path loaded through Glide, or from a default drawable. Header rows show only the name.
 */
package com.zaltavio.hebeizy.contact.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zaltavio.hebeizy.R;

import java.util.List;
import java.util.Map;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

public class SelectCompanyAdapter extends BaseAdapter {

    public static int VIEWTYPE_HEADER = 0;
    public static int VIEWTYPE_DATA_COMPANY = 1;
    public static int VIEWTYPE_DATA_FRIEND = 2;
    public static int VIEWTYPE_DATA_GROUP = 3;
    public static int VIEWTYPE_DATA_SHOUCANG = 4;

    private List<Map<String, String>> mList;
    private Context mContext;

    public interface HeaderIconClickListener {
        public void onClick(Map<String, String> map);
    }

    private HeaderIconClickListener mIconClickListener;
    private int[] companyImage = new int[]{R.drawable.gongsixinwen_icon, R.drawable.zhangjiakou_icon1, R.drawable.shijiazhuang_icon1, R.drawable.baoding_icon1, R.drawable.xiaomishu_icon3, R.drawable.hezuohuoban_icon};
    /**
     * Must match the five VIEWTYPE values 0 to 4, because ListView keeps one recycle pool per view
     * type.
     */
    private int viewTypeCount = 5;

    public SelectCompanyAdapter(Context context, List<Map<String, String>> ls) {
        mList = ls;
        mContext = context;
    }

    //显示列表应该有多少项
    public int getCount() {
        return mList != null ? mList.size() : 0;
    }

    //获取当前位置的item内容
    public Map getItem(int position) {
        return mList != null ? mList.get(position) : null;
    }


    //返回需要显示列表项的类型总数
    @Override
    public int getViewTypeCount() {
        return viewTypeCount;
    }

    @Override
    public int getItemViewType(int position) {
        return Integer.parseInt(mList.get(position).get("view_type"));
    }

    //获取当前item的ID
    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        int type = getItemViewType(position);
        // Every data row type, VIEWTYPE_DATA_GROUP included, shares the same item layout.
        if (type == VIEWTYPE_DATA_COMPANY || type == VIEWTYPE_DATA_FRIEND || type == VIEWTYPE_DATA_GROUP || type == VIEWTYPE_DATA_SHOUCANG) {
            ViewHolder holder;
            //加载条目的布局

            if (convertView == null) {
                convertView = View.inflate(mContext, R.layout.item_home, null);
                holder = new ViewHolder();

                holder.name = (TextView) convertView.findViewById(R.id.id_num);
                holder.icon = (ImageView) convertView.findViewById(R.id.company_icon);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            //获取当前位置的项
            Map<String, String> data = getItem(position);
            if (data != null) {
                holder.name.setText(data.get("name"));
                // How the icon is chosen, for example: a res_id of "0", or no res_id at all,
                // leaves resId at 0, so an "iconPath" entry is tried next; with neither, the
                // default drawable is used.
                int resId = 0;
                if (data.containsKey("res_id")) {
                    // Throws NumberFormatException when "res_id" is present but is not an integer.
                    resId = Integer.parseInt(data.get("res_id"));
                }
                if (resId != 0) {
                    holder.icon.setImageResource(resId);
                } else if (data.get("iconPath") != null) {
                    // The map's relative "iconPath" is appended to a fixed server prefix.
                    String imagePath = "http://portal.example:8090/middleware/" + data.get("iconPath");
                    // Shows the default drawable while loading and on failure, fades the image in
                    // over 100 ms and crops the result to a circle.
                    Glide.with(mContext).load(imagePath).crossFade(100).placeholder(R.drawable.gongsixinwen_icon).error(R.drawable.gongsixinwen_icon).bitmapTransform(new CropCircleTransformation(mContext)).into(holder.icon);
                } else {
                    holder.icon.setImageResource(R.drawable.gongsixinwen_icon);
                }
            }

        } else if (type == VIEWTYPE_HEADER) {
            ViewHolder holder;
            // Header rows reuse ViewHolder but look up and fill only its name field.
            if (convertView == null) {
                convertView = View.inflate(mContext, R.layout.group_header_item, null);
                holder = new ViewHolder();

                holder.name = (TextView) convertView.findViewById(R.id.group_name);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            Map<String, String> data = getItem(position);
            if (data != null) {
                holder.name.setText(data.get("name"));
            }

        }
        return convertView;
    }

    class ViewHolder {

        ImageView icon;
        TextView name;
        TextView mobile;

    }
}

/*
 * Binds a list of CMSData to rows of the cms_child_item layout. Each row shows the title with any
 * search words highlighted, and an attachment icon worked out from the atts JSON. Time labels and
 * badges depend on the list type given at construction. updateData swaps in a new list and query
 * and then redraws. getView reuses recycled rows through a ViewHolder stored as the view tag.
 */
package com.zaltavio.hebeizy.cms.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaltavio.android.utils.DateUtils;
import com.zaltavio.android.utils.StringUtils;
import com.zaltavio.hebeizy.R;
import com.zaltavio.hebeizy.cms.CMSData;

import java.util.List;

import org.json.JSONArray;

public class CMSListAdapter extends BaseAdapter {
    private List<CMSData> mCmsDatas;
    private Context mContext;
    /**
     * Space-separated words to highlight in titles; null or blank turns highlighting off.
     */
    private String mQuery = null;
    /**
     * List type code: 31 shows start and end times, -1 shows status icons, and any other value
     * shows only the creation time.
     */
    private int mType;

    public CMSListAdapter(List<CMSData> CmsDatas, Context context, String query, int type) {
        this.mCmsDatas = CmsDatas;
        this.mContext = context;
        this.mQuery = query;
        this.mType = type;
    }

    @Override
    public int getCount() {
        return mCmsDatas != null ? mCmsDatas.size() : 0;
    }

    @Override
    public CMSData getItem(int position) {
        // A null list gives a null item, which getView checks before binding.
        return mCmsDatas != null ? mCmsDatas.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Replaces both the list and the query and redraws the rows; the given list reference is kept,
     * not copied here.
     */
    public void updateData(List<CMSData> CMSDatas, String query) {
        this.mCmsDatas = CMSDatas;
        this.mQuery = query;
        notifyDataSetChanged();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A row is inflated only when no recycled view is offered, and its child views are cached
        // in a ViewHolder tag so recycled rows skip findViewById.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.cms_child_item, null);
            holder = new ViewHolder();

            holder.title = (TextView) convertView.findViewById(R.id.cms_notification_title);
            holder.attachTag = (ImageView) convertView.findViewById(R.id.cms_attach_tag);
            holder.favourTag = (CheckBox) convertView.findViewById(R.id.cms_favour_tag);
            holder.createTime = (TextView) convertView.findViewById(R.id.cms_create_time);
            holder.endTime = (TextView) convertView.findViewById(R.id.cms_end_time);
            holder.newTag = (ImageView) convertView.findViewById(R.id.cms_new_tag);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }


        CMSData cmsData = getItem(position);

        if (cmsData != null) {
            String title = cmsData.getTitl();
            // Html.fromHtml strips markup, so the highlight offsets below are computed on the
            // visible text.
            String spannedTitle = Html.fromHtml(title).toString();
            if (StringUtils.hasText(mQuery)) {
                String[] queryArray = mQuery.split(" ");//用空格分割查询字符串
                SpannableString spannableTitile = new SpannableString(spannedTitle);
                for (int i = 0; i < queryArray.length; i++) {
                    if (" ".equals(queryArray[i])) {

                    } else {
                        // Only the first occurrence of each word is marked; for example, title
                        // "Annual plan" with query "plan" gives index 7, so white text on blue
                        // covers offsets 7 to 11.
                        int index = spannedTitle.indexOf(queryArray[i]);
                        if (index >= 0) {
                            ForegroundColorSpan foreColor = new ForegroundColorSpan(Color.WHITE);
                            spannableTitile.setSpan(foreColor, index, queryArray[i].length() + index, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            spannableTitile.setSpan(new BackgroundColorSpan(Color.BLUE), index, queryArray[i].length() + index, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                    }
                }
                holder.title.setText(spannableTitile);
            } else {
                holder.title.setText(spannedTitle);
            }

            // Visibility is set in both branches because a recycled row may still carry the state
            // of an earlier item.
            if (hasOfficeDoc(cmsData.getAtts())) {
                holder.attachTag.setVisibility(View.VISIBLE);
            } else {
                holder.attachTag.setVisibility(View.GONE);
            }


            if (mType == 31) {
                // Type 31 shows both the begin and the end time, and the new badge follows
                // isNewCms.
                holder.createTime.setText("开始：" + DateUtils.rebuildTime(cmsData.getBgtm()));
                holder.endTime.setText("结束：" + DateUtils.rebuildTime(cmsData.getEdtm()));
                holder.endTime.setVisibility(View.VISIBLE);
                //news
                if (cmsData.isNewCms()) {
                    holder.newTag.setVisibility(View.VISIBLE);
                } else {
                    // INVISIBLE keeps the badge's space, so the row layout does not shift between
                    // items.
                    holder.newTag.setVisibility(View.INVISIBLE);
                }


            } else {//公文

                //同时处理了 -1的待办或已办 的角标问题

                if (mType == -1) {
                    if (cmsData.getStatus() == -1) {
                        holder.newTag.setVisibility(View.VISIBLE);
                    } else {
                        holder.newTag.setVisibility(View.INVISIBLE);
                    }

                    // The icon is forced visible here, overriding the hasOfficeDoc result above,
                    // because in this list it shows handling state.
                    holder.attachTag.setVisibility(View.VISIBLE);

                    if (cmsData.isCanOpen()) {
                        // The dispose icon shows only when the item can be opened, its status is
                        // -1 and handle is not 1. An openable item otherwise gets the read-only
                        // icon, and an item that cannot be opened gets undispose.
                        if (cmsData.getStatus() == -1 && cmsData.getHandle() != 1) {
                            holder.attachTag.setImageResource(R.drawable.dispose);
                        } else {
                            holder.attachTag.setImageResource(R.drawable.list_onlyread);
                        }
                    } else {
                        holder.attachTag.setImageResource(R.drawable.undispose);
                    }

                } else {
                    // For other types the badge shows only for new items whose status is not 1.
                    if (cmsData.isNewCms() && cmsData.getStatus() != 1) {
                        holder.newTag.setVisibility(View.VISIBLE);
                    } else {
                        holder.newTag.setVisibility(View.INVISIBLE);
                    }
                }

                holder.createTime.setText(DateUtils.rebuildTime((cmsData.getCrtm())));
                // Hidden because only one time is shown for these types.
                holder.endTime.setVisibility(View.GONE);
            }


        }

        return convertView;
    }


    /**
     * Parses atts as a JSON array of names and returns true at the first name that is not
     * "CONTENT" and does not end in jpg, gif or png in all-lower or all-upper case. For example,
     * ["CONTENT","a.png","b.doc"] returns true at "b.doc", while ["a.JPG"] returns false. A parse
     * failure prints the stack trace and returns false.
     */
    public boolean hasOfficeDoc(String atts) {

        try {
            JSONArray array = new JSONArray(atts);
            for (int i = 0; i < array.length(); i++) {
                String att = array.getString(i);
                if ("CONTENT".equals(att) || att.endsWith("jpg") || att.endsWith("JPG") || att.endsWith("gif") || att.endsWith("GIF") || att.endsWith("png") || att.endsWith("PNG")) {//屏蔽一下内容
                } else {
                    return true;
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;


    }

    /**
     * Caches the row's child views so a recycled row is bound without looking them up again.
     */
    class ViewHolder {
        TextView title;
        ImageView attachTag;
        CheckBox favourTag;
        TextView createTime;
        TextView endTime;
        ImageView newTag;

    }

}

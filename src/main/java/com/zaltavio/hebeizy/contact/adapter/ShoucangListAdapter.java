/*
 * Lists employee records with a name, an avatar and, when permitted, a phone number. Tapping the
 * row opens the contact detail screen for the employee's USERNAME, and tapping the number starts a
 * call to the trimmed MOBILE value. Avatars are loaded from the server when SHOWPICTURE is "1";
 * otherwise a default picture for the employee's gender is shown.
 */
package com.zaltavio.hebeizy.contact.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zaltavio.android.utils.StringUtils;
import com.zaltavio.hebeizy.DBBean.B_EMPLOYEE;
import com.zaltavio.hebeizy.R;
import com.zaltavio.hebeizy.contact.ContactDetail;
import com.zaltavio.hebeizy.utils.PermisionQueryUtil;

import java.util.List;

public class ShoucangListAdapter extends BaseAdapter {
    private List<B_EMPLOYEE> mList;
    private Context mContext;

    public ShoucangListAdapter(List<B_EMPLOYEE> ls, Context context) {
        mList = ls;
        mContext = context;
    }

    @Override
    public int getCount() {
        // A null list reports zero rows, so getView, which reads mList without a null check, is
        // not reached for it.
        return mList != null ? mList.size() : 0;
    }

    @Override
    public Object getItem(int i) {
        return mList != null ? mList.get(i) : null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        final ViewHolder holder;
        if (view == null) {
            view = View.inflate(mContext, R.layout.contact_personnel_list, null);
            holder = new ViewHolder();
            holder.personnel_name = (TextView) view.findViewById(R.id.personnel_name);
            holder.personnel_icon = (ImageView) view.findViewById(R.id.personnel_icon);
            holder.personnel_telp = (TextView) view.findViewById(R.id.personnel_telp);
            holder.linlayout = (LinearLayout) view.findViewById(R.id.linlayout);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        //读取数据
        final B_EMPLOYEE employee = mList.get(i);

        holder.personnel_name.setText(employee.REALNAME);
        // Listeners are set on every bind, not only on inflate, so taps on a recycled row reach
        // the employee now shown there rather than an earlier one.
        holder.linlayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ContactDetail.start(mContext, employee.USERNAME);
            }
        });
        holder.personnel_telp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ContactDetail.startCallAction(StringUtils.trim(employee.MOBILE), mContext);
            }
        });
        String headurl = "http://portal.example:8090/middleware/" + employee.PICTUREPATH;
        // SEX "2" selects the female default drawable; any other value, null included, selects the
        // male one.
        if ("2".equals(employee.SEX)) {
            // Appending "" turns SHOWPICTURE into a string whatever its type, so a null field
            // becomes "null" and falls to the default-image branch.
            if ("1".equals(employee.SHOWPICTURE + "")) {
                Glide.with(mContext).load(headurl).error(R.drawable.nvsheng_icon96).into(holder.personnel_icon);
            } else {
                // Cancels any Glide request still pending on this recycled ImageView so that it
                // cannot later replace the default drawable set below.
                Glide.clear(holder.personnel_icon);
                holder.personnel_icon.setImageResource(R.drawable.nvsheng_icon96);
            }
        } else {
            if ("1".equals(employee.SHOWPICTURE + "")) {
                Glide.with(mContext).load(headurl).error(R.drawable.nansheng_icon96).into(holder.personnel_icon);
            } else {
                Glide.clear(holder.personnel_icon);
                holder.personnel_icon.setImageResource(R.drawable.nansheng_icon96);
            }
        }
        // A row with exactly this REALNAME gets a fixed icon resource, set after the avatar logic
        // above.
        if ("微门户小秘书".equals(employee.REALNAME)) {
            holder.personnel_icon.setImageResource(R.drawable.xiaomishu_icon3);
        }
        // The number is shown only when the permission check on POSITIONID passes; otherwise the
        // view is hidden, which also clears a number left over from a recycled row.
        if (PermisionQueryUtil.checkPosisionPermision(mContext, employee.POSITIONID)) {
            holder.personnel_telp.setText(employee.MOBILE);
            holder.personnel_telp.setVisibility(View.VISIBLE);
        } else {
            holder.personnel_telp.setVisibility(View.GONE);
        }
        return view;
    }

    class ViewHolder {
        TextView personnel_name;
        ImageView personnel_icon;
        TextView personnel_telp;
        LinearLayout linlayout;
    }
}

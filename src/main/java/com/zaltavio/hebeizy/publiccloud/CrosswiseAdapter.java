/*
 * Shows a RecyclerView of people given as user-name strings, plus an "添加" entry that shows the
 * invite icon. Each other name is looked up in the local B_EMPLOYEE table through LitePal. Its
 * real name is shown, and its avatar is loaded from the server with Glide. Clicks go to an
 * optional listener that must be set before items are bound.
 */
package com.zaltavio.hebeizy.publiccloud;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zaltavio.hebeizy.DBBean.B_EMPLOYEE;
import com.zaltavio.hebeizy.R;

import java.util.List;

import org.litepal.crud.DataSupport;

public class CrosswiseAdapter extends RecyclerView.Adapter<CrosswiseAdapter.ViewHolder> {
    private OnItemClickLitener mOnItemClickLitener;
    Context context;

    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

    private LayoutInflater mInflater;
    private List<String> list_tv;

    public CrosswiseAdapter(Context context, List<String> list) {
        this.context = context;
        mInflater = LayoutInflater.from(context);
        list_tv = list;
    }

    @Override
    public int getItemCount() {
        return list_tv.size();
    }

    @Override
    public CrosswiseAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = mInflater.inflate(R.layout.crosswise_item, viewGroup, false);
        ViewHolder viewHolder = new ViewHolder(view);
        viewHolder.mImg = (ImageView) view.findViewById(R.id.gall_riv);
        viewHolder.mTxt = (TextView) view.findViewById(R.id.gall_tv);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int position) {
        if (list_tv.get(position).equals("添加")) {
            viewHolder.mImg.setImageResource(R.drawable.yaoqing_icon);
            viewHolder.mTxt.setText(list_tv.get(position));
        } else {
            // Takes the first B_EMPLOYEE row whose USERNAME equals the string; when none matches,
            // this call leaves the text and image as they were.
            List<B_EMPLOYEE> b_list = DataSupport.where("USERNAME = ?", list_tv.get(position)).limit(1).find(B_EMPLOYEE.class);
            if (b_list.size() != 0) {
                final B_EMPLOYEE employee = b_list.get(0);
                viewHolder.mTxt.setText(employee.REALNAME);
                // PICTUREPATH is appended to the server base, so "img/a.jpg" loads
                // …/hbmiddleware/img/a.jpg. If loading fails, SEX "2" falls back to nvsheng_icon96
                // and any other value to nansheng_icon96.
                String headurl = "http://checkin.example:8090/hbmiddleware/" + employee.PICTUREPATH;
                if (employee.SEX.equals("2")) {
                    Glide.with(context).load(headurl).error(R.drawable.nvsheng_icon96).into(viewHolder.mImg);
                } else {
                    Glide.with(context).load(headurl).error(R.drawable.nansheng_icon96).into(viewHolder.mImg);
                }
            }
        }

        //如果设置了回调，则设置点击事件
        if (mOnItemClickLitener != null) {
            // The listener is read at bind time, so one set later only takes effect when an item
            // binds again. The position reported is the one captured at that bind.
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnItemClickLitener.onItemClick(viewHolder.itemView, position);
                }
            });
        }


    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView mImg;
        TextView mTxt;

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

    public interface OnItemClickLitener {
        void onItemClick(View view, int position);
    }
}

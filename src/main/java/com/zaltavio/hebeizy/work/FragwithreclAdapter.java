/*
 * Shows a list of OAEntivity.ListBean records as RecyclerView rows inflated from
 * fragwithrecl_item. Each row has a task-and-item title, a type, a creation time, a flat name, a
 * circle-cropped icon fetched from the middleware server, and a red marker that appears only for
 * status 1. RecyclerView calls onCreateViewHolder to inflate a row and cache its views in
 * MViewHolder, then onBindViewHolder to fill it, and getItemCount gives the list size. Taps reach
 * a caller only if an OnItemClickLitener is registered through setOnItemClickLitener before the
 * rows are bound.
 */
package com.zaltavio.hebeizy.work;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zaltavio.hebeizy.R;
import com.zaltavio.hebeizy.work.entity.OAEntivity;

import java.util.List;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

public class FragwithreclAdapter extends RecyclerView.Adapter<FragwithreclAdapter.MViewHolder>
{

    private LayoutInflater mInflater;
    /**
     * The adapter keeps a reference to the caller's list and reads it on every bind and count, so
     * the caller must use RecyclerView's notify methods after changing it.
     */
    private List<OAEntivity.ListBean> mDatas;

    /**
     * Kept for Glide.with, which ties each image request to this context's lifecycle.
     */
    Context context;
    public FragwithreclAdapter(Context context,List<OAEntivity.ListBean> datas){
        this.context = context;
        mInflater = LayoutInflater.from(context);
        mDatas = datas;
    }


    @Override
    public MViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        MViewHolder holder = new MViewHolder(mInflater.inflate(
                R.layout.fragwithrecl_item, parent, false));
        return holder;
    }


    @Override
    public void onBindViewHolder(final MViewHolder holder, final int position)
    {
        // The title joins two fields with a hyphen, so a task "Review" and an item "Budget" show
        // as "Review-Budget". A null field prints as "null" through string concatenation.
        holder.tv_name.setText(mDatas.get(position).getTaskName()+"-"+mDatas.get(position).getItemName());
        holder.tv_des.setText(mDatas.get(position).getTaskType());
        holder.tv_time.setText(mDatas.get(position).getCreateTime());
        holder.tv_task.setText(mDatas.get(position).getFlatName());

        // The URL is the middleware base with getSysIcon() appended. hehualogo shows while the
        // image loads and if the load fails, and CropCircleTransformation crops the bitmap to a
        // circle.
        Glide.with(context)
                .load("http://portal.example:8090/hbmiddleware/"+ mDatas.get(position).getSysIcon())
                .crossFade(100)
                .placeholder(R.drawable.hehualogo)
                .error(R.drawable.hehualogo)
                .bitmapTransform(new CropCircleTransformation(context))
                .into(holder.iv_tb);
        // Both branches set the visibility because holders are recycled. Without the else branch,
        // a row reused from a status-1 item would keep showing its red marker.
        if (mDatas.get(position).getStatus()==1){
            holder.tv_xhd.setVisibility(View.VISIBLE);
        }else {
            holder.tv_xhd.setVisibility(View.GONE);
        }
        // 如果设置了回调，则设置点击事件
        if (mOnItemClickLitener != null)
        {
            // Listeners are attached only when a callback exists at bind time. Rows bound before
            // setOnItemClickLitener get no listener until they are bound again. The click reports
            // the position captured in this bind.
            holder.itemView.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    mOnItemClickLitener.onItemClick(holder.itemView, position);
                }
            });

            // Returning true consumes the long press, so it is not also delivered as a click.
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener()
            {
                @Override
                public boolean onLongClick(View v)
                {

                    return true;
                }
            });
        }

    }

    @Override
    public int getItemCount()
    {
        return mDatas.size();
    }

    /**
     * The six child views are looked up once per inflation, so later binds reuse them instead of
     * calling findViewById again.
     */
    class MViewHolder extends RecyclerView.ViewHolder
    {

        ImageView iv_tb;
        TextView tv_name;
        TextView tv_des;
        TextView tv_time;
        TextView tv_task;
        TextView tv_xhd;

        public MViewHolder(View view)
        {
            super(view);
            iv_tb = (ImageView) view.findViewById(R.id.fragwithrecl_iv_tb);
            tv_name = (TextView) view.findViewById(R.id.fragwithrecl_tv_name);
            tv_des = (TextView) view.findViewById(R.id.fragwithrecl_tv_des);
            tv_time = (TextView) view.findViewById(R.id.fragwithrecl_tv_time);
            tv_task = (TextView) view.findViewById(R.id.fragwithrecl_tv_task);
            tv_xhd = (TextView) view.findViewById(R.id.fragwithrecl_tv_xhd);
            // The marker's red background is set once per holder, not on every bind, because it
            // does not depend on the item.
            tv_xhd.setBackgroundColor(Color.RED);
        }


    }

    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener)
    {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

    /**
     * Stays null until setOnItemClickLitener is called; onBindViewHolder checks it before wiring
     * any click.
     */
    private OnItemClickLitener mOnItemClickLitener;

    public interface OnItemClickLitener
    {
        /**
         * Receives the row's itemView and the adapter position that was current when the row was
         * bound.
         */
        void onItemClick(View view, int position);
    }

}

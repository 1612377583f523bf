/*
 * Shows WordMulvliebiaoEntity.DirectoryListBean entries as RecyclerView rows inflated from
 * fragwithrecl_wordc_item. Each row has the entry's name next to a circle-cropped icon. Every bind
 * first sends a Glide request for the bare middleware base URL, with hehualogo as placeholder and
 * error image. For positions 0 to 3, a second request into the same ImageView replaces the first
 * and uses a drawable chosen by position. Rows are created, bound and counted in the usual
 * RecyclerView cycle. Taps go to an OnItemClickLitener registered through setOnItemClickLitener.
 */
package com.zaltavio.hebeizy.work;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zaltavio.hebeizy.R;
import com.zaltavio.hebeizy.work.entity.WordMulvliebiaoEntity;

import java.util.List;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

public class FragwithreclAdapter_wordc extends RecyclerView.Adapter<FragwithreclAdapter_wordc.MViewHolder>
{

    private LayoutInflater mInflater;
    /**
     * The list is held by reference; its size drives getItemCount and its entries supply the row
     * names.
     */
    private List<WordMulvliebiaoEntity.DirectoryListBean> mDatas;

    /**
     * Used by every Glide.with call in onBindViewHolder.
     */
    Context context;
    public FragwithreclAdapter_wordc(Context context, List<WordMulvliebiaoEntity.DirectoryListBean> datas){
        this.context = context;
        mInflater = LayoutInflater.from(context);
        mDatas = datas;
    }


    @Override
    public MViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        MViewHolder holder = new MViewHolder(mInflater.inflate(
                R.layout.fragwithrecl_wordc_item, parent, false));
        return holder;
    }


    @Override
    public void onBindViewHolder(final MViewHolder holder, final int position)
    {
        holder.tv_name.setText(mDatas.get(position).getName());
        // No per-entry path is appended, so the icon depends only on the fixed base URL and the
        // chosen drawables, never on the entry itself.
        Glide.with(context)
                .load("http://portal.example:8090/hbmiddleware/")
                .crossFade(100)
                .placeholder(R.drawable.hehualogo)
                .error(R.drawable.hehualogo)
                .bitmapTransform(new CropCircleTransformation(context))
                .into(holder.iv_tb);
        // Glide cancels the earlier request for the same target view, so for positions 0 to 3 this
        // later request wins and its drawable replaces hehualogo. For example, position 2 shows
        // yingxiao_icon while loading or on error. From position 4 on, no branch matches and the
        // hehualogo request stays.
        if (position==0) {
            Glide.with(context)
                    .load("http://portal.example:8090/hbmiddleware/")
                    .crossFade(100)
                    .placeholder(R.drawable.gongzhongfuwu_icon1)
                    .error(R.drawable.gongzhongfuwu_icon1)
                    .bitmapTransform(new CropCircleTransformation(context))
                    .into(holder.iv_tb);
        }else if (position==1) {
            Glide.with(context)
                    .load("http://portal.example:8090/hbmiddleware/")
                    .crossFade(100)
                    .placeholder(R.drawable.wendangzhongxin_icon)
                    .error(R.drawable.wendangzhongxin_icon)
                    .bitmapTransform(new CropCircleTransformation(context))
                    .into(holder.iv_tb);
        }else if (position==2) {
            Glide.with(context)
                    .load("http://portal.example:8090/hbmiddleware/")
                    .crossFade(100)
                    .placeholder(R.drawable.yingxiao_icon)
                    .error(R.drawable.yingxiao_icon)
                    .bitmapTransform(new CropCircleTransformation(context))
                    .into(holder.iv_tb);
        }else if (position==3) {
            Glide.with(context)
                    .load("http://portal.example:8090/hbmiddleware/")
                    .crossFade(100)
                    .placeholder(R.drawable.wendangzhongxin_icon1)
                    .error(R.drawable.wendangzhongxin_icon1)
                    .bitmapTransform(new CropCircleTransformation(context))
                    .into(holder.iv_tb);
        }



        // 如果设置了回调，则设置点击事件
        if (mOnItemClickLitener != null)
        {
            // The click reports the position captured in this bind together with the row's
            // itemView.
            holder.itemView.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    mOnItemClickLitener.onItemClick(holder.itemView, position);
                }
            });

            // Returning true consumes the long press so it does not also count as a click; nothing
            // else happens.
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
        // The count follows the list passed to the constructor, so rows beyond index 3 are still
        // shown, but with the default icon.
        return mDatas.size();
    }

    /**
     * Caches the icon and name views once per inflated row.
     */
    class MViewHolder extends RecyclerView.ViewHolder
    {

        ImageView iv_tb;
        TextView tv_name;

        public MViewHolder(View view)
        {
            super(view);
            iv_tb = (ImageView) view.findViewById(R.id.fragwithrecl_wordc_item_ivtb);
            tv_name = (TextView) view.findViewById(R.id.fragwithrecl_wordc_item_tvname);
        }


    }

    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener)
    {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

    /**
     * Null until setOnItemClickLitener is called; rows are given click listeners only while it is
     * set.
     */
    private OnItemClickLitener mOnItemClickLitener;

    public interface OnItemClickLitener
    {
        /**
         * Receives the row's itemView and its position at bind time.
         */
        void onItemClick(View view, int position);
    }

}

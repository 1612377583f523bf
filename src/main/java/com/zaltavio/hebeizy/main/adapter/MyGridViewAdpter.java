/*
 * Feeds one page of a paged grid of work functions. The full function list is shared by every
 * page, and mIndex and mPargerSize pick the slice this adapter shows. Each cell shows the
 * function's logo, loaded with Glide and cropped to a circle, its name, and a red counter badge.
 * Only the TYDB function can show that badge, and its number comes from a static count on
 * HomePageFragment.
 */
package com.zaltavio.hebeizy.main.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zaltavio.hebeizy.R;
import com.zaltavio.hebeizy.main.HomePageFragment;
import com.zaltavio.hebeizy.view.CircleView;
import com.zaltavio.hebeizy.work.entity.MyWorkEntity;

import java.util.List;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

/**
 * 我的工作界面的gridview的adapter
 */

public class MyGridViewAdpter extends BaseAdapter {

    private Context context;
    private List<MyWorkEntity.PowerBean.AppSystemBean.FuncsBean> lists;
    private int mIndex;
    private int mPargerSize;


    public MyGridViewAdpter(Context context, List<MyWorkEntity.PowerBean.AppSystemBean.FuncsBean> lists, int mIndex, int mPargerSize) {
        this.context = context;
        this.lists = lists;
        this.mIndex = mIndex;
        this.mPargerSize = mPargerSize;

    }
    @Override
    public int getCount() {
        // A page holds mPargerSize items unless the list ends inside it: with 10 items and a page
        // size of 8, page 0 shows 8 and page 1 shows 10 - 8 = 2.
        return lists.size()>(mIndex+1)*mPargerSize?mPargerSize:lists.size()-mIndex*mPargerSize;
    }

    @Override
    public MyWorkEntity.PowerBean.AppSystemBean.FuncsBean getItem(int position) {
        // Positions are relative to the page, so the page start is added to index the shared list;
        // getItemId uses the same absolute index.
        return lists.get(mIndex * mPargerSize+position);
    }

    @Override
    public long getItemId(int position) {
        return mIndex*mPargerSize+position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder holder;
        if (view == null) {
            holder = new ViewHolder();
            view = View.inflate(context, R.layout.gallery_item, null);
            holder.mImg = (ImageView) view.findViewById(R.id.gall_riv);
            holder.mTxt = (TextView) view.findViewById(R.id.gall_tv);
            holder.tv_xhd = (CircleView) view.findViewById(R.id.gall_tv_xhd);
            holder.tv_xhd.setBackgroundColor(Color.RED);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // pos is the absolute index of this cell in the shared list, used for every lookup below.
        int pos=position + mIndex * mPargerSize;
        // The entry with this name uses a local drawable. Every other entry loads its logo by
        // appending the file name to a fixed server path, and shows the placeholder drawable while
        // loading or on error.
        if(lists.get(pos).getFuncName().equals("编辑应用")){
            holder.mImg.setImageResource(R.drawable.custom_ad);
        } else {
            Glide.with(context).load("http://files.example:8090/hbmiddleware/" + lists.get(pos).getFuncLogo()).crossFade(100).
                    placeholder(R.drawable.hehualogo).error(R.drawable.hehualogo)
                    .bitmapTransform(new CropCircleTransformation(context)).into(holder.mImg);
        }

        // The badge visibility is set in every branch because a recycled cell may still show the
        // badge from an earlier function.
        if(lists.get(pos).getFuncCode().equals("TYDB")){
            if (HomePageFragment.TYDB_NO > 0) {
                holder.tv_xhd.setNotifiText(HomePageFragment.TYDB_NO);
                holder.tv_xhd.setVisibility(View.VISIBLE);
            } else {
                holder.tv_xhd.setVisibility(View.GONE);
            }
        }else{
            holder.tv_xhd.setVisibility(View.GONE);
        }
        holder.mTxt.setText(lists.get(pos).getFuncName());
        return view;
    }

    static class ViewHolder {
        ImageView mImg;
        TextView mTxt;
        CircleView tv_xhd;
    }
}

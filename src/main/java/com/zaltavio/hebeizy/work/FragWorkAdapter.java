/*
 * Binds a list of FuncsBean functions to RecyclerView rows, one row per function, each showing its
 * name, a logo and an optional badge. The row layout comes from itemLayout when a row is inflated,
 * so a subclass sets it in its constructor before any row is created. The badge reads the static
 * WorkFrag.TYDB_NO when a row is bound, so a new count shows only after the rows are bound again.
 * Taps go to the one listener set with setOnItemClickLitener; with none set, a tap does nothing.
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
import com.zaltavio.hebeizy.work.entity.MyWorkEntity;

import java.util.List;

/**
 * The work tab's apps as a list: logo, name and, on the to-do app, the unread count.
 */
public class FragWorkAdapter extends RecyclerView.Adapter<FragWorkAdapter.MViewHolder> {

    public interface OnItemClickLitener {
        void onItemClick(View view, int position);
    }

    private OnItemClickLitener mOnItemClickLitener;
    private Context context;
    /**
     * The caller's list is held as is, so the caller must notify this adapter after changing it
     * before the rows show the change.
     */
    private List<MyWorkEntity.PowerBean.AppSystemBean.FuncsBean> mDatas;
    /** The row's layout: a list row here, a tile in the grid. */
    int itemLayout = R.layout.fragwork_item;

    public FragWorkAdapter(Context context, List<MyWorkEntity.PowerBean.AppSystemBean.FuncsBean> datas) {
        this.context = context;
        this.mDatas = datas;
    }

    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

    @Override
    public MViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false so that the RecyclerView, not the inflater, adds the row to
        // parent.
        return new MViewHolder(LayoutInflater.from(context).inflate(itemLayout, parent, false));
    }

    @Override
    public void onBindViewHolder(final MViewHolder holder, int position) {
        // the scan entry has its own icon, the others the server's logo
        MyWorkEntity.PowerBean.AppSystemBean.FuncsBean func = mDatas.get(position);
        holder.mTxt.setText(func.getFuncName());
        // A row whose code is exactly "SYS" gets a bundled drawable. Every other row loads
        // funcLogo, appended to the server path, with Glide, which shows the default logo while
        // loading and on error.
        if ("SYS".equals(func.getFuncCode())) {
            holder.mImg.setImageResource(R.drawable.saoyisao);
        } else {
            Glide.with(context).load("http://files.example:8090/hbmiddleware/" + func.getFuncLogo())
                    .placeholder(R.drawable.hehualogo).error(R.drawable.hehualogo).into(holder.mImg);
        }
        // The badge shows only on the "TYDB" row and only while the count is above zero, so a
        // count of 0 hides it. The else branch matters because a recycled holder keeps the
        // visibility from its last bind.
        if ("TYDB".equals(func.getFuncCode()) && WorkFrag.TYDB_NO > 0) {
            holder.tv_xhd.setText(String.valueOf(WorkFrag.TYDB_NO));
            holder.tv_xhd.setVisibility(View.VISIBLE);
        } else {
            holder.tv_xhd.setVisibility(View.GONE);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickLitener != null) {
                    // The position is read at tap time, not captured at bind time, so it is the
                    // row's current place even after items move.
                    mOnItemClickLitener.onItemClick(holder.itemView, holder.getLayoutPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    class MViewHolder extends RecyclerView.ViewHolder {
        ImageView mImg;
        TextView mTxt;
        TextView tv_xhd;

        MViewHolder(View view) {
            super(view);
            mImg = (ImageView) view.findViewById(R.id.fwork_item_iv);
            mTxt = (TextView) view.findViewById(R.id.fwork_item_tv);
            tv_xhd = (TextView) view.findViewById(R.id.fwork_item_xhd);
        }
    }
}

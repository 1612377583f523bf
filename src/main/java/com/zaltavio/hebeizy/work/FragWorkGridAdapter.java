package com.zaltavio.hebeizy.work;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaltavio.hebeizy.R;
import com.zaltavio.hebeizy.work.entity.MyWorkEntity;

import java.util.List;

/**
 * The work tab's apps as a grid of tiles: logo, name and, on the to-do app, the unread count.
 */
public class FragWorkGridAdapter extends RecyclerView.Adapter<FragWorkGridAdapter.MViewHolder> {

    public interface OnItemClickLitener {
        void onItemClick(View view, int position);
    }

    private OnItemClickLitener mOnItemClickLitener;
    private Context context;
    private List<MyWorkEntity.PowerBean.AppSystemBean.FuncsBean> mDatas;

    public FragWorkGridAdapter(Context context, List<MyWorkEntity.PowerBean.AppSystemBean.FuncsBean> datas) {
        this.context = context;
        this.mDatas = datas;
    }

    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

    @Override
    public MViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MViewHolder(LayoutInflater.from(context).inflate(R.layout.fragwork_grid_item, parent, false));
    }

    @Override
    public void onBindViewHolder(final MViewHolder holder, int position) {
        FragWorkAdapter.bind(context, mDatas.get(position), holder.mImg, holder.mTxt, holder.tv_xhd);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickLitener != null) {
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

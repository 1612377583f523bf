/*
 * RecyclerView adapter that shows one row per DocumentListBean, with its title, author and
 * creation time, using the fragadap_wordc_liebiao_item layout. The list passed to the constructor
 * is kept as given, so changes to it show once the caller notifies the adapter. An optional
 * OnItemClickLitener gets the row view and its position on a tap.
 */
package com.zaltavio.hebeizy.work;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zaltavio.hebeizy.R;
import com.zaltavio.hebeizy.work.entity.DocumentListEntity;

import java.util.List;

/**
 * Document list adapter: one row per DocumentListBean with its title, author and time.
 */
public class FragAdap_wordc_liebiao extends RecyclerView.Adapter<FragAdap_wordc_liebiao.MViewHolder> {
    private LayoutInflater mInflater;
    /**
     * Kept by reference; its size is the row count and it must not be null.
     */
    private List<DocumentListEntity.DocumentListBean> mDatas;

    public FragAdap_wordc_liebiao(Context context, List<DocumentListEntity.DocumentListBean> datas) {
        mInflater = LayoutInflater.from(context);
        mDatas = datas;
    }

    @Override
    public MViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // false because the RecyclerView attaches the row itself; the parent only supplies layout
        // params.
        return new MViewHolder(mInflater.inflate(R.layout.fragadap_wordc_liebiao_item, parent, false));
    }

    @Override
    public void onBindViewHolder(final MViewHolder holder, final int position) {
        DocumentListEntity.DocumentListBean bean = mDatas.get(position);
        holder.tv_title.setText(bean.getTitle());
        holder.tv_author.setText(bean.getAuthor());
        holder.tv_time.setText(bean.getCreateTime());
        // The listener is read at bind time, so one set later applies only to rows bound after
        // that; a recycled row bound with no listener keeps the handler it had.
        if (mOnItemClickLitener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reports the row view and the position this row was bound for.
                    mOnItemClickLitener.onItemClick(holder.itemView, position);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    /**
     * Looks up the three text views once per inflated row so that binding needs no search.
     */
    class MViewHolder extends RecyclerView.ViewHolder {
        TextView tv_title;
        TextView tv_author;
        TextView tv_time;

        public MViewHolder(View view) {
            super(view);
            tv_title = (TextView) view.findViewById(R.id.wordc_liebiao_item_title);
            tv_author = (TextView) view.findViewById(R.id.wordc_liebiao_item_author);
            tv_time = (TextView) view.findViewById(R.id.wordc_liebiao_item_time);
        }
    }

    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

    private OnItemClickLitener mOnItemClickLitener;

    public interface OnItemClickLitener {
        void onItemClick(View view, int position);
    }
}

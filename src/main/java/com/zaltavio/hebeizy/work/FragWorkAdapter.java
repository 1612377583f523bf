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
    private List<MyWorkEntity.PowerBean.AppSystemBean.FuncsBean> mDatas;

    public FragWorkAdapter(Context context, List<MyWorkEntity.PowerBean.AppSystemBean.FuncsBean> datas) {
        this.context = context;
        this.mDatas = datas;
    }

    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

    @Override
    public MViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MViewHolder(LayoutInflater.from(context).inflate(R.layout.fragwork_item, parent, false));
    }

    @Override
    public void onBindViewHolder(final MViewHolder holder, int position) {
        bind(context, mDatas.get(position), holder.mImg, holder.mTxt, holder.tv_xhd);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickLitener != null) {
                    mOnItemClickLitener.onItemClick(holder.itemView, holder.getLayoutPosition());
                }
            }
        });
    }

    /** Shows one app: the scan entry has its own icon, the others the server's logo. */
    static void bind(Context context, MyWorkEntity.PowerBean.AppSystemBean.FuncsBean func, ImageView img, TextView txt, TextView xhd) {
        txt.setText(func.getFuncName());
        if ("SYS".equals(func.getFuncCode())) {
            img.setImageResource(R.drawable.saoyisao);
        } else {
            Glide.with(context).load("http://files.example:8090/hbmiddleware/" + func.getFuncLogo())
                    .placeholder(R.drawable.hehualogo).error(R.drawable.hehualogo).into(img);
        }
        if ("TYDB".equals(func.getFuncCode()) && WorkFrag.TYDB_NO > 0) {
            xhd.setText(String.valueOf(WorkFrag.TYDB_NO));
            xhd.setVisibility(View.VISIBLE);
        } else {
            xhd.setVisibility(View.GONE);
        }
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

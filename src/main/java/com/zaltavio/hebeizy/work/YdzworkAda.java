/*
 * Lists functions as rows, each with a logo, a name and one action button. A tap on the button
 * posts a YingyZdyEntity to the default EventBus instead of calling back, so whichever subscriber
 * is registered for that event does the move. The event carries moveId and the row's adapter
 * position. A subclass changes doIcon and moveId in its constructor, which works because both are
 * read at bind time and tap time.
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
import com.zaltavio.hebeizy.work.entity.YingyZdyEntity;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

/**
 * The apps shown on the home page (已定制); the button on a row moves it to the hidden ones
 * (ZdyWorkAty gets a YingyZdyEntity with id 0 and the row's position).
 */
public class YdzworkAda extends RecyclerView.Adapter<YdzworkAda.MViewHolder> {
    Context context;
    /**
     * The caller's own list. After the subscriber moves an item it must notify this adapter, or
     * getItemCount and the rows will not match.
     */
    List<MyWorkEntity.PowerBean.AppSystemBean.FuncsBean> list;
    /** The row button's icon, and the YingyZdyEntity id it posts. */
    int doIcon = R.drawable.zdy_remove;
    int moveId = 0;

    public YdzworkAda(Context context, List<MyWorkEntity.PowerBean.AppSystemBean.FuncsBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public MViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MViewHolder(LayoutInflater.from(context).inflate(R.layout.zdywork_item, parent, false));
    }

    @Override
    public void onBindViewHolder(final MViewHolder holder, int position) {
        holder.tv.setText(list.get(position).getFuncName());
        // The logo is funcLogo appended to the server path, with the default drawable shown while
        // loading and on error. Unlike FragWorkAdapter, there is no special icon for "SYS".
        Glide.with(context).load("http://files.example:8090/hbmiddleware/" + list.get(position).getFuncLogo())
                .placeholder(R.drawable.hehualogo).error(R.drawable.hehualogo).into(holder.iv_logo);
        holder.iv_do.setImageResource(doIcon);
        holder.iv_do.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getAdapterPosition is read at tap time, so the index matches the list after
                // earlier moves. It is RecyclerView.NO_POSITION (-1) while updates for that row
                // are pending.
                EventBus.getDefault().post(new YingyZdyEntity(moveId, holder.getAdapterPosition()));
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class MViewHolder extends RecyclerView.ViewHolder {
        ImageView iv_logo;
        TextView tv;
        ImageView iv_do;

        MViewHolder(View view) {
            super(view);
            iv_logo = (ImageView) view.findViewById(R.id.zdywork_iv_logo);
            tv = (TextView) view.findViewById(R.id.zdywork_tv);
            iv_do = (ImageView) view.findViewById(R.id.zdywork_iv_do);
        }
    }
}

/*
 * Keeps all of FragWorkAdapter's binding and tap handling and changes only the layout that each
 * tile is inflated from.
 */
package com.zaltavio.hebeizy.work;

import android.content.Context;

import com.zaltavio.hebeizy.R;
import com.zaltavio.hebeizy.work.entity.MyWorkEntity;

import java.util.List;

/**
 * The work tab's apps as a grid of tiles: logo, name and, on the to-do app, the unread count.
 */
public class FragWorkGridAdapter extends FragWorkAdapter {

    public FragWorkGridAdapter(Context context, List<MyWorkEntity.PowerBean.AppSystemBean.FuncsBean> datas) {
        super(context, datas);
        // This must run before the RecyclerView asks for a view holder, because onCreateViewHolder
        // reads itemLayout on every inflation.
        itemLayout = R.layout.fragwork_grid_item;
    }
}

/*
 * Uses YdzworkAda's rows and posting as they are; only the button icon and the event id change.
 */
package com.zaltavio.hebeizy.work;

import android.content.Context;

import com.zaltavio.hebeizy.R;
import com.zaltavio.hebeizy.work.entity.MyWorkEntity;

import java.util.List;

/**
 * The apps not shown on the home page (未定制); the button on a row moves it to the shown ones
 * (ZdyWorkAty gets a YingyZdyEntity with id 1 and the row's position).
 */
public class WdzworkAda extends YdzworkAda {

    public WdzworkAda(Context context, List<MyWorkEntity.PowerBean.AppSystemBean.FuncsBean> list) {
        super(context, list);
        doIcon = R.drawable.zdy_add;
        // Id 1 tells whoever receives the YingyZdyEntity that the tap came from this list, not
        // from YdzworkAda's list with id 0.
        moveId = 1;
    }
}

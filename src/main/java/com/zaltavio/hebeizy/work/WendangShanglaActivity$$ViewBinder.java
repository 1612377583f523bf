/*
 * Wires WendangShanglaActivity's view fields. bind looks up each required view in the source,
 * casts it into the matching field, and routes clicks on the back button to the activity's
 * onClick. unbind clears the same three fields.
 */
package com.zaltavio.hebeizy.work;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zaltavio.hebeizy.R;

public class WendangShanglaActivity$$ViewBinder<T extends WendangShanglaActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The back button's clicks pass through DebouncingOnClickListener, which drops rapid
        // repeat clicks before calling target.onClick.
        view = finder.findRequiredView(source, R.id.page_back, "field 'btn_back' and method 'onClick'");
        target.btn_back = finder.castView(view, R.id.page_back, "field 'btn_back'");
        ((View) view).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.page_title, "field 'tv_title'");
        target.tv_title = finder.castView(view, R.id.page_title, "field 'tv_title'");
        view = finder.findRequiredView(source, R.id.withwordc_recl_grid, "field 'rlv'");
        target.rlv = finder.castView(view, R.id.withwordc_recl_grid, "field 'rlv'");
    }

    @Override
    public void unbind(T target) {
        // Clearing the fields releases the activity's references to the views.
        target.btn_back = null;
        target.tv_title = null;
        target.rlv = null;
    }
}

/*
 * Binds ZdyWorkAty's annotated fields to views in its layout and wires its two click handlers:
 * page_back goes to onClick(View) and page_help goes to the no-argument onClick().
 * findRequiredView fails with the given description when an id is absent, and castView converts
 * the view to the field's type. unbind nulls the same seven fields so the activity drops its view
 * references.
 */
package com.zaltavio.hebeizy.work;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zaltavio.hebeizy.R;

public class ZdyWorkAty$$ViewBinder<T extends ZdyWorkAty> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.page_back, "field 'btn_back' and method 'onClick'");
    target.btn_back = finder.castView(view, R.id.page_back, "field 'btn_back'");
    // Butter Knife's debouncing listener filters repeated clicks that arrive in quick succession
    // before it forwards the view to onClick(View).
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.page_title, "field 'tv_title'");
    target.tv_title = finder.castView(view, R.id.page_title, "field 'tv_title'");
    view = finder.findRequiredView(source, R.id.atyzdy_tv_ydz, "field 'tv_ydz'");
    target.tv_ydz = finder.castView(view, R.id.atyzdy_tv_ydz, "field 'tv_ydz'");
    view = finder.findRequiredView(source, R.id.atyzdy_rlv_ydz, "field 'rlv_ydz'");
    target.rlv_ydz = finder.castView(view, R.id.atyzdy_rlv_ydz, "field 'rlv_ydz'");
    view = finder.findRequiredView(source, R.id.atyzdy_tv_wdz, "field 'tv_wdz'");
    target.tv_wdz = finder.castView(view, R.id.atyzdy_tv_wdz, "field 'tv_wdz'");
    view = finder.findRequiredView(source, R.id.atyzdy_rlv_wdz, "field 'rlv_wdz'");
    target.rlv_wdz = finder.castView(view, R.id.atyzdy_rlv_wdz, "field 'rlv_wdz'");
    view = finder.findRequiredView(source, R.id.page_help, "field 'btn_help' and method 'onClick'");
    target.btn_help = finder.castView(view, R.id.page_help, "field 'btn_help'");
    // The help button is routed to the argument-less onClick, which shows the loading dialog and
    // submits the current lists.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick();
      }
    });
  }

  @Override public void unbind(T target) {
    target.btn_back = null;
    target.tv_title = null;
    target.tv_ydz = null;
    target.rlv_ydz = null;
    target.tv_wdz = null;
    target.rlv_wdz = null;
    target.btn_help = null;
  }
}

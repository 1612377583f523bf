/*
 * Ties the activity's annotated fields to views in its layout and routes clicks on three of them
 * to its onClick, following ButterKnife's ViewBinder contract. bind must run after setContentView,
 * as onCreate does, so the views exist. unbind clears every field bind set.
 */
package com.zaltavio.hebeizy.tongyidb;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zaltavio.hebeizy.R;

public class TongyidbActivity$$ViewBinder<T extends com.zaltavio.hebeizy.tongyidb.TongyidbActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with this description when the id is missing, so every listed view
    // must exist in the layout.
    view = finder.findRequiredView(source, R.id.page_back, "field 'btn_back' and method 'onClick'");
    target.btn_back = finder.castView(view, R.id.page_back, "field 'btn_back'");
    // The debouncing listener forwards the click to target.onClick, which tells the views apart by
    // id. Taps in quick succession are filtered rather than each reaching onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
          View p0
      ) {
        target.onClick(p0);
      }
    });
    // Title, pager and indicator are bound as fields only, with no listener.
    view = finder.findRequiredView(source, R.id.page_title, "field 'tv_title'");
    target.tv_title = finder.castView(view, R.id.page_title, "field 'tv_title'");
    view = finder.findRequiredView(source, R.id.atydb_vp, "field 'mViewPager'");
    target.mViewPager = finder.castView(view, R.id.atydb_vp, "field 'mViewPager'");
    view = finder.findRequiredView(source, R.id.img_tabLine, "field 'img_tabLine'");
    target.img_tabLine = finder.castView(view, R.id.img_tabLine, "field 'img_tabLine'");
    view = finder.findRequiredView(source, R.id.fdsp_tv_db, "field 'tv_db' and method 'onClick'");
    target.tv_db = finder.castView(view, R.id.fdsp_tv_db, "field 'tv_db'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
          View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.fdsp_tv_yb, "field 'tv_yb' and method 'onClick'");
    target.tv_yb = finder.castView(view, R.id.fdsp_tv_yb, "field 'tv_yb'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
          View p0
      ) {
        target.onClick(p0);
      }
    });
    // tv_wfq is bound as a field but gets no click listener, so taps on it do nothing here.
    view = finder.findRequiredView(source, R.id.fdsp_tv_wfq, "field 'tv_wfq'");
    target.tv_wfq = finder.castView(view, R.id.fdsp_tv_wfq, "field 'tv_wfq'");
  }

  @Override
  public void unbind(T target) {
    // Nulling each field lets the activity drop its old views once unbound.
    target.btn_back = null;
    target.tv_title = null;
    target.mViewPager = null;
    target.img_tabLine = null;
    target.tv_db = null;
    target.tv_yb = null;
    target.tv_wfq = null;
  }
}

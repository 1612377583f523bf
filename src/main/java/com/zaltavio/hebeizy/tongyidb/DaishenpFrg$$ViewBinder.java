/*
 * Binds the view fields of DaishenpFrg to views found by id in the given source, and sends clicks
 * on the two tab labels to target.onClick. unbind nulls the same fields.
 */
package com.zaltavio.hebeizy.tongyidb;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zaltavio.hebeizy.R;

public class DaishenpFrg$$ViewBinder<T extends DaishenpFrg> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the given description when the id is absent, so every listed
    // view must exist in the inflated layout.
    view = finder.findRequiredView(source, R.id.fdsp_prlv, "field 'mPullRefreshView'");
    target.mPullRefreshView = finder.castView(view, R.id.fdsp_prlv, "field 'mPullRefreshView'");
    view = finder.findRequiredView(source, R.id.atydb_tv_dsh, "field 'tv_dsp' and method 'onClick'");
    target.tv_dsp = finder.castView(view, R.id.atydb_tv_dsh, "field 'tv_dsp'");
    // The debouncing listener drops a click that arrives while an earlier one is still being
    // handled, so a quick double tap calls onClick once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.atydb_tv_dcy, "field 'tv_dcy' and method 'onClick'");
    target.tv_dcy = finder.castView(view, R.id.atydb_tv_dcy, "field 'tv_dcy'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.atydb_ll_shcy, "field 'll_spcy'");
    target.ll_spcy = finder.castView(view, R.id.atydb_ll_shcy, "field 'll_spcy'");
    view = finder.findRequiredView(source, R.id.gall_tv_dspxhd, "field 'tv_dspxhd'");
    target.tv_dspxhd = finder.castView(view, R.id.gall_tv_dspxhd, "field 'tv_dspxhd'");
    view = finder.findRequiredView(source, R.id.gall_tv_dcyxhd, "field 'tv_dcyxhd'");
    target.tv_dcyxhd = finder.castView(view, R.id.gall_tv_dcyxhd, "field 'tv_dcyxhd'");
  }

  /**
   * Only the field references are cleared; the listeners stay on the old views, which are dropped
   * together with them.
   */
  @Override public void unbind(T target) {
    target.mPullRefreshView = null;
    target.tv_dsp = null;
    target.tv_dcy = null;
    target.ll_spcy = null;
    target.tv_dspxhd = null;
    target.tv_dcyxhd = null;
  }
}

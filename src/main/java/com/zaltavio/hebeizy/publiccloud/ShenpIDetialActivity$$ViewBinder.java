/*
 * Wires ShenpIDetialActivity's view fields to the views in its layout, and sends clicks on seven
 * of those views to the activity's single onClick(View) handler. bind looks up each id under
 * source through the Finder, casts the view to the field's declared type, and stores it on target.
 * unbind clears exactly the same fields, so the target no longer holds references to the views.
 * bind must run after the layout has been inflated, because every lookup here is required rather
 * than optional.
 */
package com.zaltavio.hebeizy.publiccloud;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zaltavio.hebeizy.R;

public class ShenpIDetialActivity$$ViewBinder<T extends com.zaltavio.hebeizy.publiccloud.ShenpIDetialActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * A single local view variable is reused for every lookup, so each listener must be attached
   * before view is reassigned to the next id. If a view is missing or has the wrong type,
   * findRequiredView or castView fails. The quoted description names the field, and the method
   * when there is one, so that failure points at the binding involved.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.page_back, "field 'btn_back' and method 'onClick'");
    target.btn_back = finder.castView(view, R.id.page_back, "field 'btn_back'");
    // The debouncing wrapper ignores further clicks until a re-enable posted to the main thread
    // has run. It then forwards the click to target.onClick, which tells the sources apart by view
    // id.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    // Only views whose description mentions method 'onClick' get a listener; the title and the
    // text fields are bound as plain fields.
    view = finder.findRequiredView(source, R.id.page_title, "field 'tv_Title'");
    target.tv_Title = finder.castView(view, R.id.page_title, "field 'tv_Title'");
    view = finder.findRequiredView(source, R.id.shenpid_miv_tx, "field 'miv_Tx' and method 'onClick'");
    target.miv_Tx = finder.castView(view, R.id.shenpid_miv_tx, "field 'miv_Tx'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.shenpid_tv_name, "field 'tv_Name'");
    target.tv_Name = finder.castView(view, R.id.shenpid_tv_name, "field 'tv_Name'");
    view = finder.findRequiredView(source, R.id.shenpid_tv_state, "field 'tv_State'");
    target.tv_State = finder.castView(view, R.id.shenpid_tv_state, "field 'tv_State'");
    view = finder.findRequiredView(source, R.id.shenpid_tv_infoszbm, "field 'tv_Infoszbm'");
    target.tv_Infoszbm = finder.castView(view, R.id.shenpid_tv_infoszbm, "field 'tv_Infoszbm'");
    view = finder.findRequiredView(source, R.id.shenpid_tv_infoqjlx, "field 'tv_Infoqjlx'");
    target.tv_Infoqjlx = finder.castView(view, R.id.shenpid_tv_infoqjlx, "field 'tv_Infoqjlx'");
    view = finder.findRequiredView(source, R.id.shenpid_tv_infokssj, "field 'tv_Infokssj'");
    target.tv_Infokssj = finder.castView(view, R.id.shenpid_tv_infokssj, "field 'tv_Infokssj'");
    view = finder.findRequiredView(source, R.id.shenpid_tv_infojssj, "field 'tv_Infojssj'");
    target.tv_Infojssj = finder.castView(view, R.id.shenpid_tv_infojssj, "field 'tv_Infojssj'");
    view = finder.findRequiredView(source, R.id.shenpid_tv_infosct, "field 'tv_Infosct'");
    target.tv_Infosct = finder.castView(view, R.id.shenpid_tv_infosct, "field 'tv_Infosct'");
    view = finder.findRequiredView(source, R.id.shenpid_tv_infoqjsy, "field 'tv_Infoqjsy'");
    target.tv_Infoqjsy = finder.castView(view, R.id.shenpid_tv_infoqjsy, "field 'tv_Infoqjsy'");
    // The three image views share the same handler as the buttons; the activity chooses a start
    // index for the image pager from the id.
    view = finder.findRequiredView(source, R.id.shenpid_iv_sy1, "field 'iv_Sy1' and method 'onClick'");
    target.iv_Sy1 = finder.castView(view, R.id.shenpid_iv_sy1, "field 'iv_Sy1'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.shenpid_iv_sy2, "field 'iv_Sy2' and method 'onClick'");
    target.iv_Sy2 = finder.castView(view, R.id.shenpid_iv_sy2, "field 'iv_Sy2'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.shenpid_iv_sy3, "field 'iv_Sy3' and method 'onClick'");
    target.iv_Sy3 = finder.castView(view, R.id.shenpid_iv_sy3, "field 'iv_Sy3'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    // The two RecyclerViews are bound as fields only. Their layout managers, adapters and item
    // clicks are set up later by the activity.
    view = finder.findRequiredView(source, R.id.shenpid_mrlv_sjr, "field 'mrlv_Sjr'");
    target.mrlv_Sjr = finder.castView(view, R.id.shenpid_mrlv_sjr, "field 'mrlv_Sjr'");
    view = finder.findRequiredView(source, R.id.shenpid_mrlv_syr, "field 'mrlv_Syr'");
    target.mrlv_Syr = finder.castView(view, R.id.shenpid_mrlv_syr, "field 'mrlv_Syr'");
    view = finder.findRequiredView(source, R.id.shenpid_et_jjly, "field 'et_Jjly'");
    target.et_Jjly = finder.castView(view, R.id.shenpid_et_jjly, "field 'et_Jjly'");
    view = finder.findRequiredView(source, R.id.shenpid_btn_ty, "field 'btn_Ty' and method 'onClick'");
    target.btn_Ty = finder.castView(view, R.id.shenpid_btn_ty, "field 'btn_Ty'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.shenpid_btn_jj, "field 'btn_Jj' and method 'onClick'");
    target.btn_Jj = finder.castView(view, R.id.shenpid_btn_jj, "field 'btn_Jj'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    // ll_sp is bound last. Its visibility is not touched here; the activity decides it from the
    // launching Intent.
    view = finder.findRequiredView(source, R.id.shenpid_ll_sp, "field 'll_sp'");
    target.ll_sp = finder.castView(view, R.id.shenpid_ll_sp, "field 'll_sp'");
  }

  /**
   * Sets every field that bind assigned back to null. The click listeners stay attached to the
   * views themselves.
   */
  @Override public void unbind(T target) {
    target.btn_back = null;
    target.tv_Title = null;
    target.miv_Tx = null;
    target.tv_Name = null;
    target.tv_State = null;
    target.tv_Infoszbm = null;
    target.tv_Infoqjlx = null;
    target.tv_Infokssj = null;
    target.tv_Infojssj = null;
    target.tv_Infosct = null;
    target.tv_Infoqjsy = null;
    target.iv_Sy1 = null;
    target.iv_Sy2 = null;
    target.iv_Sy3 = null;
    target.mrlv_Sjr = null;
    target.mrlv_Syr = null;
    target.et_Jjly = null;
    target.btn_Ty = null;
    target.btn_Jj = null;
    target.ll_sp = null;
  }
}

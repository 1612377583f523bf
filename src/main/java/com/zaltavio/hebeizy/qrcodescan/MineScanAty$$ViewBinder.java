/*
 * Wires the scan screen's three views into fields of the target activity. bind looks up each id in
 * the source through the Finder, which fails if a view is missing, and casts it to the field's
 * type. unbind clears the same fields so the target stops holding the views.
 */
package com.zaltavio.hebeizy.qrcodescan;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.bingoogolapple.qrcode.core.QRCodeView;

import com.zaltavio.hebeizy.R;

public class MineScanAty$$ViewBinder<T extends MineScanAty> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.page_back, "field 'pageBack'");
    target.pageBack = finder.castView(view, R.id.page_back, "field 'pageBack'");
    view = finder.findRequiredView(source, R.id.page_title, "field 'pageTitle'");
    target.pageTitle = finder.castView(view, R.id.page_title, "field 'pageTitle'");
    view = finder.findRequiredView(source, R.id.zxingview, "field 'mQRCodeView'");
    target.mQRCodeView = finder.castView(view, R.id.zxingview, "field 'mQRCodeView'");
  }

  @Override public void unbind(T target) {
    target.pageBack = null;
    target.pageTitle = null;
    target.mQRCodeView = null;
  }
}

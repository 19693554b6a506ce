/*
 * Binds the web screen's toolbar and web view by resource id, each one required and cast to its
 * field's type, and nulls both fields on unbind; a missing view makes findRequiredView fail with
 * the quoted description.
 */
package com.eldatia.open.presentation.activity;

import butterknife.ButterKnife;

import com.eldatia.open.R;

public class OPWebActivity$$ViewBinder<T extends OPWebActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    target.toolbar = finder.castView(finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'"), R.id.toolbar, "field 'toolbar'");
    target.webView = finder.castView(finder.findRequiredView(source, R.id.web_view, "field 'webView'"), R.id.web_view, "field 'webView'");
  }

  @Override public void unbind(T target) {
    target.toolbar = null;
    target.webView = null;
  }
}

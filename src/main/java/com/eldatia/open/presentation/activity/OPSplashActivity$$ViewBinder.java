/*
 * On bind, finds splash_iv in the source, casts it to the type of the splashIv field and stores it
 * there; unbind sets the field back to null.
 */
package com.eldatia.open.presentation.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.eldatia.open.R;

public class OPSplashActivity$$ViewBinder<T extends OPSplashActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.splash_iv, "field 'splashIv'");
    target.splashIv = finder.castView(view, R.id.splash_iv, "field 'splashIv'");
  }

  @Override public void unbind(T target) {
    target.splashIv = null;
  }
}

/*
 * Binds the five form fields of OPAuthActivity and routes the sign-in and register buttons to its
 * signin and register methods.
 */
package com.eldatia.open.presentation.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.eldatia.open.R;

public class OPAuthActivity$$ViewBinder<T extends OPAuthActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup is required, so a layout missing any of these ids fails during bind. The buttons
   * use DebouncingOnClickListener, which drops a repeated click arriving before the first one's
   * frame has passed.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    target.toolbar = finder.castView(finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'"), R.id.toolbar, "field 'toolbar'");
    target.authFormLl = finder.castView(finder.findRequiredView(source, R.id.auth_form_ll, "field 'authFormLl'"), R.id.auth_form_ll, "field 'authFormLl'");
    target.mobileEt = finder.castView(finder.findRequiredView(source, R.id.mobile_et, "field 'mobileEt'"), R.id.mobile_et, "field 'mobileEt'");
    target.passwordEt = finder.castView(finder.findRequiredView(source, R.id.password_et, "field 'passwordEt'"), R.id.password_et, "field 'passwordEt'");
    target.codeEt = finder.castView(finder.findRequiredView(source, R.id.code_et, "field 'codeEt'"), R.id.code_et, "field 'codeEt'");
    ((View) finder.findRequiredView(source, R.id.signin_btn, "method 'signin'")).setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.signin();
      }
    });
    ((View) finder.findRequiredView(source, R.id.register_btn, "method 'register'")).setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.register();
      }
    });
  }

  /**
   * Only the fields are cleared; the listeners set in bind stay on their button views.
   */
  @Override public void unbind(T target) {
    target.toolbar = null;
    target.authFormLl = null;
    target.mobileEt = null;
    target.passwordEt = null;
    target.codeEt = null;
  }
}

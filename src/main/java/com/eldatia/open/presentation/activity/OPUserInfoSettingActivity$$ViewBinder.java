/*
 * Binds the settings screen's views onto the activity's fields and wires its two click handlers,
 * then nulls the fields on unbind. Each view is looked up by resource id through the Finder, which
 * fails with the quoted description if a required view is absent, and is then cast to the field's
 * type.
 */
package com.eldatia.open.presentation.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.eldatia.open.R;

public class OPUserInfoSettingActivity$$ViewBinder<T extends OPUserInfoSettingActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The avatar view is both a field and the changeAvatar trigger, so it is fetched once and
    // reused for both.
    view = finder.findRequiredView(source, R.id.avatar_iv, "field 'avatarIv' and method 'changeAvatar'");
    target.avatarIv = finder.castView(view, R.id.avatar_iv, "field 'avatarIv'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.changeAvatar();
      }
    });
    target.nicknameEt = finder.castView(finder.findRequiredView(source, R.id.nickname_et, "field 'nicknameEt'"), R.id.nickname_et, "field 'nicknameEt'");
    target.toolbar = finder.castView(finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'"), R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.right_toolbar_btn, "method 'submit'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.submit();
      }
    });
  }

  @Override public void unbind(T target) {
    target.avatarIv = null;
    target.nicknameEt = null;
    target.toolbar = null;
  }
}

/*
 * Binds OPGuideActivity's layout by filling its three view fields and attaching debounced click
 * listeners. skip_tv goes to skip(), while the Weibo, WeChat and phone views all go to the shared
 * onClick(View), which tells them apart by id. unbind clears only those three fields; the
 * listeners stay on the views.
 */
package com.eldatia.open.presentation.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.eldatia.open.R;

public class OPGuideActivity$$ViewBinder<T extends OPGuideActivity> implements ButterKnife.ViewBinder<T>
{
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source)
  {
    // castView casts the found view to the field's type and reports a mismatch with the field's
    // name.
    target.phoneIconTv = finder.castView(finder.findRequiredView(source, R.id.phone_icon_tv, "field 'phoneIconTv'"), R.id.phone_icon_tv, "field 'phoneIconTv'");
    target.startCartoonVv = finder.castView(finder.findRequiredView(source, R.id.cartoon_vv, "field 'startCartoonVv'"), R.id.cartoon_vv, "field 'startCartoonVv'");
    target.contractTv = finder.castView(finder.findRequiredView(source, R.id.contract_tv, "field 'contractTv'"), R.id.contract_tv, "field 'contractTv'");
    ((View) finder.findRequiredView(source, R.id.skip_tv, "method 'skip'")).setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.skip();
      }
    });
    ((View) finder.findRequiredView(source, R.id.auth_weibo_btn, "method 'onClick'")).setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        // The clicked view is passed along so that onClick can switch on its id.
        target.onClick(view);
      }
    });
    ((View) finder.findRequiredView(source, R.id.auth_wechat_btn, "method 'onClick'")).setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    ((View) finder.findRequiredView(source, R.id.auth_phone_ll, "method 'onClick'")).setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
  }

  @Override
  public void unbind(T target)
  {
    // Dropping these references keeps the target from holding views after unbinding.
    target.phoneIconTv = null;
    target.startCartoonVv = null;
    target.contractTv = null;
  }
}

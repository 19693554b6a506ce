package com.eldatia.open.presentation.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.eldatia.open.R;

/**
 * Attaches the two button handlers; there are no bound fields, so unbind has nothing to clear.
 */
public class OPCrashActivity$$ViewBinder<T extends OPCrashActivity> implements ButterKnife.ViewBinder<T>
{
  @Override
  public void bind(ButterKnife.Finder finder, T target, Object source)
  {
    ((View) finder.findRequiredView(source, R.id.restart_btn, "method 'restart'")).setOnClickListener(new OPCrashActivity$$ViewBinder$1(this, target));
    ((View) finder.findRequiredView(source, R.id.ignore_btn, "method 'exit'")).setOnClickListener(new OPCrashActivity$$ViewBinder$2(this, target));
  }

  @Override
  public void unbind(T target)
  {
  }
}

/*
 * Wires the crash screen's two buttons to OPCrashActivity: restart_btn calls restart() and
 * ignore_btn calls exit(). Both use DebouncingOnClickListener, so rapid repeated taps result in
 * one call, and findRequiredView fails if either view is missing.
 */
package com.eldatia.open.presentation.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.eldatia.open.R;

public class OPCrashActivity$$ViewBinder<T extends OPCrashActivity> implements ButterKnife.ViewBinder<T>
{
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source)
  {
    ((View) finder.findRequiredView(source, R.id.restart_btn, "method 'restart'")).setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.restart();
      }
    });
    ((View) finder.findRequiredView(source, R.id.ignore_btn, "method 'exit'")).setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.exit();
      }
    });
  }

  /**
   * Nothing to clear, because bind stores no view fields on the target and only attaches click
   * listeners.
   */
  @Override
  public void unbind(T target)
  {
  }
}

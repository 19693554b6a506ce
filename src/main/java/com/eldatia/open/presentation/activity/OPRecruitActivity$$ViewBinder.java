/*
 * Binds the recruit screen's toolbar and list into the activity and makes the toolbar's right-hand
 * button call makeTopic, with quick repeat taps dropped by the debouncing listener. unbind nulls
 * only the two view fields.
 */
package com.eldatia.open.presentation.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.eldatia.open.R;

public class OPRecruitActivity$$ViewBinder<T extends com.eldatia.open.presentation.activity.OPRecruitActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.recruit_rv, "field 'recruitRv'");
    target.recruitRv = finder.castView(view, R.id.recruit_rv, "field 'recruitRv'");
    // The right-hand button has no field; it is looked up only to attach the click handler, so
    // unbind has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.right_toolbar_btn, "method 'makeTopic'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View clicked
      ) {
        target.makeTopic();
      }
    });
  }

  @Override public void unbind(T target) {
    target.toolbar = null;
    target.recruitRv = null;
  }
}

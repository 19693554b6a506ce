/*
 * Binds the inbox wow screen's toolbar, title text and list into an OPInboxWowActivity by resource
 * id, and routes a debounced click on the title to the activity's toTopicActivity. bind has to run
 * before the activity touches these fields, and unbind sets the three fields back to null.
 */
package com.eldatia.open.presentation.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;
import butterknife.internal.DebouncingOnClickListener;

import com.eldatia.open.R;
import com.eldatia.open.presentation.widget.OPExRefreshView;

public class OPInboxWowActivity$$ViewBinder<T extends OPInboxWowActivity> implements ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    // One lookup serves both the titleTv field and the click listener below, so the message names
    // both.
    view = finder.findRequiredView(source, R.id.topic_title_tv, "field 'titleTv' and method 'toTopicActivity'");
    target.titleTv = finder.castView(view, R.id.topic_title_tv, "field 'titleTv'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.toTopicActivity();
      }
    });
    view = finder.findRequiredView(source, R.id.wow_rv, "field 'wowRv'");
    target.wowRv = finder.castView(view, R.id.wow_rv, "field 'wowRv'");
  }

  /**
   * Only the field references are cleared; the click listener stays on the title view.
   */
  @Override public void unbind(T target) {
    target.toolbar = null;
    target.titleTv = null;
    target.wowRv = null;
  }
}

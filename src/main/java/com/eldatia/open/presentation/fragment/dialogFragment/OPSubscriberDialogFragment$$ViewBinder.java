/*
 * Binds two text views and sends clicks on the exit and share buttons to the fragment's exit() and
 * share() through debouncing listeners. The buttons are wired but never stored, so unbind clears
 * only the two text fields.
 */
package com.eldatia.open.presentation.fragment.dialogFragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.eldatia.open.R;

/**
 * Binds the two text fields and wires the exit and share buttons.
 */
public class OPSubscriberDialogFragment$$ViewBinder<T extends OPSubscriberDialogFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.msg_tv, "field 'msgTv'");
    target.msgTv = finder.castView(view, R.id.msg_tv, "field 'msgTv'");
    // The field is named subscribeTextTv while the id is action_text_tv. The quoted text is what a
    // failed lookup reports.
    view = finder.findRequiredView(source, R.id.action_text_tv, "field 'subscribeTextTv'");
    target.subscribeTextTv = finder.castView(view, R.id.action_text_tv, "field 'subscribeTextTv'");
    view = finder.findRequiredView(source, R.id.exit_btn, "method 'exit'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.exit();
      }
    });
    view = finder.findRequiredView(source, R.id.share_btn, "method 'share'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.share();
      }
    });
  }

  @Override public void unbind(T target) {
    target.msgTv = null;
    target.subscribeTextTv = null;
  }
}

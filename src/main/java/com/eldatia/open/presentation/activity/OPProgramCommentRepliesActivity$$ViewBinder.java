/*
 * Wires the replies screen's views to the activity. bind looks up the list, toolbar and text field
 * in source, casts each into the matching target field, and routes send-button taps to
 * target.onClick. unbind clears the three fields.
 */
package com.eldatia.open.presentation.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.eldatia.open.R;

public class OPProgramCommentRepliesActivity$$ViewBinder<T extends com.eldatia.open.presentation.activity.OPProgramCommentRepliesActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with this description if the layout lacks the id, so the layout ids
    // and the bound fields must stay in step.
    view = finder.findRequiredView(source, R.id.comments_rv, "field 'commentsRv'");
    target.commentsRv = finder.castView(view, R.id.comments_rv, "field 'commentsRv'");
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.comment_et, "field 'commentEt'");
    target.commentEt = finder.castView(view, R.id.comment_et, "field 'commentEt'");
    view = finder.findRequiredView(source, R.id.send_btn, "method 'onClick'");
    // The debouncing listener drops rapid repeat taps, so a quick double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View clicked
      ) {
        target.onClick();
      }
    });
  }

  @Override public void unbind(T target) {
    target.commentsRv = null;
    target.toolbar = null;
    target.commentEt = null;
  }
}

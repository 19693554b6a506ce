/*
 * Binds the photo, root layout, wow and comment fields and the three click handlers of
 * OPStatementImageDialogActivity.
 */
package com.eldatia.open.presentation.activity;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.eldatia.open.R;
import com.eldatia.open.presentation.widget.OPCircleTextView;
import com.eldatia.open.presentation.widget.OPIconButton;
import com.eldatia.open.presentation.widget.OPPhotoView;

/**
 * Wires the annotated fields and click handlers of OPStatementImageDialogActivity to views in the
 * inflated layout. Every lookup is required, so a layout missing any of these ids fails during
 * bind.
 */
public class OPStatementImageDialogActivity$$ViewBinder<T extends OPStatementImageDialogActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each castView call names the expected view type, so a layout view of the wrong class fails
   * here with the field named in the message.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.image_iv, "field 'mPhotoView'");
    target.mPhotoView = finder.<OPPhotoView>castView(view, R.id.image_iv, "field 'mPhotoView'");
    view = finder.findRequiredView(source, R.id.root_view_rl, "field 'rootView'");
    target.rootView = finder.<RelativeLayout>castView(view, R.id.root_view_rl, "field 'rootView'");
    // One lookup serves both the wowBtn field and its click handler; the description string names
    // both so a failure message points to each.
    view = finder.findRequiredView(source, R.id.wow_tv, "field 'wowBtn' and method 'clickWow'");
    target.wowBtn = finder.<OPCircleTextView>castView(view, R.id.wow_tv, "field 'wowBtn'");
    // The DebouncingOnClickListener drops a repeated tap arriving before the first one's frame has
    // passed.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickWow();
      }
    });
    // Same pattern as wow: the comment button is both stored in a field and given a click handler.
    view = finder.findRequiredView(source, R.id.comment_btn, "field 'commentBtn' and method 'clickComment'");
    target.commentBtn = finder.<OPIconButton>castView(view, R.id.comment_btn, "field 'commentBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickComment();
      }
    });
    // The share button has only a click handler and no field.
    view = finder.findRequiredView(source, R.id.share_btn, "method 'shareStatement'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.shareStatement();
      }
    });
  }

  /**
   * Clears the four fields; the three click listeners set in bind stay on their views.
   */
  @Override
  public void unbind(T target) {
    target.mPhotoView = null;
    target.rootView = null;
    target.wowBtn = null;
    target.commentBtn = null;
  }
}

/*
 * Attaches the views of the topic editing layout to OPTopicInfoActivity's fields and sends three
 * button clicks to its methods. bind finds each view by id with a required lookup, casts it to the
 * field's type and adds debouncing click listeners that call deleteImg, update and uploadImg on
 * the target. unbind only nulls the seven view fields.
 */
package com.eldatia.open.presentation.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.eldatia.open.R;

public class OPTopicInfoActivity$$ViewBinder<T extends OPTopicInfoActivity>
    implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.title_et, "field 'titleEt'");
    target.titleEt = finder.castView(view, R.id.title_et, "field 'titleEt'");
    view = finder.findRequiredView(source, R.id.abstract_et, "field 'abstractEt'");
    target.abstractEt = finder.castView(view, R.id.abstract_et, "field 'abstractEt'");
    view = finder.findRequiredView(source, R.id.auto_join_btn, "field 'autoJoinBtn'");
    target.autoJoinBtn = finder.castView(view, R.id.auto_join_btn, "field 'autoJoinBtn'");
    view = finder.findRequiredView(source, R.id.image_iv, "field 'imageIv'");
    target.imageIv = finder.castView(view, R.id.image_iv, "field 'imageIv'");
    // delete_btn is both a field and a click target, so the same view is stored on the target and
    // then given the listener that calls deleteImg.
    view = finder.findRequiredView(source, R.id.delete_btn, "field 'deleteBtn' and method 'deleteImg'");
    target.deleteBtn = finder.castView(view, R.id.delete_btn, "field 'deleteBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.deleteImg();
      }
    });
    view = finder.findRequiredView(source, R.id.auto_join_tip_tv, "field 'autoJoinTipTv'");
    target.autoJoinTipTv = finder.castView(view, R.id.auto_join_tip_tv, "field 'autoJoinTipTv'");
    // right_toolbar_btn and photo_btn have no fields, only listeners, so unbind has nothing to
    // clear for them.
    view = finder.findRequiredView(source, R.id.right_toolbar_btn, "method 'update'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.update();
      }
    });
    view = finder.findRequiredView(source, R.id.photo_btn, "method 'uploadImg'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.uploadImg();
      }
    });
  }

  /**
   * Only field references are cleared; the click listeners added in bind stay attached to their
   * views.
   */
  @Override public void unbind(T target) {
    target.toolbar = null;
    target.titleEt = null;
    target.abstractEt = null;
    target.autoJoinBtn = null;
    target.imageIv = null;
    target.deleteBtn = null;
    target.autoJoinTipTv = null;
  }
}

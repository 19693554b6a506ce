/*
 * Binds the pager and go button of the speaker tour dialog by id, and bind throws if either is
 * missing or of the wrong type. unbind nulls both fields.
 */
package com.eldatia.open.presentation.fragment.dialogFragment;

import android.view.View;

import butterknife.ButterKnife;

import com.eldatia.open.R;

/**
 * Binds the tour pager and the go button; the fragment sets the button's listener itself.
 */
public class OPSpeakerTourDialogFragment$$ViewBinder<T extends OPSpeakerTourDialogFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tour_vp, "field 'tourVp'");
    target.tourVp = finder.castView(view, R.id.tour_vp, "field 'tourVp'");
    view = finder.findRequiredView(source, R.id.go_btn, "field 'goBtn'");
    target.goBtn = finder.castView(view, R.id.go_btn, "field 'goBtn'");
  }

  /**
   * Only the two fields are reset, since no listener was set here to remove.
   */
  @Override public void unbind(T target) {
    target.tourVp = null;
    target.goBtn = null;
  }
}

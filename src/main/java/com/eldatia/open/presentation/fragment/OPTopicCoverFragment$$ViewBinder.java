/*
 * Binds the cover fragment's three views into its fields by id and clears them again in unbind.
 * ButterKnife's findRequiredView throws if any id is missing from the inflated layout, so the
 * layout must contain all three.
 */
package com.eldatia.open.presentation.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.eldatia.open.R;

public class OPTopicCoverFragment$$ViewBinder<T extends OPTopicCoverFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    target.coverView = finder.castView((View) finder.findRequiredView(source, R.id.cover_view, "field 'coverView'"), R.id.cover_view, "field 'coverView'");
    target.coverContentLayout = finder.castView((View) finder.findRequiredView(source, R.id.cover_content_layout, "field 'coverContentLayout'"), R.id.cover_content_layout, "field 'coverContentLayout'");
    target.dragLayout = finder.castView((View) finder.findRequiredView(source, R.id.drag_layout, "field 'dragLayout'"), R.id.drag_layout, "field 'dragLayout'");
  }

  @Override public void unbind(T target) {
    // Nulling the fields lets the fragment drop its references to the old view hierarchy after
    // onDestroyView calls unbind.
    target.coverView = null;
    target.coverContentLayout = null;
    target.dragLayout = null;
  }
}

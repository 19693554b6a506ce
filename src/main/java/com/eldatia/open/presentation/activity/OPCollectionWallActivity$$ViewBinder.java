/*
 * Binds the collection wall screen's toolbar and grid list from the source root into the target's
 * fields, and clears both fields again on unbind.
 */
package com.eldatia.open.presentation.activity;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.ButterKnife;

import com.eldatia.open.R;

public class OPCollectionWallActivity$$ViewBinder<T extends OPCollectionWallActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws if the id is missing from the layout, and the description string
    // names the field in that error.
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.collection_rv, "field 'collectionWallRv'");
    target.collectionWallRv = finder.castView(view, R.id.collection_rv, "field 'collectionWallRv'");
  }

  /**
   * After unbind the fields are null, so the activity must not touch these views past that point.
   */
  @Override public void unbind(T target) {
    target.toolbar = null;
    target.collectionWallRv = null;
  }
}

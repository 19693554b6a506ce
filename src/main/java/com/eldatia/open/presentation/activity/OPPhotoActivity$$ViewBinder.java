/*
 * Binds OPPhotoActivity's mPhotoView to the view with id image_iv when bind runs, and clears that
 * reference again in unbind.
 */
package com.eldatia.open.presentation.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.eldatia.open.R;
import com.eldatia.open.presentation.widget.OPPhotoView;

public class OPPhotoActivity$$ViewBinder<T extends OPPhotoActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with the given description if image_iv is absent from the source.
        view = finder.findRequiredView(source, R.id.image_iv, "field 'mPhotoView'");
        target.mPhotoView = finder.castView(view, R.id.image_iv, "field 'mPhotoView'");
    }

    @Override
    public void unbind(T target) {
        target.mPhotoView = null;
    }
}

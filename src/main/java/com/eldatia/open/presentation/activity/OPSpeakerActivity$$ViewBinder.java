/*
 * Assigns the toolbar and share button of the speaker screen to an OPSpeakerActivity, failing at
 * bind time if either is absent or of the wrong type; unbind clears both references.
 */
package com.eldatia.open.presentation.activity;

import butterknife.ButterKnife;

import com.eldatia.open.R;

public class OPSpeakerActivity$$ViewBinder<T extends OPSpeakerActivity> implements ButterKnife.ViewBinder<T> {
    public OPSpeakerActivity$$ViewBinder() {
    }

    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        target.toolbar = finder.castView(finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'"), R.id.toolbar, "field 'toolbar'");
        target.shareBtn = finder.castView(finder.findRequiredView(source, R.id.share_btn, "field 'shareBtn'"), R.id.share_btn, "field 'shareBtn'");
    }

    @Override
    public void unbind(T target) {
        target.toolbar = null;
        target.shareBtn = null;
    }
}

/*
 * Binds the toolbar, card image and campaign text into an OPInvitationActivity, and sets debounced
 * click listeners on the save and share rows that call saveInvitationCard and share. Those two
 * rows are looked up only to attach listeners and are never stored, so unbind clears just the
 * three view fields.
 */
package com.eldatia.open.presentation.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;
import butterknife.internal.DebouncingOnClickListener;

import com.facebook.drawee.view.SimpleDraweeView;
import com.eldatia.open.R;

public class OPInvitationActivity$$ViewBinder<T extends OPInvitationActivity> implements ViewBinder<T> {
  @Override
  public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.invitation_card_iv, "field 'invitationCardIv'");
    target.invitationCardIv = finder.castView(view, R.id.invitation_card_iv, "field 'invitationCardIv'");
    view = finder.findRequiredView(source, R.id.campaign_text_tv, "field 'campaignTextTv'");
    target.campaignTextTv = finder.castView(view, R.id.campaign_text_tv, "field 'campaignTextTv'");
    // The save row is still a required view: if the layout lacks it, bind fails even though no
    // field holds it.
    view = finder.findRequiredView(source, R.id.save_ll, "method 'saveInvitationCard'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.saveInvitationCard();
      }
    });
    // Same pattern as the save row, wiring the share row to share().
    view = finder.findRequiredView(source, R.id.share_ll, "method 'share'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.share();
      }
    });
  }

  /**
   * The save and share listeners are left in place; only the stored fields are nulled.
   */
  @Override
  public void unbind(T target) {
    target.toolbar = null;
    target.invitationCardIv = null;
    target.campaignTextTv = null;
  }
}

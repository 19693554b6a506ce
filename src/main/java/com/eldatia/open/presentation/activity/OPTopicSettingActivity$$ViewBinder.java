/*
 * Wires OPTopicSettingActivity's views for ButterKnife. bind looks up each required view in source
 * through the finder, casts it into the matching activity field, and attaches debouncing click
 * listeners that forward to the activity's handler methods; unbind later clears the same fields.
 * bind must run after the activity's layout is set, because every lookup is required and the
 * finder reports a missing id with the quoted field or method description. Three views
 * (modify_alias_ll, modify_declaration_ll, invite_btn) get only a listener and no field.
 */
package com.eldatia.open.presentation.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.eldatia.open.R;

/**
 * T lets the same binder serve OPTopicSettingActivity or a subclass; bind and unbind reach only
 * package-visible fields and methods, which is why the binder sits in the activity's package.
 */
public class OPTopicSettingActivity$$ViewBinder<T extends OPTopicSettingActivity> implements ButterKnife.ViewBinder<T>
{
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source)
  {
    target.toolbar = finder.castView(finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'"), R.id.toolbar, "field 'toolbar'");
    target.guestRv = finder.castView(finder.findRequiredView(source, R.id.guest_rv, "field 'guestRv'"), R.id.guest_rv, "field 'guestRv'");
    // A view that is both a field and a click target is looked up once into a local, so the same
    // instance is cast for the field and given the listener; the description names both uses for
    // the error message.
    View topicInfoView = finder.findRequiredView(source, R.id.topic_info_ll, "field 'topicInfoLl' and method 'clickTopicInfo'");
    target.topicInfoLl = finder.castView(topicInfoView, R.id.topic_info_ll, "field 'topicInfoLl'");
    topicInfoView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view)
      {
        target.clickTopicInfo();
      }
    });
    target.topicTitleTv = finder.castView(finder.findRequiredView(source, R.id.topic_title_tv, "field 'topicTitleTv'"), R.id.topic_title_tv, "field 'topicTitleTv'");
    // aliasTv is filled from the vip_intro_tv id, not from an alias-named id.
    target.aliasTv = finder.castView(finder.findRequiredView(source, R.id.vip_intro_tv, "field 'aliasTv'"), R.id.vip_intro_tv, "field 'aliasTv'");
    target.autoJoinLl = finder.castView(finder.findRequiredView(source, R.id.autoJoin_ll, "field 'autoJoinLl'"), R.id.autoJoin_ll, "field 'autoJoinLl'");
    target.autoJoinBtn = finder.castView(finder.findRequiredView(source, R.id.auto_join_btn, "field 'autoJoinBtn'"), R.id.auto_join_btn, "field 'autoJoinBtn'");
    View inviteView = finder.findRequiredView(source, R.id.invite_guest_ll, "field 'inviteLl' and method 'inviteGuest'");
    target.inviteLl = finder.castView(inviteView, R.id.invite_guest_ll, "field 'inviteLl'");
    inviteView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view)
      {
        target.inviteGuest();
      }
    });
    View applyView = finder.findRequiredView(source, R.id.apply_ll, "field 'applyLl' and method 'clickApplyLl'");
    target.applyLl = finder.castView(applyView, R.id.apply_ll, "field 'applyLl'");
    applyView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view)
      {
        target.clickApplyLl();
      }
    });
    target.leftPlaceTv = finder.castView(finder.findRequiredView(source, R.id.left_place_tv, "field 'leftPlaceTv'"), R.id.left_place_tv, "field 'leftPlaceTv'");
    target.applyAmountTv = finder.castView(finder.findRequiredView(source, R.id.apply_amount_tv, "field 'applyAmountTv'"), R.id.apply_amount_tv, "field 'applyAmountTv'");
    View closeView = finder.findRequiredView(source, R.id.close_btn, "field 'closeBtn' and method 'closeTopic'");
    target.closeBtn = finder.castView(closeView, R.id.close_btn, "field 'closeBtn'");
    closeView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view)
      {
        target.closeTopic();
      }
    });
    ((View)finder.findRequiredView(source, R.id.modify_alias_ll, "method 'modifyAlias'")).setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view)
      {
        target.modifyAlias();
      }
    });
    ((View)finder.findRequiredView(source, R.id.modify_declaration_ll, "method 'modifyDeclaration'")).setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view)
      {
        target.modifyDeclaration();
      }
    });
    ((View)finder.findRequiredView(source, R.id.invite_btn, "method 'inviteGuest'")).setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view)
      {
        // invite_btn and invite_guest_ll both end in inviteGuest, so either one opens the same
        // invite screen.
        target.inviteGuest();
      }
    });
  }

  @Override
  public void unbind(T target)
  {
    // Only the twelve bound fields are reset to null; the click listeners set in bind stay
    // attached to their views.
    target.toolbar = null;
    target.guestRv = null;
    target.topicInfoLl = null;
    target.topicTitleTv = null;
    target.aliasTv = null;
    target.autoJoinLl = null;
    target.autoJoinBtn = null;
    target.inviteLl = null;
    target.applyLl = null;
    target.leftPlaceTv = null;
    target.applyAmountTv = null;
    target.closeBtn = null;
  }
}

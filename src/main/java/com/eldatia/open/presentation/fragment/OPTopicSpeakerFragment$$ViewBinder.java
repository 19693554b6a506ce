/*
 * Connects OPTopicSpeakerFragment to its inflated layout. bind looks up each required view by id
 * under source, casts it to the type of the matching target field and stores it there. It also
 * points four views at the fragment's clickActionBtn through debouncing click listeners. unbind
 * clears exactly the seventeen view fields that bind sets and leaves the click listeners on the
 * views.
 */
package com.eldatia.open.presentation.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.eldatia.open.R;

/**
 * Fields are reached through T, so the same binder fills any subclass of the fragment.
 */
public class OPTopicSpeakerFragment$$ViewBinder<T extends OPTopicSpeakerFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Every lookup is required: a missing id fails with the quoted description, so each id must
    // exist in the layout the fragment inflates. castView then checks the view against the field's
    // declared type.
    view = finder.findRequiredView(source, R.id.mvp_avatar_iv, "field 'mvpAvatarIv'");
    target.mvpAvatarIv = finder.castView(view, R.id.mvp_avatar_iv, "field 'mvpAvatarIv'");
    view = finder.findRequiredView(source, R.id.mvp_icon_iv, "field 'mvpIconIv'");
    target.mvpIconIv = finder.castView(view, R.id.mvp_icon_iv, "field 'mvpIconIv'");
    view = finder.findRequiredView(source, R.id.mvp_text_tv, "field 'mvpTextTv'");
    target.mvpTextTv = finder.castView(view, R.id.mvp_text_tv, "field 'mvpTextTv'");
    view = finder.findRequiredView(source, R.id.mvp_nickname_tv, "field 'mvpNicknameTv'");
    target.mvpNicknameTv = finder.castView(view, R.id.mvp_nickname_tv, "field 'mvpNicknameTv'");
    view = finder.findRequiredView(source, R.id.mvp_vip_intro_tv, "field 'mvpVipIntroTv'");
    target.mvpVipIntroTv = finder.castView(view, R.id.mvp_vip_intro_tv, "field 'mvpVipIntroTv'");
    view = finder.findRequiredView(source, R.id.mvp_wow_value_tv, "field 'mvpWowValueTv'");
    target.mvpWowValueTv = finder.castView(view, R.id.mvp_wow_value_tv, "field 'mvpWowValueTv'");
    view = finder.findRequiredView(source, R.id.mvp_wow_text_tv, "field 'mvpWowTextTv'");
    target.mvpWowTextTv = finder.castView(view, R.id.mvp_wow_text_tv, "field 'mvpWowTextTv'");
    view = finder.findRequiredView(source, R.id.mvp_wow_layout, "field 'mvpWowLayout'");
    target.mvpWowLayout = finder.castView(view, R.id.mvp_wow_layout, "field 'mvpWowLayout'");
    view = finder.findRequiredView(source, R.id.mvp_content_layout, "field 'mvpContentLayout'");
    target.mvpContentLayout = finder.castView(view, R.id.mvp_content_layout, "field 'mvpContentLayout'");
    view = finder.findRequiredView(source, R.id.guest_layout, "field 'guestLayout'");
    target.guestLayout = finder.castView(view, R.id.guest_layout, "field 'guestLayout'");
    view = finder.findRequiredView(source, R.id.subscriber_count_tv, "field 'subscriberCountTv'");
    target.subscriberCountTv = finder.castView(view, R.id.subscriber_count_tv, "field 'subscriberCountTv'");
    // The background, icon and label of the action button share one handler, so a tap on any of
    // them ends in clickActionBtn. The debouncing listener drops rapid repeat taps so one gesture
    // does not toggle twice.
    view = finder.findRequiredView(source, R.id.action_bg_btn, "field 'actionBgBtn' and method 'clickActionBtn'");
    target.actionBgBtn = finder.castView(view, R.id.action_bg_btn, "field 'actionBgBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickActionBtn();
      }
    });
    view = finder.findRequiredView(source, R.id.action_icon_btn, "field 'actionIconBtn' and method 'clickActionBtn'");
    target.actionIconBtn = finder.castView(view, R.id.action_icon_btn, "field 'actionIconBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickActionBtn();
      }
    });
    view = finder.findRequiredView(source, R.id.action_text_tv, "field 'actionTextTv' and method 'clickActionBtn'");
    target.actionTextTv = finder.castView(view, R.id.action_text_tv, "field 'actionTextTv'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickActionBtn();
      }
    });
    view = finder.findRequiredView(source, R.id.navigation_layout, "field 'navigationLayout'");
    target.navigationLayout = finder.castView(view, R.id.navigation_layout, "field 'navigationLayout'");
    view = finder.findRequiredView(source, R.id.root_layout, "field 'rootLayout'");
    target.rootLayout = finder.castView(view, R.id.root_layout, "field 'rootLayout'");
    view = finder.findRequiredView(source, R.id.navigation_placeholder, "field 'navigationPlaceholder'");
    target.navigationPlaceholder = finder.castView(view, R.id.navigation_placeholder, "field 'navigationPlaceholder'");
    // action_layout gets a listener but no field, so unbind has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.action_layout, "method 'clickActionBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickActionBtn();
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Nulling the fields drops the fragment's references to the destroyed view hierarchy. Code
    // that reads these fields after unbind sees null.
    target.mvpAvatarIv = null;
    target.mvpIconIv = null;
    target.mvpTextTv = null;
    target.mvpNicknameTv = null;
    target.mvpVipIntroTv = null;
    target.mvpWowValueTv = null;
    target.mvpWowTextTv = null;
    target.mvpWowLayout = null;
    target.mvpContentLayout = null;
    target.guestLayout = null;
    target.subscriberCountTv = null;
    target.actionBgBtn = null;
    target.actionIconBtn = null;
    target.actionTextTv = null;
    target.navigationLayout = null;
    target.rootLayout = null;
    target.navigationPlaceholder = null;
  }
}

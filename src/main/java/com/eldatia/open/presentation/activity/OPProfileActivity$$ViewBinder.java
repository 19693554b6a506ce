/*
 * Connects the profile activity's layout to its fields and click handlers. bind looks up each view
 * id through the Finder, casts it to the field's type and stores it in the target. Clickable views
 * also get a DebouncingOnClickListener that calls the matching handler method on the target.
 * unbind reverses only the field assignments, so it is meant to run after bind on the same target.
 */
package com.eldatia.open.presentation.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.eldatia.open.R;

public class OPProfileActivity$$ViewBinder<T extends OPProfileActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Views are looked up in field order, and every lookup is a required one, so a view missing from
   * the layout stops binding at that point. The string passed with each lookup names the field,
   * and the method if there is one, for the Finder's error message.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.content_rv, "field 'contentRv'");
    target.contentRv = finder.castView(view, R.id.content_rv, "field 'contentRv'");
    view = finder.findRequiredView(source, R.id.avatar_iv, "field 'avatarIv' and method 'showAvatar'");
    target.avatarIv = finder.castView(view, R.id.avatar_iv, "field 'avatarIv'");
    // The debouncing listener drops a repeated click that comes before the previous one has
    // finished, so a quick double tap on the avatar opens the photo screen once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.showAvatar();
      }
    });
    view = finder.findRequiredView(source, R.id.nickname_tv, "field 'nicknameTv'");
    target.nicknameTv = finder.castView(view, R.id.nickname_tv, "field 'nicknameTv'");
    view = finder.findRequiredView(source, R.id.intro_tv, "field 'introTv'");
    target.introTv = finder.castView(view, R.id.intro_tv, "field 'introTv'");
    view = finder.findRequiredView(source, R.id.empty_tv, "field 'emptyTv'");
    target.emptyTv = finder.castView(view, R.id.empty_tv, "field 'emptyTv'");
    view = finder.findRequiredView(source, R.id.topic_joined_tab, "field 'topicJoinedTab' and method 'clickTab'");
    target.topicJoinedTab = finder.castView(view, R.id.topic_joined_tab, "field 'topicJoinedTab'");
    // The four tab views share one handler, and the clicked view p0 is passed along so clickTab
    // can switch on its id to pick the tab.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.clickTab(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.followers_tab, "field 'followerTab' and method 'clickTab'");
    target.followerTab = finder.castView(view, R.id.followers_tab, "field 'followerTab'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.clickTab(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.follow_tab, "field 'followTab' and method 'clickTab'");
    target.followTab = finder.castView(view, R.id.follow_tab, "field 'followTab'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.clickTab(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.topic_subscribed_tab, "field 'topicSubscribedTab' and method 'clickTab'");
    target.topicSubscribedTab = finder.castView(view, R.id.topic_subscribed_tab, "field 'topicSubscribedTab'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.clickTab(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.topic_subscribed_div, "field 'topicSubscribedDiv'");
    // The divider field is typed as a plain View, so the found view is assigned without a cast.
    target.topicSubscribedDiv = view;
    view = finder.findRequiredView(source, R.id.follow_btn, "field 'followBtn' and method 'follow'");
    target.followBtn = finder.castView(view, R.id.follow_btn, "field 'followBtn'");
    // Each tap runs follow, which toggles the follow state locally. The debouncing keeps a fast
    // double tap from cancelling itself out.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.follow();
      }
    });
    view = finder.findRequiredView(source, R.id.menu_btn, "field 'menuBtn' and method 'clickMenuBtn'");
    target.menuBtn = finder.castView(view, R.id.menu_btn, "field 'menuBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.clickMenuBtn();
      }
    });
    view = finder.findRequiredView(source, R.id.chat_btn, "field 'chatBtn' and method 'chat'");
    target.chatBtn = finder.castView(view, R.id.chat_btn, "field 'chatBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.chat();
      }
    });
    view = finder.findRequiredView(source, R.id.apply_vip_tv, "field 'applyVipTv' and method 'applyVip'");
    target.applyVipTv = finder.castView(view, R.id.apply_vip_tv, "field 'applyVipTv'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.applyVip();
      }
    });
    view = finder.findRequiredView(source, R.id.vip_layout, "field 'vipLayout' and method 'showVipBubble'");
    target.vipLayout = finder.castView(view, R.id.vip_layout, "field 'vipLayout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.showVipBubble();
      }
    });
    view = finder.findRequiredView(source, R.id.vip_info_tv, "field 'vipInfoTv'");
    target.vipInfoTv = finder.castView(view, R.id.vip_info_tv, "field 'vipInfoTv'");
    view = finder.findRequiredView(source, R.id.vip_statistics_tv, "field 'vipStatisticsTv'");
    target.vipStatisticsTv = finder.castView(view, R.id.vip_statistics_tv, "field 'vipStatisticsTv'");
    view = finder.findRequiredView(source, R.id.collapsing_toolbar, "field 'collapsingToolbar'");
    target.collapsingToolbar = finder.castView(view, R.id.collapsing_toolbar, "field 'collapsingToolbar'");
    view = finder.findRequiredView(source, R.id.appbar, "field 'appbar'");
    target.appbar = finder.castView(view, R.id.appbar, "field 'appbar'");
    view = finder.findRequiredView(source, R.id.title_toolbar_tv, "field 'titleTv'");
    target.titleTv = finder.castView(view, R.id.title_toolbar_tv, "field 'titleTv'");
    view = finder.findRequiredView(source, R.id.vip_icon, "field 'vipIcon'");
    target.vipIcon = finder.castView(view, R.id.vip_icon, "field 'vipIcon'");
  }

  /**
   * unbind clears every field that bind set, so the activity stops holding the views. The click
   * listeners attached in bind are not removed here and stay on the views.
   */
  @Override public void unbind(T target) {
    target.toolbar = null;
    target.contentRv = null;
    target.avatarIv = null;
    target.nicknameTv = null;
    target.introTv = null;
    target.emptyTv = null;
    target.topicJoinedTab = null;
    target.followerTab = null;
    target.followTab = null;
    target.topicSubscribedTab = null;
    target.topicSubscribedDiv = null;
    target.followBtn = null;
    target.menuBtn = null;
    target.chatBtn = null;
    target.applyVipTv = null;
    target.vipLayout = null;
    target.vipInfoTv = null;
    target.vipStatisticsTv = null;
    target.collapsingToolbar = null;
    target.appbar = null;
    target.titleTv = null;
    target.vipIcon = null;
  }
}

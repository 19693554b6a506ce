/*
 * Binds the five settings-screen fields of OPSettingActivity and attaches a click handler for each
 * of its nine rows and buttons: contacts upload, profile and intro editing, feedback, update
 * check, logout, contract, privacy and rating. Every lookup is required, so a layout lacking any
 * of these ids fails during bind rather than later.
 */
package com.eldatia.open.presentation.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.eldatia.open.R;

public class OPSettingActivity$$ViewBinder<T extends OPSettingActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * The fields are bound first; the click wiring that follows gives those rows no fields.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // Reused for each row that only needs a listener.
    View view;
    target.toolbar = finder.castView(finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'"), R.id.toolbar, "field 'toolbar'");
    target.versionTv = finder.castView(finder.findRequiredView(source, R.id.version_tv, "field 'versionTv'"), R.id.version_tv, "field 'versionTv'");
    target.pushSwitch = finder.castView(finder.findRequiredView(source, R.id.push_switch, "field 'pushSwitch'"), R.id.push_switch, "field 'pushSwitch'");
    // wechatSwitch is bound from the id weichat_switch; renaming either side has to keep the two
    // in step.
    target.wechatSwitch = finder.castView(finder.findRequiredView(source, R.id.weichat_switch, "field 'wechatSwitch'"), R.id.weichat_switch, "field 'wechatSwitch'");
    target.weiboSwitch = finder.castView(finder.findRequiredView(source, R.id.weibo_switch, "field 'weiboSwitch'"), R.id.weibo_switch, "field 'weiboSwitch'");
    // Each row gets its own DebouncingOnClickListener, which drops a repeated click arriving
    // before the first one's frame has passed, so one tap opens one screen.
    view = finder.findRequiredView(source, R.id.upload_contact_ll, "method 'toContactFriendView'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.toContactFriendView();
      }
    });
    view = finder.findRequiredView(source, R.id.update_user_info_ll, "method 'toUserInfoSettingView'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.toUserInfoSettingView();
      }
    });
    view = finder.findRequiredView(source, R.id.update_user_intro_ll, "method 'toUserIntroSettingView'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.toUserIntroSettingView();
      }
    });
    view = finder.findRequiredView(source, R.id.feedback_ll, "method 'toFeedbackView'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.toFeedbackView();
      }
    });
    view = finder.findRequiredView(source, R.id.update_ll, "method 'checkUpdate'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.checkUpdate();
      }
    });
    // The toolbar's right-hand button is the one that triggers logout.
    view = finder.findRequiredView(source, R.id.right_toolbar_btn, "method 'logout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.logout();
      }
    });
    view = finder.findRequiredView(source, R.id.contract_ll, "method 'toContractView'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.toContractView();
      }
    });
    view = finder.findRequiredView(source, R.id.privacy_ll, "method 'toPrivacyView'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.toPrivacyView();
      }
    });
    // Last listener; the rate row calls toRate on the target.
    view = finder.findRequiredView(source, R.id.rate_ll, "method 'toRate'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.toRate();
      }
    });
  }

  /**
   * Only the five fields are cleared; the nine click listeners set in bind stay on their views.
   */
  @Override public void unbind(T target) {
    target.toolbar = null;
    target.versionTv = null;
    target.pushSwitch = null;
    target.wechatSwitch = null;
    target.weiboSwitch = null;
  }
}

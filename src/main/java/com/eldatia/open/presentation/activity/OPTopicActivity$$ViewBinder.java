/*
 * Connects an OPTopicActivity to its inflated views. bind looks up each required view by id in the
 * source, casts it to the field's type and assigns it to the activity. It also attaches debounced
 * click listeners that forward to the activity's handlers. The settings button, both tab labels
 * and the menu button get listeners. The menu button is bound to a method only, so it has no
 * field. unbind resets the same fields to null.
 */
package com.eldatia.open.presentation.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.eldatia.open.R;

public class OPTopicActivity$$ViewBinder<T extends com.eldatia.open.presentation.activity.OPTopicActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView throws when an id is missing from the source, and the quoted text names the
   * field or method that needed it. A layout lacking any of these ids therefore fails during bind
   * instead of leaving a null field for later code to trip over.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The same local view is reused for each lookup, so each listener below is attached to the
    // view found just before it.
    view = finder.findRequiredView(source, R.id.topic_vp, "field 'topicVp'");
    target.topicVp = finder.castView(view, R.id.topic_vp, "field 'topicVp'");
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.setting_icon_btn, "field 'settingBtn' and method 'toTopicSettingActivity'");
    target.settingBtn = finder.castView(view, R.id.setting_icon_btn, "field 'settingBtn'");
    // DebouncingOnClickListener drops clicks that follow too closely on an earlier one, so a quick
    // double tap opens the setting screen once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.toTopicSettingActivity();
      }
    });
    view = finder.findRequiredView(source, R.id.tab_detail_tv, "field 'tabDetailTv' and method 'clickTab'");
    target.tabDetailTv = finder.castView(view, R.id.tab_detail_tv, "field 'tabDetailTv'");
    // Both tab labels share clickTab and pass the clicked view, which clickTab tells apart by its
    // id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.clickTab(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tab_grandstand_tv, "field 'tabGrandstandTv' and method 'clickTab'");
    target.tabGrandstandTv = finder.castView(view, R.id.tab_grandstand_tv, "field 'tabGrandstandTv'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.clickTab(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tab_content_layout, "field 'tabContentLayout'");
    target.tabContentLayout = finder.castView(view, R.id.tab_content_layout, "field 'tabContentLayout'");
    view = finder.findRequiredView(source, R.id.background_image_iv, "field 'backgroundImageIv'");
    target.backgroundImageIv = finder.castView(view, R.id.background_image_iv, "field 'backgroundImageIv'");
    view = finder.findRequiredView(source, R.id.start_at_text_tv, "field 'startAtTextTv'");
    target.startAtTextTv = finder.castView(view, R.id.start_at_text_tv, "field 'startAtTextTv'");
    view = finder.findRequiredView(source, R.id.countdown_today_tv, "field 'countdownTodayTv'");
    target.countdownTodayTv = finder.castView(view, R.id.countdown_today_tv, "field 'countdownTodayTv'");
    view = finder.findRequiredView(source, R.id.countdown_layout, "field 'countdownLayout'");
    target.countdownLayout = finder.castView(view, R.id.countdown_layout, "field 'countdownLayout'");
    view = finder.findRequiredView(source, R.id.cover_layout, "field 'coverContentLayout'");
    target.coverContentLayout = finder.castView(view, R.id.cover_layout, "field 'coverContentLayout'");
    // Kept as a plain View, so unlike the other fields no cast is made.
    view = finder.findRequiredView(source, R.id.cover_bg_view, "field 'coverBgView'");
    target.coverBgView = view;
    view = finder.findRequiredView(source, R.id.image_layout, "field 'imageLayout'");
    target.imageLayout = finder.castView(view, R.id.image_layout, "field 'imageLayout'");
    view = finder.findRequiredView(source, R.id.root_layout, "field 'rootLayout'");
    target.rootLayout = finder.castView(view, R.id.root_layout, "field 'rootLayout'");
    // This view is bound for its click only; no field of the activity receives it.
    view = finder.findRequiredView(source, R.id.menu_btn, "method 'showMenu'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.showMenu();
      }
    });
  }

  /**
   * Only the fields set in bind are cleared, in the same order. The click listeners stay attached
   * to the views.
   */
  @Override public void unbind(T target) {
    target.topicVp = null;
    target.toolbar = null;
    target.settingBtn = null;
    target.tabDetailTv = null;
    target.tabGrandstandTv = null;
    target.tabContentLayout = null;
    target.backgroundImageIv = null;
    target.startAtTextTv = null;
    target.countdownTodayTv = null;
    target.countdownLayout = null;
    target.coverContentLayout = null;
    target.coverBgView = null;
    target.imageLayout = null;
    target.rootLayout = null;
  }
}

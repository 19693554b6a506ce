/*
 * Binds the detail fragment's eight views by id and gives the speaker and grandstand tab views
 * click listeners that route taps to the fragment's clickTab. Every view is looked up as required,
 * so binding throws if the layout lacks any of them. unbind nulls all eight fields.
 */
package com.eldatia.open.presentation.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.eldatia.open.R;

public class OPTopicDetailFragment$$ViewBinder<T extends OPTopicDetailFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    target.detailVp = finder.castView((View) finder.findRequiredView(source, R.id.detail_vp, "field 'detailVp'"), R.id.detail_vp, "field 'detailVp'");
    target.countdownTodayTv = finder.castView((View) finder.findRequiredView(source, R.id.countdown_today_tv, "field 'countdownTodayTv'"), R.id.countdown_today_tv, "field 'countdownTodayTv'");
    target.countdownLayout = finder.castView((View) finder.findRequiredView(source, R.id.countdown_layout, "field 'countdownLayout'"), R.id.countdown_layout, "field 'countdownLayout'");
    target.tabDetailLayout = finder.castView((View) finder.findRequiredView(source, R.id.tab_detail_layout, "field 'tabDetailLayout'"), R.id.tab_detail_layout, "field 'tabDetailLayout'");
    // The tab view is held in a local so the same view both fills the field and receives the click
    // listener; its description also names clickTab, so a missing-view error mentions the method.
    view = finder.findRequiredView(source, R.id.tab_speaker_tv, "field 'tabSpeakerTv' and method 'clickTab'");
    target.tabSpeakerTv = finder.castView(view, R.id.tab_speaker_tv, "field 'tabSpeakerTv'");
    // On a click the listener passes the view to clickTab, which switches on the view id to pick
    // the page.
    view.setOnClickListener(new OPTopicDetailSpeakerTabClickListener(this, target));
    view = finder.findRequiredView(source, R.id.tab_grandstand_tv, "field 'tabGrandstandTv' and method 'clickTab'");
    target.tabGrandstandTv = finder.castView(view, R.id.tab_grandstand_tv, "field 'tabGrandstandTv'");
    view.setOnClickListener(new OPTopicDetailGrandstandTabClickListener(this, target));
    target.startAtTextTv = finder.castView((View) finder.findRequiredView(source, R.id.start_at_text_tv, "field 'startAtTextTv'"), R.id.start_at_text_tv, "field 'startAtTextTv'");
    target.toolbarPlaceholder = finder.castView((View) finder.findRequiredView(source, R.id.toolbar_placeholder, "field 'toolbarPlaceholder'"), R.id.toolbar_placeholder, "field 'toolbarPlaceholder'");
  }

  /**
   * Clearing the fields drops the fragment's references to the destroyed view hierarchy.
   */
  @Override public void unbind(T target) {
    target.detailVp = null;
    target.countdownTodayTv = null;
    target.countdownLayout = null;
    target.tabDetailLayout = null;
    target.tabSpeakerTv = null;
    target.tabGrandstandTv = null;
    target.startAtTextTv = null;
    target.toolbarPlaceholder = null;
  }
}

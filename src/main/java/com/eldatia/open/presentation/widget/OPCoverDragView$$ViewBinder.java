/*
 * Binds the cover view's ten child views by resource id into the target's package-visible fields
 * and makes three of them advance the page on click. bind runs once per target after the layout
 * exists, and unbind later clears the same fields.
 */
package com.eldatia.open.presentation.widget;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.eldatia.open.R;

public class OPCoverDragView$$ViewBinder<T extends OPCoverDragView> implements ButterKnife.ViewBinder<T> {
  /**
   * Each field takes two steps: findRequiredView fails with the quoted description if the id is
   * absent from source, and castView fails if the found view cannot be cast to the field's type.
   * The strings only feed those error messages.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.host_avatar_iv, "field 'hostAvatarIv'");
    target.hostAvatarIv = finder.castView(view, R.id.host_avatar_iv, "field 'hostAvatarIv'");
    view = finder.findRequiredView(source, R.id.host_nickname_tv, "field 'hostNicknameTv'");
    target.hostNicknameTv = finder.castView(view, R.id.host_nickname_tv, "field 'hostNicknameTv'");
    view = finder.findRequiredView(source, R.id.host_vip_intro_tv, "field 'hostVipIntroTv'");
    target.hostVipIntroTv = finder.castView(view, R.id.host_vip_intro_tv, "field 'hostVipIntroTv'");
    view = finder.findRequiredView(source, R.id.host_content_layout, "field 'hostContentLayout'");
    target.hostContentLayout = finder.castView(view, R.id.host_content_layout, "field 'hostContentLayout'");
    view = finder.findRequiredView(source, R.id.topic_tag_tv, "field 'topicTagTv'");
    target.topicTagTv = finder.castView(view, R.id.topic_tag_tv, "field 'topicTagTv'");
    view = finder.findRequiredView(source, R.id.topic_title_tv, "field 'topicTitleTv'");
    target.topicTitleTv = finder.castView(view, R.id.topic_title_tv, "field 'topicTitleTv'");
    view = finder.findRequiredView(source, R.id.participants_amount_tv, "field 'participantsAmountTv'");
    target.participantsAmountTv = finder.castView(view, R.id.participants_amount_tv, "field 'participantsAmountTv'");
    // The description names both the field and nextPageItem because this view gets a click handler
    // as well as a field.
    view = finder.findRequiredView(source, R.id.wow_bg_btn, "field 'nextBgBtn' and method 'nextPageItem'");
    target.nextBgBtn = finder.castView(view, R.id.wow_bg_btn, "field 'nextBgBtn'");
    // All three listeners call the same nextPageItem, so the circle, the icon and the surrounding
    // frame act as one button. The debouncing base class drops extra clicks that arrive in quick
    // succession.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.nextPageItem();
        }
      });
    view = finder.findRequiredView(source, R.id.next_icon_btn, "field 'nextIconBtn' and method 'nextPageItem'");
    target.nextIconBtn = finder.castView(view, R.id.next_icon_btn, "field 'nextIconBtn'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.nextPageItem();
        }
      });
    view = finder.findRequiredView(source, R.id.next_btn, "field 'nextBtn' and method 'nextPageItem'");
    target.nextBtn = finder.castView(view, R.id.next_btn, "field 'nextBtn'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.nextPageItem();
        }
      });
  }

  /**
   * Only the ten fields are nulled. The click listeners set in bind stay on the views and still
   * hold the target.
   */
  @Override public void unbind(T target) {
    target.hostAvatarIv = null;
    target.hostNicknameTv = null;
    target.hostVipIntroTv = null;
    target.hostContentLayout = null;
    target.topicTagTv = null;
    target.topicTitleTv = null;
    target.participantsAmountTv = null;
    target.nextBgBtn = null;
    target.nextIconBtn = null;
    target.nextBtn = null;
  }
}

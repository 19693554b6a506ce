/*
 * Connects the share screen's views and buttons to an OPShareActivity instance. bind looks up each
 * view by its resource id in the source and casts it to the type of the matching field. It then
 * stores the view in that field, and for five controls it attaches click listeners that call the
 * activity's cancel, save and share methods. unbind sets the thirteen view fields back to null.
 */
package com.eldatia.open.presentation.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.eldatia.open.R;

public class OPShareActivity$$ViewBinder<T extends OPShareActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * The source must already hold the inflated layout with every id below. Each quoted description
   * is used only in the error raised when a required view is missing or cannot be cast.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup, so each cast must read it right after its own
    // findRequiredView call and before the next lookup overwrites it.
    View view;
    view = finder.findRequiredView(source, R.id.background_image_iv, "field 'backgroundImageIv'");
    // castView returns the type of the field it is assigned to, so background_image_iv must be a
    // SimpleDraweeView in the layout or binding fails at this point.
    target.backgroundImageIv = finder.castView(view, R.id.background_image_iv, "field 'backgroundImageIv'");
    view = finder.findRequiredView(source, R.id.topic_title_tv, "field 'topicTitleTv'");
    target.topicTitleTv = finder.castView(view, R.id.topic_title_tv, "field 'topicTitleTv'");
    view = finder.findRequiredView(source, R.id.topic_abstract_tv, "field 'topicAbstractTv'");
    target.topicAbstractTv = finder.castView(view, R.id.topic_abstract_tv, "field 'topicAbstractTv'");
    view = finder.findRequiredView(source, R.id.host_avatar_iv, "field 'hostAvatarIv'");
    target.hostAvatarIv = finder.castView(view, R.id.host_avatar_iv, "field 'hostAvatarIv'");
    view = finder.findRequiredView(source, R.id.host_nickname_tv, "field 'hostNicknameTv'");
    target.hostNicknameTv = finder.castView(view, R.id.host_nickname_tv, "field 'hostNicknameTv'");
    view = finder.findRequiredView(source, R.id.host_intro_tv, "field 'hostIntroTv'");
    target.hostIntroTv = finder.castView(view, R.id.host_intro_tv, "field 'hostIntroTv'");
    view = finder.findRequiredView(source, R.id.topic_tags_tv, "field 'topicTagTv'");
    target.topicTagTv = finder.castView(view, R.id.topic_tags_tv, "field 'topicTagTv'");
    view = finder.findRequiredView(source, R.id.status_text_tv, "field 'statusTextTv'");
    target.statusTextTv = finder.castView(view, R.id.status_text_tv, "field 'statusTextTv'");
    view = finder.findRequiredView(source, R.id.spectator_text_tv, "field 'spectatorTextTv'");
    target.spectatorTextTv = finder.castView(view, R.id.spectator_text_tv, "field 'spectatorTextTv'");
    view = finder.findRequiredView(source, R.id.qr_code_iv, "field 'qrCodeIv'");
    target.qrCodeIv = finder.castView(view, R.id.qr_code_iv, "field 'qrCodeIv'");
    view = finder.findRequiredView(source, R.id.host_content_ll, "field 'hostContentLl'");
    target.hostContentLl = finder.castView(view, R.id.host_content_ll, "field 'hostContentLl'");
    view = finder.findRequiredView(source, R.id.guests_ll, "field 'guestsLl'");
    target.guestsLl = finder.castView(view, R.id.guests_ll, "field 'guestsLl'");
    view = finder.findRequiredView(source, R.id.share_panel_ll, "field 'sharePanelLl'");
    target.sharePanelLl = finder.castView(view, R.id.share_panel_ll, "field 'sharePanelLl'");
    // From here on, lookups only attach click handlers and store no field, which is why unbind has
    // nothing to clear for these five controls.
    view = finder.findRequiredView(source, R.id.cancel_btn, "method 'cancel'");
    // DebouncingOnClickListener drops taps that arrive while an earlier tap is still being
    // handled, so a quick double tap does not finish the screen or start two shares.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View view
        ) {
          // target is a final parameter so the anonymous listener can capture it; the handler
          // ignores the clicked view and forwards straight to the activity method.
          target.cancel();
        }
      });
    view = finder.findRequiredView(source, R.id.share_gallery_btn, "method 'saveToGallery'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View view
        ) {
          target.saveToGallery();
        }
      });
    // The three share rows below follow the same pattern as the two buttons above; only the id and
    // the activity method called differ.
    view = finder.findRequiredView(source, R.id.share_weibo_ll, "method 'shareWithWeibo'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View view
        ) {
          target.shareWithWeibo();
        }
      });
    view = finder.findRequiredView(source, R.id.share_wechat_ll, "method 'shareWithWechat'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View view
        ) {
          target.shareWithWechat();
        }
      });
    view = finder.findRequiredView(source, R.id.share_wechat_friends_ll, "method 'shareWithWechatFriends'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View view
        ) {
          target.shareWithWechatFriends();
        }
      });
  }

  /**
   * Only the stored fields are cleared; the listeners set in bind remain on their views and keep
   * their reference to target for as long as those views live.
   */
  @Override public void unbind(T target) {
    target.backgroundImageIv = null;
    target.topicTitleTv = null;
    target.topicAbstractTv = null;
    target.hostAvatarIv = null;
    target.hostNicknameTv = null;
    target.hostIntroTv = null;
    target.topicTagTv = null;
    target.statusTextTv = null;
    target.spectatorTextTv = null;
    target.qrCodeIv = null;
    target.hostContentLl = null;
    target.guestsLl = null;
    target.sharePanelLl = null;
  }
}

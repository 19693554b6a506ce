/*
 * Wires the share-topic layout into an OPShareTopicActivity. bind looks up each required view by
 * id in the source, casts it to the type of the matching field and stores it there. It then puts
 * debouncing click listeners on five controls: four share controls all forward to the activity's
 * onClick(View), which tells them apart by view id, and the cancel control calls cancel(). unbind
 * sets the same fourteen fields back to null but leaves the listeners on the views.
 */
package com.eldatia.open.presentation.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.eldatia.open.R;

/**
 * T may be OPShareTopicActivity or a subclass; because the fields are assigned directly from this
 * class, they must not be private in the activity.
 */
public class OPShareTopicActivity$$ViewBinder<T extends OPShareTopicActivity> implements ButterKnife.ViewBinder<T> {
    public OPShareTopicActivity$$ViewBinder() {
    }

    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        // findRequiredView fails with an error naming the quoted field when the id is absent from
        // the source, and castView fails the same way when the view is not of the field's type, so
        // a layout change surfaces at bind time rather than as a later null.
        target.topicInfoLayout = finder.castView(finder.findRequiredView(source, R.id.topic_info_layout, "field 'topicInfoLayout'"), R.id.topic_info_layout, "field 'topicInfoLayout'");
        target.abstractTv = finder.castView(finder.findRequiredView(source, R.id.abstract_tv, "field 'abstractTv'"), R.id.abstract_tv, "field 'abstractTv'");
        target.mvpContentLayout = finder.castView(finder.findRequiredView(source, R.id.mvp_content_layout, "field 'mvpContentLayout'"), R.id.mvp_content_layout, "field 'mvpContentLayout'");
        target.guestLayout = finder.castView(finder.findRequiredView(source, R.id.guest_layout, "field 'guestLayout'"), R.id.guest_layout, "field 'guestLayout'");
        target.mvpAvatarIv = finder.castView(finder.findRequiredView(source, R.id.mvp_avatar_iv, "field 'mvpAvatarIv'"), R.id.mvp_avatar_iv, "field 'mvpAvatarIv'");
        target.mvpIconIv = finder.castView(finder.findRequiredView(source, R.id.mvp_icon_iv, "field 'mvpIconIv'"), R.id.mvp_icon_iv, "field 'mvpIconIv'");
        target.mvpTextTv = finder.castView(finder.findRequiredView(source, R.id.mvp_text_tv, "field 'mvpTextTv'"), R.id.mvp_text_tv, "field 'mvpTextTv'");
        target.mvpNicknameTv = finder.castView(finder.findRequiredView(source, R.id.mvp_nickname_tv, "field 'mvpNicknameTv'"), R.id.mvp_nickname_tv, "field 'mvpNicknameTv'");
        target.mvpVipIntroTv = finder.castView(finder.findRequiredView(source, R.id.mvp_vip_intro_tv, "field 'mvpVipIntroTv'"), R.id.mvp_vip_intro_tv, "field 'mvpVipIntroTv'");
        target.mvpWowValueTv = finder.castView(finder.findRequiredView(source, R.id.mvp_wow_value_tv, "field 'mvpWowValueTv'"), R.id.mvp_wow_value_tv, "field 'mvpWowValueTv'");
        target.mvpWowTextTv = finder.castView(finder.findRequiredView(source, R.id.mvp_wow_text_tv, "field 'mvpWowTextTv'"), R.id.mvp_wow_text_tv, "field 'mvpWowTextTv'");
        target.mvpWowLayout = finder.castView(finder.findRequiredView(source, R.id.mvp_wow_layout, "field 'mvpWowLayout'"), R.id.mvp_wow_layout, "field 'mvpWowLayout'");
        target.qrcodeIv = finder.castView(finder.findRequiredView(source, R.id.qrcode_iv, "field 'qrcodeIv'"), R.id.qrcode_iv, "field 'qrcodeIv'");
        target.scrollView = finder.castView(finder.findRequiredView(source, R.id.scrollView, "field 'scrollView'"), R.id.scrollView, "field 'scrollView'");
        // One local variable is reused for each control; the listeners capture target, which is
        // why that parameter is final, and not this variable.
        View view = finder.findRequiredView(source, R.id.share_wechat_layout, "method 'onClick'");
        // DebouncingOnClickListener drops a click that arrives before the previous debounced click
        // has been processed, so a quick double tap does not start two shares.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        view = finder.findRequiredView(source, R.id.share_wechat_friends_layout, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        view = finder.findRequiredView(source, R.id.share_weibo_layout, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        view = finder.findRequiredView(source, R.id.share_gallery_btn, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        // The cancel control goes to a separate no-argument method, so onClick never receives this
        // id.
        view = finder.findRequiredView(source, R.id.cancel_btn, "method 'cancel'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.cancel();
            }
        });
    }

    @Override
    public void unbind(T target) {
        // Only the field references are cleared here; the view objects keep the listeners set in
        // bind.
        target.topicInfoLayout = null;
        target.abstractTv = null;
        target.mvpContentLayout = null;
        target.guestLayout = null;
        target.mvpAvatarIv = null;
        target.mvpIconIv = null;
        target.mvpTextTv = null;
        target.mvpNicknameTv = null;
        target.mvpVipIntroTv = null;
        target.mvpWowValueTv = null;
        target.mvpWowTextTv = null;
        target.mvpWowLayout = null;
        target.qrcodeIv = null;
        target.scrollView = null;
    }
}

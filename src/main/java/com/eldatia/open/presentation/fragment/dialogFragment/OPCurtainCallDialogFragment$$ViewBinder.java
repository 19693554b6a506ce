/*
 * Binds the curtain-call dialog's ten views to the fragment's fields and sends clicks on four
 * share buttons to the fragment's single onClick method. bind must run after the layout is
 * inflated and before the fragment uses these fields. unbind sets the fields back to null. Each
 * lookup goes through the Finder, so the same code serves whatever source the fragment passes. A
 * missing view fails at bind time, and the quoted field name appears in the message.
 */
package com.eldatia.open.presentation.fragment.dialogFragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.eldatia.open.R;

public class OPCurtainCallDialogFragment$$ViewBinder<T extends OPCurtainCallDialogFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws when the id is absent from the source. castView throws when the
    // view's class does not match the field's declared type. Both name the field with the quoted
    // text.
    view = finder.findRequiredView(source, R.id.pv_tv, "field 'pvTv'");
    target.pvTv = finder.castView(view, R.id.pv_tv, "field 'pvTv'");
    view = finder.findRequiredView(source, R.id.mvp_avatar_iv, "field 'mvpAvatarIv'");
    target.mvpAvatarIv = finder.castView(view, R.id.mvp_avatar_iv, "field 'mvpAvatarIv'");
    view = finder.findRequiredView(source, R.id.mvp_nickname_tv, "field 'mvpNicknameTv'");
    target.mvpNicknameTv = finder.castView(view, R.id.mvp_nickname_tv, "field 'mvpNicknameTv'");
    view = finder.findRequiredView(source, R.id.mvp_vip_intro_tv, "field 'mvpVipIntroTv'");
    target.mvpVipIntroTv = finder.castView(view, R.id.mvp_vip_intro_tv, "field 'mvpVipIntroTv'");
    view = finder.findRequiredView(source, R.id.mvp_content_layout, "field 'mvpContentLayout'");
    target.mvpContentLayout = finder.castView(view, R.id.mvp_content_layout, "field 'mvpContentLayout'");
    view = finder.findRequiredView(source, R.id.mvp_wow_value_tv, "field 'mvpWowValueTv'");
    target.mvpWowValueTv = finder.castView(view, R.id.mvp_wow_value_tv, "field 'mvpWowValueTv'");
    view = finder.findRequiredView(source, R.id.mvp_wow_text_tv, "field 'mvpWowTextTv'");
    target.mvpWowTextTv = finder.castView(view, R.id.mvp_wow_text_tv, "field 'mvpWowTextTv'");
    view = finder.findRequiredView(source, R.id.mvp_wow_layout, "field 'mvpWowLayout'");
    target.mvpWowLayout = finder.castView(view, R.id.mvp_wow_layout, "field 'mvpWowLayout'");
    view = finder.findRequiredView(source, R.id.mvp_icon_iv, "field 'mvpIconIv'");
    target.mvpIconIv = finder.castView(view, R.id.mvp_icon_iv, "field 'mvpIconIv'");
    view = finder.findRequiredView(source, R.id.mvp_text_tv, "field 'mvpTextTv'");
    target.mvpTextTv = finder.castView(view, R.id.mvp_text_tv, "field 'mvpTextTv'");
    // All four buttons share this one listener, so onClick must tell them apart by the clicked
    // view's id. Because the listener debounces, it ignores a click that arrives before the
    // previous one has been handled.
    DebouncingOnClickListener listener = new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    };
    ((View) finder.findRequiredView(source, R.id.wechat_btn, "method 'onClick'")).setOnClickListener(listener);
    ((View) finder.findRequiredView(source, R.id.wechat_friends_btn, "method 'onClick'")).setOnClickListener(listener);
    ((View) finder.findRequiredView(source, R.id.weibo_btn, "method 'onClick'")).setOnClickListener(listener);
    ((View) finder.findRequiredView(source, R.id.more_btn, "method 'onClick'")).setOnClickListener(listener);
  }

  /**
   * Only the ten fields are cleared. The four buttons were never stored in fields, so nothing is
   * reset for them here.
   */
  @Override public void unbind(T target) {
    target.pvTv = null;
    target.mvpAvatarIv = null;
    target.mvpNicknameTv = null;
    target.mvpVipIntroTv = null;
    target.mvpContentLayout = null;
    target.mvpWowValueTv = null;
    target.mvpWowTextTv = null;
    target.mvpWowLayout = null;
    target.mvpIconIv = null;
    target.mvpTextTv = null;
  }
}

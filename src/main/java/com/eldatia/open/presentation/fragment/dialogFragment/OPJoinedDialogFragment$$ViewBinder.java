/*
 * Connects the views of an OPJoinedDialogFragment to its fields and click handler; the fragment's
 * ButterKnife.bind call reaches bind, and its ButterKnife.unbind call reaches unbind. bind looks
 * up four required views and casts each into the matching target field. It then gives each of four
 * share buttons a debouncing click listener, and every listener forwards the clicked view to
 * target.onClick. unbind clears the four fields but leaves the listeners in place on their views.
 */
package com.eldatia.open.presentation.fragment.dialogFragment;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.eldatia.open.R;
import com.eldatia.open.presentation.widget.OPCircleButton;
import com.eldatia.open.presentation.widget.OPIconButton;

public class OPJoinedDialogFragment$$ViewBinder<T extends OPJoinedDialogFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws if source has no view with this id, and the quoted text names the
    // field in that error; castView then checks that the view fits the field's declared type.
    view = finder.findRequiredView(source, R.id.vip_icon_btn, "field 'vipIconBtn'");
    target.vipIconBtn = finder.castView(view, R.id.vip_icon_btn, "field 'vipIconBtn'");
    view = finder.findRequiredView(source, R.id.start_at_text_tv, "field 'startAtTextTv'");
    target.startAtTextTv = finder.castView(view, R.id.start_at_text_tv, "field 'startAtTextTv'");
    view = finder.findRequiredView(source, R.id.vip_bg_btn, "field 'vipBgBtn'");
    target.vipBgBtn = finder.castView(view, R.id.vip_bg_btn, "field 'vipBgBtn'");
    view = finder.findRequiredView(source, R.id.wow_text_tv, "field 'wowTextTv'");
    target.wowTextTv = finder.castView(view, R.id.wow_text_tv, "field 'wowTextTv'");
    view = finder.findRequiredView(source, R.id.wechat_btn, "method 'onClick'");
    // The debouncing listener drops a click that arrives before the previous one has been handled,
    // so a quick double tap calls onClick once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        public void doClick(View view)
        {
          target.onClick(view);
        }
      });
    view = finder.findRequiredView(source, R.id.wechat_friends_btn, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        public void doClick(View view)
        {
          target.onClick(view);
        }
      });
    view = finder.findRequiredView(source, R.id.weibo_btn, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        public void doClick(View view)
        {
          target.onClick(view);
        }
      });
    view = finder.findRequiredView(source, R.id.more_btn, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        public void doClick(View view)
        {
          target.onClick(view);
        }
      });
  }

  /**
   * Only the view fields are nulled; the click listeners stay on the views, which still reference
   * the target.
   */
  @Override public void unbind(T target) {
    target.vipIconBtn = null;
    target.startAtTextTv = null;
    target.vipBgBtn = null;
    target.wowTextTv = null;
  }
}

/*
 * Connects the views of the statement dialog layout to the fields of an
 * OPStatementTextDialogActivity and sends clicks on four of them to its handler methods. bind has
 * to run after the layout is set, because each lookup searches source for an id and fails when the
 * id is absent. unbind later drops the twelve view references that bind assigned.
 */
package com.eldatia.open.presentation.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.facebook.drawee.view.SimpleDraweeView;
import com.eldatia.open.R;
import com.eldatia.open.presentation.widget.OPCircleTextView;
import com.eldatia.open.presentation.widget.OPIconButton;

/**
 * Writes directly to the target's fields and calls its handlers, so those members must stay
 * non-private and in this package; T may be any subclass of the activity.
 */
public class OPStatementTextDialogActivity$$ViewBinder<T extends OPStatementTextDialogActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each pair finds a view by id and then casts it to the field's declared type. ButterKnife
    // raises an exception naming the quoted field if the id is missing or the view has another
    // type, so a layout change fails at bind time.
    view = finder.findRequiredView(source, R.id.avatar_iv, "field 'avatarIv'");
    target.avatarIv = finder.<SimpleDraweeView>castView(view, R.id.avatar_iv, "field 'avatarIv'");
    view = finder.findRequiredView(source, R.id.nickname_tv, "field 'nicknameTv'");
    target.nicknameTv = finder.<TextView>castView(view, R.id.nickname_tv, "field 'nicknameTv'");
    view = finder.findRequiredView(source, R.id.vip_intro_tv, "field 'vipIntroTv'");
    target.vipIntroTv = finder.<TextView>castView(view, R.id.vip_intro_tv, "field 'vipIntroTv'");
    view = finder.findRequiredView(source, R.id.content_tv, "field 'contentTv'");
    target.contentTv = finder.<TextView>castView(view, R.id.content_tv, "field 'contentTv'");
    view = finder.findRequiredView(source, R.id.vote_up_amount_tv, "field 'voteUpAmountTv'");
    target.voteUpAmountTv = finder.<TextView>castView(view, R.id.vote_up_amount_tv, "field 'voteUpAmountTv'");
    view = finder.findRequiredView(source, R.id.vote_up_text_tv, "field 'voteUpTextTv'");
    target.voteUpTextTv = finder.<TextView>castView(view, R.id.vote_up_text_tv, "field 'voteUpTextTv'");
    view = finder.findRequiredView(source, R.id.empty_tv, "field 'emptyContentTv'");
    target.emptyContentTv = finder.<TextView>castView(view, R.id.empty_tv, "field 'emptyContentTv'");
    view = finder.findRequiredView(source, R.id.user_info_ll, "field 'userInfoLl'");
    target.userInfoLl = finder.<LinearLayout>castView(view, R.id.user_info_ll, "field 'userInfoLl'");
    view = finder.findRequiredView(source, R.id.root_view_ll, "field 'rootView'");
    target.rootView = finder.<LinearLayout>castView(view, R.id.root_view_ll, "field 'rootView'");
    // The description names both the field and the handler, so a missing wow_tv is reported
    // against both members that depend on it.
    view = finder.findRequiredView(source, R.id.wow_tv, "field 'wowBtn' and method 'wowStatement'");
    target.wowBtn = finder.<OPCircleTextView>castView(view, R.id.wow_tv, "field 'wowBtn'");
    // The anonymous listener captures the final target, so each debounced click on this view calls
    // wowStatement on the bound activity.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.wowStatement();
      }
    });
    view = finder.findRequiredView(source, R.id.comment_btn, "field 'commentBtn' and method 'clickComment'");
    target.commentBtn = finder.<OPIconButton>castView(view, R.id.comment_btn, "field 'commentBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickComment();
      }
    });
    view = finder.findRequiredView(source, R.id.share_btn, "field 'shareBtn' and method 'shareStatement'");
    target.shareBtn = finder.<OPIconButton>castView(view, R.id.share_btn, "field 'shareBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.shareStatement();
      }
    });
    // This container has no field; it is looked up only to attach the listener that calls
    // clickToExit.
    view = finder.findRequiredView(source, R.id.statement_detail_content_ll, "method 'clickToExit'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickToExit();
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Clears the same twelve fields that bind assigned, so the target holds no views after
    // unbinding; the click listeners stay on the views.
    target.avatarIv = null;
    target.nicknameTv = null;
    target.vipIntroTv = null;
    target.contentTv = null;
    target.voteUpAmountTv = null;
    target.voteUpTextTv = null;
    target.emptyContentTv = null;
    target.userInfoLl = null;
    target.rootView = null;
    target.wowBtn = null;
    target.commentBtn = null;
    target.shareBtn = null;
  }
}

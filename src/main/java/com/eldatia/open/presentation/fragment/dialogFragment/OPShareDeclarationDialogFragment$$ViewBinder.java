/*
 * Fills eleven fields of the share-declaration fragment with views looked up by id in the given
 * source, and unbind clears them again. No listeners are set here, so every button, including the
 * share and wow buttons, does nothing until the fragment attaches its own. A missing id or a view
 * of the wrong class makes bind throw and names the field.
 */
package com.eldatia.open.presentation.fragment.dialogFragment;

import android.view.View;

import butterknife.ButterKnife;

import com.eldatia.open.R;

/**
 * Binds the declaration card's views; root_view is the inflated root itself. The fragment sets
 * all click listeners in bindUser.
 */
public class OPShareDeclarationDialogFragment$$ViewBinder<T extends OPShareDeclarationDialogFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.avatar_iv, "field 'avatarIv'");
    target.avatarIv = finder.castView(view, R.id.avatar_iv, "field 'avatarIv'");
    view = finder.findRequiredView(source, R.id.declaration_tv, "field 'declarationTv'");
    target.declarationTv = finder.castView(view, R.id.declaration_tv, "field 'declarationTv'");
    view = finder.findRequiredView(source, R.id.nickname_tv, "field 'nicknameTv'");
    target.nicknameTv = finder.castView(view, R.id.nickname_tv, "field 'nicknameTv'");
    view = finder.findRequiredView(source, R.id.vip_intro_tv, "field 'vipIntroTv'");
    target.vipIntroTv = finder.castView(view, R.id.vip_intro_tv, "field 'vipIntroTv'");
    view = finder.findRequiredView(source, R.id.wow_bg_btn, "field 'wowBgBtn'");
    target.wowBgBtn = finder.castView(view, R.id.wow_bg_btn, "field 'wowBgBtn'");
    view = finder.findRequiredView(source, R.id.wow_text_tv, "field 'wowTextTv'");
    target.wowTextTv = finder.castView(view, R.id.wow_text_tv, "field 'wowTextTv'");
    view = finder.findRequiredView(source, R.id.wow_btn, "field 'wowBtn'");
    target.wowBtn = finder.castView(view, R.id.wow_btn, "field 'wowBtn'");
    view = finder.findRequiredView(source, R.id.wow_value_tv, "field 'wowValueTv'");
    target.wowValueTv = finder.castView(view, R.id.wow_value_tv, "field 'wowValueTv'");
    view = finder.findRequiredView(source, R.id.share_btn, "field 'shareBtn'");
    target.shareBtn = finder.castView(view, R.id.share_btn, "field 'shareBtn'");
    // Finding the root works because findViewById matches the view it is called on as well as its
    // children. The field is named containerView while the id stays root_view.
    view = finder.findRequiredView(source, R.id.root_view, "field 'containerView'");
    target.containerView = finder.castView(view, R.id.root_view, "field 'containerView'");
    view = finder.findRequiredView(source, R.id.modify_declaration_tv, "field 'modifyDeclarationTv'");
    target.modifyDeclarationTv = finder.castView(view, R.id.modify_declaration_tv, "field 'modifyDeclarationTv'");
  }

  /**
   * Clears exactly the fields that bind set, so any field added to bind needs a matching null
   * here.
   */
  @Override public void unbind(T target) {
    target.avatarIv = null;
    target.declarationTv = null;
    target.nicknameTv = null;
    target.vipIntroTv = null;
    target.wowBgBtn = null;
    target.wowTextTv = null;
    target.wowBtn = null;
    target.wowValueTv = null;
    target.shareBtn = null;
    target.containerView = null;
    target.modifyDeclarationTv = null;
  }
}

/*
 * Looks up each view of the achievement dialog in a source by its resource id, casts it to the
 * field's type and stores it on the target fragment, then clears the same fields on unbind. The
 * exit button is the only view that also gets a click listener, and that listener calls the
 * fragment's exit method. Each lookup carries a description naming the field, and the method where
 * there is one, so a missing or wrongly typed view fails with a message that names it. bind has to
 * run before the fragment touches any of these fields, and after unbind they all read null.
 */
package com.eldatia.open.presentation.fragment.dialogFragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.facebook.drawee.view.SimpleDraweeView;
import com.eldatia.open.R;
import com.eldatia.open.presentation.widget.OPIconButton;

public class OPAchievementDialogFragment$$ViewBinder<T extends OPAchievementDialogFragment>
        implements ButterKnife.ViewBinder<T>
{
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        // findRequiredView throws if the id is absent from source, and castView turns a wrong view
        // type into an error naming the field; the other lookups below follow the same pattern.
        target.vipIconBtn = ((OPIconButton)finder.castView((View)finder.findRequiredView(source, R.id.vip_icon_btn, "field 'vipIconBtn'"), R.id.vip_icon_btn, "field 'vipIconBtn'"));
        target.contentLayout = ((LinearLayout)finder.castView((View)finder.findRequiredView(source, R.id.content_layout, "field 'contentLayout'"), R.id.content_layout, "field 'contentLayout'"));
        target.wowUsersLayout = ((LinearLayout)finder.castView((View)finder.findRequiredView(source, R.id.wow_users_layout, "field 'wowUsersLayout'"), R.id.wow_users_layout, "field 'wowUsersLayout'"));
        target.commentUsersLayout = ((LinearLayout)finder.castView((View)finder.findRequiredView(source, R.id.comment_users_layout, "field 'commentUsersLayout'"), R.id.comment_users_layout, "field 'commentUsersLayout'"));
        target.hotStatementLayout = ((LinearLayout)finder.castView((View)finder.findRequiredView(source, R.id.hot_statement_layout, "field 'hotStatementLayout'"), R.id.hot_statement_layout, "field 'hotStatementLayout'"));
        target.avatarIv = ((SimpleDraweeView)finder.castView((View)finder.findRequiredView(source, R.id.avatar_iv, "field 'avatarIv'"), R.id.avatar_iv, "field 'avatarIv'"));
        target.nicknameTv = ((TextView)finder.castView((View)finder.findRequiredView(source, R.id.nickname_tv, "field 'nicknameTv'"), R.id.nickname_tv, "field 'nicknameTv'"));
        target.wowAmountTv = ((TextView)finder.castView((View)finder.findRequiredView(source, R.id.wow_amount_tv, "field 'wowAmountTv'"), R.id.wow_amount_tv, "field 'wowAmountTv'"));
        target.commentAmountTv = ((TextView)finder.castView((View)finder.findRequiredView(source, R.id.comment_amount_tv, "field 'commentAmountTv'"), R.id.comment_amount_tv, "field 'commentAmountTv'"));
        target.statementAmountTv = ((TextView)finder.castView((View)finder.findRequiredView(source, R.id.statement_amount_tv, "field 'statementAmountTv'"), R.id.statement_amount_tv, "field 'statementAmountTv'"));
        // The exit button is fetched once into a local so the same instance gets both the field
        // assignment and the click listener, which is why its description names both uses.
        View view = (View)finder.findRequiredView(source, R.id.exit_btn, "field 'exitBtn' and method 'exit'");
        target.exitBtn = ((OPIconButton)finder.castView(view, R.id.exit_btn, "field 'exitBtn'"));
        // DebouncingOnClickListener ignores repeat clicks that come before the previous one has
        // been handled, so rapid taps call exit once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.exit();
            }
        });
        target.shareBtn = ((OPIconButton)finder.castView((View)finder.findRequiredView(source, R.id.share_btn, "field 'shareBtn'"), R.id.share_btn, "field 'shareBtn'"));
        target.wowContentLayout = ((LinearLayout)finder.castView((View)finder.findRequiredView(source, R.id.wow_content_layout, "field 'wowContentLayout'"), R.id.wow_content_layout, "field 'wowContentLayout'"));
        target.commentContentLayout = ((LinearLayout)finder.castView((View)finder.findRequiredView(source, R.id.comment_content_layout, "field 'commentContentLayout'"), R.id.comment_content_layout, "field 'commentContentLayout'"));
    }

    @Override
    public void unbind(T target) {
        // Every field set in bind is cleared here so the fragment no longer holds the destroyed
        // views; code reading these fields afterwards sees null.
        target.vipIconBtn = null;
        target.contentLayout = null;
        target.wowUsersLayout = null;
        target.commentUsersLayout = null;
        target.hotStatementLayout = null;
        target.avatarIv = null;
        target.nicknameTv = null;
        target.wowAmountTv = null;
        target.commentAmountTv = null;
        target.statementAmountTv = null;
        target.exitBtn = null;
        target.shareBtn = null;
        target.wowContentLayout = null;
        target.commentContentLayout = null;
    }
}

/*
 * Binds OPProgramActivity's twelve view fields by id and attaches click listeners. The topics tab
 * and comment_layout both call onClick, while the add-comment button calls showCommentDialog.
 * unbind clears the same twelve fields.
 */
package com.eldatia.open.presentation.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.eldatia.open.R;

public class OPProgramActivity$$ViewBinder<T extends OPProgramActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // Each findRequiredView fails with its description string when the id is missing, so every
        // listed id must exist in the layout.
        view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
        target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
        view = finder.findRequiredView(source, R.id.content_rv, "field 'contentRv'");
        target.contentRv = finder.castView(view, R.id.content_rv, "field 'contentRv'");
        view = finder.findRequiredView(source, R.id.bg_image, "field 'bgImage'");
        target.bgImage = finder.castView(view, R.id.bg_image, "field 'bgImage'");
        view = finder.findRequiredView(source, R.id.fore_image, "field 'foreImage'");
        target.foreImage = finder.castView(view, R.id.fore_image, "field 'foreImage'");
        view = finder.findRequiredView(source, R.id.program_name_tv, "field 'programNameTv'");
        target.programNameTv = finder.castView(view, R.id.program_name_tv, "field 'programNameTv'");
        view = finder.findRequiredView(source, R.id.abstract_tv, "field 'abstractTv'");
        target.abstractTv = finder.castView(view, R.id.abstract_tv, "field 'abstractTv'");
        // The topics tab is bound both as a field and as a click source, and its description names
        // both uses.
        view = finder.findRequiredView(source, R.id.tab_topics_tv, "field 'tabTopicsTv' and method 'onClick'");
        target.tabTopicsTv = finder.castView(view, R.id.tab_topics_tv, "field 'tabTopicsTv'");
        // DebouncingOnClickListener ignores a further click until the current one has been
        // handled, so quick double taps fire onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        // The comments tab label gets no listener; switching to comments goes through
        // comment_layout.
        view = finder.findRequiredView(source, R.id.tab_comments_tv, "field 'tabCommentsTv'");
        target.tabCommentsTv = finder.castView(view, R.id.tab_comments_tv, "field 'tabCommentsTv'");
        view = finder.findRequiredView(source, R.id.badge_view, "field 'badgeView'");
        target.badgeView = finder.castView(view, R.id.badge_view, "field 'badgeView'");
        // The add-comment button opens the comment dialog through showCommentDialog rather than
        // onClick.
        view = finder.findRequiredView(source, R.id.add_comment_btn, "field 'addCommentBtn' and method 'showCommentDialog'");
        target.addCommentBtn = finder.castView(view, R.id.add_comment_btn, "field 'addCommentBtn'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.showCommentDialog();
            }
        });
        view = finder.findRequiredView(source, R.id.guest_rv, "field 'guestRv'");
        target.guestRv = finder.castView(view, R.id.guest_rv, "field 'guestRv'");
        view = finder.findRequiredView(source, R.id.empty_tv, "field 'emptyTv'");
        target.emptyTv = finder.castView(view, R.id.empty_tv, "field 'emptyTv'");
        // comment_layout is only a click source with no field, which is why unbind has nothing to
        // clear for it.
        view = finder.findRequiredView(source, R.id.comment_layout, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
    }

    /**
     * Nulls the fields only; the listeners set in bind stay on their views.
     */
    @Override
    public void unbind(T target) {
        target.toolbar = null;
        target.contentRv = null;
        target.bgImage = null;
        target.foreImage = null;
        target.programNameTv = null;
        target.abstractTv = null;
        target.tabTopicsTv = null;
        target.tabCommentsTv = null;
        target.badgeView = null;
        target.addCommentBtn = null;
        target.guestRv = null;
        target.emptyTv = null;
    }
}

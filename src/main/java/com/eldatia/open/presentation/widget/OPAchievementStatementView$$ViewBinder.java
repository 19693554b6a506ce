/*
 * ButterKnife binder for the achievement statement view: bind looks up three child views by id,
 * casts each to its field type and assigns it, and unbind clears the same fields.
 */
package com.eldatia.open.presentation.widget;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.eldatia.open.R;

public class OPAchievementStatementView$$ViewBinder<T extends OPAchievementStatementView> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails if the id is absent, and the quoted field description goes into the
    // error message.
    view = finder.findRequiredView(source, R.id.wow_count_tv, "field 'wowCountTv'");
    target.wowCountTv = finder.<TextView>castView(view, R.id.wow_count_tv, "field 'wowCountTv'");
    view = finder.findRequiredView(source, R.id.statement_text_content_tv, "field 'statementTextContentTv'");
    target.statementTextContentTv = finder.<TextView>castView(view, R.id.statement_text_content_tv, "field 'statementTextContentTv'");
    view = finder.findRequiredView(source, R.id.statement_image_content_iv, "field 'statementImageContentIv'");
    target.statementImageContentIv = finder.<SimpleDraweeView>castView(view, R.id.statement_image_content_iv, "field 'statementImageContentIv'");
  }

  @Override public void unbind(T target) {
    // Nulling the fields drops the view references, so the target stops holding the old hierarchy
    // after unbinding.
    target.wowCountTv = null;
    target.statementTextContentTv = null;
    target.statementImageContentIv = null;
  }
}

/*
 * Connects the comment field, the remaining-count label and the submit button of an
 * OPProgramCommentDialog. bind casts the two required views into the target's fields and routes a
 * debounced click on the submit button to the no-argument onClick. unbind clears only the two
 * fields.
 */
package com.eldatia.open.presentation.fragment.dialogFragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.eldatia.open.R;

public class OPProgramCommentDialog$$ViewBinder<T extends OPProgramCommentDialog> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.comment_et, "field 'commentEt'");
    target.commentEt = finder.castView(view, R.id.comment_et, "field 'commentEt'");
    view = finder.findRequiredView(source, R.id.left_text_count_of_declaration_tv, "field 'leftTextCountOfDeclarationTv'");
    target.leftTextCountOfDeclarationTv = finder.castView(view, R.id.left_text_count_of_declaration_tv, "field 'leftTextCountOfDeclarationTv'");
    // The submit view is looked up only to attach the listener, so it gets no field and unbind
    // leaves it alone.
    view = finder.findRequiredView(source, R.id.submit_btn, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        public void doClick(View view)
        {
          target.onClick();
        }
      });
  }

  @Override public void unbind(T target) {
    target.commentEt = null;
    target.leftTextCountOfDeclarationTv = null;
  }
}

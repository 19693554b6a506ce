/*
 * Looks up each view by id in the source the fragment supplies, casts it to its field's type and
 * stores it. A missing id makes bind fail. unbind resets the four fields to null so the views can
 * be released.
 */
package com.eldatia.open.presentation.fragment.dialogFragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.eldatia.open.R;

/**
 * Binds the declaration dialog's views and wires the submit button to submit().
 */
public class OPDeclarationDialogFragment$$ViewBinder<T extends OPDeclarationDialogFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.prompt_tv, "field 'promptTv'");
    target.promptTv = finder.castView(view, R.id.prompt_tv, "field 'promptTv'");
    view = finder.findRequiredView(source, R.id.left_text_count_of_declaration_tv, "field 'leftTextCountOfDeclarationTv'");
    target.leftTextCountOfDeclarationTv = finder.castView(view, R.id.left_text_count_of_declaration_tv, "field 'leftTextCountOfDeclarationTv'");
    // The submit button is both a field and the submit() trigger.
    view = finder.findRequiredView(source, R.id.submit_btn, "field 'submitBtn' and method 'submit'");
    target.submitBtn = finder.castView(view, R.id.submit_btn, "field 'submitBtn'");
    // The listener goes on the view just fetched, before the view variable is reused for
    // declarationEt. Moving this call after the next lookup would attach submit() to the text
    // field.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.submit();
      }
    });
    view = finder.findRequiredView(source, R.id.declaration_et, "field 'declarationEt'");
    target.declarationEt = finder.castView(view, R.id.declaration_et, "field 'declarationEt'");
  }

  @Override public void unbind(T target) {
    target.promptTv = null;
    target.leftTextCountOfDeclarationTv = null;
    target.submitBtn = null;
    target.declarationEt = null;
  }
}

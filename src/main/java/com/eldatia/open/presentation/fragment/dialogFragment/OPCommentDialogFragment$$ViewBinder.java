/*
 * Binds the comment dialog's text field to contentEt and wires the submit view to call submit,
 * with repeat clicks debounced; unbind clears contentEt. The submit view is not stored in a field,
 * so contentEt is the only field unbind has to clear.
 */
package com.eldatia.open.presentation.fragment.dialogFragment;

import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.eldatia.open.R;

public class OPCommentDialogFragment$$ViewBinder<T extends OPCommentDialogFragment>
        implements ButterKnife.ViewBinder<T>
{
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        target.contentEt = ((EditText)finder.castView((View)finder.findRequiredView(source, R.id.content_et, "field 'contentEt'"), R.id.content_et, "field 'contentEt'"));
        ((View)finder.findRequiredView(source, R.id.submit_tv, "method 'submit'")).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.submit();
            }
        });
    }

    @Override
    public void unbind(T target) {
        target.contentEt = null;
    }
}

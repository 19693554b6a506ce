/*
 * Connects each @Bind field of OPTopicStatementFragment to its view in the inflated layout, and
 * later drops those references. ButterKnife.bind(this, rootView) in the fragment's onCreateView
 * leads to bind, which looks up every id under the given source view and stores the cast view in
 * the matching field. unbind sets the same thirteen fields back to null. The ids, field names and
 * view types here must match the fragment's annotations, because a mismatch only shows up at
 * runtime.
 */
package com.eldatia.open.presentation.fragment;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.eldatia.open.R;
import com.eldatia.open.presentation.widget.OPKeyboardLayout;
import com.eldatia.open.presentation.widget.OPStatementLinearLayout;
import com.eldatia.open.presentation.widget.OPStatementView;

public class OPTopicStatementFragment$$ViewBinder<T extends OPTopicStatementFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // This variable is reused for every lookup. Each field is bound in two steps, find and then
    // cast, and the quoted description names the field in ButterKnife's error message.
    View view;
    // findRequiredView throws when the id is not found under source, so a layout that lacks any of
    // these views stops binding with an error rather than leaving a null field.
    view = finder.findRequiredView(source, R.id.statements_container_ll, "field 'statementsContainerLl'");
    // The cast type comes from the field's declared type, so each view must really have that type
    // in the layout; for example, keyboard_layout must be an OPKeyboardLayout, or castView throws.
    target.statementsContainerLl = finder.castView(view, R.id.statements_container_ll, "field 'statementsContainerLl'");
    view = finder.findRequiredView(source, R.id.host_statement_view, "field 'hostStatementView'");
    target.hostStatementView = finder.castView(view, R.id.host_statement_view, "field 'hostStatementView'");
    view = finder.findRequiredView(source, R.id.guest1_statement_view, "field 'guestStatementView1'");
    target.guestStatementView1 = finder.castView(view, R.id.guest1_statement_view, "field 'guestStatementView1'");
    view = finder.findRequiredView(source, R.id.guest2_statement_view, "field 'guestStatementView2'");
    target.guestStatementView2 = finder.castView(view, R.id.guest2_statement_view, "field 'guestStatementView2'");
    view = finder.findRequiredView(source, R.id.guest3_statement_view, "field 'guestStatementView3'");
    target.guestStatementView3 = finder.castView(view, R.id.guest3_statement_view, "field 'guestStatementView3'");
    view = finder.findRequiredView(source, R.id.guest4_statement_view, "field 'guestStatementView4'");
    target.guestStatementView4 = finder.castView(view, R.id.guest4_statement_view, "field 'guestStatementView4'");
    view = finder.findRequiredView(source, R.id.guest5_statement_view, "field 'guestStatementView5'");
    target.guestStatementView5 = finder.castView(view, R.id.guest5_statement_view, "field 'guestStatementView5'");
    view = finder.findRequiredView(source, R.id.guest6_statement_view, "field 'guestStatementView6'");
    target.guestStatementView6 = finder.castView(view, R.id.guest6_statement_view, "field 'guestStatementView6'");
    view = finder.findRequiredView(source, R.id.group_a_layout, "field 'groupLayoutA'");
    target.groupLayoutA = finder.castView(view, R.id.group_a_layout, "field 'groupLayoutA'");
    view = finder.findRequiredView(source, R.id.group_b_layout, "field 'groupLayoutB'");
    target.groupLayoutB = finder.castView(view, R.id.group_b_layout, "field 'groupLayoutB'");
    view = finder.findRequiredView(source, R.id.group_b_left_layout, "field 'groupLayoutBLeft'");
    target.groupLayoutBLeft = finder.castView(view, R.id.group_b_left_layout, "field 'groupLayoutBLeft'");
    view = finder.findRequiredView(source, R.id.group_b_right_layout, "field 'groupLayoutBRight'");
    target.groupLayoutBRight = finder.castView(view, R.id.group_b_right_layout, "field 'groupLayoutBRight'");
    view = finder.findRequiredView(source, R.id.keyboard_layout, "field 'keyboardLayout'");
    target.keyboardLayout = finder.castView(view, R.id.keyboard_layout, "field 'keyboardLayout'");
  }

  @Override
  public void unbind(T target) {
    // Clears every field that bind set, so the fragment stops holding the view hierarchy; fragment
    // code that reads these fields after unbind gets null.
    target.statementsContainerLl = null;
    target.hostStatementView = null;
    target.guestStatementView1 = null;
    target.guestStatementView2 = null;
    target.guestStatementView3 = null;
    target.guestStatementView4 = null;
    target.guestStatementView5 = null;
    target.guestStatementView6 = null;
    target.groupLayoutA = null;
    target.groupLayoutB = null;
    target.groupLayoutBLeft = null;
    target.groupLayoutBRight = null;
    target.keyboardLayout = null;
  }
}

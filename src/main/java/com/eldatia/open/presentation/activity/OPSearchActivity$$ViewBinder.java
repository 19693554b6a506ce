/*
 * Connects the search screen's views to an OPSearchActivity. bind looks up each view by id in
 * source, stores it in the matching field of target, and hooks three clicks to target methods;
 * unbind clears the stored fields. bind must run before the activity touches any of these fields,
 * because setSearchType and the listeners read them.
 */
package com.eldatia.open.presentation.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.eldatia.open.R;

public class OPSearchActivity$$ViewBinder<T extends OPSearchActivity>
  implements ButterKnife.ViewBinder<T>
{
  public void bind(ButterKnife.Finder finder, final T target, Object source)
  {
    // findRequiredView fails when the id is absent, and its description string names the field and
    // method for that error; the same View is then cast into the field and given the listener.
    View view = finder.findRequiredView(source, R.id.tab_topic_ll, "field 'tabTopicLl' and method 'switchSearchType'");
    target.tabTopicLl = finder.castView(view, R.id.tab_topic_ll, "field 'tabTopicLl'");
    view.setOnClickListener(new DebouncingOnClickListener()
    {
      public void doClick(View v)
      {
        target.switchSearchType(v);
      }
    });
    view = finder.findRequiredView(source, R.id.tab_user_ll, "field 'tabUserLl' and method 'switchSearchType'");
    target.tabUserLl = finder.castView(view, R.id.tab_user_ll, "field 'tabUserLl'");
    // Both tabs share switchSearchType, which tells them apart by the id of v.
    view.setOnClickListener(new DebouncingOnClickListener()
    {
      public void doClick(View v)
      {
        target.switchSearchType(v);
      }
    });
    target.topicTextTv = finder.castView(finder.findRequiredView(source, R.id.topic_text_tv, "field 'topicTextTv'"), R.id.topic_text_tv, "field 'topicTextTv'");
    target.userTextTv = finder.castView(finder.findRequiredView(source, R.id.user_text_tv, "field 'userTextTv'"), R.id.user_text_tv, "field 'userTextTv'");
    target.searchContentEt = finder.castView(finder.findRequiredView(source, R.id.search_content_et, "field 'searchContentEt'"), R.id.search_content_et, "field 'searchContentEt'");
    target.searchResultRv = finder.castView(finder.findRequiredView(source, R.id.search_result_rv, "field 'searchResultRv'"), R.id.search_result_rv, "field 'searchResultRv'");
    target.emptyTv = finder.castView(finder.findRequiredView(source, R.id.empty_tv, "field 'emptyTv'"), R.id.empty_tv, "field 'emptyTv'");
    ((View)finder.findRequiredView(source, R.id.cancel_tv, "method 'cancelView'")).setOnClickListener(new DebouncingOnClickListener()
    {
      public void doClick(View v)
      {
        target.cancelView();
      }
    });
  }
  
  /**
   * Only the fields are cleared; the click listeners set in bind stay on the views, and the cancel
   * view never had a field to clear.
   */
  public void unbind(T target)
  {
    target.tabTopicLl = null;
    target.tabUserLl = null;
    target.topicTextTv = null;
    target.userTextTv = null;
    target.searchContentEt = null;
    target.searchResultRv = null;
    target.emptyTv = null;
  }
}

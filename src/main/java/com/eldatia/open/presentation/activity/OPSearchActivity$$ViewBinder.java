package com.eldatia.open.presentation.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class OPSearchActivity$$ViewBinder<T extends OPSearchActivity>
  implements ButterKnife.ViewBinder<T>
{
  public void bind(ButterKnife.Finder finder, final T target, Object source)
  {
    // findRequiredView fails at bind time if the layout lacks this id, so a layout without either
    // tab cannot bind.
    View view = (View)finder.findRequiredView(source, 2131624221, "field 'tabTopicLl' and method 'switchSearchType'");
    target.tabTopicLl = ((LinearLayout)finder.castView(view, 2131624221, "field 'tabTopicLl'"));
    // DebouncingOnClickListener drops rapid repeated clicks, so a double tap on a tab triggers one
    // switch and at most one search.
    view.setOnClickListener(new DebouncingOnClickListener()
    {
      public void doClick(View v)
      {
        target.switchSearchType(v);
      }
    });
    view = (View)finder.findRequiredView(source, 2131624223, "field 'tabUserLl' and method 'switchSearchType'");
    target.tabUserLl = ((LinearLayout)finder.castView(view, 2131624223, "field 'tabUserLl'"));
    view.setOnClickListener(new DebouncingOnClickListener()
    {
      public void doClick(View v)
      {
        target.switchSearchType(v);
      }
    });
    target.topicTextTv = ((TextView)finder.castView((View)finder.findRequiredView(source, 2131624222, "field 'topicTextTv'"), 2131624222, "field 'topicTextTv'"));
    target.userTextTv = ((TextView)finder.castView((View)finder.findRequiredView(source, 2131624224, "field 'userTextTv'"), 2131624224, "field 'userTextTv'"));
    target.searchContentEt = ((EditText)finder.castView((View)finder.findRequiredView(source, 2131624225, "field 'searchContentEt'"), 2131624225, "field 'searchContentEt'"));
    target.searchResultRv = ((RecyclerView)finder.castView((View)finder.findRequiredView(source, 2131624226, "field 'searchResultRv'"), 2131624226, "field 'searchResultRv'"));
    target.emptyTv = ((TextView)finder.castView((View)finder.findRequiredView(source, 2131624227, "field 'emptyTv'"), 2131624227, "field 'emptyTv'"));
    ((View)finder.findRequiredView(source, 2131624220, "method 'cancelView'")).setOnClickListener(new DebouncingOnClickListener()
    {
      public void doClick(View v)
      {
        target.cancelView();
      }
    });
  }
  
  public void unbind(T target)
  {
    // Only the field references are cleared here. The click listeners stay attached to the views
    // and still hold target.
    target.tabTopicLl = null;
    target.tabUserLl = null;
    target.topicTextTv = null;
    target.userTextTv = null;
    target.searchContentEt = null;
    target.searchResultRv = null;
    target.emptyTv = null;
  }
}

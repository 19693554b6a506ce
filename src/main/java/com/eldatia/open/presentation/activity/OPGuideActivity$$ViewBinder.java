package com.eldatia.open.presentation.activity;

import android.view.View;
import android.widget.TextView;
import android.widget.VideoView;

import butterknife.ButterKnife;

import com.eldatia.open.R;
import com.eldatia.open.presentation.widget.OPCircleTextView;

/**
 * Fills the activity's bound fields and click handlers from the inflated layout.
 */
public class OPGuideActivity$$ViewBinder<T extends OPGuideActivity> implements ButterKnife.ViewBinder<T>
{
  @Override
  public void bind(ButterKnife.Finder finder, T target, Object source)
  {
    // findRequiredView throws if the id is missing, and castView throws if the view's type does
    // not match the field, naming the field in the message.
    target.phoneIconTv = ((OPCircleTextView)finder.castView((View)finder.findRequiredView(source, R.id.phone_icon_tv, "field 'phoneIconTv'"), R.id.phone_icon_tv, "field 'phoneIconTv'"));
    target.startCartoonVv = ((VideoView)finder.castView((View)finder.findRequiredView(source, R.id.cartoon_vv, "field 'startCartoonVv'"), R.id.cartoon_vv, "field 'startCartoonVv'"));
    target.contractTv = ((TextView)finder.castView((View)finder.findRequiredView(source, R.id.contract_tv, "field 'contractTv'"), R.id.contract_tv, "field 'contractTv'"));
    ((View) finder.findRequiredView(source, R.id.skip_tv, "method 'skip'")).setOnClickListener(new OPGuideActivity$$ViewBinder$1(this, target));
    ((View) finder.findRequiredView(source, R.id.auth_weibo_btn, "method 'onClick'")).setOnClickListener(new OPGuideActivity$$ViewBinder$2(this, target));
    ((View) finder.findRequiredView(source, R.id.auth_wechat_btn, "method 'onClick'")).setOnClickListener(new OPGuideActivity$$ViewBinder$3(this, target));
    ((View) finder.findRequiredView(source, R.id.auth_phone_ll, "method 'onClick'")).setOnClickListener(new OPGuideActivity$$ViewBinder$4(this, target));
  }

  @Override
  public void unbind(T target)
  {
    // Only the fields are cleared; listeners stay attached to their views.
    target.phoneIconTv = null;
    target.startCartoonVv = null;
    target.contractTv = null;
  }
}

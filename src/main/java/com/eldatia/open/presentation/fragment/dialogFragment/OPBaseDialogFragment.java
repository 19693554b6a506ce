/*
 * Base dialog fragment that lets subclasses set up the window before it is shown: animation style,
 * transparent background and size are stored through the protected setters and applied to the
 * dialog's window in onCreateView. bindCloseButton hooks a closable container's close button to
 * dismiss and also turns on the transparent background. The remaining methods start activities
 * from the dialog's host and report the session's login state. The setters and bindCloseButton
 * must run before onCreateView to have any effect.
 */
package com.eldatia.open.presentation.fragment.dialogFragment;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.eldatia.open.data.db.OPUserSession;
import com.eldatia.open.presentation.activity.OPGuideActivity;
import com.eldatia.open.presentation.widget.OPClosableDialogContainer;

public class OPBaseDialogFragment extends DialogFragment
{
  /**
   * Zero means the window keeps its default animation.
   */
  private int animationStyle;
  private boolean hasTransparentBackground;
  /**
   * Both sizes stay wrap content until setWindowSize replaces them.
   */
  private int windowHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
  private int windowWidth = ViewGroup.LayoutParams.WRAP_CONTENT;

  @Override
  @Nullable
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
  {
    if (hasTransparentBackground)
      getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    // Applied on every call, so without setWindowSize the window wraps its content.
    getDialog().getWindow().setLayout(windowWidth, windowHeight);
    if (animationStyle != 0)
      getDialog().getWindow().getAttributes().windowAnimations = animationStyle;
    return super.onCreateView(inflater, container, savedInstanceState);
  }

  protected void setAnimationStyle(int animationStyle)
  {
    this.animationStyle = animationStyle;
  }

  protected void setTransparentBackground(boolean transparent)
  {
    hasTransparentBackground = transparent;
  }

  protected void setWindowSize(int width, int height)
  {
    windowWidth = width;
    windowHeight = height;
  }

  protected void bindCloseButton(View view)
  {
    // A view of any other type is ignored and leaves the background setting unchanged.
    if ((view instanceof OPClosableDialogContainer))
    {
      hasTransparentBackground = true;
      ((OPClosableDialogContainer)view).setCloseBtnOnClickListener(new View.OnClickListener()
      {
        @Override
        public void onClick(View view)
        {
          dismiss();
        }
      });
    }
  }

  public void openGuideActivity()
  {
    launchActivity(OPGuideActivity.class);
  }

  public boolean isLoggedIn()
  {
    return OPUserSession.isLoggedIn();
  }

  public void launchActivity(Class<?> activityClass)
  {
    launchActivityWithExtras(activityClass, null);
  }

  /**
   * extras may be null, in which case the intent carries none; the target is named by explicit
   * class and started through this fragment.
   */
  public void launchActivityWithExtras(Class<?> activityClass, Bundle extras)
  {
    Intent intent = new Intent();
    intent.setClass(getActivity(), activityClass);
    if (extras != null)
      intent.putExtras(extras);
    startActivity(intent);
  }
}

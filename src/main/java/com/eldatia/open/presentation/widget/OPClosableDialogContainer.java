/*
 * Frame layout that, once inflated from XML, insets its first child by half the close-button size
 * on every side. It then adds a square close button at the top-left, which puts the button's
 * center on the child's top-left corner. A click listener can be set only after inflation has
 * added the button.
 */
package com.eldatia.open.presentation.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.eldatia.open.R;
import com.eldatia.open.common.utils.OPDisplayUtil;

public class OPClosableDialogContainer extends FrameLayout {

    private static final int DEFAULT_CLOSE_SIZE_DP = 32;

    int closeButtonSize = OPDisplayUtil.dpToPx(DEFAULT_CLOSE_SIZE_DP);

    public OPClosableDialogContainer(Context context) {
        super(context);
    }

    public OPClosableDialogContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public OPClosableDialogContainer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    private View closeButton;

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        int closeBtnRadius = closeButtonSize / 2;
        // Requires at least one child declared in XML, because getChildAt(0) is null otherwise.
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) getChildAt(0).getLayoutParams();
        lp.setMargins(closeBtnRadius, closeBtnRadius, closeBtnRadius, closeBtnRadius);
        getChildAt(0).setLayoutParams(lp);

        closeButton = LayoutInflater.from(getContext()).inflate(R.layout.layout_close_btn, null, false);
        LayoutParams params = new FrameLayout.LayoutParams(closeButtonSize, closeButtonSize);
        closeButton.setLayoutParams(params);

        // The button is added last, so it is drawn above the child.
        addView(closeButton);
    }

    public void setCloseBtnOnClickListener(OnClickListener onClickListener) {
        closeButton.setOnClickListener(onClickListener);
    }
}

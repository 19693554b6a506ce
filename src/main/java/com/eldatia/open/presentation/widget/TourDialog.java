/*
 * Collects settings through chained setters; each call to showTip builds a fresh popup from them.
 * showTip inflates the tip layout, wires the optional button and the dismiss callback, and
 * measures the content unconstrained. It then places the tip centred horizontally on the anchor's
 * screen position, either just below or just above the anchor. anchorView must be set before
 * showTip, and the anchor's size and position are read as they are at that moment.
 */
package com.eldatia.open.presentation.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.eldatia.open.R;

/**
 * One-time tip shown next to an anchor view: a message and an optional button. A tap outside the
 * tip closes it. The setters return the dialog so they can be chained before showTip.
 */
public class TourDialog {

    /**
     * Tip position 0 puts the tip above the anchor, 1 below it.
     */
    private static final int TIP_POSITION_BELOW = 1;

    private Context context;
    private View anchorView;
    /**
     * Defaults to 0, so the tip goes above the anchor unless it is set to the below value.
     */
    private int tipPosition;
    private String message;
    /**
     * The button is shown unless it is turned off.
     */
    private boolean buttonVisible = true;
    private String buttonText;
    private OnDialogBtnClickListener onDialogBtnClickListener;
    private OnEasyDialogDismissed onEasyDialogDismissed;

    public interface OnDialogBtnClickListener {
        void onDialogBtnClick();
    }

    public interface OnEasyDialogDismissed {
        void onDismissed();
    }

    public TourDialog(Context context) {
        this.context = context;
    }

    public TourDialog setAnchorView(View anchorView) {
        this.anchorView = anchorView;
        return this;
    }

    public TourDialog setTipPosition(int tipPosition) {
        this.tipPosition = tipPosition;
        return this;
    }

    public TourDialog setMessage(String message) {
        this.message = message;
        return this;
    }

    public TourDialog setButtonVisible(boolean buttonVisible) {
        this.buttonVisible = buttonVisible;
        return this;
    }

    public TourDialog setButtonText(String buttonText) {
        this.buttonText = buttonText;
        return this;
    }

    public TourDialog setOnDialogBtnClickListener(OnDialogBtnClickListener onDialogBtnClickListener) {
        this.onDialogBtnClickListener = onDialogBtnClickListener;
        return this;
    }

    public TourDialog setOnEasyDialogDismissed(OnEasyDialogDismissed onEasyDialogDismissed) {
        this.onEasyDialogDismissed = onEasyDialogDismissed;
        return this;
    }

    /**
     * Shows the tip centred on the anchor. The button runs the button listener and closes the
     * tip; every way of closing it runs the dismiss listener.
     */
    public void showTip() {
        View contentView = LayoutInflater.from(context).inflate(R.layout.view_tour_tip, null);
        TextView messageTv = (TextView) contentView.findViewById(R.id.tour_message_tv);
        TextView buttonTv = (TextView) contentView.findViewById(R.id.tour_btn);
        messageTv.setText(message);

        // The last argument makes the popup focusable. Together with the transparent background
        // and outside touch, a touch outside the tip closes it.
        final PopupWindow popupWindow = new PopupWindow(contentView,
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(true);

        if (buttonVisible) {
            buttonTv.setVisibility(View.VISIBLE);
            buttonTv.setText(buttonText);
            buttonTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onDialogBtnClickListener != null) {
                        onDialogBtnClickListener.onDialogBtnClick();
                    }
                    // Dismissing after the listener lets the listener run while the tip is still
                    // showing. The dismissal then also triggers the dismiss listener.
                    popupWindow.dismiss();
                }
            });
        } else {
            buttonTv.setVisibility(View.GONE);
        }

        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (onEasyDialogDismissed != null) {
                    onEasyDialogDismissed.onDismissed();
                }
            }
        });

        // The content has to be measured before it is shown, so its natural width and height can
        // be used to place it.
        contentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int[] location = new int[2];
        anchorView.getLocationOnScreen(location);
        // Example: an anchor at x 100 with width 200 and a tip 120 wide gives 100 + 100 - 60 =
        // 140, so both centres sit at 200.
        int x = location[0] + anchorView.getWidth() / 2 - contentView.getMeasuredWidth() / 2;
        int y;
        if (tipPosition == TIP_POSITION_BELOW) {
            y = location[1] + anchorView.getHeight();
        } else {
            // Above the anchor, the tip's bottom edge meets the anchor's top edge.
            y = location[1] - contentView.getMeasuredHeight();
        }
        // With NO_GRAVITY, x and y are absolute screen coordinates.
        popupWindow.showAtLocation(anchorView, Gravity.NO_GRAVITY, x, y);
    }
}

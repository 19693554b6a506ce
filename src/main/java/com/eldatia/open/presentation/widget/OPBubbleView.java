/*
 * Popup window that wraps caller content in a padded bubble background and shows it above an
 * anchor view. Construct it with a pointer direction, then call setBubbleContent before
 * showAtAnchor, because placement uses the popup height that setBubbleContent sets from the
 * measured content. setWidthRatio sizes the popup as a fraction of the screen width.
 */
package com.eldatia.open.presentation.widget;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.eldatia.open.R;
import com.eldatia.open.common.utils.OPDisplayUtil;

public class OPBubbleView extends PopupWindow {
    
    /**
     * 气泡的尖尖是往哪个方向的
     */
    public enum PointerDirection {
        LEFT_BOTTOM, RIGHT_BOTTOM, LEFT_TOP, RIGHT_TOP;
    }
    
    /**
     * Offsets in dp that move the popup right of and down from the anchor's screen position.
     */
    private static final int ARROW_OFFSET_X_DP = 12;
    private static final int ARROW_OFFSET_Y_DP = 24;
    private static final int BUBBLE_PADDING_DP = 24;
    
    /**
     * Added to the measured content height when the popup height is set.
     */
    private static final int POPUP_EXTRA_HEIGHT_DP = 112;
    
    private Context context;
    private LinearLayout container;
    private View contentView;
    private PointerDirection pointerDirection;
    
    private int padding;

    public OPBubbleView(Context context, PointerDirection pointerDirection) {
        super(context);
        this.context = context;
        this.pointerDirection = pointerDirection;
        
        initLayout();
        
    }
    
    private void initLayout() {
        padding = OPDisplayUtil.dpToPx(BUBBLE_PADDING_DP);
        
        container = new LinearLayout(context);
        container.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Only the two bottom-pointing directions set a background, so the top-pointing ones leave
        // the container without one.
        switch ( pointerDirection ) {
            case LEFT_BOTTOM:
                container.setBackgroundResource(R.drawable.bubble_left_bottom);
                break;
            case RIGHT_BOTTOM:
                container.setBackgroundResource(R.drawable.bubble_right_bottom);
                break;
            default:
                break;
        }
        container.setPaddingRelative(padding, padding, padding, padding);
        
        this.setOutsideTouchable(true);
        this.setFocusable(true);
        // A background drawable, together with outside-touchable and focusable, lets a touch
        // outside the popup dismiss it.
        this.setBackgroundDrawable(new BitmapDrawable());
        this.setAnimationStyle(R.style.PopupAnimation);
    }
    
    public void setBubbleContent(View content) {
        contentView = content;
        container.addView(contentView);
        // Measuring with UNSPECIFIED gives the content's natural height before the popup is laid
        // out.
        contentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        this.setContentView(container);
        this.setHeight(contentView.getMeasuredHeight() + OPDisplayUtil.dpToPx(POPUP_EXTRA_HEIGHT_DP));
    }
    
    public void setWidthRatio(float ratio) {
        this.setWidth((int) (OPDisplayUtil.getScreenWidth(context) * ratio));
    }
    
    /**
     * 在锚点上方显示气泡
     */
    public void showAtAnchor(View anchor) {
        int[] location = new int[2];
        anchor.getLocationOnScreen(location);
        
        // The popup top goes at the anchor top minus the popup height plus the Y offset; e.g.
        // anchor y=800, height 400px and a 72px offset at 3x density give y=472.
        this.showAtLocation(anchor, Gravity.NO_GRAVITY,
                location[0] + OPDisplayUtil.dpToPx(ARROW_OFFSET_X_DP),
                location[1] - this.getHeight() + OPDisplayUtil.dpToPx(ARROW_OFFSET_Y_DP));
        
    }
    
}

package com.eldatia.open.presentation.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.eldatia.open.R;

/**
 * Loading dialog: a spinner in the middle of the window. Full screen, the window covers the whole
 * screen, so the screen below cannot be touched while it shows.
 */
public class OPLoadingView extends Dialog {

    public OPLoadingView(Context context) {
        super(context);
        setupContent(context);
    }

    public OPLoadingView(Context context, int themeResId) {
        super(context, themeResId);
        setupContent(context);
    }

    private void setupContent(Context context) {
        // requestWindowFeature must come before setContentView, or Dialog throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The spinner is centred in the window by its FrameLayout params.
        setContentView(new ProgressBar(context, null, 0, R.style.loading_progress), new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public void setFullScreen(boolean fullScreen) {
        if (fullScreen) {
            getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        } else {
            // Wrap content shrinks the window to the spinner, leaving the rest of the screen
            // outside the dialog.
            getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }
}

package com.eldatia.open.presentation.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * WebView of the in-app web page. Links and redirects load in this view instead of an outside
 * browser.
 */
public class OPWebView extends WebView {

    public OPWebView(Context context) {
        super(context);
        // A plain WebViewClient keeps navigation inside this view. Without a client, the WebView
        // hands each URL to the system.
        setWebViewClient(new WebViewClient());
    }

    public OPWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWebViewClient(new WebViewClient());
    }
}

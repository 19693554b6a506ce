/*
 * Shows a web page whose title and URL arrive as intent extras, under a toolbar. onCreate first
 * restores any saved web view state, then configures the settings, and loads the URL only when the
 * web view has no page yet, so a restored page is not reloaded. Each fresh load also writes the
 * session token and the user id as cookies for that URL.
 */
package com.eldatia.open.presentation.activity;

import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.eldatia.open.R;
import com.eldatia.open.data.db.OPUserSession;
import com.eldatia.open.presentation.widget.OPWebView;

public class OPWebActivity extends OPBaseActivity {

    @Bind(R.id.toolbar) Toolbar toolbar;
    @Bind(R.id.web_view) OPWebView webView;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        ButterKnife.bind(this);

        if (savedInstanceState != null) {
            webView.restoreState(savedInstanceState);
        }

        String title = getIntent().getExtras().getString("web_title");
        String url = getIntent().getExtras().getString("web_url");

        setupToolbar(toolbar, title);
        setupWebSettings(webView);
        if (webView.getUrl() == null) {
            webView.loadUrl(url);
            syncCookies(url);
        }
    }

    /**
     * Enables JavaScript and fits wide pages to the screen with pinch zoom. The on-screen zoom
     * buttons are hidden on API levels above Honeycomb.
     */
    private void setupWebSettings(WebView webView) {
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setBuiltInZoomControls(true);
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB) {
            webSettings.setDisplayZoomControls(false);
        }
        // Remote debugging of page content and cookies only in a debuggable build
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
                && (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            WebView.setWebContentsDebuggingEnabled(true);
        }
    }

    private void syncCookies(String url) {
        // The sync manager must exist before getInstance is called for the final sync, so it is
        // created first.
        CookieSyncManager.createInstance(this);
        CookieManager.getInstance().setCookie(url, "access_token=" + OPUserSession.getToken());
        CookieManager.getInstance().setCookie(url, "user_id=" + OPUserSession.getUserId());
        CookieSyncManager.getInstance().sync();
    }
}

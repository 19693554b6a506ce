/*
 * Decides where the app opens. Without a login, it opens the guide screen and closes itself. With
 * a login, it shows a fullscreen splash image stored in the user session and starts the splash
 * service. After a two-second delay it opens the feed and closes.
 */
package com.eldatia.open.presentation.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.WindowManager;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.eldatia.open.R;
import com.eldatia.open.data.db.OPUserSession;
import com.eldatia.open.service.OPSplashService;

/**
 * 启动界面
 */

public class OPSplashActivity extends OPBaseActivity {
    @Bind(R.id.splash_iv)
    ImageView splashIv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The logged-out branch never sets a content view, so splashIv is never bound and is not
        // used on this path.
        if (!hasLogin()) {
            startActivity(OPGuideActivity.class);
            finish();
        } else {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
            setContentView(R.layout.activity_splash);
            ButterKnife.bind(this);
            // If the session has no splash image, the ImageView keeps whatever the layout defines.
            if (OPUserSession.getSplashImage() != null) {
                splashIv.setImageBitmap(OPUserSession.getSplashImage());
            }
            // Open the feed after the splash delay
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The Handler is bound to the thread that runs onCreate. This runs 2000 ms
                    // after posting, and finish keeps the splash screen out of the back stack.
                    startActivity(OPFeedActivity.class);
                    finish();
                }
            }, 2000L);
            // The service starts at once, without waiting for the delayed switch to the feed.
            startService(new Intent(this, OPSplashService.class));
        }
    }
}

/*
 * Crash screen that relaunches the app automatically up to three times in a row, keeping the count
 * in OPUserSession, and after that stays visible with restart and ignore buttons. onCreate reads
 * the stored count and either increments it and calls restart(), or sets it to zero so that a
 * manual restart stores zero.
 */
package com.eldatia.open.presentation.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

import butterknife.ButterKnife;
import butterknife.OnClick;

import cat.ereza.customactivityoncrash.CustomActivityOnCrash;

import com.eldatia.open.R;
import com.eldatia.open.data.db.OPUserSession;

public class OPCrashActivity extends OPBaseActivity {
    private final static int maxRestarts = 3;
    int restartCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_crash);
        ButterKnife.bind(this);
        // Restart automatically until the limit is reached, then stay on the crash screen
        restartCount = OPUserSession.getCrashCount();
        if (restartCount < maxRestarts) {
            restartCount++;
            restart();
        } else {
            // A manual restart now stores 0, so the next crashes get three automatic restarts
            // again.
            restartCount = 0;
        }
    }

    @OnClick(R.id.restart_btn)
    void restart() {
        // Saved before relaunching so the next onCreate reads it. For example, a stored 2 becomes
        // 3 here, and the crash after that stays on this screen.
        OPUserSession.setCrashCount(restartCount);
        Class<?> mainActivity = CustomActivityOnCrash.getRestartActivityClassFromIntent(getIntent());
        CustomActivityOnCrash.restartApplicationWithIntent(this, new Intent(this,
                mainActivity));
    }

    @OnClick(R.id.ignore_btn)
    void exit() {
        finish();
    }
}

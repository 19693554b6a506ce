/*
 * Onboarding screen that loops a bundled intro video behind sign-in choices: Weibo or WeChat
 * through OPSNSManager, or phone sign-in in OPAuthActivity. A social sign-in shows a loading state
 * and authorizes through snsManager, then passes the platform and result to
 * OPGuidePresenter.login. nextPage and finishGuide are the OPIGuideView callbacks that end the
 * flow. Leaving by skip or nextPage opens the feed first when this is the task's root activity.
 */
package com.eldatia.open.presentation.activity;

import android.content.Intent;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.VideoView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.balysv.materialripple.MaterialRippleLayout;
import com.eldatia.open.R;
import com.eldatia.open.common.utils.OPIconUtil;
import com.eldatia.open.data.db.OPTourGuideSession;
import com.eldatia.open.network.body.OPPlatformAuthRequestBody;
import com.eldatia.open.presentation.OPActivityManager;
import com.eldatia.open.presentation.presenter.OPGuidePresenter;
import com.eldatia.open.presentation.view.OPIGuideView;
import com.eldatia.open.presentation.widget.OPCircleTextView;
import com.eldatia.open.service.OPSNSManager;
import com.eldatia.open.service.OPSyncService;
import com.umeng.socialize.bean.SHARE_MEDIA;

public class OPGuideActivity extends OPBaseActivity implements OPIGuideView {
    @Bind(R.id.phone_icon_tv)
    OPCircleTextView phoneIconTv;
    @Bind(R.id.cartoon_vv)
    VideoView startCartoonVv;
    @Bind(R.id.contract_tv)
    TextView contractTv;
    private OPSNSManager snsManager;
    /**
     * Playback offset saved in onPause and restored in onResume, so the video continues where it
     * stopped.
     */
    private int videoPosition;
    OPGuidePresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_guide);
        ButterKnife.bind(this);
        initViews();
    }

    private void initViews() {
        Typeface font = OPIconUtil.getInstance(this).getTypeface();
        phoneIconTv.setBackgroundColor(getResources().getColor(R.color.white));
        phoneIconTv.setTypeface(font);

        // Built here during onCreate, before the auth success callback can use it.
        presenter = new OPGuidePresenter(this);
        MaterialRippleLayout.on(this.findViewById(R.id.slogan_ll))
                .rippleColor(getResources().getColor(R.color.yellow))
                .rippleDuration(800)
                .rippleAlpha(0.6f)
                .create();
        snsManager = OPSNSManager.getInstance(this);
        startCartoonVv.setVideoURI(getRawResourceUri(R.raw.start));
        // On completion the URI is set again and playback restarts, so the intro loops for as long
        // as the screen is shown.
        startCartoonVv.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer player) {
                startCartoonVv.setVideoURI(getRawResourceUri(R.raw.start));
                startCartoonVv.start();
            }
        });
        contractTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A bundled asset page, opened in the app's web page screen with the contract
                // title.
                String contractUrl = "file:///android_asset/op_contract.html";
                OPActivityManager.startWebPage(OPGuideActivity.this, contractUrl, getString(R.string.user_contract));
            }
        });
    }

    public void authWithMedia(final SHARE_MEDIA media) {
        // On success the loading state stays up during login. Only the error and cancel paths
        // dismiss it here, and onResume also dismisses it.
        showLoading();
        snsManager.authorize(OPGuideActivity.this, media, new OPSNSManager.SNSAuthListener() {
            @Override
            public void onAuthSuccess(OPPlatformAuthRequestBody body) {
                // media is final so the callback can pass the chosen platform to login.
                presenter.login(media, body);
            }

            @Override
            public void onAuthError() {
                dismissLoading();
                showToast("授权失败");
            }

            @Override
            public void onAuthCancel() {
                dismissLoading();
                showToast("取消授权");
            }
        });
    }

    void startPhoneAuth() {
        startActivity(OPAuthActivity.class, new Bundle());
    }

    @OnClick(R.id.skip_tv)
    void skip() {
        openHomeIfLast();
        finish();
    }

    /**
     * Started from the splash, the guide is the only screen left; leaving it then opens the home
     * instead of closing the app.
     */
    private void openHomeIfLast() {
        // True when no activity sits below this one in the task, so finish() alone would close the
        // app.
        if (isTaskRoot()) {
            startActivity(OPFeedActivity.class);
        }
    }

    @OnClick({R.id.auth_weibo_btn, R.id.auth_wechat_btn, R.id.auth_phone_ll})
    public void onClick(View view) {
        // Only the three bound ids reach this method; any other id does nothing.
        switch (view.getId()) {
            case R.id.auth_weibo_btn:
                authWithMedia(SHARE_MEDIA.SINA);
                break;
            case R.id.auth_wechat_btn:
                authWithMedia(SHARE_MEDIA.WEIXIN);
                break;
            case R.id.auth_phone_ll:
                startPhoneAuth();
                break;
        }

    }

    @Override
    public void nextPage() {
        dismissLoading();
        // The sync service is started before the guide closes.
        startService(new Intent(this, OPSyncService.class));
        openHomeIfLast();
        finish();
    }

    @Override
    public void finishGuide() {
        dismissLoading();
        Intent mIntent = new Intent(this, OPUserInfoSettingActivity.class);
        // NEW_TASK with CLEAR_TASK removes every activity in the task, this guide included, so
        // Back cannot return here and no finish() call is needed.
        mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(mIntent);
    }

    @Override
    protected void onPause() {
        super.onPause();
        startCartoonVv.pause();
        // Read after pausing, so the saved offset matches the frame left on screen.
        videoPosition = startCartoonVv.getCurrentPosition();
    }

    @Override
    protected void onResume() {
        super.onResume();
        startCartoonVv.seekTo(videoPosition);
        startCartoonVv.start();
        dismissLoading();
        // Runs on every resume, so the mark is repeated each time the guide returns to the
        // foreground.
        OPTourGuideSession.markStartCartoon();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is handed to snsManager, since an authorization started in authWithMedia
        // can report back through this method.
        snsManager.handleActivityResult(requestCode, resultCode, data);
    }
}

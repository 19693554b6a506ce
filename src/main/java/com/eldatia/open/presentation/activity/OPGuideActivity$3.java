package com.eldatia.open.presentation.activity;

import com.eldatia.open.network.body.OPPlatformAuthRequestBody;
import com.eldatia.open.service.OPSNSManager;
import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * Gets the platform auth result for one media type; on success the presenter continues the login.
 */
class OPGuideActivity$3 implements OPSNSManager.SNSAuthListener {
    final OPGuideActivity activity;
    final SHARE_MEDIA media;

    OPGuideActivity$3(OPGuideActivity activity, SHARE_MEDIA media) {
        this.activity = activity;
        this.media = media;
    }

    @Override
    public void onAuthSuccess(OPPlatformAuthRequestBody body) {
        // Loading stays visible here, since the presenter's nextPage or finishGuide dismisses it.
        activity.presenter.login(media, body);
    }

    @Override
    public void onAuthError() {
        // On both error and cancel the indicator is dismissed first, then a toast is shown.
        activity.dismissLoading();
        activity.showToast("授权失败");
    }

    @Override
    public void onAuthCancel() {
        activity.dismissLoading();
        activity.showToast("取消授权");
    }
}

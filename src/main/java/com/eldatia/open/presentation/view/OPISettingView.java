package com.eldatia.open.presentation.view;

import com.eldatia.open.data.model.OPAccountModel;
import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * View for account settings and binding or unbinding share platforms.
 */
public interface OPISettingView extends OPIBaseView {

    void showAccount(OPAccountModel account);

    void bindShareAccount(SHARE_MEDIA platform);

    void unbindShareAccount(SHARE_MEDIA platform);

    void onPlatformUnbound(SHARE_MEDIA platform);

    void onPlatformUnbindFailed(SHARE_MEDIA platform);
}

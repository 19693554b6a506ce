package com.eldatia.open.presentation.view;

import com.eldatia.open.data.model.OPAccountModel;
import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * View for account settings and binding or authorizing share platforms.
 */
public interface OPISettingView extends OPIBaseView {

    void showAccount(OPAccountModel account);

    void bindShareAccount(SHARE_MEDIA platform);

    void unbindShareAccount(SHARE_MEDIA platform);

    void authorizeShare(SHARE_MEDIA platform);

    void revokeShare(SHARE_MEDIA platform);
}

/*
 * Signs the user in through a social platform, whose enum OPSNSManager maps to a name for the
 * request. The returned account decides whether the guide ends or moves to its next page, and the
 * account is then stored in OPUserSession. Failures are only passed to the view.
 */
package com.eldatia.open.presentation.presenter;

import com.eldatia.open.data.db.OPUserSession;
import com.eldatia.open.data.model.OPAccountModel;
import com.eldatia.open.network.OPAuthRequester;
import com.eldatia.open.network.body.OPPlatformAuthRequestBody;
import com.eldatia.open.network.component.OPCallback;
import com.eldatia.open.network.component.OPError;
import com.eldatia.open.presentation.view.OPIGuideView;
import com.eldatia.open.service.OPSNSManager;
import com.umeng.socialize.bean.SHARE_MEDIA;

public class OPGuidePresenter {
    OPIGuideView view;

    public OPGuidePresenter(OPIGuideView view) {
        this.view = view;
    }

    public void login(SHARE_MEDIA platform, OPPlatformAuthRequestBody requestBody) {
        OPAuthRequester.getAuthService()
                .signinWithPlatform(OPSNSManager.getPlatformName(platform), requestBody,
                        new OPCallback<OPAccountModel>() {
                            @Override
                            public void onResponse(OPAccountModel data, String rawString) {
                                // A null nickname ends the guide, while any other nickname, even
                                // an empty one, moves to the next page.
                                if (data.getNickname() == null) {
                                    view.finishGuide();
                                } else {
                                    view.nextPage();
                                }
                                // Runs after the view call, so finishGuide or nextPage happens
                                // before OPUserSession holds the account. It needs the view's
                                // context.
                                OPUserSession.login(view.getContext(), data);
                            }

                            @Override
                            public void onError(OPError error) {
                                view.onError(error);
                            }
                        });

    }
}

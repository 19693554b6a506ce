/*
 * Handles account settings: logging out, reloading the account, and binding or unbinding a social
 * platform. Platform values are turned into names for the auth service by OPSNSManager. A
 * successful bind or unbind updates the view and then calls refreshAccount, which saves the
 * fetched account to OPUserSession before showing it.
 */
package com.eldatia.open.presentation.presenter;

import com.eldatia.open.data.db.OPUserSession;
import com.eldatia.open.data.model.OPAccountModel;
import com.eldatia.open.network.OPActionRequester;
import com.eldatia.open.network.OPAuthRequester;
import com.eldatia.open.network.OPUserRequester;
import com.eldatia.open.network.body.OPPlatformAuthRequestBody;
import com.eldatia.open.network.component.OPCallback;
import com.eldatia.open.network.component.OPError;
import com.eldatia.open.presentation.view.OPISettingView;
import com.eldatia.open.service.OPSNSManager;
import com.umeng.socialize.bean.SHARE_MEDIA;

import retrofit.client.Response;

public class OPSettingPresenter {
    OPISettingView view;

    public OPSettingPresenter(OPISettingView settingView) {
        this.view = settingView;
    }

    /**
     * Success is not reported to the view; only errors reach it.
     */
    public void logout() {
        OPActionRequester.getActionService().logout(new OPCallback<Response>() {
            @Override
            public void onResponse(Response data, String url) {

            }

            @Override
            public void onError(OPError error) {
                view.onError(error);
            }
        });
    }

    /**
     * Saves the account to OPUserSession before the view shows it; a failed fetch changes neither.
     */
    public void refreshAccount() {
        OPUserRequester.getUserService().getAccount(new OPCallback<OPAccountModel>() {
            @Override
            public void onResponse(OPAccountModel data, String url) {
                OPUserSession.saveSnsAccount(data);
                view.showAccount(data);
            }

            @Override
            public void onError(OPError error) {

            }
        });
    }

    public void bindPlatform(final SHARE_MEDIA platform, OPPlatformAuthRequestBody requestBody) {
        view.showLoading();
        OPAuthRequester.getAuthService().bindPlatform(OPSNSManager.getPlatformName(platform), requestBody, new OPCallback<Response>() {
            @Override
            public void onResponse(Response data, String url) {
                // The view is told about the bind first. refreshAccount is asynchronous, so
                // loading is dismissed before the refreshed account arrives.
                view.bindShareAccount(platform);
                refreshAccount();
                view.dismissLoading();
            }

            @Override
            public void onError(OPError error) {
                view.onError(error);
                // A failed bind tells the view to unbind the share account, reverting its bound
                // state.
                view.unbindShareAccount(platform);
            }
        });
    }

    public void unbindPlatform(final SHARE_MEDIA platform) {
        view.showLoading();
        OPAuthRequester.getAuthService().unbindPlatform(OPSNSManager.getPlatformName(platform), "", new OPCallback<Response>() {
            @Override
            public void onResponse(Response data, String url) {
                // A successful unbind calls onPlatformUnbound on the view, followed by an account
                // refresh.
                view.onPlatformUnbound(platform);
                refreshAccount();
                view.dismissLoading();
            }

            @Override
            public void onError(OPError error) {
                view.onError(error);
                // The view is told the unbind failed, after receiving the error itself.
                view.onPlatformUnbindFailed(platform);
            }
        });
    }
}

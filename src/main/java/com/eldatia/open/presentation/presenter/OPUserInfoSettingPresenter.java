/*
 * Handles changes to the signed-in user's own profile: the avatar upload and the nickname update
 * both use the id from OPUserSession and report back through the view given to the constructor.
 * The upload shows a labeled loading message and, on success, shows the returned avatar's origin
 * URL and a toast. The nickname update only reports completion. Errors from either call go to
 * view.onError.
 */
package com.eldatia.open.presentation.presenter;

import com.eldatia.open.data.db.OPUserSession;
import com.eldatia.open.data.model.OPUserModel;
import com.eldatia.open.network.OPActionRequester;
import com.eldatia.open.network.body.OPAuthUserRequestBody;
import com.eldatia.open.network.component.OPCallback;
import com.eldatia.open.network.component.OPError;
import com.eldatia.open.presentation.view.OPIUserInfoSettingView;

import java.io.File;

import retrofit.client.Response;
import retrofit.mime.TypedFile;

public class OPUserInfoSettingPresenter {

    OPIUserInfoSettingView view;

    public OPUserInfoSettingPresenter(OPIUserInfoSettingView view) {
        this.view = view;
    }

    public void uploadAvatar(File avatar) {
        view.showLoading("头像上传中");
        // The file is sent as a part typed image/jpg, and the response carries the updated user.
        OPActionRequester.getActionService().uploadAvatar(OPUserSession.getUserId(), new TypedFile("image/jpg", avatar), new OPCallback<OPUserModel>(){
            @Override
            public void onResponse(OPUserModel user, String message) {
                view.dismissLoading();
                // Needs the returned user to have a non-null avatar.
                view.showAvatar(user.getAvatar().getOriginURL());
                view.showToast("更新头像成功");
            }

            @Override
            public void onError(OPError err) {
                view.onError(err);
            }
        });
    }

    public void updateNickname(String nickname) {
        view.showLoading();
        OPAuthUserRequestBody body = new OPAuthUserRequestBody();
        body.setNickname(nickname);
        OPActionRequester.getActionService().updateUser(OPUserSession.getUserId(), body, new OPCallback<Response>(){
            @Override
            public void onResponse(Response t, String message) {
                // The new nickname is not read back from the response; the view only learns that
                // the update succeeded.
                view.onNicknameUpdated();
                view.dismissLoading();
            }

            @Override
            public void onError(OPError err) {
                view.onError(err);
            }
        });
    }

}

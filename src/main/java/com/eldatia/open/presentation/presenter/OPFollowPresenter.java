/*
 * Sends follow and unfollow requests for a user id. On success both methods pass the user list
 * from the response to the view's showFollows, and errors go to view.onError.
 */
package com.eldatia.open.presentation.presenter;

import com.eldatia.open.data.model.OPDataModel;
import com.eldatia.open.data.model.OPUserModel;
import com.eldatia.open.network.OPUserRequester;
import com.eldatia.open.network.component.OPCallback;
import com.eldatia.open.network.component.OPError;
import com.eldatia.open.presentation.view.OPIFollowView;

import java.util.List;

public class OPFollowPresenter {
    OPIFollowView view;

    public OPFollowPresenter(OPIFollowView view) {
        this.view = view;
    }

    public void follow(String userId) {
        OPUserRequester.getUserService().followUser(userId,
                new OPCallback<OPDataModel<List<OPUserModel>>>() {
                    @Override
                    public void onResponse(OPDataModel<List<OPUserModel>> data, String rawString) {
                        // The view receives the list exactly as the server returns it, and no
                        // local state is changed.
                        view.showFollows(data.getData());
                    }

                    @Override
                    public void onError(OPError error) {
                        view.onError(error);
                    }
                });
    }

    public void unfollow(String userId) {
        OPUserRequester.getUserService().unfollowUser(userId,
                new OPCallback<OPDataModel<List<OPUserModel>>>() {
                    @Override
                    public void onResponse(OPDataModel<List<OPUserModel>> data, String rawString) {
                        // Same handling as follow, so the view cannot tell which of the two
                        // requests produced the list.
                        view.showFollows(data.getData());
                    }

                    @Override
                    public void onError(OPError error) {
                        view.onError(error);
                    }
                });
    }
}

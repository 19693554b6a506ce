package com.eldatia.open.presentation.presenter;

import com.eldatia.open.data.db.OPUserSession;
import com.eldatia.open.data.model.OPContactModel;
import com.eldatia.open.data.model.OPUserModel;
import com.eldatia.open.network.OPActionRequester;
import com.eldatia.open.network.body.OPContactRequestBody;
import com.eldatia.open.network.body.OPUserActionRequestBody;
import com.eldatia.open.network.component.OPCallback;
import com.eldatia.open.network.component.OPError;
import com.eldatia.open.presentation.view.OPIContactFriendView;

import java.util.ArrayList;
import java.util.List;

import retrofit.client.Response;

/**
 * Presenter for finding friends from the phone contacts: uploads the contacts, shows the users
 * found among them and follows the ones the user marked.
 */
public class OPContactFriendPresenter {
    OPIContactFriendView view;
    /**
     * The users shown; the adapter toggles their following flag in place.
     */
    List<OPUserModel> users;

    public OPContactFriendPresenter(OPIContactFriendView view) {
        this.view = view;
    }

    /**
     * The view shows its loading state before the contacts are read, so it is dismissed here.
     */
    public void uploadContacts(List<String> contactNames) {
        OPContactRequestBody body = new OPContactRequestBody();
        body.setMobileContacts(contactNames);
        OPActionRequester.getActionService().uploadMobileContacts(OPUserSession.getUserId(), body, new OPCallback<OPContactModel>() {
            @Override
            public void onResponse(OPContactModel data, String rawString) {
                view.dismissLoading();
                // users is replaced on each successful upload, so followSelectedUsers always works
                // on the last list shown.
                users = data.getUsers();
                // A null list and an empty list both show the empty state.
                if (users == null || users.isEmpty()) {
                    view.showEmptyContacts();
                } else {
                    view.showContacts(users);
                }
            }

            @Override
            public void onError(OPError error) {
                // users keeps its previous value. If no upload has succeeded it stays null, and
                // followSelectedUsers returns at once.
                view.onError(error);
            }
        });
    }

    /**
     * Follows every shown user whose follow button is on; sends nothing when none is.
     */
    public void followSelectedUsers() {
        if (users == null) {
            return;
        }
        // Only the ids of users whose flag is on are collected, and all of them go in one request.
        List<String> follows = new ArrayList<>();
        for (OPUserModel user : users) {
            if (user.isFollowing()) {
                follows.add(user.getId());
            }
        }
        if (follows.isEmpty()) {
            return;
        }
        OPUserActionRequestBody body = new OPUserActionRequestBody();
        body.setFollows(follows);
        // Success shows nothing to the user; only an error reaches the view.
        OPActionRequester.getActionService().followUser(OPUserSession.getUserId(), body, new OPCallback<Response>() {
            @Override
            public void onResponse(Response response, String url) {

            }

            @Override
            public void onError(OPError error) {
                view.onError(error);
            }
        });
    }
}

/*
 * Each action sends the request first. Only on success does it update the chat client's blacklist
 * and the local session and show a confirmation toast. On failure the error goes to the view and
 * nothing local changes. Both methods act for the user whose id is held in OPUserSession.
 */
package com.eldatia.open.presentation.presenter;

import com.eldatia.open.R;
import com.eldatia.open.data.db.OPUserSession;
import com.eldatia.open.network.OPUserRequester;
import com.eldatia.open.network.component.OPCallback;
import com.eldatia.open.network.component.OPError;
import com.eldatia.open.presentation.view.OPIConversationView;

import io.rong.imlib.RongIMClient;
import retrofit.client.Response;

/**
 * Presenter for the chat screen's menu: blocks or unblocks the other user on the server, in the
 * chat client's blacklist and in the local session, as the profile page does.
 */
public class OPConversationPresenter {
    OPIConversationView view;

    public OPConversationPresenter(OPIConversationView view) {
        this.view = view;
    }

    public void blockUser(final String targetId) {
        OPUserRequester.getUserService().blockUser(OPUserSession.getUserId(), targetId, "", new OPCallback<Response>() {
            @Override
            public void onResponse(Response response, String url) {
                // With a null callback, the blacklist call's own success or failure is not
                // observed. The session update and the toast follow regardless.
                RongIMClient.getInstance().addToBlacklist(targetId, null);
                OPUserSession.blockUser(targetId);
                view.showToast(view.getContext().getString(R.string.profile_block_success));
            }

            @Override
            public void onError(OPError error) {
                // On error neither the blacklist nor the session is touched, so local state stays
                // as it was before the call.
                view.onError(error);
            }
        });
    }

    public void unblockUser(final String targetId) {
        OPUserRequester.getUserService().unblockUser(OPUserSession.getUserId(), targetId, new OPCallback<Response>() {
            @Override
            public void onResponse(Response response, String url) {
                RongIMClient.getInstance().removeFromBlacklist(targetId, null);
                OPUserSession.unblockUser(targetId);
                view.showToast(view.getContext().getString(R.string.profile_remove_block_success));
            }

            @Override
            public void onError(OPError error) {
                view.onError(error);
            }
        });
    }
}

/*
 * Drives an invite-guests screen: it fetches recommended users, runs a paged user search, and
 * sends the chosen user ids as guests of a topic. Every request is asynchronous, so the view is
 * only updated later, inside the callbacks. The search keeps one piece of state, nextPage, which
 * holds the paging link from the last search response. searchUsers must succeed before
 * searchMoreUsers has anything to follow, and once the link becomes null searchMoreUsers does
 * nothing.
 */
package com.eldatia.open.presentation.presenter;

import com.eldatia.open.common.utils.OPStringUtils;
import com.eldatia.open.data.model.OPDataModel;
import com.eldatia.open.data.model.OPUserModel;
import com.eldatia.open.network.OPActionRequester;
import com.eldatia.open.network.OPTopicRequester;
import com.eldatia.open.network.OPUserRequester;
import com.eldatia.open.network.body.OPGuestRequestBody;
import com.eldatia.open.network.component.OPCallback;
import com.eldatia.open.network.component.OPError;
import com.eldatia.open.presentation.view.OPIInviteGuestView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit.client.Response;

public class OPInviteGuestPresenter {

    OPIInviteGuestView view;
    /**
     * Paging link from the latest search response, or null when there is none; later pages are
     * built from this link alone, so the query passed to searchMoreUsers is only checked for
     * emptiness.
     */
    String nextPage;

    public OPInviteGuestPresenter(OPIInviteGuestView view) {
        this.view = view;
    }

    //load users

    public void loadUsers() {
        // On failure nothing happens: the view is neither updated nor told.
        OPUserRequester.getUserService().getRecommendedUsers(new OPCallback<OPDataModel<List<OPUserModel>>>() {
            @Override
            public void onResponse(OPDataModel<List<OPUserModel>> listOPDataModel, String url) {
                view.showGuests(listOPDataModel.getData());
            }

            @Override
            public void onError(OPError error) {

            }
        });
    }


    //search user
    public void searchUsers(String query) {
        // 4098: first page
        search(query, 4098);
    }

    public void searchMoreUsers(String query) {
        // 4099: next page
        search(query, 4099);
    }

    private void search(String query, final int requestType) {
        // An empty query is rejected before any request for both first and later pages; a null
        // query would throw here instead.
        if (query.isEmpty()) {
            view.showToast("请输入搜索关键字");
            return;
        }
        Map<String, Object> query_params = new HashMap<>();
        if (4098 == requestType) {
            query_params.put("type", "user");
            query_params.put("q", query);
            view.showLoading();
        } else {
            if (nextPage == null) {
                return;
            }
            // Replaces the map built above, so later pages send only the parameters stored in the
            // link.
            query_params = OPStringUtils.parseQueryParams(nextPage);
        }
        OPActionRequester.getActionService().searchUsers(query_params, new OPCallback<OPDataModel<List<OPUserModel>>>() {
            @Override
            public void onResponse(OPDataModel<List<OPUserModel>> listOPDataModel, String url) {
                if (4098 == requestType) {
                    view.dismissLoading();
                    view.showGuests(listOPDataModel.getData());
                } else {
                    // Later pages go to appendGuests rather than showGuests.
                    view.appendGuests(listOPDataModel.getData());
                }
                // nextPage is overwritten on every successful response, so a page with no next
                // link stops further loading until a new first-page search.
                if (listOPDataModel.getPaging() != null && listOPDataModel.getPaging().getNext() != null) {
                    nextPage = listOPDataModel.getPaging().getNext();
                } else {
                    nextPage = null;
                }
            }

            @Override
            public void onError(OPError opError) {
                view.onError(opError);
            }
        });
    }


    //invite guests
    public void inviteGuests(String topicID, List<String> users) {
        // The indicator is only hidden on success; onError leaves it showing and the view must
        // deal with it.
        view.showLoading();
        OPGuestRequestBody body = new OPGuestRequestBody(users);
        OPTopicRequester.
                getTopicService().
                inviteGuest(topicID, body, new OPCallback<Response>() {
                    @Override
                    public void onResponse(Response response, String url) {
                        // On success the view is told before the loading indicator is
                        // hidden.
                        view.onGuestsInvited();
                        view.dismissLoading();
                    }

                    @Override
                    public void onError(OPError error) {
                        view.onError(error);
                    }
                });
    }

}

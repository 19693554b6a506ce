/*
 * Runs topic and user searches, each with its own first-page and load-more flow, its own next-page
 * cursor and its own accumulated result list. A new search builds its request from a type and the
 * query, and a load-more replays the stored cursor's query parameters. Each response updates the
 * matching list and cursor and then tells the view whether results are empty.
 */
package com.eldatia.open.presentation.presenter;

import com.eldatia.open.common.utils.OPStringUtils;
import com.eldatia.open.data.model.OPBaseTopicModel;
import com.eldatia.open.data.model.OPDataModel;
import com.eldatia.open.data.model.OPUserModel;
import com.eldatia.open.network.OPActionRequester;
import com.eldatia.open.network.component.OPCallback;
import com.eldatia.open.network.component.OPError;
import com.eldatia.open.presentation.view.OPISearchView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Search presenter that keeps its own topic and user result lists; a new search passes the whole
 * list to the view and a load-more passes the new page.
 */
public class OPSearchPresenter {
    OPISearchView view;

    /**
     * Next-page link for topic results; null stops topic load-more.
     */
    String topicNextPage;
    /**
     * Next-page link for user results, independent of the topic cursor.
     */
    String userNextPage;

    /**
     * Every topic loaded since the last new topic search; it is cleared only when a new search
     * responds.
     */
    List<OPBaseTopicModel> topics;
    /**
     * Every user loaded since the last new user search.
     */
    List<OPUserModel> users;

    public OPSearchPresenter(OPISearchView view) {
        this.view = view;
        topics = new ArrayList<>();
        users = new ArrayList<>();
    }

    public void searchTopics(String query) {
        fetchTopics(query, 4098);
    }

    public void loadMoreTopics(String query) {
        fetchTopics(query, 4099);
    }

    public void searchUsers(String query) {
        fetchUsers(query, 4098);
    }

    public void loadMoreUsers(String query) {
        fetchUsers(query, 4099);
    }


    // mode 4098 starts a new search, any other mode loads the next page
    private void fetchTopics(final String query, final int mode) {
        // Checked before any request or loading indicator. A load-more also needs a non-empty
        // query, although its request uses only the cursor.
        if (query.isEmpty()) {
            view.showToast("请输入搜索关键字");
            return;
        }

        Map<String, Object> options = new HashMap<>();
        if (mode == 4098) {
            // Only a new search names the type and query; later pages rely on these being in the
            // cursor's parameters.
            options.put("type", "topic");
            options.put("q", query);
            view.showLoading();
        } else {
            if (topicNextPage == null) return;
            options = OPStringUtils.parseQueryParams(topicNextPage);
        }

        OPActionRequester.getActionService().searchTopics(options, new OPCallback<OPDataModel<List<OPBaseTopicModel>>>() {
            @Override
            public void onResponse(OPDataModel<List<OPBaseTopicModel>> data, String url) {
                // Loading is dismissed in both modes, including a load-more that never showed it.
                view.dismissLoading();
                // A new search clears the previous items, also when the result is empty.
                if (mode == 4098) {
                    topics.clear();
                    if (data.getData().size() == 0) {
                        view.showEmptyResult();
                    } else {
                        view.hideEmptyResult();
                        topics.addAll(data.getData());
                    }
                    view.showTopics(topics);
                } else {
                    // Load-more appends to the stored list and hands only the new page to the
                    // view, which appends it.
                    topics.addAll(data.getData());
                    view.showMoreTopics(data.getData());
                }

                // A missing paging block clears the cursor, so further load-more calls return
                // early.
                if (data.getPaging() != null) {
                    topicNextPage = data.getPaging().getNext();
                } else {
                    topicNextPage = null;
                }
            }

            @Override
            public void onError(OPError error) {
                // The list and cursor stay as they were on failure.
                view.onError(error);
            }
        });
    }

    // mode 4098 starts a new search, any other mode loads the next page
    private void fetchUsers(final String query, final int mode) {
        // Same empty-query rule as topic search, shared toast.
        if (query.isEmpty()) {
            view.showToast("请输入搜索关键字");
            return;
        }

        Map<String, Object> options = new HashMap<>();
        if (mode == 4098) {
            // The type "user" selects user results; the query goes in q, as for topics.
            options.put("type", "user");
            options.put("q", query);
            view.showLoading();
        } else {
            if (userNextPage == null) return;
            options = OPStringUtils.parseQueryParams(userNextPage);
        }

        OPActionRequester.getActionService().searchUsers(options, new OPCallback<OPDataModel<List<OPUserModel>>>() {
            @Override
            public void onResponse(OPDataModel<List<OPUserModel>> data, String url) {
                view.dismissLoading();
                if (mode == 4098) {
                    // Empty user results likewise clear the old list.
                    users.clear();
                    if (data.getData().size() == 0) {
                        view.showEmptyResult();
                    } else {
                        view.hideEmptyResult();
                        users.addAll(data.getData());
                    }
                    view.showUsers(users);
                } else {
                    users.addAll(data.getData());
                    view.showMoreUsers(data.getData());
                }

                // Updates the user cursor only; topic paging is unaffected.
                if (data.getPaging() != null) {
                    userNextPage = data.getPaging().getNext();
                } else {
                    userNextPage = null;
                }
            }

            @Override
            public void onError(OPError error) {
                view.onError(error);
            }
        });
    }
}

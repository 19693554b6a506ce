/*
 * Loads the user's inbox in pages and marks items as read. refresh shows loading and also pulls
 * the joined topics out of the first page's raw JSON, to show them with the messages and the total
 * count. loadMore sends the params parsed from nextPage and shows that page. markRead posts item
 * ids and lowers the inbox count stored in OPUserSession. nextPage is shared between calls, so
 * loadMore only sends a request after a response that carried a next link.
 */
package com.eldatia.open.presentation.presenter;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.eldatia.open.common.utils.OPStringUtils;
import com.eldatia.open.data.db.OPUserSession;
import com.eldatia.open.data.model.OPDataModel;
import com.eldatia.open.data.model.OPInboxModel;
import com.eldatia.open.data.model.OPTopicModel;
import com.eldatia.open.network.OPUserRequester;
import com.eldatia.open.network.body.OPInboxRequestBody;
import com.eldatia.open.network.component.OPCallback;
import com.eldatia.open.network.component.OPError;
import com.eldatia.open.presentation.view.OPIInboxView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit.client.Response;

public class OPInboxPresenter {
    /**
     * These keys form the path topics.joined in the raw body of the first page.
     */
    private static final String TOPICS_KEY = "topics";
    private static final String JOINED_KEY = "joined";
    OPIInboxView view;
    String nextPage;

    public OPInboxPresenter(OPIInboxView view) {
        this.view = view;
    }

    public void refresh() {
        this.fetchInbox(4098);
    }

    public void loadMore() {
        this.fetchInbox(4099);
    }

    /**
     * Public, so callers may pass the action directly, and any value other than 4098 is handled as
     * load more.
     */
    public void fetchInbox(final int action) {
        Map<String, Object> params = new HashMap<>();

        if (4098 == action) {
            view.showLoading();
        } else {
            if (nextPage != null) {
                params = OPStringUtils.parseQueryParams(nextPage);
            } else {
                // Without a cursor, load more returns silently, with no request and no view call.
                return;
            }
        }

        OPUserRequester.getUserService()
                .getInbox(OPUserSession.getUserId(), params,
                        new OPCallback<OPDataModel<List<OPInboxModel>>>() {
                            @Override
                            public void onResponse(OPDataModel<List<OPInboxModel>> data, String rawString) {
                                JSONObject jsonObject;
                                if (4098 == action) {
                                    try {
                                        // Joined topics are not in the typed model, so they are read
                                        // from topics.joined in the raw body of the first page and
                                        // converted with Gson.
                                        jsonObject = new JSONObject(rawString);
                                        JSONObject topicsJsonObject = jsonObject.getJSONObject(TOPICS_KEY);
                                        JSONArray joinedJsonArray = topicsJsonObject.getJSONArray(JOINED_KEY);
                                        String topicsString = joinedJsonArray.toString();
                                        // The anonymous TypeToken subclass keeps the generic
                                        // List<OPTopicModel> type, which Gson needs to build a
                                        // typed list.
                                        Type listType = new TypeToken<List<OPTopicModel>>() {
                                        }.getType();
                                        Gson gson = new Gson();
                                        List<OPTopicModel> joinedTopicsList = gson.fromJson(topicsString, listType);
                                        view.showInboxWithTopics(data.getData(), joinedTopicsList, data.getTotalCount());
                                        view.dismissLoading();
                                    } catch (JSONException e) {
                                        // If the raw JSON lacks topics or joined, the page is shown
                                        // with no joined topics.
                                        e.printStackTrace();
                                        view.showInboxWithTopics(data.getData(), new ArrayList<OPTopicModel>(), data.getTotalCount());
                                        view.dismissLoading();
                                    }
                                } else {
                                    // Later pages go to showInbox, with no joined topics and no
                                    // total count.
                                    view.showInbox(data.getData());
                                }

                                // A paging object whose next link is null also clears the cursor.
                                if (data.getPaging() != null && data.getPaging().getNext() != null) {
                                    nextPage = data.getPaging().getNext();
                                } else {
                                    nextPage = null;
                                }
                            }

                            @Override
                            public void onError(OPError error) {
                                view.onError(error);
                            }
                        });
    }

    public void markRead(List<String> ids) {
        // The callback reads ids.size(), so the count reduction uses the list as it is when the
        // response arrives.
        OPInboxRequestBody requestBody = new OPInboxRequestBody(ids);
        OPUserRequester.getUserService()
                .markInboxRead(OPUserSession.getUserId(), requestBody, new OPCallback<Response>() {
                    @Override
                    public void onResponse(Response response, String rawString) {
                        // Lowers the stored count only when it exceeds the number of ids marked. A
                        // stored 5 with 3 ids gives 2, but a stored 3 with 3 ids leaves 3
                        // unchanged.
                        if (OPUserSession.getInboxLastAmount() > ids.size()) {
                            OPUserSession
                                    .setInboxLastAmount(OPUserSession.getInboxLastAmount() - ids.size());
                        }
                    }

                    @Override
                    public void onError(OPError error) {

                    }
                });
    }
}

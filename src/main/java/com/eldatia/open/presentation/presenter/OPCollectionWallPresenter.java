package com.eldatia.open.presentation.presenter;

import com.eldatia.open.data.model.OPDataModel;
import com.eldatia.open.data.model.OPTopicDetailModel;
import com.eldatia.open.data.model.OPUserModel;
import com.eldatia.open.network.OPTopicRequester;
import com.eldatia.open.network.component.OPCallback;
import com.eldatia.open.network.component.OPError;
import com.eldatia.open.presentation.view.OPICollectionWallView;

import java.util.List;

/**
 * Presenter for the collection wall: the spectators of a topic's events, or its subscribers.
 */
public class OPCollectionWallPresenter {
    OPICollectionWallView view;
    /**
     * topicId is fixed at construction, so every loadWallUsers call reloads the followers of that
     * one topic.
     */
    String topicId;

    public OPCollectionWallPresenter(OPICollectionWallView view, String topicId) {
        this.view = view;
        this.topicId = topicId;
    }

    /**
     * The topic handed over by the caller already carries its events, so it is shown as it is.
     */
    public void loadTopicEvents(OPTopicDetailModel topic) {
        view.showTopic(topic);
    }

    public void loadWallUsers() {
        // Only the success path calls dismissLoading. On error, onError alone is called.
        view.showLoading();
        OPTopicRequester.getTopicService().getTopicFollowers(topicId, new OPCallback<OPDataModel<List<OPUserModel>>>() {
            @Override
            public void onResponse(OPDataModel<List<OPUserModel>> data, String rawString) {
                // The list goes to the view unchecked, so a null or empty list reaches
                // showCollectionUsers as it is.
                view.showCollectionUsers(data.getData());
                view.dismissLoading();
            }

            @Override
            public void onError(OPError error) {
                view.onError(error);
            }
        });
    }
}

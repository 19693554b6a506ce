/*
 * Loads the pages of wows for one topic, scoped to the current user id from OPUserSession. refresh
 * shows loading and replaces the list, while loadMore appends the next page using the link kept in
 * nextPage. The topicId is sent on every call but not stored. Callers must pass the same id to
 * loadMore as to refresh to continue the same list.
 */
package com.eldatia.open.presentation.presenter;

import android.text.TextUtils;

import com.eldatia.open.common.utils.OPStringUtils;
import com.eldatia.open.common.utils.logger.OPLogger;
import com.eldatia.open.data.db.OPUserSession;
import com.eldatia.open.data.model.OPDataModel;
import com.eldatia.open.data.model.OPWowModel;
import com.eldatia.open.network.OPTopicRequester;
import com.eldatia.open.network.component.OPCallback;
import com.eldatia.open.network.component.OPError;
import com.eldatia.open.presentation.view.OPIInboxWowView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 文件说明: 通知列表加油 Presenter
 */
public class OPInboxWowPresenter {
    OPIInboxWowView view;
    String nextPage;

    public OPInboxWowPresenter(OPIInboxWowView view) {
        this.view = view;
    }

    public void refresh(String topicId) {
        this.fetchWow(4098, topicId);
    }

    public void loadMore(String topicId) {
        this.fetchWow(4099, topicId);
    }

    public void fetchWow(final int action, final String topicId) {
        Map<String, Object> params = new HashMap<>();

        // Any action other than 4098 is treated as load more.
        if (4098 == action) {
            view.showLoading();
        } else {
            if (nextPage != null) {
                params = OPStringUtils.parseQueryParams(nextPage);
            } else {
                OPLogger.log("no next page");
                return;
            }
        }

        OPTopicRequester.getTopicService().getGuestAggregateWow(topicId, OPUserSession.getUserId(), params,
                new OPCallback<OPDataModel<List<OPWowModel>>>() {
                    @Override
                    public void onResponse(OPDataModel<List<OPWowModel>> data, String rawString) {
                        if (4098 == action) {
                            view.showWows(data.getData());
                            // Loading is dismissed only on refresh, which is the only path that
                            // showed it.
                            view.dismissLoading();
                        } else {
                            view.appendWows(data.getData());
                        }

                        // An empty next link counts as the end, just like null. For example, next
                        // "" sets nextPage to null, so the following loadMore logs and returns.
                        if (data.getPaging() != null && !TextUtils
                                .isEmpty(data.getPaging().getNext())) {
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
}

/*
 * Backs the recruit list: it loads recruit topics page by page, colors their speakers, and follows
 * or unfollows a topic for the current user. Paging keeps a single cursor that a refresh or an
 * earlier page must set before a load-more sends anything. Follow state is written to
 * OPTopicSession before the request and rolled back in the error callback, so the local state
 * reflects the action at once.
 */
package com.eldatia.open.presentation.presenter;

import android.text.TextUtils;

import com.eldatia.open.common.utils.OPColorUtil;
import com.eldatia.open.common.utils.OPStringUtils;
import com.eldatia.open.data.db.OPTopicSession;
import com.eldatia.open.data.db.OPUserSession;
import com.eldatia.open.data.model.OPColorModel;
import com.eldatia.open.data.model.OPDataModel;
import com.eldatia.open.data.model.OPRecruitModel;
import com.eldatia.open.data.model.OPUserModel;
import com.eldatia.open.network.OPActionRequester;
import com.eldatia.open.network.OPTopicRequester;
import com.eldatia.open.network.component.OPCallback;
import com.eldatia.open.network.component.OPError;
import com.eldatia.open.presentation.view.OPIRecruitView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit.client.Response;

public class OPRecruitPresenter {

    OPIRecruitView view;
    /**
     * Next-page link for recruits; null stops load-more without a request or a log.
     */
    String topicNextPage;

    public OPRecruitPresenter(OPIRecruitView recruitView) {
        this.view = recruitView;
    }

    public void refreshRecruits() {
        fetchRecruits(4098);
    }

    public void loadMoreRecruits() {
        fetchRecruits(4099);
    }

    // mode 4098 reloads from the first page, any other mode loads the next page
    private void fetchRecruits(final int mode) {
        // Empty options on a refresh request the first page; a load-more uses the parameters
        // parsed from the cursor.
        Map<String, Object> options = new HashMap<>();
        if (4098 == mode) {
            view.showLoading();
        } else {
            if (topicNextPage == null) return;
            options = OPStringUtils.parseQueryParams(topicNextPage);
        }

        OPTopicRequester.getTopicService().getRecruitTopics(options, new OPCallback<OPDataModel<List<OPRecruitModel>>>() {
            @Override
            public void onResponse(OPDataModel<List<OPRecruitModel>> data, String url) {
                assignRecruitColors(data.getData());
                if (4098 == mode) {
                    // Only the refresh branch dismisses loading, because showLoading is called
                    // only for a refresh.
                    view.dismissLoading();
                    view.showRecruits(data.getData());
                } else {
                    view.appendRecruits(data.getData());
                }

                // The cursor is kept only when the page has items and a non-null next link. An
                // empty page ends paging even if the server still sends a next link.
                if (data.getData().size() > 0 && data.getPaging() != null && data.getPaging().getNext() != null)
                    topicNextPage = data.getPaging().getNext();
                else
                    topicNextPage = null;
            }

            @Override
            public void onError(OPError error) {
                view.onError(error);
            }
        });
    }

    public void favorite(final String topicId) {
        // Recorded before the request, so the subscription shows locally while the call is in
        // flight.
        OPTopicSession.recordSubscribe(topicId);
        OPActionRequester.getActionService().setTopicFollower(topicId, OPUserSession.getUserId(), "", new OPCallback<Response>() {
            @Override
            public void onResponse(Response data, String url) {

            }

            @Override
            public void onError(OPError error) {
                view.showToast("收藏失败");
                // The error path shows a toast, undoes the local record, then forwards the error.
                OPTopicSession.clearSubscribe(topicId);
                view.onError(error);
            }
        });
    }

    public void unfavorite(final String topicId) {
        // Cleared before the request; on error the subscription is recorded again.
        OPTopicSession.clearSubscribe(topicId);
        OPActionRequester.getActionService().unfollowTopic(topicId, OPUserSession.getUserId(), new OPCallback<Response>() {
            @Override
            public void onResponse(Response data, String url) {

            }

            @Override
            public void onError(OPError error) {
                OPTopicSession.recordSubscribe(topicId);
                view.onError(error);
            }
        });
    }

    /**
     * Colors only topics whose guests list is non-null. Each speaker j gets colors.get(j), and a
     * highlight user whose id matches speaker j gets the same color. For example, with speakers
     * [A, B] and highlight user B, both B and the highlight user get colors.get(1).
     * hasHighlightUser is checked before the highlight user's id is read.
     */
    private void assignRecruitColors(List<OPRecruitModel> recruits) {
        for (int i=0; i<recruits.size(); i++) {
            OPRecruitModel topic = recruits.get(i);
            if (topic.getGuests() != null) {
                List<OPColorModel> colors = OPColorUtil.getColorModels(topic.getColor());
                OPUserModel highlightUser = topic.getHighlightUser();
                for (int j=0; j<topic.getSpeakers().size(); j++) {
                    OPUserModel speaker = topic.getSpeakers().get(j);
                    speaker.setColor(colors.get(j));
                    if (topic.hasHighlightUser() && TextUtils.equals(highlightUser.getId(), speaker.getId())) {
                        highlightUser.setColor(colors.get(j));
                    }
                }
                // A highlight user that matched no speaker and has no color causes the highlight
                // to be removed.
                if (topic.hasHighlightUser() && highlightUser.getColor() == null)
                    topic.setHighlight(null);
            }
        }
    }
}

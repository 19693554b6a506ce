/*
 * Backs a program screen: it loads the program's details, loads paged topic and comment lists for
 * a room, and posts comments, with each request's callback passing results to the view. Topic and
 * comment paging run independently through two cursor fields, set from the server's paging data
 * and parsed back into query options for the next request. A load-more does nothing until a
 * refresh or an earlier page has set its cursor. Before topic pages reach the view, assignColors
 * sets colors on each topic's highlight user and host.
 */
package com.eldatia.open.presentation.presenter;

import android.text.TextUtils;

import com.eldatia.open.common.utils.OPColorUtil;
import com.eldatia.open.common.utils.OPStringUtils;
import com.eldatia.open.common.utils.logger.OPLogger;
import com.eldatia.open.data.db.OPTopicSession;
import com.eldatia.open.data.model.OPColorModel;
import com.eldatia.open.data.model.OPCommentModel;
import com.eldatia.open.data.model.OPDataModel;
import com.eldatia.open.data.model.OPProgramModel;
import com.eldatia.open.data.model.OPTopicDetailModel;
import com.eldatia.open.data.model.OPUserModel;
import com.eldatia.open.network.OPActionRequester;
import com.eldatia.open.network.OPTopicRequester;
import com.eldatia.open.network.body.OPCommentRequestBody;
import com.eldatia.open.network.component.OPCallback;
import com.eldatia.open.network.component.OPError;
import com.eldatia.open.presentation.view.OPIProgramView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OPProgramPresenter {
    OPIProgramView view;
    /**
     * Used only by loadProgram; the list and comment calls take their room id per call instead.
     */
    private String programId;

    /**
     * Next-page link from the last topic response's paging data; null means no further page, and
     * that includes before the first refresh, so loadMoreTopics only logs until a refresh has run.
     */
    String topicNextPage;
    /**
     * Comment cursor, kept separately from the topic cursor so that paging one list never moves
     * the other.
     */
    String commentNextPage;

    public OPProgramPresenter(String programId, OPIProgramView programView) {
        view = programView;
        this.programId = programId;
    }

    public void refreshTopics(String roomId) {
        fetchTopics(4098, roomId);
    }

    public void loadMoreTopics(String roomId) {
        fetchTopics(4099, roomId);
    }

    public void refreshComments(String roomId) {
        fetchComments(4098, roomId);
    }

    public void loadMoreComments(String roomId) {
        fetchComments(4099, roomId);
    }

    // mode 4098 reloads from the first page, any other mode loads the next page
    private void fetchTopics(final int mode, String roomId) {
        // A refresh sends these empty options, which requests the first page; a load-more replaces
        // them with the query parameters parsed from the stored cursor.
        Map<String, Object> options = new HashMap<>();
        if (mode == 4098) {
            view.showLoading();
        } else {
            if (topicNextPage == null) {
                OPLogger.log("no next page");
                return;
            }
            options = OPStringUtils.parseQueryParams(topicNextPage);
        }
        OPTopicRequester.getTopicService().getProgramTopics(roomId, options, new OPCallback<OPDataModel<List<OPTopicDetailModel>>>() {
            @Override
            public void onResponse(OPDataModel<List<OPTopicDetailModel>> data, String url) {
                // Colors are set in both modes, before the list is shown or appended.
                assignColors(data.getData());
                if (mode == 4098) {
                    view.showTopics(data.getData());
                    // Only a refresh stores the response's recruit count in OPTopicSession;
                    // appended pages leave it unchanged.
                    OPTopicSession.setRecruitCount(data.getRecruitsCount());
                } else {
                    view.appendTopics(data.getData());
                }
                view.dismissLoading();
                // A response without paging clears the cursor, so later load-more calls stop at
                // the null check.
                if (data.getPaging() != null) {
                    topicNextPage = data.getPaging().getNext();
                } else {
                    topicNextPage = null;
                }
            }

            @Override
            public void onError(OPError error) {
                // The cursor is left unchanged on failure, so a failed load-more can be retried
                // for the same page.
                view.onError(error);
            }
        });
    }

    // mode 4098 reloads from the first page, any other mode loads the next page
    private void fetchComments(final int mode, String roomId) {
        Map<String, Object> options = new HashMap<>();
        if (mode == 4098) {
            view.showLoading();
        } else {
            if (commentNextPage == null) {
                OPLogger.log("no next page");
                return;
            }
            options = OPStringUtils.parseQueryParams(commentNextPage);
        }
        OPTopicRequester.getTopicService().getProgramComments(roomId, options, new OPCallback<OPDataModel<List<OPCommentModel>>>() {
            @Override
            public void onResponse(OPDataModel<List<OPCommentModel>> data, String url) {
                if (mode == 4098) {
                    view.showComments(data.getData());
                } else {
                    view.appendComments(data.getData());
                }
                view.dismissLoading();
                if (data.getPaging() != null) {
                    commentNextPage = data.getPaging().getNext();
                } else {
                    commentNextPage = null;
                }
            }

            @Override
            public void onError(OPError error) {
                view.onError(error);
            }
        });
    }

    public void loadProgram() {
        // Only a successful response reaches the view; the error callback does nothing.
        OPTopicRequester.getTopicService().getProgram(programId, new OPCallback<OPProgramModel>() {
            @Override
            public void onResponse(OPProgramModel data, String url) {
                view.showProgram(data);
            }

            @Override
            public void onError(OPError error) {

            }
        });
    }

    public void sendComment(String roomId, OPCommentRequestBody requestBody) {
        // Success only notifies the view and does not reload comments here; the returned comment
        // is not passed on.
        OPActionRequester.getActionService().postProgramComment(requestBody, roomId, new OPCallback<OPCommentModel>() {
            @Override
            public void onResponse(OPCommentModel data, String url) {
                view.onCommentPosted();
            }

            @Override
            public void onError(OPError error) {
                view.onError(error);
            }
        });
    }

    /**
     * For each topic, builds a color list from the topic's color and colors the highlight user by
     * its position among the speakers. For example, with speakers [A, B, C] and highlight user B,
     * the highlight user gets colors.get(1). If ids repeat, the last match wins. colors must hold
     * at least as many entries as there are speakers, and at least one for the host.
     */
    private void assignColors(List<OPTopicDetailModel> recruits) {
        for (int i=0; i<recruits.size(); i++) {
            OPTopicDetailModel recruit = recruits.get(i);
            List<OPColorModel> colors = OPColorUtil.getColorModels(recruit.getColor());
            if (recruit.hasHighlightUser()) {
                OPUserModel highlightUser = recruit.getHighlightUser();
                for (int j=0; j<recruit.getSpeakers().size(); j++) {
                    if (TextUtils.equals(highlightUser.getId(), recruit.getSpeakers().get(j).getId())) {
                        highlightUser.setColor(colors.get(j));
                    }
                }
                // The highlight is dropped when no speaker matched and the user still has no
                // color.
                if (highlightUser.getColor() == null) {
                    recruit.setHighlight(null);
                }
            }
            // The host gets the first color whether or not the topic has a highlight user.
            recruit.getHost().setColor(colors.get(0));
        }
    }
}

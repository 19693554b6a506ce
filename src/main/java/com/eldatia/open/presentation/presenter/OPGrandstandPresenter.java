/*
 * Loads a topic's comments, the topic itself and its recent events, and builds one mixed list of
 * items for the grandstand view. A refresh clears the items and requests the first page of
 * comments. It then chains fetchTopic and fetchEvents, and only the events callback shows the list
 * and dismisses loading. Loading more reuses the stored previousPage link and appends the comments
 * of that page. The callbacks share the fields topic, comments, items and previousPage, and
 * filterEvents reads both topic and comments, so it depends on fetchTopic and fetchComments having
 * stored them first.
 */
package com.eldatia.open.presentation.presenter;

import android.text.TextUtils;

import com.eldatia.open.common.utils.OPColorUtil;
import com.eldatia.open.common.utils.OPStringUtils;
import com.eldatia.open.data.model.OPBaseTopicModel;
import com.eldatia.open.data.model.OPCommentModel;
import com.eldatia.open.data.model.OPDataModel;
import com.eldatia.open.data.model.OPTopicDetailModel;
import com.eldatia.open.data.model.OPTopicEventModel;
import com.eldatia.open.data.model.OPUserModel;
import com.eldatia.open.network.OPActionRequester;
import com.eldatia.open.network.OPTopicRequester;
import com.eldatia.open.network.body.OPCommentRequestBody;
import com.eldatia.open.network.component.OPCallback;
import com.eldatia.open.network.component.OPError;
import com.eldatia.open.presentation.view.OPIGrandstandView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class OPGrandstandPresenter {

    /**
     * Set by fetchTopic after its guests are trimmed and coloured; read by filterEvents and by the
     * comment amount passed to showItems.
     */
    OPTopicDetailModel topic;
    /**
     * Holds only the latest page of comments, already reversed; filterEvents uses its size to pick
     * the event limit.
     */
    List<OPCommentModel> comments;
    OPIGrandstandView view;
    /**
     * Link to the next older page from the last response; null makes loadMore return without a
     * request.
     */
    String previousPage;
    /**
     * Mixed list: after a refresh, index 0 holds the whole filtered event list as one element, and
     * comment models follow it.
     */
    List<Object> items;

    public OPGrandstandPresenter(OPIGrandstandView view) {
        this.view = view;
        items = new ArrayList<>();
    }

    public void refresh(final String topicId) {
        fetchComments(topicId, 4098);
    }

    public void loadMore(final String topicId) {
        fetchComments(topicId, 4099);
    }

    // mode 4098 reloads from scratch, 4099 pages back from previousPage
    private void fetchComments(final String topicId, final int mode) {
        // An empty map means a refresh asks for the first page with no paging parameters.
        Map<String, Object> paging = new HashMap<>();

        if (mode == 4098) {
            view.showLoading();
            // Cleared before the request so a refresh never mixes with pages loaded earlier.
            this.items.clear();
        } else {
            if (TextUtils.isEmpty(previousPage)) {
                return;
            }

            paging = OPStringUtils.parseQueryParams(previousPage);
        }

        OPTopicRequester.getTopicService().getTopicComments(topicId, paging, new OPCallback<OPDataModel<List<OPCommentModel>>>() {
            @Override
            public void onResponse(OPDataModel<List<OPCommentModel>> data, String message) {
                comments = data.getData();
                // Reverses the received list in place, so items and the view get comments in the
                // opposite of the server's order.
                Collections.reverse(comments);

                if (mode == 4098) {
                    if (comments.size() == 0) {
                        view.showEmptyState();
                    } else {
                        view.hideEmptyState();
                    }

                    // On refresh the view is not given items here; loading stays visible until
                    // fetchEvents finishes.
                    fetchTopic(topicId);
                } else {
                    List<Object> more = new ArrayList<>();

                    // Comments are copied into a List<Object> because appendItems takes that type;
                    // an empty page appends nothing.
                    if (comments.size() != 0) {
                        more.addAll(comments);
                        view.appendItems(more);
                    }
                }

                // Runs in both modes; on refresh the event list is later inserted ahead of these
                // comments at index 0.
                items.addAll(comments);

                // Without a previous link the field is cleared, which ends paging for later
                // loadMore calls.
                if (data.getPaging() != null && data.getPaging().getPrevious() != null) {
                    previousPage = data.getPaging().getPrevious();
                } else {
                    previousPage = null;
                }
            }

            @Override
            public void onError(OPError error) {
                view.onError(error);
            }
        });
    }

    public void fetchTopic(final String topicId) {

        OPTopicRequester.getTopicService().getTopic(topicId, new OPCallback<OPTopicDetailModel>() {
            @Override
            public void onResponse(OPTopicDetailModel data, String message) {
                // Guests are trimmed and coloured before the topic is stored, because filterEvents
                // copies guest colours from it.
                topic = processGuests(data);

                fetchEvents(topicId);
            }

            @Override
            public void onError(OPError error) {
                view.onError(error);
            }
        });

    }

    public void fetchEvents(final String topicId) {
        Map<String, Object> queryMap = new HashMap<>();
        queryMap.put("count", OPTopicEventModel.MAXIMUM_EVENT_SIZE);

        OPTopicRequester.getTopicService().getTopicEvents(topicId, queryMap, new OPCallback<OPTopicDetailModel>() {
            @Override
            public void onResponse(OPTopicDetailModel data, String message) {
                // The filtered events go in as a single list element, not spread, so the view sees
                // them as one item.
                items.add(0, filterEvents(data.getEvents()));

                view.showItems(items, topic.getCommentAmount());
                view.dismissLoading();
            }

            @Override
            public void onError(OPError error) {
                view.onError(error);
            }
        });
    }

    public void sendComment(String topicId, OPCommentRequestBody commentRequestBody) {
        // A null body sends nothing and reports nothing to the view.
        if (commentRequestBody != null) {
            OPActionRequester.getActionService().postTopicComment(commentRequestBody, topicId, new OPCallback<OPCommentModel>() {
                @Override
                public void onResponse(OPCommentModel data, String message) {
                    view.showRefreshDone();
                }

                @Override
                public void onError(OPError error) {
                    view.onError(error);
                }
            });
        }
    }

    private OPTopicDetailModel processGuests(OPTopicDetailModel topic) {
        List<OPUserModel> users = topic.getGuests();

        if (users != null) {
            // The host is removed from the guests only when the list is longer than GUEST_COUNT.
            if (users.size() > OPBaseTopicModel.GUEST_COUNT) {
                for (int i = 0; i < users.size(); ++i) {
                    if (TextUtils.equals(users.get(i).getId(), topic.getHost().getId())) {
                        users.remove(i);
                    }
                }
            }

            if (users.size() > OPBaseTopicModel.GUEST_COUNT) {
                // Keeps a copy of the first GUEST_COUNT guests; for example, with five guests and
                // a limit of three, guests 0 to 2 remain.
                users = new ArrayList<>(users.subList(0, OPBaseTopicModel.GUEST_COUNT));
            }

            // colours are assigned until the first guest that already has one
            for (int i = 0; i < users.size() && null == users.get(i).getColor(); ++i) {
                // Colour models are taken from index i + 1, so guest 0 gets entry 1 and entry 0 of
                // the topic's palette is never used here.
                users.get(i).setColor(OPColorUtil.getColorModels(topic.getColor()).get(i + 1));
            }
        }

        // Also runs when the guests are null, which stores null back unchanged.
        topic.setGuests(users);
        return topic;
    }

    private List<OPTopicEventModel> filterEvents(List<OPTopicEventModel> events) {
        List<OPTopicEventModel> filteredEvents = new ArrayList<>();

        Set<OPTopicEventModel> set = new HashSet<>();
        List<OPTopicEventModel> resultList = new ArrayList<>();

        // The HashSet drops later duplicates, as judged by the event model's equals and hashCode,
        // and keeps the first occurrences in order.
        for (OPTopicEventModel event : events) {
            if (set.add(event)) {
                resultList.add(event);
            }
        }

        // The caller's list is rewritten in place with the deduplicated events.
        events.clear();
        events.addAll(resultList);

        for (int i = 0; i < events.size(); ++i) {
            OPTopicEventModel event = events.get(i);

            // Only join, wow and comment events are kept; other actions are dropped.
            if (TextUtils.equals(event.getAction(), "join")
                    || TextUtils.equals(event.getAction(), "wow")
                    || TextUtils.equals(event.getAction(), "comment")) {

                if (TextUtils.equals(event.getAction(), "wow")) {
                    // A wow event takes the colour of the host or guest whose id matches the
                    // event's guest; a guest match is applied after the host check, so it wins,
                    // and with no match the colour is left as it is.
                    if (TextUtils.equals(topic.getHost().getId(), event.getGuest().getId())) {
                        event.getSpectator().setColor(topic.getHost().getColor());
                    }

                    for (int j = 0; j < topic.getGuests().size(); ++j) {
                        if (TextUtils.equals(topic.getGuests().get(j).getId(), event.getGuest().getId())) {
                            event.getSpectator().setColor(topic.getGuests().get(j).getColor());
                        }
                    }
                }

                filteredEvents.add(event);
            }
        }

        // The limit depends only on whether the latest page of comments is empty.
        int maxSize = OPTopicEventModel.EVENT_AMOUNT_EMPTY_COMMENT;

        if (comments.size() > 0) {
            maxSize = OPTopicEventModel.EVENT_AMOUNT_WITH_COMMENTS;
        }

        if (filteredEvents.size() > maxSize) {
            List<OPTopicEventModel> tempEvents = filteredEvents.subList(0, maxSize);

            // The subList view is copied so the returned list no longer depends on the longer list
            // behind it.
            filteredEvents = new ArrayList<>(tempEvents);
        }

        return filteredEvents;
    }
}

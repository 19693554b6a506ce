/*
 * Drives a topic settings screen: each public method sends one request through the topic service
 * and passes the outcome to the view given to the constructor, with every failure going to
 * view.onError. A loaded topic has its guest list trimmed and colored in prepareGuests before the
 * view sees it, and the result is kept in topicDetail. A successful auto-join change calls
 * loadTopic again, so the view gets a fresh showTopic with the server's state.
 */
package com.eldatia.open.presentation.presenter;

import android.text.TextUtils;

import com.eldatia.open.common.utils.OPColorUtil;
import com.eldatia.open.data.model.OPBaseTopicModel;
import com.eldatia.open.data.model.OPColorModel;
import com.eldatia.open.data.model.OPTopicDetailModel;
import com.eldatia.open.data.model.OPUserModel;
import com.eldatia.open.network.OPTopicRequester;
import com.eldatia.open.network.body.OPGuestRequestBody;
import com.eldatia.open.network.body.OPTopicRequestBody;
import com.eldatia.open.network.component.OPCallback;
import com.eldatia.open.network.component.OPError;
import com.eldatia.open.presentation.view.OPITopicSettingView;

import java.util.ArrayList;
import java.util.List;

import retrofit.client.Response;

public class OPTopicSettingPresenter {

    OPITopicSettingView view;
    /**
     * Last topic shown to the view, set only after prepareGuests has run on a successful load.
     */
    OPTopicDetailModel topicDetail;

    public OPTopicSettingPresenter(OPITopicSettingView view) {
        this.view = view;
    }

    public void loadTopic(String topicId) {
        view.showLoading();
        OPTopicRequester.getTopicService().getTopic(topicId, new OPCallback<OPTopicDetailModel>(){
            @Override
            public void onResponse(OPTopicDetailModel topic, String message) {
                // Guests are prepared before the view is called, so showTopic always receives the
                // trimmed, colored list.
                topicDetail = prepareGuests(topic);
                view.showTopic(topicDetail);
                view.dismissLoading();
            }

            @Override
            public void onError(OPError err) {
                view.onError(err);
            }
        });
    }

    public void removeGuests(String topicId, List<String> guestIds) {
        // All ids in guestIds go into one request, so the view is told once for the whole batch.
        OPGuestRequestBody body = new OPGuestRequestBody(guestIds);
        OPTopicRequester.getTopicService().removeGuest(topicId, body, new OPCallback<Response>(){
            @Override
            public void onResponse(Response response, String message) {
                view.showGuestsRemoved();
            }

            @Override
            public void onError(OPError err) {
                view.onError(err);
            }
        });
    }

    public void updateAutoJoin(final String topicId, boolean autoJoin) {
        OPTopicRequestBody body = new OPTopicRequestBody();
        body.setAutoJoin(autoJoin);
        OPTopicRequester.getTopicService().updateTopic(topicId, body, new OPCallback<Response>(){
            @Override
            public void onResponse(Response response, String message) {
                // Reloads instead of patching the local copy, so the screen shows what the server
                // now holds, including the loading indicator again.
                loadTopic(topicId);
            }

            @Override
            public void onError(OPError err) {
                view.onError(err);
            }
        });
    }

    public void closeTopic(String topicId) {
        OPTopicRequester.getTopicService().closeTopic(topicId, "", new OPCallback<Response>(){
            @Override
            public void onResponse(Response response, String message) {
                view.showTopicClosed();
            }

            @Override
            public void onError(OPError err) {
                view.onError(err);
            }
        });
    }

    // Drops the host from the guests, keeps at most six and colors the leading guests that have no color yet.
    private OPTopicDetailModel prepareGuests(OPTopicDetailModel topic) {
        List<OPUserModel> guests = topic.getGuests();
        if (guests != null) {
            for (int i = 0; i < guests.size(); i++) {
                // Needs a non-null host whenever the guest list is non-null.
                if (TextUtils.equals(guests.get(i).getId(), topic.getHost().getId())) {
                    guests.remove(i);
                }
            }
            if (guests.size() > OPBaseTopicModel.GUEST_COUNT) {
                // subList is only a view over the longer list, so copying it into a new ArrayList
                // gives setGuests an independent list of the first GUEST_COUNT guests.
                guests = new ArrayList<>(guests.subList(0, OPBaseTopicModel.GUEST_COUNT));
            }
            // The loop stops at the first guest that already has a color: for guests A and B
            // without a color and C with one, A gets color entry 1, B gets entry 2, and C and
            // every later guest keep what they have.
            for (int i = 0; i < guests.size() && guests.get(i).getColor() == null; i++) {
                // Entry 0 of the color list is never given to a guest, so the list needs at least
                // one more entry than the number of guests colored.
                guests.get(i).setColor(OPColorUtil.getColorModels(topic.getColor()).get(i + 1));
            }
        }
        topic.setGuests(guests);
        return topic;
    }

}

/*
 * Loads and caches the data behind a user profile screen: the profile with its joined topics, the
 * followed topic feeds, the followers and the following lists. It also sends follow, unfollow,
 * block and unblock actions for the session user. Each list field starts null and is filled by its
 * first successful response. After that the matching method shows the cached list without a
 * request, so only loadProfile refreshes anything. The profile field also acts as a first-load
 * flag, and topic lists pass through applyHighlightColors before reaching the view.
 */
package com.eldatia.open.presentation.presenter;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.eldatia.open.common.config.OPAppConfig;
import com.eldatia.open.common.utils.OPColorUtil;
import com.eldatia.open.data.db.OPUserSession;
import com.eldatia.open.data.model.OPColorModel;
import com.eldatia.open.data.model.OPDataModel;
import com.eldatia.open.data.model.OPFeedModel;
import com.eldatia.open.data.model.OPProfileModel;
import com.eldatia.open.data.model.OPUserModel;
import com.eldatia.open.network.OPActionRequester;
import com.eldatia.open.network.OPTopicRequester;
import com.eldatia.open.network.OPUserRequester;
import com.eldatia.open.network.body.OPUserActionRequestBody;
import com.eldatia.open.network.component.OPCallback;
import com.eldatia.open.network.component.OPError;
import com.eldatia.open.presentation.view.OPIProfileView;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import retrofit.client.Response;

public class OPProfilePresenter {

    OPIProfileView view;

    /**
     * Per-tab caches where null means not fetched yet; nothing here resets them, so apart from
     * joinedTopics they keep the first response for the life of the presenter.
     */
    List<OPFeedModel> joinedTopics;
    List<OPFeedModel> topicFeeds;
    List<OPUserModel> followers;
    List<OPUserModel> following;
    OPProfileModel profile;

    public OPProfilePresenter(OPIProfileView view) {
        this.view = view;
    }

    /**
     * With nothing cached, loadProfile both fetches the profile and shows its joined topics.
     */
    public void showJoinedTopics(String userId) {
        if (joinedTopics != null) {
            view.showProfileFeeds(joinedTopics);
        }
        else {
            loadProfile(userId);
        }
    }

    /**
     * Safe to call again as a refresh: later responses only update the shown profile and recache
     * the joined topics without pushing the feed list to the view.
     */
    public void loadProfile(String userId) {
        if (profile == null) {
            view.showLoading();
        }
        OPUserRequester.getUserService().getUserProfile(userId, new OPCallback<OPProfileModel>() {
            @Override
            public void onResponse(OPProfileModel profileModel, String url) {
                // Colors are applied before the list is cached or shown, so the cached list is
                // already colored.
                joinedTopics = profileModel.getTopics().getJoined();
                applyHighlightColors(joinedTopics);
                if (profile == null) {
                    view.showProfile(profileModel);
                    view.showProfileFeeds(joinedTopics);
                    view.dismissLoading();
                }
                else {
                    view.updateProfile(profileModel);
                }
                // Assigned last so that the null checks above still see the state from before this
                // response.
                profile = profileModel;
            }

            @Override
            public void onError(OPError error) {
                view.onError(error);
            }
        });
    }

    public void loadTopicFeeds(String userId) {
        if (topicFeeds != null) {
            view.showProfileFeeds(topicFeeds);
        }
        else {
            view.showLoading();
            OPTopicRequester.getTopicService().getFollowedTopics(userId, new OPCallback<OPDataModel<List<OPFeedModel>>>() {
                @Override
                public void onResponse(OPDataModel<List<OPFeedModel>> listOPDataModel, String url) {
                    applyHighlightColors(listOPDataModel.getData());
                    topicFeeds = listOPDataModel.getData();
                    view.showProfileFeeds(topicFeeds);
                    view.dismissLoading();
                }

                @Override
                public void onError(OPError error) {
                    view.onError(error);
                }
            });
        }
    }

    public void loadFollowers(String userId) {
        if (followers != null) {
            view.showFollowers(followers);
        }
        else {
            view.showLoading();
            OPUserRequester.getUserService().getUserFollowers(userId, new OPCallback<OPDataModel<List<OPUserModel>>>() {
                @Override
                public void onResponse(OPDataModel<List<OPUserModel>> listOPDataModel, String url) {
                    followers = listOPDataModel.getData();
                    view.showFollowers(followers);
                    view.dismissLoading();
                }

                @Override
                public void onError(OPError error) {
                    view.onError(error);
                }
            });
        }
    }

    public void loadFollowing(String userId) {
        if (following != null) {
            // The following list goes through showFollowers too, so the view gets no signal
            // telling the two lists apart.
            view.showFollowers(following);
        }
        else {
            view.showLoading();
            OPUserRequester.getUserService().getUserFollows(userId, new OPCallback<OPDataModel<List<OPUserModel>>>() {
                @Override
                public void onResponse(OPDataModel<List<OPUserModel>> listOPDataModel, String url) {
                    following = listOPDataModel.getData();
                    view.showFollowers(following);
                    view.dismissLoading();
                }

                @Override
                public void onError(OPError error) {
                    view.onError(error);
                }
            });
        }
    }

    /**
     * Wraps the single target id in a follows list for the session user; success is not reported
     * to the view, only errors are.
     */
    public void followUser(String targetId) { //act  user_follow
        List<String> follow_list = new ArrayList<>();
        follow_list.add(targetId);
        OPUserActionRequestBody body = new OPUserActionRequestBody();
        body.setFollows(follow_list);
        OPActionRequester.getActionService().followUser(OPUserSession.getUserId(), body, new OPCallback<Response>() {
            @Override
            public void onResponse(Response response, String url) {

            }

            @Override
            public void onError(OPError error) {
                view.onError(error);
            }
        });
    }

    /**
     * Unfollows the user with a DELETE request.
     * Same request body as followUser, but sent with a new OkHttpClient and a bearer token from
     * the session; both outcomes are ignored.
     */
    public void unfollowUser (final String targetId) { //act  user_follow
        List<String> follow_list = new ArrayList<>();
        follow_list.add(targetId);
        final OPUserActionRequestBody body = new OPUserActionRequestBody();
        body.setFollows(follow_list);
        // A fresh client per call that bypasses OPCallback, so errors never reach view.onError;
        // the body is serialized with Gson and sent as JSON with a DELETE.
        OkHttpClient httpClient = new OkHttpClient();
        String json = new Gson().toJson(body);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),json);

        Request request = new Request.Builder().delete(requestBody)
                .addHeader("Authorization", "Bearer " + OPUserSession.getToken())
                .url(OPAppConfig.getApiEndpoint() + "/users/" + OPUserSession.getUserId() +"/follows")
                .build();
        httpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
            }

            @Override
            public void onResponse(com.squareup.okhttp.Response response) throws IOException {
                // Closing the body releases the connection; the response status is never checked.
                response.body().close();
            }
        });
    }

    public void blockUser(String targetId) {
        // Passes an empty string as the third argument; failures are not reported to the view.
        OPUserRequester.getUserService().blockUser(OPUserSession.getUserId(), targetId, "", new OPCallback<Response>() {
            @Override
            public void onResponse(Response response, String url) {
                view.showUserBlocked();

            }

            @Override
            public void onError(OPError error) {

            }
        });
    }
    /**
     * On success the view shows the user as unblocked.
     */
    public void unblockUser(String targetId) {
        OPUserRequester.getUserService().unblockUser(OPUserSession.getUserId(),targetId, new OPCallback<Response>() {
            @Override
            public void onResponse(Response response, String url) {
                view.showUserUnblocked();
            }

            @Override
            public void onError(OPError error) {

            }
        });
    }

    // Colors the host and the highlighted speaker of each feed; drops the highlight if the user is not a speaker
    private void applyHighlightColors(List<OPFeedModel> data) {
        // Speaker index j picks the color at the same index, so a highlighted user who is the
        // second speaker gets hostColor.get(1), while the host always takes index 0; the color
        // list must have at least one entry and at least as many entries as there are speakers.
        for (int i = 0; i < data.size(); i++) {
            OPFeedModel feedModel = data.get(i);
            List<OPColorModel> hostColor = OPColorUtil.getColorModels(feedModel.getColor());
            OPUserModel highlightUserModel = feedModel.getHighlightUser();
            if (feedModel.hasHighlightUser()) {
                for (int j = 0; j < feedModel.getSpeakers().size(); j++) {
                    if (TextUtils.equals(highlightUserModel.getId(),feedModel.getSpeakers().get(j))) {
                        highlightUserModel.setColor(hostColor.get(j));
                    }
                }
                // Null here means no speaker id matched the highlighted user, provided the user
                // model arrived without a color.
                if (highlightUserModel.getColor() == null) {
                    feedModel.setHighlight(null);
                }
            }
            feedModel.getHost().setColor(hostColor.get(0));
        }
    }
}

/*
 * Declares the Retrofit interface for reading accounts, profiles, follow lists, splash data,
 * recommendations and the notification inbox, and for shortening URLs and blocking users;
 * getUserService supplies the implementation. Each method sends one asynchronous request and
 * passes the result to the trailing callback. That result is the decoded model, or the raw
 * Response for block, unblock and mark-read.
 */
package com.eldatia.open.network;

import com.eldatia.open.data.model.OPAccountModel;
import com.eldatia.open.data.model.OPDataModel;
import com.eldatia.open.data.model.OPInboxModel;
import com.eldatia.open.data.model.OPProfileModel;
import com.eldatia.open.data.model.OPSplashModel;
import com.eldatia.open.data.model.OPURLModel;
import com.eldatia.open.data.model.OPUserModel;
import com.eldatia.open.network.body.OPInboxRequestBody;
import com.eldatia.open.network.component.OPCallback;
import com.eldatia.open.network.component.OPNetworkManager;

import java.util.List;
import java.util.Map;

import retrofit.client.Response;
import retrofit.http.Body;
import retrofit.http.DELETE;
import retrofit.http.GET;
import retrofit.http.PUT;
import retrofit.http.Path;
import retrofit.http.Query;
import retrofit.http.QueryMap;

public class OPUserRequester {

    public static OPUserRequester.UserService getUserService() {

        return OPNetworkManager.createService(OPUserRequester.UserService.class);
    }

    public interface UserService {

        @GET("/account")
        void getAccount(OPCallback<OPAccountModel> callback);

        @GET("/users/{user_id}")
        void getUserProfile(@Path("user_id") String userId, OPCallback<OPProfileModel> callback);

        /**
         * Followers and follows below use the same user path and result type and differ only in
         * the last segment.
         */
        @GET("/users/{user_id}/followers")
        void getUserFollowers(@Path("user_id") String userId, OPCallback<OPDataModel<List<OPUserModel>>> callback);

        @GET("/users/{user_id}/follows")
        void getUserFollows(@Path("user_id") String userId, OPCallback<OPDataModel<List<OPUserModel>>> callback);

        @GET("/splash")
        void getSplash(@QueryMap Map<String, Object> params, OPCallback<OPSplashModel> callback);

        @GET("/recommend/users")
        void getRecommendedUsers(OPCallback<OPDataModel<List<OPUserModel>>> callback);

        @GET("/inbox/{user_id}") // 获取通知列表
        void getInbox(@Path("user_id") String user_id, @QueryMap Map<String, Object> params, OPCallback<OPDataModel<List<OPInboxModel>>> callback);

        /**
         * OPDataModel is used here with no type argument, unlike the list endpoints, so its
         * payload has no declared element type.
         */
        @GET("/inbox/{user_id}/unread_count") // 获取未读通知条目
        void getUnreadInboxCount(@Path("user_id") String user_id, @QueryMap Map<String, Object> params, OPCallback<OPDataModel> callback);

        /**
         * The long URL goes in the url_long query parameter, and Retrofit URL-encodes query values
         * by default, so callers pass it unencoded.
         */
        @GET("/short_url/shorten")
        void shortenUrl(@Query("url_long") String url, OPCallback<OPURLModel> callback);

        /**
         * Blocking is a PUT with a String body, while unblocking below is a plain DELETE on the
         * same path with no body.
         */
        @PUT("/users/{user_id}/blocks/{block_user_id}") // 屏蔽用户
        void blockUser(@Path("user_id") String user_id, @Path("block_user_id") String block_user_id, @Body String doc, OPCallback<Response> callback);

        @DELETE("/users/{user_id}/blocks/{block_user_id}") // 取消屏蔽用户
        void unblockUser(@Path("user_id") String userId, @Path("block_user_id") String block_user_id, OPCallback<Response> callback);

        /**
         * The user is given in the path, and the rest of the request travels in
         * OPInboxRequestBody.
         */
        @PUT("/inbox/{user_id}/read") // 将通知设置为已读
        void markInboxRead(@Path("user_id") String user_id, @Body OPInboxRequestBody requestBody, OPCallback<Response> callback);
    }
}

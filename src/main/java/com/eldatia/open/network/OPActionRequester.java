/*
 * Declares the Retrofit interface for the app's user-initiated write actions and searches, and
 * hands callers an implementation of it through getActionService. Each void method sends one HTTP
 * request asynchronously and passes the result to the trailing callback: a decoded model where one
 * is named, otherwise the raw Response. Paths resolve against the endpoint that OPNetworkManager
 * configures, and every {placeholder} must be filled by a @Path with the same name. The nested
 * annotation supplies the DELETE-with-body form that unfollowUser needs.
 */
package com.eldatia.open.network;

import com.eldatia.open.data.model.OPBaseTopicModel;
import com.eldatia.open.data.model.OPCommentModel;
import com.eldatia.open.data.model.OPContactModel;
import com.eldatia.open.data.model.OPDataModel;
import com.eldatia.open.data.model.OPStatementModel;
import com.eldatia.open.data.model.OPUserModel;
import com.eldatia.open.network.body.OPAccuseRequestBody;
import com.eldatia.open.network.body.OPAuthUserRequestBody;
import com.eldatia.open.network.body.OPCommentRequestBody;
import com.eldatia.open.network.body.OPContactRequestBody;
import com.eldatia.open.network.body.OPStatementRequestBody;
import com.eldatia.open.network.body.OPUserActionRequestBody;
import com.eldatia.open.network.body.OPUserRequestBody;
import com.eldatia.open.network.component.OPCallback;
import com.eldatia.open.network.component.OPNetworkManager;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.util.List;
import java.util.Map;

import retrofit.client.Response;
import retrofit.http.Body;
import retrofit.http.DELETE;
import retrofit.http.GET;
import retrofit.http.Multipart;
import retrofit.http.POST;
import retrofit.http.PUT;
import retrofit.http.Part;
import retrofit.http.Path;
import retrofit.http.Query;
import retrofit.http.QueryMap;
import retrofit.http.RestMethod;
import retrofit.mime.TypedFile;

public class OPActionRequester {

    /**
     * Returns what OPNetworkManager.createService builds for ActionService, so callers invoke
     * these methods directly instead of assembling requests.
     */
    public static OPActionRequester.ActionService getActionService() {
        return OPNetworkManager.createService(OPActionRequester.ActionService.class);
    }

    /**
     * DELETE with a body: this client version's @DELETE takes none, so unfollowUser, whose body
     * names the users, declares its method through RestMethod.
     */
    @Target(ElementType.METHOD)
    @Retention(RetentionPolicy.RUNTIME)
    @RestMethod(value = "DELETE", hasBody = true)
    public @interface DELETEWithBody {
        /**
         * Retrofit reads the relative path by calling this element reflectively, so it must keep
         * the name value. The RUNTIME retention above keeps the annotation visible at that point.
         */
        String value();
    }

    public interface ActionService {

        @GET("/auth/logout")
        void logout(OPCallback<Response> callback);

        @POST("/users/{user_id}/mobile_contacts") // 上传手机通讯录
        void uploadMobileContacts(@Path("user_id") String user_id, @Body OPContactRequestBody requestBody, OPCallback<OPContactModel> callback);

        /**
         * The multipart form field is named avatar, and TypedFile supplies the file content and
         * its MIME type. The updated user comes back as OPUserModel.
         */
        @POST("/users/{user_id}/avatar") // 用户头像上传
        @Multipart
        void uploadAvatar(@Path("user_id") String user_Id, @Part("avatar") TypedFile avatar, OPCallback<OPUserModel> callback);

        @POST("/topics/{topic_id}/statements/img") // 话题创建 statement 图片上传
        @Multipart
        void uploadTopicStatementImage(@Path("topic_id") String topicId, @Part("img") TypedFile img, OPCallback<Response> callback);

        @PUT("/users/{user_id}") // 更新用户信息
        void updateUser(@Path("user_id") String userId, @Body OPAuthUserRequestBody userRequestBody, OPCallback<Response> callback);

        /**
         * The body comes before the path here. Retrofit matches parameters by their annotations
         * rather than their position, so only the callback has to stay last.
         */
        @POST("/topics/{topic_id}/statements") // 创建 statement
        void postTopicStatement(@Body OPStatementRequestBody requestBody, @Path("topic_id") String topic_id, OPCallback<OPStatementModel> callback);

        /**
         * A String body is not a TypedOutput, so Retrofit runs document through the configured
         * converter like the model bodies rather than writing it as raw text.
         */
        @PUT("/topics/{topic_id}/followers/{user_id}") // 关注话题
        void setTopicFollower(@Path("topic_id") String topicId, @Path("user_id") String userId, @Body String document, OPCallback<Response> callback);

        @PUT("/users/{user_id}/follows") // 关注用户
        void followUser(@Path("user_id") String userId, @Body OPUserActionRequestBody requestBody, OPCallback<Response> callback);

        /**
         * Uses the same path and body type as followUser and differs only in the HTTP method. That
         * method is declared through DELETEWithBody so the body is allowed.
         */
        @DELETEWithBody("/users/{user_id}/follows") // 取消关注用户
        void unfollowUser(@Path("user_id") String userId, @Body OPUserActionRequestBody requestBody, OPCallback<Response> callback);


        @DELETE("/topics/{topic_id}/followers/{user_id}") // 取消关注话题
        void unfollowTopic(@Path("topic_id") String topicId, @Path("user_id") String userId, OPCallback<Response> callback);

        @POST("/topics/{topic_id}/comments") // 创建话题评论
        void postTopicComment(@Body OPCommentRequestBody requestBody, @Path("topic_id") String topic_id, OPCallback<OPCommentModel> callback);

        @PUT("/statements/{statement_id}/wow") // statement wow 操作
        void wowStatement(@Body String body, @Path("statement_id") String statementId, OPCallback<OPStatementModel> callback);

        /**
         * The whole guest list is the body and is converted as a single list value, so all guests
         * are updated in one request.
         */
        @PUT("/topics/{topic_id}/guests/info") // 修改话题中guest信息
        void updateTopicGuestInfo(@Body List<OPUserRequestBody> guests, @Path("topic_id") String topicId, OPCallback<Response> callback);

        /**
         * Shares /search with searchTopics, and the two differ only in how the response is
         * decoded. The params here must therefore request results shaped as user models.
         */
        @GET("/search")
        void searchUsers(@QueryMap Map<String, Object> params, OPCallback<OPDataModel<List<OPUserModel>>> callback);

        /**
         * The nickname goes in the query string, and the searching user's id goes in the path.
         */
        @GET("/users/{user_id}/search")
        void searchUsersByNickname(@Path("user_id")String userId, @Query("nickname")String nickName, OPCallback<OPDataModel<List<OPUserModel>>> callback);

        @GET("/search")
        void searchTopics(@QueryMap Map<String, Object> params, OPCallback<OPDataModel<List<OPBaseTopicModel>>> callback);

        @POST("/programs/{program}/comments")
        void postProgramComment(@Body OPCommentRequestBody requestBody, @Path("program") String program, OPCallback<OPCommentModel> callback);

        @POST("/accusations")
        void postAccusation(@Body OPAccuseRequestBody body, OPCallback<Response> callback);

    }
}

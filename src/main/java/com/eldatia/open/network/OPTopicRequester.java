/*
 * Declares the Retrofit interface for reading and changing topics and their guests, comments,
 * statements and feeds, along with programs and the topics, guests and comments under them;
 * getTopicService supplies the implementation. Each void method runs one asynchronous request and
 * hands its result to the trailing callback. List endpoints decode into OPDataModel wrapping a
 * list, and most of them take a @QueryMap whose entries become query parameters. Every write
 * except the image upload reports only the raw Response.
 */
package com.eldatia.open.network;

import com.eldatia.open.data.model.OPAchievementModel;
import com.eldatia.open.data.model.OPBaseTopicModel;
import com.eldatia.open.data.model.OPCommentModel;
import com.eldatia.open.data.model.OPDataModel;
import com.eldatia.open.data.model.OPFeedModel;
import com.eldatia.open.data.model.OPProgramModel;
import com.eldatia.open.data.model.OPRecruitModel;
import com.eldatia.open.data.model.OPStatementModel;
import com.eldatia.open.data.model.OPTopicDetailModel;
import com.eldatia.open.data.model.OPUserModel;
import com.eldatia.open.data.model.OPWowModel;
import com.eldatia.open.network.body.OPApplyRequesterBody;
import com.eldatia.open.network.body.OPGuestRequestBody;
import com.eldatia.open.network.body.OPTopicRequestBody;
import com.eldatia.open.network.component.OPCallback;
import com.eldatia.open.network.component.OPNetworkManager;

import java.util.List;
import java.util.Map;

import retrofit.client.Response;
import retrofit.http.Body;
import retrofit.http.GET;
import retrofit.http.Multipart;
import retrofit.http.POST;
import retrofit.http.PUT;
import retrofit.http.Part;
import retrofit.http.Path;
import retrofit.http.QueryMap;
import retrofit.mime.TypedFile;

public class OPTopicRequester {

    public static OPTopicRequester.TopicService getTopicService() {
        return OPNetworkManager.createService(OPTopicRequester.TopicService.class);
    }

    public interface TopicService {

        /**
         * Applying and answering an application share one path: POST creates it, PUT updates it,
         * and getGuestApplications reads the same path to list applicants.
         */
        @POST("/topics/{topic_id}/guests/apply") // 申请成为话题 guest
        void applyAsGuest(@Path("topic_id") String topicId, @Body OPApplyRequesterBody requestBody, OPCallback<Response> callback);

        @PUT("/topics/{topic_id}/guests/apply") // guest 处理话题 recruit
        void updateGuestApplication(@Path("topic_id") String topicId, @Body OPApplyRequesterBody requestBody, OPCallback<Response> callback);

        @GET("/topics/{topic_id}") // 获取话题详情
        void getTopic(@Path("topic_id") String topicId, OPCallback<OPTopicDetailModel> callback);

        /**
         * Shares its path with getTopic, so the HTTP method alone separates editing a topic from
         * reading it.
         */
        @PUT("/topics/{topic_id}") // 修改话题
        void updateTopic(@Path("topic_id") String topicId, @Body OPTopicRequestBody requestBody, OPCallback<Response> callback);

        /**
         * The multipart field img carries the file, and the response decodes into the topic's base
         * model.
         */
        @POST("/topics/{topic_id}/img") // 话题图片上传
        @Multipart
        void uploadTopicImage(@Path("topic_id") String topicId, @Part("img") TypedFile img, OPCallback<OPBaseTopicModel> callback);

        /**
         * A String body still goes through the configured converter, so closeWay is serialized
         * rather than written as raw text.
         */
        @POST("/topics/{topic_id}/close") // 关闭话题
        void closeTopic(@Path("topic_id") String topicId, @Body String closeWay, OPCallback<Response> callback);

        /**
         * The events response decodes into OPTopicDetailModel, the same type that getTopic
         * returns.
         */
        @GET("/topics/{topic_id}/events")
        void getTopicEvents(@Path("topic_id") String topicId, @QueryMap Map<String, Object> params, OPCallback<OPTopicDetailModel> callback);

        @GET("/topics/{topic_id}/statements")
        void getTopicStatements(@Path("topic_id") String topicId, @QueryMap Map<String, Object> params, OPCallback<OPDataModel<List<OPStatementModel>>> callback);

        @GET("/topics/{topic_id}/followers")
        void getTopicFollowers(@Path("topic_id") String topicId, OPCallback<OPDataModel<List<OPUserModel>>> callback);

        @GET("/topics/{topic_id}/guests/apply") // 获取话题被申请人列表
        void getGuestApplications(@Path("topic_id") String topicId, OPCallback<OPDataModel<List<OPUserModel>>> callback);

        /**
         * This method and fetchTopicComments below declare the same GET with the same parameters,
         * so both produce an identical request.
         */
        @GET("/topics/{topic_id}/comments")
        void getTopicComments(@Path("topic_id") String topicId, @QueryMap Map<String, Object> params, OPCallback<OPDataModel<List<OPCommentModel>>> callback);

        @GET("/topics/{topic_id}/comments")
        void fetchTopicComments(@Path("topic_id") String topicId, @QueryMap Map<String, Object> params, OPCallback<OPDataModel<List<OPCommentModel>>> callback);

        @GET("/feeds")
        void getFeeds(@QueryMap Map<String, Object> params, OPCallback<OPDataModel<List<OPFeedModel>>> callback);

        /**
         * Followed topics are decoded as feed models, not topic models.
         */
        @GET("/users/{user_id}/topics/followed") // 获取 被关注 的话题列表
        void getFollowedTopics(@Path("user_id") String userId, OPCallback<OPDataModel<List<OPFeedModel>>> callback);

        /**
         * The wow type is the String body, while the topic and the guest come from the path.
         */
        @PUT("/topics/{topic_id}/guests/{user_id}/wow")
        void setGuestWow(@Path("topic_id") String topicId, @Path("user_id") String userId, @Body String type, OPCallback<Response> callback);

        @POST("/topics/{topic_id}/guests/delete")
        void removeGuest(@Path("topic_id") String topicId, @Body OPGuestRequestBody requestBody, OPCallback<Response> callback);



        @GET("/programs")
        void getPrograms(@QueryMap Map<String, Object> params, OPCallback<OPDataModel<List<OPProgramModel>>> callback);

        /**
         * The program key is a path segment that Retrofit URL-encodes by default, and the program
         * methods below share it.
         */
        @GET("/programs/{program}")
        void getProgram(@Path("program") String program, OPCallback<OPProgramModel> callback);

        @GET("/programs/{program}/topics")
        void getProgramTopics(@Path("program") String program, @QueryMap Map<String, Object> params, OPCallback<OPDataModel<List<OPTopicDetailModel>>> callback);

        @GET("/programs/{program}/guests") // 获取规划下活动的 guests 及wow 信息分页获取
        void getProgramGuests(@Path("program") String program, @QueryMap Map<String, Object> params, OPCallback<OPDataModel<List<OPUserModel>>> callback);

        @GET("/programs/{program}/comments")
        void getProgramComments(@Path("program") String program, @QueryMap Map<String, Object> params, OPCallback<OPDataModel<List<OPCommentModel>>> callback);

        @GET("/programs/{program}/comments/{comment_id}/replies")
        void getProgramCommentReplies(@Path("program") String program, @Path("comment_id") String commentId, OPCallback<OPCommentModel> callback); // 这里返回的是comment + replies

        @GET("/topics/{topic_id}/wow/guests/{user_id}/aggregate")
        void getGuestAggregateWow(@Path("topic_id") String topicId, @Path("user_id") String guestId, @QueryMap Map<String, Object> params, OPCallback<OPDataModel<List<OPWowModel>>> callback);

        @GET("/topics/{topic_id}/guests/{user_id}/achievement") // 获取话题中 guest 的成就
        void getGuestAchievement(@Path("topic_id") String topicId, @Path("user_id") String userId, OPCallback<OPAchievementModel> callback);

        /**
         * There are no path placeholders, so any filtering comes only from params.
         */
        @GET("/topics/recruit")
        void getRecruitTopics( @QueryMap Map<String, Object> params, OPCallback<OPDataModel<List<OPRecruitModel>>> callback);

        /**
         * Accepting and inviting below reuse OPGuestRequestBody from removeGuest and differ only
         * in the final path segment.
         */
        @POST("/topics/{topic_id}/guests/accept")
        void acceptGuest(@Path("topic_id") String topicId,@Body OPGuestRequestBody requestBody, OPCallback<Response> callback);

        @POST("/topics/{topic_id}/guests/invite")
        void inviteGuest(@Path("topic_id") String topicId,@Body OPGuestRequestBody requestBody, OPCallback<Response> callback);

    }
}

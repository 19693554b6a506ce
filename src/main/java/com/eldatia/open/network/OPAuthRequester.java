/*
 * Declares the Retrofit interface for sign-in, token refresh, third-party account binding,
 * invitation codes and chat tokens, and exposes an implementation through getAuthService. Each
 * method sends one asynchronous request. Calls that produce credentials decode them into
 * OPAccountModel for the callback, while bind and unbind return only the raw Response.
 */
package com.eldatia.open.network;

import com.eldatia.open.data.model.OPAccountModel;
import com.eldatia.open.data.model.OPInvitationModel;
import com.eldatia.open.network.body.OPAuthUserRequestBody;
import com.eldatia.open.network.body.OPPlatformAuthRequestBody;
import com.eldatia.open.network.component.OPCallback;
import com.eldatia.open.network.component.OPNetworkManager;

import retrofit.client.Response;
import retrofit.http.Body;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.Path;
import retrofit.http.Query;

public class OPAuthRequester {

    public static OPAuthRequester.AuthService getAuthService() {
        return OPNetworkManager.createService(OPAuthRequester.AuthService.class);
    }

    public interface AuthService {

        @POST("/auth/signin/userpass")
        void signinWithPassword(@Body OPAuthUserRequestBody body, OPCallback<OPAccountModel> callback);

        /**
         * The refresh token travels as a path segment on a GET, and Retrofit URL-encodes it by
         * default.
         */
        @GET("/auth/refresh/{refresh_token}")
        void refreshToken(@Path("refresh_token") String refresh_token, OPCallback<OPAccountModel> callback);

        /**
         * The same provider string selects the route both for signing in here and for binding and
         * unbinding below.
         */
        @POST("/auth/signin/{provider}")
        void signinWithPlatform(@Path("provider") String provider, @Body OPPlatformAuthRequestBody requestBody, OPCallback<OPAccountModel> callback);

        @POST("/auth/bind/{provider}")
        void bindPlatform(@Path("provider") String provider, @Body OPPlatformAuthRequestBody requestBody, OPCallback<Response> callback);

        /**
         * Unlike bindPlatform, unbinding sends only the social id, as a String body that passes
         * through the configured converter.
         */
        @POST("/auth/unbind/{provider}")
        void unbindPlatform(@Path("provider") String provider, @Body String socialId, OPCallback<Response> callback);


        @GET("/invitations/card")
        void getInvitationCard(OPCallback<OPInvitationModel> callback);

        @GET("/invitations/verify")
        void verifyInvitationCode(@Query("code") String inviteCode, OPCallback<OPInvitationModel> callback);

        @POST("/auth/register/smsverifycode")
        void registerSmsVerify(@Body OPAuthUserRequestBody body, OPCallback<OPAccountModel> callback);

        @GET("/users/{user_id}/chat/token")
        void getChatToken(@Path("user_id") String user_id, OPCallback<OPAccountModel> callback);

    }
}

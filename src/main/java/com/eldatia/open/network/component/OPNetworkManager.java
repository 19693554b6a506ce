/*
 * Builds a Retrofit service for a given interface against the configured endpoint, adding auth and
 * user-agent headers to every request it makes.
 */
package com.eldatia.open.network.component;

import android.text.TextUtils;

import com.eldatia.open.common.config.OPAppConfig;
import com.eldatia.open.data.db.OPUserSession;

import retrofit.RequestInterceptor;
import retrofit.RestAdapter;

public class OPNetworkManager {
    public static <T> T createService(Class<T> clazz) {

        // Each call builds a new RestAdapter, so the endpoint is read again every time a service
        // is created.
        return new RestAdapter.Builder()
                .setEndpoint(OPAppConfig.getApiEndpoint())
                // FULL reads each body into a TypedByteArray, the type OPCallback reads it as
                .setLogLevel(RestAdapter.LogLevel.FULL)
                .setRequestInterceptor(new RequestInterceptor() {
                               @Override
                               public void intercept(RequestFacade requestFacade) {
                                // The interceptor runs per request, so the token is read when each
                                // call is made and a token refreshed after the service was built
                                // is still used; a null or empty token sends no Authorization
                                // header.
                                if (!TextUtils.isEmpty(OPUserSession.getToken())) {
                                 requestFacade.addHeader("Authorization", "Bearer " + OPUserSession.getToken());
                                }
                                requestFacade.addHeader("User-Agent", OPAppConfig.APP_USER_AGENT);
                               }
                           }
                )
                .build()
                .create(clazz);
    }
}

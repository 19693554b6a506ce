package com.eldatia.open.common.config;

import com.eldatia.open.data.db.OPTourGuideSession;

/**
 * App-wide settings.
 */
public class OPAppConfig {

    /**
     * Sent as the User-Agent header of every API request.
     */
    public static final String APP_USER_AGENT = "eldatia-open-android";

    /**
     * System property that names the API server; when it is not set the app talks to
     * DEFAULT_API_ENDPOINT.
     */
    public static final String API_ENDPOINT_PROPERTY = "eldatia.api.endpoint";
    public static final String DEFAULT_API_ENDPOINT = "https://api.service.example";

    public static String getApiEndpoint() {
        // Read on every call, so setting the property later redirects the requests made after
        // that. The default is used only when the property is absent.
        return System.getProperty(API_ENDPOINT_PROPERTY, DEFAULT_API_ENDPOINT);
    }

    /**
     * True until the guide has been shown under the current flags, i.e. on a fresh install or on
     * the first start after an upgrade from a version that kept its flags in the cache.
     */
    public static boolean shouldShowGuide() {
        // The guide shows until OPTourGuideSession.hasStartCartoon reports true.
        return !OPTourGuideSession.hasStartCartoon();
    }
}

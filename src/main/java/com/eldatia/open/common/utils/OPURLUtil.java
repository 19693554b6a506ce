/*
 * Asks the user service to shorten a URL and passes the result to a two-method callback. The
 * callback gets the short form when there is one, and onFailure otherwise.
 */
package com.eldatia.open.common.utils;

import com.eldatia.open.data.model.OPURLModel;
import com.eldatia.open.network.OPUserRequester;
import com.eldatia.open.network.component.OPCallback;
import com.eldatia.open.network.component.OPError;

/**
 * Short links through the API's URL shortener.
 */
public class OPURLUtil {

    /**
     * Each answer from the request calls one of these two methods.
     */
    public interface ShortURLCallback {
        void onSuccess(String shortURL);

        void onFailure();
    }

    /**
     * Answers onFailure when the request fails or the answer holds no short URL.
     */
    public static void shortenURL(String url, final ShortURLCallback callback) {
        OPUserRequester.getUserService().shortenUrl(url, new OPCallback<OPURLModel>() {
            @Override
            public void onResponse(OPURLModel data, String responseJson) {
                // Only a null model or a null urlShort fails; an empty short URL still goes to
                // onSuccess.
                if (data != null && data.urlShort != null) {
                    callback.onSuccess(data.urlShort);
                } else {
                    callback.onFailure();
                }
            }

            @Override
            public void onError(OPError error) {
                callback.onFailure();
            }
        });
    }
}

/*
 * Retrofit callback that routes replies to onResponse or onError. A successful body is read as raw
 * JSON: an error object inside it becomes an API error, and JSON that can't be parsed becomes an
 * unexpected one. Failed calls become network or HTTP errors. After dispatch the shared
 * OPUserSession is consulted: a success with an expiring token starts a refresh, and a 401 starts
 * one that logs out on failure.
 */
package com.eldatia.open.network.component;

import com.eldatia.open.common.utils.logger.OPLogger;
import com.eldatia.open.data.db.OPUserSession;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedByteArray;

public abstract class OPCallback<TDataModel> implements Callback<TDataModel> {

    public abstract void onResponse(TDataModel data, String responseJson);

    public abstract void onError(OPError error);

    /**
     * Final so subclasses can't bypass the error-object check; they receive the parsed model and
     * the raw JSON string together.
     */
    @Override
    public final void success(TDataModel dataModel, Response response) {
        // The cast depends on the body having been buffered as a TypedByteArray, as createService
        // arranges.
        TypedByteArray tba = (TypedByteArray) response.getBody();
        String responseJson = new String(tba.getBytes());
        try {
            // An empty body skips parsing and goes straight to onResponse with whatever model
            // Retrofit produced.
            if (responseJson.isEmpty()) {
                onResponse(dataModel, responseJson);
            } else {
                JSONObject json = new JSONObject(responseJson);
                // For example {"error":{"code":403,"message":"m"}} gives an OPError of type API
                // with code 403 and message m, and onResponse is not called.
                if (json.has("error")) {
                    int errorCode = json.getJSONObject("error").getInt("code");
                    String message = json.getJSONObject("error").getString("message");
                    onError(new OPError(new OPApiException(), OPError.Type.API, errorCode, message, responseJson));
                    OPLogger.error("errorCode-->" + errorCode + "\n message-->" + message);
                } else {
                    onResponse(dataModel, responseJson);
                    OPLogger.logJson(responseJson);
                }
            }
            if(OPUserSession.isTokenExpiring()){
                OPUserSession.refreshToken(new OPUserSession.OnRefreshTokenInterface() {
                    @Override
                    public void onRefreshSuccess() {

                    }

                    @Override
                    public void onRefreshFailure() {

                    }
                });
            }
        } catch (JSONException e) {
            // A body that isn't a JSON object, or an error object lacking an int code or a string
            // message, lands here with the fixed code 2184.
            onError(new OPError(new JSONException("JSONException"), OPError.Type.UNEXPECTED, 2184, "check server", responseJson));
            OPLogger.warn("JSONException ,check server!!" + e.toString());
        }
    }

    @Override
    public void failure(RetrofitError error) {
        // Defaults that survive when the response can't be read: if getResponse() throws,
        // errorMessage is already set, but the code stays -1 and the body stays empty.
        int errorCode = -1;
        String errorMessage = "";
        String jsonString = "";
        try {
            errorMessage = error.getMessage();
            errorCode = error.getResponse().getStatus();
            TypedByteArray tba = (TypedByteArray) error.getResponse().getBody();
            jsonString = new String(tba.getBytes());
            OPLogger.error("errorCode-->" + errorCode + "\n message-->" + errorMessage);
        } catch (Exception e) {
            OPLogger.error("RetrofitErrorException-->" + e.toString());
        }
        // NETWORK kind becomes an OPNetworkException; any other kind is reported as HTTP with a
        // cause message such as 500:m for status 500 and message m.
        if (error.getKind() == RetrofitError.Kind.NETWORK) {
            onError(new OPError(new OPNetworkException(), OPError.Type.NETWORK, errorCode, errorMessage, jsonString));
        } else {
            onError(new OPError(new OPApiException(errorCode + ":" + errorMessage), OPError.Type.HTTP, errorCode, errorMessage, jsonString));
        }
        // Runs after onError, so the caller sees the 401 before the refresh finishes; if the
        // refresh fails, the session is logged out.
        if (401 == errorCode) {
            OPUserSession.refreshToken(new OPUserSession.OnRefreshTokenInterface() {
                @Override
                public void onRefreshSuccess() {

                }

                @Override
                public void onRefreshFailure() {
                    OPUserSession.logout();
                }
            });
        }

    }
}

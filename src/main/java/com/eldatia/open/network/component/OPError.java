/*
 * Error value handed to OPCallback.onError, carrying a category, a numeric code, a message and the
 * raw response body.
 */
package com.eldatia.open.network.component;

public class OPError extends Exception{
    /**
     * In OPCallback, NETWORK and HTTP come from failed calls, API from an error object in a
     * successful body, and UNEXPECTED from JSON that can't be parsed.
     */
    public enum Type {
        NETWORK,
        API,
        HTTP,
        UNEXPECTED
    }

    private Type mErrorType;
    private int mErrorCode;
    private String mErrorMessage;
    private String mResponseJsonString;

    /**
     * Wraps the cause, so getMessage() returns the cause's toString rather than mErrorMessage;
     * read getErrorMessage for the server or Retrofit text.
     */
    public OPError(Throwable throwable, Type errorType, int errorCode, String errorMessage, String jsonString) {
        super(throwable);
        this.mErrorType = errorType;
        this.mErrorCode = errorCode;
        this.mErrorMessage = errorMessage;
        this.mResponseJsonString = jsonString;
    }

    /**
     * Same fields with no cause, so getCause() returns null.
     */
    public OPError(Type errorType, int errorCode, String errorMessage, String jsonString) {
        this.mErrorType = errorType;
        this.mErrorCode = errorCode;
        this.mErrorMessage = errorMessage;
        this.mResponseJsonString = jsonString;
    }

    public Type getErrorType() {
        return mErrorType;
    }

    public int getErrorCode() {
        return mErrorCode;
    }

    public String getErrorMessage() {
        return mErrorMessage;
    }

    public String getResponseJsonString() {
        return mResponseJsonString;
    }
}

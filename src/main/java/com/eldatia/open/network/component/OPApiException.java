/*
 * Exception used as the cause of API and HTTP errors; the no-argument form carries a fixed
 * message.
 */
package com.eldatia.open.network.component;

public class OPApiException extends Exception {

    public OPApiException() {
        super("server api 200 error");
    }

    public OPApiException(String msg) {
        super(msg);
    }
}

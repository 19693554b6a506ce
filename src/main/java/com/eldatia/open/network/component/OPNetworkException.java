/*
 * Fixed-message cause for errors of kind NETWORK; the status code and details live on the wrapping
 * OPError.
 */
package com.eldatia.open.network.component;

public class OPNetworkException extends Exception {

    public OPNetworkException() {
        super("Net work connection error");
    }
}

/*
 * Carries one reason string as a request body; the no-argument constructor leaves it null until
 * setReason is called.
 */
package com.eldatia.open.network.body;

public class OPApplyRequesterBody {
    private String reason;

    public OPApplyRequesterBody(String reason) {
        this.reason = reason;
    }

    public OPApplyRequesterBody() {

    }

    public void setReason(String reason) {
        this.reason = reason;
    }
}

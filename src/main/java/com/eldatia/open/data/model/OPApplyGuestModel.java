/*
 * Extends the user model with a reason string that is exposed only through a getter.
 */
package com.eldatia.open.data.model;

public class OPApplyGuestModel extends OPUserModel {
    private String reason;

    public String getReason() {
        return reason;
    }
}

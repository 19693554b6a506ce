/*
 * Request body carrying a guest list or a user id: each constructor fills one field, and the other
 * stays null, so Gson omits it unless its setter is used later.
 */
package com.eldatia.open.network.body;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class OPGuestRequestBody {
    private List<String> guests;
    @SerializedName("user_id")
    private String userId;

    public OPGuestRequestBody(List<String> guests) {
        this.guests = guests;
    }

    public OPGuestRequestBody(String userId) {
        this.userId = userId;
    }

    public void setGuests(List<String> guests) {
        this.guests = guests;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}

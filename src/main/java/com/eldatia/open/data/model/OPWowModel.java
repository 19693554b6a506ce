/*
 * Pairs one user with a wow count from the wow_count key, exposed only through getters.
 */
package com.eldatia.open.data.model;

import com.google.gson.annotations.SerializedName;

public class OPWowModel {
    private OPUserModel user;
    @SerializedName("wow_count")
    private int wowCount;

    public OPUserModel getUser() {
        return user;
    }

    public int getWowCount() {
        return wowCount;
    }
}

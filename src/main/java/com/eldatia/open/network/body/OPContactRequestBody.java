/*
 * Sends a list of strings under the JSON key mobile_contacts; the list stays null, and Gson leaves
 * it out, until the setter is called.
 */
package com.eldatia.open.network.body;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class OPContactRequestBody {
    @SerializedName("mobile_contacts")
    private List<String> mobileContacts;

    public void setMobileContacts(List<String> mobileContacts) {
        this.mobileContacts = mobileContacts;
    }
}

package com.eldatia.open.data.model;

import java.util.List;

/**
 * Reply to the phone-contacts upload: the registered users found among the contacts.
 */
public class OPContactModel {
    /**
     * Stays null when the reply has no users field.
     */
    private List<OPUserModel> users;

    public List<OPUserModel> getUsers() {
        return users;
    }
}

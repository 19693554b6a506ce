// Stand-in for the Umeng feedback SDK (com.umeng.fb), which is not served: who gives the
// feedback, as contact entries.
package com.umeng.fb.model;

import java.util.Map;

public class UserInfo {
    private Map<String, String> contact;

    /** The contact entries, or null when none were set. */
    public Map<String, String> getContact() {
        return contact;
    }

    public void setContact(Map<String, String> contact) {
        this.contact = contact;
    }
}

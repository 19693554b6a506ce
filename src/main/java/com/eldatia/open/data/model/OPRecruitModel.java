package com.eldatia.open.data.model;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.eldatia.open.data.db.OPUserSession;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A topic that is still recruiting (节目预告): the topic fields, its guests and the latest program
 * news (events). The guest list stays null when the JSON has none.
 */
public class OPRecruitModel extends OPBaseTopicModel implements Serializable {

    private List<OPUserModel> guests;

    public List<OPRecruitEventModel> events;

    /**
     * The total number of news items; events holds only the latest of them.
     */
    @SerializedName("events_count")
    public int eventCount;

    public List<OPUserModel> getGuests() {
        return guests;
    }

    /**
     * Host always comes first, followed by guests in their stored order.
     */
    public List<OPUserModel> getSpeakers() {
        List<OPUserModel> speakers = new ArrayList<>();
        speakers.add(getHost());
        if (guests != null) {
            speakers.addAll(guests);
        }
        return speakers;
    }

    /**
     * Six guests fill the stage; a null list counts as not full.
     */
    public boolean isSpeakerFull() {
        return guests != null && guests.size() >= GUEST_COUNT;
    }

    /**
     * True when the signed-in user's id matches the host or any guest. TextUtils.equals counts two
     * null ids as equal.
     */
    public boolean isSpeaker() {
        List<OPUserModel> speakers = getSpeakers();
        for (int i = 0; i < speakers.size(); i++) {
            if (TextUtils.equals(speakers.get(i).getId(), OPUserSession.getUserId())) {
                return true;
            }
        }
        return false;
    }
}

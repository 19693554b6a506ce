/*
 * Describes one event in a topic as Gson maps it: topic id, creation time, an action string, an
 * optional spectator and guest, and the users named in at_users. Equality and hashing use only
 * action, topicId and createdAt. So two copies of one event compare equal in sets and lists even
 * when their user fields differ.
 */
package com.eldatia.open.data.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class OPTopicEventModel implements Serializable {
    @SerializedName("topic_id")
    private String topicId;
    @SerializedName("created_at")
    private long createdAt;
    private String action;
    private OPUserModel spectator;
    private OPUserModel guest;

    @SerializedName("at_users")
    public List<OPUserModel> atUsers;

    public String getTopicId() {
        return topicId;
    }

    /**
     * 24 when comments exist and 36 when none; MAXIMUM_EVENT_SIZE is set to the larger one.
     */
    public static final int EVENT_AMOUNT_WITH_COMMENTS = 24;
    public static final int EVENT_AMOUNT_EMPTY_COMMENT = 36;
    public static final int MAXIMUM_EVENT_SIZE = EVENT_AMOUNT_EMPTY_COMMENT;

    public long getCreatedAt() {
        return createdAt;
    }

    public String getAction() {
        return action;
    }

    public OPUserModel getSpectator() {
        return spectator;
    }

    public OPUserModel getGuest() {
        return guest;
    }

    public List<OPUserModel> getAtUsers() {
        return atUsers;
    }


    /**
     * Null-safe on action and topicId. Spectator, guest and atUsers are ignored.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        OPTopicEventModel that = (OPTopicEventModel) o;

        if (createdAt != that.createdAt) return false;
        if (action != null ? !action.equals(that.action) : that.action != null) return false;
        return !(topicId != null ? !topicId.equals(that.topicId) : that.topicId != null);

    }

    /**
     * Combines the same three fields as equals, so equal events hash alike. The long createdAt is
     * folded by XOR of its high and low 32 bits.
     */
    @Override
    public int hashCode() {
        int result = action != null ? action.hashCode() : 0;
        result = 31 * result + (topicId != null ? topicId.hashCode() : 0);
        result = 31 * result + (int) (createdAt ^ (createdAt >>> 32));
        return result;
    }
}

/*
 * Extends the user model with follower and follow counts plus a nested topic summary, all filled
 * by Gson from snake_case keys. getTopics returns null when the JSON has no topics object.
 */
package com.eldatia.open.data.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 描述：Profile
 */
public class OPProfileModel extends OPUserModel {

    public class TopicProfileModel {

        @SerializedName(value = "joined_count")
        private int joinedCount;
        /**
         * The key "followed_count" feeds subscribedCount and "wow_count" feeds wowAmount, so these
         * field names differ from their keys.
         */
        @SerializedName(value = "followed_count")
        private int subscribedCount;
        @SerializedName(value = "wow_count")
        private int wowAmount;
        private List<OPFeedModel> joined;

        public int getJoinedCount() {
            return joinedCount;
        }

        public int getSubscribedCount() {
            return subscribedCount;
        }

        public List<OPFeedModel> getJoined() {
            return joined;
        }

        public int getWowAmount() {
            return wowAmount;
        }
    }

    @SerializedName(value = "followers_count")
    private int followersCount;

    @SerializedName(value = "follows_count")
    private int followsCount;

    private TopicProfileModel topics;

    public int getFollowersCount() {
        return followersCount;
    }

    public int getFollowsCount() {
        return followsCount;
    }

    public TopicProfileModel getTopics() {
        return topics;
    }
}

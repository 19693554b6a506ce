/*
 * Adds a push event's topic, host and comment objects to the inbox fields it inherits, and all
 * three have getters only.
 */
package com.eldatia.open.data.model;

/**
 * 描述：PushEvent
 */
public class OPPushEventModel extends OPInboxModel {
    private OPTopicModel topic;
    private OPUserModel host;
    private OPCommentModel comment;

    public OPCommentModel getComment() {
        return comment;
    }

    public OPUserModel getHost() {
        return host;
    }

    public OPTopicModel getTopic() {
        return topic;
    }
}

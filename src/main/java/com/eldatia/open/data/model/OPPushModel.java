/*
 * Holds a push message's title and content with its attached event, which carries the inbox fields
 * plus topic, host and comment.
 */
package com.eldatia.open.data.model;

public class OPPushModel {

    private String title;
    private String content;

    private OPPushEventModel event;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public OPPushEventModel getEvent() {
        return event;
    }
}

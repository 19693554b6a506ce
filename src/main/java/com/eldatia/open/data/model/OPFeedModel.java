/*
 * A topic as a feed item. It adds a sort date, guest ids and the server feed type, plus source,
 * group date and a second feed, which are filled through setters. getSpeakers puts the host's id
 * first, then the guests.
 */
package com.eldatia.open.data.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class OPFeedModel extends OPBaseTopicModel implements Serializable {
    /**
     * Client view-type codes, separate from the server feed_type values 0 and 1.
     */
    public static final int FEED_VIEW_TYPE_SINGLE_LARGE      = 101;
    public static final int FEED_VIEW_TYPE_SINGLE_LEFT       = 102;
    public static final int FEED_VIEW_TYPE_SINGLE_RIGHT      = 103;
    public static final int FEED_VIEW_TYPE_DOUBLE_HORIZONTAL = 104;
    public static final int FEED_VIEW_TYPE_RECRUIT           = 105;

    @SerializedName("sort_date")
    private long sortDate;

    private List<String> guests;

    @SerializedName("feed_type")
    private int feedType = 0;

    private String source;

    private String groupDate;

    private OPFeedModel rightFeedModel;

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public int getFeedType() {
        return feedType;
    }

    public void setFeedType(Integer feedType) {
        this.feedType = feedType;
    }

    public OPFeedModel getRightFeedModel() {
        return rightFeedModel;
    }

    public void setRightFeedModel(OPFeedModel rightFeedModel) {
        this.rightFeedModel = rightFeedModel;
    }

    public String getGroupDate() {
        return groupDate;
    }

    public void setGroupDate(String groupDate) {
        this.groupDate = groupDate;
    }

    public long getSortDate() {
        return sortDate;
    }

    public List<String> getGuests() {
        // Stores an empty list in place of null, so callers get the same list object each time.
        if(guests == null) {
            guests = new ArrayList<>();
        }
        return guests;
    }

    public List<String> getSpeakers() {
        List<String> speakers = new ArrayList<>();
        // getHost never returns null, so the host's id always comes first: host "h" with guests
        // ["a","b"] gives ["h","a","b"].
        speakers.add(getHost().getId());
        speakers.addAll(getGuests());
        return speakers;
    }
}

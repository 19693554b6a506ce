package com.eldatia.open.network.body;

import com.google.gson.annotations.SerializedName;

/**
 * Request body for editing a topic; the boxed autoJoin stays null, and so is left out of the
 * JSON, when it was never set.
 */
public class OPTopicRequestBody {
    private String title;

    /**
     * "abstract" is a Java keyword, so the field has another name and SerializedName maps it back.
     */
    @SerializedName("abstract")
    private String abstractStr;

    @SerializedName("auto_join")
    private Boolean autoJoin;

    public void setTitle(String title) {
        this.title = title;
    }

    public void setAbstractStr(String abstractStr) {
        this.abstractStr = abstractStr;
    }

    /**
     * The setter takes a primitive, so once it is called autoJoin can no longer go back to null.
     */
    public void setAutoJoin(boolean autoJoin) {
        this.autoJoin = autoJoin;
    }
}

/*
 * Request body for posting a comment: the text, optional mentioned users, and the user, comment or
 * statement it replies to, each under the key its annotation names.
 */
package com.eldatia.open.network.body;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Java serialization of an instance with a non-null atUsers succeeds only if every
 * OPUserRequestBody in that list is itself Serializable.
 */
public class OPCommentRequestBody implements Serializable {

    @SerializedName("at_users")
    private List<OPUserRequestBody> atUsers;

    public String content;

    /**
     * These fields are public as well as settable, so callers may assign them directly; any left
     * null is dropped from the Gson output.
     */
    @SerializedName("reply_to")
    public String replayTo;

    @SerializedName("reply_to_comment")
    public String replayToComment;

    @SerializedName("reply_to_statement")
    public String replayToStatement;

    public void setContent(String content) {
        this.content = content;
    }

    public void setReplayTo(String replayTo) {
        this.replayTo = replayTo;
    }

    public void setAtUsers(List<OPUserRequestBody> atUsers) {
        this.atUsers = atUsers;
    }

    public void setReplayToComment(String replayToComment) {
        this.replayToComment = replayToComment;
    }

    public void setReplayToStatement(String replayToStatement) {
        this.replayToStatement = replayToStatement;
    }
}

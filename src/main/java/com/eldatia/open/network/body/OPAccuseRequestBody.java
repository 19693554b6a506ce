/*
 * Holds the fields of a report request, filled through setters and turned into JSON by Gson,
 * Retrofit's default converter, under the snake_case keys named by the annotations.
 */
package com.eldatia.open.network.body;

import com.google.gson.annotations.SerializedName;

public class OPAccuseRequestBody {
    private String reason;

    @SerializedName("topic_id")
    private String topicId;

    @SerializedName("comment_id")
    private String commentId;

    @SerializedName("statement_id")
    private String statementId;

    @SerializedName("user_id")
    private String userId;

    /**
     * As a primitive it is always sent, as 0 when setReasonType is never called, while String
     * fields left null are dropped from Gson's output.
     */
    @SerializedName("reason_type")
    private int reasonType;

    public void setReason(String reason) {
        this.reason = reason;
    }

    public void setTopicId(String topicId) {
        this.topicId = topicId;
    }

    public void setCommentId(String commentId) {
        this.commentId = commentId;
    }

    public void setStatementId(String statementId) {
        this.statementId = statementId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setReasonType(int reasonType) {
        this.reasonType = reasonType;
    }
}

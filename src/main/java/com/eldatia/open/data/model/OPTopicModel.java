/*
 * Summary of a topic for lists, adding the statement count, last statement and its time, and the
 * comment count to the inherited topic data. Gson fills every field from its snake_case key, and
 * only getters expose them.
 */
package com.eldatia.open.data.model;

import com.google.gson.annotations.SerializedName;

public class OPTopicModel extends OPBaseTopicModel {

    @SerializedName("statements_count")
    private int statementAmount;
    @SerializedName("last_statement")
    private OPStatementModel lastStatement;
    @SerializedName("last_statement_time")
    private long lastStatementTime;
    @SerializedName("comments_count")
    private int commentAmount;

    public OPStatementModel getLastStatement() {
        return lastStatement;
    }

    public long getLastStatementTime() {
        return lastStatementTime;
    }

    public int getCommentAmount() {
        return commentAmount;
    }

    public int getStatementAmount() {
        return statementAmount;
    }
}

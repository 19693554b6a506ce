/*
 * Gson-mapped summary of one user's activity: comment, statement and wow counts, each taken from
 * its own JSON field rather than from a list size, together with the matching user or statement
 * lists. A list is null when its key is absent.
 */
package com.eldatia.open.data.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class OPAchievementModel {
    @SerializedName("comments_count")
    private int commentCount;

    @SerializedName("comment_users")
    private List<OPUserModel> commentUsers;

    @SerializedName("statements_count")
    private int statementCount;

    private List<OPStatementModel> statements;

    private OPUserModel user;

    @SerializedName("wow_count")
    private int wowCount;

    @SerializedName("wow_users")
    private List<OPUserModel> wowUsers;

    public int getCommentCount() {
        return commentCount;
    }

    public List<OPUserModel> getCommentUsers() {
        return commentUsers;
    }

    public int getStatementCount() {
        return statementCount;
    }

    public List<OPStatementModel> getStatements() {
        return statements;
    }

    public OPUserModel getUser() {
        return user;
    }

    public int getWowCount() {
        return wowCount;
    }

    public List<OPUserModel> getWowUsers() {
        return wowUsers;
    }
}

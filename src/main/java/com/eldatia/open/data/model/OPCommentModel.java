/*
 * Gson-mapped comment with its author, mentioned users and topic id. It can point at a statement,
 * another comment or a reply_to comment, and it carries its own nested replies list. Content is
 * formatted and the time turned into a relative string on every read.
 */
package com.eldatia.open.data.model;

import com.google.gson.annotations.SerializedName;
import com.eldatia.open.common.utils.OPDateUtil;
import com.eldatia.open.common.utils.OPStringUtils;

import java.io.Serializable;
import java.util.List;

public class OPCommentModel implements Serializable {
    private String id;
    private String content;

    @SerializedName("created_at")
    private long createdAt;

    @SerializedName("reply_to_statement")
    private OPStatementModel replyToStatement;

    @SerializedName("reply_to_comment")
    private OPCommentModel replyToComment;

    @SerializedName("reply_to")
    private OPCommentModel replyTo;

    @SerializedName("at_users")
    private List<OPUserModel> atUsers;

    @SerializedName("topic_id")
    private String topicId;

    private OPUserModel user;
    /**
     * Public and filled from the JSON "replies" key; getShowReplies reads it directly.
     */
    public List<OPCommentModel> replies;

    public String getId() {
        return id;
    }

    public String getContent() {
        return OPStringUtils.format(content);
    }

    public long getCreatedAt() {
        return createdAt;
    }

    public String getCreatedAtAsString() {
        // Relative to the current time, so the same comment can give different text at different
        // moments.
        return OPDateUtil.formatRelative(createdAt);
    }

    public List<OPUserModel> getAtUsers() {
        return atUsers;
    }

    public OPUserModel getUser() {
        return user;
    }

    public OPCommentModel getReplyTo() {
        return replyTo;
    }

    public String getTopicId() {
        return topicId;
    }

    public OPCommentModel getReplyToComment() {
        return replyToComment;
    }

    public OPStatementModel getReplyToStatement() {
        return replyToStatement;
    }

    public void setUser(OPUserModel user) {
        this.user = user;
    }

    /**
     * 评论列表中显示的回复，只显示第一条和第二条回复
     * @return 返回第一条和第二条回复
     */
    public List<OPCommentModel> getShowReplies() {
        // Five replies give items 0 and 1, while two or fewer give the list itself; subList
        // returns a view, so changes to it reach replies.
        return replies.size() > 2 ? replies.subList(0, 2) : replies;
    }
}

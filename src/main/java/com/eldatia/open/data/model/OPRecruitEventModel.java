/*
 * Holds one event in public fields, including the user, the guest and the comment or statement it
 * replies to, and is serializable under a fixed serialVersionUID.
 */
package com.eldatia.open.data.model;

import com.google.gson.annotations.SerializedName;
import com.eldatia.open.common.utils.OPDateUtil;

import java.io.Serializable;

public class OPRecruitEventModel implements Serializable{

    static final long serialVersionUID = 1000101;

    public String id;
    public int action;
    public String content;

    @SerializedName(value = "created_at")
    public long createdAt;

    @SerializedName(value = "topic_id")
    public String topicId;

    //用户
    public OPUserModel user;
    //嘉宾
    public OPUserModel guest;
    @SerializedName(value = "reply_to_comment")
    public OPCommentModel replyToComment;
    @SerializedName(value = "reply_to_statement")
    public OPStatementModel replyToStatement;


    /**
     * Formats createdAt through OPDateUtil.formatTime on each call and leaves the raw number
     * unchanged.
     */
    public String getCreatedAtAsString() {
        return OPDateUtil.formatTime(createdAt);
    }
}

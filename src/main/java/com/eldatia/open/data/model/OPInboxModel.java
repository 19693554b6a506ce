/*
 * Holds one inbox entry as filled by Gson, with @SerializedName mapping snake_case JSON keys onto
 * fields and unannotated fields using their own names as keys. Most getters return stored values
 * directly, while the avatar, message and unread-count getters derive display values. read is the
 * only field with a setter, so the read flag can change locally after loading. OPPushEventModel
 * extends this class with topic, host and comment objects.
 */
package com.eldatia.open.data.model;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.eldatia.open.common.utils.OPStringUtils;
import com.eldatia.open.service.OPOnlineParameterManager;

import java.io.Serializable;

/**
 * 描述：Inbox
 */
public class OPInboxModel implements Serializable{

    /**
     * Action code constants grouped by their leading hex digit: topic actions run from 0x10001 to
     * 0x10010, statement actions are 0x20001 and 0x20002, comment actions run from 0x30001 to
     * 0x30005, user actions use 0x4xxxx and the remaining groups use 0x5xxxx and 0x8xxxx.
     */
    public static final int OPEventActionTypeTopicFollow = 0x10001;
    public static final int OPEventActionTypeTopicUnfollow = 0x10002;
    public static final int OPEventActionTypeTopicApply = 0x10003;
    public static final int OPEventActionTypeTopicEnter = 0x10004;
    public static final int OPEventActionTypeTopicLeave = 0x10005;
    public static final int OPEventActionTypeTopicCreate = 0x10006;
    public static final int OPEventActionTypeTopicEdit = 0x10007;
    public static final int OPEventActionTypeTopicClose = 0x10008;
    public static final int OPEventActionTypeTopicInvite = 0x10009;
    public static final int OPEventActionTypeTopicGuestAccept = 0x1000A;
    public static final int OPEventActionTypeTopicGuestDelete = 0x1000B;
    public static final int OPEventActionTypeTopicGuestQuit = 0x1000C;
    public static final int OPEventActionTypeTopicGuestAutoJoin = 0x1000D;
    public static final int OPEventActionTypeTopicStart = 0x1000E;
    public static final int OPEventActionTypeMvp = 0x10010;
    public static final int OPEventActionTypeUserFollow = 0x40001;
    public static final int OPEventActionTypeUserUnfollow = 0x40002;
    public static final int OPEventActionTypeUserBlock = 0x40004;
    public static final int OPEventActionTypeStatementWow = 0x20001;
    public static final int OPEventActionTypeStatementPost = 0x20002;
    public static final int OPEventActionTypeCommentPost = 0x30001;
    public static final int OPEventActionTypeCommentReply = 0x30002;
    public static final int OPEventActionTypeCommentVoteUp = 0x30003;
    public static final int OPEventActionTypeCommentVoteDown = 0x30004;
    public static final int OPEventActionTypeCommentAtUser = 0x30005;
    public static final int OPEventActionTypePromoteApp = 0x80001;
    public static final int OPEventActionTypePromoteTopic = 0x80002;
    public static final int OPEventActionTypeVipAccept = 0x50001;
    public static final int OPEventActionTypeVipReject = 0x50002;

    private String id;
    @SerializedName(value = "user_id")
    private String userId;
    @SerializedName(value = "topic_id")
    private String topicId;
    @SerializedName(value = "comment_id")
    private String commentId;
    private String message;
    private String link;
    @SerializedName(value = "follower_id")
    private String followerId;
    private String vinfo;

    private int count;
    private int action;

    /**
     * Filled from the JSON key "is_updating", so the field name and the key differ, and
     * isUpdateTitle() returns this value.
     */
    @SerializedName(value = "is_updating")
    private boolean isUpdateTitle; //更新标题

    private boolean read; //是否已读

    private String title;
    private String content;

    /**
     * Raw count kept as a number; getUnreadCount returns it directly, while getUnreadCountAsString
     * passes it through OPStringUtils.formatCount for display.
     */
    @SerializedName(value = "unread_count")
    private int unreadCount; //未读消息数目

    @SerializedName(value = "reject_reason")
    private String rejectReason;

    public String getRejectReason() {
        return rejectReason;
    }

    @SerializedName(value = "created_at")
    private long createdAt;

    @SerializedName(value = "updated_at")
    private long updatedAt;

    public String getUserId() {
        return userId;
    }

    public String getTopicId() {
        return topicId;
    }

    public String getCommentId() {
        return commentId;
    }

    public String getFollowerId() {
        return followerId;
    }

    //头像
    private String avatar;
    /**
     * Cache built on the first getAvatar call, so it reflects avatar as it was at that moment and
     * is returned unchanged on every later call.
     */
    private OPImageModel mAvatarImage;

    //昵称
    private String nickname;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getNickname() {
        return nickname;
    }

    public OPImageModel getAvatar() {
        // A null or empty avatar falls back to the default avatar address from
        // OPOnlineParameterManager, and both branches use the avatar type so the small and large
        // URLs are set.
        if (mAvatarImage == null) {
            if (TextUtils.isEmpty(avatar)) {
                mAvatarImage = new OPImageModel(OPOnlineParameterManager.getProfileAvatarDefault(), OPImageModel.IMAGE_TYPE_AVATAR);
            } else {
                mAvatarImage = new OPImageModel(avatar, OPImageModel.IMAGE_TYPE_AVATAR);
            }
        }
        return mAvatarImage;
    }

    public long getCreatedAt() {
        return createdAt;
    }

    public long getUpdatedAt() {
        return updatedAt;
    }

    public boolean isRead() {
        return read;
    }

    public int getAction() {
        return action;
    }

    public int getCount() {
        return count;
    }

    //未读消息数目
    public String getUnreadCountAsString() {
        return OPStringUtils.formatCount(unreadCount);
    }

    /**
     * Only updates this object's flag.
     */
    public void setRead(boolean read) {
        this.read = read;
    }

    public String getContent() {
        return content;
    }

    public String getMessage() {
        // A null message becomes a fixed placeholder text so this getter never returns null, while
        // an empty string is returned unchanged.
        return message == null? "无法显示此消息":message;
    }

    public String getVinfo() {
        return vinfo;
    }

    public int getUnreadCount() {
        return unreadCount;
    }

    public String getLink() {
        return link;
    }

    public boolean isUpdateTitle() {
        return isUpdateTitle;
    }
}

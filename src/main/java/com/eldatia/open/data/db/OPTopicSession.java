/*
 * Stores per-topic and per-user state on the device. Most methods build a key by appending a
 * topic, declaration, inbox or user ID to a fixed prefix, then write or read it through
 * OPSharedPreferencesUtils. The string cache and the feed and recruit lists go through OPCacheUtil
 * with the app context instead. Record methods store the current time, and the matching has
 * methods only check whether the key exists, so the time acts as a presence flag. Each count or
 * timestamp setter shares one key with its getter, and both must agree on the boxed type, because
 * the getter casts the returned object.
 */
package com.eldatia.open.data.db;

import com.eldatia.open.OPApp;
import com.eldatia.open.common.utils.OPCacheUtil;
import com.eldatia.open.common.utils.OPSharedPreferencesUtils;
import com.eldatia.open.data.model.OPFeedModel;
import com.eldatia.open.data.model.OPRecruitModel;

import java.io.Serializable;
import java.util.List;

/**
 * 操作记录类
 */
public class OPTopicSession {

    // 键前缀
    public static final String STATEMENT_PREFIX = "op_statement_";
    /**
     * Each prefix is joined to an ID with no separator, e.g. TOPIC_APPLY_PREFIX + "7" gives
     * "op_topic_apply_7", so a writer and its reader must use the same prefix and the same ID
     * string.
     */
    public static final String DECLARATION_PREFIX = "op_declaration_";
    public static final String TOPIC_CREATED_AT_PREFIX = "op_topic_created_at_";
    public static final String TOPIC_STATEMENT_AMOUNT_PREFIX = "op_topic_statement_amount_";
    public static final String TOPIC_SUBSCRIBE_PREFIX = "op_topic_subscribe_";
    public static final String TOPIC_APPLY_PREFIX = "op_topic_apply_";
    public static final String LAST_READ_WOW_NOTIFICATION_AT_PREFIX = "op_last_read_wow_notification_at_";
    public static final String LAST_READ_COMMENT_NOTIFICATION_AT_PREFIX = "op_last_read_comment_notification_at_";
    public static final String LAST_READ_COMMENT_AMOUNT_AT_PREFIX = "op_last_read_comment_amount_at_";
    public static final String LAST_UNREAD_COUNT_PREFIX = "op_last_unread_count_";
    public static final String TOPIC_CURTAIN_CALL_COUNT_PREFIX = "op_topic_curtain_call_count_";
    public static final String LAST_READ_PROGRAM_COMMENT_COUNT_AT_PREFIX = "op_last_read_program_comment_count_at_";
    public static final String TOPIC_STATUS_DIALOG_PREFIX = "op_topic_status_dialog_";
    public static final String TOPIC_WOW_AMOUNT_PREFIX = "op_topic_wow_amount_";
    public static final String INBOX_WOW_COUNT_PREFIX = "op_inbox_wow_count_";

    // 职场
    public static final String RECRUIT_COUNT_KEY = "op_recruit_count";

    // cache key
    public static final String FEED_KEY = "op_feed";
    /**
     * FEED_KEY and RECRUIT_KEY name objects held in OPCacheUtil rather than preferences; in this
     * class the list methods below use them.
     */
    public static final String RECRUIT_KEY = "op_recruit";

    //////////////////////  设置职场红点数量 //////////////////////

    public static void setRecruitCount(int amount) {
        // One fixed key shared by all topics; getRecruitCount reads it back with 0 passed as the
        // default.
        OPSharedPreferencesUtils.putOpenData(RECRUIT_COUNT_KEY, amount);
    }

    public static int getRecruitCount() {
       // The Integer cast requires the stored value to be an Integer, which holds for the int
       // written by setRecruitCount.
       return (Integer)OPSharedPreferencesUtils.getOpenData(RECRUIT_COUNT_KEY, 0);
    }

    //////////////////////  缓存 //////////////////////

    public static void cacheValue(String key, String value) {
        // The text goes to OPCacheUtil, not to shared preferences, so the has methods in this
        // class do not see it. getCachedValue reads it back with the same key.
        OPCacheUtil.get(OPApp.getContext()).putString(key, value, 604800);
    }

    public static String getCachedValue(String key) {
        return OPCacheUtil.get(OPApp.getContext()).getAsString(key);
    }

    //////////////////////  记录发言时间 //////////////////////

    public static void recordStatement(String topicID) {
        // The time of the call is stored, but only its presence is read back here, by
        // hasStatement.
        OPSharedPreferencesUtils.putOpenData(STATEMENT_PREFIX + topicID, System.currentTimeMillis());
    }

    //////////////////////  记录宣言时间 //////////////////////

    public static void recordDeclaration(String topicID, String declarationID) {
        // The key is prefix + topicID + "/" + declarationID, e.g. "op_declaration_" + "7" + "/" +
        // "12" gives "op_declaration_7/12", so no two pairs share a key; hasDeclaration must build
        // it the same way.
        OPSharedPreferencesUtils.putOpenData(DECLARATION_PREFIX + topicID + "/" + declarationID, System.currentTimeMillis());
    }

    //////////////////////  记录创建时间 //////////////////////

    public static void setTopicCreatedAt(String topicID, long timestamp) {
        // Unlike the record methods, the caller supplies the time. getTopicCreatedAt casts it back
        // to Long, so it must be written as a long.
        OPSharedPreferencesUtils.putOpenData(TOPIC_CREATED_AT_PREFIX + topicID, timestamp);
    }

    //////////////////////  记录发言数量 //////////////////////

    public static void setTopicStatementAmount(String topicID, int amount) {
        // The int is read back by getTopicStatementAmount with an Integer cast and 0 passed as the
        // default.
        OPSharedPreferencesUtils.putOpenData(TOPIC_STATEMENT_AMOUNT_PREFIX + topicID, amount);
    }

    //////////////////////  记录订阅状态 //////////////////////

    public static void recordSubscribe(String topicID) {
        // Subscription is kept as the key's presence; clearSubscribe removes this same key and
        // hasSubscribe checks it.
        OPSharedPreferencesUtils.putOpenData(TOPIC_SUBSCRIBE_PREFIX + topicID, System.currentTimeMillis());
    }

    //////////////////////  记录申请状态 //////////////////////

    public static void recordApply(String topicID) {
        // hasApply checks this key, and no method in this class removes it.
        OPSharedPreferencesUtils.putOpenData(TOPIC_APPLY_PREFIX + topicID, System.currentTimeMillis());
    }

    //////////////////////  记录谢幕状态 //////////////////////

    public static void recordCurtainCall(String topicID) {
        // Although the prefix mentions a count, the value written is a timestamp. hasCurtainCall
        // only checks whether the key exists.
        OPSharedPreferencesUtils.putOpenData(TOPIC_CURTAIN_CALL_COUNT_PREFIX + topicID, System.currentTimeMillis());
    }

    public static boolean hasCurtainCall(String topicID) {
        return OPSharedPreferencesUtils.hasOpenData(TOPIC_CURTAIN_CALL_COUNT_PREFIX + topicID);
    }

    //////////////////////  记录状态提示 //////////////////////

    public static void recordStatusDialog(String topicID) {
        // Once written, isStatusDialogShown finds this key for the same topic ID.
        OPSharedPreferencesUtils.putOpenData(TOPIC_STATUS_DIALOG_PREFIX + topicID, System.currentTimeMillis());
    }

    public static boolean isStatusDialogShown(String topicID) {
        return OPSharedPreferencesUtils.hasOpenData(TOPIC_STATUS_DIALOG_PREFIX + topicID);
    }

    //////////////////////  记录 wow 数量 //////////////////////

    public static void saveWowAmount(String topicID, int amount) {
        // Topic wow amounts and inbox wow counts use different prefixes, so a topic and an inbox
        // with the same ID keep separate values. This class writes both but reads neither.
        OPSharedPreferencesUtils.putOpenData(TOPIC_WOW_AMOUNT_PREFIX + topicID, amount);
    }

    public static void setWowCount(String inboxID, int count) {
        OPSharedPreferencesUtils.putOpenData(INBOX_WOW_COUNT_PREFIX + inboxID, count);
    }

    //////////////////////  取消订阅状态 //////////////////////

    public static void clearSubscribe(String topicID) {
        OPSharedPreferencesUtils.removeOpenData(TOPIC_SUBSCRIBE_PREFIX + topicID);
    }

    //////////////////////  获取创建时间 //////////////////////

    public static long getTopicCreatedAt(String topicID) {
        // A long comes back either way, with 1L passed as the default, so hasTopicCreatedAt is
        // what tells a stored value from an absent one.
        return (Long)OPSharedPreferencesUtils.getOpenData(TOPIC_CREATED_AT_PREFIX + topicID, 1L);
    }

    //////////////////////  获取发言数量 //////////////////////

    public static int getTopicStatementAmount(String topicID) {
        return (Integer)OPSharedPreferencesUtils.getOpenData(TOPIC_STATEMENT_AMOUNT_PREFIX + topicID, 0);
    }

    //////////////////////  检查发言状态 //////////////////////

    public static boolean hasStatement(String topicID) {
        return OPSharedPreferencesUtils.hasOpenData(STATEMENT_PREFIX + topicID);
    }

    //////////////////////  检查宣言状态 //////////////////////

    public static boolean hasDeclaration(String topicID, String declarationID) {
        return OPSharedPreferencesUtils.hasOpenData(DECLARATION_PREFIX + topicID + "/" + declarationID);
    }

    //////////////////////  检查创建状态 //////////////////////

    public static boolean hasTopicCreatedAt(String topicID) {
        return OPSharedPreferencesUtils.hasOpenData(TOPIC_CREATED_AT_PREFIX + topicID);
    }

    //////////////////////  检查订阅状态 //////////////////////

    public static boolean hasSubscribe(String topicID) {
        return OPSharedPreferencesUtils.hasOpenData(TOPIC_SUBSCRIBE_PREFIX + topicID);
    }

    //////////////////////  检查申请状态 //////////////////////

    public static boolean hasApply(String topicID) {
        return OPSharedPreferencesUtils.hasOpenData(TOPIC_APPLY_PREFIX + topicID);
    }

    //////////////////////  未读通知相关 //////////////////////

    public static void setLastReadWowNotificationAt(String topicID, long timestamp) {
        // Wow and comment notification times use separate prefixes per topic. Both getters pass 1L
        // as the default and cast to Long, so the setters must be given longs.
        OPSharedPreferencesUtils.putOpenData(LAST_READ_WOW_NOTIFICATION_AT_PREFIX + topicID, timestamp);
    }

    public static long getLastReadWowNotificationAt(String topicID) {
        return (Long)OPSharedPreferencesUtils.getOpenData(LAST_READ_WOW_NOTIFICATION_AT_PREFIX + topicID, 1L);
    }

    public static void setLastReadCommentNotificationAt(String topicID, long timestamp) {
        OPSharedPreferencesUtils.putOpenData(LAST_READ_COMMENT_NOTIFICATION_AT_PREFIX + topicID, timestamp);
    }

    public static long getLastReadCommentNotificationAt(String topicID) {
        return (Long)OPSharedPreferencesUtils.getOpenData(LAST_READ_COMMENT_NOTIFICATION_AT_PREFIX + topicID, 1L);
    }

    /**
     * Despite the "at" in the prefix, the value is an int amount, read back with an Integer cast
     * and 0 as the default.
     */
    public static void setLastReadCommentAmount(String topicID, int amount) {
        OPSharedPreferencesUtils.putOpenData(LAST_READ_COMMENT_AMOUNT_AT_PREFIX + topicID, amount);
    }

    public static int getLastReadCommentAmount(String topicID) {
        return (Integer)OPSharedPreferencesUtils.getOpenData(LAST_READ_COMMENT_AMOUNT_AT_PREFIX + topicID, 0);
    }

    /**
     * Same int pattern as the comment amount, under its own prefix.
     */
    public static void setLastReadProgramCommentCount(String topicID, int amount) {
        OPSharedPreferencesUtils.putOpenData(LAST_READ_PROGRAM_COMMENT_COUNT_AT_PREFIX + topicID, amount);
    }

    public static int getLastReadProgramCommentCount(String topicID) {
        return (Integer)OPSharedPreferencesUtils.getOpenData(LAST_READ_PROGRAM_COMMENT_COUNT_AT_PREFIX + topicID, 0);
    }

    // 分别记住每个人的未读消息个数
    public static void setLastUnreadCount(String topicID, int count) {
        // The key joins the prefix, the current user's ID and the topic ID with no separator, e.g.
        // user 5 and topic 9 give "op_last_unread_count_59". Each user therefore has a count per
        // topic, and the value read depends on who is logged in when the getter runs.
        OPSharedPreferencesUtils.putOpenData(LAST_UNREAD_COUNT_PREFIX + OPUserSession.getUserId() + topicID, count);
    }

    public static int getLastUnreadCount(String topicID) {
        return (Integer)OPSharedPreferencesUtils.getOpenData(LAST_UNREAD_COUNT_PREFIX + OPUserSession.getUserId() + topicID, 0);
    }

    // 保存首页数据
    public static void setFeedList(List<OPFeedModel> feedList) {
        // The cast to Serializable throws ClassCastException at this line if the given list's
        // class does not implement Serializable; null passes the cast.
        OPCacheUtil.get(OPApp.getContext()).putObject(FEED_KEY, (Serializable) feedList);
    }

    public static List<OPFeedModel> getFeedList() {
        // An unchecked cast: whatever object OPCacheUtil holds under FEED_KEY is returned as a
        // list of OPFeedModel, so the key should be written only through setFeedList.
        return (List<OPFeedModel>)OPCacheUtil.get(OPApp.getContext()).getAsObject(FEED_KEY);
    }

    // 保存职场数据
    public static void setRecruitList(List<OPRecruitModel> recruitList) {
        // Same pattern as the feed list, stored under RECRUIT_KEY.
        OPCacheUtil.get(OPApp.getContext()).putObject(RECRUIT_KEY, (Serializable) recruitList);
    }

    public static List<OPRecruitModel> getRecruitList() {
        // Unchecked cast, as in getFeedList, so only setRecruitList should write this key.
        return (List<OPRecruitModel>)OPCacheUtil.get(OPApp.getContext()).getAsObject(RECRUIT_KEY);
    }

}

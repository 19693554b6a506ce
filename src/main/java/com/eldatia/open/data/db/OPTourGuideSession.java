/*
 * Keeps one-time guide and tour flags. Each mark method writes a time under a fixed key, or under
 * a prefix plus an ID, in OPSharedPreferencesUtils. The matching has method only checks whether
 * that key exists, so a marked flag stays set until removeKey deletes it. markKey, hasKey and
 * removeKey work on any key the caller supplies. migrateOldFlags copies a few flags out of
 * OPCacheUtil into shared preferences and removes the cache copies.
 */
package com.eldatia.open.data.db;

import com.eldatia.open.OPApp;
import com.eldatia.open.common.config.OPAppConfig;
import com.eldatia.open.common.utils.OPCacheUtil;
import com.eldatia.open.common.utils.OPSharedPreferencesUtils;

public class OPTourGuideSession {

    /**
     * markVipAlert and hasVipAlert join this prefix to a topic ID, while migrateOldFlags joins it
     * to the current user ID, so both kinds of key share this prefix.
     */
    private static final String VIP_ALERT_PREFIX = "op_vip_alert_";

    // guide flag name
    private static final String START_CARTOON_KEY = "op_start_cartoon"; // 启动动画
    private static final String TOUR_APPLY_KEY = "op_tour_apply";   // 申请红点
    private static final String TOUR_INDICATOR_KEY = "op_tour_indicator";   // 引导箭头
    private static final String TOUR_MVP_WOW_KEY = "op_tour_mvp_wow";   // mvp点赞弹窗
    private static final String TOUR_WELCOME_KEY = "op_tour_welcome"; // 首次进入房间的欢迎语
    private static final String TOUR_RECORD_KEY = "op_tour_record"; // 查看全部实录

    // guide label flag name
    public static final String TAG_KEY = "op_tag";  // 详情页的编辑标签
    private static final String VIP_TO_VIP_ALERT_KEY = "op_vip_to_vip_alert";   // vip 到 vip 转移
    private static final String ORDINARY_TO_VIP_ALERT_KEY = "op_ordinary_to_vip_alert";   // ordinary 到 vip 转移
    private static final String VIP_TO_MYSELF_ALERT_KEY = "op_vip_to_myself_alert";   // vip 到自身 转移
    private static final String SPEAKER_DIALOG_KEY = "op_speaker_dialog";   // pk 连麦弹窗
    private static final String WOW_KEY = "op_wow";   // mvp点赞
    private static final String GRANDSTAND_TAB_KEY = "op_grandstand_tab";  // 观众pk冲刺言论
    private static final String GRANDSTAND_INPUT_KEY = "op_grandstand_input";  // 观众pk冲刺输入框
    private static final String STATEMENT_COMMENT_KEY = "op_statement_comment"; // 弹幕发言
    private static final String GM_CHAT_KEY = "op_gm_chat";    // GM气泡指导

    ///////////////////////////////////////////////////////////////////////////
    // key flags
    ///////////////////////////////////////////////////////////////////////////

    public static void markVipAlert(String topicId) {
        // The key is the prefix plus the topic ID, e.g. topic "7" gives "op_vip_alert_7", so the
        // flag is kept separately for each topic.
        OPSharedPreferencesUtils.putCurrentTime(VIP_ALERT_PREFIX + topicId);
    }

    public static boolean hasVipAlert(String topicId) {
        return OPSharedPreferencesUtils.hasOpenData(VIP_ALERT_PREFIX + topicId);
    }

    public static void markStartCartoon() {
        // Writes the time through putOpenData directly instead of putCurrentTime. hasStartCartoon
        // checks only that the key exists, so the stored value is not read in this class.
        OPSharedPreferencesUtils.putOpenData(START_CARTOON_KEY, System.currentTimeMillis());
    }

    public static boolean hasStartCartoon() {
        return OPSharedPreferencesUtils.hasOpenData(START_CARTOON_KEY);
    }

    public static void markTourApply() {
        // TOUR_APPLY_KEY, TOUR_INDICATOR_KEY and TOUR_WELCOME_KEY are also the names
        // migrateOldFlags looks for in OPCacheUtil, so renaming one would leave its old cache flag
        // unmigrated.
        OPSharedPreferencesUtils.putCurrentTime(TOUR_APPLY_KEY);
    }

    public static boolean hasTourApply() {
        return OPSharedPreferencesUtils.hasOpenData(TOUR_APPLY_KEY);
    }

    public static void markTourIndicator() {
        OPSharedPreferencesUtils.putCurrentTime(TOUR_INDICATOR_KEY);
    }

    public static boolean hasTourIndicator() {
        return OPSharedPreferencesUtils.hasOpenData(TOUR_INDICATOR_KEY);
    }

    public static void markTourMvpWow() {
        OPSharedPreferencesUtils.putCurrentTime(TOUR_MVP_WOW_KEY);
    }

    public static boolean hasTourMvpWow() {
        return OPSharedPreferencesUtils.hasOpenData(TOUR_MVP_WOW_KEY);
    }

    public static void markTourWelcome() {
        OPSharedPreferencesUtils.putCurrentTime(TOUR_WELCOME_KEY);
    }

    public static boolean hasTourWelcome() {
        return OPSharedPreferencesUtils.hasOpenData(TOUR_WELCOME_KEY);
    }

    public static void markTourRecord() {
        OPSharedPreferencesUtils.putCurrentTime(TOUR_RECORD_KEY);
    }

    public static boolean hasTourRecord() {
        return OPSharedPreferencesUtils.hasOpenData(TOUR_RECORD_KEY);
    }

    ///////////////////////////////////////////////////////////////////////////
    // label flags
    ///////////////////////////////////////////////////////////////////////////

    public static void markVipToVipAlert() {
        // Label flags use the same mark-then-check pattern, but none of them is migrated from
        // OPCacheUtil.
        OPSharedPreferencesUtils.putCurrentTime(VIP_TO_VIP_ALERT_KEY);
    }

    public static void markVipToMyselfAlert() {
        OPSharedPreferencesUtils.putCurrentTime(VIP_TO_MYSELF_ALERT_KEY);
    }

    public static void markOrdinaryToVipAlert() {
        OPSharedPreferencesUtils.putCurrentTime(ORDINARY_TO_VIP_ALERT_KEY);
    }

    public static void markSpeakerDialog() {
        OPSharedPreferencesUtils.putCurrentTime(SPEAKER_DIALOG_KEY);
    }

    public static void markWow() {
        OPSharedPreferencesUtils.putCurrentTime(WOW_KEY);
    }

    public static void markGrandstandTab() {
        OPSharedPreferencesUtils.putCurrentTime(GRANDSTAND_TAB_KEY);
    }

    public static void markGrandstandInput() {
        OPSharedPreferencesUtils.putCurrentTime(GRANDSTAND_INPUT_KEY);
    }

    public static void markStatementComment() {
        OPSharedPreferencesUtils.putCurrentTime(STATEMENT_COMMENT_KEY);
    }

    public static void markGmChat() {
        OPSharedPreferencesUtils.putCurrentTime(GM_CHAT_KEY);
    }

    public static boolean hasVipToVipAlert() {
        return OPSharedPreferencesUtils.hasOpenData(VIP_TO_VIP_ALERT_KEY);
    }

    public static boolean hasVipToMyselfAlert() {
        return OPSharedPreferencesUtils.hasOpenData(VIP_TO_MYSELF_ALERT_KEY);
    }

    public static boolean hasOrdinaryToVipAlert() {
        return OPSharedPreferencesUtils.hasOpenData(ORDINARY_TO_VIP_ALERT_KEY);
    }

    public static boolean hasWow() {
        return OPSharedPreferencesUtils.hasOpenData(WOW_KEY);
    }

    public static boolean hasGrandstandTab() {
        return OPSharedPreferencesUtils.hasOpenData(GRANDSTAND_TAB_KEY);
    }

    public static boolean hasGrandstandInput() {
        return OPSharedPreferencesUtils.hasOpenData(GRANDSTAND_INPUT_KEY);
    }

    public static boolean hasStatementComment() {
        return OPSharedPreferencesUtils.hasOpenData(STATEMENT_COMMENT_KEY);
    }

    public static boolean hasGmChat() {
        return OPSharedPreferencesUtils.hasOpenData(GM_CHAT_KEY);
    }

    public static void markKey(String key) {
        // The generic form of the mark methods, for keys with no dedicated method such as the
        // public TAG_KEY; fixed keys from this class give the same result as their own mark
        // method.
        OPSharedPreferencesUtils.putCurrentTime(key);
    }

    public static void removeKey(String key) {
        // The only method in this class that deletes a flag. Any key can be passed, including the
        // fixed ones.
        OPSharedPreferencesUtils.removeOpenData(key);
    }

    public static boolean hasKey(String key) {
        return OPSharedPreferencesUtils.hasOpenData(key);
    }

    ///////////////////////////////////////////////////////////////////////////
    // migration method
    ///////////////////////////////////////////////////////////////////////////

    public static void migrateOldFlags() {
        // 只有需要的时候进行转移
        if (OPAppConfig.shouldShowGuide()) {
            // For each old key found in OPCacheUtil, the flag is first written to shared
            // preferences and the cache entry is removed afterwards. That way the flag already
            // exists in the new store before the old copy goes, and a later call finds nothing
            // left to move for that key. When shouldShowGuide is false, nothing is moved and the
            // cache entries stay as they are.
            if (OPCacheUtil.contains(TOUR_WELCOME_KEY)) {
                markTourWelcome();
                OPCacheUtil.get(OPApp.getContext()).remove(TOUR_WELCOME_KEY);
            }
            if (OPCacheUtil.contains(TOUR_INDICATOR_KEY)) {
                markTourIndicator();
                OPCacheUtil.get(OPApp.getContext()).remove(TOUR_INDICATOR_KEY);
            }
            if (OPCacheUtil.contains(TOUR_APPLY_KEY)) {
                markTourApply();
                OPCacheUtil.get(OPApp.getContext()).remove(TOUR_APPLY_KEY);
            }
            // The old vip alert key was built from the current user's ID, e.g. "op_vip_alert_42"
            // for user 42. markVipAlert is given that same ID, so the new preference entry keeps
            // the identical key string.
            if (OPCacheUtil.contains(VIP_ALERT_PREFIX + OPUserSession.getUserId())) {
                markVipAlert(OPUserSession.getUserId());
                OPCacheUtil.get(OPApp.getContext()).remove(VIP_ALERT_PREFIX + OPUserSession.getUserId());
            }
        }

    }


}

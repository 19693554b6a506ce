/*
 * Sends Umeng analytics events through MobclickAgent. Each report method wraps its single string
 * argument in a one-entry map under a fixed key and posts it under a fixed event name. The methods
 * share no state, so they can be called in any order. Event names and parameter keys are private,
 * which keeps each event's parameter layout the same at every call site, while the public
 * constants are plain strings available to callers.
 */
package com.eldatia.open.common.utils;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

public class OPAnalyticUtil {

    public static final String WX_SESSION = "wxsession";
    public static final String WX_TIMELINE = "wxtimeline";
    public static final String WEIBO = "weibo";

    private static final String TOPIC_SHARE_EVENT = "topic_share";
    private static final String TOPIC_PV_EVENT = "topic_pv";
    private static final String REGISTER_TYPE_EVENT = "register_type";
    private static final String SNS_KEY = "sns";
    private static final String TITLE_KEY = "title";
    private static final String TYPE_KEY = "type";

    public static final String PHONE = "phone";
    public static final String WECHAT = "wechat";

    public static final String PHOTO = "photo";

    private static final String ACTIONS_EVENT = "actions";
    private static final String ACTION_NAME_KEY = "action_name";

    public static void reportTopicShare(Context context, String shareTo) {
        Map<String, String> params = new HashMap<>();
        params.put(SNS_KEY, shareTo);
        MobclickAgent.onEvent(context, TOPIC_SHARE_EVENT, params);
    }

    public static void reportTopicPv(Context context, String topicTitle) {
        Map<String, String> params = new HashMap<>();
        params.put(TITLE_KEY, topicTitle);
        MobclickAgent.onEvent(context, TOPIC_PV_EVENT, params);
    }

    public static void reportRegisterType(Context context, String type) {
        Map<String, String> params = new HashMap<>();
        params.put(TYPE_KEY, type);
        MobclickAgent.onEvent(context, REGISTER_TYPE_EVENT, params);
    }

    public static void reportAction(Context context, String action) {
        Map<String, String> params = new HashMap<>();
        params.put(ACTION_NAME_KEY, action);
        // onEventValue attaches the numeric value 1, so each call counts as one occurrence of the
        // named action rather than only tagging an event.
        MobclickAgent.onEventValue(context, ACTIONS_EVENT, params, 1);
    }
}

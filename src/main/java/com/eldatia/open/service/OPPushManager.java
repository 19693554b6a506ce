package com.eldatia.open.service;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.eldatia.open.common.utils.logger.OPLogger;
import com.eldatia.open.data.model.OPPushModel;
import com.eldatia.open.presentation.activity.OPInboxActivity;
import com.eldatia.open.presentation.activity.OPTopicActivity;
import com.umeng.message.PushAgent;
import com.umeng.message.entity.UMessage;

/**
 * Maps push payloads to screens. Every screen is opened with NEW_TASK because the context may not
 * be an Activity.
 */
public class OPPushManager {

    /**
     * @param act  上下文信息
     * @param umsg 消息体内容
     */
    public static void handlePushMessage(Context act, UMessage umsg) {
        Gson gson = new Gson();
        // The custom field must be JSON shaped like OPPushModel; one without an event opens nothing.
        OPPushModel model = null;
        try {
            model = gson.fromJson(umsg.custom, OPPushModel.class);
        } catch (JsonParseException e) {
            OPLogger.error("push custom json error---->", e);
        }
        if (model == null || model.getEvent() == null) {
            return;
        }

        int action = model.getEvent().getAction();
        // Actions differ in where the topic id lives. Some carry it directly on the event, others
        // inside the nested topic. Unlisted actions are ignored.
        switch (action) {
            case 0x10010: {
                String topicId = model.getEvent().getTopicId();
                openTopicWithAction(act, topicId);
                break;
            }
            case 0x20002:
            case 0x80002: {
                String topicId = model.getEvent().getTopicId();
                openTopic(act, topicId);
                break;
            }
            case 0x10009:
            case 0x1000a:
            case 0x1000b:
            case 0x1000c:
            case 0x1000d:
            case 0x1000e: {
                String topicId = model.getEvent().getTopic().getId();
                openTopic(act, topicId);
                break;
            }
            case 0x30002:
            case 0x30005: {
                String topicId = model.getEvent().getTopic().getId();
                openTopicAtIndex(act, topicId);
                break;
            }
            case 0x40001: {
                launchActivity(act, OPInboxActivity.class, null);
                break;
            }
            case 0x10003: {
                Bundle extras = new Bundle();
                extras.putString("topic_id", model.getEvent().getTopic().getId());
                // This action value is passed to OPTopicActivity. It differs from the 265 used by
                // openTopicWithAction.
                extras.putInt("action", 263);
                launchActivity(act, OPTopicActivity.class, extras);
                break;
            }
            default:
                break;
        }
    }

    /**
     * The alias is registered on a new background thread, so this returns at once. A failure is
     * only logged and is not reported to the caller.
     */
    public static void bindAlias(Context context, final String alias) {
        final PushAgent instance = PushAgent.getInstance(context);
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    instance.addAlias(alias, "ELDATIA_ID");
                } catch (Exception e) {
                    e.printStackTrace();
                    OPLogger.log("set alias failure", e);
                }
            }
        }).start();

    }

    //解除别名
    public static void unbindAlias(Context context, final String alias) {
        final PushAgent instance = PushAgent.getInstance(context);
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    instance.removeAlias(alias, "ELDATIA_ID");
                } catch (Exception e) {
                    e.printStackTrace();
                    OPLogger.log("remove alias failure", e);
                }
            }
        }).start();
    }

    public static void openTopic(Context context, String topicId) {
        final Bundle extras = new Bundle();
        extras.putString("topic_id", topicId);
        launchActivity(context, OPTopicActivity.class, extras);
    }

    public static void openTopicAtIndex(Context context, String topicId) {
        final Bundle extras = new Bundle();
        extras.putString("topic_id", topicId);
        // Opens the topic at position 1 on both axes instead of its default position.
        extras.putInt("topic_vertical_index", 1);
        extras.putInt("topic_horizontal_index", 1);
        launchActivity(context, OPTopicActivity.class, extras);
    }

    public static void openTopicWithAction(Context context, String topicId) {
        final Bundle extras = new Bundle();
        extras.putString("topic_id", topicId);
        extras.putInt("action", 265);
        launchActivity(context, OPTopicActivity.class, extras);
    }


    private static void launchActivity(Context context, Class activity, Bundle extras) {
        final Intent intent = new Intent();
        // Required when starting an activity from a non-Activity context, such as a push receiver.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setClass(context, activity);
        if (extras != null) {
            intent.putExtras(extras);
        }
        context.startActivity(intent);
    }

}

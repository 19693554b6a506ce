/*
 * Turns a Umeng push message into navigation. handlePushMessage parses the message's custom JSON
 * into an OPPushModel, reads the event's action code, and opens the topic screen or the inbox
 * through launchActivity. The extras name the topic and, for some actions, a position or an action
 * code. The class also binds and unbinds the user's push alias, each on its own background thread;
 * all methods are static and share no state.
 */
package com.eldatia.open.service;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.eldatia.open.common.utils.logger.OPLogger;
import com.eldatia.open.data.model.OPInboxModel;
import com.eldatia.open.data.model.OPPushModel;
import com.eldatia.open.presentation.activity.OPInboxActivity;
import com.eldatia.open.presentation.activity.OPTopicActivity;
import com.umeng.message.PushAgent;
import com.umeng.message.entity.UMessage;

public class OPPushManager {

    /**
     * @param context 上下文信息
     * @param message 消息体内容
     */
    public static void handlePushMessage(Context context, UMessage message) {
        Gson gson = new Gson();
        // The custom field must be JSON shaped like OPPushModel; one without an event opens nothing.
        OPPushModel model = null;
        try {
            // Malformed JSON is logged and leaves model null, so the method returns without
            // opening anything.
            model = gson.fromJson(message.custom, OPPushModel.class);
        } catch (JsonParseException e) {
            OPLogger.error("push custom json error---->", e);
        }
        if (model == null || model.getEvent() == null) {
            return;
        }

        int action = model.getEvent().getAction();
        switch (action) {
            // Mvp, statement-post and promote-topic events carry the topic id on the event itself,
            // while the other topic cases read it from the event's nested topic object.
            case OPInboxModel.OPEventActionTypeMvp: {
                String topicId = model.getEvent().getTopicId();
                openTopicWithAction(context, topicId);
                break;
            }
            case OPInboxModel.OPEventActionTypeStatementPost:
            case OPInboxModel.OPEventActionTypePromoteTopic: {
                String topicId = model.getEvent().getTopicId();
                openTopic(context, topicId);
                break;
            }
            case OPInboxModel.OPEventActionTypeTopicInvite:
            case OPInboxModel.OPEventActionTypeTopicGuestAccept:
            case OPInboxModel.OPEventActionTypeTopicGuestDelete:
            case OPInboxModel.OPEventActionTypeTopicGuestQuit:
            case OPInboxModel.OPEventActionTypeTopicGuestAutoJoin:
            case OPInboxModel.OPEventActionTypeTopicStart: {
                String topicId = model.getEvent().getTopic().getId();
                openTopic(context, topicId);
                break;
            }
            // Comment replies and mentions open the topic at position 1,1 through
            // openTopicAtIndex.
            case OPInboxModel.OPEventActionTypeCommentReply:
            case OPInboxModel.OPEventActionTypeCommentAtUser: {
                String topicId = model.getEvent().getTopic().getId();
                openTopicAtIndex(context, topicId);
                break;
            }
            case OPInboxModel.OPEventActionTypeUserFollow: {
                launchActivity(context, OPInboxActivity.class, null);
                break;
            }
            // Applications open the topic screen with action code 263 next to the topic id,
            // building the extras inline instead of through a helper.
            case OPInboxModel.OPEventActionTypeTopicApply: {
                Bundle extras = new Bundle();
                extras.putString("topic_id", model.getEvent().getTopic().getId());
                extras.putInt("action", 263);
                launchActivity(context, OPTopicActivity.class, extras);
                break;
            }
            // Unknown action codes are ignored.
            default:
                break;
        }
    }

    /**
     * Registers the alias under the type "ELDATIA_ID" on a new thread, so the caller returns at
     * once. Any exception is printed and logged but not passed back.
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
        // Mirrors bindAlias: removes the alias of the same type on a new thread and only logs a
        // failure.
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

    /**
     * Both indices are fixed at 1, so every caller lands on the same position within the topic.
     */
    public static void openTopicAtIndex(Context context, String topicId) {
        final Bundle extras = new Bundle();
        extras.putString("topic_id", topicId);
        extras.putInt("topic_vertical_index", 1);
        extras.putInt("topic_horizontal_index", 1);
        launchActivity(context, OPTopicActivity.class, extras);
    }

    /**
     * Same extras as openTopic plus action code 265; handlePushMessage uses it for Mvp events.
     */
    public static void openTopicWithAction(Context context, String topicId) {
        final Bundle extras = new Bundle();
        extras.putString("topic_id", topicId);
        extras.putInt("action", 265);
        launchActivity(context, OPTopicActivity.class, extras);
    }


    private static void launchActivity(Context context, Class activity, Bundle extras) {
        final Intent intent = new Intent();
        // A push handler's context need not be an Activity, and Android requires
        // FLAG_ACTIVITY_NEW_TASK to start an activity from such a context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setClass(context, activity);
        // Null extras start the activity with no extras, as the user-follow case does.
        if (extras != null) {
            intent.putExtras(extras);
        }
        context.startActivity(intent);
    }

}

/*
 * Static helpers that open the app's screens and report on its task and process state. Most of the
 * starters put an id into a Bundle under the key the target screen reads, such as "topic_id" for
 * the topic, grandstand and apply screens. They then pass it to launchActivity, which builds an
 * explicit intent. The variants that take a Bundle let callers add their own keys. The image
 * picker, photo viewer and store link build their intents directly, and the last two methods query
 * ActivityManager instead of starting anything.
 */
package com.eldatia.open.common.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.eldatia.open.common.utils.logger.OPLogger;
import com.eldatia.open.presentation.activity.OPApplyActivity;
import com.eldatia.open.presentation.activity.OPGrandstandActivity;
import com.eldatia.open.presentation.activity.OPPhotoActivity;
import com.eldatia.open.presentation.activity.OPProfileActivity;
import com.eldatia.open.presentation.activity.OPTopicActivity;
import com.eldatia.open.presentation.activity.OPWebActivity;

import java.util.ArrayList;
import java.util.List;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

/**
 * Activity 管理类, 负责Activity跳转和传值
 */
public class OPActivityManager {

    /**
     * Puts the id under "user_id", the same key the feed and deep-link screens use in bundles they
     * pass to startProfile.
     */
    public static void startProfileById(Context context, String userId) {
        Bundle bundle = new Bundle();
        bundle.putString("user_id", userId);
        launchActivity(context, OPProfileActivity.class, bundle);
    }

    public static void startProfile(Context context, Bundle bundle) {
        launchActivity(context, OPProfileActivity.class, bundle);
    }

    public static void startTopicById(Context context, String topicId) {
        Bundle bundle = new Bundle();
        bundle.putString("topic_id", topicId);
        launchActivity(context, OPTopicActivity.class, bundle);
    }

    public static void startTopic(Context context, Bundle bundle) {
        launchActivity(context, OPTopicActivity.class, bundle);
    }

    /**
     * Uses the same "topic_id" key as startTopicById, but opens the grandstand screen.
     */
    public static void startGrandstandById(Context context, String topicId) {
        Bundle bundle = new Bundle();
        bundle.putString("topic_id", topicId);
        launchActivity(context, OPGrandstandActivity.class, bundle);
    }

    public static void startGrandstand(Context context, Bundle bundle) {
        launchActivity(context, OPGrandstandActivity.class, bundle);
    }

    /**
     * Title and URL go under "web_title" and "web_url"; either may be null, because Bundle stores
     * a null string as given.
     */
    public static void startWebView(Context context, String url, String title) {
        Bundle bundle = new Bundle();
        bundle.putString("web_title", title);
        bundle.putString("web_url", url);
        launchActivity(context, OPWebActivity.class, bundle);
    }

    /**
     * Starts the picker for a result, so context must be an Activity or the cast below throws
     * ClassCastException. The chosen images return to that Activity's onActivityResult under
     * request code 4097, which the caller must match. selected holds earlier choices to preselect.
     */
    public static void pickImages(Context context, ArrayList selected) {
        Intent intent = new Intent(context, MultiImageSelectorActivity.class);
        // 是否显示拍摄图片
        intent.putExtra("show_camera", true);
        // 最大可选择图片数量
        intent.putExtra("max_select_count", 1);
        // 选择模式
        intent.putExtra("select_count_mode", 0);
        // 默认选择
        if (selected != null && selected.size() > 0) {
            // A null or empty list is skipped, so the picker opens with nothing preselected.
            intent.putExtra("default_list", selected);
        }

        ((Activity) context).startActivityForResult(intent, 4097);
    }

    /**
     * The id goes under "topic_id", the key OPApplyActivity reads from its extras.
     */
    public static void startApplyById(Context context, String topicId) {
        Bundle bundle = new Bundle();
        bundle.putString("topic_id", topicId);
        launchActivity(context, OPApplyActivity.class, bundle);
    }


    /**
     * 展示图片
     * @param context 上下文
     * @param imgUri  图片的Uri
     */
    public static void showPhoto(Context context, Uri imgUri) {
        // The Uri travels as a Parcelable extra under "img"; this starter does not go through
        // launchActivity.
        Intent intent = new Intent(context, OPPhotoActivity.class);
        intent.putExtra("img", imgUri);
        context.startActivity(intent);
    }

    /**
     * 打开应用市场的URL
     *
     * @param context  上下文
     */
    public static void openAppStore(Context context) {
        String url = "market://details?id=" + context.getPackageName();
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        context.startActivity(intent);
    }

    /**
     * Shared launcher for the Bundle-based starters. It sets an explicit component and copies the
     * bundle's entries into the intent extras; when bundle is null, the intent carries no extras.
     */
    private static void launchActivity(Context context, Class<?> cls, Bundle bundle) {
        Intent launchIntent = new Intent();
        launchIntent.setClass(context, cls);
        if (bundle != null) {
            launchIntent.putExtras(bundle);
        }

        context.startActivity(launchIntent);
    }

    /**
     * Asks for at most one task, the most recent, and returns the class name of its base activity,
     * which is the root of that task rather than the one on top. get(0) expects the system to
     * return at least one task.
     */
    public static String getTopActivityClassName(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> rti = am.getRunningTasks(1);
        OPLogger.log("bottom activity class name ---> "
                + rti.get(0).baseActivity.getClassName());
        return rti.get(0).baseActivity.getClassName();
    }

    /**
     * Only the first process whose name equals the package name decides the result:
     * IMPORTANCE_BACKGROUND returns true and any other importance returns false. If no process
     * matches, the loop ends and the method returns false, the same answer as for foreground.
     */
    public static boolean isAppInBackground(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> runningProcess = am.getRunningAppProcesses();
        for (ActivityManager.RunningAppProcessInfo running : runningProcess) {
            if (running.processName.equals(context.getPackageName())) {
                if (running.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_BACKGROUND) {
                    OPLogger.log("backend", running.processName);
                    return true;
                } else {
                    OPLogger.log("foreground", running.processName);
                    return false;
                }
            }
        }
        return false;
    }
}

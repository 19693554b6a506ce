/*
 * Static navigation helpers: most pack their arguments into a Bundle or Intent under string keys
 * the target screen reads, then start an activity or show a dialog fragment. Most activity starts
 * go through launchActivity; the for-result starts cast the context to an Activity, and their
 * request codes come back to that activity. The curtain-call and status dialogs also record the
 * topic in OPTopicSession after showing. The last two helpers query ActivityManager for the front
 * task and the foreground process.
 */
package com.eldatia.open.presentation;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.widget.Toast;

import com.eldatia.open.OPApp;
import com.eldatia.open.common.utils.OPBitmapUtil;
import com.eldatia.open.data.db.OPTopicSession;
import com.eldatia.open.data.model.OPHistoryStatementModel;
import com.eldatia.open.data.model.OPProgramModel;
import com.eldatia.open.data.model.OPStatementModel;
import com.eldatia.open.data.model.OPTopicDetailModel;
import com.eldatia.open.data.model.OPUserModel;
import com.eldatia.open.presentation.activity.OPCollectionWallActivity;
import com.eldatia.open.presentation.activity.OPGuideActivity;
import com.eldatia.open.presentation.activity.OPHistoryStatementActivity;
import com.eldatia.open.presentation.activity.OPPhotoActivity;
import com.eldatia.open.presentation.activity.OPProfileActivity;
import com.eldatia.open.presentation.activity.OPProgramActivity;
import com.eldatia.open.presentation.activity.OPProgramGuestActivity;
import com.eldatia.open.presentation.activity.OPRecruitActivity;
import com.eldatia.open.presentation.activity.OPFeedActivity;
import com.eldatia.open.presentation.activity.OPShareStatementActivity;
import com.eldatia.open.presentation.activity.OPShareTopicActivity;
import com.eldatia.open.presentation.activity.OPSpeakerActivity;
import com.eldatia.open.presentation.activity.OPTopicActivity;
import com.eldatia.open.presentation.activity.OPWebActivity;
import com.eldatia.open.presentation.fragment.dialogFragment.OPAchievementDialogFragment;
import com.eldatia.open.presentation.fragment.dialogFragment.OPCommentDialogFragment;
import com.eldatia.open.presentation.fragment.dialogFragment.OPCurtainCallDialogFragment;
import com.eldatia.open.presentation.fragment.dialogFragment.OPDeclarationDialogFragment;
import com.eldatia.open.presentation.fragment.dialogFragment.OPJoinedDialogFragment;
import com.eldatia.open.presentation.fragment.dialogFragment.OPShareDeclarationDialogFragment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

public class OPActivityManager {

    /**
     * Key for the load type that startCollectionWall passes; LOAD_TYPE_EVENTS and LOAD_TYPE_USERS
     * are the values defined for it, and being public lets the receiving screen read the same key.
     */
    public static final String LOAD_TYPE_KEY = "loadType";

    public static final int LOAD_TYPE_EVENTS = 1;
    public static final int LOAD_TYPE_USERS = 2;

    /**
     * Builds a Bundle holding only user_id; startProfile takes a caller-built Bundle instead,
     * which must use the keys the profile screen reads.
     */
    public static void startProfileByUserId(Context ctx, String userId) {
        Bundle b = new Bundle();
        b.putString("user_id", userId);
        launchActivity(ctx, OPProfileActivity.class, b);
    }


    public static void startProfile(Context ctx, Bundle b) {
        launchActivity(ctx, OPProfileActivity.class, b);
    }

    /**
     * Opens a topic by id alone, with none of the page, tab or action extras the variants below
     * add.
     */
    public static void startTopicById(Context ctx, String topicId) {
        Bundle b = new Bundle();
        b.putString("topic_id", topicId);
        launchActivity(ctx, OPTopicActivity.class, b);
    }

    public static void startTopic(Context ctx, Bundle b) {
        launchActivity(ctx, OPTopicActivity.class, b);
    }

    /**
     * No extras: a null Bundle makes launchActivity start the activity without any.
     */
    public static void startRecruit(Context ctx){
        launchActivity(ctx, OPRecruitActivity.class, null);
    }

    public static void startTopicAtGrandstand(Context ctx, String topicId, int type) {
        Bundle b = new Bundle();
        b.putString("topic_id", topicId);
        // The detail page on its grandstand tab opens the topic on its grandstand section, with type
        // choosing which one.
        b.putInt("topic_vertical_index", OPTopicActivity.PAGE_DETAIL_INDEX);
        b.putInt("topic_horizontal_index", OPTopicActivity.TAB_GRANDSTAND_INDEX);
        b.putInt("topic_grandstand_index", type);
        launchActivity(ctx, OPTopicActivity.class, b);
    }

    /**
     * The context must be an Activity or the cast throws; the result returns to that activity's
     * onActivityResult with request code 4105.
     */
    public static void startHistoryStatementForResult(Context ctx, OPHistoryStatementModel statementModel) {
        Intent i = new Intent(ctx, OPHistoryStatementActivity.class);
        Bundle b = new Bundle();
        b.putSerializable("statementModel", statementModel);
        i.putExtras(b);
        // request code for the history statement result
        ((Activity) ctx).startActivityForResult(i, 4105);
    }

    /**
     * Same extras as startTopicById, plus the int 265 under the key action.
     */
    public static void startTopicWithAction(Context ctx, String topicId) {
        Bundle b = new Bundle();
        b.putString("topic_id", topicId);
        b.putInt("action", 265);
        launchActivity(ctx, OPTopicActivity.class, b);
    }

    /**
     * Title and URL travel under web_title and web_url; neither is checked for null here.
     */
    public static void startWebPage(Context ctx, String url, String title) {
        Bundle b = new Bundle();
        b.putString("web_title", title);
        b.putString("web_url", url);
        launchActivity(ctx, OPWebActivity.class, b);
    }

    /**
     * Passes the whole detail model as a Serializable under topic_detail, the key also used by the
     * collection wall, speaker, share statement and dialog helpers.
     */
    public static void startShareTopic(Context ctx, OPTopicDetailModel topicDetailModel) {
        Bundle b = new Bundle();
        b.putSerializable("topic_detail", topicDetailModel);
        launchActivity(ctx, OPShareTopicActivity.class, b);
    }

    /**
     * Passes the program model under program; startProgramAtTab adds a tab index beside it.
     */
    public static void startProgram(Context ctx, OPProgramModel model) {
        Bundle b = new Bundle();
        b.putSerializable("program", model);
        launchActivity(ctx, OPProgramActivity.class, b);
    }

    /**
     * Adds program_tab_index to the startProgram extras, so a tab index travels with the program.
     */
    public static void startProgramAtTab(Context ctx, OPProgramModel model, int tabIndex) {
        Bundle b = new Bundle();
        b.putSerializable("program", model);
        b.putInt("program_tab_index", tabIndex);
        launchActivity(ctx, OPProgramActivity.class, b);
    }

    /**
     * The model may be null; it is still stored under statementModel, so the dialog receives a
     * null value for that key.
     */
    public static void showCommentDialog(FragmentManager fm, @Nullable OPStatementModel model) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("statementModel", model);
        OPCommentDialogFragment dialogFragment = new OPCommentDialogFragment();
        dialogFragment.setArguments(bundle);
        // Each dialog helper shows its fragment with its own fixed tag, which FragmentManager uses
        // to find it again.
        dialogFragment.show(fm, "commentDialogFragment");
    }

    /**
     * loadType is stored under LOAD_TYPE_KEY as given, with no check against the two defined
     * values.
     */
    public static void startCollectionWall(Context ctx, OPTopicDetailModel model, int loadType) {
        Bundle b = new Bundle();
        b.putSerializable("topic_detail", model);
        b.putInt(LOAD_TYPE_KEY, loadType);
        launchActivity(ctx, OPCollectionWallActivity.class, b);
    }

    /**
     * Passes the program by id only, with guestCount under key_guest_count.
     */
    public static void startProgramGuest(Context ctx, String programId, int guestCount) {
        Bundle b = new Bundle();
        b.putInt("key_guest_count", guestCount);
        b.putString("program_id", programId);
        launchActivity(ctx, OPProgramGuestActivity.class, b);
    }

    public static void showJoinedDialog(FragmentManager fm, OPTopicDetailModel model) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("topic_detail", model);
        OPJoinedDialogFragment dialogFragment = new OPJoinedDialogFragment();
        dialogFragment.setArguments(bundle);
        dialogFragment.show(fm, "joinedDialogFragment");
    }

    /**
     * Starts the image picker for a single image with the camera option on; ctx must be an
     * Activity, and the result returns to it with request code 4097.
     */
    public static void pickImages(Context ctx, ArrayList selectedImages) {
        Intent intent = new Intent(ctx, MultiImageSelectorActivity.class);
        // whether show camera
        intent.putExtra("show_camera", true);
        // max select image count
        intent.putExtra("max_select_count", 1);
        // select mode
        intent.putExtra("select_count_mode", 0);
        // A previous selection is passed only when non-empty, so the picker starts with nothing
        // selected for null or an empty list.
        if (selectedImages != null && selectedImages.size() > 0) {
            // default select images (support array list)
            intent.putExtra("default_list", selectedImages);
        }
        // request code for the picked image result
        ((Activity) ctx).startActivityForResult(intent, 4097);
    }

    /**
     * Starts directly with ctx.startActivity instead of launchActivity, putting the Uri under img.
     */
    public static void startPhoto(Context ctx, Uri path) {
        Intent intent = new Intent(ctx, OPPhotoActivity.class);
        intent.putExtra("img", path);
        ctx.startActivity(intent);
    }

    /**
     * Passes both the topic and the user model, each as a Serializable under its own key.
     */
    public static void showShareDeclarationDialog(FragmentManager fm, OPTopicDetailModel model, OPUserModel user) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("topic_detail", model);
        bundle.putSerializable("user", user);
        OPShareDeclarationDialogFragment dialogFragment = new OPShareDeclarationDialogFragment();
        dialogFragment.setArguments(bundle);
        dialogFragment.show(fm, "shareDeclarationDialogFragment");
    }

    public static void startShareStatement(Context ctx, OPTopicDetailModel model, OPStatementModel statementModel) {
        Bundle b = new Bundle();
        b.putSerializable("topic_detail", model);
        b.putSerializable("statementModel", statementModel);
        launchActivity(ctx, OPShareStatementActivity.class, b);
    }

    public static void showDeclarationDialog(FragmentManager fm, OPTopicDetailModel model) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("topic_detail", model);
        OPDeclarationDialogFragment dialogFragment = new OPDeclarationDialogFragment();
        dialogFragment.setArguments(bundle);
        dialogFragment.show(fm, "declarationDialogFragment");
    }

    public static void showCurtainCallDialog(FragmentManager fm, OPTopicDetailModel model) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("topic_detail", model);
        OPCurtainCallDialogFragment dialogFragment = new OPCurtainCallDialogFragment();
        dialogFragment.setArguments(bundle);
        dialogFragment.show(fm, "curtainCallDialogFragment");
        // The model must be non-null, since its id is read after show() to record the curtain call
        // for this topic.
        OPTopicSession.recordCurtainCall(model.getId());
    }

    /**
     * Tells a speaker once per topic that the status changed, with the speaker's achievement in
     * the topic.
     */
    public static void showTopicStatusDialog(FragmentManager fm, OPTopicDetailModel model) {
        // Unlike the other dialogs, only the topic id is passed, not the model.
        Bundle bundle = new Bundle();
        bundle.putString("topic_id", model.getId());
        OPAchievementDialogFragment dialogFragment = new OPAchievementDialogFragment();
        dialogFragment.setArguments(bundle);
        dialogFragment.show(fm, "achievementDialogFragment");
        // Recorded after show(), as in showCurtainCallDialog.
        OPTopicSession.recordStatusDialog(model.getId());
    }

    public static void startSpeaker(Context ctx, OPTopicDetailModel model) {
        Bundle b = new Bundle();
        b.putSerializable("topic_detail", model);
        launchActivity(ctx, OPSpeakerActivity.class, b);
    }

    /**
     * Opens the store page for this app's own package through a market: URI; startActivity throws
     * ActivityNotFoundException when no app handles that scheme.
     */
    public static void openMarketPage(Context ctx) {
        String url = "market://details?id=" + ctx.getPackageName();
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setData(Uri.parse(url));
        ctx.startActivity(i);
    }

    public static void startGuide(Context ctx) {
        launchActivity(ctx, OPGuideActivity.class, null);
    }

    /**
     * Wraps a plain-text ACTION_SEND in a chooser, so the user picks the target app each time.
     */
    public static void shareText(Context ctx, String content) {
        Intent i = new Intent(Intent.ACTION_SEND);
        i.setType("text/plain");
        i.putExtra(Intent.EXTRA_TEXT, content);
        ctx.startActivity(Intent.createChooser(i, "分享到"));
    }

    public static void shareBitmap(Context ctx, Bitmap bitmap) {
        // The bitmap is saved to a file and shared by file Uri; a file that can't be saved fails the share.
        String path = OPBitmapUtil.saveScreenShot(bitmap);
        if (path == null) {
            Toast.makeText(ctx, "分享失败", Toast.LENGTH_SHORT).show();
            return;
        }
        Uri bitmapUri = Uri.fromFile(new File(path));
        // EXTRA_STREAM carries the file Uri of the saved image, typed image/jpeg.
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.putExtra(Intent.EXTRA_STREAM, bitmapUri);
        shareIntent.setType("image/jpeg");
        ctx.startActivity(Intent.createChooser(shareIntent, "分享到"));
    }

    /**
     * Uses the application context, so no Activity is needed; NEW_TASK is required for that, and
     * CLEAR_TASK with it removes the existing task so the feed becomes its only activity.
     */
    public static void startMainActivity() {
        Intent intent = new Intent(OPApp.getAppContext(), OPFeedActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        OPApp.getAppContext().startActivity(intent);
    }

    /**
     * Shared path for most starts: targets the class explicitly and attaches extras only when b is
     * non-null.
     */
    private static void launchActivity(Context ctx, Class<?> clazz, Bundle b) {
        Intent i = new Intent();
        i.setClass(ctx, clazz);
        if(b != null) {
            i.putExtras(b);
        }
        ctx.startActivity(i);
    }

    /**
     * Asks for at most one task, the one most recently in front, and returns the class name of its
     * top activity.
     */
    public static String getTopActivityClassName(Context ctx) {
        ActivityManager am = (ActivityManager) ctx.getSystemService(Context.ACTIVITY_SERVICE);
        // Reads the top activity of the first running task; an empty task list throws.
        ComponentName cn = (am.getRunningTasks(1).get(0)).topActivity;
        return cn.getClassName();
    }

    /**
     * Walks the running processes for one whose name equals the package name, so a separately
     * named process such as pkg:remote never matches; returns false when none match.
     */
    public static boolean isAppInForeground(Context ctx) {
        ActivityManager activityManager = (ActivityManager) ctx.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            if (appProcess.processName.equals(ctx.getPackageName())) {
                // Only the first process with this package name is checked, and it must have
                // foreground importance.
                return appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
            }
        }
        return false;
    }
}

/*
 * Robolectric tests of the profile screen against a local API server that is started before each
 * test. Each test signs in through the app's own auth call, or stays a guest, then opens profiles
 * with OPStart, taps views and waits on the main looper. The tests check both what the screen
 * shows and the server's JSON store: the follows, blocks, accusations and users tables, with rows
 * keyed by user id. The helpers find list rows, tab titles, bottom-sheet items and popup bubbles.
 * They also idle the main looper, because posted work and ButterKnife's click debouncing only
 * settle when it runs.
 */
package com.eldatia.open;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Instrumentation;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldatia.open.data.db.OPUserSession;
import com.eldatia.open.data.model.OPTopicDetailModel;
import com.eldatia.open.network.OPActionRequester;
import com.eldatia.open.network.body.OPUserActionRequestBody;
import com.eldatia.open.network.component.OPCallback;
import com.eldatia.open.network.component.OPError;
import com.eldatia.open.presentation.OPActivityManager;
import com.eldatia.open.presentation.activity.OPDeepShareActivity;
import com.eldatia.open.presentation.activity.OPGuideActivity;
import com.eldatia.open.presentation.activity.OPProfileActivity;
import com.eldatia.open.presentation.activity.OPSettingActivity;
import com.eldatia.open.presentation.activity.OPTopicActivity;
import com.eldatia.open.presentation.activity.OPWebActivity;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.net.URLEncoder;
import java.time.Duration;
import java.util.Collections;
import java.util.Map;

import apiserver.OPApiServer;
import retrofit.client.Response;
import uk.co.senab.photoview.PhotoView;

/** The profile: header, tabs, follow, block, report, VIP bubbles and its way to the settings. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {
    /**
     * Assigned in startServer before every test, and read by ids() and by tests that inspect or
     * edit store().
     */
    private OPApiServer server;

    @Before
    public void startServer() throws Exception {
        server = OPApiServer.start();
    }

    /** Lets ButterKnife take clicks again (it waits for the main looper after each one). */
    @After
    public void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void otherUsersProfileShowsHeaderAndTabsAndOpensTopicsAndUsers() {
        // The viewer differs from pu1, so the subscribed-topics tab is hidden here. The own-page
        // test shows it only on the user's own page.
        OPStart.signIn("13800000302", "ppass2");
        Activity profile = open("pu1");
        assertEquals("拍纪录片", text(profile, R.id.intro_tv));
        assertEquals("纪录片导演", text(profile, R.id.vip_info_tv));
        assertTrue(text(profile, R.id.vip_statistics_tv).endsWith("获得2个Wow"));
        // tab() reads each tab's title view, which holds that tab's count.
        assertEquals("1", tab(profile, R.id.topic_joined_tab));
        assertEquals("1", tab(profile, R.id.followers_tab));
        assertEquals("1", tab(profile, R.id.follow_tab));
        assertFalse(profile.findViewById(R.id.topic_subscribed_tab).isShown());

        // On the default joined-topics tab, row 0 is topic pt1. getNextStartedActivity also
        // removes that intent from the application's queue.
        row(profile, 0).performClick();
        Intent topic = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(OPTopicActivity.class.getName(), topic.getComponent().getClassName());
        assertEquals("pt1", topic.getStringExtra("topic_id"));

        profile.findViewById(R.id.followers_tab).performClick();
        // Switching tabs loads a new list. row() returns null until the row is laid out, and
        // text(View) turns null into "", so the condition stays false instead of throwing.
        OPStart.await(() -> text(row(profile, 0), R.id.nickname_tv).equals("陆三"));
        row(profile, 0).performClick();
        Intent user = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(OPProfileActivity.class.getName(), user.getComponent().getClassName());
        assertEquals("pu3", user.getStringExtra("user_id"));
    }

    @Test
    public void guestSeesProfileWithEmptyTabsAndIsSentToSignInToFollow() {
        // With no signIn, the viewer is a guest and the menu button is hidden.
        Activity profile = open("pu6");
        assertFalse(profile.findViewById(R.id.menu_btn).isShown());
        assertEquals("还没有制作任何节目", text(profile, R.id.empty_tv));
        profile.findViewById(R.id.followers_tab).performClick();
        OPStart.await(() -> text(profile, R.id.empty_tv).equals("还没有粉丝"));
        assertTrue(profile.findViewById(R.id.empty_tv).isShown());

        // The followers tab click left ButterKnife's debouncer off. Without this idle, the follow
        // click below would be ignored.
        shadowOf(Looper.getMainLooper()).idle();
        profile.findViewById(R.id.follow_btn).performClick();
        // A guest who taps follow is sent to OPGuideActivity instead of following.
        Intent guide = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(OPGuideActivity.class.getName(), guide.getComponent().getClassName());

        // back from signing in as the special user, the page made without a chat badge resumes
        OPStart.signIn("13800000080", "secret80");
        // Pause first so the resume below is a proper lifecycle pair. No assertion follows: the
        // test passes if resuming with the new session raises nothing.
        pause(profile);
        new Instrumentation().callActivityOnResume(profile);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void tapsBeforeTheProfileHasLoadedDoNothing() {
        OPStart.signIn("13800000080", "secret80");
        // a profile that never loads, as one whose request has not returned yet
        Activity profile = OPStart.start(new Intent(RuntimeEnvironment.getApplication(), OPProfileActivity.class).putExtra("user_id", "nobody"));
        // No looper runs between these taps, so clicks are re-enabled before each. Otherwise only
        // the first tap would reach its listener.
        for (int id : new int[] {R.id.avatar_iv, R.id.vip_layout, R.id.chat_btn}) {
            OPStart.enableClicks();
            profile.findViewById(id).performClick();
        }
        // A null here means none of the three taps started any activity.
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void followIsSentOnLeavingAndUnfollowGoesThroughTheDirectCall() {
        OPStart.signIn("13800000306", "ppass6");
        Activity profile = open("pu8");
        assertEquals("1", tab(profile, R.id.followers_tab));
        // The follow shows at once, before any request: the label changes and the followers count
        // goes from 1 to 2.
        profile.findViewById(R.id.follow_btn).performClick();
        assertEquals("已关注", text(profile, R.id.follow_btn));
        assertEquals("2", tab(profile, R.id.followers_tab));
        // The change is sent only on pause. await polls the server's follows row for pu6, the
        // account signed in above, until pu8 appears.
        pause(profile);
        OPStart.await(() -> ids("follows", "pu6").contains(id("pu8")));
        // A freshly opened pu8 page loads its follow state from the server, so it must also show
        // the followed label.
        assertEquals("已关注", text(open("pu8"), R.id.follow_btn));

        // back on the first page, unfollowing is sent when leaving it again
        new Instrumentation().callActivityOnResume(profile);
        shadowOf(Looper.getMainLooper()).idle();
        // A second tap undoes the follow locally, and the count goes back from 2 to 1.
        profile.findViewById(R.id.follow_btn).performClick();
        assertEquals("关注", text(profile, R.id.follow_btn));
        assertEquals("1", tab(profile, R.id.followers_tab));
        pause(profile);
        OPStart.await(() -> !ids("follows", "pu6").contains(id("pu8")));

        // the action service unfollows too, with the same body as its follow
        ids("follows", "pu6").add(id("pu8"));
        // The add above re-inserts pu8 straight into the store. This works only because ids
        // returns the live row once it exists, so the direct unfollowUser call has something to
        // remove.
        OPUserActionRequestBody body = new OPUserActionRequestBody();
        body.setFollows(Collections.singletonList("pu8"));
        // onError turns a failed call into an AssertionError wherever the callback runs.
        // onResponse needs no checks because the store is polled afterwards.
        OPActionRequester.getActionService().unfollowUser("pu6", body, new OPCallback<Response>() {
            @Override
            public void onResponse(Response response, String json) {
            }

            @Override
            public void onError(OPError error) {
                throw new AssertionError(error.getErrorMessage());
            }
        });
        OPStart.await(() -> !ids("follows", "pu6").contains(id("pu8")));
    }

    @Test
    public void menuBlocksUnblocksAndReports() {
        OPStart.signIn("13800000307", "ppass7");
        Activity profile = open("pu4");
        profile.findViewById(R.id.menu_btn).performClick();
        // Item 0 of the profile menu blocks the user. The label change and the server's blocks row
        // for pu7 confirm it.
        pickSheetItem(0);
        OPStart.await(() -> text(profile, R.id.follow_btn).equals("已拉黑"));
        assertTrue(ids("blocks", "pu7").contains(id("pu4")));
        // The block is also recorded in the local session, not only on the server.
        assertTrue(OPUserSession.isBlocked("pu4"));

        // a blocked user's follow button offers the block menu again, now to unblock
        profile.findViewById(R.id.follow_btn).performClick();
        // On the follow button of a blocked user, the same first item now unblocks. This clears
        // both the server row and the session flag.
        pickSheetItem(0);
        OPStart.await(() -> text(profile, R.id.follow_btn).equals("关注"));
        assertFalse(ids("blocks", "pu7").contains(id("pu4")));
        assertFalse(OPUserSession.isBlocked("pu4"));

        profile.findViewById(R.id.menu_btn).performClick();
        // The first pick opens the report reasons, and the second picks the reason at position 1.
        // That reason is stored with reason_type 2 and its text, so position 1 maps to type 2.
        pickSheetItem(1);
        pickSheetItem(1);
        OPStart.await(() -> "举报成功".equals(ShadowToast.getTextOfLatestToast()));
        boolean reported = false;
        // The row keys are not known to the test, so every accusation is scanned. |= keeps
        // reported true once any row matches reporter pu7, reason type and text, and reported user
        // pu4.
        for (Map.Entry<String, JsonElement> row : server.store().getAsJsonObject("accusations").entrySet()) {
            JsonObject accusation = row.getValue().getAsJsonObject();
            reported |= accusation.get("user").getAsString().equals("pu7") && accusation.get("reason_type").getAsInt() == 2
                    && accusation.get("reason").getAsString().equals("广告骚扰")
                    && accusation.has("user_id") && accusation.get("user_id").getAsString().equals("pu4");
        }
        assertTrue(reported);
    }

    @Test
    public void ownVipPageShowsAlertAndBubbleOnceAndOpensSettings() {
        OPStart.signIn("13800000301", "ppass1");
        // the profile deep link opens it with no user id: the signed-in user's own page
        Activity own = OPStart.start(new Intent(RuntimeEnvironment.getApplication(), OPProfileActivity.class));
        // With no user_id extra, the page loads the signed-in user, so waiting for that nickname
        // proves the own page opened.
        OPStart.await(() -> text(own, R.id.nickname_tv).equals("沈默"));
        // On the own page, the subscribed tab appears with count 0, while follow and apply-for-VIP
        // are hidden for this VIP account.
        assertTrue(own.findViewById(R.id.topic_subscribed_tab).isShown());
        assertEquals("0", tab(own, R.id.topic_subscribed_tab));
        assertFalse(own.findViewById(R.id.follow_btn).isShown());
        assertFalse(own.findViewById(R.id.apply_vip_tv).isShown());
        // The first visit adds the VIP alert fragment under this tag, and shows the own-page
        // bubble.
        assertTrue(((FragmentActivity) own).getSupportFragmentManager().findFragmentByTag("vipAlertDialogFragment") != null);
        assertTrue(bubbleShown(own.getString(R.string.profile_prompt_vip_to_myself)));

        // A second visit adds no alert. bubbles() counts windows of every activity, so a count
        // still at 1 means the new page added no bubble.
        Activity again = open(OPUserSession.getUserId());
        assertTrue(((FragmentActivity) again).getSupportFragmentManager().findFragmentByTag("vipAlertDialogFragment") == null);
        assertEquals(1, bubbles(own.getString(R.string.profile_prompt_vip_to_myself)));

        again.findViewById(R.id.menu_btn).performClick();
        // follow(again, 0) runs due main-looper work and starts queued activities. The menu on the
        // own page leads to the settings.
        assertTrue(OPStart.follow(again, 0) instanceof OPSettingActivity);
    }

    @Test
    public void ordinaryViewerSeesVipBubbleOnceAndFromTheVipLinkAndAppliesOnOwnPage() throws Exception {
        OPStart.signIn("13800000302", "ppass2");
        // The expected prompt is the profile's nickname followed by the string resource.
        String prompt = "沈默" + RuntimeEnvironment.getApplication().getString(R.string.profile_prompt_ordinary_to_vip);
        open("pu1");
        assertEquals(1, bubbles(prompt));
        open("pu1");
        // Two plain visits give one bubble in total, so it is shown once only.
        assertEquals(1, bubbles(prompt));

        // a DeepShare link of type 3 (VIP) opens the profile with its bubble
        String data = URLEncoder.encode("{\"type\":3,\"id\":\"pu1\"}", "UTF-8");
        // The JSON is URL-encoded into the inapp_data query parameter. follow starts the profile
        // that OPDeepShareActivity launches from it.
        Activity share = OPStart.start(new Intent(Intent.ACTION_VIEW, Uri.parse("eldatia://open?inapp_data=" + data))
                .setClass(RuntimeEnvironment.getApplication(), OPDeepShareActivity.class));
        Activity linked = OPStart.follow(share, 0);
        OPStart.await(() -> text(linked, R.id.nickname_tv).equals("沈默"));
        // The count rises from 1 to 2: a page opened from the VIP link shows the bubble again.
        assertEquals(2, bubbles(prompt));

        // pu2 is the signed-in viewer's own page, which offers applying for VIP.
        Activity own = open("pu2");
        own.findViewById(R.id.apply_vip_tv).performClick();
        Intent web = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(OPWebActivity.class.getName(), web.getComponent().getClassName());
        assertTrue(web.getStringExtra("web_url").contains("vip-apply"));

        // the bubble of the own page applies as well
        shadowOf(Looper.getMainLooper()).idle();
        // The looper idle above re-enables clicks. Tapping the VIP area shows the own-page bubble,
        // whose action button opens the same apply URL.
        own.findViewById(R.id.vip_layout).performClick();
        bubble(own.getString(R.string.profile_prompt_vip_to_myself)).findViewById(R.id.action_btn).performClick();
        web = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertTrue(web.getStringExtra("web_url").contains("vip-apply"));
    }

    @Test
    public void collectionWallShowsSubscribersOrSpectatorsAndOpensTheirProfiles() {
        OPStart.signIn("13800000302", "ppass2");
        // the topic as the topic screen holds it when the subscriber count is tapped
        OPTopicDetailModel topic = new Gson().fromJson("{\"id\":\"pt2\",\"pv\":7,\"events\":["
                + "{\"action\":\"comment\",\"spectator\":{\"id\":\"pu4\",\"nickname\":\"叶四\"}}]}", OPTopicDetailModel.class);
        // The pu8 page only serves as a running activity to start the collection wall from.
        Activity from = open("pu8");
        OPActivityManager.startCollectionWall(from, topic, OPActivityManager.LOAD_TYPE_USERS);
        Activity wall = OPStart.follow(from, 0);
        // The subscriber list loads from the server. A title starting with 2人 means two users
        // arrived.
        OPStart.await(() -> text(wall, R.id.title_toolbar_tv).startsWith("2人"));
        RecyclerView grid = (RecyclerView) wall.findViewById(R.id.collection_rv);
        shadowOf(Looper.getMainLooper()).idle();
        // Position 1 of the subscriber grid is pu4. Tapping its face starts a profile with that
        // user_id.
        grid.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.event_action_face_btn).performClick();
        assertEquals("pu4", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getStringExtra("user_id"));

        OPActivityManager.startCollectionWall(wall, topic, OPActivityManager.LOAD_TYPE_EVENTS);
        Activity spectators = OPStart.follow(wall, 0);
        // In events mode, the title comes from the topic's pv: pv 7 gives 7观众收看 without any server
        // call.
        assertEquals("7观众收看", text(spectators, R.id.title_toolbar_tv));
        RecyclerView events = (RecyclerView) spectators.findViewById(R.id.collection_rv);
        shadowOf(Looper.getMainLooper()).idle();
        // One item matches the single comment event in the topic JSON. Its spectator is pu4, whose
        // profile the face button opens.
        assertEquals(1, events.getAdapter().getItemCount());
        events.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.event_action_face_btn).performClick();
        assertEquals("pu4", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getStringExtra("user_id"));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void avatarPhotoZoomsSavesOnLongPressAndClosesOnTap() throws Exception {
        FrescoOnHeap.install();
        // The store is edited before open, so the fetched profile already points its avatar at a
        // real PNG served by the local server.
        server.store().getAsJsonObject("users").getAsJsonObject("pp1")
                .addProperty("avatar", System.getProperty("eldatia.api.endpoint") + "/files/splash.png");
        Activity profile = open("pp1");
        profile.findViewById(R.id.avatar_iv).performClick();
        Activity photo = OPStart.follow(profile, 0);
        ImageView image = (ImageView) photo.findViewById(R.id.image_iv);
        // The image loads asynchronously, so wait until the photo view has a drawable.
        OPStart.await(() -> image.getDrawable() != null);

        float x = image.getWidth() / 2f;
        float y = image.getHeight() / 2f;
        // Two taps in quick succession, each followed by 50 ms of looper time, form a double tap.
        // The one-second idle lets the zoom finish before the scale is checked to exceed 1.
        touch(image, MotionEvent.ACTION_DOWN, x, y);
        touch(image, MotionEvent.ACTION_UP, x, y);
        touch(image, MotionEvent.ACTION_DOWN, x, y);
        touch(image, MotionEvent.ACTION_UP, x, y);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(((PhotoView) image).getScale() > 1f);

        // Holding down for a second before lifting is a long press, which opens the save dialog.
        touch(image, MotionEvent.ACTION_DOWN, x, y);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        touch(image, MotionEvent.ACTION_UP, x, y);
        Dialog save = ShadowDialog.getLatestDialog();
        Button saveBtn = find(save.getWindow().getDecorView(), Button.class);
        assertEquals("保存到手机", saveBtn.getText().toString());
        saveBtn.performClick();
        // Saving ends with a media-scanner broadcast whose data URI is the saved file. await waits
        // for it because the save finishes off the main thread.
        OPStart.await(() -> !shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().isEmpty());
        Intent scan = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
        Bitmap saved = BitmapFactory.decodeFile(scan.getData().getPath());
        // The saved file is expected to be exactly as wide as the image view.
        assertEquals(image.getWidth(), saved.getWidth());

        // A single tap followed by a second with no further touch is not a double tap, so the
        // photo screen finishes.
        touch(image, MotionEvent.ACTION_DOWN, x, y);
        touch(image, MotionEvent.ACTION_UP, x, y);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(photo.isFinishing());
    }

    // ---------------------------------------------------------------- helpers

    static void touch(View view, int action, float x, float y) {
        // Down time and event time are both now, with meta state 0.
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
        // Idling 50 ms moves the looper clock forward, so consecutive touches are 50 ms apart and
        // posted gesture callbacks can run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    /** How many bubbles are showing (popup windows) with the prompt. */
    static int bubbles(String prompt) {
        int n = 0;
        WindowManager windows = (WindowManager) RuntimeEnvironment.getApplication().getSystemService(Context.WINDOW_SERVICE);
        // Every root view in the window manager is checked, including activity windows. Only those
        // holding a prompt_tv with exactly this text, and shown, count.
        for (View root : ((ShadowWindowManagerImpl) Shadow.extract(windows)).getViews()) {
            TextView promptTv = (TextView) root.findViewById(R.id.prompt_tv);
            n += promptTv != null && root.isShown() && promptTv.getText().toString().equals(prompt) ? 1 : 0;
        }
        return n;
    }

    /** The bubble showing with the prompt, or null. */
    static View bubble(String prompt) {
        WindowManager windows = (WindowManager) RuntimeEnvironment.getApplication().getSystemService(Context.WINDOW_SERVICE);
        // This uses the same match as bubbles() but returns the first root found, so with several
        // matches the earliest registered window wins.
        for (View root : ((ShadowWindowManagerImpl) Shadow.extract(windows)).getViews()) {
            TextView promptTv = (TextView) root.findViewById(R.id.prompt_tv);
            if (promptTv != null && root.isShown() && promptTv.getText().toString().equals(prompt)) {
                return root;
            }
        }
        return null;
    }

    static boolean bubbleShown(String prompt) {
        return bubbles(prompt) > 0;
    }

    /** Opens a user's profile as OPActivityManager.startProfileByUserId does and waits for it. */
    static Activity open(String userId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OPProfileActivity.class).putExtra("user_id", userId);
        Activity profile = OPStart.start(intent);
        // A non-empty nickname marks the profile as loaded. Otherwise OPStart.await fails after 30
        // seconds.
        OPStart.await(() -> !text(profile, R.id.nickname_tv).isEmpty());
        return profile;
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static String text(View view, int id) {
        // A null view gives "", so await conditions can poll rows that are not laid out yet.
        return view == null ? "" : ((TextView) view.findViewById(id)).getText().toString();
    }

    static String tab(Activity profile, int id) {
        return text(profile.findViewById(id), R.id.tab_title_tv);
    }

    /** The row at a position of the profile's list, once laid out. */
    static View row(Activity profile, int position) {
        // Idle first so pending adapter updates and layout run. The holder is null when that
        // position is not laid out.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView.ViewHolder holder = ((RecyclerView) profile.findViewById(R.id.content_rv)).findViewHolderForAdapterPosition(position);
        return holder == null ? null : holder.itemView;
    }

    /** Picks an item of the bottom sheet in front by its position. */
    static void pickSheetItem(int position) {
        // This assumes the most recently shown dialog is the sheet. The first AdapterView inside
        // its window is the item list.
        Dialog sheet = ShadowDialog.getLatestDialog();
        AdapterView<?> list = find(sheet.getWindow().getDecorView(), AdapterView.class);
        // The item's id is looked up at the same position. The idle afterwards runs whatever the
        // item's listener posted.
        list.performItemClick(list.getChildAt(position), position, list.getItemIdAtPosition(position));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * This is a depth-first, pre-order search that returns the first view of the type, or null if
     * there is none.
     */
    static <T> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Leaves the screen: the profile sends a changed follow state in onPause. */
    static void pause(Activity activity) {
        // onPause is called directly, so the profile's follow change is sent without finishing or
        // stopping the activity.
        new Instrumentation().callActivityOnPause(activity);
    }

    JsonArray ids(String table, String userId) {
        JsonObject rows = server.store().getAsJsonObject(table);
        // When the row exists, the live array is returned, so adds write into the store. Otherwise
        // a detached empty array is returned, and changes to it are lost.
        return rows.has(userId) ? rows.getAsJsonArray(userId) : new JsonArray();
    }

    /**
     * JsonPrimitive equality compares values, so contains() matches ids stored as JSON strings.
     */
    static JsonPrimitive id(String id) {
        return new JsonPrimitive(id);
    }
}

/*
 * Drives the topic screen end to end against the local API server. Each test starts the screen
 * through the starters the app uses, waits for it to load, acts on its views, and checks both the
 * screen and the server's stored rows. Throughout, click and until run the main looper by hand,
 * and helpers that read or change the store take the server's lock. Results of activities started
 * for a result are handed back explicitly. Screens opened by open are kept in a static list and
 * closed after each test.
 */
package com.eldatia.open;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.airbnb.deeplinkdispatch.DeepLink;
import com.cocosw.bottomsheet.BottomSheet;
import com.eldatia.open.data.db.OPTopicSession;
import com.eldatia.open.data.model.OPCommentModel;
import com.eldatia.open.data.model.OPProgramModel;
import com.eldatia.open.data.model.OPPushModel;
import com.eldatia.open.data.model.OPTopicDetailModel;
import com.eldatia.open.presentation.OPActivityManager;
import com.eldatia.open.presentation.activity.OPApplyManagerActivity;
import com.eldatia.open.presentation.activity.OPCollectionWallActivity;
import com.eldatia.open.presentation.activity.OPHistoryStatementActivity;
import com.eldatia.open.presentation.activity.OPProfileActivity;
import com.eldatia.open.presentation.activity.OPProgramActivity;
import com.eldatia.open.presentation.activity.OPShareStatementActivity;
import com.eldatia.open.presentation.activity.OPShareTopicActivity;
import com.eldatia.open.presentation.activity.OPSpeakerActivity;
import com.eldatia.open.presentation.activity.OPStatementTextDialogActivity;
import com.eldatia.open.presentation.activity.OPTopicActivity;
import com.eldatia.open.presentation.activity.OPTopicSettingActivity;
import com.eldatia.open.service.OPPushManager;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import de.keyboardsurfer.android.widget.crouton.Crouton;


import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import apiserver.OPApiServer;

/** The topic screen, each part started the way the app starts it. */
@RunWith(RobolectricTestRunner.class)
public class TopicTest {
    /**
     * The API server of the current test. Its monitor is the lock that holds back its answers and
     * guards every change the tests make to its store.
     */
    static OPApiServer server;
    /** The topic screens a test opened; their polling and playback timers outlive the test. */
    static final List<ActivityController<OPTopicActivity>> screens = new ArrayList<>();

    @Before
    public void startServer() throws Exception {
        // A fresh start per test; TopicRulesTest reaches this same static field by calling this
        // method.
        server = OPApiServer.start();
        OPStart.enableClicks();
        // notices of an earlier test's screen would hold up the queue of the one notice view
        Crouton.cancelAllCroutons();
    }

    @After
    public void closeScreens() {
        // Each screen is closed so its activity leaves the resumed state before the next test
        // starts. The list is then cleared because it is static and would otherwise grow across
        // tests.
        for (ActivityController<OPTopicActivity> screen : screens) {
            screen.close();
        }
        screens.clear();
    }

    /** Clicks a view and lets the looper run what the click posted for now. */
    static void click(View view) {
        // The view must be enabled and performClick must report a handled click. A click on a
        // disabled view or one without a listener therefore fails here rather than doing nothing.
        assertTrue(view.isEnabled());
        assertTrue(view.performClick());
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        // Unlike until, this drains the looper completely, so all work the click queued for now
        // has run before the caller checks the screen.
        while (!looper.isIdle()) {
            looper.runOneTask();
        }
    }

    /** Runs a starter of the app from a plain screen and shows the topic it opens, loaded. */
    static ActivityController<OPTopicActivity> open(Consumer<Activity> starter) {
        // A plain activity serves as the caller, so the starter's startActivity is only recorded
        // by its shadow and nothing is launched.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        starter.accept(host);
        // The recorded intent, extras included, is replayed on an OPTopicActivity built by
        // Robolectric, so the screen sees exactly what the starter put in.
        Intent intent = shadowOf(host).getNextStartedActivity();
        ActivityController<OPTopicActivity> screen;
        // the server answers once the screen is up: each step of setup runs the looper to idle,
        // which would not come back while the stage plays
        synchronized (server) {
            screen = Robolectric.buildActivity(OPTopicActivity.class, intent).setup();
        }
        // Registering the screen here lets closeScreens close it after the test, even if the wait
        // below times out.
        screens.add(screen);
        // The title is filled in once the topic has been answered, so a non-empty title marks the
        // screen as loaded.
        until(() -> text(screen.get(), R.id.topic_title_tv).length() > 0);
        return screen;
    }

    /**
     * Runs the main looper one task at a time until the condition holds (15 s). The stage's
     * playback timer posts a tick per statement in real time and each tick animates the seats, so
     * a looper run to idle would only come back once the whole playback is over.
     */
    static void until(BooleanSupplier condition) {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        // The 15000 ms limit is measured in wall time because server answers come from another
        // thread, not from the looper's clock.
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            // A zero next-task time means nothing is queued on the main looper. Sleeping briefly
            // gives the server thread time to answer and post new work instead of spinning.
            if (looper.getNextScheduledTaskTime().isZero()) {
                SystemClock.sleep(10);
            } else {
                looper.runOneTask();
            }
        }
    }

    /**
     * Both overloads cast the found view to TextView, so the id must name a text view in that
     * activity or subtree; a missing id fails with a NullPointerException.
     */
    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** The activity the screen started last, with its extras, or fails. */
    static Intent started(Class<?> target) {
        // The shadow application records started activities in a queue, and each call takes the
        // oldest unread one. A later assertNull on the same queue therefore checks that nothing
        // else was started.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("nothing started", next);
        assertEquals(target.getName(), next.getComponent().getClassName());
        return next;
    }

    /** A copy of a row of a server table. */
    static JsonObject row(String table, String id) {
        synchronized (server) {
            // Reparsing the row's JSON text under the lock gives a detached copy. The caller can
            // inspect it while the server keeps changing the live row.
            return new JsonParser().parse(server.store().getAsJsonObject(table).getAsJsonObject(id).toString()).getAsJsonObject();
        }
    }

    /** Picks an item of the bottom sheet on screen by its id. */
    static void pick(int itemId) {
        Dialog sheet = null;
        // The last showing bottom sheet in the shown-dialogs list wins, so when one sheet opens
        // another, as the report menu does, the later one is searched.
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            sheet = shown instanceof BottomSheet && shown.isShowing() ? shown : sheet;
        }
        // The menu items sit in a GridView somewhere in the sheet's window, found by the
        // depth-first search below.
        GridView grid = find(sheet.getWindow().getDecorView(), GridView.class);
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            Object item = grid.getAdapter().getItem(i);
            if (item instanceof MenuItem && ((MenuItem) item).getItemId() == itemId) {
                // The item view is taken fresh from the adapter and passed with its position and
                // item id, the arguments a tap on the grid would deliver.
                grid.performItemClick(grid.getAdapter().getView(i, null, grid), i, grid.getAdapter().getItemId(i));
                return;
            }
        }
        // Reached only when no item of the sheet carries the id.
        throw new AssertionError("no item " + itemId);
    }

    static <T extends View> T find(View view, Class<T> type) {
        // Pre-order depth-first: the view itself is checked before its children, and the first
        // match in child order is returned. The result is null when the subtree holds none.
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

    /** A dialog fragment of the screen or of its stage, or null. */
    static DialogFragment shown(FragmentActivity screen, String tag) {
        Fragment fragment = screen.getSupportFragmentManager().findFragmentByTag(tag);
        // Dialogs shown by the stage live in the detail fragment's child fragment manager. The
        // activity's own manager is tried first, and for topic screens the stage's second.
        if (fragment == null && screen instanceof OPTopicActivity) {
            fragment = ((OPTopicActivity) screen).detailFragment.getChildFragmentManager().findFragmentByTag(tag);
        }
        // A fragment found under the tag that is not a DialogFragment fails this cast; none found
        // gives null.
        return (DialogFragment) fragment;
    }

    /** Waits for a dialog fragment to show and returns its dialog. */
    static Dialog dialog(FragmentActivity topic, String tag) {
        // The fragment is added before its dialog exists, so both must be present before the
        // dialog is returned.
        until(() -> shown(topic, tag) != null && shown(topic, tag).getDialog() != null);
        return shown(topic, tag).getDialog();
    }

    static boolean has(JsonObject row, String key, String id) {
        // A missing key counts as not contained. Otherwise the array is searched by JSON equality,
        // so the id must be stored as a string primitive.
        return row.has(key) && row.getAsJsonArray(key).contains(new JsonPrimitive(id));
    }

    static void post(String pushJson) {
        // The push JSON is turned into the app's push model and posted on the app's bus. The tests
        // read the notice right after calling this, without running the looper.
        OPBusProvider.getBus().post(new Gson().fromJson(pushJson, OPPushModel.class));
    }

    /** A screen's activity started for a result, created and resumed. */
    static <T extends Activity> T startedForResult(Activity from, Class<T> target, int requestCode) {
        ShadowActivity.IntentForResult next = shadowOf(from).getNextStartedActivityForResult();
        // Both the target class and the request code must match the oldest unread request of the
        // starting screen.
        assertEquals(target.getName(), next.intent.getComponent().getClassName());
        assertEquals(requestCode, next.requestCode);
        // setup takes the new activity through create, start and resume, as a real launch would.
        return Robolectric.buildActivity(target, next.intent).setup().get();
    }

    /** Hands a finished screen's result back to the screen that started it. */
    static void returnResult(Activity from, Activity finished) {
        // The result is only handed back once the finished screen has called finish.
        assertTrue(finished.isFinishing());
        ShadowActivity result = shadowOf(finished);
        // receiveResult matches the request by the finished screen's intent and delivers the
        // result code and data to the starting screen's onActivityResult.
        shadowOf(from).receiveResult(finished.getIntent(), result.getResultCode(), result.getResultIntent());
    }

    /** The item view at a position of a list, once laid out. */
    static View item(RecyclerView list, int position) {
        // The holder is null until the list has bound that position. Positions off screen need a
        // scroll first, as tests here do with scrollToPosition.
        until(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Opens the topic on its stage and waits until the given number of statements were played. */
    static ActivityController<OPTopicActivity> played(String topicId, int count) {
        // Index 0 is passed to the grandstand starter, and the detail fragment's page 0 is then
        // selected so the statements are in view.
        ActivityController<OPTopicActivity> screen = open(host -> OPActivityManager.startTopicAtGrandstand(host, topicId, 0));
        screen.get().detailFragment.selectPage(0);
        // For example, played("tl1", 2) returns when the position reads "2/4" or later and a seat
        // is highlighted. Text not yet in n/m form keeps the loop waiting instead of failing the
        // parse.
        until(() -> text(screen.get(), R.id.position_tv).matches("\\d+/\\d+")
                && Integer.parseInt(text(screen.get(), R.id.position_tv).split("/")[0]) >= count
                && highlighted(screen.get()));
        return screen;
    }

    /** Whether a seat shows a statement highlighted, i.e. playback has played one. */
    static boolean highlighted(Activity topic) {
        for (int seat : new int[]{R.id.host_statement_view, R.id.guest1_statement_view, R.id.guest2_statement_view}) {
            // Only the host seat and the first two guest seats are checked.
            if (topic.findViewById(seat).findViewById(R.id.highlight_ll).getVisibility() == View.VISIBLE) {
                return true;
            }
        }
        return false;
    }

    /** How many rows of a server table hold each given (field, text) pair. */
    static int rows(String table, String... pairs) {
        int n = 0;
        synchronized (server) {
            for (Map.Entry<String, JsonElement> row : server.store().getAsJsonObject(table).entrySet()) {
                boolean match = true;
                // Pairs alternate field name and text, so an odd count fails with an index error
                // at the last name. With no pairs, every row matches.
                for (int i = 0; i < pairs.length; i += 2) {
                    JsonElement value = row.getValue().getAsJsonObject().get(pairs[i]);
                    // The field's JSON text is searched, quotes and brackets included, so
                    // ("at_users", "u1") matches a row whose at_users is ["u1"]. A row without the
                    // field never matches.
                    match &= value != null && value.toString().contains(pairs[i + 1]);
                }
                n += match ? 1 : 0;
            }
        }
        return n;
    }

    @Test
    public void feedRowOpensTopicOnItsCoverAndNextGoesToStage() {
        OPTopicActivity topic = open(host -> OPActivityManager.startTopicById(host, "tl1")).get();
        // Opening by id lands on the cover page, not the stage.
        assertEquals(OPTopicActivity.PAGE_COVER_INDEX, topic.getVerticalIndex());
        View cover = topic.coverFragment.getView();
        assertEquals("城市漫谈", text(cover, R.id.topic_title_tv));
        assertEquals("林一（主持人）", text(cover, R.id.host_nickname_tv));
        assertEquals("直播", text(topic, R.id.tab_detail_tv));

        click(cover.findViewById(R.id.next_btn));
        // The next button moves to the detail page, where the counter ends in /4 once tl1's four
        // statements are loaded.
        assertEquals(OPTopicActivity.PAGE_DETAIL_INDEX, topic.getVerticalIndex());
        until(() -> text(topic, R.id.position_tv).endsWith("/4"));
    }

    @Test
    public void stagePlaysStatementsInTurnAndKeepsReadingPosition() {
        OPStart.signIn("13800000104", "secret4");
        ActivityController<OPTopicActivity> screen = open(host -> OPActivityManager.startTopicAtGrandstand(host, "tl1", 0));
        OPTopicActivity topic = screen.get();
        // Selecting the detail fragment's page 0 puts the statements in view; they are then played
        // one by one.
        topic.detailFragment.selectPage(0);
        // host first, then the first guest's statement highlighted in its seat
        until(() -> text(topic, R.id.position_tv).equals("2/4"));
        View guest1 = topic.findViewById(R.id.guest1_statement_view);
        assertEquals(View.VISIBLE, guest1.findViewById(R.id.highlight_ll).getVisibility());
        assertEquals("先说北京胡同", text(guest1, R.id.highlight_content_tv));
        View host = topic.findViewById(R.id.host_statement_view);
        assertEquals(View.GONE, host.findViewById(R.id.highlight_ll).getVisibility());
        assertTrue(text(host, R.id.normal_content_tv).contains("大家好，聊聊城市"));
        int keepOn = WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
        // While playing, the window carries the keep-screen-on flag; the mask isolates that one
        // bit of the window flags.
        assertEquals(keepOn, topic.getWindow().getAttributes().flags & keepOn);

        screen.pause();
        // Pausing clears the flag again.
        assertEquals(0, topic.getWindow().getAttributes().flags & keepOn);
        int played = Integer.parseInt(text(topic, R.id.position_tv).split("/")[0]);
        screen.stop().destroy();
        // The number played is saved as a time one second per statement after the base. With 2
        // played, the value is 1500000002000.
        assertEquals(1500000000000L + played * 1000, OPTopicSession.getTopicCreatedAt("tl1"));
    }

    @Test
    public void recruitJoinActionPutsSpectatorOnStage() {
        OPStart.signIn("13800000104", "secret4");
        Bundle extra = new Bundle();
        extra.putString("topic_id", "tp2");
        // Action 1 in the extras makes the screen open the declaration dialog as soon as it has
        // loaded, without a tap.
        extra.putInt("action", 1);
        OPTopicActivity topic = open(host -> OPActivityManager.startTopic(host, extra)).get();
        Dialog declaration = dialog(topic, "declarationDialogFragment");
        ((EditText) declaration.findViewById(R.id.declaration_et)).setText("我想上台");
        click(declaration.findViewById(R.id.submit_btn));
        dialog(topic, "joinedDialogFragment");
        // For this topic, submitting puts the user straight among the guests, with the declaration
        // text stored as their reason.
        assertTrue(has(row("topics", "tp2"), "guests", "tu4"));
        assertEquals("我想上台", row("topics", "tp2").getAsJsonObject("reasons").get("tu4").getAsString());
    }

    @Test
    public void applyActionOpensApplicantsForTheHost() {
        OPStart.signIn("13800000001", "secret1");
        Bundle bundle = new Bundle();
        bundle.putString("topic_id", "tl1");
        // With this action value and the host signed in, the screen starts the applicant manager
        // for request code 4104. The loaded topic is passed as a serialized extra.
        bundle.putInt("action", 263);
        OPTopicActivity topic = open(host -> OPActivityManager.startTopic(host, bundle)).get();
        ShadowActivity.IntentForResult apply = shadowOf(topic).getNextStartedActivityForResult();
        assertEquals(OPApplyManagerActivity.class.getName(), apply.intent.getComponent().getClassName());
        assertEquals(4104, apply.requestCode);
        assertEquals("tl1", ((OPTopicDetailModel) apply.intent.getSerializableExtra("topic_detail")).getId());
    }

    @Test
    public void mvpActionOpensSpeakersOfLiveTopicAndStageOfPendingOne() {
        // The push manager's starter opens the speakers page of the live topic, which started then
        // reads from the application's queue.
        open(host -> OPPushManager.openTopicWithAction(host, "tl1"));
        Intent speakers = started(OPSpeakerActivity.class);
        assertEquals("tl1", ((OPTopicDetailModel) speakers.getSerializableExtra("topic_detail")).getId());

        OPTopicActivity pending = open(host -> OPActivityManager.startTopicWithAction(host, "tp1")).get();
        assertEquals(OPTopicActivity.PAGE_DETAIL_INDEX, pending.getVerticalIndex());
        assertEquals(OPTopicActivity.TAB_DETAIL_INDEX, pending.detailFragment.getHorizontalIndex());
        // For a pending topic, the same action only selects the detail page and tab; nothing more
        // is started.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void deepLinkReadsItsActionAsText() {
        // Deep links carry the action as a string extra, unlike the integer extras of the
        // starters, so the screen must read it as text.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("eldatia://topics/tl1?action=265"))
                .setClass(RuntimeEnvironment.getApplication(), OPTopicActivity.class)
                .putExtra(DeepLink.IS_DEEP_LINK, true).putExtra("topic_id", "tl1").putExtra("action", "265");
        open(host -> host.startActivity(link));
        started(OPSpeakerActivity.class);

        // a link without ?action= opens the topic and nothing else
        Intent plain = new Intent(link).setData(Uri.parse("eldatia://topics/tl1"));
        // Copying the intent keeps the deep-link flag and the topic id; only the data and the
        // action extra are dropped.
        plain.removeExtra("action");
        open(host -> host.startActivity(plain));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void pushEventsOnOpenTopicShowNoticesThatLeadOn() {
        OPStart.signIn("13800000001", "secret1");
        // tl2 holds no wows or mentions for its host, whose notices would share the one notice view
        OPTopicActivity topic = open(host -> OPActivityManager.startTopicById(host, "tl2")).get();
        // Waiting for the position ensures the statements have loaded before any push arrives.
        until(() -> text(topic, R.id.position_tv).length() > 0);

        post("{\"event\": {\"action\": 65539, \"nickname\": \"李四\"}}");
        until(() -> topic.findViewById(R.id.notification_text_tv) != null);
        TextView notice = (TextView) topic.findViewById(R.id.notification_text_tv);
        assertEquals("李四申请参与节目！", notice.getText().toString());
        // The notice's container handles the click. For this notice, it opens the topic settings
        // for a result with the topic id.
        click((View) notice.getParent());
        ShadowActivity.IntentForResult setting = shadowOf(topic).getNextStartedActivityForResult();
        assertEquals(OPTopicSettingActivity.class.getName(), setting.intent.getComponent().getClassName());
        assertEquals("tl2", setting.intent.getStringExtra("topic_id"));

        post("{\"event\": {\"action\": 196610, \"comment\": {\"user\": {\"nickname\": \"李四\"}}}}");
        // Each push replaces the text of the same notice view, so the reference taken above stays
        // valid.
        assertEquals("李四发表了新评论", notice.getText().toString());

        post("{\"event\": {\"action\": 65552}}");
        assertEquals("恭喜！你成为本场MVP了！", notice.getText().toString());
        click((View) notice.getParent());
        // Clicking this notice leads to the speakers page.
        started(OPSpeakerActivity.class);

        // a comment mentioning nobody brings no notice; a wow does, and the next notice has its own icon again
        long now = System.currentTimeMillis();
        // Events are fed straight to the events fragment, without going through the server.
        topic.detailFragment.statementFragment.eventsFragment.updateTopic(new Gson().fromJson("{events: ["
                + "{action: 'comment', created_at: " + now + ", spectator: {nickname: '张三'}, at_users: []},"
                + "{action: 'wow', created_at: " + now + ", spectator: {nickname: '李四'}, guest: {id: 'u1'}}]}", OPTopicDetailModel.class));
        View wow = ((View) notice.getParent()).findViewById(R.id.wow_tv);
        assertEquals("李四Wow了你", notice.getText().toString());
        assertEquals(View.VISIBLE, wow.getVisibility());
        post("{\"event\": {\"action\": 65539, \"nickname\": \"李四\"}}");
        // The wow icon shows only for the wow notice, and the next notice hides it again.
        assertEquals(View.GONE, wow.getVisibility());

        // the speaker closes the achievement dialog of the closed topic before it has loaded
        DialogFragment achievement;
        // With the server held back, the dialog is found and dismissed while its request is still
        // outstanding.
        synchronized (server) {
            topic.detailFragment.statementFragment.eventsFragment.updateTopic(new Gson().fromJson("{status: 1, events: []}", OPTopicDetailModel.class));
            until(() -> topic.detailFragment.statementFragment.getChildFragmentManager().findFragmentByTag("achievementDialogFragment") != null);
            achievement = (DialogFragment) topic.detailFragment.statementFragment.getChildFragmentManager().findFragmentByTag("achievementDialogFragment");
            achievement.dismiss();
            until(() -> !achievement.isAdded());
        }
        // After the lock is released, the looper keeps running for one more second. Any late
        // answer then reaches the dismissed dialog within this test.
        long answered = System.currentTimeMillis() + 1000;
        until(() -> System.currentTimeMillis() > answered);
    }

    @Test
    public void menuFollowsSharesAndReportsTopic() {
        OPStart.signIn("13800000105", "secret5");
        OPTopicActivity topic = open(host -> OPActivityManager.startTopicById(host, "tc1")).get();
        click(topic.findViewById(R.id.menu_btn));
        // Item 9 toggles following. This pick adds the user to the topic's followers, and the same
        // pick at the end removes them.
        pick(9);
        until(() -> has(row("topics", "tc1"), "followers", "tu5"));
        assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());

        click(topic.findViewById(R.id.menu_btn));
        // Item 8 starts the share screen with the topic as an extra.
        pick(8);
        assertEquals("tc1", ((OPTopicDetailModel) started(OPShareTopicActivity.class).getSerializableExtra("topic_detail")).getId());

        click(topic.findViewById(R.id.menu_btn));
        // Item 7 opens a second sheet of reasons, and its item 2 files the report, stored with
        // reason_type 2.
        pick(7);
        pick(2);
        until(() -> "举报成功".equals(ShadowToast.getTextOfLatestToast()));
        boolean reported = false;
        // Accusation rows are scanned by content rather than looked up by id.
        for (Map.Entry<String, JsonElement> row : server.store().getAsJsonObject("accusations").entrySet()) {
            JsonObject accusation = row.getValue().getAsJsonObject();
            reported |= accusation.get("topic_id").getAsString().equals("tc1") && accusation.get("user").getAsString().equals("tu5")
                    && accusation.get("reason_type").getAsInt() == 2 && accusation.get("reason").getAsString().equals("广告骚扰");
        }
        assertTrue(reported);

        click(topic.findViewById(R.id.menu_btn));
        pick(9);
        until(() -> !has(row("topics", "tc1"), "followers", "tu5"));
        assertEquals("取消收藏成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void tabsSwitchPagesAndSettingsOpenForTheSpeaker() {
        OPStart.signIn("13800000001", "secret1");
        OPTopicActivity topic = open(host -> OPActivityManager.startTopicById(host, "tl1")).get();
        click(topic.findViewById(R.id.tab_grandstand_tv));
        // The grandstand tab shows ViewPager page 1 and the detail tab page 0.
        assertEquals(1, ((ViewPager) topic.findViewById(R.id.detail_vp)).getCurrentItem());
        click(topic.findViewById(R.id.tab_detail_tv));
        assertEquals(0, ((ViewPager) topic.findViewById(R.id.detail_vp)).getCurrentItem());

        View setting = topic.findViewById(R.id.setting_icon_btn);
        assertEquals(View.VISIBLE, setting.getVisibility());
        click(setting);
        ShadowActivity.IntentForResult started = shadowOf(topic).getNextStartedActivityForResult();
        assertEquals(OPTopicSettingActivity.class.getName(), started.intent.getComponent().getClassName());
        // Settings open for a result with request code 4102 and the topic id as a string extra.
        assertEquals(4102, started.requestCode);
        assertEquals("tl1", started.intent.getStringExtra("topic_id"));
    }

    @Test
    public void coverCardLeadsToHostAndProgramAndDragsUpToStage() {
        OPTopicActivity topic = open(host -> OPActivityManager.startTopicById(host, "tl1")).get();
        View cover = topic.coverFragment.getView();
        // Only the suffix is checked; the number of viewers is not fixed by the test.
        assertTrue(text(cover, R.id.participants_amount_tv).endsWith(" 人正在收看"));
        click(cover.findViewById(R.id.host_avatar_iv));
        assertEquals("u1", started(OPProfileActivity.class).getStringExtra("user_id"));
        assertEquals("| 城市 |", text(cover, R.id.topic_tag_tv));
        click(cover.findViewById(R.id.topic_tag_tv));
        // The tag is shown between bars, and clicking it opens the program screen with the program
        // as an extra.
        assertEquals("城市", ((OPProgramModel) started(OPProgramActivity.class).getSerializableExtra("program")).name);

        View drag = cover.findViewById(R.id.cover_view);
        // Touches go straight to the cover view. After moving up 200 px from y 1200 the cover
        // stays; after reaching y 800, 400 px in all, and lifting, the detail page shows.
        drag.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 300, 1200, 0));
        drag.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_MOVE, 300, 1000, 0));
        assertEquals(OPTopicActivity.PAGE_COVER_INDEX, topic.getVerticalIndex());
        drag.dispatchTouchEvent(MotionEvent.obtain(0, 100, MotionEvent.ACTION_MOVE, 300, 800, 0));
        drag.dispatchTouchEvent(MotionEvent.obtain(0, 150, MotionEvent.ACTION_UP, 300, 800, 0));
        assertEquals(OPTopicActivity.PAGE_DETAIL_INDEX, topic.getVerticalIndex());
    }

    @Test
    public void seatOpensStatementToWowAndComment() {
        OPStart.signIn("13800000104", "secret4");
        ActivityController<OPTopicActivity> screen = played("tl1", 2);
        screen.pause();
        OPTopicActivity topic = screen.get();
        click(topic.findViewById(R.id.host_statement_view));
        // A seat click starts the text statement dialog for request code 4101. It is built and
        // resumed here because Robolectric only records the start.
        OPStatementTextDialogActivity statement = startedForResult(topic, OPStatementTextDialogActivity.class, 4101);
        assertEquals("大家好，聊聊城市", text(statement, R.id.content_tv));
        click(statement.findViewById(R.id.wow_tv));
        // The wow is recorded in the topic session under the statement id, and exactly one wow row
        // for this user is stored on the server.
        until(() -> OPTopicSession.hasStatement("tl1s1"));
        assertEquals(1, rows("wows", "statement", "tl1s1", "user", "tu4"));

        click(statement.findViewById(R.id.comment_btn));
        // The comment button finishes the dialog with a result. That result has to be handed back
        // for the topic screen to open its comment dialog.
        returnResult(topic, statement);
        Dialog comment = dialog(topic, "commentDialogFragment");
        EditText content = (EditText) comment.findViewById(R.id.content_et);
        // The comment starts with a mention of the statement's speaker, and the stored comment
        // lists that speaker's id in at_users.
        assertEquals("@林一：", content.getText().toString());
        content.append("说得对");
        click(comment.findViewById(R.id.submit_tv));
        until(() -> rows("comments", "reply_to_statement", "tl1s1", "content", "说得对", "at_users", "u1") == 1);

        // opened without a statement, the dialog has nothing to wow
        Activity empty = Robolectric.buildActivity(OPStatementTextDialogActivity.class, new Intent().putExtras(new Bundle())).setup().get();
        assertFalse(empty.findViewById(R.id.wow_tv).isEnabled());
    }

    @Test
    public void textStatementIsSharedAsCard() {
        OPStart.signIn("13800000104", "secret4");
        // With three statements played, the first guest's seat holds the statement to be shared.
        ActivityController<OPTopicActivity> screen = played("tl1", 3);
        screen.pause();
        OPTopicActivity topic = screen.get();
        click(topic.findViewById(R.id.guest1_statement_view));
        OPStatementTextDialogActivity statement = startedForResult(topic, OPStatementTextDialogActivity.class, 4101);
        click(statement.findViewById(R.id.share_btn));
        returnResult(topic, statement);

        // The share result makes the topic screen start the share card screen with the topic as an
        // extra.
        Intent share = started(OPShareStatementActivity.class);
        assertEquals("tl1", ((OPTopicDetailModel) share.getSerializableExtra("topic_detail")).getId());
        Activity card = Robolectric.buildActivity(OPShareStatementActivity.class, share).setup().get();
        assertEquals("城市漫谈", text(card, R.id.topic_title_tv));
        assertEquals("周二", text(card, R.id.nickname_tv));
        assertEquals("先说北京胡同", text(card, R.id.content_tv));
        // The card draws a QR code image.
        assertNotNull(((ImageView) card.findViewById(R.id.qrcode_iv)).getDrawable());
        // the card goes out as a screenshot through the share client
        click(card.findViewById(R.id.share_wechat_layout));
        click(card.findViewById(R.id.cancel_btn));
        assertTrue(card.isFinishing());
    }

    @Test
    public void pollingWhileLiveBringsNewStatementsAndEvents() {
        OPTopicActivity topic = played("tl2", 1).get();
        // tl2 starts with one statement, so one played statement reads 1/1.
        assertEquals("1/1", text(topic, R.id.position_tv));
        synchronized (server) {
            // The statement and the wow are added under one hold of the lock, so no answer can see
            // one without the other.
            JsonObject statement = new JsonObject();
            statement.addProperty("topic", "tl2");
            statement.addProperty("user", "u2");
            statement.addProperty("content", "后来的发言");
            statement.addProperty("created_at", System.currentTimeMillis());
            server.store().getAsJsonObject("statements").add("tl2s2", statement);
            JsonObject wow = new JsonObject();
            wow.addProperty("topic", "tl2");
            wow.addProperty("guest", "u2");
            wow.addProperty("user", "tu5");
            wow.addProperty("created_at", System.currentTimeMillis());
            server.store().getAsJsonObject("wows").add("tl2w1", wow);
        }
        // Polling brings the new statement, which is then played in the first guest's seat.
        until(() -> text(topic, R.id.position_tv).equals("2/2"));
        assertEquals("后来的发言", text(topic.findViewById(R.id.guest1_statement_view), R.id.highlight_content_tv));
        RecyclerView events = (RecyclerView) topic.findViewById(R.id.events_rv);
        until(() -> events.getAdapter().getItemCount() == 1);
        // The spectator count text must parse as a plain number, now above three.
        assertTrue(Integer.parseInt(text(topic, R.id.amount_of_spectator_tv)) > 3);
        click(events);
        Intent wall = started(OPCollectionWallActivity.class);
        // Clicking the events list opens the wall with loadType 1; the speakers page opens it with
        // loadType 2.
        assertEquals(1, wall.getIntExtra("loadType", 0));
        assertEquals("tl2", ((OPTopicDetailModel) wall.getSerializableExtra("topic_detail")).getId());

        // a guest speaks, then one who joined since the topic loaded: both statements come
        JsonArray guests;
        synchronized (server) {
            // guests is the live array in the store, so adding tu5 changes the topic row itself.
            guests = server.store().getAsJsonObject("topics").getAsJsonObject("tl2").getAsJsonArray("guests");
            guests.add(new JsonPrimitive("tu5"));
            String[] users = {"u2", "tu5"};
            for (int i = 0; i < users.length; i++) {
                JsonObject statement = new JsonObject();
                statement.addProperty("topic", "tl2");
                statement.addProperty("user", users[i]);
                statement.addProperty("content", users[i] + "的发言");
                statement.addProperty("created_at", System.currentTimeMillis() + i);
                server.store().getAsJsonObject("statements").add("tl2s" + users[i], statement);
            }
        }
        // Both statements arrive, bringing the count to four: one from a guest known at load, one
        // from the guest added since.
        until(() -> text(topic, R.id.position_tv).endsWith("/4"));
        synchronized (server) {
            // The live array is reverted so the topic row holds its earlier guests again.
            guests.remove(new JsonPrimitive("tu5"));
        }
    }

    @Test
    public void speakerPostsFromActionsBarAndWowsThePlayedStatement() {
        OPStart.signIn("13800000002", "secret2");
        OPTopicActivity topic = played("tl3", 1).get();
        View actions = topic.detailFragment.statementFragment.actionsFragment.getView();
        // The actions bar's wow goes to the statement on stage, tl3s1, and is stored for this
        // speaker.
        click(actions.findViewById(R.id.wow_tv));
        until(() -> OPTopicSession.hasStatement("tl3s1"));
        assertEquals(1, rows("wows", "statement", "tl3s1", "user", "u2"));

        ((EditText) actions.findViewById(R.id.content_et)).setText("<b>嘉宾</b>来了");
        click(actions.findViewById(R.id.send_btn));
        until(() -> rows("statements", "topic", "tl3", "user", "u2", "content", "<b>嘉宾</b>来了") == 1);
        until(() -> text(topic.findViewById(R.id.guest1_statement_view), R.id.normal_content_tv).contains("<b>嘉宾</b>来了"));
    }

    @Test
    public void historyCommentsAndPicksTheStatementToPlayFrom() {
        OPStart.signIn("13800000105", "secret5");
        ActivityController<OPTopicActivity> screen = played("tl1", 2);
        OPTopicActivity topic = screen.get();
        click(topic.detailFragment.statementFragment.actionsFragment.getView().findViewById(R.id.history_btn));
        screen.pause();
        // The history screen is started for request code 4105 and lists tl1's four statements.
        OPHistoryStatementActivity history = startedForResult(topic, OPHistoryStatementActivity.class, 4105);
        RecyclerView list = (RecyclerView) history.findViewById(R.id.statements_rv);
        assertEquals(4, list.getAdapter().getItemCount());
        View second = item(list, 1);
        click(second.findViewById(R.id.statement_content_ll));
        click(second.findViewById(R.id.comment_icon));
        Dialog comment = dialog(history, "commentDialogFragment");
        ((EditText) comment.findViewById(R.id.content_et)).append("胡同真好");
        click(comment.findViewById(R.id.submit_tv));
        // The comment replies to the second statement, tl1s2, and is followed by a confirming
        // toast.
        until(() -> rows("comments", "user", "tu5", "reply_to_statement", "tl1s2", "content", "胡同真好") == 1);
        until(() -> "评论成功，请在看台页查看".equals(ShadowToast.getTextOfLatestToast()));

        View first = item(list, 0);
        click(first.findViewById(R.id.statement_content_ll));
        click(first.findViewById(R.id.play_icon_btn));
        // Picking play on the first statement returns a result. Once it is handed back and the
        // screen resumes, playback restarts at 1/4 with the host's seat highlighted.
        returnResult(topic, history);
        screen.resume();
        until(() -> text(topic, R.id.position_tv).equals("1/4"));
        assertEquals(View.VISIBLE, topic.findViewById(R.id.host_statement_view).findViewById(R.id.highlight_ll).getVisibility());
    }

    @Test
    public void curtainCallComesOnceAtTheEnd() {
        OPStart.signIn("13800000104", "secret4");
        ActivityController<OPTopicActivity> first = played("tc1", 2);
        dialog(first.get(), "curtainCallDialogFragment");
        // Reaching the end of a closed topic shows the curtain call dialog and records it in the
        // session for that topic.
        assertTrue(OPTopicSession.hasCurtainCall("tc1"));
        first.pause().stop().destroy();

        OPTopicActivity again = played("tc1", 2).get();
        // A second full play shows only a toast; the recorded curtain call keeps the dialog away.
        until(() -> "已播放完毕".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shown(again, "curtainCallDialogFragment"));
    }

    @Test
    public void speakersPageLetsSpectatorWowTheMvpOnceAndFollow() {
        OPStart.signIn("13800000104", "secret4");
        OPTopicActivity topic = open(host -> OPActivityManager.startTopicWithAction(host, "tp1")).get();
        View page = topic.detailFragment.speakerFragment.getView();
        assertTrue(text(topic, R.id.start_at_text_tv).startsWith("直播将于"));
        assertEquals("张三", text(page, R.id.mvp_nickname_tv));
        // The MVP's wow value starts at 3 before this user wows.
        assertEquals("3", text(page, R.id.mvp_wow_value_tv));
        ViewGroup guests = (ViewGroup) page.findViewById(R.id.guest_layout);
        assertEquals(2, guests.getChildCount());
        assertEquals("林一（主持人）", text(guests.getChildAt(0), R.id.nickname_tv));

        click(page.findViewById(R.id.mvp_wow_layout));
        // One click stores wows from this user to the MVP until three such rows exist, and the
        // shown value rises to 4. A share declaration dialog then appears and is dismissed.
        until(() -> rows("wows", "topic", "tp1", "guest", "tu3", "user", "tu4") == 3);
        assertEquals("4", text(page, R.id.mvp_wow_value_tv));
        dialog(topic, "shareDeclarationDialogFragment").dismiss();
        click(page.findViewById(R.id.mvp_wow_layout));
        // A second click adds no row.
        assertEquals(3, rows("wows", "topic", "tp1", "guest", "tu3", "user", "tu4"));

        assertEquals("1 人已围观", text(page, R.id.subscriber_count_tv));
        click(page.findViewById(R.id.action_text_tv));
        until(() -> has(row("topics", "tp1"), "followers", "tu4"));
        // Following from this page adds the user to the topic's followers and raises the count
        // from 1 to 2.
        assertEquals("2 人已围观", text(page, R.id.subscriber_count_tv));
        click(page.findViewById(R.id.subscriber_count_tv));
        assertEquals(2, started(OPCollectionWallActivity.class).getIntExtra("loadType", 0));
    }

    @Test
    public void speakersPageLetsSpeakerEditDeclaration() {
        OPStart.signIn("13800000002", "secret2");
        OPTopicActivity topic = open(host -> OPActivityManager.startTopicWithAction(host, "tp1")).get();
        View page = topic.detailFragment.speakerFragment.getView();
        // For a speaker, the action button edits the declaration.
        assertEquals("编辑宣言", text(page, R.id.action_text_tv));
        click(page.findViewById(R.id.action_text_tv));
        Dialog declaration = dialog(topic, "declarationDialogFragment");
        EditText text = (EditText) declaration.findViewById(R.id.declaration_et);
        // The dialog comes prefilled with the current text, and the saved text replaces this
        // user's reason on the server.
        assertEquals("我正在和OPEN大拿同台开腔，请支持我", text.getText().toString());
        text.setText("周二来了");
        click(declaration.findViewById(R.id.submit_btn));
        until(() -> "编辑成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("周二来了", row("topics", "tp1").getAsJsonObject("reasons").get("u2").getAsString());
    }

    @Test
    public void grandstandListsLatestCommentsAndPostsReplies() {
        OPStart.signIn("13800000105", "secret5");
        OPTopicActivity topic = open(host -> OPActivityManager.startTopicAtGrandstand(host, "tg1", 0)).get();
        RecyclerView list = (RecyclerView) topic.findViewById(R.id.grandstand_rv);
        until(() -> list.getAdapter().getItemCount() == 3);
        View newest = item(list, 1);
        // The newest comment sits at position 1.
        assertEquals("@周二：同意你的说法", text(newest, R.id.content_tv));
        // The comment's menu button puts a mention of its author into the grandstand input.
        click(newest.findViewById(R.id.menu_btn));
        View stand = topic.detailFragment.grandstandFragment.getView();
        EditText input = (EditText) stand.findViewById(R.id.comment_et);
        assertEquals("@李四：", input.getText().toString());
        input.append("我也同意");
        click(stand.findViewById(R.id.send_btn));
        // The reply is stored against comment tg1c2 and then shown at position 1, quoting the
        // comment it answers.
        until(() -> rows("comments", "user", "tu5", "reply_to_comment", "tg1c2", "content", "我也同意") == 1);
        until(() -> list.getAdapter().getItemCount() == 4);
        View reply = item(list, 1);
        assertEquals("我也同意", text(reply, R.id.content_tv));
        assertEquals("李四：同意你的说法", text(reply, R.id.replay_to_content_tv));

        // an empty list of mentioned users mentions nobody
        topic.appendComments(Collections.singletonList(new Gson().fromJson("{content: '随便说说', user: {id: 'tu4'}, at_users: []}", OPCommentModel.class)));
        list.scrollToPosition(4);
        assertEquals("随便说说", text(item(list, 4), R.id.content_tv));
    }

    @Test
    public void inboxOpensGrandstandOnMyMentionsThenMyWows() {
        OPStart.signIn("13800000002", "secret2");
        // Index 1 opens the grandstand on this user's mentions, which list two items here.
        OPTopicActivity topic = open(host -> OPActivityManager.startTopicAtGrandstand(host, "tg1", 1)).get();
        RecyclerView list = (RecyclerView) topic.findViewById(R.id.grandstand_rv);
        until(() -> list.getAdapter().getItemCount() == 2);
        assertEquals("@周二：同意你的说法", text(item(list, 1), R.id.content_tv));

        // The wow tab in the list's first row switches to wows of this user. A multi-wow entry
        // comes before a single one.
        click(item(list, 0).findViewById(R.id.wow_tab_tv));
        until(() -> list.getAdapter().getItemCount() == 3 && item(list, 1).findViewById(R.id.action_text_tv) != null);
        assertEquals("李四", text(item(list, 1), R.id.nickname_tv));
        assertEquals("Wow了你2次", text(item(list, 1), R.id.action_text_tv));
        assertEquals("Wow了你", text(item(list, 2), R.id.action_text_tv));
    }
}

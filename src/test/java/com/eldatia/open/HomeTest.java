/*
 * Drives the app under Robolectric through the home feed, recruits, search, web page, crash
 * screen, deep links and push, each test against its own OPApiServer. The static helpers, shared
 * with HomeRulesTest, turn lists into plain text: row binds a fresh holder from a RecyclerView's
 * adapter, texts joins the visible TextViews of a view tree with '|', and rows and find search
 * that text. Screens a step starts are only recorded, and next pops them in order. Work posted to
 * the main looper runs when a helper such as click, frames or pull idles it.
 */
package com.eldatia.open;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.airbnb.deeplinkdispatch.DeepLinkActivity;
import com.eldatia.open.data.db.OPUserSession;
import com.eldatia.open.data.model.OPProgramModel;
import com.eldatia.open.data.model.OPPushModel;
import com.eldatia.open.presentation.activity.OPCrashActivity;
import com.eldatia.open.presentation.activity.OPDeepShareActivity;
import com.eldatia.open.presentation.activity.OPFeedActivity;
import com.eldatia.open.presentation.activity.OPGuideActivity;
import com.eldatia.open.presentation.activity.OPInboxActivity;
import com.eldatia.open.presentation.activity.OPProfileActivity;
import com.eldatia.open.presentation.activity.OPProgramActivity;
import com.eldatia.open.presentation.activity.OPRecruitActivity;
import com.eldatia.open.presentation.activity.OPSearchActivity;
import com.eldatia.open.presentation.activity.OPSplashActivity;
import com.eldatia.open.presentation.activity.OPTopicActivity;
import com.eldatia.open.presentation.activity.OPWebActivity;
import com.eldatia.open.presentation.widget.OPExRefreshView;
import com.eldatia.open.presentation.widget.OPSliderViewPager;
import com.google.gson.JsonArray;
import com.squareup.otto.Subscribe;
import com.umeng.message.PushAgent;
import com.umeng.message.entity.UMessage;

import cat.ereza.customactivityoncrash.CustomActivityOnCrash;
import in.srain.cube.views.ptr.PtrFrameLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import apiserver.OPApiServer;

/** The home and what it opens, each from the app's start. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    /**
     * Kept per test so a test can read the server's JSON store, or hold its monitor to make it
     * wait.
     */
    OPApiServer server;

    @Before
    public void startServer() throws Exception {
        server = OPApiServer.start();
    }

    /** A restart ends the process; here the test goes on in its place. */
    @Implements(CustomActivityOnCrash.class)
    public static class ShadowCrashRestart {
        /**
         * An empty body keeps the JVM alive where the crash library would end the process on
         * restart, so the test can go on to check what was started.
         */
        @Implementation
        protected static void killCurrentProcess() {
        }
    }

    // ------------------------------------------------------------------ helpers

    /** The guest's way to the home: the guide's skip. */
    static Activity guestHome() {
        // The guide's skip starts the home, and follow turns that started intent into the running
        // activity that is returned.
        Activity guide = OPStart.launch(0);
        guide.findViewById(R.id.skip_tv).performClick();
        return OPStart.follow(guide, 0);
    }

    /** A signed-in user's way to the home: the splash. */
    static Activity home(String mobile, String password) {
        // The session is stored first, so the splash launched next finds a signed-in user.
        OPStart.signIn(mobile, password);
        return OPStart.launch(2000);
    }

    static RecyclerView list(Activity a, int id) {
        // The id names the refresh wrapper; the list inside it is the one with the adapter.
        return ((OPExRefreshView) a.findViewById(id)).getRecyclerView();
    }

    static void loaded(RecyclerView rv, int atLeast) {
        // Polls until an adapter is set and it holds at least atLeast items, so loaded(rv, 2)
        // returns once two or more rows are there, however many more arrive.
        OPStart.await(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() >= atLeast);
    }

    /** The row at a position, made and bound by the list's adapter as the list does it. */
    static View row(RecyclerView rv, int position) {
        // Each call makes a new holder detached from the screen, so two calls give two views. A
        // click on the returned view runs the listeners the adapter set while binding. A change
        // the click makes to that view, such as a subscriber count, shows on that same view.
        RecyclerView.Adapter adapter = rv.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(rv, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    /** The visible texts of every row of a list. */
    static List<String> rows(RecyclerView rv) {
        // Binds every position, not just those on screen, so the list is complete however far it
        // is scrolled.
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            rows.add(texts(row(rv, i)));
        }
        return rows;
    }

    /**
     * Returns the first row whose text contains the given text. The AssertionError lists every
     * row, so a failure shows what the list did hold.
     */
    static int find(RecyclerView rv, String text) {
        List<String> rows = rows(rv);
        for (int i = 0; i < rows.size(); i++) {
            if (rows.get(i).contains(text)) {
                return i;
            }
        }
        throw new AssertionError(text + " not in " + rows);
    }

    static String texts(View v) {
        // A GONE or INVISIBLE view adds nothing, and neither do its children.
        if (v.getVisibility() != View.VISIBLE) {
            return "";
        }
        // A TextView, buttons included, adds its text and a '|' and is not searched further. A row
        // with a visible title A and host B gives A|B|.
        if (v instanceof TextView) {
            return ((TextView) v).getText() + "|";
        }
        StringBuilder s = new StringBuilder();
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                s.append(texts(((ViewGroup) v).getChildAt(i)));
            }
        }
        return s.toString();
    }

    /** Pulls a refresh frame down by a finger; its animations take no time. */
    static void pull(PtrFrameLayout frame) {
        // With close durations of zero, the header snaps back without an animation to wait for.
        // The idle first runs anything already pending, so the gesture starts from a settled
        // frame.
        frame.setDurationToClose(0);
        frame.setDurationToCloseHeader(0);
        shadowOf(Looper.getMainLooper()).idle();
        long t = SystemClock.uptimeMillis();
        // All events share one timestamp t. The finger goes down at y 100, makes twenty moves from
        // 150 to 1100 in steps of 50, and lifts at 1100, a pull of 1000 pixels.
        frame.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
        for (int y = 150; y <= 1100; y += 50) {
            frame.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        frame.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 1100, 0));
    }

    /** Lets the screen draw a few frames (layout passes). */
    static void frames() {
        // Advances the main looper's clock by 100 ms and runs every task due by then, delayed ones
        // included.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
    }

    static Intent next() {
        // Pops the oldest started intent not yet taken, or returns null when none is left. Taking
        // it removes it, so each start is seen once.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    static Intent next(Class<?> cls) {
        Intent next = next();
        // Fails with "nothing started" before the component is read, so an empty queue doesn't end
        // in a NullPointerException.
        assertNotNull("nothing started", next);
        assertEquals(cls.getName(), next.getComponent().getClassName());
        return next;
    }

    /**
     * Clicks a view bound by ButterKnife, whose debouncing takes one click until the main looper
     * runs again (its flag is static, so a click left pending would swallow the next test's).
     */
    static void click(View v) {
        assertTrue(v.performClick());
        // Idling the looper runs the posted step that accepts clicks again. Without it, a later
        // click in this test, or in the next one, would be swallowed.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static JsonArray followers(OPApiServer server, String topicId) {
        // Read under the server's monitor so the store doesn't change during the lookup.
        synchronized (server) {
            return server.store().getAsJsonObject("topics").getAsJsonObject(topicId).getAsJsonArray("followers");
        }
    }

    // ------------------------------------------------------------------ 1. home feed

    @Test
    public void homeShowsCachedFeedsThenRefreshesAndPages() {
        // A guest reaches the home through the guide's skip.
        Activity home = guestHome();
        assertTrue(home instanceof OPFeedActivity);
        // the one-time tour, and no word from the silent update check
        assertNotNull(((FragmentActivity) home).getSupportFragmentManager().findFragmentByTag("welcomeDialogFragment"));
        assertNull(ShadowToast.getLatestToast());
        // The inbox entry stays hidden for a guest.
        assertEquals(View.GONE, home.findViewById(R.id.inbox_layout).getVisibility());
        OPExRefreshView feed = (OPExRefreshView) home.findViewById(R.id.feed_rv);
        RecyclerView rv = feed.getRecyclerView();
        loaded(rv, 2);
        List<String> firstPage = rows(rv);
        // The row at index 1 is the first topic.
        assertTrue(firstPage.get(1).startsWith("首页话题01|主持人：韩主持"));

        // load more by scrolling down: the next page by the cursor, the date group going on
        rv.scrollBy(0, 100000);
        loaded(rv, firstPage.size() + 1);
        List<String> twoPages = rows(rv);
        assertEquals(firstPage, twoPages.subList(0, firstPage.size()));
        assertEquals("首页话题11|主持人：韩主持|111|播放|", twoPages.get(firstPage.size()));

        // pull to refresh: back to the first page
        rv.scrollToPosition(0);
        pull(feed.getRefreshFrame());
        // A pull reloads from the first page, so the count drops back to the first page's size.
        OPStart.await(() -> rv.getAdapter().getItemCount() == firstPage.size());

        // the next start shows the cached feeds at once (the server holds its answers meanwhile)
        // and no tour again
        synchronized (server) {
            Activity again = OPStart.start(new Intent(home, OPFeedActivity.class));
            assertEquals(firstPage, rows(list(again, R.id.feed_rv)));
            assertNull(((FragmentActivity) again).getSupportFragmentManager().findFragmentByTag("welcomeDialogFragment"));
        }
    }

    @Test
    public void homeRowsSliderAndToolbarOpenTheirScreens() throws Exception {
        Activity home = guestHome();
        RecyclerView rv = list(home, R.id.feed_rv);
        loaded(rv, 2);
        // Drains the intent left by the guest's way in, so the checks below see only their own
        // starts.
        next();
        // the recruit slider header
        OPStart.await(() -> home.findViewById(R.id.header_vp) != null
                && ((OPSliderViewPager) home.findViewById(R.id.header_vp)).getAdapter() != null);
        OPSliderViewPager slider = (OPSliderViewPager) home.findViewById(R.id.header_vp);
        frames();
        assertTrue(texts(slider).contains("预告节目1|主持人：韩主持|"));
        slider.getChildAt(0).performClick();
        next(OPRecruitActivity.class);
        // its sliding thread stops while it is off the window, and starts again when it is back
        java.lang.reflect.Field scheduler = OPSliderViewPager.class.getDeclaredField("scheduler");
        scheduler.setAccessible(true);
        ViewGroup header = (ViewGroup) slider.getParent();
        int at = header.indexOfChild(slider);
        header.removeView(slider);
        assertTrue(((java.util.concurrent.ExecutorService) scheduler.get(slider)).isShutdown());
        header.addView(slider, at);
        assertFalse(((java.util.concurrent.ExecutorService) scheduler.get(slider)).isShutdown());
        // a single row: the topic; its avatar: the host
        View single = row(rv, 1);
        // A single row opens its topic, and its avatar opens the host's profile.
        single.performClick();
        assertEquals("hf01", next(OPTopicActivity.class).getStringExtra("topic_id"));
        single.findViewById(R.id.avatar_host_iv).performClick();
        assertEquals("hu1", next(OPProfileActivity.class).getStringExtra("user_id"));
        // a double card: each half its topic
        View card = row(rv, find(rv, "首页话题04"));
        card.performClick();
        // The double card as a whole starts nothing; only its left and right halves open their
        // topics, 04 and 05.
        assertNull(next());
        card.findViewById(R.id.left_feed_item_ll).performClick();
        assertEquals("hf04", next(OPTopicActivity.class).getStringExtra("topic_id"));
        card.findViewById(R.id.right_feed_item_ll).performClick();
        assertEquals("hf05", next(OPTopicActivity.class).getStringExtra("topic_id"));
        // the toolbar: a guest's profile and invitation go to the guide
        click(home.findViewById(R.id.profile_btn));
        next(OPGuideActivity.class);
        click(home.findViewById(R.id.invite_tv));
        next(OPGuideActivity.class);
        click(home.findViewById(R.id.search_btn));
        next(OPSearchActivity.class);
    }

    // ------------------------------------------------------------------ 2. recruits

    @Test
    public void recruitsPageSubscribeJoinAndOpen() {
        OPStart.signIn("13800000022", "secret22");
        Activity recruits = OPStart.start(new Intent(RuntimeEnvironment.getApplication(), OPRecruitActivity.class));
        RecyclerView rv = list(recruits, R.id.recruit_rv);
        // The first page brings at least five recruits, and a long scroll appends at least one
        // more, such as recruit 7.
        loaded(rv, 5);
        int firstPage = rv.getAdapter().getItemCount();
        rv.scrollBy(0, 100000);
        loaded(rv, firstPage + 1);
        assertTrue(rows(rv).toString().contains("预告节目7"));

        // subscribe and unsubscribe
        int third = find(rv, "预告节目3");
        View row = row(rv, third);
        TextView count = (TextView) row.findViewById(R.id.subscriber_count_tv);
        assertTrue(count.getText().toString().startsWith("0"));
        row.findViewById(R.id.subscribe_btn).performClick();
        // The count changes on the row at once, before the server confirms. The await then waits
        // for the signed-in id to reach the recruit's followers on the server, and the second
        // click reverses both.
        assertTrue(count.getText().toString().startsWith("1"));
        OPStart.await(() -> followers(server, "hr3").toString().contains("hu2"));
        row.findViewById(R.id.subscribe_btn).performClick();
        assertTrue(count.getText().toString().startsWith("0"));
        OPStart.await(() -> !followers(server, "hr3").toString().contains("hu2"));

        // the row opens its topic; the news strip its grandstand; the tag its program
        View first = row(rv, find(rv, "预告节目1"));
        // The first recruit's row shows its count of three news items and a listener's name.
        assertTrue(texts(first).contains("3条节目动态|韩听众（"));
        first.performClick();
        assertEquals("hr1", next(OPTopicActivity.class).getStringExtra("topic_id"));
        first.findViewById(R.id.news_layout).performClick();
        Intent grandstand = next(OPTopicActivity.class);
        // The news strip opens the topic's grandstand: vertical index 1, grandstand index 0.
        assertEquals(1, grandstand.getIntExtra("topic_vertical_index", 0));
        assertEquals(0, grandstand.getIntExtra("topic_grandstand_index", -1));
        first.findViewById(R.id.tag_tv).performClick();
        // The tag opens its program, passed as a serialized OPProgramModel.
        assertEquals("城市", ((OPProgramModel) next(OPProgramActivity.class).getSerializableExtra("program")).name);

        // the toolbar's web page
        click(recruits.findViewById(R.id.right_toolbar_btn));
        assertEquals("申请发起节目", next(OPWebActivity.class).getStringExtra("web_title"));

        // a guest's join goes to the guide
        OPUserSession.logout();
        // Drains any start the logout caused, so the check below sees only the join's.
        next();
        // The recruit list stays on screen; the row is bound again after logout, and a guest's
        // join goes to the guide.
        row(rv, third).findViewById(R.id.join_layout).performClick();
        next(OPGuideActivity.class);
    }

    // ------------------------------------------------------------------ 3. search

    @Test
    public void searchTopicsAndUsersWithPaging() {
        Activity home = guestHome();
        click(home.findViewById(R.id.search_btn));
        Activity search = OPStart.follow(home, 0);
        EditText query = (EditText) search.findViewById(R.id.search_content_et);
        RecyclerView rv = (RecyclerView) search.findViewById(R.id.search_result_rv);
        query.setText("首页话题");
        query.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The first page holds at least ten topics. The frames before each scroll let the list lay
        // out, so the scroll reaches its end.
        loaded(rv, 10);
        // the list ends soon: the next page is appended, once
        frames();
        rv.scrollBy(0, 100000);
        loaded(rv, 12);
        frames();
        rv.scrollBy(0, 100000);
        frames();
        // A second scroll to the end adds nothing more: the count stays at 12.
        assertEquals(12, rv.getAdapter().getItemCount());
        View first = row(rv, 0);
        // A topic row shows its program tag, title and summary.
        assertTrue(texts(first).contains("| 城市 ||首页话题01|首页话题01的简介|"));
        first.performClick();
        assertEquals("hf01", next(OPTopicActivity.class).getStringExtra("topic_id"));
        first.findViewById(R.id.tag_tv).performClick();
        assertEquals("城市", ((OPProgramModel) next(OPProgramActivity.class).getSerializableExtra("program")).name);

        // the user tab searches users; its first page is shorter than the topic list was, and
        // still pages on
        query.setText("搜索客");
        // The query is changed before the user tab is clicked, so the tab's search uses the new
        // words.
        click(search.findViewById(R.id.tab_user_ll));
        OPStart.await(() -> rv.getAdapter() != null && rows(rv).toString().contains("搜索客01|"));
        frames();
        rv.scrollBy(0, 100000);
        loaded(rv, 12);
        row(rv, 0).performClick();
        assertEquals("hs1", next(OPProfileActivity.class).getStringExtra("user_id"));

        click(search.findViewById(R.id.cancel_tv));
        // Cancel finishes the search screen.
        assertTrue(search.isFinishing());
    }

    // ------------------------------------------------------------------ 4. web page

    @Test
    public void webPageShowsTitleUrlAndTokenCookies() throws Exception {
        OPStart.signIn("13800000022", "secret22");
        Activity recruits = OPStart.start(new Intent(RuntimeEnvironment.getApplication(), OPRecruitActivity.class));
        click(recruits.findViewById(R.id.right_toolbar_btn));
        Activity web = OPStart.follow(recruits, 0);
        assertTrue(web instanceof OPWebActivity);
        assertEquals("申请发起节目", ((TextView) web.findViewById(R.id.title_toolbar_tv)).getText().toString());
        String url = "http://www.tvshow.example/h5/topic-apply/index.html";
        // The web screen loads the page fixed for the apply title, and before that gives the
        // page's cookies the session's token and user id.
        assertEquals(url, shadowOf((WebView) web.findViewById(R.id.web_view)).getLastLoadedUrl());
        String cookies = CookieManager.getInstance().getCookie(url);
        assertTrue(cookies, cookies.contains("access_token=" + OPUserSession.getToken()));
        assertTrue(cookies, cookies.contains("user_id=hu2"));
        // the asset pages ship with the app
        web.getAssets().open("op_contract.html").close();
        web.getAssets().open("op_privacy.html").close();
    }

    // ------------------------------------------------------------------ 5. crash screen

    @Test
    @Config(shadows = ShadowCrashRestart.class, instrumentedPackages = "cat.ereza.customactivityoncrash")
    public void crashScreenRestartsUpToItsLimitThenWaits() {
        Activity home = guestHome();
        // Shows that the app configured the crash library: the crash screen for errors, the splash
        // for restarts.
        assertEquals(OPCrashActivity.class, CustomActivityOnCrash.getErrorActivityClass());
        assertEquals(OPSplashActivity.class, CustomActivityOnCrash.getRestartActivityClass());
        // the crash handler is one per JVM, installed by the first test's app: installed anew for
        // this app, as OPApp installs it
        Thread.setDefaultUncaughtExceptionHandler(null);
        CustomActivityOnCrash.install(RuntimeEnvironment.getApplication());
        // a crash: the library's handler opens the crash screen
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), new IllegalStateException("boom"));
        Intent crash = next(OPCrashActivity.class);
        // The first three crashes in a row each finish at once and restart through the splash,
        // with the stored count going 1, 2, 3.
        for (int i = 1; i <= 3; i++) {
            Activity screen = OPStart.start(crash);
            assertTrue(screen.isFinishing());
            next(OPSplashActivity.class);
            assertEquals(i, OPUserSession.getCrashCount());
        }
        // the fourth in a row stays, for the user to restart (the count starts over) or close
        Activity screen = OPStart.start(crash);
        assertFalse(screen.isFinishing());
        assertNull(next());
        // The restart button opens the splash and sets the count back to 0, so the next crash
        // screen restarts by itself again.
        click(screen.findViewById(R.id.restart_btn));
        next(OPSplashActivity.class);
        assertEquals(0, OPUserSession.getCrashCount());
        Activity again = OPStart.start(crash);
        next(OPSplashActivity.class);
        // With the count at 3 the next screen stays; ignore closes it and starts nothing.
        OPUserSession.setCrashCount(3);
        Activity last = OPStart.start(crash);
        click(last.findViewById(R.id.ignore_btn));
        assertTrue(last.isFinishing());
        assertNull(next());
    }

    // ------------------------------------------------------------------ 6. deep links

    @Test
    public void deepLinksOpenTopicAndProfiles() {
        Intent topic = link("eldatia://topics/hf01");
        assertEquals("hf01", topic.getStringExtra("topic_id"));
        // The action extra is absent here, so the default of "0" is read; a link's query
        // parameters arrive as strings, as in "265" below.
        assertTrue(topic.getBooleanExtra("is_deep_link_flag", false));
        assertEquals("0", topic.getExtras().getString("action", "0"));
        assertEquals("265", link("eldatia://topics/hf02?action=265").getStringExtra("action"));
        assertEquals("hu1", link("eldatia://users/hu1").getStringExtra("user_id"));
        Intent vip = link("eldatia://profile?open_vip_popup=1");
        assertEquals(OPProfileActivity.class.getName(), vip.getComponent().getClassName());
        // The VIP query parameter reaches the profile as the string "1".
        assertEquals("1", vip.getStringExtra("show_vip"));

        // deferred links
        assertEquals("hf01", deferred("{\"type\":1,\"id\":\"hf01\"}", OPTopicActivity.class).getStringExtra("topic_id"));
        assertEquals("hu1", deferred("{\"type\":2,\"id\":\"hu1\"}", OPProfileActivity.class).getStringExtra("user_id"));
        Intent vipProfile = deferred("{\"type\":3,\"id\":\"hu1\"}", OPProfileActivity.class);
        assertEquals("1", vipProfile.getStringExtra("show_vip"));
        assertEquals("hu1", vipProfile.getStringExtra("user_id"));
        // With no data at all, the share screen opens the home.
        deferred(null, OPFeedActivity.class);
    }

    /** Opens a link as Android does: the activity whose intent filter takes it. */
    static Intent link(String uri) {
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(uri)).addCategory(Intent.CATEGORY_BROWSABLE);
        // Resolved through the package manager, so the test exercises the manifest's intent filter
        // rather than naming the target itself.
        android.content.pm.ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(view, 0);
        assertEquals(DeepLinkActivity.class.getName(), info.activityInfo.name);
        Activity dispatcher = OPStart.start(view.setClassName(RuntimeEnvironment.getApplication(), info.activityInfo.name));
        // The dispatcher finishes once it has started the screen, and the returned intent is that
        // start.
        assertTrue(dispatcher.isFinishing());
        return next();
    }

    static Intent deferred(String inappData, Class<?> opens) {
        // With null data the link has no query at all, not an empty one.
        String uri = "eldatia://deepshare" + (inappData == null ? "" : "?inapp_data=" + Uri.encode(inappData));
        Activity share = OPStart.start(new Intent(Intent.ACTION_VIEW, Uri.parse(uri))
                .setClass(RuntimeEnvironment.getApplication(), OPDeepShareActivity.class));
        // Lets the share screen finish its posted work before checking that it is finishing.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(share.isFinishing());
        return next(opens);
    }

    // ------------------------------------------------------------------ 7. push

    @Test
    public void pushClicksOpenScreensAndMessagesReachTheBus() throws Exception {
        home("13800000022", "secret22");
        // Drains the start left by the splash.
        next();
        UMessage mvp = new UMessage();
        mvp.custom = "{\"title\":\"节目\",\"event\":{\"action\":65552,\"topic_id\":\"hf02\"}}";
        PushAgent.getInstance(RuntimeEnvironment.getApplication()).handleClick(mvp);
        Intent topic = next(OPTopicActivity.class);
        assertEquals("hf02", topic.getStringExtra("topic_id"));
        assertEquals(265, topic.getIntExtra("action", 0));
        // The push click is handled outside any activity, where Android needs a new task to start
        // one.
        assertTrue((topic.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        // an arriving message is posted on the bus, on the main thread
        final List<OPPushModel> received = new ArrayList<>();
        // Otto finds the subscriber by its @Subscribe method and the OPPushModel parameter type.
        Object screen = new Object() {
            @Subscribe
            public void onPushEvent(OPPushModel model) {
                received.add(model);
            }
        };
        OPBusProvider.getBus().register(screen);
        try {
            // handleMessage runs on its own thread, like a push service would. The await that
            // follows lets the main looper deliver the post, showing it reaches the subscriber on
            // the main thread.
            Thread pushService = new Thread(() -> PushAgent.getInstance(RuntimeEnvironment.getApplication()).handleMessage(mvp));
            pushService.start();
            pushService.join();
            OPStart.await(() -> !received.isEmpty());
            assertEquals(65552, received.get(0).getEvent().getAction());
            assertEquals("节目", received.get(0).getTitle());
        } finally {
            // Unregistered in finally, so the subscriber leaves the bus even when an assertion
            // fails.
            OPBusProvider.getBus().unregister(screen);
        }
    }
}

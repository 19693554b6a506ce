/*
 * Checks the rules the topic screen depends on. These cover what the top bar shows for each topic
 * state and role, how an empty seat of a live topic takes an application, and how the image
 * statement dialog opens. They also cover how the screen copes when it is touched or paused before
 * its data arrives, where a reopened topic resumes, and how the grandstand pages older comments.
 * It reuses TopicTest's static server, screen list and helpers, and changes the server's store
 * only while holding its lock.
 */
package com.eldatia.open;

import static com.eldatia.open.TopicTest.click;
import static com.eldatia.open.TopicTest.dialog;
import static com.eldatia.open.TopicTest.has;
import static com.eldatia.open.TopicTest.item;
import static com.eldatia.open.TopicTest.open;
import static com.eldatia.open.TopicTest.row;
import static com.eldatia.open.TopicTest.text;
import static com.eldatia.open.TopicTest.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.eldatia.open.data.db.OPTopicSession;
import com.eldatia.open.presentation.OPActivityManager;
import com.eldatia.open.presentation.activity.OPStatementImageDialogActivity;
import com.eldatia.open.presentation.activity.OPTopicActivity;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The rules the topic screen's jobs rest on: roles and states, joining, resuming, paging. */
@RunWith(RobolectricTestRunner.class)
public class TopicRulesTest {
    @Before
    public void startServer() throws Exception {
        // Set-up and tear-down go through TopicTest instances because the server and the list of
        // open screens are static fields there, so both classes share them.
        new TopicTest().startServer();
    }

    @After
    public void closeScreens() {
        new TopicTest().closeScreens();
    }

    @Test
    public void topBarFollowsTopicStateAndRole() {
        OPStart.signIn("13800000001", "secret1");
        OPTopicActivity closed = open(host -> OPActivityManager.startTopicById(host, "tc1")).get();
        assertEquals("实录", text(closed, R.id.tab_detail_tv));
        // For this user on a closed topic, the settings button is hidden entirely, not just made
        // invisible.
        assertEquals(View.GONE, closed.findViewById(R.id.setting_icon_btn).getVisibility());

        // a topic starting within 12 hours counts down
        synchronized (TopicTest.server) {
            JsonObject soon = new JsonParser().parse("{title: '马上开始', host: 'u1', status: 0, guests: []}").getAsJsonObject();
            // start_at is one hour ahead (3600000 ms), inside the twelve-hour window, so after the
            // first tick the countdown reads 00:59 and some seconds.
            soon.addProperty("start_at", System.currentTimeMillis() + 3600000L);
            TopicTest.server.store().getAsJsonObject("topics").add("tp3", soon);
        }
        OPTopicActivity pending = open(host -> OPActivityManager.startTopicById(host, "tp3")).get();
        until(() -> text(pending, R.id.countdown_today_tv).startsWith("00:59:"));
        assertEquals("嘉宾", text(pending, R.id.tab_detail_tv));
        // Before a pending topic starts, the content area keeps its space but is not shown.
        assertEquals(View.INVISIBLE, pending.findViewById(R.id.tab_content_layout).getVisibility());
        assertEquals(View.VISIBLE, pending.findViewById(R.id.setting_icon_btn).getVisibility());
    }

    @Test
    public void emptySeatOfLiveTopicTakesAnApplicationWhenTopicReviewsGuests() {
        OPStart.signIn("13800000104", "secret4");
        OPTopicActivity topic = open(host -> OPActivityManager.startTopicById(host, "tl2")).get();
        View seat = topic.findViewById(R.id.guest2_statement_view);
        until(() -> text(seat, R.id.can_join_tv).equals("我要上台"));
        click(seat);
        Dialog declaration = dialog(topic, "declarationDialogFragment");
        assertEquals("提交申请", ((TextView) declaration.findViewById(R.id.submit_btn)).getText().toString());
        ((EditText) declaration.findViewById(R.id.declaration_et)).setText("让我说两句");
        click(declaration.findViewById(R.id.submit_btn));
        until(() -> "申请加入成功".equals(ShadowToast.getTextOfLatestToast()));
        // This topic reviews guests, so the submission only adds the user to the applicants. In
        // TopicTest's recruit test, by contrast, the user becomes a guest at once.
        assertTrue(has(row("topics", "tl2"), "applicants", "tu4"));
        assertFalse(has(row("topics", "tl2"), "guests", "tu4"));
    }

    @Test
    public void imageStatementSeatOpensTheImageDialog() {
        OPStart.signIn("13800000104", "secret4");
        // The stored time sets where playback resumes; played then waits until at least four
        // statements have played.
        OPTopicSession.setTopicCreatedAt("tl1", 1500000004000L);
        ActivityController<OPTopicActivity> screen = TopicTest.played("tl1", 4);
        screen.pause();
        click(screen.get().findViewById(R.id.guest1_statement_view));
        // Request code 4101 is the same one the text statement dialog uses in TopicTest; only the
        // started class differs for an image statement.
        Activity image = TopicTest.startedForResult(screen.get(), OPStatementImageDialogActivity.class, 4101);
        click(image.findViewById(R.id.wow_tv));
        until(() -> OPTopicSession.hasStatement("tl1s4"));
    }

    @Test
    public void screenTouchedBeforeItsTopicAndStatementsCome() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        OPActivityManager.startTopicById(host, "tl2");
        Intent intent = shadowOf(host).getNextStartedActivity();
        ActivityController<OPTopicActivity> screen;
        String pv;
        // Holding the server's lock while the screen is built and its menu clicked keeps the topic
        // from being answered. The click therefore lands while the topic is still missing.
        synchronized (TopicTest.server) {
            screen = Robolectric.buildActivity(OPTopicActivity.class, intent).setup();
            TopicTest.screens.add(screen);
            // the menu waits for the topic
            click(screen.get().findViewById(R.id.menu_btn));
            // The row's pv field is read under the same lock; a later change in it is the sign
            // that the server has served the topic.
            pv = String.valueOf(row("topics", "tl2").get("pv"));
        }
        // once the topic is answered, its statements wait while the screen goes away and comes back
        while (pv.equals(String.valueOf(row("topics", "tl2").get("pv")))) {
            SystemClock.sleep(10);
        }
        // Taking the lock again holds back the statements, so the pause and resume happen while
        // they are still pending. The position text can only appear after the lock is released.
        synchronized (TopicTest.server) {
            until(() -> text(screen.get(), R.id.topic_title_tv).length() > 0);
            screen.pause().resume();
        }
        until(() -> text(screen.get(), R.id.position_tv).length() > 0);
    }

    @Test
    public void reopenedTopicContinuesFromTheLastReadStatement() {
        // With this stored time, the reopened screen starts on the detail page at the second of
        // four statements and says so in a toast.
        OPTopicSession.setTopicCreatedAt("tl1", 1500000003000L);
        OPTopicActivity topic = open(host -> OPActivityManager.startTopicById(host, "tl1")).get();
        until(() -> text(topic, R.id.position_tv).length() > 0);
        assertEquals(OPTopicActivity.PAGE_DETAIL_INDEX, topic.getVerticalIndex());
        assertEquals("2/4", text(topic, R.id.position_tv));
        assertEquals("从第2条继续播放", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void grandstandLoadsOlderCommentsAtTheEndOfTheList() {
        synchronized (TopicTest.server) {
            // Twenty-five comments are added one second apart, so i = 24 is the newest and i = 0
            // the oldest.
            for (int i = 0; i < 25; i++) {
                JsonObject comment = new JsonObject();
                comment.addProperty("topic", "tg2");
                comment.addProperty("user", "tu4");
                comment.addProperty("content", "第" + i + "条");
                comment.addProperty("created_at", 1500000100000L + i * 1000);
                TopicTest.server.store().getAsJsonObject("comments").add("tg2c" + i, comment);
            }
        }
        OPTopicActivity topic = open(host -> OPActivityManager.startTopicAtGrandstand(host, "tg2", 0)).get();
        RecyclerView list = (RecyclerView) topic.findViewById(R.id.grandstand_rv);
        // The first load shows 21 items with the newest comment at position 1. Once scrolling to
        // the end pulls in the rest, 26 items hold all 25 comments at positions 1 to 25, with the
        // oldest last.
        until(() -> list.getAdapter().getItemCount() == 21);
        assertEquals("第24条", text(item(list, 1), R.id.content_tv));
        // Scrolling far past the end of the list is what asks for the older page.
        list.scrollBy(0, 100000);
        until(() -> list.getAdapter().getItemCount() == 26);
        list.scrollToPosition(25);
        assertEquals("第0条", text(item(list, 25), R.id.content_tv));
    }
}

package com.eldatia.open;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.eldatia.open.data.db.OPTopicSession;
import com.eldatia.open.presentation.OPActivityManager;
import com.eldatia.open.presentation.activity.OPTopicActivity;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import apiserver.OPApiServer;

/** The topic screen: one test per job, each started the way the app starts it. */
@RunWith(RobolectricTestRunner.class)
public class TopicTest {
    static OPApiServer server;

    @Before
    public void startServer() throws Exception {
        server = OPApiServer.start();
        // AppCompat 23's TintResources load framework drawable classes (the spinner of the
        // loading dialog) through the JVM's system class loader, not Robolectric's; one spinner
        // made on a plain Activity caches the right class for them.
        new ProgressBar(Robolectric.buildActivity(Activity.class).get());
    }

    /** Runs a starter of the app from a plain screen and shows the topic it opens, loaded. */
    static ActivityController<OPTopicActivity> open(Consumer<Activity> starter) {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        starter.accept(host);
        Intent intent = shadowOf(host).getNextStartedActivity();
        ActivityController<OPTopicActivity> screen = Robolectric.buildActivity(OPTopicActivity.class, intent).setup();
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
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            if (looper.getNextScheduledTaskTime().isZero()) {
                SystemClock.sleep(10);
            } else {
                looper.runOneTask();
            }
        }
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** The activity the screen started last, with its extras, or fails. */
    static Intent started(Activity activity, Class<?> target) {
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("nothing started", next);
        assertEquals(target.getName(), next.getComponent().getClassName());
        return next;
    }

    static JsonObject row(String table, String id) {
        return server.store().getAsJsonObject(table).getAsJsonObject(id);
    }

    @Test
    public void feedRowOpensTopicOnItsCoverAndNextGoesToStage() {
        OPTopicActivity topic = open(host -> OPActivityManager.startTopicById(host, "tl1")).get();
        assertEquals(OPTopicActivity.PAGE_COVER_INDEX, topic.getVerticalIndex());
        View cover = topic.coverFragment.getView();
        assertEquals("城市漫谈", text(cover, R.id.topic_title_tv));
        assertEquals("林一（主持人）", text(cover, R.id.host_nickname_tv));
        assertEquals("直播", text(topic, R.id.tab_detail_tv));

        cover.findViewById(R.id.next_btn).performClick();
        assertEquals(OPTopicActivity.PAGE_DETAIL_INDEX, topic.getVerticalIndex());
        until(() -> text(topic, R.id.position_tv).endsWith("/4"));
    }

    @Test
    public void stagePlaysStatementsInTurnAndKeepsReadingPosition() {
        OPStart.signIn("13800000104", "secret4");
        ActivityController<OPTopicActivity> screen = open(host -> OPActivityManager.startTopicAtGrandstand(host, "tl1", 0));
        OPTopicActivity topic = screen.get();
        topic.detailFragment.selectPage(0);
        // host first, then the first guest's statement highlighted in its seat
        until(() -> text(topic, R.id.position_tv).equals("2/4"));
        View guest1 = topic.findViewById(R.id.guest1_statement_view);
        assertEquals(View.VISIBLE, guest1.findViewById(R.id.highlight_ll).getVisibility());
        assertEquals("先说北京胡同", text(guest1, R.id.highlight_content_tv));
        View host = topic.findViewById(R.id.host_statement_view);
        assertEquals(View.GONE, host.findViewById(R.id.highlight_ll).getVisibility());
        assertTrue(text(host, R.id.normal_content_tv).contains("大家好，聊聊城市"));

        screen.pause();
        int played = Integer.parseInt(text(topic, R.id.position_tv).split("/")[0]);
        screen.stop().destroy();
        assertEquals(1500000000000L + played * 1000, OPTopicSession.getTopicCreatedAt("tl1"));
    }
}

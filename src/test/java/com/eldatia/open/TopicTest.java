package com.eldatia.open;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.app.Dialog;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.view.ViewPager;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;

import com.airbnb.deeplinkdispatch.DeepLink;
import com.cocosw.bottomsheet.BottomSheet;
import de.keyboardsurfer.android.widget.crouton.Crouton;
import com.eldatia.open.data.model.OPPushModel;
import com.eldatia.open.data.model.OPTopicDetailModel;
import com.eldatia.open.presentation.activity.OPApplyManagerActivity;
import com.eldatia.open.presentation.activity.OPShareTopicActivity;
import com.eldatia.open.presentation.activity.OPSpeakerActivity;
import com.eldatia.open.presentation.activity.OPTopicSettingActivity;
import com.eldatia.open.service.OPPushManager;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import java.util.Map;
import java.lang.reflect.Field;
import butterknife.internal.DebouncingOnClickListener;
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
        // ButterKnife ignores clicks until the looper has run the task that a click posts; a
        // test that ended right after a click left that task unrun.
        Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.setBoolean(null, true);
        // notices of an earlier test's screen would hold up the queue of the one notice view
        Crouton.cancelAllCroutons();
    }

    /** Clicks a view and lets the looper run what the click posted for now. */
    static void click(View view) {
        assertTrue(view.performClick());
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        while (!looper.isIdle()) {
            looper.runOneTask();
        }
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
    static Intent started(Class<?> target) {
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("nothing started", next);
        assertEquals(target.getName(), next.getComponent().getClassName());
        return next;
    }

    static JsonObject row(String table, String id) {
        return server.store().getAsJsonObject(table).getAsJsonObject(id);
    }

    /** Picks an item of the bottom sheet on screen by its id. */
    static void pick(int itemId) {
        Dialog sheet = null;
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            sheet = shown instanceof BottomSheet && shown.isShowing() ? shown : sheet;
        }
        GridView grid = find(sheet.getWindow().getDecorView(), GridView.class);
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            Object item = grid.getAdapter().getItem(i);
            if (item instanceof MenuItem && ((MenuItem) item).getItemId() == itemId) {
                grid.performItemClick(grid.getAdapter().getView(i, null, grid), i, grid.getAdapter().getItemId(i));
                return;
            }
        }
        throw new AssertionError("no item " + itemId);
    }

    static <T extends View> T find(View view, Class<T> type) {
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

    static Dialog dialog(OPTopicActivity topic, String tag) {
        DialogFragment fragment = (DialogFragment) topic.getSupportFragmentManager().findFragmentByTag(tag);
        assertNotNull(tag + " not shown", fragment);
        return fragment.getDialog();
    }

    static boolean has(JsonObject row, String key, String id) {
        return row.has(key) && row.getAsJsonArray(key).contains(new JsonPrimitive(id));
    }

    static void post(String pushJson) {
        OPBusProvider.getBus().post(new Gson().fromJson(pushJson, OPPushModel.class));
    }

    @Test
    public void feedRowOpensTopicOnItsCoverAndNextGoesToStage() {
        OPTopicActivity topic = open(host -> OPActivityManager.startTopicById(host, "tl1")).get();
        assertEquals(OPTopicActivity.PAGE_COVER_INDEX, topic.getVerticalIndex());
        View cover = topic.coverFragment.getView();
        assertEquals("城市漫谈", text(cover, R.id.topic_title_tv));
        assertEquals("林一（主持人）", text(cover, R.id.host_nickname_tv));
        assertEquals("直播", text(topic, R.id.tab_detail_tv));

        click(cover.findViewById(R.id.next_btn));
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

    @Test
    public void recruitJoinActionPutsSpectatorOnStage() {
        OPStart.signIn("13800000104", "secret4");
        Bundle extra = new Bundle();
        extra.putString("topic_id", "tp2");
        extra.putInt("action", 1);
        OPTopicActivity topic = open(host -> OPActivityManager.startTopic(host, extra)).get();
        Dialog declaration = dialog(topic, "declarationDialogFragment");
        ((EditText) declaration.findViewById(R.id.declaration_et)).setText("我想上台");
        click(declaration.findViewById(R.id.submit_btn));
        until(() -> topic.getSupportFragmentManager().findFragmentByTag("joinedDialogFragment") != null);
        assertTrue(has(row("topics", "tp2"), "guests", "tu4"));
        assertEquals("我想上台", row("topics", "tp2").getAsJsonObject("reasons").get("tu4").getAsString());
    }

    @Test
    public void applyActionOpensApplicantsForTheHost() {
        OPStart.signIn("13800000001", "secret1");
        Bundle bundle = new Bundle();
        bundle.putString("topic_id", "tl1");
        bundle.putInt("action", 263);
        OPTopicActivity topic = open(host -> OPActivityManager.startTopic(host, bundle)).get();
        ShadowActivity.IntentForResult apply = shadowOf(topic).getNextStartedActivityForResult();
        assertEquals(OPApplyManagerActivity.class.getName(), apply.intent.getComponent().getClassName());
        assertEquals(4104, apply.requestCode);
        assertEquals("tl1", ((OPTopicDetailModel) apply.intent.getSerializableExtra("topic_detail")).getId());
    }

    @Test
    public void mvpActionOpensSpeakersOfLiveTopicAndStageOfPendingOne() {
        open(host -> OPPushManager.openTopicWithAction(host, "tl1"));
        Intent speakers = started(OPSpeakerActivity.class);
        assertEquals("tl1", ((OPTopicDetailModel) speakers.getSerializableExtra("topic_detail")).getId());

        OPTopicActivity pending = open(host -> OPActivityManager.startTopicWithAction(host, "tp1")).get();
        assertEquals(OPTopicActivity.PAGE_DETAIL_INDEX, pending.getVerticalIndex());
        assertEquals(OPTopicActivity.TAB_DETAIL_INDEX, pending.detailFragment.getHorizontalIndex());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void deepLinkReadsItsActionAsText() {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("eldatia://topics/tl1?action=265"))
                .setClass(RuntimeEnvironment.getApplication(), OPTopicActivity.class)
                .putExtra(DeepLink.IS_DEEP_LINK, true).putExtra("topic_id", "tl1").putExtra("action", "265");
        open(host -> host.startActivity(link));
        started(OPSpeakerActivity.class);

        // a link without ?action= opens the topic and nothing else
        Intent plain = new Intent(link).setData(Uri.parse("eldatia://topics/tl1"));
        plain.removeExtra("action");
        open(host -> host.startActivity(plain));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void pushEventsOnOpenTopicShowNoticesThatLeadOn() {
        OPStart.signIn("13800000001", "secret1");
        OPTopicActivity topic = open(host -> OPActivityManager.startTopicById(host, "tl1")).get();
        until(() -> text(topic, R.id.position_tv).length() > 0);

        post("{\"event\": {\"action\": 65539, \"nickname\": \"李四\"}}");
        until(() -> topic.findViewById(R.id.notification_text_tv) != null);
        TextView notice = (TextView) topic.findViewById(R.id.notification_text_tv);
        assertEquals("李四申请参与节目！", notice.getText().toString());
        click((View) notice.getParent());
        ShadowActivity.IntentForResult setting = shadowOf(topic).getNextStartedActivityForResult();
        assertEquals(OPTopicSettingActivity.class.getName(), setting.intent.getComponent().getClassName());
        assertEquals("tl1", setting.intent.getStringExtra("topic_id"));

        post("{\"event\": {\"action\": 196610, \"comment\": {\"user\": {\"nickname\": \"李四\"}}}}");
        assertEquals("李四发表了新评论", notice.getText().toString());

        post("{\"event\": {\"action\": 65552}}");
        assertEquals("恭喜！你成为本场MVP了！", notice.getText().toString());
        click((View) notice.getParent());
        started(OPSpeakerActivity.class);
    }

    @Test
    public void menuFollowsSharesAndReportsTopic() {
        OPStart.signIn("13800000105", "secret5");
        OPTopicActivity topic = open(host -> OPActivityManager.startTopicById(host, "tc1")).get();
        click(topic.findViewById(R.id.menu_btn));
        pick(9);
        until(() -> has(row("topics", "tc1"), "followers", "tu5"));
        assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());

        click(topic.findViewById(R.id.menu_btn));
        pick(8);
        assertEquals("tc1", ((OPTopicDetailModel) started(OPShareTopicActivity.class).getSerializableExtra("topic_detail")).getId());

        click(topic.findViewById(R.id.menu_btn));
        pick(7);
        pick(2);
        until(() -> "举报成功".equals(ShadowToast.getTextOfLatestToast()));
        boolean reported = false;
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
        assertEquals(1, ((ViewPager) topic.findViewById(R.id.detail_vp)).getCurrentItem());
        click(topic.findViewById(R.id.tab_detail_tv));
        assertEquals(0, ((ViewPager) topic.findViewById(R.id.detail_vp)).getCurrentItem());

        View setting = topic.findViewById(R.id.setting_icon_btn);
        assertEquals(View.VISIBLE, setting.getVisibility());
        click(setting);
        ShadowActivity.IntentForResult started = shadowOf(topic).getNextStartedActivityForResult();
        assertEquals(OPTopicSettingActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(4102, started.requestCode);
        assertEquals("tl1", started.intent.getStringExtra("topic_id"));
    }
}

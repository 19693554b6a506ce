/*
 * Runs the app's screens under Robolectric against an OPApiServer started before each test, and
 * checks rules the home and its neighbours rest on: when the feed reloads on return, who may join
 * a recruit, how search treats empty queries and empty results, and which screen each push action
 * or deferred link opens. The helpers come from HomeTest. Rows are rebuilt from the adapter and
 * compared as joined visible texts. Each screen a step starts is popped off Robolectric's
 * started-activity queue with next, so every start is checked or drained in order.
 */
package com.eldatia.open;

import static com.eldatia.open.HomeTest.click;
import static com.eldatia.open.HomeTest.frames;
import static com.eldatia.open.HomeTest.find;
import static com.eldatia.open.HomeTest.list;
import static com.eldatia.open.HomeTest.loaded;
import static com.eldatia.open.HomeTest.next;
import static com.eldatia.open.HomeTest.row;
import static com.eldatia.open.HomeTest.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.eldatia.open.presentation.activity.OPDeepShareActivity;
import com.eldatia.open.presentation.activity.OPFeedActivity;
import com.eldatia.open.presentation.activity.OPInboxActivity;
import com.eldatia.open.presentation.activity.OPProfileActivity;
import com.eldatia.open.presentation.activity.OPRecruitActivity;
import com.eldatia.open.presentation.activity.OPSearchActivity;
import com.eldatia.open.presentation.activity.OPTopicActivity;
import com.eldatia.open.presentation.activity.OPWebActivity;
import com.eldatia.open.service.OPOnlineParameterManager;
import com.google.gson.JsonObject;
import com.umeng.message.PushAgent;
import com.umeng.message.entity.UMessage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import apiserver.OPApiServer;

/** The rules and branches the home's jobs rest on. */
@RunWith(RobolectricTestRunner.class)
public class HomeRulesTest {
    /**
     * Kept per test so a test can read or change the server's JSON store under the server's
     * monitor.
     */
    OPApiServer server;

    @Before
    public void startServer() throws Exception {
        server = OPApiServer.start();
    }

    @Test
    public void signedInHomeShowsUnreadBadgeAndRefreshesOnlyAfterFiveMinutes() throws Exception {
        OPStart.signIn("13800000022", "secret22");
        // started as the splash starts it
        ActivityController<OPFeedActivity> controller = Robolectric.buildActivity(OPFeedActivity.class).setup();
        OPFeedActivity home = controller.get();
        TextView badge = (TextView) home.findViewById(R.id.badge_view);
        // The unread count arrives asynchronously, so the badge's text is read only after it has
        // been shown.
        OPStart.await(() -> badge.getVisibility() == View.VISIBLE);
        assertEquals("2", badge.getText().toString());
        click(home.findViewById(R.id.inbox_btn));
        next(OPInboxActivity.class);
        click(home.findViewById(R.id.profile_btn));
        Intent profile = next(OPProfileActivity.class);
        // The toolbar's profile button opens the signed-in user's own profile.
        assertEquals("hu2", profile.getStringExtra("user_id"));

        RecyclerView rv = list(home, R.id.feed_rv);
        loaded(rv, 2);
        JsonObject topic;
        // Changed under the server's monitor, the same lock the other tests hold to make the
        // server wait. The feed already on screen still shows 106 for this topic.
        synchronized (server) {
            topic = server.store().getAsJsonObject("topics").getAsJsonObject("hf06");
            topic.addProperty("pv", 999);
        }
        try {
            // back within five minutes: the unread count again, the feeds not
            controller.pause().resume();
            // The badge shown again marks the unread request's return. The row still reads 106
            // rather than 999, so a resume within five minutes left the feed as it was.
            OPStart.await(() -> badge.getVisibility() == View.VISIBLE);
            assertTrue(rows(rv).toString().contains("首页话题06|主持人：韩主持|106|"));
            // back after more than five minutes: the feeds again
            java.lang.reflect.Field last = OPFeedActivity.class.getDeclaredField("lastRefreshTime");
            last.setAccessible(true);
            // Backdates the last refresh by 301 s, one second past the 300 s of five minutes, so
            // this resume counts as late and the feed reloads with the count of 999.
            last.setLong(home, System.currentTimeMillis() - 301 * 1000);
            controller.pause().resume();
            OPStart.await(() -> rows(rv).toString().contains("首页话题06|主持人：韩主持|999|"));
        } finally {
            synchronized (server) {
                // Put back in finally, so the store holds 106 again even when an assertion above
                // failed.
                topic.addProperty("pv", 106);
            }
        }
    }

    @Test
    public void joiningARecruitDependsOnTheUser() {
        // a VIP: not on the stage of the recruit they host, and the join of another's opens it
        OPStart.signIn("13800000021", "secret21");
        Activity recruits = OPStart.start(new Intent(RuntimeEnvironment.getApplication(), OPRecruitActivity.class));
        RecyclerView rv = list(recruits, R.id.recruit_rv);
        loaded(rv, 2);
        // The recruit this VIP hosts shows no join strip, and its subscribe button shows the
        // joined text and is disabled.
        View own = row(rv, find(rv, "预告节目1"));
        assertEquals(View.GONE, own.findViewById(R.id.join_layout).getVisibility());
        TextView subscribe = (TextView) own.findViewById(R.id.subscribe_btn);
        assertEquals(OPOnlineParameterManager.getJoinedText(), subscribe.getText().toString());
        assertFalse(subscribe.isEnabled());
        View other = row(rv, find(rv, "预告节目2"));
        // Joining another host's recruit opens its topic with the action extra 1.
        other.findViewById(R.id.join_layout).performClick();
        Intent join = next(OPTopicActivity.class);
        assertEquals("hr2", join.getStringExtra("topic_id"));
        assertEquals(1, join.getIntExtra("action", 0));

        // a user without a level is asked to apply for one first
        OPStart.signIn("13800000022", "secret22");
        // The list is not reloaded: the row is bound again from the adapter after the second
        // sign-in, and its join now leads to the apply page instead of the topic.
        row(rv, find(rv, "预告节目2")).findViewById(R.id.join_layout).performClick();
        Intent apply = next(OPWebActivity.class);
        assertEquals(recruits.getString(R.string.webview_apply_vip), apply.getStringExtra("web_title"));
    }

    @Test
    public void aSearchWithoutResultsClearsTheListAndAnEmptyOneAsksForWords() {
        Activity search = OPStart.start(new Intent(RuntimeEnvironment.getApplication(), OPSearchActivity.class));
        EditText query = (EditText) search.findViewById(R.id.search_content_et);
        RecyclerView rv = (RecyclerView) search.findViewById(R.id.search_result_rv);
        TextView empty = (TextView) search.findViewById(R.id.empty_tv);
        query.setText("预告节目");
        query.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // At least seven matches, and the empty-result text stays hidden while there are rows.
        loaded(rv, 7);
        assertEquals(View.GONE, empty.getVisibility());
        query.setText("没有这样的节目");
        query.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // A search with no matches takes the adapter down to zero rows instead of keeping the
        // earlier ones, and shows the no-results text.
        OPStart.await(() -> rv.getAdapter().getItemCount() == 0);
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertEquals("没有找到符合条件的节目", empty.getText().toString());

        query.setText("");
        query.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // An empty query is answered with a toast asking for words.
        assertEquals("请输入搜索关键字", ShadowToast.getTextOfLatestToast());
        // another action of the keyboard searches nothing
        query.setText("预告节目");
        query.onEditorAction(EditorInfo.IME_ACTION_DONE);
        // frames lets any posted work run. The count stays at the zero left by the empty result,
        // so the done action started no search.
        frames();
        assertEquals(0, rv.getAdapter().getItemCount());
    }

    @Test
    public void pushActionsPickTheirScreens() {
        OPStart.signIn("13800000022", "secret22");
        UMessage follow = new UMessage();
        // The custom field is JSON whose event action picks the screen; this action, carrying a
        // user id, opens the inbox.
        follow.custom = "{\"event\":{\"action\":262145,\"user_id\":\"hu1\"}}";
        PushAgent.getInstance(RuntimeEnvironment.getApplication()).handleClick(follow);
        next(OPInboxActivity.class);
        UMessage reply = new UMessage();
        reply.custom = "{\"event\":{\"action\":196610,\"topic\":{\"id\":\"hf03\"}}}";
        PushAgent.getInstance(RuntimeEnvironment.getApplication()).handleClick(reply);
        Intent grandstand = next(OPTopicActivity.class);
        assertEquals("hf03", grandstand.getStringExtra("topic_id"));
        // This action opens the topic at vertical index 1, its grandstand.
        assertEquals(1, grandstand.getIntExtra("topic_vertical_index", 0));
        UMessage apply = new UMessage();
        apply.custom = "{\"event\":{\"action\":65539,\"topic\":{\"id\":\"hf04\"}}}";
        PushAgent.getInstance(RuntimeEnvironment.getApplication()).handleClick(apply);
        // This action opens the topic with the action extra 263.
        assertEquals(263, next(OPTopicActivity.class).getIntExtra("action", 0));
        UMessage other = new UMessage();
        other.custom = "{\"event\":{\"action\":131073,\"topic_id\":\"hf04\"}}";
        PushAgent.getInstance(RuntimeEnvironment.getApplication()).handleClick(other);
        // This action, with the topic id directly on the event rather than in a topic object,
        // starts no screen.
        assertNull(next());
        // a custom field that is empty, holds no event or is no JSON opens nothing, clicked or arriving
        for (String custom : new String[] {"", "{}", "{oops"}) {
            UMessage unreadable = new UMessage();
            unreadable.custom = custom;
            PushAgent.getInstance(RuntimeEnvironment.getApplication()).handleClick(unreadable);
            PushAgent.getInstance(RuntimeEnvironment.getApplication()).handleMessage(unreadable);
            // Each unreadable field goes through both the click path and the arriving-message
            // path. frames runs anything they posted before the final check that no screen
            // started.
            frames();
        }
        assertNull(next());
    }

    @Test
    public void aDeferredLinkThatCannotBeReadOpensHome() {
        Activity share = OPStart.start(new Intent(Intent.ACTION_VIEW, Uri.parse("eldatia://deepshare?inapp_data=" + Uri.encode("{oops")))
                .setClass(RuntimeEnvironment.getApplication(), OPDeepShareActivity.class));
        // Gives the share screen time to fail on the malformed data, finish, and start the home in
        // its place.
        frames();
        assertTrue(share.isFinishing());
        next(OPFeedActivity.class);
    }
}

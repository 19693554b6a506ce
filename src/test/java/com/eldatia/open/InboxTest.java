package com.eldatia.open;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.eldatia.open.data.db.OPUserSession;
import com.eldatia.open.data.model.OPInboxModel;
import com.eldatia.open.presentation.activity.OPConversationActivity;
import com.eldatia.open.presentation.activity.OPInboxActivity;
import com.eldatia.open.presentation.activity.OPInboxWowActivity;
import com.eldatia.open.presentation.activity.OPInvitationActivity;
import com.eldatia.open.presentation.activity.OPProfileActivity;
import com.eldatia.open.presentation.activity.OPTopicActivity;
import com.eldatia.open.presentation.activity.OPWebActivity;
import com.eldatia.open.presentation.widget.OPBadgeView;
import com.eldatia.open.presentation.widget.OPExRefreshView;
import com.google.gson.Gson;
import com.google.gson.JsonElement;

import in.srain.cube.views.ptr.PtrFrameLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;

import apiserver.OPApiServer;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.message.TextMessage;

/** The inbox from the home's inbox button, the older "wows I received" screen and the invitation card. */
@RunWith(RobolectricTestRunner.class)
public class InboxTest {
    /**
     * The id the second chat client connects as in chatRowFollowsTheAssistantsMessages; its
     * messages land in the chat row titled OPEN小助手.
     */
    static final String GM = "569b7d7f2200009c2138becd";
    private OPApiServer server;

    @Before
    public void startServer() throws Exception {
        // Kept so that unread() and the invitation test can read and edit the server's store.
        server = OPApiServer.start();
    }

    /** Signs in; the sign-in connects the chat with the user's chat token. */
    static void signIn(String mobile, String password) {
        OPStart.signIn(mobile, password);
        // Returns only once the chat client reports the session's user as its own. A message sent
        // before that could arrive while the chat is still unconnected.
        OPStart.await(() -> OPUserSession.getUserId().equals(RongIMClient.getInstance().getCurrentUserId()));
    }

    /** Signs in, starts the app and follows it to the home. */
    static Activity home(String mobile, String password) {
        signIn(mobile, password);
        return OPStart.launch(2000);
    }

    /** The inbox opened with the home's inbox button, its first page shown. */
    static Activity inbox(Activity home) {
        // Goes through click() because the button is bound by ButterKnife: the debounce flag must
        // be reset before the next test clicks.
        click(home.findViewById(R.id.inbox_btn));
        Activity inbox = OPStart.follow(home, 0);
        assertTrue(inbox instanceof OPInboxActivity);
        RecyclerView rows = rows(inbox, R.id.inbox_rv);
        // Positions 0 and 1 are the chat row and the joined-topics header, so inbox rows start at
        // position 2. A full first page counts 2 + 10.
        OPStart.await(() -> rows.getAdapter().getItemCount() >= 2);
        return inbox;
    }

    /**
     * Clicks a view bound by ButterKnife, whose debouncing takes one click until the main looper
     * runs again (its flag is static: a click left pending would swallow the next test's).
     */
    static void click(View view) {
        assertTrue(view.performClick());
        // Running the looper runs the reset the debounce posted. Without it the next click() would
        // be swallowed.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static RecyclerView rows(Activity activity, int id) {
        return ((OPExRefreshView) activity.findViewById(id)).getRecyclerView();
    }

    /** The row shown at a position, after a layout pass. */
    static View row(RecyclerView rows, int position) {
        // A view holder exists only for a laid-out position. The scroll and the frames bring it on
        // screen; otherwise findViewHolderForAdapterPosition gives null and this throws.
        rows.scrollToPosition(position);
        frames();
        return rows.findViewHolderForAdapterPosition(position).itemView;
    }

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    static void frames() {
        // Advances the main looper's clock by 100 ms, running what is posted or delayed within
        // that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** Starts the activity started last; an implicit intent (the IM's rong:// view) is resolved by the manifest. */
    static Activity next() {
        Application app = RuntimeEnvironment.getApplication();
        Intent next = shadowOf(app).getNextStartedActivity();
        // An implicit intent has no component. The manifest's match is written in so the activity
        // can be started by class; no match leaves info null and fails here.
        if (next.getComponent() == null) {
            ResolveInfo info = app.getPackageManager().resolveActivity(next, 0);
            next.setClassName(app, info.activityInfo.name);
        }
        return OPStart.start(next);
    }

    /** Pull to refresh, as the list's refresh header runs it; its animations take no time. */
    static void pull(Activity activity, int id) {
        PtrFrameLayout frame = ((OPExRefreshView) activity.findViewById(id)).getRefreshFrame();
        // With zero close durations the header closes within the single frames() that follows.
        frame.setDurationToClose(0);
        frame.setDurationToCloseHeader(0);
        frame.autoRefresh(true);
        frames();
    }

    @Test
    public void inboxShowsJoinedTopicsAndPagesOn() {
        Activity inbox = inbox(home("13800000081", "secret81"));
        RecyclerView rows = rows(inbox, R.id.inbox_rv);
        // The two fixed rows plus the ten rows of the first page.
        assertEquals(2 + 10, rows.getAdapter().getItemCount());
        View header = row(rows, 1);
        assertEquals("正在参与2个节目", text(header, R.id.topic_joined_text_tv));
        RecyclerView joined = (RecyclerView) header.findViewById(R.id.topic_joined_rv);
        assertEquals(2, joined.getAdapter().getItemCount());
        View live = joined.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("12收看，3评论", text(live, R.id.tip_text_tv));
        assertEquals("收件人一 邀请你参加节目", text(joined.findViewHolderForAdapterPosition(1).itemView, R.id.tip_text_tv));
        // The joined strip's rows are clicked directly, not through click().
        live.performClick();
        assertEquals("ibt1", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getStringExtra("topic_id"));
        assertEquals("7条新通知", text(header, R.id.notification_text_tv));
        assertEquals("你被Wow了", text(row(rows, 2), R.id.action_text_tv));

        // the second page has no joined topics; its rows are appended all the same
        rows.scrollBy(0, 100000);
        // Scrolling far past the end asks for the next page. Its two rows are appended after the
        // first page's: 2 + 10 + 2.
        OPStart.await(() -> rows.getAdapter().getItemCount() == 2 + 12);
        // Position 13 is the last row: 2 fixed rows, then rows 2 to 13.
        assertEquals("@收件人一 来看", text(row(rows, 13), R.id.comment_content_tv));

        pull(inbox, R.id.inbox_rv);
        // A pull reloads the first page in place of the list, so the count drops back to 2 + 10
        // rather than growing.
        OPStart.await(() -> rows.getAdapter().getItemCount() == 2 + 10);
    }

    @Test
    public void userWithoutJoinedTopicsSeesTheEmptyText() {
        Activity inbox = inbox(home("13800000082", "secret82"));
        View header = row(rows(inbox, R.id.inbox_rv), 1);
        assertEquals(View.VISIBLE, header.findViewById(R.id.empty_topic_tv).getVisibility());
        assertEquals(View.GONE, header.findViewById(R.id.topic_joined_rv).getVisibility());
        assertEquals(View.GONE, header.findViewById(R.id.topic_joined_text_tv).getVisibility());
    }

    @Test
    public void tappedRowIsMarkedReadAndOpensWhatItNames() {
        Activity inbox = inbox(home("13800000088", "secret88"));
        RecyclerView rows = rows(inbox, R.id.inbox_rv);
        Application app = RuntimeEnvironment.getApplication();
        // per row: the screen opened and the extra that names what it shows
        Object[][] opens = {
                {OPTopicActivity.class, "topic_grandstand_index", 2},
                {OPTopicActivity.class, "topic_grandstand_index", 1},
                {OPTopicActivity.class, "topic_id", "ibt2"},
                {OPTopicActivity.class, "action", 263},
                {OPProfileActivity.class, "user_id", "ib2"},
                {OPProfileActivity.class, "user_id", "ib8"},
                {OPWebActivity.class, "web_url", "http://www.site.example/h5/vip-apply/index.html"},
                {OPTopicActivity.class, "action", 265},
        };
        // Rows start at position 2, after the chat row and the header. Row i of the page is
        // matched to opens[i].
        for (int i = 0; i < opens.length; i++) {
            View row = row(rows, 2 + i);
            row.performClick();
            Intent opened = shadowOf(app).getNextStartedActivity();
            assertEquals(((Class<?>) opens[i][0]).getName(), opened.getComponent().getClassName());
            // Compared with equals, so the third column's type must match the extra's. An Integer
            // 2 does not equal a Long 2 or a String "2".
            assertEquals(opens[i][2], opened.getExtras().get((String) opens[i][1]));
            // The row is fetched again because the click may have rebound it.
            assertEquals(View.GONE, row(rows, 2 + i).findViewById(R.id.unread_tag_view).getVisibility());
        }
        // Reads reach the server asynchronously, so wait until the store keeps no unread row for
        // this user.
        OPStart.await(() -> unread("ib8") == 0);

        row(rows, 10).performClick();
        Intent link = shadowOf(app).getNextStartedActivity();
        // Row 10 leaves the app: a plain view intent for its link, not one of the app's screens.
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals(Uri.parse("http://www.site.example/news"), link.getData());
        assertEquals(View.VISIBLE, row(rows, 11).findViewById(R.id.prompt_tv).getVisibility());
        // Row 11 carries a prompt. Tapping it starts no screen and only shows a toast.
        row(rows, 11).performClick();
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals("已经是最新版本", ShadowToast.getTextOfLatestToast());
    }

    private int unread(String userId) {
        // Holds the server's monitor while counting, so a writer that synchronizes on the server
        // cannot change the rows mid-count.
        synchronized (server) {
            int unread = 0;
            // A user with no array under "inbox" makes this throw, and so does a row without a
            // "read" field.
            for (JsonElement row : server.store().getAsJsonObject("inbox").getAsJsonArray(userId)) {
                // Each row with read false counts one.
                unread += row.getAsJsonObject().get("read").getAsBoolean() ? 0 : 1;
            }
            return unread;
        }
    }

    @Test
    public void chatRowFollowsTheAssistantsMessages() {
        // Connected before the user signs in, so the first message is already waiting when the
        // inbox opens.
        RongIMClient gm = RongIMClient.connect("rong:" + GM, null);
        Activity home = home("13800000089", "secret89");
        // sent before the inbox opens: its chat row shows them as it opens
        gm.sendMessage(Conversation.ConversationType.PRIVATE, "ib9", TextMessage.obtain("欢迎来到OPEN"), null);
        Activity inbox = inbox(home);
        RecyclerView rows = rows(inbox, R.id.inbox_rv);
        View chat = row(rows, 0);
        assertEquals("OPEN小助手", text(chat, R.id.title_tv));
        assertEquals("欢迎来到OPEN", text(chat, R.id.message_tip_tv));
        // The unread count is shown as text on the tag, one per message received.
        assertEquals("1", text(chat, R.id.unread_tag_view));

        gm.sendMessage(Conversation.ConversationType.PRIVATE, "ib9", TextMessage.obtain("记得来看"), null);
        // The row is fetched again: the second message rebinds it in place with the latest text
        // and a count of 2.
        chat = row(rows, 0);
        assertEquals("记得来看", text(chat, R.id.message_tip_tv));
        assertEquals("2", text(chat, R.id.unread_tag_view));
        // The badge beside the chat layout repeats the row's unread count.
        View badge = ChatTest.find((View) inbox.findViewById(R.id.chat_layout).getParent(), OPBadgeView.class);
        assertEquals("2", ((TextView) badge).getText().toString());

        chat.performClick();
        // The conversation is opened by an implicit intent, so it goes through next().
        Activity conversation = next();
        assertTrue(conversation instanceof OPConversationActivity);
        frames();
        // Opening the conversation retitles the row and clears its unread tag.
        assertEquals("与OPEN小助手对话", text(row(rows, 0), R.id.title_tv));
        assertEquals(View.GONE, row(rows, 0).findViewById(R.id.unread_tag_view).getVisibility());
    }

    @Test
    public void wowsIReceivedListRefreshAndPage() {
        OPStart.signIn("13800000086", "secret86");
        // The wows screen takes the inbox row as a Parcelable-style extra. Its count of 24 becomes
        // the title "你获得了24个Wow", and its topic_id is the topic opened from the title.
        OPInboxModel inboxRow = new Gson().fromJson(
                "{\"id\": \"inw\", \"action\": 131073, \"topic_id\": \"ibt1\", \"count\": 24, \"title\": \"收件箱直播节目\"}",
                OPInboxModel.class);
        Activity wows = OPStart.start(new Intent(RuntimeEnvironment.getApplication(), OPInboxWowActivity.class)
                .putExtra("inbox", inboxRow));
        RecyclerView rows = rows(wows, R.id.wow_rv);
        // A full first page is 20 rows. The next page adds one (21), and a pull brings the list
        // back to 20.
        OPStart.await(() -> rows.getAdapter().getItemCount() == 20);
        assertEquals("你获得了24个Wow", text(wows, R.id.title_toolbar_tv));
        assertEquals("加油客01", text(row(rows, 0), R.id.nickname_tv));
        // A wower counted more than once shows the count ("3次"); a single wow shows no count.
        assertEquals("Wow了你3次", text(row(rows, 0), R.id.action_text_tv));
        assertEquals("Wow了你", text(row(rows, 2), R.id.action_text_tv));

        rows.scrollBy(0, 100000);
        OPStart.await(() -> rows.getAdapter().getItemCount() == 21);
        assertEquals("加油客21", text(row(rows, 20), R.id.nickname_tv));
        pull(wows, R.id.wow_rv);
        OPStart.await(() -> rows.getAdapter().getItemCount() == 20);

        // The title is bound by ButterKnife, so it goes through click().
        click(wows.findViewById(R.id.topic_title_tv));
        Intent topic = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(OPTopicActivity.class.getName(), topic.getComponent().getClassName());
        assertEquals("ibt1", topic.getStringExtra("topic_id"));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void invitationCardIsSavedAndSharedAsAnImage() throws Exception {
        FrescoOnHeap.install();
        Activity home = home("13800000085", "secret85");
        click(home.findViewById(R.id.invite_tv));
        Activity invitation = OPStart.follow(home, 0);
        assertTrue(invitation instanceof OPInvitationActivity);
        assertEquals("分享下图给你的好友", text(invitation, R.id.campaign_text_tv));
        // the card has arrived when its loading indicator is gone
        OPStart.await(() -> !ShadowDialog.getLatestDialog().isShowing());
        // A real-time pause, during which work on other threads goes on; idling the looper would
        // not advance it.
        Thread.sleep(200);
        // The saved and shared images are checked against this file's dimensions.
        Bitmap splash = BitmapFactory.decodeFile("stubs/splash.png");

        click(invitation.findViewById(R.id.save_ll));
        assertEquals("已保存到相册", ShadowToast.getTextOfLatestToast());
        // Exactly one jpg is expected in the folder, so a second saved card would fail the count.
        File[] saved = new File(Environment.getExternalStorageDirectory(), "eldatia").listFiles((dir, name) -> name.endsWith(".jpg"));
        assertEquals(1, saved.length);
        assertEquals(splash.getWidth(), BitmapFactory.decodeFile(saved[0].getPath()).getWidth());

        click(invitation.findViewById(R.id.share_ll));
        View board = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // "More" in the share board opens the system chooser, whose EXTRA_INTENT is the send
        // intent itself.
        board.findViewById(R.id.share_more_layout).performClick();
        Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("image/jpeg", share.getType());
        Uri image = share.getParcelableExtra(Intent.EXTRA_STREAM);
        // The stream uri's path is read as a file path.
        assertEquals(splash.getHeight(), BitmapFactory.decodeFile(image.getPath()).getHeight());

        // a card that could not be fetched is not reported as saved
        server.store().getAsJsonObject("invitations").getAsJsonObject("default").addProperty("card", "missing.png");
        // Finished so that follow() lands on the newly opened invitation screen.
        invitation.finish();
        click(home.findViewById(R.id.invite_tv));
        Activity failed = OPStart.follow(home, 0);
        OPStart.await(() -> !ShadowDialog.getLatestDialog().isShowing());
        click(failed.findViewById(R.id.save_ll));
        // Saving before the card has loaded is refused with a toast instead of "已保存到相册".
        assertEquals("邀请卡还未加载", ShadowToast.getTextOfLatestToast());
    }
}

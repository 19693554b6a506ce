/*
 * Robolectric tests that drive the chat screens against a local API server, started before each
 * test, and IM clients connected as other users. Static helpers walk view trees to find widgets,
 * read the last list row, pick items from the newest bottom-sheet dialog, and send or read IM
 * messages through callbacks. The tests cover a two-way chat with the assistant account, blocking,
 * unblocking and reporting from a chat's settings sheet, and the home badge adding up unread
 * notifications and chats after a restart.
 */
package com.eldatia.open;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.support.v4.app.FragmentActivity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.eldatia.open.presentation.activity.OPConversationActivity;
import com.eldatia.open.presentation.widget.OPBadgeView;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Locale;
import java.util.Map;

import androidx.test.platform.app.InstrumentationRegistry;
import apiserver.OPApiServer;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

/** Chat through the IM: the assistant's private chat, the special user's menu and the home badge. */
@RunWith(RobolectricTestRunner.class)
public class ChatTest {
    private static final Conversation.ConversationType PRIVATE = Conversation.ConversationType.PRIVATE;
    /**
     * Started fresh before each test. The blocks and reports checks read its store while holding a
     * lock on this object.
     */
    private OPApiServer server;

    @Before
    public void startServer() throws Exception {
        server = OPApiServer.start();
    }

    /** The first view of a type under a view. */
    static <T extends View> T find(View root, Class<T> type) {
        // Searches depth-first with children in order, and the root itself counts. Null means
        // nothing in the tree matched.
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        // For a view that is not a ViewGroup, the loop condition is false at once.
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            T found = find(((ViewGroup) root).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    static View conversation(Activity chat) {
        // Content view of the fragment held in the conversation container, where the message list
        // and the input field are found.
        return ((FragmentActivity) chat).getSupportFragmentManager().findFragmentById(R.id.conversation).getView();
    }

    static String last(ListView list) {
        // Compares the string form of the adapter's last item, whatever that item's toString
        // gives.
        return String.valueOf(list.getAdapter().getItem(list.getAdapter().getCount() - 1));
    }

    /** Picks the item of the bottom sheet shown last. */
    static void pick(String title) {
        // Only the most recent dialog is searched, so pick must come right after the action that
        // opened the sheet.
        Dialog sheet = ShadowDialog.getLatestDialog();
        GridView grid = find(sheet.getWindow().getDecorView(), GridView.class);
        ListAdapter items = grid.getAdapter();
        for (int i = 0; i < items.getCount(); i++) {
            // Items that are not MenuItems are skipped, and the first item whose title matches is
            // clicked.
            if (items.getItem(i) instanceof MenuItem && title.equals(((MenuItem) items.getItem(i)).getTitle().toString())) {
                grid.performItemClick(null, i, items.getItemId(i));
                return;
            }
        }
        // Reaching this point means no item matched, which fails the test.
        throw new AssertionError("no item " + title);
    }

    static Message latest(RongIMClient client, String otherId) {
        // A one-element array lets the anonymous callback hand back its result. The value is read
        // right after the call, so it is null unless the callback has already run.
        final Message[] latest = new Message[1];
        client.getLatestMessages(PRIVATE, otherId, 1, new RongIMClient.ResultCallback<List<Message>>() {
            @Override
            public void onSuccess(List<Message> messages) {
                // A count of 1 asks only for the newest message, which is at index 0.
                latest[0] = messages.get(0);
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
            }
        });
        return latest[0];
    }

    /** Sends as another user's client; the error code, or null when it was delivered. */
    static RongIMClient.ErrorCode send(RongIMClient from, String to, String text) {
        // onSuccess leaves the slot null, so a null result means the message was delivered.
        final RongIMClient.ErrorCode[] error = new RongIMClient.ErrorCode[1];
        from.sendMessage(PRIVATE, to, TextMessage.obtain(text), new RongIMClient.ResultCallback<Message>() {
            @Override
            public void onSuccess(Message message) {
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                error[0] = errorCode;
            }
        });
        return error[0];
    }

    @Test
    public void userAndAssistantChatBothWays() {
        RongIMClient gm = RongIMClient.connect("rong:" + InboxTest.GM, null);
        Activity inbox = InboxTest.inbox(InboxTest.home("13800000083", "secret83"));
        InboxTest.row(InboxTest.rows(inbox, R.id.inbox_rv), 0).performClick();
        // the chat's path segment "private" opens in a Turkish locale too
        Locale locale = Locale.getDefault();
        // Turkish is set only around opening the chat and restored in finally, so later code runs
        // with the default locale again.
        Locale.setDefault(new Locale("tr", "TR"));
        Activity chat;
        try {
            chat = InboxTest.next();
        } finally {
            Locale.setDefault(locale);
        }
        assertTrue(chat instanceof OPConversationActivity);
        assertEquals("OPEN小助手", InboxTest.text(chat, R.id.title_toolbar_tv));
        // The assistant's chat hides the settings button, unlike the chat opened in the block and
        // report test.
        assertEquals(View.GONE, chat.findViewById(R.id.setting_btn).getVisibility());

        ListView list = find(conversation(chat), ListView.class);
        find(conversation(chat), EditText.class).setText("你好");
        find(conversation(chat), Button.class).performClick();
        // A row reads as sender name, colon and text.
        assertEquals("聊天人三: 你好", last(list));
        // the assistant gets it with the name the user's client published
        Message received = latest(gm, "ib3");
        assertEquals("你好", ((TextMessage) received.getContent()).getContent());
        assertEquals("聊天人三", received.getContent().getUserInfo().getName());

        // Null means the reply was delivered; it must then be the last row, whatever sender name
        // it shows.
        assertEquals(null, send(gm, "ib3", "请问有什么事"));
        assertTrue(last(list), last(list).endsWith(": 请问有什么事"));
    }

    /**
     * True when the store's blocks object maps userId to an array that holds otherId. A missing
     * object or entry counts as not blocked.
     */
    private boolean blocked(String userId, String otherId) {
        synchronized (server) {
            JsonObject blocks = server.store().getAsJsonObject("blocks");
            return blocks != null && blocks.has(userId) && blocks.getAsJsonArray(userId).contains(new JsonPrimitive(otherId));
        }
    }

    /**
     * Scans every accusation for one filed by userId with the given reason against reportedId.
     * Rows without user_id never match, and a missing accusations object means none.
     */
    private boolean reported(String userId, String reason, String reportedId) {
        synchronized (server) {
            JsonObject accusations = server.store().getAsJsonObject("accusations");
            for (Map.Entry<String, JsonElement> row : accusations == null ? new JsonObject().entrySet() : accusations.entrySet()) {
                JsonObject accusation = row.getValue().getAsJsonObject();
                if (userId.equals(accusation.get("user").getAsString()) && reason.equals(accusation.get("reason").getAsString())
                        && accusation.has("user_id") && reportedId.equals(accusation.get("user_id").getAsString())) {
                    return true;
                }
            }
            return false;
        }
    }

    @Test
    public void specialUserBlocksUnblocksAndReports() {
        RongIMClient writer = RongIMClient.connect("rong:ib7", null);
        // Sent before signing in, so the message is already waiting as unread when the inbox
        // opens.
        send(writer, InboxTest.GM, "求助");
        Activity inbox = InboxTest.inbox(InboxTest.home("13800000080", "secret80"));
        // badges: unread notifications on the notification tab, unread chats on the chat tab
        TextView notifications = find((View) inbox.findViewById(R.id.notification_tv).getParent(), OPBadgeView.class);
        assertEquals("1", notifications.getText().toString());
        TextView chats = find((View) inbox.findViewById(R.id.chat_tv).getParent(), OPBadgeView.class);
        // The chat badge must equal the IM client's total unread count of private chats.
        assertEquals(String.valueOf(RongIMClient.getInstance().getTotalUnreadCount(PRIVATE)), chats.getText().toString());
        assertEquals(View.VISIBLE, chats.getVisibility());

        InboxTest.click(inbox.findViewById(R.id.chat_tv));
        InboxTest.frames();
        ListView conversations = find(inbox.findViewById(R.id.inbox_vp), ListView.class);
        // Clicks each row whose text ends with the sent message; the next activity is then the
        // opened chat.
        for (int i = 0; i < conversations.getCount(); i++) {
            if (String.valueOf(conversations.getItemAtPosition(i)).endsWith(": 求助")) {
                conversations.performItemClick(null, i, i);
            }
        }
        Activity chat = InboxTest.next();
        assertTrue(last(find(conversation(chat), ListView.class)).endsWith(": 求助"));
        assertEquals(View.VISIBLE, chat.findViewById(R.id.setting_btn).getVisibility());

        InboxTest.click(chat.findViewById(R.id.setting_btn));
        pick("拉黑");
        // Waits for the toast before checking the store, so the block request has been answered
        // first.
        OPStart.await(() -> "已拉黑该用户".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(blocked(InboxTest.GM, "ib7"));
        // While the block holds, the IM rejects the writer's message with the blacklist error.
        assertEquals(RongIMClient.ErrorCode.REJECTED_BY_BLACKLIST, send(writer, InboxTest.GM, "还在吗"));

        InboxTest.click(chat.findViewById(R.id.setting_btn));
        pick("解除拉黑");
        OPStart.await(() -> "已解除拉黑".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(blocked(InboxTest.GM, "ib7"));
        // After unblocking, the same message is delivered again.
        assertEquals(null, send(writer, InboxTest.GM, "还在吗"));

        InboxTest.click(chat.findViewById(R.id.setting_btn));
        // The report item opens a second sheet of reasons, and the second pick reads that newest
        // dialog.
        pick("举报");
        pick("广告骚扰");
        OPStart.await(() -> "举报成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(reported(InboxTest.GM, "广告骚扰", "ib7"));
    }

    @Test
    public void homeBadgeCountsChatsAfterARestartAndDropsWhenRead() {
        RongIMClient gm = RongIMClient.connect("rong:" + InboxTest.GM, null);
        InboxTest.signIn("13800000084", "secret84");
        // This message is the unread chat counted in the badge below.
        send(gm, "ib4", "新节目上线了");
        // the app starts again with the user still signed in, the IM not connected for them
        RongIMClient.connect("rong:ib5", null);
        // Calling onCreate again starts the application anew with the stored sign-in.
        RuntimeEnvironment.getApplication().onCreate();
        Activity home = OPStart.launch(2000);
        TextView badge = (TextView) home.findViewById(R.id.badge_view);
        // two unread notifications and one unread chat
        OPStart.await(() -> "3".equals(badge.getText().toString()));

        // Home is paused first so that the later resume refreshes its badge.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(home);
        Activity inbox = InboxTest.inbox(home);
        // Opening and closing the first inbox row marks one item read, so after resume the badge
        // drops by one.
        InboxTest.row(InboxTest.rows(inbox, R.id.inbox_rv), 0).performClick();
        InboxTest.next().finish();
        inbox.finish();
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(home);
        OPStart.await(() -> "2".equals(badge.getText().toString()));
        // Two items are still unread, so the badge stays visible.
        assertEquals(View.VISIBLE, badge.getVisibility());
    }
}

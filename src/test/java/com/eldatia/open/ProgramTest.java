/*
 * Drives the program screen under Robolectric against a local API server that is started before
 * each test, then checks both what the views show and what the server's store recorded. Every test
 * first opens the screen through OPActivityManager from a home activity launched by OPStart. It
 * then waits with OPStart.await until the list's adapter has rows, and only then clicks, scrolls
 * or types. The static helpers locate the current list whichever layout holds it, scroll to ask
 * for more pages, find rows and sheet items by their text, and fetch the comment dialog; other
 * tests in the package can call them too. The expected counts, texts and ids come from data the
 * server already holds, such as 11 topics, 11 guests and 12 comments on the named programs.
 */
package com.eldatia.open;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.eldatia.open.data.model.OPProgramModel;
import com.eldatia.open.presentation.OPActivityManager;
import com.eldatia.open.presentation.activity.OPGuideActivity;
import com.eldatia.open.presentation.activity.OPProfileActivity;
import com.eldatia.open.presentation.activity.OPProgramActivity;
import com.eldatia.open.presentation.activity.OPProgramCommentRepliesActivity;
import com.eldatia.open.presentation.activity.OPProgramGuestActivity;
import com.eldatia.open.presentation.activity.OPTopicActivity;
import com.eldatia.open.presentation.widget.OPExRefreshView;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import apiserver.OPApiServer;

/** The program page, its guests, comments and replies, against the API stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ProgramTest {
    /**
     * Reassigned before each test; stored() reads whatever this instance's store holds at the
     * moment of the call.
     */
    private OPApiServer server;

    @Before
    public void startServer() throws Exception {
        server = OPApiServer.start();
    }


    /** Opens a program from home the way a topic's tag does: only the name is passed. */
    static Activity openProgram(String tag) {
        Activity home = OPStart.launch(0);
        OPActivityManager.startProgram(home, new OPProgramModel(tag));
        Activity program = OPStart.follow(home, 0);
        assertTrue(program instanceof OPProgramActivity);
        // The adapter is set and filled only after the screen's data arrives, so this waits on
        // both conditions; checking the count alone would throw while getAdapter() is still null.
        OPStart.await(() -> list(program).getAdapter() != null && list(program).getAdapter().getItemCount() > 0);
        return program;
    }

    /**
     * Tries three ids in order and returns the RecyclerView inside the first OPExRefreshView
     * found. content_rv comes first because the program screen also holds a guest_rv strip, which
     * the first test casts straight to RecyclerView. If none of the ids is present, the cast of
     * null succeeds and the call throws NullPointerException.
     */
    static RecyclerView list(Activity activity) {
        View view = activity.findViewById(R.id.content_rv);
        if (view == null) {
            view = activity.findViewById(R.id.guest_rv);
        }
        if (view == null) {
            view = activity.findViewById(R.id.comments_rv);
        }
        return ((OPExRefreshView) view).getRecyclerView();
    }

    static String text(Activity activity, int id) {
        // Throws ClassCastException when the id names a view that isn't a TextView.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Scrolls a list down as a finger does, which asks for the next page near its end. */
    static void scrollDown(RecyclerView list) {
        // 10000 pixels is more than any page here, so the scroll stops at the end of the list
        // whatever the row heights are.
        list.scrollBy(0, 10000);
        OPStart.follow((Activity) list.getContext(), 0);
    }

    /** The row of a list that shows the text, laid out on screen. */
    static View row(RecyclerView list, String text) {
        // Only rows on screen exist as child views, so each adapter position is scrolled into view
        // in turn and the visible children are searched. The first visible match wins, so with two
        // rows showing the same text the one nearer the top is returned. Scrolling and searching
        // one position at a time makes the helper slower on long lists.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            OPStart.follow((Activity) list.getContext(), 0);
            for (int c = 0; c < list.getChildCount(); c++) {
                if (contains(list.getChildAt(c), text)) {
                    return list.getChildAt(c);
                }
            }
        }
        // No position showed the text, so the test fails with a message naming it.
        throw new AssertionError("no row shows " + text);
    }

    /**
     * Searches depth-first through the whole subtree. The match is on a substring, so "11" also
     * matches a TextView that shows "节目 11" or "110".
     */
    static boolean contains(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (contains(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Picks the item with the title from the bottom sheet in front. */
    static void pick(String title) {
        // Assumes the most recently shown dialog is the sheet and takes the first AdapterView
        // found in its view tree as the grid of items.
        Dialog sheet = ShadowDialog.getLatestDialog();
        AdapterView<?> grid = find(sheet.getWindow().getDecorView(), AdapterView.class);
        for (int i = 0; i < grid.getCount(); i++) {
            // getView with a null convertView builds a fresh, detached item view for each
            // position. performItemClick then hands that view, its position and its id to the
            // grid's click listener, just as a real tap would.
            View item = grid.getAdapter().getView(i, null, grid);
            if (contains(item, title)) {
                grid.performItemClick(item, i, grid.getAdapter().getItemId(i));
                return;
            }
        }
        throw new AssertionError("no item " + title);
    }

    /**
     * Pre-order depth-first search that returns the root itself when it already matches the type,
     * or null when no view in the tree matches.
     */
    static <V> V find(View view, Class<V> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                V found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The decorations a list draws (support 23.2.1 has no getItemDecorationCount). */
    static int decorations(RecyclerView list) throws ReflectiveOperationException {
        // Reads the private list by its field name, so this only works where RecyclerView declares
        // a field with exactly that name.
        java.lang.reflect.Field field = RecyclerView.class.getDeclaredField("mItemDecorations");
        field.setAccessible(true);
        return ((java.util.List<?>) field.get(list)).size();
    }

    static Dialog commentDialog(Activity program) {
        // Calls OPStart.follow before the lookup, then searches the support fragment manager for
        // the tag "OPProgramCommentDialog"; when no fragment carries that tag, assertNotNull fails
        // the test.
        OPStart.follow(program, 0);
        DialogFragment fragment = (DialogFragment) ((FragmentActivity) program).getSupportFragmentManager()
                .findFragmentByTag("OPProgramCommentDialog");
        assertNotNull(fragment);
        return fragment.getDialog();
    }

    private JsonObject stored(String table, String field, String value) {
        // Each table is a JSON object of rows, and the rows are scanned in entry order. The first
        // row whose field holds exactly the given string is returned, and null if none does.
        // getAsString throws if the field holds an object or array.
        for (Map.Entry<String, JsonElement> row : server.store().getAsJsonObject(table).entrySet()) {
            JsonObject r = row.getValue().getAsJsonObject();
            if (r.has(field) && r.get(field).getAsString().equals(value)) {
                return r;
            }
        }
        return null;
    }

    @Test
    public void programPageShowsHeaderGuestsAndPagesTopics() {
        Activity program = openProgram("城市漫步");
        assertEquals("城市漫步", text(program, R.id.program_name_tv));
        assertEquals("走走看看我们的城市", text(program, R.id.abstract_tv));
        assertEquals("节目 11", text(program, R.id.tab_topics_tv));
        RecyclerView guests = (RecyclerView) program.findViewById(R.id.guest_rv);
        // The strip shows five cells although the program has 11 guests; the assertion on the last
        // cell (index 4) checks that it shows the total.
        assertEquals(5, guests.getAdapter().getItemCount());
        assertTrue(contains(guests.getChildAt(0), "卫东"));
        assertTrue(contains(guests.getChildAt(4), "11"));

        RecyclerView topics = list(program);
        // A page holds 10 topics, so one scroll loads the 11th and last, which matches the 11
        // shown on the tab.
        assertEquals(10, topics.getAdapter().getItemCount());
        scrollDown(topics);
        OPStart.await(() -> topics.getAdapter().getItemCount() == 11);

        row(topics, "夜的声音").performClick();
        // getNextStartedActivity removes the intent from the recorded queue, so a later call in
        // the same test sees the next started activity instead.
        Intent topic = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(OPTopicActivity.class.getName(), topic.getComponent().getClassName());
        assertEquals("sh_t01", topic.getStringExtra("topic_id"));
    }

    @Test
    public void commentsTabMarksUnreadCommentsReadAndPagesOnAfterTheLastTopic() throws Exception {
        Activity program = openProgram("城市漫步");
        // The badge starts with 15 unread comments for this program.
        assertEquals(View.VISIBLE, program.findViewById(R.id.badge_view).getVisibility());
        assertEquals("15", text(program, R.id.badge_view));
        RecyclerView list = list(program);
        // the topics run out first: their last page, then one more scroll
        scrollDown(list);
        OPStart.await(() -> list.getAdapter().getItemCount() == 11);
        scrollDown(list);

        program.findViewById(R.id.comment_layout).performClick();
        // Switching tabs refills the same list with the first page of 10 comments, newest first,
        // so the 12th comment sits at the top.
        OPStart.await(() -> list.getAdapter().getItemCount() == 10 && contains(list.getChildAt(0), "第12条评论"));
        // Opening the comments hides the badge, and the add button appears only on this tab.
        assertEquals(View.GONE, program.findViewById(R.id.badge_view).getVisibility());
        assertEquals(View.VISIBLE, program.findViewById(R.id.add_comment_btn).getVisibility());
        // the newest comment shows its first two replies, newest first, and how many it has
        View first = list.getChildAt(0);
        ViewGroup replies = (ViewGroup) first.findViewById(R.id.reply_to_layout);
        assertEquals(2, replies.getChildCount());
        assertEquals("王岚:回复二", ((TextView) replies.getChildAt(1)).getText().toString());
        // The row shows two reply lines but reports three replies in all, so the count is
        // independent of how many lines are shown.
        assertEquals("3", ((TextView) first.findViewById(R.id.comments_count_tv)).getText().toString());
        scrollDown(list);
        // Ten comments plus the remaining two make the 12 on the second page.
        OPStart.await(() -> list.getAdapter().getItemCount() == 12);

        // back on topics, one divider is drawn, not both
        program.findViewById(R.id.tab_topics_tv).performClick();
        OPStart.await(() -> list.getAdapter().getItemCount() == 10);
        // After going back to topics, one item decoration remains, so each switch must drop the
        // previous tab's divider before adding its own.
        assertEquals(1, decorations(list));

        Activity again = openProgram("城市漫步");
        // The read state outlives the screen: reopening the same program shows no badge.
        assertEquals(View.GONE, again.findViewById(R.id.badge_view).getVisibility());
    }

    @Test
    public void guestIsSentToTheGuideToCommentOrReport() {
        Activity home = OPStart.launch(0);
        // Tab index 1 is the comments tab. No user is signed in, so the clicks below count as a
        // guest's.
        OPActivityManager.startProgramAtTab(home, new OPProgramModel("夜谈"), 1);
        Activity program = OPStart.follow(home, 0);
        OPStart.await(() -> list(program).getAdapter() != null && list(program).getAdapter().getItemCount() > 0);
        program.findViewById(R.id.add_comment_btn).performClick();
        assertTrue(OPStart.follow(program, 0) instanceof OPGuideActivity);
        row(list(program), "夜里好饿").findViewById(R.id.menu_btn).performClick();
        pick("举报");
        assertTrue(OPStart.follow(program, 0) instanceof OPGuideActivity);
    }

    /** The comments tab of 夜谈 for a signed-in user, as the grandstand opens it. */
    static Activity openNightComments() {
        // Signs in before the home screen launches, so the program opens with a session already in
        // place.
        OPStart.signIn("13870000001", "spass1");
        Activity home = OPStart.launch(0);
        OPActivityManager.startProgramAtTab(home, new OPProgramModel("夜谈"), 1);
        Activity program = OPStart.follow(home, 0);
        OPStart.await(() -> list(program).getAdapter() != null && list(program).getAdapter().getItemCount() > 0);
        return program;
    }

    @Test
    public void writeCommentCountsDownItsCharacters() {
        Activity program = openNightComments();
        program.findViewById(R.id.add_comment_btn).performClick();
        Dialog dialog = commentDialog(program);
        EditText input = (EditText) dialog.findViewById(R.id.comment_et);
        TextView left = (TextView) dialog.findViewById(R.id.left_text_count_of_declaration_tv);
        // new char[81] holds 81 '\0' chars, and replace turns them into 81 copies of one
        // character.
        input.setText(new String(new char[81]).replace('\0', '字'));
        // The counter shows the limit minus the length: 80 − 81 = −1, which is shown in red; 80 −
        // 6 = 74 below, which is shown in grey.
        assertEquals("-1", left.getText().toString());
        assertEquals(program.getResources().getColor(R.color.holo_red_dark), left.getCurrentTextColor());
        input.setText("宵夜吃什么好");
        assertEquals("74", left.getText().toString());
        assertEquals(program.getResources().getColor(R.color.text_grey), left.getCurrentTextColor());

        dialog.findViewById(R.id.submit_btn).performClick();
        RecyclerView list = list(program);
        // The new comment is shown at the top of the list.
        OPStart.await(() -> list.getChildCount() > 0 && contains(list.getChildAt(0), "宵夜吃什么好"));
        JsonObject comment = stored("program_comments", "content", "宵夜吃什么好");
        // The stored comment carries the program's id and the id of the user who signed in above.
        assertEquals("sh_night", comment.get("program").getAsString());
        assertEquals("sh_u01", comment.get("user").getAsString());
    }

    @Test
    public void commentMenuRepliesAndReports() {
        Activity program = openNightComments();
        RecyclerView list = list(program);
        row(list, "夜里好饿").findViewById(R.id.menu_btn).performClick();
        pick("回复");
        EditText input = (EditText) commentDialog(program).findViewById(R.id.comment_et);
        // Replying prefills the input with the comment author's name and a full-width colon; the
        // text typed after it is what gets stored.
        assertEquals("陈默：", input.getText().toString());
        input.append("我也饿了");
        commentDialog(program).findViewById(R.id.submit_btn).performClick();
        OPStart.await(() -> stored("program_comments", "content", "我也饿了") != null);
        // The stored reply points at the replied-to comment through reply_to_comment.
        assertEquals("sh_n01", stored("program_comments", "content", "我也饿了").get("reply_to_comment").getAsString());
        // The row then shows the new reply under the signed-in user's nickname, with a half-width
        // colon.
        OPStart.await(() -> contains(row(list, "夜里好饿"), "林晓:我也饿了"));
        // the row shown again keeps only its first two replies, not those of its earlier binding
        assertEquals(2, ((ViewGroup) row(list, "夜里好饿").findViewById(R.id.reply_to_layout)).getChildCount());

        row(list, "夜里好饿").findViewById(R.id.menu_btn).performClick();
        pick("举报");
        // The first pick opens a second sheet of reasons; the reason chosen here is stored as
        // reason_type 2 along with the reporter's id.
        pick("广告骚扰");
        OPStart.await(() -> "举报成功".equals(ShadowToast.getTextOfLatestToast()));
        JsonObject accusation = stored("accusations", "comment_id", "sh_n01");
        assertEquals(2, accusation.get("reason_type").getAsInt());
        assertEquals("sh_u01", accusation.get("user").getAsString());
    }

    @Test
    public void guestStripOpensProfilesAndTheGuestList() {
        Activity program = openProgram("城市漫步");
        RecyclerView strip = (RecyclerView) program.findViewById(R.id.guest_rv);
        // The first cell of the strip opens that guest's profile by user_id.
        strip.getChildAt(0).performClick();
        Intent profile = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(OPProfileActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals("sh_u11", profile.getStringExtra("user_id"));

        // The fifth cell, which shows the count, opens the full guest list instead; its title
        // repeats the count of 11.
        strip.getChildAt(4).performClick();
        Activity guests = OPStart.follow(program, 0);
        assertTrue(guests instanceof OPProgramGuestActivity);
        assertEquals("11 个制作人", text(guests, R.id.title_toolbar_tv));
        RecyclerView list = list(guests);
        // The guest list pages 10 at a time, so one scroll brings it to 11.
        OPStart.await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 10);
        scrollDown(list);
        OPStart.await(() -> list.getAdapter().getItemCount() == 11);
        row(list, "林晓").performClick();
        profile = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(OPProfileActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals("sh_u01", profile.getStringExtra("user_id"));
    }

    @Test
    public void repliesShowTheCommentAndTakeANewReply() {
        Activity program = openNightComments();
        row(list(program), "夜里好饿").performClick();
        Activity replies = OPStart.follow(program, 0);
        assertTrue(replies instanceof OPProgramCommentRepliesActivity);
        RecyclerView list = list(replies);
        OPStart.await(() -> list.getChildCount() > 1);
        // Item 0 is the comment itself and every later item is a reply, so before is the reply
        // count; for example, 4 items give 3 replies.
        int before = list.getAdapter().getItemCount() - 1;
        assertTrue(contains(list.getChildAt(0), "夜里好饿"));
        assertTrue(contains(list.getChildAt(0), "共 " + before + "条回复"));
        assertTrue(contains(list.getChildAt(1), "来碗面"));

        ((EditText) replies.findViewById(R.id.comment_et)).setText("加个蛋");
        replies.findViewById(R.id.send_btn).performClick();
        // Sending adds one reply item, clears the input and raises the header's total by one.
        OPStart.await(() -> list.getAdapter().getItemCount() == before + 2);
        assertEquals("", text(replies, R.id.comment_et));
        assertTrue(contains(row(list, "加个蛋"), "林晓"));
        assertTrue(contains(list.getChildAt(0), "共 " + (before + 1) + "条回复"));
        assertEquals("sh_n01", stored("program_comments", "content", "加个蛋").get("reply_to_comment").getAsString());

        // an empty reply is refused by the server: the screen says so and the list stays
        OPStart.follow(replies, 0);
        // The input is empty at this point, since the send above cleared it.
        replies.findViewById(R.id.send_btn).performClick();
        OPStart.await(() -> replies.getString(R.string.error_server).equals(ShadowToast.getTextOfLatestToast()));
        // After the error toast the list still has the same before + 2 items.
        assertEquals(before + 2, list.getAdapter().getItemCount());
    }
}

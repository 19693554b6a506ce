/*
 * Robolectric tests for the limits that topic management enforces: a cleared picture is not
 * uploaded, a declaration is capped at 40 characters, a full topic offers no application,
 * accepting applicants stops when no seat is left, and inviting counts each user once and never
 * picks past the free seats. Each test signs in through the ManageTest helpers, drives the screens
 * by clicks and typing, and checks the visible result first. It then reads the local OPApiServer
 * store through `stored` and `ids` to confirm what did or did not reach the server. Every test
 * gets a freshly started server from the @Before method.
 */
package com.eldatia.open;

import static com.eldatia.open.ManageTest.FAN;
import static com.eldatia.open.ManageTest.HOST;
import static com.eldatia.open.ManageTest.awaitDialog;
import static com.eldatia.open.ManageTest.dialog;
import static com.eldatia.open.ManageTest.ids;
import static com.eldatia.open.ManageTest.open;
import static com.eldatia.open.ManageTest.row;
import static com.eldatia.open.ManageTest.settings;
import static com.eldatia.open.ManageTest.signIn;
import static com.eldatia.open.ManageTest.stored;
import static com.eldatia.open.ManageTest.text;
import static com.eldatia.open.ManageTest.toast;
import static com.eldatia.open.ManageTest.topic;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.eldatia.open.data.db.OPTopicSession;
import com.eldatia.open.presentation.activity.OPTopicActivity;
import com.eldatia.open.presentation.activity.OPTopicInfoActivity;
import com.eldatia.open.presentation.widget.OPExRefreshView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import apiserver.OPApiServer;

/** The rules the management jobs rest on: seats, lengths, what is sent and what is not. */
@RunWith(RobolectricTestRunner.class)
public class ManageRulesTest {
    @Before
    public void startServer() throws Exception {
        // Runs before every test so each one starts from the server's seed topics, such as
        // tm_info2 and tm_full, and not from what an earlier test wrote.
        OPApiServer.start();
        OPStart.skipFrescoNatives();
    }

    @Test
    public void aClearedPictureIsNotUploaded() throws Exception {
        signIn(HOST);
        final OPTopicInfoActivity info = (OPTopicInfoActivity) open(settings("tm_info2"), R.id.topic_info_ll);
        // The picture is picked first so that the delete button has something to clear;
        // `pickPicture` returns only after the picker's result has been handed back to this
        // screen.
        ManageTest.pickPicture(info);
        info.findViewById(R.id.delete_btn).performClick();
        // Once the picture is cleared the delete button is hidden again, which is the screen's
        // sign that no picture is held.
        assertFalse(ManageTest.shown(info, R.id.delete_btn));
        shadowOf(Looper.getMainLooper()).idle(); // ButterKnife takes one click per frame
        ((EditText) info.findViewById(R.id.title_et)).setText("只改标题");
        info.findViewById(R.id.right_toolbar_btn).performClick();
        OPStart.await(info::isFinishing);
        // Only the title was edited, so the store must show the new title and no "img" key: the
        // cleared picture was neither uploaded nor saved.
        assertEquals("只改标题", stored("tm_info2").get("title").getAsString());
        assertFalse(stored("tm_info2").has("img"));
    }

    /** Over 40 characters the declaration is refused in place and nothing is sent. */
    @Test
    public void anOverlongDeclarationIsNotSent() throws Exception {
        signIn(FAN);
        OPTopicActivity topic = topic("tm_apply_long", 1);
        Dialog apply = awaitDialog(topic, "declarationDialogFragment");
        EditText declaration = (EditText) apply.findViewById(R.id.declaration_et);
        TextView left = (TextView) apply.findViewById(R.id.left_text_count_of_declaration_tv);
        // The counter shows how many characters are left, starting at the limit of 40.
        assertEquals("40", left.getText().toString());
        // The text is four runs of ten characters plus one more, 41 in all, so the counter drops
        // to 40 - 41 = -1 and turns red.
        declaration.setText("一二三四五六七八九十一二三四五六七八九十一二三四五六七八九十一二三四五六七八九十多");
        assertEquals("-1", left.getText().toString());
        assertEquals(topic.getResources().getColor(R.color.holo_red_dark), left.getCurrentTextColor());
        apply.findViewById(R.id.submit_btn).performClick();
        // Idling the main looper lets the click handler run before the error and the dialog state
        // are checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("超过最大字数限制", String.valueOf(declaration.getError()));
        // The refusal happens inside the dialog: it stays open with the error on the field, and
        // neither the session flag nor the server's applicants list changes.
        assertTrue(apply.isShowing());
        assertFalse(OPTopicSession.hasApply("tm_apply_long"));
        assertEquals(0, ids("tm_apply_long", "applicants").size());
    }

    /** A full stage offers a spectator no application at all. */
    @Test
    public void aFullTopicTakesNoApplication() {
        signIn(FAN);
        OPTopicActivity topic = topic("tm_full", 1);
        // Seeing the host's label proves the topic has loaded. Without this wait, the absence of
        // the dialog could just mean the data has not arrived yet.
        OPStart.await(() -> ManageTest.showsText(topic.getWindow().getDecorView(), "林主持（主持人）"));
        shadowOf(Looper.getMainLooper()).idle();
        // Action 1 is the same entry that opens the declaration dialog in the apply tests, so a
        // null here shows the full topic suppressed it.
        assertNull(dialog(topic, "declarationDialogFragment"));
    }

    /** Seats are spent only by accepted applicants; with none left the next accept is refused here. */
    @Test
    public void acceptingStopsWhenTheSeatsAreTaken() throws Exception {
        signIn(HOST);
        final Activity review = open(settings("tm_review_full"), R.id.apply_ll);
        final RecyclerView list = (RecyclerView) review.findViewById(R.id.apply_guest_rv);
        // The seed topic has two applicants. The list is waited on until both rows are bound,
        // because `row` only searches rows that exist.
        OPStart.await(() -> list.getChildCount() == 2);
        row(list, "申请者一").findViewById(R.id.accept_btn).performClick();
        // The label change to "已加入" marks that the server accepted the first applicant and the
        // last seat is taken.
        OPStart.await(() -> "已加入".equals(((TextView) row(list, "申请者一").findViewById(R.id.accept_btn)).getText().toString()));
        row(list, "申请者二").findViewById(R.id.accept_btn).performClick();
        // The refusal comes as a toast straight from the click, so it is checked before the looper
        // runs.
        assertEquals("节目已满员", toast());
        shadowOf(Looper.getMainLooper()).idle();
        // The second row keeps its "接受" label: no request was made for it.
        assertEquals("接受", ((TextView) row(list, "申请者二").findViewById(R.id.accept_btn)).getText().toString());
        // The first applicant has left the applicants list and the second is still in it, so only
        // one accept reached the server.
        assertEquals(Arrays.asList("mu_app2"), ids("tm_review_full", "applicants"));
    }

    /** A user is picked once even when found twice, and no more are picked than there are seats. */
    @Test
    public void invitingKeepsToTheFreeSeatsAndPicksEachUserOnce() throws Exception {
        signIn(HOST);
        final Activity invite = open(settings("tm_invite_full"), R.id.invite_btn);
        final RecyclerView users = ((OPExRefreshView) invite.findViewById(R.id.user_rv)).getRecyclerView();
        OPStart.await(() -> users.getChildCount() > 0);
        // The seed topic starts with two free seats, and each pick lowers the count shown.
        assertEquals("2个空位", text(invite, R.id.left_place_tv));
        row(users, "大拿甲").findViewById(R.id.check_btn).performClick();
        assertEquals("1个空位", text(invite, R.id.left_place_tv));

        EditText search = (EditText) invite.findViewById(R.id.search_content_et);
        search.setText("大拿");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The search results replace the recommendations. The item count below 5 separates the
        // search result page from the fuller first list, and both matching users must be visible.
        OPStart.await(() -> ManageTest.rows(users, R.id.nickname_tv).containsAll(Arrays.asList("大拿甲", "大拿乙"))
                && users.getAdapter().getItemCount() < 5);
        row(users, "大拿甲").findViewById(R.id.check_btn).performClick();
        // 大拿甲 was already picked from the recommendations, so finding the same user again in the
        // search gives a toast and leaves the seat count at 1.
        assertEquals("已添加该嘉宾", toast());
        assertEquals("1个空位", text(invite, R.id.left_place_tv));
        row(users, "大拿乙").findViewById(R.id.check_btn).performClick();
        // When the last seat is taken, the label shows the full-stage text in place of a count.
        assertEquals("节目已满员", text(invite, R.id.left_place_tv));

        search.setText("邀约候选");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        OPStart.await(() -> users.getAdapter().getItemCount() == 10);
        users.scrollToPosition(9);
        shadowOf(Looper.getMainLooper()).idle();
        // With no seat left, picking a tenth candidate is refused with a toast and the picked
        // strip stays at two entries.
        row(users, "邀约候选10").findViewById(R.id.check_btn).performClick();
        assertEquals("节目已满员", toast());
        assertEquals(2, ((RecyclerView) invite.findViewById(R.id.candidate_guest_rv)).getAdapter().getItemCount());

        invite.findViewById(R.id.right_toolbar_btn).performClick();
        OPStart.await(invite::isFinishing);
        // The four seeded guests come first, then the two picks in pick order, so each user was
        // added once and only as many as there were seats.
        assertEquals(Arrays.asList("mu_c01", "mu_c02", "mu_c03", "mu_c04", "mu_vip1", "mu_vip2"), ids("tm_invite_full", "guests"));
    }
}

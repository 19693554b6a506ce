/*
 * Robolectric tests of topic management: settings per role, topic info, alias, declaration,
 * applying, inviting, reviewing applicants, the declaration card and the one-time home dialogs.
 * They also hold the static helpers that ManageRulesTest imports. `signIn` picks a seeded account,
 * `settings` and `topic` open screens by intent extras, and `open` follows a click to the next
 * screen. `row`, `rows`, `dialog` and `showsText` read the UI, while `stored`, `ids` and `of` read
 * the OPApiServer store to check what the server kept. The usual order is: sign in, open a screen,
 * act, wait with OPStart.await, then assert on both the UI and the store.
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
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.eldatia.open.data.db.OPTopicSession;
import com.eldatia.open.data.model.OPUserModel;
import com.eldatia.open.presentation.activity.OPApplyActivity;
import com.eldatia.open.presentation.activity.OPApplyManagerActivity;
import com.eldatia.open.presentation.activity.OPInviteGuestActivity;
import com.eldatia.open.presentation.activity.OPSpeakerActivity;
import com.eldatia.open.presentation.activity.OPTopicActivity;
import com.eldatia.open.presentation.activity.OPTopicInfoActivity;
import com.eldatia.open.presentation.activity.OPTopicModifyAliasActivity;
import com.eldatia.open.presentation.activity.OPTopicModifyDeclarationActivity;
import com.eldatia.open.presentation.activity.OPTopicSetAliasActivity;
import com.eldatia.open.presentation.activity.OPTopicSettingActivity;
import com.eldatia.open.presentation.widget.OPCircleButton;
import com.eldatia.open.presentation.widget.OPExRefreshView;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import apiserver.OPApiServer;

/** Topic management: settings, topic info, alias, declaration, apply, invite, applicants, dialogs. */
@RunWith(RobolectricTestRunner.class)
public class ManageTest {
    /**
     * The three seeded accounts used across these tests, in the roles host, guest and spectator
     * (fan) of the tm_ topics.
     */
    static final String HOST = "13860000001";
    static final String GUEST = "13860000002";
    static final String FAN = "13860000003";

    @Before
    public void startServer() throws Exception {
        // Tests that read the server through TopicTest, such as the wow count, rely on this shared
        // field being set to the freshly started server.
        TopicTest.server = OPApiServer.start();
        OPStart.skipFrescoNatives();
    }

    // ---------------------------------------------------------------- helpers

    static void signIn(String mobile) {
        // The password is "mpass" followed by the number's last digit, so HOST "13860000001" signs
        // in with "mpass1" and FAN with "mpass3".
        OPStart.signIn(mobile, "mpass" + mobile.charAt(mobile.length() - 1));
    }

    /** Opens settings as OPTopicActivity.toTopicSettingActivity does, and waits for the topic. */
    static OPTopicSettingActivity settings(String topicId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OPTopicSettingActivity.class);
        intent.putExtra("topic_id", topicId);
        final OPTopicSettingActivity activity = (OPTopicSettingActivity) OPStart.start(intent);
        // Waiting on either a title or a finishing screen lets this return for users who are not
        // allowed in, such as the fan in the settings test, instead of waiting for a title that
        // never comes.
        OPStart.await(() -> activity.isFinishing() || text(activity, R.id.topic_title_tv).length() > 0);
        return activity;
    }

    /** Opens the topic screen with the extras of a push or list entry (topic id and action). */
    static OPTopicActivity topic(String topicId, int action) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OPTopicActivity.class);
        intent.putExtra("topic_id", topicId);
        intent.putExtra("action", action);
        // The action number decides what the topic screen does on open: 1 opens the declaration
        // dialog, 263 starts the applicant review, 265 goes on to the speakers screen and 0 just
        // shows the topic.
        return (OPTopicActivity) OPStart.start(intent);
    }

    /** Clicks a view and returns the screen it opened. */
    static Activity open(Activity from, int id) {
        from.findViewById(id).performClick();
        // `OPStart.follow` is given the screen that was clicked, so the screen the click started
        // is the one returned and cast by callers.
        return OPStart.follow(from, 0);
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static boolean shown(Activity activity, int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    static JsonObject stored(String topicId) throws Exception {
        // Each call reads the topic again from the server's current store, so the result reflects
        // writes made after earlier calls.
        return OPApiServer.start().store().getAsJsonObject("topics").getAsJsonObject(topicId);
    }

    /** The ids of a list of a stored topic, e.g. its guests. */
    static List<String> ids(String topicId, String list) throws Exception {
        List<String> ids = new ArrayList<>();
        // A topic without the key gives an empty list instead of failing, which is what the tests
        // that expect zero applicants or guests rely on.
        if (stored(topicId).has(list)) {
            for (JsonElement e : stored(topicId).getAsJsonArray(list)) {
                ids.add(e.getAsString());
            }
        }
        return ids;
    }

    /** What a stored topic keeps for a user under a key, e.g. the user's alias. */
    static String of(String topicId, String key, String userId) throws Exception {
        // With Gson, a missing key gives a null object and a missing user gives a null element, so
        // either one fails the test with an exception and never yields null.
        return stored(topicId).getAsJsonObject(key).get(userId).getAsString();
    }

    /** The texts of a view of each shown row of a list. */
    static List<String> rows(RecyclerView list, int id) {
        List<String> texts = new ArrayList<>();
        // Only rows attached to the RecyclerView are read, so items scrolled out of view are not
        // included.
        for (int i = 0; i < list.getChildCount(); i++) {
            texts.add(((TextView) list.getChildAt(i).findViewById(id)).getText().toString());
        }
        return texts;
    }

    private static boolean shownLast(RecyclerView list) {
        // True when the last attached child is the adapter's last item. Callers must ensure there
        // is at least one child, because an index of -1 gives no view.
        return list.getChildAdapterPosition(list.getChildAt(list.getChildCount() - 1)) == list.getAdapter().getItemCount() - 1;
    }

    /** The row whose nickname is the given one, scrolled into view. */
    static View row(RecyclerView list, String nickname) {
        // The search always starts from the top, so a row can be found whatever position earlier
        // scrolling left the list in.
        list.scrollToPosition(0);
        do {
            for (int i = 0; i < list.getChildCount(); i++) {
                View row = list.getChildAt(i);
                if (((TextView) row.findViewById(R.id.nickname_tv)).getText().toString().equals(nickname)) {
                    return row;
                }
            }
            // Scrolling half a height at a time makes consecutive windows overlap, so no row is
            // skipped between two scans.
            list.scrollBy(0, list.getHeight() / 2);
        } while (list.canScrollVertically(1) || list.getChildCount() > 0 && !shownLast(list));
        // The failure lists the nicknames attached at the end of the search, to show what was seen
        // instead.
        throw new AssertionError("no row " + nickname + " in " + rows(list, R.id.nickname_tv));
    }

    static Dialog dialog(Activity activity, String tag) {
        DialogFragment fragment = (DialogFragment) ((FragmentActivity) activity).getSupportFragmentManager()
                .findFragmentByTag(tag);
        // Null when no fragment has the tag; a fragment found may still hold no dialog.
        return fragment == null ? null : fragment.getDialog();
    }

    static Dialog awaitDialog(final Activity activity, final String tag) {
        // The dialog is looked up again on each check, because the fragment may be attached before
        // its dialog exists or is shown.
        OPStart.await(() -> dialog(activity, tag) != null && dialog(activity, tag).isShowing());
        return dialog(activity, tag);
    }

    /** Whether some text view under the view shows the text. */
    static boolean showsText(View view, String text) {
        // The match is exact and depth-first. A matching text view counts only if it and its
        // parents are visible, so hidden copies of the text are ignored.
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) {
            return view.isShown();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (showsText(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    static int circleColor(View button) throws Exception {
        // The button's colour is held in a private int field, read here by reflection. The view
        // passed in must be an OPCircleButton or the read fails.
        java.lang.reflect.Field color = OPCircleButton.class.getDeclaredField("color");
        color.setAccessible(true);
        return color.getInt(button);
    }

    static int color(int res) {
        // Resolves a colour resource to its ARGB value, so it can be compared with `circleColor`
        // or with a text colour.
        return RuntimeEnvironment.getApplication().getResources().getColor(res);
    }

    /** The device's pictures, as the media store lists them to the image picker. */
    public static class Pictures extends ContentProvider {
        /**
         * Must be set before the provider is queried; `pickPicture` sets it first.
         */
        static String path;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            cursor.addRow(new Object[]{path});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return "image/png";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** Picks the device's one picture in the image picker the screen opened. */
    static void pickPicture(Activity screen) {
        // The picture is a file in the test stubs, given as an absolute path so the screen can
        // read it whatever the working directory is.
        Pictures.path = new File("stubs/splash.png").getAbsolutePath();
        // Registering under the media store's authority sends the picker's image queries to this
        // provider instead of the device's media store.
        Robolectric.setupContentProvider(Pictures.class, MediaStore.AUTHORITY);
        screen.findViewById(R.id.photo_btn).performClick();
        // The photo button starts the picker for a result. The request is taken here so the result
        // can be sent back with the same intent later.
        ShadowActivity.IntentForResult request = shadowOf(screen).getNextStartedActivityForResult();
        Activity picker = OPStart.start(request.intent);
        // Idling lets the picker run its query and fill its list before the list is searched.
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = findList(picker.getWindow().getDecorView());
        // Clicking the first and only item picks `path` and should finish the picker with a
        // result.
        list.performItemClick(list.getChildAt(0), 0, 0);
        assertTrue(picker.isFinishing());
        // Robolectric does not deliver results between activities on its own, so the picker's
        // result code and intent are handed to the screen by hand.
        shadowOf(screen).receiveResult(request.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    static ListView findList(View view) {
        // Depth-first: the first ListView found is returned, and null if the tree has none.
        if (view instanceof ListView) {
            return (ListView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListView list = findList(((ViewGroup) view).getChildAt(i));
                if (list != null) {
                    return list;
                }
            }
        }
        return null;
    }

    // ---------------------------------------------------------------- 1. settings

    @Test
    public void settingsShowEachRoleItsControls() {
        signIn(HOST);
        OPTopicSettingActivity host = settings("tm_view");
        assertEquals("谁在台上", text(host, R.id.topic_title_tv));
        assertEquals("说书人", text(host, R.id.vip_intro_tv));
        // Only the host sees the auto-join switch, the end button and the invite entry. The seed
        // topic has five free seats and one applicant.
        assertTrue(shown(host, R.id.autoJoin_ll) && shown(host, R.id.close_btn) && shown(host, R.id.invite_guest_ll));
        assertEquals("5个空位", text(host, R.id.left_place_tv));
        assertEquals("1人申请加入", text(host, R.id.apply_amount_tv));
        RecyclerView speakers = (RecyclerView) host.findViewById(R.id.guest_rv);
        assertEquals(Arrays.asList("林主持", "王嘉宾"), rows(speakers, R.id.nickname_tv));
        assertEquals(Arrays.asList("角色:说书人", "角色:旁白"), rows(speakers, R.id.vip_intro_tv));
        // The host's own row, first in the list, has no remove button; the guest's row does.
        assertFalse(speakers.getChildAt(0).findViewById(R.id.remove_btn).isShown());
        assertTrue(speakers.getChildAt(1).findViewById(R.id.remove_btn).isShown());

        signIn(GUEST);
        OPTopicSettingActivity guest = settings("tm_view");
        assertEquals("旁白", text(guest, R.id.vip_intro_tv));
        // A guest sees none of the host's controls, and no applicant entry either.
        assertFalse(shown(guest, R.id.topic_info_ll) || shown(guest, R.id.autoJoin_ll) || shown(guest, R.id.close_btn)
                || shown(guest, R.id.invite_guest_ll) || shown(guest, R.id.apply_ll));
        RecyclerView list = (RecyclerView) guest.findViewById(R.id.guest_rv);
        assertEquals(2, list.getChildCount());
        // A guest sees the same two speakers but cannot remove anyone, not even themself.
        assertFalse(list.getChildAt(0).findViewById(R.id.remove_btn).isShown()
                || list.getChildAt(1).findViewById(R.id.remove_btn).isShown());

        signIn(FAN);
        // A spectator is not allowed into settings: the screen finishes itself at once.
        assertTrue(settings("tm_view").isFinishing());
    }

    @Test
    public void hostTurnsOnAutoJoin() throws Exception {
        signIn(HOST);
        final OPTopicSettingActivity host = settings("tm_auto");
        assertTrue(shown(host, R.id.apply_ll));
        host.findViewById(R.id.auto_join_btn).performClick();
        // With auto-join on, the applicants entry is hidden, because applicants join directly.
        OPStart.await(() -> !shown(host, R.id.apply_ll));
        assertTrue(stored("tm_auto").get("auto_join").getAsBoolean());
    }

    @Test
    public void hostRemovesAGuest() throws Exception {
        signIn(HOST);
        final OPTopicSettingActivity host = settings("tm_remove");
        final RecyclerView speakers = (RecyclerView) host.findViewById(R.id.guest_rv);
        // the later guest's row is not rebound between the two taps
        View later = row(speakers, "邀约候选01").findViewById(R.id.remove_btn);
        // Both guests are removed in quick succession, and the second tap uses the view taken
        // before the first.
        row(speakers, "王嘉宾").findViewById(R.id.remove_btn).performClick();
        later.performClick();
        // Removing two guests frees two seats, so the count rises to six; the wait ends when the
        // screen shows it.
        OPStart.await(() -> "6个空位".equals(text(host, R.id.left_place_tv)));
        // Idling lets the list lay out again, so the removed rows are really gone before the rows
        // are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("林主持"), rows(speakers, R.id.nickname_tv));
        assertEquals(0, ids("tm_remove", "guests").size());
    }

    @Test
    public void hostEndsTheTopic() throws Exception {
        signIn(HOST);
        final OPTopicSettingActivity host = settings("tm_close");
        host.findViewById(R.id.close_btn).performClick();
        // Ending the topic asks for confirmation first; nothing changes until the positive button
        // is pressed.
        android.support.v7.app.AlertDialog confirm = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(confirm.isShowing());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        OPStart.await(host::isFinishing);
        // The settings screen closes with RESULT_OK, and the store marks the topic with status 1.
        assertEquals(Activity.RESULT_OK, shadowOf(host).getResultCode());
        assertEquals("话题结束", toast());
        assertEquals(1, stored("tm_close").get("status").getAsInt());
    }

    // ---------------------------------------------------------------- 2. topic info

    @Test
    public void hostEditsTopicInfoWithAPicture() throws Exception {
        signIn(HOST);
        OPTopicSettingActivity host = settings("tm_info");
        final OPTopicInfoActivity info = (OPTopicInfoActivity) open(host, R.id.topic_info_ll);
        assertEquals("旧标题", text(info, R.id.title_et));
        // The tip under the auto-join switch follows its state. One click switches both the tip
        // text and the flag that is saved.
        assertEquals("参与节目需要经过你的同意", text(info, R.id.auto_join_tip_tv));
        ((EditText) info.findViewById(R.id.title_et)).setText("新标题");
        ((EditText) info.findViewById(R.id.abstract_et)).setText("新简介");
        info.findViewById(R.id.auto_join_btn).performClick();
        assertEquals("OPEN认证大拿可直接参与节目", text(info, R.id.auto_join_tip_tv));
        pickPicture(info);
        // After a pick, the delete button shows that a picture is held and will be uploaded on
        // save.
        assertTrue(shown(info, R.id.delete_btn));
        info.findViewById(R.id.right_toolbar_btn).performClick();
        OPStart.await(info::isFinishing);
        JsonObject topic = stored("tm_info");
        assertEquals("新标题", topic.get("title").getAsString());
        assertEquals("新简介", topic.get("abstract").getAsString());
        assertTrue(topic.get("auto_join").getAsBoolean());
        // The stored image is a path under the server's "/files/" route, which shows the picture
        // was uploaded before the topic was saved.
        assertTrue(topic.get("img").getAsString().contains("/files/"));
    }

    // ---------------------------------------------------------------- 3. alias

    @Test
    public void guestSetsAnAliasAndHostUsesTheOlderScreen() throws Exception {
        signIn(GUEST);
        final OPTopicSettingActivity settings = settings("tm_alias");
        Activity alias = open(settings, R.id.modify_alias_ll);
        assertTrue(alias instanceof OPTopicModifyAliasActivity);
        // The alias field starts from the guest's nickname.
        assertEquals("王嘉宾", text(alias, R.id.alias_et));
        ((EditText) alias.findViewById(R.id.alias_et)).setText("说书人");
        alias.findViewById(R.id.right_toolbar_btn).performClick();
        OPStart.await(alias::isFinishing);
        assertEquals("设置角色名成功", toast());
        // The alias is stored in the topic's "aliases" map, keyed by user id.
        assertEquals("说书人", of("tm_alias", "aliases", "mu_guest"));

        // nothing starts the older twin: it is started with the same extras
        signIn(HOST);
        OPUserModel host = new OPUserModel();
        host.setId("mu_host");
        host.setNickname("林主持");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OPTopicSetAliasActivity.class);
        intent.putExtra("user", host);
        intent.putExtra("topic_id", "tm_alias");
        // The older alias screen takes the user model and the topic id as extras; saving writes
        // the host's alias to the same "aliases" map.
        Activity older = OPStart.start(intent);
        ((EditText) older.findViewById(R.id.alias_et)).setText("掌柜");
        older.findViewById(R.id.right_toolbar_btn).performClick();
        OPStart.await(older::isFinishing);
        assertEquals("掌柜", of("tm_alias", "aliases", "mu_host"));
    }

    // ---------------------------------------------------------------- 4. declaration

    @Test
    public void guestEditsTheDeclarationFromSettings() throws Exception {
        signIn(GUEST);
        Activity declaration = open(settings("tm_decl"), R.id.modify_declaration_ll);
        assertTrue(declaration instanceof OPTopicModifyDeclarationActivity);
        assertEquals("原来的宣言", text(declaration, R.id.declaration_et));
        ((EditText) declaration.findViewById(R.id.declaration_et)).setText("新的宣言");
        declaration.findViewById(R.id.right_toolbar_btn).performClick();
        OPStart.await(declaration::isFinishing);
        assertEquals("设置宣言成功", toast());
        // The declaration is stored in the topic's "reasons" map, keyed by user id, the same map
        // that applicants' reasons go to.
        assertEquals("新的宣言", of("tm_decl", "reasons", "mu_guest"));
    }

    /** On the speakers screen a speaker opens their own card, then edits the declaration in the dialog. */
    @Test
    public void speakerEditsTheDeclarationOnTheSpeakersScreen() throws Exception {
        signIn(GUEST);
        OPTopicActivity topic = topic("tm_speaker", 265);
        // Action 265 makes the topic screen start the speakers screen, which is followed here
        // instead of being opened by a click.
        final Activity speakers = OPStart.follow(topic, 0);
        assertTrue(speakers instanceof OPSpeakerActivity);
        // The avatar is the signed-in guest's own, so the card offers the edit link that another
        // user does not see.
        speakers.findViewById(R.id.mvp_avatar_iv).performClick();
        Dialog card = awaitDialog(speakers, "shareDeclarationDialogFragment");
        assertEquals("投我一票", ((TextView) card.findViewById(R.id.declaration_tv)).getText().toString());
        card.findViewById(R.id.modify_declaration_tv).performClick();
        Dialog edit = awaitDialog(speakers, "declarationDialogFragment");
        // When opened from the card, the dialog's button reads "提交", unlike the apply labels in
        // the apply tests.
        assertEquals("提交", ((TextView) edit.findViewById(R.id.submit_btn)).getText().toString());
        ((EditText) edit.findViewById(R.id.declaration_et)).setText("请为我喝彩");
        edit.findViewById(R.id.submit_btn).performClick();
        OPStart.await(() -> "编辑成功".equals(toast()));
        assertEquals("请为我喝彩", of("tm_speaker", "reasons", "mu_guest"));
    }

    // ---------------------------------------------------------------- 5. apply

    /** A VIP spectator joins from the recruit list (action 1): the topic needs the host's consent. */
    @Test
    public void spectatorAppliesToJoin() throws Exception {
        signIn(FAN);
        OPTopicActivity topic = topic("tm_apply", 1);
        Dialog apply = awaitDialog(topic, "declarationDialogFragment");
        // The "提交申请" button label marks a topic that needs the host's consent; the auto-join test
        // expects a different label.
        assertEquals("提交申请", ((TextView) apply.findViewById(R.id.submit_btn)).getText().toString());
        ((EditText) apply.findViewById(R.id.declaration_et)).setText("请让我上台");
        apply.findViewById(R.id.submit_btn).performClick();
        OPStart.await(() -> "申请加入成功".equals(toast()));
        // An application leaves three traces: the session's apply flag, the user in "applicants"
        // and the text in "reasons".
        assertTrue(OPTopicSession.hasApply("tm_apply"));
        assertEquals(Arrays.asList("mu_fan"), ids("tm_apply", "applicants"));
        assertEquals("请让我上台", of("tm_apply", "reasons", "mu_fan"));
    }

    @Test
    public void spectatorAppliesOnTheOlderScreen() throws Exception {
        signIn(FAN);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OPApplyActivity.class);
        intent.putExtra("topic_id", "tm_old_apply");
        Activity apply = OPStart.start(intent);
        ((EditText) apply.findViewById(R.id.apply_content_et)).setText("我想参加");
        apply.findViewById(R.id.right_toolbar_btn).performClick();
        OPStart.await(apply::isFinishing);
        // The older apply screen closes with RESULT_OK after the server takes the application.
        assertEquals(Activity.RESULT_OK, shadowOf(apply).getResultCode());
        assertTrue(OPTopicSession.hasApply("tm_old_apply"));
        assertEquals(Arrays.asList("mu_fan"), ids("tm_old_apply", "applicants"));
    }

    /** On an auto-join topic the spectator goes straight on stage and is shown the joined dialog. */
    @Test
    public void spectatorJoinsAnAutoJoinTopicAndSeesTheJoinedDialog() throws Exception {
        signIn(FAN);
        OPTopicActivity topic = topic("tm_join", 1);
        Dialog apply = awaitDialog(topic, "declarationDialogFragment");
        // On an auto-join topic, the submit button carries the app's own submit string in place of
        // the apply label.
        assertEquals(topic.getString(R.string.topic_declaration_submit),
                ((TextView) apply.findViewById(R.id.submit_btn)).getText().toString());
        ((EditText) apply.findViewById(R.id.declaration_et)).setText("我来了");
        apply.findViewById(R.id.submit_btn).performClick();
        // No application is stored here. The user is on stage at once and the joined dialog shows
        // the start time and a wow count of 0.
        Dialog joined = awaitDialog(topic, "joinedDialogFragment");
        assertTrue(((TextView) joined.findViewById(R.id.start_at_text_tv)).getText().toString().startsWith("节目将在"));
        assertTrue(((TextView) joined.findViewById(R.id.wow_text_tv)).getText().toString().endsWith("数: 0"));
        assertEquals("我来了", of("tm_join", "reasons", "mu_fan"));
    }

    // ---------------------------------------------------------------- 6. invite

    @Test
    public void hostInvitesGuests() throws Exception {
        signIn(HOST);
        final OPInviteGuestActivity invite = (OPInviteGuestActivity) open(settings("tm_invite"), R.id.invite_btn);
        final RecyclerView users = ((OPExRefreshView) invite.findViewById(R.id.user_rv)).getRecyclerView();
        final RecyclerView picked = (RecyclerView) invite.findViewById(R.id.candidate_guest_rv);
        OPStart.await(() -> users.getChildCount() > 0);
        assertEquals("5个空位", text(invite, R.id.left_place_tv));

        // a recommended user: picked with the colour of the next seat, then unpicked in the strip
        View check = row(users, "大拿甲").findViewById(R.id.check_btn);
        check.performClick();
        assertEquals("4个空位", text(invite, R.id.left_place_tv));
        // The check button takes the colour of the seat it fills; for the first pick on this topic
        // that is topic_bg_3.
        assertEquals(color(R.color.topic_bg_3), circleColor(check));
        // Idling lets the picked strip lay out its new entry before it is counted.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, picked.getChildCount());
        // Tapping a picked entry in the strip unpicks it: the seat is freed and the row's check
        // button turns white again.
        picked.getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("5个空位", text(invite, R.id.left_place_tv));
        assertEquals(0, picked.getChildCount());
        assertEquals(color(R.color.white), circleColor(row(users, "大拿甲").findViewById(R.id.check_btn)));

        // search, pick two, load the next page, confirm
        EditText search = (EditText) invite.findViewById(R.id.search_content_et);
        search.setText("邀约候选");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The search's first page holds ten candidates. The wait also needs 邀约候选01 to be bound,
        // because `row` only searches attached rows.
        OPStart.await(() -> users.getAdapter().getItemCount() == 10 && rows(users, R.id.nickname_tv).contains("邀约候选01"));
        row(users, "邀约候选01").findViewById(R.id.check_btn).performClick();
        row(users, "邀约候选02").findViewById(R.id.check_btn).performClick();
        assertEquals("3个空位", text(invite, R.id.left_place_tv));
        // Scrolling far past the end loads the next page, which takes the list from 10 to 12
        // items. This checks that picks survive paging.
        users.scrollBy(0, 5000);
        OPStart.await(() -> users.getAdapter().getItemCount() == 12);
        invite.findViewById(R.id.right_toolbar_btn).performClick();
        OPStart.await(invite::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(invite).getResultCode());
        // The existing guest stays first and the two picks follow in the order they were made.
        assertEquals(Arrays.asList("mu_guest", "mu_c01", "mu_c02"), ids("tm_invite", "guests"));
    }

    // ---------------------------------------------------------------- 7. applicants

    @Test
    public void hostAcceptsApplicantsFromSettings() throws Exception {
        signIn(HOST);
        final OPApplyManagerActivity review = (OPApplyManagerActivity) open(settings("tm_review"), R.id.apply_ll);
        final RecyclerView list = (RecyclerView) review.findViewById(R.id.apply_guest_rv);
        OPStart.await(() -> list.getChildCount() == 2);
        // Applicants are listed with their reasons in the stored order.
        assertEquals(Arrays.asList("想上台", "我也想"), rows(list, R.id.reason_tv));
        for (final String name : Arrays.asList("申请者一", "申请者二")) {
            row(list, name).findViewById(R.id.accept_btn).performClick();
            // Each accept is waited on until its button is disabled, so the next click does not
            // overlap a request that is still running.
            OPStart.await(() -> !row(list, name).findViewById(R.id.accept_btn).isEnabled());
        }
        assertEquals(Arrays.asList("已加入", "已加入"), rows(list, R.id.accept_btn));
        assertEquals(Activity.RESULT_OK, shadowOf(review).getResultCode());
        // Accepted applicants are appended after the four seeded guests and removed from
        // "applicants".
        assertEquals(Arrays.asList("mu_c01", "mu_c02", "mu_c03", "mu_c04", "mu_app1", "mu_app2"), ids("tm_review", "guests"));
        assertEquals(0, ids("tm_review", "applicants").size());
    }

    /** A push "someone applied" opens the topic with action 263; accepting refreshes the topic. */
    @Test
    public void hostAcceptsFromThePushAndTheTopicRefreshes() throws Exception {
        signIn(HOST);
        final OPTopicActivity topic = topic("tm_push", 263);
        // Action 263 makes the topic screen start the review screen for a result. The wait ends
        // once that start has been recorded.
        OPStart.await(() -> shadowOf(topic).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult request = shadowOf(topic).getNextStartedActivityForResult();
        // The request code is pinned, so the topic screen only handles the review result it asked
        // for.
        assertEquals(4104, request.requestCode);
        final Activity review = OPStart.start(request.intent);
        final RecyclerView list = (RecyclerView) review.findViewById(R.id.apply_guest_rv);
        OPStart.await(() -> list.getChildCount() == 1);
        list.getChildAt(0).findViewById(R.id.accept_btn).performClick();
        OPStart.await(() -> shadowOf(review).getResultCode() == Activity.RESULT_OK);
        // The review screen is finished by hand, and its result is passed back so the topic screen
        // can react as it would on a device.
        review.finish();
        shadowOf(topic).receiveResult(request.intent, shadowOf(review).getResultCode(), shadowOf(review).getResultIntent());
        // The topic screen reloads after the result, and the accepted applicant then shows among
        // the topic's people.
        OPStart.await(() -> showsText(topic.getWindow().getDecorView(), "申请者一"));
    }

    /** The host of a home topic accepts its applicant from settings; the home still loads that topic. */
    @Test
    public void hostOfAHomeTopicAcceptsAndTheHomeStillLoadsIt() throws Exception {
        // This seeded account and topic hr3 belong to the home feed's data, not to the tm_ topics
        // used elsewhere.
        OPStart.signIn("13800000021", "secret21");
        OPTopicSettingActivity settings = settings("hr3");
        assertEquals("1人申请加入", text(settings, R.id.apply_amount_tv));
        final Activity review = open(settings, R.id.apply_ll);
        final RecyclerView list = (RecyclerView) review.findViewById(R.id.apply_guest_rv);
        OPStart.await(() -> list.getChildCount() == 1);
        assertEquals(Arrays.asList("我想上台"), rows(list, R.id.reason_tv));
        list.getChildAt(0).findViewById(R.id.accept_btn).performClick();
        OPStart.await(() -> shadowOf(review).getResultCode() == Activity.RESULT_OK);
        // The applicant hu2 is now the topic's only guest.
        assertEquals(Arrays.asList("hu2"), ids("hr3", "guests"));
        // the topic is on the home's second page
        RecyclerView feed = HomeTest.list(OPStart.launch(2000), R.id.feed_rv);
        HomeTest.loaded(feed, 2);
        int firstPage = feed.getAdapter().getItemCount();
        // The number of items on the first page is noted, then the list is scrolled far down so
        // the next page loads past it. The topic must be found after that page is added.
        feed.scrollBy(0, 100000);
        HomeTest.loaded(feed, firstPage + 1);
        HomeTest.find(feed, "预告节目3");
    }

    // ---------------------------------------------------------------- 8. dialogs

    /** Another user opens a speaker's card on the speakers screen and wows them once. */
    @Test
    public void spectatorWowsASpeakerOnTheDeclarationCard() throws Exception {
        signIn(FAN);
        final Activity speakers = OPStart.follow(topic("tm_speaker2", 265), 0);
        speakers.findViewById(R.id.mvp_avatar_iv).performClick();
        final Dialog card = awaitDialog(speakers, "shareDeclarationDialogFragment");
        // The card starts at a wow count of 2 for this speaker.
        assertEquals("2", ((TextView) card.findViewById(R.id.wow_value_tv)).getText().toString());
        assertFalse(card.findViewById(R.id.modify_declaration_tv).isShown());
        card.findViewById(R.id.wow_bg_btn).performClick();
        // The second tap does not count: one spectator wows a speaker once, so the count ends at 3
        // and the wow button is disabled.
        card.findViewById(R.id.wow_bg_btn).performClick();
        assertEquals("3", ((TextView) card.findViewById(R.id.wow_value_tv)).getText().toString());
        assertFalse(card.findViewById(R.id.wow_btn).isEnabled());
        // The server's wow rows for this topic and guest reach 3, the seeded two plus this one.
        OPStart.await(() -> TopicTest.rows("wows", "topic", "\"tm_speaker2\"", "guest", "mu_guest") == 3);
        assertTrue(OPTopicSession.hasDeclaration("tm_speaker2", "mu_guest"));
    }

    // ---------------------------------------------------------------- 9. tour

    /** Home shows the welcome once; the next time a VIP gets the VIP alert, once per user. */
    @Test
    public void welcomeThenVipAlertEachOnce() {
        signIn(HOST);
        Intent home = new Intent(RuntimeEnvironment.getApplication(),
                com.eldatia.open.presentation.activity.OPFeedActivity.class);
        Activity first = OPStart.start(home);
        assertNotNull(awaitDialog(first, "welcomeDialogFragment"));
        // The first home screen shows only the welcome. The VIP alert waits for a later start.
        assertNull(dialog(first, "vipAlertDialogFragment"));
        Activity second = OPStart.start(home);
        assertNull(dialog(second, "welcomeDialogFragment"));
        Dialog vip = awaitDialog(second, "vipAlertDialogFragment");
        assertEquals("恭喜林主持成为OPEN大拿！", ((TextView) vip.findViewById(R.id.msg_tv)).getText().toString());
        Activity third = OPStart.start(home);
        // Idling before the null checks gives any late dialog the chance to appear, so their
        // absence is real.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(dialog(third, "welcomeDialogFragment"));
        assertNull(dialog(third, "vipAlertDialogFragment"));
        // the VIP alert is once per user
        signIn(FAN);
        // The VIP alert is tracked per user, so the fan gets their own alert even after the host
        // has dismissed theirs.
        Dialog fan = awaitDialog(OPStart.start(home), "vipAlertDialogFragment");
        assertEquals("恭喜赵观众成为OPEN大拿！", ((TextView) fan.findViewById(R.id.msg_tv)).getText().toString());
    }

    /** The MVP tip shows when the user first turns to the detail page of a pending topic, and only then. */
    @Test
    public void mvpTipShowsOnce() {
        signIn(FAN);
        OPTopicActivity topic = topic("tm_tour", 0);
        OPStart.await(() -> showsText(topic.getWindow().getDecorView(), "林主持（主持人）"));
        android.support.v4.view.ViewPager pages = (android.support.v4.view.ViewPager) topic.findViewById(R.id.topic_vp);
        pages.setCurrentItem(1);
        // The tip appears after a delay, so the looper is advanced by 400 ms before the popup is
        // checked.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(400));
        android.widget.PopupWindow tip = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(tip.isShowing());
        assertTrue(showsText(tip.getContentView(), "\u201cWow\u201d就能挺TA成为MVP，别再说你没选票了！"));
        tip.dismiss();
        pages.setCurrentItem(0);
        pages.setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(400));
        // After the tip has been shown once, returning to the detail page leaves the latest popup
        // hidden.
        assertFalse(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
    }
}

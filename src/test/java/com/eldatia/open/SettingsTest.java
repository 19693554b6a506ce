/*
 * Walks the settings screen, which opens from the menu button on one's own profile, together with
 * the screens it leads to. The tests sign in through OPStart and click entries; they then check
 * the intents recorded by Robolectric, the dialogs and toasts shown, the session in OPUserSession,
 * and the users and follows in the server's store. System properties set the social account id and
 * a newer update version for the libraries the screen calls, and reset() clears the social one
 * after every test. The contact friends tests register a contacts provider that returns given
 * phone numbers. The helpers at the end are static where they don't need the server, so other
 * tests can reuse them.
 */
package com.eldatia.open;

import static com.eldatia.open.ProfileTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CompoundButton;

import com.eldatia.open.data.db.OPUserSession;
import com.eldatia.open.presentation.activity.OPContactFriendsActivity;
import com.eldatia.open.presentation.activity.OPFeedActivity;
import com.eldatia.open.presentation.activity.OPProfileActivity;
import com.eldatia.open.presentation.activity.OPSettingActivity;
import com.eldatia.open.presentation.activity.OPUserInfoSettingActivity;
import com.eldatia.open.presentation.activity.OPUserIntroSettingActivity;
import com.eldatia.open.presentation.activity.OPWebActivity;
import com.google.gson.JsonObject;
import com.umeng.fb.FeedbackAgent;
import com.umeng.message.PushAgent;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.URL;

import apiserver.OPApiServer;

/** The settings reached from one's own profile, and the contact friends reached from them. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    /**
     * Reassigned before each test; user() and sns() read its store.
     */
    private OPApiServer server;

    @Before
    public void startServer() throws Exception {
        server = OPApiServer.start();
    }

    @After
    public void reset() {
        // The property set by the social tests would otherwise carry over into later tests in the
        // same JVM.
        System.clearProperty("umeng.socialize.uid");
        // Runs whatever the last test left queued on the main looper before the next one starts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void entriesOpenTheirScreens() {
        OPStart.signIn("13800000311", "spass1");
        Activity settings = settings();
        // Matches any version name that ends in ".55" after the label.
        assertTrue(text(settings, R.id.version_tv).matches("当前版本：.+\\.55"));
        // Both entries pass the same action code, 262, as an int extra, and getIntExtra gives 0
        // when the extra is missing.
        assertEquals(262, opened(settings, R.id.upload_contact_ll, OPContactFriendsActivity.class).getIntExtra("action", 0));
        assertEquals(262, opened(settings, R.id.update_user_info_ll, OPUserInfoSettingActivity.class).getIntExtra("action", 0));
        opened(settings, R.id.update_user_intro_ll, OPUserIntroSettingActivity.class);
        assertEquals("file:///android_asset/op_contract.html",
                opened(settings, R.id.contract_ll, OPWebActivity.class).getStringExtra("web_url"));
        assertEquals("file:///android_asset/op_privacy.html",
                opened(settings, R.id.privacy_ll, OPWebActivity.class).getStringExtra("web_url"));

        click(settings, R.id.rate_ll);
        Intent market = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertEquals("market://details?id=com.eldatia.open", market.getDataString());

        click(settings, R.id.update_ll);
        // With no newer version set, the update check only shows a toast.
        assertEquals("已经是最新版本", ShadowToast.getTextOfLatestToast());
        // a newer version set on this machine is offered
        System.setProperty("umeng.update.version_code", "2");
        System.setProperty("umeng.update.version", "1.1");
        System.setProperty("umeng.update.notes", "更快更稳");
        try {
            click(settings, R.id.update_ll);
        } finally {
            System.clearProperty("umeng.update.version_code");
        }
        android.app.AlertDialog offered = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(offered.isShowing());
        assertEquals("发现新版本 1.1", shadowOf(offered).getTitle().toString());
        assertEquals("更快更稳", shadowOf(offered).getMessage().toString());

        click(settings, R.id.feedback_ll);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // The feedback contact carries the server id of the signed-in user.
        assertEquals("ps1", new FeedbackAgent(settings).getUserInfo().getContact().get("user_id"));
    }

    @Test
    public void pushSwitchTurnsPushOffAndOn() {
        OPStart.signIn("13800000311", "spass1");
        Activity settings = settings();
        CompoundButton push = (CompoundButton) settings.findViewById(R.id.push_switch);
        // Push starts enabled, and each click on the switch flips PushAgent's state.
        assertTrue(push.isChecked());
        push.performClick();
        assertFalse(PushAgent.getInstance(settings).isEnabled());
        push.performClick();
        assertTrue(PushAgent.getInstance(settings).isEnabled());
    }

    @Test
    public void bindsWechatAndUnbindsWeibo() {
        // The social login takes its account id from this property; the WeChat usid stored below
        // is "weixin_" followed by it, so here it is weixin_ps2.
        System.setProperty("umeng.socialize.uid", "ps2");
        OPStart.signIn("13800000312", "spass2");
        Activity settings = settings();
        CompoundButton wechat = (CompoundButton) settings.findViewById(R.id.weichat_switch);
        CompoundButton weibo = (CompoundButton) settings.findViewById(R.id.weibo_switch);
        OPStart.await(weibo::isChecked);
        assertFalse(wechat.isChecked());

        wechat.performClick();
        OPStart.await(() -> OPUserSession.isSnsBound(SHARE_MEDIA.WEIXIN));
        assertEquals("weixin_ps2", sns("ps2").getAsJsonObject("wechat").get("usid").getAsString());
        assertTrue(wechat.isChecked());

        weibo.performClick();
        // Unbinding asks for confirmation before anything is sent.
        confirm();
        OPStart.await(() -> !OPUserSession.isSnsBound(SHARE_MEDIA.SINA));
        assertFalse(sns("ps2").has("weibo"));
        assertFalse(weibo.isChecked());
    }

    @Test
    public void bindingRefusalsShowTheirMessageAndResetTheSwitch() {
        // signed in with Weibo: that Weibo account can't be unbound
        System.setProperty("umeng.socialize.uid", "pu5");
        Activity guide = OPStart.launch(0);
        guide.findViewById(R.id.auth_weibo_btn).performClick();
        OPStart.await(OPUserSession::isLoggedIn);
        assertEquals("pu5", OPUserSession.getUserId());
        assertTrue(OPStart.follow(guide, 0) instanceof OPFeedActivity);
        Activity settings = settings();
        CompoundButton weibo = (CompoundButton) settings.findViewById(R.id.weibo_switch);
        OPStart.await(weibo::isChecked);
        weibo.performClick();
        confirm();
        // The refusal shows the server's message, and the switch springs back to checked while the
        // store keeps the binding.
        OPStart.await(() -> "解除授权失败，目前使用该账号登录，请先退出选择其它方式登录".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(weibo.isChecked());
        assertTrue(sns("pu5").has("weibo"));

        // a WeChat account bound to another user (u2) can't be bound
        System.setProperty("umeng.socialize.uid", "1002");
        CompoundButton wechat = (CompoundButton) settings.findViewById(R.id.weichat_switch);
        wechat.performClick();
        OPStart.await(() -> "授权失败，该账号已被授权到其它用户".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(wechat.isChecked());
        assertFalse(sns("pu5").has("wechat"));
    }

    @Test
    public void editsNicknameAndIntro() {
        OPStart.signIn("13800000313", "spass3");
        Activity settings = settings();
        click(settings, R.id.update_user_info_ll);
        Activity info = OPStart.follow(settings, 0);
        ((android.widget.EditText) info.findViewById(R.id.nickname_et)).setText("新名字");
        click(info, R.id.right_toolbar_btn);
        // Saving finishes the screen once the reply arrives, after which both the store and the
        // session hold the new nickname.
        OPStart.await(info::isFinishing);
        assertEquals("新名字", user("ps3").get("nickname").getAsString());
        assertEquals("新名字", OPUserSession.getNickname());
        // No other screen is started after saving.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        click(settings, R.id.update_user_intro_ll);
        Activity intro = OPStart.follow(settings, 0);
        assertEquals("旧简介", text(intro, R.id.intro_et));
        ((android.widget.EditText) intro.findViewById(R.id.intro_et)).setText("新简介");
        click(intro, R.id.right_toolbar_btn);
        OPStart.await(intro::isFinishing);
        assertEquals("新简介", user("ps3").get("intro").getAsString());
        assertEquals("新简介", OPUserSession.getIntro());
    }

    @Test
    public void logoutEndsTheSessionAndGoesHomeAsGuest() {
        OPStart.signIn("13800000314", "spass4");
        String token = OPUserSession.getToken();
        Activity settings = settings();
        click(settings, R.id.right_toolbar_btn);
        confirm();
        // The session is cleared as soon as the dialog is confirmed.
        assertFalse(OPUserSession.isLoggedIn());
        // peekNextStartedActivity leaves the intent queued, unlike getNextStartedActivity, so
        // OPStart.follow below still sees it.
        Intent home = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
        assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertTrue(OPStart.follow(settings, 0) instanceof OPFeedActivity);
        // After logout the server rejects the old token with 401.
        OPStart.await(() -> status("/account", token) == 401);
    }

    @Test
    public void contactFriendsAreFoundAndTheChosenFollowed() {
        OPStart.signIn("13800000321", "cpass1");
        // Three numbers go in: the second is formatted with a dash and a space yet still matches a
        // user, and the last matches nobody, so two friends are found.
        contacts("13800000303", "138-0000 0304", "13900000000");
        Activity settings = settings();
        click(settings, R.id.upload_contact_ll);
        Activity friends = OPStart.follow(settings, 0);
        RecyclerView list = (RecyclerView) friends.findViewById(R.id.contact_friends_rv);
        OPStart.await(() -> list.getAdapter().getItemCount() == 2);
        // Runs the main looper so the rows are bound before their view holders are fetched.
        shadowOf(Looper.getMainLooper()).idle();
        View pu3 = list.findViewHolderForAdapterPosition(0).itemView;
        View pu4 = list.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("陆三", text(pu3, R.id.nickname_friend_tv));
        assertEquals("已关注", text(pu3, R.id.follow_btn));
        assertEquals("叶四", text(pu4, R.id.nickname_friend_tv));
        assertEquals("关注", text(pu4, R.id.follow_btn));

        pu4.findViewById(R.id.follow_btn).performClick();
        // The button changes at once, but the new follow reaches the server only after the toolbar
        // button. The user then has two follows: the one already held plus the new one.
        assertEquals("已关注", text(pu4, R.id.follow_btn));
        click(friends, R.id.right_toolbar_btn);
        assertTrue(friends.isFinishing());
        OPStart.await(() -> server.store().getAsJsonObject("follows").getAsJsonArray("pc1").size() == 2);
    }

    @Test
    public void noContactFriendShowsTheEmptyState() {
        OPStart.signIn("13800000322", "cpass2");
        contacts("13900000000");
        Activity settings = settings();
        click(settings, R.id.upload_contact_ll);
        Activity friends = OPStart.follow(settings, 0);
        // A ViewStub is removed from the tree when it is inflated, so findViewById returning null
        // shows the empty state has been put up.
        OPStart.await(() -> friends.findViewById(R.id.empty_vs) == null);
        // With no friends to follow, the done button stays disabled.
        assertFalse(friends.findViewById(R.id.right_toolbar_btn).isEnabled());
    }

    // ---------------------------------------------------------------- helpers

    /** Opens one's own profile and from its menu button the settings. */
    static Activity settings() {
        // Opens the profile of the signed-in user, since it is the menu on one's own profile that
        // leads to the settings.
        Activity profile = OPStart.start(new Intent(RuntimeEnvironment.getApplication(), OPProfileActivity.class)
                .putExtra("user_id", OPUserSession.getUserId()));
        profile.findViewById(R.id.menu_btn).performClick();
        Activity settings = OPStart.follow(profile, 0);
        assertTrue(settings instanceof OPSettingActivity);
        return settings;
    }

    /** Clicks a view and lets the main looper run (ButterKnife takes the next click after that). */
    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Clicks, then pops the next recorded intent and fails unless it targets the given screen;
     * returns it so its extras can be checked.
     */
    static Intent opened(Activity activity, int id, Class<? extends Activity> screen) {
        click(activity, id);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Presses the positive button of the confirm dialog in front. */
    static void confirm() {
        // The cast fails with ClassCastException if the front dialog isn't a support AlertDialog.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Users in the store are keyed by their id; returns null if the id is absent.
     */
    JsonObject user(String id) {
        return server.store().getAsJsonObject("users").getAsJsonObject(id);
    }

    JsonObject sns(String id) {
        return user(id).getAsJsonObject("sns");
    }

    /**
     * Sends a request outside the app, to the endpoint named by the eldatia.api.endpoint property,
     * with the token as a bearer header. getResponseCode returns 4xx codes such as 401 instead of
     * throwing. A failed connection becomes an IllegalStateException.
     */
    static int status(String path, String token) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(System.getProperty("eldatia.api.endpoint") + path).openConnection();
            connection.setRequestProperty("Authorization", "Bearer " + token);
            return connection.getResponseCode();
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Puts phone numbers in the address book (the contacts provider) and lets the app read it. */
    static void contacts(final String... numbers) {
        // Grants the contacts permission and registers a provider under the contacts authority in
        // place of the device's address book.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        ShadowContentResolver.registerProviderInternal(ContactsContract.AUTHORITY, new ContentProvider() {
            @Override
            public boolean onCreate() {
                return true;
            }

            @Override
            public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
                MatrixCursor cursor = new MatrixCursor(new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER});
                for (String number : numbers) {
                    cursor.addRow(new Object[]{number});
                }
                return cursor;
            }

            @Override
            public String getType(Uri uri) {
                return null;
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
        });
    }
}

/*
 * Robolectric tests of signing in: platform login, phone sign-in and registration, and the form's
 * error handling, all against an API server started before each test. The platform account uid is
 * set through the umeng.socialize.uid system property. Each test clicks through the guide or the
 * auth screen and waits until OPUserSession reports a login. It then checks the next screen and
 * what the server store or the local session holds: a new account leads to profile set-up, a known
 * one to the feed.
 */
package com.eldatia.open;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.eldatia.open.data.db.OPTopicSession;
import com.eldatia.open.data.db.OPUserSession;
import com.eldatia.open.presentation.activity.OPAuthActivity;
import com.eldatia.open.presentation.activity.OPFeedActivity;
import com.eldatia.open.presentation.activity.OPUserInfoSettingActivity;
import com.eldatia.open.service.OPSyncService;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import apiserver.OPApiServer;

/** Sign-in from the guide: Weibo or WeChat, phone, then the profile set-up and the sync. */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {
    private OPApiServer server;

    @Before
    public void startServer() throws Exception {
        server = OPApiServer.start();
    }

    /**
     * System properties are shared by the whole JVM, so the uid is cleared after each test to keep
     * it from reaching the next one.
     */
    @After
    public void resetPlatformAccount() {
        System.clearProperty("umeng.socialize.uid");
    }

    @Test
    public void newWeiboAccountSetsUpItsProfile() {
        // A uid the server does not know, so login creates a user and the profile set-up screen
        // follows.
        System.setProperty("umeng.socialize.uid", "new-weibo");
        Activity guide = OPStart.launch(0);
        guide.findViewById(R.id.auth_weibo_btn).performClick();
        OPStart.await(OPUserSession::isLoggedIn);
        Activity setup = OPStart.follow(guide, 0);
        assertTrue(setup instanceof OPUserInfoSettingActivity);
        JsonObject user = server.store().getAsJsonObject("users").getAsJsonObject(OPUserSession.getUserId());
        // The stored Weibo usid is the uid prefixed with sina_.
        assertEquals("sina_new-weibo", user.getAsJsonObject("sns").getAsJsonObject("weibo").get("usid").getAsString());

        ((EditText) setup.findViewById(R.id.nickname_et)).setText("新来的");
        setup.findViewById(R.id.right_toolbar_btn).performClick();
        // The next screen is read only once the set-up screen is finishing.
        OPStart.await(setup::isFinishing);
        assertTrue(OPStart.follow(setup, 0) instanceof OPFeedActivity);
        assertEquals("新来的", OPUserSession.getNickname());
        // The nickname is checked both in the local session and on the server's user record.
        assertEquals("新来的", user.get("nickname").getAsString());
    }

    @Test
    public void existingWechatAccountSyncsAndOpensHome() {
        // uid 1002 belongs to an existing account, user u2, so no set-up screen appears.
        System.setProperty("umeng.socialize.uid", "1002");
        Activity guide = OPStart.launch(0);
        guide.findViewById(R.id.auth_wechat_btn).performClick();
        OPStart.await(OPUserSession::isLoggedIn);
        assertEquals("u2", OPUserSession.getUserId());
        // Robolectric records a started service without running it, so the sync intent is taken
        // here and run by hand below.
        Intent sync = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(OPSyncService.class.getName(), sync.getComponent().getClassName());
        assertTrue(guide.isFinishing());
        assertTrue(OPStart.follow(guide, 0) instanceof OPFeedActivity);

        Robolectric.buildIntentService(OPSyncService.class, sync).create().handleIntent();
        // Sync counts as done when topic t1 shows as subscribed and the session holds a platform
        // account; the nickname checked next comes from the synced data.
        OPStart.await(() -> OPTopicSession.hasSubscribe("t1") && OPUserSession.getSnsAccount() != null);
        assertEquals("周二", OPUserSession.getNickname());
    }

    @Test
    public void phoneSignInOpensHome() {
        // The auth screen is started directly, bypassing the guide.
        Activity auth = OPStart.start(new Intent(RuntimeEnvironment.getApplication(), OPAuthActivity.class));
        ((EditText) auth.findViewById(R.id.mobile_et)).setText("13800000001");
        ((EditText) auth.findViewById(R.id.password_et)).setText("secret1");
        auth.findViewById(R.id.signin_btn).performClick();
        OPStart.await(OPUserSession::isLoggedIn);
        assertEquals("u1", OPUserSession.getUserId());
        assertTrue(OPStart.follow(auth, 0) instanceof OPFeedActivity);
    }

    @Test
    public void phoneRegisterWithItsCodeSetsUpAProfile() {
        Activity auth = OPStart.start(new Intent(RuntimeEnvironment.getApplication(), OPAuthActivity.class));
        ((EditText) auth.findViewById(R.id.mobile_et)).setText("13900000009");
        ((EditText) auth.findViewById(R.id.password_et)).setText("pw");
        ((EditText) auth.findViewById(R.id.code_et)).setText("4321");
        // Registering with mobile number, password and code signs in a new user, who then sets up
        // a profile.
        auth.findViewById(R.id.register_btn).performClick();
        OPStart.await(OPUserSession::isLoggedIn);
        assertTrue(OPStart.follow(auth, 0) instanceof OPUserInfoSettingActivity);
    }

    @Test
    public void wrongPasswordOrEmptyFieldKeepsTheForm() {
        Activity auth = OPStart.start(new Intent(RuntimeEnvironment.getApplication(), OPAuthActivity.class));
        // With both fields empty, the validation toast is read at once, without a wait.
        auth.findViewById(R.id.signin_btn).performClick();
        assertEquals("手机号和密码不能为空", ShadowToast.getTextOfLatestToast());
        OPStart.follow(auth, 0);

        ((EditText) auth.findViewById(R.id.mobile_et)).setText("13800000001");
        ((EditText) auth.findViewById(R.id.password_et)).setText("wrong");
        auth.findViewById(R.id.signin_btn).performClick();
        // The test waits for the error toast after a wrong password; afterwards the user must
        // still be signed out and the form still visible.
        OPStart.await(() -> "手机号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(OPUserSession.isLoggedIn());
        assertTrue(auth.findViewById(R.id.auth_form_ll).isShown());
    }
}

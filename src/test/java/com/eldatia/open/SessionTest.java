/*
 * Checks how the signed-in session reacts to the state of its access token. Each test calls the
 * account endpoint through OPUserRequester, and the callback records either the result or the
 * error in a field that the test polls with OPStart.await. Before each test a server starts and a
 * fixed user signs in; server.expire and the OPUserSession setters then create the condition being
 * tested.
 */
package com.eldatia.open;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.eldatia.open.data.db.OPUserSession;
import com.eldatia.open.data.model.OPAccountModel;
import com.eldatia.open.network.OPUserRequester;
import com.eldatia.open.network.component.OPCallback;
import com.eldatia.open.network.component.OPError;
import com.eldatia.open.presentation.activity.OPFeedActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import apiserver.OPApiServer;

/** Session rules: refresh on 401 or near expiry, logout when the refresh fails. */
@RunWith(RobolectricTestRunner.class)
public class SessionTest {
    private OPApiServer server;
    /**
     * Set by onError and polled by the tests; it stays null until a failure arrives.
     */
    private OPError error;
    /**
     * Set by onResponse; it stays null until a successful reply arrives.
     */
    private OPAccountModel account;

    @Before
    public void signIn() throws Exception {
        server = OPApiServer.start();
        OPStart.signIn("13800000001", "secret1");
    }

    private void fetchAccount() {
        OPUserRequester.getUserService().getAccount(new OPCallback<OPAccountModel>() {
            @Override
            public void onResponse(OPAccountModel data, String json) {
                account = data;
            }

            @Override
            public void onError(OPError err) {
                error = err;
            }
        });
    }

    @Test
    public void expiredTokenIsRefreshedAfterA401() {
        String token = OPUserSession.getToken();
        server.expire(token);
        fetchAccount();
        // The call that meets the expired token fails with 401, yet the session ends up with a new
        // token and stays signed in, so the next call succeeds.
        OPStart.await(() -> error != null && !token.equals(OPUserSession.getToken()));
        assertEquals(401, error.getErrorCode());
        assertTrue(OPUserSession.isLoggedIn());

        fetchAccount();
        OPStart.await(() -> account != null);
        assertEquals("u1", account.getId());
    }

    @Test
    public void tokenNearExpiryIsRefreshedAfterASuccess() {
        String token = OPUserSession.getToken();
        // An expiry ten minutes away counts as near; after a successful call the new expiry lies
        // more than an hour ahead and isTokenExpiring turns false.
        OPUserSession.setExpiresOn(System.currentTimeMillis() + 10 * 60 * 1000);
        fetchAccount();
        OPStart.await(() -> account != null && !token.equals(OPUserSession.getToken()));
        assertTrue(OPUserSession.getExpiresOn() > System.currentTimeMillis() + 60 * 60 * 1000);
        assertFalse(OPUserSession.isTokenExpiring());
    }

    @Test
    public void failedRefreshLogsOutToTheHomeAsGuest() {
        server.expire(OPUserSession.getToken());
        // The refresh token is replaced, so refreshing after the 401 fails; the session is then
        // cleared and the feed is started with FLAG_ACTIVITY_CLEAR_TASK.
        OPUserSession.setRefreshToken("revoked");
        fetchAccount();
        OPStart.await(() -> !OPUserSession.isLoggedIn());
        Intent home = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(OPFeedActivity.class.getName(), home.getComponent().getClassName());
        assertNotEquals(0, home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK);
    }
}

/*
 * Walks the app's launch paths against the local API server. A fresh user lands on the guide. A
 * signed-in user sees the splash screen, which also starts the splash service, and then reaches
 * the feed. The guide's links lead to the contract page or straight to the feed. Each test
 * launches through OPStart and follows the started activities one at a time.
 */
package com.eldatia.open;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;
import android.widget.TextView;

import com.eldatia.open.data.db.OPUserSession;
import com.eldatia.open.presentation.activity.OPFeedActivity;
import com.eldatia.open.presentation.activity.OPGuideActivity;
import com.eldatia.open.presentation.activity.OPSplashActivity;
import com.eldatia.open.presentation.activity.OPTopicActivity;
import com.eldatia.open.presentation.activity.OPWebActivity;
import com.eldatia.open.service.OPSplashService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import apiserver.OPApiServer;

/** The start: splash, guide and home. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Before
    public void startServer() throws Exception {
        // A server is started before each test so every launch path finds its answers.
        OPApiServer.start();
    }

    @Test
    public void newUserLandsOnGuide() {
        Activity front = OPStart.launch(0);
        assertTrue(front.toString(), front instanceof OPGuideActivity);
        assertNotNull(front.findViewById(R.id.auth_weibo_btn));
    }

    @Test
    public void signedInUserSeesSplashThenHome() {
        OPStart.signIn("13800000002", "secret2");
        Activity splash = OPStart.launch(0);
        assertTrue(splash instanceof OPSplashActivity);
        assertNotNull(splash.findViewById(R.id.splash_iv));
        // The splash screen must have started the splash service; the shadow application queues
        // started services, and this call takes the oldest.
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(OPSplashService.class.getName(), service.getComponent().getClassName());
        assertTrue(OPStart.follow(splash, 2000) instanceof OPFeedActivity);
        // Reaching the feed must also finish the splash screen, so Back does not return to it.
        assertTrue(splash.isFinishing());
    }

    @Test
    public void homeRowOpensTopicInAFreshRun() {
        OPStart.signIn("13800000002", "secret2");
        Activity home = OPStart.follow(OPStart.launch(0), 2000);
        RecyclerView rv = HomeTest.list(home, R.id.feed_rv);
        HomeTest.loaded(rv, 2);
        HomeTest.row(rv, 1).performClick();
        Activity topic = OPStart.follow(home, 0);
        assertTrue(topic instanceof OPTopicActivity);
        // The title is filled in only once the topic's details arrive, so the test waits for it
        // instead of reading it at once.
        OPStart.await(() -> ((TextView) topic.findViewById(R.id.topic_title_tv)).length() > 0);
    }

    @Test
    public void contractOpensWebPage() {
        Activity guide = OPStart.launch(0);
        guide.findViewById(R.id.contract_tv).performClick();
        Activity web = OPStart.follow(guide, 0);
        assertTrue(web instanceof OPWebActivity);
        WebView webView = (WebView) web.findViewById(R.id.web_view);
        // The contract is a page bundled in the app's assets, so the test checks the last URL the
        // shadow web view was asked to load rather than rendered content.
        assertEquals("file:///android_asset/op_contract.html", shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void skipFromTheStartOpensHome() {
        Activity guide = OPStart.launch(0);
        guide.findViewById(R.id.skip_tv).performClick();
        // Skipping finishes the guide before the feed is followed.
        assertTrue(guide.isFinishing());
        assertTrue(OPStart.follow(guide, 0) instanceof OPFeedActivity);
        // Skipping does not sign anyone in, so the feed is opened for a guest.
        assertTrue(!OPUserSession.isLoggedIn());
    }
}

/*
 * Checks that the splash service stores the image offered by the local API server in the user
 * session, and clears it once the server stops offering one. The service is run directly through
 * Robolectric, and the session is polled until it changes. The server's splash entry is put back
 * afterwards so later tests find it again.
 */
package com.eldatia.open;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.graphics.Bitmap;

import com.eldatia.open.data.db.OPUserSession;
import com.eldatia.open.service.OPSplashService;
import com.google.gson.JsonElement;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import apiserver.OPApiServer;

/** The splash service keeps the server's splash image for the next start, or drops it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SplashServiceTest {
    private void runService() {
        // The intent service is built around an explicit intent and handed that intent directly,
        // so its handler runs from here. The image still arrives later, which is why the test
        // waits on the session.
        Robolectric.buildIntentService(OPSplashService.class,
                new Intent(RuntimeEnvironment.getApplication(), OPSplashService.class)).create().handleIntent();
    }

    @Test
    public void splashImageIsCachedThenDroppedWhenTheServerHasNone() throws Exception {
        OPApiServer server = OPApiServer.start();
        FrescoOnHeap.install();
        OPStart.signIn("13800000002", "secret2");
        runService();
        OPStart.await(() -> OPUserSession.getSplashImage() != null);
        Bitmap splash = OPUserSession.getSplashImage();
        assertEquals(90, splash.getWidth());

        // Removing the entry returns it, so the finally block can put the same element back even
        // when an assertion fails.
        JsonElement seeded = server.store().remove("splash");
        try {
            runService();
            OPStart.await(() -> OPUserSession.getSplashImage() == null);
            assertNull(OPUserSession.getSplashImage());
        } finally {
            // The entry is restored whatever the outcome, because other tests sign in against the
            // same server store and expect a splash image.
            server.store().add("splash", seeded);
        }
    }
}

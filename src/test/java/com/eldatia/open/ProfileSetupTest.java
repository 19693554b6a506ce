/*
 * Checks the avatar upload on the profile set-up screen end to end against the local API server.
 * After signing in, the test taps the avatar and checks that the screen starts the multi-image
 * selector for a result. It answers with one local PNG path, as that picker would. It then waits
 * until the session's avatar URL points at the server's files, and downloads the image to check
 * it.
 */
package com.eldatia.open;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.eldatia.open.data.db.OPUserSession;
import com.eldatia.open.presentation.activity.OPUserInfoSettingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;

import apiserver.OPApiServer;
import me.nereo.multi_image_selector.MultiImageSelectorActivity;

/** The profile set-up: the avatar picked from the gallery is uploaded and becomes the user's. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ProfileSetupTest {
    @Test
    public void pickedAvatarIsUploaded() throws Exception {
        OPApiServer.start();
        OPStart.signIn("13800000002", "secret2");
        Activity setup = OPStart.start(new Intent(RuntimeEnvironment.getApplication(), OPUserInfoSettingActivity.class));
        setup.findViewById(R.id.avatar_iv).performClick();
        // The intent was started for a result, and Robolectric keeps its request code. This lets
        // receiveResult route the answer back to the screen's onActivityResult.
        Intent pick = shadowOf(setup).getNextStartedActivityForResult().intent;
        assertEquals(MultiImageSelectorActivity.class.getName(), pick.getComponent().getClassName());

        ArrayList<String> picked = new ArrayList<>();
        picked.add(new File("stubs/splash.png").getAbsolutePath());
        // The result carries the chosen paths as a string list under select_result. The path is
        // absolute, resolved from the working directory.
        shadowOf(setup).receiveResult(pick, Activity.RESULT_OK, new Intent().putStringArrayListExtra("select_result", picked));
        // The upload answer arrives off the main thread. await runs the main looper until the
        // session's avatar URL contains /files/, and fails after 30 seconds.
        OPStart.await(() -> OPUserSession.getAvatar().getOriginURL().contains("/files/"));

        // This makes a real HTTP GET to the server. A 90-pixel width checks that the stored image
        // itself is the expected one, not just its URL.
        try (InputStream in = new URL(OPUserSession.getAvatar().getOriginURL()).openStream()) {
            Bitmap uploaded = BitmapFactory.decodeStream(in);
            assertEquals(90, uploaded.getWidth());
            // The endpoint is read from the eldatia.api.endpoint system property, so the avatar
            // must be served by the local server.
            assertTrue(OPUserSession.getAvatar().getOriginURL().startsWith(System.getProperty("eldatia.api.endpoint")));
        }
    }
}

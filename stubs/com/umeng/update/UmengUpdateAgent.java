// Stand-in for the Umeng update SDK (com.umeng.update), which is not served (short names as the
// callers use them). There is no update service: every check reports "no update" (status 1) to
// the listener at once.
package com.umeng.update;

import android.content.Context;

public class UmengUpdateAgent {
    private static final int STATUS_NO_UPDATE = 1;

    private static UmengUpdateListener listener;
    private static boolean onlyWifi;
    private static boolean autoPopup = true;

    public static void a(UmengUpdateListener updateListener) {
        listener = updateListener;
    }

    /** Checks for an update on the user's request. */
    public static void b(Context context) {
        report();
    }

    /** Checks for an update in the background. */
    public static void c(Context context) {
        report();
    }

    public static void c(boolean updateOnlyWifi) {
        onlyWifi = updateOnlyWifi;
    }

    public static void d(boolean updateAutoPopup) {
        autoPopup = updateAutoPopup;
    }

    /** Shows an offered update; none is ever offered, so there is nothing to show. */
    public static void a(Context context, UpdateResponse response) {
    }

    private static void report() {
        if (listener != null) {
            listener.onUpdateReturned(STATUS_NO_UPDATE, null);
        }
    }
}

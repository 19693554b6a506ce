// Stand-in for the Umeng update SDK (com.umeng.update), which is not served. The latest version is set on this machine: the system property
// "umeng.update.version_code" (a version code), with "umeng.update.version" (its name) and
// "umeng.update.notes" (what it brings). None is set by default, so there is no update. A check
// compares it with the running app's version code: status 0 with the latest when it is newer,
// else 1; a background check asked for Wi-Fi only answers 2 off Wi-Fi.
package com.umeng.update;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;

public class UmengUpdateAgent {
    private static final int STATUS_UPDATE = 0;
    private static final int STATUS_NO_UPDATE = 1;
    private static final int STATUS_NO_WIFI = 2;

    private static UmengUpdateListener listener;
    private static boolean onlyWifi;
    private static boolean autoPopup = true;
    /** The screen in front, which shows an offered update, and an update waiting for one. */
    private static Activity front;
    private static UpdateResponse waiting;
    private static Application watched;

    public static void setUpdateListener(UmengUpdateListener updateListener) {
        listener = updateListener;
    }

    /** Checks for an update on the user's request. */
    public static void forceUpdate(Context context) {
        check(context, false);
    }

    /** Checks for an update in the background. */
    public static void update(Context context) {
        check(context, onlyWifi);
    }

    public static void setUpdateOnlyWifi(boolean updateOnlyWifi) {
        onlyWifi = updateOnlyWifi;
    }

    public static void setUpdateAutoPopup(boolean updateAutoPopup) {
        autoPopup = updateAutoPopup;
    }

    /** Shows an offered update in a dialog on the screen in front, or on the next one to come. */
    public static void showUpdateDialog(Context context, UpdateResponse response) {
        Activity screen = context instanceof Activity ? (Activity) context : front;
        if (screen == null) {
            waiting = response;
            return;
        }
        waiting = null;
        new AlertDialog.Builder(screen)
                .setTitle("发现新版本 " + response.version)
                .setMessage(response.notes)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    private static void check(Context context, boolean wifiOnly) {
        watch((Application) context.getApplicationContext());
        // Returning here shows nothing, and autoPopup is never read in this stub. A found update
        // appears only if the listener passes it to showUpdateDialog, unlike Umeng's agent, which
        // by default pops up its own dialog.
        if (listener == null) {
            return;
        }
        NetworkInfo network = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
                .getActiveNetworkInfo();
        if (wifiOnly && (network == null || network.getType() != ConnectivityManager.TYPE_WIFI)) {
            listener.onUpdateReturned(STATUS_NO_WIFI, null);
            return;
        }
        String latest = System.getProperty("umeng.update.version_code");
        int running;
        try {
            running = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
        if (latest != null && Integer.parseInt(latest) > running) {
            listener.onUpdateReturned(STATUS_UPDATE, new UpdateResponse(
                    System.getProperty("umeng.update.version", latest), System.getProperty("umeng.update.notes", "")));
        } else {
            listener.onUpdateReturned(STATUS_NO_UPDATE, null);
        }
    }

    /** Follows which screen is in front, for an update offered to the application's context. */
    private static void watch(Application application) {
        if (watched == application) {
            return;
        }
        watched = application;
        front = null;
        waiting = null;
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityResumed(Activity activity) {
                front = activity;
                if (waiting != null) {
                    showUpdateDialog(activity, waiting);
                }
            }

            @Override
            public void onActivityPaused(Activity activity) {
                front = null;
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }
}

package com.eldatia.open.common.utils;

import android.content.Context;
import android.content.pm.PackageManager;

import com.eldatia.open.OPApp;

/**
 * The installed app's version.
 */
public class OPVersionUtil {

    /**
     * versionName from the manifest, or "" when the package info cannot be read.
     */
    public static String getVersionName() {
        // OPApp.getContext() is used instead of an Activity, so this can be called from code that
        // has no screen of its own.
        Context context = OPApp.getContext();
        try {
            // Flags 0 requests no extra package details, because only versionName is read.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}

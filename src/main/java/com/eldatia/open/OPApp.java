package com.eldatia.open;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;

import cat.ereza.customactivityoncrash.CustomActivityOnCrash;

import com.eldatia.open.common.utils.logger.OPLogger;
import com.eldatia.open.data.db.OPTourGuideSession;
import com.eldatia.open.data.db.OPUserSession;
import com.eldatia.open.data.model.OPPushModel;
import com.eldatia.open.presentation.activity.OPCrashActivity;
import com.eldatia.open.presentation.activity.OPSplashActivity;
import com.eldatia.open.service.OPChatClient;
import com.eldatia.open.service.OPPushManager;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.joanzapata.iconify.Iconify;
import com.joanzapata.iconify.fonts.FontAwesomeModule;
import com.tencent.bugly.crashreport.CrashReport;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengMessageHandler;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.entity.UMessage;

import io.rong.imkit.RongIM;

/**
 * Application: keeps the application context and sets up the libraries the screens rely on.
 */
public class OPApp extends Application {
    private static final String BUGLY_APP_ID = "eldatia";
    /**
     * Application context kept from onCreate; getContext and getAppContext answer null until
     * onCreate has run.
     */
    private static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first because getCurrentProcessName, called further down, reads this field.
        context = getApplicationContext();
        OPLogger.initWithTag("eldatia");
        Fresco.initialize(this);
        Iconify.with(new FontAwesomeModule());
        CrashReport.initCrashReport(this, BUGLY_APP_ID, false);
        CustomActivityOnCrash.install(this);
        // An uncaught crash opens OPCrashActivity, and restarting from there starts again at
        // OPSplashActivity.
        CustomActivityOnCrash.setErrorActivityClass(OPCrashActivity.class);
        CustomActivityOnCrash.setRestartActivityClass(OPSplashActivity.class);
        // One-time moves of flags and the account kept by older versions in the cache
        OPTourGuideSession.migrateOldFlags();
        OPUserSession.restoreAccount();
        // A clicked push notification opens the screen its action names
        PushAgent.getInstance(this).setNotificationClickHandler(new UmengNotificationClickHandler() {
            @Override
            public void dealWithCustomAction(Context context, UMessage msg) {
                OPPushManager.handlePushMessage(context, msg);
            }
        });
        // An arriving push message goes to the screens on the bus (OPTopicActivity.onPushEvent),
        // on the main thread
        PushAgent.getInstance(this).setMessageHandler(new UmengMessageHandler() {
            @Override
            public void dealWithCustomMessage(Context context, final UMessage msg) {
                // The default Otto bus accepts posts only on the main thread, so the post is moved
                // there from the push callback's thread.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        // A message whose custom field holds no event is not posted
                        try {
                            // Gson answers null for a null custom field, so a message without one
                            // ends at the null check below.
                            OPPushModel model = new Gson().fromJson(msg.custom, OPPushModel.class);
                            if (model != null && model.getEvent() != null) {
                                OPBusProvider.getBus().post(model);
                            }
                        } catch (JsonParseException e) {
                            OPLogger.error("push custom json error---->", e);
                        }
                    }
                });
            }
        });
        // The IM runs in the main process only
        if (getPackageName().equals(getCurrentProcessName())) {
            RongIM.init(this);
            // A user still signed in from an earlier run gets the chat connected again
            if (OPUserSession.isLoggedIn()) {
                OPChatClient.getInstance().connect();
            }
        }
    }

    /**
     * Same field as getAppContext.
     */
    public static Context getContext() {
        return context;
    }

    public static Context getAppContext() {
        return context;
    }

    /**
     * Name of the process this code runs in, e.g. the package name for the main process.
     */
    public static String getCurrentProcessName() {
        // Needs context, so call it only after onCreate has set it. Answers null when no running
        // process has this pid.
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo info : manager.getRunningAppProcesses()) {
            if (info.pid == Process.myPid()) {
                return info.processName;
            }
        }
        return null;
    }
}

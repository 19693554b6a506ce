package com.eldatia.open;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;

import com.eldatia.open.data.db.OPUserSession;
import com.eldatia.open.data.model.OPAccountModel;
import com.eldatia.open.network.OPAuthRequester;
import com.eldatia.open.network.body.OPAuthUserRequestBody;
import com.eldatia.open.network.component.OPCallback;
import com.eldatia.open.network.component.OPError;

import butterknife.internal.DebouncingOnClickListener;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/**
 * Starts the app as Android does under Robolectric: the launcher activity from the manifest, then
 * every activity that the one in front starts, with the main looper run in between.
 */
public final class OPStart {
    private OPStart() {
    }

    /** Starts the MAIN/LAUNCHER activity and follows the app for the given time. */
    public static Activity launch(long millis) {
        Application app = RuntimeEnvironment.getApplication();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(app.getPackageName());
        // This is null when the manifest declares no MAIN/LAUNCHER activity in this package, and
        // the next line then fails.
        ResolveInfo info = app.getPackageManager().resolveActivity(main, 0);
        // start() reads the class from the component, so the intent must be explicit.
        main.setClassName(app, info.activityInfo.name);
        return follow(start(main), millis);
    }

    /** Creates, starts and resumes the activity an intent names. */
    public static Activity start(Intent intent) {
        // Both run before every activity is built, so its creation already has the crash filter
        // and enabled clicks.
        skipFrescoNatives();
        enableClicks();
        try {
            Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName())
                    .asSubclass(Activity.class);
            return Robolectric.buildActivity(cls, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Runs the main looper until the condition holds, e.g. until a call to the API server has been
     * answered on its worker thread and the answer handed to the main thread.
     */
    public static void await(java.util.function.BooleanSupplier condition) {
        // This is wall-clock time, not looper time, because the answers come from other threads.
        long end = System.currentTimeMillis() + 30000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            // idle runs only the main-looper tasks that are already due, and the sleep gives
            // worker threads real time to post theirs.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /**
     * ButterKnife ignores clicks after one until the main looper has run; a click at the end of an
     * earlier test, whose looper was dropped, would leave them off for good.
     */
    static void enableClicks() {
        try {
            java.lang.reflect.Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
            enabled.setAccessible(true);
            // The field is static, hence the null receiver.
            enabled.setBoolean(null, true);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Fresco keeps fetched images in native memory, and its native library exists for Android
     * devices only: on the JVM its worker threads fail with UnsatisfiedLinkError when a drawee
     * loads a real image. Those failures are dropped here; any other uncaught error still reaches
     * the app's crash handler.
     */
    static void skipFrescoNatives() {
        final Thread.UncaughtExceptionHandler app = Thread.getDefaultUncaughtExceptionHandler();
        // The filter's own lambda class is named after OPStart, so later calls do not wrap it a
        // second time.
        if (app != null && !app.getClass().getName().startsWith(OPStart.class.getName())) {
            Thread.setDefaultUncaughtExceptionHandler((thread, error) -> {
                if (!(error instanceof UnsatisfiedLinkError)) {
                    app.uncaughtException(thread, error);
                }
            });
        }
    }

    /** Signs in with a mobile and password through the app's own service call and session. */
    public static void signIn(String mobile, String password) {
        OPAuthUserRequestBody body = new OPAuthUserRequestBody();
        body.setMobile(mobile);
        body.setPassword(password);
        // A one-element array lets the anonymous callback hand back its result.
        final OPAccountModel[] account = new OPAccountModel[1];
        OPAuthRequester.getAuthService().signinWithPassword(body, new OPCallback<OPAccountModel>() {
            @Override
            public void onResponse(OPAccountModel data, String json) {
                account[0] = data;
            }

            @Override
            public void onError(OPError error) {
                throw new AssertionError(error.getErrorMessage());
            }
        });
        await(() -> account[0] != null);
        OPUserSession.login(RuntimeEnvironment.getApplication(), account[0]);
    }

    /** Runs the main looper for the given time, starting each activity that gets started. */
    public static Activity follow(Activity front, long millis) {
        Application app = RuntimeEnvironment.getApplication();
        // idleFor advances the looper clock, so tasks posted with up to this delay run without any
        // real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        Intent next;
        // Each started intent is taken only once, so a chain such as a splash opening a further
        // screen is followed, and only the last activity is returned.
        while ((next = shadowOf(app).getNextStartedActivity()) != null) {
            front = start(next);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return front;
    }
}

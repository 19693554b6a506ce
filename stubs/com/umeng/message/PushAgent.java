// Stand-in for the Umeng push SDK (com.umeng.message), which is not served. There is no push
// service, so the agent keeps its state in memory: enabled or not, and the aliases bound to this
// device. A message is delivered by calling handleClick(UMessage), as if the user had opened its
// notification: while push is enabled it goes to the click handler set by the app. A message that
// arrives while the app runs is delivered by calling handleMessage(UMessage), on the caller's thread
// as the push service would: while push is enabled it goes to the message handler set by the app.
package com.umeng.message;

import android.content.Context;

import com.umeng.message.entity.UMessage;

import java.util.HashSet;
import java.util.Set;

public class PushAgent {
    private static PushAgent instance;

    private Context context;
    private boolean started;
    private boolean enabled;
    /** Bound aliases as "type/alias". */
    private final Set<String> aliases = new HashSet<>();
    private UmengNotificationClickHandler clickHandler;
    private UmengMessageHandler messageHandler;

    private PushAgent(Context context) {
        this.context = context;
    }

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) {
            instance = new PushAgent(context.getApplicationContext());
        }
        // the application of this process: the same one each time, except in tests that make a
        // new one for each test
        instance.context = context.getApplicationContext();
        return instance;
    }

    /** Marks the app as started; done by every screen. */
    public void onAppStart() {
        started = true;
    }

    public synchronized void enable() {
        enabled = true;
    }

    public synchronized void disable() {
        enabled = false;
    }

    public synchronized boolean isEnabled() {
        return enabled;
    }

    public synchronized void addAlias(String alias, String type) {
        aliases.add(type + "/" + alias);
    }

    public synchronized void removeAlias(String alias, String type) {
        aliases.remove(type + "/" + alias);
    }

    public void setNotificationClickHandler(UmengNotificationClickHandler handler) {
        clickHandler = handler;
    }

    /** Opens a message: handed to the click handler, unless push is disabled. */
    public void handleClick(UMessage msg) {
        if (isEnabled() && clickHandler != null) {
            clickHandler.dealWithCustomAction(context, msg);
        }
    }

    public void setMessageHandler(UmengMessageHandler handler) {
        messageHandler = handler;
    }

    /** A message arrives: handed to the message handler, unless push is disabled. */
    public void handleMessage(UMessage msg) {
        if (isEnabled() && messageHandler != null) {
            messageHandler.dealWithCustomMessage(context, msg);
        }
    }
}

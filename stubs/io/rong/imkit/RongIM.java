// Stand-in for the RongCloud IM kit (io.rong.imkit), which is not served: the kit over the
// in-memory client of io.rong.imlib.RongIMClient (see there for tokens: "rong:<userId>").
// init(Context) makes the kit listen for messages to the current user; each one goes to the
// kit's open screens (io.rong.imkit.fragment), and when none of them shows it, the unread count
// grows and the unread listener is told the new total. A newly set listener is told the count
// later, as the service's answer comes back: after the screen's next frame has been laid out.
// startPrivateChat opens rong://<package>/conversation/private?targetId=<id>&title=<title> with
// ACTION_VIEW in this app, so the app's conversation screen needs an intent filter for it.
package io.rong.imkit;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.Choreographer;

import java.util.ArrayList;
import java.util.List;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;

public class RongIM {
    private static final RongIM instance = new RongIM();

    private UserInfo currentUserInfo;
    private boolean messageAttachedUserInfo;
    private OnReceiveUnreadCountChangedListener unreadListener;
    private Conversation.ConversationType[] unreadTypes;
    private int reportedUnread;
    /** The kit's screens now shown; each is offered every message received. */
    private final List<RongIMClient.OnReceiveMessageListener> views = new ArrayList<>();

    public interface UserInfoProvider {
        UserInfo getUserInfo(String userId);
    }

    public interface OnReceiveUnreadCountChangedListener {
        void onMessageIncreased(int count);
    }

    /**
     * The context is ignored here, unlike the kit, which sets itself up with it.
     */
    public static void init(Context context) {
        // the app starts: none of the kit's screens is shown and no unread listener is set yet
        instance.views.clear();
        instance.unreadListener = null;
        RongIMClient.setOnReceiveMessageListener(new RongIMClient.OnReceiveMessageListener() {
            @Override
            public boolean onReceived(Message message, int left) {
                boolean shown = false;
                for (RongIMClient.OnReceiveMessageListener view : new ArrayList<>(instance.views)) {
                    shown |= view.onReceived(message, left);
                }
                instance.reportUnread();
                return shown;
            }
        });
    }

    public static RongIM getInstance() {
        return instance;
    }

    public static void connect(String token, RongIMClient.ConnectCallback callback) {
        RongIMClient.connect(token, callback);
        instance.reportUnread();
    }

    public static void setUserInfoProvider(UserInfoProvider provider, boolean isCacheUserInfo) {
        RongContext.getInstance().setUserInfoProvider(provider, isCacheUserInfo);
    }

    public void setCurrentUserInfo(UserInfo userInfo) {
        currentUserInfo = userInfo;
        RongContext.getInstance().getUserInfoCache().put(userInfo.getUserId(), userInfo);
    }

    /** Whether sent messages carry the current user's info, so receivers can show it. */
    public void setMessageAttachedUserInfo(boolean attached) {
        messageAttachedUserInfo = attached;
    }

    /** Sets the one unread listener, counting the given types; it is told the count after the next frame. */
    public void setOnReceiveUnreadCountChangedListener(OnReceiveUnreadCountChangedListener listener,
                                                      Conversation.ConversationType... types) {
        unreadListener = listener;
        unreadTypes = types;
        reportedUnread = -1;
        // posted from the frame's callback, it runs once that frame's layout is done
        Choreographer.getInstance().postFrameCallback(new Choreographer.FrameCallback() {
            @Override
            public void doFrame(long frameTimeNanos) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        reportUnread();
                    }
                });
            }
        });
    }

    /** The connected client, or null when no user is connected. */
    public RongIMClient getRongIMClient() {
        RongIMClient client = RongIMClient.getInstance();
        return client.getCurrentUserId() != null ? client : null;
    }

    public void startPrivateChat(Context context, String targetId, String title) {
        Uri uri = Uri.parse("rong://" + context.getApplicationInfo().packageName).buildUpon()
                .appendPath("conversation")
                .appendPath(Conversation.ConversationType.PRIVATE.getName())
                .appendQueryParameter("targetId", targetId)
                .appendQueryParameter("title", title)
                .build();
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.setPackage(context.getPackageName());
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** Sends from the current user, with the user's info attached when that is on. */
    public void sendMessage(Conversation.ConversationType type, String targetId, MessageContent content,
                            RongIMClient.ResultCallback<Message> callback) {
        if (messageAttachedUserInfo) {
            content.setUserInfo(currentUserInfo);
        }
        RongIMClient.getInstance().sendMessage(type, targetId, content, callback);
    }

    /** For the kit's screens: shown from now on; the unread count is told again if it changed. */
    public void addMessageView(RongIMClient.OnReceiveMessageListener view) {
        views.add(view);
        reportUnread();
    }

    public void removeMessageView(RongIMClient.OnReceiveMessageListener view) {
        views.remove(view);
    }

    private void reportUnread() {
        if (unreadListener == null) {
            return;
        }
        int count = RongIMClient.getInstance().getTotalUnreadCount(unreadTypes);
        if (count != reportedUnread) {
            reportedUnread = count;
            unreadListener.onMessageIncreased(count);
        }
    }
}

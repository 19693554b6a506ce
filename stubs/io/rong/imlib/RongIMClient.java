// Stand-in for the RongCloud IM SDK (io.rong.imlib), which is not served: a small IM kept in memory
// for the process. Messages, unread marks and blacklists live in one store shared by all users.
//
// Tokens: a token has the form "rong:<userId>" (the API server replacement issues them); any other
// token is incorrect. connect(token, callback) gives the client of that user and makes it the
// current one, which getInstance() returns (before any connect: a client with no user, whose
// calls fail with NOT_CONNECTED). A client keeps working for its user after another one connects,
// so another user can still send to the current one. A message for the current user goes to the
// listener set with setOnReceiveMessageListener (on the main thread); it stays unread until its
// conversation is marked read.
package io.rong.imlib;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;

public class RongIMClient {
    private static final String TOKEN_PREFIX = "rong:";

    private static final List<Message> messages = new ArrayList<>();
    /** Messages not yet read by their receiver. */
    private static final Set<Message> unread = new HashSet<>();
    /** User id to the ids that user has blacklisted. */
    private static final Map<String, Set<String>> blacklists = new HashMap<>();
    private static final Map<String, RongIMClient> clients = new HashMap<>();
    private static RongIMClient current = new RongIMClient(null);
    private static OnReceiveMessageListener receiveListener;

    private final String userId;

    public enum ErrorCode {
        NOT_CONNECTED,
        REJECTED_BY_BLACKLIST;

        /** e.g. "not connected" */
        public String getMessage() {
            return name().toLowerCase().replace('_', ' ');
        }
    }

    public enum BlacklistStatus {
        IN_BLACK_LIST,
        NOT_IN_BLACK_LIST
    }

    public static abstract class ResultCallback<T> {
        public abstract void onSuccess(T t);

        public abstract void onError(ErrorCode errorCode);
    }

    public static abstract class ConnectCallback extends ResultCallback<String> {
        public abstract void onTokenIncorrect();
    }

    public static abstract class OperationCallback {
        public abstract void onSuccess();

        public abstract void onError(ErrorCode errorCode);
    }

    public interface OnReceiveMessageListener {
        boolean onReceived(Message message, int left);
    }

    private RongIMClient(String userId) {
        this.userId = userId;
    }

    /**
     * Answers at once on the calling thread, unlike the SDK, which answers after its server
     * replies.
     */
    public static RongIMClient connect(String token, ConnectCallback callback) {
        String id = token != null && token.startsWith(TOKEN_PREFIX) ? token.substring(TOKEN_PREFIX.length()) : "";
        if (id.isEmpty()) {
            if (callback != null) {
                callback.onTokenIncorrect();
            }
            return null;
        }
        RongIMClient client;
        synchronized (RongIMClient.class) {
            client = clients.get(id);
            if (client == null) {
                client = new RongIMClient(id);
                clients.put(id, client);
            }
            current = client;
        }
        if (callback != null) {
            callback.onSuccess(id);
        }
        return client;
    }

    public static synchronized RongIMClient getInstance() {
        return current;
    }

    public static synchronized void setOnReceiveMessageListener(OnReceiveMessageListener listener) {
        receiveListener = listener;
    }

    /** The user of this client, or null before a connect. */
    public String getCurrentUserId() {
        return userId;
    }

    private boolean notConnected(ResultCallback<?> callback) {
        if (userId == null && callback != null) {
            callback.onError(ErrorCode.NOT_CONNECTED);
        }
        return userId == null;
    }

    /**
     * This user's messages, newest first, of the given types and with targetId as the other user
     * (any when null); when unreadOnly, just the unread ones this user received.
     */
    private List<Message> select(List<Conversation.ConversationType> types, String targetId, boolean unreadOnly) {
        List<Message> result = new ArrayList<>();
        synchronized (RongIMClient.class) {
            for (int i = messages.size() - 1; userId != null && i >= 0; i--) {
                Message m = messages.get(i);
                boolean received = userId.equals(m.getTargetId());
                String other = received ? m.getSenderUserId() : userId.equals(m.getSenderUserId()) ? m.getTargetId() : null;
                if (other != null && types.contains(m.getConversationType()) && (targetId == null || targetId.equals(other))
                        && (!unreadOnly || received && unread.contains(m))) {
                    result.add(m);
                }
            }
        }
        return result;
    }

    /** Sends from this client's user; refused when the target has blacklisted that user. */
    public void sendMessage(Conversation.ConversationType type, String targetId, MessageContent content,
                            ResultCallback<Message> callback) {
        if (notConnected(callback)) {
            return;
        }
        final Message message = new Message(type, targetId, userId, content);
        final OnReceiveMessageListener listener;
        boolean rejected;
        synchronized (RongIMClient.class) {
            rejected = blacklists.containsKey(targetId) && blacklists.get(targetId).contains(userId);
            if (!rejected) {
                messages.add(message);
                unread.add(message);
            }
            listener = !rejected && targetId.equals(current.userId) ? receiveListener : null;
        }
        // The callback and, on the main thread, the receiver's listener both run before this
        // returns; the SDK answers later, after its server.
        if (callback != null) {
            if (rejected) {
                callback.onError(ErrorCode.REJECTED_BY_BLACKLIST);
            } else {
                callback.onSuccess(message);
            }
        }
        if (listener != null) {
            Runnable deliver = new Runnable() {
                @Override
                public void run() {
                    // left is always 0 here; the SDK passes how many received messages are still
                    // to come.
                    listener.onReceived(message, 0);
                }
            };
            if (Looper.myLooper() == Looper.getMainLooper()) {
                deliver.run();
            } else {
                new Handler(Looper.getMainLooper()).post(deliver);
            }
        }
    }

    /** The newest count messages of the conversation, newest first. */
    public void getLatestMessages(Conversation.ConversationType type, String targetId, int count,
                                  ResultCallback<List<Message>> callback) {
        if (!notConnected(callback)) {
            List<Message> all = select(Arrays.asList(type), targetId, false);
            callback.onSuccess(all.subList(0, Math.min(count, all.size())));
        }
    }

    /** The newest message of each conversation of this user, newest first. */
    public List<Message> getConversationList() {
        Map<String, Message> latest = new LinkedHashMap<>();
        for (Message m : select(Arrays.asList(Conversation.ConversationType.values()), null, false)) {
            String other = userId.equals(m.getTargetId()) ? m.getSenderUserId() : m.getTargetId();
            if (!latest.containsKey(m.getConversationType() + "/" + other)) {
                latest.put(m.getConversationType() + "/" + other, m);
            }
        }
        return new ArrayList<>(latest.values());
    }

    public void getUnreadCount(Conversation.ConversationType type, String targetId, ResultCallback<Integer> callback) {
        if (!notConnected(callback)) {
            callback.onSuccess(select(Arrays.asList(type), targetId, true).size());
        }
    }

    /** Unread messages for this user in conversations of the given types; 0 before a connect. */
    public int getTotalUnreadCount(Conversation.ConversationType... types) {
        return select(Arrays.asList(types), null, true).size();
    }

    /** Marks the messages this user received in the conversation as read. */
    public void clearMessagesUnreadStatus(Conversation.ConversationType type, String targetId) {
        List<Message> read = select(Arrays.asList(type), targetId, true);
        synchronized (RongIMClient.class) {
            unread.removeAll(read);
        }
    }

    public void getBlacklistStatus(String otherId, ResultCallback<BlacklistStatus> callback) {
        if (!notConnected(callback)) {
            boolean blocked;
            synchronized (RongIMClient.class) {
                blocked = blacklists.containsKey(userId) && blacklists.get(userId).contains(otherId);
            }
            callback.onSuccess(blocked ? BlacklistStatus.IN_BLACK_LIST : BlacklistStatus.NOT_IN_BLACK_LIST);
        }
    }

    public void addToBlacklist(String otherId, OperationCallback callback) {
        updateBlacklist(otherId, true, callback);
    }

    public void removeFromBlacklist(String otherId, OperationCallback callback) {
        updateBlacklist(otherId, false, callback);
    }

    private void updateBlacklist(String otherId, boolean add, OperationCallback callback) {
        if (userId == null) {
            if (callback != null) {
                callback.onError(ErrorCode.NOT_CONNECTED);
            }
            return;
        }
        synchronized (RongIMClient.class) {
            if (!blacklists.containsKey(userId)) {
                blacklists.put(userId, new HashSet<String>());
            }
            if (add) {
                blacklists.get(userId).add(otherId);
            } else {
                blacklists.get(userId).remove(otherId);
            }
        }
        if (callback != null) {
            callback.onSuccess();
        }
    }
}

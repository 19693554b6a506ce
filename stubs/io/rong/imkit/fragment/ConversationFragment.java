// Stand-in for the RongCloud IM kit (io.rong.imkit), which is not served: one conversation as a
// plain list of its messages ("name: text", oldest first) with a text field to send, views built in
// code. The conversation comes from setUri: rong://<package>/conversation/<type>?targetId=<id>.
// While shown, the messages received in it are read at once.
package io.rong.imkit.fragment;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import io.rong.imkit.RongContext;
import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;
import io.rong.message.TextMessage;

/**
 * Only text can be typed and sent here, without the emoji, voice and plugin inputs of the kit's
 * own conversation screen, and a received message of any other kind shows just its class name in
 * brackets rather than being rendered.
 */
public class ConversationFragment extends Fragment implements RongIMClient.OnReceiveMessageListener {
    private Conversation.ConversationType type;
    private String targetId;
    private ArrayAdapter<String> adapter;

    public void setUri(Uri uri) {
        type = Conversation.ConversationType.valueOf(uri.getLastPathSegment().toUpperCase(Locale.US));
        targetId = uri.getQueryParameter("targetId");
        if (adapter != null) {
            load();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = inflater.getContext();
        adapter = new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, new ArrayList<String>());
        ListView list = new ListView(context);
        list.setAdapter(adapter);
        final EditText input = new EditText(context);
        Button send = new Button(context);
        send.setText("发送");
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = input.getText().toString().trim();
                if (text.length() == 0 || targetId == null) {
                    return;
                }
                RongIM.getInstance().sendMessage(type, targetId, TextMessage.obtain(text),
                        new RongIMClient.ResultCallback<Message>() {
                            @Override
                            public void onSuccess(Message message) {
                                input.setText("");
                                adapter.add(describe(message));
                            }

                            @Override
                            public void onError(RongIMClient.ErrorCode errorCode) {
                                Toast.makeText(getActivity(), errorCode.getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        });
            }
        });
        LinearLayout bar = new LinearLayout(context);
        bar.addView(input, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(send);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(list, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        layout.addView(bar);
        load();
        return layout;
    }

    @Override
    public void onResume() {
        super.onResume();
        load();
        RongIM.getInstance().addMessageView(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        RongIM.getInstance().removeMessageView(this);
    }

    @Override
    public boolean onReceived(Message message, int left) {
        if (adapter == null || message.getConversationType() != type || !message.getSenderUserId().equals(targetId)) {
            return false;
        }
        RongIMClient.getInstance().clearMessagesUnreadStatus(type, targetId);
        adapter.add(describe(message));
        return true;
    }

    /** Shows the conversation's messages; while shown, they count as read. */
    private void load() {
        adapter.clear();
        if (targetId == null) {
            return;
        }
        if (isResumed()) {
            RongIMClient.getInstance().clearMessagesUnreadStatus(type, targetId);
        }
        // Integer.MAX_VALUE fetches the whole stored history in one call, so every message is
        // listed at once, while the kit's own screen loads older messages a page at a time as the
        // user pulls down.
        RongIMClient.getInstance().getLatestMessages(type, targetId, Integer.MAX_VALUE,
                new RongIMClient.ResultCallback<List<Message>>() {
                    @Override
                    public void onSuccess(List<Message> messages) {
                        for (int i = messages.size() - 1; i >= 0; i--) {
                            adapter.add(describe(messages.get(i)));
                        }
                    }

                    @Override
                    public void onError(RongIMClient.ErrorCode errorCode) {
                    }
                });
    }

    /** The display name of a user: the info attached to the message, else the kit's, else the id. */
    static String nameOf(String userId, Message message) {
        UserInfo info = userId.equals(message.getSenderUserId()) ? message.getContent().getUserInfo() : null;
        if (info == null) {
            info = RongContext.getInstance().getUserInfo(userId);
        }
        return info != null && info.getName() != null ? info.getName() : userId;
    }

    /** The text of a message; other kinds show their kind. */
    static String textOf(Message message) {
        return message.getContent() instanceof TextMessage
                ? ((TextMessage) message.getContent()).getContent()
                : "[" + message.getContent().getClass().getSimpleName() + "]";
    }

    /** "name: text" of a message. */
    static String describe(Message message) {
        return nameOf(message.getSenderUserId(), message) + ": " + textOf(message);
    }
}

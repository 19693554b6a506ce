// Stand-in for the RongCloud IM kit (io.rong.imkit), which is not served: the current user's
// conversations as a plain list, one row per conversation ("name: last text"), newest
// first, views built in code. setUri names the types shown, as query parameter names of
// rong://<package>/conversationlist. A row opens its private chat.
package io.rong.imkit.fragment;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

public class ConversationListFragment extends Fragment implements RongIMClient.OnReceiveMessageListener {
    private final List<Conversation.ConversationType> types = new ArrayList<>();
    /** The newest message of each row. */
    private final List<Message> latest = new ArrayList<>();
    private ArrayAdapter<String> adapter;

    public void setUri(Uri uri) {
        types.clear();
        for (Conversation.ConversationType type : Conversation.ConversationType.values()) {
            // Any value of a type's parameter makes that type shown; the kit also reads the value,
            // folding a type given as "true" into one row, which is not done here.
            if (uri.getQueryParameter(type.getName()) != null) {
                types.add(type);
            }
        }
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
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Each row opens a private chat, whatever its conversation's type, where the kit
                // opens the conversation in its own type.
                String other = otherOf(latest.get(position));
                RongIM.getInstance().startPrivateChat(getActivity(), other,
                        ConversationFragment.nameOf(other, latest.get(position)));
            }
        });
        load();
        return list;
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
        if (adapter != null) {
            load();
        }
        return false;
    }

    private String otherOf(Message message) {
        return message.getSenderUserId().equals(RongIMClient.getInstance().getCurrentUserId())
                ? message.getTargetId() : message.getSenderUserId();
    }

    private void load() {
        adapter.clear();
        latest.clear();
        for (Message message : RongIMClient.getInstance().getConversationList()) {
            if (types.contains(message.getConversationType())) {
                latest.add(message);
                adapter.add(ConversationFragment.nameOf(otherOf(message), message) + ": "
                        + ConversationFragment.textOf(message));
            }
        }
    }
}

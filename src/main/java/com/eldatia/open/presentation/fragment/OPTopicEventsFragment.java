/*
 * Shows a topic's recent events in a horizontal list along with its spectator count, and raises
 * pop-up notifications through Crouton. bindTopic must run first: it stores the topic, its status
 * and the per-topic read times kept in OPTopicSession. Each updateTopic call then adds the
 * incoming events to the list, scans that batch for comments mentioning the current user or wows
 * aimed at them, and shows at most one notification. Tapping the list or the notification area
 * opens the events collection wall. onDestroy marks both notification kinds as read up to that
 * moment.
 */
package com.eldatia.open.presentation.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.eldatia.open.R;
import com.eldatia.open.common.utils.OPColorUtil;
import com.eldatia.open.data.db.OPTopicSession;
import com.eldatia.open.data.db.OPUserSession;
import com.eldatia.open.data.model.OPColorModel;
import com.eldatia.open.data.model.OPTopicDetailModel;
import com.eldatia.open.data.model.OPTopicEventModel;
import com.eldatia.open.presentation.OPActivityManager;
import com.eldatia.open.presentation.activity.OPTopicActivity;
import com.eldatia.open.presentation.adapters.OPTopicEventAdapter;
import com.eldatia.open.presentation.widget.OPCircleTextView;
import com.eldatia.open.presentation.widget.OPIconButton;

import de.keyboardsurfer.android.widget.crouton.Crouton;

import java.util.ArrayList;
import java.util.List;

public class OPTopicEventsFragment extends OPBaseFragment {

    @Bind(R.id.events_rv) RecyclerView eventsRv;
    @Bind(R.id.amount_of_spectator_tv) TextView spectatorAmountTv;

    private OPTopicEventAdapter eventsAdapter;
    private List<OPTopicEventModel> events;
    private OPTopicDetailModel topic;
    private int topicStatus;
    /**
     * Events with a createdAt at or before these times are treated as already seen. They are
     * loaded in bindTopic and saved only in onDestroy.
     */
    private long lastCommentTime;
    private long lastWowTime;
    View rootView;

    /**
     * These widgets belong to the separately inflated notificationView, not to rootView.
     */
    private OPCircleTextView wowTv;
    private TextView notificationTv;
    private View notificationView;
    private OPIconButton speakerBtn;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_topic_event, container, false);
        ButterKnife.bind(this, rootView);
        initVariables();
        return rootView;
    }

    /**
     * Must run after ButterKnife.bind, because it uses eventsRv.
     */
    private void initVariables() {
        eventsAdapter = new OPTopicEventAdapter(getActivity());
        eventsRv.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        eventsRv.setAdapter(eventsAdapter);

        // Inflated with no parent, so the view stays detached until Crouton shows it. It is reused
        // for every notification.
        notificationView = LayoutInflater.from(getActivity()).inflate(R.layout.notification_event, null);
        notificationTv = (TextView) notificationView.findViewById(R.id.notification_text_tv);
        speakerBtn = (OPIconButton) notificationView.findViewById(R.id.speaker_btn);
        wowTv = (OPCircleTextView) notificationView.findViewById(R.id.wow_tv);

        events = new ArrayList<>();
    }

    /**
     * this.topic is the one given to bindTopic and is never replaced here. Until bindTopic has
     * run, no notification or status dialog can appear.
     */
    public void updateTopic(OPTopicDetailModel topic) {
        if (getActivity() == null) return;
        // Incoming events go in front of the existing ones. For example, [c, d] plus a new batch
        // [a, b] gives [a, b, c, d].
        events.addAll(0, topic.getEvents());
        eventsAdapter.setItems(events);

        // keep only the 36 most recent events
        if (events.size() > OPTopicEventModel.MAXIMUM_EVENT_SIZE) {
            // subList is only a view of the old list, so it is copied into a new ArrayList. That
            // copy is then the list that later calls add to.
            events = new ArrayList<>(events.subList(0, OPTopicEventModel.MAXIMUM_EVENT_SIZE));
        }

        // Only the incoming batch is scanned, not the merged list, so older events are never
        // counted a second time.
        if (this.topic != null) checkNewEvents(topic.getEvents());

        spectatorAmountTv.setText(String.valueOf(topic.getPv()));

        // tell the speaker once when the topic status changes
        if (this.topic != null && this.topic.isSpeaker() && topicStatus != topic.getStatus()
                && !OPTopicSession.isStatusDialogShown(this.topic.getId())) {
            OPActivityManager.showTopicStatusDialog(getFragmentManager(), this.topic);
            topicStatus = topic.getStatus();
        }
    }

    public void bindTopic(OPTopicDetailModel topic) {
        if (getActivity() == null) return;
        this.topic = topic;
        this.spectatorAmountTv.setText(String.valueOf(this.topic.getPv()));

        lastWowTime = OPTopicSession.getLastReadWowNotificationAt(this.topic.getId());
        lastCommentTime = OPTopicSession.getLastReadCommentNotificationAt(this.topic.getId());
        topicStatus = topic.getStatus();
    }

    /**
     * Shows the speaker-style notification with the topic title followed by a fixed suffix. The
     * click listener is not changed, so the one set by the last notification stays in place.
     */
    public void showCommentPosted(String topicTitle) {
        wowTv.setVisibility(View.GONE);
        speakerBtn.setVisibility(View.VISIBLE);
        notificationTv.setText(topicTitle + getString(R.string.notification_comment));
        Crouton.make(getActivity(), notificationView, R.id.notification_view).show();
    }

    /**
     * Same layout as showCommentPosted, but it takes free text and replaces the tap action with
     * the given listener.
     */
    public void showNotification(String notification, View.OnClickListener listener) {
        wowTv.setVisibility(View.GONE);
        speakerBtn.setVisibility(View.VISIBLE);
        notificationTv.setText(notification);
        notificationView.setOnClickListener(listener);
        Crouton.make(getActivity(), notificationView, R.id.notification_view).show();
    }

    /**
     * The counts run over the batch, and the nickname kept is from the last matching event in it.
     * For example, with two unread comments mentioning the user and three unread wows for them,
     * only the comment notification appears, with the count 2.
     */
    private void checkNewEvents(final List<OPTopicEventModel> topicEvents) {
        int commentNotificationCount = 0;
        int wowNotificationCount = 0;

        String latestCommentInviterNickname = "";
        String latestWowInviterNickname = "";

        for (int i = 0; i < topicEvents.size(); i++) {
            String action = topicEvents.get(i).getAction();
            // Only the first @-user is compared; an empty at-users list is no mention.
            if (topicEvents.get(i).getAtUsers() != null && !topicEvents.get(i).getAtUsers().isEmpty()
                    && TextUtils.equals(OPUserSession.getUserId(),
                    topicEvents.get(i).getAtUsers().get(0).getId()) && TextUtils.equals(action, "comment")) {
                if (topicEvents.get(i).getCreatedAt() > lastCommentTime) {
                    commentNotificationCount++;
                    latestCommentInviterNickname = topicEvents.get(i).getSpectator().getNickname();
                }
            }
            // A wow counts only when the user is the guest and the event is newer than
            // lastWowTime.
            if (TextUtils.equals(action, "wow")
                    && topicEvents.get(i).getGuest() != null
                    && TextUtils.equals(topicEvents.get(i).getGuest().getId(), OPUserSession.getUserId())
                    && topicEvents.get(i).getCreatedAt() > lastWowTime) {
                wowNotificationCount++;
                latestWowInviterNickname = topicEvents.get(i).getSpectator().getNickname();
            }
        }

        // Comment notifications take priority. Wows are shown only when the batch holds no unread
        // comment mention.
        if (commentNotificationCount > 0) {
            showCommentNotification(commentNotificationCount, latestCommentInviterNickname);
        } else if (wowNotificationCount > 0) {
            showWowNotification(wowNotificationCount, latestWowInviterNickname);
        }
    }

    /**
     * A count above 1 shows a formatted total, while a count of exactly 1 names the sender. The
     * tap action then opens the @ tab of the grandstand.
     */
    private void showCommentNotification(int commentNotificationCount, String inviterNickname) {
        if (commentNotificationCount > 1) {
            wowTv.setVisibility(View.GONE);
            speakerBtn.setVisibility(View.VISIBLE);
            notificationTv.setText(String.format(getString(R.string.notification_receive_comment), commentNotificationCount));
            Crouton.make(getActivity(), notificationView, R.id.notification_view).show();
        } else if (commentNotificationCount == 1) {
            wowTv.setVisibility(View.GONE);
            speakerBtn.setVisibility(View.VISIBLE);
            notificationTv.setText(inviterNickname+ getString(R.string.notification_comment_you));
            Crouton.make(getActivity(), notificationView, R.id.notification_view).show();
        }

        notificationView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((OPTopicActivity) getActivity()).scrollToComment(OPTopicGrandstandFragment.TAB_AT);
            }
        });
    }

    private void showWowNotification(int wowNotificationCount, String inviterNickname) {
        // The wow badge takes its colours from the topic's colour set, picked by the user's index.
        // topic is non-null here because checkNewEvents only runs after bindTopic.
        OPColorModel colorModels = OPColorUtil.getColorModels(topic.getColor()).get(topic.getUserIndex());
        wowTv.setBackgroundColor(getResources().getColor(colorModels.getBackgroundColorResource()));
        wowTv.setTextColor(getResources().getColor(colorModels.getTextColorResource()));

        if (wowNotificationCount > 1) {
            wowTv.setVisibility(View.VISIBLE);
            speakerBtn.setVisibility(View.GONE);
            notificationTv.setText(String.format(getString(R.string.notification_receive_wow), wowNotificationCount));
            Crouton.make(getActivity(), notificationView, R.id.notification_view).show();
        } else if (wowNotificationCount == 1) {
            wowTv.setVisibility(View.VISIBLE);
            speakerBtn.setVisibility(View.GONE);
            notificationTv.setText(inviterNickname + getString(R.string.notification_wow_you));
            Crouton.make(getActivity(), notificationView, R.id.notification_view).show();
        }

        // A tap opens the wow tab of the grandstand, and this replaces any earlier listener on the
        // shared view.
        notificationView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((OPTopicActivity) getActivity()).scrollToComment(OPTopicGrandstandFragment.TAB_WOW);
            }
        });
    }

    /**
     * Does nothing before bindTopic has stored a topic.
     */
    @OnClick({R.id.events_rv, R.id.notification_view})
    void clickEventsLL() {
        if (topic != null) {
            OPActivityManager.startCollectionWall(getActivity(), topic, OPActivityManager.LOAD_TYPE_EVENTS);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Both read times are set to the moment of destruction. The next bindTopic for this topic
        // therefore ignores every event created before then.
        if (topic != null) {
            OPTopicSession.setLastReadWowNotificationAt(topic.getId(), System.currentTimeMillis());
            OPTopicSession.setLastReadCommentNotificationAt(topic.getId(), System.currentTimeMillis());
        }
    }
}

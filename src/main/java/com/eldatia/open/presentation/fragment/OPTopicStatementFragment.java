/*
 * Plays a topic's statements one at a time as a timed show, with one seat view for the host and
 * six for guests, resized by animation so the speaking seat grows. startTopic, called after
 * setStatements, binds users and their earlier statements to the seats and then calls
 * startPlaying. scheduleNextStatement then starts a java.util.Timer whose task, on a background
 * thread, posts MSG_NEXT_STATEMENT to TimerHandler on the main thread; the handler highlights
 * statements[currentIndex], advances it and adjusts the timer period. Playback continues only
 * while playStatus, visible and resumed all allow it and statements remain; otherwise the task
 * cancels the schedule. A closed topic that has played to its end also triggers MSG_END_TOPIC.
 * onDestroy saves how far the user got.
 */
package com.eldatia.open.presentation.fragment;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.animation.OvershootInterpolator;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.eldatia.open.OPBusProvider;
import com.eldatia.open.R;
import com.eldatia.open.common.utils.OPColorUtil;
import com.eldatia.open.data.db.OPTopicSession;
import com.eldatia.open.data.model.OPBaseTopicModel;
import com.eldatia.open.data.model.OPHistoryStatementModel;
import com.eldatia.open.data.model.OPStatementModel;
import com.eldatia.open.data.model.OPTopicDetailModel;
import com.eldatia.open.data.model.OPUserModel;
import com.eldatia.open.presentation.OPActivityManager;
import com.eldatia.open.presentation.activity.OPHistoryStatementActivity;
import com.eldatia.open.presentation.activity.OPTopicActivity;
import com.eldatia.open.presentation.widget.OPKeyboardLayout;
import com.eldatia.open.presentation.widget.OPReScheduleTimerTask;
import com.eldatia.open.presentation.widget.OPStatementLinearLayout;
import com.eldatia.open.presentation.widget.OPStatementView;
import com.umeng.analytics.MobclickAgent;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

public class OPTopicStatementFragment extends OPBaseFragment {

    /**
     * ObjectAnimator calls setOpWidth(int) or setOpHeight(int) on the target by reflection, so
     * every view animated in highlightStatement must have those setters.
     */
    private static final String PROPERTY_WIDTH = "opWidth";
    private static final String PROPERTY_HEIGHT = "opHeight";
    /**
     * Both values are milliseconds: each resize animation lasts one second, and the first timer
     * tick comes 800 ms after scheduling.
     */
    private static final int ANIMATION_DURATION = 1000;
    private static final int SCHEDULE_DELAY = 800;
    /**
     * These are the what codes the timer thread sends to TimerHandler.
     */
    private static final int MSG_NEXT_STATEMENT = 0x200;
    private static final int MSG_END_TOPIC = 0x202;
    /**
     * Heights are measured in fifteenths of containerHeight and widths in tenths of
     * containerWidth.
     */
    private static final int MAX_HEIGHT_UNITS = 15;
    private static final int MAX_WIDTH_UNITS = 10;
    /**
     * Slots 0 to 6 index the seat views in statementViews order. Slots 7 and 8 stand for the
     * heights of groupLayoutA and groupLayoutB, and slots 9 and 10 for the widths of
     * groupLayoutBLeft and groupLayoutBRight.
     */
    private static final int SLOT_0 = 0;
    private static final int SLOT_1 = 1;
    private static final int SLOT_2 = 2;
    private static final int SLOT_3 = 3;
    private static final int SLOT_4 = 4;
    private static final int SLOT_5 = 5;
    private static final int SLOT_6 = 6;
    private static final int SLOT_7 = 7;
    private static final int SLOT_8 = 8;
    private static final int SLOT_9 = 9;
    private static final int SLOT_10 = 10;
    private static final int STATEMENT_VIEW_COUNT = 7;

    TimerHandler timerHandler;
    int containerWidth;
    int containerHeight;
    /**
     * These unit tables are indexed by slot. In every highlight case the three top-level heights
     * add up to 15 units: host speaking gives host 7 + group A 3 + group B 5, and guest 1 speaking
     * gives host 3 + group A 7 + group B 5. Guest 1 and 2 widths split 8:2, and the group B halves
     * split 7:3, out of 10. Entries that are zero are never read.
     */
    int[] highlightedHeights = {7, 0, 0, 7, 7, 7, 6, 7, 9, 0, 0};
    int[] normalHeights = {3, 0, 0, 3, 2, 2, 3, 3, 5, 0, 0};
    int[] highlightedWidths = {10, 8, 8, 7, 7, 7, 7, 0, 0, 7, 7};
    int[] normalWidths = {10, 2, 2, 3, 3, 3, 3, 0, 0, 3, 3};
    /**
     * Index of the next statement to play, which is also the number already played. TimerHandler
     * increments it, while startTopic and seekToStatement set it directly.
     */
    int currentIndex;
    /**
     * Set by setStatements and grown in place by appendStatements. It must be non-null before
     * startTopic, which reads its size.
     */
    List<OPStatementModel> statements;
    private List<OPStatementView> statementViews;
    /**
     * Together with visible and resumed, this gates playback both in canPlayStatement and in the
     * timer task.
     */
    PlayStatus playStatus;
    /**
     * Captured at startTopic. The timer task compares it with TOPIC_STATUS_CLOSED to decide
     * whether to send the end-of-topic message.
     */
    int topicStatus;
    private OPTopicDetailModel topic;
    View rootView;
    public OPTopicActionsFragment actionsFragment;
    public OPTopicEventsFragment eventsFragment;
    boolean visible;
    boolean resumed;
    @Bind(R.id.statements_container_ll)
    LinearLayout statementsContainerLl;
    @Bind(R.id.host_statement_view)
    OPStatementView hostStatementView;
    @Bind(R.id.guest1_statement_view)
    OPStatementView guestStatementView1;
    @Bind(R.id.guest2_statement_view)
    OPStatementView guestStatementView2;
    @Bind(R.id.guest3_statement_view)
    OPStatementView guestStatementView3;
    @Bind(R.id.guest4_statement_view)
    OPStatementView guestStatementView4;
    @Bind(R.id.guest5_statement_view)
    OPStatementView guestStatementView5;
    @Bind(R.id.guest6_statement_view)
    OPStatementView guestStatementView6;
    @Bind(R.id.group_a_layout)
    OPStatementLinearLayout groupLayoutA;
    @Bind(R.id.group_b_layout)
    OPStatementLinearLayout groupLayoutB;
    @Bind(R.id.group_b_left_layout)
    OPStatementLinearLayout groupLayoutBLeft;
    @Bind(R.id.group_b_right_layout)
    OPStatementLinearLayout groupLayoutBRight;
    @Bind(R.id.keyboard_layout)
    OPKeyboardLayout keyboardLayout;
    private String topicId;
    /**
     * The seat highlighted last. It starts at 0, so the first highlight of a guest seat clears the
     * host seat.
     */
    private int lastHighlightIndex;
    private Timer timer;
    private OPReScheduleTimerTask timerTask;
    /**
     * True from scheduling until cancelSchedule. While it is true, repeated scheduleNextStatement
     * calls from onResume, startPlaying or appendStatements do not schedule a second task.
     */
    private boolean scheduled;
    /**
     * Status at startTopic. onTopicUpdated compares it with the new status to detect a topic that
     * was live and has just closed.
     */
    private int lastTopicStatus;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_topic_statements, container, false);
        // Binding must happen before initViews, which reads the @Bind fields.
        ButterKnife.bind(this, rootView);
        initViews();
        return rootView;
    }

    private void initViews() {
        // Created here on the main thread, so the Handler delivers on the main looper and the
        // timer thread can pass UI work through it.
        timerHandler = new TimerHandler(new WeakReference<Activity>(getActivity()));
        actionsFragment = (OPTopicActionsFragment) getChildFragmentManager().findFragmentById(R.id.topic_action_fragment);
        eventsFragment = (OPTopicEventsFragment) getChildFragmentManager().findFragmentById(R.id.topic_events_fragment);

        // The list order defines the seat indices used everywhere else: 0 is the host and 1 to 6
        // are guests.
        statementViews = new ArrayList<>();
        statementViews.add(hostStatementView);
        statementViews.add(guestStatementView1);
        statementViews.add(guestStatementView2);
        statementViews.add(guestStatementView3);
        statementViews.add(guestStatementView4);
        statementViews.add(guestStatementView5);
        statementViews.add(guestStatementView6);

        ViewTreeObserver observer = statementsContainerLl.getViewTreeObserver();
        observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    // The listener removes itself on its first callback, so the sizes are taken
                    // once, after the container has been measured; before that, getWidth returns
                    // 0. The removal method was renamed at API 16, hence the version check.
                    statementsContainerLl.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                } else {
                    statementsContainerLl.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
                containerWidth = statementsContainerLl.getWidth();
                containerHeight = statementsContainerLl.getHeight();
                layoutStatementViews();
            }
        });
        keyboardLayout.setOnKeyboardStateListener(new OPKeyboardLayout.OnKeyboardChangeListener() {
            @Override
            public void onKeyboardStateChanged(int state) {
                // Only the show and hide states are forwarded; any other state is ignored.
                switch (state) {
                    case OPKeyboardLayout.KEYBOARD_STATE_SHOW:
                        actionsFragment.setKeyboardShown(true);
                        break;
                    case OPKeyboardLayout.KEYBOARD_STATE_HIDE:
                        actionsFragment.setKeyboardShown(false);
                        break;
                }
            }
        });
    }

    public void onTopicUpdated(OPTopicDetailModel topic) {
        // Nothing happens while detached, since the child fragments and the fragment manager need
        // an activity.
        if (getActivity() != null) {
            actionsFragment.refreshTopic(topic);
            eventsFragment.updateTopic(topic);
            bindHostAndGuests(topic);

            //感谢剧终状态
            if (this.topic != null && !this.topic.isSpeaker()
                    && lastTopicStatus == OPBaseTopicModel.TOPIC_STATUS_LIVE
                    && topic.isClosed()
                    && currentIndex == statements.size()
                    && !OPTopicSession.hasCurtainCall(this.topic.getId())) {
                // The dialog appears when the viewer is not a speaker, the topic was live at
                // startTopic, it is now closed, every statement has been played and no curtain
                // call is recorded for the topic. lastTopicStatus then takes the new status, so
                // later updates fail the live check.
                OPActivityManager.showCurtainCallDialog(getFragmentManager(), this.topic);
                lastTopicStatus = topic.getStatus();
            }
        }
    }

    /**
     * Refreshes only the user stats on the seats already bound. Guest i goes to seat i + 1 because
     * seat 0 is the host.
     */
    private void bindHostAndGuests(OPTopicDetailModel topic) {
        hostStatementView.updateUserStats(topic.getHost());
        for (int i = 0; i < topic.getGuests().size(); i++) {
            statementViews.get(i + 1).updateUserStats(topic.getGuests().get(i));
        }
    }

    /**
     * 在全局布局接受到之后执行布局操作
     */
    final void layoutStatementViews() {
        // The host row takes 20% of the container height, group A 30% and group B 50%.
        LinearLayout.LayoutParams hostLp = new LinearLayout.LayoutParams(containerWidth, (int) (containerHeight * 0.2f));
        hostStatementView.setLayoutParams(hostLp);
        LinearLayout.LayoutParams groupALp = new LinearLayout.LayoutParams(containerWidth, (int) (containerHeight * 0.3f));
        groupLayoutA.setLayoutParams(groupALp);
        LinearLayout.LayoutParams groupBLp = new LinearLayout.LayoutParams(containerWidth, (int) (containerHeight * 0.5f));
        groupLayoutB.setLayoutParams(groupBLp);
        for (int i = 0; i < statementViews.size(); i++) {
            // Each seat gets its content width for the highlighted state; for example, a 1080 px
            // container gives seat 1 a width of 1080 × 8 / 10 = 864 px.
            int statementWidth = (int) (containerWidth * highlightedWidths[i] / (float) MAX_WIDTH_UNITS);
            statementViews.get(i).setContentLayout(i, statementWidth);
        }
    }

    /**
     * setStatements must have been called first. statementIndex lets playback resume partway
     * through the topic.
     */
    public void startTopic(OPTopicDetailModel topic, int statementIndex) {
        if (getActivity() == null) {
            return;
        }
        this.topic = topic;
        this.currentIndex = statementIndex;
        topicId = topic.getId();
        topicStatus = topic.getStatus();
        lastTopicStatus = topicStatus;

        // Resuming at index 2 shows the continue toast with 3, the 1-based number. The toast
        // appears only when the page is visible at vertical index 1.
        if (currentIndex != 0
                && 1 == ((OPTopicActivity) getActivity()).getVerticalIndex()
                && visible) {
            showToast(String.format(getString(R.string.continue_play), currentIndex + 1));
        }

        actionsFragment.setTopic(topic);
        actionsFragment.setStatementCount(statements.size());
        eventsFragment.bindTopic(topic);

        // The position is 1-based when there are statements, so an empty topic shows 0 rather than
        // 1.
        if (statements.size() == 0) {
            actionsFragment.setCurrentPosition(currentIndex);
        } else {
            actionsFragment.setCurrentPosition(currentIndex + 1);
        }

        // The order matters: refreshStatements resets every seat, then bindStatementUsers fills in
        // each user's last played statement, and only after that does playback start.
        refreshStatements(topic);
        bindStatementUsers(topic);
        startPlaying();
    }

    /**
     * Unlike startTopic, this keeps currentIndex and does not start playback. statements may still
     * be null here, so statements are bound to users only once a list exists.
     */
    public void updateTopic(OPTopicDetailModel topic) {
        if (getActivity() == null) {
            return;
        }
        this.topic = topic;

        refreshStatements(topic);
        if (statements != null) {
            bindStatementUsers(topic);
        }

        actionsFragment.setTopic(topic);
    }

    /**
     * Resets every seat, then binds the host and the guests. Seats past the last guest, for
     * example seats 3 to 6 when there are two guests, become joinable only while the topic is live
     * and the viewer is a spectator. With a null guest list those seats stay as reset.
     */
    public void refreshStatements(OPTopicDetailModel topic) {
        for (int i = 0; i < statementViews.size(); i++) {
            statementViews.get(i).reset();
        }
        hostStatementView.bindUser(topic.getHost());
        if (topic.getGuests() != null) {
            int guestSize = topic.getGuests().size();
            for (int i = 0; i < guestSize; i++) {
                statementViews.get(1 + i).bindUser(topic.getGuests().get(i));
            }
            boolean canJoin = topic.isLiving() && topic.isSpectator();
            for (int i = guestSize + 1; i < STATEMENT_VIEW_COUNT; i++) {
                statementViews.get(i).setCanJoin(canJoin);
            }
        }
        // The host's point color comes from the host's own color. Guest seat i uses entry i of the
        // palette derived from the topic color, so that palette needs at least seven entries.
        statementViews.get(0).setPointColor(topic.getHost().getColor().getBackgroundColorResource());
        for (int i = 1; i < statementViews.size(); i++) {
            statementViews.get(i).setPointColor(OPColorUtil.getColorModels(topic.getColor()).get(i).getBackgroundColorResource());
        }
    }

    private void bindStatementUsers(OPTopicDetailModel topic) {
        // Each seat shows its user's most recent statement before currentIndex, or an empty one if
        // the user has none yet.
        hostStatementView.bindStatement(findStatementForUser(topic.getHost()));
        if (topic.getGuests() != null) {
            int guestSize = topic.getGuests().size();
            for (int i = 0; i < guestSize; i++) {
                statementViews.get(1 + i).bindStatement(findStatementForUser(topic.getGuests().get(i)));
            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.visible = isVisibleToUser;
        // The pager marks the page visible before the fragment is attached, when there is no
        // activity yet; startTopic starts playback later in that case.
        if (visible && getActivity() != null && 1 == ((OPTopicActivity) getActivity()).getVerticalIndex()) {
            // Calling this again while a schedule is active does no harm, because
            // scheduleNextStatement checks the scheduled flag.
            startPlaying();
        } else {
            // This only sets playStatus to OFF; the running task sees OFF on its next tick and
            // cancels the schedule itself.
            stopPlaying();
        }
    }

    public void setStatements(List<OPStatementModel> statements) {
        this.statements = statements;
    }

    public void appendStatements(List<OPStatementModel> moreStatements) {
        if (getActivity() == null) {
            return;
        }
        // The shared list grows in place, so a task that stopped at the old end can be scheduled
        // again from currentIndex.
        this.statements.addAll(moreStatements);
        actionsFragment.setStatementCount(statements.size());
        scheduleNextStatement();
    }

    /**
     * Searches backwards through the statements already played (indices below currentIndex) for
     * the user's latest one, matching by user id. If there is none, it returns a new statement
     * that carries only the user. For example, with currentIndex 3 and speakers A, B, A, user A
     * gets index 2 and user C gets the empty statement.
     */
    private OPStatementModel findStatementForUser(OPUserModel user) {
        OPStatementModel statement = new OPStatementModel();
        statement.setUser(user);
        if (currentIndex != 0) {
            for (int i = currentIndex - 1; i >= 0; i--) {
                if (TextUtils.equals(statements.get(i).getUser().getId(), user.getId())) {
                    statement = statements.get(i);
                    break;
                }
            }
        }
        return statement;
    }

    public void startPlaying() {
        playStatus = PlayStatus.ON;
        scheduleNextStatement();
        // The actions fragment is told only when this page is visible at vertical index 1; whether
        // scheduling happens is decided separately by canPlayStatement.
        if (actionsFragment != null && visible
                && 1 == ((OPTopicActivity) getActivity()).getVerticalIndex()) {
            actionsFragment.preparePlaying();
            actionsFragment.onPlayingStarted();
        }
    }

    public void stopPlaying() {
        playStatus = PlayStatus.OFF;
    }

    /**
     * Synchronized with cancelSchedule, because the timer thread calls cancelSchedule while the
     * main thread may schedule. The period is the current statement's duration, which Timer
     * requires to be positive. For example, a duration of 5000 gives a first tick 800 ms later,
     * then one every 5000 ms until TimerHandler calls reschedule.
     */
    private synchronized void scheduleNextStatement() {
        if (canPlayStatement()) {
            scheduled = true;
            keepScreenOn();
            ensureTimer();
            timer.schedule(timerTask, SCHEDULE_DELAY, statements.get(currentIndex).getDuration());
        }
    }

    /**
     * 不管timer任务是否在执行中，直接停掉，由{@link #canPlayStatement()} control播放逻辑
     */
    final synchronized void cancelSchedule() {
        // Clearing the flag lets the next canPlayStatement check pass again.
        scheduled = false;
        if (timer != null) {
            // A cancelled Timer cannot be reused, so it is dropped and ensureTimer builds a new
            // one. The screen-on flag is released only when a timer existed.
            timer.cancel();
            timer = null;
            releaseScreenOn();
        }
        if (timerTask != null) {
            // A cancelled TimerTask cannot be scheduled again, so it is dropped as well.
            timerTask.cancel();
            timerTask = null;
        }
    }

    private void ensureTimer() {
        if (timer == null) {
            timer = new Timer();
        }
        if (timerTask == null) {
            timerTask = new OPReScheduleTimerTask() {
                @Override
                public void run() {
                    // Runs on the timer thread once per period. While playback is allowed, the UI
                    // work goes to TimerHandler. Otherwise the schedule is torn down, after first
                    // posting the end message if the topic was closed at startTopic and every
                    // statement has been played.
                    if (playStatus == PlayStatus.ON
                            && visible && resumed
                            && currentIndex < statements.size()) {
                        timerHandler.sendEmptyMessage(MSG_NEXT_STATEMENT);
                    } else {
                        if (topicStatus == OPBaseTopicModel.TOPIC_STATUS_CLOSED
                                && currentIndex == statements.size()) {
                            timerHandler.sendEmptyMessage(MSG_END_TOPIC);
                        }
                        cancelSchedule();
                    }
                }
            };
        }
    }

    public void openHistory() {
        // Passes the current position, the full list and the topic to the history screen; the
        // chosen index comes back through onActivityResult.
        OPHistoryStatementModel historyStatementModel = new OPHistoryStatementModel(currentIndex, statements, topic);
        OPActivityManager.startHistoryStatementForResult(getActivity(), historyStatementModel);
    }

    public void showStatement(OPStatementModel statement) {
        // Shows the statement in the current user's own seat, as given by topic.getUserIndex().
        statementViews.get(topic.getUserIndex()).setStatementContent(statement);
    }

    private boolean canPlayStatement() {
        // Requires playback ON, a visible and resumed page, no task already scheduled, and at
        // least one statement not yet played.
        return playStatus == PlayStatus.ON && visible && resumed && !scheduled
                && statements != null && currentIndex < statements.size();
    }

    private void keepScreenOn() {
        // Both screen-on helpers post to the UI thread, because window flags must be changed there
        // and cancelSchedule may run on the timer thread.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            }
        });
    }

    private void releaseScreenOn() {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            }
        });
    }

    /**
     * 设置动画属性
     *
     * @param targetView   目标view
     * @param propertyName 属性名
     * @param targetUnit   目标单位
     */
    private void animateProperty(Object targetView, String propertyName, int targetUnit) {
        // Converts units to pixels: a height of 7 units in a 1500 px container animates to 1500 ×
        // 7 / 15 = 700 px, and a width of 8 units in a 1080 px container animates to 864 px. Only
        // the end value is given, so ObjectAnimator reads the start value through the matching
        // getter.
        ObjectAnimator animator = ObjectAnimator.ofInt(targetView, propertyName,
                TextUtils.equals(propertyName, PROPERTY_HEIGHT) ?
                        (int) (containerHeight * targetUnit / (float) MAX_HEIGHT_UNITS)
                        : (int) (containerWidth * targetUnit / (float) MAX_WIDTH_UNITS)
        ).setDuration(ANIMATION_DURATION);
        // OvershootInterpolator lets the size pass its target slightly before settling.
        animator.setInterpolator(new OvershootInterpolator());
        animator.start();
    }

    private void highlightStatement(OPStatementModel statementModel) {
        // The previous seat is unhighlighted only when a different seat speaks, so consecutive
        // statements by the same user keep the highlight.
        if (lastHighlightIndex != statementModel.getIndex()) {
            clearHighlight(lastHighlightIndex);
        }
        statementViews.get(statementModel.getIndex()).setHighLight(statementModel);
        // Host speaking enlarges the host row. Guest 1 or 2 enlarges group A and splits its width
        // 8:2. Guests 3 to 6 enlarge group B to 9 units and give its left half (guests 3 and 4) or
        // right half (guests 5 and 6) 7 of 10 width units.
        switch (statementModel.getIndex()) {
            case SLOT_0:
                animateProperty(hostStatementView, PROPERTY_HEIGHT, highlightedHeights[SLOT_0]);

                animateProperty(guestStatementView3, PROPERTY_HEIGHT, normalHeights[SLOT_3]);
                animateProperty(guestStatementView4, PROPERTY_HEIGHT, normalHeights[SLOT_4]);
                animateProperty(guestStatementView5, PROPERTY_HEIGHT, normalHeights[SLOT_5]);
                animateProperty(guestStatementView6, PROPERTY_HEIGHT, normalHeights[SLOT_6]);
                animateProperty(groupLayoutA, PROPERTY_HEIGHT, normalHeights[SLOT_7]);
                animateProperty(groupLayoutB, PROPERTY_HEIGHT, normalHeights[SLOT_8]);
                break;
            case SLOT_1:
                animateProperty(hostStatementView, PROPERTY_HEIGHT, normalHeights[SLOT_0]);

                animateProperty(guestStatementView1, PROPERTY_WIDTH, highlightedWidths[SLOT_1]);
                animateProperty(guestStatementView2, PROPERTY_WIDTH, normalWidths[SLOT_2]);
                animateProperty(guestStatementView3, PROPERTY_HEIGHT, normalHeights[SLOT_3]);
                animateProperty(guestStatementView4, PROPERTY_HEIGHT, normalHeights[SLOT_4]);
                animateProperty(guestStatementView5, PROPERTY_HEIGHT, normalHeights[SLOT_5]);
                animateProperty(guestStatementView6, PROPERTY_HEIGHT, normalHeights[SLOT_6]);
                animateProperty(groupLayoutA, PROPERTY_HEIGHT, highlightedHeights[SLOT_7]);
                animateProperty(groupLayoutB, PROPERTY_HEIGHT, normalHeights[SLOT_8]);
                break;
            case SLOT_2:
                animateProperty(hostStatementView, PROPERTY_HEIGHT, normalHeights[SLOT_0]);

                animateProperty(guestStatementView1, PROPERTY_WIDTH, normalWidths[SLOT_1]);
                animateProperty(guestStatementView2, PROPERTY_WIDTH, highlightedWidths[SLOT_2]);
                animateProperty(guestStatementView3, PROPERTY_HEIGHT, normalHeights[SLOT_3]);
                animateProperty(guestStatementView4, PROPERTY_HEIGHT, normalHeights[SLOT_4]);
                animateProperty(guestStatementView5, PROPERTY_HEIGHT, normalHeights[SLOT_5]);
                animateProperty(guestStatementView6, PROPERTY_HEIGHT, normalHeights[SLOT_6]);
                animateProperty(groupLayoutA, PROPERTY_HEIGHT, highlightedHeights[SLOT_7]);
                animateProperty(groupLayoutB, PROPERTY_HEIGHT, normalHeights[SLOT_8]);
                break;
            case SLOT_3:
                animateProperty(hostStatementView, PROPERTY_HEIGHT, normalHeights[SLOT_0]);

                animateProperty(guestStatementView3, PROPERTY_HEIGHT, highlightedHeights[SLOT_3]);
                animateProperty(guestStatementView4, PROPERTY_HEIGHT, normalHeights[SLOT_4]);
                animateProperty(groupLayoutA, PROPERTY_HEIGHT, normalHeights[SLOT_7]);
                animateProperty(groupLayoutB, PROPERTY_HEIGHT, highlightedHeights[SLOT_8]);
                animateProperty(groupLayoutBLeft, PROPERTY_WIDTH, highlightedWidths[SLOT_9]);
                animateProperty(groupLayoutBRight, PROPERTY_WIDTH, normalWidths[SLOT_10]);
                break;
            case SLOT_4:
                animateProperty(hostStatementView, PROPERTY_HEIGHT, normalHeights[SLOT_0]);

                animateProperty(guestStatementView3, PROPERTY_HEIGHT, normalHeights[SLOT_3]);
                animateProperty(guestStatementView4, PROPERTY_HEIGHT, highlightedHeights[SLOT_4]);
                animateProperty(groupLayoutA, PROPERTY_HEIGHT, normalHeights[SLOT_7]);
                animateProperty(groupLayoutB, PROPERTY_HEIGHT, highlightedHeights[SLOT_8]);
                animateProperty(groupLayoutBLeft, PROPERTY_WIDTH, highlightedWidths[SLOT_9]);
                animateProperty(groupLayoutBRight, PROPERTY_WIDTH, normalWidths[SLOT_10]);
                break;
            case SLOT_5:
                animateProperty(hostStatementView, PROPERTY_HEIGHT, normalHeights[SLOT_0]);

                animateProperty(guestStatementView5, PROPERTY_HEIGHT, highlightedHeights[SLOT_5]);
                animateProperty(guestStatementView6, PROPERTY_HEIGHT, normalHeights[SLOT_6]);
                animateProperty(groupLayoutA, PROPERTY_HEIGHT, normalHeights[SLOT_7]);
                animateProperty(groupLayoutB, PROPERTY_HEIGHT, highlightedHeights[SLOT_8]);
                animateProperty(groupLayoutBLeft, PROPERTY_WIDTH, normalWidths[SLOT_9]);
                animateProperty(groupLayoutBRight, PROPERTY_WIDTH, highlightedWidths[SLOT_10]);
                break;
            case SLOT_6:
                animateProperty(hostStatementView, PROPERTY_HEIGHT, normalHeights[SLOT_0]);

                animateProperty(guestStatementView5, PROPERTY_HEIGHT, normalHeights[SLOT_5]);
                animateProperty(guestStatementView6, PROPERTY_HEIGHT, highlightedHeights[SLOT_6]);
                animateProperty(groupLayoutA, PROPERTY_HEIGHT, normalHeights[SLOT_7]);
                animateProperty(groupLayoutB, PROPERTY_HEIGHT, highlightedHeights[SLOT_8]);
                animateProperty(groupLayoutBLeft, PROPERTY_WIDTH, normalWidths[SLOT_9]);
                animateProperty(groupLayoutBRight, PROPERTY_WIDTH, highlightedWidths[SLOT_10]);
                break;
            default:
                break;
        }
        lastHighlightIndex = statementModel.getIndex();
    }

    private void clearHighlight(int statementViewIndex) {
        statementViews.get(statementViewIndex).unHighlight();
    }

    public void seekToStatement(int index) {
        // Moves the play position and rebinds each seat's latest statement before it. It changes
        // neither the timer nor the position shown in the actions fragment.
        this.currentIndex = index;
        bindStatementUsers(topic);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("statementFragment");
        // Playback stops completely while paused, and the bus subscription lasts only between
        // onResume and onPause.
        resumed = false;
        cancelSchedule();
        OPBusProvider.getBus().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("statementFragment");
        // resumed must be set before scheduleNextStatement, which checks it.
        resumed = true;
        scheduleNextStatement();
        OPBusProvider.getBus().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The task is stopped before saving so the saved position does not keep moving.
        cancelSchedule();
        //更新topic阅读位置
        if (statements == null || currentIndex <= 0) {
            // No list was set or nothing has been played, so there is no position to save.
            return;
        }
        // Stores the creation time of the last played statement, for example statement index 4
        // when currentIndex is 5. The stored statement count only ever rises, and the wow count is
        // saved only for non-spectators.
        OPTopicSession.setTopicCreatedAt(topicId, statements.get(currentIndex - 1).getCreatedAt());
        if (OPTopicSession.getTopicStatementAmount(topicId) < statements.size()) {
            OPTopicSession.setTopicStatementAmount(topicId, statements.size());
        }
        if (topic != null && !topic.isSpectator()) {
            OPTopicSession.saveWowAmount(topic.getId(), topic.getWowAmount());
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Forwarded first, so the actions fragment sees every result, including those this
        // fragment also handles.
        if (actionsFragment != null) {
            actionsFragment.onActivityResult(requestCode, resultCode, data);
        }
        if (requestCode == 4105
                && resultCode == OPHistoryStatementActivity.RESULT_SELECTED) {
            // The selected index defaults to 0 when the extra is missing.
            seekToStatement(data.getIntExtra("index", 0));
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    enum PlayStatus {
        ON, OFF
    }

    /**
     * Runs on the main looper. The weak activity reference makes it ignore messages once the
     * activity has been collected.
     */
    class TimerHandler extends Handler {
        private final WeakReference<Activity> activityRef;

        private TimerHandler(WeakReference<Activity> ref) {
            this.activityRef = ref;
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (activityRef.get() != null) {
                if (msg.what == MSG_NEXT_STATEMENT) {
                    // Highlights the seat, notifies the actions fragment with the 1-based
                    // position, then advances. The period changes to the next statement's duration
                    // only while currentIndex, after the increment, is below size - 1. For
                    // example, with 5 statements, after index 3 plays currentIndex is 4 and the
                    // period stays as it was.
                    highlightStatement(statements.get(currentIndex));
                    actionsFragment.onStatementPlayed(statements.get(currentIndex));
                    actionsFragment.setCurrentPosition(currentIndex + 1);
                    currentIndex++;
                    if (timerTask != null && currentIndex < statements.size() - 1) {
                        timerTask.reschedule(statements.get(currentIndex).getDuration());
                    }
                }
                if (msg.what == MSG_END_TOPIC) {
                    // The curtain call dialog appears only if none is recorded for this topic;
                    // otherwise a play-over toast is shown.
                    if (!OPTopicSession.hasCurtainCall(topic.getId())) {
                        OPActivityManager.showCurtainCallDialog(getFragmentManager(), topic);
                    } else {
                        showToast(OPTopicStatementFragment.this.getString(R.string.play_over));
                    }
                }
            }
        }
    }
}

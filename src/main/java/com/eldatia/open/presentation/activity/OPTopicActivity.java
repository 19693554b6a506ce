/*
 * Shows one topic as a two-page vertical pager, with a cover page above a detail page, and keeps
 * the toolbar, tab strip, countdown and badge in step with the page position and the topic's
 * state. The topic id comes from the launching intent. OPTopicPresenter loads data and calls back
 * through the OPITopicView methods. bindTopicDetail stores the topic, acts once on the intent's
 * action, and labels the tabs for a pending, living or closed topic. Most other callbacks hand
 * lists or counts to the detail fragment's child fragments. While resumed, and once a non-pending
 * topic has loaded, a Timer polls the presenter, and bus push events arrive only between onResume
 * and onPause.
 */
package com.eldatia.open.presentation.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.airbnb.deeplinkdispatch.DeepLink;
import com.cocosw.bottomsheet.BottomSheet;
import com.facebook.drawee.view.SimpleDraweeView;
import com.eldatia.open.OPBusProvider;
import com.eldatia.open.R;
import com.eldatia.open.common.utils.OPAnalyticUtil;
import com.eldatia.open.common.utils.OPBitmapUtil;
import com.eldatia.open.common.utils.OPDateUtil;
import com.eldatia.open.common.utils.OPDisplayUtil;
import com.eldatia.open.common.utils.OPMenuManager;
import com.eldatia.open.data.db.OPTopicSession;
import com.eldatia.open.data.model.OPCommentModel;
import com.eldatia.open.data.model.OPInboxModel;
import com.eldatia.open.data.model.OPPushModel;
import com.eldatia.open.data.model.OPStatementModel;
import com.eldatia.open.data.model.OPTopicDetailModel;
import com.eldatia.open.data.model.OPUserModel;
import com.eldatia.open.data.model.OPWowModel;
import com.eldatia.open.network.body.OPAccuseRequestBody;
import com.eldatia.open.network.body.OPCommentRequestBody;
import com.eldatia.open.presentation.OPActivityManager;
import com.eldatia.open.presentation.adapters.OPFragmentPagerAdapter;
import com.eldatia.open.presentation.fragment.OPTopicCoverFragment;
import com.eldatia.open.presentation.fragment.OPTopicDetailFragment;
import com.eldatia.open.presentation.presenter.OPTopicPresenter;
import com.eldatia.open.presentation.view.OPITopicView;
import com.eldatia.open.presentation.widget.OPBadgeView;
import com.eldatia.open.presentation.widget.OPCoverDragView;
import com.eldatia.open.presentation.widget.OPIconButton;
import com.eldatia.open.presentation.widget.OPVerticalViewPager;
import com.eldatia.open.presentation.widget.TourDialog;
import com.eldatia.open.service.OPShareClient;
import com.eldatia.open.service.OPTourManager;
import com.squareup.otto.Subscribe;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * The topic_id segment of a matching link reaches the activity as an intent extra, which initViews
 * reads like any other launch.
 */
@DeepLink("eldatia://topics/{topic_id}")
public class OPTopicActivity extends OPBaseActivity implements OPITopicView {

    private static final String TAG = "OPTopicActivity";

    @Bind(R.id.topic_vp)
    OPVerticalViewPager topicVp;

    @Bind(R.id.toolbar)
    Toolbar toolbar;

    @Bind(R.id.countdown_today_tv)
    TextView countdownTodayTv;

    @Bind(R.id.root_layout)
    FrameLayout rootLayout;

    /**
     * One countdown at a time: startCountdown cancels the previous one before making a new one,
     * and onDestroy cancels the last.
     */
    private CountDownTimer countdownTimer;

    /**
     * Current vertical page, either PAGE_COVER_INDEX or PAGE_DETAIL_INDEX. It is set from the
     * intent, by selectVerticalPage and by onPageSelected, and refreshTopBar reads it.
     */
    int verticalIndex;

    public OPTopicCoverFragment coverFragment;
    public OPTopicDetailFragment detailFragment;
    public OPTopicPresenter presenter;

    @Bind(R.id.background_image_iv)
    SimpleDraweeView backgroundImageIv;

    @Bind(R.id.start_at_text_tv)
    TextView startAtTextTv;

    public static final int STATE_OPEN = 0x100;
    public static final int STATE_CLOSED = 0x101;

    /**
     * Tab positions inside the detail fragment, separate from the vertical page indices below,
     * although both start at 0.
     */
    public static final int TAB_DETAIL_INDEX = 0;
    public static final int TAB_GRANDSTAND_INDEX = 1;

    public static final int PAGE_COVER_INDEX = 0;
    public static final int PAGE_DETAIL_INDEX = 1;

    @Bind(R.id.tab_detail_tv)
    TextView tabDetailTv;

    @Bind(R.id.tab_grandstand_tv)
    TextView tabGrandstandTv;

    @Bind(R.id.tab_content_layout)
    LinearLayout tabContentLayout;

    @Bind(R.id.setting_icon_btn)
    OPIconButton settingBtn;

    @Bind(R.id.countdown_layout)
    LinearLayout countdownLayout;

    @Bind(R.id.cover_layout)
    OPCoverDragView coverContentLayout;

    @Bind(R.id.cover_bg_view)
    View coverBgView;

    @Bind(R.id.image_layout)
    FrameLayout imageLayout;

    /**
     * pollTimer and pollTask are created together by ensurePollingObjects and both nulled by
     * stopPolling. A cancelled Timer or TimerTask cannot be scheduled again, so each restart needs
     * fresh objects.
     */
    private static final int POLL_INTERVAL_MS = 3000;
    private Timer pollTimer;
    private TimerTask pollTask;

    /**
     * Each guard makes its action in bindTopicDetail run at most once per activity instance, even
     * if showTopicDetail is called again.
     */
    private boolean applyShown;
    private boolean joinShown;
    private boolean pendingShown;

    /**
     * Compared with the absolute drag offset in onCoverScrolled; a scrollY of -360 or lower moves
     * to the detail page.
     */
    private static final int COVER_DRAG_THRESHOLD = 360;
    private OPBadgeView badgeView;

    private String topicId;

    /**
     * Null until the presenter first calls showTopicDetail or showTopicHeader. Handlers that can
     * run earlier check it for null before reading it.
     */
    OPTopicDetailModel topic;
    /**
     * Read from OPTopicSession when a topic is bound, then flipped locally by subscribe and
     * unsubscribe. showMenu uses it to pick the label and the action of item 9.
     */
    boolean subscribed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_topic);
        // Fields must be bound before initViews, which uses them at once.
        ButterKnife.bind(this);
        initViews();
    }

    private void initViews() {
        // Covers only the views in the tree at this moment; views added later get no
        // keyboard-hiding listener.
        setupViewsTouchListener(rootLayout);
        setupToolbar(toolbar, "");
        // mutate gives the toolbar background its own drawable state, so setting alpha does not
        // change other views that share the same drawable. Bar and tabs start invisible, as on the
        // cover page.
        toolbar.getBackground().mutate().setAlpha(0);
        tabContentLayout.setAlpha(0);

        // getExtras must not be null here; an intent with no extras throws.
        topicId = getIntent().getExtras().getString("topic_id");
        verticalIndex = getIntent().getExtras().getInt("topic_vertical_index", 0);

        // Badge on the grandstand tab. showTopicCounts and setBadgeCount feed it the count.
        badgeView = new OPBadgeView(this);
        // 将提示View设置到看台tab上
        badgeView.setTargetView(tabGrandstandTv);
        // 将提示View设置到右上角
        badgeView.setBadgeGravity(Gravity.RIGHT | Gravity.TOP);

        badgeView.setBackgroundResource(R.drawable.shape_circle_badge_white);

        // The pager has to exist before selectVerticalPage pages it, and the presenter before
        // loadTopic. Results come back through the OPITopicView methods below.
        setupPager();
        presenter = new OPTopicPresenter(this, topicId);
        presenter.loadTopic();

        // This can run before any topic is loaded; refreshTopBar then keeps the bar hidden because
        // topic is null.
        selectVerticalPage(verticalIndex);

        // Turns off the analytics library's automatic per-activity duration tracking.
        MobclickAgent.openActivityDurationTrack(false);
    }

    /**
     * Does nothing when no view has focus, since the window token is taken from the focused view.
     */
    public void hideSoftInput(Activity activity) {

        if (activity.getCurrentFocus() != null) {
            ((InputMethodManager) activity.getSystemService(
                    Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(
                    activity.getCurrentFocus()
                            .getWindowToken(), 0);
        }
    }

    /**
     * Walks the tree depth first and gives each view except an EditText a touch listener that
     * closes the keyboard. Returning false leaves the touch to the view's own handling, so clicks
     * and scrolling still work. EditText is skipped so touching a text field does not close the
     * keyboard it opens.
     */
    public void setupViewsTouchListener(View view) {
        if (!(view instanceof EditText)) {
            view.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    hideSoftInput(OPTopicActivity.this);
                    return false;
                }
            });
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View childView = ((ViewGroup) view).getChildAt(i);
                setupViewsTouchListener(childView);
            }
        }
    }

    /**
     * White marks the selected tab and grey the other. A position other than the two tab indices
     * changes nothing.
     */
    public void updateTabColors(int position) {
        switch (position) {
            case TAB_DETAIL_INDEX:
                tabDetailTv.setTextColor(getResources().getColor(R.color.white));
                tabGrandstandTv.setTextColor(getResources().getColor(R.color.text_grey));
                break;
            case TAB_GRANDSTAND_INDEX:
                tabDetailTv.setTextColor(getResources().getColor(R.color.text_grey));
                tabGrandstandTv.setTextColor(getResources().getColor(R.color.white));
                break;
        }

    }

    public void setCountdownVisible(boolean visible) {
        countdownLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Only a zero or negative scrollY is handled. The cover layout hides while dragging and shows
     * again once the drag reaches COVER_DRAG_THRESHOLD and the pager moves to detail. The
     * countdown scrolls by a third of the drag: scrollY -90 gives scrollTo(0, 30), and -100 gives
     * 33 by integer division.
     */
    public void onCoverScrolled(int scrollY) {
        if (0 >= scrollY) {
            // 隐藏coverContentLayout
            coverContentLayout.setVisibility(View.INVISIBLE);

            if (Math.abs(scrollY) >= COVER_DRAG_THRESHOLD) {
                //完全显示列表
                coverFragment.setCoverVisible(false);
                topicVp.setCurrentItem(PAGE_DETAIL_INDEX);
                coverContentLayout.setVisibility(View.VISIBLE);
            }

            // 倒计时上浮
            countdownLayout.scrollTo(0, -scrollY / 3);
        }
    }

    /**
     * The toolbar background and tab strip show only on the detail page of a loaded, non-pending
     * topic. The cover page, no topic or a pending topic makes them transparent and disables the
     * strip. An index outside the two pages leaves them as they are.
     */
    public void refreshTopBar() {

        switch (verticalIndex) {
            case PAGE_COVER_INDEX:
                toolbar.getBackground().mutate().setAlpha(0);
                tabContentLayout.setAlpha(0);
                tabContentLayout.setEnabled(false);
                break;
            case PAGE_DETAIL_INDEX:
                if (null == topic || topic.isPending()) {
                    toolbar.getBackground().mutate().setAlpha(0);
                    tabContentLayout.setAlpha(0);
                    tabContentLayout.setEnabled(false);
                } else {
                    toolbar.getBackground().mutate().setAlpha(255);
                    tabContentLayout.setAlpha(1.0f);
                    tabContentLayout.setEnabled(true);
                }
                break;
        }
    }

    /**
     * Records the index before paging, because refreshTopBar may run before onPageSelected does.
     */
    public void selectVerticalPage(int position) {
        verticalIndex = position;
        topicVp.setCurrentItem(position);
    }

    private void setupPager() {
        // The add order below puts the cover at index 0 and detail at 1, matching PAGE_COVER_INDEX
        // and PAGE_DETAIL_INDEX.
        List<Fragment> fragments = new ArrayList<>();

        OPFragmentPagerAdapter adapter = new OPFragmentPagerAdapter(getSupportFragmentManager(), fragments);

        detailFragment = new OPTopicDetailFragment();
        Bundle bundle = new Bundle();
        // Horizontal and grandstand indices from the intent go to the detail fragment, each 0 when
        // absent.
        bundle.putInt("topic_horizontal_index", getIntent().getIntExtra(
                "topic_horizontal_index", 0));
        bundle.putInt("topic_grandstand_index", getIntent().getIntExtra(
                "topic_grandstand_index", 0));
        detailFragment.setArguments(bundle);

        coverFragment = new OPTopicCoverFragment();

        fragments.add(coverFragment);
        fragments.add(detailFragment);

        topicVp.setAdapter(adapter);

        topicVp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                // positionOffset runs from 0 to 1 while dragging from the cover toward detail, so
                // the toolbar alpha follows from 0 to 255: at halfway (int) 127.5 gives 127. This
                // fade happens only for a loaded, non-pending topic.
                if (null != topic && !topic.isPending() && position == PAGE_COVER_INDEX) {
                    toolbar.getBackground().mutate().setAlpha((int) (255 * positionOffset));
                    tabContentLayout.setAlpha(positionOffset);
                }
                // The cover background fades with the same offset, then is pinned to 0 on the
                // cover or 1 on detail once the pager rests.
                coverBgView.setAlpha(positionOffset);
                // An offset of exactly zero means the pager rests on position. Any other value
                // means a drag is under way, which hides the cover fragment's content and shows
                // the cover layout.
                if (0.0 == positionOffset) {
                    if (position == PAGE_COVER_INDEX) {
                        coverFragment.setCoverVisible(true);

                        Log.d(TAG, "onPageScrolled: True");
                        coverBgView.setAlpha(0f);
                    }
                    if (PAGE_DETAIL_INDEX == position) {
                        coverBgView.setAlpha(1f);
                    }
                } else {
                    coverFragment.setCoverVisible(false);
                    coverContentLayout.setVisibility(View.VISIBLE);
                }

                // The detail fragment's countdown follows the same offset on every scroll step.
                detailFragment.updateCountdownAlpha(positionOffset);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageSelected(int position) {
                // The index is stored before refreshTopBar, which reads it.
                verticalIndex = position;
                refreshTopBar();

                // Statement playback stops on the cover and starts on detail, only for a loaded,
                // non-pending topic whose statement fragment exists.
                if (null != topic && !topic.isPending() && detailFragment.statementFragment != null) {
                    if (position == PAGE_COVER_INDEX) {
                        detailFragment.statementFragment.stopPlaying();
                    } else if (PAGE_DETAIL_INDEX == position) {
                        detailFragment.statementFragment.startPlaying();
                    }
                }

                // A pending topic shows the speaker tour each time the detail page is selected.
                if (PAGE_DETAIL_INDEX == position && null != topic &&
                        topic.isPending()) {
                    detailFragment.speakerFragment.showTour();
                }
            }
        });
    }

    @OnClick({ R.id.tab_detail_tv, R.id.tab_grandstand_tv })
    void clickTab(View view) {
        // Reports an analytics action, then switches the detail fragment's horizontal tab. Ids
        // other than the two tabs are ignored.
        switch (view.getId()) {
            case R.id.tab_detail_tv:
                OPAnalyticUtil.reportAction(this, "topic_switch_tab_info");
                detailFragment.selectPage(TAB_DETAIL_INDEX);
                break;
            case R.id.tab_grandstand_tv:
                OPAnalyticUtil.reportAction(this, "topic_switch_tab_stand");
                detailFragment.selectPage(TAB_GRANDSTAND_INDEX);
                break;
        }
    }

    public void shareTopic() {
        OPActivityManager.startShareTopic(this, topic);
    }

    @OnClick(R.id.setting_icon_btn)
    public void toTopicSettingActivity() {
        Bundle bundle = new Bundle();
        bundle.putString("topic_id", topicId);
        Intent intent = new Intent(OPTopicActivity.this, OPTopicSettingActivity.class);
        intent.putExtras(bundle);
        // With request code 4102, onActivityResult refreshes the topic whatever the result code.
        startActivityForResult(intent, 4102);
    }

    @OnClick(R.id.menu_btn)
    void showMenu() {
        // Nothing opens before a topic has loaded. Item ids map to actions in the listener: 5
        // dismisses, 7 reports, 8 shares. For a non-pending topic, 9 toggles the subscription.
        if (null == topic) {
            return;
        }
        // Built once and captured by both listeners, so a report always carries this activity's
        // topic id.
        final OPAccuseRequestBody body = new OPAccuseRequestBody();
        body.setTopicId(topicId);
        if (topic.isPending()) {
            new BottomSheet.Builder(this).sheet(8, getString(R.string.menu_topic_share))
                    .sheet(7, getString(R.string.menu_report))
                    .sheet(5, getString(R.string.menu_cancel))
                    .listener(new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            switch (which) {
                                case 5:
                                    dialog.dismiss();
                                    break;
                                case 7:
                                    reportTopic(body);
                                    break;
                                case 8:
                                    shareTopic();
                                    break;
                            }
                        }
                    })
                    .show();
        } else {
            new BottomSheet.Builder(this).sheet(9, subscribed ? getString(R.string.menu_topic_cancel_subscribe) :
                    getString(R.string.menu_topic_subscribe))
                    .sheet(8, getString(R.string.menu_topic_share))
                    .sheet(7, getString(R.string.menu_report))
                    .sheet(5, getString(R.string.menu_cancel))
                    .listener(new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            switch (which) {
                                case 5:
                                    dialog.dismiss();
                                    break;
                                case 7:
                                    reportTopic(body);
                                    break;
                                case 8:
                                    shareTopic();
                                    break;
                                case 9:
                                    // The label was chosen from subscribed when the sheet was
                                    // built; the action reads it again on click. The toast appears
                                    // as soon as the call returns.
                                    if (subscribed) {
                                        unsubscribe();
                                        showToast("取消收藏成功");
                                    } else {
                                        subscribe();
                                        OPAnalyticUtil.reportAction(OPTopicActivity.this, "topic_subscribe_setting");
                                        showToast("收藏成功");
                                    }
                                    break;
                            }
                        }
                    })
                    .show();
        }
    }

    public void loadComments() {
        presenter.loadComments();
    }

    public void loadUserComments() {
        presenter.loadUserComments();
    }

    public void loadPreviousComments() {
        presenter.loadPreviousComments();
    }

    public void loadWows() {
        presenter.loadWows();
    }

    public void loadPreviousWows() {
        presenter.loadPreviousWows();
    }

    public void submitComment(OPCommentRequestBody body) {
        presenter.postComment(body);
    }

    public void showStatement(OPStatementModel statement) {
        detailFragment.selectPage(TAB_GRANDSTAND_INDEX);
        detailFragment.grandstandFragment.replyToStatement(statement);
    }

    public void refreshTopic() {
        presenter.refreshTopic();
    }

    /**
     * Without a login the guide screen opens instead of the request, and subscribed becomes true
     * in either case.
     */
    public void subscribe() {
        OPAnalyticUtil.reportAction(this, "topic_subscribe_info");
        if (hasLogin()) {
            presenter.subscribeTopic(topicId);
        } else {
            startGuideActivity();
        }
        subscribed = true;
    }

    /**
     * Mirrors subscribe: the flag is cleared whether or not a request was sent.
     */
    public void unsubscribe() {
        if (hasLogin()) {
            presenter.unsubscribeTopic(topicId);
        } else {
            startGuideActivity();
        }
        subscribed = false;
    }

    private void reportTopic(OPAccuseRequestBody body) {
        if (hasLogin()) {
            OPMenuManager.getInstance().showAccuseMenu(this, body);
        } else {
            startGuideActivity();
        }
    }

    public void shareDeclaration(OPUserModel user) {
        OPActivityManager.showShareDeclarationDialog(getSupportFragmentManager(), topic, user);
    }

    /**
     * With a login, the declaration dialog opens for a current speaker or when speaker places
     * remain, and otherwise nothing happens. topic must already be loaded.
     */
    public void joinTopic() {
        OPAnalyticUtil.reportAction(this, "topic_join_info");
        if (hasLogin()) {
            if (topic.isSpeaker() || !topic.isSpeakerFull()) {
                OPActivityManager.showDeclarationDialog(getSupportFragmentManager(), topic);
            }
        } else {
            startGuideActivity();
        }
    }

    public void setBadgeCount(int count) {
        badgeView.setBadgeCount(count);
    }

    private void startPolling() {
        // Delay 0 runs the first poll at once, then every POLL_INTERVAL_MS on the Timer's own
        // thread. Scheduling a task that is already scheduled throws, so each caller runs
        // stopPolling first.
        ensurePollingObjects();
        pollTimer.schedule(pollTask, 0, POLL_INTERVAL_MS);
    }

    private void stopPolling() {
        // Cancelling the Timer drops its scheduled runs. The task is cancelled too, and both
        // references are cleared so the next start builds new ones.
        if (pollTimer != null) {
            pollTimer.cancel();
            pollTimer = null;
        }

        if (pollTask != null) {
            pollTask.cancel();
            pollTask = null;
        }
    }

    private void ensurePollingObjects() {
        if (pollTimer == null) {
            pollTimer = new Timer();
        }
        if (pollTask == null) {
            // The task runs off the main thread and reads topic on each tick. Events load every
            // time; more statements load only while the topic is living.
            pollTask = new TimerTask() {
                @Override
                public void run() {
                    presenter.loadTopicEvents();
                    if (topic.isLiving()) {
                        presenter.loadMoreStatements();
                    }
                }
            };
        }
    }

    private void bindTopicDetail(OPTopicDetailModel topic) {
        this.topic = topic;

        // Subscription state is taken from the local session for this topic id, replacing any
        // value flipped earlier.
        subscribed = OPTopicSession.hasSubscribe(this.topic.getId());

        backgroundImageIv.setImageURI(topic.getImage().getImageLargeUri());

        coverContentLayout.setCoverData(topic);

        int action;

        boolean fromScheme = getIntent().getBooleanExtra("is_deep_link_flag", false);

        // Deep links carry the action as a string, "0" when the link has none; Integer.parseInt
        // throws if it is not numeric.
        if (fromScheme)
            action = Integer.parseInt(getIntent().getExtras().getString("action", "0"));
        else
            action = getIntent().getExtras().getInt("action");

        // Acts on the intent's action once per instance. 1 opens the join dialog for a spectator.
        // 263 opens the apply manager with request code 4104. 265 shows the detail tab of a
        // pending topic, or starts the speaker screen for any other topic. Any other value,
        // including 0, does nothing here.
        switch (action) {
            case 1:
                // joinShown is set only when the dialog was offered, so a later bind of a topic in
                // which the user is a spectator can still offer it.
                if (!joinShown && topic.isSpectator()) {
                    joinTopic();
                    joinShown = true;
                }
                dismissLoading();
                break;
            case 263:
                if (!applyShown) {
                    Bundle bundle = new Bundle();
                    // The whole topic goes as a Serializable extra; onActivityResult refreshes
                    // only when the result is RESULT_OK.
                    bundle.putSerializable("topic_detail", this.topic);
                    Intent intent = new Intent(OPTopicActivity.this, OPApplyManagerActivity.class);
                    intent.putExtras(bundle);
                    applyShown = true;
                    startActivityForResult(intent, 4104);
                    dismissLoading();
                }
                break;
            case 265:
                if (!pendingShown) {
                    pendingShown = true;
                    if (this.topic.isPending()) {
                        selectVerticalPage(PAGE_DETAIL_INDEX);
                        detailFragment.selectPage(TAB_DETAIL_INDEX);
                    } else {
                        OPActivityManager.startSpeaker(this, this.topic);
                    }
                    dismissLoading();
                }
                break;
        }

        // A pending topic shows its start time and, when the model asks for it, a live countdown.
        // Living and closed topics hide the countdown and the cover background, and differ only in
        // their tab labels.
        if (topic.isPending()) {
            tabDetailTv.setText(R.string.tab_stage_pending);
            tabGrandstandTv.setText(R.string.tab_grandstand_pending);
            // Events are loaded directly here because polling starts only for non-pending topics.
            presenter.loadTopicEvents();
            tabContentLayout.setVisibility(View.INVISIBLE);
            coverBgView.setVisibility(View.VISIBLE);
            startAtTextTv.setText("直播将于" + topic.getStartAtAsDateTimeString() +
                    "开始");
            if (topic.shouldShowCountdown()) {
                countdownTodayTv.setVisibility(View.VISIBLE);
                startAtTextTv.setVisibility(View.VISIBLE);
                startCountdown(topic);
            } else {
                countdownTodayTv.setVisibility(View.GONE);
                startAtTextTv.setVisibility(View.VISIBLE);
            }
        } else if (topic.isLiving()) {
            tabDetailTv.setText(R.string.tab_stage_living);
            tabGrandstandTv.setText(R.string.tab_grandstand_living);
            tabContentLayout.setVisibility(View.VISIBLE);
            countdownLayout.setVisibility(View.GONE);

            coverBgView.setVisibility(View.GONE);

        } else {
            tabDetailTv.setText(R.string.tab_stage_close);
            tabGrandstandTv.setText(R.string.tab_grandstand_close);
            countdownLayout.setVisibility(View.GONE);
            tabContentLayout.setVisibility(View.VISIBLE);

            coverBgView.setVisibility(View.GONE);

        }

        // The top bar is refreshed now that topic is set, since it was hidden while topic was
        // null.
        refreshTopBar();

        updateSettingVisibility(topic);

        // Pages straight to detail when a reading position is stored for this topic, but never
        // for a pending topic.
        if (!topic.isPending() && OPTopicSession.hasTopicCreatedAt(topicId)) {
            topicVp.setCurrentItem(PAGE_DETAIL_INDEX);
        }

        coverFragment.showCoverData(topic);
        detailFragment.showTopicDetail(topic);

        // The image area gets what is left of the screen below the cover header and tab bar: 1920
        // minus a 600 header and 150 tabs leaves 1170. getHeight returns 0 until the header has
        // been laid out, and the area then takes the screen minus the tabs.
        int screenHeight = OPDisplayUtil.getScreenHeight(this);
        int headerHeight = coverContentLayout.getHeight();
        int tabHeight = OPDisplayUtil.getTabHeight(this);

        int contentHeight = screenHeight - headerHeight - tabHeight;

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, contentHeight);
        imageLayout.setLayoutParams(params);

    }

    /**
     * Ticks every second until the start time, replacing any countdown started before. When it
     * reaches zero the activity restarts with the same intent, so the topic reloads in its new
     * state.
     */
    private void startCountdown(OPTopicDetailModel topic) {
        // Time left until the start, in milliseconds.
        long ms = topic.getStartAt() - System.currentTimeMillis();
        if (countdownTimer != null) {
            countdownTimer.cancel();
        }
        countdownTimer = new CountDownTimer(ms, 1000) {

            public void onTick(long millisUntilFinished) {

                // Each tick writes the same text to the activity's label and to the detail
                // fragment's.
                String content = OPDateUtil.formatCountdown(millisUntilFinished);

                countdownTodayTv.setText(content);
                detailFragment.setCountdownText(content);
            }

            public void onFinish() {
                // 重新请求接口更新状态，刷新UI
                finish();
                // Relaunches with the same intent, so its extras carry over and the new instance,
                // whose guards start false, acts on the action again.
                startActivity(getIntent());
            }
        };

        countdownTimer.start();
    }

    /**
     * The wow is kept in the session as well as sent to the presenter.
     */
    public void wowSpeaker(String speakerId) {
        presenter.wowGuest(topicId, speakerId);
        OPTopicSession.recordDeclaration(topicId, speakerId);
        // Speakers are rebound from the topic already held, without waiting for a new load.
        detailFragment.speakerFragment.bindSpeakers(topic);
    }

    /**
     * This and the two methods below pass the activity's topic id with the text to the presenter.
     */
    public void updateDeclaration(String declaration) {
        presenter.editApplication(topicId, declaration);
    }

    public void applyAsSpeaker(String declaration) {
        presenter.applyAsSpeaker(topicId, declaration);
    }

    public void applyToJoin(String declaration) {
        presenter.applyToJoin(topicId, declaration);
    }

    public int getVerticalIndex() {
        return verticalIndex;
    }

    public void updateSettingVisibility(OPTopicDetailModel topic) {
        // Visible only to a speaker while the topic is not closed.
        if (!topic.isClosed() && topic.isSpeaker()) {
            settingBtn.setVisibility(View.VISIBLE);
        } else {
            settingBtn.setVisibility(View.GONE);
        }
    }

    public void handleStatementShare(final OPStatementModel statementModel) {
        // Null does nothing, and without a login the guide opens. An image statement is loaded,
        // watermarked with the app mark and shared as a bitmap, and a failed load shows nothing.
        // Any other statement goes to the share screen.
        if (statementModel != null) {
            if (hasLogin()) {
                if (statementModel.isImageContent()) {
                    OPAnalyticUtil.reportAction(getContext(), "share_topic_statement_img");
                    final OPShareClient client = new OPShareClient(this);
                    client.setShareType(OPShareClient.SHARE_TYPE.IMAGE);
                    OPBitmapUtil.loadImage(statementModel.getImage()
                                          .getImageLargeUri(), this, new OPBitmapUtil.ImageListener() {
                        @Override
                        public void onFailure() {
                        }

                        @Override
                        public void onSuccess(Bitmap bitmap) {

                            Bitmap mark = BitmapFactory.decodeResource(getResources(), R.mipmap.op_mark);
                            Bitmap merge = OPBitmapUtil.addWatermark(bitmap, mark);
                            client.setShareBitmap(merge);

                            client.show();
                        }
                    });
                } else {
                    OPActivityManager.startShareStatement(this, topic, statementModel);
                }
            } else {
                startGuideActivity();
            }
        }

    }

    @Override
    public void showTopicDetail(OPTopicDetailModel topic) {
        bindTopicDetail(topic);
        // Analytics reads this.topic, which bindTopicDetail has just set.
        OPAnalyticUtil.reportTopicPv(this, this.topic.getTitle());
    }

    @Override
    public void showTopicHeader(OPTopicDetailModel topic) {
        // Updates the held topic and header without rerunning bindTopicDetail, so the intent
        // action, tab labels and polling stay as they were.
        this.topic = topic;
        detailFragment.showTopicDetail(topic);
        updateSettingVisibility(topic);
        // statementFragment is used only for a non-pending topic.
        if (!this.topic.isPending()) {
            detailFragment.statementFragment.updateTopic(topic);
        }
    }

    @Override
    public void showTopicCounts(OPTopicDetailModel topic) {
        detailFragment.refreshTopic(topic);

        // 处理badge
        int count = topic.getCommentAmount() - OPTopicSession.getLastReadCommentAmount(topicId);
        // The badge shows comments added since the last read amount stored for this topic: 42
        // comments with 30 read gives 12.
        badgeView.setBadgeCount(count);
    }

    @Override
    public void showStatementsAt(List<OPStatementModel> statements, OPTopicDetailModel topic, int position) {
        // Statements are set only when both fragments exist; the polling step below runs either
        // way.
        if (detailFragment != null && detailFragment.statementFragment != null) {
            detailFragment.statementFragment.setStatements(statements);
            detailFragment.statementFragment.startTopic(topic, position);
        }
        // Polling starts once statements are shown for a topic that is not pending; it stops first
        // in case onResume already started it.
        if (!this.topic.isPending()) {
            stopPolling();
            startPolling();
        }
    }

    @Override
    public void showStatements(List<OPStatementModel> statements) {
        detailFragment.statementFragment.appendStatements(statements);
    }

    @Override
    public void showComments(List<OPCommentModel> comments, OPTopicDetailModel topic) {
        // Comments are dropped if the grandstand fragment does not exist yet; appendComments below
        // has no such check.
        if (detailFragment.grandstandFragment != null)
            detailFragment.grandstandFragment.setComments(comments, topic);
    }

    @Override
    public void appendComments(List<OPCommentModel> comments) {
        detailFragment.grandstandFragment.appendComments(comments);
    }

    @Override
    public void showWows(List<OPWowModel> wows, OPTopicDetailModel topic) {
        if (detailFragment.grandstandFragment != null)
            detailFragment.grandstandFragment.setWows(wows, topic);
    }

    @Override
    public void appendWows(List<OPWowModel> wows) {
        detailFragment.grandstandFragment.appendWows(wows);
    }

    @Override
    public void showJoinedDialog() {
        // Only a speaker of a pending topic sees the joined dialog.
        if (topic.isPending() && topic.isSpeaker()) {
            OPActivityManager.showJoinedDialog(getSupportFragmentManager(), topic);
        }
    }

    @Override
    public void onCommentPosted() {
        detailFragment.grandstandFragment.onCommentPosted();
    }

    @Override
    public void hideEmptyState() {
        // Reloads the topic instead of hiding anything itself.
        presenter.refreshTopic();
    }

    @Override
    public void showTopicUpdate(OPTopicDetailModel topic) {
        if (detailFragment.speakerFragment != null) {
            detailFragment.speakerFragment.bindSpeakers(topic);
        }
    }

    /**
     * Bus events are received only between onResume and onPause and are ignored until a topic that
     * is not pending has loaded. An application and a comment reply show their own notice and
     * return; an MVP falls through to the MVP notice below; any other action is ignored.
     */
    @Subscribe
    public void onPushEvent(OPPushModel pushModel) {

        if (null != topic && !topic.isPending()) {

            switch (pushModel.getEvent().getAction()) {
                case OPInboxModel.OPEventActionTypeTopicApply:
                    if (topic.isHost() && !topic.isAutoJoin()) {
                        // With no nickname the notice falls back to a fixed text.
                        String text = (pushModel.getEvent().getNickname() == null) ? ("1 人申请参与节目") :
                                (pushModel.getEvent().getNickname() + "申请参与节目！");
                        detailFragment.statementFragment.eventsFragment.showNotification(text, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                toTopicSettingActivity();
                            }
                        });
                    }
                    return;
                case OPInboxModel.OPEventActionTypeMvp:
                    break;
                case OPInboxModel.OPEventActionTypeCommentReply:
                    detailFragment.statementFragment.eventsFragment.showCommentPosted(pushModel.getEvent()
                                                                 .getComment()
                                                                 .getUser()
                                                                 .getNickname());
                    return;
                default:
                    return;
            }
            // Reached only from the MVP case; tapping the notice opens the speaker screen for this
            // topic.
            detailFragment.statementFragment.eventsFragment.showNotification("恭喜！你成为本场MVP了！", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    OPActivityManager.startSpeaker(OPTopicActivity.this, topic);
                }
            });
        }
    }

    public void showTour() {
        // The tour appears only when the grandstand is not already showing.
        if (detailFragment.getHorizontalIndex() != TAB_GRANDSTAND_INDEX) {
            OPTourManager.showInteractTour(this, tabGrandstandTv, new TourDialog.OnDialogBtnClickListener() {
                        @Override
                        public void onDialogBtnClick() {
                            detailFragment.selectPage(TAB_GRANDSTAND_INDEX);
                        }
                    },
                    new TourDialog.OnEasyDialogDismissed() {
                        @Override
                        public void onDismissed() {
                            // After the tour closes, the actions guide shows only for a loaded,
                            // non-pending topic.
                            if (null != topic && !topic.isPending()) {
                                detailFragment.statementFragment.actionsFragment.showGuide();
                            }

                        }
                    });
        }
    }

    /**
     * A null statement is accepted and passed on to the dialog.
     */
    public void showStatementDetail(@Nullable OPStatementModel statementModel) {
        OPActivityManager.showCommentDialog(getSupportFragmentManager(), statementModel);
    }

    public void scrollToComment(int tab) {
        if (detailFragment != null) {
            // The grandstand tab is selected first; scrolling happens only when its fragment
            // exists.
            detailFragment.selectPage(TAB_GRANDSTAND_INDEX);
            if (detailFragment.grandstandFragment != null) {
                detailFragment.grandstandFragment.scrollToComment(tab);
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Polling stops and the bus is unregistered, so neither polls nor pushes reach a paused
        // screen.
        if (null != topic && !topic.isPending()) {
            stopPolling();
        }
        OPBusProvider.getBus().unregister(this);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Stopping before starting means a repeated onResume never schedules a task that is
        // already scheduled.
        if (null != topic && !topic.isPending()) {
            stopPolling();
            startPolling();
        }
        OPBusProvider.getBus().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs whatever the topic state; stopPolling copes with fields that are already null.
        stopPolling();

        if (countdownTimer != null) {
            countdownTimer.cancel();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result goes to the detail fragment first, then the request codes this activity
        // used are handled.
        detailFragment.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 4102:
                presenter.refreshTopic();
                break;
            case 4104:
                if (resultCode == RESULT_OK) {
                    presenter.refreshTopic();
                }
                break;
            //处理 评论 分享部分
            case 4105:
                // A share needs result code RESULT_UPDATED and a serialized statement under
                // "statementModel"; a result with no data throws.
                if (resultCode == OPHistoryStatementActivity.RESULT_UPDATED) {
                    OPStatementModel statementModel = (OPStatementModel) data.getExtras().getSerializable("statementModel");
                    if (statementModel != null) {
                        // Routes the returned statement through the same login and image checks as
                        // a share from the list.
                        handleStatementShare(statementModel);
                    }
                }
                break;
        }
    }
}

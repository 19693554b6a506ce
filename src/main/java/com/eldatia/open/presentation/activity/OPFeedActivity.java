/*
 * Home screen that shows feeds and recruits in a pull-to-refresh list and keeps an inbox badge.
 * OPFeedPresenter does the loading: refresh and load-more gestures call into it. It answers
 * through the OPIFeedView methods here, which replace or append adapter items and end the matching
 * spinner. The badge shows the stored unread count plus the latest message increase. On resume,
 * the feed refreshes only when the last refresh is older than the interval.
 */
package com.eldatia.open.presentation.activity;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.eldatia.open.R;
import com.eldatia.open.presentation.OPActivityManager;
import com.eldatia.open.data.db.OPTopicSession;
import com.eldatia.open.data.db.OPUserSession;
import com.eldatia.open.data.model.OPFeedModel;
import com.eldatia.open.data.model.OPRecruitModel;
import com.eldatia.open.presentation.adapters.OPFeedAdapter;
import com.eldatia.open.presentation.presenter.OPFeedPresenter;
import com.eldatia.open.presentation.view.OPIFeedView;
import com.eldatia.open.presentation.widget.OPDividerItemDecoration;
import com.eldatia.open.presentation.widget.OPExRefreshView;
import com.eldatia.open.service.OPOnlineParameterManager;
import com.eldatia.open.service.OPTourManager;
import com.eldatia.open.service.OPUpdateManager;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;

import java.util.List;

/**
 * 首页Activity
 */
public class OPFeedActivity extends OPBaseActivity implements OPIFeedView, RongIM.OnReceiveUnreadCountChangedListener {

    /**
     * Example: resuming 360000 ms after the last refresh exceeds 300000, so onResume refreshes;
     * resuming sooner keeps the current list.
     */
    private static final int REFRESH_INTERVAL_MS = 300 * 1000;  // 5分钟自动刷新一次feeds
    /**
     * A total of 100 or more shows a placeholder instead of digits, so the badge never shows more
     * than two digits.
     */
    private static final int MAX_BADGE_COUNT = 100;

    @Bind(R.id.feed_rv)
    OPExRefreshView mFeedRv;

    @Bind(R.id.badge_view)
    TextView badgeView;

    @Bind(R.id.inbox_layout)
    FrameLayout inboxLayout;
    @Bind(R.id.invite_tv)
    TextView inviteTv;

    private OPFeedAdapter adapter;
    OPFeedPresenter presenter;

    private long lastRefreshTime;
    /**
     * The two parts of the badge total; each callback replaces its own part rather than adding to
     * it.
     */
    int increasedMessageCount = 0;
    int unreadCount = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_feed);
        getWindow().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.white)));
        ButterKnife.bind(this);

        setupViews();
    }

    private void setupViews() {
        // 检查新版本
         OPUpdateManager
                .getInstance(getApplicationContext())
                .checkUpdate();

        adapter = new OPFeedAdapter(this);
        mFeedRv.setBackgroundResource(R.color.white);
        mFeedRv.setHeaderTextColor(getResources().getColor(R.color.black));
        mFeedRv.addItemDecoration(new OPDividerItemDecoration(this, getResources().getDrawable(R.drawable.divider_black_4dp)));
        mFeedRv.setAdapter(adapter);

        // Cached feeds from the topic session appear at once, so the list is not blank while the
        // refresh below runs.
        if (OPTopicSession.getFeedList() != null) {
            adapter.setItems(OPTopicSession.getFeedList());
        }

        mFeedRv.setCanLoadMore(true);
        // The listeners read presenter only when they fire, so it has to be assigned before the
        // first gesture; that happens below.
        mFeedRv.setRefreshListener(new OPExRefreshView.OPRefreshListener() {
            @Override
            public void onRefresh() {
                presenter.refresh();
            }
        });
        mFeedRv.setLoadMoreListener(new OPExRefreshView.OPLoadMoreListener() {
            @Override
            public void onLoadMore() {
                presenter.loadMore();
            }
        });

        presenter = new OPFeedPresenter(this);
        presenter.refresh();

        // Because the time is set here, the onResume that follows onCreate sees a gap near zero
        // and does not refresh a second time.
        lastRefreshTime = System.currentTimeMillis();

        OPTourManager.showWelcomeDialog(this);


        if (hasLogin()) {
            inboxLayout.setVisibility(View.VISIBLE);
        } else {
            inboxLayout.setVisibility(View.GONE);
        }


        inviteTv.setText(OPOnlineParameterManager.getCampaignName());
    }

    @OnClick(R.id.profile_btn)
    void toProfileView() {
        // Without a login the guide screen opens; with one, the user's own profile opens with
        // action 259 and their id.
        if (hasLogin()) {
            Bundle bundle = new Bundle();
            bundle.putInt("action", 259);
            bundle.putString("user_id", OPUserSession.getUserId());
            OPActivityManager.startProfile(this, bundle);
        } else {
            startGuideActivity();
        }
    }

    @OnClick(R.id.search_btn)
    void toSearchView() {
        startActivity(OPSearchActivity.class);
    }

    @OnClick(R.id.invite_tv)
    void toInvitationView() {
        if (hasLogin()) {
            startActivity(OPInvitationActivity.class);
        } else {
            startGuideActivity();
        }
    }

    @OnClick(R.id.inbox_btn)
    void toInboxView() {
        startActivity(OPInboxActivity.class);
    }

    @OnClick(R.id.toolbar)
    void smoothToTop() {
        mFeedRv.scrollToPosition(0);
    }


    @Override
    public void showFeeds(List<OPFeedModel> feeds) {
        adapter.setItems(feeds);
        mFeedRv.finishRefresh();
    }

    @Override
    public void appendFeeds(List<OPFeedModel> feeds, int position) {
        adapter.addItems(feeds);
        mFeedRv.finishLoadMore();
    }

    @Override
    public void showRecruits(List<OPRecruitModel> recruits) {
        adapter.setRecruits(recruits);
    }

    @Override
    public void showEmptyFeeds() {
        // Ends both spinners, because an empty result can answer either a refresh or a load more.
        mFeedRv.finishRefresh();
        mFeedRv.finishLoadMore();
    }

    private void updateBadge() {
        // Example: 3 unread plus 2 new gives 5, shown as "5"; 60 plus 40 gives 100, shown as the
        // placeholder; a total of 0 or less hides the badge.
        int count = unreadCount + increasedMessageCount;
        if (count <= 0) {
            badgeView.setVisibility(View.GONE);
        } else {
            badgeView.setVisibility(View.VISIBLE);
            if (count < MAX_BADGE_COUNT) {
                badgeView.setText(String.valueOf(count));
            } else {
                badgeView.setText("···");
            }
        }
    }

    @Override
    public void setUnreadCount(int total) {
        unreadCount = total;
        updateBadge();

        // 缓存未读信息条数
        OPUserSession.setInboxLastAmount(unreadCount);
    }

    @Override
    public void onMessageIncreased(int sum) {
        increasedMessageCount = sum;
        updateBadge();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The badge stays hidden until setUnreadCount or onMessageIncreased calls updateBadge
        // again.
        badgeView.setVisibility(View.GONE);
        // The IM keeps one unread listener, which the inbox takes over while it is open
        RongIM.getInstance().setOnReceiveUnreadCountChangedListener(this, Conversation.ConversationType.PRIVATE);

        if (System.currentTimeMillis() - lastRefreshTime > REFRESH_INTERVAL_MS) {
            presenter.refresh();
            lastRefreshTime = System.currentTimeMillis();
        }

        // The presenter is asked for the unread count only when hasLogin() is true.
        if (hasLogin()) {
            presenter.loadUnreadCount();
        }
    }
}

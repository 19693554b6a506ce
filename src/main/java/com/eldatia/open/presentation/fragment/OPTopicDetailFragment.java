/*
 * Hosts a two-page horizontal pager for a topic. The first page is the speaker page before the
 * topic starts and the statement page afterwards; the second is the grandstand page.
 * showTopicDetail must follow onCreateView, because setupViews creates the child fragments, badge
 * and adapter it uses. horizontalIndex records the selected page; it is set from arguments, by the
 * page change listener and by selectPage. It drives the tab colors and decides whether grandstand
 * comments count as read. A badge on the grandstand tab shows how many comments were added since
 * the last read count stored in OPTopicSession.
 */
package com.eldatia.open.presentation.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.eldatia.open.R;
import com.eldatia.open.common.utils.OPAnalyticUtil;
import com.eldatia.open.data.db.OPTopicSession;
import com.eldatia.open.data.model.OPTopicDetailModel;
import com.eldatia.open.presentation.activity.OPTopicActivity;
import com.eldatia.open.presentation.adapters.OPDetailFragmentPagerAdapter;
import com.eldatia.open.presentation.widget.OPBadgeView;
import com.eldatia.open.presentation.widget.OPHorizontalViewPager;

import java.util.ArrayList;
import java.util.List;

public class OPTopicDetailFragment extends OPBaseFragment {

    /**
     * Boundary used by updateCountdownAlpha; values at or below it switch the countdown from this
     * layout to the activity.
     */
    private static final float alphaThreshold = 0.5f;

    @Bind(R.id.tab_detail_layout)
    LinearLayout tabDetailLayout;

    @Bind(R.id.detail_vp)
    OPHorizontalViewPager detailVp;

    /**
     * All three are created in setupViews, but showTopicDetail places only one of speaker or
     * statement on the first page.
     */
    public OPTopicSpeakerFragment speakerFragment;
    public OPTopicStatementFragment statementFragment;
    public OPTopicGrandstandFragment grandstandFragment;

    @Bind(R.id.tab_speaker_tv)
    TextView tabSpeakerTv;

    @Bind(R.id.tab_grandstand_tv)
    TextView tabGrandstandTv;

    @Bind(R.id.countdown_layout)
    LinearLayout countdownLayout;

    @Bind(R.id.countdown_today_tv)
    TextView countdownTodayTv;

    @Bind(R.id.start_at_text_tv)
    TextView startAtTextTv;

    @Bind(R.id.toolbar_placeholder)
    Space toolbarPlaceholder;

    private OPDetailFragmentPagerAdapter pagerAdapter;
    /**
     * Selected page: 0 is the speaker or statement page, 1 is grandstand; the page change listener
     * writes this field directly.
     */
    int horizontalIndex ;
    View rootView;
    private OPBadgeView badgeView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_topic_detail, container, false);
        ButterKnife.bind(this, rootView);
        setupViews();
        return rootView;
    }

    private void setupViews() {

        badgeView = new OPBadgeView(getActivity());
        badgeView.setTargetView(tabGrandstandTv);
        badgeView.setBadgeGravity(Gravity.RIGHT|Gravity.TOP);
        badgeView.setBackgroundResource(R.drawable.shape_circle_badge_white);

        // Child fragments are created before any data arrives, so showTopicDetail and refreshTopic
        // can reach them as soon as the view exists.
        grandstandFragment = new OPTopicGrandstandFragment();
        speakerFragment = new OPTopicSpeakerFragment();
        statementFragment = new OPTopicStatementFragment();

        Bundle args = new Bundle();
        // getArguments must be non-null here, so the fragment has to be created with arguments;
        // the grandstand index is passed through unchanged.
        args.putInt("topic_grandstand_index", getArguments().getInt("topic_grandstand_index"));
        grandstandFragment.setArguments(args);

        ((OPTopicActivity) getActivity()).updateTabColors(0);

        detailVp.addOnPageChangeListener(new OPTopicDetailPageChangeListener(this));

        // Only the tab colors use this value now; the pager is moved to the argument page in
        // showTopicDetail.
        horizontalIndex = getArguments().getInt("topic_horizontal_index");

        // The child fragment manager is used because the pages are nested inside this fragment.
        pagerAdapter = new OPDetailFragmentPagerAdapter(getChildFragmentManager());
        detailVp.setAdapter(pagerAdapter);

        updateTabColors();
    }

    public void updateTabColors() {
        // Any index other than 0 or 1 leaves both tab colors unchanged.
        switch (horizontalIndex) {
            case 0:
                tabSpeakerTv.setTextColor(getResources().getColor(R.color.white));
                tabGrandstandTv.setTextColor(getResources().getColor(R.color.text_grey));
                break;
            case 1:
                tabSpeakerTv.setTextColor(getResources().getColor(R.color.text_grey));
                tabGrandstandTv.setTextColor(getResources().getColor(R.color.white));
                break;
            default:
                break;
        }
    }

    // Zero means fully shown; at or below the threshold the countdown is hidden
    public void updateCountdownAlpha(float alpha) {
        // For example, 0.3 sets the layout's alpha to 0 and asks the activity to show its
        // countdown; 0.8 keeps alpha 0.8 and asks the activity to hide it; 0 shows the layout
        // fully without calling the activity.
        if (0.0f == alpha) {
            alpha = 1.0f;
        } else if (alpha <= alphaThreshold) {
            ((OPTopicActivity) getActivity()).setCountdownVisible(true);
            alpha = 0.0f;
        } else {
            ((OPTopicActivity)getActivity()).setCountdownVisible(false);
        }

        // countdownLayout is null after unbind, so a late update still reaches the activity but
        // skips the view.
        if (null != countdownLayout)
            countdownLayout.setAlpha(alpha);
    }

    public void showTopicDetail(OPTopicDetailModel topicDetail) {
        if (null == getActivity())
            return;

        // A pending topic shows the countdown and tabs and hides the toolbar placeholder; a
        // started topic does the reverse.
        if (topicDetail.isPending()) {
            countdownLayout.setVisibility(View.VISIBLE);
            toolbarPlaceholder.setVisibility(View.GONE);
            tabDetailLayout.setVisibility(View.VISIBLE);
            startAtTextTv.setText("直播将于" + topicDetail.getStartAtAsDateTimeString() + "开始");
            // The start time text is visible in both branches; only the today countdown depends on
            // shouldShowCountdown.
            if(topicDetail.shouldShowCountdown()) {
                countdownTodayTv.setVisibility(View.VISIBLE);
                startAtTextTv.setVisibility(View.VISIBLE);
            } else {
                countdownTodayTv.setVisibility(View.GONE);
                startAtTextTv.setVisibility(View.VISIBLE);
            }
        } else {
            countdownLayout.setVisibility(View.GONE);
            toolbarPlaceholder.setVisibility(View.VISIBLE);
            tabDetailLayout.setVisibility(View.GONE);
        }

        // A fresh list is built on each call, so the first page switches between speaker and
        // statement if the pending state changes between calls.
        List<Fragment> fragmentList = new ArrayList<Fragment>();
        if(topicDetail.isPending()) {
            fragmentList.add(speakerFragment);
        } else {
            fragmentList.add(statementFragment);
        }
        fragmentList.add(grandstandFragment);

        pagerAdapter.setFragments(fragmentList);
        // Each call returns the pager to the argument's page, not the current horizontalIndex.
        detailVp.setCurrentItem(getArguments().getInt("topic_horizontal_index"));

        grandstandFragment.setTopicDetail(topicDetail);

        if(null != speakerFragment) {
            speakerFragment.refresh(topicDetail);
        }

        // Updating the badge here also stores the comment count as read if the grandstand page is
        // selected.
        updateBadge(topicDetail);
    }



    public void refreshTopic(OPTopicDetailModel topicDetail) {
        if (null == getActivity())
            return;

        grandstandFragment.refreshTopic(topicDetail);

        updateBadge(topicDetail);

        // The statement fragment only receives updates once the topic has started, which matches
        // when it is on the pager.
        if (!topicDetail.isPending()) {
            if (null != statementFragment)
                statementFragment.onTopicUpdated(topicDetail);
        }
    }

    public void updateBadge(OPTopicDetailModel topicDetail) {
        // While the grandstand page is selected, all comments count as read, so the stored count
        // is raised first and the badge computes to zero; with 12 comments and 9 last read, page 0
        // shows 3, while page 1 stores 12 and shows 0.
        if(1 == horizontalIndex) {
            OPTopicSession.setLastReadCommentAmount(topicDetail.getId(), topicDetail.getCommentAmount());
        }
        int badgeCount = topicDetail.getCommentAmount() - OPTopicSession.getLastReadCommentAmount(topicDetail.getId());
        badgeView.setBadgeCount(badgeCount);
    }

    public void setCountdownText(String countdownText) {
        countdownTodayTv.setText(countdownText);
    }



    public void selectPage(int pageIndex) {
        this.horizontalIndex = pageIndex;
        // horizontalIndex is set before the pager moves, so updateBadge already treats the target
        // page as current before the page change listener fires.
        detailVp.setCurrentItem(pageIndex);
    }

    public int getHorizontalIndex() {
        return horizontalIndex;
    }



    @OnClick({R.id.tab_grandstand_tv, R.id.tab_speaker_tv})
    void clickTab(View v) {
        // Each tap reports an analytics action, then moves the pager; the page change listener
        // updates horizontalIndex and the colors.
        switch (v.getId()) {
            case R.id.tab_speaker_tv:
                OPAnalyticUtil.reportAction(getActivity(), "topic_switch_tab_info");
                detailVp.setCurrentItem(0);
                break;
            case R.id.tab_grandstand_tv:
                OPAnalyticUtil.reportAction(getActivity(), "topic_switch_tab_grand");
                detailVp.setCurrentItem(1);
                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results delivered to this fragment are also passed on to the statement fragment.
        if (null != statementFragment)
            statementFragment.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

}

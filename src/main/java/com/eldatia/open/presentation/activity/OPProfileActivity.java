/*
 * Shows one user's profile page, for the user_id given in the launch extras or, without one, for
 * the signed-in user. onCreate binds the views, builds both list adapters and the tab list, and
 * decides which controls this viewer gets. onResume asks the presenter to load the profile, and
 * the OPIProfileView methods then fill in the header, counts, VIP details and the list for the
 * selected tab. Follow taps change only local state and the shown count, and the final state is
 * sent to the presenter in onPause. Block, report and chat go through a bottom sheet, the
 * presenter and the RongIM client, all keyed by userId.
 */
package com.eldatia.open.presentation.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.airbnb.deeplinkdispatch.DeepLink;
import com.cocosw.bottomsheet.BottomSheet;
import com.facebook.drawee.view.SimpleDraweeView;
import com.eldatia.open.R;
import com.eldatia.open.common.utils.OPAnalyticUtil;
import com.eldatia.open.common.utils.OPMenuManager;
import com.eldatia.open.data.db.OPTourGuideSession;
import com.eldatia.open.data.db.OPUserSession;
import com.eldatia.open.data.model.OPFeedModel;
import com.eldatia.open.data.model.OPProfileModel;
import com.eldatia.open.data.model.OPUserModel;
import com.eldatia.open.network.body.OPAccuseRequestBody;
import com.eldatia.open.presentation.OPActivityManager;
import com.eldatia.open.presentation.adapters.OPCommonUserAdapter;
import com.eldatia.open.presentation.adapters.OPProfileTopicAdapter;
import com.eldatia.open.presentation.presenter.OPProfilePresenter;
import com.eldatia.open.presentation.view.OPIProfileView;
import com.eldatia.open.presentation.widget.OPBadgeView;
import com.eldatia.open.presentation.widget.OPBubbleView;
import com.eldatia.open.presentation.widget.OPDividerItemDecoration;
import com.eldatia.open.presentation.widget.OPIconButton;
import com.eldatia.open.presentation.widget.OPTabView;
import com.eldatia.open.service.OPTourManager;

import io.rong.imkit.RongContext;
import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户简介
 */
@DeepLink({"eldatia://users/{user_id}",
        "eldatia://profile?open_vip_popup={show_vip}"})
public class OPProfileActivity extends OPBaseActivity implements OPIProfileView {

    // These fields are filled by the generated ViewBinder when ButterKnife.bind runs, and they are
    // null until then.
    @Bind(R.id.toolbar)
    Toolbar toolbar;
    @Bind(R.id.content_rv)
    RecyclerView contentRv; //帖子&列表
    @Bind(R.id.avatar_iv)
    SimpleDraweeView avatarIv;
    @Bind(R.id.nickname_tv)
    TextView nicknameTv;
    @Bind(R.id.intro_tv)
    TextView introTv;
    @Bind(R.id.empty_tv)
    TextView emptyTv;
    @Bind(R.id.topic_joined_tab)
    OPTabView topicJoinedTab;
    @Bind(R.id.followers_tab)
    OPTabView followerTab;
    @Bind(R.id.follow_tab)
    OPTabView followTab;
    @Bind(R.id.topic_subscribed_tab)
    OPTabView topicSubscribedTab;
    @Bind(R.id.topic_subscribed_div)
    View topicSubscribedDiv;
    @Bind(R.id.follow_btn)
    Button followBtn;
    @Bind(R.id.menu_btn)
    OPIconButton menuBtn;
    @Bind(R.id.chat_btn)
    OPIconButton chatBtn;
    @Bind(R.id.apply_vip_tv)
    TextView applyVipTv;
    @Bind(R.id.vip_layout)
    LinearLayout vipLayout;
    @Bind(R.id.vip_info_tv)
    TextView vipInfoTv;
    @Bind(R.id.vip_statistics_tv)
    TextView vipStatisticsTv;
    @Bind(R.id.collapsing_toolbar)
    CollapsingToolbarLayout collapsingToolbar;
    @Bind(R.id.appbar)
    AppBarLayout appbar;
    @Bind(R.id.title_toolbar_tv)
    TextView titleTv;
    @Bind(R.id.vip_icon)
    OPIconButton vipIcon;
    // Both adapters and both decorations are built once and swapped on contentRv whenever the list
    // type changes. currentDecoration records the one attached, so it can be removed before the
    // other is added.
    private OPProfileTopicAdapter topicAdapter;
    private OPCommonUserAdapter userAdapter;
    private OPDividerItemDecoration topicDecoration;
    private OPDividerItemDecoration userDecoration;
    private OPDividerItemDecoration currentDecoration;
    View vipBubbleView;
    // Index order matches the TAB_ constants. The subscribed tab is added only on the viewer's own
    // profile, so index 3 exists only there.
    private List<OPTabView> tabs;

    private static final int TAB_TOPIC_JOINED = 0;
    private static final int TAB_FOLLOWERS = 1;
    private static final int TAB_FOLLOWS = 2;
    private static final int TAB_TOPIC_SUBSCRIBED = 3;

    // Starting at 0 lets the first selectTab unselect the joined-topics tab, which is always
    // present.
    private int currentTab = TAB_TOPIC_JOINED;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);
        // Binding must come before initView, because initView uses the bound views at once.
        ButterKnife.bind(this);

        initView();

    }

    private void initView() {

        setupToolbar(toolbar, "");

        topicDecoration = new OPDividerItemDecoration(this, getResources().getDrawable(R.drawable.divider_black_4dp));
        userDecoration = new OPDividerItemDecoration(this);
        topicAdapter = new OPProfileTopicAdapter(this);
        userAdapter = new OPCommonUserAdapter(this);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        contentRv.setLayoutManager(linearLayoutManager);

        // The same user_id key is used by the {user_id} deep link placeholder. When the extra is
        // absent, the page falls back to the signed-in user's own profile.
        if (getIntent().getExtras() != null && getIntent().getExtras().getString("user_id") != null) {
            userId = getIntent().getExtras().getString("user_id");
        } else {
            userId = OPUserSession.getUserId();
        }
        tabs = new ArrayList<>();
        tabs.add(topicJoinedTab);
        tabs.add(followerTab);
        tabs.add(followTab);

        // On the viewer's own page, the follow button is hidden and the subscribed tab and its
        // divider appear as a fourth tab. The menu button shows the settings icon there.
        if (TextUtils.equals(userId, OPUserSession.getUserId())) { // 如果访问的是自己信息界面
            followBtn.setVisibility(View.GONE);
            topicSubscribedTab.setVisibility(View.VISIBLE);
            topicSubscribedDiv.setVisibility(View.VISIBLE);
            tabs.add(topicSubscribedTab);
            menuBtn.setText(getString(R.string.icon_setting));
        } else {
            menuBtn.setText(getString(R.string.icon_menu));
        }
        // A signed-out viewer gets no menu. The chat button and its badge appear only for a
        // special user viewing someone else, and otherwise chatBadge stays null, which onResume
        // checks.
        if (!hasLogin()) { //未登录
            menuBtn.setVisibility(View.GONE);
        }
        else if (OPUserSession.isSpecialUser() && ! TextUtils.equals(userId, OPUserSession.getUserId())) {
            chatBadge = new OPBadgeView(this);
            chatBtn.setVisibility(View.VISIBLE);
            chatBadge.setTargetView(chatBtn);
        }
        // The presenter must exist before onResume, which calls loadProfile on it.
        presenter = new OPProfilePresenter(this);

        appbar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // The title shows once the visible header height drops below twice the collapsing
                // toolbar's minimum height. With a height of 600 and a minimum of 112, the
                // threshold is 224: an offset of -400 leaves 200 visible and shows the title,
                // while -300 leaves 300 and hides it.
                if (collapsingToolbar.getHeight() + verticalOffset < 2 * ViewCompat.getMinimumHeight(collapsingToolbar)) {
                    titleTv.setVisibility(View.VISIBLE);
                } else {
                    titleTv.setVisibility(View.GONE);
                }
            }
        });
    }

    // Both showProfile and updateProfile call this. The blocked flag is re-read from the session
    // for this userId on every bind, and an empty intro hides its text view.
    private void bindProfile(OPProfileModel profile) {
        blocked = OPUserSession.isBlocked(userId);
        if (blocked) {
            followBtn.setText(R.string.profile_has_block);
        }
        avatarIv.setImageURI(profile.getAvatar().getImageLargeUri());

        this.nickname = profile.getNickname();
        this.intro = profile.getIntro();
        nicknameTv.setText(nickname);
        titleTv.setText(nickname);
        if(TextUtils.isEmpty(intro)) { //空
            introTv.setVisibility(View.GONE);
        }
        else {
            introTv.setText(intro);
        }
    }

    private String nickname;
    private String intro;
    // This is the locally kept follower count. It starts from the loaded profile and is then
    // changed by follow taps and by blocking, without reloading.
    private int followerCount;

    @Override
    public void showProfile(OPProfileModel profile) {
        // The stored profile is what chat and showAvatar check before acting, so they do nothing
        // until this first runs.
        this.profile = profile;

        bindProfile(profile);

        topicJoinedTab.setTitle(String.valueOf(profile.getTopics().getJoinedCount()));
        followerTab.setTitle(String.valueOf(profile.getFollowersCount()));
        followTab.setTitle(String.valueOf(profile.getFollowsCount()));
        this.followerCount = profile.getFollowersCount();
        // These steps run only when the profile is the viewer's own. They set the subscribed
        // count, cache the profile in the session and show the apply-VIP link to non-VIPs. The VIP
        // alert is shown once per user id, as tracked by the tour session.
        if (TextUtils.equals(OPUserSession.getUserId(), profile.getId())) { //查看自己的VIP信息
            topicSubscribedTab.setTitle(String.valueOf(profile.getTopics().getSubscribedCount()));

            //更新用户信息
            OPUserSession.saveProfile(profile);

            //申请成为VIP UI
            if(! profile.isVip()) {
                applyVipTv.setVisibility(View.VISIBLE);
            }
            else {
                applyVipTv.setVisibility(View.GONE);
            }

            if (profile.isVip() && ! OPTourGuideSession.hasVipAlert(OPUserSession.getUserId())) {
                OPTourManager.showVipAlert(this);
            }

        }


        // Setting initialFollowing along with following means onPause sees no change and sends
        // nothing for the state that was just loaded. A blocked profile keeps the block text
        // instead.
        if (profile.isFollowing() && !blocked) {
            followBtn.setText(R.string.profile_has_follow);
            following = true;
            initialFollowing = true;
        }

        if (profile.isVip()) {
            vipInfoTv.setVisibility(View.VISIBLE);
            vipIcon.setVisibility(View.VISIBLE);
            vipInfoTv.setText(profile.getVinfo());

            // Html.fromHtml turns the font tag into a colored span around the Wow count. For VIPs
            // the text also includes the number of days held.
            Spanned text = Html.fromHtml("成为OPEN大拿" + profile.getVipHoldDay() +"天，获得" +
                    "<font color='#FFFF00'>"+ profile.getTopics().getWowAmount() + "</font>"
                    + "个Wow");
            vipStatisticsTv.setText(text);
        }
        else {
            vipInfoTv.setVisibility(View.GONE);
            vipIcon.setVisibility(View.GONE);
            Spanned text = Html.fromHtml("获得" +
                    "<font color='#FFFF00'>"+ profile.getTopics().getWowAmount() + "</font>"
                    + "个Wow");
            vipStatisticsTv.setText(text);
        }

        // The bubble is rebuilt on every profile load, replacing any earlier one, so its texts
        // follow the latest profile.
        initVipBubble(profile);

        // The show_vip extra comes from the open_vip_popup deep link, and only the value "1" opens
        // the bubble at once.
        if (getIntent().getExtras() != null && getIntent().getExtras().getString("show_vip") != null && TextUtils.equals(getIntent().getExtras().getString("show_vip" ), "1")) {
            showVipBubble();
        }

        // Each profile load moves the tab highlight back to joined topics and hides the empty
        // text.
        selectTab(TAB_TOPIC_JOINED);


        // Each first-visit case shows the bubble once and then marks its tour flag. For example, a
        // viewer without a level opening another user's VIP page fails the first two checks and
        // matches the third. The third check does not look at whose profile it is.
        if(profile.isVip()){
            if(TextUtils.equals(OPUserSession.getUserId(), profile.getId()) && !OPTourGuideSession.hasVipToMyselfAlert()){ //首次访问自己的
                showVipBubble();
                OPTourGuideSession.markVipToMyselfAlert();
            }
            if(!TextUtils.equals(OPUserSession.getUserId(), profile.getId()) && OPUserSession.hasLevel() && !OPTourGuideSession.hasVipToVipAlert()){ //首次访问他人（自己有等级）
                showVipBubble();
                OPTourGuideSession.markVipToVipAlert();
            }
            if(!OPUserSession.hasLevel() && !OPTourGuideSession.hasOrdinaryToVipAlert()){ //首次访问（自己无等级）
                showVipBubble();
                OPTourGuideSession.markOrdinaryToVipAlert();
            }
        }
    }

    // The prompt, tip and action button are set per case: own VIP page, another VIP seen by a
    // viewer with a level, another VIP seen by a viewer without one, and own non-VIP page. A
    // non-VIP profile that is not the viewer's own keeps the inflated layout as it is.
    private void initVipBubble(OPProfileModel profile) {
        vipBubbleView = LayoutInflater.from(this).inflate(R.layout.bubble_vip, null, false);
        TextView promptTv = (TextView) vipBubbleView.findViewById(R.id.prompt_tv);
        TextView tipTv = (TextView) vipBubbleView.findViewById(R.id.tip_tv);
        Button actionBtn = (Button) vipBubbleView.findViewById(R.id.action_btn);
        vipBubble = new OPBubbleView(this, OPBubbleView.PointerDirection.LEFT_BOTTOM);
        if (profile.isVip()) {
            if (TextUtils.equals(OPUserSession.getUserId(), profile.getId())) {
                promptTv.setText(R.string.profile_prompt_vip_to_myself);
                tipTv.setText(R.string.profile_unsatisfied_vip);
                actionBtn.setText(R.string.profile_vip_apply_modify_info);
                // The action opens the web form for editing VIP info and then closes the bubble.
                actionBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        OPActivityManager.startWebPage(OPProfileActivity.this,
                                "http://www.app-site.example/h5/vip-apply/index.html?vinfo_only",
                                getString(R.string.webview_apply_modify_info));
                        vipBubble.dismiss();
                    }
                });
                vipBubble.setWidthRatio(0.8f);
            } else if (OPUserSession.hasLevel()) {
                promptTv.setText(profile.getNickname() + getString(R.string.profile_prompt_vip_to_tip));
                // Viewers who already have a level get only the prompt, with no tip or action.
                tipTv.setVisibility(View.GONE);
                actionBtn.setVisibility(View.GONE);
                vipBubble.setWidthRatio(0.8f);
            } else {
                promptTv.setText(profile.getNickname() + getString(R.string.profile_prompt_ordinary_to_vip));
                tipTv.setText(R.string.profile_vip_want_join);
                actionBtn.setText(R.string.profile_to_apply_vip);
                actionBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        applyVip();
                        vipBubble.dismiss();
                    }
                });
                vipBubble.setWidthRatio(0.8f);
            }
        } else {
            if(TextUtils.equals(OPUserSession.getUserId(), profile.getId())) {
                promptTv.setText(R.string.profile_prompt_vip_to_myself);
                tipTv.setText(R.string.profile_vip_want_join);
                actionBtn.setText(R.string.profile_to_apply_vip);
                actionBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        applyVip();
                        vipBubble.dismiss();
                    }
                });
                vipBubble.setWidthRatio(0.8f);
            }
        }

        // showVipBubble relies on this content being set. It shows the bubble anchored at
        // vipLayout with a left-bottom pointer.
        vipBubble.setBubbleContent(vipBubbleView);
    }

    @Override
    public void showProfileFeeds(List<OPFeedModel> feeds) {

        // The attached decoration is removed before the topic divider is added, so dividers do not
        // stack when the list is refreshed.
        if (currentDecoration != null) {
            contentRv.removeItemDecoration(currentDecoration);
        }
        contentRv.removeItemDecoration(currentDecoration);
        contentRv.addItemDecoration(topicDecoration);
        currentDecoration = topicDecoration;

        // The empty text follows currentTab, so the tab must already be selected when the list
        // arrives for the right message to show. The adapter is still set, so an empty list
        // replaces the old rows.
        if(feeds.size() == 0) {
            showEmptyState();
        }

        contentRv.setAdapter(topicAdapter);
        topicAdapter.setItems(feeds);
    }

    @Override
    public void showFollowers(List<OPUserModel> users) {

        // The user list uses the plain divider and the shared user adapter, and the adapter is set
        // again on every call.
        contentRv.removeItemDecoration(currentDecoration);
        contentRv.addItemDecoration(userDecoration);
        currentDecoration = userDecoration;

        if(users.size() == 0) {
            showEmptyState();
        }

        contentRv.setAdapter(userAdapter);
        userAdapter.setItems(users);
    }

    @Override
    public void updateProfile(OPProfileModel profile) {
        bindProfile(profile);
    }

    @Override
    public void showUserBlocked() {
        // Blocking sets following to false, and onPause compares that with initialFollowing to
        // decide whether to send an unfollow.
        blocked = !blocked;
        OPUserSession.blockUser(userId);
        followBtn.setText(R.string.profile_has_block);
        // Blocking ends a follow, so the shown follower count drops by one when it was followed.
        if (following) {
            followerCount--;
            followerTab.setTitle(String.valueOf(followerCount));
        }
        following = false;
        showToast(getString(R.string.profile_block_success));
    }

    @Override
    public void showUserUnblocked() {
        // Unblocking resets the button to follow but does not restore the follow. following stays
        // false until the user taps again.
        blocked = !blocked;
        OPUserSession.unblockUser(userId);
        followBtn.setText(R.string.profile_follow);
        showToast(getString(R.string.profile_remove_block_success));
    }

    /**
     * 用户ID
     */
    String userId;

    @OnClick({R.id.topic_joined_tab, R.id.followers_tab, R.id.follow_tab, R.id.topic_subscribed_tab})
    void clickTab(View v) {
        // selectTab runs before the load so that showEmptyState reads the new tab when the result
        // comes back. It also clears any empty text left from the previous tab.
        switch (v.getId()) {
            case R.id.topic_joined_tab:
                selectTab(TAB_TOPIC_JOINED);
                presenter.showJoinedTopics(userId);
                OPAnalyticUtil.reportAction(getContext(),"profile_tab_join");
                break;
            case R.id.followers_tab:
                selectTab(TAB_FOLLOWERS);
                presenter.loadFollowers(userId);
                OPAnalyticUtil.reportAction(getContext(),"profile_tab_follow");
                break;
            case R.id.follow_tab:
                selectTab(TAB_FOLLOWS);
                presenter.loadFollowing(userId);
                OPAnalyticUtil.reportAction(getContext(),"profile_tab_follows");
                break;
            case R.id.topic_subscribed_tab:
                selectTab(TAB_TOPIC_SUBSCRIBED);
                presenter.loadTopicFeeds(userId);
                OPAnalyticUtil.reportAction(getContext(),"profile_tab_subscribe");
                break;
        }
    }

    OPProfilePresenter presenter;
    OPProfileModel profile;

    // blocked and following hold the current local state. initialFollowing holds the follow state
    // last loaded or sent, and onPause compares the two.
    boolean blocked;
    private boolean following;
    private boolean initialFollowing;

    @OnClick(R.id.follow_btn)
    void follow() {
        // For a signed-in, unblocked viewer, each tap flips following and moves the count at once.
        // From 10 followers, one tap shows 11 and a second shows 10 again, so onPause sends
        // nothing. A blocked profile opens the block menu instead, and a signed-out viewer is sent
        // to the guide screen.
        if(hasLogin()) {
            if (!blocked) {
                if (following) {
                    followBtn.setText(R.string.profile_follow);
                    following = false;
                    followerCount--;
                } else {
                    followBtn.setText(R.string.profile_has_follow);
                    following = true;
                    followerCount++;
                }
                followerTab.setTitle(String.valueOf(followerCount));
            } else {
                showBlockMenu();
            }
        }
        else {
           startGuideActivity();
        }
    }
    // chatBadge is set only when the chat button is shown. vipBubble stays null until the first
    // showProfile builds it.
    OPBadgeView chatBadge;
    OPBubbleView vipBubble;

    // The bubble is built with the profile, so a tap before the profile has loaded does nothing.
    @OnClick(R.id.vip_layout)
    void showVipBubble() {
        if (vipBubble == null) {
            return;
        }
        OPAnalyticUtil.reportAction(getContext(),"profile_click_vip_view");
        vipBubble.showAtAnchor(vipLayout);
    }

    @OnClick(R.id.menu_btn)
    void clickMenuBtn () {
        // The same button opens settings on the viewer's own page and the block and report sheet
        // on anyone else's.
        if(TextUtils.equals(userId, OPUserSession.getUserId())) { //点击设置按钮
            startActivity(OPSettingActivity.class);
        }
        else {//点击其他按钮
            showBlockMenu();
        }
    }

    // Chat starts only when RongIM is available and the profile has loaded. The cached user info
    // and the provider make the chat screen show this profile's name and avatar.
    @OnClick(R.id.chat_btn)
    void chat() {
        if (RongIM.getInstance() != null && profile != null) {
            final io.rong.imlib.model.UserInfo info = new io.rong.imlib.model.UserInfo(userId, profile.getNickname(), profile.getAvatar().getImageSmallUri());
            RongContext.getInstance().getUserInfoCache().put(userId, info);

            // The provider knows only this profile's id; other ids, the viewer's own among them,
            // get null.
            RongIM.setUserInfoProvider(new RongIM.UserInfoProvider() {
                @Override
                public io.rong.imlib.model.UserInfo getUserInfo(String id) {
                    return TextUtils.equals(id, userId) ? info : null;//只返回该主页用户的信息
                }
            }, true);

            // The blacklist status is checked before opening the private chat. A user already in
            // the blacklist gets a toast instead of the chat.
            RongIMClient.getInstance().getBlacklistStatus(userId, new RongIMClient.ResultCallback<RongIMClient.BlacklistStatus>() {
                @Override
                public void onSuccess(RongIMClient.BlacklistStatus blacklistStatus) {
                    if (RongIMClient.BlacklistStatus.IN_BLACK_LIST == blacklistStatus){

                        showToast("你已经拉黑该用户");
                    }
                    else {
                        RongIM.getInstance().startPrivateChat(OPProfileActivity.this, userId, profile.getNickname());
                    }
                }

                @Override
                public void onError(RongIMClient.ErrorCode errorCode) {
                    showToast("发生未知错误" + errorCode.getMessage());
                }
            });
        }
    }

    @OnClick(R.id.apply_vip_tv)
    void applyVip() {
        // Signed-out viewers are sent to the guide screen, and no action is reported for them.
        if(hasLogin()) {
            //统计
            OPAnalyticUtil.reportAction(getContext(), "vip_apply_profile");

            OPActivityManager.startWebPage(this, "http://www.app-site.example/h5/vip-apply/index.html", getString(R.string.webview_apply_vip));
        }
        else {
           startGuideActivity();
        }

    }

    // This needs a loaded profile; before the first showProfile a tap does nothing.
    @OnClick(R.id.avatar_iv)
    void showAvatar() {
        if (profile != null) {
            OPActivityManager.startPhoto(this, profile.getAvatar().getOriginUri());
        }
    }

    //底部列表：加/解除拉黑、举报
    private void showBlockMenu() {
        // The sheet ids 5, 6 and 7 are passed back to the listener as the id. The label of item 6
        // depends on blocked at the moment the sheet is built.
        new BottomSheet.Builder(this)
                .sheet(6, blocked ? getString(R.string.menu_remove_block) : getString(R.string.menu_block))
                .sheet(7, getString(R.string.menu_report))
                .sheet(5, getString(R.string.menu_cancel))
                .listener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        switch (id){
                            case 5: // 取消
                                dialog.dismiss();
                                break;
                            case 6: // 拉黑 / 解除拉黑
                                // Blocking asks the presenter to block and unfollow and adds the
                                // user to the RongIM blacklist. No callback is given, so that
                                // result is not checked, and showUserBlocked updates the UI.
                                if (!blocked){
                                    presenter.blockUser(userId);
                                    presenter.unfollowUser(userId);
                                    RongIMClient.getInstance().addToBlacklist(userId, null);
                                }
                                else {
                                    presenter.unblockUser(userId);
                                    RongIMClient.getInstance().removeFromBlacklist(userId, null);
                                }
                                break;
                            case 7: // 举报
                                // The report body carries only the user id, and OPMenuManager
                                // shows the report options.
                                OPAccuseRequestBody body = new OPAccuseRequestBody();
                                body.setUserId(userId);
                                OPMenuManager.getInstance().showAccuseMenu(OPProfileActivity.this, body);
                                break;
                        }
                    }
                })
                .show();
    }

    private void selectTab(int pos) {
        // The previous tab is unselected first. pos must be a valid index into tabs, and
        // TAB_TOPIC_SUBSCRIBED is valid only on the viewer's own page.
        tabs.get(currentTab).unselect();
        tabs.get(pos).select();

        currentTab = pos;
        emptyTv.setVisibility(View.GONE);
    }

    public void showEmptyState(){
        emptyTv.setVisibility(View.VISIBLE);
        // Each tab has its own empty message. An unknown tab leaves the earlier text in place, but
        // it is still made visible.
        switch (currentTab){
            case TAB_TOPIC_JOINED:
                emptyTv.setText("还没有制作任何节目");
                break;
            case TAB_FOLLOWERS:
                emptyTv.setText("还没有粉丝");
                break;
            case TAB_FOLLOWS:
                emptyTv.setText("还没有关注任何人");
                break;
            case TAB_TOPIC_SUBSCRIBED:
                emptyTv.setText("还没有订阅任何节目");
                break;
            default:
                break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Follow changes are sent only when leaving the screen, and only when the final state
        // differs from the one loaded or last sent. Tapping follow twice sends nothing.
        if (initialFollowing != following) {
            if (following)
                presenter.followUser(userId);
            else
                presenter.unfollowUser(userId);
            // Recording the sent state keeps a later pause from sending the same request again.
            initialFollowing = following;
        }
    }

    // The profile reloads on every resume, so edits made on other screens show up when returning
    // here. The unread count is updated only for the same viewers who got a chat badge when the
    // page was created.
    @Override
    protected void onResume() {
        super.onResume();
        presenter.loadProfile(userId);
        if(chatBadge != null && hasLogin() && OPUserSession.isSpecialUser() && ! TextUtils.equals(userId, OPUserSession.getUserId()) ) {
            // The badge shows the unread count of the private conversation with this user. On
            // error the callback does nothing, so the badge keeps its last count.
            RongIMClient.getInstance().getUnreadCount(Conversation.ConversationType.PRIVATE, userId, new RongIMClient.ResultCallback<Integer>() {
                @Override
                public void onSuccess(Integer count) {
                    chatBadge.setBadgeCount(count);
                }

                @Override
                public void onError(RongIMClient.ErrorCode errorCode) {

                }
            });
        }
    }

}

/*
 * Shows the management screen for one topic, whose id arrives in the launching intent under
 * "topic_id". onCreate binds the views, builds the speaker list and creates an
 * OPTopicSettingPresenter with this activity as its view; onResume asks the presenter to load the
 * topic on every resume. showTopic switches the controls between the host layout and the non-host
 * layout, fills the speaker list and picks the current user. The click handlers open follow-up
 * screens with the topic detail or the current user, while closing the topic and removing guests
 * go through the presenter.
 */
package com.eldatia.open.presentation.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.eldatia.open.R;
import com.eldatia.open.common.utils.OPAnalyticUtil;
import com.eldatia.open.data.model.OPTopicDetailModel;
import com.eldatia.open.data.model.OPUserModel;
import com.eldatia.open.presentation.adapters.OPSpeakerAdapter;
import com.eldatia.open.presentation.presenter.OPTopicSettingPresenter;
import com.eldatia.open.presentation.view.OPITopicSettingView;
import com.eldatia.open.presentation.widget.OPDividerItemDecoration;
import com.eldatia.open.presentation.widget.OPFullyLinearLayoutManager;
import com.eldatia.open.presentation.widget.OPSwitchButton;

import java.util.ArrayList;
import java.util.List;

public class OPTopicSettingActivity extends OPBaseActivity implements OPITopicSettingView {

    @Bind(R.id.toolbar)
    Toolbar toolbar;

    @Bind(R.id.topic_info_ll)
    LinearLayout topicInfoLl;

    @Bind(R.id.topic_title_tv)
    TextView topicTitleTv;

    @Bind(R.id.vip_intro_tv)
    TextView aliasTv;

    @Bind(R.id.guest_rv)
    RecyclerView guestRv;    //嘉宾列表

    @Bind(R.id.autoJoin_ll)
    LinearLayout autoJoinLl;

    @Bind(R.id.auto_join_btn)
    OPSwitchButton autoJoinBtn;

    @Bind(R.id.invite_guest_ll)
    LinearLayout inviteLl;

    @Bind(R.id.apply_ll)
    LinearLayout applyLl;

    @Bind(R.id.left_place_tv)
    TextView leftPlaceTv;  //剩余发言位

    @Bind(R.id.apply_amount_tv)
    TextView applyAmountTv;    //申请人数

    @Bind(R.id.close_btn)
    Button closeBtn;

    /**
     * Read once in initViews and passed to every presenter call and to the alias and declaration
     * screens.
     */
    String topicId;
    OPTopicSettingPresenter presenter;
    /**
     * The speaker entry belonging to the viewer, chosen in showTopic from getUserIndex; it stays
     * null until the first showTopic, so the modify screens receive null if opened earlier.
     */
    private OPUserModel currentUser;
    private OPSpeakerAdapter speakerAdapter;
    /**
     * Latest model given to showTopic, handed as-is to the info, apply and invite screens.
     */
    private OPTopicDetailModel topicDetail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_topic_setting);
        ButterKnife.bind(this);
        initViews();
    }

    private void initViews() {
        setupToolbar(toolbar, "节目管理");
        // An intent without extras makes this line throw, so the screen has to be started with a
        // bundle holding the topic id.
        topicId = getIntent().getExtras().getString("topic_id");

        presenter = new OPTopicSettingPresenter(this);
        speakerAdapter = new OPSpeakerAdapter(this);
        guestRv.setLayoutManager(new OPFullyLinearLayoutManager(this));
        guestRv.addItemDecoration(new OPDividerItemDecoration(this));
        guestRv.setAdapter(speakerAdapter);

        // Both switch directions report the same analytics action and differ only in the flag
        // passed to updateAutoJoin.
        autoJoinBtn.setOnStateChangedListener(new OPSwitchButton.OnStateChangedListener() {
            @Override
            public void onChecked() {
                OPAnalyticUtil.reportAction(OPTopicSettingActivity.this, "topic_manage_autojoin");
                presenter.updateAutoJoin(topicId, true);
            }

            @Override
            public void onUnchecked() {
                OPAnalyticUtil.reportAction(OPTopicSettingActivity.this, "topic_manage_autojoin");
                presenter.updateAutoJoin(topicId, false);
            }
        });
    }

    @Override
    public void showTopic(OPTopicDetailModel topicDetail) {
        this.topicDetail = topicDetail;
        // A spectator never stays on this screen: it finishes at once, and the overridden finish
        // still sets RESULT_OK.
        if (this.topicDetail.isSpectator()) {
            finish();
            return;
        }

        if (this.topicDetail.isHost()) {
            topicInfoLl.setVisibility(View.VISIBLE);
            autoJoinLl.setVisibility(View.VISIBLE);
            closeBtn.setVisibility(View.VISIBLE);
            // leftPlaces is lowered only when guests are non-null and the speakers are not full,
            // e.g. two guests give GUEST_COUNT - 2; in the else branch it stays at GUEST_COUNT
            // while the invite row is hidden.
            int leftPlaces = OPTopicDetailModel.GUEST_COUNT; //剩余发言位
            if (this.topicDetail.getGuests() != null && !this.topicDetail.isSpeakerFull()) {
                inviteLl.setVisibility(View.VISIBLE);
                leftPlaces = OPTopicDetailModel.GUEST_COUNT - this.topicDetail.getGuests().size();
            } else {
                inviteLl.setVisibility(View.GONE);
            }
            leftPlaceTv.setText(leftPlaces + "个空位");

            // With auto-join on, the apply row is hidden; otherwise it shows the pending apply
            // count, e.g. 3 gives "3人申请加入".
            autoJoinBtn.setState(this.topicDetail.isAutoJoin());
            if (this.topicDetail.isAutoJoin()) {
                applyLl.setVisibility(View.GONE);
            } else {
                applyLl.setVisibility(View.VISIBLE);
                applyAmountTv.setText(topicDetail.getApplyGuestsAmount() + "人申请加入");
            }
            speakerAdapter.setEditable(true);
        } else {
            topicInfoLl.setVisibility(View.GONE);
            autoJoinLl.setVisibility(View.GONE);
            closeBtn.setVisibility(View.GONE);
            inviteLl.setVisibility(View.GONE);
            applyLl.setVisibility(View.GONE);
            speakerAdapter.setEditable(false);
        }

        // The host is placed first and the guests follow, so list positions match getUserIndex: 0
        // is the host and k is guests.get(k - 1).
        List<OPUserModel> guests = new ArrayList<>();
        guests.add(this.topicDetail.getHost());
        if (this.topicDetail.getGuests() != null) {
            guests.addAll(this.topicDetail.getGuests());
        }
        speakerAdapter.setItems(guests);

        topicTitleTv.setText(this.topicDetail.getTitle());

        // Example: getUserIndex 2 picks guests.get(1), the second guest; any index above 0 needs a
        // non-null guest list.
        if (topicDetail.getUserIndex() == 0) {
            currentUser = this.topicDetail.getHost();
        } else {
            currentUser = this.topicDetail.getGuests().get(this.topicDetail.getUserIndex() - 1);
        }
        aliasTv.setText(currentUser.getAlias());
    }

    @Override
    public void showGuestsRemoved() {
        // Reloads the topic so the counts and the list reflect the removed guests.
        presenter.loadTopic(topicId);
    }

    @Override
    public void showTopicClosed() {
        // Shows the end-of-topic toast and leaves; the overridden finish reports RESULT_OK.
        showToast("话题结束");
        finish();
    }

    @OnClick(R.id.modify_alias_ll)
    void modifyAlias() {
        // Both modify screens get currentUser under "user" and topicId under "topic_id", not the
        // topic detail.
        Bundle bundle = new Bundle();
        bundle.putSerializable("user", currentUser);
        bundle.putString("topic_id", topicId);
        startActivity(OPTopicModifyAliasActivity.class, bundle);
    }

    @OnClick(R.id.modify_declaration_ll)
    void modifyDeclaration() {
        Bundle bundle = new Bundle();
        bundle.putSerializable("user", currentUser);
        bundle.putString("topic_id", topicId);
        startActivity(OPTopicModifyDeclarationActivity.class, bundle);
    }

    @OnClick(R.id.topic_info_ll)
    void clickTopicInfo() {
        Bundle bundle = new Bundle();
        // topicDetail is null until showTopic has run, so the info, apply and invite screens get a
        // null extra if opened before the first load.
        bundle.putSerializable("topic_detail", topicDetail);
        startActivity(OPTopicInfoActivity.class, bundle);
    }

    @OnClick(R.id.apply_ll)
    void clickApplyLl() {
        Bundle bundle = new Bundle();
        bundle.putSerializable("topic_detail", topicDetail);
        startActivity(OPApplyManagerActivity.class, bundle);
        OPAnalyticUtil.reportAction(this,"topic_manage_apply");
    }

    /**
     * Bound to both invite_btn and invite_guest_ll; showTopic makes invite_guest_ll visible only
     * for a host whose guest list is non-null and not full.
     */
    @OnClick({R.id.invite_btn, R.id.invite_guest_ll})
    void inviteGuest() {
        Bundle bundle = new Bundle();
        bundle.putSerializable("topic_detail", topicDetail);
        startActivity(OPInviteGuestActivity.class, bundle);
        OPAnalyticUtil.reportAction(this,"topic_manage_invite");
    }

    @OnClick(R.id.close_btn)
    void closeTopic() {
        new AlertDialog.Builder(this)
            .setMessage("确认结束话题?")
            .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Cancel only dismisses the dialog; nothing reaches the presenter.
                    dialog.dismiss();
                }
            })
            /*
             * Confirm handler for ending the topic. The screen closes later through showTopicClosed, not
             * here.
             */
            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    presenter.closeTopic(topicId);
                    OPAnalyticUtil.reportAction(OPTopicSettingActivity.this, "topic_manage_close");
                }
            }).show();
    }

    /**
     * The list goes to presenter.removeGuests as given, with no filtering of empty or duplicate
     * uids.
     */
    public void updateGuests(List<String> uidList) {
        presenter.removeGuests(topicId, uidList);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loading on every resume, not only in onCreate, refreshes the screen when the user
        // returns from the alias, declaration, info, apply or invite screens started here.
        presenter.loadTopic(topicId);
    }

    @Override
    public void finish() {
        // Always reports RESULT_OK, whatever happened on this screen; set before the finish that
        // delivers it.
        setResult(RESULT_OK);
        super.finish();
    }

}

/*
 * Runs the settings screen, which offers a logout button, a version label, a push-notification
 * toggle, WeChat and Weibo binding switches, and rows that open other screens or pages. The
 * binding switches mirror the SNS account held in OPUserSession. Turning a switch on starts
 * platform authorization through OPSNSManager. Turning it off asks for confirmation, then has
 * OPSettingPresenter unbind. The presenter reports results back through the OPISettingView
 * callbacks, which move the switches to match. Activity results are forwarded to the SNS manager
 * so that authorization flows launched from here can finish.
 */
package com.eldatia.open.presentation.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.widget.CompoundButton;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.kyleduo.switchbutton.SwitchButton;
import com.eldatia.open.R;
import com.eldatia.open.common.utils.OPAnalyticUtil;
import com.eldatia.open.common.utils.OPVersionUtil;
import com.eldatia.open.data.db.OPUserSession;
import com.eldatia.open.data.model.OPAccountModel;
import com.eldatia.open.network.body.OPPlatformAuthRequestBody;
import com.eldatia.open.presentation.OPActivityManager;
import com.eldatia.open.presentation.presenter.OPSettingPresenter;
import com.eldatia.open.presentation.view.OPISettingView;
import com.eldatia.open.service.OPSNSManager;
import com.eldatia.open.service.OPUpdateManager;
import com.umeng.fb.FeedbackAgent;
import com.umeng.fb.model.UserInfo;
import com.umeng.fb.push.FeedbackPush;
import com.umeng.message.PushAgent;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

public class OPSettingActivity extends OPBaseActivity implements
        OPISettingView {

    @Bind(R.id.toolbar)
    Toolbar toolbar;
    @Bind(R.id.version_tv)
    TextView versionTv;

    @Bind(R.id.push_switch)
    SwitchButton pushSwitch;
    @Bind(R.id.weichat_switch)
    SwitchButton wechatSwitch;
    @Bind(R.id.weibo_switch)
    SwitchButton weiboSwitch;

    /**
     * Created in initViews; it handles the account refresh, platform bind and unbind, and logout,
     * and calls back into this view.
     */
    OPSettingPresenter presenter;
    private OPSNSManager snsManager;
    PushAgent pushAgent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        ButterKnife.bind(this);
        initViews();
    }

    private void initViews() {
        setupToolbar(toolbar, "设置");
        setRightToolbarText("退出");

        // A fixed ".55" suffix is appended to the version name from OPVersionUtil.
        versionTv.setText("当前版本：" + OPVersionUtil.getVersionName() + ".55");
        presenter = new OPSettingPresenter(this);

        snsManager = OPSNSManager.getInstance(this);

        pushAgent = PushAgent.getInstance(this);
        // The push switch and both binding switches get their initial state before any listener is
        // attached, so this setup cannot enable push or start authorization. The push switch is
        // only ever set on here; it starts off by default.
        if (pushAgent.isEnabled()) {
            pushSwitch.setCheckedImmediately(true);
        }
        refreshSwitches();

        // Every toggle is reported to analytics before push is enabled or disabled.
        pushSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                OPAnalyticUtil.reportAction(getContext(), "setting_push_switch");
                if (isChecked) {
                    pushAgent.enable();
                } else {
                    pushAgent.disable();
                }
            }
        });

        wechatSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                updateShareSwitch(SHARE_MEDIA.WEIXIN, isChecked);
            }
        });

        weiboSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                updateShareSwitch(SHARE_MEDIA.SINA, isChecked);
            }
        });

        // The presenter's answer arrives in showAccount, which re-reads the session and may turn
        // binding switches on.
        presenter.refreshAccount();
    }

    /**
     * Acts only when the new switch state disagrees with the session: on and unbound starts
     * authorization, off and bound asks to unbind. Other combinations do nothing, so a switch set
     * to match the session state has no effect.
     */
    private void updateShareSwitch(final SHARE_MEDIA shareMedia, boolean isChecked) {
        if (isChecked) {
            if (!OPUserSession.isSnsBound(shareMedia)) {
                authorizeMedia(shareMedia);
            }
        } else {
            // 取消授权
            if (OPUserSession.isSnsBound(shareMedia)) {
                new AlertDialog.Builder(OPSettingActivity.this).
                        setMessage("确认解除绑定?").
                        setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                dialogInterface.dismiss();
                                // Declining puts the switch back on, because the platform is still
                                // bound.
                                if (shareMedia == SHARE_MEDIA.SINA) {
                                    weiboSwitch.setCheckedImmediately(true);
                                } else if (shareMedia == SHARE_MEDIA.WEIXIN) {
                                    wechatSwitch.setCheckedImmediately(true);
                                }
                            }
                        }).
                        setOnCancelListener(new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialogInterface) {
                                // Dismissing the dialog without choosing also restores the switch
                                // to on.
                                setSwitchChecked(shareMedia, true);
                            }
                        }).
                        setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                // The platform the user signed in with cannot be unbound. If its
                                // name matches the login provider, the switch is forced back on
                                // and a toast tells the user to log out first.
                                if (OPUserSession.getSnsAccount().getProvider() != null
                                        && TextUtils.equals(OPSNSManager.getPlatformName(shareMedia), OPUserSession.getSnsAccount().getProvider())) {
                                    if (shareMedia == SHARE_MEDIA.SINA) {
                                        weiboSwitch.setCheckedImmediately(true);
                                    }
                                    else if (shareMedia == SHARE_MEDIA.WEIXIN) {
                                        wechatSwitch.setCheckedImmediately(true);
                                    }
                                    showToast("解除授权失败，目前使用该账号登录，请先退出选择其它方式登录");
                                } else {
                                    // Clears the SDK's local authorization before the server
                                    // unbind; the switch's final state then comes from
                                    // onPlatformUnbound or onPlatformUnbindFailed.
                                    UMShareAPI.get(OPSettingActivity.this).
                                            deleteOauth(OPSettingActivity.this, shareMedia, null);
                                    presenter.unbindPlatform(shareMedia);
                                }
                            }
                        }).
                        show();
            }
        }
    }

    @OnClick(R.id.upload_contact_ll)
    void toContactFriendView() {
        Bundle bundle = new Bundle();
        // The contacts screen and the user-info screen get the same "action" extra.
        bundle.putInt("action", 262);
        startActivity(OPContactFriendsActivity.class, bundle);
    }

    @OnClick(R.id.update_user_info_ll)
    void toUserInfoSettingView() {
        Bundle bundle = new Bundle();
        bundle.putInt("action", 262);
        startActivity(OPUserInfoSettingActivity.class, bundle);
    }

    @OnClick(R.id.update_user_intro_ll)
    void toUserIntroSettingView() {
        startActivity(OPUserIntroSettingActivity.class);
    }

    @OnClick(R.id.feedback_ll)
    void toFeedbackView() {
        // The agent syncs and turns on feedback push, then receives the user's contact details
        // before its screen opens, so the feedback sent is tied to this account.
        FeedbackAgent agent = new FeedbackAgent(getContext());
        agent.sync();
        agent.openFeedbackPush();
        configureFeedback(agent);
        agent.startFeedbackActivity();
        // Initialises the feedback push instance with false after the feedback screen has been
        // launched.
        FeedbackPush.getInstance(this).init(false);
    }

    @OnClick(R.id.update_ll)
    void checkUpdate() {
        OPUpdateManager.startUpdate(this);
    }

    @OnClick(R.id.right_toolbar_btn)
    void logout() {
        // The session is cleared only after confirmation, and presenter.logout runs before
        // OPUserSession.logout.
        new AlertDialog.Builder(OPSettingActivity.this).
                setMessage("确认退出当前账号?").
                setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                }).
                setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        presenter.logout();
                        OPUserSession.logout();
                    }
                }).
                show();
    }

    @OnClick(R.id.contract_ll)
    void toContractView() {
        OPActivityManager.startWebPage(this,
                "file:///android_asset/op_contract.html", "用户协议");
    }

    @OnClick(R.id.privacy_ll)
    void toPrivacyView() {
        OPActivityManager.startWebPage(this,
                "file:///android_asset/op_privacy.html", "隐私协议");
    }

    @OnClick(R.id.rate_ll)
    void toRate() {
        OPActivityManager.openMarketPage(this);
    }

    /**
     * Reuses the agent's existing user info and contact map where present, or creates new ones.
     * The user_id and user_nickname keys are overwritten, while other contact entries are kept.
     */
    private void configureFeedback(final FeedbackAgent agent) {
        UserInfo info = agent.getUserInfo();

        if (info == null) {
            info = new UserInfo();
        }

        Map<String, String> contactMap = info.getContact();
        if (contactMap == null) {
            contactMap = new HashMap<>();
        }
        contactMap.put("user_id", OPUserSession.getUserId());
        contactMap.put("user_nickname", OPUserSession.getNickname());
        info.setContact(contactMap);

        agent.setUserInfo(info);

        // The upload runs on a new background thread rather than the UI thread. Its result is not
        // checked.
        new Thread(new Runnable() {
            @Override
            public void run() {
                agent.updateUserInfo();
            }
        }).start();
    }

    /**
     * On success the switch stays on, and binding is left to the presenter, which confirms through
     * bindShareAccount. On error or cancel the switch is turned back off and a toast explains why.
     */
    public void authorizeMedia(final SHARE_MEDIA media) {
        OPSNSManager.getInstance(OPSettingActivity.this).
                authorize(OPSettingActivity.this, media, new OPSNSManager.SNSAuthListener() {
                    @Override
                    public void onAuthSuccess(OPPlatformAuthRequestBody body) {
                        presenter.bindPlatform(media, body);
                    }

                    @Override
                    public void onAuthError() {
                        setSwitchChecked(media, false);
                        showToast("授权失败");
                    }

                    @Override
                    public void onAuthCancel() {
                        setSwitchChecked(media, false);
                        showToast("取消授权");
                    }
                });
    }

    /**
     * Only ever turns switches on, for platforms that have an entry in the session's SNS data. A
     * switch already on is not turned off here when its platform is missing. Nothing happens if
     * the session has no SNS account or no SNS data.
     */
    private void refreshSwitches() {
        if (OPUserSession.getSnsAccount() != null) {
            OPAccountModel.Sns sns = OPUserSession.getSnsAccount().getSns();
            if (sns != null) {
                if (sns.getWechat() != null) {
                    wechatSwitch.setCheckedImmediately(true);
                }

                if (sns.getWeibo() != null) {
                    weiboSwitch.setCheckedImmediately(true);
                }
            }
        }
    }

    /**
     * Only SINA and WEIXIN map to switches; any other platform is ignored.
     */
    private void setSwitchChecked(SHARE_MEDIA shareMedia, boolean checked) {
        if (shareMedia == SHARE_MEDIA.SINA) {
            weiboSwitch.setCheckedImmediately(checked);
        } else if (shareMedia == SHARE_MEDIA.WEIXIN) {
            wechatSwitch.setCheckedImmediately(checked);
        }
    }

    /**
     * The account argument is not read; the switches are rebuilt from OPUserSession instead.
     */
    @Override
    public void showAccount(OPAccountModel account) {
        refreshSwitches();
    }

    @Override
    public void bindShareAccount(SHARE_MEDIA shareMedia) {
        setSwitchChecked(shareMedia, true);
    }

    @Override
    public void unbindShareAccount(SHARE_MEDIA shareMedia) {
        setSwitchChecked(shareMedia, false);
    }

    @Override
    public void onPlatformUnbound(SHARE_MEDIA shareMedia) {
        setSwitchChecked(shareMedia, false);
    }

    /**
     * A failed unbind restores the switch to on, matching the still-bound state.
     */
    @Override
    public void onPlatformUnbindFailed(SHARE_MEDIA shareMedia) {
        setSwitchChecked(shareMedia, true);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Authorization started by authorizeMedia goes through another activity, so every result
        // is passed on to the SNS manager to complete it.
        snsManager.handleActivityResult(requestCode, resultCode, data);
    }
}

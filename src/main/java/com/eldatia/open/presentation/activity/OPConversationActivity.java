package com.eldatia.open.presentation.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cocosw.bottomsheet.BottomSheet;
import com.eldatia.open.OPApp;
import com.eldatia.open.R;
import com.eldatia.open.common.utils.OPMenuManager;
import com.eldatia.open.data.db.OPUserSession;
import com.eldatia.open.network.body.OPAccuseRequestBody;
import com.eldatia.open.presentation.presenter.OPConversationPresenter;
import com.eldatia.open.presentation.view.OPIConversationView;
import com.eldatia.open.presentation.widget.OPIconButton;

import io.rong.imkit.RongIM;
import io.rong.imkit.fragment.ConversationFragment;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

import java.util.Locale;

public class OPConversationActivity extends OPBaseActivity implements OPIConversationView {
    @Bind(R.id.toolbar)
    Toolbar toolbar;
    @Bind(R.id.setting_btn)
    OPIconButton menuBtn;

    private String title;
    String targetId;
    Conversation.ConversationType conversationType;
    /**
     * Stays false until the blacklist query answers; if the query fails it stays false and the
     * menu offers to block.
     */
    boolean isBlacklisted;
    OPConversationPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.conversation);
        ButterKnife.bind(this);
        initData();
    }

    private void initData() {
        Intent intent = getIntent();
        // The intent must carry a data URI, since getData() is dereferenced here before
        // connectFromIntent's own null checks.
        targetId = intent.getData().getQueryParameter("targetId");
        title = intent.getData().getQueryParameter("title");
        // The last path segment, upper-cased, must match a ConversationType constant, or valueOf
        // throws IllegalArgumentException. Locale.US keeps the case change the same in every
        // locale.
        conversationType = Conversation.ConversationType.valueOf(intent
                .getData().getLastPathSegment().toUpperCase(Locale.US));
        // The fragment gets its URI now and again after a later connect, so it is set even when
        // the client is already connected.
        setConversationUri(conversationType, targetId);
        setupToolbar(toolbar, title);
        connectFromIntent(intent);
        // GONE also removes the button from layout, not just from view.
        if (OPUserSession.isSpecialUser()) {
            menuBtn.setVisibility(View.VISIBLE);
        } else {
            menuBtn.setVisibility(View.GONE);
        }
        // The answer arrives asynchronously; on error the callback leaves isBlacklisted unchanged.
        RongIMClient.getInstance().getBlacklistStatus(targetId,
                new RongIMClient.ResultCallback<RongIMClient.BlacklistStatus>() {
                    @Override
                    public void onSuccess(RongIMClient.BlacklistStatus blackListStatus) {
                        isBlacklisted = blackListStatus == RongIMClient.BlacklistStatus.IN_BLACK_LIST;
                    }

                    @Override
                    public void onError(RongIMClient.ErrorCode error) {
                    }
                });
        presenter = new OPConversationPresenter(this);
    }

    private void setConversationUri(Conversation.ConversationType type, String id) {
        // The layout must hold a ConversationFragment with id conversation; otherwise
        // findFragmentById returns null and setUri throws.
        ConversationFragment fragment =
                (ConversationFragment) getSupportFragmentManager().findFragmentById(R.id.conversation);
        Uri uri = Uri.parse("rong://" + getApplicationInfo().packageName)
                .buildUpon()
                .appendPath("conversation")
                .appendPath(type.getName().toLowerCase(Locale.US))
                .appendQueryParameter("targetId", id)
                .build();
        fragment.setUri(uri);
    }

    @OnClick({R.id.setting_btn})
    void setting() {
        // Sheet ids 6, 7 and 5 are the values the listener switches on; the first entry's label
        // follows the current blacklist state.
        new BottomSheet.Builder(this)
                .sheet(6, isBlacklisted
                        ? getString(R.string.menu_remove_block) : getString(R.string.menu_block))
                .sheet(7, getString(R.string.menu_report))
                .sheet(5, getString(R.string.menu_cancel))
                .listener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case 6:
                                if (!isBlacklisted) {
                                    presenter.blockUser(targetId);
                                } else {
                                    presenter.unblockUser(targetId);
                                }
                                // The flag flips as soon as the request is sent, so the next menu
                                // shows the opposite label without waiting for the presenter.
                                isBlacklisted = !isBlacklisted;
                                break;
                            case 7:
                                // A report carries only the target user id, which is handed to the
                                // shared menu manager's report menu.
                                OPAccuseRequestBody body = new OPAccuseRequestBody();
                                body.setUserId(targetId);
                                OPMenuManager.getInstance().showAccuseMenu(OPConversationActivity.this, body);
                                break;
                            case 5:
                                dialog.dismiss();
                                break;
                            default:
                                break;
                        }
                    }
                })
                .show();
    }

    /**
     * For a rong URI, push=true always reconnects; otherwise an existing client only re-sets the
     * fragment URI, and a missing one triggers a connect. URIs with any other scheme do nothing.
     */
    private void connectFromIntent(Intent intent) {
        String token = OPUserSession.getChatToken();
        if (intent != null && intent.getData() != null
                && intent.getData().getScheme().equals("rong")) {
            if (intent.getData().getQueryParameter("push") != null
                    && intent.getData().getQueryParameter("push").equals("true")) {
                connectRong(token);
            } else {
                if (RongIM.getInstance() != null && RongIM.getInstance().getRongIMClient() != null) {
                    setConversationUri(conversationType, targetId);
                } else {
                    connectRong(token);
                }
            }
        }
    }

    private void connectRong(String token) {
        // Only connect from the main application process
        if (this.getApplicationInfo().packageName.equals(OPApp.getCurrentProcessName())) {
            // Only a successful connect re-sets the fragment URI; the token and error callbacks do
            // nothing.
            RongIM.connect(token, new RongIMClient.ConnectCallback() {
                @Override
                public void onTokenIncorrect() {
                }

                @Override
                public void onSuccess(String userId) {
                    setConversationUri(conversationType, targetId);
                }

                @Override
                public void onError(RongIMClient.ErrorCode errorCode) {
                }
            });
        }
    }
}

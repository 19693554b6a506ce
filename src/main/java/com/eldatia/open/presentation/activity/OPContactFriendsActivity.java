/*
 * Reads the device contacts on a background thread, hands the names to a presenter for upload, and
 * lists the matching users so the user can follow them. The worker stores the names in
 * contactNames and signals a handler, which passes them to the presenter on the main thread. The
 * presenter then calls showContacts or showEmptyContacts. Committing follows the selected users,
 * then either closes the screen or opens the feed, depending on the action extra.
 */
package com.eldatia.open.presentation.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.eldatia.open.R;
import com.eldatia.open.common.utils.OPContactUtil;
import com.eldatia.open.data.model.OPUserModel;
import com.eldatia.open.presentation.adapters.OPContactFriendAdapter;
import com.eldatia.open.presentation.presenter.OPContactFriendPresenter;
import com.eldatia.open.presentation.view.OPIContactFriendView;
import com.eldatia.open.presentation.widget.OPDividerItemDecoration;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * Activity that lists the user's contact friends and lets the user follow them.
 */
public class OPContactFriendsActivity extends OPBaseActivity implements OPIContactFriendView {

    /**
     * The only message code the handler reacts to; other what values are ignored.
     */
    private static final int MSG_LOAD_CONTACTS = 0x101;
    private OPContactFriendAdapter adapter;
    private OPContactFriendPresenter presenter;

    @Bind(R.id.contact_friends_rv)
    RecyclerView contactFriendsRv;
    @Bind(R.id.toolbar)
    Toolbar toolbar;
    @Bind(R.id.right_toolbar_btn)
    Button commitBtn;
    @Bind(R.id.empty_vs)
    ViewStub emptyVs;
    @Bind(R.id.prompt_tv)
    TextView tipTv;

    /**
     * Created before the worker thread starts, so the thread never sees a null handler.
     */
    ContactHandler handler;
    /**
     * Written by the worker thread and read in handleMessage; sending the message orders the write
     * before the read.
     */
    List<String> contactNames;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_friends);
        ButterKnife.bind(this);
        initContactView();
    }

    private void initContactView() {
        setupToolbar(toolbar, getString(R.string.contact_follow_friend));
        setRightToolbarText(getString(R.string.commit));
        contactFriendsRv.setLayoutManager(new LinearLayoutManager(this));
        adapter = new OPContactFriendAdapter(this);
        contactFriendsRv.addItemDecoration(new OPDividerItemDecoration(this));
        contactFriendsRv.setAdapter(adapter);
        // Created in onCreate on the main thread, so handleMessage runs on the main thread too.
        handler = new ContactHandler(new WeakReference<Activity>(this));
        presenter = new OPContactFriendPresenter(this);
        showLoading();
        // Contacts are read off the main thread, then handed to the handler
        new Thread(new Runnable() {
            public void run() {
                contactNames = OPContactUtil.getContacts(OPContactFriendsActivity.this);
                handler.sendEmptyMessage(MSG_LOAD_CONTACTS);
            }
        }).start();
    }

    @OnClick({R.id.right_toolbar_btn})
    void commit() {
        // The success toast appears right after the follow request is issued, not after any reply.
        presenter.followSelectedUsers();
        showToast(getString(R.string.contact_follow_success));
        // Defaults to 256 when absent; 262 just closes the screen, anything else opens
        // OPFeedActivity first. getExtras() must not be null.
        int action = getIntent().getExtras().getInt("action", 256);
        if (action == 262) {
            finishView();
        } else {
            startActivity(OPFeedActivity.class);
            finishView();
        }
    }

    @Override
    public void showContacts(List<OPUserModel> users) {
        // Sets the prompt text, then replaces the list with the matched users.
        tipTv.setText(R.string.contact_friend);
        adapter.setItems(users);
    }

    @Override
    public void showEmptyContacts() {
        // A ViewStub can be inflated only once, so a second call here would throw
        // IllegalStateException.
        emptyVs.inflate();
        commitBtn.setEnabled(false);
        // Disables commit both through the bound field and through a fresh lookup of the same id.
        findViewById(R.id.right_toolbar_btn).setEnabled(false);
    }

    /**
     * Holds the activity weakly and skips the upload if the activity has already been collected,
     * so a late message does nothing.
     */
    class ContactHandler extends Handler {
        private final WeakReference<Activity> activityRef;

        private ContactHandler(WeakReference<Activity> activityRef) {
            this.activityRef = activityRef;
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (activityRef.get() == null) {
                return;
            }
            if (msg.what == MSG_LOAD_CONTACTS) {
                presenter.uploadContacts(contactNames);
            }
        }
    }
}

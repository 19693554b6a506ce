/*
 * Lets the user pick people to invite as guests on a topic. initViews reads the OPTopicDetailModel
 * from the "topic_detail" extra, works out the free seats and sets up two lists: a horizontal
 * strip of selected users and a searchable, pageable list of candidates that the presenter fills
 * through showGuests and appendGuests. The public add, unselect and remove methods keep
 * selectedUsers, the strip and the seat label in step. The toolbar button sends the selected ids
 * to the presenter, and onGuestsInvited closes the screen with RESULT_OK.
 */
package com.eldatia.open.presentation.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.eldatia.open.R;
import com.eldatia.open.data.model.OPTopicDetailModel;
import com.eldatia.open.data.model.OPUserModel;
import com.eldatia.open.presentation.adapters.OPCandidateAdapter;
import com.eldatia.open.presentation.adapters.OPInviteGuestAdapter;
import com.eldatia.open.presentation.presenter.OPInviteGuestPresenter;
import com.eldatia.open.presentation.view.OPIInviteGuestView;
import com.eldatia.open.presentation.widget.OPDividerItemDecoration;
import com.eldatia.open.presentation.widget.OPExRefreshView;

import java.util.ArrayList;
import java.util.List;

public class OPInviteGuestActivity extends OPBaseActivity implements OPIInviteGuestView {

    @Bind(R.id.toolbar)
    Toolbar toolbar;
    @Bind(R.id.search_content_et)
    EditText searchContentEt;
    @Bind(R.id.left_place_tv)
    TextView leftPlaceTv;
    @Bind(R.id.user_rv)
    OPExRefreshView userRv;
    @Bind(R.id.candidate_guest_rv)
    RecyclerView candidateGuestRv;

    OPInviteGuestPresenter presenter;
    private OPCandidateAdapter candidateAdapter;
    private OPInviteGuestAdapter guestAdapter;
    private List<OPUserModel> candidates;
    private List<OPUserModel> selectedUsers;
    private OPTopicDetailModel topicDetail;
    /**
     * Stays 0 when no topic detail was passed; otherwise, with 2 guests already on the topic, it
     * starts at GUEST_COUNT minus 2.
     */
    private int remainingSeats;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_invite_guest);

        ButterKnife.bind(this);

        initViews();
    }

    private void initViews() {
        setupToolbar(toolbar, "邀请参与节目");

        setRightToolbarText("确定");

        topicDetail = (OPTopicDetailModel)getIntent().getExtras().getSerializable("topic_detail");
        if (topicDetail != null) {
            // a topic has six guest seats in total
            remainingSeats = OPTopicDetailModel.GUEST_COUNT - topicDetail.getGuestAmount();
        }

        selectedUsers = new ArrayList<>();
        candidateGuestRv.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        candidateAdapter = new OPCandidateAdapter(this);
        candidateGuestRv.setAdapter(candidateAdapter);
        // The adapter copies the list that add and remove change, so setItems is called again
        // after each change.
        candidateAdapter.setItems(selectedUsers);

        presenter = new OPInviteGuestPresenter(this);

        guestAdapter = new OPInviteGuestAdapter(this, topicDetail);
        userRv.addItemDecoration(new OPDividerItemDecoration(this));
        userRv.setAdapter(guestAdapter);
        // Pull-to-refresh is turned off, so this list only grows through load-more.
        userRv.getRefreshFrame().setEnabled(false);
        userRv.setCanLoadMore(true);

        searchContentEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action with non-empty text starts a search; returning
                // false leaves the editor's default handling in place.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (!searchContentEt.getText().toString().isEmpty()) {
                        presenter.searchUsers(searchContentEt.getText().toString());
                    }
                }
                return false;
            }
        });
        userRv.setLoadMoreListener(new OPExRefreshView.OPLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Uses the box's current text, which may have changed since the search that
                // produced the list being extended.
                presenter.searchMoreUsers(searchContentEt.getText().toString());
            }
        });

        leftPlaceTv.setText(remainingSeats + "个空位");
        // Before any search, the candidate list comes from loadUsers.
        presenter.loadUsers();
    }

    @OnClick(R.id.right_toolbar_btn)
    void inviteGuest() {
        // With nothing selected the button does nothing, and the screen stays open.
        if (selectedUsers.size() > 0) {
            List<String> guestUserIds = new ArrayList<>();
            for (int i = 0; i < selectedUsers.size(); i++) {
                guestUserIds.add(selectedUsers.get(i).getId());
            }
            presenter.inviteGuests(topicDetail.getId(), guestUserIds);
        }
    }

    /**
     * Returns false when a user with the same id is already selected, so duplicates never enter
     * the strip. It does not check the seat count before adding.
     */
    public boolean addSelectedUser(OPUserModel userModel) {

        for (int i = 0; i < selectedUsers.size(); i++) {
            if (TextUtils.equals(userModel.getId(), selectedUsers.get(i).getId())) {
                return false;
            }
        }

        selectedUsers.add(userModel);
        candidateAdapter.setItems(selectedUsers);
        remainingSeats--;
        // With 1 seat left, adding brings the counter to 0 and the label switches to the
        // full-house text instead of a count.
        if (remainingSeats <= 0) {
            leftPlaceTv.setText("节目已满员");
        } else {
            leftPlaceTv.setText(remainingSeats + "个空位");
        }

        return true;
    }

    /**
     * Matches by id, then redraws the strip. The counter rises by one whether or not a match was
     * found.
     */
    public void removeSelectedUser(OPUserModel userModel) {
        for (int i = 0; i < selectedUsers.size(); i++) {
            if (TextUtils.equals(userModel.getId(), selectedUsers.get(i).getId())) {
                selectedUsers.remove(userModel);
            }
        }
        candidateAdapter.setItems(selectedUsers);
        remainingSeats++;
        leftPlaceTv.setText(remainingSeats + "个空位");
    }

    /**
     * Only the selection and the seat label change; candidate check marks are left alone.
     */
    public void onUnselectUser(OPUserModel userModel) {
        removeSelectedUser(userModel);
    }

    /**
     * Also clears the candidate's check mark, so the result list matches the strip.
     */
    public void onRemoveUser(OPUserModel userModel) {
        removeSelectedUser(userModel);
        uncheckCandidate(userModel);
    }

    @Override
    public void showGuests(List<OPUserModel> guests) {
        // Keeps the presenter's list object itself, and appendGuests and uncheckCandidate later
        // change it in place.
        candidates = guests;
        guestAdapter.setItems(candidates);
    }

    @Override
    public void onGuestsInvited() {
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void appendGuests(List<OPUserModel> guests) {
        // Depends on showGuests having run first, because candidates is null until then.
        candidates.addAll(guests);
        guestAdapter.addItems(guests);
        userRv.finishLoadMore();
    }

    public void uncheckCandidate(OPUserModel userModel) {
        // Clears the check on each candidate whose id matches, then passes the current seat count
        // to the adapter before redrawing the whole list.
        for (int i = 0; i < candidates.size(); i++) {
            if (TextUtils.equals(userModel.getId(), candidates.get(i).getId())) {
                candidates.get(i).setIsCheck(false);
            }
        }
        guestAdapter.returnGuest(userModel, remainingSeats);
        guestAdapter.setItems(candidates);
    }
}

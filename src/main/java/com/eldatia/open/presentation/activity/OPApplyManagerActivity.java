/*
 * Loads the pending guest applications for the topic passed in the intent and lists them in a
 * RecyclerView adapter. When the host accepts an applicant through the adapter, respondToApply
 * sends the accept request, marks that user in the adapter and sets the result. Both requests show
 * a loading indicator first; a failure is handed to the base class's onError.
 */
package com.eldatia.open.presentation.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.eldatia.open.R;
import com.eldatia.open.data.model.OPDataModel;
import com.eldatia.open.data.model.OPTopicDetailModel;
import com.eldatia.open.data.model.OPUserModel;
import com.eldatia.open.network.OPTopicRequester;
import com.eldatia.open.network.body.OPGuestRequestBody;
import com.eldatia.open.network.component.OPCallback;
import com.eldatia.open.network.component.OPError;
import com.eldatia.open.presentation.adapters.OPApplyGuestAdapter;
import com.eldatia.open.presentation.view.OPIApplyView;
import com.eldatia.open.presentation.widget.OPDividerItemDecoration;

import java.util.List;

import retrofit.client.Response;

/**
 * Host's list of users who applied to join a topic; accepting one adds them as a guest and
 * reports RESULT_OK to the caller.
 */
public class OPApplyManagerActivity extends OPBaseActivity implements OPIApplyView {

    @Bind(R.id.toolbar)
    Toolbar toolbar;
    @Bind(R.id.apply_guest_rv)
    RecyclerView applyGuestRv;

    /**
     * Read once from the "topic_detail" extra; its id is used by both requests and its free seat
     * count sizes the adapter.
     */
    private OPTopicDetailModel topicDetail;
    private OPApplyGuestAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apply_manager);
        // Must come before initViews, since toolbar and applyGuestRv stay null until bound.
        ButterKnife.bind(this);

        initViews();
    }

    private void initViews() {
        setupToolbar(toolbar, "申请列表");

        // The starting intent must carry extras with a serialized OPTopicDetailModel under
        // "topic_detail"; getExtras returns null when there are none, and this line then throws.
        topicDetail = (OPTopicDetailModel) getIntent().getExtras().getSerializable("topic_detail");

        // The adapter stops accepting once the free seats are used up.
        adapter = new OPApplyGuestAdapter(this, topicDetail.getLeftPlace());
        applyGuestRv.setLayoutManager(new LinearLayoutManager(this));
        applyGuestRv.addItemDecoration(new OPDividerItemDecoration(this));
        applyGuestRv.setAdapter(adapter);

        // Starts the request right after the adapter is attached; the list stays empty until the
        // reply arrives.
        loadApplicants();
    }

    private void loadApplicants() {
        showLoading();
        OPTopicRequester.getTopicService().getGuestApplications(topicDetail.getId(), new OPCallback<OPDataModel<List<OPUserModel>>>() {
            @Override
            public void onResponse(OPDataModel<List<OPUserModel>> data, String responseJson) {
                dismissLoading();
                // The reply's applyGuests list replaces the adapter's items through
                // showApplicants.
                showApplicants(data.getApplyGuests());
            }

            @Override
            public void onError(OPError error) {
                OPApplyManagerActivity.this.onError(error);
            }
        });
    }

    /**
     * Called by the adapter's accept button with the applicant's user id.
     */
    public void respondToApply(final String userId) {
        showLoading();
        // The body carries only the accepted user's id; the topic id goes in the request itself.
        OPTopicRequester.getTopicService().acceptGuest(topicDetail.getId(), new OPGuestRequestBody(userId), new OPCallback<Response>() {
            @Override
            public void onResponse(Response response, String responseJson) {
                dismissLoading();
                // The adapter learns of the acceptance only after the server confirms it, so a
                // failed request leaves the list unchanged.
                adapter.setSelectedUserId(userId);
                // The topic screen refreshes its guests only when it gets RESULT_OK back.
                setResult(RESULT_OK);
                showMessage("已接受申请");
            }

            @Override
            public void onError(OPError error) {
                OPApplyManagerActivity.this.onError(error);
            }
        });
    }

    /**
     * Replaces the adapter's items as a whole rather than appending to them.
     */
    @Override
    public void showApplicants(List<OPUserModel> applicants) {
        adapter.setItems(applicants);
    }

    @Override
    public void showMessage(String message) {
        showToast(message);
    }
}

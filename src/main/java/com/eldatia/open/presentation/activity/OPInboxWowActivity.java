/*
 * Shows the wows received for one inbox entry. onCreate inflates the layout and binds the views,
 * then initViews reads the OPInboxModel passed in the intent, sets the toolbar title and list, and
 * asks the presenter for the first page. Pull-to-refresh and load-more both send the same topic id
 * back to the presenter. The presenter answers through showWows or appendWows, which replace or
 * extend the adapter's items and end the matching loading state. Tapping the title opens that
 * topic.
 */
package com.eldatia.open.presentation.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.eldatia.open.R;
import com.eldatia.open.data.model.OPInboxModel;
import com.eldatia.open.data.model.OPWowModel;
import com.eldatia.open.presentation.OPActivityManager;
import com.eldatia.open.presentation.adapters.OPWowAdapter;
import com.eldatia.open.presentation.presenter.OPInboxWowPresenter;
import com.eldatia.open.presentation.view.OPIInboxWowView;
import com.eldatia.open.presentation.widget.OPDividerItemDecoration;
import com.eldatia.open.presentation.widget.OPExRefreshView;
import com.eldatia.open.service.OPOnlineParameterManager;

import java.util.List;

public class OPInboxWowActivity extends OPBaseActivity implements OPIInboxWowView {

    @Bind(R.id.wow_rv)
    OPExRefreshView wowRv;
    @Bind(R.id.toolbar)
    Toolbar toolbar;
    @Bind(R.id.topic_title_tv)
    TextView titleTv;
    OPInboxWowPresenter presenter;
    OPInboxModel inboxModel;
    private OPWowAdapter wowAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_inbox_wow);

        // Must follow setContentView, since the binder looks the required views up in the inflated
        // layout.
        ButterKnife.bind(this);

        initViews();
    }

    private void initViews() {
        // Callers must put an OPInboxModel under the "inbox" key; the topic id used by every
        // presenter call and the title both come from it.
        inboxModel = (OPInboxModel)getIntent().getExtras().getSerializable("inbox");

        // The title is the fixed prefix, the count, a measure word and the server-configured wow
        // text; a count of 3 puts "3" between the prefix and the measure word.
        setupToolbar(toolbar, "你获得了" + inboxModel.getCount() + "个" + OPOnlineParameterManager.getWowText());

        titleTv.setText(inboxModel.getTitle());

        wowAdapter = new OPWowAdapter(this);

        // Created before the listeners are attached and before the first refresh below, both of
        // which call into it.
        presenter = new OPInboxWowPresenter(this);

        wowRv.addItemDecoration(new OPDividerItemDecoration(this));
        wowRv.setBackgroundResource(R.color.white);
        wowRv.setHeaderTextColor(getResources().getColor(R.color.black));
        wowRv.setAdapter(wowAdapter);
        wowRv.setCanLoadMore(true);
        wowRv.setRefreshListener(new OPExRefreshView.OPRefreshListener() {
            @Override
            public void onRefresh() {
                presenter.refresh(inboxModel.getTopicId());
            }
        });
        wowRv.setLoadMoreListener(new OPExRefreshView.OPLoadMoreListener() {
            @Override
            public void onLoadMore() {
                presenter.loadMore(inboxModel.getTopicId());
            }
        });

        // The first load goes through the refresh path, so its page arrives via showWows and
        // replaces whatever the adapter holds.
        presenter.refresh(inboxModel.getTopicId());
    }

    @OnClick(R.id.topic_title_tv)
    void toTopicActivity() {
        OPActivityManager.startTopicById(this, inboxModel.getTopicId());
    }

    @Override
    public void showWows(List<OPWowModel> wowModels) {
        wowAdapter.setItems(wowModels);
        // Ends the pull-to-refresh state that the refresh call started.
        wowRv.finishRefresh();
    }

    @Override
    public void appendWows(List<OPWowModel> wowModels) {
        wowAdapter.addItems(wowModels);
        // Ends the load-more state so the list can ask for the next page.
        wowRv.finishLoadMore();
    }
}

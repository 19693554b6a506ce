/*
 * Shows a grid of either a topic's events or its followers, chosen by the loadType extra. onCreate
 * binds the views and sets up a six-column grid with white dividers. It then reads the serialized
 * topic and load type from the intent and asks a presenter to load one of the two lists. The
 * presenter answers through showTopic or showCollectionUsers, which retitle the toolbar and
 * replace the adapter's items.
 */
package com.eldatia.open.presentation.activity;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.eldatia.open.R;
import com.eldatia.open.data.model.OPTopicDetailModel;
import com.eldatia.open.data.model.OPUserModel;
import com.eldatia.open.presentation.OPActivityManager;
import com.eldatia.open.presentation.adapters.OPCollectionWallAdapter;
import com.eldatia.open.presentation.presenter.OPCollectionWallPresenter;
import com.eldatia.open.presentation.view.OPICollectionWallView;
import com.eldatia.open.presentation.widget.OPDividerItemDecoration;
import com.eldatia.open.service.OPOnlineParameterManager;

import java.util.ArrayList;
import java.util.List;

public class OPCollectionWallActivity extends OPBaseActivity implements OPICollectionWallView {

    private static final int SPAN_COUNT = 6;
    private OPCollectionWallAdapter adapter;

    @Bind(R.id.toolbar)
    Toolbar toolbar;
    @Bind(R.id.collection_rv)
    RecyclerView collectionWallRv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collection_wall);
        ButterKnife.bind(this);
        initCollectionWall();
    }

    private void initCollectionWall() {
        // Starts with an empty title; the two show methods set the real one once data arrives.
        setupToolbar(toolbar, "");
        adapter = new OPCollectionWallAdapter(this);
        collectionWallRv.setLayoutManager(new GridLayoutManager(this, SPAN_COUNT));
        collectionWallRv.addItemDecoration(new OPDividerItemDecoration(this,
                getResources().getDrawable(R.drawable.divider_white_2dp)));
        collectionWallRv.setAdapter(adapter);
        // getExtras() must not be null; the topic is read from topic_detail and loadType defaults
        // to 0 when absent.
        OPTopicDetailModel topic = (OPTopicDetailModel) getIntent().getExtras()
                .getSerializable("topic_detail");
        int loadType = getIntent().getExtras().getInt("loadType");
        if (topic != null) {
            OPCollectionWallPresenter presenter =
                    new OPCollectionWallPresenter(this, topic.getId());
            // A loadType other than the two known constants, or a null topic, loads nothing and
            // the grid stays empty.
            switch (loadType) {
                case OPActivityManager.LOAD_TYPE_EVENTS:
                    presenter.loadTopicEvents(topic);
                    break;
                case OPActivityManager.LOAD_TYPE_USERS:
                    presenter.loadWallUsers();
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void showTopic(OPTopicDetailModel topic) {
        // The title is topic.getPvAsString() plus a fixed suffix; events are copied into a new
        // ArrayList before reaching the adapter.
        setupToolbar(toolbar, topic.getPvAsString() + "观众收看");
        adapter.setItems(new ArrayList(topic.getEvents()));
    }

    @Override
    public void showCollectionUsers(List<OPUserModel> users) {
        // For 12 users the title is "12", a fixed counter character, then the followed text from
        // the online parameters.
        setupToolbar(toolbar, users.size() + "人" + OPOnlineParameterManager.getFollowedText());
        adapter.setItems(new ArrayList(users));
    }
}

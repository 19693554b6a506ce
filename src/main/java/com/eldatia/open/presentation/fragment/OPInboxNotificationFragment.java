package com.eldatia.open.presentation.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.eldatia.open.R;
import com.eldatia.open.data.model.OPInboxModel;
import com.eldatia.open.data.model.OPTopicModel;
import com.eldatia.open.presentation.activity.OPInboxActivity;
import com.eldatia.open.presentation.adapters.OPInboxAdapter;
import com.eldatia.open.presentation.widget.OPDividerItemDecoration;
import com.eldatia.open.presentation.widget.OPExRefreshView;

import java.util.List;

/**
 * The inbox's notification page: the assistant chat row, the joined programs and the
 * notifications, with pull to refresh and paging through the activity's presenter.
 */
public class OPInboxNotificationFragment extends OPBaseFragment {

    /**
     * Read by OPInboxActivity for the chat row's unread count and last message; null until the
     * view is created.
     */
    public OPInboxAdapter inboxAdapter;
    OPExRefreshView inboxRv;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_inbox_notification, container, false);
        inboxRv = (OPExRefreshView) rootView.findViewById(R.id.inbox_rv);
        // The adapter casts its context to OPInboxActivity, so it gets the activity.
        inboxAdapter = new OPInboxAdapter(getActivity());
        inboxRv.addItemDecoration(new OPDividerItemDecoration(getActivity()));
        inboxRv.setAdapter(inboxAdapter);
        // Paging is on. The presenter's first page comes back through showInbox and later pages
        // through appendInbox.
        inboxRv.setCanLoadMore(true);
        // Both listeners reach the presenter through the host activity, so this fragment works
        // only inside OPInboxActivity.
        inboxRv.setRefreshListener(new OPExRefreshView.OPRefreshListener() {
            @Override
            public void onRefresh() {
                ((OPInboxActivity) getActivity()).presenter.refresh();
            }
        });
        inboxRv.setLoadMoreListener(new OPExRefreshView.OPLoadMoreListener() {
            @Override
            public void onLoadMore() {
                ((OPInboxActivity) getActivity()).presenter.loadMore();
            }
        });
        ((OPInboxActivity) getActivity()).presenter.refresh();
        return rootView;
    }

    /**
     * Replaces all rows and ends the pull-to-refresh. It needs the view to exist, since
     * inboxAdapter is null before onCreateView.
     */
    public void showInbox(List<OPInboxModel> inboxes, List<OPTopicModel> topics) {
        inboxAdapter.setData(inboxes, topics);
        inboxRv.finishRefresh();
    }

    /**
     * Appends a page and ends the load-more state.
     */
    public void appendInbox(List<OPInboxModel> inboxes) {
        inboxAdapter.addItems(inboxes);
        inboxRv.finishLoadMore();
    }
}

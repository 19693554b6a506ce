package com.eldatia.open.presentation.activity;

import com.eldatia.open.presentation.widget.OPExRefreshView;

class OPFeedActivity$2 implements OPExRefreshView.OPLoadMoreListener {
    final OPFeedActivity activity;

    OPFeedActivity$2(OPFeedActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadMore() {
        this.activity.presenter.loadMore();
    }
}

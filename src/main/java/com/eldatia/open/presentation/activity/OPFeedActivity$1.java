package com.eldatia.open.presentation.activity;

import com.eldatia.open.presentation.widget.OPExRefreshView;

class OPFeedActivity$1 implements OPExRefreshView.OPRefreshListener {
    final OPFeedActivity activity;

    OPFeedActivity$1(OPFeedActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        this.activity.presenter.refresh();
    }
}

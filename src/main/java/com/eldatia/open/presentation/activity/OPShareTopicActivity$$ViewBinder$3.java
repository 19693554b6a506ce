package com.eldatia.open.presentation.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Sends clicks on the Weibo share view to onClick, with debouncing against rapid repeats.
 */
class OPShareTopicActivity$$ViewBinder$3 extends DebouncingOnClickListener {
    final /* synthetic */ OPShareTopicActivity$$ViewBinder this$0;
    final /* synthetic */ OPShareTopicActivity val$target;

    OPShareTopicActivity$$ViewBinder$3(OPShareTopicActivity$$ViewBinder this$0, OPShareTopicActivity val$target) {
        this.this$0 = this$0;
        this.val$target = val$target;
    }

    @Override
    public void doClick(View view) {
        this.val$target.onClick(view);
    }
}

package com.eldatia.open.presentation.activity;

import android.view.View;

import com.eldatia.open.common.utils.OPAnalyticUtil;
import com.eldatia.open.service.OPShareClient;

/**
 * Logs the share-rank event, then opens the share panel for the topic being shown.
 */
class OPSpeakerActivity$1 implements View.OnClickListener {
    final /* synthetic */ OPSpeakerActivity this$0;

    OPSpeakerActivity$1(OPSpeakerActivity this$0) {
        this.this$0 = this$0;
    }

    @Override
    public void onClick(View v) {
        OPAnalyticUtil.reportAction(this.this$0.getContext(), "topic_share_rank");
        OPShareClient client = new OPShareClient(this.this$0);
        client.setShareType(OPShareClient.SHARE_TYPE.TOPIC).setTopicDetail(this.this$0.topicDetail).show();
    }
}

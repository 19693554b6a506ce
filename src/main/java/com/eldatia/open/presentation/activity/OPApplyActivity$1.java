package com.eldatia.open.presentation.activity;

import com.eldatia.open.data.db.OPTopicSession;
import com.eldatia.open.network.component.OPCallback;
import com.eldatia.open.network.component.OPError;

import retrofit.client.Response;

class OPApplyActivity$1 extends OPCallback<Response> {
    final OPApplyActivity activity;

    OPApplyActivity$1(OPApplyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Response topic, String msg) {
        OPTopicSession.recordApply(this.activity.topicId);
        this.activity.dismissLoading();
        this.activity.setResult(-1);
        this.activity.finish();
    }

    @Override
    public void onError(OPError err) {
        this.activity.onError(err);
    }
}

package com.eldatia.open.presentation.activity;

import com.eldatia.open.network.component.OPCallback;
import com.eldatia.open.network.component.OPError;

import retrofit.client.Response;

/**
 * Callback for the declaration update; it only reports the outcome, since the local model was
 * changed before the request.
 */
class OPSpeakerActivity$3 extends OPCallback<Response> {
    final /* synthetic */ OPSpeakerActivity this$0;

    OPSpeakerActivity$3(OPSpeakerActivity this$0) {
        this.this$0 = this$0;
    }

    @Override
    public void onResponse(Response response, String flag) {
        this.this$0.showToast("编辑成功");
    }

    @Override
    public void onError(OPError error) {
        // An error is reported through the activity, and a failure toast is shown as well.
        this.this$0.onError(error);
        this.this$0.showToast("操作失败");
    }
}

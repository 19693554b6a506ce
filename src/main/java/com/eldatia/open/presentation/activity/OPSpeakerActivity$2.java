package com.eldatia.open.presentation.activity;

import com.eldatia.open.network.component.OPCallback;
import com.eldatia.open.network.component.OPError;

import retrofit.client.Response;

/**
 * Callback for the speaker application; a success changes nothing, because the list was already
 * updated.
 */
class OPSpeakerActivity$2 extends OPCallback<Response> {
    final /* synthetic */ OPSpeakerActivity this$0;

    OPSpeakerActivity$2(OPSpeakerActivity this$0) {
        this.this$0 = this$0;
    }

    @Override
    public void onResponse(Response response, String flag) {
    }

    @Override
    public void onError(OPError error) {
        this.this$0.onError(error);
    }
}

package com.eldatia.open.presentation.activity;

import com.eldatia.open.common.utils.OPQRCodeUtil;
import com.eldatia.open.data.model.OPURLModel;
import com.eldatia.open.network.component.OPCallback;
import com.eldatia.open.network.component.OPError;

/**
 * Callback for the short-URL request, which draws the QR code at the square pixel size captured
 * when the request was made.
 */
class OPShareTopicActivity$1 extends OPCallback<OPURLModel> {
    final /* synthetic */ OPShareTopicActivity this$0;
    final /* synthetic */ int val$size;

    OPShareTopicActivity$1(OPShareTopicActivity this$0, int val$size) {
        this.this$0 = this$0;
        this.val$size = val$size;
    }

    @Override
    public void onResponse(OPURLModel OPURLModel, String flag) {
        // Encodes the short URL returned by the service.
        this.this$0.qrcodeIv.setImageBitmap(OPQRCodeUtil.createQRCode(OPURLModel.urlShort, this.val$size, this.val$size));
    }

    @Override
    public void onError(OPError error) {
        // On failure, the full topic share URL is encoded instead, so a QR code is drawn either
        // way.
        this.this$0.qrcodeIv.setImageBitmap(OPQRCodeUtil.createQRCode(this.this$0.topic.getShareTopicURL(), this.val$size, this.val$size));
    }
}

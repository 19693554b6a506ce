/*
 * Saves edits to a topic and, when an image file is given, uploads it afterwards as the topic's
 * image. The upload starts only from the update's success callback, so an image is never sent for
 * a failed update. Loading is shown once at the start of the update and dismissed on whichever
 * step finishes last.
 */
package com.eldatia.open.presentation.presenter;

import com.eldatia.open.data.model.OPBaseTopicModel;
import com.eldatia.open.network.OPTopicRequester;
import com.eldatia.open.network.body.OPTopicRequestBody;
import com.eldatia.open.network.component.OPCallback;
import com.eldatia.open.network.component.OPError;
import com.eldatia.open.presentation.view.OPITopicInfoView;

import java.io.File;

import retrofit.client.Response;
import retrofit.mime.TypedFile;

public class OPTopicInfoPresenter {
    OPITopicInfoView view;

    public OPTopicInfoPresenter(OPITopicInfoView topicInfoView) {
        this.view = topicInfoView;
    }

    public void updateTopic(final String topicId, OPTopicRequestBody requestBody, final File majorImageFile) {
        view.showLoading();
        OPTopicRequester.getTopicService().updateTopic(topicId, requestBody, new OPCallback<Response>() {
            @Override
            public void onResponse(Response data, String url) {
                if (majorImageFile != null) {
                    // Loading stays up through the upload; the upload's success callback dismisses
                    // it.
                    uploadTopicImage(topicId, majorImageFile);
                } else {
                    // With no image, loading is dismissed before refreshInfo.
                    view.dismissLoading();
                    view.refreshInfo();
                }
            }

            @Override
            public void onError(OPError error) {
                view.onError(error);
            }
        });
    }

    /**
     * Public but does not show loading itself; it sends the file as a TypedFile with type
     * image/jpg.
     */
    public void uploadTopicImage(final String topicId, File majorImageFile) {
        OPTopicRequester.getTopicService().uploadTopicImage(topicId, new TypedFile("image/jpg", majorImageFile), new OPCallback<OPBaseTopicModel>() {

            @Override
            public void onResponse(OPBaseTopicModel data, String url) {
                // Here the view refreshes before loading is dismissed, the reverse of the order
                // used for an update without an image.
                view.refreshInfo();
                view.dismissLoading();
            }

            @Override
            public void onError(OPError error) {
                view.onError(error);
            }
        });
    }
}

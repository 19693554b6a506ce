/*
 * Loads the replies of one program comment and posts new replies, forwarding results and errors to
 * the view.
 */
package com.eldatia.open.presentation.presenter;

import com.eldatia.open.data.model.OPCommentModel;
import com.eldatia.open.network.OPActionRequester;
import com.eldatia.open.network.OPTopicRequester;
import com.eldatia.open.network.body.OPCommentRequestBody;
import com.eldatia.open.network.component.OPCallback;
import com.eldatia.open.network.component.OPError;
import com.eldatia.open.presentation.view.OPIProgramCommentRepliesView;

import java.util.Collections;

public class OPProgramCommentRepliesPresenter {

    OPIProgramCommentRepliesView view;

    public OPProgramCommentRepliesPresenter(OPIProgramCommentRepliesView view) {
        this.view = view;
    }

    public void loadReplies(String topicId,String commentId) {
        OPTopicRequester.getTopicService().getProgramCommentReplies(topicId,commentId, new OPCallback<OPCommentModel>() {
            @Override
            public void onResponse(OPCommentModel opCommentModel, String url) {
                // Reverses the replies in place, so the model handed to showReply carries them in
                // the opposite order from the response.
                Collections.reverse(opCommentModel.replies);
                view.showReply(opCommentModel);
            }

            @Override
            public void onError(OPError error) {
                view.onError(error);
            }
        });
    }

    public void postReply(String topicId,OPCommentRequestBody body) {
        // The service takes the body first and the topic id second, the reverse of this method's
        // parameters; the returned comment is not passed on, and the view only gets a signal.
        OPActionRequester.getActionService().postProgramComment(body,topicId, new OPCallback<OPCommentModel>() {
            @Override
            public void onResponse(OPCommentModel opCommentModel, String url) {
                // After posting, the replies are loaded again with the new one.
                view.onReplyPosted();
            }

            @Override
            public void onError(OPError error) {
                view.onError(error);
            }
        });
    }
}

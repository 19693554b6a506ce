package com.eldatia.open.presentation.view;

import com.eldatia.open.data.model.OPCommentModel;

/**
 * View for one comment with its replies, told when a reply has been posted.
 */
public interface OPIProgramCommentRepliesView extends OPIBaseView {

    void showReply(OPCommentModel replies);
    void onReplyPosted();
}

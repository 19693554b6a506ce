package com.eldatia.open.presentation.view;

import com.eldatia.open.data.model.OPCommentModel;

/**
 * View for one comment with its replies, or an empty state.
 */
public interface OPIProgramCommentRepliesView extends OPIBaseView {

    void showReply(OPCommentModel replies);
    void showEmptyReplies();
}

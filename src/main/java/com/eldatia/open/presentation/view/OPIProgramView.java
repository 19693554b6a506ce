package com.eldatia.open.presentation.view;

import com.eldatia.open.data.model.OPCommentModel;
import com.eldatia.open.data.model.OPProgramModel;
import com.eldatia.open.data.model.OPTopicDetailModel;

import java.util.List;

/**
 * View for a program with its topics and comments, each with show and append forms, told when a
 * comment has been posted.
 */
public interface OPIProgramView extends OPIBaseView {
    public void showTopics(List<OPTopicDetailModel> topics);
    public void appendTopics(List<OPTopicDetailModel> topics);
    public void showProgram(OPProgramModel program);
    public void onCommentPosted();
    public void showComments(List<OPCommentModel> comments);
    public void appendComments(List<OPCommentModel> comments);
}

/*
 * Topic screen contract: statements are shown alone or with the topic at a position, comments and
 * wows are shown with the topic and later appended, and the topic itself is shown as detail,
 * header, counts or an update. It also shows a joined dialog, learns of a posted comment and hides
 * an empty state.
 */
package com.eldatia.open.presentation.view;

import com.eldatia.open.data.model.OPCommentModel;
import com.eldatia.open.data.model.OPStatementModel;
import com.eldatia.open.data.model.OPTopicDetailModel;
import com.eldatia.open.data.model.OPWowModel;

import java.util.List;

public interface OPITopicView extends OPIBaseView {

    void showStatements(List<OPStatementModel> statements);

    void showStatementsAt(List<OPStatementModel> statements, OPTopicDetailModel topic, int position);

    void showComments(List<OPCommentModel> comments, OPTopicDetailModel topic);

    void appendComments(List<OPCommentModel> comments);

    void showWows(List<OPWowModel> wows, OPTopicDetailModel topic);

    void appendWows(List<OPWowModel> wows);

    void showTopicDetail(OPTopicDetailModel topic);

    void showTopicHeader(OPTopicDetailModel topic);

    void showTopicCounts(OPTopicDetailModel topic);

    void showTopicUpdate(OPTopicDetailModel topic);

    void showJoinedDialog();

    void onCommentPosted();

    void hideEmptyState();

}

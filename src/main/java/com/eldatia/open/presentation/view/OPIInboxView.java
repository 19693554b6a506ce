package com.eldatia.open.presentation.view;

import com.eldatia.open.data.model.OPInboxModel;
import com.eldatia.open.data.model.OPTopicModel;

import java.util.List;

/**
 * View for the inbox, optionally with ongoing topics and their total count passed separately.
 */
public interface OPIInboxView extends OPIBaseView {

    void showInbox(List<OPInboxModel> inboxes);

    void showInboxWithTopics(List<OPInboxModel> inboxes, List<OPTopicModel> onGoingTopics, int onGoingTopicCount);

}

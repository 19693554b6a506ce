package com.eldatia.open.presentation.view;

import com.eldatia.open.data.model.OPInboxModel;
import com.eldatia.open.data.model.OPTopicModel;

import java.util.List;

/**
 * View for the inbox; the first page also brings the joined topics and the unread count.
 */
public interface OPIInboxView extends OPIBaseView {

    void showInbox(List<OPInboxModel> inboxes);

    void showInboxWithTopics(List<OPInboxModel> inboxes, List<OPTopicModel> joinedTopics, int unreadCount);

}

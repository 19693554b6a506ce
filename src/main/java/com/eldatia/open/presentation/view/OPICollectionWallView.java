/*
 * Screen contract for a collection wall, showing one topic's details and a list of users.
 */
package com.eldatia.open.presentation.view;

import com.eldatia.open.data.model.OPTopicDetailModel;
import com.eldatia.open.data.model.OPUserModel;

import java.util.List;

public interface OPICollectionWallView extends OPIBaseView {
    void showTopic(OPTopicDetailModel topic);
    void showCollectionUsers(List<OPUserModel> users);
}

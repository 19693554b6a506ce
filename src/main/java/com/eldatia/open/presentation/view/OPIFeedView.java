/*
 * Feed screen contract: show or append feeds at a position, show recruits or an empty state, and
 * set an unread total.
 */
package com.eldatia.open.presentation.view;

import com.eldatia.open.data.model.OPFeedModel;
import com.eldatia.open.data.model.OPRecruitModel;

import java.util.List;

public interface OPIFeedView extends OPIBaseView {

    void showFeeds(List<OPFeedModel> feeds);

    void appendFeeds(List<OPFeedModel> feeds, int position);

    void showRecruits(List<OPRecruitModel> recruits);

    void showEmptyFeeds();

    void setUnreadCount(int total);

}

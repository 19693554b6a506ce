package com.eldatia.open.presentation.view;

import com.eldatia.open.data.model.OPFeedModel;
import com.eldatia.open.data.model.OPProfileModel;
import com.eldatia.open.data.model.OPUserModel;

import java.util.List;

/**
 * View for a profile page; updateProfile refreshes a profile already shown, and a block or unblock
 * is reported on its own.
 */
public interface OPIProfileView extends OPIBaseView {

    void showProfile(OPProfileModel profile);

    void showUserBlocked();

    void showProfileFeeds(List<OPFeedModel> feeds);

    void showUserUnblocked();

    void showFollowers(List<OPUserModel> follows);

    void updateProfile(OPProfileModel profile);

}

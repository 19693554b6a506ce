/*
 * Screen contract that shows a list of users passed as follows.
 */
package com.eldatia.open.presentation.view;

import com.eldatia.open.data.model.OPUserModel;

import java.util.List;

public interface OPIFollowView extends OPIBaseView {
    void showFollows(List<OPUserModel> follows);
}

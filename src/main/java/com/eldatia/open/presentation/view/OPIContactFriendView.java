/*
 * Screen contract for contact friends: shows the matched users or an empty state.
 */
package com.eldatia.open.presentation.view;

import com.eldatia.open.data.model.OPUserModel;

import java.util.List;

public interface OPIContactFriendView extends OPIBaseView {

    void showEmptyContacts();

    void showContacts(List<OPUserModel> contacts);
}

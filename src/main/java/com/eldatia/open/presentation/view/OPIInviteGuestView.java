package com.eldatia.open.presentation.view;

import com.eldatia.open.data.model.OPUserModel;

import java.util.List;

/**
 * View for choosing guests: a first page, further pages, and the end once they are invited.
 */
public interface OPIInviteGuestView extends OPIBaseView {

    void showGuests(List<OPUserModel> guests);

    void onGuestsInvited();

    void appendGuests(List<OPUserModel> guests);

}

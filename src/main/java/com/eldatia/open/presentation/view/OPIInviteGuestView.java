package com.eldatia.open.presentation.view;

import com.eldatia.open.data.model.OPUserModel;

import java.util.List;

/**
 * View for choosing guests, with empty and selected states.
 */
public interface OPIInviteGuestView extends OPIBaseView {

    void showGuests(List<OPUserModel> guests);

    void showEmptyGuests();

    void showSelectedGuests(List<OPUserModel> guests);

}

/*
 * Screen contract for a program's guest users, shown as a first list or appended.
 */
package com.eldatia.open.presentation.view;

import com.eldatia.open.data.model.OPUserModel;

import java.util.List;

public interface OPIProgramGuestView extends OPIBaseView {
    void showGuests(List<OPUserModel> guests);

    void appendGuests(List<OPUserModel> guests);
}

/*
 * Screen contract that shows a single invitation model.
 */
package com.eldatia.open.presentation.view;

import com.eldatia.open.data.model.OPInvitationModel;

public interface OPIInvitationView extends OPIBaseView {

    void showInvitation(OPInvitationModel invitation);
}

/*
 * Requests the invitation card from the auth service and passes it to the view, or passes the
 * error to view.onError. It keeps no state and does no paging.
 */
package com.eldatia.open.presentation.presenter;

import com.eldatia.open.data.model.OPInvitationModel;
import com.eldatia.open.network.OPAuthRequester;
import com.eldatia.open.network.component.OPCallback;
import com.eldatia.open.network.component.OPError;
import com.eldatia.open.presentation.view.OPIInvitationView;

public class OPInvitationPresenter {
    OPIInvitationView view;

    public OPInvitationPresenter(OPIInvitationView view) {
        this.view = view;
    }

    /**
     * Every call sends a fresh request, and nothing is cached between calls.
     */
    public void fetchInvitation() {
        OPAuthRequester.getAuthService()
                .getInvitationCard(new OPCallback<OPInvitationModel>() {
                    @Override
                    public void onResponse(OPInvitationModel data, String rawString) {
                        view.showInvitation(data);
                    }

                    @Override
                    public void onError(OPError error) {
                        view.onError(error);
                    }
                });
    }
}

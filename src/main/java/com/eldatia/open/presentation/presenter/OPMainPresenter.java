/*
 * Fetches the unread inbox count for the user whose id is read from the session and passes the
 * total count to the view's selectTab, or the error to view.onError.
 */
package com.eldatia.open.presentation.presenter;

import com.eldatia.open.data.db.OPUserSession;
import com.eldatia.open.data.model.OPDataModel;
import com.eldatia.open.network.OPUserRequester;
import com.eldatia.open.network.component.OPCallback;
import com.eldatia.open.network.component.OPError;
import com.eldatia.open.presentation.view.OPIMainView;

import java.util.HashMap;

public class OPMainPresenter {
    OPIMainView view;



    public OPMainPresenter(OPIMainView view) {
        this.view = view;
    }


    public void loadTotalCount () {
        // Sent empty, so the request carries no extra query parameters.
        HashMap<String, Object> query_params = new HashMap<>();
        OPUserRequester.getUserService().getUnreadInboxCount(OPUserSession.getUserId(), query_params, new OPCallback<OPDataModel>() {
            @Override
            public void onResponse(OPDataModel resourceModel, String url) {
                view.selectTab(resourceModel.getTotalCount());
            }

            @Override
            public void onError(OPError error) {
                view.onError(error);
            }
        });
    }
}

/*
 * Pages through the guests of one program whose id is fixed at construction. loadGuests fetches
 * the first page and replaces the view's list, while loadMoreGuests follows the stored next-page
 * link and appends to it. Both share fetchGuests and the nextPage field, so loadMoreGuests does
 * nothing until a response has set a link.
 */
package com.eldatia.open.presentation.presenter;

import com.eldatia.open.common.utils.OPStringUtils;
import com.eldatia.open.common.utils.logger.OPLogger;
import com.eldatia.open.data.model.OPDataModel;
import com.eldatia.open.data.model.OPUserModel;
import com.eldatia.open.network.OPTopicRequester;
import com.eldatia.open.network.component.OPCallback;
import com.eldatia.open.network.component.OPError;
import com.eldatia.open.presentation.view.OPIProgramGuestView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OPProgramGuestPresenter {
    OPIProgramGuestView view;
    String nextPage;
    private String programId;

    public OPProgramGuestPresenter(OPIProgramGuestView view,String pid) {
        this.view = view;
        programId = pid;
    }

    public void loadGuests() {
        // 4098: first page
        fetchGuests(4098);
    }

    public void loadMoreGuests() {
        // 4099: next page
        fetchGuests(4099);
    }

    private void fetchGuests(final int requestType) {
        Map<String, Object> query_params = new HashMap<>();
        // The first page sends an empty parameter map; later pages send only what parses out of
        // nextPage.
        if(requestType == 4098) {
            view.showLoading();
        } else {
            if (nextPage == null) {
                OPLogger.log("no next page");
                return;
            }
            query_params = OPStringUtils.parseQueryParams(nextPage);
        }
        OPTopicRequester.getTopicService().getProgramGuests(programId, query_params,new OPCallback<OPDataModel<List<OPUserModel>>>() {
            @Override
            public void onResponse(OPDataModel<List<OPUserModel>> listOPDataModel, String url) {
                if (requestType == 4098) {
                    view.showGuests(listOPDataModel.getData());
                } else {
                    view.appendGuests(listOPDataModel.getData());
                }
                // nextPage takes getNext as it is, so a null next link also ends paging.
                if (listOPDataModel.getPaging() != null) {
                    nextPage = listOPDataModel.getPaging().getNext();
                } else {
                    nextPage = null;
                }
                // Runs for appended pages too, though only the first page showed the indicator; on
                // error the indicator stays up.
                view.dismissLoading();
            }

            @Override
            public void onError(OPError error) {
                view.onError(error);
            }
        });
    }
}

/*
 * Loads pages of programs from the topic service for the explore view. refresh shows a loading
 * state, replaces the list and saves the recruit count in OPTopicSession. loadMore appends the
 * next page, using the cursor that the previous response left in nextPage. A loadMore call only
 * sends a request after a response that carried paging.
 */
package com.eldatia.open.presentation.presenter;

import com.eldatia.open.common.utils.OPStringUtils;
import com.eldatia.open.common.utils.logger.OPLogger;
import com.eldatia.open.data.db.OPTopicSession;
import com.eldatia.open.data.model.OPDataModel;
import com.eldatia.open.data.model.OPProgramModel;
import com.eldatia.open.network.OPTopicRequester;
import com.eldatia.open.network.component.OPCallback;
import com.eldatia.open.network.component.OPError;
import com.eldatia.open.presentation.view.OPIExploreView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OPExplorePresenter {
    OPIExploreView view;
    /**
     * Holds the paging link from the last response and is parsed into the query params for
     * loadMore. It becomes null when a response has no paging, and loadMore then returns without a
     * request.
     */
    String nextPage;

    public OPExplorePresenter(OPIExploreView view) {
        this.view = view;
    }

    public void refresh() {
        this.fetchPrograms(4098);
    }

    public void loadMore() {
        this.fetchPrograms(4099);
    }

    /**
     * fetch programs, load up and load down use this method
     * connect with network
     *
     * @param action 4098 to load up, 4099 to load down
     */
    private void fetchPrograms(final int action) {
        Map<String, Object> params = new HashMap<>();
        // Any action other than 4098 is handled as load more.
        if (action == 4098) {
            view.showLoading();
        } else {
            if (nextPage != null) {
                // On load more, the server's next link supplies the whole parameter set, and no
                // other params are added.
                params = OPStringUtils.parseQueryParams(nextPage);
            } else {
                OPLogger.log("no next page");
                return;
            }
        }

        OPTopicRequester.getTopicService()
                .getPrograms(params, new OPCallback<OPDataModel<List<OPProgramModel>>>() {
                    @Override
                    public void onResponse(OPDataModel<List<OPProgramModel>> data,
                                           String rawString) {
                        // Runs for every page before the view is updated, and does no work on the
                        // list.
                        showPrograms(data.getData());
                        if (action == 4098) {
                            view.showPrograms(data.getData());
                            //save recruit count
                            OPTopicSession.setRecruitCount(data.getRecruitsCount());
                        } else {
                            view.appendPrograms(data.getData());
                        }
                        // Dismissed after both refresh and load more, although only refresh showed
                        // the loading state.
                        view.dismissLoading();

                        // A response without paging clears the cursor, which ends load more until
                        // the next refresh.
                        if (data.getPaging() != null) {
                            nextPage = data.getPaging().getNext();
                        } else {
                            nextPage = null;
                        }
                    }

                    @Override
                    public void onError(OPError error) {
                        view.onError(error);
                    }
                });
    }

    private void showPrograms(List<OPProgramModel> modelList) {
        // programs need no preprocessing
    }
}

/*
 * Refreshes the per-user data held in local sessions by sending three independent requests for the
 * user id in OPUserSession: followed topics, profile and linked account. Topic ids are recorded
 * one at a time through OPTopicSession.recordSubscribe, and the other two results go to
 * OPUserSession. The calls are not chained, so their results may arrive in any order. Each error
 * callback is empty, which leaves the previously stored value untouched.
 */
package com.eldatia.open.service;

import android.app.IntentService;
import android.content.Intent;

import com.eldatia.open.data.db.OPTopicSession;
import com.eldatia.open.data.db.OPUserSession;
import com.eldatia.open.data.model.OPDataModel;
import com.eldatia.open.data.model.OPFeedModel;
import com.eldatia.open.data.model.OPAccountModel;
import com.eldatia.open.data.model.OPProfileModel;
import com.eldatia.open.network.OPTopicRequester;
import com.eldatia.open.network.OPUserRequester;
import com.eldatia.open.network.component.OPCallback;
import com.eldatia.open.network.component.OPError;

import java.util.List;

public class OPSyncService extends IntentService {

    public OPSyncService(String name) {
        super(name);
    }

    public OPSyncService() {
        // IntentService uses this name for its worker thread; the platform needs this no-argument
        // constructor to start the service.
        super("syncService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        OPTopicRequester.getTopicService().getFollowedTopics(OPUserSession.getUserId(),
                new OPCallback<OPDataModel<List<OPFeedModel>>>() {
                    @Override
                    public void onResponse(OPDataModel<List<OPFeedModel>> response, String message) {
                        // Ids are recorded one call per topic, in list order. This method only
                        // adds records and never clears earlier ones.
                        for (int i = 0; i < response.getData().size(); i++) {
                            OPTopicSession.recordSubscribe(response.getData().get(i).getId());
                        }
                    }

                    @Override
                    public void onError(OPError error) {
                    }
                });
        // The profile and account results are passed straight to OPUserSession for storage as they
        // arrive.
        OPUserRequester.getUserService().getUserProfile(OPUserSession.getUserId(), new OPCallback<OPProfileModel>() {
            @Override
            public void onResponse(OPProfileModel response, String message) {
                OPUserSession.saveProfile(response);
            }

            @Override
            public void onError(OPError error) {
            }
        });
        OPUserRequester.getUserService().getAccount(new OPCallback<OPAccountModel>() {
            @Override
            public void onResponse(OPAccountModel response, String message) {
                OPUserSession.saveSnsAccount(response);
            }

            @Override
            public void onError(OPError error) {
            }
        });
    }
}

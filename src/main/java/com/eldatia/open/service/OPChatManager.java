/*
 * A singleton that connects the RongIM client with a chat token. The token comes from the user
 * session, or from the auth service when none is stored or the server rejects it. connect goes
 * either to connectRong or to fetchChatToken, which stores the new token and then calls
 * connectRong. The field retryCount counts token fetches since the last successful connection. A
 * rejected token schedules another fetch only while that count is below five, so at most five
 * fetches follow one another between successes.
 */
package com.eldatia.open.service;

import android.os.Handler;

import com.eldatia.open.OPApp;
import com.eldatia.open.common.utils.logger.OPLogger;
import com.eldatia.open.data.db.OPUserSession;
import com.eldatia.open.data.model.OPAccountModel;
import com.eldatia.open.network.OPAuthRequester;
import com.eldatia.open.network.component.OPCallback;
import com.eldatia.open.network.component.OPError;
import com.tencent.bugly.crashreport.CrashReport;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.UserInfo;

public class OPChatManager {

    /**
     * Created on the first getInstance call and reused afterwards.
     */
    private static OPChatManager instance;
    int retryCount = 0;

    public static OPChatManager getInstance() {
        if (instance == null) {
            instance = new OPChatManager();
        }
        return instance;
    }

    public void connect() {
        if (OPUserSession.getChatToken() != null) {
            connectRong(OPUserSession.getChatToken());
        } else {
            fetchChatToken();
        }
    }

    final void connectRong(final String token) {
        // only connect from the main application process
        if (OPApp.getContext().getApplicationInfo().packageName.equals(OPApp.getCurrentProcessName())) {
            RongIM.connect(token, new RongIMClient.ConnectCallback() {
                @Override
                public void onSuccess(Object o) {
                    setupCurrentUser((String) o);
                }

                @Override
                public void onTokenIncorrect() {
                    OPLogger.log("RongCloudConnect--onTokenIncorrect");
                    if (retryCount < 5) {
                        // The Handler binds to the looper of the current thread and runs the
                        // refetch one second later.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                fetchChatToken();
                            }
                        }, 1000);
                    }
                }

                public void setupCurrentUser(String o) {
                    OPLogger.log("RongCloudConnect--onSuccess" + o);
                    // Reset so that a later token rejection again allows five fetches.
                    retryCount = 0;
                    if (RongIM.getInstance() != null) {
                        OPAccountModel accountSession = OPUserSession.getSnsAccount();
                        // The current user's info comes from the stored account: its id, nickname
                        // and small non-WebP avatar URI.
                        UserInfo userInfo = new UserInfo(accountSession.getId(), accountSession.getNickname(),
                                accountSession.getAvatar().getImageSmallUriNoWebp());
                        RongIM.getInstance().setCurrentUserInfo(userInfo);
                        RongIM.getInstance().setMessageAttachedUserInfo(true);
                    }
                }

                @Override
                public void onError(RongIMClient.ErrorCode e) {
                    // Connection errors are reported to CrashReport and logged, with no retry.
                    CrashReport.postCatchedException(
                            new Exception("RongCloudConnectError" + e)
                    );
                    OPLogger.log("RongCloudConnect--onError" + e);
                }
            });
        }
    }

    final void fetchChatToken() {
        // Counted before the request, so fetches that fail still count toward the limit of five.
        retryCount++;
        OPAuthRequester.getAuthService().getChatToken(OPUserSession.getUserId(), new OPCallback<OPAccountModel>() {
            @Override
            public void onResponse(OPAccountModel data, String message) {
                String token = data.getChatToken();
                // Stored so the next connect call reuses the token instead of fetching it again.
                OPUserSession.setChatToken(token);
                OPLogger.log("RongCloudToken-->received");
                connectRong(token);
            }

            @Override
            public void onError(OPError error) {

            }
        });
    }
}

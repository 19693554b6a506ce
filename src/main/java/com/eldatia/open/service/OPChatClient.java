/*
 * Keeps the app connected to the RongCloud IM server with a chat token held in the user session,
 * and fetches a new token from the auth service when none is cached or the server rejects one.
 * connect picks the path. fetchChatToken stores the fetched token and then calls connectWithToken,
 * and a rejected token sends control back to fetchChatToken. retryCount is shared by both paths
 * and caps how often a rejection triggers a refetch.
 */
package com.eldatia.open.service;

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

public class OPChatClient {
    private static OPChatClient instance;

    /**
     * Created lazily on the first call, and later calls return the same instance, so retryCount
     * lasts as long as the process.
     */
    public static OPChatClient getInstance() {
        if (instance == null) {
            instance = new OPChatClient();
        }
        return instance;
    }

    public void connect() {
        if (OPUserSession.getChatToken() != null) {
            connectWithToken(OPUserSession.getChatToken());
        } else {
            fetchChatToken();
        }
    }

    /**
     * Counts token fetches since the last successful connect. onTokenIncorrect refetches only
     * while it is below 5, and onSuccess resets it to 0.
     */
    int retryCount = 0;

    final void connectWithToken(String chatToken) {
        // 开启融云：连接融云服务器
        String packageName = OPApp.getContext().getApplicationInfo().packageName;
        String currentProcessName = OPApp.getCurrentProcessName();
        // Connects only in the app's main process, whose name equals the package name; in any
        // other process the call does nothing.
        if (packageName.equals(currentProcessName)) {
            RongIM.connect(chatToken, new RongIMClient.ConnectCallback() {
                @Override
                public void onTokenIncorrect() {
                    OPLogger.log("RongCloudConnect--onTokenIncorrect");
                    if (retryCount < 5) {
                        fetchChatToken();
                    }
                }

                @Override
                public void onSuccess(String userId) {
                    OPLogger.log("RongCloudConnect--onSuccess" + userId);
                    OPChatClient.this.retryCount = 0;
                    // Publishes the session user's id, nickname and small avatar as the current
                    // user, and attaches that info to outgoing messages.
                    if (RongIM.getInstance() != null) {
                        RongIM.getInstance().setCurrentUserInfo(new UserInfo(
                                OPUserSession.getUserId(),
                                OPUserSession.getNickname(), // 用户显示名
                                OPUserSession.getAvatar().getImageSmallUriNoWebp()));
                        RongIM.getInstance().setMessageAttachedUserInfo(true);
                    }
                }

                @Override
                public void onError(RongIMClient.ErrorCode errorCode) {
                    CrashReport.postCatchedException(new Exception("RongCloudConnectError" + errorCode));
                    OPLogger.log("RongCloudConnect--onError" + errorCode);
                }
            });
        }
    }

    final void fetchChatToken() {
        // Incremented before the request, so the loop stops after five fetches in a row: the fifth
        // fetch leaves retryCount at 5, and the next rejection fails the check in onTokenIncorrect
        // and does nothing.
        ++retryCount;
        OPAuthRequester.getAuthService().getChatToken(OPUserSession.getUserId(), new OPCallback<OPAccountModel>() {
            @Override
            public void onResponse(OPAccountModel response, String message) {
                String token = response.getChatToken();
                // Cached before connecting so a later connect reuses it instead of fetching again.
                OPUserSession.setChatToken(token);
                OPLogger.log("RongCloudToken-->" + token);
                connectWithToken(token);
            }

            @Override
            public void onError(OPError e) {

            }
        });
    }
}

// Stand-in for the Umeng push SDK (com.umeng.message), which is not served: what to do when the
// user opens a push notification. The app subclasses it; this base does nothing.
package com.umeng.message;

import android.content.Context;

import com.umeng.message.entity.UMessage;

public class UmengNotificationClickHandler {

    public void dealWithCustomAction(Context context, UMessage msg) {
    }
}

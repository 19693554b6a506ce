// Stand-in for the Umeng push SDK (com.umeng.message), which is not served: what to do when a push
// message arrives while the app runs. The app subclasses it; this base does nothing.
package com.umeng.message;

import android.content.Context;

import com.umeng.message.entity.UMessage;

public class UmengMessageHandler {

    public void dealWithCustomMessage(Context context, UMessage msg) {
    }
}

// Stand-in for the DeepShare SDK (com.singulariti.deepshare), which is not served. There is no DeepShare service: the in-app data is read from the link that
// started the activity, its query parameter "inapp_data" holding a JSON object, e.g.
// <scheme>://...?inapp_data={"type":1,"id":"..."}. It is delivered on the main thread after
// init(activity, appId, listener) returns, unless onStop() stops it first.
package com.singulariti.deepshare;

import android.app.Activity;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.singulariti.deepshare.listeners.DSInappDataListener;

import org.json.JSONException;
import org.json.JSONObject;

public class DeepShare {
    private static final Handler handler = new Handler(Looper.getMainLooper());

    public static void init(Activity activity, String appId, final DSInappDataListener listener) {
        Uri link = activity.getIntent().getData();
        final String data = link == null || link.isOpaque() ? null : link.getQueryParameter("inapp_data");
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (data == null) {
                    listener.onInappDataReturned(null);
                    return;
                }
                JSONObject inappData;
                try {
                    inappData = new JSONObject(data);
                } catch (JSONException e) {
                    listener.onFailed(e.getMessage());
                    return;
                }
                listener.onInappDataReturned(inappData);
            }
        });
    }

    /** Stops a delivery not yet made. */
    public static void onStop() {
        handler.removeCallbacksAndMessages(null);
    }
}

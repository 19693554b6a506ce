// Stand-in for the DeepShare SDK (com.singulariti.deepshare), which is not served: receives the
// in-app data of the link that opened the app.
package com.singulariti.deepshare.listeners;

import org.json.JSONObject;

public interface DSInappDataListener {
    /** The in-app data, or null when the app was not opened by a link that carries any. */
    void onInappDataReturned(JSONObject inappData);

    /** The data could not be read; the reason. */
    void onFailed(String reason);
}

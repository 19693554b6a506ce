// Stand-in for the Umeng feedback SDK (com.umeng.fb), which is not served: notices of replies to
// the feedback. There is no one to reply, so it only keeps whether they are wanted.
package com.umeng.fb.push;

import android.content.Context;

public class FeedbackPush {
    private static FeedbackPush instance;
    private boolean enabled;

    public static synchronized FeedbackPush getInstance(Context context) {
        if (instance == null) {
            instance = new FeedbackPush();
        }
        return instance;
    }

    public void init(boolean enabled) {
        this.enabled = enabled;
    }
}

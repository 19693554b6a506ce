// Stand-in for the Umeng update SDK (com.umeng.update), which is not served: the result of an
// update check (status 0 = update available, 1 = no update).
package com.umeng.update;

public interface UmengUpdateListener {
    void onUpdateReturned(int updateStatus, UpdateResponse updateResponse);
}

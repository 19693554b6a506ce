/*
 * Wraps the Umeng update agent in two modes. The quiet check goes through the singleton, whose
 * listener shows the update dialog at most once per manager and ignores every other status. The
 * user-started check is the static startUpdate, which reports every handled status with a dialog
 * or toast. Both modes register their listener through the same static
 * UmengUpdateAgent.setUpdateListener.
 */
package com.eldatia.open.service;

import android.content.Context;
import android.widget.Toast;

import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

public class OPUpdateManager {

    /**
     * Created on the first getInstance call. Later calls return it and ignore their context
     * argument, so the first context is kept for as long as the class stays loaded.
     */
    private static OPUpdateManager instance;
    Context context;
    /**
     * Set once configureUpdate's listener has shown a dialog; nothing resets it.
     */
    boolean updatePrompted;

    /**
     * The constructor is public, so a direct new creates a second manager with its own
     * updatePrompted and runs configureUpdate again.
     */
    public OPUpdateManager(Context context) {
        this.context = context;
        configureUpdate();
    }

    public static OPUpdateManager getInstance(Context context) {
        if (instance == null) {
            instance = new OPUpdateManager(context);
        }
        return instance;
    }

    public void checkUpdate() {
        UmengUpdateAgent.update(context);
    }


    /**
     * Static and independent of the singleton. Status 0 shows the update dialog, 1 uses the code's
     * "has no update" case, and 2 and 3 each show their own toast. Any other status does nothing.
     */
    public static void startUpdate(final Context context) {
        UmengUpdateAgent.setUpdateListener(new UmengUpdateListener() {
            @Override
            public void onUpdateReturned(int updateStatus, UpdateResponse updateResponse) {
                switch (updateStatus) {
                    case 0: // has update
                        UmengUpdateAgent.showUpdateDialog(context, updateResponse);
                        break;
                    case 1: // has no update
                        Toast.makeText(context, "已经是最新版本", Toast.LENGTH_SHORT).show();
                        break;
                    case 2:
                        Toast.makeText(context, "请在Wifi情况下更新", Toast.LENGTH_SHORT).show();
                        break;
                    case 3:
                        Toast.makeText(context, "网络错误，请重试", Toast.LENGTH_SHORT).show();
                        break;
                    default:
                        break;
                }
            }
        });
        UmengUpdateAgent.forceUpdate(context);
    }

    private void configureUpdate() {
        // Checks are limited to Wi-Fi and the automatic popup is turned off, so the dialog appears
        // only when the listener below calls showUpdateDialog.
        UmengUpdateAgent.setUpdateOnlyWifi(true);
        UmengUpdateAgent.setUpdateAutoPopup(false);

        // Worked case: two checks both returning status 0 show the dialog on the first and set
        // updatePrompted to true, so the second is skipped.
        UmengUpdateAgent.setUpdateListener(new UmengUpdateListener() {
            @Override
            public void onUpdateReturned(int updateStatus, UpdateResponse updateResponse) {
                switch (updateStatus) {
                    case 0:
                        // prompt only once per manager instance
                        if (!updatePrompted) {
                            UmengUpdateAgent.showUpdateDialog(context, updateResponse);
                            updatePrompted = true;
                        }
                        break;
                    default:
                        break;
                }
            }
        });
    }

}

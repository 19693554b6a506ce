package com.eldatia.open.common.utils;

import android.app.Activity;
import android.content.DialogInterface;
import android.widget.Toast;

import com.cocosw.bottomsheet.BottomSheet;
import com.eldatia.open.network.OPActionRequester;
import com.eldatia.open.network.body.OPAccuseRequestBody;
import com.eldatia.open.network.component.OPCallback;
import com.eldatia.open.network.component.OPError;

import retrofit.client.Response;

/**
 * Menus shared by several screens.
 */
public class OPMenuManager {

    /**
     * Report reasons; the item's position plus one is sent as the reason type.
     */
    private static final String[] ACCUSE_REASONS = {"色情低俗", "广告骚扰", "政治敏感", "人身攻击", "其他"};

    /**
     * Stateless, so one shared instance serves every screen.
     */
    private static OPMenuManager instance;

    public static synchronized OPMenuManager getInstance() {
        if (instance == null) {
            instance = new OPMenuManager();
        }
        return instance;
    }

    /**
     * Lets the user pick a reason from a bottom sheet, fills it into the body and posts the
     * report, then toasts the outcome.
     */
    public void showAccuseMenu(final Activity activity, final OPAccuseRequestBody body) {
        BottomSheet.Builder builder = new BottomSheet.Builder(activity).title("举报");
        for (int i = 0; i < ACCUSE_REASONS.length; i++) {
            // Item ids start at 1. The listener receives the id, so which runs 1–5, and which - 1
            // indexes ACCUSE_REASONS.
            builder.sheet(i + 1, ACCUSE_REASONS[i]);
        }
        builder.listener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Example: picking "其他" sends reason type 5. The body passed in is changed in
                // place, so a reused body keeps the last choice.
                body.setReasonType(which);
                body.setReason(ACCUSE_REASONS[which - 1]);
                OPActionRequester.getActionService().postAccusation(body, new OPCallback<Response>() {
                    @Override
                    public void onResponse(Response data, String responseJson) {
                        Toast.makeText(activity, "举报成功", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onError(OPError error) {
                        Toast.makeText(activity, "举报失败，请稍后再试", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }).show();
    }
}

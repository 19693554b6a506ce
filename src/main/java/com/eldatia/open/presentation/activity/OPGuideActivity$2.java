package com.eldatia.open.presentation.activity;

import android.view.View;

import com.eldatia.open.R;
import com.eldatia.open.presentation.OPActivityManager;

/**
 * Opens the user contract from the bundled assets in the in-app web page, titled with the contract
 * string.
 */
class OPGuideActivity$2 implements View.OnClickListener {
    final OPGuideActivity activity;

    OPGuideActivity$2(OPGuideActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        String contractUrl = "file:///android_asset/op_contract.html";
        OPActivityManager.startWebPage(activity, contractUrl, activity.getString(R.string.user_contract));
    }
}

package com.eldatia.open.presentation.fragment;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.widget.Toast;

import com.eldatia.open.data.db.OPUserSession;
import com.eldatia.open.presentation.activity.OPGuideActivity;

/**
 * Base class for the topic screen's fragments: toast, login check and the way to the guide screen.
 */
public class OPBaseFragment extends Fragment {

    public void showToast(String message) {
        // The toast is centred on screen instead of sitting in the default place.
        Toast toast = Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    public boolean isUserLoggedIn() {
        return OPUserSession.isLoggedIn();
    }

    /**
     * Used when a logged-out user tries an action that needs an account.
     */
    public void startGuideActivity() {
        Intent intent = new Intent();
        intent.setClass(getActivity(), OPGuideActivity.class);
        startActivity(intent);
    }
}

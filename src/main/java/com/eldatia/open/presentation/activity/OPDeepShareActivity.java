/*
 * Routing screen for deep links. onStart registers it with the DeepShare SDK, which calls back
 * with in-app data or a failure reason. The data's "type" picks the topic screen, the profile
 * screen or the VIP profile for the given "id". Missing data, a JSON error or a failure opens the
 * feed instead. Every callback path ends by finishing this activity, and onStop tells the SDK to
 * stop.
 */
package com.eldatia.open.presentation.activity;

import android.content.Intent;
import android.os.Bundle;

import com.eldatia.open.R;
import com.eldatia.open.presentation.OPActivityManager;
import com.eldatia.open.common.utils.logger.OPLogger;
import com.singulariti.deepshare.DeepShare;
import com.singulariti.deepshare.listeners.DSInappDataListener;

import org.json.JSONException;
import org.json.JSONObject;

public class OPDeepShareActivity extends OPBaseActivity implements DSInappDataListener {


    private static final String TYPE_KEY = "type";
    private static final String ID_KEY = "id";

    /**
     * These are the values of the "type" field. Any other value matches no case, so nothing is
     * started and the activity just finishes.
     */
    private static final int TYPE_TOPIC = 1;
    private static final int TYPE_PROFILE = 2;
    private static final int TYPE_VIP = 3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // No layout is set; the screen exists only to receive the SDK callback.
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onInappDataReturned(JSONObject jsonObject) {
        if (jsonObject == null) {

            startActivity(new Intent(OPDeepShareActivity.this, OPFeedActivity.class));
        } else {

            try {
                // getInt and getString throw JSONException when a key is missing or cannot be
                // converted, which leads to the feed fallback below.
                int type = jsonObject.getInt(TYPE_KEY);
                String targetId = jsonObject.getString(ID_KEY);

                switch (type) {
                    case TYPE_TOPIC:
                        OPActivityManager.startTopicById(OPDeepShareActivity.this, targetId);
                        break;
                    case TYPE_PROFILE:
                        OPActivityManager.startProfileByUserId(OPDeepShareActivity.this, targetId);
                        break;
                    case TYPE_VIP:
                        // Example: {"type":3,"id":"42"} opens the profile with user_id "42" and
                        // show_vip "1", the flag stored as a string.
                        Bundle bundle = new Bundle();
                        bundle.putString("show_vip", "1");
                        bundle.putString("user_id", targetId);
                        OPActivityManager.startProfile(OPDeepShareActivity.this, bundle);
                        break;
                }
            } catch (JSONException e) {
                OPLogger.error("deepShare json error---->", e);
                startActivity(new Intent(OPDeepShareActivity.this, OPFeedActivity.class));
            }
        }
        finish();
    }

    @Override
    public void onFailed(String reason) {
        OPLogger.log("deepShare failed---->", reason);

        startActivity(new Intent(OPDeepShareActivity.this, OPFeedActivity.class));
        finish();
    }

    @Override
    protected void onStart() {
        super.onStart();
        DeepShare.init(OPDeepShareActivity.this, getString(R.string.deepshare_appid), this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        DeepShare.onStop();
    }
}

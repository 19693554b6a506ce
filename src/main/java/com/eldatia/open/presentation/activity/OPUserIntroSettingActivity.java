/*
 * Loads the stored intro into an editable field. On submit it sends the text through updateUser
 * and writes it back into OPUserSession only once the server accepts it, then closes the screen.
 */
package com.eldatia.open.presentation.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.eldatia.open.R;
import com.eldatia.open.data.db.OPUserSession;
import com.eldatia.open.network.OPActionRequester;
import com.eldatia.open.network.body.OPAuthUserRequestBody;
import com.eldatia.open.network.component.OPCallback;
import com.eldatia.open.network.component.OPError;

import retrofit.client.Response;

/**
 * Edits the signed-in user's intro and saves it through the user update, like the nickname on
 * OPUserInfoSettingActivity.
 */
public class OPUserIntroSettingActivity extends OPBaseActivity {

    @Bind(R.id.toolbar) Toolbar toolbar;
    @Bind(R.id.intro_et) EditText introEt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_intro_setting);
        ButterKnife.bind(this);

        initViews();
    }

    private void initViews() {
        setupToolbar(toolbar, "个人简介");
        setRightToolbarText("提交");
        introEt.setText(OPUserSession.getIntro());
        // Puts the cursor at the end of the loaded intro so typing continues after the existing
        // text.
        introEt.setSelection(OPUserSession.getIntro().length());
    }

    @OnClick(R.id.right_toolbar_btn) void submit() {
        // The text is read once into a final local, so the callback stores exactly what was sent
        // even if the field changes while the request runs.
        final String intro = introEt.getText().toString();
        showLoading();
        OPAuthUserRequestBody body = new OPAuthUserRequestBody();
        body.setIntro(intro);
        OPActionRequester.getActionService().updateUser(OPUserSession.getUserId(), body, new OPCallback<Response>() {
            @Override
            public void onResponse(Response response, String message) {
                // The session is updated only on success, so a failed request leaves the stored
                // intro as it was.
                OPUserSession.setIntro(intro);
                dismissLoading();
                finishView();
            }

            @Override
            public void onError(OPError err) {
                // The outer class is named because the callback declares its own onError, and an
                // unqualified call would reach that method instead of the activity's.
                OPUserIntroSettingActivity.this.onError(err);
            }
        });
    }
}

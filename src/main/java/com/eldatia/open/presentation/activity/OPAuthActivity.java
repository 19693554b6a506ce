/*
 * Collects the mobile number and password, then either signs in with them or registers with the
 * SMS code added. readForm validates the two inputs and hides the form behind a loading indicator.
 * The shared AuthCallback stores the returned account, logs the session in and leads to the next
 * screen. On failure the form is shown again and API errors are toasted.
 */
package com.eldatia.open.presentation.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.eldatia.open.R;
import com.eldatia.open.common.utils.OPAnalyticUtil;
import com.eldatia.open.data.db.OPUserSession;
import com.eldatia.open.data.model.OPAccountModel;
import com.eldatia.open.network.OPAuthRequester;
import com.eldatia.open.network.body.OPAuthUserRequestBody;
import com.eldatia.open.network.component.OPCallback;
import com.eldatia.open.network.component.OPError;
import com.eldatia.open.presentation.view.OPIAuthView;
import com.eldatia.open.service.OPSyncService;

/**
 * 手机号登录: sign in with mobile and password, or register the mobile with its SMS code.
 */
public class OPAuthActivity extends OPBaseActivity implements OPIAuthView {
    @Bind(R.id.toolbar) Toolbar toolbar;
    @Bind(R.id.auth_form_ll) LinearLayout authFormLl;
    @Bind(R.id.mobile_et) EditText mobileEt;
    @Bind(R.id.password_et) EditText passwordEt;
    @Bind(R.id.code_et) EditText codeEt;

    /**
     * Set by AuthCallback before onAuthSuccess runs; onAuthSuccess reads its nickname to choose
     * the next screen.
     */
    private OPAccountModel account;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_auth);
        ButterKnife.bind(this);
        setupToolbar(toolbar, "手机号登录");
    }

    /**
     * readForm returns null after toasting when a field is empty, and no request is sent.
     */
    @OnClick(R.id.signin_btn) void signin() {
        OPAuthUserRequestBody body = readForm();
        if (body != null) {
            OPAuthRequester.getAuthService().signinWithPassword(body, new AuthCallback());
        }
    }

    @OnClick(R.id.register_btn) void register() {
        OPAuthUserRequestBody body = readForm();
        if (body != null) {
            // The code is added after readForm, so it is sent whatever it contains.
            body.setCode(codeEt.getText().toString());
            OPAuthRequester.getAuthService().registerSmsVerify(body, new AuthCallback());
        }
    }

    /**
     * Returns a body with mobile and password, or null when either is empty; on success it also
     * hides the form and shows loading before the request goes out.
     */
    private OPAuthUserRequestBody readForm() {
        String mobile = mobileEt.getText().toString();
        String password = passwordEt.getText().toString();
        if (mobile.isEmpty() || password.isEmpty()) {
            showToast("手机号和密码不能为空");
            return null;
        }
        OPAuthUserRequestBody body = new OPAuthUserRequestBody();
        body.setMobile(mobile);
        body.setPassword(password);
        hideAuthForm();
        return body;
    }

    /**
     * Signs the account in; a new account (no nickname) goes on to set up its profile, like the
     * guide's platform sign-in.
     */
    private class AuthCallback extends OPCallback<OPAccountModel> {
        @Override
        public void onResponse(OPAccountModel data, String rawString) {
            // Must be assigned before onAuthSuccess, which reads the nickname from it.
            account = data;
            // The session is stored before any navigation, so the next screen already sees the
            // logged-in user.
            OPUserSession.login(getContext(), data);
            onAuthSuccess();
        }

        @Override
        public void onError(OPError error) {
            onAuthError(error);
        }
    }

    @Override
    public void onAuthSuccess() {
        dismissLoading();
        OPAnalyticUtil.reportRegisterType(this, OPAnalyticUtil.PHONE);
        Intent intent;
        // A null nickname means the profile is not set up yet, so the user goes to
        // OPUserInfoSettingActivity; only the feed path starts OPSyncService first.
        if (account.getNickname() == null) {
            intent = new Intent(this, OPUserInfoSettingActivity.class);
        } else {
            startService(new Intent(this, OPSyncService.class));
            intent = new Intent(this, OPFeedActivity.class);
        }
        // Clearing the task removes this screen and everything under it, so Back from the next
        // screen does not return to sign-in.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    @Override
    public void onAuthError(OPError err) {
        // Shows the form again, because readForm hid it before the request.
        authFormLl.setVisibility(View.VISIBLE);
        onError(err);
        // Only API errors show the server's message; other error types are handled by onError
        // alone.
        if (err.getErrorType() == OPError.Type.API) {
            showToast(err.getErrorMessage());
        }
    }

    @Override
    public void hideAuthForm() {
        authFormLl.setVisibility(View.GONE);
        showLoading();
    }
}

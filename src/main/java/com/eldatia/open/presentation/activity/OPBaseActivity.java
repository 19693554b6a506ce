/*
 * Shared base for the app's screens: it implements the base view contract so presenters can start
 * screens, show or hide a loading dialog, show toasts and report errors through any subclass.
 * Lifecycle hooks report the app start to the push agent on create and report resume and pause to
 * the analytics agent. onDestroy dismisses a loading dialog that is still showing. The toolbar
 * helpers expect a title TextView inside the toolbar and, for the right-hand text, a view with the
 * right toolbar id somewhere in the layout.
 */
package com.eldatia.open.presentation.activity;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.eldatia.open.R;
import com.eldatia.open.data.db.OPUserSession;
import com.eldatia.open.network.component.OPError;
import com.eldatia.open.presentation.view.OPIBaseView;
import com.eldatia.open.presentation.widget.OPLoadingView;
import com.tencent.bugly.crashreport.CrashReport;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

/**
 * Base class for Activities throughout the application, provides General implementation.
 */
public class OPBaseActivity extends AppCompatActivity implements OPIBaseView {
    /**
     * Holds the dialog from the latest show call; dismissLoading and onDestroy act only on this
     * reference.
     */
    private OPLoadingView loadingView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs on each creation of a subclass screen, since subclasses call super.onCreate first.
        PushAgent.getInstance(this).onAppStart();
    }

    /**
     * Installs the toolbar as the action bar with its built-in title blanked and an up arrow. It
     * puts the title in the toolbar's own TextView and makes the navigation icon act like the back
     * key. The toolbar must contain R.id.title_toolbar_tv, or setText throws a
     * NullPointerException.
     */
    protected void setupToolbar(Toolbar toolbar, String title) {
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle("");
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        TextView titleToolbar = (TextView) toolbar.findViewById(R.id.title_toolbar_tv);
        titleToolbar.setText(title);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * Same as setupToolbar but with no up arrow and no navigation listener, for screens that only
     * need a title.
     */
    protected void setupToolbarTitle(Toolbar toolbar, String title) {
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle("");
        }
        TextView titleToolbar = (TextView) toolbar.findViewById(R.id.title_toolbar_tv);
        titleToolbar.setText(title);
    }

    protected void setRightToolbarText(final String text) {
        // Looks the id up in the whole activity layout, not just the toolbar; a Button passes the
        // TextView cast because it extends TextView.
        final TextView rightBtn = (TextView) findViewById(R.id.right_toolbar_btn);
        rightBtn.setText(text);
    }

    public Uri getRawResourceUri(int id) {
        return Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE + "://" +
                OPBaseActivity.this.getPackageName() + "/" + id);
    }

    @Override
    public void startActivity(Class<?> cls) {
        this.startActivity(cls, null);
    }

    @Override
    public void startActivity(Class<?> cls, Bundle bundle) {
        // Explicit intent to the given class; extras are copied only when a bundle is passed, so
        // the one-argument overload starts the screen with none.
        Intent intent = new Intent();
        intent.setClass(this, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        this.startActivity(intent);
    }

    public void startGuideActivity() {
        this.startActivity(OPGuideActivity.class);
    }

    public boolean hasLogin() {
        return OPUserSession.isLoggedIn();
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void showLoading(String text) {
        if (getContext() == null) {
            return;
        }
        loadingView = new OPLoadingView(this);
        loadingView.show();
    }

    @Override
    public void showLoading() {
        if (getContext() == null) {
            return;
        }
        loadingView = new OPLoadingView(this);
        loadingView.show();
    }

    @Override
    public void showFullScreenLoading() {
        if (getContext() == null) {
            return;
        }
        // Unlike the plain showLoading variants, this uses the loading_dialog style and
        // full-screen mode.
        loadingView = new OPLoadingView(this, R.style.loading_dialog);
        loadingView.setFullScreen(true);
        loadingView.show();
    }

    @Override
    public void dismissLoading() {
        // Does nothing when no dialog was created or it is already hidden, so callers can dismiss
        // unconditionally.
        if (loadingView != null && loadingView.isShowing()) {
            loadingView.dismiss();
        }
    }

    @Override
    public void finishView() {
        this.finish();
    }

    @Override
    public void onError(final OPError error) {
        // Hides any loading dialog first, then branches on the type: network errors get a toast,
        // and every other type goes to the crash reporter as a caught exception.
        dismissLoading();
        if (error.getErrorType() == OPError.Type.NETWORK) {
            showToast(getString(R.string.error_net));
        } else {
            CrashReport.postCatchedException(error);
        }
        // Separately from the type, known codes add a toast: HTTP 400, 404 and 500 share the
        // generic server message, four app-specific codes each get a fixed message, and any other
        // code adds nothing.
        switch (error.getErrorCode()) {
            case 400:
            case 404:
            case 500:
                showToast(getString(R.string.error_server));
                break;
            case 400410:
                showToast("授权失败，该账号已被授权到其它用户");
                break;
            case 400411:
                showToast("解除授权失败，目前使用该账号登录，请先退出选择其它方式登录");
                break;
            case 404001:
                showToast("你输入的内容不符合相关规定");
                break;
            case 404002:
                showToast("抱歉你被禁言了，暂时不能说话");
                break;
            default:
                break;
        }
    }

    @Override
    public void showToast(String message) {
        Toast toast = Toast.makeText(this, message, Toast.LENGTH_SHORT);
        // Centres the toast instead of using the default bottom position.
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The analytics agent needs onResume and onPause paired in each screen; subclasses that
        // override these must call super.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes a dialog still showing so its window is not left attached to a destroyed
        // activity.
        dismissLoading();
    }
}

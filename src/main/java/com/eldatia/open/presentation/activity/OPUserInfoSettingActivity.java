/*
 * Lets the user set a nickname and avatar, either during first-time setup or while editing an
 * existing profile, depending on an intent extra. Submitting passes the nickname to the presenter,
 * which calls back onNicknameUpdated. A picked image comes back through onActivityResult, which
 * caches it, shows it and asks the presenter to upload it; showAvatar then stores the resulting
 * URL in the session. Views must be bound before initViews runs, because it writes into them.
 */
package com.eldatia.open.presentation.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.eldatia.open.R;
import com.eldatia.open.common.utils.OPBitmapUtil;
import com.eldatia.open.data.db.OPUserSession;
import com.eldatia.open.presentation.OPActivityManager;
import com.eldatia.open.presentation.presenter.OPUserInfoSettingPresenter;
import com.eldatia.open.presentation.view.OPIUserInfoSettingView;

import java.io.File;
import java.util.ArrayList;

public class OPUserInfoSettingActivity extends OPBaseActivity implements OPIUserInfoSettingView {

    @Bind(R.id.avatar_iv) SimpleDraweeView avatarIv;
    @Bind(R.id.nickname_et) EditText nicknameEt;
    @Bind(R.id.toolbar) Toolbar toolbar;

    private OPUserInfoSettingPresenter presenter;
    private ArrayList<String> selectedImages;

    private boolean isEditingProfile; // false during first-time setup, true when editing an existing profile

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_info_setting);
        ButterKnife.bind(this);

        initViews();
    }

    private void initViews() {
        // Edit mode is used only when the extras carry an action of 262. With missing extras, or
        // the default 256, the setup branch runs, which uses setupToolbarTitle instead of
        // setupToolbar and fills in nothing.
        if (getIntent().getExtras() != null
                && getIntent().getExtras().getInt("action", 256) == 262) {
            isEditingProfile = true;
            setupToolbar(toolbar, "个人信息");
            if (OPUserSession.isLoggedIn()) {
                avatarIv.setImageURI(OPUserSession.getAvatar().getImageSmallUri());
                nicknameEt.setText(OPUserSession.getNickname());
                // Places the cursor after the filled-in nickname.
                nicknameEt.setSelection(OPUserSession.getNickname().length());
            }
        } else {
            setupToolbarTitle(toolbar, "个人信息");
            isEditingProfile = false;
        }

        setRightToolbarText("提交");
        // Starts empty and is handed to the picker on every avatar tap; onActivityResult replaces
        // it with the returned list.
        selectedImages = new ArrayList<>();
        presenter = new OPUserInfoSettingPresenter(this);
    }

    @OnClick(R.id.avatar_iv) void changeAvatar() {
        OPActivityManager.pickImages(this, selectedImages);
    }

    @OnClick(R.id.right_toolbar_btn) void submit() {
        String nickname = nicknameEt.getText().toString();
        // An empty nickname stops submission with a toast; text made only of whitespace still
        // passes.
        if (nickname.isEmpty()) {
            showToast("昵称不能为空");
            return;
        }
        presenter.updateNickname(nickname);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 4097 && resultCode == RESULT_OK) {
            selectedImages = data.getStringArrayListExtra("select_result");
            // Only the first selected path is used. The cached copy, not the original file, is
            // both displayed and uploaded.
            File imageFile = OPBitmapUtil.saveImageToCache(this, selectedImages.get(0), 80);
            avatarIv.setImageURI(Uri.fromFile(imageFile));
            presenter.uploadAvatar(imageFile);
        }
    }

    @Override public void onNicknameUpdated() {
        // During first-time setup the feed is opened before this screen finishes. The session
        // nickname is read from the field at callback time.
        if (!isEditingProfile) {
            startActivity(OPFeedActivity.class);
        }
        OPUserSession.setNickname(nicknameEt.getText().toString());
        finishView();
    }

    @Override public void showAvatar(String avatarUrl) {
        OPUserSession.setAvatar(avatarUrl);
    }
}

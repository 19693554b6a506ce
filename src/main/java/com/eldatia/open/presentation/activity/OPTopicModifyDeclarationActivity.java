/*
 * Edits a guest's declaration for a topic, sent as the reason of a guest application. init reads a
 * serialized user and a topic id from the intent extras and pre-fills the field with the user's
 * declaration. submit sends the text to updateGuestApplication, closing on success and showing a
 * toast and passing the error to the base onError on failure.
 */
package com.eldatia.open.presentation.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.eldatia.open.R;
import com.eldatia.open.common.utils.OPAnalyticUtil;
import com.eldatia.open.data.model.OPUserModel;
import com.eldatia.open.network.OPTopicRequester;
import com.eldatia.open.network.body.OPApplyRequesterBody;
import com.eldatia.open.network.component.OPCallback;
import com.eldatia.open.network.component.OPError;

import retrofit.client.Response;

public class OPTopicModifyDeclarationActivity extends OPBaseActivity {
  @Bind(R.id.toolbar) Toolbar toolbar;
  @Bind(R.id.declaration_et) EditText declarationEt;

  private OPUserModel user;
  private String topicId;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_topic_setting_declaration);
    ButterKnife.bind(this);

    init();
  }

  private void init() {
    setupToolbar(toolbar, "编辑宣言");
    setRightToolbarText("保存");

    user = (OPUserModel) getIntent().getExtras().getSerializable("user");
    topicId = getIntent().getExtras().getString("topic_id");

    // The user extra and its declaration are both dereferenced here, so neither may be null.
    declarationEt.setText(user.getDeclaration());
    declarationEt.setSelection(user.getDeclaration().length());
  }

  @OnClick(R.id.right_toolbar_btn) void submit() {
    OPApplyRequesterBody body = new OPApplyRequesterBody();
    // An empty field leaves the reason unset on the body instead of sending an empty string.
    if (!TextUtils.isEmpty(declarationEt.getText().toString())) {
      body.setReason(declarationEt.getText().toString());
    }
    OPTopicRequester.getTopicService().updateGuestApplication(topicId, body, new OPCallback<Response>() {
      @Override
      public void onResponse(Response response, String rawJson) {
        showToast("设置宣言成功");
        finish();
      }

      @Override
      public void onError(OPError error) {
        showToast("设置宣言失败");
        // Qualified this reaches the activity's onError instead of the callback's own method of
        // the same name.
        OPTopicModifyDeclarationActivity.this.onError(error);
      }
    });
    // Reported once the request has been handed to the service, whether or not it later succeeds.
    OPAnalyticUtil.reportAction(this, "topic_declaration_edit_manage");
  }
}

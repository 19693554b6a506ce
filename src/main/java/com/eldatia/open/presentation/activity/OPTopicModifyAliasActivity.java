/*
 * Edits a guest's alias within a topic. init reads a serialized user and a topic id from the
 * intent extras and pre-fills the alias field. submit wraps the new alias and the user's id in a
 * one-element list for updateTopicGuestInfo, closing the screen on success and showing a toast and
 * passing the error to the base onError on failure.
 */
package com.eldatia.open.presentation.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.eldatia.open.R;
import com.eldatia.open.common.utils.OPAnalyticUtil;
import com.eldatia.open.data.model.OPUserModel;
import com.eldatia.open.network.OPActionRequester;
import com.eldatia.open.network.body.OPUserRequestBody;
import com.eldatia.open.network.component.OPCallback;
import com.eldatia.open.network.component.OPError;

import java.util.ArrayList;
import java.util.List;

import retrofit.client.Response;

public class OPTopicModifyAliasActivity extends OPBaseActivity {
  @Bind(R.id.toolbar) Toolbar toolbar;
  @Bind(R.id.alias_et) EditText aliasEt;

  private OPUserModel user;
  private String topicId;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_topic_setting_alias);
    ButterKnife.bind(this);

    init();
  }

  private void init() {
    setupToolbar(toolbar, "设置角色名");
    setRightToolbarText("保存");

    user = (OPUserModel) getIntent().getExtras().getSerializable("user");
    topicId = getIntent().getExtras().getString("topic_id");

    // init dereferences both user and its alias, so the extras must carry a user with a non-null
    // alias.
    aliasEt.setText(user.getAlias());
    aliasEt.setSelection(user.getAlias().length());
  }

  @OnClick(R.id.right_toolbar_btn) void submit() {
    // The service takes a list of guest bodies; this screen always sends one.
    List<OPUserRequestBody> bodies = new ArrayList<>();
    OPUserRequestBody body = new OPUserRequestBody();
    body.setAlias(aliasEt.getText().toString());
    body.setId(user.getId());
    bodies.add(body);
    OPActionRequester.getActionService().updateTopicGuestInfo(bodies, topicId, new OPCallback<Response>() {
      @Override
      public void onResponse(Response response, String rawJson) {
        showToast("设置角色名成功");
        finish();
      }

      @Override
      public void onError(OPError error) {
        showToast("设置角色名失败");
        // Qualified this reaches the activity's onError instead of the callback's own method of
        // the same name.
        OPTopicModifyAliasActivity.this.onError(error);
      }
    });
    // Reported once the request has been handed to the service, whatever its later outcome.
    OPAnalyticUtil.reportAction(this, "topic_manage_alias");
  }
}

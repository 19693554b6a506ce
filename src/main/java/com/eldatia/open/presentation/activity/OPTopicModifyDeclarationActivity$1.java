package com.eldatia.open.presentation.activity;

import com.eldatia.open.network.component.OPCallback;
import com.eldatia.open.network.component.OPError;

import retrofit.client.Response;

/**
 * Result of the declaration update: on success it shows a toast and closes the screen.
 */
class OPTopicModifyDeclarationActivity$1 extends OPCallback<Response> {
  final OPTopicModifyDeclarationActivity activity;

  OPTopicModifyDeclarationActivity$1(OPTopicModifyDeclarationActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onResponse(Response response, String rawJson) {
    activity.showToast("设置宣言成功");
    activity.finish();
  }

  @Override
  public void onError(OPError error) {
    // Shows the failure toast first, then passes the error on to the activity's general error
    // handling.
    activity.showToast("设置宣言失败");
    activity.onError(error);
  }
}

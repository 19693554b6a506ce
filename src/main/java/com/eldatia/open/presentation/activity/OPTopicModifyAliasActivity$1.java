package com.eldatia.open.presentation.activity;

import com.eldatia.open.network.component.OPCallback;
import com.eldatia.open.network.component.OPError;

import retrofit.client.Response;

/**
 * Result of the alias update: on success it shows a toast and closes the screen.
 */
class OPTopicModifyAliasActivity$1 extends OPCallback<Response> {
  final OPTopicModifyAliasActivity activity;

  OPTopicModifyAliasActivity$1(OPTopicModifyAliasActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onResponse(Response response, String rawJson) {
    activity.showToast("设置角色名成功");
    activity.finish();
  }

  @Override
  public void onError(OPError error) {
    // Shows the failure toast first, then passes the error to the activity's shared handling.
    activity.showToast("设置角色名失败");
    activity.onError(error);
  }
}

/*
 * Lets the user edit the alias shown for one user within one topic. onCreate inflates the layout
 * and binds the views before initData reads the "user" and "topic_id" extras and fills the input.
 * submit sends the edited alias to the server, then closes the screen on success; on failure it
 * shows a toast and passes the error to the base activity's onError.
 */
package com.eldatia.open.presentation.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.eldatia.open.R;
import com.eldatia.open.data.model.OPUserModel;
import com.eldatia.open.network.OPActionRequester;
import com.eldatia.open.network.body.OPUserRequestBody;
import com.eldatia.open.network.component.OPCallback;
import com.eldatia.open.network.component.OPError;

import java.util.ArrayList;
import java.util.List;

import retrofit.client.Response;

/**
 * Set alias of user.
 */
public class OPTopicSetAliasActivity extends OPBaseActivity {

    @Bind(R.id.toolbar)
    Toolbar toolbar;

    @Bind(R.id.alias_et)
    EditText aliasEt;

    private OPUserModel user;
    private String topicId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_topic_setting_alias);
        // Binding has to come before initData, which uses both toolbar and aliasEt.
        ButterKnife.bind(this);

        initData();
    }

    private void initData() {
        setupToolbar(toolbar, "设置角色名");
        setRightToolbarText("保存");

        // Both extras are required: the intent must carry a serializable OPUserModel under "user"
        // and the topic id string under "topic_id".
        user = (OPUserModel) getIntent().getExtras().getSerializable("user");
        topicId = getIntent().getExtras().getString("topic_id");
        aliasEt.setText(user.getAlias());
        // Puts the cursor after the prefilled alias, so a 5-character alias puts it at index 5.
        aliasEt.setSelection(user.getAlias().length());
    }

    @OnClick(R.id.right_toolbar_btn)
    void submit() {
        // The update call takes a list of request bodies, and this screen sends exactly one,
        // holding the user's id and the typed text.
        List<OPUserRequestBody> users = new ArrayList<OPUserRequestBody>();
        OPUserRequestBody body = new OPUserRequestBody();
        body.setAlias(aliasEt.getText().toString());
        body.setId(user.getId());
        users.add(body);

        OPActionRequester.getActionService().updateTopicGuestInfo(users, topicId, new OPCallback<Response>() {
            @Override
            public void onResponse(Response response, String msg) {
                showToast("设置角色名成功");
                finish();
            }

            @Override
            public void onError(OPError error) {
                showToast("设置角色名失败");
                OPTopicSetAliasActivity.this.onError(error);
            }
        });
    }

}

/*
 * Screen for asking to join a topic as a guest. The topic id comes from the launching intent.
 * submit posts the typed reason to the topic service. On success it records the application in the
 * topic session, returns RESULT_OK and closes. On failure it passes the error to the base
 * activity's onError.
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
import com.eldatia.open.data.db.OPTopicSession;
import com.eldatia.open.network.OPTopicRequester;
import com.eldatia.open.network.body.OPApplyRequesterBody;
import com.eldatia.open.network.component.OPCallback;
import com.eldatia.open.network.component.OPError;

import retrofit.client.Response;

public class OPApplyActivity extends OPBaseActivity {

    @Bind(R.id.apply_content_et)
    EditText applyContentEt;
    @Bind(R.id.toolbar)
    Toolbar toolbar;

    String topicId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apply);
        ButterKnife.bind(this);

        setupViews();
    }

    private void setupViews() {
        setupToolbar(toolbar, "申请参与节目");
        setRightToolbarText("提交");

        // Needs extras that hold "topic_id", as startApplyById supplies; getExtras() returns null
        // when the intent carries no extras.
        topicId = getIntent().getExtras().getString("topic_id");

    }

    @OnClick(R.id.right_toolbar_btn)
    void submit() {
        showLoading();

        String content = applyContentEt.getText().toString();

        OPApplyRequesterBody body = new OPApplyRequesterBody();
        // If the field is empty, reason stays unset in the body and no empty string is sent.
        if (!TextUtils.isEmpty(content)) {
            body.setReason(content);
        }

        OPTopicRequester.getTopicService().applyAsGuest(topicId, body, new OPCallback<Response>() {
            @Override
            public void onResponse(Response topic, String msg) {
                OPTopicSession.recordApply(topicId);
                dismissLoading();
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void onError(OPError err) {
                // Qualified with the activity so that it calls the activity's onError; a plain
                // call here would reach the callback's own onError and recurse.
                OPApplyActivity.this.onError(err);
            }
        });
    }
}

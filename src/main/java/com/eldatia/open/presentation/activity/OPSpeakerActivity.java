/*
 * Shows the speakers of one topic through a fragment declared in the layout and offers actions
 * that work on the same topic model. initView reads the topic from the intent and hands it to the
 * fragment. wowSpeaker and updateDeclaration change local state first, send the request, and
 * re-bind the fragment at once, so the list shows the change before the server answers; a failed
 * request is reported but the local change stays.
 */
package com.eldatia.open.presentation.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.eldatia.open.R;
import com.eldatia.open.common.utils.OPAnalyticUtil;
import com.eldatia.open.data.db.OPTopicSession;
import com.eldatia.open.data.db.OPUserSession;
import com.eldatia.open.data.model.OPTopicDetailModel;
import com.eldatia.open.data.model.OPUserModel;
import com.eldatia.open.network.OPTopicRequester;
import com.eldatia.open.network.body.OPApplyRequesterBody;
import com.eldatia.open.network.component.OPCallback;
import com.eldatia.open.network.component.OPError;
import com.eldatia.open.presentation.OPActivityManager;
import com.eldatia.open.presentation.fragment.OPTopicSpeakerFragment;
import com.eldatia.open.presentation.widget.OPIconButton;
import com.eldatia.open.service.OPShareClient;

import retrofit.client.Response;

public class OPSpeakerActivity extends OPBaseActivity {

    @Bind(R.id.toolbar)
    Toolbar toolbar;
    @Bind(R.id.share_btn)
    OPIconButton shareBtn;

    /**
     * Shared model that updateDeclaration edits in place and from which the fragment is re-bound
     * after each action.
     */
    OPTopicDetailModel topicDetail;
    private OPTopicSpeakerFragment speakerFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_topic_speaker);
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        setupToolbar(toolbar, getString(R.string.topic_speaker));
        topicDetail = (OPTopicDetailModel) getIntent().getSerializableExtra("topic_detail");
        // The fragment comes from the layout, so it exists once setContentView has run;
        // topicDetail must be read before refresh is called.
        speakerFragment = (OPTopicSpeakerFragment) getSupportFragmentManager().findFragmentById(R.id.speaker_fragment);
        speakerFragment.refresh(topicDetail);

        shareBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports an analytics event before the share client is shown for the whole topic.
                OPAnalyticUtil.reportAction(getContext(), "topic_share_rank");
                OPShareClient client = new OPShareClient(OPSpeakerActivity.this);
                client.setShareType(OPShareClient.SHARE_TYPE.TOPIC).setTopicDetail(topicDetail).show();
            }
        });
    }

    public void wowSpeaker(String speakerId) {
        // The wow is stored locally and the list re-bound right away, without waiting for
        // the request to finish.
        OPTopicSession.recordDeclaration(topicDetail.getId(), speakerId);
        /*
         * Callback for the wow; a success changes nothing, because the list was already
         * updated.
         */
        OPTopicRequester.getTopicService().setGuestWow(topicDetail.getId(), speakerId, "", new OPCallback<Response>() {
            @Override
            public void onResponse(Response response, String responseJson) {
            }

            @Override
            public void onError(OPError error) {
                // Failures go only to the base activity's error handling; the locally recorded wow
                // is kept.
                OPSpeakerActivity.this.onError(error);
            }
        });

        speakerFragment.bindSpeakers(topicDetail);
    }

    public void updateDeclaration(final String reason) {
        OPApplyRequesterBody requester = new OPApplyRequesterBody();
        requester.setReason(reason);

        // Precondition: the logged-in user is among the topic's speakers; the reason is written
        // into that entry before the request is sent.
        topicDetail.findSpeakerById(OPUserSession.getUserId()).setDeclaration(reason);

        OPTopicRequester.getTopicService().updateGuestApplication(topicDetail.getId(), requester, new OPCallback<Response>() {
            @Override
            public void onResponse(Response response, String responseJson) {
                showToast("编辑成功");
            }

            @Override
            public void onError(OPError error) {
                // On failure both the base error handling and a failure toast run, while the
                // edited reason stays in the local model.
                OPSpeakerActivity.this.onError(error);
                showToast("操作失败");
            }
        });

        speakerFragment.bindSpeakers(topicDetail);
    }

    /**
     * Only reports an analytics event and opens the declaration share dialog for the given user on
     * this topic.
     */
    public void shareDeclaration(OPUserModel user) {
        OPAnalyticUtil.reportAction(getContext(), "topic_speaker_declaration_share");
        OPActivityManager.showShareDeclarationDialog(getSupportFragmentManager(), topicDetail, user);

    }

}

/*
 * Acts as a view driven by its parent and host. The parent feeds it the topic, the statement
 * count, the current position and the statement being played, and it keeps these in fields to draw
 * the position text, the wow button and the input mode. User actions go to the network service
 * directly for statements, images and wows, or back through the host OPTopicActivity and the
 * parent OPTopicStatementFragment, which it reaches by casting getActivity and getParentFragment.
 * setTopic must run before send or an image upload, since both read the topic.
 */
package com.eldatia.open.presentation.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.eldatia.open.R;
import com.eldatia.open.common.utils.OPBitmapUtil;
import com.eldatia.open.common.utils.OPSoftInputUtil;
import com.eldatia.open.data.db.OPTopicSession;
import com.eldatia.open.data.model.OPStatementModel;
import com.eldatia.open.data.model.OPTopicDetailModel;
import com.eldatia.open.network.OPActionRequester;
import com.eldatia.open.network.body.OPCommentRequestBody;
import com.eldatia.open.network.body.OPStatementRequestBody;
import com.eldatia.open.network.component.OPCallback;
import com.eldatia.open.network.component.OPError;
import com.eldatia.open.presentation.OPActivityManager;
import com.eldatia.open.presentation.activity.OPTopicActivity;
import com.eldatia.open.presentation.widget.OPCircleTextView;
import com.eldatia.open.presentation.widget.TourDialog;
import com.eldatia.open.service.OPOnlineParameterManager;
import com.eldatia.open.service.OPTourManager;

import java.util.ArrayList;

import retrofit.client.Response;
import retrofit.mime.TypedFile;

/**
 * Action bar under the statements stage, declared as a child fragment of OPTopicStatementFragment.
 * It shows the playback position ("current/total"), opens the statement history, wows the statement
 * being played, and has an input: speakers of a live topic post statements (text, or an image
 * picked with request 4097), everyone else comments to the grandstand. It also takes the results
 * of the statement detail dialogs (request 4101: 256 comment, 257 share).
 */
public class OPTopicActionsFragment extends OPBaseFragment {

    View playLayout;
    TextView positionTv;
    TextView historyBtn;
    OPCircleTextView wowTv;
    TextView imageBtn;
    EditText contentEt;

    /**
     * Null until setTopic is called; canSpeak, send and uploadImage read it.
     */
    private OPTopicDetailModel topic;
    /**
     * The statement whose wow state the button shows; set by onStatementPlayed and read when
     * wowing.
     */
    private OPStatementModel playedStatement;
    /**
     * This and currentPosition only feed the "current/total" text, and neither is checked against
     * the other.
     */
    private int statementCount;
    private int currentPosition;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_topic_actions, container, false);
        playLayout = rootView.findViewById(R.id.play_layout);
        positionTv = (TextView) rootView.findViewById(R.id.position_tv);
        historyBtn = (TextView) rootView.findViewById(R.id.history_btn);
        wowTv = (OPCircleTextView) rootView.findViewById(R.id.wow_tv);
        imageBtn = (TextView) rootView.findViewById(R.id.image_btn);
        contentEt = (EditText) rootView.findViewById(R.id.content_et);

        // The label comes from an online parameter.
        wowTv.setText(OPOnlineParameterManager.getWowText());
        // The button starts disabled and is enabled only by onStatementPlayed, so
        // wowPlayedStatement never runs while playedStatement is still null.
        wowTv.setEnabled(false);
        historyBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openHistory();
            }
        });
        wowTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                wowPlayedStatement();
            }
        });
        imageBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OPActivityManager.pickImages(getActivity(), null);
            }
        });
        rootView.findViewById(R.id.send_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                send();
            }
        });
        return rootView;
    }

    /**
     * While the keyboard is up only the input stays, so it is not pushed off the stage.
     */
    public void setKeyboardShown(boolean shown) {
        // GONE rather than INVISIBLE, so the play row's space goes back to the input.
        playLayout.setVisibility(shown ? View.GONE : View.VISIBLE);
    }

    public void setTopic(OPTopicDetailModel topic) {
        this.topic = topic;
        // The image button and the hint switch together: only a speaker of a live topic gets the
        // image button and the statement hint.
        if (canSpeak()) {
            imageBtn.setVisibility(View.VISIBLE);
            contentEt.setHint("发言");
        } else {
            imageBtn.setVisibility(View.GONE);
            contentEt.setHint("说点什么");
        }
    }

    /**
     * The topic's counters or status changed; a topic that closed ends the speakers' input.
     */
    public void refreshTopic(OPTopicDetailModel topic) {
        // Running setTopic again recomputes canSpeak, which switches the button and hint.
        setTopic(topic);
    }

    public void setStatementCount(int count) {
        statementCount = count;
        showPosition();
    }

    public void setCurrentPosition(int position) {
        currentPosition = position;
        showPosition();
    }

    private void showPosition() {
        // For example, position 3 with 12 statements shows "3/12"; each value can change alone,
        // and the text always uses the latest of both.
        positionTv.setText(currentPosition + "/" + statementCount);
    }

    /**
     * Playback goes on at the stage: the keyboard is put away so the seats can be seen.
     */
    public void preparePlaying() {
        // Focus is cleared as well as the keyboard hidden, so the input no longer holds the cursor
        // while playback runs.
        contentEt.clearFocus();
        OPSoftInputUtil.hideSoftInput(getActivity());
    }

    /**
     * The first playback on the page starts the tour of the topic screen (each tip shows once).
     */
    public void onPlayingStarted() {
        ((OPTopicActivity) getActivity()).showTour();
    }

    /**
     * The wow button follows the statement being played; one already wowed shows in its
     * speaker's colour and cannot be wowed again.
     */
    public void onStatementPlayed(OPStatementModel statement) {
        playedStatement = statement;
        // This fragment writes OPTopicSession only after the server accepts a wow, so a statement
        // counts as wowed here once that has happened.
        if (OPTopicSession.hasStatement(statement.getId())) {
            showWowed();
        } else {
            // The not-yet-wowed look is an enabled black button with white text.
            wowTv.setEnabled(true);
            wowTv.setBackgroundColor(getResources().getColor(R.color.black));
            wowTv.setTextColor(getResources().getColor(R.color.white));
        }
    }

    private void showWowed() {
        wowTv.setEnabled(false);
        // The wowed colours are the speaker's own, taken from the played statement's user.
        wowTv.setBackgroundColor(getResources().getColor(playedStatement.getUser().getColor().getBackgroundColorResource()));
        wowTv.setTextColor(getResources().getColor(playedStatement.getUser().getColor().getTextColorResource()));
    }

    private void wowPlayedStatement() {
        // A guest is sent to the guide screen and nothing is sent.
        if (!isUserLoggedIn()) {
            startGuideActivity();
            return;
        }
        // The id is captured before the request, so the success callback records the statement
        // that was wowed even if another one starts playing meanwhile.
        final String statementId = playedStatement.getId();
        // The wowed look is shown at once instead of after the response.
        showWowed();
        OPActionRequester.getActionService().wowStatement("", statementId, new OPCallback<OPStatementModel>() {
            @Override
            public void onResponse(OPStatementModel statement, String message) {
                OPTopicSession.recordStatement(statementId);
            }

            @Override
            public void onError(OPError error) {
                ((OPTopicActivity) getActivity()).onError(error);
            }
        });
    }

    /**
     * History lives in the parent statements fragment, so this fragment must be attached as its
     * child.
     */
    private void openHistory() {
        ((OPTopicStatementFragment) getParentFragment()).openHistory();
    }

    /**
     * Shows the wow tip on the wow button, then the history tip.
     */
    public void showGuide() {
        // The history tip is started from the wow tip's dismiss callback, so the two show one
        // after the other; the history tip's button opens the history directly.
        OPTourManager.showHotTour(getActivity(), wowTv, new TourDialog.OnEasyDialogDismissed() {
            @Override
            public void onDismissed() {
                OPTourManager.showRecordTour(getActivity(), historyBtn, new TourDialog.OnDialogBtnClickListener() {
                    @Override
                    public void onDialogBtnClick() {
                        openHistory();
                    }
                });
            }
        });
    }

    private boolean canSpeak() {
        // Both conditions must hold: a speaker of a topic that is no longer live comments like
        // everyone else.
        return topic.isSpeaker() && topic.isLiving();
    }

    private void send() {
        if (!isUserLoggedIn()) {
            startGuideActivity();
            return;
        }
        String content = contentEt.getText().toString();
        // Empty input sends nothing and leaves the text and keyboard as they are.
        if (TextUtils.isEmpty(content)) {
            return;
        }
        if (canSpeak()) {
            OPStatementRequestBody body = new OPStatementRequestBody();
            body.setContent(content);
            OPActionRequester.getActionService().postTopicStatement(body, topic.getId(), new OPCallback<OPStatementModel>() {
                @Override
                public void onResponse(OPStatementModel statement, String message) {
                    // Before the parent shows it, the returned statement gets the topic's current
                    // user as its speaker.
                    statement.setUser(topic.getCurrentUserModel());
                    ((OPTopicStatementFragment) getParentFragment()).showStatement(statement);
                }

                @Override
                public void onError(OPError error) {
                    ((OPTopicActivity) getActivity()).onError(error);
                }
            });
        } else {
            // Comments are not posted here; the body goes to the host's submitComment.
            OPCommentRequestBody body = new OPCommentRequestBody();
            body.setContent(content);
            ((OPTopicActivity) getActivity()).submitComment(body);
        }
        // The input is cleared and the keyboard closed straight after sending, without waiting for
        // the server.
        contentEt.setText("");
        OPSoftInputUtil.hideSoftInput(getActivity());
    }

    private void uploadImage(String path) {
        // The picked image is first written to the cache through OPBitmapUtil, and the file it
        // returns is uploaded as image/jpg.
        TypedFile image = new TypedFile("image/jpg", OPBitmapUtil.saveImageToCache(getActivity(), path, 80));
        OPActionRequester.getActionService().uploadTopicStatementImage(topic.getId(), image, new OPCallback<Response>() {
            @Override
            public void onResponse(Response response, String message) {
                // Success only shows a toast; this method does not add the new statement to the
                // stage.
                showToast("发言成功");
            }

            @Override
            public void onError(OPError error) {
                ((OPTopicActivity) getActivity()).onError(error);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a confirmed pick is used; a cancelled picker is ignored.
        if (requestCode == 4097 && resultCode == Activity.RESULT_OK) {
            ArrayList<String> images = data.getStringArrayListExtra("select_result");
            // Only the first selected image is uploaded; a missing or empty list uploads nothing.
            if (images != null && images.size() > 0) {
                uploadImage(images.get(0));
            }
        } else if (requestCode == 4101 && data != null) {
            // The statement comes back as a Serializable extra under "statementModel".
            OPStatementModel statement = (OPStatementModel) data.getSerializableExtra("statementModel");
            switch (resultCode) {
                case 256:
                    ((OPTopicActivity) getActivity()).showStatementDetail(statement);
                    break;
                case 257:
                    ((OPTopicActivity) getActivity()).handleStatementShare(statement);
                    break;
            }
        }
    }
}

/*
 * Shows one statement, passed as a Serializable "statementModel" intent extra, in a dialog-styled
 * activity with the author's avatar, nickname, VIP info, wow count and content. onCreate shapes
 * the window, inflates the layout, lets ButterKnife fill the view fields, and then bindStatement
 * copies the model into them. Wow updates the screen at once, sends a request, and on success
 * records the statement id in OPTopicSession, which bindStatement checks to open in the pressed
 * state. Comment and share do no work here: they finish the activity with distinct result codes
 * and hand the model back to the caller. All three actions first check hasLogin and otherwise
 * start the guide activity.
 */
package com.eldatia.open.presentation.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.eldatia.open.R;
import com.eldatia.open.common.utils.OPAnalyticUtil;
import com.eldatia.open.common.utils.OPDisplayUtil;
import com.eldatia.open.data.db.OPTopicSession;
import com.eldatia.open.data.model.OPStatementModel;
import com.eldatia.open.network.OPActionRequester;
import com.eldatia.open.network.component.OPCallback;
import com.eldatia.open.network.component.OPError;
import com.eldatia.open.presentation.OPActivityManager;
import com.eldatia.open.presentation.widget.OPCircleTextView;
import com.eldatia.open.presentation.widget.OPIconButton;
import com.eldatia.open.presentation.widget.TourDialog;
import com.eldatia.open.service.OPOnlineParameterManager;
import com.eldatia.open.service.OPTourManager;

public class OPStatementTextDialogActivity extends OPBaseActivity{
    /**
     * The author's wow count as read from the model when the dialog opens. It is assigned only
     * once, so wowStatement always shows this value plus one, and it stays 0 when no model is
     * passed.
     */
    private int wowAmount;
    /**
     * Package-private, and null when the intent carries no statementModel entry; the wow, comment
     * and share handlers read it after bindStatement has run.
     */
    OPStatementModel statementModel;

    @Bind(R.id.avatar_iv)
    SimpleDraweeView avatarIv;
    @Bind(R.id.nickname_tv)
    TextView nicknameTv;
    @Bind(R.id.vip_intro_tv)
    TextView vipIntroTv;
    @Bind(R.id.content_tv)
    TextView contentTv;
    @Bind(R.id.vote_up_amount_tv)
    TextView voteUpAmountTv;
    @Bind(R.id.vote_up_text_tv)
    TextView voteUpTextTv;
    @Bind(R.id.empty_tv)
    TextView emptyContentTv;
    @Bind(R.id.user_info_ll)
    LinearLayout userInfoLl;
    @Bind(R.id.root_view_ll)
    LinearLayout rootView;
    @Bind(R.id.wow_tv)
    OPCircleTextView wowBtn;
    @Bind(R.id.comment_btn)
    OPIconButton commentBtn;
    @Bind(R.id.share_btn)
    OPIconButton shareBtn;
    @OnClick(R.id.statement_detail_content_ll)
    void clickToExit(){
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView. ButterKnife.bind must follow
        // setContentView so the ids exist, and bindStatement must follow bind because it uses the
        // bound fields.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        // Dialog takes 85% of the screen width
        getWindow().setLayout((int) (OPDisplayUtil.getScreenWidth(this) * 0.85F),ViewGroup.LayoutParams.WRAP_CONTENT);
        setContentView(R.layout.dialog_statement_text);
        ButterKnife.bind(this);
        bindStatement();
    }


    private void bindStatement() {

        // Throws if the intent has no extras bundle. A missing "statementModel" entry leaves the
        // model null, the whole user block below is skipped and wow is disabled.
        statementModel = (OPStatementModel) this.getIntent().getExtras().getSerializable("statementModel");
        // The button and the label share the same remotely configured text.
        this.wowBtn.setText(OPOnlineParameterManager.getWowText());
        this.voteUpTextTv.setText(OPOnlineParameterManager.getWowText());
        this.contentTv.setMovementMethod(ScrollingMovementMethod.getInstance());

        if(statementModel != null){
            this.avatarIv.setImageURI(statementModel.getUser().getAvatar().getImageSmallUri());
            this.nicknameTv.setText(statementModel.getUser().getNickname());
            wowAmount = statementModel.getUser().getWowAmount();
            this.voteUpAmountTv.setText(String.valueOf(wowAmount));

            // VIP authors get their info line in the user's text colour; for other authors the
            // line is set to GONE, which also removes its space.
            if (statementModel.getUser().isVip()) {
                vipIntroTv.setText(statementModel.getUser().getVinfo());
                vipIntroTv.setTextColor(this.getResources().getColor(statementModel.getUser().getColor().getTextColorResource()));
            } else {
                vipIntroTv.setVisibility(View.GONE);
            }
            // One colour object from the user tints the nickname, the count and the label, and its
            // background resource fills the user block; the wowed button reuses both colours
            // further down.
            nicknameTv.setTextColor(this.getResources().getColor(statementModel.getUser().getColor().getTextColorResource()));
            voteUpAmountTv.setTextColor(this.getResources().getColor(statementModel.getUser().getColor().getTextColorResource()));
            voteUpTextTv.setTextColor(this.getResources().getColor(statementModel.getUser().getColor().getTextColorResource()));

            userInfoLl.setBackgroundResource(statementModel.getUser().getColor().getBackgroundColorResource());


            // A model without an id is treated as a statement with no content: the placeholder
            // shows and wow and share are disabled, while comment stays enabled.
            if(statementModel.getId() == null){
                emptyContentTv.setVisibility(View.VISIBLE);
                wowBtn.setEnabled(false);
                shareBtn.setEnabled(false);
            }else {
                contentTv.setText(statementModel.getContent());
                emptyContentTv.setVisibility(View.GONE);
                wowBtn.setEnabled(true);
                shareBtn.setEnabled(true);
            }
            // Set in code because the listener needs the model's user id; it is attached only when
            // a model was passed.
            avatarIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    OPActivityManager.startProfileByUserId(OPStatementTextDialogActivity.this, statementModel.getUser().getId());
                }
            });

            // Tapping the count only reports an analytics event.
            voteUpAmountTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    OPAnalyticUtil.reportAction(getContext(), "wow_statement_text_number");
                }
            });

            // Statement already wowed: show the button in its pressed state
            if(OPTopicSession.hasStatement(statementModel.getId())){
                // This runs after the id check, so it overrides the earlier setEnabled(true) for
                // any id that a successful wow has already recorded in OPTopicSession.
                wowBtn.setEnabled(false);
                wowBtn.setBackgroundColor(this.getResources().getColor(statementModel.getUser().getColor().getBackgroundColorResource()));
                wowBtn.setTextColor(this.getResources().getColor(statementModel.getUser().getColor().getTextColorResource()));
            }

        } else {
            wowBtn.setEnabled(false);
        }
        // Runs whether or not a model was passed. The tour's button goes through clickComment, so
        // the same login check and result code apply.
        OPTourManager.showCommentTour(OPStatementTextDialogActivity.this, this.commentBtn, new TourDialog.OnDialogBtnClickListener() {
            @Override
            public void onDialogBtnClick() {
                clickComment();
            }
        });
    }


    @OnClick(R.id.wow_tv)
    void wowStatement(){
        // Logged-out users are sent to startGuideActivity, and nothing else changes.
        if(hasLogin()){
            OPAnalyticUtil.reportAction(getContext(), "wow_statement_text_button");
            // The screen changes before the request is sent. With wowAmount 12, the count shows 13
            // at once, and the button switches to the user's colours and is disabled.
            voteUpAmountTv.setText(String.valueOf(wowAmount+1));
            wowBtn.setBackgroundColor(OPStatementTextDialogActivity.this.getResources().getColor(statementModel.getUser().getColor().getBackgroundColorResource()));
            wowBtn.setTextColor(OPStatementTextDialogActivity.this.getResources().getColor(statementModel.getUser().getColor().getTextColorResource()));
            wowBtn.setEnabled(false);
            OPActionRequester.getActionService().wowStatement("",statementModel.getId(), new OPCallback<OPStatementModel>() {
                @Override
                public void onResponse(OPStatementModel response, String message) {
                    // Only a successful response records the id, which is what makes a reopened
                    // dialog start in the pressed state; on error the count and button keep the
                    // values set above.
                    OPTopicSession.recordStatement(statementModel.getId());
                }

                @Override
                public void onError(OPError error) {
                    OPStatementTextDialogActivity.this.onError(error);
                }
            });
        }else{
            startGuideActivity();
        }
    }

    @OnClick(R.id.comment_btn)
    void clickComment(){
        if(hasLogin()){
            OPAnalyticUtil.reportAction(getContext(), "comment_topic_statement_text");
            Intent intent = new Intent();
            // The caller receives the unchanged model with result code 256, and the dialog closes
            // at once.
            intent.putExtra("statementModel", statementModel);
            setResult(256, intent);
            finish();
        }else{
            startGuideActivity();
        }
    }

    @OnClick(R.id.share_btn)
    void shareStatement() {
        if(hasLogin()){
            OPAnalyticUtil.reportAction(getContext(), "share_topic_statement_text");
            Intent intent =new Intent();
            intent.putExtra("statementModel",statementModel);
            // Same hand-back as clickComment but with result code 257, so the caller can tell
            // share from comment.
            setResult(257,intent);
            finish();
        }else{
            startGuideActivity();
        }
    }
}

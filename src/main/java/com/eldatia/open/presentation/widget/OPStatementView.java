/*
 * Shows one statement slot of a topic: the bound user's name plus their text or image statement,
 * either in a normal row or in a highlighted block. Callers set role through setContentLayout,
 * then bind a user and a statement with bindUser and bindStatement. A statement with an id counts
 * as posted and is drawn in its poster's colours, while one without an id shows a host or join
 * placeholder. Tapping opens a detail dialog when a user is bound or, with no user, joins the
 * topic when canJoin is set. Only the two-argument constructor inflates the layout and binds the
 * child views.
 */
package com.eldatia.open.presentation.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.eldatia.open.R;
import com.eldatia.open.common.utils.OPAnalyticUtil;
import com.eldatia.open.data.model.OPStatementModel;
import com.eldatia.open.data.model.OPUserModel;
import com.eldatia.open.presentation.activity.OPStatementImageDialogActivity;
import com.eldatia.open.presentation.activity.OPStatementTextDialogActivity;
import com.eldatia.open.presentation.activity.OPTopicActivity;
import com.eldatia.open.service.OPOnlineParameterManager;

public class OPStatementView extends FrameLayout {

    private LinearLayout normalLayout;
    private LinearLayout highlightLayout;
    private OPCircleTextView pointTv;
    private TextView highlightNicknameTv;
    private TextView highlightContentTv;
    private TextView canJoinTv;
    private OPStatementNormalTextView normalContentTv;
    private SimpleDraweeView imageIv;
    private RelativeLayout container;
    private OPStatementModel statementModel;
    /**
     * Set by setHighLight and cleared by unHighlight; bindUser and bindStatement consult it to
     * decide whether the highlight block stays visible.
     */
    private boolean highlighted;
    // 0 is the host role
    private int role;
    /**
     * The user shown in this slot; null means empty, which makes a tap fall through to the join
     * check.
     */
    OPUserModel user;
    /**
     * Read by the click handler only when no user is bound.
     */
    boolean canJoin;

    public OPStatementView(Context context) {
        super(context);
    }

    /**
     * Inflates view_statement into this frame and binds the children; the other constructors skip
     * this, leaving every child field null.
     */
    public OPStatementView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_statement, this, true);
        bindViews();
    }

    public OPStatementView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void bindViews() {
        container = (RelativeLayout) findViewById(R.id.container_ll);
        highlightLayout = (LinearLayout) findViewById(R.id.highlight_ll);
        normalLayout = (LinearLayout) findViewById(R.id.normal_ll);
        highlightNicknameTv = (TextView) findViewById(R.id.highlight_user_nickname_tv);
        highlightContentTv = (TextView) findViewById(R.id.highlight_content_tv);
        canJoinTv = (TextView) findViewById(R.id.can_join_tv);

        normalContentTv = (OPStatementNormalTextView) findViewById(R.id.normal_content_tv);
        imageIv = (SimpleDraweeView) findViewById(R.id.image_iv);
        pointTv = (OPCircleTextView) findViewById(R.id.point_tv);

        GenericDraweeHierarchy hierarchy =
                new GenericDraweeHierarchyBuilder(getResources())
                        .setProgressBarImage(new OPLoadingProgressDrawable(getContext()))
                        .build();
        imageIv.setHierarchy(hierarchy);

        // A bound user always takes precedence; the join path casts the context to
        // OPTopicActivity, so this view must sit in that activity for a join tap.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (user != null) {
                    openDetailActivity(getContext());
                    OPAnalyticUtil.reportAction(getContext(), "jiji_statement_tap");
                } else if (canJoin) {
                    OPAnalyticUtil.reportAction(getContext(), "topic_join_jiji");
                    ((OPTopicActivity)(getContext())).joinTopic();
                }
            }
        });

    }

    /**
     * Returns the slot to its empty look and drops the user; statementModel, role, canJoin and
     * highlighted keep their values, so a later bindUser may redraw the old statement.
     */
    public void reset() {
        container.setBackgroundResource(R.color.background_statement);
        normalLayout.setBackgroundResource(R.color.transparent);
        normalContentTv.clearText();
        imageIv.setVisibility(GONE);
        highlightLayout.setVisibility(GONE);
        canJoinTv.setText("");
        user = null;
    }

    /**
     * The label gets a colon added here, while the normal text view adds its own colon in its
     * HTML. Role 0 uses the host alias and any other role the plain alias, so setContentLayout
     * should run first.
     */
    public void bindUser(OPUserModel userModel) {
        container.setBackgroundResource(R.color.white);
        normalLayout.setBackgroundResource(R.color.white);
        this.user = userModel;
        if (role == 0){
            highlightNicknameTv.setText(this.user.getAliasAsHost() + ":");
            normalContentTv.setNickname(this.user.getAliasAsHost());
        } else {
            highlightNicknameTv.setText(this.user.getAlias() + ":");
            normalContentTv.setNickname(this.user.getAlias());
        }
        // With a posted statement already bound, it is redrawn now that the user is known;
        // otherwise a placeholder stands in, host_topic for the host and join_topic for others.
        if (statementModel != null && statementModel.getId() != null) {
            setStatementContent(statementModel);
            if (highlighted) {
                highlightLayout.setVisibility(VISIBLE);
            }
        } else {
            if (role == 0){
                normalContentTv.setNicknameAndContent(this.user.getAliasAsHost(), getContext().getString(R.string
                        .host_topic));
            } else {
                normalContentTv.setNicknameAndContent(this.user.getAlias(), getContext().getString(R.string
                        .join_topic));
            }
        }
    }

    /**
     * For an unposted statement the placeholder uses the user's alias, so a user must already be
     * bound; a posted one is drawn through setStatementContent in its own poster's colours.
     */
    public void bindStatement(OPStatementModel statementModel) {
        this.statementModel = statementModel;
        if (!highlighted) {
            highlightLayout.setVisibility(GONE);
        }
        if (this.statementModel.getId() != null) {
            setStatementContent(this.statementModel);
        } else {
            if (role == 0){
                normalContentTv.setNicknameAndContent(user.getAliasAsHost(), getContext().getString(R.string
                        .host_topic));
            } else {
                normalContentTv.setNicknameAndContent(user.getAlias(), getContext().getString(R.string
                        .join_topic));
            }
            container.setBackgroundResource(R.color.white);
        }
    }

    /**
     * Colours always come from the user of the statementModel field rather than the argument, so
     * the field must be set before this is called, as bindStatement and setHighLight do.
     */
    public void setStatementContent(OPStatementModel statementModel) {
        highlightNicknameTv.setTextColor(getResources().getColor(this.statementModel.getUser().getColor()
                .getTextColorResource()));
        container.setBackgroundResource(this.statementModel.getUser().getColor().getBackgroundColorResource());
        highlightContentTv.setTextColor(getResources().getColor(this.statementModel.getUser().getColor()
                .getTextColorResource()));

        // An unposted argument carries its text, or its image with the local URI taking priority
        // over the remote one, over to the bound model.
        if (statementModel.getId() == null) {
            if (statementModel.isTextContent()) {
                this.statementModel.setContent(statementModel.getContent());
            }
            if (statementModel.isImageContent()) {
                if (statementModel.getLocalImgUri() != null) {
                    this.statementModel.setLocalImgUri(statementModel.getLocalImgUri());
                } else {
                    this.statementModel.setImg(statementModel.getImg());
                }
            }
        }

        // Image statements show the picture: a local URI directly, otherwise the small non-WebP
        // remote image through Fresco with animations autoplaying. The texts then hold only the
        // nickname, and the normal row goes transparent so the image shows through.
        if (OPStatementModel.CONTENT_TYPE_IMAGE == statementModel.getContentType()) {
            imageIv.setVisibility(VISIBLE);

            if (statementModel.getLocalImgUri() != null) {
                imageIv.setImageURI(statementModel.getLocalImgUri());
            } else {
                PipelineDraweeControllerBuilder draweeControllerBuilder =
                        Fresco.newDraweeControllerBuilder()
                                .setUri(statementModel.getImage().getImageSmallUriNoWebp())
                                .setAutoPlayAnimations(true);
                AbstractDraweeController controller = draweeControllerBuilder.build();
                imageIv.setController(controller);
            }

            highlightContentTv.setText("");
            normalContentTv.showNicknameOnly();
            normalLayout.setBackgroundResource(R.color.transparent);
        } else {
            highlightContentTv.setText(statementModel.getContent());
            normalContentTv.setStatementContent(statementModel.getContent());
            imageIv.setVisibility(GONE);
            normalLayout.setBackgroundResource(R.color.white);
        }
    }

    /**
     * Switches this slot to the highlight block and redraws the given statement there; the normal
     * row stays hidden until unHighlight.
     */
    public void setHighLight(OPStatementModel statementModel) {
        highlighted = true;
        this.statementModel = statementModel;
        normalLayout.setVisibility(GONE);
        highlightLayout.setVisibility(VISIBLE);
        setStatementContent(this.statementModel);
    }

    /**
     * Only the layouts and the background change; the statement text is not redrawn.
     */
    public void unHighlight() {
        highlighted = false;
        container.setBackgroundResource(R.color.white);
        normalLayout.setVisibility(VISIBLE);
        highlightLayout.setVisibility(GONE);
    }

    private void openDetailActivity(Context context) {
        Bundle bundle = new Bundle();
        // The bound user is attached to the model so the dialog receives it in the serialized
        // bundle; with no statement bound yet, an empty one carries the user.
        if (statementModel == null) {
            // The field then stays non-null with no id, so a later bindUser still draws the
            // placeholder.
            statementModel = new OPStatementModel();
        }
        statementModel.setUser(user);
        bundle.putSerializable("statementModel", statementModel);
        // A posted image statement opens the image dialog; every other case opens
        // the text dialog. Both use request code 4101.
        if (statementModel.getId() != null && statementModel.isImageContent()) {
            // The context is cast to Activity, and the result comes back to that activity's
            // onActivityResult under the request code.
            Intent intent = new Intent(context, OPStatementImageDialogActivity.class);
            intent.putExtras(bundle);
            ((Activity) context).startActivityForResult(intent, 4101);
            ((Activity) context).overridePendingTransition(R.anim.umeng_socialize_fade_in, R.anim
                    .umeng_socialize_fade_out);
        } else {
            Intent intent = new Intent(context, OPStatementTextDialogActivity.class);
            intent.putExtras(bundle);
            ((Activity) context).startActivityForResult(intent, 4101);
            ((Activity) context).overridePendingTransition(R.anim.umeng_socialize_fade_in, R.anim
                    .umeng_socialize_fade_out);
        }
    }

    /**
     * Copies the wow and comment counts onto the bound user only when the ids match, e.g. an
     * update for id "7" changes nothing while user "5" is bound; TextUtils.equals also treats two
     * null ids as equal. userModel must not be null.
     */
    public void updateUserStats(OPUserModel userModel) {
        if (user != null && TextUtils.equals(user.getId(), userModel
                .getId())) {
            user.setWowAmount(userModel.getWowAmount());
            user.setCommentAmount(userModel.getCommentAmount());
        }
    }


    /**
     * Stores the role used by the bind methods and gives the highlight text a fixed width in
     * pixels, full height and vertical centring.
     */
    public void setContentLayout(int role, int width){
        this.role = role;
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER_VERTICAL;
        highlightContentTv.setLayoutParams(params);
    }

    /**
     * color is a colour resource id, resolved here to its value.
     */
    public void setPointColor(int color) {
        pointTv.setBackgroundColor(getResources().getColor(color));
    }

    /**
     * The label text comes from OPOnlineParameterManager when joining is allowed and is cleared
     * otherwise; the flag also enables the join tap.
     */
    public void setCanJoin(boolean canJoin){
        this.canJoin = canJoin;
        if (canJoin){
            canJoinTv.setText(OPOnlineParameterManager.getWantToJoinText());
        } else {
            canJoinTv.setText("");
        }
    }

    /**
     * These accessors read and write the layout-param size, which may be MATCH_PARENT or
     * WRAP_CONTENT, and need layout params already assigned; the setters request a new layout.
     */
    public int getOpHeight(){
        return this.getLayoutParams().height;
    }

    public int getOpWidth(){
        return this.getLayoutParams().width;
    }

    public void setOpWidth(int width){
        getLayoutParams().width = width;
        requestLayout();
    }

    public void setOpHeight(int height){
        getLayoutParams().height = height;
        requestLayout();
    }



}

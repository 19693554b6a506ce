/*
 * Shows statements as rows with avatar, name, text or animated image, highlight styling and a
 * hidden action bar with play, wow, comment and share buttons. Tapping a row body opens its bar
 * and closes the one opened before, tracked by checkedPosition together with each model's check
 * flag, so a recycled view rebuilds the bar's state from its model. Play, comment and share go to
 * an OnActionBtnClickListener supplied by the host. Wow is handled here: it raises the count
 * locally, disables the button and sends a request, and a successful reply records the id in
 * OPTopicSession so later binds draw the button as used. setStatements loads the list and resets
 * both positions.
 */
package com.eldatia.open.presentation.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.joanzapata.iconify.widget.IconTextView;
import com.eldatia.open.R;
import com.eldatia.open.common.utils.OPAnalyticUtil;
import com.eldatia.open.data.db.OPTopicSession;
import com.eldatia.open.data.model.OPColorModel;
import com.eldatia.open.data.model.OPStatementModel;
import com.eldatia.open.network.OPActionRequester;
import com.eldatia.open.network.component.OPCallback;
import com.eldatia.open.network.component.OPError;
import com.eldatia.open.presentation.OPActivityManager;
import com.eldatia.open.presentation.activity.OPStatementImageDialogActivity;
import com.eldatia.open.presentation.adapters.base.OPBaseRecyclerViewAdapter;
import com.eldatia.open.presentation.widget.OPCircleButton;
import com.eldatia.open.presentation.widget.OPCircleTextView;
import com.eldatia.open.service.OPOnlineParameterManager;

import java.util.List;

public class OPStatementAdapter extends OPBaseRecyclerViewAdapter<OPStatementModel> {

    /**
     * Row drawn with the grey background instead of the normal selector; only setStatements
     * changes it.
     */
    private int selectedPosition;
    /**
     * Index of the row whose action bar was opened last. It starts at 0 and goes back to 0 when
     * setStatements loads a new list, so data must hold at least one item before a row is tapped
     * or clearChecked runs.
     */
    int checkedPosition;
    /**
     * Set through setActionListener and may still be null; the play and comment handlers close the
     * bar either way, while the share handler closes it only when a listener is present.
     */
    OnActionBtnClickListener actionListener;

    /**
     * Callbacks for the action bar; play receives the adapter position captured at bind time,
     * while comment and share receive the statement model.
     */
    public interface OnActionBtnClickListener {
        void onPlayClick(int position);

        void onCommentClick(OPStatementModel statement);

        void onShareClick(OPStatementModel statement);
    }

    public OPStatementAdapter(Context context) {
        super(context);
    }

    /**
     * Every view state is set on both branches because holders are recycled; leaving one branch
     * out would let a previous row's visibility, colour or text size show through.
     */
    protected void bindStatement(final OPViewHolder holder, final OPStatementModel model, final int position) {
        final String id = model.getId();
        holder.getImageView(R.id.avatar_iv).setImageURI(model.getUser().getAvatar().getImageSmallUri());

        final OPColorModel colorModel = model.getUser().getColor();
        // Statements flagged as belonging to the host show the user's host alias instead of the
        // normal alias.
        if (model.isBelongHost()) {
            holder.setText(R.id.nickname_tv, model.getUser().getAliasAsHost());
        } else {
            holder.setText(R.id.nickname_tv, model.getUser().getAlias());
        }


        final TextView contentTv = holder.getTextView(R.id.content_tv);
        SimpleDraweeView imageView = (SimpleDraweeView) holder.findView(R.id.image_iv);
        // a text statement, otherwise an image statement
        if (model.getContentType() == OPStatementModel.CONTENT_TYPE_TEXT) {
            contentTv.setText(model.getContent());
            imageView.setVisibility(View.GONE);
            contentTv.setVisibility(View.VISIBLE);
        } else {
            contentTv.setVisibility(View.GONE);
            imageView.setVisibility(View.VISIBLE);
            // Image statements load the small, non-WebP URI with animation autoplay enabled, so
            // animated images play inside the list.
            DraweeController draweeController = Fresco.newDraweeControllerBuilder().setUri(model.getImage().getImageSmallUriNoWebp())
                    .setAutoPlayAnimations(true).build();
            imageView.setController(draweeController);
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle b = new Bundle();
                    b.putSerializable("statementModel", model);
                    Intent intent = new Intent(context, OPStatementImageDialogActivity.class);
                    intent.putExtras(b);
                    // The context is cast to Activity, so the adapter must be built with an
                    // Activity context or this tap throws ClassCastException; the result comes
                    // back to that activity's onActivityResult under request code 4101.
                    Activity topActivity = (Activity) context;
                    topActivity.startActivityForResult(intent, 4101);
                }
            });
        }
        if (selectedPosition == position) {
            holder.findView(R.id.statement_content_ll).setBackgroundResource(R.color.grey_shallow);
        } else {
            holder.findView(R.id.statement_content_ll).setBackgroundResource(R.drawable.selector_common);
        }

        holder.setOnClickListener(R.id.avatar_iv, new OnClickListener() {
            @Override
            public void onClick(View v) {
                OPActivityManager.startProfileByUserId(context, model.getUser().getId());
            }
        });

        final LinearLayout layout = (LinearLayout) holder.findView(R.id.action_layout);
        OPCircleButton playBgBtn = (OPCircleButton) holder.findView(R.id.play_bg_btn);
        IconTextView playIcon = (IconTextView) holder.findView(R.id.play_icon_btn);
        playBgBtn.setColor(context.getResources().getColor(colorModel.getBackgroundColorResource()));
        playIcon.setTextColor(context.getResources().getColor(colorModel.getTextColorResource()));

        // The bar's visibility comes from the model's flag, not the view, so scrolling a row away
        // and back keeps it open or closed.
        if (model.isCheck()) {
            layout.setVisibility(View.VISIBLE);
        } else {
            layout.setVisibility(View.GONE);
        }

        holder.setOnClickListener(R.id.statement_content_ll, new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the previously opened row by clearing its flag and rebinding it. Example:
                // bar open on row 2, tap row 5: data[2] is unchecked, row 2 is redrawn without a
                // bar, row 5 shows its bar and checkedPosition becomes 5. Tapping the open row
                // again skips the clearing.
                if (checkedPosition != position) {
                    data.get(checkedPosition).setCheck(false);
                    notifyItemChanged(checkedPosition);
                }
                layout.setVisibility(View.VISIBLE);
                model.setCheck(true);
                checkedPosition = position;
                OPAnalyticUtil.reportAction(context, "recruit_plus");
            }
        });
        // Tapping the bar's own background hides it and clears the flag, but checkedPosition still
        // points at this row.
        layout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                layout.setVisibility(View.GONE);
                model.setCheck(false);
            }
        });


        holder.setOnClickListener(R.id.play_icon_btn, new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (actionListener != null) {
                    actionListener.onPlayClick(position);
                }
                layout.setVisibility(View.GONE);
                model.setCheck(false);
            }
        });


        final OPCircleTextView wowButton = (OPCircleTextView) holder.findView(R.id.wow_tv);
        final TextView wowAmountTextView = holder.getTextView(R.id.wow_amount_tv);
        wowAmountTextView.setText(model.getWowCount() + " " + OPOnlineParameterManager.getWowText());
        // A statement id recorded by a successful sendWow marks the wow as already given, so the
        // button is disabled and drawn in the user's colours.
        if (OPTopicSession.hasStatement(id)) {
            wowButton.setEnabled(false);
            wowAmountTextView.setEnabled(false);
            wowButton.setBackgroundColor(context.getResources().getColor(colorModel.getBackgroundColorResource()));
            wowButton.setTextColor(context.getResources().getColor(colorModel.getTextColorResource()));
            wowAmountTextView.setTextColor(context.getResources().getColor(R.color.black));
        } else {
            wowButton.setEnabled(true);
            wowAmountTextView.setEnabled(true);
            wowButton.setBackgroundColor(context.getResources().getColor(R.color.background_action));
            wowButton.setTextColor(context.getResources().getColor(R.color.white));
            wowAmountTextView.setTextColor(context.getResources().getColor(R.color.text_grey));

        }
        // Raises the count locally before the server answers, e.g. 3 becomes "4 " plus the wow
        // text. Both the button and the count text share this listener and are disabled together,
        // so a second tap on either does nothing. If the bar is open it is unchecked at once but
        // hidden 300 ms later through a Handler. On error nothing is recorded, so a later rebind
        // enables the button again while the model keeps the raised count.
        OnClickListener wowClickListener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                model.setWowCount(model.getWowCount() + 1);
                wowAmountTextView.setText(model.getWowCount() + " " + OPOnlineParameterManager.getWowText());

                wowAmountTextView.setTextColor(context.getResources().getColor(R.color.black));

                wowButton.setEnabled(false);
                wowAmountTextView.setEnabled(false);

                wowButton.setBackgroundColor(context.getResources().getColor(colorModel.getBackgroundColorResource()));
                wowButton.setTextColor(context.getResources().getColor(colorModel.getTextColorResource()));

                if (model.isCheck()) {
                    model.setCheck(false);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            layout.setVisibility(View.GONE);
                        }
                    }, 300);
                }
                sendWow(id);
            }
        };
        wowButton.setOnClickListener(wowClickListener);
        wowAmountTextView.setOnClickListener(wowClickListener);

        holder.setOnClickListener(R.id.comment_icon, new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (actionListener != null) {
                    actionListener.onCommentClick(model);
                }
                layout.setVisibility(View.GONE);
                model.setCheck(false);
            }
        });

        holder.setOnClickListener(R.id.share_icon, new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (actionListener != null) {
                    actionListener.onShareClick(model);
                    layout.setVisibility(View.GONE);
                    model.setCheck(false);
                }
            }
        });

        final FrameLayout highlightLayout = (FrameLayout) holder.findView(R.id.highlight_layout);
        OPCircleTextView circleTextView = (OPCircleTextView) holder.findView(R.id.highlight_tv);
        // Highlighted statements show the badge in the user's colour pair and use 18sp content
        // text; others hide the badge and use 14sp.
        if (model.isHighlight()) {
            highlightLayout.setVisibility(View.VISIBLE);
            circleTextView.setTextColor(getColor(colorModel.getTextColorResource()));
            circleTextView.setBackgroundColor(getColor(colorModel.getBackgroundColorResource()));
            contentTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        } else {
            highlightLayout.setVisibility(View.GONE);
            contentTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        }
    }


    /**
     * Resets checkedPosition to 0 together with the new list, since an index from the old list
     * could point past the new one.
     */
    public void setStatements(List<OPStatementModel> items, int selectedPosition) {
        this.selectedPosition = selectedPosition;
        this.checkedPosition = 0;
        setItems(items);
    }

    public OPViewHolder createStatementHolder(ViewGroup viewGroup, int viewType) {
        return inflateHolder(viewGroup, R.layout.item_statement);
    }

    public void setActionListener(@NonNull OnActionBtnClickListener actionListener) {
        this.actionListener = actionListener;
    }

    /**
     * Lets the host close the open bar; it rebinds the row only when its flag is actually set.
     */
    public void clearChecked() {
        if (data.get(checkedPosition).isCheck()) {
            data.get(checkedPosition).setCheck(false);
            notifyItemChanged(checkedPosition);
        }
    }

    @Override
    protected void bindItem(OPViewHolder holder, OPStatementModel item, int position) {
        bindStatement(holder, item, position);
    }

    /**
     * Sends the wow request; only a successful response records the id in OPTopicSession, and
     * errors are ignored.
     */
    private void sendWow(final String id) {
        OPActionRequester.getActionService().wowStatement("", id, new OPCallback<OPStatementModel>() {
            @Override
            public void onResponse(OPStatementModel res, String next) {
                OPTopicSession.recordStatement(id);
            }

            @Override
            public void onError(OPError error) {
            }
        });
    }

    @Override
    public OPViewHolder createHolder(ViewGroup viewGroup, int viewType) {
        return createStatementHolder(viewGroup, viewType);
    }
}

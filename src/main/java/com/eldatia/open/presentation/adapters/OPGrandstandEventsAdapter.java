/*
 * Shows grandstand events as square grid cells. createHolder computes the cell side from the
 * screen width before inflating each holder. bindEvent chooses the action badge style from the
 * event's action and loads the spectator's small avatar. It also opens the spectator's profile
 * when the badge is tapped, and sizes the root view to the cell.
 */
package com.eldatia.open.presentation.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.eldatia.open.R;
import com.eldatia.open.common.utils.OPActivityManager;
import com.eldatia.open.common.utils.OPDisplayUtil;
import com.eldatia.open.data.model.OPTopicEventModel;
import com.eldatia.open.presentation.adapters.base.OPBaseRecyclerViewAdapter;
import com.eldatia.open.presentation.widget.OPIconButton;
import com.eldatia.open.service.OPOnlineParameterManager;

/**
 * Grandstand events Adapter for topic grandstand.
 */
public class OPGrandstandEventsAdapter extends OPBaseRecyclerViewAdapter {
    /**
     * Cells per row: the cell side is the screen width divided by this, so a 1080 px screen gives
     * 180 px cells.
     */
    private static final int COLUMN_COUNT = 6;

    private static final int WOW_TEXT_SIZE = 16;
    private static final int COMMENT_TEXT_SIZE = 22;

    private int itemSize;

    public OPGrandstandEventsAdapter(Context context) {
        super(context);
    }

    @Override
    protected void bindItem(OPViewHolder holder, Object item, int position) {
        // The cast requires every item given to this adapter to be an OPTopicEventModel.
        bindEvent(holder, (OPTopicEventModel)item, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    protected void bindEvent(OPViewHolder holder, final OPTopicEventModel grandstandEventModel, int position) {
        OPIconButton actionIconBtn = (OPIconButton)holder.findView(R.id.event_action_face_btn);
        // A "wow" event is tinted only when its spectator has a color. A "wow" without a color
        // falls to the last branch and gets an empty transparent badge, as does any action other
        // than "wow" or "comment".
        if (TextUtils.equals(grandstandEventModel.getAction(), "wow") && grandstandEventModel.getSpectator().getColor() != null) {
            actionIconBtn.setBackgroundResource(grandstandEventModel.getSpectator().getColor().getWowColorResource());
            actionIconBtn.setText(OPOnlineParameterManager.getWowIconText());
            actionIconBtn.setTextSize(WOW_TEXT_SIZE);
        } else if (TextUtils.equals(grandstandEventModel.getAction(), "comment")) {
            actionIconBtn.setBackgroundResource(R.color.event_comment_mask);
            actionIconBtn.setText(R.string.icon_comment);
            actionIconBtn.setTextSize(COMMENT_TEXT_SIZE);
        } else {
            actionIconBtn.setBackgroundResource(R.color.transparent);
            actionIconBtn.setText("");
        }

        SimpleDraweeView avatarIv = holder.getImageView(R.id.avatar_iv);
        avatarIv.setImageURI(grandstandEventModel.getSpectator().getAvatar().getImageSmallUri());
        // The listener is replaced on every bind, so it refers to this event's spectator and not
        // to the one a recycled holder showed before.
        actionIconBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OPActivityManager.openUserProfile(context, grandstandEventModel.getSpectator().getId());
            }
        });

        // itemSize is set in createHolder, which runs before any bind of that holder.
        holder.findView(R.id.root_view).setLayoutParams(new FrameLayout.LayoutParams(itemSize, itemSize));
    }

    public OPViewHolder createHolder(ViewGroup parent, int viewType) {
        itemSize = OPDisplayUtil.getScreenWidth(context) / COLUMN_COUNT;
        return inflateHolder(parent, R.layout.item_grandstand_event);
    }
}

/*
 * Lists topic events as a square avatar with a badge showing what the spectator did. The badge
 * depends on the action string: "wow" shows the wow text on the spectator's wow colour, "comment"
 * shows the comment icon on a mask colour, and any other action leaves it transparent and empty.
 * Each row uses the item_topic_event layout.
 */
package com.eldatia.open.presentation.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.facebook.drawee.view.SimpleDraweeView;
import com.eldatia.open.R;
import com.eldatia.open.data.model.OPTopicEventModel;
import com.eldatia.open.presentation.adapters.base.OPBaseRecyclerViewAdapter;
import com.eldatia.open.presentation.widget.OPIconButton;
import com.eldatia.open.service.OPOnlineParameterManager;

public class OPTopicEventAdapter extends OPBaseRecyclerViewAdapter<OPTopicEventModel> {

    private static final int WOW_TEXT_SIZE = 12;
    private static final int COMMENT_TEXT_SIZE = 18;

    public OPTopicEventAdapter(Context context) {
        super(context);
    }

    protected void bindEvent(OPViewHolder holder, OPTopicEventModel item, int position) {
        OPIconButton faceBtn = (OPIconButton) holder.findView(R.id.event_action_face_btn);
        // A wow is styled only when the spectator has a colour; without one it fails the "comment"
        // check as well and ends in the blank branch.
        if (TextUtils.equals(item.getAction(), "wow") && item.getSpectator().getColor() != null) {
            faceBtn.setBackgroundResource(item.getSpectator().getColor().getWowColorResource());
            faceBtn.setText(OPOnlineParameterManager.getWowText());
            faceBtn.setTextSize(WOW_TEXT_SIZE);
        } else if (TextUtils.equals(item.getAction(), "comment")) {
            faceBtn.setBackgroundResource(R.color.event_comment_mask);
            faceBtn.setText(R.string.icon_comment);
            faceBtn.setTextSize(COMMENT_TEXT_SIZE);
        } else {
            faceBtn.setBackgroundResource(R.color.transparent);
            // The else branch resets background and text, so a recycled badge never keeps the
            // previous row's icon.
            faceBtn.setText("");
        }

        SimpleDraweeView imageView = holder.getImageView(R.id.avatar_iv);
        // Aspect ratio 1.0 makes the avatar view square, its height following its width.
        imageView.setAspectRatio(1.0f);
        holder.getImageView(R.id.avatar_iv).setImageURI(item.getSpectator().getAvatar().getImageSmallUri());
    }

    @Override
    protected void bindItem(OPViewHolder holder, OPTopicEventModel item, int position) {
        bindEvent(holder, item, position);
    }

    @Override
    public OPViewHolder createHolder(ViewGroup viewGroup, int viewType) {
        return createEventHolder(viewGroup, viewType);
    }

    public OPViewHolder createEventHolder(ViewGroup viewGroup, int viewType) {
        return inflateHolder(viewGroup, R.layout.item_topic_event);
    }
}

/*
 * Lays out a wall of square avatar tiles, six across the screen width, from a mixed list of topic
 * events and users. On event tiles the action button gets an overlay that depends on the event's
 * action, while user tiles show only the avatar. In both cases, tapping the button opens the
 * related user's profile. The tile size is computed when holders are created and read when they
 * are bound.
 */
package com.eldatia.open.presentation.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.eldatia.open.R;
import com.eldatia.open.common.utils.OPDisplayUtil;
import com.eldatia.open.data.model.OPTopicEventModel;
import com.eldatia.open.data.model.OPUserModel;
import com.eldatia.open.presentation.OPActivityManager;
import com.eldatia.open.presentation.adapters.base.OPBaseRecyclerViewAdapter;
import com.eldatia.open.presentation.widget.OPIconButton;
import com.eldatia.open.service.OPOnlineParameterManager;

import java.util.List;

public class OPCollectionWallAdapter extends OPBaseRecyclerViewAdapter {

    /**
     * Tiles per row. On a screen 1080 pixels wide, each tile is 1080 / 6 = 180 pixels square.
     */
    private static final int ITEMS_PER_ROW = 6;
    private static final int WOW_TEXT_SIZE = 16;
    private static final int COMMENT_TEXT_SIZE = 22;

    private int itemSize;

    public OPCollectionWallAdapter(Context context) {
        super(context);
    }

    @Override public void setItems(List items) {
        super.setItems(items);
    }

    @Override protected void bindItem(OPViewHolder holder, Object item, int position) {
        // Forces every tile square at itemSize, which createHolder sets before any binding
        // happens.
        holder.findView(R.id.root_view).setLayoutParams(new FrameLayout.LayoutParams(itemSize, itemSize));
        SimpleDraweeView avatarIv = holder.getImageView(R.id.avatar_iv);
        final OPIconButton actionButton = (OPIconButton) holder.findView(R.id.event_action_face_btn);

        if (item instanceof OPTopicEventModel) {
            final OPTopicEventModel model = (OPTopicEventModel) item;
            // A wow event gets the coloured overlay only when the spectator has a colour. A wow
            // without one falls to the last branch and stays transparent with no text.
            if (TextUtils.equals(model.getAction(), "wow") && model.getSpectator().getColor() != null) {
                actionButton.setBackgroundResource(model.getSpectator().getColor().getWowColorResource());
                actionButton.setText(OPOnlineParameterManager.getWowText());
                actionButton.setTextSize(WOW_TEXT_SIZE);
            } else if (TextUtils.equals(model.getAction(), "comment")) {
                actionButton.setBackgroundResource(R.color.event_comment_mask);
                actionButton.setText(R.string.icon_comment);
                actionButton.setTextSize(COMMENT_TEXT_SIZE);
            } else {
                actionButton.setBackgroundResource(R.color.transparent);
                actionButton.setText("");
            }
            avatarIv.setImageURI(model.getSpectator().getAvatar().getImageSmallUri());

            // 添加点击效果，点击跳转到个人页
            actionButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Events open the spectator's profile, while user items below open the user's
                    // own profile.
                    OPActivityManager.startProfileByUserId(context, model.getSpectator().getId());
                }
            });
        } else if (item instanceof OPUserModel) {
            final OPUserModel model = (OPUserModel) item;
            avatarIv.setImageURI(model.getAvatar().getImageSmallUri());

            actionButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    OPActivityManager.startProfileByUserId(context, model.getId());
                }
            });
        }


    }

    @Override public OPViewHolder createHolder(ViewGroup parent, int viewType) {
        // Integer division drops the remainder, so up to five pixels of width stay unused.
        itemSize = OPDisplayUtil.getScreenWidth(context) / ITEMS_PER_ROW;

        return inflateHolder(parent, R.layout.item_collection_wall);
    }
}

/*
 * Lists contacts with a nickname, an intro, an avatar and a follow button that toggles locally;
 * tapping the avatar opens that user's profile.
 */
package com.eldatia.open.presentation.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.eldatia.open.R;
import com.eldatia.open.data.model.OPUserModel;
import com.eldatia.open.presentation.OPActivityManager;
import com.eldatia.open.presentation.adapters.base.OPBaseRecyclerViewAdapter;

public class OPContactFriendAdapter extends OPBaseRecyclerViewAdapter<OPUserModel> {

    public OPContactFriendAdapter(Context context) {
        super(context);
    }

    @Override protected void bindItem(OPViewHolder holder, final OPUserModel model, int position) {
        holder.setText(R.id.nickname_friend_tv, model.getNickname());
        holder.setText(R.id.intro_friend_tv, model.getIntro());
        holder.getImageView(R.id.avatar_iv).setImageURI(model.getAvatar().getImageSmallUri());
        final Button button = (Button)holder.findView(R.id.follow_btn);
        // The label is recomputed from the model on every bind, so a toggled state shows again
        // when the row is recycled and rebound.
        button.setText(model.isFollowing() ? "已关注" : "关注");

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The model's flag and the label flip together, so a later rebind matches what was
                // shown. For example, a row showing 已关注 becomes 关注 with isFollowing false.
                if (model.isFollowing()) {
                    model.setFollowing(false);
                    button.setText("关注");
                } else {
                    model.setFollowing(true);
                    button.setText("已关注");
                }
            }
        });

        holder.setOnClickListener(R.id.avatar_iv, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OPActivityManager.startProfileByUserId(context, model.getId());
            }
        });
    }

    @Override public OPViewHolder createHolder(ViewGroup parent, int viewType) {
        return inflateHolder(parent, R.layout.item_contact_friend);
    }
}

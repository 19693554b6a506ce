/*
 * Lists the users that a profile follows. Each row shows the avatar, the nickname and, for VIP
 * users, their intro line, and tapping a row opens that user's profile by id.
 */
package com.eldatia.open.presentation.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.eldatia.open.R;
import com.eldatia.open.data.model.OPUserModel;
import com.eldatia.open.presentation.OPActivityManager;
import com.eldatia.open.presentation.adapters.base.OPBaseRecyclerViewAdapter;
import com.eldatia.open.presentation.adapters.base.OPOnItemClickListener;

public class OPProfileFollowAdapter extends OPBaseRecyclerViewAdapter<OPUserModel> {

    public OPProfileFollowAdapter(Context context) {
        super(context);
    }

    @Override
    protected void bindItem(OPViewHolder holder, final OPUserModel model, int position) {
        holder.getImageView(R.id.avatar_iv).setImageURI(model.getAvatar().getImageSmallUri());
        holder.setText(R.id.nickname_tv, model.getNickname());
        // The intro line is hidden again for non-VIP users because a recycled row may still show
        // it from an earlier VIP user.
        if (model.isVip()) {
            holder.getTextView(R.id.vip_intro_tv).setVisibility(View.VISIBLE);
            holder.setText(R.id.vip_intro_tv, model.getVinfo());
        } else {
            holder.getTextView(R.id.vip_intro_tv).setVisibility(View.GONE);
        }
    }

    @Override
    public OPViewHolder createHolder(ViewGroup parent, int viewType) {
        // The item click listener is registered again every time a holder is created. Every
        // registration does the same thing: it opens the profile of the tapped item's user.
        setOnItemClickListener(new OPOnItemClickListener<OPUserModel>() {
            @Override
            public void onItemClick(View view, OPUserModel item, int position) {
                OPActivityManager.startProfileByUserId(context, item.getId());
            }
        });
        return inflateHolder(parent, R.layout.item_follow);
    }
}

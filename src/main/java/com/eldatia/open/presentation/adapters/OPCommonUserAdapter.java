/*
 * Lists users with their nickname and avatar, and for VIP users an intro line and an icon; tapping
 * a row opens that user's profile by id.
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

public class OPCommonUserAdapter extends OPBaseRecyclerViewAdapter<OPUserModel> {

    public OPCommonUserAdapter(Context context) {
        super(context);
    }

    @Override protected void bindItem(OPViewHolder holder, OPUserModel model, int position) {
        holder.setText(R.id.nickname_tv, model.getNickname());

        // Both the intro and the icon are set visible or gone on every bind, so a recycled row
        // never keeps a previous user's VIP marks.
        if (model.isVip()) {
            holder.setText(R.id.vip_intro_tv, model.getVinfo());
            holder.getTextView(R.id.vip_intro_tv).setVisibility(View.VISIBLE);
            holder.findView(R.id.vip_icon).setVisibility(View.VISIBLE);
        } else {
            holder.getTextView(R.id.vip_intro_tv).setVisibility(View.GONE);
            holder.findView(R.id.vip_icon).setVisibility(View.GONE);
        }

        holder.getImageView(R.id.avatar_iv).setImageURI(model.getAvatar().getImageSmallUri());
    }

    @Override public OPViewHolder createHolder(ViewGroup parent, int viewType) {
        // The listener is installed again each time a holder is created; every instance uses only
        // the context and the clicked item's id.
        setOnItemClickListener(new OPOnItemClickListener<OPUserModel>() {
            @Override
            public void onItemClick(View view, OPUserModel item, int position) {
                OPActivityManager.startProfileByUserId(context, item.getId());
            }
        });
        return inflateHolder(parent, R.layout.item_common_user);
    }
}

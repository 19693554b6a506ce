/*
 * Lists topic guests with avatar, nickname and wow amount, and adds an intro line only for VIP
 * users. Tapping an avatar opens that user's profile through OPActivityManager. Rows are inflated
 * from view_topic_detail_guest.
 */
package com.eldatia.open.presentation.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;

import com.eldatia.open.R;
import com.eldatia.open.data.model.OPUserModel;
import com.eldatia.open.presentation.OPActivityManager;
import com.eldatia.open.presentation.adapters.base.OPBaseRecyclerViewAdapter;

public class OPTopicGuestAdapter extends OPBaseRecyclerViewAdapter<OPUserModel> {


    public OPTopicGuestAdapter(Context context) {
        super(context);
    }

    protected void bindGuest(OPViewHolder holder, final OPUserModel model, int position) {
        holder.getImageView(R.id.avatar_iv).setImageURI(model.getAvatar().getImageSmallUri());
        holder.setText(R.id.nickname_tv, model.getNickname());
        // Appending an empty string turns the numeric wow amount into text, so setText gets a
        // String.
        holder.setText(R.id.wow_value_tv, model.getWowAmount() + "");
        // Visibility is set on both branches so a recycled row that showed a VIP intro hides it
        // for a non-VIP user.
        if (model.isVip()) {
            holder.getTextView(R.id.vip_intro_tv).setVisibility(View.VISIBLE);
            holder.setText(R.id.vip_intro_tv, model.getVinfo());
        } else {
            holder.getTextView(R.id.vip_intro_tv).setVisibility(View.GONE);
        }


        holder.setOnClickListener(R.id.wow_btn, new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        // The listener captures this row's model, so a rebound holder opens the newly bound user's
        // profile.
        holder.setOnClickListener(R.id.avatar_iv, new OnClickListener() {
            @Override
            public void onClick(View v) {
                OPActivityManager.startProfileByUserId(context, model.getId());
            }
        });


    }

    @Override
    protected void bindItem(OPViewHolder holder, OPUserModel model, int position) {
        bindGuest(holder, model, position);
    }

    @Override
    public OPViewHolder createHolder(ViewGroup viewGroup, int viewType) {
        return createGuestHolder(viewGroup, viewType);
    }

    public OPViewHolder createGuestHolder(ViewGroup viewGroup, int viewType) {
        return inflateHolder(viewGroup, R.layout.view_topic_detail_guest);
    }
}

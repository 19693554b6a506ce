/*
 * Lists users found by a search. Each row shows the nickname, a small avatar and, for VIP users
 * only, their VIP text, and tapping a row opens that user's profile by id. The click listener is
 * registered in createHolder, so it is in place once any holder has been created.
 */
package com.eldatia.open.presentation.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.eldatia.open.R;
import com.eldatia.open.presentation.OPActivityManager;
import com.eldatia.open.data.model.OPUserModel;
import com.eldatia.open.presentation.adapters.base.OPBaseRecyclerViewAdapter;
import com.eldatia.open.presentation.adapters.base.OPOnItemClickListener;

public class OPSearchResultOfUserAdapter extends OPBaseRecyclerViewAdapter {

    public OPSearchResultOfUserAdapter(Context context) {
        super(context);
    }

    @Override
    protected void bindItem(OPViewHolder holder, Object item, int position) {
        // The cast requires every item given to this adapter to be an OPUserModel.
        bindUser(holder, (OPUserModel) item, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    protected void bindUser(OPViewHolder holder, OPUserModel model, int position) {
        holder.setText(R.id.nickname_tv, model.getNickname());
        // The intro view is hidden explicitly for non-VIP users because a recycled holder can
        // still be showing an earlier VIP user's text.
        if (model.isVip()) {
            holder.setText(R.id.vip_intro_tv, model.getVinfo());
            holder.getTextView(R.id.vip_intro_tv).setVisibility(View.VISIBLE);
        } else {
            holder.getTextView(R.id.vip_intro_tv).setVisibility(View.GONE);
        }

        holder.getImageView(R.id.avatar_iv).setImageURI(model.getAvatar().getImageSmallUri());
    }

    public OPViewHolder createHolder(ViewGroup parent, int viewType) {
        setOnItemClickListener(new OPOnItemClickListener<OPUserModel>() {
            @Override
            public void onItemClick(View view, OPUserModel item, int position) {
                OPActivityManager.startProfileByUserId(context, item.getId());
            }
        });
        return inflateHolder(parent, R.layout.item_search_user);
    }
}

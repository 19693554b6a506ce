/*
 * Shows the chosen invitees as avatars. Tapping one passes that user to the hosting
 * OPInviteGuestActivity's onRemoveUser, so the context must be that activity.
 */
package com.eldatia.open.presentation.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.eldatia.open.R;
import com.eldatia.open.data.model.OPUserModel;
import com.eldatia.open.presentation.activity.OPInviteGuestActivity;
import com.eldatia.open.presentation.adapters.base.OPBaseRecyclerViewAdapter;
import com.eldatia.open.presentation.adapters.base.OPOnItemClickListener;

public class OPCandidateAdapter extends OPBaseRecyclerViewAdapter<OPUserModel> {

    public OPCandidateAdapter(Context context) {
        super(context);
    }

    @Override protected void bindItem(OPViewHolder holder, OPUserModel model, int position) {
        holder.getImageView(R.id.avatar_iv).setImageURI(model.getAvatar().getImageSmallUri());
    }

    @Override public OPViewHolder createHolder(ViewGroup parent, int viewType) {
        // The item click listener is set again on every holder creation. Each instance uses only
        // the context and the clicked item, so repeating it changes nothing.
        setOnItemClickListener(new OPOnItemClickListener<OPUserModel>() {
            @Override
            public void onItemClick(View view, OPUserModel item, int position) {
                ((OPInviteGuestActivity) context).onRemoveUser(item);
            }
        });
        return inflateHolder(parent, R.layout.item_candidate_guest);
    }
}

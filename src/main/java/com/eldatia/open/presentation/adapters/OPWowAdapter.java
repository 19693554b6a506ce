/*
 * Lists wows received by the current user: the sender's avatar, nickname and a line built from the
 * wow text and how many times they sent it. Tapping the avatar or the whole row opens the sender's
 * profile. Rows use the item_wow layout.
 */
package com.eldatia.open.presentation.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;

import com.eldatia.open.R;
import com.eldatia.open.data.model.OPWowModel;
import com.eldatia.open.presentation.OPActivityManager;
import com.eldatia.open.presentation.adapters.base.OPBaseRecyclerViewAdapter;
import com.eldatia.open.presentation.adapters.base.OPOnItemClickListener;
import com.eldatia.open.service.OPOnlineParameterManager;

public class OPWowAdapter extends OPBaseRecyclerViewAdapter<OPWowModel> {

    /**
     * Counts at or below this value drop the repeat suffix.
     */
    private static final int MIN_WOW_COUNT = 1;

    public OPWowAdapter(Context context) {
        super(context);
    }

    protected void bindWow(OPViewHolder holder, final OPWowModel model, int position) {
        holder.getImageView(R.id.avatar_iv).setImageURI(model.getUser().getAvatar().getImageSmallUri());
        holder.setText(R.id.nickname_tv, model.getUser().getNickname());
        int wowCount = model.getWowCount();
        // Example: a count of 1 or 0 gives the wow text plus "了你"; a count of 3 gives the wow text
        // plus "了你3次", the number placed before "次".
        if (wowCount <= MIN_WOW_COUNT) {
            holder.setText(R.id.action_text_tv, OPOnlineParameterManager.getWowText() + "了你");
        } else {
            holder.setText(R.id.action_text_tv, OPOnlineParameterManager.getWowText() + "了你" + wowCount + "次");
        }

        holder.getImageView(R.id.avatar_iv).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                OPActivityManager.startProfileByUserId(context, model.getUser().getId());
            }
        });
    }

    @Override
    protected void bindItem(OPViewHolder holder, OPWowModel model, int position) {
        bindWow(holder, model, position);
    }

    @Override
    public OPViewHolder createHolder(ViewGroup viewGroup, int viewType) {
        return createWowHolder(viewGroup, viewType);
    }

    /**
     * Each holder creation installs a new item click listener on the adapter, replacing the one
     * before; every row shares it, and it opens the profile of the clicked item's user, like the
     * avatar tap.
     */
    public OPViewHolder createWowHolder(ViewGroup viewGroup, int viewType) {
        setOnItemClickListener(new OPOnItemClickListener<OPWowModel>() {
            @Override
            public void onItemClick(View view, OPWowModel item, int pos) {
                OPActivityManager.startProfileByUserId(context, item.getUser().getId());
            }
        });
        return inflateHolder(viewGroup, R.layout.item_wow);
    }
}

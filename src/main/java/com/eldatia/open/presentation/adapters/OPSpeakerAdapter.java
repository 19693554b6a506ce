/*
 * Fills speaker rows from the item_guest layout with avatar, nickname and alias, and opens the
 * user's profile on an avatar tap. When editing is enabled through setEditable, every row except
 * the logged-in user's gets a remove button. That button deletes the user from the adapter's data,
 * animates the removal and passes the id to the hosting topic settings activity.
 */
package com.eldatia.open.presentation.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.eldatia.open.R;
import com.eldatia.open.common.utils.OPAnalyticUtil;
import com.eldatia.open.data.db.OPUserSession;
import com.eldatia.open.data.model.OPUserModel;
import com.eldatia.open.presentation.OPActivityManager;
import com.eldatia.open.presentation.activity.OPTopicSettingActivity;
import com.eldatia.open.presentation.adapters.base.OPBaseRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.List;

public class OPSpeakerAdapter extends OPBaseRecyclerViewAdapter {

    @Override
    protected void bindItem(final OPViewHolder viewHolder, final Object object, final int pos)
    {
        bindUser(viewHolder, (OPUserModel) object, pos);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        return createHolder(parent, viewType);
    }

    public OPSpeakerAdapter(Context context)
    {
        super(context);
    }

    protected void bindUser(final OPViewHolder viewHolder, final OPUserModel user, final int position)
    {
        viewHolder.getImageView(R.id.avatar_iv).setImageURI(user.getAvatar().getImageSmallUri());
        viewHolder.setText(R.id.nickname_tv, user.getNickname());

        // Without an alias a fixed placeholder is shown in grey; both branches set the text
        // colour, because holders are recycled.
        if(user.hasSetAlias())
        {
            viewHolder.setText(R.id.vip_intro_tv, "角色:" + user.getAlias());
            viewHolder.getTextView(R.id.vip_intro_tv).setTextColor(context.getResources().getColor(R.color.black));
        }
        else
        {
            viewHolder.setText(R.id.vip_intro_tv, "暂无角色");
            viewHolder.getTextView(R.id.vip_intro_tv).setTextColor(context.getResources().getColor(R.color.text_grey));
        }

        viewHolder.setOnClickListener(R.id.avatar_iv, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                OPActivityManager.startProfileByUserId(context, user.getId());
            }
        });

        // The logged-in user can never remove their own row; TextUtils.equals also counts two
        // nulls as equal.
        if(editable && !TextUtils.equals(user.getId(), OPUserSession.getUserId()))
        {
            viewHolder.findView(R.id.remove_btn).setVisibility(View.VISIBLE);
            viewHolder.setOnClickListener(R.id.remove_btn, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The user's current index, not the bind-time position, which earlier
                    // removals without a rebind leave stale.
                    int index = data.indexOf(user);
                    // The same index is used to remove from data and to notify, so the list and
                    // its animation stay in step.
                    data.remove(index);
                    notifyItemRemoved(index);
                    // The activity receives a one-element list of ids; the context must be an
                    // OPTopicSettingActivity, or the cast throws.
                    List<String> delete = new ArrayList<String>();
                    delete.add(user.getId());
                    ((OPTopicSettingActivity)context).updateGuests(delete);
                    OPAnalyticUtil.reportAction(context, "topic_manage_delete");
                }
            });
        }
        else
        {
            viewHolder.findView(R.id.remove_btn).setVisibility(View.GONE);
        }
    }

    public OPViewHolder createHolder(ViewGroup parent, int viewType) {
        return inflateHolder(parent, R.layout.item_guest);
    }

    /**
     * Starts false. setEditable triggers no rebind, so only rows bound after the call reflect the
     * change.
     */
    private boolean editable;
    public void setEditable(boolean editable){this.editable = editable;}
}

/*
 * Shows the users who can be invited as guests of a topic, and gives each selected user one of the
 * topic's free seat colours. The constructor works out the free guest slots and fills a stack with
 * their colours. Tapping a row's check button either pops a colour and takes a slot, or pushes the
 * colour back and frees the slot. The hosting OPInviteGuestActivity decides whether a selection is
 * accepted, and it calls returnGuest when a guest is removed on its side. The context must be that
 * activity, because the click handlers cast it.
 */
package com.eldatia.open.presentation.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.eldatia.open.R;
import com.eldatia.open.common.utils.OPColorUtil;
import com.eldatia.open.data.model.OPColorModel;
import com.eldatia.open.data.model.OPTopicDetailModel;
import com.eldatia.open.data.model.OPUserModel;
import com.eldatia.open.presentation.OPActivityManager;
import com.eldatia.open.presentation.activity.OPInviteGuestActivity;
import com.eldatia.open.presentation.adapters.base.OPBaseRecyclerViewAdapter;
import com.eldatia.open.presentation.widget.OPCircleButton;

import java.util.List;
import java.util.Stack;

public class OPInviteGuestAdapter extends OPBaseRecyclerViewAdapter<OPUserModel> {

    private OPTopicDetailModel topicDetail;
    /**
     * Holds the colours not yet handed out. It is last-in-first-out, so a colour given back by an
     * unselect is the next one handed out.
     */
    Stack<OPColorModel> availableColors;
    /**
     * Counts the guest seats still free; a selection is refused while it is zero.
     */
    int guestSlots;

    public OPInviteGuestAdapter(Context context, OPTopicDetailModel topicDetail) {
        super(context);
        this.topicDetail = topicDetail;
        // The free slots are the topic's fixed guest capacity minus the guests it already has, so
        // the loop below pushes exactly this many colours.
        guestSlots = OPTopicDetailModel.GUEST_COUNT-this.topicDetail.getGuestAmount();
        availableColors = new Stack<>();
        List<OPColorModel> colors = OPColorUtil.getColorModels(this.topicDetail.getColor());
        // Guest n sits in seat n+1 and has colour index n+1 (0 is the host's), so the free seats
        // have indices 6 down to 7-guestSlots: with 4 slots it pushes 6,5,4,3 and pop hands out
        // index 3 first.
        for(int i=6; i>=7-guestSlots; i--){
            availableColors.push(colors.get(i));
        }
    }

    @Override
    protected void bindItem(final OPViewHolder holder, final OPUserModel model, int position) {
        // Views are recycled, so every field and both visibilities are set again on each bind.
        holder.getImageView(R.id.avatar_iv).setImageURI(model.getAvatar().getImageSmallUri());
        holder.setText(R.id.nickname_tv, model.getNickname());
        if (model.isVip()) {
            holder.getTextView(R.id.vip_intro_tv).setVisibility(View.VISIBLE);
            holder.setText(R.id.vip_intro_tv, model.getVinfo());
            holder.findView(R.id.vip_icon).setVisibility(View.VISIBLE);
        } else {
            holder.getTextView(R.id.vip_intro_tv).setVisibility(View.GONE);
            holder.findView(R.id.vip_icon).setVisibility(View.GONE);
        }

        holder.setOnClickListener(R.id.avatar_iv, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OPActivityManager.startProfileByUserId(context, model.getId());
            }
        });

        final OPCircleButton button = (OPCircleButton) holder.findView(R.id.check_btn);
        // The button shows the user's assigned colour while checked and white otherwise, which
        // mirrors the model's check flag.
        if (model.isCheck()){
            button.setColor(context.getResources().getColor(model.getColor().getBackgroundColorResource()));
        }else {
            button.setColor(context.getResources().getColor(R.color.white));
        }

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unselect path: the activity is told first, then the colour goes back on the
                // stack and the slot is freed. Each select pops once and decrements, and each
                // unselect pushes once and increments, so the stack and the counter move together.
                if(model.isCheck()){
                    ((OPInviteGuestActivity) context).onUnselectUser(model);
                    model.setIsCheck(false);
                    availableColors.push(model.getColor());
                    button.setColor(context.getResources().getColor(R.color.white));
                    guestSlots++;
                } else {
                    if(guestSlots > 0) {
                        // The activity returns false when it already holds this user. In that case
                        // no colour is taken and a toast says the guest is already added.
                        boolean isReady = ((OPInviteGuestActivity)context).addSelectedUser(model);
                        if(isReady){
                            model.setIsCheck(true);
                            // The colour is assigned only after the activity accepts the user, so
                            // a refused selection leaves the stack untouched.
                            model.setColor(availableColors.pop());
                            button.setColor(context.getResources().getColor(model.getColor().getBackgroundColorResource()));
                            guestSlots--;
                        } else {
                            ((OPInviteGuestActivity) context).showToast("已添加该嘉宾");
                        }

                    } else {
                        ((OPInviteGuestActivity) context).showToast("节目已满员");
                    }
                }
            }
        });

    }

    @Override
    public OPViewHolder createHolder(ViewGroup parent, int viewType) {
        return inflateHolder(parent, R.layout.item_invite_guest);
    }

    /**
     * Gives back a guest removed elsewhere. The caller supplies the new free-slot count outright
     * instead of this method incrementing it.
     */
    public void returnGuest (OPUserModel model, int guestSlots){
        availableColors.push(model.getColor());
        this.guestSlots = guestSlots;
    }
}

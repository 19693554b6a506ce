/*
 * Shows a program's guests as a row of square cells sized to share the screen width. The fifth
 * cell becomes a "more" tile that shows the total guest count in place of a nickname. setGuests
 * supplies both the guests to draw and that total.
 */
package com.eldatia.open.presentation.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eldatia.open.R;
import com.eldatia.open.common.utils.OPDisplayUtil;
import com.eldatia.open.data.model.OPProgramModel;
import com.eldatia.open.data.model.OPUserModel;
import com.eldatia.open.presentation.adapters.base.OPBaseRecyclerViewAdapter;

import java.util.List;

public class OPProgramGuestAdapter extends OPBaseRecyclerViewAdapter<OPUserModel> {

    /**
     * The cell side is the screen width divided by SHOW_GUEST_COUNT. It is set in createHolder,
     * which runs before any bind. For example, a 1080-pixel-wide screen with a count of 6 gives
     * 180-pixel cells.
     */
    private int itemSize;
    /**
     * The total guest count shown on the "more" tile; it can be larger than the number of guests
     * in the list.
     */
    private int guestCount;

    public OPProgramGuestAdapter(Context context) {
        super(context);
    }

    @Override
    protected void bindItem(OPViewHolder holder, OPUserModel model, int position) {
        // The square size is applied on every bind, replacing whatever size the inflated layout
        // had.
        holder.findView(R.id.root_view).setLayoutParams(new FrameLayout.LayoutParams(itemSize, itemSize));
        holder.getImageView(R.id.avatar_iv).setImageURI(model.getAvatar().getImageSmallUri());
        holder.setText(R.id.nickname_tv, model.getNickname());
        TextView nickname = holder.getTextView(R.id.nickname_tv);

        LinearLayout moreLayout = (LinearLayout) holder.findView(R.id.more_layout);
        // Position 4 is the fifth cell. Both branches set the two visibilities, so a recycled
        // holder never keeps the tile at another position.
        if(position == 4){
            moreLayout.setVisibility(View.VISIBLE);
            holder.setText(R.id.guest_count_tv, String.valueOf(guestCount));
            nickname.setVisibility(View.GONE);
        } else {
            moreLayout.setVisibility(View.GONE);
            nickname.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public OPViewHolder createHolder(ViewGroup parent, int viewType) {
        // This is recomputed for each new holder and gives the same value as long as the screen
        // width does not change.
        itemSize = OPDisplayUtil.getScreenWidth(context) / OPProgramModel.SHOW_GUEST_COUNT;
        return inflateHolder(parent, R.layout.item_program_guest);
    }

    public void setGuests(List<OPUserModel> guests, int count){
        this.guestCount = count;
        super.setItems(guests);
    }
}

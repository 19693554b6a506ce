/*
 * Lists applicants to a program, each with an avatar, a nickname, an optional VIP intro, an
 * optional declaration and an accept button. While seats remain, pressing accept asks the hosting
 * OPApplyManagerActivity to respond; otherwise it shows a toast, so the context must be that
 * activity. setSelectedUserId marks an accepted row, spends one seat and refreshes.
 */
package com.eldatia.open.presentation.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.eldatia.open.R;
import com.eldatia.open.data.model.OPUserModel;
import com.eldatia.open.presentation.activity.OPApplyManagerActivity;
import com.eldatia.open.presentation.adapters.base.OPBaseRecyclerViewAdapter;

public class OPApplyGuestAdapter extends OPBaseRecyclerViewAdapter<OPUserModel> {

    private String selectedUserId; // 选中人员的id
    int remainingSeats; // 节目中还能添加的人数

    public OPApplyGuestAdapter(Context context, int remainingSeats) {
        super(context);
        this.remainingSeats = remainingSeats;
    }

    @Override protected void bindItem(OPViewHolder holder, final OPUserModel model, int position) {
        holder.getImageView(R.id.avatar_iv).setImageURI(model.getAvatar().getImageSmallUri());
        holder.setText(R.id.nickname_tv, model.getNickname());

        if (model.isVip()) {
            holder.getTextView(R.id.vip_intro_tv).setVisibility(View.VISIBLE);
            holder.setText(R.id.vip_intro_tv, model.getVinfo());
        } else {
            holder.getTextView(R.id.vip_intro_tv).setVisibility(View.GONE);
        }

        // TextUtils.isEmpty hides the reason for both a null and an empty declaration.
        if (TextUtils.isEmpty(model.getDeclaration())) {
            holder.getTextView(R.id.reason_tv).setVisibility(View.GONE);
        } else {
            holder.getTextView(R.id.reason_tv).setVisibility(View.VISIBLE);
            holder.setText(R.id.reason_tv, model.getDeclaration());
        }

        final Button button = (Button) holder.findView(R.id.accept_btn);

        // Accepted rows keep their mark, so an earlier accept stays "已加入" after the next one.
        if (selectedUserId != null && TextUtils.equals(model.getId(), selectedUserId)) {
            model.setIsCheck(true);
        }

        // Each bind sets both the enabled state and the label, because a recycled holder may still
        // carry the accepted state of a previous row.
        if (model.isCheck()) {
            button.setEnabled(false);
            button.setText("已加入");
        } else {
            button.setEnabled(true);
            button.setText("接受");
        }

        // 响应申请
        holder.setOnClickListener(R.id.accept_btn, new View.OnClickListener() {
            @Override public void onClick(View v) {
                // For example, with one seat the first accept is forwarded; after
                // setSelectedUserId drops the count to 0, later presses only show the toast.
                if (remainingSeats > 0) {
                    ((OPApplyManagerActivity)context).respondToApply(model.getId());
                } else {
                    showToast("节目已满员");
                }
            }
        });
    }

    public void setSelectedUserId(String selectedUserId) {
        this.selectedUserId = selectedUserId;
        // A seat is spent only once the server has accepted the applicant.
        remainingSeats -= 1;
        refresh();
    }

    @Override public OPViewHolder createHolder(ViewGroup parent, int viewType) {
        return inflateHolder(parent, R.layout.item_apply_guest);
    }
}

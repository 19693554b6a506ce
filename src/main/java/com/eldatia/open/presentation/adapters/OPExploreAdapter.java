/*
 * Binds program models into explore list rows that are all inflated from one layout. The base
 * adapter passes each item to bindItem, which casts it to a program model and fills the image,
 * name, a styled headline area and an unread badge. The headline switches between a bold,
 * comment-led style and a grey abstract style. The badge compares the program's comment count with
 * the count last recorded for it in the topic session.
 */
package com.eldatia.open.presentation.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.eldatia.open.R;
import com.eldatia.open.data.db.OPTopicSession;
import com.eldatia.open.data.model.OPCommentModel;
import com.eldatia.open.data.model.OPProgramModel;
import com.eldatia.open.presentation.adapters.base.OPBaseRecyclerViewAdapter;

public class OPExploreAdapter extends OPBaseRecyclerViewAdapter {

    public OPExploreAdapter(Context context) {
        super(context);
    }

    protected void bindProgram(OPViewHolder holder, OPProgramModel model, int position) {
        holder.getImageView(R.id.image_iv).setImageURI(model.getImage().getImageSmallUri());
        holder.setText(R.id.tag_tv, model.name);

        TextView contentTv = holder.getTextView(R.id.content_tv);
        TextView hostTv = holder.getTextView(R.id.host_text_tv);
        TextView commentTv = holder.getTextView(R.id.comments_count_tv);

        TextView unreadTv = holder.getTextView(R.id.badge_view);

        // Rows are recycled, so each branch sets every colour, size, typeface and visibility that
        // the other branch changes; dropping one would carry a style over from the row's previous
        // program. The comment style needs feedType 1 and at least one comment, and it shows only
        // the first comment.
        if (model.comments.size() > 0 && model.feedType == 1) {
            OPCommentModel commentModel = model.comments.get(0);

            hostTv.setTextColor(getColor(R.color.black));
            hostTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            contentTv.setTextColor(getColor(R.color.black));
            contentTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            contentTv.setTypeface(null, Typeface.BOLD);

            contentTv.setText("#" + commentModel.getContent() + "#");
            hostTv.setText("发起人：" + commentModel.getUser().getNickname());
            commentTv.setVisibility(View.VISIBLE);
            commentTv.setText(model.commentsCount+" 参与");


        } else {
            hostTv.setTextColor(getColor(R.color.text_grey));
            hostTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            contentTv.setTextColor(getColor(R.color.text_grey));
            contentTv.setTypeface(null, Typeface.NORMAL);
            contentTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);

            contentTv.setText(model.abstractStr);
            hostTv.setText(model.guestsCount+" 制作人");
            commentTv.setVisibility(View.GONE);
        }

        // Unread is the current comment count minus the count stored for this program id. For
        // example, 40 − 30 = 10 shows "10", 150 − 30 = 120 shows the ellipsis mark, and 30 − 30 =
        // 0 or less hides the badge; exactly 100 still shows the number.
        int unread = model.commentsCount-OPTopicSession.getLastReadProgramCommentCount(model.id);
        if (unread > 0) {
            unreadTv.setVisibility(View.VISIBLE);
            if (unread > 100) {
                unreadTv.setText("···");
            } else {
                unreadTv.setText(String.valueOf(unread));
            }
        } else {
            unreadTv.setVisibility(View.GONE);
        }
    }

    @Override
    protected void bindItem(OPViewHolder holder, Object model, int position) {
        // Expects every item in the data list to be a program model; any other type makes the cast
        // throw ClassCastException.
        bindProgram(holder, (OPProgramModel) model, position);
    }

    @Override
    public OPViewHolder createHolder(ViewGroup parent, int viewType) {
        return createExploreViewHolder(parent, viewType);
    }

    public OPViewHolder createExploreViewHolder(ViewGroup parent, int viewType) {
        return inflateHolder(parent, R.layout.item_explore);
    }
}

/*
 * Shows a program's comments. Each row has the author, content, time and total reply count, and
 * below them a list of reply lines built on the fly from the comment's shown replies. The row's
 * menu button asks the hosting OPProgramActivity to open a menu for that comment, so the context
 * must be that activity.
 */
package com.eldatia.open.presentation.adapters;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eldatia.open.R;
import com.eldatia.open.data.model.OPCommentModel;
import com.eldatia.open.presentation.activity.OPProgramActivity;
import com.eldatia.open.presentation.adapters.base.OPBaseRecyclerViewAdapter;

import java.util.List;

public class OPProgramCommentAdapter extends OPBaseRecyclerViewAdapter<OPCommentModel> {
    public OPProgramCommentAdapter(Context context) {
        super(context);
    }

    @Override
    protected void bindItem(final OPViewHolder holder, final OPCommentModel model, final int position) {
        holder.setText(R.id.content_tv, model.getContent());


        holder.getImageView(R.id.avatar_iv).setImageURI(model.getUser().getAvatar().getImageSmallUri());
        holder.setText(R.id.nickname_tv, model.getUser().getNickname());
        holder.setText(R.id.created_at_tv, model.getCreatedAtAsString());
        // The count uses the full replies list, while the lines drawn below come from
        // getShowReplies, so the count can exceed the number of lines shown.
        holder.setText(R.id.comments_count_tv, model.replies.size()+"");

        LinearLayout replyToLayout = (LinearLayout) holder.findView(R.id.reply_to_layout);
        List<OPCommentModel> replies = model.getShowReplies();
        // With no shown replies the whole reply block is hidden, so an empty comment takes no
        // space.
        if(replies.size() > 0 ) {
            replyToLayout.setVisibility(View.VISIBLE);

            // Reply lines are built as new TextViews at bind time; a recycled row's old lines go first.
            replyToLayout.removeAllViews();
            for(int i=0; i<replies.size(); i++){
                OPCommentModel reply = replies.get(i);
                TextView replyItem = new TextView(context);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // LinearLayout margins are in pixels, so the gap between reply lines is 12 pixels
                // whatever the screen density.
                params.topMargin = 12;
                replyItem.setLayoutParams(params);
                // Each line is the nickname, a colon, then the reply text.
                SpannableString str = new SpannableString(reply.getUser().getNickname()+":"+reply.getContent());
                // The span covers only the nickname characters. For nickname "Ann" and content
                // "hi" the text is "Ann:hi" and the span is [0,3), so "Ann" is black while the
                // colon and the reply keep the default colour.
                str.setSpan(new ForegroundColorSpan(Color.parseColor("#000000")), 0, reply.getUser().getNickname().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                replyItem.setText(str);
                replyToLayout.addView(replyItem);
            }
        } else {
            replyToLayout.setVisibility(View.GONE);
        }

        // The click handler casts the context to OPProgramActivity and hands it this row's
        // comment.
        holder.setOnClickListener(R.id.menu_btn, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((OPProgramActivity)context).showCommentMenu(model);
            }
        });
    }

    @Override
    public OPViewHolder createHolder(ViewGroup parent, int viewType) {
        return inflateHolder(parent, R.layout.item_program_comment);
    }
}

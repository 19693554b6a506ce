/*
 * Shows one comment's replies under a header that describes the comment itself. setParentComment
 * stores the comment and sets the items to its replies with a placeholder inserted at position 0.
 * Position 0 is then bound as the header from the stored comment, and every later position as a
 * reply from its own item. setParentComment must run before binding, because the header reads the
 * stored comment.
 */
package com.eldatia.open.presentation.adapters;

import android.content.Context;
import android.view.ViewGroup;

import com.eldatia.open.R;
import com.eldatia.open.data.model.OPCommentModel;
import com.eldatia.open.presentation.adapters.base.OPBaseRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.List;

public class OPProgramCommentRepliesAdapter extends OPBaseRecyclerViewAdapter<OPCommentModel> {

    /**
     * Read only by the header binding; it is null until setParentComment is called.
     */
    private OPCommentModel parentComment;

    /**
     * The two view types only need to differ; createHolder and bindItem both switch on them.
     */
    private static final int TYPE_HEADER = 0x10;
    private static final int TYPE_ITEM = 0x11;

    public OPProgramCommentRepliesAdapter(Context context) {
        super(context);
    }

    @Override
    public int getItemType(int position) {
        // Only the first position is the header; this depends on setParentComment having put the
        // placeholder there.
        if (position == 0) {
            return TYPE_HEADER;
        }
        return TYPE_ITEM;
    }

    @Override
    protected void bindItem(final OPViewHolder holder, OPCommentModel item, int position) {
        // The type is worked out again from the position, so the placeholder item at 0 is never
        // read. The header takes its data from parentComment instead.
        int type = getItemType(position);
        switch(type){
            case TYPE_HEADER:
                bindHeader(holder);
                break;
            case TYPE_ITEM:
                bindReply(holder, item, position);
                break;
        }
    }


    private void bindHeader(final OPViewHolder holder) {
        holder.getImageView(R.id.avatar_iv).setImageURI(parentComment.getUser().getAvatar().getImageSmallUri());
        holder.setText(R.id.content_tv, parentComment.getContent());
        holder.setText(R.id.nickname_tv, parentComment.getUser().getNickname());
        holder.setText(R.id.created_at_tv, parentComment.getCreatedAtAsString());
        // The header shows the total number of the comment's replies, which is one less than the
        // adapter's item count because of the placeholder.
        holder.setText(R.id.replies_count_tv, "共 "+ parentComment.replies.size()+"条回复");
    }

    private void bindReply(final OPViewHolder holder, OPCommentModel item, int position) {
        holder.getImageView(R.id.avatar_iv).setImageURI(item.getUser().getAvatar().getImageSmallUri());
        holder.setText(R.id.content_tv, item.getContent());
        holder.setText(R.id.content_tv, item.getContent());
        holder.setText(R.id.nickname_tv, item.getUser().getNickname());
        holder.setText(R.id.created_at_tv, item.getCreatedAtAsString());
    }

    @Override
    public OPViewHolder createHolder(ViewGroup parent, int viewType) {
        OPViewHolder holder;

        switch (viewType){
            case TYPE_HEADER:
                holder = inflateHolder(parent, R.layout.header_program_comment_replies);
                break;
            case TYPE_ITEM:
                holder = inflateHolder(parent, R.layout.item_program_comment_replies);
                break;
            // Any other view type falls back to the reply layout, so a holder is always returned.
            default:
                holder = inflateHolder(parent, R.layout.item_program_comment_replies);
        }

        return holder;
    }

    public void setParentComment(OPCommentModel parentComment) {
        // placeholder entry at position 0 for the header, in a copy so the comment's replies stay
        List<OPCommentModel> items = new ArrayList<>(parentComment.replies);
        // The placeholder is a blank OPCommentModel that only fills the header's slot.
        items.add(0, new OPCommentModel());
        // The comment is stored before the items are handed to the base class.
        this.parentComment = parentComment;
        super.setItems(items);
    }
}

/*
 * Lists the topics the user has joined, shown inside the inbox header; OPInboxAdapter creates one
 * on each header bind and fills it with setItems. Rows are bound as live or pending topics. A
 * click opens the topic and records its current statement count in OPTopicSession, and bindTopic
 * compares against that record to show how many statements are new.
 */
package com.eldatia.open.presentation.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.eldatia.open.R;
import com.eldatia.open.common.utils.OPDateUtil;
import com.eldatia.open.data.db.OPTopicSession;
import com.eldatia.open.data.model.OPTopicModel;
import com.eldatia.open.presentation.OPActivityManager;
import com.eldatia.open.presentation.adapters.base.OPBaseRecyclerViewAdapter;
import com.eldatia.open.presentation.adapters.base.OPOnItemClickListener;

public class OPInboxTopicJoinedAdapter extends OPBaseRecyclerViewAdapter<OPTopicModel> {

    public OPInboxTopicJoinedAdapter(Context context) {
        super(context);
    }

    @Override
    protected void bindItem(OPViewHolder viewHolder, OPTopicModel item, int position) {
        bindTopic(viewHolder, item, position);
    }

    /**
     * Live topics get host colors, view and comment counts, and a badge of new statements. Pending
     * topics get host colors, a start date and time, and the host's invitation. Other statuses set
     * only the title and leave visibility as the layout or a recycled row had it.
     */
    protected void bindTopic(OPViewHolder viewHolder, OPTopicModel topic, int position) {
        viewHolder.setText(R.id.topic_title_tv, topic.getTitle());
        if (topic.getStatus() == OPTopicModel.TOPIC_STATUS_LIVE) {
            viewHolder.findView(R.id.live_ll).setVisibility(View.VISIBLE);
            viewHolder.findView(R.id.pending_ll).setVisibility(View.GONE);
            viewHolder.findView(R.id.live_ll).setBackgroundResource(topic.getHost().getColor().getBackgroundColorResource());
            viewHolder.getTextView(R.id.live_status_text_tv).setTextColor(context.getResources().getColor(topic.getHost().getColor().getTextColorResource()));
            viewHolder.setText(R.id.tip_text_tv, topic.getPv() + "收看，" + topic.getCommentAmount() + "评论");
            // The badge is the difference between the topic's statement total and the recorded
            // count, e.g. 12 against 9 shows 3; a recorded count equal to or above the total hides
            // it.
            if (OPTopicSession.getTopicStatementAmount(topic.getId()) >= topic.getStatementAmount()) {
                viewHolder.getTextView(R.id.unread_statement_tv).setVisibility(View.GONE);
            } else {
                viewHolder.getTextView(R.id.unread_statement_tv).setVisibility(View.VISIBLE);
                viewHolder.setText(R.id.unread_statement_tv, String.valueOf(topic.getStatementAmount() - OPTopicSession.getTopicStatementAmount(topic.getId())));
            }
        } else if (topic.getStatus() == OPTopicModel.TOPIC_STATUS_PENDING) {
            viewHolder.findView(R.id.live_ll).setVisibility(View.GONE);
            viewHolder.findView(R.id.pending_ll).setVisibility(View.VISIBLE);
            viewHolder.getTextView(R.id.pending_status_text_tv).setBackgroundResource(topic.getHost().getColor().getBackgroundColorResource());
            viewHolder.getTextView(R.id.pending_status_text_tv).setTextColor(context.getResources().getColor(topic.getHost().getColor().getTextColorResource()));
            // Offsets 0 and 1 get the relative words for today and tomorrow; any other offset
            // shows the formatted date.
            switch (OPDateUtil.getDaysFromToday(topic.getStartAt())) {
                case 0:
                    viewHolder.setText(R.id.start_date_tv, "今天");
                    break;

                case 1:
                    viewHolder.setText(R.id.start_date_tv, "明天");
                    break;

                default:
                    viewHolder.setText(R.id.start_date_tv, OPDateUtil.formatDate(topic.getStartAt()));
            }
            viewHolder.setText(R.id.start_time_tv, OPDateUtil.formatTime(topic.getStartAt()));
            viewHolder.setText(R.id.tip_text_tv, topic.getHost().getNickname() + " 邀请你参加节目");
        }
    }

    @Override
    public OPViewHolder createHolder(ViewGroup parent, int viewType) {
        setOnItemClickListener(new OPOnItemClickListener<OPTopicModel>() {
            @Override
            public void onItemClick(View view, OPTopicModel topicModel, int position) {
                // Recording the statement count when the topic is opened means the next bind finds
                // the recorded count equal to the total and hides the badge.
                OPActivityManager.startTopicById(context, topicModel.getId());
                OPTopicSession.setTopicStatementAmount(topicModel.getId(), topicModel.getStatementAmount());
            }
        });

        return inflateHolder(parent, R.layout.item_inbox_topic_joined);
    }
}

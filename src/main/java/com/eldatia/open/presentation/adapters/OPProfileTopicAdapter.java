/*
 * Lists a profile's topics as large single feed rows, each drawn by an OPTopicInfoView. Tapping a
 * row opens that topic by its id.
 */
package com.eldatia.open.presentation.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.eldatia.open.R;
import com.eldatia.open.data.model.OPFeedModel;
import com.eldatia.open.presentation.OPActivityManager;
import com.eldatia.open.presentation.adapters.base.OPBaseRecyclerViewAdapter;
import com.eldatia.open.presentation.adapters.base.OPOnItemClickListener;
import com.eldatia.open.presentation.widget.OPTopicInfoView;

public class OPProfileTopicAdapter extends OPBaseRecyclerViewAdapter<OPFeedModel> {

    public OPProfileTopicAdapter(Context context) {
        super(context);
    }

    @Override
    protected void bindItem(OPViewHolder holder, final OPFeedModel node, int position) {
        ((OPTopicInfoView) holder.findView(R.id.topic_info_layout)).setData(node, true);
    }

    @Override
    public OPViewHolder createHolder(ViewGroup parent, int viewType) {
        // The same listener is set again on each holder creation; it opens the tapped feed item as
        // a topic.
        setOnItemClickListener(new OPOnItemClickListener<OPFeedModel>() {
            @Override
            public void onItemClick(View view, OPFeedModel node, int position) {
                OPActivityManager.startTopicById(context, node.getId());
            }
        });
        return inflateHolder(parent, R.layout.item_feed_single_large);
    }
}

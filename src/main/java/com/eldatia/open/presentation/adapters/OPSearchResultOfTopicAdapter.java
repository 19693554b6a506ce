/*
 * Fills search-result topic rows from the item_search_topic layout. Each item is cast to a base
 * topic model, its title and abstract are set, and an optional tag label is shown. Tapping the tag
 * opens the program for that tag, and tapping the row opens the topic by id through the listener
 * installed in createHolder.
 */
package com.eldatia.open.presentation.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.eldatia.open.R;
import com.eldatia.open.data.model.OPBaseTopicModel;
import com.eldatia.open.data.model.OPProgramModel;
import com.eldatia.open.presentation.OPActivityManager;
import com.eldatia.open.presentation.adapters.base.OPBaseRecyclerViewAdapter;
import com.eldatia.open.presentation.adapters.base.OPOnItemClickListener;

public class OPSearchResultOfTopicAdapter extends OPBaseRecyclerViewAdapter {

    @Override
    protected void bindItem(final OPViewHolder viewHolder, final Object object, final int pos)
    {
        bindTopic(viewHolder, (OPBaseTopicModel) object, pos);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        return createHolder(parent, viewType);
    }

    public OPSearchResultOfTopicAdapter(final Context context)
    {
        super(context);
    }

    protected void bindTopic(final OPViewHolder viewHolder, final OPBaseTopicModel topic, int position)
    {
        // Visibility is set in both branches so that a recycled holder does not show an earlier
        // row's tag. The label text comes from getTagAsString, while the click listener builds the
        // program from the raw getTag value.
        final TextView textView = viewHolder.getTextView(R.id.tag_tv);

        if(topic.hasTag())
        {
            textView.setVisibility(View.VISIBLE);
            textView.setText(topic.getTagAsString());
        }
        else
        {
            textView.setVisibility(View.GONE);
        }

        viewHolder.setText(R.id.title_tv, topic.getTitle());
        viewHolder.setText(R.id.abstract_tv, topic.getAbstractStr());

        viewHolder.setOnClickListener(R.id.tag_tv, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                OPActivityManager.startProgram(context, new OPProgramModel(topic.getTag()));
            }
        });
    }

    /**
     * Each holder creation reinstalls an equivalent item listener that opens the tapped topic by
     * its id.
     */
    public OPViewHolder createHolder(ViewGroup parent, int viewType) {
        setOnItemClickListener(new OPOnItemClickListener<OPBaseTopicModel>() {
            @Override
            public void onItemClick(View view, OPBaseTopicModel topicModel, int position) {
                OPActivityManager.startTopicById(context, topicModel.getId());
            }
        });

        return inflateHolder(parent, R.layout.item_search_topic);
    }
}

/*
 * Lists a program's topics, each row drawn entirely by an OPTopicInfoView from the topic detail
 * model.
 */
package com.eldatia.open.presentation.adapters;

import android.content.Context;
import android.view.ViewGroup;

import com.eldatia.open.R;
import com.eldatia.open.data.model.OPTopicDetailModel;
import com.eldatia.open.presentation.adapters.base.OPBaseRecyclerViewAdapter;
import com.eldatia.open.presentation.widget.OPTopicInfoView;

public class OPProgramTopicAdapter extends OPBaseRecyclerViewAdapter<OPTopicDetailModel> {

    public OPProgramTopicAdapter(Context context) {
        super(context);
    }

    @Override
    protected void bindItem(OPViewHolder holder, OPTopicDetailModel model, int i) {
        ((OPTopicInfoView) holder.findView(R.id.item_view)).setData(model, false);
    }

    @Override
    public OPViewHolder createHolder(ViewGroup parent, int viewType) {
        return inflateHolder(parent, R.layout.item_program);
    }

}

/*
 * Shows a topic's cover page. onCreateView inflates the layout, binds views with ButterKnife and
 * hands the drag scroll view a listener that calls back into scrollDragLayout and the activity.
 * showCoverData and setCoverVisible return without effect while the fragment has no activity, so
 * callers can invoke them before attachment.
 */
package com.eldatia.open.presentation.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.eldatia.open.R;
import com.eldatia.open.data.model.OPTopicDetailModel;
import com.eldatia.open.presentation.widget.OPCoverDragView;
import com.eldatia.open.presentation.widget.OPDragScrollView;

public class OPTopicCoverFragment extends OPBaseFragment {

    @Bind(R.id.cover_view)
    OPDragScrollView coverView;

    @Bind(R.id.cover_content_layout)
    OPCoverDragView coverContentLayout;

    @Bind(R.id.drag_layout)
    LinearLayout dragLayout;

    View rootView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_topic_cover, container, false);
        ButterKnife.bind(this, rootView);

        // The listener keeps a reference to this fragment and calls scrollDragLayout on every drag
        // move and on drag end.
        coverView.setOnDragListener(new OPTopicCoverDragListener(this));

        return rootView;
    }

    public void showCoverData(OPTopicDetailModel topicDetail) {
        if (null == getActivity())
            return;

        coverContentLayout.setCoverData(topicDetail);
    }

    public void setCoverVisible(boolean visible) {
        if (null == getActivity())
            return;

        // GONE removes the content from layout rather than just hiding it, so surrounding views
        // reclaim its space.
        coverContentLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    // Only downward drags move the layout, at a third of the drag distance
    public void scrollDragLayout(int verticalDelta) {
        if (verticalDelta <= 0) {
            // Unary minus applies before the integer division, so a delta of -90 scrolls to y 30
            // and -10 to 3 (truncated), while the zero sent at drag end scrolls back to 0.
            dragLayout.scrollTo(0, -verticalDelta / 3);
        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding nulls the bound fields, so scrollDragLayout must not run after this point.
        ButterKnife.unbind(this);
    }
}

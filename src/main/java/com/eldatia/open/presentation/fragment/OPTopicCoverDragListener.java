/*
 * Relays each drag on the cover's scroll view to the topic activity and to the cover fragment's
 * drag layout. Ending a drag sends zero to both, which returns the layout to its rest offset.
 */
package com.eldatia.open.presentation.fragment;

import com.eldatia.open.presentation.activity.OPTopicActivity;
import com.eldatia.open.presentation.widget.OPDragScrollView;

class OPTopicCoverDragListener implements OPDragScrollView.OnDragListener {

    final OPTopicCoverFragment fragment;

    OPTopicCoverDragListener(OPTopicCoverFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDragMove(int verticalDelta) {
        ((OPTopicActivity) this.fragment.getActivity()).onCoverScrolled(verticalDelta);
        fragment.scrollDragLayout(verticalDelta);
    }

    @Override
    public void onDragEnd() {
        ((OPTopicActivity) this.fragment.getActivity()).onCoverScrolled(0);
        fragment.scrollDragLayout(0);
    }
}

/*
 * Keeps the detail fragment and its activity in step with the pager: every scroll event hides the
 * soft keyboard, and each selected page updates the activity's tab colors, the fragment's
 * horizontalIndex and the fragment's tab colors.
 */
package com.eldatia.open.presentation.fragment;

import android.support.v4.view.ViewPager;

import com.eldatia.open.common.utils.OPSoftInputUtil;
import com.eldatia.open.presentation.activity.OPTopicActivity;

class OPTopicDetailPageChangeListener implements ViewPager.OnPageChangeListener {

    final OPTopicDetailFragment fragment;

    OPTopicDetailPageChangeListener(OPTopicDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        OPSoftInputUtil.hideSoftInput(this.fragment.getActivity());
    }

    @Override
    public void onPageSelected(int position) {
        ((OPTopicActivity) this.fragment.getActivity()).updateTabColors(position);
        // The field must be written before updateTabColors runs, since that method reads it.
        this.fragment.horizontalIndex  = position;
        this.fragment.updateTabColors();
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}

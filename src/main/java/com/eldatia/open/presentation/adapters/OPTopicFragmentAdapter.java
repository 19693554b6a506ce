/*
 * Supplies the topic screen's pages from a list that only grows. addFragments appends to it and
 * notifies the pager, getItem returns the fragment at that index, and getCount returns the list
 * size.
 */
package com.eldatia.open.presentation.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter for Topic Screen.
 */
public class OPTopicFragmentAdapter extends FragmentPagerAdapter {

    List<Fragment> fragments = new ArrayList<Fragment>();

    public OPTopicFragmentAdapter(FragmentManager fm) {
        super(fm);
    }

    public void addFragments(List<Fragment> fragments) {
        this.fragments.addAll(fragments);
        // Needed so the pager picks up the new page count.
        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}

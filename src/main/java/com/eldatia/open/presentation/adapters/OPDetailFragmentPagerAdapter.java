/*
 * Serves a list of fragments to a view pager, one page per entry, where the list can be replaced
 * after construction through setFragments.
 */
package com.eldatia.open.presentation.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class OPDetailFragmentPagerAdapter extends FragmentPagerAdapter {

    List<Fragment> fragments = new ArrayList();


    /**
     * Keeps the same list instance, refilling it with the given entries, then notifies the pager
     * so it rereads the page count.
     */
    public void setFragments(List<Fragment> fragments) {
        this.fragments.clear();
        this.fragments.addAll(fragments);
        notifyDataSetChanged();
    }

    public OPDetailFragmentPagerAdapter(FragmentManager fm) {
        super(fm);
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

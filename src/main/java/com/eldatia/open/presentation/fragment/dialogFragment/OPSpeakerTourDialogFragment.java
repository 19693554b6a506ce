/*
 * Shows a three-page swipeable picture tour in a dialog that ends with a button to close it.
 * setupPages builds the three image views once, and the adapter hands back those same views,
 * adding them to and removing them from the pager as the user pages. Each view serves as its own
 * page key. A page-change listener shows the go button only while the last page is selected.
 */
package com.eldatia.open.presentation.fragment.dialogFragment;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.eldatia.open.R;
import com.eldatia.open.presentation.widget.OPWrapHeightViewPager;

import java.util.ArrayList;
import java.util.List;

public class OPSpeakerTourDialogFragment extends DialogFragment {

    @Bind(R.id.tour_vp)
    OPWrapHeightViewPager tourVp;
    @Bind(R.id.go_btn)
    Button goBtn;

    private AlertDialog.Builder builder;
    private View contentView;
    /**
     * Holds the page views in display order. They are built once per dialog and reused by the
     * adapter, so a list index equals a pager position.
     */
    private List<View> pages;

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        contentView = getActivity().getLayoutInflater().inflate(R.layout.dialog_tour, null);
        builder = new AlertDialog.Builder(getActivity());
        builder.setView(contentView);
        ButterKnife.bind(this, contentView);
        // Runs after binding, since it fills the injected pager and button.
        setupPages();
        return builder.create();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // By the time onCreateView runs, onCreateDialog has already built the dialog, so getDialog
        // returns it here. This line replaces the default window background with a transparent
        // one.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getDialog().getWindow().getAttributes().windowAnimations = R.style.umeng_socialize_dialog_animations;
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    private void setupPages() {
        pages = new ArrayList<>();
        ImageView wowTour = new ImageView(getActivity());
        ImageView grandstandTour = new ImageView(getActivity());
        ImageView subscribeTour = new ImageView(getActivity());
        wowTour.setImageResource(R.mipmap.op_tour_wow);
        grandstandTour.setImageResource(R.mipmap.op_tour_grandstand);
        subscribeTour.setImageResource(R.mipmap.op_tour_subscribe);
        pages.add(wowTour);
        pages.add(grandstandTour);
        pages.add(subscribeTour);
        tourVp.setAdapter(new OPPageAdapter());
        tourVp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // the go button only shows on the last page
                if (position == 2) {
                    goBtn.setVisibility(View.VISIBLE);
                } else {
                    goBtn.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // The go button closes the tour; it is reachable only once the last page has made it
        // visible.
        goBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    class OPPageAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            // Always 3 here, the number of views added in setupPages.
            return pages.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the view itself as the key, so identity is the whole test.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Views are reused rather than inflated. Each one must be removed in destroyItem
            // before it can be added to the container again.
            container.addView(pages.get(position));
            return pages.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(pages.get(position));
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }
}

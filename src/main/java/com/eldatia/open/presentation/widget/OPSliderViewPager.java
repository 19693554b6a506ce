/*
 * Shows one page per recruit as a horizontally swiped banner, and can advance the pages on a
 * timer. setData builds every page view up front from the recruit list and installs an adapter
 * that only adds and removes those prebuilt views. startAutoSlide runs a background scheduler
 * whose task bumps currentPage and posts a message, and the handler then calls setCurrentItem on
 * its own thread. Detaching from the window stops the scheduler and attaching restarts it.
 * dispatchTouchEvent keeps a parent from taking horizontal swipes.
 */
package com.eldatia.open.presentation.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eldatia.open.R;
import com.eldatia.open.data.model.OPColorModel;
import com.eldatia.open.data.model.OPRecruitModel;
import com.eldatia.open.data.model.OPUserModel;
import com.eldatia.open.presentation.OPActivityManager;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class OPSliderViewPager extends ViewPager {
    private static final String TAG = "OPSliderViewPager";
    private static final int INITIAL_DELAY_MS = 5000;// 5s
    private static final int PERIOD_MS = 5000; // 5s

    private List<OPRecruitModel> recruits;
    private List<View> pageViews;
    private ScheduledExecutorService scheduler;
    int currentPage;
    /**
     * Created with the no-arg constructor, so it is bound to the Looper of the thread that builds
     * the view; the scheduler thread only posts empty messages here, and the page change itself
     * runs on that Looper.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (getContext() != null) {
                // currentPage was already advanced by SlideShowTask; this only applies it to the
                // pager.
                OPSliderViewPager.this.setCurrentItem(currentPage);
            }
        }
    };

    public OPSliderViewPager(Context context) {
        super(context);
    }

    public OPSliderViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Raw screen coordinates of the last ACTION_DOWN, used as the origin for each later move.
     */
    int downX;
    int downY;

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = (int) ev.getRawX();
                downY = (int) ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                int moveX = (int) ev.getRawX() - downX;
                int moveY = (int) ev.getRawY() - downY;

                // A mostly horizontal drag, e.g. 30 px across and 10 px down, tells the parent not
                // to intercept, so an enclosing vertical scroller cannot take the swipe; a mostly
                // vertical drag leaves the parent free to scroll.
                if (Math.abs(moveX) > Math.abs(moveY)) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
        }
        // The event is always passed on, so the pager still handles the touch itself.
        return super.dispatchTouchEvent(ev);
    }


    /**
     * Replaces the list and rebuilds all pages and the adapter; SlideShowTask reads this same list
     * for its page count.
     */
    public void setData(List<OPRecruitModel> recruits) {
        this.recruits = recruits;
        initPages();
    }


    private void initPages() {
        pageViews = new ArrayList<>();

        // Pages are built eagerly, one inflated view per recruit, so the adapter never inflates
        // anything.
        for (int i = 0; i < recruits.size(); i++) {
            OPRecruitModel recruit = recruits.get(i);
            OPUserModel leaderUser = recruit.getLeaderUser();
            String nickname = leaderUser.getNickname();

            String leaderText = "";
            // Recruits with a highlight user label the leader as special guest, all others as
            // host.
            if (recruit.hasHighlightUser()) {
                leaderText = "特邀嘉宾：" + nickname;
            } else {
                leaderText = "主持人：" + nickname;
            }

            View pageView = LayoutInflater.from(getContext()).inflate(R.layout.layout_header_recruit, null);
            TextView titleTv = (TextView) pageView.findViewById(R.id.title_tv);
            TextView hostNicknameTv = (TextView) pageView.findViewById(R.id.host_nickname_tv);
            TextView startDateTv = (TextView) pageView.findViewById(R.id.start_date_tv);
            TextView startTimeTv = (TextView) pageView.findViewById(R.id.start_time_tv);
            View dividerView = pageView.findViewById(R.id.divider_view);
            LinearLayout contentLayout = (LinearLayout) pageView.findViewById(R.id.content_layout);

            titleTv.setText(recruit.getTitle());
            hostNicknameTv.setText(leaderText);
            startDateTv.setText(recruit.getStartAtDayString());
            startTimeTv.setText(recruit.getStartAtTimeString());

            // The leader's colour model drives the whole page: its background colour fills the
            // content area, and its text colour tints the divider and all four texts.
            OPColorModel color = leaderUser.getColor();
            contentLayout.setBackgroundResource(color.getBackgroundColorResource());
            dividerView.setBackgroundResource(color.getTextColorResource());
            titleTv.setTextColor(getResources().getColor(color.getTextColorResource()));
            hostNicknameTv.setTextColor(getResources().getColor(color.getTextColorResource()));
            startDateTv.setTextColor(getResources().getColor(color.getTextColorResource()));
            startTimeTv.setTextColor(getResources().getColor(color.getTextColorResource()));

            // Every page opens the same recruit screen; the tapped recruit is not passed on.
            pageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    OPActivityManager.startRecruit(getContext());
                }
            });
            pageViews.add(pageView);
        }

        // A fresh adapter over the new pageViews list replaces any previous one; the transformer's
        // first argument false keeps the normal drawing order of pages.
        SliderPagerAdapter sliderPagerAdapter = new SliderPagerAdapter();
        setAdapter(sliderPagerAdapter);
        setPageTransformer(false,new AccordionTransformer());
    }


    /**
     * Each call replaces the scheduler with a new single-thread one; the first page change comes
     * after 5000 ms, then one every 5000 ms. It stops while the view is off the window.
     */
    public void startAutoSlide() {
        if (scheduler != null) {
            stopAutoSlide();
        }
        scheduler = Executors.newSingleThreadScheduledExecutor();
        scheduler.scheduleAtFixedRate(new SlideShowTask(), INITIAL_DELAY_MS, PERIOD_MS,
                TimeUnit.MILLISECONDS);

    }

    private void stopAutoSlide() {
        scheduler.shutdown();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Restarts only a scheduler that detach shut down; if startAutoSlide was never called,
        // scheduler is null and nothing starts.
        if (scheduler != null && scheduler.isShutdown()) {
            startAutoSlide();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Shutdown cancels the pending periodic runs, so no page changes are posted while the view
        // is off screen.
        if (scheduler != null) {
            stopAutoSlide();
        }
        super.onDetachedFromWindow();
    }

    /**
     * 页面自动轮播Task
     */
    private class SlideShowTask implements Runnable {
        @Override
        public void run() {
            synchronized (this) {
                currentPage = (currentPage + 1) % recruits.size();
                handler.obtainMessage().sendToTarget();
            }
        }
    }

    /**
     * Adapter over the prebuilt pageViews: each position's key object is its view, which is why
     * isViewFromObject compares identity and destroyItem removes that same view so it can be added
     * again later.
     */
    class SliderPagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return pageViews.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(pageViews.get(position));
            return pageViews.get(position);
        }

        // 销毁未显示的view
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(pageViews.get(position));
        }
    }

}

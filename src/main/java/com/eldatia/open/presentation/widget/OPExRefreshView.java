/*
 * A pull-to-refresh frame wrapped around a vertical RecyclerView, with an optional load-more
 * trigger. Every constructor inflates the layout, binds the fields and configures the header. A
 * pull calls the refresh listener, and the caller must then call finishRefresh to collapse the
 * header. With no listener the refresh completes at once. setCanLoadMore(true) adds a scroll
 * watcher that calls the load-more listener near the end of the list. The loadingMore flag then
 * blocks further calls until finishLoadMore runs or a refresh starts.
 */
package com.eldatia.open.presentation.widget;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.eldatia.open.R;
import com.eldatia.open.common.utils.OPDisplayUtil;
import com.eldatia.open.common.utils.logger.OPLogger;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import in.srain.cube.views.ptr.header.StoreHouseHeader;

public class OPExRefreshView extends FrameLayout {

    private static final String HEADER_TEXT = "OPEN";
    private static final float HEADER_SCALE = 1.2f;//刷新控件的放大比例
    private static final int HEADER_PADDING_TOP = 12;//刷新控件padding值
    private static final int HEADER_PADDING_BOTTOM = 16;
    /**
     * With 20 items, the trigger fires once the last visible position reaches 16.
     */
    private static final int LOAD_MORE_THRESHOLD = 4;
    @Bind(R.id.refresh_frame)
    PtrClassicFrameLayout refreshFrame;
    @Bind(R.id.recycler_view)
    RecyclerView recyclerView;
    OPLoadMoreListener loadMoreListener;
    OPRefreshListener refreshListener;
    /**
     * Shared by the scroll watcher, the refresh start and finishLoadMore.
     */
    boolean loadingMore = false;
    boolean canRefresh = true;
    private StoreHouseHeader header;

    public OPExRefreshView(Context context) {
        super(context);
        init();
    }

    public OPExRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public OPExRefreshView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }


    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_refresh, this, true);
        ButterKnife.bind(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        header = new StoreHouseHeader(getContext());
        // The padding constants are in dp and are converted to pixels here.
        header.setPadding(0, OPDisplayUtil.dpToPx(HEADER_PADDING_TOP), 0, OPDisplayUtil.dpToPx(HEADER_PADDING_BOTTOM));
        header.setBackgroundResource(R.color.black);
        header.setScale(HEADER_SCALE);
        header.initWithString(HEADER_TEXT);

        refreshFrame.setLastUpdateTimeRelateObject(this);

        refreshFrame.setHeaderView(header);
        // Registering the header as a UI handler lets it follow the pull and refresh states.
        refreshFrame.addPtrUIHandler(header);
        refreshFrame.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout ptrFrameLayout) {
                // Clearing the flag lets loading more fire again after a refresh, even if the
                // earlier load never called finishLoadMore.
                loadingMore = false;
                if (refreshListener != null) {
                    refreshListener.onRefresh();
                } else {
                    finishRefresh();
                }
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout ptrFrameLayout, View view, View view1) {
                // The non-short-circuit & evaluates both sides. A pull is allowed only when
                // refreshing is enabled and the content is already at its top.
                return canRefresh & PtrDefaultHandler.checkContentCanBePulledDown(ptrFrameLayout, view, view1);
            }
        });
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        recyclerView.setAdapter(adapter);
    }

    /**
     * Each call with true adds another watcher, and false removes none already added. The
     * load-more listener must be set before the watcher fires, because it is called without a null
     * check.
     */
    public void setCanLoadMore(boolean canLoadMore) {
        if (canLoadMore) {
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);

                    int lastVisibleItem = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition();
                    int totalItemCount = recyclerView.getLayoutManager().getItemCount();

                    // The cast holds because init installs a LinearLayoutManager. dy > 0 limits
                    // the trigger to scrolling toward the end.
                    if (lastVisibleItem >= totalItemCount - LOAD_MORE_THRESHOLD && dy > 0) {
                        if (loadingMore) {
                            OPLogger.log("ignore manually update!");
                        } else {
                            loadingMore = true;
                            loadMoreListener.onLoadMore();
                        }
                    }
                }
            });
        }
    }

    public void addItemDecoration(RecyclerView.ItemDecoration itemDecoration) {
        recyclerView.addItemDecoration(itemDecoration);
    }

    public void finishLoadMore() {
        loadingMore = false;
    }

    public void scrollToPosition(int position) {
        recyclerView.scrollToPosition(position);
    }

    public void finishRefresh() {
        // Calling this while the frame is not refreshing does nothing.
        if (refreshFrame.isRefreshing()) {
            refreshFrame.refreshComplete();
        }
    }

    public void setRefreshListener(OPRefreshListener listener) {
        this.refreshListener = listener;
    }

    public void setLoadMoreListener(OPLoadMoreListener listener) {
        this.loadMoreListener = listener;
    }

    /**
     * Only the header's background changes, not this view's.
     */
    @Override
    public void setBackgroundResource(int resId) {
        header.setBackgroundResource(resId);
    }

    public void setCanRefresh(boolean canRefresh) {
        this.canRefresh = canRefresh;
    }

    public void setHeaderTextColor(int color) {
        header.setTextColor(color);
    }

    public PtrClassicFrameLayout getRefreshFrame() {
        return refreshFrame;
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    /**
     * The listener goes on both the list and this frame.
     */
    @Override
    public void setOnClickListener(OnClickListener onClickListener) {
        recyclerView.setOnClickListener(onClickListener);
        super.setOnClickListener(onClickListener);
    }

    public interface OPLoadMoreListener {
        void onLoadMore();
    }

    public interface OPRefreshListener {
        void onRefresh();
    }
}

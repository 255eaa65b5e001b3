package com.seldetix.freeadverts.uzb.controls;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.ProgressBar;

/**
 * A ListView that asks its listener for the next page when the user scrolls to its last row. A
 * footer spinner shows until onLoadMoreComplete(), and no new request is made before that call.
 * A list that fits on the screen never asks.
 */
public class LoadMoreListView extends ListView implements AbsListView.OnScrollListener {

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    private OnLoadMoreListener mOnLoadMoreListener;
    private ProgressBar mProgressBarLoadMore;
    /**
     * Blocks a second onLoadMore until onLoadMoreComplete clears it.
     */
    private boolean mIsLoadingMore = false;
    private int mCurrentScrollState = SCROLL_STATE_IDLE;

    public LoadMoreListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        // The spinner sits in a frame so that hiding it leaves a footer of no height.
        FrameLayout footer = new FrameLayout(context);
        mProgressBarLoadMore = new ProgressBar(context);
        mProgressBarLoadMore.setVisibility(View.GONE);
        footer.addView(mProgressBarLoadMore, new FrameLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        // Not selectable. Added in the constructor, before any adapter, as older platform versions
        // require.
        addFooterView(footer, null, false);
        // Listens to its own scrolls; another setOnScrollListener call would replace this and stop
        // paging.
        super.setOnScrollListener(this);
    }

    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        mOnLoadMoreListener = onLoadMoreListener;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        mCurrentScrollState = scrollState;
    }

    /**
     * Only a scroll made by the user counts, so layout passes after new rows or after
     * onLoadMoreComplete do not start a request by themselves.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // totalItemCount includes the footer. Equal counts mean every row is already on screen.
        if (mOnLoadMoreListener == null || visibleItemCount == totalItemCount) {
            return;
        }
        // Example: rows 20 to 29 of 30 visible gives 20 + 10 = 30, the end.
        boolean atEnd = firstVisibleItem + visibleItemCount >= totalItemCount;
        if (atEnd && !mIsLoadingMore && mCurrentScrollState != SCROLL_STATE_IDLE) {
            mIsLoadingMore = true;
            mProgressBarLoadMore.setVisibility(View.VISIBLE);
            mOnLoadMoreListener.onLoadMore();
        }
    }

    /**
     * Call on the main thread once the page is added or the request failed; until then no further
     * page is requested.
     */
    public void onLoadMoreComplete() {
        mIsLoadingMore = false;
        mProgressBarLoadMore.setVisibility(View.GONE);
    }
}

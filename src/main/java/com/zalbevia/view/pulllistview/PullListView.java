package com.zalbevia.view.pulllistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

/**
 * A ListView that refreshes when pulled down from its top and asks for more when scrolled to its
 * end. The listener's owner ends either with onRefreshComplete() or onMoreComplete().
 */
public class PullListView extends ListView implements AbsListView.OnScrollListener {

    public interface RefreshListener {
        void onRefresh();
    }

    public interface MoreListener {
        void onMore();
    }

    private TextView refreshView;
    private TextView moreView;
    private RefreshListener refreshListener;
    private MoreListener moreListener;
    private boolean moreEnable = true;
    private boolean refreshing;
    private boolean loadingMore;
    private float downY = -1;
    private int pull;

    public PullListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnScrollListener(this);
    }

    /**
     * The header that shows the pull, and the footer that shows loading more.
     */
    void setPullViews(TextView refreshView, TextView moreView) {
        this.refreshView = refreshView;
        this.moreView = moreView;
        addHeaderView(refreshView, null, false);
        addFooterView(moreView, null, false);
        setMoreEnable(moreEnable);
        onRefreshComplete();
    }

    public void setRefreshListener(RefreshListener listener) {
        refreshListener = listener;
    }

    public void setMoreListener(MoreListener listener) {
        moreListener = listener;
    }

    public void setMoreEnable(boolean enable) {
        moreEnable = enable;
        if (moreView != null) {
            moreView.setVisibility(enable ? View.VISIBLE : View.GONE);
            setHeight(moreView, enable ? LayoutParams.WRAP_CONTENT : 1);
        }
    }

    public void onRefreshComplete() {
        refreshing = false;
        pull = 0;
        refreshView.setText("下拉刷新");
        setPullHeight(1);
    }

    /**
     * The list keeps a header's space even when it is gone, so the pull header is sized instead;
     * the list measures a height of 0 as no height given, so hidden is 1 pixel.
     */
    private void setPullHeight(int height) {
        setHeight(refreshView, height);
    }

    /**
     * Changes the params the list gave the view, which mark it as a header or footer.
     */
    private static void setHeight(View view, int height) {
        if (view.getLayoutParams() == null) {
            view.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, height));
        } else {
            view.getLayoutParams().height = height;
            view.requestLayout();
        }
    }

    public void onMoreComplete() {
        loadingMore = false;
        moreView.setText("加载更多");
    }

    /**
     * Watches every touch, also those that a header's clickable child takes.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = getFirstVisiblePosition() == 0 && !refreshing ? event.getY() : -1;
                break;
            case MotionEvent.ACTION_MOVE:
                if (downY >= 0 && event.getY() > downY) {
                    pull = (int) (event.getY() - downY) / 2;
                    setPullHeight(Math.max(1, pull));
                    refreshView.setText(pull >= threshold() ? "松开刷新" : "下拉刷新");
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (downY >= 0 && pull >= threshold() && refreshListener != null) {
                    refreshing = true;
                    setPullHeight(threshold());
                    refreshView.setText("正在刷新…");
                    refreshListener.onRefresh();
                } else if (!refreshing) {
                    onRefreshComplete();
                }
                downY = -1;
                break;
        }
        return super.dispatchTouchEvent(event);
    }

    private int threshold() {
        return (int) refreshView.getTextSize() * 3;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        boolean atEnd = firstVisibleItem + visibleItemCount >= totalItemCount;
        boolean hasRows = totalItemCount > getHeaderViewsCount() + getFooterViewsCount();
        if (moreEnable && atEnd && hasRows && !loadingMore && !refreshing && moreListener != null) {
            loadingMore = true;
            moreView.setText("正在加载…");
            moreListener.onMore();
        }
    }
}

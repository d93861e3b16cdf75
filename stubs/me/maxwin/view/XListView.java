// Stand-in for the maxwin XListView, which is not served: a ListView that asks its listener for more rows
// when its last row comes into view (once, until stopLoadMore) and to refresh when pulled down from the
// top (once, until stopRefresh).
package me.maxwin.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.AbsListView;
import android.widget.ListView;

public class XListView extends ListView implements AbsListView.OnScrollListener {
    public interface IXListViewListener {
        void onRefresh();

        void onLoadMore();
    }

    private IXListViewListener listener;
    private boolean pullLoadEnable;
    private boolean loadingMore;
    private boolean refreshing;
    private float downY;

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setOnScrollListener(this);
    }

    public void setPullLoadEnable(boolean enable) {
        pullLoadEnable = enable;
    }

    public void setXListViewListener(IXListViewListener listener) {
        this.listener = listener;
    }

    public void stopRefresh() {
        refreshing = false;
    }

    public void stopLoadMore() {
        loadingMore = false;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Loads as soon as the last row shows; the library's view shows a footer and loads only
        // when that footer is pulled up or tapped.
        if (pullLoadEnable && !loadingMore && listener != null && totalItemCount > 0
                && firstVisibleItem + visibleItemCount >= totalItemCount) {
            loadingMore = true;
            post(new Runnable() {
                @Override
                public void run() {
                    listener.onLoadMore();
                }
            });
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
        } else if (ev.getAction() == MotionEvent.ACTION_UP && !refreshing && listener != null
                && getFirstVisiblePosition() == 0 && (getChildCount() == 0 || getChildAt(0).getTop() >= 0)
                && ev.getY() - downY > 80 * getResources().getDisplayMetrics().density) {
            // No header or spinner appears here; only the listener is called.
            refreshing = true;
            listener.onRefresh();
        }
        return super.onTouchEvent(ev);
    }
}

// Stand-in for the weixiao infinite-scroll list, which is not served: a ListView that shows the loading
// view as a footer while its InfiniteScrollListAdapter waits for the next page.
package ca.weixiao.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;

public class InfiniteScrollListView extends ListView {
    public enum LoadingMode {
        SCROLL_TO_TOP, SCROLL_TO_BOTTOM
    }

    private LoadingMode loadingMode = LoadingMode.SCROLL_TO_BOTTOM;
    private final FrameLayout footer;
    private View loadingView;

    public InfiniteScrollListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        footer = new FrameLayout(context);
        addFooterView(footer, null, false);
    }

    public void setLoadingMode(LoadingMode loadingMode) {
        this.loadingMode = loadingMode;
    }

    public LoadingMode getLoadingMode() {
        return loadingMode;
    }

    public void setLoadingView(View loadingView) {
        footer.removeAllViews();
        this.loadingView = loadingView;
        loadingView.setVisibility(GONE);
        footer.addView(loadingView);
    }

    void showLoading(boolean show) {
        if (loadingView != null) {
            loadingView.setVisibility(show ? VISIBLE : GONE);
        }
    }
}

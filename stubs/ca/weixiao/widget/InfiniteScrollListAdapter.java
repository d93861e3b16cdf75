// Stand-in for the weixiao infinite-scroll list, which is not served: when the row at the loading end is
// drawn while more rows are expected, asks the subclass for the next page (onScrollNext) once, until the
// caller answers with notifyHasMore or notifyEndOfList.
package ca.weixiao.widget;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

public abstract class InfiniteScrollListAdapter extends BaseAdapter {
    public static final String TAG = InfiniteScrollListAdapter.class.getSimpleName();

    private boolean hasMore = true;
    private boolean loading;
    private InfiniteScrollListView listView;

    protected abstract void onScrollNext();

    public abstract View getInfiniteScrollListView(int position, View convertView, ViewGroup parent);

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (parent instanceof InfiniteScrollListView) {
            listView = (InfiniteScrollListView) parent;
        }
        boolean top = listView != null && listView.getLoadingMode() == InfiniteScrollListView.LoadingMode.SCROLL_TO_TOP;
        if (hasMore && !loading && position == (top ? 0 : getCount() - 1)) {
            loading = true;
            if (listView != null) {
                listView.showLoading(true);
                listView.post(new Runnable() {
                    @Override
                    public void run() {
                        onScrollNext();
                    }
                });
            } else {
                onScrollNext();
            }
        }
        return getInfiniteScrollListView(position, convertView, parent);
    }

    public void notifyEndOfList() {
        done(false);
    }

    public void notifyHasMore() {
        done(true);
    }

    private void done(boolean more) {
        hasMore = more;
        loading = false;
        if (listView != null) {
            listView.showLoading(false);
        }
        notifyDataSetChanged();
    }
}

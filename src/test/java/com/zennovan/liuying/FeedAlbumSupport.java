package com.zennovan.liuying;

import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.AbsListView;
import android.widget.TextView;

import java.lang.reflect.Field;

/** Gestures on the feed and album lists: scrolling to the end, tapping a link in a row, pulling to refresh. */
final class FeedAlbumSupport {
    /** Scrolls a grid or list to its last cell and lets it settle, as a user's fling ends there. */
    static void scrollToEnd(AbsListView v) throws Exception {
        v.setSelection(v.getCount() - 1);
        Backend.idle();
        Field f = AbsListView.class.getDeclaredField("mOnScrollListener");
        f.setAccessible(true);
        ((AbsListView.OnScrollListener) f.get(v)).onScrollStateChanged(v, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
    }

    /** Taps the index-th link (a user or album name) in a text the app built with clickable spans. */
    static void tapLink(TextView tv, int index) {
        Spanned text = (Spanned) tv.getText();
        ClickableSpan[] spans = text.getSpans(0, text.length(), ClickableSpan.class);
        java.util.Arrays.sort(spans, (a, b) -> text.getSpanStart(a) - text.getSpanStart(b));
        spans[index].onClick(tv);
    }

    /** Pulls the list to refresh: runs the refresh listener the screen set on its SwipeRefreshLayout. */
    static void pull(SwipeRefreshLayout layout) throws Exception {
        Field f = SwipeRefreshLayout.class.getDeclaredField("mListener");
        f.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) f.get(layout)).onRefresh();
    }

    private FeedAlbumSupport() {
    }
}

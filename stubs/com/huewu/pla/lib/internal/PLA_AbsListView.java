// Stand-in for the huewu PLA (staggered grid) library, which is not served: only its list layout params,
// which here are the platform list's so that a ListView (XListView) accepts them.
package com.huewu.pla.lib.internal;

import android.widget.AbsListView;

public abstract class PLA_AbsListView {
    private PLA_AbsListView() {
    }

    public static class LayoutParams extends AbsListView.LayoutParams {
        public LayoutParams(int width, int height) {
            super(width, height);
        }
    }
}

// Stand-in for the ShowcaseView library fork, which is not served: the view a tutorial step points at.
package com.github.amlcurran.showcaseview.targets;

import android.view.View;

public class ViewTarget {
    private final View view;

    public ViewTarget(View view) {
        this.view = view;
    }

    public View getView() {
        return view;
    }
}

package com.zennovan.widget;

import android.content.Context;
import android.text.format.DateUtils;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Shows how long ago the reference time was ("5 minutes ago") and refreshes the text every minute
 * while attached to a window.
 */
public class RelativeTimeTextView extends TextView {

    private long referenceTime = -1;

    private final Runnable updater = new Runnable() {
        @Override
        public void run() {
            updateText();
            postDelayed(this, DateUtils.MINUTE_IN_MILLIS);
        }
    };

    public RelativeTimeTextView(Context context) {
        super(context);
    }

    public RelativeTimeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RelativeTimeTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setReferenceTime(long referenceTime) {
        this.referenceTime = referenceTime;
        removeCallbacks(updater);
        updateText();
        if (getWindowToken() != null) {
            postDelayed(updater, DateUtils.MINUTE_IN_MILLIS);
        }
    }

    private void updateText() {
        if (referenceTime == -1) return;
        long now = System.currentTimeMillis();
        // A time slightly in the future (clock skew) is shown as "0 minutes ago" rather than "in N".
        setText(DateUtils.getRelativeTimeSpanString(Math.min(referenceTime, now), now,
                DateUtils.MINUTE_IN_MILLIS, DateUtils.FORMAT_ABBREV_RELATIVE));
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (referenceTime != -1) {
            removeCallbacks(updater);
            updater.run();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        removeCallbacks(updater);
    }
}

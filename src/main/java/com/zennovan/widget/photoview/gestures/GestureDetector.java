/*
 * Touch gesture source: consumes MotionEvents, reports drag or scale state, and forwards results
 * to an OnGestureListener.
 */
package com.zennovan.widget.photoview.gestures;

import android.view.MotionEvent;

public interface GestureDetector {

    public boolean onTouchEvent(MotionEvent ev);

    public boolean isDragging();

    public boolean isScaling();

    public void setOnGestureListener(OnGestureListener listener);

}

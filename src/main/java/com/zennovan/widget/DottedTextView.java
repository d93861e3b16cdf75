/*
 * Draws a small red dot at the top-right corner of a TextView while showIcon(true) is set, and
 * reserves extra width for it when the parent allows.
 */
package com.zennovan.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

/**
 * TextView twin of DottedImageView: a red badge dot drawn after the text while shown.
 */
public class DottedTextView extends TextView {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float radius;
    private final int marginLeft;
    private boolean show = false;

    public DottedTextView(Context context) {
        this(context, null);
    }

    public DottedTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.parseColor("#FF0000"));
        // 4 dp converted to pixels; at a density of 2 this is 8 px.
        radius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics());
        marginLeft = (int) radius;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Widened for the dot unless the parent fixed the width.
        if (MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.EXACTLY) {
            // Adds the dot's diameter plus a gap equal to the radius, so a radius of 8 px widens
            // the view by 24 px.
            setMeasuredDimension(getMeasuredWidth() + (int) (radius * 2) + marginLeft, getMeasuredHeight());
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (show) {
            // The center at (width − r, r) makes the circle touch the top and right edges.
            canvas.drawCircle(getWidth() - radius, radius, radius, paint);
        }
    }

    public void showIcon(boolean show) {
        this.show = show;
        // postInvalidate lets showIcon be called from any thread.
        postInvalidate();
    }
}

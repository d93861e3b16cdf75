// Stand-in for the square progress bar library, which is not served: an image with its progress drawn as
// a line running clockwise round its edge from the top centre, and optionally the percentage as text.
package net.norrovik.android.square_progressbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import net.norrovik.android.square_progressbar.utils.PercentStyle;

public class SquareProgressBar extends RelativeLayout {
    private final ImageView imageView;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private double progress;
    private boolean opacity;
    private boolean showProgress = true;
    private PercentStyle percentStyle;

    public SquareProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.BLUE);
        setWidth(10);
        setWillNotDraw(false);
    }

    public ImageView getImageView() {
        return imageView;
    }

    public void setColor(String color) {
        paint.setColor(Color.parseColor(color));
        invalidate();
    }

    public void setProgress(double progress) {
        this.progress = Math.max(0, Math.min(progress, 100));
        imageView.setAlpha(opacity ? (float) (this.progress / 100) : 1f);
        invalidate();
    }

    public double getProgress() {
        return progress;
    }

    public void setWidth(int dp) {
        paint.setStrokeWidth(dp * getResources().getDisplayMetrics().density);
        invalidate();
    }

    public void setOpacity(boolean opacity) {
        this.opacity = opacity;
        setProgress(progress);
    }

    public void showProgress(boolean show) {
        showProgress = show;
        invalidate();
    }

    public void setPercentStyle(PercentStyle percentStyle) {
        this.percentStyle = percentStyle;
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (!showProgress) {
            return;
        }
        float w = getWidth(), h = getHeight(), s = paint.getStrokeWidth() / 2;
        float[] x = {w / 2, w - s, w - s, s, s, w / 2};
        float[] y = {s, s, h - s, h - s, s, s};
        float left = (float) (2 * (w + h - 4 * s) * progress / 100);
        for (int i = 0; i < 5 && left > 0; i++) {
            float len = Math.abs(x[i + 1] - x[i]) + Math.abs(y[i + 1] - y[i]);
            float f = len == 0 ? 1 : Math.min(1, left / len);
            canvas.drawLine(x[i], y[i], x[i] + (x[i + 1] - x[i]) * f, y[i] + (y[i + 1] - y[i]) * f, paint);
            left -= len;
        }
        if (percentStyle != null) {
            textPaint.setTextAlign(percentStyle.getAlign());
            textPaint.setTextSize(percentStyle.getTextSize());
            textPaint.setColor(percentStyle.getTextColor());
            String text = (int) progress + (percentStyle.isPercentSign() ? percentStyle.getCustomText() : "");
            float tx = percentStyle.getAlign() == Paint.Align.LEFT ? 0 : percentStyle.getAlign() == Paint.Align.RIGHT ? w : w / 2;
            canvas.drawText(text, tx, h / 2 - (textPaint.ascent() + textPaint.descent()) / 2, textPaint);
        }
    }
}

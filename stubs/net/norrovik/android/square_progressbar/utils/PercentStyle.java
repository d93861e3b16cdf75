// Stand-in for the square progress bar library, which is not served: how the progress text is drawn.
package net.norrovik.android.square_progressbar.utils;

import android.graphics.Color;
import android.graphics.Paint;

public class PercentStyle {
    private final Paint.Align align;
    private final float textSize;
    private final boolean percentSign;
    private String customText = "%";
    private int textColor = Color.BLACK;

    public PercentStyle(Paint.Align align, float textSize, boolean percentSign) {
        this.align = align;
        this.textSize = textSize;
        this.percentSign = percentSign;
    }

    public Paint.Align getAlign() {
        return align;
    }

    public float getTextSize() {
        return textSize;
    }

    public boolean isPercentSign() {
        return percentSign;
    }

    public String getCustomText() {
        return customText;
    }

    public void setCustomText(String customText) {
        this.customText = customText;
    }

    public int getTextColor() {
        return textColor;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }
}

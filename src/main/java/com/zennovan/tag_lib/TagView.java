/*
 * Custom ViewGroup that turns a list of Tag objects into clickable chip TextViews and lays them
 * out in wrapping rows. updateTag replaces the list and calls drawTags, which rebuilds every chip,
 * so each chip's position matches its index. onMeasure and onLayout use the same wrapping rule so
 * that the measured size fits the placement. Chips that are marked deletable route taps to the
 * delete listener, which answers through a DeleteCallBack.
 */
package com.zennovan.tag_lib;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Tag cloud: one TextView chip per tag, laid out left to right in rows that wrap. A tap reports
 * the tag, or asks for its deletion when the tag is marked deletable (shown with a trailing "×").
 * A long press reports the tag and redraws the chips.
 */
public class TagView extends ViewGroup {

    public interface DeleteCallBack {
        void deleteSuccess(boolean success);
    }

    /**
     * The single source for the chips. Every change to it must be followed by drawTags, or the
     * positions given to listeners become stale.
     */
    private final List<Tag> tags = new ArrayList<Tag>();
    private OnTagClickListener onTagClickListener;
    private OnTagDeleteListener onTagDeleteListener;
    private OnTagLongClickListener onTagLongClickListener;
    /**
     * A 6 dp gap used both between chips in a row and between rows.
     */
    private final int spacing;

    public TagView(Context context) {
        this(context, null);
    }

    public TagView(Context context, AttributeSet attrs) {
        super(context, attrs);
        spacing = dp(6);
    }

    public void setOnTagClickListener(OnTagClickListener listener) {
        onTagClickListener = listener;
    }

    public void setOnTagDeleteListener(OnTagDeleteListener listener) {
        onTagDeleteListener = listener;
    }

    public void setOnTagLongClickListener(OnTagLongClickListener listener) {
        onTagLongClickListener = listener;
    }

    public void updateTag(List<Tag> newTags) {
        tags.clear();
        // Copies the entries, so later changes to the caller's list do not change the chips until
        // updateTag is called again.
        tags.addAll(newTags);
        drawTags();
    }

    private void drawTags() {
        // Throws away and recreates all chips, which re-indexes positions after a removal.
        removeAllViews();
        for (int i = 0; i < tags.size(); i++) {
            addView(createChip(tags.get(i), i));
        }
    }

    private TextView createChip(final Tag tag, final int position) {
        TextView chip = new TextView(getContext());
        // For example, a deletable tag "Family" with count 3 shows as "Family (3)  ×".
        chip.setText(tag.text + " (" + tag.count + ")" + (tag.isDeletable ? "  ×" : ""));
        chip.setTextColor(Color.WHITE);
        chip.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        chip.setPadding(dp(10), dp(5), dp(10), dp(5));
        GradientDrawable background = new GradientDrawable();
        background.setColor(tag.isDeletable ? Color.parseColor("#E57373") : Color.parseColor("#90A4AE"));
        background.setCornerRadius(dp(12));
        chip.setBackgroundDrawable(background);
        chip.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (tag.isDeletable) {
                    if (onTagDeleteListener != null) {
                        // The listener decides whether the delete happens. The chip is removed
                        // only when it reports success; on failure, or with no delete listener
                        // set, the tag stays.
                        onTagDeleteListener.onTagDeleted(tag, position, new DeleteCallBack() {
                            @Override
                            public void deleteSuccess(boolean success) {
                                if (success) {
                                    // Tag does not override equals, so this removes exactly the
                                    // tapped instance even if another tag has the same text.
                                    tags.remove(tag);
                                    drawTags();
                                }
                            }
                        });
                    }
                } else if (onTagClickListener != null) {
                    onTagClickListener.onTagClick(tag, position);
                }
            }
        });
        chip.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (onTagLongClickListener != null) {
                    onTagLongClickListener.onTagLongClick(tag, position);
                    // Redraws after the listener runs, so changes it makes to the tag (for example
                    // to isDeletable) appear at once. Returning true consumes the press, so no
                    // click follows it.
                    drawTags();
                }
                return true;
            }
        });
        return chip;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        boolean unbounded = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED;
        int maxRight = widthSize - getPaddingRight();
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int rowHeight = 0;
        int usedWidth = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Each chip is measured with no limit, so it takes its natural single-line width.
            child.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            // A chip wraps only if it is not the first in its row. A chip wider than the row stays
            // alone on its own row. With width 300, no padding and chips 120, 120 and 100 wide, x
            // becomes 126, then 252; the third chip would end at 352 > 300, so it starts a new
            // row. Without a width limit, everything stays on one row.
            if (!unbounded && x > getPaddingLeft() && x + child.getMeasuredWidth() > maxRight) {
                x = getPaddingLeft();
                y += rowHeight + spacing;
                rowHeight = 0;
            }
            x += child.getMeasuredWidth() + spacing;
            // The trailing spacing is taken off so that the reported width ends at the last chip's
            // right edge.
            usedWidth = Math.max(usedWidth, x - spacing);
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
        }
        int height = y + rowHeight + getPaddingBottom();
        // resolveSize keeps the content size within the parent's limits or uses an exact size when
        // one is given.
        setMeasuredDimension(resolveSize(usedWidth + getPaddingRight(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int maxRight = r - l - getPaddingRight();
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            // The same wrap test as onMeasure, but against the view's actual width, so chips land
            // where the measurement expected.
            if (x > getPaddingLeft() && x + w > maxRight) {
                x = getPaddingLeft();
                y += rowHeight + spacing;
                rowHeight = 0;
            }
            child.layout(x, y, x + w, y + h);
            x += w + spacing;
            rowHeight = Math.max(rowHeight, h);
        }
    }

    private int dp(float value) {
        // Converts dp to pixels for the current screen and truncates toward zero.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }
}

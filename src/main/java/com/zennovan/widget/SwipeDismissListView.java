/*
 * Adds a swipe-left delete button to list rows. dispatchTouchEvent records where a press starts
 * and which row it hits; once a move goes leftward past the touch slop and is more horizontal than
 * vertical, the list is sent a cancel so its own tap and scroll handling stop. showDelButton then
 * shows a PopupWindow button over the right end of that row. The popup and the row position it was
 * opened for are shared with the button's click handler, which reports that position to the
 * listener.
 */
package com.zennovan.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Button;
import android.widget.ListView;
import android.widget.PopupWindow;

/**
 * ListView whose rows show a delete button at their right end when swiped to the left. Tapping the
 * button reports the row position to the DelButtonClickListener; touching the list anywhere else
 * hides the button.
 */
public class SwipeDismissListView extends ListView {

    public interface DelButtonClickListener {
        void clickHappend(int position);
    }

    private DelButtonClickListener delButtonClickListener;
    /**
     * Pixels a move must travel leftward before it counts as a swipe, scaled for the screen
     * density.
     */
    private final int touchSlop;
    private float downX;
    private float downY;
    /**
     * INVALID_POSITION when the press landed outside any row, in which case a swipe never starts.
     */
    private int downPosition = INVALID_POSITION;
    private boolean swiping;
    private PopupWindow popup;
    /**
     * Row position the visible button belongs to; the click handler reads it when the button is
     * tapped.
     */
    private int popupPosition;

    public SwipeDismissListView(Context context) {
        this(context, null);
    }

    public SwipeDismissListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setDelButtonClickListener(DelButtonClickListener listener) {
        delButtonClickListener = listener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (popup != null && popup.isShowing()) {
                    // The touch only closes the button; it does not start a tap or scroll.
                    popup.dismiss();
                    return false;
                }
                downX = ev.getX();
                downY = ev.getY();
                downPosition = pointToPosition((int) downX, (int) downY);
                swiping = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - downX;
                // -dx > touchSlop means only leftward moves qualify: with a slop of 16, moving
                // from x 200 to 180 gives dx -20 and passes, while a rightward move never does.
                // The horizontal distance must also exceed the vertical one, so ordinary scrolls
                // are left alone.
                if (!swiping && downPosition != INVALID_POSITION && -dx > touchSlop
                        && Math.abs(dx) > Math.abs(ev.getY() - downY)) {
                    swiping = true;
                    // A copy of this event turned into ACTION_CANCEL makes the ListView drop the
                    // pressed row and any scroll it was tracking. The copy comes from obtain's
                    // pool and is recycled after use.
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.dispatchTouchEvent(cancel);
                    cancel.recycle();
                    showDelButton(downPosition);
                }
                // Once swiping, each later move is consumed here and never reaches the list.
                if (swiping) return true;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // The up or cancel that ends a swipe is swallowed too, because the list already
                // got its cancel.
                if (swiping) {
                    swiping = false;
                    return true;
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    private void showDelButton(int position) {
        // Only laid-out rows are children, so the adapter position is shifted by the first visible
        // one; a row scrolled off screen gives null and no button is shown.
        View row = getChildAt(position - getFirstVisiblePosition());
        if (row == null) return;
        popupPosition = position;
        Button button = new Button(getContext());
        button.setText("Delete");
        button.setTextColor(Color.WHITE);
        button.setBackgroundColor(Color.parseColor("#E53935"));
        button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                popup.dismiss();
                if (delButtonClickListener != null) {
                    delButtonClickListener.clickHappend(popupPosition);
                }
            }
        });
        // 80 dp converted to pixels for the button width.
        int width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 80, getResources().getDisplayMetrics());
        popup = new PopupWindow(button, width, row.getHeight());
        popup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // showAsDropDown places the popup below the row, so the negative y offset lifts it back
        // over the row. The x offset lines its right edge up with the row's right edge.
        popup.showAsDropDown(row, row.getWidth() - width, -row.getHeight());
    }

    @Override
    protected void onDetachedFromWindow() {
        // A popup still showing when the list leaves its window is dismissed here, before the list
        // detaches.
        if (popup != null && popup.isShowing()) popup.dismiss();
        super.onDetachedFromWindow();
    }
}

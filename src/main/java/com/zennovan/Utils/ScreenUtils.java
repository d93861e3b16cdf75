/*
 * Reads display metrics, converts dp to pixels, hides the soft keyboard and widens a view's touch
 * area. Metrics come from the app context when one is set, and from the system resources
 * otherwise.
 */
package com.zennovan.Utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.TouchDelegate;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.zennovan.app.AppContext;

public class ScreenUtils {

    private static DisplayMetrics metrics() {
        Context context = AppContext.getContext();
        // Before AppContext has a context, the system's display metrics are used instead.
        return context != null ? context.getResources().getDisplayMetrics() : Resources.getSystem().getDisplayMetrics();
    }

    /** dp to px, e.g. 20 gives 60 at density 3. */
    public static int dipToPixels(float dip) {
        // The cast truncates, so 3 dp at density 1.5 (4.5 px) gives 4.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip, metrics());
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static void closeKeyboard(EditText editText, Context context) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Only the window token is needed; the EditText does not have to hold focus.
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    public static void hideKeyboard(Activity activity) {
        // Nothing is done when no view has focus.
        View view = activity.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Widens the view's touch area by the given pixels on each side, through a TouchDelegate on
     * its parent once the view is laid out.
     */
    public static void expandViewTouchDelegate(final View view, final int top, final int bottom, final int left, final int right) {
        final View parent = (View) view.getParent();
        // A view not yet attached has no parent to hold the delegate.
        if (parent == null) {
            return;
        }
        // Posting waits until layout has run, because before that getHitRect gives no real bounds.
        parent.post(new Runnable() {
            @Override
            public void run() {
                Rect bounds = new Rect();
                view.getHitRect(bounds);
                // The hit rect is in the parent's coordinates, so growing it there widens the
                // touchable area.
                bounds.top -= top;
                bounds.bottom += bottom;
                bounds.left -= left;
                bounds.right += right;
                // A view holds one TouchDelegate, so a later call for a sibling replaces this one.
                parent.setTouchDelegate(new TouchDelegate(bounds, view));
            }
        });
    }
}

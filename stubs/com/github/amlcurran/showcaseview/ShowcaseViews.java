// Stand-in for the ShowcaseView library fork, which is not served: shows the added steps in index order,
// each as a dimmed overlay on the activity's window that rings its target and shows the step's title,
// message and button; the button moves on to the next step and the last one removes the overlay.
package com.github.amlcurran.showcaseview;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.amlcurran.showcaseview.targets.ViewTarget;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ShowcaseViews {
    private final Activity activity;
    private final List<ItemViewProperties> items = new ArrayList<ItemViewProperties>();

    public ShowcaseViews(Activity activity) {
        this.activity = activity;
    }

    public void addView(ItemViewProperties properties) {
        items.add(properties);
    }

    public void show() {
        Collections.sort(items, new Comparator<ItemViewProperties>() {
            @Override
            public int compare(ItemViewProperties a, ItemViewProperties b) {
                return a.index - b.index;
            }
        });
        showStep(0);
    }

    private void showStep(final int step) {
        if (step >= items.size()) {
            return;
        }
        ItemViewProperties item = items.get(step);
        final ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        final Overlay overlay = new Overlay(activity, item.target.getView());

        LinearLayout box = new LinearLayout(activity);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setPadding(32, 32, 32, 32);
        TextView title = new TextView(activity);
        title.setText(item.titleResId);
        title.setTextColor(Color.WHITE);
        title.setTextSize(20);
        TextView message = new TextView(activity);
        message.setText(item.messageResId);
        message.setTextColor(Color.WHITE);
        Button button = new Button(activity);
        button.setText(item.buttonTextResId);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                decor.removeView(overlay);
                showStep(step + 1);
            }
        });
        box.addView(title);
        box.addView(message);
        box.addView(button);

        int[] loc = new int[2];
        item.target.getView().getLocationInWindow(loc);
        boolean targetLow = loc[1] > decor.getHeight() / 2;
        overlay.addView(box, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, targetLow ? Gravity.TOP : Gravity.BOTTOM));
        decor.addView(overlay, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    private static class Overlay extends FrameLayout {
        private final View target;
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        Overlay(Context context, View target) {
            super(context);
            this.target = target;
            setWillNotDraw(false);
            setClickable(true);
            setBackgroundColor(0xB0000000);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(6);
            paint.setColor(Color.WHITE);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            int[] t = new int[2];
            int[] o = new int[2];
            target.getLocationInWindow(t);
            getLocationInWindow(o);
            canvas.drawCircle(t[0] - o[0] + target.getWidth() / 2f, t[1] - o[1] + target.getHeight() / 2f,
                    Math.max(target.getWidth(), target.getHeight()) / 2f + 12, paint);
        }
    }

    /**
     * One tutorial step. The style and the two trailing flags change nothing here.
     */
    public static class ItemViewProperties {
        final ViewTarget target;
        final int titleResId;
        final int messageResId;
        final int buttonTextResId;
        final int index;

        public ItemViewProperties(int styleResId, ViewTarget target, int titleResId, int messageResId,
                                  int buttonTextResId, int index, boolean flag1, boolean flag2) {
            this.target = target;
            this.titleResId = titleResId;
            this.messageResId = messageResId;
            this.buttonTextResId = buttonTextResId;
            this.index = index;
        }
    }
}

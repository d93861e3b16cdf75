/*
 * Vertical strip of letter rows for jumping through a list. setItems builds an ordered map of
 * labels, either '#' plus A–Z or the distinct lowercased first characters of the items, then
 * buildView makes one equal-height TextView per label. Tapping a row reports the position of the
 * first item starting with that letter to the listener, and setHighlightedItem maps an item
 * position back to a row and colours it. mapIndex stays null until setItems runs, so calls before
 * it throw and are caught.
 */
package com.zennovan.widget.IndexView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zennovan.liuying.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ExtendableIndexView<T> extends LinearLayout {

    public ExtendableIndexView(Context context) {
        super(context);
    }

    public ExtendableIndexView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ExtendableIndexView(Context context, AttributeSet attrs,
                               int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Row labels in row order. LinkedHashMap keeps insertion order, which the row views and the
     * highlight lookup rely on. Values are row numbers in full mode but first-item positions
     * otherwise, and they are read only in full mode.
     */
    Map<String, Integer> mapIndex;
    List<T> items = new ArrayList<>();
    onIndexItemClickListener onIndexClickListener;
    /**
     * One view per row, in the same order as the keys of mapIndex, so one row number indexes both.
     */
    List<TextView> textViews = new ArrayList<>();
    private StringGetter<T> stringGetter;
    private boolean fullIndex;
    private int currentItem;

    public void setOnIndexClickListener(onIndexItemClickListener onIndexClickListener) {
        this.onIndexClickListener = onIndexClickListener;
    }

    private void buildView() {
        // Clearing both the children and textViews keeps them aligned when setItems is called
        // again.
        removeAllViews();
        textViews.clear();

        setOrientation(VERTICAL);
        List<String> indexList = new ArrayList<>(mapIndex.keySet());

        for (String index : indexList) {
            TextView textView = new TextView(getContext());
            LayoutParams layoutParams = new LayoutParams(
                    LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
            // Weight 1 on every row splits the strip's height equally among the labels.
            layoutParams.weight = 1;
            textView.setLayoutParams(layoutParams);
            textView.setText(index.toUpperCase());
            textView.setGravity(Gravity.CENTER);
            textView.setBackgroundDrawable(getResources().getDrawable(R.drawable.item_press_bg));
            textView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        for (T t : items) {
                            // First characters compare lowercased, so 'b' matches 'B'. The first
                            // match wins, and indexOf reports the first equal item's position. An
                            // empty item string makes substring throw, which is caught, so the tap
                            // reports nothing.
                            if ((stringGetter != null ? stringGetter.getString(t) : getString(t)).substring(0, 1).toLowerCase().equals(((TextView) v).getText().toString().toLowerCase())) {
                                onIndexClickListener.onIndexClick(items.indexOf(t));
                                break;
                            } else {
                                // The '#' test runs only after the first item fails to match. The
                                // '#' row therefore reports -1 unless that item itself starts with
                                // '#'. Other rows with no matching item report nothing.
                                if (((TextView) v).getText().toString().substring(0, 1).equals("#")) {
                                    onIndexClickListener.onIndexClick(-1);
                                    break;
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            });
            addView(textView);
            textViews.add(textView);
        }
        requestLayout();
    }

    public void setHighlightedItem(int position) {
        try {
            if (fullIndex) {
                // The first character is looked up as is against upper-case keys. So 'Bob' gives
                // row 2, while 'bob' or a digit falls back to row 0, the '#' row. stringGetter has
                // no null check here, so without one this throws and is caught.
                if (mapIndex.containsKey(stringGetter.getString(items.get(position)).substring(0, 1)))
                    highlightIndex((mapIndex.get(stringGetter.getString(items.get(position)).substring(0, 1))));
                else
                    highlightIndex(0);
            } else {
                // Otherwise the row is where the item's lowercased first character sits among the
                // index keys.
                currentItem = new ArrayList<>(mapIndex.keySet()).indexOf((stringGetter != null ? stringGetter.getString(items.get(position)) : getString(items.get(position))).substring(0, 1).toLowerCase());
                // A character not among the keys gives -1, which leaves every row in the normal
                // colour.
                highlightIndex(currentItem);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void highlightIndex(int currentItem) {
        try {
            // Every row is recoloured on each call, which clears the previous highlight. A number
            // outside 0..size-1 matches no row.
            for (int count = 0; count < textViews.size(); count++) {
                TextView textView = textViews.get(count);
                if (count == currentItem) {
                    textView.setTextColor(getResources().getColor(R.color.blue));
                } else {
                    textView.setTextColor(getResources().getColor(R.color.normal_text_color));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setStringGetter(StringGetter<T> stringGetter) {
        this.stringGetter = stringGetter;
    }

    /**
     * Fallback label when no StringGetter is given. A null item yields "null" and is indexed under
     * 'n'.
     */
    private String getString(Object object) {
        return String.valueOf(object);
    }

    /**
     * The map is built from the passed list before the list is stored. The field then holds that
     * same list, not a copy.
     */
    public void setItems(List<T> items, StringGetter<T> stringGetter, boolean full) {
        fullIndex = full;
        setStringGetter(stringGetter);
        if (full)
            createFullIndex();
        else
            getIndexList(items);
        this.items = items;
        buildView();
    }

    private void createFullIndex() {
        mapIndex = new LinkedHashMap<>();
        // Index 0 is '#', then A at 1 through Z at 26. These values are the row numbers that
        // setHighlightedItem uses.
        String chars = "#ABCDEFGHIJKLMNOPQRSTUVWXYZ";
        for (int i = 0; i < chars.length(); i++) {
            mapIndex.put(chars.substring(i, i + 1), i);
        }
    }

    private void getIndexList(List<T> list) {
        try {
            mapIndex = new LinkedHashMap<>();

            for (int i = 0; i < list.size(); i++) {
                T object = list.get(i);
                String index;
                if (stringGetter != null)
                    index = stringGetter.getString(object).substring(0, 1);
                else
                    index = getString(object).substring(0, 1);

                // Only the first item for each lowercased character is recorded: 'apple',
                // 'Avocado', 'bean' gives a→0 and b→2. An exception stops the loop but keeps the
                // keys added so far.
                if (mapIndex.get(index.toLowerCase()) == null)
                    mapIndex.put(index.toLowerCase(), i);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Receives an item position from a row tap, or -1 from the '#' row.
     */
    public interface onIndexItemClickListener {
        void onIndexClick(int item);
    }
}

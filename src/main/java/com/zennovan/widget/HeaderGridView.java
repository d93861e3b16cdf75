/*
 * addHeaderView wraps each header in a FullWidthLayout and stores it, and setAdapter wraps the
 * given adapter in a HeaderAdapter when any header exists. HeaderAdapter maps each grid position
 * either to a header row or to the wrapped adapter. The first cell of a header row returns the
 * header container, the rest of that row returns Filler views that copy its height so the row
 * lines up, and every later position is shifted back by the header cells.
 */
package com.zennovan.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.WrapperListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * GridView with full-width header rows above the items. Each header fills one whole row, i.e.
 * getNumColumns() adapter positions, so item positions reported to listeners include those cells
 * (with 3 columns and one header the first item is position 3). Headers must be added before
 * setAdapter.
 */
public class HeaderGridView extends GridView {

    private final List<View> headers = new ArrayList<View>();

    public HeaderGridView(Context context) {
        super(context);
    }

    public HeaderGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HeaderGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void addHeaderView(View view) {
        // Headers are only taken into account when setAdapter wraps the adapter, so they must all
        // exist by then.
        if (getAdapter() != null) {
            throw new IllegalStateException("Cannot add header view to grid -- setAdapter has already been called.");
        }
        FrameLayout container = new FullWidthLayout(getContext());
        container.addView(view);
        headers.add(container);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // Without headers, or with a null adapter, the adapter is passed through unwrapped and
        // positions are its own.
        super.setAdapter(headers.isEmpty() || adapter == null ? adapter : new HeaderAdapter(adapter));
    }

    private int columns() {
        // A column count below 1, as before the grid has a column count, is treated as 1, so the
        // position arithmetic never divides by zero.
        return Math.max(1, getNumColumns());
    }

    /** Header holder measured at the grid's full inner width rather than one column's. */
    private class FullWidthLayout extends FrameLayout {
        FullWidthLayout(Context context) {
            super(context);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // Ignores the single-column width the grid offers and takes the grid's measured width
            // minus its horizontal padding, so the header spans the whole row.
            int width = HeaderGridView.this.getMeasuredWidth() - HeaderGridView.this.getPaddingLeft()
                    - HeaderGridView.this.getPaddingRight();
            super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightMeasureSpec);
        }
    }

    private static class Filler extends View {
        View header;

        Filler(Context context) {
            super(context);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // Width comes from the spec (0 when it is unspecified) and height equals the header's
            // measured height, so header must be set before measuring, as getView does.
            setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), header.getMeasuredHeight());
        }
    }

    private class HeaderAdapter implements WrapperListAdapter {
        private final ListAdapter adapter;

        HeaderAdapter(ListAdapter adapter) {
            this.adapter = adapter;
        }

        /**
         * Example: 2 headers with 3 columns occupy 6 cells, so grid position 7 is adapter item 1.
         */
        private int headerCells() {
            return headers.size() * columns();
        }

        @Override
        public ListAdapter getWrappedAdapter() {
            return adapter;
        }

        @Override
        public int getCount() {
            return headerCells() + adapter.getCount();
        }

        @Override
        public Object getItem(int position) {
            return position < headerCells() ? null : adapter.getItem(position - headerCells());
        }

        @Override
        public long getItemId(int position) {
            return position < headerCells() ? -1 : adapter.getItemId(position - headerCells());
        }

        @Override
        public boolean hasStableIds() {
            return adapter.hasStableIds();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (position >= headerCells()) {
                return adapter.getView(position - headerCells(), convertView, parent);
            }
            // With 3 columns, positions 0 and 3 are the first cells of header rows 0 and 1, while
            // position 4 is a filler for header 1.
            if (position % columns() == 0) {
                // Returns the same container instance every time and ignores convertView.
                return headers.get(position / columns());
            }
            // The other cells of a header row stay empty, as tall as the header drawn across them.
            Filler filler = convertView != null ? (Filler) convertView : new Filler(parent.getContext());
            filler.header = headers.get(position / columns());
            // A recycled filler may have served another header, so it is remeasured against the
            // new one.
            filler.requestLayout();
            return filler;
        }

        @Override
        public int getItemViewType(int position) {
            if (position >= headerCells()) return adapter.getItemViewType(position - headerCells());
            // Header cells use the header-or-footer type so the grid does not recycle them;
            // fillers take the next free type, which is why getViewTypeCount adds one.
            return position % columns() == 0 ? AdapterView.ITEM_VIEW_TYPE_HEADER_OR_FOOTER : adapter.getViewTypeCount();
        }

        @Override
        public int getViewTypeCount() {
            return adapter.getViewTypeCount() + 1;
        }

        @Override
        public boolean isEmpty() {
            return getCount() == 0;
        }

        @Override
        public boolean areAllItemsEnabled() {
            // Header and filler cells are disabled, so the items are never all enabled.
            return false;
        }

        @Override
        public boolean isEnabled(int position) {
            // Header cells cannot be clicked or selected.
            return position >= headerCells() && adapter.isEnabled(position - headerCells());
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            // Observers are registered on the wrapped adapter, so its change notifications reach
            // the grid directly.
            adapter.registerDataSetObserver(observer);
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            adapter.unregisterDataSetObserver(observer);
        }
    }
}

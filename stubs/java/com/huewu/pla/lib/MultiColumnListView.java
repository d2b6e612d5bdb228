// Stand-in for huewu's PLA MultiColumnListView (not served): the adapter's items laid out in
// columns (two unless the "plaColumnNumber" attribute says otherwise), row by row, each cell as
// tall as its item; footers span the width.
package com.huewu.pla.lib;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

import com.huewu.pla.lib.internal.PLA_AbsListView;

public class MultiColumnListView extends PLA_AbsListView {
    private int columns = 2;
    private ListAdapter items;

    public MultiColumnListView(Context context) {
        super(context);
    }

    public MultiColumnListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (attrs != null) {
            columns = Math.max(1, attrs.getAttributeIntValue(null, "plaColumnNumber", 2));
        }
        setDivider(null);
    }

    public int getColumnNumber() {
        return columns;
    }

    /** The adapter of items, not of rows. */
    public ListAdapter getItemAdapter() {
        return items;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        items = adapter;
        // Groups the items into rows of `columns` cells, so every cell in a row is as tall as the
        // tallest item in it, leaving gaps under shorter items; the real PLA list stacks each
        // column's items independently, in a staggered layout.
        super.setAdapter(adapter == null ? null : new Rows(adapter));
    }

    @Override
    protected int[] itemRange(int firstRow, int visibleRows, int totalRows) {
        int count = items == null ? 0 : items.getCount();
        int rows = (count + columns - 1) / columns;
        int footers = totalRows - rows;
        int first = Math.min(firstRow, rows) * columns;
        if (firstRow > rows) {
            first = count + (firstRow - rows);
        }
        int lastRow = firstRow + visibleRows - 1;
        int last = lastRow >= rows ? count + (lastRow - rows) : Math.min(count - 1, (lastRow + 1) * columns - 1);
        return new int[]{Math.min(first, count + footers), Math.max(0, last - first + 1), count + footers};
    }

    /** One row of cells of the item adapter. */
    private final class Rows extends BaseAdapter {
        private final ListAdapter adapter;

        Rows(ListAdapter adapter) {
            this.adapter = adapter;
            adapter.registerDataSetObserver(new DataSetObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }

                @Override
                public void onInvalidated() {
                    notifyDataSetInvalidated();
                }
            });
        }

        @Override
        public int getCount() {
            return (adapter.getCount() + columns - 1) / columns;
        }

        @Override
        public Object getItem(int row) {
            return row;
        }

        @Override
        public long getItemId(int row) {
            return row;
        }

        @Override
        public View getView(int row, View convertView, ViewGroup parent) {
            LinearLayout line = (LinearLayout) convertView;
            if (line == null) {
                line = new LinearLayout(getContext());
                line.setOrientation(LinearLayout.HORIZONTAL);
                for (int c = 0; c < columns; c++) {
                    LinearLayout cell = new LinearLayout(getContext());
                    line.addView(cell, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
                }
            }
            for (int c = 0; c < columns; c++) {
                LinearLayout cell = (LinearLayout) line.getChildAt(c);
                int position = row * columns + c;
                View old = cell.getChildCount() == 0 ? null : cell.getChildAt(0);
                if (position < adapter.getCount()) {
                    View item = adapter.getView(position, old, cell);
                    if (item != old) {
                        cell.removeAllViews();
                        cell.addView(item, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT));
                    }
                    cell.setVisibility(View.VISIBLE);
                } else {
                    cell.setVisibility(View.INVISIBLE);
                }
            }
            return line;
        }
    }
}

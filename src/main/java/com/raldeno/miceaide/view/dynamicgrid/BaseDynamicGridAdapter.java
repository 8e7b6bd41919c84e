/*
 * Wraps a list that stays the caller's. Every change made through add, remove or reorderItems is
 * followed by notifyDataSetChanged so attached views rebuild.
 */
package com.raldeno.miceaide.view.dynamicgrid;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * A grid adapter over the caller's own list (not a copy: changes made to that list show after
 * notifyDataSetChanged). Subclasses write getView.
 */
public abstract class BaseDynamicGridAdapter extends BaseAdapter implements DynamicGridAdapterInterface {

    private final Context context;
    private final List<Object> items;
    private final int columnCount;

    @SuppressWarnings("unchecked")
    protected BaseDynamicGridAdapter(Context context, List<?> items, int columnCount) {
        this.context = context;
        this.items = (List<Object>) items;
        this.columnCount = columnCount;
    }

    public Context getContext() {
        return context;
    }

    public List<Object> getItems() {
        return items;
    }

    public void add(Object item) {
        items.add(item);
        notifyDataSetChanged();
    }

    public void remove(Object item) {
        // Removes the first equal item. If none matches, the list is unchanged but views are still
        // told to refresh.
        items.remove(item);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so an item's id changes when it is moved.
        return position;
    }

    @Override
    public void reorderItems(int originalPosition, int newPosition) {
        if (newPosition < getCount()) {
            // Taking the item out first shifts later items left. In [A, B, C, D], moving 0 to 2
            // gives [B, C, D] and then [B, C, A, D]. A newPosition equal to or above the count is
            // ignored.
            items.add(newPosition, items.remove(originalPosition));
            notifyDataSetChanged();
        }
    }

    @Override
    public boolean canReorder(int position) {
        // Every position may be moved.
        return true;
    }

    @Override
    public int getColumnCount() {
        return columnCount;
    }
}

package com.raldeno.miceaide.base.baseList;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * List adapter over the caller's own list (kept, not copied, so the caller changes it and then
 * calls notifyDataSetChanged). Each row is a BaseHolder: a new one from getHodler when there is no
 * view to reuse, otherwise the one stored as the reused view's tag.
 */
public abstract class defaultAdapter<T> extends BaseAdapter {

    private List<T> list;

    public defaultAdapter(List<T> list) {
        this.list = list;
    }

    /** Shows this list from now on, in place of the one given before. */
    protected void setList(List<T> list) {
        // The new list is drawn only after notifyDataSetChanged.
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public T getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids shift whenever items are added or removed.
        return position;
    }

    @Override
    @SuppressWarnings("unchecked")
    public View getView(int position, View convertView, ViewGroup parent) {
        BaseHolder<T> holder;
        if (convertView == null) {
            holder = getHodler(position);
        } else {
            // A reused row keeps the holder it was built with; getHodler is not asked again. A
            // reused view with no holder tag gives null, and the next line throws.
            holder = (BaseHolder<T>) convertView.getTag();
        }
        holder.setData(getItem(position), position);
        return holder.getContentView();
    }

    /**
     * Builds the holder of a new row; position lets subclasses pick a holder per view type.
     */
    protected abstract BaseHolder getHodler(int position);
}

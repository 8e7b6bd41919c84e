/*
 * Turns a list of strings into WheelView rows. getItem labels a row from the list, and
 * getEmptyItem gives the blank rows WheelView shows above the first item or below the last. The
 * observer methods keep WheelView's DataSetObserver in a DataSetObservable; it is registered in
 * setViewAdapter and dropped when another adapter replaces this one.
 */
package com.raldeno.miceaide.view.wheel;

import android.content.Context;
import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

/**
 * A WheelView adapter showing each string of a list as a centred text row.
 */
public class ArrayWheelAdapter implements WheelViewAdapter {

    private final Context context;
    private final List<String> items;
    private final DataSetObservable observable = new DataSetObservable();

    public ArrayWheelAdapter(Context context, List<String> items) {
        this.context = context;
        // The list is kept as given, so its size and strings are read each time rows are built.
        this.items = items;
    }

    @Override
    public int getItemsCount() {
        return items.size();
    }

    @Override
    public View getItem(int index, View convertView, ViewGroup parent) {
        // A TextView passed back is relabelled instead of rebuilt. WheelView's refresh passes
        // null, so there each row is new.
        TextView textView = convertView instanceof TextView ? (TextView) convertView : newTextView();
        textView.setText(items.get(index));
        return textView;
    }

    @Override
    public View getEmptyItem(View convertView, ViewGroup parent) {
        TextView textView = convertView instanceof TextView ? (TextView) convertView : newTextView();
        // Padding rows keep the same style and height as real ones but show no text.
        textView.setText("");
        return textView;
    }

    private TextView newTextView() {
        // Only the text style is set here; the row height comes from the layout params WheelView
        // gives each row.
        TextView textView = new TextView(context);
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        textView.setTextColor(Color.parseColor("#333333"));
        textView.setSingleLine(true);
        return textView;
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        observable.registerObserver(observer);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        observable.unregisterObserver(observer);
    }
}

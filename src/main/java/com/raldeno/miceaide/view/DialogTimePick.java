/*
 * Three WheelViews map index to date: year index i is firstYear + i, the month index is the
 * 0-based Calendar month, and the day index is the day minus one. The constructor fills year and
 * month once and builds the day wheel through showDays. showDays reruns whenever the year or month
 * wheel changes, so the day count always fits the chosen month. The OK button turns the three
 * indexes back into numbers.
 */
package com.raldeno.miceaide.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.raldeno.miceaide.R;
import com.raldeno.miceaide.view.wheel.ArrayWheelAdapter;
import com.raldeno.miceaide.view.wheel.OnWheelChangedListener;
import com.raldeno.miceaide.view.wheel.WheelView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * A date picker at the bottom of the screen: year (this year and the next YEARS - 1), month and
 * day wheels, starting at today. "确定" closes it and hands the date to the callback with the
 * month counted from 1 (e.g. 2025, 3, 5 for 5 March 2025).
 */
public class DialogTimePick extends Dialog {

    public interface DataChangeCallBack {
        void DateChangeSure(int year, int month, int day);
    }

    /**
     * The year wheel holds exactly this many entries, so years before the current one cannot be
     * picked.
     */
    private static final int YEARS = 10;

    /**
     * Fixed when the dialog is built; every year index is read relative to it.
     */
    private final int firstYear;
    private final WheelView yearWheel;
    private final WheelView monthWheel;
    private final WheelView dayWheel;

    public DialogTimePick(Context context, final DataChangeCallBack callBack) {
        super(context, android.R.style.Theme_DeviceDefault_Dialog_NoActionBar);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        setContentView(R.layout.dialog_time_pick);
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        Calendar today = Calendar.getInstance();
        firstYear = today.get(Calendar.YEAR);
        yearWheel = (WheelView) findViewById(R.id.time_year);
        monthWheel = (WheelView) findViewById(R.id.time_month);
        dayWheel = (WheelView) findViewById(R.id.time_day);
        yearWheel.setViewAdapter(new ArrayWheelAdapter(context, numbers(firstYear, YEARS, "年")));
        monthWheel.setViewAdapter(new ArrayWheelAdapter(context, numbers(1, 12, "月")));
        // Calendar.MONTH is already 0-based, matching the month wheel's index.
        monthWheel.setCurrentItem(today.get(Calendar.MONTH));
        // Must come after the month is set, so the day wheel gets that month's length. It must
        // also come before the day is set, because setCurrentItem on an empty wheel returns
        // without doing anything.
        showDays();
        dayWheel.setCurrentItem(today.get(Calendar.DAY_OF_MONTH) - 1);
        OnWheelChangedListener monthChanged = new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                showDays();
            }
        };
        // Listeners are added only after the initial positions are set, so those setCurrentItem
        // calls do not run showDays again.
        yearWheel.addChangingListener(monthChanged);
        monthWheel.addChangingListener(monthChanged);

        findViewById(R.id.time_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        findViewById(R.id.time_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // Indexes turn back into numbers: year index 1 gives firstYear + 1, and day index
                // 0 gives day 1.
                callBack.DateChangeSure(firstYear + yearWheel.getCurrentItem(),
                        monthWheel.getCurrentItem() + 1, dayWheel.getCurrentItem() + 1);
            }
        });
    }

    /** The day wheel gets as many days as the chosen month has; a later day becomes its last. */
    private void showDays() {
        Calendar month = Calendar.getInstance();
        // clear() drops the current time fields, so only the year, the month and day 1 are set.
        // getActualMaximum then gives, say, 29 for a leap-year February and 28 for any other.
        month.clear();
        month.set(firstYear + yearWheel.getCurrentItem(), monthWheel.getCurrentItem(), 1);
        // A new adapter keeps the day index, which WheelView's refresh cuts to the new last day
        // without telling listeners.
        dayWheel.setViewAdapter(new ArrayWheelAdapter(getContext(),
                numbers(1, month.getActualMaximum(Calendar.DAY_OF_MONTH), "日")));
    }

    /**
     * Builds labels for consecutive numbers from first with the unit appended, e.g. numbers(1, 12,
     * "月") gives 1月 through 12月. A count of 0 gives an empty list.
     */
    private static List<String> numbers(int first, int count, String unit) {
        List<String> list = new ArrayList<String>();
        for (int i = 0; i < count; i++) {
            list.add((first + i) + unit);
        }
        return list;
    }
}

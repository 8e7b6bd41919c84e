package com.raldeno.miceaide.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Counts down from hours:minutes:seconds to zero, one tick a second on the main thread,
 * e.g. the 60 s wait before a new verification code may be asked for.
 */
public class CountdownUtility {

    public interface CountCallBack {
        /** Each second, the time left (the first call shows the full time). */
        void CountDuring(String hour, String minute, String second);

        void CountStart();

        void CountFinish();
    }

    private final long totalSeconds;
    /** Units left at 0 in the constructor stay 0, so (0, 0, 60) ticks 60, 59, ... in seconds. */
    private final boolean useHours, useMinutes;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Runnable tick;

    public CountdownUtility(Context context, int hour, int minute, int second) {
        // Long arithmetic, e.g. (1, 30, 0) gives 5400 seconds.
        totalSeconds = hour * 3600L + minute * 60L + second;
        useHours = hour > 0;
        // Minutes are split out whenever hours are, so (1, 0, 5) shows 1, 0, 5 rather than 0, 60,
        // 5.
        useMinutes = hour > 0 || minute > 0;
    }

    /** Stops a countdown that is still running; its callback gets no more calls. */
    public void cancel() {
        if (tick != null) {
            handler.removeCallbacks(tick);
            tick = null;
        }
    }

    /** Starts from the full time again; a countdown still running is dropped. */
    public void starCountDown(final CountCallBack callBack) {
        if (tick != null) {
            handler.removeCallbacks(tick);
        }
        // CountStart runs before the first CountDuring, both on the caller's thread.
        callBack.CountStart();
        tick = new Runnable() {
            long left = totalSeconds;

            @Override
            public void run() {
                // A total of zero calls CountFinish at once, with no CountDuring.
                if (left <= 0) {
                    // Cleared first, so cancel after the finish does nothing.
                    tick = null;
                    callBack.CountFinish();
                    return;
                }
                long h = useHours ? left / 3600 : 0;
                // E.g. 3725 left with hours in use: h 1, m 2, s 5.
                long m = useMinutes ? (left - h * 3600) / 60 : 0;
                long s = left - h * 3600 - m * 60;
                callBack.CountDuring(String.valueOf(h), String.valueOf(m), String.valueOf(s));
                left--;
                // The first tick runs at once, each later one a second after the last.
                handler.postDelayed(this, 1000);
            }
        };
        tick.run();
    }
}

/*
 * Runs a self-advancing image banner. The constructor copies the URL list, installs AdvertAdapter
 * on the pager, hooks page changes to relight the dots and notify the callback, and builds one dot
 * per URL. Auto-turning is a Handler loop on the main looper: startTrans sets started and posts
 * turn, and turn reposts itself every interval ms. Detaching the pager removes the pending turn
 * but leaves started set, so reattaching resumes the loop. setList swaps the data by installing a
 * fresh adapter and rebuilding the dots.
 */
package com.raldeno.miceaide.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * The banner carousel: one image per URL (http://, file:// or drawable://, loaded by Universal
 * ImageLoader) on a ViewPager, one dot per image in the point container with the current one
 * lit, and after startTrans() a turn to the next image every interval ms. The turning pauses
 * while the pager is out of the window.
 */
public class AdvertHorizontalUtil {

    public interface AdvertisCallBack {
        /** The image at position is now shown. */
        void AdvertisChage(int position);

        /** The image at position was tapped; bitmap is what it shows (null if not loaded). */
        void AdvertisClick(int position, Bitmap bitmap);
    }

    private final Context context;
    private final ViewPager viewPager;
    private final LinearLayout pointLayout;
    private final int interval;
    private final AdvertisCallBack callBack;
    /**
     * A private copy: later changes to the caller's list do not reach the pager until setList is
     * called.
     */
    private final ArrayList<String> urls = new ArrayList<String>();
    /**
     * Set by startTrans and never cleared here. It decides whether reattaching restarts the loop.
     */
    private boolean started;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable turn = new Runnable() {
        @Override
        public void run() {
            // With zero or one image there is nothing to turn to, but the loop keeps posting, so a
            // later setList with more images resumes turning.
            if (urls.size() > 1) {
                // Wraps from the last image to the first: with 4 images, item 3 moves to (3 + 1) %
                // 4 = 0.
                viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % urls.size(), true);
            }
            handler.postDelayed(this, interval);
        }
    };

    public AdvertHorizontalUtil(Context context, ViewPager viewPager, LinearLayout pointLayout,
                                ArrayList<String> urls, int interval, AdvertisCallBack callBack) {
        this.context = context;
        this.viewPager = viewPager;
        this.pointLayout = pointLayout;
        this.interval = interval;
        this.callBack = callBack;
        this.urls.addAll(urls);
        viewPager.setAdapter(new AdvertAdapter());
        viewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showPoint(position);
                AdvertHorizontalUtil.this.callBack.AdvertisChage(position);
            }
        });
        viewPager.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                // Only a banner that was started begins turning again after attaching; one never
                // started stays still.
                if (started) {
                    startTrans();
                }
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                // Removes only the pending turn; started is kept for the next attach.
                handler.removeCallbacks(turn);
            }
        });
        makePoints();
    }

    /** Starts turning the images every interval ms. */
    public void startTrans() {
        started = true;
        // Removing first keeps a repeated call from queuing a second loop that would turn twice
        // per interval.
        handler.removeCallbacks(turn);
        handler.postDelayed(turn, interval);
    }

    /** Shows these images instead, from the first one. */
    public void setList(ArrayList<String> urls) {
        this.urls.clear();
        this.urls.addAll(urls);
        // A new adapter makes the pager rebuild its pages from the new list. makePoints then reads
        // getCurrentItem to choose the lit dot.
        viewPager.setAdapter(new AdvertAdapter());
        makePoints();
    }

    private void makePoints() {
        pointLayout.removeAllViews();
        // 6 dp in pixels, e.g. 18 px at density 3.0. Each dot gets half that as a margin on both
        // sides, so neighbouring dots are 6 dp apart.
        int size = (int) (6 * context.getResources().getDisplayMetrics().density);
        for (int i = 0; i < urls.size(); i++) {
            View point = new View(context);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            params.leftMargin = size / 2;
            params.rightMargin = size / 2;
            pointLayout.addView(point, params);
        }
        showPoint(viewPager.getCurrentItem());
    }

    private void showPoint(int position) {
        for (int i = 0; i < pointLayout.getChildCount(); i++) {
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            // The current dot is opaque white; the others are white with alpha 0x80, about half.
            dot.setColor(i == position ? Color.WHITE : 0x80FFFFFF);
            pointLayout.getChildAt(i).setBackgroundDrawable(dot);
        }
    }

    private class AdvertAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return urls.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page's key object is the ImageView itself, which instantiateItem returns and
            // destroyItem removes.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            final ImageView imageView = new ImageView(context);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // Loads with ImageLoader's default display options, without ImageUtility's
            // placeholder.
            ImageLoader.getInstance().displayImage(urls.get(position), imageView);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // position is captured when the page is created, so a tap reports the page
                    // this view was made for.
                    Drawable drawable = imageView.getDrawable();
                    Bitmap bitmap = drawable instanceof BitmapDrawable ? ((BitmapDrawable) drawable).getBitmap() : null;
                    callBack.AdvertisClick(position, bitmap);
                }
            });
            container.addView(imageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}

package com.raldeno.miceaide.utils;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/**
 * Loads images into ImageViews with Universal ImageLoader (http://, file://, drawable:// URIs),
 * showing the placeholder given to the constructor while loading, for an empty URI and on failure.
 */
public class ImageUtility {

    /**
     * Corner radius in pixels, not dp.
     */
    private static final int CORNER_RADIUS = 10;

    private final DisplayImageOptions options;

    public ImageUtility(int defaultRes) {
        // Built once and shared by showImage and ShowHttpImage.
        options = builder(defaultRes).build();
    }

    private static DisplayImageOptions.Builder builder(int defaultRes) {
        // RGB_565 uses half the memory of ARGB_8888 and drops transparency.
        return new DisplayImageOptions.Builder()
                .showImageOnLoading(defaultRes)
                .showImageForEmptyUri(defaultRes)
                .showImageOnFail(defaultRes)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565);
    }

    public void showImage(String uri, ImageView imageView) {
        ImageLoader.getInstance().displayImage(uri, imageView, options);
    }

    /** The image with rounded corners, and defaultRes as its placeholder. */
    public void showcornerImage(String uri, ImageView imageView, int defaultRes) {
        // Built per call, since its placeholder varies; it keeps the same caching and RGB_565
        // settings.
        DisplayImageOptions corner = builder(defaultRes).displayer(new RoundedBitmapDisplayer(CORNER_RADIUS)).build();
        ImageLoader.getInstance().displayImage(uri, imageView, corner);
    }

    /** Like showImage, and the listener hears the load (e.g. to save the loaded bitmap). */
    public void ShowHttpImage(ImageView imageView, String uri, ImageLoadingListener listener) {
        ImageLoader.getInstance().displayImage(uri, imageView, options, listener);
    }
}
